/*
 * Handles the Retrofit reply for the app hub's store ad list. A body is parsed with Gson into the
 * shared AppsHubActivity.storeAdsData, tabs are built from it, and the raw JSON is saved to a
 * file. A network failure, a missing body or any exception falls back to
 * AppsHubActivity.loadStoreAdsFromFile instead.
 */
package com.draronor.cricketphotosuit.vq1.Ads.activity;

import com.google.gson.Gson;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.StoreAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.FileUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StoreAdsCallback implements Callback<ResponseBody> {
    final AppsHubActivity activity;

    StoreAdsCallback(AppsHubActivity appsHubActivity) {
        this.activity = appsHubActivity;
    }


    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        activity.loadStoreAdsFromFile();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                // An OkHttp body can be read only once, so the string is kept and used both for
                // parsing and for saving.
                String readStoreAdsData = response.body().string();
                AppsHubActivity.storeAdsData = new Gson().fromJson(readStoreAdsData, StoreAdsData.class);
                if (AppsHubActivity.storeAdsData != null) {
                    activity.setupTabs(activity.viewPager);
                } else {
                    // Gson returns null for an empty JSON body, which lands here.
                    activity.showNoData();
                }
                // The file is written even when parsing gave null, so it always holds the latest
                // server reply.
                FileUtil.saveFileToSdCard(FileUtil.getStoreAdFile(activity.activity), readStoreAdsData);
            } else {
                activity.loadStoreAdsFromFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.loadStoreAdsFromFile();
        }
    }
}
