/*
 * A deferred task that sets a RelativeLayout's left and right margins and zeroes its top and
 * bottom margins.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class LayoutMarginUpdater implements Runnable {
   final float leftMargin;
   final ImageEditor editor;
   final float rightMargin;
   final RelativeLayout layout;

   LayoutMarginUpdater(ImageEditor editor, RelativeLayout layout, float leftMargin, float rightMargin) {
      this.editor = editor;
      this.layout = layout;
      this.leftMargin = leftMargin;
      this.rightMargin = rightMargin;
   }

   @Override
   public void run() {
      // The cast needs the layout's parent to be a LinearLayout, otherwise this throws
      // ClassCastException.
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.layout.getLayoutParams();
      // Float margins are cut toward zero, so 12.7 becomes 12; any existing top and bottom margins
      // are replaced with 0.
      params.setMargins((int)this.leftMargin, 0, (int)this.rightMargin, 0);
      this.layout.setLayoutParams(params);
   }
}
