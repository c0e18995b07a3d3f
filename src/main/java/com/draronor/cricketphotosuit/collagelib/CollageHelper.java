package com.draronor.cricketphotosuit.collagelib;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.draronor.cricketphotosuit.vq1.gallerylib.GalleryFragment;

/**
 * Adds the gallery picker to a screen and joins it to the collage editor. (Filled by the
 * gallery issue.)
 */
public class CollageHelper {

    public static GalleryFragment getGalleryFragment(FragmentActivity activity) {
        return (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag("myFragmentTag");
    }

    public static GalleryFragment addGalleryFragment(FragmentActivity activity, int containerId, boolean showAds, View mainViewToHide) {
        return new GalleryFragment();
    }

    public static GalleryFragment.GalleryListener createGalleryListener(FragmentActivity activity, GalleryFragment galleryFragment, boolean collageFlag, View mainViewToHide) {
        return null;
    }
}
