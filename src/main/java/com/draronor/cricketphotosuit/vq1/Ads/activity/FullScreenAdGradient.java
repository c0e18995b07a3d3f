/*
 * Shows a full-screen promotion with a circular icon and no description lines. It reads resultCode
 * from the extras, takes the next ad from UpdateUtils.fullAdData via the AdsConfig.fullAdIndex
 * rotation, and fills the icon, name, banner, rating and installs. Content taps open the ad's
 * package through RequestUtils.selectRateUs and finish, while the close control only finishes.
 * Both paths return resultCode with setResult.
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
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.RequestUtils;
import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;
import com.draronor.cricketphotosuit.vq1.Ads.views.CircleImageView;
import com.draronor.cricketphotosuit.vq1.R;
import com.squareup.picasso.Picasso;

@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdGradient extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    /**
     * The result code the caller passed in, returned unchanged by every path that finishes this
     * screen.
     */
    private int resultCode;
    private CircleImageView appIconView;
    private ImageView appBannerView;
    private HomeAdsData.FullAdsSubData fullAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_gradient);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Defaults to 0 when the extra is missing. The catch only logs, so the value also
                // stays 0 if reading the extras throws.
                resultCode = bundle.getInt("resultCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // fullAdData must be non-empty and fullAdIndex in range, or get() throws. The counter
        // is the same static field FullScreenAdBasic advances, so both screens continue one shared
        // rotation.
        fullAd = UpdateUtils.fullAdData.get(AdsConfig.fullAdIndex);
        AdsConfig.fullAdIndex++;
        if (AdsConfig.fullAdIndex > UpdateUtils.fullAdData.size() - 1)
            AdsConfig.fullAdIndex = 0;

        findViewById(R.id.rootView).setOnClickListener(this);
        appIconView = findViewById(R.id.imgAppIcon);
        appIconView.setOnClickListener(this);

        TextView appNameView = findViewById(R.id.txtAppName);
        appNameView.setOnClickListener(this);

        appBannerView = findViewById(R.id.imgAppBanner);
        appBannerView.setOnClickListener(this);

        TextView ratingView = findViewById(R.id.txtRating);
        ratingView.setOnClickListener(this);

        TextView installView = findViewById(R.id.txtInstalls);
        installView.setOnClickListener(this);

        TextView btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        if (fullAd != null) {
            // Empty strings skip the update, so the layout's default image and text remain. Rating
            // and installs are always set.
            if (!fullAd.getAppIcon().isEmpty()) {
                // Icon and banner are relative paths, so the ad server base URL is prefixed before
                // Picasso loads them.
                String iconUrl = "http://ads.example/" + fullAd.getAppIcon();
                Picasso.get().load(iconUrl).into(appIconView);
            }

            if (!fullAd.getAppName().isEmpty())
                appNameView.setText(fullAd.getAppName());

            if (!fullAd.getAppBanner().isEmpty()) {
                String imageUrl = "http://ads.example/" + fullAd.getAppBanner();
                Picasso.get().load(imageUrl).into(appBannerView);
            }

            ratingView.setText(fullAd.getAppRating());
            installView.setText(fullAd.getAppDownload());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:
            case R.id.imgAppIcon:
            case R.id.txtAppName:
            case R.id.imgAppBanner:
            case R.id.txtRating:
            case R.id.txtInstalls:
                // Content taps do nothing unless the ad and its package exist, so the screen then
                // stays open until close is pressed.
                if (fullAd != null && fullAd.getAppPackage() != null) {
                    RequestUtils.selectRateUs(activity, fullAd.getAppPackage());
                    setResult(resultCode);
                    finish();
                }
                break;
            // Close finishes with the same result code as a content tap.
            case R.id.btnClose:
                setResult(resultCode);
                finish();
                break;
        }
    }
}
