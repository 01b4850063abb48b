/*
 * Exercises the CyvatixSDK singleton against the stub server: install registration on init, the
 * ticket search with its callbacks and status, and cancelling or swapping the listener. Recorder
 * turns each callback into a short string, so a test can compare the exact order of events. newSdk
 * clears the singleton by reflection to act as the app's next start, while SharedPreferences and
 * the server's records stay. Background work is waited for with await polls or short sleeps,
 * followed by looper idling where replies go through the main thread.
 */
package ru.cyvatix.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.squareup.okhttp.Interceptor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ru.cyvatix.core.identification.IdentificationData;
import ru.cyvatix.core.search.CyvatixSearchStatus;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.object.Terms;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.params.Segment;
import ru.cyvatix.core.search.searching.SimpleSearchListener;
import ru.cyvatix.core.utils.CoreCyvatixUtils;
import ru.cyvatix.core.utils.CoreDefined;
import stubserver.RegistrationHandler;
import stubserver.StubServer;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CyvatixSDKSearchTest extends ServerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initRegistersTheInstallOnceRetryingAFailedPostAndRefusingAnEmptyToken() throws Exception {
        // The installs map outlives a single test, so it is emptied before the count of installs
        // is checked.
        RegistrationHandler.installs.clear();
        // With the server stopped, the first init's registration post fails; the sleep lets that
        // failure happen before the server comes back.
        server.stop();
        sdk().init(context, new IdentificationData("12345", "token"));
        Thread.sleep(500);
        server = StubServer.start();
        // The restarted server may have a new base URL, so testingServer is set again before any
        // further init.
        CoreDefined.testingServer = server.baseUrl();
        newSdk();
        try {
            // An empty token must throw IllegalArgumentException.
            sdk().init(context, new IdentificationData("12345", ""));
            fail("an empty token was accepted");
        } catch (IllegalArgumentException expected) {
        }
        // The refused init left the SDK uninitialised and the failed post left the install
        // unregistered, so this init posts it.
        sdk().init(context, new IdentificationData("12345", "token"));
        final SharedPreferences preferences = CoreCyvatixUtils.getPreferences(context);
        // The installation token is saved only after registration succeeds, so its presence in
        // preferences marks the end of the post.
        await(() -> preferences.contains("APP_INSTALLATION_TOKEN"));
        // The server keeps each install under the token it handed out, which links the stored
        // token to the recorded request body.
        JsonObject install = RegistrationHandler.installs.get(preferences.getString("APP_INSTALLATION_TOKEN", null));
        assertEquals("12345", install.get("marker").getAsString());
        assertEquals(context.getPackageName(), install.get("package_name").getAsString());

        // A fresh SDK that finds a stored token must not post again; the sleep leaves time for a
        // stray post, and the map must still hold exactly one install.
        newSdk();
        sdk().init(context, new IdentificationData("12345", "token"));
        Thread.sleep(300);
        assertEquals(1, RegistrationHandler.installs.size());
    }

    @Test
    public void searchReportsProgressThenOffersOfTheGatesFlyingEverySegment() throws Exception {
        sdk().init(context, new IdentificationData("12345", "token"));
        final AtomicInteger intercepted = new AtomicInteger();
        // Counts the requests that pass through the interceptor given to startTicketsSearch;
        // exactly one is expected.
        Interceptor interceptor = chain -> {
            intercepted.incrementAndGet();
            return chain.proceed(chain.request());
        };
        Recorder listener = new Recorder();
        sdk().startTicketsSearch(params("SVO", "AER", "2030-05-01", "2030-05-08"), interceptor, 30, listener);
        // The status is SEARCHING as soon as the call returns, before any callback has run.
        assertEquals(CyvatixSearchStatus.SEARCHING, sdk().getSearchingTicketsStatus());
        await(() -> listener.events.contains("magic"));

        // Earlier progress events vary in number, so only the last three are compared: full
        // progress, then onSuccess while the status is READY_TO_DISPLAY, then the magic fare.
        int last = listener.events.size() - 1;
        assertEquals(Arrays.asList("progress 100", "success READY_TO_DISPLAY", "magic"), listener.events.subList(last - 2, last + 1));
        assertEquals(CyvatixSearchStatus.FINISHED, sdk().getSearchingTicketsStatus());
        assertEquals(1, intercepted.get());
        SearchData data = sdk().getSearchData();
        assertEquals(1, data.getProposals().size());
        // AER -> MOW has no gate 103, so only 101 and 102 sell the round trip, at the sum of fares
        // in roubles: 102 sells in dollars, at 90 roubles each.
        Terms terms = data.getProposals().get(0).getTerms().get("102");
        assertEquals(new HashSet<>(Arrays.asList("101", "102")), data.getProposals().get(0).getTerms().keySet());
        // (60 + 55) * 90 = 115 * 90 = 10350 roubles for gate 102.
        assertEquals((60 + 55) * 90, terms.getPrice());
        assertEquals("rub", terms.getCurrency());
        // The server records the orders of each search under their order URL, so the gate's URL
        // must be one it issued for this search id.
        assertTrue(server.orders.get(data.getSearchId()).containsKey(terms.getUrl()));
    }

    @Test
    public void unknownRouteGivesNoOffersAndARefusedSearchAnError() throws Exception {
        sdk().init(context, new IdentificationData("12345", "token"));
        Recorder unknown = new Recorder();
        // A null return date leaves a one-way search with a single segment.
        sdk().startTicketsSearch(params("SVO", "JFK", "2030-05-01", null), unknown);
        await(() -> unknown.events.contains("magic"));
        assertTrue(sdk().getSearchData().getProposals().isEmpty());

        Recorder refused = new Recorder();
        // SearchParams with no segments is refused; the last event must be error 43 with HTTP code
        // 400, and the status becomes ERROR.
        sdk().startTicketsSearch(new SearchParams(), refused);
        await(() -> sdk().getSearchingTicketsStatus() == CyvatixSearchStatus.ERROR);
        assertEquals("error 43 400", refused.events.get(refused.events.size() - 1));
    }

    @Test
    public void newSearchOrCancelSilencesTheOldListenerAndTheListenerCanBeSwapped() throws Exception {
        sdk().init(context, new IdentificationData("12345", "token"));
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        sdk().startTicketsSearch(params("LED", "MOW", "2030-05-01", null), first);
        sdk().startTicketsSearch(params("MOW", "LED", "2030-05-01", null), second);
        // Starting a new search cancels the running one at once, so the first listener has heard
        // "canceled" before any waiting.
        assertEquals(Arrays.asList("canceled"), first.events);
        Recorder redirected = new Recorder();
        // The replacement listener takes every later callback, so second hears nothing while the
        // search it started still completes.
        sdk().setOnTicketsSearchListener(redirected);
        await(() -> redirected.events.contains("magic"));
        assertEquals(Arrays.asList("canceled"), first.events);
        assertTrue(second.events.isEmpty());
        // The data now holds the second search's result, with gate 101 at 2999.
        assertEquals(2999, sdk().getSearchData().getProposals().get(0).getTerms().get("101").getPrice());

        Recorder canceled = new Recorder();
        sdk().startTicketsSearch(params("MOW", "KZN", "2030-05-01", null), canceled);
        sdk().cancelTicketsSearch();
        // A second cancel adds no second "canceled" event.
        sdk().cancelTicketsSearch();
        // The sleep and idled looper let any late reply arrive, so the single recorded event shows
        // that replies of a cancelled search are dropped.
        Thread.sleep(300);
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("canceled"), canceled.events);
        assertEquals(CyvatixSearchStatus.CANCELED, sdk().getSearchingTicketsStatus());
    }

    private static CyvatixSDK sdk() {
        return CyvatixSDK.getInstance();
    }

    /** A new SDK instance, as on the app's next start. */
    private static void newSdk() throws Exception {
        // instance is the private static field that holds the singleton; setting it to null makes
        // getInstance build a new SDK.
        Field instance = CyvatixSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Builds an outbound segment and, if back is given, a return segment with origin and
     * destination swapped.
     */
    private static SearchParams params(String origin, String destination, String depart, String back) {
        List<Segment> segments = new ArrayList<>();
        segments.add(new Segment(origin, destination, depart));
        if (back != null) {
            segments.add(new Segment(destination, origin, back));
        }
        SearchParams params = new SearchParams();
        params.setSegments(segments);
        return params;
    }

    /**
     * Records each callback as a string; onSuccess also records the SDK status at the moment it is
     * called.
     */
    private static class Recorder extends SimpleSearchListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess(SearchData searchData) {
            events.add("success " + sdk().getSearchingTicketsStatus());
        }

        @Override
        public void onProgressUpdate(int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onCanceled() {
            events.add("canceled");
        }

        @Override
        public void onError(int error, int errorCode, String message) {
            events.add("error " + error + " " + errorCode);
        }

        @Override
        public void onMagicFareLoaded(SearchData searchData, boolean changed) {
            events.add("magic");
        }
    }
}
