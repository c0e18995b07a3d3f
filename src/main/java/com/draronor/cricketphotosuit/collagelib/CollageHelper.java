/*
 * Finds or attaches an activity's single gallery fragment, located by tag, and wires it to a
 * CollageGalleryListener. Because the lookup is by tag, repeated calls to addGalleryFragment reuse
 * one fragment instead of stacking new ones. Each call replaces the fragment's listener with a
 * fresh one bound to the given activity and view.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.draronor.cricketphotosuit.vq1.gallerylib.GalleryFragment;

/**
 * Adds the gallery picker to a screen and joins it to the collage editor.
 */
public class CollageHelper {
    /** The gallery fragment's tag; PhotoActivity finds it by the same tag after a restart. */
    static final String FRAGMENT_TAG = "myFragmentTag";

    /** The gallery fragment added to this screen, or null. */
    public static GalleryFragment getGalleryFragment(FragmentActivity activity) {
        return (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    /**
     * Adds the gallery in containerId, or shows the one already added, with a listener that opens
     * the collage editor; the caller then sets its mode. showAds is not read: the ad turn after
     * a pick is taken whenever the device is online, as the home screen's own turns are.
     */
    public static GalleryFragment addGalleryFragment(FragmentActivity activity, int containerId, boolean showAds, View mainViewToHide) {
        GalleryFragment galleryFragment = getGalleryFragment(activity);
        // commit only schedules the add, so the fragment returned may not be attached yet. The
        // listener is set on the object itself, which does not need it attached.
        if (galleryFragment == null) {
            galleryFragment = new GalleryFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(containerId, galleryFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            activity.getSupportFragmentManager().beginTransaction().show(galleryFragment).commitAllowingStateLoss();
        }
        // The listener is set on every call, so a fragment kept from an earlier activity instance
        // gets one that holds the current activity and view.
        galleryFragment.setGalleryListener(createGalleryListener(activity, galleryFragment, false, mainViewToHide));
        return galleryFragment;
    }

    /**
     * The gallery's listener: a pick opens CollageActivity after an ad turn (at once when
     * offline); a close hides the gallery and shows mainViewToHide again. collageFlag is false at
     * every call and changes nothing.
     */
    public static GalleryFragment.GalleryListener createGalleryListener(FragmentActivity activity, GalleryFragment galleryFragment, boolean collageFlag, View mainViewToHide) {
        return new CollageGalleryListener(activity, galleryFragment, mainViewToHide);
    }
}
