/*
 * A row item that shows one effect or filter as a round icon with a progress bar, both sized to
 * the square side given at construction. The constructor stores that side before calling initView,
 * because initView reads it to size both children.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.draronor.cricketphotosuit.vq1.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EffectAndFilterItemView extends LinearLayout {
    private CircleImageView itemIcon;
    public ProgressBar mItemProgress;
    public String path;
    public int resId;
    private int size;

    /**
     * iWidth is the side of the square, in pixels, used for both the icon and the progress bar.
     */
    public EffectAndFilterItemView(Context context, int iWidth) {
        super(context);
        this.size = iWidth;
        initView(context);
    }

    private void initView(Context context) {
        // The item sizes itself to its square children.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        View rootView = LayoutInflater.from(context).inflate(R.layout.effect_and_filter_item_view, this, true);
        this.itemIcon = rootView.findViewById(R.id.item_icon);
        this.mItemProgress = rootView.findViewById(R.id.item_progress);
        // Both children get the same square of the given size; with frame layout params they
        // stack, so the progress bar covers the whole icon.
        this.itemIcon.setLayoutParams(new FrameLayout.LayoutParams(this.size, this.size));
        this.mItemProgress.setLayoutParams(new FrameLayout.LayoutParams(this.size, this.size));
    }

    public void setItemIcon(int res) {
        this.itemIcon.setImageResource(res);

    }

    public void setItemIconBitmap(Bitmap bitmap) {
        this.itemIcon.setImageBitmap(bitmap);
    }
}
