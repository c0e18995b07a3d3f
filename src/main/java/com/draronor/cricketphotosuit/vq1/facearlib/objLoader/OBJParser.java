/*
 * Keeps the context through which 3D models are read; it holds no other state.
 */
package com.draronor.cricketphotosuit.vq1.facearlib.objLoader;

import android.content.Context;

/**
 * Loader of 3D models for the face-AR renderer; it reads them through the given context.
 */
public class OBJParser {
    private final Context context;

    public OBJParser(Context context) {
        this.context = context;
    }
}
