/*
 * A bitmap layer that can be dragged and pinch-scaled. matrix holds the bitmap's whole placement:
 * onSizeChanged sets it once, onTouchEvent composes moves and scales onto it with post calls, and
 * both onDraw and the hit test read it. lastX, lastY and lastSpan carry the previous finger
 * positions and spread from one event to the next. ACTION_UP ends a gesture by calling touchUp.
 */
package com.draronor.cricketphotosuit.vq1.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.draronor.cricketphotosuit.vq1.canvastext.BaseData;
import com.draronor.cricketphotosuit.vq1.canvastext.DecorateView;

/**
 * A sticker bitmap over the collage. It fills its parent and draws the bitmap through its own
 * matrix: one finger on the sticker moves it, two fingers pinch-scale it. Touches that start
 * outside the bitmap are left to the views below.
 */
public class StickerView extends DecorateView {
    final Bitmap bitmap;
    final Matrix matrix = new Matrix();
    final BaseData data = new BaseData();
    final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Stops later size changes from resetting a sticker the user has already moved.
     */
    boolean placed;
    float lastX, lastY, lastSpan;

    public StickerView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    public BaseData getData() {
        return data;
    }

    /** On the first layout the sticker is centred, its longer edge a third of the shorter view edge. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!placed && w > 0 && h > 0) {
            placed = true;
            // E.g. a 1080x1920 view and a 600x300 bitmap: 1080 / 3 = 360, and 360 / 600 gives
            // scale 0.6, so the sticker is 360x180 with its top left at (360, 870).
            float scale = Math.min(w, h) / 3f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /** Whether the view point (x, y) lies on the sticker bitmap. */
    boolean isOnSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Inverting maps view points back into bitmap pixels, so the test only has to compare
        // against the bitmap bounds. Pinch scales are always positive because both spans must
        // exceed zero.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnSticker(event.getX(), event.getY())) {
                    // Returning false on DOWN means this view receives no further events of the
                    // gesture, which is how the touch reaches the views beneath.
                    return false;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the spread when the second finger lands, so the first pinch move scales
                // relative to it.
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // A zero spread, with both fingers at one point, would divide by zero or give
                    // a zero scale. That move is skipped, but its span is still recorded.
                    if (lastSpan > 0 && span > 0) {
                        // E.g. fingers moving from 200 to 300 px apart scale by 1.5 around their
                        // midpoint, so the point between the fingers stays put.
                        float scale = span / lastSpan;
                        matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastSpan = span;
                } else {
                    // With one finger down, getX() is that pointer. The shift since the last event
                    // moves the sticker in view coordinates.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen moves the sticker on from where it is now.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                break;
            case MotionEvent.ACTION_UP:
                // The end of every gesture is handed to touchUp from DecorateView.
                touchUp();
                break;
        }
        return true;
    }

    static float span(MotionEvent event) {
        // The distance between pointers 0 and 1. It is called only when at least two pointers are
        // down: on POINTER_DOWN, and on MOVE behind the pointer count check.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
