/*
 * Routes pattern-helper callbacks into the collage view. Pattern bitmaps and colors pass straight
 * through. A ready pattern image replaces the view's previousBitmap, is applied with the
 * activity's patternIndex, and sets patternMode to 1 before a redraw. setBackgroundMode puts
 * patternMode back to 0.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.graphics.Bitmap;

import com.draronor.cricketphotosuit.vq1.pattern.PatternHelper;

class CollagePatternListener implements PatternHelper.PatternBitmapColorListener {
    final CollageActivity activity;

    CollagePatternListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void patternBitmapReady(int patternIndex, Bitmap bitmap, int patternCount) {
        activity.collageView.setPatternBitmap(patternIndex,bitmap);

    }


    @Override
    public void patternColorReady(int c) {

        activity.collageView.setPatternColor(c);

    }

    @Override
    public void patternImageReady(Bitmap patternBitmap) {
        if (patternBitmap!=null) {
           // collageEmpty records whether the view was missing when the image arrived. Without a
           // view, the image is neither stored nor applied.
           activity.collageEmpty = (activity.collageView==null);
            if (activity.collageView!=null) {
                // The previous bitmap is recycled; the new one takes its place for applyPattern.
                if (activity.collageView.previousBitmap!=null)  activity.collageView.previousBitmap.recycle();
                activity.collageView.previousBitmap = patternBitmap;
            }
            if (activity.collageView!=null) {
                // The false argument is passed together with the activity's current patternIndex.
                // The mode flag is set only after the pattern has been applied.
                activity.collageView.applyPattern(activity.patternIndex, false);
                // patternMode 1 is set here and 0 by setBackgroundMode.
                activity.collageView.patternMode = 1;
                activity.collageView.invalidate();
            }
        }
    }

    @Override
    public void setBackgroundMode() {
        activity.collageView.patternMode = 0;
    }
}
