package ru.cyvatix.core.legacy.search.searching;

import android.os.Handler;

import com.squareup.okhttp.Interceptor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import ru.cyvatix.core.legacy.search.object.OldSearchData;
import ru.cyvatix.core.legacy.search.params.OldSearchParams;

/**
 * {@link OldSearchTicketsTask} is used to start and stop asynchronous search.
 */
@Deprecated
public class OldSearchTicketsTask {
	/**
	 * Code of last search.
	 */
	private static String lastSearchStatusCode;

	/**
	 * The caller's listener. It is cleared after the first success, error or cancel, so it hears
	 * at most one of them.
	 */
	private OnTicketsSearchListener listener;

	private Future<?> progressFuture;

	private Future<?> searchFuture;

	private Handler handler = new Handler();

	private OldSearchingRunnable searchRunnable;

	private UpdateProgressRunnable progressRunnable;

	private ExecutorService executor;

	/**
	 * This is set only when this task created its own pool, which is then shut down once a search
	 * ends.
	 */
	private boolean ownsExecutor = false;

	/**
	 * Counts the searches started, so the callbacks of a search that a later one replaced are
	 * dropped.
	 */
	private int searchNumber = 0;

	/**
	 * Sets the code of last search.
	 * 
	 * @param statusCode
	 *            the status code for search request
	 */
	public static void setLastSearchStatusCode(String statusCode) {
		// The field is static, so one value is shared by every task. The search thread writes it
		// on an API error, and the last write wins.
		lastSearchStatusCode = statusCode;
	}

	/**
	 * Returns the code of last search.
	 * 
	 * @return string code of last search
	 */
	public static String getLastTicketsSearchStatusCode() {
		return lastSearchStatusCode;
	}

	/**
	 * Starts a search on the given executor.
	 * 
	 * @param searchParams
	 *            class that contains search parameters
	 * @param proxy
	 *            the {@link Interceptor} for search requests
	 * @param progressInterval
	 *            interval of progress of searching requests
	 * @param executor
	 *            executor that runs the search jobs
	 * @param listener
	 *            listener for asynchronous callbacks
	 */

	public void startTicketsSearch(OldSearchParams searchParams, Interceptor proxy, int progressInterval,
                                   ExecutorService executor, OnTicketsSearchListener listener) {
		this.executor = executor;
		ownsExecutor = false;
		startTicketsSearch(searchParams, proxy, progressInterval, listener);
	}

	public void startTicketsSearch(OldSearchParams searchParams, Interceptor proxy, int progressInterval,
                                   OnTicketsSearchListener listener) {
		// This must run before the new listener is stored, so the previous caller gets onCanceled
		// and its jobs stop, not the new caller's.
		cancelCurrentSearch();
		this.listener = listener;
		final int number = ++searchNumber;

		// The wrapper releases the jobs and the pool, then clears the listener before passing on a
		// terminal callback; it does nothing once a later search has started.
		searchRunnable = new OldSearchingRunnable(searchParams, proxy, handler, new OnTicketsSearchListener() {

			@Override
			public void onSuccess(OldSearchData searchData) {
				if (number != searchNumber) {
					return;
				}
				onSearchFinished();
				if (OldSearchTicketsTask.this.listener != null) {
					OldSearchTicketsTask.this.listener.onSuccess(searchData);
					OldSearchTicketsTask.this.listener = null;
				}
			}

			@Override
			public void onProgressUpdate(int progress) {
				if (OldSearchTicketsTask.this.listener != null) {
					OldSearchTicketsTask.this.listener.onProgressUpdate(progress);
				}

			}

			@Override
			public void onCanceled() {
				if (number != searchNumber) {
					return;
				}
				onSearchFinished();
				if (OldSearchTicketsTask.this.listener != null) {
					OldSearchTicketsTask.this.listener.onCanceled();
					OldSearchTicketsTask.this.listener = null;
				}
			}

			@Override
			public void onError(int errorCode, int httpResponseCode, String searchId) {
				if (number != searchNumber) {
					return;
				}
				onSearchFinished();
				if (OldSearchTicketsTask.this.listener != null) {
					OldSearchTicketsTask.this.listener.onError(errorCode, httpResponseCode, searchId);
					OldSearchTicketsTask.this.listener = null;
				}
			}
		});
		// A pool shut down after an earlier search cannot take new jobs
		if (executor == null || executor.isShutdown()) {
			ownsExecutor = true;
			executor = Executors.newCachedThreadPool();
		}
		// This job gets the caller's listener directly, not the wrapper.
		progressRunnable = new UpdateProgressRunnable(progressInterval, this.listener, handler);
		searchFuture = executor.submit(searchRunnable);
		progressFuture = executor.submit(progressRunnable);
	}

	public void cancelCurrentSearch() {
		if (listener != null) {
			listener.onCanceled();
			listener = null;
		}
		cancelSearches();
	}

	private void cancelSearches() {
		if (searchRunnable != null) {
			searchRunnable.cancelSearch();
		}
		if (progressRunnable != null) {
			progressRunnable.cancelSearch();
		}
	}

	private void onSearchFinished() {
		// cancel(false) does not interrupt a job already running; cancelSearches closes the
		// connection instead.
		searchFuture.cancel(false);
		progressFuture.cancel(false);
		cancelSearches();
		if (ownsExecutor) {
			shutdownPool();
		}
	}

	/**
	 * This needs a prior start, or executor is null. It blocks until every submitted job has
	 * returned; an interrupt ends the wait and keeps the flag set.
	 */
	public void shutdownPool() {
		executor.shutdown();
		try {
			executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

}
