package com.draronor.cricketphotosuit.collagelib;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * StartApp display listener that opens CollageActivity with the photo ids, orientations and mode
 * flags after the ad ends.
 */
final class StartAppCollageListener implements AdDisplayListener {
    final FragmentActivity activity;
    final long[] photoIds;
    final int[] orientations;
    final boolean isScrapBook;
    final boolean isShape;

    StartAppCollageListener(
            FragmentActivity activity,
            long[] photoIds,
            int[] orientations,
            boolean isScrapBook,
            boolean isShape
    ) {
        this.activity = activity; this.photoIds = photoIds; this.orientations = orientations; this.isScrapBook = isScrapBook; this.isShape = isShape;
    }

    /**
     * Display and click are ignored; adNotDisplayed and adHidden both launch, so the collage opens
     * whether or not the ad was shown.
     */
    @Override public void adDisplayed(Ad ad) {}
    @Override public void adClicked(Ad ad) {}
    /**
     * Same extras as adHidden; keep the two in step.
     */
    @Override public void adNotDisplayed(Ad ad) {
        Intent i = new Intent(activity, CollageActivity.class);
        i.putExtra("photo_id_list", photoIds);
        i.putExtra("photo_orientation_list", orientations);
        i.putExtra("is_scrap_book", isScrapBook);
        i.putExtra("is_shape", isShape);
        activity.startActivity(i);
    }
    @Override public void adHidden(Ad ad) {
        Intent i = new Intent(activity, CollageActivity.class);
        i.putExtra("photo_id_list", photoIds);
        i.putExtra("photo_orientation_list", orientations);
        i.putExtra("is_scrap_book", isScrapBook);
        i.putExtra("is_shape", isShape);
        activity.startActivity(i);
    }
}
