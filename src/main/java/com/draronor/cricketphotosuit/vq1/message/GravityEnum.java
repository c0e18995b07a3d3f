/*
 * Maps three alignment constants to Android values. getGravityInt gives absolute LEFT,
 * CENTER_HORIZONTAL or RIGHT gravity, while getTextAlignment gives view-relative text alignment,
 * which needs API 17.
 */
package com.draronor.cricketphotosuit.vq1.message;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.view.Gravity;
import android.view.View;

public enum GravityEnum {
    START,
    CENTER,
    END;

    @SuppressLint("RtlHardcoded")
    public int getGravityInt() {
        switch (this) {
            case START:
                // START maps to absolute LEFT rather than Gravity.START, so it does not flip in
                // right-to-left layouts. The lint warning for this is suppressed above.
                return Gravity.LEFT;
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return Gravity.RIGHT;
            default:
                throw new IllegalStateException("Invalid gravity constant");
        }
    }

    @TargetApi(17)
    public int getTextAlignment() {
        switch (this) {
            case CENTER:
                return View.TEXT_ALIGNMENT_CENTER;
            case END:
                return View.TEXT_ALIGNMENT_VIEW_END;
            // Reached only by START, which maps to view-start alignment.
            default:
                return View.TEXT_ALIGNMENT_VIEW_START;
        }
    }
}
