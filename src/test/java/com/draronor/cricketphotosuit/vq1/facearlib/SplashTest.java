/*
 * Robolectric tests of the face-AR screen Splash and of the home screen's way to it. home() grants
 * storage permission and builds MainActivity. The tests set the network state, catch the camera
 * request, write the picture the camera would produce, deliver the result and give the fake
 * surface a size so the render thread draws. That thread runs apart from the looper, so the tests
 * poll with real sleeps and main-looper idling, and stopRenderThread ends it after each test by
 * reporting the surface destroyed.
 */
package com.draronor.cricketphotosuit.vq1.facearlib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.vq1.manphotocollage.MainActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The face-AR job: the home screen's takePhoto opens Splash (or the connection dialog without a
 * network); Splash's camera picture goes through the render thread, whose unlicensed tracker
 * finds no face, and the thread's captured frame comes back into the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowSurfaceView.FakeSurfaceHolder holder;

    @After
    public void stopRenderThread() {
        // holder is set only by the test that reaches the render thread; in the other tests it
        // stays null.
        if (holder != null) {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                // Reporting the surface destroyed to every callback ends the render thread, so it
                // doesn't keep running into later tests.
                callback.surfaceDestroyed(holder);
            }
        }
    }

    private MainActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void takePhotoWithNetworkOpensSplash() {
        MainActivity home = home();
        home.takePhoto(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(home).getNextStartedActivity();
        // Other activities may be started first, so the queue is drained until Splash turns up or
        // it runs dry.
        while (next != null && !Splash.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("Splash started", next);
    }

    @Test
    public void takePhotoWithoutNetworkShowsConnectionDialog() {
        MainActivity home = home();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set after home is built, so only takePhoto sees the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.takePhoto(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.pip_lib_connection_error), shadowOf(dialog).getMessage().toString());
        // Every started intent is checked: none may open Splash, and intents with no component
        // pass.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !Splash.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void pictureReachesRenderThreadAndFrameComesBack() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told to write through a FileProvider URI under the app's own authority,
        // ending in pic.jpg.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());
        assertTrue(output.getPath().endsWith("pic.jpg"));

        File picture = new File(Environment.getExternalStorageDirectory(), "pic.jpg");
        // A 40 by 30 JPEG is written as pic.jpg in external storage before the result is
        // delivered.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(splash).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The fake holder is kept so stopRenderThread can end the thread.
        holder = shadowOf(splash.surfaceView).getFakeSurfaceHolder();
        // A 64 by 48 surface starts the drawing, and the captured frame must come back at this
        // same size.
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 64, 48);

        String noFace = app.getString(R.string.facear_no_face);
        // Up to 100 rounds of 20 ms, about 2 s, until both the no-face toast and the frame view's
        // drawable have arrived.
        for (int i = 0; i < 100 && !(noFace.equals(ShadowToast.getTextOfLatestToast()) && splash.frameView.getDrawable() != null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The tracker was asked about the picture (message 3) and, unlicensed, found no face.
        assertEquals(noFace, ShadowToast.getTextOfLatestToast());
        // The first drawn frame is captured at the surface's size and shown.
        Bitmap frame = ((BitmapDrawable) splash.frameView.getDrawable()).getBitmap();
        assertEquals(64, frame.getWidth());
        assertEquals(48, frame.getHeight());
    }

    @Test
    public void cancelledCameraClosesScreen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(splash).getNextStartedActivityForResult();
        // A cancelled camera result finishes Splash.
        shadowOf(splash).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noCameraAppShowsMessageAndCloses() {
        // With activity checks on, starting an intent that no activity resolves throws, and no
        // camera app is installed here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            assertEquals(app.getString(R.string.photo_activity_no_camera), ShadowToast.getTextOfLatestToast());
            assertTrue(splash.isFinishing());
        } finally {
            // Switched back off in the finally block so the check doesn't carry into later tests.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }
}
