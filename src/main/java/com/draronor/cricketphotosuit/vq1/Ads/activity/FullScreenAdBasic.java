/*
 * Shows one full-screen promotion for an app, taken in turn from UpdateUtils.fullAdData using the
 * shared AdsConfig.fullAdIndex counter. onCreate reads the resultCode extra, picks the ad and
 * advances the counter. It then wires each visible element to onClick and fills the icon, name,
 * banner, rating, installs and up to two description lines. A tap on any content element opens the
 * ad's package through RequestUtils.selectRateUs and finishes, while the close button just
 * finishes. Both paths return the stored resultCode to the caller with setResult.
 */
package com.draronor.cricketphotosuit.vq1.Ads.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.RequestUtils;
import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;
import com.draronor.cricketphotosuit.vq1.R;
import com.squareup.picasso.Picasso;

@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdBasic extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    /**
     * The result code the caller passed in, sent back with setResult on close or on a content tap.
     * It is 0 when no extras arrive.
     */
    private int resultCode;
    private ImageView appIconView, appBannerView;
    private HomeAdsData.FullAdsSubData fullAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_basic);
        // The full-screen window flag hides the status bar while the ad is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                resultCode = bundle.getInt("resultCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Round-robin pick. fullAdData must be non-empty and fullAdIndex inside its range, or
        // get() throws. With 3 entries the counter runs 0, 1, 2, 0.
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

        TextView descView1 = findViewById(R.id.txtDescription1);
        descView1.setOnClickListener(this);

        TextView descView2 = findViewById(R.id.txtDescription2);
        descView2.setOnClickListener(this);

        LinearLayout btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        // Empty icon, name or banner strings leave the layout's defaults in place. Rating and
        // installs are set without that check.
        if (fullAd != null) {
            if (!fullAd.getAppIcon().isEmpty()) {
                // Icon and banner fields are relative paths, so the ad server base URL is prefixed
                // before Picasso loads them.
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
            if (!fullAd.getAppDescription().isEmpty()) {
                // split takes a regex, so the dot is escaped, and trailing empty strings are
                // dropped. "Fast. Free." gives "Fast" and " Free", while "Fast." gives one part,
                // shown in descView1 with descView2 hidden.
                String[] descParts = fullAd.getAppDescription().split("\\.");
                if (descParts.length == 1) {
                    descView1.setText(descParts[0]);
                    descView2.setVisibility(View.GONE);
                } else {
                    // descView1 gets part 0 and descView2 gets part 1, and any further parts are
                    // not shown. An empty part hides its view: ".Fast.Free" gives "", "Fast" and
                    // "Free", so descView1 is hidden and descView2 shows "Fast".
                    for (int i = 0; i < descParts.length; i++) {
                        if (i == 0) {
                            if (!descParts[0].isEmpty()) {
                                descView1.setText(descParts[0]);
                            } else {
                                descView1.setVisibility(View.GONE);
                            }
                        } else {
                            if (!descParts[1].isEmpty()) {
                                descView2.setText(descParts[1]);
                            } else {
                                descView2.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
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
            case R.id.txtDescription1:
            case R.id.txtDescription2:
                // Content taps act only when the ad and its package exist. Otherwise the screen
                // stays open and only the close button leaves it.
                if (fullAd != null && fullAd.getAppPackage() != null) {
                    RequestUtils.selectRateUs(activity, fullAd.getAppPackage());
                    setResult(resultCode);
                    finish();
                }
                break;
            case R.id.btnClose:
                // Close returns the same code as a content tap, so the caller cannot tell the two
                // apart from the result.
                setResult(resultCode);
                finish();
                break;
        }
    }
}
