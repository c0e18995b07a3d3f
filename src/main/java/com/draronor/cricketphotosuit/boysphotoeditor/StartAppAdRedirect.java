/*
 * StartApp display listener that opens Main_Suits_Activity for result, passing savedUri, when the
 * ad is hidden or could not be shown.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.content.Intent;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class StartAppAdRedirect implements AdDisplayListener {
   final ImageEditor editor;

   StartAppAdRedirect(ImageEditor editor) {
      this.editor = editor;
   }

   @Override
   public void adClicked(Ad ad) {
   }

   @Override
   public void adDisplayed(Ad ad) {
   }

   @Override
   public void adHidden(Ad ad) {
      // savedUri must be non-null by now, since toString is called on it.
      Intent intent = new Intent(this.editor, Main_Suits_Activity.class);
      intent.putExtra("image_Uri", this.editor.savedUri.toString());
      this.editor.startActivityForResult(intent, ImageEditor.Request_Code);
   }

   @Override
   public void adNotDisplayed(Ad ad) {
      Intent intent = new Intent(this.editor, Main_Suits_Activity.class);
      intent.putExtra("image_Uri", this.editor.savedUri.toString());
      this.editor.startActivityForResult(intent, ImageEditor.Request_Code);
   }
}
