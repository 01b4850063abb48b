/*
 * Carries a legacy search result: tickets priced per gate, the gates with their currency codes,
 * and rates per currency. A price is converted by looking up its gate's currencyCode in
 * currencyRates. The getters hand out the stored list and maps themselves, each null until filled,
 * and only the finish time has a setter.
 */
package ru.cyvatix.core.legacy.search.object;

import java.util.List;
import java.util.Map;

import ru.cyvatix.core.search.object.AirportData;
import ru.cyvatix.core.search.object.GateData;

/**
 * The result of a legacy search: tickets, the gates selling them, the airports by code and the
 * rates that turn each currency into roubles.
 */
public class OldSearchData {

    private List<TicketData> tickets;
    private List<GateData> gates;
    private Map<String, AirportData> airports;
    private Map<String, Double> currencyRates;
    private long lastSearchFinishTime;

    public List<TicketData> getTickets() {
        return tickets;
    }

    public List<GateData> getGates() {
        return gates;
    }

    public Map<String, AirportData> getAirports() {
        return airports;
    }

    public Map<String, Double> getCurrencyRates() {
        return currencyRates;
    }

    public void setLastSearchFinishTime(long lastSearchFinishTime) {
        this.lastSearchFinishTime = lastSearchFinishTime;
    }
}
