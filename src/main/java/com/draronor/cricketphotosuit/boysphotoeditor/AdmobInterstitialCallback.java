/*
 * Moves the editor on by calling next() both when the AdMob interstitial is closed and when it
 * fails to load.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import com.google.android.gms.ads.AdListener;

class AdmobInterstitialCallback extends AdListener {
    final ImageEditor editor;

    AdmobInterstitialCallback(ImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onAdClosed() {
        editor.next();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        editor.next();
    }
}
