/*
 * Carries the reply's HTTP code and search id; the message is just "HTTP " followed by that code.
 */
package ru.cyvatix.core.http.exception;

/**
 * The server says the request's signature is wrong.
 */
public class WrongSignatureException extends Exception {

    private final Integer responseCode;
    private final String searchId;

    public WrongSignatureException(Integer responseCode, String searchId) {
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
