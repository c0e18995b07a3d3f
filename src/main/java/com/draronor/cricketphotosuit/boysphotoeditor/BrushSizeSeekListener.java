package com.draronor.cricketphotosuit.boysphotoeditor;

import android.widget.SeekBar;

/**
 * Copies the slider value into the activity's brushSize and passes it to scaleUtility on every
 * change.
 */
class BrushSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
   final EraserActivity activity;

   BrushSizeSeekListener(EraserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      this.activity.brushSize = progress;
      this.activity.scaleUtility.setBrushSize(this.activity.brushSize);
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
