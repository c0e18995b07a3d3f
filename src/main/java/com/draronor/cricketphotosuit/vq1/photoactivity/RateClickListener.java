/*
 * A preference click handler that sends the user to the store listing through RequestUtils, keyed
 * by the package name of the running app.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import android.app.Activity;
import android.preference.Preference;

import com.draronor.cricketphotosuit.vq1.Ads.utils.RequestUtils;

/**
 * Opens this app's store page.
 */
class RateClickListener implements Preference.OnPreferenceClickListener {
    final Activity activity;
    final PhotoPreferenceActivity.SettingsPreference preference;

    RateClickListener(PhotoPreferenceActivity.SettingsPreference preference, Activity activity) {
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The package name is read from the activity at click time rather than hard-coded.
        RequestUtils.selectRateUs(this.activity, this.activity.getPackageName());
        // Returning true marks the click as handled.
        return true;
    }
}
