/*
 * A plain mutable holder for one airport's name, city and country; OldSearchData keys these by
 * airport code, and each field stays null until its setter is called.
 */
package ru.cyvatix.core.search.object;

/**
 * An airport of a search result: its name and the city and country it is in.
 */
public class AirportData {

    private String city;
    private String country;
    private String name;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
