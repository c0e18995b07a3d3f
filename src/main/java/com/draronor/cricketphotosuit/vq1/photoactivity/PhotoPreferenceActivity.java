/*
 * Shows the app settings: the activity puts a framework PreferenceFragment into content_frame. The
 * fragment loads photo_preferences, styles the activity toolbar black with white text and a white
 * back arrow, makes the toolbar the support action bar, and wires the rate and share entries and
 * the version title.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.draronor.cricketphotosuit.vq1.R;

public class PhotoPreferenceActivity extends AppCompatActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prefs_settings);

		// replace puts a new fragment into content_frame on each onCreate, also over one restored
		// from saved state.
		getFragmentManager().beginTransaction().replace(R.id.content_frame,
				new SettingsPreference()).commit();
	}

	public static class SettingsPreference extends PreferenceFragment {


		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// The toolbar belongs to the activity layout. It exists here because this runs after
			// the activity's onCreate, also for a fragment restored during super.onCreate.
			addPreferencesFromResource(R.xml.photo_preferences);

			final Activity activity = getActivity();

			Toolbar toolbar = activity.findViewById(R.id.toolbar);
			toolbar.setBackgroundColor(Color.BLACK);
			toolbar.setTitleTextColor(Color.WHITE);

			// Tinting with SRC_ATOP turns the arrow fully white, whatever its own colors.
			Drawable back = getResources().getDrawable(R.drawable.ic_arrow_back);
			back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

			toolbar.setNavigationIcon(back);
			((AppCompatActivity) activity).setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new FinishClickListener(this, activity));

			// findPreference returns null when a key is absent from photo_preferences, and these
			// lookups are used without a check.
			Preference rate = findPreference("rateKey");

			rate.setOnPreferenceClickListener(new RateClickListener(this, activity));

			Preference share = findPreference("shareKey");

			share.setOnPreferenceClickListener(new SharePreferenceListener(this, activity));

			Preference version = findPreference("version");

            try {
                // If the package lookup fails, the title is left empty.
                version.setTitle("Version "  + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                version.setTitle("");
            }
		}

	}

}
