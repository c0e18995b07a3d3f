/*
 * Cycles the promo banner: each run shows the next promo icon and name, then reposts itself on the
 * switcher every 2500 ms until promoPaused is set. It writes the shown position into the
 * activity's promoIndex.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import android.net.Uri;
import android.util.Log;
import android.widget.ImageSwitcher;

import com.draronor.cricketphotosuit.vq1.promodialog.ButtonPromoEntity;

class PromoRotatorRunnable implements Runnable {
    final PhotoActivity activity;
    int index;

    PromoRotatorRunnable(PhotoActivity activity) {
        this.activity = activity;
        // Starting at 1 means the first run shows entry 1, not 0; with 3 entries the order is 1,
        // 2, 0, 1.
        this.index = 1;
    }

    public void run() {
        Log.e(PhotoActivity.TAG, "run i = " + this.index);
        ImageSwitcher switcher = this.activity.imageSwitcher;
        // The whole step, including the repost, is skipped while no switcher exists, so the cycle
        // stops then.
        if (switcher != null) {
            ButtonPromoEntity[] promoEntities = this.activity.promoEntities;
            this.activity.promoIndex = this.index++ % promoEntities.length;
            // An online entry with a path shows its bundled resId when positive and only parses
            // the path as a URI otherwise.
            if (promoEntities[this.activity.promoIndex].isOnline
                    && promoEntities[this.activity.promoIndex].iconPath != null) {
                if (promoEntities[this.activity.promoIndex].resId > 0) {
                    switcher.setImageResource(promoEntities[this.activity.promoIndex].resId);
                } else {
                    Uri imageUri = Uri.parse(promoEntities[this.activity.promoIndex].iconPath);
                    if (imageUri != null) {
                        this.activity.imageSwitcher.setImageURI(imageUri);
                    }
                }
            } else {
                // Offline entries or those without a path always use the bundled resource.
                this.activity.imageSwitcher.setImageResource(this.activity.promoEntities[this.activity.promoIndex].resId);
            }
            this.activity.titleText.setText(this.activity.promoEntities[this.activity.promoIndex].name);
            if (!this.activity.promoPaused && this.activity.imageSwitcher != null) {
                // Posting on the view ties the repeat to the view's message queue.
                this.activity.imageSwitcher.postDelayed(this, 2500L);
            }
        }
    }
}
