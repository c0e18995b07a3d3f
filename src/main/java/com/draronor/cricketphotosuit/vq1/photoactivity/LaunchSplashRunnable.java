/*
 * Opens the Splash screen from the face library on top of the photo activity. If starting it
 * throws, a long toast shows the photo_activity_no_camera string instead of crashing.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import android.content.Intent;
import android.widget.Toast;

import com.draronor.cricketphotosuit.vq1.R;
import com.draronor.cricketphotosuit.vq1.facearlib.Splash;

class LaunchSplashRunnable implements Runnable {
    final PhotoActivity activity;

    LaunchSplashRunnable(PhotoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Intent intent = new Intent(this.activity, Splash.class);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            // The application context is used so the toast does not depend on the activity window.
            Toast.makeText(this.activity.getApplicationContext(),
                    this.activity.getString(R.string.photo_activity_no_camera),
                    Toast.LENGTH_LONG).show();
        }
    }
}
