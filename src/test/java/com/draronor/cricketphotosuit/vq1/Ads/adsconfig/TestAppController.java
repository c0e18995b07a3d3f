/*
 * Resets static state that an earlier test left behind, then creates every content provider the
 * manifest declares before the app's own onCreate runs. This lets each test start as a fresh
 * process would.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import com.draronor.cricketphotosuit.vq1.Ads.utils.UpdateUtils;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The application as Robolectric runs it (it takes Test + the manifest's application class): as
 * Android does, the content providers of the manifest are created before the application's
 * onCreate, which Robolectric leaves out (Picasso finds its context through its provider). Each
 * test is a new start of the app, as a new process would be: FileProvider forgets the storage
 * root of the test before, and no home-ads data is loaded yet.
 */
public class TestAppController extends AppController {

    /**
     * Order matters here: the statics are cleared and the providers are created before
     * super.onCreate, so that it sees empty ad data and providers that already exist.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        // Static fields outlive a single test inside Robolectric's class loader, so without this
        // FileProvider would keep reusing entries built for the previous test's storage root.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        UpdateUtils.homeAdsData = null;
        UpdateUtils.fullAdData = null;
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // Each provider is created from its own manifest entry, so its authority and settings
            // match the manifest.
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A manifest naming a missing class, or a missing package, fails the application start
            // outright rather than leaving a provider uncreated.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
