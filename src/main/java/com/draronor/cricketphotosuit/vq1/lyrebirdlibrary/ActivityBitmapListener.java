/*
 * Passes each bitmap that the effect fragment reports as ready to the owning activity's image
 * view, so the shown picture follows the current effect.
 */
package com.draronor.cricketphotosuit.vq1.lyrebirdlibrary;

import android.graphics.Bitmap;

import com.elvalia.lyrebirdlibrary.EffectFragment;

class ActivityBitmapListener implements EffectFragment.BitmapReady {
    final EffectActivity activity;

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        this.activity.imageView.setImageBitmap(bitmap);
    }

    ActivityBitmapListener(EffectActivity effectActivity) {
        this.activity = effectActivity;
    }
}
