/* Stand-in for the face-tracker SDK's UlsMultiTracker, whose native tracker can't be had. Its
 * licence check stays in force: activate(key) always refuses, and an unlicensed tracker finds and
 * tracks no face, so every slot stays empty. */
package com.uls.multifacetrackerlib;

import android.content.Context;

public class UlsMultiTracker {
    private final int maxFaces;

    /** Pixel layouts the tracker reads; the codes match UlsRendererImage.ImageDataType. */
    public enum ImageDataType {
        I420(1), NV21(2), ARGB(3);

        private final int value;

        ImageDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public UlsMultiTracker(Context context, int maxFaces) {
        this.maxFaces = maxFaces;
    }

    /** The licence check: no key is ever accepted, so the tracker stays unlicensed. */
    public boolean activate(String key) {
        return false;
    }

    /** Succeeds only for a licensed tracker, so never here. */
    public boolean initialise() {
        return false;
    }

    /** Empties one face slot; false for a slot the tracker doesn't have. */
    public boolean resetTracker(int slot) {
        return slot >= 0 && slot < maxFaces;
    }

    /** True when a new face was found and added; an unlicensed tracker finds none. */
    public boolean findFacesAndAdd(byte[] image, int width, int height, int rotation, ImageDataType type) {
        return false;
    }

    /** Number of faces tracked in the image: none without a licence. */
    public int update(byte[] image, int width, int height, ImageDataType type) {
        return 0;
    }

    /** Landmarks x0,y0,x1,y1,... in image pixels, or null for an empty slot. */
    public float[] getShape(int slot) {
        return null;
    }

    public float[] getConfidence(int slot) {
        return null;
    }

    /** Face position in the image, or null for an empty slot. */
    public float[] getTranslationInImage(int slot) {
        return null;
    }

    /** Head rotation in radians, or null for an empty slot. */
    public float[] getRotationAngles(int slot) {
        return null;
    }

    public float getScaleInImage(int slot) {
        return 0f;
    }

    public float getPoseQuality(int slot) {
        return 0f;
    }

    public float[] getGaze(int slot) {
        return null;
    }

    public float[] getPupils(int slot) {
        return null;
    }
}
