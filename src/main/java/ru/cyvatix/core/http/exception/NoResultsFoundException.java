/*
 * Carries the HTTP code and the search id of a reply whose tickets list came back empty; a code of
 * 200 gives the message "HTTP 200".
 */
package ru.cyvatix.core.http.exception;

/**
 * The search ended without tickets.
 */
public class NoResultsFoundException extends Exception {

    private final Integer responseCode;
    private final String searchId;

    public NoResultsFoundException(Integer responseCode, String searchId) {
        super("HTTP " + responseCode);
        this.responseCode = responseCode;
        this.searchId = searchId;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getSearchId() {
        return searchId;
    }
}
