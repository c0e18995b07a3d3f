/*
 * Drives the collage screen's photo, background and sticker tools through real clicks, touches and
 * seek-bar releases under Robolectric with native graphics, then checks pixels of the rendered
 * collage or of a shape's own bitmap. Test photos are PNG byte streams registered with the shadow
 * content resolver by MediaStore id before the activity opens, so the screen decodes them as it
 * would gallery picks. openGridAndSelectFirst builds a two-cell grid with the left cell selected,
 * which crop, effect and reset all need. photoButton presses a tool by its label and then drains
 * the main looper, so fragment transactions have finished before any assertion runs.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.vq1.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collage tools of issue 7: background, crop, effects, stickers, reset. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageToolsTest extends CollageTestBase {

    /** A 200x100 photo, red on the left half and green on the right, served for MediaStore id. */
    static void halves(long id) {
        // ARGB_8888 lets setPixel keep exact colours, and the lossless PNG below keeps them
        // through decoding, which is why the tests can assert exact RED and GREEN.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Columns 100 to 199 turn green, so column 99 is the last red one; after a crop that
        // starts at x = 20, the boundary falls between cropped x 79 and 80.
        for (int x = 100; x < 200; x++) for (int y = 0; y < 100; y++) bitmap.setPixel(x, y, Color.GREEN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] png = out.toByteArray();
        // The supplier makes a new stream over the same bytes on every call, so each open of the
        // URI starts reading at the first byte.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), () -> new ByteArrayInputStream(png));
    }

    /** Opens a two-photo grid collage (photo 1 the halves, photo 2 blue) and selects the left cell. */
    void openGridAndSelectFirst() {
        halves(1);
        photo(2, Color.BLUE, 200, 200);
        open(intent(new long[]{1, 2}, false, false));
        // A down and an up at a quarter of the width and half the height make a tap in the left
        // cell (x = 100 on a 400 px view), which must select shape 0.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 4f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 4f, view.getHeight() / 2f);
        assertEquals(0, view.selectedIndex);
    }

    Bitmap firstPhoto() {
        // The bitmap of shape 0 in the currently shown layout, which is the cell selected by
        // openGridAndSelectFirst.
        return view.collages.get(view.currentCollage).shapes[0].getBitmap();
    }

    void photoButton(int id) {
        // The photo panel's first child holds the tool buttons, and each one is matched by its
        // visible text against the string resource.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.collage_panel_photo)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // If no button has the label, nothing is clicked, but the looper is still idled.
            if (((android.widget.Button) buttons.getChildAt(i)).getText().equals(activity.getString(id))) {
                buttons.getChildAt(i).performClick();
            }
        }
        // Idling runs posted work such as fragment commits, so the crop and effect fragments exist
        // by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Simulates a drag that ends at the given progress: the value is set first, then the bar gets
     * a touch down at its left edge and a release at the x for that progress.
     */
    static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        touch(bar, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2f); // moves the thumb: progress 0
        // The release x is width * progress / max; for example progress 50 of 100 on a 300 px bar
        // releases at x = 150, and progress 100 releases at the full width.
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * progress / (float) bar.getMax(), bar.getHeight() / 2f);
    }

    /** Job 1: colour, pattern tile, blurred photo, blur and cascade change what is behind the shape. */
    @Test
    public void backgroundChoices() {
        // The second flag is set, so the single photo sits inside an outline and the box corners
        // show the background.
        halves(1);
        open(intent(new long[]{1}, false, true));
        menu(4);
        // Judging by the indexes used below, child 0 is the blurred photo, children from 1 are
        // colours (3 is the third) and children from 8 are pattern tiles (9 is the second).
        ViewGroup choices = activity.findViewById(R.id.collage_pattern_list);
        Rect box = view.collages.get(0).box;
        // Four pixels in from the box's top-left corner lies outside the inscribed circle, so
        // whatever is sampled there is background.
        int x = box.left + 4, y = box.top + 4; // outside the circle
        // Before any choice is made, the background is white.
        assertEquals(Color.WHITE, screen().getPixel(x, y));

        choices.getChildAt(3).performClick(); // the third colour
        // An exact match means the colour is filled flat, with no blending.
        assertEquals(0xFFE53935, screen().getPixel(x, y));

        choices.getChildAt(9).performClick(); // the second pattern tile
        Bitmap tile = BitmapFactory.decodeResource(activity.getResources(), R.drawable.collage_pattern_1);
        Bitmap s = screen();
        // Every seventh column across one tile width checks that the tile repeats from the view's
        // origin: tile pixel ((x+dx) mod width, y mod height) must appear at (x+dx, y).
        for (int dx = 0; dx < tile.getWidth(); dx += 7) {
            assertEquals(tile.getPixel((x + dx) % tile.getWidth(), y % tile.getHeight()), s.getPixel(x + dx, y));
        }

        choices.getChildAt(0).performClick(); // the photo: red left, green right
        s = screen();
        // The photo background covers the whole view, so with no blur the left edge shows red and
        // the right edge shows green.
        assertEquals(Color.RED, s.getPixel(2, view.getHeight() / 2));
        assertEquals(Color.GREEN, s.getPixel(view.getWidth() - 3, view.getHeight() / 2));
        // The reference is taken before the second click so that the old bitmap can be checked for
        // recycling afterwards.
        Bitmap handed = view.previousBitmap;
        choices.getChildAt(0).performClick(); // again: the copy handed before is recycled, the new one shown
        assertTrue(handed.isRecycled());
        assertEquals(Color.RED, screen().getPixel(2, view.getHeight() / 2));

        release(activity.findViewById(R.id.seekbar_collage_blur), 100); // radius 25 mixes the halves
        // Three pixels from the top of the middle column is where the halves meet, and a wide blur
        // gives that pixel both red and green above 40.
        int mid = screen().getPixel(view.getWidth() / 2, 3);
        assertTrue(Color.red(mid) > 40 && Color.green(mid) > 40);

        // width * 0.56 / sqrt 2 is the diagonal step to a point 0.56 box widths from the centre,
        // which is past the circle's 0.5 radius. For a 400 px box this is about 158 px each way.
        int ring = Math.round(box.width() * 0.56f / 1.4142f); // outside the circle, inside its first copy
        int before = screen().getPixel(box.centerX() + ring, box.centerY() + ring);
        ((SeekBar) activity.findViewById(R.id.seekbar_cascade_number)).setProgress(2);
        // The cascade count is set without a release; only this release follows, and after it the
        // sampled pixel must differ.
        release(activity.findViewById(R.id.seekbar_collage_blur_cascade), 100);
        assertNotEquals(before, screen().getPixel(box.centerX() + ring, box.centerY() + ring)); // the cascade copies
    }

    /** Job 2: crop the selected photo; cancel leaves it, apply crops it to the window. */
    @Test
    public void cropSelectedPhoto() {
        openGridAndSelectFirst();
        Bitmap original = firstPhoto();
        photoButton(R.string.collage_tool_crop);
        // Crop opens a fragment over the collage, and cancel must remove it and leave the shape
        // holding the very same bitmap object.
        assertTrue(activity.cropFragment.isVisible());
        activity.cropFragment.getView().findViewById(R.id.crop_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.cropFragment.isAdded());
        assertSame(original, firstPhoto());

        photoButton(R.string.collage_tool_crop);
        activity.cropFragment.getView().findViewById(R.id.crop_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.cropFragment.isAdded());
        Bitmap cropped = firstPhoto();
        // 10% in from each edge of 200x100 leaves 200 - 20 - 20 = 160 wide and 100 - 10 - 10 = 80
        // high.
        assertEquals(160, cropped.getWidth()); // the crop window starts 10% inside each edge
        assertEquals(80, cropped.getHeight());
        // The red/green split at x = 100 moves to 100 - 20 = 80 in the crop, so x 79 is red and x
        // 80 is green.
        assertEquals(Color.RED, cropped.getPixel(79, 40));
        assertEquals(Color.GREEN, cropped.getPixel(80, 40));
    }

    /** Job 3: an effect on the selected photo; cancel leaves it, apply replaces it. */
    @Test
    public void effectOnSelectedPhoto() {
        openGridAndSelectFirst();
        Bitmap original = firstPhoto();
        photoButton(R.string.collage_tool_effect);
        // This view is reused after cancel, because cancel only hides the effect fragment
        // (isHidden below) rather than removing it as crop does.
        View effectView = activity.fullEffectFragment.getView();
        ((ViewGroup) effectView.findViewById(R.id.effect_list)).getChildAt(3).performClick(); // Invert
        effectView.findViewById(R.id.effect_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.fullEffectFragment.isHidden());
        // The preview click before cancel must not have touched the shape's bitmap.
        assertSame(original, firstPhoto());

        photoButton(R.string.collage_tool_effect);
        assertTrue(activity.fullEffectFragment.isVisible());
        ((ViewGroup) effectView.findViewById(R.id.effect_list)).getChildAt(3).performClick();
        effectView.findViewById(R.id.effect_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.fullEffectFragment.isHidden());
        // Inverting red gives cyan and inverting green gives magenta, sampled in the red half at x
        // = 10 and in the green half at x = 190.
        assertEquals(Color.CYAN, firstPhoto().getPixel(10, 50));
        assertEquals(Color.MAGENTA, firstPhoto().getPixel(190, 50));
        // The chosen effect's index, 3, is stored in the view's parameter.
        assertEquals(3, view.parameter.effect);
        // The rendered collage shows the inverted photo too, not only the stored bitmap.
        assertEquals(Color.CYAN, screen().getPixel(10, view.getHeight() / 2));
    }

    /** Job 4: a sticker is added, moved and pinch-scaled, and it is in the saved image. */
    @Test
    public void stickerMovedScaledAndSaved() throws Exception {
        photo(1, Color.BLUE, 200, 200);
        open(intent(new long[]{1}, false, false));
        // Menu 6 opens the sticker list; picking an entry adds a StickerView to the holder and
        // must hide the panel.
        menu(6);
        ((ViewGroup) activity.findViewById(R.id.collage_sticker_list)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StickerView sticker = (StickerView) activity.holder.stickers.getChildAt(0);
        assertEquals(View.GONE, activity.findViewById(R.id.collage_panel_stickers).getVisibility());
        // centre and width read the sticker's private matrix, so they reflect every move and
        // scale.
        float[] c = centre(sticker);
        float w = width(sticker);

        View container = activity.holder.container;
        // A drag that starts on the sticker's centre must move it by the same offset, (-40, +30),
        // within half a pixel.
        drag(container, c[0], c[1], c[0] - 40, c[1] + 30);
        float[] moved = centre(sticker);
        assertEquals(c[0] - 40, moved[0], 0.5f);
        assertEquals(c[1] + 30, moved[1], 0.5f);

        // Two fingers 20 px apart around the centre spread to 40 px apart. The distance between
        // pointers doubles, so the drawn width must double.
        touch(container, MotionEvent.ACTION_DOWN, moved[0] - 10, moved[1]);
        // POINTER_DOWN with pointer index 1 shifted into the action adds the second finger while
        // the first is still down.
        touch(container, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), moved[0] - 10, moved[1], moved[0] + 10, moved[1]);
        touch(container, MotionEvent.ACTION_MOVE, moved[0] - 20, moved[1], moved[0] + 20, moved[1]);
        touch(container, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), moved[0] - 20, moved[1], moved[0] + 20, moved[1]);
        touch(container, MotionEvent.ACTION_UP, moved[0] - 20, moved[1]);
        assertEquals(2 * w, width(sticker), 0.5f);
        assertNotNull(sticker.getData().getImageSaveMatrix());

        // (48, 48) is the same point centre() maps, so the drawable's middle pixel is what the
        // saved image must show at the sticker centre.
        int stickerColor = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker1).getPixel(48, 48);
        menuSave();
        // Saving finishes asynchronously, so this polls until the save screen's intent has been
        // recorded.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        File file = new File(shadowOf(activity).getNextStartedActivity().getStringExtra("imagePath"));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(file));
        Rect box = view.collages.get(0).box;
        // The saved image is larger than the box, so a view point is shifted by box.left/top and
        // then multiplied by this scale to get saved pixel coordinates.
        float scale = saved.getWidth() / (float) box.width();
        float[] at = centre(sticker);
        // assertClose allows an error of under 30 per channel, which leaves room for JPEG
        // compression.
        assertClose(stickerColor, saved.getPixel(Math.round((at[0] - box.left) * scale), Math.round((at[1] - box.top) * scale)));
        // 0.75 of the width right of the centre is beyond the sticker's right edge at 0.5, where
        // the blue photo shows through.
        assertClose(Color.BLUE, saved.getPixel(Math.round((at[0] - box.left + 0.75f * width(sticker)) * scale), Math.round((at[1] - box.top) * scale)));
    }

    /** A touch beside a sticker reaches the collage below; crop and effects need a selected photo. */
    @Test
    public void stickersLeaveOtherTouchesAndToolsNeedASelection() {
        halves(1);
        photo(2, Color.BLUE, 200, 200);
        open(intent(new long[]{1, 2}, false, false));
        // No cell is selected yet, so neither tool creates its fragment, and a toast asks for a
        // selection.
        photoButton(R.string.collage_tool_crop);
        photoButton(R.string.collage_tool_effect);
        assertNull(activity.cropFragment);
        assertNull(activity.fullEffectFragment);
        assertEquals(activity.getString(R.string.collage_select_photo), ShadowToast.getTextOfLatestToast());

        // The sticker is added straight through the holder, without going through the sticker
        // panel.
        activity.holder.addSticker(R.drawable.sticker2);
        shadowOf(Looper.getMainLooper()).idle();
        View container = activity.holder.container;
        // The container must pass this tap, at three quarters of the width near the top, on to the
        // collage, which selects the right cell, index 1.
        touch(container, MotionEvent.ACTION_DOWN, view.getWidth() * 3 / 4f, 10);
        touch(container, MotionEvent.ACTION_UP, view.getWidth() * 3 / 4f, 10);
        assertEquals(1, view.selectedIndex);
    }

    /** Job 5: Reset (after its dialog) brings back the selected cell's photo without crop or effect. */
    @Test
    public void resetUndoesCropAndEffect() {
        openGridAndSelectFirst();
        photoButton(R.string.collage_tool_crop);
        activity.cropFragment.getView().findViewById(R.id.crop_apply).performClick();
        photoButton(R.string.collage_tool_effect);
        ((ViewGroup) activity.fullEffectFragment.getView().findViewById(R.id.effect_list)).getChildAt(1).performClick();
        activity.fullEffectFragment.getView().findViewById(R.id.effect_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // x = 10 of the cropped photo was red, so a changed pixel there shows the effect was
        // applied on top of the crop.
        assertNotEquals(Color.RED, firstPhoto().getPixel(10, 40));

        photoButton(R.string.collage_reset);
        // The negative button dismisses the dialog, and the photo stays at its cropped width of
        // 160.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(160, firstPhoto().getWidth());
        photoButton(R.string.collage_reset);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button brings back the 200x100 original without the effect: red again at x
        // = 10, both in the bitmap and on screen.
        assertEquals(200, firstPhoto().getWidth());
        assertEquals(Color.RED, firstPhoto().getPixel(10, 50));
        assertEquals(Color.RED, screen().getPixel(10, view.getHeight() / 2));
    }

    void menuSave() {
        // Save is the last entry of the menu strip, and the positive button of its confirmation
        // dialog starts the save.
        ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.collage_menu_scroll)).getChildAt(0);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static float[] centre(StickerView sticker) {
        // (48, 48) is the middle of the sticker in its own coordinates, and mapping it through the
        // matrix gives the on-screen centre.
        float[] p = {48, 48};
        matrix(sticker).mapPoints(p);
        return p;
    }

    static float width(StickerView sticker) {
        // mapRadius scales a length by the matrix, so twice 48 is the drawn width, and a pure
        // rotation leaves the value unchanged.
        return matrix(sticker).mapRadius(48) * 2;
    }

    static Matrix matrix(StickerView sticker) {
        try {
            // The field is private, so it is read by reflection; if the field cannot be found, the
            // test fails with an AssertionError.
            java.lang.reflect.Field f = StickerView.class.getDeclaredField("matrix");
            f.setAccessible(true);
            return (Matrix) f.get(sticker);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void assertClose(int expected, int actual) {
        // Each of red, green and blue must differ by under 30, and the actual colour in hex is the
        // failure message; alpha is not compared.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 30
                && Math.abs(Color.green(expected) - Color.green(actual)) < 30 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 30);
    }
}
