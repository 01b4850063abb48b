/*
 * Carries the reply's HTTP code and search id, either of which may be null, and reports code 38
 * through getExceptionCode for every instance.
 */
package ru.cyvatix.core.http.exception;

/**
 * An error reported by the API that no more specific exception describes.
 */
public class ApiException extends Exception {

    /**
     * The SDK's error code for an API error; the search runnable gives the other failures 35, 36,
     * 37, 39 and 43.
     */
    private static final int API_ERROR = 38;

    private final Integer responseCode;
    private final String searchId;

    public ApiException() {
        this(null, null);
    }

    /**
     * The message names the HTTP code when it is known: 400 gives "API error, HTTP 400", while
     * null gives "API error".
     */
    public ApiException(Integer responseCode, String searchId) {
        super(responseCode == null ? "API error" : "API error, HTTP " + responseCode);
        this.responseCode = responseCode;
        this.searchId = searchId;
    }

    /**
     * @return the HTTP code of the reply, or null when there was none
     */
    public Integer getResponseCode() {
        return responseCode;
    }

    /**
     * Null when the no-argument constructor was used.
     */
    public String getSearchId() {
        return searchId;
    }

    public int getExceptionCode() {
        return API_ERROR;
    }
}
