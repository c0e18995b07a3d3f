package com.draronor.cricketphotosuit.vq1.message;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;

public enum GravityEnum {
    START,
    CENTER,
    END;

    // Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT
    @SuppressLint("RtlHardcoded")
    public int getGravityInt() {
        // The default branch is unreachable with these three constants; a new constant needs its
        // own case here.
        switch (this) {
            case START:
                return 3;
            case CENTER:
                return 1;
            case END:
                return 5;
            default:
                throw new IllegalStateException("Invalid gravity constant");
        }
    }

    // View.TEXT_ALIGNMENT_CENTER, TEXT_ALIGNMENT_VIEW_END, TEXT_ALIGNMENT_VIEW_START
    @TargetApi(17)
    public int getTextAlignment() {
        // START falls through to the default, which is VIEW_START.
        switch (this) {
            case CENTER:
                return 4;
            case END:
                return 6;
            default:
                return 5;
        }
    }
}
