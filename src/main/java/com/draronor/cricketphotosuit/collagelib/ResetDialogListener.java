/*
 * On any dialog button press, calls updateCell for the collage view's selected index and passes
 * the activity's cellSize as both size arguments.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.content.DialogInterface;

class ResetDialogListener implements android.content.DialogInterface.OnClickListener {
    final CollageActivity activity;

    ResetDialogListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CollageActivity.CollageView collageView = this.activity.collageView;
        collageView.updateCell(collageView.selectedIndex, activity.cellSize, this.activity.cellSize);

    }
}
