/*
 * Retrofit callback that parses a version-check response as JSON. When the first listed version
 * code is above 5, it records that code in AdsConfig.versioncode and sets
 * AdsConfig.isUpdateAvailable. Network failures and any read or parse error leave both fields
 * untouched.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import com.google.gson.Gson;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.VersionData;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VersionCheckCallback
        implements Callback<ResponseBody> {
    final AppController appController;

    VersionCheckCallback(AppController appController) {
        this.appController = appController;
    }

    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
    }

    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() != null) {
                // The body can be read only once, so it is turned into a string a single time and
                // then parsed from that string.
                String data = response.body().string();
                Gson gson = new Gson();

                VersionData versionData = gson.fromJson(data, VersionData.class);
                ArrayList<VersionData.VersionCode> listVersion = versionData.getListVersion();
                // Only the first entry counts: with codes [7, 9] the fields get 7, and with [5],
                // an empty list or a missing version key nothing changes.
                if (!(listVersion == null || listVersion.size() == 0 || listVersion.get(0).getVersionCode() <= 5)) {
                    AdsConfig.versioncode = listVersion.get(0).getVersionCode();
                    AdsConfig.isUpdateAvailable = true;
                }
            }
        } catch (Exception e) {
        }
    }
}
