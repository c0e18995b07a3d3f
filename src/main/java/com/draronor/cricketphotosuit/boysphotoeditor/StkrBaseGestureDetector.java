/*
 * A base for gesture detectors that split a gesture into a start phase and a progress phase,
 * switched by the gestureInProgress flag. Subclasses set the flag and resetState clears it. The
 * detector owns copies of two MotionEvents, the previous and the current, and recycles each one as
 * it is replaced or dropped.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-phase gesture detector: events go to onStartEvent until a subclass sets gestureInProgress,
 * then to onProgressEvent. updateSpanState keeps a copy of the previous and the current event.
 */
public abstract class StkrBaseGestureDetector {
    protected final Context context;
    protected boolean gestureInProgress;
    protected MotionEvent prevEvent;
    protected MotionEvent currEvent;

    public StkrBaseGestureDetector(Context context) {
        this.context = context;
    }

    /**
     * Routes the event by its masked action to the phase the gesture is in.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int actionCode = event.getActionMasked();
        if (!gestureInProgress) {
            onStartEvent(actionCode, event);
        } else {
            onProgressEvent(actionCode, event);
        }
        // Always reports the event as consumed, whichever phase handled it.
        return true;
    }

    protected abstract void onStartEvent(int actionCode, MotionEvent event);

    protected abstract void onProgressEvent(int actionCode, MotionEvent event);

    /**
     * The last current event becomes prevEvent and a copy of curr becomes currEvent.
     */
    protected void updateSpanState(MotionEvent curr) {
        if (currEvent != null) {
            if (prevEvent != null) {
                // The older copy is recycled before it is overwritten, so at most two copies are
                // held at a time.
                prevEvent.recycle();
            }
            prevEvent = currEvent;
        }
        // obtain makes a copy, since the system may reuse the original event after dispatch.
        currEvent = MotionEvent.obtain(curr);
    }

    /**
     * Ends the gesture and drops both kept events.
     */
    protected void resetState() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        gestureInProgress = false;
    }
}
