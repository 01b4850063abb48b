/*
 * Runs the current tickets search through a private Search that both posts the request and
 * schedules progress ticks. OkHttp and the ticker call back on their own threads, and every
 * callback is posted to the main thread and delivered only while that Search is still
 * currentSearch. Clearing or replacing the field therefore silences a search. Calls into the task
 * must come from the main thread, which owns currentSearch.
 */
package ru.cyvatix.core.search.searching;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ru.cyvatix.core.identification.UserIdentificationPrefs;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.utils.CoreDefined;

/**
 * Runs one tickets search at a time: posts the params with the saved marker to the search URL,
 * reports progress over the given duration, then the result or an error. Every callback runs on
 * the main thread, and none reaches the listener of a search that was canceled or replaced.
 */
public class SearchProposalsTask {

    /**
     * Error codes, the same as the legacy search's: no connection, an unreadable answer, a server
     * error.
     */
    public static final int ERROR_CONNECTION = 35;
    public static final int ERROR_WRONG_RESPONSE = 39;
    public static final int ERROR_SERVER = 43;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The shared base client; each search configures a clone of it with its own timeout and
     * interceptor.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * The search running now; read and written on the main thread only.
     */
    private Search currentSearch;

    public void startTicketsSearch(SearchParams params, Interceptor interceptor, int searchDurationSec,
                                   CyvatixInnerSearchListener listener) {
        // Cancelling first gives the previous listener its onCanceled before the new search
        // begins, and drops that search's late callbacks.
        cancelCurrentSearch();
        // Set before start, so even a callback queued at once finds this Search current.
        currentSearch = new Search(listener);
        currentSearch.start(params, interceptor, searchDurationSec);
    }

    /**
     * The running search's listener hears onCanceled here, at once, and nothing after it.
     */
    public void cancelCurrentSearch() {
        Search search = currentSearch;
        if (search != null) {
            // Cleared before stop and onCanceled, so this search's queued posts are dropped, and a
            // call back into the task from onCanceled finds nothing to cancel.
            currentSearch = null;
            search.stop();
            search.listener.onCanceled();
        }
    }

    private class Search implements Callback, Runnable {

        private final CyvatixInnerSearchListener listener;
        /**
         * ticker and call are set in start and used by stop and by the callbacks, so stop must not
         * run before start; startTicketsSearch keeps that order.
         */
        private ScheduledExecutorService ticker;
        private Call call;
        /**
         * Touched only on the ticker's single thread.
         */
        private int progress = 0;

        Search(CyvatixInnerSearchListener listener) {
            this.listener = listener;
        }

        void start(SearchParams params, Interceptor interceptor, int searchDurationSec) {
            OkHttpClient searchClient = client.clone();
            // The read timeout outlasts the search by ten seconds: a 30-second search waits up to
            // 40 seconds for the answer.
            searchClient.setReadTimeout(searchDurationSec + 10, TimeUnit.SECONDS);
            if (interceptor != null) {
                searchClient.interceptors().add(interceptor);
            }
            JsonObject body = gson.toJsonTree(params).getAsJsonObject();
            // The marker is added to the JSON tree rather than to SearchParams, so it sits beside
            // segments at the top level of the body.
            body.addProperty("marker", UserIdentificationPrefs.getSavedMarker());
            call = searchClient.newCall(new Request.Builder()
                    .url(CoreDefined.getSearchUrl())
                    .post(RequestBody.create(JSON, body.toString()))
                    .build());
            // Progress goes from 0 to 99 in 100 steps over the duration; 100 comes with the answer,
            // however early it arrives.
            ticker = Executors.newSingleThreadScheduledExecutor();
            // The period is the duration divided by 100, in milliseconds. A 30-second search ticks
            // every 300 ms, 100 ticks in all. A duration of 0 or less counts as one second, which
            // gives a tick every 10 ms.
            ticker.scheduleAtFixedRate(this, 0, Math.max(searchDurationSec, 1) * 10L, TimeUnit.MILLISECONDS);
            // Both the answer and the ticks arrive on background threads.
            call.enqueue(this);
        }

        void stop() {
            // Stops further ticks; ticks that were already posted are dropped by the check in
            // post.
            ticker.shutdownNow();
            call.cancel();
        }

        /**
         * One progress step, on the ticker's thread.
         */
        @Override
        public void run() {
            // The first tick is step 0. After step 99 no more ticks are scheduled, while the
            // answer may still be pending.
            final int step = progress++;
            if (step == 99) {
                ticker.shutdown();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgressUpdate(step);
                }
            });
        }

        @Override
        public void onFailure(Request request, IOException e) {
            // A failure has no HTTP code, hence -1. The cancel done by stop also lands here, but
            // by then this search is no longer current, so nothing reaches the listener.
            finishWithError(ERROR_CONNECTION, -1, e.getMessage());
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // The body is read in full before the status check, so the text of a failed answer can
            // go to the listener as its message.
            String body = response.body().string();
            // Any status outside 2xx is a server error carrying the code and the raw body.
            if (!response.isSuccessful()) {
                finishWithError(ERROR_SERVER, response.code(), body);
                return;
            }
            final SearchData searchData;
            try {
                searchData = gson.fromJson(body, SearchData.class);
                // Gson returns null for an empty body instead of throwing; turning that into a
                // syntax error sends it down the same wrong-answer path.
                if (searchData == null) {
                    throw new JsonSyntaxException("empty answer");
                }
            } catch (JsonSyntaxException e) {
                finishWithError(ERROR_WRONG_RESPONSE, response.code(), e.getMessage());
                return;
            }
            // Ticks are stopped before 100 is posted, so 100 is sent even if the ticks had not
            // reached 99.
            ticker.shutdownNow();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgressUpdate(100);
                    // The listener may cancel this search or start another one from any callback.
                    if (currentSearch == Search.this) {
                        listener.onSuccess(searchData);
                    }
                    if (currentSearch == Search.this) {
                        // Cleared only after both callbacks, so a later cancel on this finished
                        // search calls no onCanceled.
                        currentSearch = null;
                        listener.onMagicFareLoaded(searchData, false);
                    }
                }
            });
        }

        private void finishWithError(final int error, final int httpCode, final String message) {
            ticker.shutdownNow();
            post(new Runnable() {
                @Override
                public void run() {
                    // Cleared before onError, so a cancel made afterwards finds nothing, and a
                    // search started from onError stays current.
                    currentSearch = null;
                    listener.onError(error, httpCode, message);
                }
            });
        }

        /**
         * Runs the callback on the main thread while this is still the running search.
         */
        private void post(final Runnable callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A search that was cancelled, replaced or finished fails this test, so its
                    // late ticks and answers stop here. The test runs on the main thread, the only
                    // thread that writes currentSearch.
                    if (currentSearch == Search.this) {
                        callback.run();
                    }
                }
            });
        }
    }
}
