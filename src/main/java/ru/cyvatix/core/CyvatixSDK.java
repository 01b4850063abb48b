/*
 * A process-wide singleton that runs three tracked flows: ticket search, place search by name, and
 * the buy process. It also offers a one-off nearest-places lookup. Each start method wraps the
 * caller's listener in an inner listener that updates a status field before forwarding. Because
 * the wrapper reads the listener field at callback time, the setters can redirect results while
 * work is running. init validates and stores identification data and registers the app once. The
 * last ticket search's searchData and searchParams feed the short startBuyProcess overload.
 */
package ru.cyvatix.core;

import android.content.Context;

import com.squareup.okhttp.Interceptor;

import java.util.List;
import java.util.Map;

import ru.cyvatix.core.app_registration.params.AppRegistrationParams;
import ru.cyvatix.core.buy.BuyDataLoader;
import ru.cyvatix.core.buy.object.BuyData;
import ru.cyvatix.core.buy.params.BuyParams;
import ru.cyvatix.core.buy.query.BuyProcessListener;
import ru.cyvatix.core.identification.AppRegistrator;
import ru.cyvatix.core.identification.IdentificationData;
import ru.cyvatix.core.identification.IdentificationDataValidator;
import ru.cyvatix.core.identification.UserIdentificationPrefs;
import ru.cyvatix.core.locale.LocaleUtil;
import ru.cyvatix.core.places.NearestPlacesDataLoader;
import ru.cyvatix.core.places.OnNearestPlacesListener;
import ru.cyvatix.core.search.CyvatixSearchStatus;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.searching.CyvatixInnerSearchListener;
import ru.cyvatix.core.search.searching.SearchListener;
import ru.cyvatix.core.search.searching.SearchProposalsTask;
import ru.cyvatix.core.search.searching.utils.SearchCallbackUtils;
import ru.cyvatix.core.search_airports.AirportsDataLoader;
import ru.cyvatix.core.search_airports.interfaces.OnSearchPlacesListener;
import ru.cyvatix.core.search_airports.object.PlaceData;
import ru.cyvatix.core.search_airports.params.SearchByNameParams;
import ru.cyvatix.core.utils.CoreCyvatixUtils;

public class CyvatixSDK implements CyvatixSDKInterface {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CyvatixSDK instance;
    private String defaultString = "";
    private Context context;
    /**
     * Guards the one-time setup in init; it is never reset.
     */
    private boolean initialized = false;
    private SearchProposalsTask searchProposalsTask;
    /**
     * Both statuses start at FINISHED, so polling before any work reports FINISHED rather than
     * null.
     */
    private CyvatixSearchStatus ticketsSearchStatus = CyvatixSearchStatus.FINISHED;
    private CyvatixSearchStatus buyProcessStatus = CyvatixSearchStatus.FINISHED;
    private BuyDataLoader buyDataLoader;
    private SearchListener ticketsSearchListener;
    private AirportsDataLoader airportsDataLoader;
    private OnSearchPlacesListener placesSearchListener;
    private BuyProcessListener buyProcessListener;
    /**
     * Cleared when a new search starts and set by onSuccess. A magic-fare callback replaces it
     * only when that callback reports a change.
     */
    private SearchData searchData;
    private SearchParams searchParams;
    /**
     * Defaults to 0 until a search starts; the short overloads pass 30.
     */
    private int searchDurationSec;

    private CyvatixSDK() {

    }

