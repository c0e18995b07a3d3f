/*
 * Shows one house full-screen ad taken in turn from the shared list UpdateUtils.fullAdData, then
 * closes with the result code the caller passed in. onCreate reads that code, picks the ad at
 * AdsConfig.fullAdIndex and moves the shared index on, then routes every view's clicks to onClick.
 * A tap on any part of the ad hands its package to RequestUtils.selectRateUs and finishes. The
 * close button finishes without opening anything. Icon and banner images are loaded with Picasso
 * from paths joined onto the server base URL.
 */
package com.draronor.cricketphotosuit.vq1.Ads.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.ConstantKey;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.RequestUtils;
import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;
import com.draronor.cricketphotosuit.vq1.R;
import com.squareup.picasso.Picasso;

@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdRoundRect extends AppCompatActivity implements View.OnClickListener {
    /**
     * Returned through setResult on every exit. It stays 0 when the intent has no extras or no
     * resultCode entry.
     */
    private int resultCode;
    private ImageView iconView, bannerView;
    /**
     * This activity itself, passed as the Activity argument to RequestUtils.selectRateUs in
     * onClick.
     */
    private Activity activity;
    private HomeAdsData.FullAdsSubData adData;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:
            case R.id.imgAppIcon:
            case R.id.txtAppName:
            case R.id.imgAppBanner:
            case R.id.txtRating:
            case R.id.txtInstalls:
                // With no ad data or no package name, the tap is ignored and the screen stays
                // open, so only the close button can dismiss it.
                if (adData != null && adData.getAppPackage() != null) {
                    RequestUtils.selectRateUs(activity, adData.getAppPackage());
                    setResult(resultCode);
                    finish();
                }
                break;
            case R.id.btnClose:
                setResult(resultCode);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_round_rect);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        try {
            final Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Defaults to 0 when the caller did not supply a resultCode.
                resultCode = bundle.getInt("resultCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list must hold at least one entry here: get throws IndexOutOfBoundsException on an
        // empty list.
        adData = UpdateUtils.fullAdData.get(AdsConfig.fullAdIndex);
        // Moves the shared index on and wraps it, so the next launch shows the following ad. For
        // example, with 3 ads the index runs 0, 1, 2, 0.
        AdsConfig.fullAdIndex++;
        if (AdsConfig.fullAdIndex > UpdateUtils.fullAdData.size() - 1) {
            AdsConfig.fullAdIndex = 0;
        }

        // The root view also counts as an ad tap, so a click anywhere on the screen opens the ad.
        findViewById(R.id.rootView).setOnClickListener(this);

        iconView = findViewById(R.id.imgAppIcon);
        iconView.setOnClickListener(this);

        TextView appNameText = findViewById(R.id.txtAppName);
        appNameText.setOnClickListener(this);

        bannerView = findViewById(R.id.imgAppBanner);
        bannerView.setOnClickListener(this);

        TextView appRatingText = findViewById(R.id.txtRating);
        appRatingText.setOnClickListener(this);

        TextView appInstallText = findViewById(R.id.txtInstalls);
        appInstallText.setOnClickListener(this);

        ImageView btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        if (adData != null) {
            // An empty icon, name or banner leaves the layout's default in place. Rating and
            // install texts are set whatever their value.
            if (!adData.getAppIcon().isEmpty()) {
                // The server gives relative paths, so each is joined onto SERVER_BASE_URL before
                // Picasso loads it into the view asynchronously.
                final String appIconUrl = ConstantKey.SERVER_BASE_URL + adData.getAppIcon();
                Picasso.get().load(appIconUrl).into(iconView);
            }

            if (!adData.getAppName().isEmpty())
                appNameText.setText(adData.getAppName());

            if (!adData.getAppBanner().isEmpty()) {
                final String appBannerUrl = ConstantKey.SERVER_BASE_URL + adData.getAppBanner();
                Picasso.get().load(appBannerUrl).into(bannerView);
            }
            appRatingText.setText(adData.getAppRating());
            appInstallText.setText(adData.getAppDownload());
        }
    }
}
