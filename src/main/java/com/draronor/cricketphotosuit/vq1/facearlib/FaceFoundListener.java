/*
 * Holds the Splash activity and posts a toast to its UI thread, since a Toast cannot be shown from
 * the render thread.
 */
package com.draronor.cricketphotosuit.vq1.facearlib;

import android.widget.Toast;

import com.draronor.cricketphotosuit.vq1.R;

/**
 * Tells the user when the tracker first finds a face; the tracker calls it on the render thread.
 */
class FaceFoundListener implements UlsFaceAR.FaceDetectionCallback {
    final Splash splash;

    FaceFoundListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onNewlyFaceDeteced() {
        splash.runOnUiThread(() -> Toast.makeText(splash, R.string.facear_face_found, Toast.LENGTH_SHORT).show());
    }
}
