/*
 * Builds one Retrofit instance on first use, with a Gson converter for JSON bodies, and caches it.
 */
package com.draronor.cricketphotosuit.vq1.Ads.rest;

import com.draronor.cricketphotosuit.vq1.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app, on the ad server {@link BuildConfig#SERVER_URL}. ApiInterface's
 * relative paths resolve against it, so the URL must end in "/".
 */
public class ApiClient {
    private static Retrofit retrofit;

    /**
     * synchronized makes callers that arrive together on first use share one built instance; later
     * calls return the cached one.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
