/*
 * Binds each grid position to the MediaStore photo at the same index of GalleryFragment.photoIds,
 * and reads the fragment's selection list to number the chosen photos. Taps go to a
 * PhotoClickListener made once per holder. The fragment rebinds the whole grid after every change,
 * so the adapter keeps no state of its own.
 */
package com.draronor.cricketphotosuit.vq1.gallerylib;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draronor.cricketphotosuit.vq1.R;

/**
 * The gallery grid: each photo's thumbnail, marked with its place in the selection when chosen.
 */
class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PhotoHolder> {
    final GalleryFragment fragment;

    GalleryAdapter(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView mark;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.gallery_photo);
            mark = itemView.findViewById(R.id.gallery_mark);
        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoHolder holder = new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false));
        // One listener per holder, made once and kept across rebinds.
        holder.itemView.setOnClickListener(new PhotoClickListener(fragment, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // The content URI is built from the MediaStore id; Glide loads and crops the image off the
        // UI thread.
        Glide.with(fragment)
                .load(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fragment.photoIds[position]))
                .centerCrop()
                .into(holder.photo);
        // Example: with selected [7, 2], position 2 has place 1 and shows 2; a photo not chosen
        // has -1, and its mark is hidden.
        int place = fragment.selected.indexOf(position);
        holder.mark.setVisibility(place < 0 ? View.GONE : View.VISIBLE);
        holder.mark.setText(String.valueOf(place + 1));
    }

    @Override
    public int getItemCount() {
        return fragment.photoIds.length;
    }
}
