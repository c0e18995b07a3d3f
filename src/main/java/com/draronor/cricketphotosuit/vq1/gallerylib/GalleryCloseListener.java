/*
 * Routes a tap on the picker's close control to GalleryFragment.onBackPressed, so close and back
 * end the pick the same way.
 */
package com.draronor.cricketphotosuit.vq1.gallerylib;

import android.view.View;

/**
 * The close control: closes the picker as back does.
 */
class GalleryCloseListener implements View.OnClickListener {
    final GalleryFragment fragment;

    GalleryCloseListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackPressed();
    }
}
