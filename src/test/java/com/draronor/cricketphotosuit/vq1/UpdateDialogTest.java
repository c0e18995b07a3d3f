/*
 * Serves a version.json with version code 7 through AdServerRule and checks that the home screen
 * shows the update dialog once and that its button opens the app's store page. The file is written
 * while the class initializes, before the rule starts.
 */
package com.draronor.cricketphotosuit.vq1;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.manphotocollage.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version check of the app's start: a server version above 5 brings the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    /**
     * serverWithVersion runs during class initialization, so the data directory exists before the
     * rule starts.
     */
    @ClassRule
    public static final AdServerRule SERVER = new AdServerRule(serverWithVersion(7));

    @Test
    public void newerServerVersionShowsTheUpdateDialogOnce() throws Exception {
        // No screen is built before the wait, so the version check that sets the flag is one the
        // app's start makes by itself.
        AdServerRule.waitFor(() -> AdsConfig.isUpdateAvailable);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Version code 7 shows as 7.0 in the title.
        assertEquals("New Version 7.0 Available",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so that whatever the click posted has run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.draronor.cricketphotosuit.vq1",
                shadowOf(home).getNextStartedActivity().getDataString());

        // A second home screen opens no new dialog: the latest dialog is still the first one.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    private static File serverWithVersion(int versionCode) {
        File data = new File("target/adserver-version");
        try {
            Files.createDirectories(data.toPath());
            // For 7 the file holds {"version":[{"version_code":7}]}, one entry in a version array.
            Files.write(new File(data, "version.json").toPath(),
                    ("{\"version\":[{\"version_code\":" + versionCode + "}]}").getBytes());
        } catch (IOException e) {
            // An unwritable target directory fails class initialization.
            throw new IllegalStateException(e);
        }
        return data;
    }
}
