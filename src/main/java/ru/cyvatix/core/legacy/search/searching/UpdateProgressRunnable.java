/*
 * Counts progress for a legacy search on its own thread and hops to the handler's thread for each
 * update; cancelSearch may be called from any thread and ends the loop.
 */
package ru.cyvatix.core.legacy.search.searching;

import android.os.Handler;

/**
 * Posts a progress update to the listener through the handler every interval until the search is
 * cancelled. The progress is the number of intervals passed.
 */
@Deprecated
public class UpdateProgressRunnable implements Runnable {

    private final int interval;
    private final OnTicketsSearchListener listener;
    private final Handler handler;
    /**
     * Volatile, so a cancel written on one thread is seen by the loop and by the queued updates
     * running on other threads.
     */
    private volatile boolean canceled = false;

    public UpdateProgressRunnable(int interval, OnTicketsSearchListener listener, Handler handler) {
        this.interval = interval;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        int progress = 0;
        while (!canceled) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the loop at once, with no further update.
                return;
            }
            // Example: with interval 1000 the listener hears 1, 2 and 3 after about three seconds;
            // the count has no upper bound.
            final int current = ++progress;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again here, so an update queued before the cancel is not delivered
                    if (!canceled && listener != null) {
                        listener.onProgressUpdate(current);
                    }
                }
            });
        }
    }

    public void cancelSearch() {
        canceled = true;
    }
}
