/*
 * Works like the plain touch-up listener but is reached through an InnerChildViewListener and its
 * CollageHolder. It logs whether the activity's current matrix is null before storing it on the
 * released sticker as its save matrix.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.graphics.Matrix;
import android.util.Log;

import com.draronor.cricketphotosuit.vq1.canvastext.BaseData;
import com.draronor.cricketphotosuit.vq1.canvastext.DecorateView;

class TouchUpMatrixLogListener implements DecorateView.OnDecorateViewTouchUp {
    final InnerChildViewListener parent;

    TouchUpMatrixLogListener(InnerChildViewListener parent) {
        this.parent = parent;

    }

    @Override
    public void onTouchUp(BaseData sticker) {
        Matrix m = this.parent.parent.activity.getCurrentMatrix();
        Log.e(CollageActivity.TAG, "m==null " + (m == null));
        if (m != null) {
            sticker.setImageSaveMatrix(m);

        }

    }
}
