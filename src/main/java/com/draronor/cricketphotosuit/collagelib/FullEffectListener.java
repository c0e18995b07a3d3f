/*
 * Receives results from the full-effect fragment. A ready bitmap and its Parameter replace the
 * collage view's image and settings, the fragment is hidden and panel 0 is shown. Cancelling calls
 * setFragmentVisible(false) and redraws.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.graphics.Bitmap;

import com.elvalia.lyrebirdlibrary.FullEffectFragment;
import com.elvalia.lyrebirdlibrary.Parameter;

class FullEffectListener implements FullEffectFragment.FullBitmapReady {
    final CollageActivity activity;

    FullEffectListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onBitmapReady(Bitmap bitmap, Parameter p) {
        this.activity.collageView.setCollageBitmap(bitmap);
        this.activity.collageView.setParameter(p);
        this.activity.collageView.postInvalidate();
        // The fragment is hidden rather than removed, so it stays attached to the fragment
        // manager.
        this.activity.getSupportFragmentManager().beginTransaction().hide( activity.fullEffectFragment).commitAllowingStateLoss();
        this.activity.showPanel(0);
        this.activity.collageView.postInvalidate();

    }

    @Override
    public void onCancel() {
        this.activity.setFragmentVisible(false);
        this.activity.collageView.postInvalidate();
    }
}
