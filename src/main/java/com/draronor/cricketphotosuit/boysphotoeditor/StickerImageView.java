/*
 * Draws one movable overlay bitmap and turns touches into changes of a single Matrix that maps
 * bitmap pixels to view coordinates. The corners, the hit test, the control positions and the
 * centre for scaling all come from mapping through that matrix or its inverse. onTouchEvent picks
 * a mode at ACTION_DOWN and keeps lastX and lastY between events. DRAG translates the picture;
 * CORNER scales and turns it by the finger's change of distance and angle around the centre. PINCH
 * feeds the events to the inner PinchDetector.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One overlay over the editor's photo. The view covers the whole photo area and draws its picture
 * through matrix, so moving, scaling and rotating only change the matrix. In edit mode a frame, a
 * delete control on the top-left corner and a scale/rotate control on the bottom-right corner are
 * drawn around the picture. A touch outside the picture is not taken, so it reaches the views
 * below.
 */
public class StickerImageView extends View {
    /**
     * The owner hears of delete, selection and raising through these callbacks. onTouchEvent calls
     * them directly, so a listener must be set before the view is touched.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerImageView stickerImageView);

        void onTop(StickerImageView stickerImageView);
    }

    // Touch modes: none, dragging the picture, turning the corner control, two-finger pinch.
    private static final int NONE = 0, DRAG = 1, CORNER = 2, PINCH = 3;

    /**
     * Null until setBitmap; while it is null, onDraw draws nothing and onTouchEvent declines every
     * touch.
     */
    Bitmap bitmap;
    /**
     * Maps bitmap pixels to view coordinates. Every move, scale and turn is post-applied to it, so
     * it acts in view coordinates.
     */
    final Matrix matrix = new Matrix();
    boolean inEdit;
    private OperationListener operationListener;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the two corner controls, drawn and touched alike.
     */
    final float controlRadius;
    /**
     * Fed only while the mode is PINCH.
     */
    private final PinchDetector pinchDetector;
    private int mode = NONE;
    /**
     * The position of the previous event, stored at the end of every handled event, so each move
     * measures its delta from it.
     */
    private float lastX, lastY;

    /**
     * Needs no Activity: the editor passes its application context.
     */
    public StickerImageView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 14 dp: on a density-3 screen the controls have a 42 px radius.
        controlRadius = 14 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        pinchDetector = new PinchDetector(context);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Shows (true) or hides (false) the frame and the corner controls. The editor turns it off
     * before a capture, so they never reach a saved image.
     */
    public void setInEdit(boolean isInEdit) {
        inEdit = isInEdit;
        invalidate();
    }

    /**
     * Sets the picture with its first size and place: its longer side becomes half the shorter
     * side of the photo (baseWidth x baseHeight, the size of this view's parent), centred on it.
     */
    public void setBitmap(Bitmap bitmap, int baseWidth, int baseHeight) {
        this.bitmap = bitmap;
        // Example: a 1000x500 bitmap on a 1080x1920 photo gets scale 540 / 1000 = 0.54 and is
        // shown at 540x270.
        float scale = Math.min(baseWidth, baseHeight) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centres it: (1080 - 540) / 2 = 270 across and (1920 - 270) / 2 = 825 down.
        matrix.postTranslate((baseWidth - bitmap.getWidth() * scale) / 2f, (baseHeight - bitmap.getHeight() * scale) / 2f);
        invalidate();
    }

    /**
     * Swaps the picture and keeps place, scale and rotation: the new one is centred where the old
     * one was and shown at the old one's width, whatever its pixel size.
     */
    public void swapBitmap(Bitmap newBitmap) {
        // Float division, so the ratio keeps its fraction.
        float k = (float) bitmap.getWidth() / newBitmap.getWidth();
        // The pre operations act on a point before the existing matrix, so they take effect from
        // the bottom up. The new bitmap's centre moves to 0,0, is scaled by k, then moves to the
        // old centre. Example: old 400x300, new 800x600: k = 0.5, and the new centre 400,300 ends
        // at 200,150, the old centre. The shown width stays 400.
        matrix.preTranslate(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.preScale(k, k);
        matrix.preTranslate(-newBitmap.getWidth() / 2f, -newBitmap.getHeight() / 2f);
        bitmap = newBitmap;
        invalidate();
    }

    /**
     * The picture's corners on this view as x, y pairs: top-left, top-right, bottom-right,
     * bottom-left.
     */
    float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Mapping the touch back into bitmap pixels keeps the test exact for a rotated picture,
        // where a bounding box would also take in the empty corners.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private boolean near(float x, float y, float cx, float cy) {
        // A circle test: the touch counts when its distance from the control's centre is at most
        // controlRadius.
        return Math.hypot(x - cx, y - cy) <= controlRadius;
    }

