package ru.cyvatix.core.buy.object;

/**
 * The gate's booking page: its URL and the HTTP method to open it with.
 */
public class BuyData {

    private String url;
    private String method;

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }
}
