/*
 * Turns a ScaleGestureDetector's pinch into a scale of the selected Shape in the CollageView's
 * current collage, then redraws. A selectedIndex below 0 means no photo is selected, and the pinch
 * is ignored.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.view.ScaleGestureDetector;

/**
 * Pinch: scales the selected photo about the fingers' focus (Shape keeps it within its limits).
 */
class CollageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final CollageActivity.CollageView collageView;

    CollageScaleListener(CollageActivity.CollageView collageView) {
        this.collageView = collageView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (collageView.selectedIndex >= 0) {
            float f = detector.getScaleFactor();
            collageView.collages.get(collageView.currentCollage).shapes[collageView.selectedIndex]
                    .scaleAt(f, f, detector.getFocusX(), detector.getFocusY());
            collageView.invalidate();
        }
        // Returning true makes the detector give each step's factor relative to the previous
        // event, so factors compound: 1.1 then 1.1 gives about 1.21.
        return true;
    }
}
