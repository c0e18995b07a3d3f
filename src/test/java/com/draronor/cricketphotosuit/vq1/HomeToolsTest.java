/*
 * Robolectric tests of home-screen jobs with no server rule running for the class. Cached or
 * deliberately corrupt ad files are written to the paths FileUtil gives before a screen starts.
 * Assertions then read the static ad data in UpdateUtils and AdsConfig, the intents the screens
 * start and the views they show. The one test that needs a server starts and stops an AdServerRule
 * by hand. Native graphics mode lets the crop test draw, compress and cut real bitmaps.
 */
package com.draronor.cricketphotosuit.vq1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.TextView;

import com.draronor.cricketphotosuit.vq1.Ads.activity.AppsHubActivity;
import com.draronor.cricketphotosuit.vq1.Ads.activity.FullScreenAdBasic;
import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.FileUtil;
import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;
import com.draronor.cricketphotosuit.vq1.manphotocollage.MainActivity;
import com.draronor.cricketphotosuit.vq1.photoactivity.PhotoPreferenceActivity;
import com.draronor.cricketphotosuit.vq1.photoactivity.SplashActivity;
import com.edmodo.cropper.CropImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home-screen jobs that need no ad server: the cache fallback of the start, rate, share, the crop
 * panel and the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeToolsTest {

    /**
     * No class rule serves ads here, so only the copied cache file can fill the home data.
     */
    @Test
    public void startUsesTheCachedHomeAdsWhenTheServerFails() throws Exception {
        // A bare activity is built only as a Context for FileUtil, so the cache lands where the
        // splash will read it.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        Files.copy(new File("stubs/adserver/data/homeads.json").toPath(), FileUtil.getHomeAdFile(context).toPath());

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The wait is on homeAdsData, but the assertion reads fullAdData, so the cache path must
        // have filled both by the time the wait ends.
        AdServerRule.waitFor(() -> UpdateUtils.homeAdsData != null);

        assertEquals("com.example.sample.seven", UpdateUtils.fullAdData.get(0).getAppPackage());
    }

    @Test
    public void offlineStartAndAppsHubGoOnPastCorruptCaches() throws Exception {
        // A null active network makes the device look offline to everything built after this line.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // Truncated JSON: both cache files exist but can't be parsed, and the screens must carry
        // on past them.
        Files.write(FileUtil.getHomeAdFile(context).toPath(), "{\"adsDetails\": [".getBytes());
        Files.write(FileUtil.getStoreAdFile(context).toPath(), "{\"home\": [".getBytes());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Checked right after setup: the unreadable cache leaves the home data null.
        assertNull(UpdateUtils.homeAdsData);
        // Four seconds of main-looper time covers the splash's delay before it opens the home
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Frames are paused before the hub is built, or its looping animation would keep the
        // looper busy forever.
        LauncherTest.pauseFrames();
        AppsHubActivity hub = Robolectric.buildActivity(AppsHubActivity.class).setup().get();
        // Offline and with an unreadable store cache, the hub shows its no-data text.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.textNoData).getVisibility());
    }

    @Test
    public void appsHubUsesItsCacheOnAnErrorStatusAlsoWhenRecreated() throws Throwable {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        Files.copy(new File("stubs/adserver/data/appshub.json").toPath(), FileUtil.getStoreAdFile(context).toPath());
        // The rule serves an empty temp directory, so the hub's request gets no data and must fall
        // back to the copied appshub.json.
        AdServerRule server = new AdServerRule(Files.createTempDirectory("nodata").toFile());
        // before and after are called by hand because only this test needs a server; the finally
        // block stops it even when an assertion fails.
        server.before();
        try {
            LauncherTest.pauseFrames();
            ActivityController<AppsHubActivity> hub = Robolectric.buildActivity(AppsHubActivity.class).setup();
            TabLayout tabs = hub.get().findViewById(R.id.tabViewPagerApps);
            AdServerRule.waitFor(() -> tabs.getTabCount() > 0);
            // Five tabs, the same count LauncherTest gets from the server's sample data.
            assertEquals(5, tabs.getTabCount());

            Bundle state = new Bundle();
            // The saved Bundle is given to a new activity, as Android does when it recreates one,
            // and the new hub must fill its tabs again.
            hub.saveInstanceState(state);
            AppsHubActivity again = Robolectric.buildActivity(AppsHubActivity.class).setup(state).get();
            TabLayout tabsAgain = again.findViewById(R.id.tabViewPagerApps);
            AdServerRule.waitFor(() -> tabsAgain.getTabCount() > 0);
            assertEquals(5, tabsAgain.getTabCount());
            // The home button finishes the hub.
            again.findViewById(R.id.img_home).performClick();
            assertTrue(again.isFinishing());
        } finally {
            server.after();
        }
    }

    /**
     * Only fullAdData and fullAdIndex are set up; the ad screen shows entry fullAdIndex of that
     * list.
     */
    @Test
    public void fullScreenAdShowsADescriptionOfOneSentence() {
        // The JSON keys are the serialized names Gson maps onto FullAdsSubData's fields.
        UpdateUtils.fullAdData = new ArrayList<>(Collections.singletonList(new Gson().fromJson(
                "{\"app_icon\": \"\", \"app_name\": \"One\", \"banner\": \"\", \"description\": \"Edits photos.\"}",
                HomeAdsData.FullAdsSubData.class)));
        AdsConfig.fullAdIndex = 0;
        Activity ad = Robolectric.buildActivity(FullScreenAdBasic.class).setup().get();

        // "Edits photos." shows as "Edits photos": the sentence's full stop is dropped, and with
        // only one sentence the second description line is hidden.
        assertEquals("Edits photos", ((TextView) ad.findViewById(R.id.txtDescription1)).getText().toString());
        assertEquals(View.GONE, ad.findViewById(R.id.txtDescription2).getVisibility());
    }

    @Test
    public void rateShareAndMoreAppsOpenTheStoreAndTheShareSheet() {
        // The rate and share links both carry the app's own package.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.draronor.cricketphotosuit.vq1",
                shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The started intent is a chooser; the ACTION_SEND intent inside it is read from
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.draronor.cricketphotosuit.vq1",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // With no home ads loaded, the ads layout opens the developer page, whereas in
        // LauncherTest it opens a circle ad's app.
        home.findViewById(R.id.rl_ads).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void cropPanelShowsThePickSquaresAndRotatesIt() throws Exception {
        // A 300 by 150 picture is wider than tall, so the free crop and the rotated crop can be
        // told apart by their shape.
        Bitmap photo = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        File file = new File(Environment.getExternalStorageDirectory(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pick result is delivered straight to onActivityResult with request code 20 and the
        // file URI as its data.
        home.onActivityResult(20, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CropImageView crop = home.findViewById(R.id.CropImageView);
        // The looper runs 100 ms so that work posted for the newly set image has finished before
        // the crop is read.
        layout();

        Bitmap free = crop.getCroppedImage();
        assertTrue(free.getWidth() > free.getHeight());
        // Square mode makes the cropped width equal its height.
        home.findViewById(R.id.square).performClick();
        Bitmap square = crop.getCroppedImage();
        assertEquals(square.getWidth(), square.getHeight());

        // The test returns to free size before rotating, so after the turn the 300 by 150 picture
        // gives a crop taller than wide.
        home.findViewById(R.id.free_size).performClick();
        home.findViewById(R.id.rotate).performClick();
        layout();
        Bitmap turned = crop.getCroppedImage();
        assertTrue(turned.getHeight() > turned.getWidth());
    }

    /**
     * Idles the main looper for 100 ms.
     */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void settingsRateShareAndVersion() {
        // The controller is kept so the same activity can be recreated later in the test.
        ActivityController<PhotoPreferenceActivity> controller = Robolectric.buildActivity(PhotoPreferenceActivity.class).setup();
        PhotoPreferenceActivity settings = controller.get();
        // A platform PreferenceFragment, found through the platform fragment manager in
        // content_frame.
        PreferenceFragment prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);

        assertEquals("Version 5.0", prefs.findPreference("version").getTitle().toString());
        // The click listeners are called directly rather than by clicking a list row.
        prefs.findPreference("rateKey").getOnPreferenceClickListener().onPreferenceClick(prefs.findPreference("rateKey"));
        assertEquals("market://details?id=com.draronor.cricketphotosuit.vq1",
                shadowOf(settings).getNextStartedActivity().getDataString());
        prefs.findPreference("shareKey").getOnPreferenceClickListener().onPreferenceClick(prefs.findPreference("shareKey"));
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.draronor.cricketphotosuit.vq1"));

        // After recreate the fragment is looked up again, and the version title must be set on the
        // new instance as well.
        PhotoPreferenceActivity turned = controller.recreate().get();
        prefs = (PreferenceFragment) turned.getFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("Version 5.0", prefs.findPreference("version").getTitle().toString());
    }
}
