/*
 * When an ad fails to load, calls the editor's loadBannerAd with true only in the third of its
 * four flags.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import com.google.android.gms.ads.AdListener;

class AdMobFailListener extends AdListener {
   final ImageEditor editor;

   AdMobFailListener(ImageEditor editor) {
      this.editor = editor;
   }

   @Override
   public void onAdFailedToLoad(int errorCode) {
      this.editor.loadBannerAd(false, false, true, false);
   }
}