    /**
     * The unsynchronized first check skips locking once the instance exists. The second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static CyvatixSDK getInstance() {
        if (instance == null) {
            synchronized (CyvatixSDK.class) {
                if (instance == null) {
                    instance = new CyvatixSDK();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context, IdentificationData identificationData) {
        this.context = context;
        // Delegates with default registration params built from the same context.
        init(context, identificationData, new AppRegistrationParams(context));
    }

    @Override
    public void init(Context context, IdentificationData identificationData,
                     AppRegistrationParams appRegistrationParams) {
        // The context is replaced on every call, even after setup, so buildBuyParams uses the most
        // recently passed context.
        this.context = context;
        // Later calls with different identification data are ignored apart from the context. Their
        // data is neither validated nor saved.
        if (!initialized) {
            CoreCyvatixUtils.initDeviceType(context);
            // Validation runs before anything is saved or registered.
            new IdentificationDataValidator().validate(identificationData);
            new UserIdentificationPrefs(context)
                    .saveIdentificationData(identificationData);
            new AppRegistrator(context, appRegistrationParams).registerAppIfNeeded();
            initialized = true;
        }
    }

    @Override
    public void startTicketsSearch(SearchParams params, Interceptor interceptor, SearchListener searchListener) {
        // Uses a 30-second search duration.
        startTicketsSearch(params, interceptor, 30, searchListener);
    }

    @Override
    public void startTicketsSearch(SearchParams params, SearchListener searchListener) {
        // Uses no interceptor and a 30-second duration.
        startTicketsSearch(params, null, 30, searchListener);
    }

    @Override
    public void startTicketsSearch(SearchParams params,
                                   Interceptor interceptor, int searchDurationSec, final SearchListener searchListener) {
        this.searchDurationSec = searchDurationSec;

        // Clears old results first, so getSearchData returns null until the new search succeeds.
        searchData = null;
        searchParams = params;
        // Cancels before the listener field is replaced, so any cancel callback delivered during
        // this call still reaches the previous listener.
        cancelTicketsSearch();
        ticketsSearchListener = searchListener;
        // The task is created lazily and reused for later searches; only the loaders below are
        // rebuilt per call.
        if (searchProposalsTask == null) {
            searchProposalsTask = new SearchProposalsTask();
        }
        // Set before starting so a caller polling right after this method sees SEARCHING.
        ticketsSearchStatus = CyvatixSearchStatus.SEARCHING;
        searchProposalsTask.startTicketsSearch(params, interceptor, searchDurationSec, new CyvatixInnerSearchListener() {
            @Override
            public void onSuccess(SearchData searchData) {
                // The qualified name is needed because the callback parameter shadows the field.
                CyvatixSDK.this.searchData = searchData;
                // Results are displayable here, but the status becomes FINISHED only after the
                // magic-fare callback.
                ticketsSearchStatus = CyvatixSearchStatus.READY_TO_DISPLAY;
                ticketsSearchListener.onSuccess(searchData);
            }

            @Override
            public void onProgressUpdate(int progress) {
                ticketsSearchListener.onProgressUpdate(progress);
            }

            @Override
            public void onCanceled() {
                ticketsSearchStatus = CyvatixSearchStatus.CANCELED;
                ticketsSearchListener.onCanceled();
            }

            @Override
            public void onMagicFareLoaded(SearchData searchData, boolean changed) {
                // When changed is false, the data stored by onSuccess is kept and the callback
                // still fires with the new object.
                if (changed) {
                    CyvatixSDK.this.searchData = searchData;
                }
                SearchCallbackUtils.onMagicFareLoaded(ticketsSearchListener, searchData, changed);
                // Set after forwarding, so a listener that polls status inside this callback still
                // sees READY_TO_DISPLAY.
                ticketsSearchStatus = CyvatixSearchStatus.FINISHED;
            }

            @Override
            public void onTicketCountChanged(int offers, int directFlights,
                                             Map<String, Double> filters, boolean previousOffersInvalid) {
                // Forwarded without touching the status, which stays SEARCHING.
                SearchCallbackUtils.onTicketCountChanged(ticketsSearchListener, offers, directFlights, filters,
                        previousOffersInvalid);
            }

            @Override
            public void onError(int error, int errorCode, String message) {
                ticketsSearchStatus = CyvatixSearchStatus.ERROR;
                ticketsSearchListener.onError(error, errorCode, message);
            }
        });
    }

    @Override
    public void cancelTicketsSearch() {
        // Does nothing if no search was ever started. The status changes only when the task's
        // onCanceled callback arrives, not here.
        if (searchProposalsTask != null) {
            searchProposalsTask.cancelCurrentSearch();
        }
    }

    @Override
    public CyvatixSearchStatus getSearchingTicketsStatus() {
        return ticketsSearchStatus;
    }

    @Override
    public Integer getTicketsSearchDurationSec() {
        // The int is autoboxed; it reads 0 before the first search.
        return searchDurationSec;
    }

    @Override
    public SearchData getSearchData() {
        return searchData;
    }

    @Override
    public SearchParams getSearchParamsOfLastSearch() {
        return searchParams;
    }

    @Override
    public void startPlacesSearch(SearchByNameParams params, OnSearchPlacesListener searchListener) {
        // The previous listener is told about the cancel directly before the new one takes its
        // place.
        cancelPlacesSearch();
        placesSearchListener = searchListener;
        // A new loader is built for each search, unlike the reused ticket search task.
        airportsDataLoader = new AirportsDataLoader(params, new OnSearchPlacesListener() {
            @Override
            public void onSuccess(List<PlaceData> places) {
                // Every terminal outcome cancels the loader first and then forwards to the current
                // listener.
                onPlacesSearchFinished();
                placesSearchListener.onSuccess(places);
            }

            @Override
            public void onCanceled() {
                onPlacesSearchFinished();
                placesSearchListener.onCanceled();
            }

            @Override
            public void onError(int error, int errorCode, String message) {
                onPlacesSearchFinished();
                placesSearchListener.onError(error, errorCode, message);
            }
        });
        airportsDataLoader.load();
    }

    @Override
    public void cancelPlacesSearch() {
        if (placesSearchListener != null) {
            // The listener is notified immediately here and then dropped, before the loader itself
            // is cancelled.
            placesSearchListener.onCanceled();
            placesSearchListener = null;
        }
        cancelPlacesLoader();
    }

    /**
     * Cancels the loader only; the current places listener is left in place.
     */
    private void onPlacesSearchFinished() {
        cancelPlacesLoader();
    }

