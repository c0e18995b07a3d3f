package com.draronor.cricketphotosuit.vq1.imagesavelib;

import android.content.Intent;

/**
 * Resolves the image of a picked or shared Intent. (Filled by the gallery issue.)
 */
public class ImageLoader {
    public String selectedImagePath;
    public String selectedCropPath;

    public void getImageFromIntent(Intent intent) {
    }

    public void closeCursor() {
    }
}
