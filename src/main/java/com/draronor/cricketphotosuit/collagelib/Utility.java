package com.draronor.cricketphotosuit.collagelib;

import android.content.Context;

/**
 * (Filled by the gallery issue.)
 */
public class Utility {

    public static int maxSizeForDimension(Context context, int count, float upperLimit) {
        return (int) upperLimit;
    }
}
