package ru.cyvatix.core.legacy;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;

import org.junit.Test;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.cyvatix.core.http.exception.ApiException;
import ru.cyvatix.core.legacy.search.object.OldSearchData;
import ru.cyvatix.core.legacy.search.object.TicketData;
import ru.cyvatix.core.legacy.search.params.OldSearchParams;
import ru.cyvatix.core.legacy.search.searching.OldSearchTicketsTask;
import ru.cyvatix.core.legacy.search.searching.OnTicketsSearchListener;
import ru.cyvatix.core.search.object.AirportData;
import ru.cyvatix.core.utils.CoreCyvatixUtils;
import testsupport.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class OldSearchTicketsTaskTest extends ServerTest {

    /** Holds each request back a little, as a real search takes a while. */
    private static final Interceptor SLOW = chain -> {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        return chain.proceed(chain.request());
    };

    /** Changes the destination after the request was signed. */
    private static final Interceptor TAMPER = chain -> {
        Request request = chain.request();
        return chain.proceed(request.newBuilder()
                .url(request.httpUrl().newBuilder().setQueryParameter("destination", "AER").build()).build());
    };

    private static class Recorder implements OnTicketsSearchListener {
        final List<String> events = new ArrayList<>();
        OldSearchData data;
        int errorCode;

        @Override
        public void onSuccess(OldSearchData searchData) {
            data = searchData;
            events.add("success");
        }

        @Override
        public void onProgressUpdate(int progress) {
            events.add("progress");
        }

        @Override
        public void onCanceled() {
            events.add("canceled");
        }

        @Override
        public void onError(int errorCode, int httpResponseCode, String searchId) {
            this.errorCode = errorCode;
            events.add("error");
        }
    }

    private static Recorder start(OldSearchTicketsTask task, String origin, String destination, Interceptor interceptor) {
        Recorder recorder = new Recorder();
        task.startTicketsSearch(new OldSearchParams(origin, destination, "2030-05-10", null, "12345"),
                interceptor, 20, recorder);
        return recorder;
    }

    private static Recorder search(String origin, String destination, Interceptor interceptor) throws Exception {
        return search(new OldSearchTicketsTask(), origin, destination, interceptor);
    }

    private static Recorder search(OldSearchTicketsTask task, String origin, String destination, Interceptor interceptor) throws Exception {
        Recorder recorder = start(task, origin, destination, interceptor);
        await(() -> recorder.data != null || recorder.events.contains("error"));
        return recorder;
    }

    @Test
    public void searchDeliversAirportsAfterProgressAndPricesConvertToRoubles() throws Exception {
        Recorder led = search("SVO", "LED", SLOW);
        Recorder ber = search("MOW", "BER", SLOW);
        for (Recorder recorder : Arrays.asList(led, ber)) {
            assertEquals("progress", recorder.events.get(0));
            assertEquals("success", recorder.events.get(recorder.events.size() - 1));
            for (AirportData airport : recorder.data.getAirports().values()) {
                assertNotNull(airport.getCity());
                assertNotNull(airport.getCountry());
                assertNotNull(airport.getName());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("SVO", "DME", "VKO", "LED")), led.data.getAirports().keySet());

        // Roubles pass through and beat 40 dollars; 130 euros beat 150 dollars
        OldSearchData data = led.data;
        TicketData ticket = data.getTickets().get(0);
        assertEquals(2999, CoreCyvatixUtils.calculateMinimalPriceForTicket(ticket, data.getGates(), data.getCurrencyRates()));
        assertEquals(13000, CoreCyvatixUtils.calculateMinimalPriceForTicket(ber.data.getTickets().get(0),
                ber.data.getGates(), ber.data.getCurrencyRates()));
        try {
            // The rouble gate left out of the list has no known currency
            CoreCyvatixUtils.calculateMinimalPriceForTicket(ticket, data.getGates().subList(1, 2), data.getCurrencyRates());
            fail("no ApiException");
        } catch (ApiException expected) {
        }
    }

    @Test
    public void failuresGiveTheirErrorCodes() throws Exception {
        Recorder unknownRoute = search("MOW", "JFK", null);
        assertNull(unknownRoute.data);
        assertEquals(37, unknownRoute.errorCode);
        assertEquals(36, search("MOW", "LED", TAMPER).errorCode);
        server.stop();
        assertEquals(35, search("MOW", "LED", null).errorCode);
    }

    @Test
    public void cancelNotifiesOnceAndEndsProgress() throws Exception {
        OldSearchTicketsTask task = new OldSearchTicketsTask();
        Recorder recorder = start(task, "MOW", "LED", SLOW);
        await(() -> recorder.events.contains("progress"));
        task.cancelCurrentSearch();
        task.cancelCurrentSearch();
        int events = recorder.events.size();
        long end = System.currentTimeMillis() + 600;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(events, recorder.events.size());
        assertEquals("canceled", recorder.events.get(events - 1));
        assertEquals(1, recorder.events.stream().filter("canceled"::equals).count());

        // A new search while the replaced one's error is still queued: the new one runs on.
        Recorder replaced = start(task, "MOW", "JFK", null);
        Thread.sleep(300);
        Recorder next = search(task, "SVO", "LED", null);
        assertEquals("success", next.events.get(next.events.size() - 1));
        assertEquals(Collections.singletonList("canceled"), replaced.events);
    }

    @Test
    public void aSearchOnTheCallersExecutorEndsCleanlyAndLeavesItRunning() throws Exception {
        OldSearchTicketsTask task = new OldSearchTicketsTask();
        search(task, "SVO", "LED", null);
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
            @Override
            protected void afterExecute(Runnable job, Throwable thrown) {
                try {
                    ((Future<?>) job).get();
                } catch (ExecutionException e) {
                    failures.add(e.getCause());
                } catch (InterruptedException | CancellationException e) {
                }
            }
        };
        Recorder unknownRoute = new Recorder();
        task.startTicketsSearch(new OldSearchParams("MOW", "JFK", "2030-05-10", null, "12345"), null, 20,
                executor, unknownRoute);
        await(() -> executor.getCompletedTaskCount() == 2);
        assertEquals(37, unknownRoute.errorCode);
        assertEquals(new ArrayList<Throwable>(), failures);
        assertFalse(executor.isShutdown());
        executor.shutdown();
    }
}
