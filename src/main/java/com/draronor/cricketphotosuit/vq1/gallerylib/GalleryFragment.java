package com.draronor.cricketphotosuit.vq1.gallerylib;

import androidx.fragment.app.Fragment;

/**
 * The photo picker of the collage tools. (Filled by the gallery issue.)
 */
public class GalleryFragment extends Fragment {
    public static final int MAX_COLLAGE = 9;

    public interface GalleryListener {
        void onGalleryOkImageArray(long[] photoIds, int[] orientations, boolean isScrapbook, boolean isShape);

        void onGalleryCancel();
    }

    public void setGalleryListener(GalleryListener galleryListener) {
    }

    public void setCollageSingleMode(boolean singleMode) {
    }

    public void setIsScrapbook(boolean isScrapbook) {
    }

    public void setIsShape(boolean isShape) {
    }

    public void setLimitMax(int limitMax) {
    }

    public void onBackPressed() {
    }
}
