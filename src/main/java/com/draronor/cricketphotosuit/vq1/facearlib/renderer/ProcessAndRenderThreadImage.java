/*
 * Runs a dedicated looper thread that owns an EGL context, uploads one source bitmap as a GL
 * texture, tracks faces in that bitmap and draws it through GPUImageHelper's beautify filter onto
 * a window surface. RenderHandlerImage messages drive it. initRenderer builds the surface, texture
 * and tracker, and onSurfaceChanged sets the viewport. processCameraFrame fills the per-face
 * arrays and pushes the largest face's landmark points into the filter, and drawFrame renders and
 * can read the frame back. Results go to resultHandler as messages, and tracker and renderer state
 * are shared through static fields of UlsRendererImage and GPUImageHelper.
 */
package com.draronor.cricketphotosuit.vq1.facearlib.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.draronor.cricketphotosuit.vq1.facearlib.UlsFaceAR;
import com.draronor.cricketphotosuit.vq1.facearlib.gl.UlsRendererImage;
import com.draronor.cricketphotosuit.vq1.facearlib.masktryon.utils.EglCore;
import com.draronor.cricketphotosuit.vq1.facearlib.masktryon.utils.WindowSurface;
import com.uls.gl.Mesh;
import com.uls.gl.glUtils;
import com.uls.multifacetrackerlib.UlsMultiTracker;

import gpuimage.util.GPUImageHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ThreadPoolExecutor;

public class ProcessAndRenderThreadImage extends Thread {
    /**
     * Written on the render thread in run() and read by other threads through getHandler();
     * volatile makes the assignment visible to them. It is null before run() and again after the
     * looper quits.
     */
    private volatile RenderHandlerImage handler;
    /**
     * Checked by drawFrame and processCameraFrame; while it is true, both return without drawing,
     * tracking or sending messages.
     */
    public boolean isPauseState;
    /**
     * Static, so one callback is shared by every instance; each instance fires it at most once,
     * when faceTracked first turns true.
     */
    public static UlsFaceAR.FaceDetectionCallback mFaceDetectionCallback;
    private EglCore eglCore;
    private WindowSurface windowSurface;
    private int viewportWidth;
    private int viewportHeight;
    /**
     * Milliseconds summed over the draws since the last timing log; it is reset together with
     * frameCount.
     */
    long drawTimeTotal = 0;
    private String activationKey = "Activation Key";
    int frameCount = 1;
    public boolean faceTracked = false;

    private Object lock = new Object();         // guards ready
    /**
     * Set true in run() once the handler and EglCore exist, and false again after the looper
     * exits; waitUntilReady blocks until it is true.
     */
    private boolean ready;

    private SurfaceHolder surfaceHolder;
    /**
     * Stays -1 until createSourceTexture uploads the bitmap; draw and updateSourceTexture bind
     * whatever value it holds.
     */
    private int sourceTextureId = -1;
    private Context context;

    private ThreadPoolExecutor executor = null;

    /**
     * Starts true, so the first drawn frame is read back; getCameraFrame sets it again to request
     * one more capture.
     */
    private boolean captureFrame = true;

    /**
     * Per-face tracker output with one slot per face index below maxFaces; landmarks hold x,y
     * pairs, so point k sits at [2k] and [2k+1].
     */
    private float[][] landmarks;
    private float[][] confidences;
    private float[][] transforms;
    private float[] poseQualities;
    private float[][] pupils;
    private float[][] gazes;
    /**
     * Passed as the isX argument of getLandmarkAxisMidpoint to pick the x or the y coordinate.
     */
    private static boolean xAxis = true;
    private static boolean yAxis = false;

    private int maxFaces;

    private Bitmap sourceBitmap = null;

    /**
     * Captured once in the constructor and used both as the tracker input size and to turn
     * landmark pixel coordinates into image fractions.
     */
    private int bitmapWidth, bitmapHeight;

    private Handler resultHandler;