    private void cancelPlacesLoader() {
        if (airportsDataLoader != null) {
            airportsDataLoader.cancel();
        }
    }

    @Override
    public void startBuyProcess(Proposal proposal, String gateKey, BuyProcessListener listener) {
        // Relies on the last ticket search: its params are passed along and its searchData
        // supplies the search id.
        startBuyProcess(buildBuyParams(proposal, gateKey), searchParams, gateKey, listener);
    }

    @Override
    public void startBuyProcess(BuyParams params, SearchParams searchParams,
                                String gateKey, BuyProcessListener listener) {
        // Stored in a field because the wrapper forwards to whatever listener is current when the
        // result arrives.
        buyProcessListener = listener;
        buyDataLoader = new BuyDataLoader(params, searchParams, new BuyProcessListener() {
            @Override
            public void onSuccess(BuyData buyData, String responseString) {
                buyProcessStatus = CyvatixSearchStatus.FINISHED;
                buyProcessListener.onSuccess(buyData, responseString);
            }

            @Override
            public void onError(int error) {
                buyProcessStatus = CyvatixSearchStatus.ERROR;
                buyProcessListener.onError(error);
            }

            @Override
            public void onCanceled() {
                buyProcessStatus = CyvatixSearchStatus.CANCELED;
                buyProcessListener.onCanceled();
            }
        }, gateKey);
        // Set before load, so a result delivered synchronously inside load still leaves its own
        // status as the final one.
        buyProcessStatus = CyvatixSearchStatus.SEARCHING;
        buyDataLoader.load();
    }

    private BuyParams buildBuyParams(Proposal proposal, String gateKey) {
        BuyParams buyParams = new BuyParams();
        buyParams.setContext(context);
        // gateKey must be a key in the proposal's terms, and that entry must have a URL.
        buyParams.setOrderUrl(proposal.getTerms().get(gateKey).getUrl().toString());
        // Requires a completed ticket search; searchData is null before one, or after a new search
        // starts.
        buyParams.setSearchId(searchData.getSearchId());
        return buyParams;
    }

    @Override
    public void cancelBuyProcess() {
        if (buyDataLoader != null) {
            // As with ticket search, the status is updated by the loader's onCanceled callback,
            // not here.
            buyDataLoader.cancel();
        }
    }

    @Override
    public CyvatixSearchStatus getBuyProcessStatus() {
        return buyProcessStatus;
    }

    @Override
    public void setOnBuyProcessListener(BuyProcessListener listener) {
        buyProcessListener = listener;
    }

    @Override
    public void setOnBuyProcessListener(BuyProcessListener listener,
                                        boolean resendContacts) {
        buyProcessListener = listener;
        // Example: before any buy, the status is FINISHED but the loader is null, so nothing is
        // resent. A resend happens only with an existing loader whose last run finished
        // successfully.
        if (resendContacts && buyDataLoader != null
                && buyProcessStatus.equals(CyvatixSearchStatus.FINISHED)) {
            buyDataLoader.resendBuyUrl();
        }
    }

    @Override
    public void setOnTicketsSearchListener(SearchListener listener) {
        this.ticketsSearchListener = listener;
    }

    @Override
    public SearchListener getTicketsSearchListener() {
        return ticketsSearchListener;
    }

    @Override
    public void setOnSearchPlacesListener(OnSearchPlacesListener listener) {
        placesSearchListener = listener;
    }

    /**
     * Get the list of nearest airports for the current locale
     */
    public void getNearestPlaces(final OnNearestPlacesListener listener) {
        getNearestPlaces(LocaleUtil.getLocale(), listener);
    }

    /**
     * Get the list of nearest airports
     *
     * @param locale   of the user.
     */
    public void getNearestPlaces(String locale, final OnNearestPlacesListener listener) {
        // The loader is not kept in a field, so this class offers no way to cancel it.
        new NearestPlacesDataLoader(locale, listener).load();
    }
}
