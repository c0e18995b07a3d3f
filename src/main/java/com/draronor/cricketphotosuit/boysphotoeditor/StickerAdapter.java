package com.draronor.cricketphotosuit.boysphotoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The grid of one overlay category. (Filled by the editor issue.)
 */
public class StickerAdapter extends BaseAdapter {
    final int[] drawableIds;

    public StickerAdapter(Context context, int[] drawableIds, int screenWidth) {
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new View(parent.getContext());
    }
}
