/*
 * Exposes public static wrappers over native methods in the "filter" library, which the static
 * block loads once, when the class is initialized. Mats are passed around as long ids.
 */
package com.elvalia.facearlib;

import android.util.Log;

public class FaceARLibJNI {

    private native static int jniGetMatBytes(long id, int sampleSize, int width, int height, byte[] pixels);

    private native static long jniCreateMat();

    private native static void jniDeleteMat(long id);

    private native static boolean jniInitMat(String jsonFilePath, long id, int[] imageFullWidth);

    /**
     * Each wrapper forwards its arguments unchanged to the matching native method and returns its
     * result.
     */
    public static long createMat()  {

        return jniCreateMat();
    }

    public static void deleteMat(long id) {

        jniDeleteMat(id);
    }

    public static boolean initMat(String jsonFilePath, long id, int imageFullWidth[]) {

        return jniInitMat(jsonFilePath, id, imageFullWidth);
    }
    public static int getMatBytes(long id, int sampleSize, int width, int height, byte[] pixels) {

        return jniGetMatBytes(id,sampleSize,width,height,pixels);
    }
    static
    {
        try {
            // libName is the shared lib, without the "lib" prefix and the ".so" postfix - just the core name
            System.loadLibrary("filter");
            Log.d("filter", "jniNativeClassInit success");
        }   catch(UnsatisfiedLinkError ule) {
            Log.d("filter", "library not found!");
        }
    }
}
