/*
 * Subclasses draw and move the decoration and call touchUp when a gesture on it finishes. The
 * single listener set from outside then receives getData(), so a subclass must return current data
 * by that point.
 */
package com.draronor.cricketphotosuit.vq1.canvastext;

import android.content.Context;
import android.view.View;

/**
 * A decoration drawn over the collage (a sticker). It tells its listener when the user lets go
 * of it, handing over its data.
 */
public abstract class DecorateView extends View {
    OnDecorateViewTouchUp onDecorateViewTouchUp;

    public DecorateView(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener; null turns notifications off.
     */
    public void setOnDecorateViewTouchUp(OnDecorateViewTouchUp listener) {
        onDecorateViewTouchUp = listener;
    }

    /** The data of this decoration. */
    public abstract BaseData getData();

    /** Tells the listener, if any, that a touch on this decoration ended. */
    protected void touchUp() {
        if (onDecorateViewTouchUp != null) {
            onDecorateViewTouchUp.onTouchUp(getData());
        }
    }

    public interface OnDecorateViewTouchUp {
        void onTouchUp(BaseData data);
    }
}
