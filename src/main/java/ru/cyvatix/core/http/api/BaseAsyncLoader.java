/*
 * Subclasses supply the call and a validity test; load enqueues the call and sorts its outcome
 * into onSuccess or one of three kinds of onError. The field call, compared by identity in both
 * callbacks, lets a newer load or a cancel silence an older reply. Unlike BuyDataLoader, cancel
 * reports nothing to the subclass.
 */
package ru.cyvatix.core.http.api;

import java.io.IOException;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Runs one Retrofit call in the background and reports its outcome on the main thread (Retrofit
 * delivers there on Android). After cancel() no callback follows.
 */
public abstract class BaseAsyncLoader<T> {

    /** Values of onError's method: how the call failed. */
    private static final int NO_CONNECTION = 1;
    private static final int HTTP_ERROR = 2;
    private static final int INVALID_DATA = 3;

    /**
     * The call whose outcome still counts; null after cancel.
     */
    private Call<T> call;

    public void load() {
        // createCall runs on every load, so each load sends a fresh request.
        final Call<T> current = createCall();
        call = current;
        current.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Response<T> response, Retrofit retrofit) {
                // A reply to a call that a later load replaced, or that was cancelled, is dropped.
                if (call != current) {
                    return;
                }
                if (!response.isSuccess()) {
                    onError(response.code(), HTTP_ERROR);
                } else if (!isDataValid(response.body())) {
                    // The code here is a success status, such as 200, paired with a body that
                    // failed isDataValid.
                    onError(response.code(), INVALID_DATA);
                } else {
                    onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // An IOException means no reply came; anything else is a body that did not parse.
                if (call == current) {
                    onError(0, t instanceof IOException ? NO_CONNECTION : INVALID_DATA);
                }
            }
        });
    }

    /**
     * A second cancel, or one made with nothing running, does nothing.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    protected abstract void onSuccess(T data);

    /**
     * @param responseCode the HTTP status of the reply, 0 when none came or it did not parse
     * @param method       how the call failed: 1 no connection, 2 an HTTP error status, 3 a body
     *                     that is not valid
     */
    protected abstract void onError(int responseCode, int method);

    protected abstract Call<T> createCall();

    /**
     * Called only for successful replies and before onSuccess; false turns the reply into an
     * INVALID_DATA error.
     */
    protected abstract boolean isDataValid(T result);
}