    /**
     * Only stores state and allocates the per-face arrays; GL and tracker work wait until the
     * thread runs, where the EGL context is created. source must be non-null because its size is
     * read here.
     */
    public ProcessAndRenderThreadImage(SurfaceHolder holder, Context context, String activationKey, int maxTrackedFaces, Bitmap source, Handler resultHandler) {
        ready = false;
        sourceTextureId = -1;
        this.activationKey = activationKey;
        maxFaces = maxTrackedFaces;
        sourceBitmap = source;
        this.resultHandler = resultHandler;
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();

        surfaceHolder = holder;
        this.context = context;
        landmarks = new float[maxFaces][];
        confidences = new float[maxFaces][];
        transforms = new float[maxFaces][];
        poseQualities = new float[maxFaces];
        pupils = new float[maxFaces][];
        gazes = new float[maxFaces][];
    }

    /**
     * Must run with an EGL surface current, as initRenderer arranges. It uploads sourceBitmap at
     * full size into a new 2D texture, and returns false with sourceTextureId left at -1 if the
     * texture name could not be generated.
     */
    private boolean createSourceTexture() {
        sourceTextureId = -1;

        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        glUtils.checkGLError("glGenTextures");
        if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            Log.e("TrackerFragment", "glGenTextures failed creating srcTexture");
            return false;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);

