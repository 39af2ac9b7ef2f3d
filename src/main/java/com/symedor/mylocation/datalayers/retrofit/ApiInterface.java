/*
 * Declares the Retrofit endpoints the app calls. Each method returns an unexecuted Call whose JSON
 * response is converted into the named model. Which host a call reaches depends on which
 * RetrofitProvider factory built the proxy.
 */
package com.symedor.mylocation.datalayers.retrofit;

import com.symedor.mylocation.datalayers.model.AdDataResponse;
import com.symedor.mylocation.datalayers.model.Consent;
import com.symedor.mylocation.datalayers.model.ConsentResponse;
import com.symedor.mylocation.detailresponse.Detail;
import com.symedor.mylocation.placeApi.ApiResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {
    @GET("api/place/details/json")
    Call<Detail> getPlaceDetail(@QueryMap HashMap<String, Object> queryParams);


    @GET("google-api/register")
    Call<ApiResponse> registration();

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL. The getAds path below behaves the same way.
     */
    @GET("/consent/privacy-policy")
    Call<Consent> getConsent(@QueryMap HashMap<String, Object> queryParams);

    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);

    /**
     * The converter serializes the map as the JSON request body.
     */
    @POST("consent/policy-button")
    Call<ConsentResponse> postSelection(@Body HashMap<String, Object> body);


}
