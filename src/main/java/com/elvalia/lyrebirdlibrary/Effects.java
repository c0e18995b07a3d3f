/*
 * Holds the effect colour matrices and blends them. apply mixes the chosen 4x5 matrix with the
 * identity in proportion to the strength, then draws the source through that filter into a new
 * ARGB_8888 bitmap of the same size. The source is left unchanged.
 */
package com.elvalia.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** The colour effects both effect fragments offer, as colour matrices. */
final class Effects {
    /** Effect matrices in the order of R.array.effect_names: none, mono, sepia, invert, warm, cool. */
    static final float[][] MATRICES = {
            {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
            {.299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0},
            {.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {1.2f, 0, 0, 0, 10, 0, 1.05f, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0},
            {.8f, 0, 0, 0, 0, 0, 1.05f, 0, 0, 0, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0},
    };

    private Effects() {
    }

    /** A new bitmap: src with effect p.effect blended in at p.amount percent. */
    static Bitmap apply(Bitmap src, Parameter p) {
        float[] identity = MATRICES[0];
        float[] effect = MATRICES[p.effect];
        float[] m = new float[20];
        for (int i = 0; i < 20; i++) {
            // A linear blend per entry; e.g. mono's red weight at amount 50 is 1 + (0.299 - 1) *
            // 0.5 = 0.6495, halfway between the photo and full grey.
            m[i] = identity[i] + (effect[i] - identity[i]) * p.amount / 100f;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The 20 entries are the R, G, B and A rows, each with four channel multipliers and a
        // 0..255 offset.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(m)));
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing at 0,0 without scaling copies pixel for pixel, so the colour filter alone makes
        // the change.
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