    /**
     * Scales by factor and turns by degrees around the picture's centre.
     */
    void scaleAndRotate(float factor, float degrees) {
        float[] c = corners();
        // Corners 0 and 2, top-left and bottom-right, are opposite, so their midpoint is the
        // centre at any rotation.
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        // Scaling and turning about the same view point keeps the centre where it is.
        matrix.postScale(factor, factor, cx, cy);
        matrix.postRotate(degrees, cx, cy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last edge back to the first corner, so four lines close
                // the frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            // s is half the radius, so the delete cross and the inner ring of the scale control
            // fit inside their circles.
            float r = controlRadius, s = r / 2;
            controlPaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], r, controlPaint);
            canvas.drawLine(c[0] - s, c[1] - s, c[0] + s, c[1] + s, framePaint);
            canvas.drawLine(c[0] - s, c[1] + s, c[0] + s, c[1] - s, framePaint);
            controlPaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], r, controlPaint);
            canvas.drawCircle(c[4], c[5], s, framePaint);
        }
    }

    /**
     * A touch on the delete control (edit mode) calls onDeleteClick. A touch on the scale/rotate
     * control (edit mode) scales and turns the picture around its centre as the finger moves. A
     * touch on the picture calls onEdit and onTop, then drags it; a second finger pinches it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is tested before the scale control and the body. On a tiny picture, where
                // the two circles overlap, the delete control wins.
                if (inEdit && near(x, y, c[0], c[1])) {
                    operationListener.onDeleteClick();
                    return true;
                }
                // The corner control is checked before contains, so a touch on its part that lies
                // outside the picture still counts.
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = CORNER;
                } else if (contains(x, y)) {
                    mode = DRAG;
                    operationListener.onEdit(this);
                    // onEdit comes before onTop. With CategoryStickerOperationListener this
                    // selects the sticker, raises it and moves it to the end of stickerViews.
                    operationListener.onTop(this);
                } else {
                    // Returning false on ACTION_DOWN declines the gesture, so the rest of it is
                    // not delivered to this view.
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a drag turns into a pinch; a second finger during a corner turn is ignored.
                if (mode == DRAG) {
                    mode = PINCH;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == CORNER) {
                    float[] k = corners();
                    float cx = (k[0] + k[4]) / 2, cy = (k[1] + k[5]) / 2;
                    double before = Math.hypot(lastX - cx, lastY - cy);
                    if (before > 0) {
                        // Example: the finger moves from 100 px to 150 px from the centre and from
                        // 0 to 90 degrees around it, giving scaleAndRotate(1.5, 90). The before >
                        // 0 test avoids dividing by zero when the last point was the centre
                        // itself.
                        scaleAndRotate((float) (Math.hypot(x - cx, y - cy) / before),
                                (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // This runs after the switch, so the ACTION_POINTER_DOWN that set PINCH is the first event
        // the detector sees, and it starts the detector's gesture.
        if (mode == PINCH) {
            pinchDetector.onTouchEvent(event);
        }
        // Taken from getX and getY, which give the first pointer.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Two-finger gesture: the change of length and angle of the span between the fingers scales
     * and turns the picture.
     */
    class PinchDetector extends StkrTwoFingerGestureDetector {
        PinchDetector(Context context) {
            super(context);
        }

        @Override
        protected void onStartEvent(int event, MotionEvent motionEvent) {
            if (event == MotionEvent.ACTION_POINTER_DOWN) {
                // Starts only on a second finger. The event is copied as prevEvent here, and as
                // currEvent by updateSpanState, so the first move is compared with this position.
                resetState();
                prevEvent = MotionEvent.obtain(motionEvent);
                updateSpanState(motionEvent);
                gestureInProgress = true;
            }
        }

        @Override
        protected void onProgressEvent(int event, MotionEvent motionEvent) {
            if (event == MotionEvent.ACTION_MOVE) {
                updateSpanState(motionEvent);
                // The ratio of the spans gives the scale and the change of the span's angle gives
                // the turn; for example, a span growing from 200 to 300 px gives 1.5. The
                // positive-span test avoids dividing by zero.
                if (getPreviousSpan() > 0) {
                    scaleAndRotate(getCurrentSpan() / getPreviousSpan(), (float) Math.toDegrees(
                            Math.atan2(currSpanY, currSpanX) - Math.atan2(prevSpanY, prevSpanX)));
                }
            } else if (event == MotionEvent.ACTION_POINTER_UP || event == MotionEvent.ACTION_UP
                    || event == MotionEvent.ACTION_CANCEL) {
                // Lifting a finger ends the gesture; the base class then routes the next events to
                // onStartEvent again.
                resetState();
            }
        }
    }
}
