/*
 * Stand-in for the search template library (ru.cyvatix.template), which no registry serves here:
 * what the simple (one-way or round-trip) search form holds. Dates are "yyyy-MM-dd".
 */
package ru.cyvatix.template;

public class SimpleSearchParams {

    private String origin;
    private String destination;
    private String departDate;
    private String returnDate;
    private boolean returnEnabled;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    /** True for a round trip. */
    public boolean isReturnEnabled() {
        return returnEnabled;
    }

    public void setReturnEnabled(boolean returnEnabled) {
        this.returnEnabled = returnEnabled;
    }
}
