/*
 * Carries the status and any search id the reply named; a status of 503 gives the message "HTTP
 * 503".
 */
package ru.cyvatix.core.http.exception;

/**
 * The server failed (an HTTP 5xx reply).
 */
public class ServerException extends Exception {

    private final Integer responseCode;
    private final String searchId;

    public ServerException(Integer responseCode, String searchId) {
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
