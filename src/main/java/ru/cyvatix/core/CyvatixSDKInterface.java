/*
 * Only declarations: each long-running operation pairs a start with a cancel and a status or
 * listener getter, and its results reach the listener passed in or one set later. The overloads
 * differ only in which optional pieces they take, such as an OkHttp Interceptor, a search duration
 * in seconds, or app registration params.
 */
package ru.cyvatix.core;

import android.content.Context;

import com.squareup.okhttp.Interceptor;

import ru.cyvatix.core.app_registration.params.AppRegistrationParams;
import ru.cyvatix.core.buy.params.BuyParams;
import ru.cyvatix.core.buy.query.BuyProcessListener;
import ru.cyvatix.core.identification.IdentificationData;
import ru.cyvatix.core.search.CyvatixSearchStatus;
import ru.cyvatix.core.search.object.Proposal;
import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.params.SearchParams;
import ru.cyvatix.core.search.searching.SearchListener;
import ru.cyvatix.core.search_airports.interfaces.OnSearchPlacesListener;
import ru.cyvatix.core.search_airports.params.SearchByNameParams;

/**
 * What the SDK offers an app: init, the tickets search, the places search and the buy process.
 */
public interface CyvatixSDKInterface {

    void init(Context context, IdentificationData identificationData);

    /**
     * Also takes AppRegistrationParams, the data an install registration sends to the server.
     */
    void init(Context context, IdentificationData identificationData,
              AppRegistrationParams appRegistrationParams);

    void startTicketsSearch(SearchParams params, Interceptor interceptor, SearchListener searchListener);

    void startTicketsSearch(SearchParams params, SearchListener searchListener);

    void startTicketsSearch(SearchParams params, Interceptor interceptor, int searchDurationSec,
                            SearchListener searchListener);

    void cancelTicketsSearch();

    CyvatixSearchStatus getSearchingTicketsStatus();

    Integer getTicketsSearchDurationSec();

    SearchData getSearchData();

    SearchParams getSearchParamsOfLastSearch();

    void startPlacesSearch(SearchByNameParams params, OnSearchPlacesListener searchListener);

    void cancelPlacesSearch();

    /**
     * A buy starts either from a found Proposal or from BuyParams together with the SearchParams
     * of their search; gateKey names the gate in both forms.
     */
    void startBuyProcess(Proposal proposal, String gateKey, BuyProcessListener listener);

    void startBuyProcess(BuyParams params, SearchParams searchParams, String gateKey,
                         BuyProcessListener listener);

    void cancelBuyProcess();

    CyvatixSearchStatus getBuyProcessStatus();

    void setOnBuyProcessListener(BuyProcessListener listener);

    void setOnBuyProcessListener(BuyProcessListener listener, boolean resendContacts);

    /**
     * The setters swap the listener that hears an operation; getTicketsSearchListener returns the
     * one currently set.
     */
    void setOnTicketsSearchListener(SearchListener listener);

    SearchListener getTicketsSearchListener();

    void setOnSearchPlacesListener(OnSearchPlacesListener listener);
}
