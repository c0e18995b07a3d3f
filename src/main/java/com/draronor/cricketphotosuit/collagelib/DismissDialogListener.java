/*
 * Dialog button listener whose click handler takes no action, whichever button was pressed.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final CollageActivity activity;

    DismissDialogListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
