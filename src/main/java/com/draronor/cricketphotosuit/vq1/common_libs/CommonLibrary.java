/*
 * Answers whether the app is pro; the context is not read.
 */
package com.draronor.cricketphotosuit.vq1.common_libs;

import android.content.Context;

public class CommonLibrary {

    /**
     * The app has no purchase flow, so it is never the pro version and always shows ads.
     */
    public static boolean isAppPro(Context context) {
        return false;
    }
}
