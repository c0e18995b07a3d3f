/*
 * Covers leaving the collage screen. Save writes a JPEG of the collage, registers it with the
 * media scanner and starts SaveImageActivity with the file path and sharing extras. Back asks for
 * confirmation before it finishes the activity. Saving completes asynchronously, so the test polls
 * with waitFor until the next activity has been recorded and only then reads its intent.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.vq1.imagesavelib.SaveImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveCollageTest extends CollageTestBase {

    /** Job 5: Save writes the collage under the app's folder, registers it, and the save screen shows it. */
    @Test
    public void saveOpensSaveScreenWithTheImage() throws Exception {
        photo(1, Color.RED, 200, 200);
        photo(2, Color.BLUE, 200, 200);
        open(intent(new long[]{1, 2}, false, false));
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.collage_menu_scroll)).getChildAt(0);
        // Save is the last button of the menu strip, and its dialog must be confirmed before
        // anything is written.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra("imagePath"));
        // The file must sit directly in the CricketPhotoSuit folder of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "/CricketPhotoSuit/"), file.getParentFile());
        assertEquals("/CricketPhotoSuit/", next.getStringExtra("folder"));
        // The message is the hashtag string followed by one space.
        assertEquals(activity.getString(R.string.hashtag_twitter) + " ", next.getStringExtra("twitter_message"));
        assertEquals("facebook_like_url", next.getStringExtra("urlFacebookLike"));
        // The shadow media scanner records every path it was asked to scan.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(file));
        // The image is four times the view width within one pixel, so a 400 px view gives 1600 px.
        assertEquals(view.getWidth() * 4, saved.getWidth(), 1); // 4 times the on-screen collage
        // The quarter and three-quarter points are the middles of the red and blue cells, and the
        // thresholds allow for JPEG error.
        int left = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2); // JPEG: about red
        assertTrue(Color.red(left) > 230 && Color.blue(left) < 30);
        int right = saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2);
        assertTrue(Color.blue(right) > 230 && Color.red(right) < 30);
    }

    /** Leaving asks first: cancel stays, leave finishes. */
    @Test
    public void backAsksBeforeLeaving() {
        photo(1, Color.RED, 200, 200);
        open(intent(new long[]{1}, false, false));
        // Back shows the dialog instead of finishing at once.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button leaves the activity running.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
