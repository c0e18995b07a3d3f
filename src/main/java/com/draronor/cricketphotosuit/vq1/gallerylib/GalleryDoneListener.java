/*
 * Routes a tap on the done control to GalleryFragment.done, which checks for a choice before
 * handing the photos on.
 */
package com.draronor.cricketphotosuit.vq1.gallerylib;

import android.view.View;

/**
 * The done control: hands the chosen photos on.
 */
class GalleryDoneListener implements View.OnClickListener {
    final GalleryFragment fragment;

    GalleryDoneListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.done();
    }
}
