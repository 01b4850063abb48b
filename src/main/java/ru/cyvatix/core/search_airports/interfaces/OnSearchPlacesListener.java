/*
 * Receives the result of a places search by name: its matches, a cancel, or an error with its code
 * and message.
 */
package ru.cyvatix.core.search_airports.interfaces;

import java.util.List;

import ru.cyvatix.core.search_airports.object.PlaceData;

/**
 * Hears a places search by name. Every callback runs on the main thread.
 */
public interface OnSearchPlacesListener {

    void onSuccess(List<PlaceData> places);

    void onCanceled();

    void onError(int error, int errorCode, String message);
}
