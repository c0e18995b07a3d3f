/*
 * Robolectric tests with native graphics drive ImageEditor the way its callers and users do. A
 * solid-colour crop PNG is written to external storage, the editor is started with its file URI,
 * and the main looper is idled. The tests then click category tabs, pick grid items, dispatch
 * touches to rootLayout, and press save, suit and dialog buttons. Overlay geometry is read from
 * StickerImageView.corners() and compared by centre and edge length. Further checks cover written
 * files, MediaStore insert rows, the share intent, categories loaded from the local database, and
 * the banner slot's ad views. Storage permissions are granted before each test.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.vq1.imagesavelib.SaveImageActivity;
import com.draronor.cricketphotosuit.vq1.manphotocollage.MainActivity;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's jobs, driven from the intent its real caller builds and through its own views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest {
    /**
     * A single solid colour, so any pixel not covered by an overlay must read exactly PHOTO.
     */
    private static final int PHOTO = Color.rgb(20, 200, 40);
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storage() {
        // Granted before each test so file reading and writing in the screens runs with both
        // storage permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File png(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idle() {
        // Advances the main looper clock by 600 ms, running every posted or delayed task due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The editor as PhotoActivity.next() starts it: "image_Uri" = the file Uri of the crop. */
    private ImageEditor editor() throws IOException {
        Intent intent = new Intent(app, ImageEditor.class)
                .putExtra("image_Uri", Uri.fromFile(png("crop.png", 300, 400, PHOTO)).toString());
        ImageEditor editor = Robolectric.buildActivity(ImageEditor.class, intent).setup().get();
        idle();
        return editor;
    }

    /** Opens a category tab and picks the item at position, as a user does. */
    private static void pick(ImageEditor editor, int tab, int position) {
        editor.findViewById(tab).performClick();
        GridView grid = editor.findViewById(R.id.gridView);
        // Clicks the view the adapter builds for that position, with the position also used as the
        // item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    /** A one-finger touch on the photo area; the views route it as on a screen. */
    private static void touch(ImageEditor editor, int action, float x, float y) {
        // Down time 0 with the current event time. Only action and position matter to the
        // handlers.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        // Touches enter at rootLayout, so the real dispatch decides which overlay, if any, gets
        // them.
        editor.rootLayout.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(ImageEditor editor, float x, float y, float toX, float toY) {
        touch(editor, MotionEvent.ACTION_DOWN, x, y);
        touch(editor, MotionEvent.ACTION_MOVE, toX, toY);
        touch(editor, MotionEvent.ACTION_UP, toX, toY);
    }

    private static float[] centre(StickerImageView sticker) {
        // Indices 0-1 and 4-5 are taken as diagonal corners, so their midpoint is the centre
        // whatever the rotation.
        float[] c = sticker.corners();
        return new float[]{(c[0] + c[4]) / 2, (c[1] + c[5]) / 2};
    }

    private static float width(StickerImageView sticker) {
        float[] c = sticker.corners();
        // The edge length from corner 0 to corner 1 is unaffected by rotation, which suits it for
        // scale checks.
        return (float) Math.hypot(c[2] - c[0], c[3] - c[1]);
    }

    @Test
    public void homePhotoButtonPickCropAndDoneOpenTheEditorWithThePhotoFitted() throws IOException {
        // Both AdsConfig values are zeroed before the home screen starts, so the flow below runs
        // from these settings.
        AdsConfig.amfbstqct = 0;
        AdsConfig.amfbst = 0;
        File picked = png("picked.png", 400, 200, PHOTO);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.man_photo).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The photo button asks for a gallery pick with request code 20.
        assertEquals(20, pick.requestCode);

        // Returning the picked file opens the crop view on the home screen.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.Crop_Activity).getVisibility());
        home.findViewById(R.id.done).performClick();
        idle();

        Intent toEditor = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageEditor.class.getName(), toEditor.getComponent().getClassName());
        ImageEditor editor = Robolectric.buildActivity(ImageEditor.class, toEditor).setup().get();
        Bitmap shown = ((BitmapDrawable) editor.bottomImage.getDrawable()).getBitmap();
        int boxWidth = editor.screenWidth;
        // The box is the screen height minus 60 dp, converted with the editor's density.
        int boxHeight = (int) (editor.screenHeight - 60 * editor.density);
        // A fitted photo reaches the box on at least one side and overflows on neither.
        assertTrue(shown.getWidth() == boxWidth || shown.getHeight() == boxHeight);
        assertTrue(shown.getWidth() <= boxWidth && shown.getHeight() <= boxHeight);
        assertEquals(PHOTO, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // rootLayout is sized to the shown bitmap, so touch and save coordinates match the photo.
        assertEquals(shown.getWidth(), editor.rootLayout.getLayoutParams().width);
        assertEquals(shown.getHeight(), editor.rootLayout.getLayoutParams().height);
    }

    @Test
    public void overlaysArePickedSwappedMovedScaledRaisedAndDeleted() throws IOException {
        ImageEditor editor = editor();
        // Position 2 shows img3, the grid's third hair picture.
        pick(editor, R.id.hair_styles, 2);
        StickerImageView hair = editor.hairSticker;
        assertSame(editor.rootLayout, hair.getParent());
        assertTrue(hair.bitmap.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.img3)));
        assertTrue(hair.inEdit);
        // Picking hides the grid, leaving the photo free to touch.
        assertEquals(View.INVISIBLE, editor.gridLayout.getVisibility());

        float[] at = centre(hair);
        // Dragging from the centre moves the overlay by the finger's (30, 20).
        drag(editor, at[0], at[1], at[0] + 30, at[1] + 20);
        assertEquals(at[0] + 30, centre(hair)[0], 0.5f);
        assertEquals(at[1] + 20, centre(hair)[1], 0.5f);

        float before = width(hair);
        float[] c = hair.corners();
        // The corner at indices 4-5 is dragged outward by its own offset from the moved centre.
        // That doubles its distance from the centre, and so doubles the edge.
        drag(editor, c[4], c[5], c[4] + (c[4] - at[0] - 30), c[5] + (c[5] - at[1] - 20));
        assertEquals(2 * before, width(hair), 1f);

        // A second pick in the same category swaps the picture and keeps place and size.
        float[] place = centre(hair);
        float size = width(hair);
        // Position 5 shows img6.
        pick(editor, R.id.hair_styles, 5);
        assertSame(hair, editor.hairSticker);
        assertTrue(hair.bitmap.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.img6)));
        assertEquals(place[0], centre(hair)[0], 0.5f);
        assertEquals(size, width(hair), 0.5f);

        // A beard on top, moved aside; touching the hair selects it and raises it.
        pick(editor, R.id.beard, 0);
        StickerImageView beard = editor.beardSticker;
        float[] b = centre(beard);
        // Moving the beard 150 px up uncovers the hair at the touch point below.
        drag(editor, b[0], b[1], b[0], b[1] - 150);
        touch(editor, MotionEvent.ACTION_DOWN, place[0] + 20, place[1] + 20);
        touch(editor, MotionEvent.ACTION_UP, place[0] + 20, place[1] + 20);
        assertSame(hair, editor.selectedSticker);
        assertTrue(hair.inEdit);
        assertFalse(beard.inEdit);
        // Selection raises the hair to the top child and the end of stickerViews, so it is drawn
        // over the beard.
        assertSame(hair, editor.rootLayout.getChildAt(editor.rootLayout.getChildCount() - 1));
        assertSame(hair, editor.stickerViews.get(editor.stickerViews.size() - 1));

        // A touch on the photo outside every overlay ends editing.
        touch(editor, MotionEvent.ACTION_DOWN, 2, editor.rootLayout.getHeight() - 2);
        assertFalse(hair.inEdit);

        // The delete control only works in edit mode.
        hair.setInEdit(true);
        c = hair.corners();
        // Corner 0-1 is the delete control. Touching it removes the overlay from the layout, the
        // field and the list.
        touch(editor, MotionEvent.ACTION_DOWN, c[0], c[1]);
        assertNull(hair.getParent());
        assertNull(editor.hairSticker);
        assertFalse(editor.stickerViews.contains(hair));
        // After deletion, a new pick attaches a hair overlay again.
        pick(editor, R.id.hair_styles, 0);
        assertNotNull(editor.hairSticker.getParent());
    }

    @Test
    public void aSwatchMultipliesItsColourIntoTheSelectedOverlayKeepingItsShape() throws IOException {
        ImageEditor editor = editor();
        pick(editor, R.id.mustache, 0);
        StickerImageView mustache = editor.mustacheSticker;
        Bitmap art = BitmapFactory.decodeResource(editor.getResources(), R.drawable.mus1);
        float size = width(mustache);
        // The colour button shows the swatch panel.
        editor.findViewById(R.id.color).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.Hair_Color).getVisibility());

        editor.findViewById(R.id.color13).performClick();
        Bitmap tinted = mustache.bitmap;
        // The tinted bitmap is a third of the art's size per side.
        assertEquals(art.getWidth() / 3, tinted.getWidth());
        assertEquals(art.getHeight() / 3, tinted.getHeight());
        int a = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
        int t = tinted.getPixel(tinted.getWidth() / 2, tinted.getHeight() / 2);
        int swatch = Color.parseColor("#FF4040");
        // Multiply blending scales each channel by swatch / 255. For example, art green 120 with
        // swatch green 64 gives 120 * 64 / 255 = 30. The tolerance of 2 covers rounding.
        assertEquals(Color.red(a) * Color.red(swatch) / 255, Color.red(t), 2);
        assertEquals(Color.green(a) * Color.green(swatch) / 255, Color.green(t), 2);
        assertEquals(Color.blue(a) * Color.blue(swatch) / 255, Color.blue(t), 2);
        // The on-screen size is unchanged even though the bitmap shrank.
        assertEquals(size, width(mustache), 0.5f);
    }

    @Test
    public void saveWritesTheCompositionWithoutEditFramesThenShowsItWhateverTheAdTurn() throws IOException {
        ImageEditor editor = editor();
        pick(editor, R.id.cap, 0);
        StickerImageView cap = editor.capSticker;
        assertTrue(cap.inEdit);
        float[] corner = cap.corners();
        float[] middle = centre(cap);
        // Pixel (48, 48) of the cap art is the colour expected at the cap's centre in the saved
        // image.
        int capColour = BitmapFactory.decodeResource(editor.getResources(), R.drawable.cap1).getPixel(48, 48);

        Intent toSaved = null;
        // amfbstqct takes 0 to 3, so every ad turn must still lead to the save screen with request
        // code 3.
        for (int turn = 0; turn < 4; turn++) {
            AdsConfig.amfbstqct = turn;
            editor.findViewById(R.id.editor_save_button).performClick();
            idle();
            ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(SaveImageActivity.class.getName(), next.intent.getComponent().getClassName());
            assertEquals(3, next.requestCode);
            // The progress dialog is closed before the next screen opens.
            assertFalse(editor.progressDialog.isShowing());
            assertEquals(editor.savedFile.getAbsolutePath(), next.intent.getStringExtra("imagePath"));
            toSaved = next.intent;
        }

        File saved = editor.savedFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Collage"), saved.getParentFile());
        assertTrue(saved.getName().matches("Photo Collage_\\d+\\.png"));
        // The fourth insert, made by the last of the four saves, records the saved file's path.
        assertEquals(saved.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(3)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Bitmap image = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertEquals(editor.rootLayout.getWidth(), image.getWidth());
        assertEquals(capColour, image.getPixel((int) middle[0], (int) middle[1]));
        // One px inside the delete corner still shows the photo, so no edit frame or control is
        // drawn into the file.
        assertEquals(PHOTO, image.getPixel((int) corner[0] + 1, (int) corner[1] + 1));

        SaveImageActivity after = Robolectric.buildActivity(SaveImageActivity.class, toSaved).setup().get();
        Bitmap onScreen = ((BitmapDrawable) ((ImageView) after.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        // The save screen shows exactly the bitmap that was written.
        assertTrue(onScreen.sameAs(image));

        after.findViewById(R.id.save_share).performClick();
        Intent chooser = shadowOf(after).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text is the hashtag string followed by one space.
        assertEquals(editor.getString(R.string.hashtag_twitter) + " ", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream goes through the app's file provider, and it must open.
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        assertNotNull(app.getContentResolver().openInputStream(stream));

        after.findViewById(R.id.save_done).performClick();
        assertTrue(after.isFinishing());
        // Done finishes the save screen without handing back code 3.
        assertNotEquals(3, shadowOf(after).getResultCode());
    }

    @Test
    public void suitStepCapturesThenOpensTheSuitScreenWithNoDialogLeftUp() throws IOException {
        ImageEditor editor = editor();
        pick(editor, R.id.glass, 0);
        for (int turn = 0; turn < 3; turn++) {
            // amqctst takes 0 to 2, so each ad turn must still reach the suit screen.
            AdsConfig.amqctst = turn;
            // The glass is made visible before every turn so each capture starts with it showing.
            editor.glassSticker.setVisibility(View.VISIBLE);
            editor.findViewById(R.id.suit).performClick();
            // The suit step only continues after yes in the confirmation dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonyes).performClick();
            idle();
            ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(Main_Suits_Activity.class.getName(), next.intent.getComponent().getClassName());
            assertEquals(3, next.requestCode);
            // The capture is passed on as Temp/Temp_100.png under external storage.
            assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Temp/Temp_100.png")).toString(),
                    next.intent.getStringExtra("image_Uri"));
            assertFalse(editor.progressDialog.isShowing());
        }
    }

    @Test
    public void aFailedWriteStopsSaveAndSuitAndASaveReplacesNoEarlierOne() throws IOException {
        ImageEditor editor = editor();
        File root = Environment.getExternalStorageDirectory();
        File collages = new File(root, "Photo Collage");
        // Plain files named like the output directories make both writes fail.
        assertTrue(collages.createNewFile());
        assertTrue(new File(root, "Temp").createNewFile());
        int rows = shadowOf(app.getContentResolver()).getInsertStatements().size();
        editor.findViewById(R.id.editor_save_button).performClick();
        idle();
        assertFalse(editor.progressDialog.isShowing());
        // A failed write opens no screen and leaves the dialog closed.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        editor.findViewById(R.id.suit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonyes).performClick();
        idle();
        assertFalse(editor.progressDialog.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        // No MediaStore row is added for a failed write.
        assertEquals(rows, shadowOf(app.getContentResolver()).getInsertStatements().size());

        assertTrue(collages.delete() && collages.mkdir());
        // Names 0 to 999 are taken, so the next save must find an unused name.
        for (int n = 0; n < 1000; n++) {
            assertTrue(new File(collages, "Photo Collage_" + n + ".png").createNewFile());
        }
        editor.findViewById(R.id.editor_save_button).performClick();
        idle();
        // 1001 entries means the save added a new file and replaced none.
        assertEquals(1001, collages.list().length);
        assertNotNull(BitmapFactory.decodeFile(editor.savedFile.getAbsolutePath()));
    }

    @Test
    public void aDownloadedCategoryLoadsApartFromTheListTheGridShows() throws IOException {
        // Every database image stores these PNG bytes. Its category is the first letter of its
        // name.
        byte[] image = Files.readAllBytes(png("sticker.png", 8, 8, Color.RED).toPath());
        DB_OpenHelper db = new DB_OpenHelper(app);
        db.open();
        for (String name : new String[]{"A0", "B0", "B1"}) {
            db.insertImage(image, name, name.substring(0, 1));
        }
        db.insertCategory("A");
        db.insertCategory("B");
        db.close();
        ImageEditor editor = editor();
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the test chooses when loading happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        editor.categoryButtons[1].performClick();
        background.remove(0).run();
        idle();
        // After loading and idling, category A's single image fills the grid.
        assertEquals(1, editor.imageGrid.getAdapter().getCount());
        editor.categoryButtons[2].performClick();
        background.remove(0).run();
        // Category B is loaded in the background, but the grid keeps A's count until the main
        // looper runs.
        assertEquals(1, editor.imageGrid.getAdapter().getCount());
        idle();
        // Only after idling does the grid show B's two images.
        assertEquals(2, editor.imageGrid.getAdapter().getCount());
    }

    @Test
    public void backAsksFirstNoStaysYesLeaves() throws IOException {
        ImageEditor editor = editor();
        // Back opens the confirmation dialog instead of leaving.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogButton_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        // The editor's back button asks the same way, and yes finishes the screen.
        editor.findViewById(R.id.editor_back_button).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogButtonyes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void bannerSlotFallsBackThroughEverySourceToStartApp() throws IOException {
        ImageEditor editor = editor();
        RelativeLayout slot = editor.findViewById(R.id.adView);
        // The slot holds three children, in order: Google AdView, Facebook AdView and the StartApp
        // Banner.
        assertEquals(3, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(slot.getChildAt(1) instanceof com.facebook.ads.AdView);
        assertTrue(slot.getChildAt(2) instanceof Banner);
    }
}
