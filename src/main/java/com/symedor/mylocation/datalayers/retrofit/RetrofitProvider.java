/*
 * Builds and caches one Retrofit instance per backend, all sharing one OkHttpClient with 60-second
 * connect and read timeouts and a body-level logging interceptor. Each create method builds its
 * Retrofit lazily on the first call and reuses it afterwards. Once an instance exists, later
 * changes to the system property that supplies its base URL have no effect. Every instance uses
 * the Gson converter.
 */
package com.symedor.mylocation.datalayers.retrofit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    private static HttpLoggingInterceptor loggingInterceptor;

    static {
        // The logger discards each message. The BODY level set below still makes the interceptor
        // read and format headers and bodies, but none of it is printed.
        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {

            }

        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }


    private static Retrofit retrofit;
    private static Retrofit consentRetrofit;
    private static Retrofit retrofitApi;
    private static Retrofit mapRetrofit;
    private static Retrofit adRetrofit;
    private static Retrofit analysisRetrofit;
    /**
     * Shared by every Retrofit built here, so all services use one connection pool and one timeout
     * policy.
     */
    private static OkHttpClient okHttpClient;


    public static <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }

    public static <S> S createStreetPhotoService(Class<S> serviceClass) {
        return getRetrofitForPhotoService().create(serviceClass);
    }

    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }

    /**
     * getRetrofitApi is public, unlike the other getters, so callers can also take the Retrofit
     * itself rather than only a service proxy.
     */
    public static <S> S createApi(Class<S> serviceClass) {
        return getRetrofitApi().create(serviceClass);
    }


    /**
     * Built once, on the first call from any of the Retrofit getters.
     */
    private static OkHttpClient getHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);
            httpClient.addInterceptor(loggingInterceptor);
            okHttpClient = httpClient.build();
        }
        return okHttpClient;
    }

    private static Retrofit getRetrofitForConsent() {
        if (consentRetrofit != null) return consentRetrofit;
        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL comes from the JVM system property when it is set, otherwise from the
        // default. Retrofit requires a base URL ending in a slash, so an override without one
        // makes this call throw.
        builder.baseUrl(System.getProperty("mylocation.consent.url", "http://policyserver.example:8081/"));
        builder.client(getHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        consentRetrofit = builder.build();
        return consentRetrofit;
    }

    private static Retrofit getRetrofit() {
        if (retrofit != null) return retrofit;
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("mylocation.backend.url", "http://backend.example/"));
        builder.client(getHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
        return retrofit;
    }

    private static Retrofit getAdRetrofit() {
        if (adRetrofit != null) return adRetrofit;
        Retrofit.Builder builder = new Retrofit.Builder();
        // Same property and default as getRetrofit, so ad services reach the same host through a
        // separate cached instance.
        builder.baseUrl(System.getProperty("mylocation.backend.url", "http://backend.example/"));
        builder.client(getHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        adRetrofit = builder.build();
        return adRetrofit;
    }

    public static Retrofit getRetrofitApi() {
        if (retrofitApi != null) return retrofitApi;
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("mylocation.api.url", "http://backend.example:8000/"));
        builder.client(getHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofitApi = builder.build();
        return retrofitApi;
    }

    private static Retrofit getRetrofitForPhotoService() {
        if (mapRetrofit != null) return mapRetrofit;
        Retrofit.Builder builder = new Retrofit.Builder();
        // Relative paths such as api/place/details/json resolve under the maps/ segment here. The
        // slash-rooted paths in ApiInterface would drop that segment.
        builder.baseUrl(System.getProperty("mylocation.maps.url", "https://maps.googleapis.com/maps/"));
        builder.client(getHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        mapRetrofit = builder.build();
        return mapRetrofit;
    }

}
