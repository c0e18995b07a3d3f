package com.draronor.cricketphotosuit.collagelib;

import android.content.DialogInterface;

class PositiveDialogListener implements android.content.DialogInterface.OnClickListener {
    final CollageActivity activity;

    PositiveDialogListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Any other button falls out of the switch and does nothing.
            case DialogInterface.BUTTON_POSITIVE:
                this.activity.finishCollage();

        }

    }
}
