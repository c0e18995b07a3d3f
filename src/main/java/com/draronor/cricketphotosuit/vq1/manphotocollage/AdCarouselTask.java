/*
 * Cycles MainActivity's promo area through the circle ads in UpdateUtils.homeAdsData, one ad per
 * run. Each run advances the activity's shared adIndex and wraps it to 0 at the end of the list,
 * or when the list is null or empty. It then shows or hides the promo views and reposts itself on
 * promoIconImage every 4000 ms. The loop continues only while activity.timerRunning is true, so
 * clearing that flag stops it at the next run.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import android.view.View;

import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;
import com.squareup.picasso.Picasso;

class AdCarouselTask implements Runnable {
    final MainActivity activity;

    AdCarouselTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.timerRunning) {
            this.activity.adIndex++;
            // Incrementing before the check means each run shows the ad after the one shown last
            // time.
            if (UpdateUtils.homeAdsData.getAdvDetailCircleAds() == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() == 0) {
                this.activity.adIndex = 0;
            } else if (this.activity.adIndex == UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
                // Example with 3 ads: the index goes 1, then 2, then 3, which equals the size and
                // resets to 0.
                this.activity.adIndex = 0;
            }
            if (UpdateUtils.homeAdsData.getAdvDetailCircleAds() == null || UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() == 0) {
                // No ads: adClickLayout is left INVISIBLE, still taking its space.
                this.activity.promoLayout.setVisibility(View.GONE);
                this.activity.promoImage.setVisibility(View.GONE);
                this.activity.promoButtonText.setVisibility(View.GONE);
                this.activity.adClickLayout.setVisibility(View.INVISIBLE);
            } else {
                try {
                    this.activity.promoLayout.setVisibility(View.VISIBLE);
                    this.activity.promoImage.setVisibility(View.VISIBLE);
                    this.activity.adClickLayout.setVisibility(View.VISIBLE);
                    // The icon URL is a fixed prefix joined to the ad's app icon name. adIndex is
                    // within range here because of the wrap above.
                    Picasso.get().load("http://images.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(this.activity.adIndex).getAppIcon()).into(this.activity.promoIconImage);
                    this.activity.promoButtonText.setText(UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(this.activity.adIndex).getAppName());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Rotate to the next promoted app every 4 seconds
            this.activity.promoIconImage.postDelayed(this, 4000);
        }
    }
}
