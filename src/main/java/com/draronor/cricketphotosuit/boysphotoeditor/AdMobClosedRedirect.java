/*
 * Sends the user on to Main_Suits_Activity once an interstitial-style ad either closes or fails to
 * load, so the flow continues whether or not the ad is shown.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class AdMobClosedRedirect extends AdListener {
   final ImageEditor editor;

   AdMobClosedRedirect(ImageEditor editor) {
      this.editor = editor;
   }

   @Override
   public void onAdClosed() {
      Intent intent = new Intent(this.editor, Main_Suits_Activity.class);
      // savedUri must already be set when the ad callback fires, because toString is called on it
      // directly; the receiver gets the image location as a string under the "image_Uri" key.
      intent.putExtra("image_Uri", this.editor.savedUri.toString());
      this.editor.startActivityForResult(intent, ImageEditor.Request_Code);
   }

   @Override
   public void onAdFailedToLoad(int errorCode) {
      Intent intent = new Intent(this.editor, Main_Suits_Activity.class);
      intent.putExtra("image_Uri", this.editor.savedUri.toString());
      this.editor.startActivityForResult(intent, ImageEditor.Request_Code);
   }
}
