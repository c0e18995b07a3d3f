/*
 * Finishes the given activity when a view is clicked; the settings preference is stored but not
 * used in the click.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final Activity activity;
    final PhotoPreferenceActivity.SettingsPreference preference;

    FinishClickListener(PhotoPreferenceActivity.SettingsPreference preference, Activity activity) {
        this.preference = preference;
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
