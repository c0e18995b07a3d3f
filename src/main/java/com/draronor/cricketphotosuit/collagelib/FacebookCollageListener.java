/*
 * Sends the user on to CollageActivity after an Audience Network interstitial, carrying the photo
 * ids, orientations and scrap-book and shape flags given at construction as Intent extras. Only a
 * dismissal or an error starts the activity; the other callbacks are empty, so loading, display,
 * impressions and clicks change nothing.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class FacebookCollageListener implements InterstitialAdListener {

    final FragmentActivity activity;
    final long[] photoIds;
    final int[] orientations;
    final boolean isScrapBook;
    final boolean isShape;

    FacebookCollageListener(
            FragmentActivity activity,
            long[] photoIds,
            int[] orientations,
            boolean isScrapBook,
            boolean isShape
    ) {
        this.activity = activity; this.photoIds = photoIds; this.orientations = orientations; this.isScrapBook = isScrapBook; this.isShape = isShape;
    }

    /**
     * A failed ad still opens the collage screen with the same extras as a dismissal, so an ad
     * error never leaves the user stuck here.
     */
    @Override public void onError(Ad ad, AdError error) {
        Intent i = new Intent(activity, CollageActivity.class);
        i.putExtra("photo_id_list", photoIds);
        i.putExtra("photo_orientation_list", orientations);
        i.putExtra("is_scrap_book", isScrapBook);
        i.putExtra("is_shape", isShape);
        activity.startActivity(i);
    }
    /**
     * Same extras and keys as onError, so the receiving screen gets identical data on either path.
     */
    @Override public void onInterstitialDismissed(Ad ad) {
        Intent i = new Intent(activity, CollageActivity.class);
        i.putExtra("photo_id_list", photoIds);
        i.putExtra("photo_orientation_list", orientations);
        i.putExtra("is_scrap_book", isScrapBook);
        i.putExtra("is_shape", isShape);
        activity.startActivity(i);
    }
    @Override public void onAdLoaded(Ad ad) {}
    @Override public void onInterstitialDisplayed(Ad ad) {}
    @Override public void onLoggingImpression(Ad ad) {}
    @Override public void onAdClicked(Ad ad) {}
}
