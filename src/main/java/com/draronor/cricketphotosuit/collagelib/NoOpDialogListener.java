/*
 * Dialog button listener with an empty click handler. Pressing any button triggers nothing in the
 * collage activity.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.content.DialogInterface;

class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
    final CollageActivity activity;

    NoOpDialogListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
