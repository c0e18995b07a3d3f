/*
 * Turns the image Uri of an incoming Intent into a file path, which is left in selectedImagePath
 * for the caller to read after getImageFromIntent returns. A content lookup leaves its Cursor open
 * in the cursor field until the next lookup or closeCursor, so the caller closes it once the path
 * has been read.
 */
package com.draronor.cricketphotosuit.vq1.imagesavelib;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves the image of a picked or shared Intent to a file path.
 */
public class ImageLoader {
    public String selectedImagePath;
    public String selectedCropPath;
    final Context context;
    Cursor cursor;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Takes the image Uri of a pick (the data) or a share (EXTRA_STREAM) and sets
     * selectedImagePath to its file: the path of a file Uri, else the MediaStore DATA column of
     * the content Uri (null when the provider has no such row).
     */
    public void getImageFromIntent(Intent intent) {
        // A pick Intent carries the Uri as its data and a share carries it as EXTRA_STREAM; if
        // both are present, the data wins.
        Uri uri = intent.getData() != null ? intent.getData() : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if ("file".equals(uri.getScheme())) {
            selectedImagePath = uri.getPath();
            return;
        }
        // Closing first keeps at most one cursor open. Clearing the path means an empty or failed
        // query leaves null rather than the previous image's path.
        closeCursor();
        selectedImagePath = null;
        cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            selectedImagePath = cursor.getString(0);
        }
    }

    /** Closes the cursor of the last lookup. */
    public void closeCursor() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }
}
