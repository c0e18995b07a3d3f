/*
 * A one-time pre-draw hook that records the layout's measured size and then forces it to the width
 * and height it was given.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutSizeRestorer implements ViewTreeObserver.OnPreDrawListener {
   final int height;
   int measuredWidth;
   final EraserActivity activity;
   final int width;
   final RelativeLayout layout;
   int measuredHeight;

   LayoutSizeRestorer(EraserActivity activity, RelativeLayout layout, int width, int height) {
      this.activity = activity;
      this.layout = layout;
      this.width = width;
      this.height = height;
   }

   @Override
   public boolean onPreDraw() {
      // Removing itself first means it runs on the first pre-draw only.
      this.layout.getViewTreeObserver().removeOnPreDrawListener(this);
      // measuredHeight and measuredWidth keep the size from before the override, so other code can
      // read them afterwards.
      this.measuredHeight = this.layout.getMeasuredHeight();
      this.measuredWidth = this.layout.getMeasuredWidth();
      this.layout.getLayoutParams().width = this.width;
      this.layout.getLayoutParams().height = this.height;
      this.layout.requestLayout();
      // Returning true lets the current frame draw; requestLayout applies the new size on a later
      // pass.
      return true;
   }
}
