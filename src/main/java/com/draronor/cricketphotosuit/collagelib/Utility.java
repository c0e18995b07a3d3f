/*
 * Computes how large each photo may be decoded so that several fit in memory together.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Bitmap sizes for the collage editor.
 */
public class Utility {

    /**
     * The largest edge, in pixels, to load each of count photos at: a quarter of the app's heap
     * (its memory class) shared among them at 4 bytes a pixel, never above upperLimit.
     */
    public static int maxSizeForDimension(Context context, int count, float upperLimit) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Example: a memory class of 192 MB and 4 photos give 192·1024·1024/4/4 = 12,582,912 bytes
        // each, a square of about sqrt(3,145,728) ≈ 1773 pixels, capped at upperLimit. A count of
        // 0 throws ArithmeticException.
        long bytesEach = memoryClass * 1024L * 1024L / 4 / count;
        return (int) Math.min(upperLimit, Math.sqrt(bytesEach / 4.0));
    }
}
