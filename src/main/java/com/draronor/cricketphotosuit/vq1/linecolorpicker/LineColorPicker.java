/*
 * Draws a fixed palette as equal-width swatches across the view and maps touch x positions to a
 * swatch index. The selected field is shared by three places: onDraw draws the chosen swatch at
 * full height and the others inset, getColor reads it, and onTouchEvent updates it while the
 * finger moves but notifies the listener only when the finger lifts.
 */
package com.draronor.cricketphotosuit.vq1.linecolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A line of colour swatches side by side; touching one picks its colour, marks it and tells the
 * listener.
 */
public class LineColorPicker extends View {
    private int[] colors = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA, 0xFF795548};
    private int selected;
    private OnColorChangedListener listener;
    private final Paint paint = new Paint();

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return colors[selected];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // Unselected swatches lose a sixth of the height at the top and at the bottom; e.g. at
            // 60 px high they span 10 to 50.
            float inset = (i == selected) ? 0 : getHeight() / 6f;
            canvas.drawRect(i * w, inset, (i + 1) * w, getHeight() - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // The index is x times the colour count over the width; e.g. 12 colours on 360 px with
            // x = 200 gives 2400 / 360 = 6.67, cut to 6, which is green. Math.max keeps a zero
            // width before layout from dividing by zero.
            int i = (int) (event.getX() * colors.length / Math.max(1, getWidth()));
            // A finger dragged past either edge gives a negative or too large index, and clamping
            // pins it to the first or last swatch.
            i = Math.max(0, Math.min(colors.length - 1, i));
            if (i != selected || action == MotionEvent.ACTION_UP) {
                selected = i;
                invalidate();
                if (listener != null && action == MotionEvent.ACTION_UP) listener.onColorChanged(colors[i]);
            }
        }
        // Consuming every event keeps the whole gesture coming to this view, so MOVE and UP arrive
        // after the DOWN.
        return true;
    }
}
