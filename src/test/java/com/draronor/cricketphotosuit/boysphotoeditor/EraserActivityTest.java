/*
 * Robolectric tests with native graphics drive EraserActivity through its real views and touch
 * events. Before each test, a two-colour PNG is written to external storage. start() builds the
 * activity from an intent and keeps the first child of the paint layout as the touch target, so
 * start() must run before touch, tap, stroke or twoFingers. save() presses save, advances the main
 * looper and reads the result back through its URI. The tests cover brush erasing,
 * colour-threshold erasing with undo and redo, pinch zoom, leaving without a result, unreadable
 * input, missing snapshots and ScaleUtility on its own.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.draronor.cricketphotosuit.vq1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The eraser as the suit screen opens it: a 200x200 picture, rows 0-99 colour A (200,40,40),
 * rows 100-199 colour B (215,40,40). The eraser draws it 1:1 from its top-left corner and aims
 * 100 px (the offset) above the finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {
    /**
     * A and B differ only in red, by 15. A threshold of 10 therefore tells them apart, while 20
     * treats them as one colour.
     */
    static final int A = Color.rgb(200, 40, 40);
    static final int B = Color.rgb(215, 40, 40);

    File picture;
    EraserActivity eraser;
    View canvas;

    @Before
    public void setUp() throws Exception {
        // A fresh picture is written before every test, so earlier erasing never carries over.
        picture = writePicture("picture.png", 200, 200, A, B);
    }

    /** Writes a PNG under external storage: the top half in top, the bottom half in bottom. */
    static File writePicture(String name, int width, int height, int top, int bottom) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(top);
        // The bottom part starts at row height / 2 and spans height - height / 2 rows. For 200
        // that is rows 100-199, filled from 200 * 100 pixels.
        b.setPixels(filled(width * (height - height / 2), bottom), 0, width, 0, height / 2, width, height - height / 2);
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static int[] filled(int n, int color) {
        int[] pixels = new int[n];
        java.util.Arrays.fill(pixels, color);
        return pixels;
    }

    static Bitmap read(Activity activity, String uri) throws Exception {
        // Reading through the content resolver opens the file URI exactly as a receiving screen
        // would.
        return BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(Uri.parse(uri)));
    }

    void start(Intent intent) {
        // visible() attaches the window, so the views are laid out and have a size before any
        // touch is dispatched.
        eraser = Robolectric.buildActivity(EraserActivity.class, intent).setup().visible().get();
        // The drawing surface is the first child of the paint layout. Every touch helper sends its
        // events straight to it.
        canvas = ((ViewGroup) eraser.findViewById(R.id.paintlayout)).getChildAt(0);
    }

    void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, with no meta state. Only action and position
        // vary.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        canvas.dispatchTouchEvent(e);
        e.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void stroke(float x, float y1, float y2) {
        touch(MotionEvent.ACTION_DOWN, x, y1);
        touch(MotionEvent.ACTION_MOVE, x, y2);
        touch(MotionEvent.ACTION_UP, x, y2);
    }

    /** Two fingers on one horizontal line: action with pointer 1 as the acting one. */
    void twoFingers(int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
        }
        long t = SystemClock.uptimeMillis();
        // The pointer index is shifted into the action bits, so pointer 1 is the acting finger.
        // The remaining arguments give two pointers, no meta or button state, precision 1 and zero
        // device, edge flags, source and flags.
        MotionEvent e = MotionEvent.obtain(t, t, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        canvas.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Save, then the 500 ms wait before SaveAndFinishTask; returns the erased picture. */
    Bitmap save() throws Exception {
        eraser.findViewById(R.id.eraser_save).performClick();
        // Moving the looper clock 500 ms forward runs the delayed save task before the result is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity shadow = shadowOf(eraser);
        assertTrue(eraser.isFinishing());
        // Result code 2 is the code the suit screen receives back from this eraser.
        assertEquals(2, shadow.getResultCode());
        String uri = shadow.getResultIntent().getStringExtra("erase_image");
        // The result always names Temp/Temp_100.png under external storage.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Temp/Temp_100.png")).toString(), uri);
        return read(eraser, uri);
    }

    @Test
    public void manualEraseWithTheSlidersGoesBackToTheSuitScreen() throws Exception {
        // The eraser is started the way the suit screen opens it, so it gets exactly the extras
        // that screen sends.
        Main_Suits_Activity suits = Robolectric.buildActivity(Main_Suits_Activity.class,
                new Intent().putExtra("image_Uri", Uri.fromFile(picture).toString())).setup().visible().get();
        // Lets the suit screen finish its posted start-up work before its erase button is pressed.
        MainSuitsActivityTest.idle();
        suits.findViewById(R.id.suit_erase).performClick();
        // The erase button starts the eraser for a result. Its intent is reused below to build the
        // eraser.
        ShadowActivity.IntentForResult started = shadowOf(suits).getNextStartedActivityForResult();
        assertEquals(EraserActivity.class.getName(), started.intent.getComponent().getClassName());
        start(started.intent);

        // zoom selects the brush-erasing mode that the strokes use (the pinch test below also
        // presses it to leave pinch mode). brush then opens the sliders.
        eraser.findViewById(R.id.zoom).performClick();
        eraser.findViewById(R.id.brush).performClick();
        assertEquals(View.VISIBLE, eraser.findViewById(R.id.seekbar_layout).getVisibility());
        ((SeekBar) eraser.findViewById(R.id.seek)).setProgress(60);
        ((SeekBar) eraser.findViewById(R.id.seek_distance)).setProgress(0);
        // Brush 60 (radius 30), offset 50: the stroke clears x 70-130, y 30-110.
        stroke(100, 110, 130);
        // Finger y 110 to 130 minus offset 50 aims from y 60 to 80 along x = 100.
        Bitmap erased = save();

        assertEquals(200, erased.getWidth());
        // (75, 70) is 25 px beside the stroke line, within radius 30. (100, 105) is 25 px below
        // the stroke's end at y 80.
        assertEquals(0, Color.alpha(erased.getPixel(75, 70)));
        assertEquals(0, Color.alpha(erased.getPixel(100, 105)));
        // These points stay untouched: (100, 5) is 55 px above the stroke's start, and (20, 70) is
        // 80 px to its left.
        assertEquals(A, erased.getPixel(100, 5));
        assertEquals(B, erased.getPixel(100, 150));
        assertEquals(A, erased.getPixel(20, 70));

        // Back on the suit screen the erased picture takes the picture's place: the suit shows
        // through the erased part.
        shadowOf(suits).receiveResult(started.intent, 2, shadowOf(eraser).getResultIntent());
        Bitmap saved = MainSuitsActivityTest.done(suits);
        // hole is where picture point (100, 70), inside the erased area, lands in the saved image.
        // The pixel there must be the suit's own colour.
        int[] hole = MainSuitsActivityTest.inSaved(suits, saved, 200, 100, 70);
        assertEquals(MainSuitsActivityTest.suitColour(suits, 0, saved, hole[0], hole[1]), saved.getPixel(hole[0], hole[1]));
        int[] kept = MainSuitsActivityTest.inSaved(suits, saved, 200, 100, 150);
        assertEquals(B, saved.getPixel(kept[0], kept[1]));
    }

    @Test
    public void autoEraseClearsTheTappedColourWithinTheThresholdWithUndoAndRedo() throws Exception {
        start(new Intent().putExtra("image_Uri", Uri.fromFile(picture).toString()));
        // Auto erase shows the threshold slider instead of the brush sliders.
        eraser.findViewById(R.id.auto_erase).performClick();
        assertEquals(View.VISIBLE, eraser.findViewById(R.id.Threshold_layout).getVisibility());
        ((SeekBar) eraser.findViewById(R.id.seek_thresold)).setProgress(10);
        // A tap aims 100 px above the finger: at (50, 50), colour A. B is 15 away, beyond 10.
        touch(MotionEvent.ACTION_DOWN, 50, 150);
        touch(MotionEvent.ACTION_UP, 50, 150);
        // A pixel value of 0 means all four channels are zero, so the tapped A area is fully
        // transparent.
        assertEquals(0, eraser.scaleUtility.bitmap.getPixel(50, 50));
        // B is 15 from A in red, beyond the threshold of 10, so the bottom half is kept.
        assertEquals(B, eraser.scaleUtility.bitmap.getPixel(50, 150));

        // Undo brings back the A pixel, and redo erases it again.
        eraser.findViewById(R.id.undo).performClick();
        assertEquals(A, eraser.scaleUtility.bitmap.getPixel(50, 50));
        eraser.findViewById(R.id.redo).performClick();
        assertEquals(0, eraser.scaleUtility.bitmap.getPixel(50, 50));
        // This undo restores the untouched picture, so the next tap starts from both colours.
        eraser.findViewById(R.id.undo).performClick();

        ((SeekBar) eraser.findViewById(R.id.seek_thresold)).setProgress(20);
        // At threshold 20, B (15 away) also counts as the tapped colour. The bottom-right pixel is
        // cleared as well.
        touch(MotionEvent.ACTION_DOWN, 50, 150);
        touch(MotionEvent.ACTION_UP, 50, 150);
        Bitmap erased = save();
        assertEquals(0, Color.alpha(erased.getPixel(50, 50)));
        assertEquals(0, Color.alpha(erased.getPixel(150, 150)));
    }

    @Test
    public void zoomModePinchScalesThePictureAndTheBrushKeepsToIt() throws Exception {
        start(new Intent().putExtra("image_Uri", Uri.fromFile(picture).toString()));
        // draw switches the touch surface to pinch mode.
        eraser.findViewById(R.id.draw).performClick();
        // Fingers 100 px apart around (150, 100) spread to 200: scale 2 about that point.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        twoFingers(MotionEvent.ACTION_POINTER_DOWN, 100, 200, 100);
        // Spreading to x 50 and 250 doubles the distance to 200 while the midpoint stays at 150,
        // giving scale 2 about (150, 100).
        twoFingers(MotionEvent.ACTION_MOVE, 50, 250, 100);
        twoFingers(MotionEvent.ACTION_POINTER_UP, 50, 250, 100);
        touch(MotionEvent.ACTION_UP, 50, 100);

        eraser.findViewById(R.id.zoom).performClick();
        // View (50, 100) is picture (100, 100); at scale 2 offset and brush halve: 50 px and 15 px.
        stroke(50, 100, 102);
        Bitmap erased = save();
        assertEquals(200, erased.getWidth());
        assertEquals(0, Color.alpha(erased.getPixel(100, 50)));
        // (110, 50) is 10 picture px from the aim, outside the halved brush. (100, 0) is 50 px
        // above it.
        assertEquals(A, erased.getPixel(110, 50));
        assertEquals(A, erased.getPixel(100, 0));
    }

    @Test
    public void backLeavesWithoutAResult() throws Exception {
        start(new Intent().putExtra("image_Uri", Uri.fromFile(picture).toString()));
        eraser.findViewById(R.id.zoom).performClick();
        // Some erasing happens first, so the test shows that back discards the edits.
        stroke(100, 150, 160);
        eraser.findViewById(R.id.back).performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
        assertNull(shadowOf(eraser).getResultIntent());
        // No output file was written, because back skips the save task.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Temp/Temp_100.png").exists());
    }

    @Test
    public void anAddressThatCannotBeOpenedClosesTheScreenAndAListedPictureIsErased() throws Exception {
        // A name in the same directory that was never written, so opening it fails.
        File missing = new File(picture.getParent(), "missing.png");
        eraser = Robolectric.buildActivity(EraserActivity.class,
                new Intent().putExtra("image_Uri", Uri.fromFile(missing).toString())).setup().get();
        assertTrue(eraser.isFinishing());
        assertNull(shadowOf(eraser).getResultIntent());

        ArrayList<String> list = new ArrayList<>();
        list.add(picture.getPath());
        // With only "array_list", the picture is taken from the first listed path instead of a
        // URI.
        start(new Intent().putStringArrayListExtra("array_list", list));
        assertEquals(200, eraser.scaleUtility.bitmap.getWidth());
        // The bottom half reads B, which shows the listed file was really decoded.
        assertEquals(B, eraser.scaleUtility.bitmap.getPixel(50, 150));
    }

    @Test
    public void autoEraseUndoAndRedoKeepThePictureWhenTheirSnapshotIsMissing() throws Exception {
        start(new Intent().putExtra("image_Uri", Uri.fromFile(picture).toString()));
        eraser.findViewById(R.id.auto_erase).performClick();
        ((SeekBar) eraser.findViewById(R.id.seek_thresold)).setProgress(10);
        // Aims at (50, 50) in A, then (50, 150) in B: snapshots 1 (the picture), 2 and 3.
        tap(50, 150);
        tap(50, 250);
        File temp = new File(Environment.getExternalStorageDirectory(), "Temp");
        // The snapshots live under Temp as cut_out_temp_N.png. Removing 2 and 3 leaves undo and
        // redo nothing to load.
        assertTrue(new File(temp, "cut_out_temp_2.png").delete());
        assertTrue(new File(temp, "cut_out_temp_3.png").delete());
        eraser.findViewById(R.id.undo).performClick();
        eraser.findViewById(R.id.redo).performClick();
        // Both erased areas stay transparent, so a missing snapshot leaves the current picture as
        // it was.
        assertEquals(0, eraser.scaleUtility.bitmap.getPixel(50, 50));
        assertEquals(0, eraser.scaleUtility.bitmap.getPixel(50, 150));
    }

    @Test
    public void theViewInflatedFromALayoutAndAFittedPictureLeaveThePictureAlone() throws Exception {
        // Building from a layout attribute set alone must not throw.
        new ScaleUtility(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());

        Bitmap decoded = BitmapFactory.decodeFile(picture.getPath());
        ScaleUtility view = new ScaleUtility(RuntimeEnvironment.getApplication(), decoded);
        view.setImageBitmap(decoded);
        // Two layout sizes, at half and at full picture size, make the view fit the image twice.
        view.layout(0, 0, 100, 100);
        // A mutable copy is shown, so any in-place change by the view would show in these pixels.
        Bitmap mutable = decoded.copy(Bitmap.Config.ARGB_8888, true);
        view.setImageBitmap(mutable);
        view.layout(0, 0, 200, 200);
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // After fitting and drawing, the shown bitmap still holds A on top and B below.
        assertEquals(A, mutable.getPixel(50, 50));
        assertEquals(B, mutable.getPixel(50, 150));
    }
}
