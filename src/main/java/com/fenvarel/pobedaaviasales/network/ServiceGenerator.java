/*
 * Builds a new Retrofit instance on every getServerApi call, so a change to baseUrl reaches only
 * APIs created after that change.
 */
package com.fenvarel.pobedaaviasales.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds the price server's API: Jackson reads the JSON replies and calls come back as RxJava 2
 * Observables.
 */
public class ServiceGenerator {

    /**
     * Base URL the API paths resolve against; it must end with "/". Runs and tests point it at
     * the stub server.
     */
    public static String baseUrl = "http://api.airfare.example/v2/";

    /**
     * Each call builds a fresh ServerApi proxy whose methods send requests resolved against the
     * baseUrl read at this moment.
     */
    public static ServerApi getServerApi() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ServerApi.class);
    }
}
