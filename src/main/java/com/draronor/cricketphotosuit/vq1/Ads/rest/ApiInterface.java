/*
 * Retrofit endpoint declarations for the ad and version services. Each one returns a raw
 * ResponseBody, and callers parse the JSON themselves, as VersionCheckCallback does with Gson.
 */
package com.draronor.cricketphotosuit.vq1.Ads.rest;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET
    Call<ResponseBody> getVersionDataFromServer(@Url String url);

    @GET("appServices/getAppsHub.php")
    Call<ResponseBody> getStoreAdsData();

    /**
     * Sends pkgname as a form-encoded field in the POST body.
     */
    @FormUrlEncoded
    @POST("appServices/getQuckcodeAds.php")
    Call<ResponseBody> getHomeAdsData(@Field("pkgname") String pkgname);

    @POST
    Call<ResponseBody> getUrlData(@Url String url, @Body JsonObject body);

}
