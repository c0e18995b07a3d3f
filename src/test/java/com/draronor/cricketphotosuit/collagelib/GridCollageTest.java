/*
 * Checks the grid collage end to end. Three solid photos are placed in the first layout for their
 * count, and the test then switches layouts from the thumbnail list and exercises the padding,
 * rounding, size and border controls, verifying each by sampling pixels of the rendered view. Each
 * photo is a single colour, so any pixel of a cell shows which photo fills it, whatever its aspect
 * ratio.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.vq1.linecolorpicker.LineColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pointlist.Collage;
import svg.Svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridCollageTest extends CollageTestBase {

    /** Job 1: the photos in the first layout for their count, another layout, sliders, border. */
    @Test
    public void gridCollageWithLayoutsSlidersAndBorder() {
        photo(1, Color.RED, 300, 200);
        photo(2, Color.GREEN, 200, 300);
        photo(3, Color.BLUE, 200, 200);
        open(intent(new long[]{1, 2, 3}, false, false));
        int w = view.getWidth(), h = view.getHeight();
        // There is one collage per layout available for three photos.
        assertEquals(Collage.layouts(3).size(), view.collages.size());
        // first layout "12": one photo on top, two below
        Bitmap s = screen();
        // Samples sit at quarter and half positions so that each lands well inside a cell; for
        // example (w/2, h/4) is the middle of the top cell.
        assertEquals(Color.RED, s.getPixel(w / 2, h / 4));
        assertEquals(Color.GREEN, s.getPixel(w / 4, h * 3 / 4));
        assertEquals(Color.BLUE, s.getPixel(w * 3 / 4, h * 3 / 4));

        menu(1);
        RecyclerView thumbnails = activity.findViewById(R.id.collage_layout_list);
        thumbnails.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, view.currentCollage);
        assertEquals(h, view.getHeight()); // a panel does not resize the collage
        s = screen(); // "21": two on top, one below
        assertEquals(Color.RED, s.getPixel(w / 4, h / 4));
        assertEquals(Color.GREEN, s.getPixel(w * 3 / 4, h / 4));
        assertEquals(Color.BLUE, s.getPixel(w / 2, h * 3 / 4));

        menu(2);
        ((SeekBar) activity.findViewById(R.id.seekbar_padding)).setProgress(20);
        // Padding 20 opens a white gap at w/2 between the two upper cells.
        assertEquals(Color.WHITE, screen().getPixel(w / 2, h / 4)); // the spacing between cells
        ((SeekBar) activity.findViewById(R.id.seekbar_round)).setProgress(40);
        ((SeekBar) activity.findViewById(R.id.seekbar_padding)).setProgress(0);
        s = screen();
        // With rounding 40 and no padding, the outer corner pixel (1, 1) is cut away and shows
        // white.
        assertEquals(Color.WHITE, s.getPixel(1, 1)); // a rounded corner
        assertEquals(Color.RED, s.getPixel(w / 4, h / 4));
        ((SeekBar) activity.findViewById(R.id.seekbar_size)).setProgress(0);
        // Size 0 shrinks the output area to 40% of the view width, within one pixel: 160 px on a
        // 400 px view.
        assertEquals(Math.round(w * 0.4f), view.outputArea().width(), 1);
        // Outside the smaller area nothing is drawn, so the pixel is fully transparent.
        assertEquals(0, screen().getPixel(5, 5)); // outside the smaller collage
        ((SeekBar) activity.findViewById(R.id.seekbar_size)).setProgress(100);

        menu(3);
        ((SeekBar) activity.findViewById(R.id.seekbar_collage_border)).setProgress(11);
        // Progress 11 must produce a stroke of 10 * borderScale * 0.4, read from the static
        // Svg.strokeSize.
        assertEquals(10 * activity.borderScale * 0.4f, Svg.strokeSize, 0.001f);
        LineColorPicker picker = activity.findViewById(R.id.collage_color_picker);
        // Idling lets the picker get a width before its swatch position is computed.
        shadowOf(Looper.getMainLooper()).idle();
        // width * 1.5 / 12 is the middle of the second of twelve equal swatches; for a 240 px
        // picker, x = 30.
        float black = picker.getWidth() * 1.5f / 12; // the second swatch
        touch(picker, MotionEvent.ACTION_DOWN, black, 5);
        touch(picker, MotionEvent.ACTION_UP, black, 5);
        assertEquals(Color.BLACK, Svg.colorStroke);
        // The border at (w/2, h/4) between the two upper cells is now drawn black.
        assertEquals(Color.BLACK, screen().getPixel(w / 2, h / 4)); // the border between two cells
    }
}
