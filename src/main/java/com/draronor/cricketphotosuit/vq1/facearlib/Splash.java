/*
 * Opens the camera for a picture, then runs a GL render thread on the SurfaceView once both the
 * decoded picture and a sized surface exist. The picture arrives through onActivityResult, or is
 * decoded again after recreation. The surface size arrives through RenderSurfaceListener, in
 * either order. startRendering runs on each arrival and starts the thread only when the other
 * input is already there. renderThread is the single owner of the running thread: stopRendering
 * shuts it down and joins it before any restart, so at most one thread draws on the surface.
 */
package com.draronor.cricketphotosuit.vq1.facearlib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.vq1.facearlib.gl.UlsRendererImage;
import com.draronor.cricketphotosuit.vq1.facearlib.renderer.ProcessAndRenderThreadImage;
import com.draronor.cricketphotosuit.vq1.facearlib.renderer.RenderHandlerImage;
import com.uls.multifacetrackerlib.UlsMultiTracker;

import java.io.File;

/**
 * The face-AR screen that PhotoActivity.takePhoto opens. It takes a camera picture into
 * <external storage>/pic.jpg, hands it to the render thread on its SurfaceView for face tracking
 * and a beautified draw, and shows the frame the thread captures.
 */
public class Splash extends AppCompatActivity {
    /** Request code of the camera picture. */
    static final int REQUEST_CAMERA = 1;
    /** The app ships no tracker licence key; the tracker's licence check refuses this one. */
    private static final String ACTIVATION_KEY = "";
    /** Faces the tracker follows. */
    private static final int MAX_FACES = 1;
    /** Longest side of the picture given to the tracker and the GL texture. */
    private static final int MAX_PICTURE_SIZE = 1280;

    SurfaceView surfaceView;
    ImageView frameView;
    private Bitmap picture;
    private int surfaceWidth;
    private int surfaceHeight;
    private ProcessAndRenderThreadImage renderThread;
    private final Handler resultHandler = new RenderResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facear);
        surfaceView = findViewById(R.id.facear_surface);
        frameView = findViewById(R.id.facear_frame);
        surfaceView.getHolder().addCallback(new RenderSurfaceListener(this));
        // Only a first creation launches the camera; a recreated screen decodes the pic.jpg
        // already taken and waits for surfaceChanged to start rendering.
        if (savedInstanceState == null) {
            takePicture();
        } else {
            picture = decodePicture();
        }
    }

    /** The camera app writes the picture to pic.jpg; without one, the no-camera message shows. */
    private void takePicture() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera app writes the full picture into the file; the grant
            // flag lets it write through the content URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getPictureUri());
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.photo_activity_no_camera), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /** The same file and FileProvider authority as PhotoActivity's camera picture. */
    private Uri getPictureUri() {
        File file = getPictureFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    private static File getPictureFile() {
        return new File(Environment.getExternalStorageDirectory(), "pic.jpg");
    }

    /** pic.jpg halved until its longest side fits MAX_PICTURE_SIZE; null if there is none. */
    private static Bitmap decodePicture() {
        String path = getPictureFile().getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: 4000x3000 gives 4000/1 and 4000/2 above 1280, then 4000/4 = 1000 fits, so
        // inSampleSize is 4 and about 1000x750 is decoded.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PICTURE_SIZE) {
            options.inSampleSize *= 2;
        }
        // Without this reset the second call would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A taken picture goes to the render thread; a cancelled or unreadable one closes the screen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A cancelled camera leaves picture null, and so does an unreadable file; both close the
        // screen.
        picture = resultCode == RESULT_OK ? decodePicture() : null;
        if (picture == null) {
            finish();
            return;
        }
        startRendering();
    }

    /** The surface has its size: the render thread starts (again) on it. */
    void onSurfaceChanged(int width, int height) {
        // A running thread is stopped first so the restart uses the new size; on the first report
        // there is none, and this returns at once.
        stopRendering();
        surfaceWidth = width;
        surfaceHeight = height;
        startRendering();
    }

    void onSurfaceDestroyed() {
        stopRendering();
        // A width of 0 is what startRendering reads as no surface, so nothing starts until
        // surfaceChanged comes again.
        surfaceWidth = 0;
    }

    /**
     * Starts the render thread once both the picture and the surface are there: set-up, size,
     * face tracking, then a draw, whose frame comes back to resultHandler.
     */
    private void startRendering() {
        // Each caller supplies one of the two inputs; this guard lets whichever comes last start
        // the thread, and it keeps a second thread from starting.
        if (picture == null || surfaceWidth == 0 || renderThread != null) {
            return;
        }
        // The thread's set-up activates and initialises this tracker, so it is set first.
        UlsRendererImage.mULSTracker = new UlsMultiTracker(this, MAX_FACES);
        // The callback is static on the thread class, so it is replaced with one bound to this
        // activity before the thread runs.
        ProcessAndRenderThreadImage.setFaceDetectionCallback(new FaceFoundListener(this));
        renderThread = new ProcessAndRenderThreadImage(surfaceView.getHolder(), this, ACTIVATION_KEY,
                MAX_FACES, picture, resultHandler);
        renderThread.start();
        // Blocks the UI thread until the render thread reports ready, so the handler taken next
        // can accept messages.
        renderThread.waitUntilReady();
        RenderHandlerImage handler = renderThread.getHandler();
        // The messages are handled in the order sent: the GL surface exists and is sized before
        // the picture is tracked, and tracking is done before the draw.
        handler.sendSurfaceCreated();
        handler.sendSurfaceChanged(surfaceWidth, surfaceHeight);
        // The thread tracks its own copy of the picture, so no tracker data goes along.
        handler.sendProcessImage(null);
        handler.sendDraw();
    }

    /** Shuts the render thread down and waits for it to release EGL. */
    private void stopRendering() {
        if (renderThread == null) {
            return;
        }
        RenderHandlerImage handler = renderThread.getHandler();
        // No handler: the thread has already quit.
        if (handler != null) {
            // The shutdown message must reach the thread, or the join below would wait forever.
            handler.sendShutdown();
        }
        try {
            renderThread.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and renderThread is still cleared below so a later
            // start is not blocked.
            Thread.currentThread().interrupt();
        }
        renderThread = null;
    }
}
