/*
 * On any dialog button press, creates a new CollageTask as an inner object of the activity and
 * calls execute with the single argument 4.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.content.DialogInterface;

class StartTaskDialogListener implements android.content.DialogInterface.OnClickListener {
    final CollageActivity activity;

    StartTaskDialogListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
       this.activity.new CollageTask().execute(4);

    }
}
