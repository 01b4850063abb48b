/*
 * Receives the nearest places found, or the response code and method of a failed request from
 * NearestPlacesDataLoader.
 */
package ru.cyvatix.core.places;

import java.util.List;

import ru.cyvatix.core.search_airports.object.PlaceData;

/**
 * Hears the nearest places request. Every callback runs on the main thread.
 */
public interface OnNearestPlacesListener {

    void onSuccess(List<PlaceData> places);

    /**
     * Same values as BaseAsyncLoader.onError.
     */
    void onError(int responseCode, int method);
}
