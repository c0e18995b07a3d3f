/*
 * Pairs one EGL window surface with the EglCore that made it and forwards make-current, swap and
 * destroy to that core. Create and use it on the EglCore's thread; after releaseEglSurface the
 * object holds no surface.
 */
package com.draronor.cricketphotosuit.vq1.facearlib.masktryon.utils;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface of an EglCore on an Android Surface.
 */
public class WindowSurface {
    private final EglCore eglCore;
    private EGLSurface eglSurface;
    private Surface surface;
    /**
     * When false, releasing this object leaves the Surface to its owner.
     */
    private final boolean releaseSurface;

    /** releaseSurface: release the Surface too when this is released. */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    /** Shows the drawn frame; false when EGL fails, e.g. the surface is gone. */
    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    /** Destroys the EGL surface; the Surface itself too if so asked. */
    public void releaseEglSurface() {
        eglCore.releaseSurface(eglSurface);
        // The field is reset so the destroyed handle is not kept.
        eglSurface = EGL14.EGL_NO_SURFACE;
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
