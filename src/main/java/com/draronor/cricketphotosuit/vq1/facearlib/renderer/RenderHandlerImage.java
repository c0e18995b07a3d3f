/*
 * Delivers integer-coded messages to a ProcessAndRenderThreadImage on the looper this handler was
 * built on, so every GL and tracker call happens on that render thread. The send methods post
 * codes that handleMessage maps onto the thread's methods.
 */
package com.draronor.cricketphotosuit.vq1.facearlib.renderer;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class RenderHandlerImage extends Handler {
    /**
     * Held weakly so queued messages do not keep the render thread reachable; once it has been
     * collected, messages are dropped with a warning.
     */
    private WeakReference<ProcessAndRenderThreadImage> renderThreadRef;

    /**
     * Created inside run() after Looper.prepare, so it binds to the render thread's looper.
     */
    public RenderHandlerImage(ProcessAndRenderThreadImage renderThread) {
        renderThreadRef = new WeakReference<ProcessAndRenderThreadImage>(renderThread);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        ProcessAndRenderThreadImage renderThread = renderThreadRef.get();
        if (renderThread == null) {
            Log.w("TrackerFragment", "RenderHandler.handleMessage: weak ref is null");
            return;
        }

        switch (what) {
            case 0: // surface created
                renderThread.initRenderer();
                break;
            case 1: // surface changed
                renderThread.onSurfaceChanged(msg.arg1, msg.arg2);
                break;
            case 3: // process image: tracks faces in the source picture; msg.obj is not read
                renderThread.processCameraFrame();
                break;
            case 22: // draw frame
                renderThread.drawFrame();
                break;
            case 2: // shutdown
                renderThread.quitRenderer();
                break;
            case 11: // reset tracker
                renderThread.resetTracker();
                break;
            case 4: // update texture
                renderThread.updateSourceTexture((Bitmap) msg.obj);
                break;
            // Any other code throws, and the exception surfaces on the render thread.
            default:
                throw new RuntimeException("RenderHandler - unknown message " + what);
        }
    }

    public void sendUpdateTexture(Bitmap bitmap) {
        sendMessage(obtainMessage(4, bitmap));
    }

    /**
     * The array is only attached to the message; processing works on the bitmap given to the
     * thread's constructor.
     */
    public void sendProcessImage(byte[] trackerData) {
        sendMessage(obtainMessage(3, trackerData));
    }

    public void sendDraw() {
        sendMessage(obtainMessage(22));
    }

    public void sendShutdown() {
        sendMessage(obtainMessage(2));
    }

    public void sendSurfaceCreated() {
        sendMessage(obtainMessage(0));
    }

    /**
     * Width and height travel in arg1 and arg2, which case 1 unpacks.
     */
    public void sendSurfaceChanged(int width, int height) {
        sendMessage(obtainMessage(1, width, height));
    }

    /**
     * roi and tracker are packed into the message, but case 11 calls resetTracker(), which resets
     * every slot.
     */
    public void sendResetTracker(RectF roi, int tracker) {
        sendMessage(obtainMessage(11, tracker, 0, roi));
    }
}
