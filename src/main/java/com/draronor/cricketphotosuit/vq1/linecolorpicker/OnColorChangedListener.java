/*
 * Callback for a LineColorPicker, called on each finger lift with the ARGB colour under it.
 */
package com.draronor.cricketphotosuit.vq1.linecolorpicker;

/**
 * Told the colour a LineColorPicker's user picked.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
