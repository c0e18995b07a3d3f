/*
 * Checks how CollageActivity reads its intent. Orientation extras turn photos, Reset reloads and
 * refits a cell's photo, a lone selected_image_path opens a one-photo collage, and an unreadable
 * id ends in a dialog that finishes the activity. All tests start the editor through
 * CollageTestBase.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.draronor.cricketphotosuit.vq1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageRulesTest extends CollageTestBase {

    /** Photos are turned by their orientation; Reset loads the cell's photo again, placed anew. */
    @Test
    public void orientationAndReset() {
        // Both photos are 300×200. Orientation 90 on the first swaps its sides, so it is 200 wide,
        // while the second stays 300 wide.
        photo(1, Color.RED, 300, 200);
        photo(2, Color.BLUE, 300, 200);
        Intent intent = intent(new long[]{1, 2}, false, false);
        intent.putExtra("photo_orientation_list", new int[]{90, 0});
        open(intent);
        Shape first = view.collages.get(0).shapes[0];
        assertEquals(200, first.getBitmap().getWidth());
        assertEquals(300, view.collages.get(0).shapes[1].getBitmap().getWidth());

        // Tapping the middle of the left half selects the first cell.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 4f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 4f, view.getHeight() / 2f);
        // The scale as first placed. Two presses of action 8 change the photo before Reset is
        // tried.
        float fit = first.getScale();
        action(8);
        action(8);
        ViewGroup photoButtons = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.collage_panel_photo)).getChildAt(0);
        // Reset is the last button in the photo panel's row. It asks for confirmation before
        // reloading.
        photoButtons.getChildAt(photoButtons.getChildCount() - 1).performClick(); // Reset
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fit, first.getScale(), 0.001f);
        // The photo is reloaded still 200 wide, so the orientation is applied again.
        assertEquals(200, first.getBitmap().getWidth());
    }

    /** selected_image_path alone (the camera entry) opens a one-photo collage of that file. */
    @Test
    public void selectedImagePathAlone() throws Exception {
        // A 120×80 JPEG is written to external storage and passed by path, with no MediaStore ids.
        File file = new File(Environment.getExternalStorageDirectory(), "pic.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        open(new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class)
                .putExtra("selected_image_path", file.getAbsolutePath()));
        assertEquals(1, view.collages.get(0).shapes.length);
        assertEquals(120, view.collages.get(0).shapes[0].getBitmap().getWidth());
    }

    /** A photo that can't be read: the editor says so and closes on OK. */
    @Test
    public void unreadablePhotoClosesTheEditor() {
        // No stream is registered for id 99, so loading fails. open() isn't used because it waits
        // for collages that never arrive.
        activity = Robolectric.buildActivity(CollageActivity.class, intent(new long[]{99}, false, false)).setup().get();
        // The dialog appears after worker threads finish, so the test polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
