/*
 * Wraps the native library people_det behind static Java methods that take Android bitmaps and
 * primitive arrays. A static initializer loads the library once, when the class is first
 * initialized. It records success in sInitialized, and on a missing library it only logs. Each
 * public method forwards its arguments unchanged to a matching private native method and returns
 * any native result as-is. No Java-side checks or state sit between caller and native code.
 */
package com.elvalia.beautylib;

import android.graphics.Bitmap;
import android.util.Log;

public class BeautyJNI {

    /**
     * Set to true only after loadLibrary returns normally, and left false if it throws. Callers
     * can test it before using any wrapper, because calling a native method whose library never
     * loaded throws UnsatisfiedLinkError.
     */
    protected static boolean sInitialized = false;

    static {
        // Only UnsatisfiedLinkError is caught here; any other throwable from loadLibrary escapes
        // and makes class initialization fail.
        try {
            System.loadLibrary("people_det");
            sInitialized = true;
            Log.d("PeopleDet", "jniNativeClassInit success");
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.d("PeopleDet", "library not found!");
        }
    }

    public static void inpaint(Bitmap bitmapIn, Bitmap bitmapMask, int offsetSize) {
        jniInpaint(bitmapIn, bitmapMask, offsetSize);
    }

    /**
     * The caller's iterations value reaches native code as iterationLoop, with no range check.
     */
    public static void inpaintAll(Bitmap bitmapIn, Bitmap bitmapMask, int iterations) {
        jniInpaintAll(bitmapIn, bitmapMask, iterations);
    }

    public static void inpaintRegion(Bitmap bitmapIn, int leftPos, int topPos) {
        jniInpaintRegion(bitmapIn, leftPos, topPos);
    }

    /**
     * numPixels is passed through as the native anchorNum; start and end are forwarded without
     * checking their lengths.
     */
    public static void slimFace(Bitmap bitmapIn, float[] start, float[] end, int numPixels,
                                float effectSize) {
        jniSlimFace(bitmapIn, start, end, numPixels, effectSize);
    }

    /**
     * The native int array is returned directly, without a copy or a length check.
     */
    public static int[] getEyeBallPoint(Bitmap bitmapProc, int offsetX, int offsetY, int roiW, int roiH) {
        return jniGetEyeBallPosition(bitmapProc, offsetX, offsetY, roiW, roiH);
    }

    public static void removeBlobs(Bitmap bitmapProc, int minArea) {
        jniRemoveBlob(bitmapProc, minArea);
    }

    /**
     * All fifteen arguments keep the same order as in the native declaration, so a change to
     * either signature must be mirrored in the other.
     */
    public static int[] filterPixelsNNJNI(
            int unitW, int unitH,
            Bitmap bitmap,
            int rngTLx, int rngTLy, int rngBRx, int rngBRy,
            int dstW, int dstH,
            int[] coorTL, int[] coorBR,
            float[] diff, int range,
            int[] w, int[] maxW) {
        return jniFilterPixelsNN(
                unitW, unitH,
                bitmap,
                rngTLx, rngTLy, rngBRx, rngBRy,
                dstW, dstH,
                coorTL, coorBR,
                diff, range,
                w, maxW);
    }

    /**
     * Unlike the first variant, this one takes one coor array plus offX and offY, and weightSum in
     * place of maxW.
     */
    public static int[] filterPixelsNNJNI2(
            int unitW, int unitH,
            Bitmap bitmap,
            int tlX, int tlY, int brX, int brY,
            int imgW, int imgH,
            int offX, int offY,
            int[] coor,
            float[] diff, int range,
            int[] w, int[] weightSum) {
        return jniFilterPixelsNN2(
                unitW, unitH,
                bitmap,
                tlX, tlY, brX, brY,
                imgW, imgH,
                offX, offY,
                coor,
                diff, range,
                w, weightSum);
    }

    /**
     * Works on int arrays only, with no Bitmap, so callers must extract pixels themselves.
     */
    public static void colorBlendSoftLight(int[] base, int[] blend) {
        jniColorBlendSoftLight(base, blend);
    }

    public static void generateDetailMapArray(int[] input, int[] output) {
        jniGenerateDetailMapArray(input, output);
    }

    /**
     * These declarations must match symbols that people_det exports or registers, by name and
     * signature; otherwise the first call throws UnsatisfiedLinkError.
     */
    private static native void jniInpaint(Bitmap bitmapIn, Bitmap bitmapMask, int offsetSize);

    private static native void jniInpaintAll(Bitmap bitmapIn, Bitmap bitmapMask, int iterationLoop);

    private static native void jniInpaintRegion(Bitmap bitmapIn, int leftPos, int topPos);

    private static native void jniSlimFace(Bitmap bitmapIn, float[] start, float[] end,
                                           int anchorNum, float effectSize);

    private static native int[] jniGetEyeBallPosition(Bitmap bitmapProc, int offsetX, int offsetY, int roiW, int roiH);

    private static native void jniRemoveBlob(Bitmap bitmapProc, int minArea);

    private static native int[] jniFilterPixelsNN(
            int unitW, int unitH,
            Bitmap bitmap,
            int rngTLx, int rngTLy, int rngBRx, int rngBRy,
            int dstW, int dstH,
            int[] coorTL, int[] coorBR,
            float[] diff, int range,
            int[] w, int[] maxW);

    private static native int[] jniFilterPixelsNN2(
            int unitW, int unitH,
            Bitmap bitmap,
            int tlX, int tlY, int brX, int brY,
            int imgW, int imgH,
            int offX, int offY,
            int[] coor,
            float[] diff, int range,
            int[] w, int[] weightSum);

    private static native void jniColorBlendSoftLight(int[] base, int[] blend);

    private static native void jniGenerateDetailMapArray(int[] input, int[] output);
}
