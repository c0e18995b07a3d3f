package com.draronor.cricketphotosuit.boysphotoeditor;

import android.widget.SeekBar;

/**
 * Copies the slider value into the activity's threshold and passes it to scaleUtility. This fires for
 * user and programmatic changes alike.
 */
class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
   final EraserActivity activity;

   ThresholdSeekListener(EraserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      this.activity.threshold = progress;
      this.activity.scaleUtility.setThreshold(this.activity.threshold);
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
