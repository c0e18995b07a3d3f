/*
 * Takes the gallery picker's results and routes them. A confirmed pick either opens the collage
 * editor at once or hands the same four values to one of three ad listeners. The ad network is
 * chosen by the static AdsConfig.amfbst counter, so every instance and the rest of the app share
 * one rotation. A cancel hides the gallery fragment and restores the view that was hidden for it.
 * The activity, fragment and view are fixed at construction and never replaced.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.cricketphotosuit.vq1.gallerylib.GalleryFragment;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Joins the gallery picker to the collage editor and gives the screen back when it closes.
 */
final class CollageGalleryListener implements GalleryFragment.GalleryListener {
    final FragmentActivity activity;
    final GalleryFragment galleryFragment;
    /**
     * May be null; a cancel then only hides the gallery.
     */
    final View mainViewToHide;

    CollageGalleryListener(FragmentActivity activity, GalleryFragment galleryFragment, View mainViewToHide) {
        this.activity = activity;
        this.galleryFragment = galleryFragment;
        this.mainViewToHide = mainViewToHide;
    }

    /**
     * Online, AdsConfig.amfbst picks the interstitial whose listener opens the editor: 0 AdMob,
     * 1 Facebook (the editor opens at once when none is loaded), 2 StartApp; the turn then moves
     * on. Offline the editor opens at once and the turn stays.
     */
    @Override
    public void onGalleryOkImageArray(long[] photoIds, int[] orientations, boolean isScrapbook, boolean isShape) {
        if (ConnectivityChangeReceiver.isConnected()) {
            switch (AdsConfig.amfbst) {
                case 0:
                    AdsConfig.setAdmobInterstitial(new AdMobCollageListener(activity, photoIds, orientations, isScrapbook, isShape));
                    break;
                case 1:
                    // mFBInterstitialAd is read directly, so it must be non-null whenever a
                    // Facebook turn comes up.
                    if (AdsConfig.mFBInterstitialAd.isAdLoaded())
                        AdsConfig.setFBInterstitial(new FacebookCollageListener(activity, photoIds, orientations, isScrapbook, isShape));
                    else openCollage(photoIds, orientations, isScrapbook, isShape);
                    break;
                case 2:
                    AdsConfig.setStartAppInterstitialAds(activity, StartAppAd.AdMode.AUTOMATIC, new StartAppCollageListener(activity, photoIds, orientations, isScrapbook, isShape));
                    break;
            }
            // The shared turn advances after every online pick, even when the Facebook case opened
            // the editor without an ad. After 2 it wraps to 0, so turns run 0, 1, 2, 0, and so on.
            AdsConfig.amfbst++;
            if (AdsConfig.amfbst > 2)
                AdsConfig.amfbst = 0;
        } else {
            openCollage(photoIds, orientations, isScrapbook, isShape);
        }
    }

    /**
     * Opens CollageActivity with the extras the three collage ad listeners give it; keep them
     * identical.
     */
    void openCollage(long[] photoIds, int[] orientations, boolean isScrapbook, boolean isShape) {
        Intent i = new Intent(activity, CollageActivity.class);
        i.putExtra("photo_id_list", photoIds);
        i.putExtra("photo_orientation_list", orientations);
        i.putExtra("is_scrap_book", isScrapbook);
        i.putExtra("is_shape", isShape);
        // The editor starts on top of this activity; the gallery fragment is neither hidden nor
        // removed here, unlike on cancel.
        activity.startActivity(i);
    }

    @Override
    public void onGalleryCancel() {
        // commitAllowingStateLoss lets the hide go through even after the activity has saved its
        // state, at the cost that the hide may be lost if that state is restored.
        activity.getSupportFragmentManager().beginTransaction().hide(galleryFragment).commitAllowingStateLoss();
        if (mainViewToHide != null) {
            mainViewToHide.setVisibility(View.VISIBLE);
        }
    }
}
