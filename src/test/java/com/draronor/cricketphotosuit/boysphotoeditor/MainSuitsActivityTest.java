/*
 * Tests the suit screen, reached from ImageEditor and returning to it. The first test opens the
 * editor on a one-colour crop, follows the suit button and its confirmation to
 * Main_Suits_Activity, picks suit 4, and scales and moves the photo sticker on the suit frame.
 * Done then saves and returns result code 3, which the test feeds back to the editor. inSaved and
 * suitColour turn picture points and suit art into positions and colours in the saved image, so
 * pixels can be checked where photo or suit must show. The second test checks that Back returns no
 * result.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.draronor.cricketphotosuit.vq1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The suit screen: from the editor's suit button, and back to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainSuitsActivityTest {
    /**
     * One colour for the whole photo, so any pixel inside it must equal this value.
     */
    static final int PHOTO = Color.rgb(20, 60, 220);

    /**
     * Advances the main looper by 600 ms of virtual time, running posted and delayed work that
     * falls due within it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Sends a single-pointer event with down time 0 and no meta state, then recycles it.
     */
    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Down, one move, up. Dragging to the same point therefore acts as a tap.
     */
    static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Done; returns the saved image after checking the result the editor takes. */
    static Bitmap done(Main_Suits_Activity suits) throws Exception {
        // The checks below require a finishing activity, result code 3 and a URI string for
        // Temp/Temp_100.png under external storage.
        suits.findViewById(R.id.suit_done).performClick();
        assertTrue(suits.isFinishing());
        assertEquals(3, shadowOf(suits).getResultCode());
        String uri = shadowOf(suits).getResultIntent().getStringExtra("erase_image");
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Temp/Temp_100.png")).toString(), uri);
        return EraserActivityTest.read(suits, uri);
    }

    /**
     * Where point (x, y) of the picture (width pictureWidth) lands in the saved image: the sticker
     * maps it onto the frame, and the saved image is the frame cut to the centred suit.
     */
    static int[] inSaved(Main_Suits_Activity suits, Bitmap saved, int pictureWidth, float x, float y) {
        // Assumes an unrotated sticker. Entries 0 and 1 are the top-left corner, 2 is the
        // top-right x, and 4 and 5 are the bottom-right corner. k is frame pixels per picture
        // pixel. For a 300-wide picture shown 450 wide, k is 1.5 and x=150 lands 225 right of the
        // left edge. Half the margin between frame and saved image is then taken off, because the
        // saved image is centred in the frame.
        float[] c = suits.pictureSticker.corners();
        float k = (c[2] - c[0]) / pictureWidth;
        return new int[]{Math.round(c[0] + x * k - (suits.suitFrame.getWidth() - saved.getWidth()) / 2f),
                Math.round(c[1] + y * k - (suits.suitFrame.getHeight() - saved.getHeight()) / 2f)};
    }

    static int suitColour(Main_Suits_Activity suits, int suit, Bitmap saved, int x, int y) {
        // Samples the suit drawable at the point scaled from saved size to art size. For example,
        // saved width 240 and art width 480 map x=24 to 48. Integer division rounds down.
        Bitmap art = BitmapFactory.decodeResource(suits.getResources(), suits.suitIds[suit]);
        return art.getPixel(x * art.getWidth() / saved.getWidth(), y * art.getHeight() / saved.getHeight());
    }

    @Test
    public void suitChosenAndPictureMovedAndScaledBecomeTheEditorsPhoto() throws Exception {
        File crop = EraserActivityTest.writePicture("crop.png", 300, 400, PHOTO, PHOTO);
        ImageEditor editor = Robolectric.buildActivity(ImageEditor.class, new Intent(RuntimeEnvironment.getApplication(), ImageEditor.class)
                .putExtra("image_Uri", Uri.fromFile(crop).toString())).setup().get();
        idle();
        editor.findViewById(R.id.suit).performClick();
        // The suit button first asks for confirmation; "yes" starts the suit screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonyes).performClick();
        idle();
        ShadowActivity.IntentForResult toSuits = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Main_Suits_Activity.class.getName(), toSuits.intent.getComponent().getClassName());

        // The editor's own request intent builds the suit activity, so it gets exactly the extras
        // the editor sent.
        Main_Suits_Activity suits = Robolectric.buildActivity(Main_Suits_Activity.class, toSuits.intent).setup().visible().get();
        idle();
        GridView grid = suits.findViewById(R.id.suit_grid);
        // Position and id 4 select suit 4, the index suitColour uses later.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        Bitmap picture = suits.pictureSticker.bitmap;
        float[] c = suits.pictureSticker.corners();
        // The centre is the midpoint of opposite corners; the width is the top edge.
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2, width = c[2] - c[0];
        // A tap selects the picture, its corner control pulled out makes it 1.5 times the size,
        // then it is dragged down by 80.
        drag(suits.suitFrame, cx, cy, cx, cy);
        // The bottom-right corner moves outward by half its offset from the centre, making that
        // offset 1.5 times as large. A corner 100 right of the centre goes to 150, so the width
        // grows 1.5 times, within 1 px.
        drag(suits.suitFrame, c[4], c[5], c[4] + (c[4] - cx) / 2, c[5] + (c[5] - cy) / 2);
        drag(suits.suitFrame, cx, cy, cx, cy + 80);
        assertEquals(1.5f * width, suits.pictureSticker.corners()[2] - suits.pictureSticker.corners()[0], 1);

        Bitmap saved = done(suits);
        // The saved image keeps a 240:320 shape, so its height is width × 4/3 within 2 px.
        assertEquals(saved.getWidth() * 320f / 240, saved.getHeight(), 2);
        int[] centre = inSaved(suits, saved, picture.getWidth(), picture.getWidth() / 2f, picture.getHeight() / 2f);
        assertEquals(PHOTO, saved.getPixel(centre[0], centre[1]));
        int[] edge = inSaved(suits, saved, picture.getWidth(), picture.getWidth() * 0.95f, picture.getHeight() / 2f);
        assertEquals(PHOTO, saved.getPixel(edge[0], edge[1]));
        int left = saved.getWidth() / 10, bottom = saved.getHeight() * 9 / 10;
        assertEquals(suitColour(suits, 4, saved, left, bottom), saved.getPixel(left, bottom));
        // Where the picture's top was before the move, the suit shows.
        int x = Math.round(cx - width * 0.3f - (suits.suitFrame.getWidth() - saved.getWidth()) / 2f);
        int y = Math.round(cy - width * 0.4f - (suits.suitFrame.getHeight() - saved.getHeight()) / 2f);
        assertEquals(suitColour(suits, 4, saved, x, y), saved.getPixel(x, y));

        // Replays the suit result into the editor as the answer to the intent that started the
        // suits screen.
        shadowOf(editor).receiveResult(toSuits.intent, 3, shadowOf(suits).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bottom_image)).getDrawable()).getBitmap();
        assertEquals(shown.getWidth() * 320f / 240, shown.getHeight(), 2);
        // The photo centre, scaled from saved size to shown size, must still show the photo
        // colour.
        int sx = centre[0] * shown.getWidth() / saved.getWidth(), sy = centre[1] * shown.getHeight() / saved.getHeight();
        assertEquals(PHOTO, shown.getPixel(sx, sy));
    }

    @Test
    public void backLeavesWithoutAResult() throws Exception {
        File picture = EraserActivityTest.writePicture("picture.png", 200, 200, PHOTO, PHOTO);
        // Started directly with only image_Uri, without the editor.
        Main_Suits_Activity suits = Robolectric.buildActivity(Main_Suits_Activity.class,
                new Intent().putExtra("image_Uri", Uri.fromFile(picture).toString())).setup().visible().get();
        suits.findViewById(R.id.suit_back).performClick();
        assertTrue(suits.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(suits).getResultCode());
        // Back sets no result, so no data intent exists.
        assertNull(shadowOf(suits).getResultIntent());
    }
}
