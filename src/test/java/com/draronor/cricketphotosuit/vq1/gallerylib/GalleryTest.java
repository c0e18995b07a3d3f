package com.draronor.cricketphotosuit.vq1.gallerylib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.cricketphotosuit.collagelib.CollageActivity;
import com.draronor.cricketphotosuit.collagelib.CollageHelper;
import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;
import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.vq1.exitdailog.ExitAppDialog;
import com.draronor.cricketphotosuit.vq1.manphotocollage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's collage, shape and scrapbook buttons through the gallery picker to the
 * collage editor, and closing the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** MediaStore's provider for the test: keeps inserted rows (ids 1, 2, ...) and answers every query with all of them in insert order. */
    public static class MediaProvider extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? i + 1 : rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        AdsConfig.amfbstqct = 0;
        AdsConfig.amfbst = 0;
        UpdateUtils.homeAdsData = null;
    }

    /** Writes count PNG photos under external storage and adds them to MediaStore, turned 0, 90, 180, 270, 0, ... */
    void addPhotos(int count) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "photo" + i + ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.ORIENTATION, i * 90 % 360);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Answers the screen's next permission request as the user does; returns its code. */
    static int answerRequest(MainActivity home, int result) {
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
        return request.requestCode;
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        idle();
    }

    static void tapPhotos(MainActivity home, int... positions) {
        RecyclerView grid = home.findViewById(R.id.gallery_grid);
        for (int position : positions) {
            grid.getLayoutManager().findViewByPosition(position).performClick();
            idle();
        }
    }

    static String count(MainActivity home) {
        return ((TextView) home.findViewById(R.id.gallery_count)).getText().toString();
    }

    static void assertCollage(Intent intent, long[] ids, int[] orientations, boolean isScrapbook, boolean isShape) {
        assertEquals(CollageActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(ids, intent.getLongArrayExtra("photo_id_list"));
        assertArrayEquals(orientations, intent.getIntArrayExtra("photo_orientation_list"));
        assertEquals(isScrapbook, intent.getBooleanExtra("is_scrap_book", !isScrapbook));
        assertEquals(isShape, intent.getBooleanExtra("is_shape", !isShape));
    }

    @Test
    public void collageButtonPicksUpToNinePhotosAndOpensTheEditorAfterAnAdMobTurn() throws Exception {
        addPhotos(10);
        MainActivity home = home();
        assertEquals(1, answerRequest(home, PackageManager.PERMISSION_DENIED));
        click(home, R.id.beauty_collage);
        assertEquals(112, answerRequest(home, PackageManager.PERMISSION_GRANTED));
        assertTrue(CollageHelper.getGalleryFragment(home).isVisible());

        tapPhotos(home, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("9/9", count(home));
        tapPhotos(home, 0, 9);
        click(home, R.id.gallery_done);

        assertCollage(shadowOf(home).getNextStartedActivity(), new long[]{2, 3, 4, 5, 6, 7, 8, 9, 10},
                new int[]{90, 180, 270, 0, 90, 180, 270, 0, 90}, false, false);
        assertEquals(1, AdsConfig.amfbst);
    }

    @Test
    public void shapeButtonAfterThePermissionPicksOnePhotoAsAShapeThroughStartApp() throws Exception {
        addPhotos(3);
        AdsConfig.amfbstqct = 2;
        AdsConfig.amfbst = 2;
        MainActivity home = home();
        answerRequest(home, PackageManager.PERMISSION_DENIED);
        click(home, R.id.beauty_shape);
        assertEquals(114, answerRequest(home, PackageManager.PERMISSION_GRANTED));

        tapPhotos(home, 0, 2);
        assertEquals("1/1", count(home));
        click(home, R.id.gallery_done);

        assertCollage(shadowOf(home).getNextStartedActivity(), new long[]{3}, new int[]{180}, false, true);
        assertEquals(0, AdsConfig.amfbst);
    }

    @Test
    public void scrapbookAfterACollageOfflineTakesTenPhotosAndOpensTheEditorAtOnce() throws Exception {
        addPhotos(10);
        offline();
        MainActivity home = home();
        answerRequest(home, PackageManager.PERMISSION_GRANTED);
        click(home, R.id.beauty_collage);
        tapPhotos(home, 0);
        click(home, R.id.gallery_close);
        click(home, R.id.ivscrapbook);
        assertEquals("0 selected", count(home));

        tapPhotos(home, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("10 selected", count(home));
        click(home, R.id.gallery_done);

        assertCollage(shadowOf(home).getNextStartedActivity(), new long[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10},
                new int[]{0, 90, 180, 270, 0, 90, 180, 270, 0, 90}, true, false);
        assertEquals(0, AdsConfig.amfbst);
    }

    @Test
    public void closeAndBackHideTheGalleryThenBackAsksToExitOrFinishes() {
        UpdateUtils.homeAdsData = new HomeAdsData();
        MainActivity home = home();
        answerRequest(home, PackageManager.PERMISSION_GRANTED);
        click(home, R.id.beauty_collage);
        GalleryFragment gallery = CollageHelper.getGalleryFragment(home);
        assertTrue(gallery.isVisible());
        assertTrue(home.findViewById(R.id.gallery_empty).isShown());

        click(home, R.id.gallery_close);
        assertTrue(gallery.isHidden());
        click(home, R.id.beauty_collage);
        assertSame(gallery, CollageHelper.getGalleryFragment(home));
        assertTrue(gallery.isVisible());

        home.onBackPressed();
        idle();
        assertTrue(gallery.isHidden());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitAppDialog && exit.isShowing());

        offline();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
