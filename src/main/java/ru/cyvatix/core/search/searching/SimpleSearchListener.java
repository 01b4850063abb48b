/*
 * Implements every SearchListener callback as doing nothing. Since the class is abstract, a
 * subclass, usually anonymous, overrides only what it needs and silently ignores the rest,
 * including onMagicFareLoaded, which the search task calls after each onSuccess.
 */
package ru.cyvatix.core.search.searching;

import java.util.Map;

import ru.cyvatix.core.search.object.SearchData;

/**
 * A listener that ignores every callback; override the ones you need.
 */
public abstract class SimpleSearchListener implements SearchListener {

    @Override
    public void onSuccess(SearchData searchData) {
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public void onError(int error, int errorCode, String message) {
    }

    @Override
    public void onMagicFareLoaded(SearchData searchData, boolean changed) {
    }

    @Override
    public void onTicketCountChanged(int offers, int directFlights, Map<String, Double> filters,
                                     boolean previousOffersInvalid) {
    }
}
