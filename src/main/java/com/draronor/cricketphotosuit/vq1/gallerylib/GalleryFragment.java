/*
 * Keeps two parallel arrays, photoIds and orientations, filled from one MediaStore query, plus a
 * list of positions into them. GalleryAdapter draws from all three, and the close, done and
 * photo-tap listeners call back into onBackPressed, done and onPhotoTapped. Every reload clears
 * the selection, so stored positions always index the current arrays. The owner sets the listener
 * and modes before the picker is shown, and galleryListener must be set before close, back or done
 * run.
 */
package com.draronor.cricketphotosuit.vq1.gallerylib;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.cricketphotosuit.vq1.R;

import java.util.ArrayList;

/**
 * The photo picker of the collage tools: the device's photos (MediaStore) in a grid. Tapping a
 * photo selects it or, when selected, deselects it; single mode keeps one photo, otherwise up to
 * the limit set with setLimitMax (none unless set). Done hands the chosen ids and orientations,
 * in the order chosen, with the scrapbook and shape flags to the listener; close and back ask the
 * listener to close the picker. Each time it is shown it reloads the photos and starts a new pick.
 */
public class GalleryFragment extends Fragment {
    /** The most photos a grid collage takes. */
    public static final int MAX_COLLAGE = 9;

    /** Told of the picker's end: photos chosen, or closed without a choice. */
    public interface GalleryListener {
        void onGalleryOkImageArray(long[] photoIds, int[] orientations, boolean isScrapbook, boolean isShape);

        void onGalleryCancel();
    }

    GalleryListener galleryListener;
    boolean singleMode;
    boolean isScrapbook;
    boolean isShape;
    /**
     * Integer.MAX_VALUE means no limit, and it also switches the count text to its open form.
     */
    int limitMax = Integer.MAX_VALUE;
    /** MediaStore ids and orientations of the photos on the grid, newest first. */
    long[] photoIds = new long[0];
    int[] orientations = new int[0];
    /** Grid positions of the chosen photos, in the order chosen. */
    final ArrayList<Integer> selected = new ArrayList<>();
    RecyclerView grid;
    TextView countText;
    TextView emptyText;

    public void setGalleryListener(GalleryListener galleryListener) {
        this.galleryListener = galleryListener;
    }

    /**
     * Sets one-photo mode and clears the limit of the last pick; setLimitMax, when called after,
     * sets the new one.
     */
    public void setCollageSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
        this.limitMax = Integer.MAX_VALUE;
    }

    public void setIsScrapbook(boolean isScrapbook) {
        this.isScrapbook = isScrapbook;
    }

    public void setIsShape(boolean isShape) {
        this.isShape = isShape;
    }

    public void setLimitMax(int limitMax) {
        this.limitMax = limitMax;
    }

    /** Closes the picker without a choice: the listener gives the screen back. */
    public void onBackPressed() {
        galleryListener.onGalleryCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        view.findViewById(R.id.gallery_close).setOnClickListener(new GalleryCloseListener(this));
        view.findViewById(R.id.gallery_done).setOnClickListener(new GalleryDoneListener(this));
        countText = view.findViewById(R.id.gallery_count);
        emptyText = view.findViewById(R.id.gallery_empty);
        grid = view.findViewById(R.id.gallery_grid);
        // The grid has three columns.
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        grid.setAdapter(new GalleryAdapter(this));
        // Runs after the views exist, because it writes to emptyText, the grid's adapter and
        // countText.
        loadPhotos();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fires on hide and on show; every show reloads the photos and drops the earlier pick.
        if (!hidden) {
            loadPhotos();
        }
    }

    /** Reads the photos from MediaStore, newest first, and starts a new pick. */
    void loadPhotos() {
        selected.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION};
        // The query may return null, which is handled as zero photos.
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        int count = cursor == null ? 0 : cursor.getCount();
        photoIds = new long[count];
        orientations = new int[count];
        // The count check comes first, so a null cursor is never touched.
        for (int i = 0; i < count && cursor.moveToPosition(i); i++) {
            photoIds[i] = cursor.getLong(0);
            orientations[i] = cursor.getInt(1);
        }
        if (cursor != null) {
            cursor.close();
        }
        emptyText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        grid.getAdapter().notifyDataSetChanged();
        showCount();
    }

    /** The most photos this pick takes. */
    int limit() {
        return singleMode ? 1 : limitMax;
    }

    void showCount() {
        // Example: 2 chosen with a limit of 9 uses gallery_count with 2 and 9; with no limit,
        // gallery_count_open gets only 2.
        countText.setText(limit() == Integer.MAX_VALUE
                ? getString(R.string.gallery_count_open, selected.size())
                : getString(R.string.gallery_count, selected.size(), limit()));
    }

    /**
     * A tap on a selected photo deselects it; on another it is added, replaces the one photo of
     * single mode, or, at the limit, a toast tells the limit.
     */
    void onPhotoTapped(int position) {
        // Integer.valueOf makes this remove(Object), which removes the position by value;
        // remove(int) would remove by index.
        if (!selected.remove(Integer.valueOf(position))) {
            // Example: in single mode with [4], a tap on 9 clears the list to [], then 0 < 1 adds
            // it, giving [9].
            if (singleMode) {
                selected.clear();
            }
            // Example: with a limit of 3 and [1, 2, 3], a tap on 5 adds nothing and shows the
            // toast.
            if (selected.size() < limit()) {
                selected.add(position);
            } else {
                Toast.makeText(getContext(), getString(R.string.gallery_limit, limit()), Toast.LENGTH_SHORT).show();
            }
        }
        // The whole grid is rebound because a removal renumbers later marks: removing 8 from [3,
        // 8, 5] turns 5's mark from 3 into 2.
        grid.getAdapter().notifyDataSetChanged();
        showCount();
    }

    /** Hands the chosen photos to the listener, or asks for a choice when none is made. */
    void done() {
        if (selected.isEmpty()) {
            Toast.makeText(getContext(), R.string.gallery_choose_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        long[] ids = new long[selected.size()];
        int[] orients = new int[selected.size()];
        for (int i = 0; i < ids.length; i++) {
            // Each chosen position is turned into its id and orientation, keeping the order in
            // which photos were chosen.
            ids[i] = photoIds[selected.get(i)];
            orients[i] = orientations[selected.get(i)];
        }
        galleryListener.onGalleryOkImageArray(ids, orients, isScrapbook, isShape);
    }
}
