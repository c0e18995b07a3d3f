/*
 * Handles the crop fragment's result. On apply, the crop rectangle goes to the collage view, the
 * fragment's bitmap is cleared and the fragment is removed. On cancel, the fragment is only
 * removed. Both paths show panel 0 again.
 */
package com.draronor.cricketphotosuit.collagelib;

import com.elvalia.cropimages.FragmentCrop;

class CropResultListener implements FragmentCrop.CropListener {
    final CollageActivity activity;

    CropResultListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void cropApply(int x, int y, int cropW, int cropH) {
        this.activity.collageView.applyCrop(x,y,cropW,cropH);
        this.activity.cropFragment.setBitmap(null);

        // commitAllowingStateLoss lets the removal proceed even after the activity's state has
        // been saved.
        this.activity.getSupportFragmentManager().beginTransaction().remove(this.activity.cropFragment).commitAllowingStateLoss();

        this.activity.showPanel(0);

    }

    @Override
    public void cropCancelled() {
      this.activity.getSupportFragmentManager().beginTransaction().remove( this.activity.cropFragment).commitAllowingStateLoss();

        this.activity.showPanel(0);

    }
}
