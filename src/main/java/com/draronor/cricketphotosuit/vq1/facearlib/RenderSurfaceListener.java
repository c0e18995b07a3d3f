/*
 * Passes SurfaceHolder events of Splash's SurfaceView on to Splash: each size report restarts its
 * render thread at that size, and destruction stops the thread.
 */
package com.draronor.cricketphotosuit.vq1.facearlib;

import android.view.SurfaceHolder;

/**
 * Tells Splash when its SurfaceView's surface is sized and when it goes.
 */
class RenderSurfaceListener implements SurfaceHolder.Callback {
    final Splash splash;

    RenderSurfaceListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceChanged follows with the size.
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        splash.onSurfaceChanged(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Splash joins its render thread here, so drawing has ended before this callback returns
        // and the surface is torn down.
        splash.onSurfaceDestroyed();
    }
}
