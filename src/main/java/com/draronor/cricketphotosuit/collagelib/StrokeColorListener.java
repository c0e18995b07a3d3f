/*
 * Applies a picked color as the stroke color. It logs the color in hex and stores it in the static
 * Svg.colorStroke, which every reader of that field shares. It then redraws the collage view if
 * one exists.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.util.Log;

import com.draronor.cricketphotosuit.vq1.linecolorpicker.OnColorChangedListener;

import svg.Svg;

class StrokeColorListener implements OnColorChangedListener {
    final CollageActivity.CollageHolder parent;

    StrokeColorListener(CollageActivity.CollageHolder parent) {
        this.parent = parent;

    }

    @Override
    public void onColorChanged(int c) {
        Log.d(CollageActivity.TAG, "Selected color " + Integer.toHexString(c));
        Svg.colorStroke = c;
        if (this.parent.activity.collageView!=null) this.parent.activity.collageView.invalidate();

    }
}
