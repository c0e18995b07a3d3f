/*
 * Facebook native-ad listener where only an error does something.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class FacebookNativeAdErrorListener implements NativeAdListener {
   final ImageEditor editor;

   FacebookNativeAdErrorListener(ImageEditor editor) {
      this.editor = editor;
   }

   @Override
   public void onAdClicked(Ad ad) {
   }

   @Override
   public void onAdLoaded(Ad ad) {
   }

   @Override
   public void onError(Ad ad, AdError error) {
      this.editor.loadBannerAd(false, true, false, false);
   }

   @Override
   public void onLoggingImpression(Ad ad) {
   }

   @Override
   public void onMediaDownloaded(Ad ad) {
   }
}
