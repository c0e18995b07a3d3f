/* Stand-in for the StartApp SDK's Banner: an empty FrameLayout. The app never calls a load: the
 * banner asks for its ad when made, and answers with one onFailedToReceiveAd(this) posted to the
 * main thread, so no ad ever fills. */
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Activity activity, final BannerListener listener) {
        super(activity);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailedToReceiveAd(Banner.this);
                }
            });
        }
    }
}
