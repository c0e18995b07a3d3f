/*
 * Facebook banner listener that ignores clicks, loads and impressions.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookAdErrorListener implements AdListener {
   final ImageEditor editor;

   FacebookAdErrorListener(ImageEditor editor) {
      this.editor = editor;
   }

   @Override
   public void onAdClicked(Ad ad) {
   }

   @Override
   public void onAdLoaded(Ad ad) {
   }

   /**
    * On a load error it calls the editor's loadBannerAd with true only in the fourth flag.
    */
   @Override
   public void onError(Ad ad, AdError error) {
      this.editor.loadBannerAd(false, false, false, true);
   }

   @Override
   public void onLoggingImpression(Ad ad) {
   }
}
