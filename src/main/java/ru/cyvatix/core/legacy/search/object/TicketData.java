/*
 * Keeps a ticket's per-gate prices and hands out a copy that leaves out the gates whose price is
 * null.
 */
package ru.cyvatix.core.legacy.search.object;

import java.util.HashMap;
import java.util.Map;

/**
 * A ticket of a legacy search: its price at each gate that sells it, in the gate's own currency.
 */
public class TicketData {

    private Map<String, Double> nativePrices;

    /**
     * @return gate id -> price in the gate's currency, leaving out gates that gave no price
     */
    public Map<String, Double> getFiltredNativePrices() {
        // A fresh map on every call, so callers may change it without touching nativePrices, and a
        // null nativePrices gives an empty map. Example: {a=100.0, b=null} gives {a=100.0}.
        Map<String, Double> prices = new HashMap<>();
        if (nativePrices != null) {
            for (Map.Entry<String, Double> price : nativePrices.entrySet()) {
                if (price.getValue() != null) {
                    prices.put(price.getKey(), price.getValue());
                }
            }
        }
        return prices;
    }
}
