/*
 * Holds the per-decoration state that outlives a touch; DecorateView subclasses return it from
 * getData.
 */
package com.draronor.cricketphotosuit.vq1.canvastext;

import android.graphics.Matrix;

/**
 * The data of one decoration (sticker) on the collage: the matrix that maps it from the screen
 * onto the saved image.
 */
public class BaseData {
    Matrix imageSaveMatrix;

    /** Keeps a copy of the screen-to-saved-image matrix in force when the item was last moved. */
    public void setImageSaveMatrix(Matrix matrix) {
        // A copy is stored, so later edits to the caller's matrix don't change it; the getter
        // hands out this stored copy itself.
        imageSaveMatrix = new Matrix(matrix);
    }

    /** The matrix last set, or null if none was. */
    public Matrix getImageSaveMatrix() {
        return imageSaveMatrix;
    }
}
