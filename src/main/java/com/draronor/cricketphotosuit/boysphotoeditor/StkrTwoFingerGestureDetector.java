/*
 * Base for gestures made with two fingers. updateSpanState compares pointer 0 and pointer 1 in the
 * previous event and in the new one, and stores each span as an x/y vector. getCurrentSpan and
 * getPreviousSpan turn those vectors into lengths when they are first asked for, with -1 meaning
 * not yet computed. isEdgeTouch checks raw screen positions against the system edge slop.
 * Subclasses supply onStartEvent and onProgressEvent.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class StkrTwoFingerGestureDetector extends StkrBaseGestureDetector {
    /**
     * These are recomputed on every isEdgeTouch call as display size minus edgeSlop.
     */
    private float maxX;
    private float maxY;
    /**
     * Each span is the difference from pointer 0 to pointer 1, for the previous event and the
     * current one.
     */
    protected float prevSpanX, prevSpanY, currSpanX, currSpanY;

    /**
     * A value of -1 means the length is stale; updateSpanState resets it to -1.
     */
    private float previousSpan;
    private float currentSpan;

    private final float edgeSlop;

    public StkrTwoFingerGestureDetector(Context context) {
        super(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        // Edge slop comes from ViewConfiguration in pixels already scaled for the screen density.
        edgeSlop = config.getScaledEdgeSlop();
    }

    @Override
    protected abstract void onStartEvent(int event, MotionEvent motionEvent);

    @Override
    protected abstract void onProgressEvent(int event, MotionEvent motionEvent);

    /**
     * The pointer's screen position: its view position plus the view's offset on the screen
     * (raw minus view position of the event). Returns 0 unless pointerId is below the event's
     * pointer count.
     */
    protected static float getPointerOffsetX(MotionEvent event, int pointerId) {
        if (pointerId < event.getPointerCount()) {
            return event.getRawX() - event.getX() + event.getX(pointerId);
        } else {
            return 0.0f;
        }
    }

    /**
     * This is the y-axis twin of getPointerOffsetX.
     */
    protected static float getPointerOffsetY(MotionEvent event, int pointerId) {
        if (pointerId < event.getPointerCount()) {
            return event.getRawY() - event.getY() + event.getY(pointerId);
        } else {
            return 0.0f;
        }
    }


    /**
     * The length is computed once per update; for example a span of (30, 40) gives hypot 50.
     */
    public float getCurrentSpan() {
        if (currentSpan == -1) {
            currentSpan = (float) Math.hypot(currSpanX, currSpanY);
        }
        return currentSpan;
    }

    public float getPreviousSpan() {
        if (previousSpan == -1) {
            previousSpan = (float) Math.hypot(prevSpanX, prevSpanY);
        }
        return previousSpan;
    }

    @Override
    protected void updateSpanState(MotionEvent mEvent) {
        // super runs first, and then this method reads this.prevEvent; both events must carry at
        // least two pointers, since index 1 is read.
        super.updateSpanState(mEvent);
        MotionEvent motionEvent = this.prevEvent;
        // Clearing both cached lengths makes the getters recompute them from the new vectors.
        currentSpan = previousSpan = -1;

        // Previous span vector
        float previousSpanX1 = motionEvent.getX(0);
        float previousSpanY1 = motionEvent.getY(0);
        float previousSpanX2 = motionEvent.getX(1);
        float previousSpanY2 = motionEvent.getY(1);

        // For example, pointer 0 at (100,200) and pointer 1 at (160,280) give (60,80), a length of
        // 100.
        prevSpanX = previousSpanX2 - previousSpanX1;
        prevSpanY = previousSpanY2 - previousSpanY1;

        // Current span vector
        float currentSpanX1 = mEvent.getX(0);
        float currentSpanY1 = mEvent.getY(0);
        float currentSpanX2 = mEvent.getX(1);
        float currentSpanY2 = mEvent.getY(1);

        currSpanX = currentSpanX2 - currentSpanX1;
        currSpanY = currentSpanY2 - currentSpanY1;
    }

    // True when either of the first two pointers lies within the edge slop of the screen.
    protected boolean isEdgeTouch(MotionEvent rowEvent) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The limits are display size minus slop; for example 1080 px wide with a slop of 24 gives
        // maxX 1056.
        maxX = displayMetrics.widthPixels - edgeSlop;
        maxY = displayMetrics.heightPixels - edgeSlop;
        float maxX = this.maxX;
        float maxY = this.maxY;
        // The first pointer uses the raw coordinates directly, while the second is mapped to the
        // screen through getPointerOffset.
        float filteredX = rowEvent.getRawX();
        float filteredY = rowEvent.getRawY();
        float secondFilteredX = getPointerOffsetX(rowEvent, 1);
        float secondFilteredY = getPointerOffsetY(rowEvent, 1);
        boolean edgeTouch1;
        boolean edgeTouch2;
        if (filteredX < edgeSlop || filteredY < edgeSlop || filteredX > maxX || filteredY > maxY) {
            edgeTouch1 = true;
        } else {
            edgeTouch1 = false;
        }
        if (secondFilteredX < edgeSlop || secondFilteredY < edgeSlop || secondFilteredX > maxX || secondFilteredY > maxY) {
            edgeTouch2 = true;
        } else {
            edgeTouch2 = false;
        }

        // This reduces to edgeTouch1 || edgeTouch2: it returns false only when neither pointer is
        // near an edge.
        if (!(edgeTouch1 && edgeTouch2) && !edgeTouch1 && !edgeTouch2) {
            return false;
        } else {
            return true;
        }
    }
}
