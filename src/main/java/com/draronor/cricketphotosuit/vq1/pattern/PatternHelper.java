/*
 * Builds the background choices as square views in a given row and turns a tap on any of them into
 * listener calls. Each item's tag is its child index when it was added, and onClick decodes that
 * index back into photo, colour or pattern. The order of additions in the constructor and the
 * index arithmetic in onClick must therefore change together. The photo and listener are held for
 * the life of the helper, and photo and tile taps each hand over a newly made bitmap.
 */
package com.draronor.cricketphotosuit.vq1.pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronor.cricketphotosuit.vq1.R;

/**
 * The background chooser: fills a row with the blurred photo, plain colours and pattern tiles,
 * and tells its listener what was chosen.
 */
public class PatternHelper implements View.OnClickListener {
    /** Plain colours offered after the blurred photo. */
    static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};
    /** Pattern tiles offered after the colours. */
    static final int[] PATTERNS = {R.drawable.collage_pattern_0, R.drawable.collage_pattern_1, R.drawable.collage_pattern_2};
    final Context context;
    final Bitmap photo;
    final PatternBitmapColorListener listener;

    /**
     * Adds the choices to chooser (a horizontal row): item 0 the blurred photo, then COLORS, then
     * PATTERNS; each item's tag is its position.
     */
    public PatternHelper(Context context, ViewGroup chooser, Bitmap photo, PatternBitmapColorListener listener) {
        this.context = context;
        this.photo = photo;
        this.listener = listener;
        TextView blurred = new TextView(context);
        blurred.setText(R.string.collage_tool_blurred_photo);
        blurred.setGravity(Gravity.CENTER);
        add(chooser, blurred);
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            add(chooser, swatch);
        }
        for (int pattern : PATTERNS) {
            ImageView tile = new ImageView(context);
            tile.setImageResource(pattern);
            tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
            add(chooser, tile);
        }
    }

    void add(ViewGroup chooser, View item) {
        // 48 dp converted to pixels; e.g. density 2.0 gives 96 px cells with a 12 px margin on
        // every side.
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        // The child count before addView equals the index this item will get. The row must start
        // empty, or the tags drift from the ranges onClick expects.
        item.setTag(chooser.getChildCount());
        item.setOnClickListener(this);
        chooser.addView(item, params);
    }

    /**
     * The photo hands a copy of itself as the pattern image (the receiver may recycle it); a
     * colour or a tile first switches to background mode, then hands the colour or the decoded
     * tile with its index.
     */
    @Override
    public void onClick(View v) {
        // With 7 colours and 3 patterns, tag 0 is the photo, 1 to 7 are colours and 8 to 10 are
        // patterns; e.g. tag 9 gives n = 9 - 1 - 7 = 1, the second pattern.
        int position = (Integer) v.getTag();
        if (position == 0) {
            // Copying on every tap leaves the held photo intact however often it is chosen. The
            // copy is immutable ARGB_8888, and a null photo passes through as null.
            listener.patternImageReady(photo == null ? null : photo.copy(Bitmap.Config.ARGB_8888, false));
        } else if (position <= COLORS.length) {
            // setBackgroundMode is called first, so the receiver is already in background mode
            // when the colour arrives.
            listener.setBackgroundMode();
            listener.patternColorReady(COLORS[position - 1]);
        } else {
            int n = position - 1 - COLORS.length;
            listener.setBackgroundMode();
            // PATTERNS.length is passed as m so the receiver knows how many tiles exist without
            // referring to this class.
            listener.patternBitmapReady(n, BitmapFactory.decodeResource(context.getResources(), PATTERNS[n]), PATTERNS.length);
        }
    }

    /** Receives the chosen background. */
    public interface PatternBitmapColorListener {
        /** Pattern tile n (of m) was chosen; bitmap is the tile, to be repeated. */
        void patternBitmapReady(int n, Bitmap bitmap, int m);

        /** A plain colour was chosen. */
        void patternColorReady(int color);

        /** The photo was chosen as background image (to be blurred); the bitmap is the receiver's. */
        void patternImageReady(Bitmap bitmap);

        /** Background mode: a colour or tile is drawn behind the collage, not the photo image. */
        void setBackgroundMode();
    }
}
