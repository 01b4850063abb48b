/*
 * Filled by Gson from the buy reply; BuyDataLoader counts the reply a success only when url is
 * set.
 */
package ru.cyvatix.core.buy.object;

/**
 * The gate's booking page: its URL.
 */
public class BuyData {

    private String url;

    public String getUrl() {
        return url;
    }
}
