/*
 * A Retrofit interface for the places server. Each method's path is resolved against the base URL
 * of the Retrofit instance that creates it, and its arguments become query parameters named by
 * SearchByNameParams constants. The returned Call does nothing until the caller runs or enqueues
 * it, and a null argument leaves its query parameter out.
 */
package ru.cyvatix.core.search_airports;

import java.util.List;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

import ru.cyvatix.core.search_airports.object.PlaceData;
import ru.cyvatix.core.search_airports.params.SearchByNameParams;

/**
 * The places server's calls, relative to SearchAirportsApi's base URL.
 */
public interface SearchAirportsService {

    @GET("autocomplete.json")
    Call<List<PlaceData>> getCyvatixAirportsByString(@Query(SearchByNameParams.TERM) String term,
                                                     @Query(SearchByNameParams.LOCALE) String locale);

    /**
     * Unlike the search above, this one takes its text as q and adds a response format.
     */
    @GET("jetradar_autocomplete.json")
    Call<List<PlaceData>> getJetradarAirportsByString(@Query(SearchByNameParams.Q) String q,
                                                      @Query(SearchByNameParams.LOCALE) String locale,
                                                      @Query(SearchByNameParams.RESPONSE_FORMAT) String responseFormat);

    /**
     * The airports nearest to the caller, named in the given locale.
     */
    @GET("nearest_places.json")
    Call<List<PlaceData>> getNearestPlaces(@Query(SearchByNameParams.LOCALE) String locale);
}
