/*
 * Drives the sticker screen for the "Caps" category with Robolectric, against the server started
 * by AdServerRule. start() opens MainStickerActivity and waits for its grid adapter, and each test
 * works from there. The single download button does two jobs. While it shows the download label, a
 * click stores every listed image through DB_OpenHelper. Once it reads "Use", a click starts an
 * image picker, and the picked photo goes through the crop panel to ImageEditor. Checks read the
 * grid count, the button label and what the database holds, using the same application context as
 * the activity.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.draronor.cricketphotosuit.vq1.AdServerRule;
import com.draronor.cricketphotosuit.vq1.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The sticker category "Caps" of the ad-server stand-in (stubs/adserver/data/stickers: a JSON list
 * of four images), as a caller would open it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStickerActivityTest {
    /**
     * A class rule starts one server before the first test and stops it after the last, serving
     * files under stubs/adserver/data.
     */
    @ClassRule
    public static final AdServerRule SERVER = new AdServerRule(new File("stubs/adserver/data"));

    /**
     * The same context is used for the launch intent and for every DB_OpenHelper, so the test
     * reads the database the activity wrote.
     */
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by start(); these fields are null until it has run.
     */
    MainStickerActivity activity;
    GridView grid;
    Button button;

    /**
     * Opens the screen for the category list URL and the "Caps" name, and returns only once the
     * grid has an adapter. Tests must not read the grid before this, because the list arrives
     * asynchronously.
     */
    void start() throws InterruptedException {
        Intent intent = new Intent(context, MainStickerActivity.class)
                .putExtra("urlstring", "http://images.example/stickers/stickers.json")
                .putExtra("cat_name", "Caps");
        // setup() runs create, start and resume; visible() attaches the window so the views are
        // laid out and clickable.
        activity = Robolectric.buildActivity(MainStickerActivity.class, intent).setup().visible().get();
        grid = activity.findViewById(R.id.gridView);
        button = activity.findViewById(R.id.download_btn);
        AdServerRule.waitFor(() -> grid.getAdapter() != null);
    }

    @Test
    public void listsDownloadsThenUsesACroppedPhotoInTheEditor() throws Exception {
        start();
        assertEquals(4, grid.getAdapter().getCount());

        // The first click downloads. The label turns to "Use" only after all images are stored, so
        // the test polls for it instead of idling once.
        button.performClick();
        AdServerRule.waitFor(() -> "Use".equals(button.getText().toString()));
        DB_OpenHelper db = new DB_OpenHelper(context);
        // The category is recorded once, with four images named after it plus an index, so "Caps3"
        // is the fourth.
        assertEquals(Collections.singletonList("Caps"), db.getCategoryNames());
        assertEquals(4, db.getImageNames("Caps").size());
        byte[] last = db.getImage("Caps3");
        assertNotNull(BitmapFactory.decodeByteArray(last, 0, last.length));
        db.close();

        button.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File photo = EraserActivityTest.writePicture("photo.png", 300, 200, Color.BLUE, Color.GREEN);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
        // Runs the work the crop panel posted so its buttons act on a laid-out image.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.square).performClick();
        // Storage that can't be written: the crop stays open and nothing is handed on.
        File temp = new File(Environment.getExternalStorageDirectory(), "Temp");
        // A plain file at the Temp path leaves no room for a directory there, so saving fails.
        // assertTrue makes sure the file really was newly created.
        assertTrue(temp.createNewFile());
        activity.findViewById(R.id.done).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
        assertFalse(activity.isFinishing());
        assertTrue(temp.delete());
        // With the blocking file deleted, the second Done hands the crop to ImageEditor and
        // finishes.
        activity.findViewById(R.id.done).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditor.class.getName(), editor.getComponent().getClassName());
        Bitmap cropped = EraserActivityTest.read(activity, editor.getStringExtra("image_Uri"));
        // The square option chosen earlier must give equal width and height.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badOrMissingImagesAreSkippedAndADownloadOfNoneCanBeRepeated() throws Exception {
        start();
        // Copied before clearing, because clear() empties the activity's own list.
        ArrayList<String> listed = new ArrayList<>(activity.imageUrls);
        activity.imageUrls.clear();
        activity.imageUrls.add("stickers/cap1.png");
        // A relative path and a URL the server doesn't have: neither yields an image.
        activity.imageUrls.add("http://images.example/stickers/none.png");
        button.performClick();
        // The progress dialog closes even when nothing was stored, which is what the wait relies
        // on.
        AdServerRule.waitFor(() -> !activity.progressDialog.isShowing());
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(context.getString(R.string.editor_download), button.getText().toString());
        DB_OpenHelper db = new DB_OpenHelper(context);
        assertTrue(db.getCategoryNames().isEmpty());

        // The four good URLs go between the two bad ones. Images are still named Caps0 to Caps3,
        // so numbering counts stored images, not list positions.
        activity.imageUrls.addAll(1, listed);
        button.performClick();
        AdServerRule.waitFor(() -> "Use".equals(button.getText().toString()));
        assertEquals(4, db.getImageNames("Caps").size());
        for (int i = 0; i < 4; i++) {
            byte[] image = db.getImage("Caps" + i);
            assertNotNull(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
        db.close();
    }

    @Test
    public void offlineListsWhatTheDatabaseHoldsAndDownloadChangesNothing() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 bitmap compressed to PNG gives bytes that decode. PNG ignores the quality
        // argument.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        DB_OpenHelper db = new DB_OpenHelper(context);
        db.open();
        db.insertImage(png.toByteArray(), "Caps0", "Caps");
        db.insertImage(png.toByteArray(), "Caps1", "Caps");
        db.close();
        // With no active network info, the activity sees no connection and lists the database
        // instead.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        start();
        assertEquals(2, grid.getAdapter().getCount());
        button.performClick();
        // Only the main looper is run; the assertions see the state after whatever the click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.editor_download), button.getText().toString());
        // Inserting images alone registers no category name, and the offline click adds none.
        assertTrue(db.getCategoryNames().isEmpty());
        db.close();
    }
}
