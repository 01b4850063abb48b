package ru.cyvatix.core.legacy.search.searching;

import android.os.Handler;

import com.squareup.okhttp.Interceptor;

import java.io.IOException;

import ru.cyvatix.core.http.exception.ApiException;
import ru.cyvatix.core.http.exception.ConnectionException;
import ru.cyvatix.core.http.exception.NoResultsFoundException;
import ru.cyvatix.core.http.exception.ServerException;
import ru.cyvatix.core.http.exception.WrongSignatureException;
import ru.cyvatix.core.http.runnable.ErrorRunnable;
import ru.cyvatix.core.legacy.search.OldSearchApi;
import ru.cyvatix.core.legacy.search.object.OldSearchData;
import ru.cyvatix.core.legacy.search.params.OldSearchParams;
import ru.cyvatix.core.search.object.AirportData;
import ru.cyvatix.core.search.searching.SearchProposalsTask;

/**
 * Class makes asynchronous search of tickets on server via {@link OldSearchApi} class and notifies handled listener
 * about results. This class is uses as search runnable job for thread.
 */
@Deprecated
public class OldSearchingRunnable implements Runnable {

	private OldSearchApi api;
	private OldSearchParams searchParams;
	private OldSearchData searchData;
	private OnTicketsSearchListener listener;
	private Handler handler;
	private Interceptor interceptor;

	public OldSearchingRunnable(OldSearchParams searchParams, Interceptor interceptor, Handler handler, OnTicketsSearchListener listener) {
		this.listener = listener;
		this.searchParams = searchParams;
		this.handler = handler;
		this.interceptor = interceptor;
	}

	/**
	 * Runs the search on the server and posts the result or an error to the handler.
	 * Empty airport fields of the result are filled with empty strings.
	 */
	@Override
	public void run() {
		api = new OldSearchApi();

		// -1 is reported when an exception carries no HTTP response code.
		int httpCode = -1;

		try {
			searchData = api.doSearch(searchParams, interceptor);
			// Remember when the search finished
			searchData.setLastSearchFinishTime(System.currentTimeMillis());
		} catch (ApiException e) {
			// String.valueOf on a null response code stores the text "null".
			OldSearchTicketsTask.setLastSearchStatusCode(String.valueOf(e.getResponseCode()));
			handler.post(new ErrorRunnable(e.getExceptionCode(),
					httpCode = (e.getResponseCode() != null ? e.getResponseCode() : httpCode),
					(e.getSearchId() == null ? "" : e.getSearchId()), listener));
		} catch (ConnectionException e) {
			handler.post(new ErrorRunnable(SearchProposalsTask.ERROR_CONNECTION, listener));
		} catch (WrongSignatureException e) {
			httpCode = (e.getResponseCode() != null ? e.getResponseCode() : httpCode);
			handler.post(new ErrorRunnable(36, httpCode, (e.getSearchId() == null ? ""
					: e.getSearchId()), listener));
		} catch (NoResultsFoundException e) {
			httpCode = (e.getResponseCode() != null ? e.getResponseCode() : httpCode);

			handler.post(new ErrorRunnable(37, httpCode, (e.getSearchId() == null ? "" : e
					.getSearchId()), listener));
		} catch (IOException e) {
			handler.post(new ErrorRunnable(39, listener));
		} catch (ServerException e) {
			httpCode = (e.getResponseCode() != null ? e.getResponseCode() : httpCode);
			handler.post(new ErrorRunnable(SearchProposalsTask.ERROR_SERVER, httpCode, (e.getSearchId() == null ? ""
					: e.getSearchId()), listener));
		}
		// After a caught exception the error is already posted and there is no result.
		if (searchData == null) {
			return;
		}

		// A result with null tickets is reported with the same code 37 as NoResultsFoundException.
		if (searchData.getTickets() != null) {
			// Filled before posting, so the listener never sees a null airport entry or a null
			// city, country or name.
			fillEmptyAirportFields(searchData);
			handler.post(new EndRunnable(searchData));
		} else {
			handler.post(new ErrorRunnable(37, listener));
		}
	}

	private void fillEmptyAirportFields(OldSearchData data) {
		// Only values of keys already present are replaced, so the key set does not change while
		// it is iterated.
		for (String iata : data.getAirports().keySet()) {
			AirportData ad = data.getAirports().get(iata);
			if (ad == null) {
				ad = new AirportData();
				ad.setCity("");
				ad.setCountry("");
				ad.setName("");
				data.getAirports().put(iata, ad);
				ad = data.getAirports().get(iata);
			}
			if (ad.getCity() == null) {
				ad.setCity("");
			}
			if (ad.getCountry() == null) {
				ad.setCountry("");
			}
			if (ad.getName() == null) {
				ad.setName("");
			}
		}
	}

	/**
	 * This may be called from another thread before run starts, while api is still null. Clearing
	 * the listener stops EndRunnable, which reads the field when it runs; an ErrorRunnable got its
	 * listener when it was built.
	 */
	public void cancelSearch() {
		if (api != null) {
			api.closeConnection();
		}
		listener = null;
	}

	/**
	 * Class of runnable post job to notify activity about end of searching. Operations with UI must be invoked in UI
	 * thread. That's why sending messages to handler is extremally needed.
	 */
	public class EndRunnable implements Runnable {
		private final OldSearchData searchData;

		public EndRunnable(OldSearchData searchData) {
			this.searchData = searchData;
		}

		@Override
		public void run() {
			if (listener != null) {
				listener.onSuccess(searchData);
			}
		}
	}
}
