/*
 * Opens CollageActivity with the selected photo ids, their orientations and the scrap-book and
 * shape flags once an AdMob interstitial closes or fails to load, so the user reaches the collage
 * screen whether or not the ad showed. The values are captured at construction and passed
 * unchanged as Intent extras.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;

final class AdMobCollageListener extends AdListener {
    final FragmentActivity activity;
    /**
     * Held by reference rather than copied, so the array contents at callback time are what the
     * Intent carries.
     */
    final long[] photoIds;
    final int[] orientations;
    final boolean isScrapBook;
    final boolean isShape;

    AdMobCollageListener(
            FragmentActivity activity,
            long[] photoIds,
            int[] orientations,
            boolean isScrapBook,
            boolean isShape
    ) {
        this.activity = activity; this.photoIds = photoIds; this.orientations = orientations; this.isScrapBook = isScrapBook; this.isShape = isShape;
    }

    @Override public void onAdClosed() {
        Intent i = new Intent(activity, CollageActivity.class);
        i.putExtra("photo_id_list", photoIds);
        i.putExtra("photo_orientation_list", orientations);
        i.putExtra("is_scrap_book", isScrapBook);
        i.putExtra("is_shape", isShape);
        activity.startActivity(i);
    }
    @Override public void onAdFailedToLoad(int err) {
        Intent i = new Intent(activity, CollageActivity.class);
        i.putExtra("photo_id_list", photoIds);
        i.putExtra("photo_orientation_list", orientations);
        i.putExtra("is_scrap_book", isScrapBook);
        i.putExtra("is_shape", isShape);
        activity.startActivity(i);
    }
}
