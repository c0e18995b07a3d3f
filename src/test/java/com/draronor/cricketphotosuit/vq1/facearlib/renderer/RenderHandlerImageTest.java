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

    @Before
    public void setUp() {
        Handler resultHandler = new Handler(Looper.getMainLooper()) {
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
}
