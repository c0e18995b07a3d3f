/*
 * Only forwards the three standard View constructors to the library class, so layouts can use it
 * under the app's package name with the library's attributes.
 */
package com.draronor.cricketphotosuit.vq1.Ads.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's round image view: the circle image view of the de.hdodenhof library.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
