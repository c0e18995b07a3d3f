/* Stand-in for the jazzylistview library's JazzyRecyclerViewScrollListener: a small scroll
 * listener that gives each item newly scrolled into view a short entry animation. One instance
 * may serve several lists. */
package com.twotoasters.jazzylistview.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

public class JazzyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final long DURATION_MS = 300;

    /** Per list, the first and last adapter positions that were in view after the last scroll. */
    private final Map<RecyclerView, int[]> shownRanges = new WeakHashMap<>();
    private int effect;

    public JazzyRecyclerViewScrollListener() {
    }

    /**
     * Chooses the entry animation: 0 none, 1 fade in, 2 slide in from the scroll direction, any
     * other value (the app uses 5) fade in while growing from 80% size.
     */
    public void setTransitionEffect(int effect) {
        // Only these three animations exist here; the library draws a distinct effect for each of
        // its JazzyHelper constants.
        this.effect = effect;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        int[] shown = shownRanges.get(recyclerView);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            first = Math.min(first, position);
            last = Math.max(last, position);
            // The first report of a list only records what is there; later ones animate newcomers.
            if (shown != null && (position < shown[0] || position > shown[1])) {
                animateIn(child, position > shown[1] ? 1 : -1, dx != 0 && dy == 0);
            }
        }
        if (first <= last) {
            shownRanges.put(recyclerView, new int[]{first, last});
        }
    }

    /** @param direction 1 when the item comes in at the end, -1 at the start */
    private void animateIn(View child, int direction, boolean horizontal) {
        if (effect == 0) {
            return;
        }
        child.animate().cancel();
        child.setAlpha(0f);
        if (effect == 2) {
            float offset = direction * (horizontal ? child.getWidth() : child.getHeight()) / 2f;
            if (horizontal) {
                child.setTranslationX(offset);
            } else {
                child.setTranslationY(offset);
            }
            child.animate().alpha(1f).translationX(0f).translationY(0f).setDuration(DURATION_MS);
        } else if (effect == 1) {
            child.animate().alpha(1f).setDuration(DURATION_MS);
        } else {
            child.setScaleX(0.8f);
            child.setScaleY(0.8f);
            child.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION_MS);
        }
    }
}
