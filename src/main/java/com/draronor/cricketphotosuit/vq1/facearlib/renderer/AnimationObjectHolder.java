/*
 * Keeps one static array of animation objects shared by every caller in the process. Placing code
 * takes a slot's object and stores it back, and drawing code reads the same slot.
 */
package com.draronor.cricketphotosuit.vq1.facearlib.renderer;

/**
 * The 11 animation slots that UlsRendererImage places and draws. Every slot holds an object from
 * the start (not alive), so the getters never return null.
 */
public class AnimationObjectHolder {
    private static final AnimationObject[] slots = new AnimationObject[11];

    static {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new AnimationObject();
        }
    }

    /** The object of slot i that is to be placed. */
    public static AnimationObject getNewAnimationObject(int i) {
        // Returns the same object as getAnimationObject, so changes made while placing show in the
        // draw even before setAnimationObjects; i runs from 0 to 10.
        return slots[i];
    }

    /** Stores the placed object a in slot i, where the draw pass reads it. */
    public static void setAnimationObjects(int i, AnimationObject a) {
        slots[i] = a;
    }

    /** The object of slot i that is drawn. */
    public static AnimationObject getAnimationObject(int i) {
        return slots[i];
    }
}
