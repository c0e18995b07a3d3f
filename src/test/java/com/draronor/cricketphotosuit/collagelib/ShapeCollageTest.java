/*
 * Checks the shape collage, where one photo is clipped to an outline from Svg.svgList and the rest
 * of the box shows the background, and also the grey cell outline drawn for the layout list.
 * Pixels sampled at the box centre and at points just outside the outline tell inside from
 * outside. Choosing the star and then setting a blur must fill the star's notches with the blurred
 * photo.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.cricketphotosuit.vq1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import svg.Svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeCollageTest extends CollageTestBase {

    /** Job 3: one photo inside a shape (the rest of the box erased to the background), the shapes to choose from, blur. */
    @Test
    public void photoInsideChosenShape() {
        photo(7, Color.RED, 200, 200);
        open(intent(new long[]{7}, false, true));
        // There is one collage per outline in Svg.svgList.
        assertEquals(Svg.svgList.length, view.collages.size());
        Rect box = view.collages.get(0).box;
        Bitmap s = screen();
        assertEquals(Color.RED, s.getPixel(box.centerX(), box.centerY()));
        assertEquals(Color.WHITE, s.getPixel(box.left + 4, box.top + 4)); // box corner outside the circle

        menu(1);
        ((RecyclerView) activity.findViewById(R.id.collage_layout_list))
                .findViewHolderForAdapterPosition(2).itemView.performClick(); // the star
        assertEquals(2, view.currentCollage);
        box = view.collages.get(2).box;
        // The point lies 0.4 of the box size from the centre at -54 degrees, up and to the right
        // between two star points; for a 400 px box that is about (+94, -129).
        int betweenPoints = Math.round(box.centerX() + box.width() * 0.4f * (float) Math.cos(Math.toRadians(-54)));
        int y = Math.round(box.centerY() + box.height() * 0.4f * (float) Math.sin(Math.toRadians(-54)));
        s = screen();
        assertEquals(Color.RED, s.getPixel(box.centerX(), box.centerY()));
        assertEquals(Color.WHITE, s.getPixel(betweenPoints, y));

        menu(4); // the background: the photo blurred behind the shape
        SeekBar blur = activity.findViewById(R.id.seekbar_collage_blur);
        // Idling gives the bar a width before it is touched.
        shadowOf(Looper.getMainLooper()).idle();
        // A tap at the middle of the bar sets a mid blur, after which the blurred red photo must
        // fill the notch.
        touch(blur, MotionEvent.ACTION_DOWN, blur.getWidth() / 2f, blur.getHeight() / 2f);
        touch(blur, MotionEvent.ACTION_UP, blur.getWidth() / 2f, blur.getHeight() / 2f);
        assertEquals(Color.RED, screen().getPixel(betweenPoints, y));
    }

    /** The grey outline of a cell for the layout list: again in place when drawn twice in an offset cell; none for a mask cell without its mask. */
    @Test
    public void overlayOfOffsetAndMaskCells() {
        // The outline is a 200x200 square, while the photo is only 50x50.
        PointF[] square = {new PointF(0, 0), new PointF(200, 0), new PointF(200, 200), new PointF(0, 200)};
        Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // Only the fourth and fifth arguments (100, 100 against 0, 0) and the twelfth (1 against
        // 3) differ between the two shapes.
        Shape cell = new Shape(square, photo, null, 100, 100, false, 0, false, null, null, 200, 1, false, 200, 200);
        Shape mask = new Shape(square, photo, null, 0, 0, false, 0, false, null, null, 200, 3, false, 200, 200);
        cell.initPaints(200, 200);
        mask.initPaints(200, 200);
        // Rounds 0 and 1 draw the first shape on fresh bitmaps; round 2 draws the second shape
        // with the last flag true.
        for (int i = 0; i < 3; i++) {
            Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            (i < 2 ? cell : mask).drawOverlay(canvas, 200, 200, canvas.save(), i == 2);
            // (150, 150) inside the square must be grey for the first shape both times and fully
            // transparent for the second.
            assertEquals(i < 2 ? Color.GRAY : 0, b.getPixel(150, 150));
        }
    }
}
