/*
 * Checks the scrapbook mode, opened with intent's first flag set. Photos start tilted by fixed
 * angles; a drag on a photo's body moves it, a drag of the bottom-right frame handle scales it
 * about its centre, and a drag of the top-left handle turns it. Handle positions are computed in
 * bitmap coordinates and mapped through the shape's transformMatrix, so they follow the earlier
 * moves and scales. A second test checks that twelve photos are all placed inside every layout.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrapbookTest extends CollageTestBase {

    /** Job 4: tilted framed photos, selected, moved, scaled and turned by their handles. */
    @Test
    public void tiltedPhotosMovedScaledAndTurnedByHandles() {
        photo(1, Color.RED, 300, 200);
        photo(2, Color.GREEN, 200, 300);
        open(intent(new long[]{1, 2}, true, false));
        Shape first = view.collages.get(0).shapes[0], second = view.collages.get(0).shapes[1];
        // Tilts are read back from the matrix in degrees and must be exactly -13 and 13.
        assertEquals(-13, view.computeRotation(first.transformMatrix), 0); // tilt 0 and 1 of the table
        assertEquals(13, view.computeRotation(second.transformMatrix), 0);
        assertEquals(Color.RED, screen().getPixel(Math.round(center(first)[0]), Math.round(center(first)[1])));

        float[] c = center(first);
        // A drag from the centre selects the photo and moves its centre by the same (20, 10).
        drag(view, c[0], c[1], c[0] + 20, c[1] + 10);
        assertEquals(0, view.selectedIndex);
        assertEquals(c[0] + 20, center(first)[0], 0.5f);
        assertEquals(c[1] + 10, center(first)[1], 0.5f);

        screen(); // the selected photo's frame and handles are drawn
        c = center(first);
        // The handle sits 25 screen pixels beyond the bitmap corner; dividing by the scale turns
        // that into bitmap units before mapping.
        float pad = 25 / first.getScale();
        float[] corner = {first.getBitmap().getWidth() + pad, first.getBitmap().getHeight() + pad};
        first.transformMatrix.mapPoints(corner);
        float scale = first.getScale();
        // Moving the corner handle to 1.5 times its distance from the centre must multiply the
        // scale by 1.5 and keep the tilt.
        drag(view, corner[0], corner[1], c[0] + (corner[0] - c[0]) * 1.5f, c[1] + (corner[1] - c[1]) * 1.5f);
        assertEquals(scale * 1.5f, first.getScale(), 0.01f);
        assertEquals(-13, view.computeRotation(first.transformMatrix), 0);

        screen();
        // The top-left handle lies 25 screen pixels outside the bitmap origin in both directions.
        corner = new float[]{-25 / first.getScale(), -25 / first.getScale()};
        first.transformMatrix.mapPoints(corner);
        // the top-left handle turned 30 degrees clockwise about the centre
        double a = Math.toRadians(30);
        float dx = corner[0] - c[0], dy = corner[1] - c[1];
        // The handle's offset from the centre is rotated by 30 degrees (x cos - y sin, x sin + y
        // cos), which must take the tilt from -13 to -43 within one degree without changing the
        // scale.
        drag(view, corner[0], corner[1], c[0] + (float) (dx * Math.cos(a) - dy * Math.sin(a)),
                c[1] + (float) (dx * Math.sin(a) + dy * Math.cos(a)));
        assertEquals(-43, view.computeRotation(first.transformMatrix), 1);
        assertEquals(scale * 1.5f, first.getScale(), 0.01f);
        // The centre must still lie inside the photo after it is turned.
        assertTrue(first.containsPoint(c[0], c[1]));
    }

    /** The uncapped picker's twelve photos each get a slot of every layout, inside the collage. */
    @Test
    public void moreThanNinePhotosArePlaced() {
        long[] ids = new long[12];
        // The assignment inside the call fills the ids 1 to 12, each a blue 200x150 photo.
        for (int i = 0; i < ids.length; i++) photo(ids[i] = i + 1, Color.BLUE, 200, 150);
        open(intent(ids, true, false));
        // Every layout must hold all twelve shapes, and each shape's mapped centre must lie inside
        // that collage's box.
        for (CollageActivity.CollageShapes collage : view.collages) {
            assertEquals(ids.length, collage.shapes.length);
            for (Shape shape : collage.shapes) {
                float[] c = center(shape);
                assertTrue(collage.box.contains(Math.round(c[0]), Math.round(c[1])));
            }
        }
    }

    private static float[] center(Shape shape) {
        // Cloned so that a saved centre, such as c above, keeps its value even if the shape reuses
        // its array.
        return shape.getMappedCenter().clone();
    }
}
