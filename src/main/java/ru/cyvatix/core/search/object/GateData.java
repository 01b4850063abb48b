/*
 * Holds a gate's id, which keys a ticket's native prices, and the currency code of those prices;
 * neither has a setter here.
 */
package ru.cyvatix.core.search.object;

/**
 * A gate (ticket seller) of a search result and the currency its prices are in.
 */
public class GateData {

    private String id;
    private String currencyCode;

    public String getId() {
        return id;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
