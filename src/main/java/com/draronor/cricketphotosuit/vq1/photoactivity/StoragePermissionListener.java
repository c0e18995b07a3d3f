/*
 * Asks for the storage write permission when the dialog's positive button is pressed. The stored
 * request code comes back in the activity's permission result callback so it can tell this request
 * apart.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class StoragePermissionListener implements DialogInterface.OnClickListener {
    final PhotoActivity activity;
    final int requestCode;

    StoragePermissionListener(PhotoActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // The request goes through the photo activity's activity field, which must be set before
        // the dialog is clicked.
        ActivityCompat.requestPermissions(this.activity.activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.requestCode);
    }
}
