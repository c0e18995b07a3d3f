/*
 * Calls the editor's next() when the StartApp interstitial is hidden or could not be shown, so the
 * editor moves on in both cases; clicks and successful display are ignored.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class StartAppInterstitialCallback implements AdDisplayListener {
    final ImageEditor editor;

    StartAppInterstitialCallback(ImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void adHidden(Ad ad) {
        editor.next();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        editor.next();
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adDisplayed(Ad ad) {
    }
}
