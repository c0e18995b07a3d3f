/*
 * A Handler bound to the main looper, so messages posted from the render thread run where views
 * may be touched. Only these two message kinds are handled; any other what value is ignored.
 */
package com.draronor.cricketphotosuit.vq1.facearlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.vq1.facearlib.gl.UlsRendererImage;

/**
 * Takes the render thread's results on the main thread: the captured frame (Bundle "data") goes
 * into Splash's ImageView; a tracking result without "landmarks" means no face was found.
 */
class RenderResultHandler extends Handler {
    final Splash splash;

    RenderResultHandler(Splash splash) {
        super(Looper.getMainLooper());
        this.splash = splash;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == UlsRendererImage.MSG_CAMERA_FRAME_READY) {
            // The frame must be in the Bundle as a Parcelable Bitmap under "data". A missing key
            // gives null, which clears the ImageView.
            splash.frameView.setImageBitmap(msg.getData().getParcelable("data"));
        } else if (msg.what == UlsRendererImage.MSG_LANDMARK_READY && !msg.getData().containsKey("landmarks")) {
            Toast.makeText(splash, R.string.facear_no_face, Toast.LENGTH_SHORT).show();
        }
    }
}
