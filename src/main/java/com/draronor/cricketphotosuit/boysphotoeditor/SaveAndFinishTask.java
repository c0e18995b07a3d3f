package com.draronor.cricketphotosuit.boysphotoeditor;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.draronor.cricketphotosuit.vq1.R;

/**
 * Saves the erased image, returns its URI to the caller with result code 2, then closes the
 * activity.
 */
class SaveAndFinishTask implements Runnable {
   final EraserActivity activity;

   SaveAndFinishTask(EraserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // When getErasedBitmap returns null, falls back to the drawing cache of paintlayout's first
      // child.
      this.activity.resultBitmap = this.activity.scaleUtility.getErasedBitmap();
      if(this.activity.resultBitmap == null) {
         View child = ((RelativeLayout)this.activity.findViewById(R.id.paintlayout)).getChildAt(0);
         child.setDrawingCacheEnabled(true);
         this.activity.resultBitmap = child.getDrawingCache();
      }

      this.activity.saveBitmap(this.activity.resultBitmap);
      Intent intent = new Intent();
      // savedImageUri is read right after saveBitmap, so it must be set by then.
      intent.putExtra("erase_image", this.activity.savedImageUri.toString());
      this.activity.setResult(2, intent);
      this.activity.progressDialog.dismiss();
      this.activity.finish();
   }

}
