/*
 * A plain holder filled through setters; BuyDataLoader reads the context for the saved marker and
 * URL-encodes searchId and orderUrl into its template.
 */
package ru.cyvatix.core.buy.params;

import android.content.Context;

/**
 * What a buy asks for: the search that found the offer and the gate's order URL id.
 */
public class BuyParams {

    /**
     * Needed only to open the SDK's preferences.
     */
    private Context context;
    private String orderUrl;
    private String searchId;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }
}
