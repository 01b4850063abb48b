/*
 * Holds one place returned by the name search. Gson fills it by matching field names to JSON keys,
 * it travels between Android components as a Parcelable, and it round-trips through a JSON string
 * with serialize and create. The city and country getters fall back to splitting the display name
 * when their own fields are absent.
 */
package ru.cyvatix.core.search_airports.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PlaceData implements Parcelable {

    /**
     * Gson maps these fields by their exact names, so renaming a field, including the underscored
     * ones, stops it from being filled from JSON.
     */
    private String iata;
    private String name;
    private List<String> coordinates;
    private String airport_name;
    private List<String> index_strings;

    private String country_name;
    private String city_name;

    /**
     * The inverse of serialize, using the default Gson mapping; null input gives null.
     */
    public static PlaceData create(String data) {
        return new Gson().fromJson(data, PlaceData.class);
    }

    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<String> coordinates) {
        this.coordinates = coordinates;
    }

    public String getAirportName() {
        return airport_name;
    }

    public void setAirportName(String airport_name) {
        this.airport_name = airport_name;
    }

    public List<String> getIndexStrings() {
        return index_strings;
    }

    public void setIndexStrings(List<String> index_strings) {
        this.index_strings = index_strings;
    }

    public String getCityName() {
        // Without a city field, the text before the first comma is used: "Moscow, Russia" gives
        // "Moscow", and a name with no comma is returned whole.
        return (city_name == null && name != null) ? name.split(",")[0] : city_name;
    }

    public String getCountry() {
        // The fallback needs a comma and takes only the second segment, trimmed: "Moscow, Russia"
        // gives "Russia", "A, B, C" gives "B", and "Moscow" returns the null country field.
        return (country_name == null && name != null && name.contains(",")) ? name.split(",")[1].trim() : country_name;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; a field added to one
     * method must go in the same position in the other.
     */
    public PlaceData(Parcel in) {
        iata = in.readString();
        name = in.readString();
        // readStringList fills an existing list, so coordinates comes back as a list even when it
        // was written as null, whereas createStringArrayList below keeps a null index list null.
        coordinates = new ArrayList<>();
        in.readStringList(coordinates);
        airport_name = in.readString();
        index_strings = in.createStringArrayList();
        country_name = in.readString();
        city_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iata);
        dest.writeString(name);
        dest.writeStringList(coordinates);
        dest.writeString(airport_name);
        dest.writeStringList(index_strings);
        dest.writeString(country_name);
        dest.writeString(city_name);
    }

    public static final Creator<PlaceData> CREATOR = new Parcelable.Creator<PlaceData>() {
        @Override
        public PlaceData createFromParcel(Parcel in) {
            return new PlaceData(in);
        }

        @Override
        public PlaceData[] newArray(int size) {
            return new PlaceData[size];
        }
    };

    public String serialize() {
        return new Gson().toJson(this);
    }

    /**
     * The no-argument constructor lets the object be built empty, with fields set afterwards.
     */
    public PlaceData() {
    }

}
