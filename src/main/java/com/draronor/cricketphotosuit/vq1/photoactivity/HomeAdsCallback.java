/*
 * Handles the server reply for home ads data: on a usable JSON body it parses it into the shared
 * UpdateUtils.homeAdsData, applies its full-screen ad list on the splash activity and caches the
 * raw JSON on storage. A failed call, null body, empty parse or exception falls back to
 * SplashActivity.loadHomeAdsFromFile.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import com.google.gson.Gson;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.FileUtil;
import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HomeAdsCallback implements Callback<ResponseBody> {
    final SplashActivity activity;

    HomeAdsCallback(SplashActivity activity) {
        this.activity = activity;
    }

    public void onFailure(Call<ResponseBody> call, Throwable th) {
        try {
            th.printStackTrace();
        } catch (Exception ignored) {
        }

        // A network failure falls back to the last cached JSON.
        this.activity.loadHomeAdsFromFile();
    }

    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // An error status has a null body, and the cached file is loaded instead.
            if (response.body() != null) {
                String jsonString = response.body().string();
                // The shared field is overwritten before the null check, so an empty body leaves
                // homeAdsData null until the cache load sets it again.
                UpdateUtils.homeAdsData = (new Gson()).fromJson(jsonString, HomeAdsData.class);
                if (UpdateUtils.homeAdsData != null) {
                    this.activity.applyFullAdData();
                    // The file is written only after a successful parse, so the cache keeps the
                    // last valid response.
                    FileUtil.saveFileToSdCard(FileUtil.getHomeAdFile(this.activity), jsonString);
                } else {
                    this.activity.loadHomeAdsFromFile();
                }
            } else {
                this.activity.loadHomeAdsFromFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.loadHomeAdsFromFile();
        }

    }
}
