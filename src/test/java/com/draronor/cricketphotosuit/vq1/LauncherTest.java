/*
 * Robolectric tests of the start and the home screen's ad jobs. An AdServerRule class rule serves
 * stubs/adserver/data for every test. Each test goes through a splash, mostly by way of
 * homeWithAds, so that UpdateUtils holds the server's ads, then drives views and reads the intents
 * the screens start. The AdsConfig indices and update flags are static and survive between tests,
 * so reset puts them back before each test. pauseFrames must run before any AppsHubActivity is
 * built.
 */
package com.draronor.cricketphotosuit.vq1;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.cricketphotosuit.vq1.Ads.activity.AppsHubActivity;
import com.draronor.cricketphotosuit.vq1.Ads.activity.FullScreenAdBasic;
import com.draronor.cricketphotosuit.vq1.Ads.activity.FullScreenAdGradient;
import com.draronor.cricketphotosuit.vq1.Ads.activity.FullScreenAdRoundRect;
import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.cricketphotosuit.vq1.Ads.rest.model.VersionData;
import com.draronor.cricketphotosuit.vq1.Ads.utils.FileUtil;
import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;
import com.draronor.cricketphotosuit.vq1.exitdailog.ExitAppDialog;
import com.draronor.cricketphotosuit.vq1.manphotocollage.MainActivity;
import com.draronor.cricketphotosuit.vq1.photoactivity.SplashActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the home screen's ad jobs with the ad-server stand-in answering from its sample
 * data.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * As a JUnit class rule, the server starts once before the first test and stops after the
     * last.
     */
    @ClassRule
    public static final AdServerRule SERVER = new AdServerRule(new File("stubs/adserver/data"));

    /**
     * Without this, one test's ad rotation would decide which ad style or app the next test sees;
     * fullAdStyle 1 makes the first full-screen ad a FullScreenAdBasic.
     */
    @Before
    public void reset() {
        AdsConfig.fullAdStyle = 1;
        AdsConfig.fullAdIndex = 0;
        AdsConfig.blinkAdIndex = 0;
        AdsConfig.hubBannerIndex = 0;
        AdsConfig.isUpdateAvailable = false;
        VersionData.isShownUpdateDialog = false;
    }

    @Test
    public void splashLoadsHomeAdsCachesThemAndOpensHome() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash loads in the background; the wait ends once homeAdsData is set.
        AdServerRule.waitFor(() -> UpdateUtils.homeAdsData != null);

        assertEquals("Sample One", UpdateUtils.homeAdsData.getAdvDetail().get(0).getAppName());
        // The sample data holds three full-screen ads.
        assertEquals(3, UpdateUtils.fullAdData.size());
        File cache = FileUtil.getHomeAdFile(splash);
        // The response is also written to the home-ads cache, the file an offline start falls back
        // to.
        assertTrue(new String(Files.readAllBytes(cache.toPath())).contains("com.example.sample.one"));

        // Four seconds of looper time passes the splash's delay, after which it starts
        // MainActivity and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsPromoAndBottomAppsThatOpenTheStore() throws Exception {
        MainActivity home = homeWithAds();
        // The server reports version 5, which is not above the app's own, so no dialog opens.
        assertNull("no update dialog for the server's version 5", ShadowDialog.getLatestDialog());

        TextView promo = home.findViewById(R.id.promo_button_text);
        assertEquals(UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(0).getAppName(), promo.getText().toString());
        // The promo rotates: after 4 s it shows the second circle ad's name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(1).getAppName(), promo.getText().toString());
        RecyclerView bottom = home.findViewById(R.id.recyclerViewAdBottom);
        assertEquals(UpdateUtils.homeAdsData.getAdvDetail().size(), bottom.getAdapter().getItemCount());

        // The RecyclerView is measured and laid out by hand so its item views exist; child 1 is
        // the second app, sample two.
        bottom.measure(1000, 1000);
        bottom.layout(0, 0, 1000, 1000);
        bottom.getChildAt(1).findViewById(R.id.layoutAd).performClick();
        assertEquals("market://details?id=com.example.sample.two",
                shadowOf(home).getNextStartedActivity().getDataString());

        // After the rotation the promo is at circle ad 1, and the ads layout opens that app's
        // store page.
        home.findViewById(R.id.rl_ads).performClick();
        assertEquals("market://details?id=" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(1).getAppLink(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksWithTheBackAppsAndExitLeaves() throws Exception {
        MainActivity home = homeWithAds();
        // Back shows an ExitAppDialog rather than finishing.
        home.onBackPressed();

        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitAppDialog);
        RecyclerView apps = exit.findViewById(R.id.exit_apps_grid);
        assertEquals(UpdateUtils.homeAdsData.getAdvBackDetails().size(), apps.getAdapter().getItemCount());
        // "No" closes the dialog and keeps the home screen; the second back press brings a new
        // dialog, whose "Yes" finishes the activity.
        exit.findViewById(R.id.btn_exit_no).performClick();
        assertTrue(!exit.isShowing() && !home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void nativeSlotFallsBackToAdMobThenToFacebookBanner() throws Exception {
        MainActivity home = homeWithAds();
        RelativeLayout slot = home.findViewById(R.id.nativeView);
        // After 100 ms of looper time the slot holds the gms AdView first and the facebook AdView
        // added after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(2, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(slot.getChildAt(1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void appsHubOpensThroughTheFullScreenAdAndFillsItsTabs() throws Exception {
        MainActivity home = homeWithAds();
        // The apps-hub button first starts a full-screen ad for a result.
        home.findViewById(R.id.ivappshub).performClick();

        Intent ad = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(FullScreenAdBasic.class.getName(), ad.getComponent().getClassName());
        Activity adScreen = Robolectric.buildActivity(FullScreenAdBasic.class, ad).setup().get();
        adScreen.findViewById(R.id.btnClose).performClick();
        // Closing the ad sets result code 800; home gets 800 back as the request code of
        // onActivityResult and then starts the hub.
        assertEquals(800, shadowOf(adScreen).getResultCode());
        home.onActivityResult(800, shadowOf(adScreen).getResultCode(), null);

        Intent hub = shadowOf(home).getNextStartedActivity();
        // Frames are paused before the hub is built, as pauseFrames requires.
        pauseFrames();
        assertEquals(AppsHubActivity.class.getName(), hub.getComponent().getClassName());
        AppsHubActivity apps = Robolectric.buildActivity(AppsHubActivity.class, hub).setup().get();
        TabLayout tabs = apps.findViewById(R.id.tabViewPagerApps);
        AdServerRule.waitFor(() -> tabs.getTabCount() > 0);
        // Five tabs from the sample data, with Home first and Games last.
        assertEquals(5, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Games", tabs.getTabAt(4).getText().toString());

        // btnInstall2 opens sample seven in the store.
        apps.findViewById(R.id.btnInstall2).performClick();
        assertEquals("market://details?id=com.example.sample.seven",
                shadowOf(apps).getNextStartedActivity().getDataString());
    }

    @Test
    public void appsHubCircleAdOpensTheAppItShows() throws Exception {
        homeWithAds();
        pauseFrames();
        // Pause then resume runs the hub's resume path a second time, and blinkAdIndex is read
        // only after that.
        ActivityController<AppsHubActivity> hub = Robolectric.buildActivity(AppsHubActivity.class).setup();
        hub.pause().resume();
        int shown = AdsConfig.blinkAdIndex;
        // Two taps: each must open the circle ad at the index read before the taps, so a tap
        // doesn't change which app opens.
        for (int tap = 0; tap < 2; tap++) {
            hub.get().findViewById(R.id.imgAd).performClick();
            assertEquals("market://details?id=" + UpdateUtils.homeAdsData.getAdvDetailCircleAds().get(shown).getAppLink(),
                    shadowOf(hub.get()).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void fullScreenAdsTakeTurnsAndReturnTheirRequestCode() throws Exception {
        MainActivity home = homeWithAds();
        // With fullAdStyle reset to 1, four taps give Basic, Gradient, RoundRect and Basic again,
        // so the styles cycle every three.
        Class<?>[] styles = {FullScreenAdBasic.class, FullScreenAdGradient.class, FullScreenAdRoundRect.class, FullScreenAdBasic.class};
        for (Class<?> style : styles) {
            home.findViewById(R.id.ivappshub).performClick();
            Intent ad = shadowOf(home).getNextStartedActivityForResult().intent;
            assertEquals(style.getName(), ad.getComponent().getClassName());
        }
        // Started with a resultCode extra of 300, the gradient ad returns 300 as its result code,
        // starts an activity from the banner tap and finishes.
        Activity gradient = Robolectric.buildActivity(FullScreenAdGradient.class,
                new Intent().putExtra("resultCode", 300)).setup().get();
        gradient.findViewById(R.id.imgAppBanner).performClick();
        assertEquals(300, shadowOf(gradient).getResultCode());
        assertNotNull(shadowOf(gradient).getNextStartedActivity());
        assertTrue(gradient.isFinishing());
    }

    /**
     * The apps hub's pulsing ad restarts its animation whenever one ends: with frames that run on
     * their own, Robolectric's looper would never be idle. Paused, they wait for the tests.
     */
    static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The home screen after a splash has loaded the server's home ads.
     */
    static MainActivity homeWithAds() throws Exception {
        // The splash's request fills fullAdData, and home is built only after the wait, so it
        // starts with the ads loaded.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AdServerRule.waitFor(() -> UpdateUtils.fullAdData != null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
