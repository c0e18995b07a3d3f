/*
 * Feeds a GridView with square thumbnails of an array of drawable ids. Each cell reuses the
 * recycled row when the grid offers one, otherwise it inflates gridstickerlist. It then resizes
 * the row's imageView1 and sets the drawable for that position.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draronor.cricketphotosuit.vq1.R;

/**
 * The grid of one built-in overlay category. Position p shows drawableIds[p]; the editor resolves
 * a click at p by name as prefix + (p + 1), so the ids must be in that order.
 */
public class StickerAdapter extends BaseAdapter {
    final Context context;
    final int[] drawableIds;
    /**
     * Side of a thumbnail: a fifth of the screen width.
     */
    final int cellSize;

    public StickerAdapter(Context context, int[] drawableIds, int screenWidth) {
        this.context = context;
        this.drawableIds = drawableIds;
        // Integer division: a 1080 px wide screen gives 216 px cells.
        this.cellSize = screenWidth / 5;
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
        // The position is used as the id, so ids stay stable only while the array does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.gridstickerlist, parent, false);
        }
        ImageView imageView = row.findViewById(R.id.imageView1);
        // The existing layout params are changed in place rather than replaced, on every bind.
        imageView.getLayoutParams().width = cellSize;
        imageView.getLayoutParams().height = cellSize;
        imageView.setImageResource(drawableIds[position]);
        return row;
    }
}
