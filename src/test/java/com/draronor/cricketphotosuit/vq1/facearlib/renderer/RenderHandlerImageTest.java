package com.draronor.cricketphotosuit.vq1.facearlib.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draronor.cricketphotosuit.vq1.facearlib.gl.UlsRendererImage;
import com.uls.multifacetrackerlib.UlsMultiTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message 3 (sendProcessImage) runs the face tracking of the render thread, which answers with
 * a tracking result (-1001) unless the thread is paused.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderHandlerImageTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Message> results = new ArrayList<>();
    private ProcessAndRenderThreadImage image;
    private RenderHandlerImage handler;
    private Handler resultHandler;

    @Before
    public void setUp() {
        resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(Message.obtain(msg));
            }
        };
        UlsRendererImage.mULSTracker = new UlsMultiTracker(app, 1);
        image = new ProcessAndRenderThreadImage(null, app, "", 1,
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), resultHandler);
        // Bound to the test's main looper instead of the thread's own.
        handler = new RenderHandlerImage(image);
    }

    @Test
    public void processImageTracksAndAnswersWithoutFace() {
        handler.sendProcessImage(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(UlsRendererImage.MSG_LANDMARK_READY, results.get(0).what);
        assertTrue(results.get(0).getData().isEmpty());
    }

    @Test
    public void processImageWhilePausedAnswersNothing() {
        image.isPauseState = true;
        handler.sendProcessImage(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    @Test
    public void processImageTakesLargestFace() {
        // Two faces in view, the larger in slot 1.
        UlsRendererImage.mULSTracker = new UlsMultiTracker(app, 2) {
            @Override
            public boolean findFacesAndAdd(byte[] image, int width, int height, int rotation, ImageDataType type) {
                return true;
            }

            @Override
            public float[] getShape(int slot) {
                float[] shape = new float[132];
                Arrays.fill(shape, slot + 1);
                return shape;
            }

            @Override
            public float[] getTranslationInImage(int slot) {
                return new float[2];
            }

            @Override
            public float[] getRotationAngles(int slot) {
                return new float[3];
            }

            @Override
            public float getScaleInImage(int slot) {
                return slot + 1;
            }
        };
        new RenderHandlerImage(new ProcessAndRenderThreadImage(null, app, "", 2,
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), resultHandler)).sendProcessImage(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2f, results.get(0).getData().getFloatArray("landmarks")[0], 0f);
    }
}
