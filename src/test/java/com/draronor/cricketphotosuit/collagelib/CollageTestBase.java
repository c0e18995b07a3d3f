/*
 * Shared setup for the collage tests. photo registers PNG bytes behind a MediaStore image URI.
 * intent builds the gallery's extras. open starts CollageActivity and waits until the photos are
 * loaded and the intro animation has ended. photo must run before open, since the activity reads
 * the streams while loading. The remaining helpers drive the UI with synthetic events and button
 * clicks, and waitFor mixes real sleeps with main-looper time.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.draronor.cricketphotosuit.vq1.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import svg.Svg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the collage editor as the gallery does, with real PNG photos behind MediaStore ids. */
abstract class CollageTestBase {
    /**
     * Set by open(); null until it has run.
     */
    CollageActivity activity;
    CollageActivity.CollageView view;

    /**
     * Svg.strokeSize and Svg.colorStroke are static and outlive a test, so each test starts from
     * zero stroke and opaque white.
     */
    @Before
    public void resetShared() {
        Svg.strokeSize = 0;
        Svg.colorStroke = 0xFFFFFFFF;
    }

    /** A photo of one colour, served for MediaStore image id. */
    static void photo(long id, int color, int w, int h) {
        // The bytes are encoded once. The supplier returns a new stream on each read, so the same
        // photo can be loaded again, as Reset does.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] png = out.toByteArray();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), () -> new ByteArrayInputStream(png));
    }

    /** The Intent the gallery's collage listeners build. */
    static Intent intent(long[] ids, boolean scrapBook, boolean shape) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class);
        intent.putExtra("photo_id_list", ids);
        // An all-zero orientation array of matching length, which a test may replace.
        intent.putExtra("photo_orientation_list", new int[ids.length]);
        intent.putExtra("is_scrap_book", scrapBook);
        intent.putExtra("is_shape", shape);
        return intent;
    }

    /** Starts the editor and waits until the photos are in and the intro animation is over. */
    void open(Intent intent) {
        // setup() without visible(): the view is still measured and drawn, as the later touch
        // coordinates assume.
        activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        waitFor(() -> activity.collageView != null && !activity.collageView.collages.isEmpty() && !activity.collageView.animating);
        view = activity.collageView;
    }

    static void waitFor(BooleanSupplier condition) {
        // At most 3000 rounds of 10 ms real sleep plus 20 ms of looper time. The final assert
        // turns a timeout into a failure.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000); // real time for the worker threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The collage view's pixels as drawn on screen. */
    Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The menu button that shows panel. */
    void menu(int panel) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.collage_menu_scroll)).getChildAt(0))
                .findViewWithTag(String.valueOf(panel)).performClick();
        // Runs what the click posted, so the panel is shown before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The photo button of Shape.applyAction code. */
    void action(int code) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.collage_panel_photo)).getChildAt(0))
                .findViewWithTag(String.valueOf(code)).performClick();
    }

    /** One touch event with pointers at (x0,y0) and, when given, (x1,y1). */
    static void touch(View target, int action, float... xy) {
        // Pointer ids run from 0 to n-1, so the second pointer's id 1 matches the index shifted
        // into POINTER_DOWN and POINTER_UP.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, precision is 1 in x and y, and the other fields
        // are 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A one-finger drag from (x0,y0) to (x1,y1) in steps. */
    static void drag(View target, float x0, float y0, float x1, float y1) {
        touch(target, MotionEvent.ACTION_DOWN, x0, y0);
        // Ten equal steps. For example, from 0 to 20 the moves land at 2, 4, … 20.
        for (int i = 1; i <= 10; i++) {
            touch(target, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(target, MotionEvent.ACTION_UP, x1, y1);
    }
}
