/*
 * One leg of a search, serialized with origin, destination and date as its JSON keys.
 */
package ru.cyvatix.core.search.params;

/**
 * One leg of a search: origin and destination codes and the date, "yyyy-MM-dd".
 */
public class Segment {

    private String origin;
    private String destination;
    /**
     * Public, unlike the other fields, and the tests read it directly to check the searched dates.
     */
    public String date;

    public Segment(String origin, String destination, String date) {
        this.origin = origin;
        this.destination = destination;
        this.date = date;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }
}
