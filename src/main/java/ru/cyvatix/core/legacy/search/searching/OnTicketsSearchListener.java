/*
 * Receives the outcome of a legacy tickets search: the result, a progress count, a cancel, or an
 * error with an HTTP code and the search id.
 */
package ru.cyvatix.core.legacy.search.searching;

import ru.cyvatix.core.legacy.search.object.OldSearchData;

/**
 * Callbacks of a legacy tickets search, called on the handler's thread.
 */
@Deprecated
public interface OnTicketsSearchListener {

    void onSuccess(OldSearchData searchData);

    void onProgressUpdate(int progress);

    void onCanceled();

    void onError(int errorCode, int httpResponseCode, String searchId);
}
