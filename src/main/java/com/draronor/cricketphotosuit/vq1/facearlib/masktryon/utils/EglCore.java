/*
 * Opens the default EGL display, picks an RGBA8888 config and creates a context, trying GLES 3
 * before GLES 2 when asked. WindowSurface wraps each window surface made from it and routes
 * make-current, swap and release calls back here. The display, context and config are therefore
 * shared by all its surfaces. All calls must come from one thread; release ends the context and
 * display, after which no surface made from it can be used.
 */
package com.draronor.cricketphotosuit.vq1.facearlib.masktryon.utils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * An EGL display and context (EGL14) for the render thread; its surfaces are WindowSurfaces.
 * Create, use and release it on one thread.
 */
public class EglCore {
    /** The surfaces can feed a video encoder. */
    public static final int FLAG_RECORDABLE = 1;
    /** Asks for GLES 3 first and falls back to GLES 2. */
    public static final int FLAG_TRY_GLES3 = 2;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay display;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;

    /** sharedContext may be null; flags combine FLAG_RECORDABLE and FLAG_TRY_GLES3. */
    public EglCore(EGLContext sharedContext, int flags) {
        if (sharedContext == null) {
            // EGL expects EGL_NO_CONTEXT rather than null when no context is shared.
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor version into
        // version[1].
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialise EGL14");
        }
        if ((flags & FLAG_TRY_GLES3) != 0) {
            createContext(sharedContext, flags, 3);
        }
        // createContext leaves context untouched when it fails, so this check decides the fallback
        // to GLES 2.
        if (context == EGL14.EGL_NO_CONTEXT) {
            createContext(sharedContext, flags, 2);
        }
        if (context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("unable to create an EGL context");
        }
    }

    private void createContext(EGLContext sharedContext, int flags, int glVersion) {
        int renderable = glVersion == 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT;
        // When FLAG_RECORDABLE is clear, the pair becomes EGL_NONE, 1, and EGL_NONE ends the list
        // there, so the remaining entries are ignored.
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, renderable,
                (flags & FLAG_RECORDABLE) != 0 ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one matching config; if none is found, it returns with context
        // unchanged.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return;
        }
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL14.EGL_NONE};
        EGLContext created = EGL14.eglCreateContext(display, configs[0], sharedContext, contextAttributes, 0);
        // config is saved only together with a working context, so window surfaces always use the
        // context's own config.
        if (EGL14.eglGetError() == EGL14.EGL_SUCCESS && created != EGL14.EGL_NO_CONTEXT) {
            config = configs[0];
            context = created;
        }
    }

    /** A window surface on surface (a Surface or SurfaceTexture). */
    EGLSurface createWindowSurface(Object surface) {
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(display, config, surface,
                new int[]{EGL14.EGL_NONE}, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreateWindowSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        return eglSurface;
    }

    void makeCurrent(EGLSurface eglSurface) {
        if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    /** Makes no surface and no context current on this thread. */
    public void makeNothingCurrent() {
        if (!EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    boolean swapBuffers(EGLSurface eglSurface) {
        return EGL14.eglSwapBuffers(display, eglSurface);
    }

    void releaseSurface(EGLSurface eglSurface) {
        EGL14.eglDestroySurface(display, eglSurface);
    }

    /** Destroys the context and lets the display go; the object is unusable afterwards. */
    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // The context is made non-current before it is destroyed; then the thread's EGL state
            // and the display are freed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        // These resets make a second release skip every EGL call.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }
}
