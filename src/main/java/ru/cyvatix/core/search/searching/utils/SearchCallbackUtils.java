/*
 * Static helpers that call the two extra SearchListener callbacks with the same arguments and add
 * nothing of their own; a null listener throws NullPointerException.
 */
package ru.cyvatix.core.search.searching.utils;

import java.util.Map;

import ru.cyvatix.core.search.object.SearchData;
import ru.cyvatix.core.search.searching.SearchListener;

/**
 * Passes the tickets search's extra callbacks on to the app's listener.
 */
public class SearchCallbackUtils {

    public static void onMagicFareLoaded(SearchListener listener, SearchData searchData, boolean changed) {
        listener.onMagicFareLoaded(searchData, changed);
    }

    /**
     * The filters map goes through as the same object, so changes the listener makes to it are
     * seen by the caller.
     */
    public static void onTicketCountChanged(SearchListener listener, int offers, int directFlights,
                                            Map<String, Double> filters, boolean previousOffersInvalid) {
        listener.onTicketCountChanged(offers, directFlights, filters, previousOffersInvalid);
    }
}
