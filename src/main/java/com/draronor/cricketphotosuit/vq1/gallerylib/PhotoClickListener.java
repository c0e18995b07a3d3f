/*
 * Forwards a tap on a grid cell to the gallery fragment, using whatever adapter position the
 * holder occupies at the moment of the tap.
 */
package com.draronor.cricketphotosuit.vq1.gallerylib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A tap on a grid photo: selects or deselects the photo the holder shows now.
 */
class PhotoClickListener implements View.OnClickListener {
    final GalleryFragment fragment;
    final RecyclerView.ViewHolder holder;

    PhotoClickListener(GalleryFragment fragment, RecyclerView.ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time rather than stored at bind time, so a holder the
        // RecyclerView has rebound reports the cell it shows now.
        fragment.onPhotoTapped(holder.getLayoutPosition());
    }
}
