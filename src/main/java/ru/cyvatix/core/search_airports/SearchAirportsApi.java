/*
 * Builds the Retrofit service for place search, using an OkHttp client with an extra request
 * header and Gson for JSON bodies. The base URL is read from CoreDefined at the moment getService
 * runs, so changes to testingServer or to the application name affect the next service built.
 */
package ru.cyvatix.core.search_airports;

import com.squareup.okhttp.OkHttpClient;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

import ru.cyvatix.core.HeadersInterceptor;
import ru.cyvatix.core.utils.CoreDefined;

public class SearchAirportsApi {

    public static final String SEARCH_AIRPORTS_AS_BASE_URL = "http://places.airfare.example/";
    public static final String SEARCH_AIRPORTS_JR_BASE_URL = "http://www.fares.example/";

    public static SearchAirportsService getService() {
        // A new client and Retrofit instance are made on every call and nothing is cached, so each
        // loader gets its own client.
        OkHttpClient okHttpClient = new OkHttpClient();
        HeadersInterceptor headersInterceptor = new HeadersInterceptor();
        headersInterceptor.addHeader("Content-Encoding", "gson");
        okHttpClient.networkInterceptors().add(headersInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(SearchAirportsService.class);
    }

    private static String getBaseUrl() {
        // A testing server overrides both flavours and gets "/places/" appended; otherwise Cyvatix
        // builds use the first host and all others the second.
        if (CoreDefined.testingServer != null) {
            return CoreDefined.testingServer + "/places/";
        }
        if (CoreDefined.isCyvatix()) {
            return SEARCH_AIRPORTS_AS_BASE_URL;
        } else {
            return SEARCH_AIRPORTS_JR_BASE_URL;
        }
    }

}
