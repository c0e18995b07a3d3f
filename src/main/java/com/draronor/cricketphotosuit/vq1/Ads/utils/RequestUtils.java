/*
 * Builds ACTION_VIEW and ACTION_SEND intents from package names and links, using ConstantKey
 * prefixes for web store pages and the developer page. View intents are wrapped in try blocks, so
 * a link no app can handle is only logged and the user sees nothing open.
 */
package com.draronor.cricketphotosuit.vq1.Ads.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.ConstantKey;

/**
 * Opens the store and the share sheet for the app and the apps it advertises.
 */
public class RequestUtils {

    /**
     * Opens the store page of a package name, or the link itself when the server gives a link
     * (http, https or market). The web page stands in when no store app is there.
     */
    public static void selectRateUs(Activity activity, String packageOrLink) {
        if (packageOrLink == null || packageOrLink.isEmpty()) {
            return;
        }
        // startsWith("http") covers both http and https links; any other value is taken as a bare
        // package name.
        if (packageOrLink.startsWith("http") || packageOrLink.startsWith("market:")) {
            openUri(activity, packageOrLink);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageOrLink)));
        } catch (ActivityNotFoundException e) {
            openUri(activity, ConstantKey.APP_BASE_URL + packageOrLink);
        }
    }

    public static void selectShareApp(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, ConstantKey.APP_BASE_URL + packageName);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void selectMoreApps(Activity activity) {
        openUri(activity, ConstantKey.DEV_PRE_URL + ConstantKey.DEV_NAME);
    }

    private static void openUri(Activity activity, String uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            // The failure is only printed, so the caller cannot tell whether anything opened.
            e.printStackTrace();
        }
    }
}
