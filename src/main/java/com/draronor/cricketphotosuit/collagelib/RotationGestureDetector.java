/*
 * Tracks pointer ids from the MotionEvents passed to onTouchEvent. The first finger down and the
 * first extra finger form the pair. Each move with both still present recomputes the angle and
 * calls the listener. Lifting either pair finger stops the updates, and UP or CANCEL clears both
 * ids, so the caller must pass every event of the gesture in order.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.view.MotionEvent;

/**
 * Follows two fingers and reports the turn of the line between them. The angle is in degrees since
 * the second finger went down: start angle minus current angle in screen coordinates (y down),
 * within (-180, 180], so Shape.rotateAroundCenter(lastAngle - angle) turns a photo with the fingers.
 */
class RotationGestureDetector {
    interface OnRotationGestureListener {
        void OnRotation(RotationGestureDetector detector);
    }

    private final OnRotationGestureListener listener;
    private int firstId = -1, secondId = -1;
    private float startAngle;
    private float angle;

    RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
    }

    float getAngle() {
        return angle;
    }

    boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstId = event.getPointerId(0);
                secondId = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (secondId == -1) {
                    secondId = event.getPointerId(event.getActionIndex());
                    // The start angle is taken once, when the second finger lands; later fingers
                    // are ignored because secondId is already set.
                    startAngle = lineAngle(event);
                    angle = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (firstId != -1 && secondId != -1 && event.findPointerIndex(firstId) >= 0
                        && event.findPointerIndex(secondId) >= 0) {
                    // Example: a start of 10° and a line now at 40° give -30. A start of 170° and
                    // a line now at -170° give 340, which wraps to -20.
                    angle = startAngle - lineAngle(event);
                    while (angle <= -180) angle += 360;
                    while (angle > 180) angle -= 360;
                    listener.OnRotation(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(event.getActionIndex());
                // Only secondId is cleared, which stops move updates; firstId is kept.
                if (id == firstId || id == secondId) secondId = -1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstId = secondId = -1;
                break;
        }
        // Always true, so the caller can treat every event as consumed.
        return true;
    }

    private float lineAngle(MotionEvent event) {
        int i = event.findPointerIndex(firstId), j = event.findPointerIndex(secondId);
        // The angle of the vector from the first finger to the second, measured from the positive
        // x axis with y growing downward.
        return (float) Math.toDegrees(Math.atan2(event.getY(j) - event.getY(i), event.getX(j) - event.getX(i)));
    }
}
