/*
 * Captures an error code, an HTTP code and a search id at construction and passes them unchanged
 * to onError when run.
 */
package ru.cyvatix.core.http.runnable;

import ru.cyvatix.core.legacy.search.searching.OnTicketsSearchListener;

/**
 * Hands an error to the listener; posted to a handler so that the listener hears it on the
 * handler's thread.
 */
public class ErrorRunnable implements Runnable {

    private final int errorCode;
    private final int httpCode;
    private final String searchId;
    private final OnTicketsSearchListener listener;

    /**
     * For errors with no HTTP reply: the HTTP code is -1 and the search id empty.
     */
    public ErrorRunnable(int errorCode, OnTicketsSearchListener listener) {
        // -1 tells the listener that no HTTP reply came, unlike the 0 that BaseAsyncLoader uses
        // for the same case.
        this(errorCode, -1, "", listener);
    }

    public ErrorRunnable(int errorCode, int httpCode, String searchId, OnTicketsSearchListener listener) {
        this.errorCode = errorCode;
        this.httpCode = httpCode;
        this.searchId = searchId;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null listener turns the run into a no-op.
        if (listener != null) {
            listener.onError(errorCode, httpCode, searchId);
        }
    }
}
