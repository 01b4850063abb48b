/*
 * One gate's terms for an offer as read from JSON. Price is a whole number, so a missing price
 * reads as 0, while a missing url stays null.
 */
package ru.cyvatix.core.search.object;

/**
 * A gate's terms for an offer: price, its currency and the order URL id used to buy it.
 */
public class Terms {

    private int price;
    private String currency;
    private Long url;

    public int getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getUrl() {
        return url;
    }
}
