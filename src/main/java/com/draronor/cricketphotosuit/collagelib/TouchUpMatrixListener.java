/*
 * When a decorated sticker is released, copies the activity's current matrix onto it as its save
 * matrix. If the activity returns no matrix, the sticker is left unchanged.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.graphics.Matrix;

import com.draronor.cricketphotosuit.vq1.canvastext.BaseData;
import com.draronor.cricketphotosuit.vq1.canvastext.DecorateView;

class TouchUpMatrixListener implements DecorateView.OnDecorateViewTouchUp {
    final ChildViewListener parent;

    TouchUpMatrixListener(ChildViewListener parent) {
        this.parent = parent;

    }

    @Override
    public void onTouchUp(BaseData sticker) {
        Matrix m = this.parent.activity.getCurrentMatrix();
        if (m != null) {
            sticker.setImageSaveMatrix(m);

        }

    }
}
