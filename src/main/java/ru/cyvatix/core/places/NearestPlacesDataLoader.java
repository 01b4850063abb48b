/*
 * Fills in BaseAsyncLoader's hooks for the nearest-places request. createCall builds the service
 * call with the stored locale, isDataValid accepts any non-null list, and both outcomes are passed
 * straight on to the listener given at construction.
 */
package ru.cyvatix.core.places;

import java.util.List;

import retrofit.Call;

import ru.cyvatix.core.http.api.BaseAsyncLoader;
import ru.cyvatix.core.search_airports.SearchAirportsApi;
import ru.cyvatix.core.search_airports.object.PlaceData;

/**
 * Asks the places server for the airports nearest to the caller, named in the given locale.
 */
public class NearestPlacesDataLoader extends BaseAsyncLoader<List<PlaceData>> {

    private final String locale;
    private final OnNearestPlacesListener listener;

    /**
     * The listener is called without a null check, so it must not be null.
     */
    public NearestPlacesDataLoader(String locale, OnNearestPlacesListener listener) {
        this.locale = locale;
        this.listener = listener;
    }

    @Override
    protected void onSuccess(List<PlaceData> data) {
        listener.onSuccess(data);
    }

    @Override
    protected void onError(int responseCode, int method) {
        listener.onError(responseCode, method);
    }

    @Override
    protected Call<List<PlaceData>> createCall() {
        return SearchAirportsApi.getService().getNearestPlaces(locale);
    }

    @Override
    protected boolean isDataValid(List<PlaceData> result) {
        // An empty list counts as valid; only a null result is refused.
        return result != null;
    }
}
