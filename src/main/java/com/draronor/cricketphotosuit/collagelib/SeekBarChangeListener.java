/*
 * Routes seek bar changes to the collage view by bar id. Roundness, padding, size and cascade
 * count update live while dragging. The border bar sets the shared static Svg stroke size. The two
 * blur bars act only when the touch is released. Most branches skip their work when the activity
 * has no collage view.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.widget.SeekBar;

import com.draronor.cricketphotosuit.vq1.R;

import svg.Svg;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final CollageActivity activity;

    SeekBarChangeListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CollageActivity.CollageView collageView;

        int id = seekBar.getId();
        if (id == R.id.seekbar_round) {
            if (this.activity.collageView!=null) this.activity.collageView.setRoundness(progress);

        }  else if (id == R.id.seekbar_padding) {
            // Padding is applied only to the collage at currentCollage.
            if (this.activity.collageView!=null) this.activity.collageView.setPadding(this.activity.collageView.currentCollage, progress, false);

        }  else if (id == R.id.seekbar_size) {
            if (this.activity.collageView!=null) {
                collageView = this.activity.collageView;
                // The view's own sizeBounds rectangle is passed in; the size animation also
                // resizes this rectangle.
                collageView.setSize(collageView.currentCollage, this.activity.collageView.sizeBounds, progress, false);
            }

        }  else if (id == R.id.seekbar_collage_blur) {
            // blur is applied once tracking stops
        }  else if (id == R.id.seekbar_cascade_number) {
            if (this.activity.collageView!=null) {
                collageView = this.activity.collageView;
                // Progress is offset by one so the smallest count is 1; progress 3 gives
                // cascadeCount 4.
                collageView.cascadeCount = progress + 1;
                collageView.invalidate();
            }

        }  else if (id == R.id.seekbar_collage_border) {
            // A non-positive borderScale is replaced by 1 before use, so it cannot zero or flip
            // the stroke.
            if (this.activity.borderScale <= 0.0f) this.activity.borderScale = 1;

            // For example, progress 11 with borderScale 2 gives (11 - 1) * 2 * 0.4 = 8, and
            // progress 1 gives 0.
            Svg.strokeSize = (progress - 1) * this.activity.borderScale * 0.4f;
            if (this.activity.collageView!=null) this.activity.collageView.invalidate();

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.seekbar_collage_blur || seekBar.getId() == R.id.seekbar_collage_blur_cascade) {
            int progress = seekBar.getProgress();
            // Progress is divided by 4 and clamped to the range 0..25. Progress 70 gives 17, and
            // any value from 100 up gives 25.
            int blurRadius = (int)(progress / 4f);
            blurRadius = (blurRadius <= 25) ? blurRadius : 25;
            blurRadius = (blurRadius >= 0) ? blurRadius : 0;
            boolean isBlurCascade = seekBar.getId() == R.id.seekbar_collage_blur_cascade;
            if (isBlurCascade) {
                // Writes the unscaled progress back to the activity's stored bar for that mode,
                // keeping the two in step.
                if (this.activity.blurCascadeSeekBar!=null)  this.activity.blurCascadeSeekBar.setProgress(progress);
            } else {
                if (this.activity.blurSeekBar!=null)  this.activity.blurSeekBar.setProgress(progress);
            }
            // isBlurCascade tells setBlur which of the two blur targets the radius is meant for.
            if (this.activity.collageView!=null) this.activity.collageView.setBlur(blurRadius, isBlurCascade);

        }

    }
}
