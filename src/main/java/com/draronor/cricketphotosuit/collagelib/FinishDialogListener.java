/*
 * Dialog button listener that calls finish() on the activity's hostActivity for any button press,
 * whatever value which has.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.content.DialogInterface;

class FinishDialogListener implements android.content.DialogInterface.OnClickListener {
    final CollageActivity activity;

    FinishDialogListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.hostActivity.finish();

    }
}
