/*
 * Retrofit interface for the price endpoint: getPriceMatrix sends a GET to prices/month-matrix,
 * relative to the Retrofit base URL, with each argument as a query parameter, and emits the parsed
 * reply through an Observable.
 */
package com.fenvarel.pobedaaviasales.network;

import com.fenvarel.pobedaaviasales.models.PriceModel;
import com.fenvarel.pobedaaviasales.models.ResponseWithDataList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ServerApi {

    /**
     * A null String argument drops that parameter from the URL, while the primitive boolean is
     * always sent.
     */
    @GET("prices/month-matrix")
    Observable<ResponseWithDataList<PriceModel>> getPriceMatrix(@Query("currency") String currency,
                                                                @Query("month") String depMonth,
                                                                @Query("origin") String origin,
                                                                @Query("destination") String dest,
                                                                @Query("show_to_affiliates") boolean showToAffiliates,
                                                                @Query("token") String token);
}
