/*
 * Edits a two-photo collage through touch events and photo action buttons, and tests GridLine and
 * LineHelper directly. editCells is one sequence in which each step starts from the state the
 * previous one left: the divider is dragged, the left cell selected, its photo panned, actions
 * pressed until a toast appears, then a pinch and two turns. gridLines builds two cells from point
 * lists and drags the slanted line between them.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.draronor.cricketphotosuit.vq1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CellEditingTest extends CollageTestBase {

    /** Job 2: select a cell, move it, the actions with their edge messages, pinch, turn with snapping, drag a line. */
    @Test
    public void editCells() {
        // Both photos are 200×200, so each fills its tall cell's height and overflows sideways.
        photo(1, Color.RED, 200, 200);
        photo(2, Color.GREEN, 200, 200);
        open(intent(new long[]{1, 2}, false, false));
        int w = view.getWidth(), h = view.getHeight();
        Shape left = view.collages.get(0).shapes[0]; // layout "2": two cells side by side

        // the vertical line between the cells: drag it 20 px right, the left cell grows
        float cellRight = left.bounds.right;
        // Starting on the centre hits the divider, not a cell, so the drag moves the line and
        // selects nothing.
        drag(view, w / 2f, h / 2f, w / 2f + 20, h / 2f);
        assertEquals(cellRight + 20, left.bounds.right, 0.5f);
        assertEquals(-1, view.selectedIndex);

        // x at w/8 is the middle of the left half, so the tap selects cell 0 and shows the photo
        // panel.
        touch(view, MotionEvent.ACTION_DOWN, w / 8f, h / 2f);
        touch(view, MotionEvent.ACTION_UP, w / 8f, h / 2f);
        assertEquals(0, view.selectedIndex);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collage_panel_photo).getVisibility());

        // the square photo covers the tall cell and overflows sideways: it moves sideways only
        float x0 = photoRect(left).left, y0 = photoRect(left).top;
        // A (10, 10) drag moves the photo only in x, because its height exactly fills the cell.
        drag(view, w / 8f, h / 2f, w / 8f + 10, h / 2f + 10);
        assertEquals(x0 + 10, photoRect(left).left, 0.5f);
        assertEquals(y0, photoRect(left).top, 0.5f);
        String[] messages = activity.getResources().getStringArray(R.array.collage_action_messages);
        // Each run leaves the photo where that action stopped, so the next run starts from there.
        assertEquals(messages[3], pressUntilToast(11)); // right until the photo's left edge meets the cell's
        assertEquals(left.bounds.left, photoRect(left).left, 0.5f);
        assertEquals(messages[5], pressUntilToast(13));
        assertEquals(messages[0], pressUntilToast(8));
        assertEquals(messages[1], pressUntilToast(9));

        // pinch: the fingers' span (above the minimum scaling span) doubles, the photo grows
        float scale = left.getScale();
        float cx = w / 8f, cy = h / 2f;
        touch(view, MotionEvent.ACTION_DOWN, cx - 100, cy);
        // The pointer index 1 shifted into the action marks the second pointer going down; both
        // positions are passed.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cy, cx + 100, cy);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, cx - 100 - 10 * i, cy, cx + 100 + 10 * i, cy);
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 200, cy, cx + 200, cy);
        touch(view, MotionEvent.ACTION_UP, cx - 200, cy);
        assertTrue(left.getScale() > scale * 1.5f);

        // two fingers turned clockwise by 87 degrees snap the photo to a right angle, at 178 to 180
        turn(cx, cy, 0, 87);
        assertEquals(-90, view.computeRotation(left.transformMatrix), 0);
        turn(cx, cy, 0, 88);
        assertEquals(180, Math.abs(view.computeRotation(left.transformMatrix)), 0);
    }

    /** An edge ending just off another's end joins its line; a slanted line ending in a corner moves along the border. */
    @Test
    public void gridLines() {
        // The second segment starts 0.1 past the line's end and 0.01 off it, yet it counts as
        // meeting the line.
        GridLine line = new GridLine(new PointF(0, 0), new PointF(100, 0), new Point(0, 0), new Point(0, 1));
        assertTrue(line.intersectsSegments(new PointF(99.9f, 0.01f), new PointF(200, 0.01f)));

        ArrayList<ArrayList<PointF>> cells = new ArrayList<>();
        // A triangle (0,0), (1000,0), (0,600) over a four-sided cell below it. They share the edge
        // from (0,600) to (1000,0), whose slope is -600/1000 = -0.6.
        cells.add(cell(0, 0, 1000, 0, 0, 600));
        cells.add(cell(0, 600, 1000, 0, 1000, 1000, 0, 1000));
        LineHelper lines = new LineHelper(cells, 1000, 1000, true);
        lines.margin = 50;
        lines.buildGridLines();
        for (int i = 0; i < lines.lines.size(); i++) {
            // Selects the shared slanted line by its slope of -0.6, within 0.01.
            if (Math.abs(lines.lines.get(i).slope + 0.6f) < 0.01f) lines.selectedLine = i;
        }
        // The end at the corner (1000,0) slides down the right border to (1000,40), changing the
        // first cell's point in place.
        lines.dragSelected(0, 40);
        assertEquals(new PointF(1000, 40), cells.get(0).get(1));
    }

    /**
     * Turns x,y pairs into a mutable point list that LineHelper can change; an odd last value is
     * dropped.
     */
    private static ArrayList<PointF> cell(float... xy) {
        PointF[] points = new PointF[xy.length / 2];
        for (int i = 0; i < points.length; i++) points[i] = new PointF(xy[2 * i], xy[2 * i + 1]);
        return new ArrayList<>(Arrays.asList(points));
    }

    /**
     * The photo's bounds in view coordinates: the bitmap rectangle mapped through the cell's
     * matrix, giving its bounding box.
     */
    private RectF photoRect(Shape shape) {
        RectF rect = new RectF(0, 0, shape.getBitmap().getWidth(), shape.getBitmap().getHeight());
        shape.transformMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Presses an action up to 200 times until any toast appears. It returns null if none ever
     * does.
     */
    private String pressUntilToast(int code) {
        ShadowToast.reset();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) action(code);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Two fingers around (cx, cy), their line turned clockwise from degrees from to to in 10-degree steps. */
    private void turn(float cx, float cy, float from, float to) {
        // The first finger goes down alone, then the second joins at the starting angle.
        float[] xy = fingers(cx, cy, from);
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), xy);
        for (float a = from; a < to; ) {
            a = Math.min(to, a + 10);
            touch(view, MotionEvent.ACTION_MOVE, xy = fingers(cx, cy, a));
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), xy);
        touch(view, MotionEvent.ACTION_UP, xy[0], xy[1]);
    }

    private static float[] fingers(float cx, float cy, float degrees) {
        // The two fingers sit 40 either side of the centre, 80 apart. With y pointing down, rising
        // degrees turn the line clockwise on screen.
        float dx = (float) (40 * Math.cos(Math.toRadians(degrees))), dy = (float) (40 * Math.sin(Math.toRadians(degrees)));
        return new float[]{cx - dx, cy - dy, cx + dx, cy + dy};
    }
}
