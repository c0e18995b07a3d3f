/*
 * Shares a recommendation of the app through the system chooser when the share preference is
 * clicked. The subject is the app label; the text is the recommendation string followed by the
 * Play Store link built from the lowercased package name.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import com.draronor.cricketphotosuit.vq1.R;

import java.util.Locale;

class SharePreferenceListener implements Preference.OnPreferenceClickListener {
    final Activity activity;
    final PhotoPreferenceActivity.SettingsPreference preference;

    SharePreferenceListener(PhotoPreferenceActivity.SettingsPreference preference, Activity activity) {
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    this.activity.getApplicationInfo().loadLabel(this.activity.getPackageManager()).toString());
            // Locale.ENGLISH keeps lowercasing independent of the device language.
            intent.putExtra(Intent.EXTRA_TEXT,
                    this.preference.getString(R.string.photo_actvity_app_recommand)
                            + "https://play.google.com/store/apps/details?id="
                            + this.activity.getPackageName().toLowerCase(Locale.ENGLISH)
                            + " \n\n");
            // Any failure building or starting the share is ignored, and the click still counts as
            // handled by returning true.
            this.preference.startActivity(
                    Intent.createChooser(intent, this.preference.getString(R.string.photo_activity_share_title)));
        } catch (Exception ignored) {
        }
        return true;
    }
}
