/*
 * Shows a fixed array of square thumbnail bitmaps in a RecyclerView and tracks one selected
 * position, drawn with a light-gray background. A tap updates selected, rebinds all items so only
 * the new one is highlighted, then calls the listener with the position. Setting selected from
 * outside calls no listener and redraws nothing, so that caller must refresh the list itself.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The layout thumbnails under the collage (for a shape collage, the shapes). A tap reports the
 * thumbnail's index, which is the index of the collage in CollageView.collages.
 */
class CollageThumbnailAdapter extends RecyclerView.Adapter<CollageThumbnailAdapter.ThumbHolder> {
    interface CurrentCollageIndexChangedListener {
        void onIndexChanged(int currentCollageIndex);
    }

    private final Bitmap[] thumbnails;
    private final CurrentCollageIndexChangedListener listener;
    /**
     * Edge length in pixels of each square cell. A tenth of it is padding on every side, so size
     * 100 leaves an 80-pixel image area.
     */
    private final int size;
    /**
     * Starts at 0, so the first thumbnail is highlighted before any tap.
     */
    int selected;

    CollageThumbnailAdapter(Bitmap[] thumbnails, int size, CurrentCollageIndexChangedListener listener) {
        this.thumbnails = thumbnails;
        this.size = size;
        this.listener = listener;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(size / 10, size / 10, size / 10, size / 10);
        return new ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        holder.image.setImageBitmap(thumbnails[position]);
        holder.image.setBackgroundColor(position == selected ? Color.LTGRAY : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return thumbnails.length;
    }

    class ThumbHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;

        ThumbHolder(ImageView image) {
            super(image);
            this.image = image;
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder's position is not known at that moment; the tap is then
            // dropped.
            if (position == RecyclerView.NO_POSITION) return;
            selected = position;
            // Every item is rebound, because both the old and the new selected cell change
            // background. The listener runs afterwards and sees the new selection.
            notifyDataSetChanged();
            listener.onIndexChanged(position);
        }
    }
}
