/*
 * Shows a full-screen splash, starts loading the Facebook and AdMob SDKs and, after 4 seconds,
 * sets up an AdMob interstitial whose MainAdListener moves on to MainActivity. In parallel onStart
 * loads home ads data into the shared UpdateUtils state, from the server when connected (through
 * HomeAdsCallback) or from the cached JSON file otherwise. Both the network and file paths end in
 * applyFullAdData, which copies the full-screen ad list into UpdateUtils.fullAdData for other
 * screens to use.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AppController;
import com.draronor.cricketphotosuit.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.cricketphotosuit.vq1.Ads.rest.ApiClient;
import com.draronor.cricketphotosuit.vq1.Ads.rest.ApiInterface;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.FileUtil;
import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;
import com.draronor.cricketphotosuit.vq1.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SplashActivity extends AppCompatActivity {
    /**
     * Leaving the splash depends on the listener: the activity only finishes when the ad closes or
     * fails to load.
     */
    public void goNext() {
        AdsConfig.setAdmobInterstitial(new MainAdListener(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppController.loadFB();
        AppController.loadAM();
        // The handler is created on the main thread here, so goNext runs on the UI thread 4000 ms
        // later.
        new Handler().postDelayed(new GoNextRunnable(this), 4000L);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the fetch can repeat when
        // returning to the splash.
        if (ConnectivityChangeReceiver.isConnected()) {
            ApiClient.getClient().create(ApiInterface.class).getHomeAdsData(getPackageName()).enqueue(new HomeAdsCallback(this));
        } else {
            // Offline, the last saved response from HomeAdsCallback is used.
            loadHomeAdsFromFile();
        }
    }

    // Reads the cached home ads JSON when the network data is not available.
    final void loadHomeAdsFromFile() {
        BufferedReader bufferedReader = null;
        try {
            try {
                bufferedReader = new BufferedReader(new FileReader(FileUtil.getHomeAdFile(this)));
                StringBuilder text = new StringBuilder();
                String line = null;
                try {
                    line = bufferedReader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                while (line != null) {
                    // Each line gets a newline back since readLine strips it; JSON parsing does
                    // not depend on it.
                    text.append(line).append("\n");
                    try {
                        line = bufferedReader.readLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // If the file is missing or malformed, homeAdsData keeps its previous value. An
                // empty file parses to null and leaves homeAdsData null.
                UpdateUtils.homeAdsData = (new Gson()).fromJson(text.toString(), HomeAdsData.class);
                if (UpdateUtils.homeAdsData != null) {
                    this.applyFullAdData();
                }
            } catch (FileNotFoundException | JsonSyntaxException e) {
                e.printStackTrace();
            }
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callers must make sure homeAdsData is non-null first; both shown callers check it. A null or
     * empty sub-list leaves fullAdData at its previous value rather than clearing it.
     */
    final void applyFullAdData() {
        if (UpdateUtils.homeAdsData.getFullAdsSubList() != null && UpdateUtils.homeAdsData.getFullAdsSubList().size() != 0) {
            UpdateUtils.fullAdData = UpdateUtils.homeAdsData.getFullAdsSubList();
        }
    }
}
