/*
 * A broadcast receiver whose onReceive does nothing, plus a static check of the current network
 * through AppController's application context. Callers such as the collage gallery listener call
 * isConnected at each decision instead of caching a value.
 */
package com.draronor.cricketphotosuit.vq1.Ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draronor.cricketphotosuit.vq1.Ads.adsconfig.AppController;

/**
 * Answers whether the device is online. The state is read when asked, so nothing is kept from a
 * broadcast.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Returns false when the service is unavailable or there is no active network.
     */
    public static boolean isConnected() {
        // Uses the application instance, so no Activity is needed. AppController.getInstance()
        // must already return non-null here.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // NetworkInfo.isConnected is true only when the active network can carry data, not while
        // it is still connecting.
        return networkInfo != null && networkInfo.isConnected();
    }
}
