/*
 * Callbacks of a tickets search. SearchProposalsTask sends progress from 0 up to 99, then 100,
 * onSuccess and onMagicFareLoaded with changed false; otherwise it sends onError or onCanceled
 * instead.
 */
package ru.cyvatix.core.search.searching;

import java.util.Map;

import ru.cyvatix.core.search.object.SearchData;

/**
 * Hears a tickets search. Every callback runs on the main thread.
 */
public interface SearchListener {

    void onSuccess(SearchData searchData);

    void onProgressUpdate(int progress);

    void onCanceled();

    /**
     * From SearchProposalsTask, errorCode is the HTTP status code, or -1 when no response came.
     */
    void onError(int error, int errorCode, String message);

    void onMagicFareLoaded(SearchData searchData, boolean changed);

    void onTicketCountChanged(int offers, int directFlights, Map<String, Double> filters,
                              boolean previousOffersInvalid);
}