        // Nearest-neighbour filtering
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        // sourceTextureId is assigned only after the upload, so it stays -1 if texImage2D throws.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, sourceBitmap, 0);
        sourceTextureId = texture[0];
        Log.e("MENG1:", sourceTextureId + "");
        return true;
    }

    /**
     * Called from run() after the looper quits: drops the window surface and the shared static
     * renderer, then detaches the context so eglCore.release() can follow. Any exception is
     * printed and swallowed.
     */
    private void releaseEgl() {
        try {
            if (windowSurface != null) {
                windowSurface.releaseEglSurface();
                windowSurface = null;
            }

            UlsRendererImage.ulsrender = null;

            eglCore.makeNothingCurrent();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFaceDetectionCallback(UlsFaceAR.FaceDetectionCallback callback) {
        mFaceDetectionCallback = callback;

    }

    @Override
    public void run() {
        // Looper.prepare must come before the handler is created, so RenderHandlerImage binds to
        // this thread's queue and every GL call it triggers runs here, where the context lives.
        Looper.prepare();

        handler = new RenderHandlerImage(this);
        eglCore = new EglCore(null, EglCore.FLAG_RECORDABLE | EglCore.FLAG_TRY_GLES3);

        // Publishing ready under lock wakes any thread blocked in waitUntilReady; from then on,
        // getHandler returns non-null.
        synchronized (lock) {
            ready = true;
            lock.notify();    // signal waitUntilReady()
        }

        Log.d("TrackerFragment", "render looper started");
        // Blocks until quitRenderer calls quit(); the teardown below runs on this same thread.
        Looper.loop();
        Log.d("TrackerFragment", "render looper quit");

        releaseEgl();

        eglCore.release();

        // Cleared after release, so callers can no longer post to a handler whose looper has
        // stopped.
        handler = null;
        synchronized (lock) {
            ready = false;
        }
    }

    /**
     * Overwrites the existing texture in place from offset 0,0, so source must fit inside the size
     * of the bitmap given to the constructor. It needs the context current and always returns
     * true.
     */
    public boolean updateSourceTexture(Bitmap source) {
        // update source texture contents
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTextureId);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, source);
        return true;
    }

    /**
     * Callers start the thread, then call this before getHandler. wait() releases lock so run()
     * can set ready, and the loop rechecks the flag after any wakeup or interruption.
     */
    public void waitUntilReady() {
        synchronized (lock) {
            while (!ready) {
                try {
                    lock.wait();
                } catch (Exception ie) {
                    // discard
                }
            }
        }
    }

    /**
     * Records the viewport used by draw and by the readback in drawFrame. It must follow
     * initRenderer, which creates ulsrender; otherwise the exception is caught and only logged.
     */
    void onSurfaceChanged(int width, int height) {
        try {
            viewportWidth = width;
            viewportHeight = height;
            UlsRendererImage.ulsrender.ulsSurfaceChanged(null, width, height);
            GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
            GPUImageHelper.setContext(context);
            GPUImageHelper.gpuImageOnSurfaceChanged(width, height);

        } catch (Exception e) {
            Log.e("MENG", e.getStackTrace().toString());
        }
    }

    /**
     * The whole body, timing included, is skipped while paused.
     */
    void drawFrame() {
        if (isPauseState) {
        } else {
            long t;
            t = System.currentTimeMillis();

            try {
                draw();
                if (captureFrame) {
                    // Four bytes per RGBA pixel, e.g. 720 x 1280 gives 3,686,400 bytes. The read
                    // happens before swapBuffers, while the back buffer still holds the drawn
                    // frame.
                    ByteBuffer buf = ByteBuffer.allocateDirect(viewportWidth * viewportHeight * 4);
                    buf.order(ByteOrder.LITTLE_ENDIAN);
                    buf.rewind();
                    GLES20.glReadPixels(0, 0, viewportWidth, viewportHeight,
                            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
                    Bitmap result = Bitmap.createBitmap(viewportWidth, viewportHeight, Bitmap.Config.ARGB_8888);
                    buf.rewind();
                    // copyPixelsFromBuffer copies the bytes unchanged, and ARGB_8888 stores each
                    // pixel in memory as R,G,B,A bytes, matching the GL_RGBA read.
                    result.copyPixelsFromBuffer(buf);
                    // Deliver the result to the result handler
                    Bundle data = new Bundle();
                    data.putParcelable("data", result);
                    Message msg = Message.obtain(resultHandler, UlsRendererImage.MSG_CAMERA_FRAME_READY);
                    msg.setData(data);
                    msg.sendToTarget();
                    // Cleared so each request delivers only one frame.
                    captureFrame = false;
                }

                // A failed swap ends the loop through quitRenderer, and run() then releases EGL.
                if (!windowSurface.swapBuffers()) {
                    Log.e("TrackerFragment", "swapBuffers failed, killing renderer thread");
                    quitRenderer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            drawTimeTotal += (System.currentTimeMillis() - t);
            // frameCount starts at 1 and passes 10 after ten frames, so drawTimeTotal / 10 is the
            // mean draw time in ms over exactly those ten before both counters reset.
            frameCount++;
            if (frameCount > 10) {
                Log.e("MediaRecorder", "Draw Time = " + (drawTimeTotal / 10));
                frameCount = 1;
                drawTimeTotal = 0;
            }
        }
    }

    /**
     * Zeroes every entry of the shared Mesh.mTextureId array, then quits the calling thread's
     * looper. It must therefore run on the render thread, as the shutdown message and drawFrame
     * ensure.
     */
    void quitRenderer() {
        for (int i = 0; i < Mesh.mTextureId.length; i++) {
            Mesh.mTextureId[i] = 0;
        }
        Looper.myLooper().quit();
    }

    /**
     * Order matters: the window surface is made current before the texture upload, the tracker is
     * activated before initialise, and the renderer is created after both. A failure at any step
     * is printed, and the later steps are skipped.
     */
    void initRenderer() {
        try {
            windowSurface = new WindowSurface(eglCore, surfaceHolder.getSurface(), false);
            windowSurface.makeCurrent();

            boolean result = createSourceTexture();
            if (!result) throw new RuntimeException("Error creating source texture");

            UlsRendererImage.mULSTracker.activate(activationKey);
            UlsRendererImage.mULSTracker.initialise();

            UlsRendererImage.ulsrender = new UlsRendererImage(context);

            UlsRendererImage.ulsrender.ulsSurfaceCreated(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int drawn;

    public void draw() {
        // Clears to fully transparent black before the filter draws the source texture across the
        // viewport.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        drawn = 1;

        GLES20.glViewport(0, 0, viewportWidth, viewportHeight);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        glUtils.checkGLError("Clear target");
        // draw image

        GPUImageHelper.beautifyFilterImage.onDraw(sourceTextureId, GPUImageHelper.mGLCubeBuffer_0_Flip, GPUImageHelper.mGLTextureBuffer);

    }

    /**
     * Only sets a flag; the readback happens on the next drawFrame on the render thread.
     */
    public void getCameraFrame() {
        captureFrame = true;
    }

    public RenderHandlerImage getHandler() {
        return handler;
    }

    /**
     * Resets tracker slots 0 to maxFaces-1, then activates again with the stored key. If any reset
     * throws, it returns early and the activation is not repeated.
     */
    public void resetTracker() {
        for (int i = 0; i < maxFaces; i++) {
            try {
                UlsRendererImage.mULSTracker.resetTracker(i);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        UlsRendererImage.mULSTracker.activate(activationKey);
    }

    /**
     * Runs the tracker on sourceBitmap, fills the per-face arrays and feeds the largest face's
     * landmarks to the beautify filter. It always sends MSG_LANDMARK_READY, with an empty Bundle
     * when slot 0 has no transform.
     */
    void processCameraFrame() {
        if (isPauseState) {
            return;
        } else {
            // getPixels gives packed ARGB ints, and a heap ByteBuffer is big-endian by default, so
            // pixel 0xFF112233 becomes bytes FF 11 22 33, the byte order that ImageDataType.ARGB
            // announces.
            int[] pixels = new int[bitmapWidth * bitmapHeight];
            sourceBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            ByteBuffer buffer = ByteBuffer.allocate(pixels.length * 4);
            buffer.asIntBuffer().put(pixels);
            byte[] byteimage = buffer.array();

            boolean newFaceDetected = UlsRendererImage.mULSTracker.findFacesAndAdd(byteimage, bitmapWidth, bitmapHeight, 0, UlsMultiTracker.ImageDataType.ARGB);
            // faceTracked is never reset in this class, so the callback fires only for the first
            // detection.
            if (!faceTracked && newFaceDetected) {
                if (mFaceDetectionCallback != null) {
                    mFaceDetectionCallback.onNewlyFaceDeteced();
                }
                faceTracked = true;
            }
            if (newFaceDetected) {
                // Up to five update passes run on the same still image, stopping as soon as no
                // face is tracked.
                int i = 5;
                while (i-- != 0) {
                    int numTrackedFaces = UlsRendererImage.mULSTracker.update(byteimage, bitmapWidth, bitmapHeight, UlsMultiTracker.ImageDataType.ARGB);
                    Log.d("MediaRecorder", "Tracked faces: " + numTrackedFaces);
                    if (numTrackedFaces == 0) {
                        break;
                    }
                }
                // Every slot is refreshed, and a slot with no translation gets a null transform.
                for (int face = 0; face < maxFaces; face++) {
                    landmarks[face] = UlsRendererImage.mULSTracker.getShape(face);
                    confidences[face] = UlsRendererImage.mULSTracker.getConfidence(face);
                    float[] translationInImage = UlsRendererImage.mULSTracker.getTranslationInImage(face);
                    if (translationInImage != null) {
                        // Layout: [0..2] rotation angles, [3..4] image translation, [5] image
                        // scale; the largest-face search below compares [5].
                        transforms[face] = new float[6];
                        float[] rotation = UlsRendererImage.mULSTracker.getRotationAngles(face);
                        transforms[face][0] = rotation[0];
                        transforms[face][1] = rotation[1];
                        transforms[face][2] = rotation[2];
                        transforms[face][3] = translationInImage[0];
                        transforms[face][4] = translationInImage[1];
                        transforms[face][5] = UlsRendererImage.mULSTracker.getScaleInImage(face);
                    } else {
                        transforms[face] = null;
                    }
                    poseQualities[face] = UlsRendererImage.mULSTracker.getPoseQuality(face);
                    gazes[face] = UlsRendererImage.mULSTracker.getGaze(face);
                    pupils[face] = UlsRendererImage.mULSTracker.getPupils(face);
                }
            } else {
                // Without a new detection on this call, every slot is cleared, so the filters
                // below receive nothing.
                for (int face = 0; face < maxFaces; face++) {
                    landmarks[face] = null;
                    confidences[face] = null;
                    transforms[face] = null;
                    poseQualities[face] = 0.0f;
                    gazes[face] = null;
                    pupils[face] = null;
                }
            }
            Bundle data = new Bundle();
            // largestFace starts at slot 0 and moves only to a slot that passes the loop's checks with a
            // larger scale. The filters run only when slot 0 has a transform.
            float maxArea = 0.0f;
            int largestFace = 0;

            if (transforms[0] != null) {
                maxArea = transforms[0][5];
                largestFace = 0;
                for (int i = 0; i < maxFaces; i++) {
                    // 132 values are 66 x,y landmark pairs. Example: scale 1.2 in slot 0 and 1.5
                    // in slot 2, with slot 2 holding 132 values, selects slot 2.
                    if (transforms[i] != null && landmarks[i] != null && landmarks[i].length >= 132 && transforms[i][5] > maxArea) {
                        maxArea = transforms[i][5];
                        largestFace = i;
                    }
                }
                // The filter is told about a single face, and all five filter methods receive
                // points from largestFace only.
                GPUImageHelper.beautifyFilterImage.setFaceCount(1);
                applyEyeFilter(largestFace);
                applyNoseFilter(largestFace);
                applyMouthFilter(largestFace);
                applyChinFilter(largestFace);
                applyFaceFilter(largestFace);

                if (landmarks[largestFace] != null) {
                    data.putFloatArray("landmarks", landmarks[largestFace]);
                    data.putFloatArray("pupils", pupils[largestFace]);

                }
            }
            // Sent on every call that is not paused, so the receiver gets a message even when no
            // face was found.
            Message msg = Message.obtain(resultHandler, UlsRendererImage.MSG_LANDMARK_READY);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    /**
     * Sets five mouth points: landmarks 48 and 54, plus the midpoints of the pairs 50-58, 51-57
     * and 52-56, each divided by the bitmap size. For example, landmark 48 at (360, 640) in a 720
     * x 1280 bitmap gives (0.5, 0.5).
     */
    private void applyMouthFilter(int index) {
        float[] mLeftPoints = new float[2];
        float[] mRightPoints = new float[2];
        float[] mMiddlePoints = new float[2];
        float[] mLeftMiddlePoints = new float[2];
        float[] mRightMiddlePoints = new float[2];
        if (transforms[index] != null) {
            mLeftPoints[0] = landmarks[index][48 * 2] / bitmapWidth;
            mLeftPoints[1] = landmarks[index][48 * 2 + 1] / bitmapHeight;
            mRightPoints[0] = landmarks[index][54 * 2] / bitmapWidth;
            mRightPoints[1] = landmarks[index][54 * 2 + 1] / bitmapHeight;

            mLeftMiddlePoints[0] = getLandmarkAxisMidpoint(index, 50, 58, xAxis);
            mLeftMiddlePoints[1] = getLandmarkAxisMidpoint(index, 50, 58, yAxis);

            mRightMiddlePoints[0] = getLandmarkAxisMidpoint(index, 52, 56, xAxis);
            mRightMiddlePoints[1] = getLandmarkAxisMidpoint(index, 52, 56, yAxis);

            mMiddlePoints[0] = getLandmarkAxisMidpoint(index, 51, 57, xAxis);
            mMiddlePoints[1] = getLandmarkAxisMidpoint(index, 51, 57, yAxis);
        } else {
            // -100 is written for every coordinate when there is no transform, far outside the
            // image-fraction range of real values.
            mLeftPoints[0] = -100.0f;
            mLeftPoints[1] = -100.0f;
            mRightPoints[0] = -100.0f;
            mRightPoints[1] = -100.0f;
            mLeftMiddlePoints[0] = -100.0f;
            mLeftMiddlePoints[1] = -100.0f;
            mRightMiddlePoints[0] = -100.0f;
            mRightMiddlePoints[1] = -100.0f;
            mMiddlePoints[0] = -100.0f;
            mMiddlePoints[1] = -100.0f;
        }

        GPUImageHelper.beautifyFilterImage.setMouthL(mLeftPoints);
        GPUImageHelper.beautifyFilterImage.setMouthLM(mLeftMiddlePoints);
        GPUImageHelper.beautifyFilterImage.setMouthM(mMiddlePoints);
        GPUImageHelper.beautifyFilterImage.setMouthRM(mRightMiddlePoints);
        GPUImageHelper.beautifyFilterImage.setMouthR(mRightPoints);
    }

    /**
     * Uses landmarks 33, 31 and 35 as the middle, left and right points; this method branches on
     * landmarks rather than transforms.
     */
    private void applyNoseFilter(int index) {
        float[] nMiddlePoints = new float[2];
        float[] nLeftPoints = new float[2];
        float[] nRightPoints = new float[2];
        float[] nRadius = new float[2];
        if (landmarks[index] != null) {
            nMiddlePoints[0] = landmarks[index][33 * 2] / bitmapWidth;
            nMiddlePoints[1] = landmarks[index][33 * 2 + 1] / bitmapHeight;
            nLeftPoints[0] = landmarks[index][31 * 2] / bitmapWidth;
            nLeftPoints[1] = landmarks[index][31 * 2 + 1] / bitmapHeight;
            nRightPoints[0] = landmarks[index][35 * 2] / bitmapWidth;
            nRightPoints[1] = landmarks[index][35 * 2 + 1] / bitmapHeight;
        } else {
            nMiddlePoints[0] = -100.0f;
            nMiddlePoints[1] = -100.0f;
            nLeftPoints[0] = -100.0f;
            nLeftPoints[1] = -100.0f;
            nRightPoints[0] = -100.0f;
            nRightPoints[1] = -100.0f;
        }

        // Pushes the left and right points outward by 15% of their span each. E.g. x 0.45 and 0.55
        // give a span of 0.1 and a shift of 0.015, ending at 0.435 and 0.565. When all values are
        // -100, the span is 0 and nothing moves.
        float xDistance = nRightPoints[0] - nLeftPoints[0];
        float yDistance = nRightPoints[1] - nLeftPoints[1];
        xDistance *= 0.15f;
        yDistance *= 0.15f;
        nLeftPoints[0] = nLeftPoints[0] - xDistance;
        nLeftPoints[1] = nLeftPoints[1] - yDistance;
        nRightPoints[0] = nRightPoints[0] + xDistance;
        nRightPoints[1] = nRightPoints[1] + yDistance;

        // x is multiplied by 1280/720 (about 1.778, evaluated in float) before the distance, which
        // is then scaled by 1.8; when every point is -100, both radii come out as 0.
        nRadius[0] = getPointDistance(nLeftPoints[0] * 1280 / 720, nLeftPoints[1], nMiddlePoints[0] * 1280 / 720, nMiddlePoints[1]) * 1.8f;
        nRadius[1] = getPointDistance(nRightPoints[0] * 1280 / 720, nRightPoints[1], nMiddlePoints[0] * 1280 / 720, nMiddlePoints[1]) * 1.8f;

        GPUImageHelper.beautifyFilterImage.setNoseMiddle(nMiddlePoints);
        GPUImageHelper.beautifyFilterImage.setNoseLeft(nLeftPoints);
        GPUImageHelper.beautifyFilterImage.setNoseRightPoints(nRightPoints);
        GPUImageHelper.beautifyFilterImage.setNoseRadius(nRadius);
    }

    /**
     * Eye centres are the midpoints of corner pairs 36-39 and 42-45. Each radius is the full
     * normalised corner distance, without the 1280/720 x scaling that the nose, face and chin
     * filters apply.
     */
    private void applyEyeFilter(int index) {
        float[] leftPoints = new float[2];
        float[] rightPoints = new float[2];
        float[] eyeRadius = new float[2];
        if (transforms[index] != null) {
            leftPoints[0] = getLandmarkAxisMidpoint(index, 36, 39, xAxis);
            leftPoints[1] = getLandmarkAxisMidpoint(index, 36, 39, yAxis);
            rightPoints[0] = getLandmarkAxisMidpoint(index, 42, 45, xAxis);
            rightPoints[1] = getLandmarkAxisMidpoint(index, 42, 45, yAxis);

            eyeRadius[0] = getLandmarkDistance(index, 36, 39);
            eyeRadius[1] = getLandmarkDistance(index, 42, 45);
        } else {
            leftPoints[0] = -100f;
            leftPoints[1] = -100f;
            rightPoints[0] = -100f;
            rightPoints[1] = -100f;
            eyeRadius[0] = -100f;
            eyeRadius[1] = -100f;
        }
        GPUImageHelper.beautifyFilterImage.setEyeLeft(leftPoints);
        GPUImageHelper.beautifyFilterImage.setEyeRight(rightPoints);
        GPUImageHelper.beautifyFilterImage.setEyeRadius(eyeRadius);
    }

    /**
     * Averages one axis of landmarks l1 and l2, then divides by the bitmap width or height. E.g. x
     * 300 and 340 in a 720-wide bitmap give 320 / 720 ≈ 0.444. Returns -100 if the face has no
     * landmarks.
     */
    private float getLandmarkAxisMidpoint(int index, int l1, int l2, boolean isX) {
        if (landmarks[index] == null) {
            return -100f;
        }
        float midpoint = 0.0f;
        if (isX) {
            midpoint = (landmarks[index][l1 * 2] + landmarks[index][l2 * 2]) / 2;
            midpoint = midpoint / bitmapWidth;
        } else {
            midpoint = (landmarks[index][l1 * 2 + 1] + landmarks[index][l2 * 2 + 1]) / 2;
            midpoint = midpoint / bitmapHeight;
        }
        return midpoint;
    }

    /**
     * Divides each axis by its own bitmap dimension before taking the Euclidean length, so the
     * result is in image fractions; returns -100 when there are no landmarks.
     */
    private float getLandmarkDistance(int index, int l1, int l2) {
        if (landmarks[index] == null) {
            return -100f;
        }
        float xDistance = landmarks[index][l1 * 2] - landmarks[index][l2 * 2];
        xDistance = xDistance / bitmapWidth;
        float yDistance = landmarks[index][l1 * 2 + 1] - landmarks[index][l2 * 2 + 1];
        yDistance = yDistance / bitmapHeight;
        return (float) Math.sqrt(xDistance * xDistance + yDistance * yDistance);
    }

    /**
     * Plain Euclidean distance; callers scale x beforehand when they want the 1280/720 correction.
     */
    private float getPointDistance(float x1, float y1, float x2, float y2) {
        float xDistance = x1 - x2;
        float yDistance = y1 - y2;
        return (float) Math.sqrt(xDistance * xDistance + yDistance * yDistance);
    }

    /**
     * Face points are landmarks 4 and 12. The radius is 0.7 times their distance with x scaled by
     * 1280/720, and it is 0 when both points are -100.
     */
    private void applyFaceFilter(int index) {
        float[] faceLeftPoints = new float[2];
        float[] faceRightPoints = new float[2];
        float[] faceRadius = new float[1];
        if (transforms[index] != null) {
            faceLeftPoints[0] = landmarks[index][4 * 2] / bitmapWidth;
            faceLeftPoints[1] = landmarks[index][4 * 2 + 1] / bitmapHeight;
            faceRightPoints[0] = landmarks[index][12 * 2] / bitmapWidth;
            faceRightPoints[1] = landmarks[index][12 * 2 + 1] / bitmapHeight;
        } else {
            faceLeftPoints[0] = -100f;
            faceLeftPoints[1] = -100f;
            faceRightPoints[0] = -100f;
            faceRightPoints[1] = -100f;
        }
        faceRadius[0] = getPointDistance(faceLeftPoints[0] * 1280 / 720, faceLeftPoints[1], faceRightPoints[0] * 1280 / 720, faceRightPoints[1]) * 0.7f;
        GPUImageHelper.beautifyFilterImage.setFaceLeft(faceLeftPoints);
        GPUImageHelper.beautifyFilterImage.setFaceRight(faceRightPoints);
        GPUImageHelper.beautifyFilterImage.setFaceRadius(faceRadius);
    }

    /**
     * Chin bottom is landmark 8 and chin top is landmark 57. The radius is 0.7 times their
     * x-scaled distance and 0 in the -100 case; this method branches on landmarks, not transforms.
     */
    private void applyChinFilter(int index) {
        float[] chinBottomPoints = new float[2];
        float[] chinTopPoints = new float[2];
        float[] chinRadius = new float[1];
        if (landmarks[index] != null) {
            chinBottomPoints[0] = landmarks[index][8 * 2] / bitmapWidth;
            chinBottomPoints[1] = landmarks[index][8 * 2 + 1] / bitmapHeight;
            chinTopPoints[0] = landmarks[index][(57) * 2] / bitmapWidth;
            chinTopPoints[1] = landmarks[index][(57) * 2 + 1] / bitmapHeight;
        } else {
            chinBottomPoints[0] = -100f;
            chinBottomPoints[1] = -100f;
            chinTopPoints[0] = -100f;
            chinTopPoints[1] = -100f;
        }
        chinRadius[0] = getPointDistance(chinTopPoints[0] * 1280 / 720, chinTopPoints[1], chinBottomPoints[0] * 1280 / 720, chinBottomPoints[1]) * 0.7f;
        GPUImageHelper.beautifyFilterImage.setChinBottom(chinBottomPoints);
        GPUImageHelper.beautifyFilterImage.setChinTop(chinTopPoints);
        GPUImageHelper.beautifyFilterImage.setChinRadius(chinRadius);
    }
}
