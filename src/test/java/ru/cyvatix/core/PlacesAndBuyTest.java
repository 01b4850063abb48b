/*
 * Exercises the CyvatixSDK place search by name, the nearest places by locale, passing PlaceData
 * through a Parcel, and the buy process against the stub server. One Recorder implements all three
 * listener interfaces: the two onSuccess overloads keep the places or BuyData and log an event,
 * and the onError overloads log the error number. The helpers start a request and await until the
 * places field is set, and idle() waits long enough for a dropped reply to show up should it not
 * be dropped. The buy tests first init the SDK with a marker, which the booking URLs must carry.
 */
package ru.cyvatix.core;

import android.content.Context;
import android.os.Parcel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.cyvatix.core.buy.object.BuyData;
import ru.cyvatix.core.buy.params.BuyParams;
import ru.cyvatix.core.buy.query.BuyProcessListener;
import ru.cyvatix.core.identification.IdentificationData;
import ru.cyvatix.core.places.OnNearestPlacesListener;
import ru.cyvatix.core.search.CyvatixSearchStatus;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.object.Terms;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.params.Segment;
import ru.cyvatix.core.search.searching.SimpleSearchListener;
import ru.cyvatix.core.search_airports.interfaces.OnSearchPlacesListener;
import ru.cyvatix.core.search_airports.object.PlaceData;
import ru.cyvatix.core.search_airports.params.SearchByNameParams;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlacesAndBuyTest extends ServerTest {

    /**
     * Taken once per test instance; every test in the class works on the same singleton.
     */
    private final CyvatixSDK sdk = CyvatixSDK.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void placesByNameGiveTheMatchingAirportsAndACanceledSearchOnlyCancels() throws Exception {
        Recorder moscow = searchPlaces("mosc");
        // The order of the codes is part of the check, not only the set.
        assertEquals(Arrays.asList("SVO", "DME", "VKO"), codes(moscow.places));
        assertEquals("Moscow", moscow.places.get(0).getCityName());
        assertEquals("Russia", moscow.places.get(0).getCountry());
        Recorder london = searchPlaces("London");
        assertEquals(Arrays.asList("LHR", "LGW"), codes(london.places));
        assertEquals("United Kingdom", london.places.get(1).getCountry());
        // A name with no country in it gives none.
        assertNull(PlaceData.create("{\"iata\":\"MOW\",\"name\":\"Moscow\"}").getCountry());
        assertNull(PlaceData.create("{\"iata\":\"MOW\"}").getCountry());
        assertEquals(Collections.emptyList(), searchPlaces("Atlantis").places);
        // An empty name still answers, with an empty list and no error.
        assertEquals(Collections.emptyList(), searchPlaces("").places);

        Recorder canceled = new Recorder();
        sdk.startPlacesSearch(params("Paris"), canceled);
        // Cancelling right after starting means only "canceled" may be recorded, even after idle()
        // has let a late reply through.
        sdk.cancelPlacesSearch();
        idle();
        assertEquals(Collections.singletonList("canceled"), canceled.events);

        // Parameters are in a fixed order, and the space in the name is encoded as a plus.
        assertEquals("response_format=compatible&q=New+York&locale=en", params("New York").getUrlParams());
    }

    @Test
    public void nearestPlacesFollowTheLocale() throws Exception {
        // With locale "ru" there are exactly three places, all in Russia.
        Recorder russia = nearest("ru");
        assertEquals(3, russia.places.size());
        for (PlaceData place : russia.places) {
            assertEquals("Russia", place.getCountry());
        }
        PlaceData london = nearest("en_GB").places.get(0);
        assertEquals("London", london.getCityName());

        // A place passed on in a parcel keeps every field.
        Parcel parcel = Parcel.obtain();
        london.writeToParcel(parcel, 0);
        // The write left the position at the end, so it is set back to 0 before the place is read
        // again; equal serialize() strings show every field survived.
        parcel.setDataPosition(0);
        assertEquals(london.serialize(), PlaceData.CREATOR.createFromParcel(parcel).serialize());

        // A default locale with a language alone.
        Locale.setDefault(new Locale("en"));
        Recorder english = new Recorder();
        sdk.getNearestPlaces(english);
        await(() -> english.places != null);
    }

    @Test
    public void buyingTwoOffersGivesEachItsBookingUrlAndResendsTheLast() throws Exception {
        sdk.init(context, new IdentificationData("marker42", "token"));
        SearchParams searchParams = new SearchParams();
        searchParams.setSegments(Collections.singletonList(new Segment("MOW", "AER", "2030-05-01")));
        // The anonymous listener overrides nothing; the search is only waited on through
        // getSearchData.
        sdk.startTicketsSearch(searchParams, null, 1, new SimpleSearchListener() {
        });
        await(() -> sdk.getSearchData() != null);
        SearchData searchData = sdk.getSearchData();
        // Maps each order URL id of this search to the booking URL the server will hand out for
        // it.
        Map<Long, String> bookings = server.orders.get(searchData.getSearchId());

        // One offer of several gates: buying from two gates asks for two order URLs.
        Proposal proposal = searchData.getProposals().get(0);
        List<String> urls = new ArrayList<>();
        // The keys are copied into a list to take the first two gates, so the proposal needs at
        // least two.
        for (String gateKey : new ArrayList<>(proposal.getTerms().keySet()).subList(0, 2)) {
            Recorder buy = new Recorder();
            sdk.startBuyProcess(proposal, gateKey, buy);
            await(() -> !buy.events.isEmpty());
            assertEquals(Collections.singletonList("buy"), buy.events);
            Terms terms = proposal.getTerms().get(gateKey);
            // The expected URL is the server's booking URL with the init's marker appended as a
            // query.
            assertEquals(bookings.get(terms.getUrl()) + "?marker=marker42", buy.buyData.getUrl());
            urls.add(buy.buyData.getUrl());
        }
        assertNotEquals(urls.get(0), urls.get(1));

        Recorder late = new Recorder();
        // Passing true hands the newest buy result to the new listener at once, so it is checked
        // without waiting.
        sdk.setOnBuyProcessListener(late, true);
        assertEquals(urls.get(1), late.buyData.getUrl());
    }

    @Test
    public void buyOfAnUnknownSearchFailsAndACanceledBuyOnlyCancels() throws Exception {
        sdk.init(context, new IdentificationData("marker42", "token"));
        Recorder unknown = new Recorder();
        // A search id the server doesn't know gives "error 404".
        sdk.startBuyProcess(buyParams(), null, "101", unknown);
        await(() -> !unknown.events.isEmpty());
        assertEquals(Collections.singletonList("error 404"), unknown.events);

        Recorder canceled = new Recorder();
        sdk.startBuyProcess(buyParams(), null, "101", canceled);
        // After the cancel only "canceled" is recorded, and the buy status turns CANCELED.
        sdk.cancelBuyProcess();
        idle();
        assertEquals(Collections.singletonList("canceled"), canceled.events);
        assertEquals(CyvatixSearchStatus.CANCELED, sdk.getBuyProcessStatus());
    }

    private Recorder searchPlaces(String name) throws Exception {
        Recorder recorder = new Recorder();
        sdk.startPlacesSearch(params(name), recorder);
        await(() -> recorder.places != null);
        return recorder;
    }

    private Recorder nearest(String locale) throws Exception {
        Recorder recorder = new Recorder();
        sdk.getNearestPlaces(locale, recorder);
        await(() -> recorder.places != null);
        return recorder;
    }

    private static SearchByNameParams params(String name) {
        SearchByNameParams params = new SearchByNameParams();
        params.setName(name);
        params.setLocale("en");
        return params;
    }

    /**
     * Builds buy parameters for a search id the server has never issued, with order URL "1".
     */
    private BuyParams buyParams() {
        BuyParams params = new BuyParams();
        params.setContext(context);
        params.setSearchId("no-such-search");
        params.setOrderUrl("1");
        return params;
    }

    private static List<String> codes(List<PlaceData> places) {
        List<String> codes = new ArrayList<>();
        for (PlaceData place : places) {
            codes.add(place.getIata());
        }
        return codes;
    }

    /** Gives a dropped reply time to come back, should it not be dropped. */
    private static void idle() throws InterruptedException {
        // Thirty rounds of idling the main looper with 10 ms sleeps give a late reply about 300 ms
        // to be delivered.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * Each onError overload logs "error" and its first number, so a test can't tell which one ran;
     * places and buyData stay null until the matching onSuccess.
     */
    private static class Recorder implements OnSearchPlacesListener, OnNearestPlacesListener, BuyProcessListener {
        final List<String> events = new ArrayList<>();
        List<PlaceData> places;
        BuyData buyData;

        @Override
        public void onSuccess(List<PlaceData> places) {
            this.places = places;
            events.add("places");
        }

        @Override
        public void onSuccess(BuyData buyData, String responseString) {
            this.buyData = buyData;
            events.add("buy");
        }

        @Override
        public void onCanceled() {
            events.add("canceled");
        }

        @Override
        public void onError(int error, int errorCode, String message) {
            events.add("error " + error);
        }

        @Override
        public void onError(int responseCode, int method) {
            events.add("error " + responseCode);
        }

        @Override
        public void onError(int error) {
            events.add("error " + error);
        }
    }
}
