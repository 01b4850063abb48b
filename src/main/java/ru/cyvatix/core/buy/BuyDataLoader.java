/*
 * load fills the buy URL template with the search id, the order URL, the saved marker and a random
 * value, then sends it with OkHttp. deliver moves the outcome to the main thread, where the field
 * call, compared by identity, decides whether the reply still counts: load replaces call and
 * cancel clears it. A reply whose JSON has a url becomes onSuccess and is kept for resendBuyUrl;
 * anything else becomes onError.
 */
package ru.cyvatix.core.buy;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.UUID;

import ru.cyvatix.core.buy.object.BuyData;
import ru.cyvatix.core.buy.params.BuyParams;
import ru.cyvatix.core.buy.query.BuyProcessListener;
import ru.cyvatix.core.identification.UserIdentificationPrefs;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.utils.CoreDefined;

/**
 * Asks the search server for the booking URL of one gate's offer, off the main thread, and
 * reports on the main thread. After cancel() no later callback follows.
 */
public class BuyDataLoader {

    private final BuyParams params;
    private final BuyProcessListener listener;
    /**
     * Moves replies from OkHttp's worker thread to the main looper, where deliver checks and
     * clears call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The request whose reply still counts; null when none is running.
     */
    private Call call;
    /**
     * The last successful reply, parsed and raw, which resendBuyUrl hands out again.
     */
    private BuyData buyData;
    private String responseString;

    public BuyDataLoader(BuyParams params, SearchParams searchParams, BuyProcessListener listener,
                         String gateKey) {
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        // Read from the SDK's preferences through the params' context.
        String marker = new UserIdentificationPrefs(params.getContext()).getMarker();
        // Each placeholder value is URL-encoded before it goes in; the UUID needs no encoding,
        // being hex digits and hyphens, and it makes every request URL distinct.
        String url = CoreDefined.getBuyingReferenceTemplateUrl()
                .replace("<SearchId>", Uri.encode(params.getSearchId()))
                .replace("<OrderURL>", Uri.encode(params.getOrderUrl()))
                .replace("<Marker>", Uri.encode(marker))
                .replace("<Unique>", UUID.randomUUID().toString());
        // A new client per load; current is final so that the callback can tell its own call from
        // a later one.
        final Call current = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        call = current;
        current.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // No reply came, so code 0 and no body, which deliver turns into onError(0).
                deliver(current, 0, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read even for an error status, but only a successful one is passed
                // on; a 404 therefore becomes onError(404).
                String body = response.body().string();
                deliver(current, response.code(), response.isSuccessful() ? body : null);
            }
        });
    }

    private void deliver(final Call from, final int code, final String body) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Drops a reply whose call a later load or a cancel has replaced, so a stale reply
                // never reaches the listener.
                if (call != from) {
                    return;
                }
                // Cleared before the listener runs, so a cancel made from inside a callback
                // reports nothing.
                call = null;
                BuyData data = null;
                try {
                    // Gson returns null for a null body; malformed JSON is caught and ends up the
                    // same way.
                    data = new Gson().fromJson(body, BuyData.class);
                } catch (JsonParseException ignored) {
                }
                // A 200 reply without a url still counts as an error, reported with code 200.
                if (data == null || data.getUrl() == null) {
                    listener.onError(code);
                } else {
                    buyData = data;
                    responseString = body;
                    listener.onSuccess(data, body);
                }
            }
        });
    }

    /**
     * Stops a running request and reports onCanceled; does nothing when none is running.
     */
    public void cancel() {
        // onCanceled is called directly rather than posted like the other callbacks.
        if (call != null) {
            call.cancel();
            call = null;
            listener.onCanceled();
        }
    }

    /**
     * Hands the last booking URL found to the listener again.
     */
    public void resendBuyUrl() {
        // Does nothing before a first success; the listener gets the same cached objects it got
        // the first time.
        if (buyData != null) {
            listener.onSuccess(buyData, responseString);
        }
    }
}
