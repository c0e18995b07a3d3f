/*
 * Closes the dialog on any button press; the held activity is kept but is not used in the click.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import android.content.DialogInterface;

/**
 * Holds the photo activity without using it when clicked.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final PhotoActivity activity;

    DismissDialogListener(PhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
