/*
 * Looks up airports and cities whose names match the search text, and forwards the outcome to the
 * listener given at construction. createCall picks one of two service queries by the application
 * flavour reported by CoreDefined, so that flavour must be known before a call is built.
 */
package ru.cyvatix.core.search_airports;

import java.util.List;

import retrofit.Call;

import ru.cyvatix.core.http.api.BaseAsyncLoader;
import ru.cyvatix.core.search_airports.interfaces.OnSearchPlacesListener;
import ru.cyvatix.core.search_airports.object.PlaceData;
import ru.cyvatix.core.search_airports.params.SearchByNameParams;
import ru.cyvatix.core.utils.CoreDefined;

public class AirportsDataLoader extends BaseAsyncLoader<List<PlaceData>>{

    private final SearchByNameParams searchParams;
    private final OnSearchPlacesListener listener;

    public AirportsDataLoader(SearchByNameParams searchParams, OnSearchPlacesListener listener) {
        this.searchParams = searchParams;
        this.listener = listener;
    }

    @Override
    protected void onSuccess(List<PlaceData> data) {
        listener.onSuccess(data);
    }

    @Override
    protected void onError(int responseCode, int method) {
        // No message text is ever passed on; the listener gets only the response code and the
        // method.
        listener.onError(responseCode, method, "");
    }

    @Override
    protected Call<List<PlaceData>> createCall() {
        // Cyvatix builds send only the name and locale; every other flavour, including SDK builds,
        // uses the Jetradar query with the compatible response format added.
        if (CoreDefined.isCyvatix()) {
            return SearchAirportsApi.getService().getCyvatixAirportsByString(searchParams.getName(), searchParams.getLocale());
        }
        return SearchAirportsApi.getService().getJetradarAirportsByString(searchParams.getName(), searchParams.getLocale(),
                SearchByNameParams.RESPONSE_FORMAT_COMPATIBLE);
    }

    @Override
    protected boolean isDataValid(List<PlaceData> result) {
        // An empty list still counts as valid; only a null body is rejected.
        return result != null;
    }

}
