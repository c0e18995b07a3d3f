/*
 * Holds one collage cell: a closed path built from the vertex list and shifted by offsetX/offsetY,
 * plus a photo bitmap placed on the canvas by transformMatrix. The constructors build the path and
 * read the bitmap size, then init derives bounds, paints and the starting matrix: a rotated
 * contain-fit with a frame and corner handles for scrapbook pieces, or a cover-fit for grid cells.
 * Touch, pinch and button actions edit transformMatrix in place, and clampScale and keepInside
 * then pull the result back within the scale limits and, when required, over the cell. drawShape
 * and drawOverlay paint the cell shape into an offscreen layer and draw the bitmap over it with
 * SRC_IN so only the shape area shows. drawContent draws scrapbook pieces with shadow, frame and
 * handles, and the static CollageActivity.isGridLayoutLocked flag switches several methods between
 * strict cover behaviour and free movement.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.graphics.drawable.NinePatchDrawable;

import pointlist.Collage;

import svg.Svg;

/**
 * Built only through the two package-private constructors; the second one fixes shapeType at 5 and
 * records an index into Svg.svgList, which every shapeType 5 drawing path reads.
 */
public class Shape {
    /**
     * Built from the path clipped to the integer-truncated bounds in init and setVertices;
     * updateClip changes the path but leaves this region as it was.
     */
    Region region;
    RectF layerBounds = new RectF();
    /**
     * Maps bitmap pixel coordinates, 0..bitmapWidth by 0..bitmapHeight, to canvas coordinates; hit
     * tests invert it, and every gesture and action edits it in place.
     */
    Matrix transformMatrix;
    /**
     * Current bounds of path, recomputed by updateClip and setVertices, whereas originalBounds
     * keeps the value measured in init.
     */
    RectF bounds;
    private int shapeType; // 1/4: inset polygon, 2: inset rectangle, 3: bitmap mask, 5: SVG shape
    /**
     * Added to every path built from vertices; drawOverlay subtracts it for the duration of a draw
     * and adds it back afterwards.
     */
    private int offsetY;
    private int offsetX;
    private float[] matrixValues = new float[9];
    private Path originalPath;
    private Path path;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint clearPaint;
    private NinePatchDrawable ninePatch;
    /**
     * Screen size hint used to size the corner handles and the guide stroke; updateHandleMatrices
     * substitutes 720 when it is zero or negative.
     */
    private int sizeHint;
    private int outlineWidth = 6;
    private boolean scrapBook;
    /**
     * Taken lazily from topLeftBitmap's width the first time handle matrices are built, so
     * topLeftBitmap must be non-null by then.
     */
    private int cornerWidth;
    private Bitmap topLeftBitmap;
    private Bitmap bottomRightBitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Extra margin, in bitmap pixels, that the nine-patch shadow extends beyond the bitmap on
     * every side in drawContent.
     */
    private int shadowPadding = 16;
    /**
     * Frame around the bitmap in bitmap coordinates, padded by framePadding; it is created only by
     * the scrapbook branch of layoutMatrix, so drawContent, setNinePatch and the handle tests rely
     * on that layout having run.
     */
    private RectF frameRect;
    private Paint bitmapPaint;
    private Bitmap bitmap;

    private Matrix topLeftMatrix;
    private Matrix bottomRightMatrix;


    /**
     * Tilt in degrees applied to a new scrapbook piece, indexed by rotationIndex, so the index
     * must lie in 0..8.
     */
    private static final int[] rotationDegrees = {13, -13, -7, -12, 11, 8, -9, 10, 9};
    /**
     * When set, serves as the mask for shapeType 3: bitmapMatrix places it in bounds and
     * overlayMatrix places it in originalBounds.
     */
    private Bitmap patternBitmap = null;
    private Matrix bitmapMatrix = new Matrix();
    private Matrix overlayMatrix = new Matrix();
    /**
     * Centre guides in bitmap coordinates, drawn through the transform in drawContent.
     */
    private Path verticalGuidePath;
    private Path horizontalGuidePath;
    private Paint grayPaint;
    private Paint tintPaint;

    private RectF originalBounds;
    private Paint maskPaint;
    /**
     * Far edge of the layout area; computeInsetCorner doubles the inset of any edge lying on x ==
     * 0, y == 0, x == boundaryX or y == boundaryY.
     */
    private int boundaryX;
    private int boundaryY;
    /**
     * Raw layout coordinates before the offset is added; buildOutline reads vertices[1], so
     * insetting needs at least two vertices.
     */
    PointF[] vertices;
    private boolean mirrored = false;

    private int svgIndex = -1;              // Index into Svg.svgList
    private int svgInset = 2;               // Inset for drawing the SVG within bounds

    private RectF clipRect = new RectF();
    private Matrix scaleMatrix;
    private RectF innerBounds;
    /**
     * Bounds on getScale enforced by clampScale and by the zoom actions; set by setScaleLimits,
     * setMinScale and resetScale.
     */
    private float minScale = 1.0f;
    private float maxScale = 1.0f;
    private RectF tempRect = new RectF();
    private float[] pivot = new float[2];
    /**
     * Nudge distance for the move actions, set lazily to 1% of the bitmap size, e.g. 8 pixels for
     * an 800-pixel-wide bitmap.
     */
    private float moveStepX = 0f;
    private float moveStepY = 0f;
    /**
     * Each zoom action multiplies the scale by 0.95 or 1.05 about the bitmap centre.
     */
    private float zoomOutFactor = 0.95f;
    private float zoomInFactor = 1.05f;
    private float[] centerCoords = new float[2];
    private PointF center = new PointF();
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint contentPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float[] touchPoint = new float[2];
    private Matrix inverseMatrix = new Matrix();
    /**
     * Frame padding in bitmap pixels; layoutMatrix divides 25 by the scale at layout time so the
     * gap starts out about 25 screen pixels wide.
     */
    private float framePadding = 25.0f;
    private float baseStrokeWidth = 8F;
    private float strokeWidth = baseStrokeWidth;
    private float[] valuesBuffer = new float[9];
    private Paint guidePaint = new Paint();
    /**
     * Handle hit radius in screen pixels, derived in updateHandleMatrices and divided by the
     * current scale in the handle tests.
     */
    private float touchRadius = 0f;

    // Shape with an explicit shape type
    Shape(PointF[] vertices, Bitmap bitmap, int[] maskRes, int offsetX, int offsetY,
          boolean scrapBook, int rotationIndex, boolean horizontalFlip,
          Bitmap topLeftBmp, Bitmap bottomRightBmp, int minDimension,
          int shapeType, boolean mirrored, int boundaryX, int boundaryY) {
        this.vertices = vertices;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.topLeftBitmap = topLeftBmp;
        this.bottomRightBitmap = bottomRightBmp;
        this.sizeHint = minDimension;
        this.scrapBook = scrapBook;
        this.mirrored = mirrored;
        // The path is built and offset before init, because init copies it into originalPath and
        // measures bounds from it; the bitmap size is read here too, before init's layout code
        // uses it.
        this.rebuildPath(false);
        this.path.offset(this.offsetX, this.offsetY);
        this.bitmap = bitmap;
        this.bitmapWidth = this.bitmap.getWidth();
        this.bitmapHeight = this.bitmap.getHeight();
        this.shapeType = shapeType;
        this.boundaryX = boundaryX;
        this.boundaryY = boundaryY;
        init(scrapBook, rotationIndex, false, 0, 0);
    }

    /**
     * Replaces the path with innerBounds shrunk by offsetVal on every side, e.g. 0,0,100,100 with
     * offset 5 gives 5,5,95,95.
     */
    private void resetRectPath(float offsetVal) {
        RectF rect = this.innerBounds;
        this.clipRect.set(rect.left + offsetVal, rect.top + offsetVal, rect.right - offsetVal, rect.bottom - offsetVal);
        this.path.rewind();
        this.path.addRect(this.clipRect, Path.Direction.CCW);
    }

    /**
     * In a locked grid a non-scrapbook cell may not zoom below the given fit scale; otherwise it
     * may shrink to half of it. The maximum is twice the fit for scrapbook pieces and four times
     * it for grid cells, e.g. 0.5 in a locked grid gives limits 0.5 and 2.0.
     */
    private void setScaleLimits(float scaleFactor) {
        if (!this.scrapBook && CollageActivity.isGridLayoutLocked) {
            this.minScale = scaleFactor;
        } else {
            this.minScale = scaleFactor / 2.0f;
        }

        if (this.scrapBook) {
            this.maxScale = scaleFactor * 2.0f;
        } else {
            this.maxScale = scaleFactor * 4.0f;
        }
    }

    /**
     * Rescales about the mapped bitmap centre by the ratio needed to land exactly on the limit,
     * e.g. scale 3 with maxScale 2 posts 2/3 and ends at 2; the centre stays fixed, so the image
     * does not jump.
     */
    private void clampScale() {
        float scale = getScale();
        PointF center = getCenter();

        if (scale < this.minScale) {
            this.transformMatrix.postScale(this.minScale / scale, this.minScale / scale, center.x, center.y);
        }
        if (scale > this.maxScale) {
            this.transformMatrix.postScale(this.maxScale / scale, this.maxScale / scale, center.x, center.y);
        }
    }

    /**
     * Cover scale: the larger of the two axis ratios, so the bitmap fills the whole cell. On a
     * quarter turn the bitmap's width and height swap roles, e.g. bounds 400x300 with an 800x400
     * bitmap give 0.75 upright but max(400/400, 300/800) = 1 when rotated 90 degrees.
     */
    private float getFitScale() {
        float rotation = getRotation(this.transformMatrix);
        float scaleX, scaleY;

        // Both signs are accepted, so the sign convention of getRotation does not matter here.
        if (rotation == 90.0f || rotation == 270.0f || rotation == -90.0f || rotation == -270.0f) {
            scaleX = this.bounds.width() / this.bitmapHeight;
            scaleY = this.bounds.height() / this.bitmapWidth;
        } else {
            scaleX = this.bounds.width() / this.bitmapWidth;
            scaleY = this.bounds.height() / this.bitmapHeight;
        }

        return (scaleX < scaleY) ? scaleY : scaleX;
    }

    /**
     * Returns a single shared PointF that is overwritten on each call, so a caller must read it
     * before anything calls getCenter again.
     */
    private PointF getCenter() {
        if (this.center == null) {
            this.center = new PointF();
        }
        if (this.centerCoords == null) {
            this.centerCoords = new float[2];
        }
        this.centerCoords[0] = this.bitmapWidth / 2.0f;
        this.centerCoords[1] = this.bitmapHeight / 2.0f;
        this.transformMatrix.mapPoints(this.centerCoords);
        this.center.set(this.centerCoords[0], this.centerCoords[1]);
        return this.center;
    }

    /**
     * Builds the two handle transforms in bitmap coordinates so that, after drawContent
     * concatenates transformMatrix, each handle is centred on a frame corner and keeps a constant
     * screen size.
     */
    private void updateHandleMatrices() {
        float scale;
        if (this.topLeftMatrix == null) {
            this.topLeftMatrix = new Matrix();
        }
        if (this.bottomRightMatrix == null) {
            this.bottomRightMatrix = new Matrix();
        }
        this.topLeftMatrix.reset();
        this.bottomRightMatrix.reset();

        if (this.cornerWidth == 0) {
            this.cornerWidth = this.topLeftBitmap.getWidth();
        }
        if (this.sizeHint <= 0) {
            this.sizeHint = 720;
        }
        // Makes each handle sizeHint/10 pixels wide; with sizeHint 720 and a 60-pixel handle the
        // scale is 72/60 = 1.2, and the touch radius becomes 72/1.4, about 51.
        scale = ((this.sizeHint / 20.0f) * 2.0f) / this.cornerWidth;
        this.touchRadius = (this.cornerWidth * scale) / 1.4f;

        this.topLeftMatrix.postScale(scale, scale);
        // Shifts by half the scaled handle width so the handle's centre, not its corner, sits at
        // the frame corner (-framePadding, -framePadding).
        this.topLeftMatrix.postTranslate(-this.framePadding - this.cornerWidth * scale / 2, -this.framePadding - this.cornerWidth * scale / 2);

        this.bottomRightMatrix.postScale(scale, scale);
        this.bottomRightMatrix.postTranslate(this.bitmapWidth + this.framePadding - this.cornerWidth * scale / 2, this.bitmapHeight + this.framePadding - this.cornerWidth * scale / 2);

        scale = getScale();

        // Dividing by the photo's scale about each frame corner cancels the later canvas concat,
        // so the handle size does not change when the photo is zoomed.
        this.bottomRightMatrix.postScale(1 / scale, 1 / scale, this.frameRect.right, this.frameRect.bottom);
        this.topLeftMatrix.postScale(1 / scale, 1 / scale, this.frameRect.left, this.frameRect.top);
        if (this.sizeHint > 0) {
            // e.g. sizeHint 720 gives a base frame stroke of 6 pixels before drawContent divides
            // it by the scale.
            this.baseStrokeWidth = this.sizeHint / 120F;
        }
    }

    /**
     * Contain-fits the pattern, using the smaller ratio and centring it, once into the current
     * bounds and once into originalBounds. For example, bounds 200x100 and a 100x100 pattern give
     * scale 1 and shift the pattern 50 right. Fresh matrices are built on every call, so
     * drawOverlay's extra translate is never applied twice.
     */
    private void updateOverlayMatrices() {
        if (this.patternBitmap != null) {
            int w = this.patternBitmap.getWidth();
            int h = this.patternBitmap.getHeight();
            float scaleX = this.bounds.width() / w;
            float scaleY = this.bounds.height() / h;
            scaleX = (scaleX > scaleY) ? scaleY : scaleX;
            float top = this.bounds.top - (h * scaleX - this.bounds.height()) / 2.0f;
            float left = this.bounds.left - (w * scaleX - this.bounds.width()) / 2.0f;
            this.bitmapMatrix = new Matrix();
            this.bitmapMatrix.reset();
            this.bitmapMatrix.postScale(scaleX, scaleX);
            this.bitmapMatrix.postTranslate(left, top);
            scaleX = this.originalBounds.width() / w;
            scaleY = this.originalBounds.height() / h;
            scaleX = (scaleX > scaleY) ? scaleY : scaleX;
            top = this.originalBounds.top - (h * scaleX - this.originalBounds.height()) / 2.0f;
            left = this.originalBounds.left - (w * scaleX - this.originalBounds.width()) / 2.0f;
            this.overlayMatrix = new Matrix();
            this.overlayMatrix.reset();
            this.overlayMatrix.postScale(scaleX, scaleX);
            this.overlayMatrix.postTranslate(left, top);
        }
    }

    /**
     * Contain-fit: the whole bitmap fits inside bounds, centred, with scrapbook pieces shrunk
     * further by Collage.scrapBookShapeScale. Resetting first discards any rotation or flip.
     */
    private void fitToBounds() {
        float scaleX = this.bounds.width() / this.bitmapWidth;
        float scaleY = this.bounds.height() / this.bitmapHeight;
        float scale = Math.min(scaleX, scaleY);
        if (this.scrapBook) {
            scale *= Collage.scrapBookShapeScale;
        }
        float top = this.bounds.top + (this.bounds.height() - this.bitmapHeight * scale) / 2.0f;
        float left = this.bounds.left + (this.bounds.width() - this.bitmapWidth * scale) / 2.0f;
        this.transformMatrix.reset();
        this.transformMatrix.postScale(scale, scale);
        this.transformMatrix.postTranslate(left, top);
    }

    /**
     * Cover limits that allow for a quarter-turn rotation, with zoom allowed up to four times that
     * scale.
     */
    private void resetScale() {
        this.minScale = getFitScale();
        this.maxScale = this.minScale * 4.0f;
    }

    /**
     * Replaces the geometry and re-runs init with resize true, so a scrapbook piece keeps its
     * transform and is only pulled back if it lies wholly outside the area, while a grid cell is
     * re-fitted.
     */
    void updateShape(PointF[] vertices, int[] maskRes, int offsetX, int offsetY, boolean scrapBook, int rotationIndex, int boundaryX, int boundaryY) {
        this.vertices = vertices;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rebuildPath(false);
        path.offset(offsetX, offsetY);
        this.boundaryX = boundaryX;
        this.boundaryY = boundaryY;
        init(scrapBook, rotationIndex, true, boundaryX, boundaryY);
    }

    /**
     * Cross-hair through the bitmap centre that reaches a fifth of the bitmap beyond each edge;
     * the arithmetic is integer, so a 1000x800 bitmap gives a vertical guide from (500, -160) to
     * (500, 960).
     */
    void updateGuides() {
        if (this.verticalGuidePath == null) {
            this.verticalGuidePath = new Path();
        }
        this.verticalGuidePath.reset();
        this.verticalGuidePath.moveTo(this.bitmapWidth / 2, -this.bitmapHeight / 5);
        this.verticalGuidePath.lineTo(this.bitmapWidth / 2, this.bitmapHeight * 6 / 5);
        if (this.horizontalGuidePath == null) {
            this.horizontalGuidePath = new Path();
        }
        this.horizontalGuidePath.reset();
        this.horizontalGuidePath.moveTo(-this.bitmapWidth / 5, this.bitmapHeight / 2);
        this.horizontalGuidePath.lineTo(this.bitmapWidth * 6 / 5, this.bitmapHeight / 2);
    }

    /**
     * In a locked grid, rebuilds the cover limits, clamps and pushes the image back over the cell;
     * otherwise it only updates the limits from the cover scale and leaves the matrix alone.
     */
    void refresh() {
        if (CollageActivity.isGridLayoutLocked) {
            resetScale();
            clampScale();
            keepInside(false);
        } else {
            setScaleLimits(computeFitScale(this.bounds));
        }
    }

    /**
     * Smallest Manhattan distance between any two vertices, not only adjacent ones, capped at
     * 1500. For (0,0), (100,0), (100,50) the pairs give 100, 150 and 50, so the result is 50. A
     * single vertex returns 1500, and repeated vertices give 0.
     */
    float getMinEdgeLength() {
        float length = 1500.0f;

        for (int i = 0; i < vertices.length; i++) {
            for (int j = 0; j < vertices.length; j++) {
                if (i != j) {
                    float d = Math.abs(vertices[i].x - vertices[j].x) + Math.abs(vertices[i].y - vertices[j].y);
                    if (d < length) {
                        length = d;
                    }
                }
            }
        }
        // For types 3, 4 and 5 the result is halved.
        if (shapeType == 3 || shapeType == 4 || shapeType == 5) {
            length /= 2;
        }
        return length;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void init(boolean scrapBook, int rotationIndex, boolean resize, int boundaryX, int boundaryY) {
        bounds = new RectF();
        // Snapshot of the untouched shape: updateClip scales from it for types 3 and 5, and the
        // omitClip branches erase with it.
        originalPath = new Path(path);
        path.computeBounds(bounds, true);
        // Copied before any inset, so later insets compute from the full shape instead of
        // compounding.
        originalBounds = new RectF(bounds);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(Svg.strokeSize);
        strokePaint.setColor(Svg.colorStroke);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setFilterBitmap(true);
        // SRC_IN keeps a source pixel only where the layer already has coverage, so the bitmap
        // drawn with this paint appears only inside the shape drawn just before it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setFilterBitmap(true);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);

        Paint srcOutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        srcOutPaint.setColor(Color.GREEN);
        srcOutPaint.setStyle(Paint.Style.STROKE);
        srcOutPaint.setStrokeWidth(10);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR erases whatever lies under the shape, leaving a transparent hole the cell can be
        // drawn into.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setFilterBitmap(true);

        if (scrapBook) {
            layoutMatrix(rotationIndex, resize, boundaryX, boundaryY);
        } else {
            // With an unlocked grid the fit uses originalBounds; inside init that equals bounds,
            // so both branches fit the same rectangle at construction time.
            resetMatrix(!CollageActivity.isGridLayoutLocked);
        }
        fillPaint.setPathEffect(new CornerPathEffect(3));

        scaleMatrix = new Matrix();
        region = new Region();
        // The clip region is bounds truncated to integers, so the region can lose a fractional
        // pixel at each edge.
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        if (scrapBook) {
            guidePaint.setColor(Color.GRAY);
            guidePaint.setStyle(Paint.Style.STROKE);

            // e.g. sizeHint 720 gives 6-pixel dashes and gaps; 5 is used when sizeHint is not
            // positive.
            float strokeFactor = (sizeHint / 120F);
            if (strokeFactor <= 0) {
                strokeFactor = 5F;
            }
            guidePaint.setStrokeWidth(strokeFactor);

            DashPathEffect dashEffect = new DashPathEffect(new float[]{strokeFactor, strokeFactor}, 0);
            guidePaint.setPathEffect(dashEffect);
            verticalGuidePath = new Path();
            horizontalGuidePath = new Path();
            updateGuides();
        }
    }

    /**
     * Applies the same corner effect to the fill and to the eraser so the hole and the filled
     * shape keep matching outlines.
     */
    public void setRadius(CornerPathEffect cornerEffect) {
        fillPaint.setPathEffect(cornerEffect);
        clearPaint.setPathEffect(cornerEffect);
    }

    /**
     * Tests the untransformed bitmap rectangle, not the cell path: the touch is mapped into bitmap
     * pixels and checked against 0..bitmapWidth by 0..bitmapHeight. The reset makes the inverse
     * the identity if transformMatrix cannot be inverted.
     */
    boolean containsPoint(float x, float y) {
        touchPoint[0] = x;
        touchPoint[1] = y;
        inverseMatrix.reset();
        this.transformMatrix.invert(inverseMatrix);
        inverseMatrix.mapPoints(touchPoint, touchPoint);
        x = touchPoint[0];
        y = touchPoint[1];
        if (x < 0 || x > bitmapWidth || y < 0 || y > bitmapHeight) {
            return false;
        }
        return true;
    }

    /**
     * With isReset the existing Path object is cleared and reused; otherwise a new one is created,
     * so originalPath is unaffected either way. Even-odd filling is used and the closing edge back
     * to vertices[0] is added explicitly.
     */
    private void rebuildPath(boolean isReset) {
        if (isReset && path != null) {
            path.reset();
        } else {
            path = new Path();
        }
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(vertices[0].x, vertices[0].y);
        for (int i = 1; i < vertices.length; i++) {
            path.lineTo(vertices[i].x, vertices[i].y);
        }
        path.lineTo(vertices[0].x, vertices[0].y);
        path.close();
    }

    /**
     * Scrapbook pieces move freely; grid cells are pushed back over the cell, although keepInside
     * itself does nothing unless the grid is locked.
     */
    void translate(float deltaX, float deltaY) {
        this.transformMatrix.postTranslate(deltaX, deltaY);
        if (!scrapBook) {
            keepInside(false);
        }
    }

    /**
     * Unlike updateShape this keeps the matrix, originalPath and originalBounds; only the path,
     * bounds and region follow the new vertices.
     */
    void setVertices(PointF[] vertices) {
        this.vertices = vertices;
        rebuildPath(true);
        path.offset(this.offsetX, this.offsetY);
        path.computeBounds(this.bounds, true);
        region = new Region();
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
    }

    /**
     * Lowers only minScale to the current cover scale, or half of it in free modes, then clamps.
     */
    void applyFit(boolean keepAspect) {
        setMinScale(computeFitScale(bounds), keepAspect);
        clampScale();
    }

    /**
     * Cover-fit centred in the chosen rectangle. For a 300x300 target at the origin and a 600x400
     * bitmap, scale = max(0.5, 0.75) = 0.75, so the image is 450x300 with left = -75 and top = 0.
     * A fresh matrix drops any rotation or flip.
     */
    private void resetMatrix(boolean useOriginal) {
        RectF targetRect;
        if (useOriginal) {
            targetRect = this.originalBounds;
        } else {
            targetRect = this.bounds;
        }
        float fitScale = computeFitScale(targetRect);
        float top = targetRect.top - (bitmapHeight * fitScale - targetRect.height()) / 2.0f;
        float left = targetRect.left - (bitmapWidth * fitScale - targetRect.width()) / 2.0f;
        this.transformMatrix = new Matrix();
        this.transformMatrix.reset();
        this.transformMatrix.postScale(fitScale, fitScale);
        this.transformMatrix.postTranslate(left, top);
        if (shapeType == 3) {
            updateOverlayMatrices();
        }
        setScaleLimits(fitScale);
    }

    /**
     * Returns the shared touchPoint array, which containsPoint and the handle tests overwrite; the
     * centre is computed with integer division.
     */
    float[] getMappedCenter() {
        touchPoint[0] = bitmapWidth / 2;
        touchPoint[1] = bitmapHeight / 2;
        transformMatrix.mapPoints(touchPoint, touchPoint);
        return touchPoint;
    }

    /**
     * The photo is recycled, while the pattern reference is only cleared.
     */
    void recycleBitmaps() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        if (this.patternBitmap != null && !this.patternBitmap.isRecycled()) {
            this.patternBitmap = null;
        }
    }

    /**
     * frameRect must already exist, which requires the scrapbook layout; drawContent sets the
     * patch bounds itself on every draw.
     */
    private void assignNinePatch(NinePatchDrawable patch) {
        this.ninePatch = patch;
        this.frameRect.round(new Rect());
    }

    /**
     * Length of the transformed x axis, sqrt(MSCALE_X² + MSKEW_Y²), which is unaffected by
     * rotation or flipping; at 90 degrees with zoom 2 the values are 0 and 2, giving 2. A zero
     * result becomes 1 so the callers that divide by it stay finite.
     */
    float getScale() {
        this.transformMatrix.getValues(valuesBuffer);
        float scale = (float) Math.sqrt(valuesBuffer[Matrix.MSCALE_X] * valuesBuffer[Matrix.MSCALE_X] + valuesBuffer[Matrix.MSKEW_Y] * valuesBuffer[Matrix.MSKEW_Y]);
        return (scale <= 0.0f ? 1.0f : scale);
    }

    /**
     * The size fields are always updated; with keepAspect the old transform carries over to the
     * new bitmap unchanged.
     */
    void setBitmap(Bitmap bmp, boolean keepAspect) {
        this.bitmap = bmp;
        bitmapWidth = bmp.getWidth();
        bitmapHeight = bmp.getHeight();

        if (!keepAspect) {
            resetMatrix(!CollageActivity.isGridLayoutLocked);

        }
    }

    /**
     * The touch is mapped into bitmap pixels and compared with the frame's bottom-right corner,
     * and touchRadius (screen pixels) is divided by the scale to match. With radius 50 and scale 2
     * the hit circle has radius 25 bitmap pixels, squared to 625.
     */
    boolean isNearBottomRightHandle(float x, float y) {
        touchPoint[0] = x;
        touchPoint[1] = y;
        this.transformMatrix.invert(inverseMatrix);
        inverseMatrix.mapPoints(touchPoint, touchPoint);
        x = touchPoint[0];
        y = touchPoint[1];
        float currentScale = getScale();
        float dx = x - this.frameRect.right;
        float dy = y - this.frameRect.bottom;
        return dx * dx + dy * dy < this.touchRadius * this.touchRadius / (currentScale * currentScale);
    }

    /**
     * Cover scale that ignores rotation: the larger axis ratio, so the bitmap overflows bounds on
     * one axis instead of leaving a gap.
     */
    private float computeFitScale(RectF targetRect) {
        float scaleX = targetRect.width() / this.bitmapWidth;
        float scaleY = targetRect.height() / this.bitmapHeight;
        return (scaleX < scaleY ? scaleY : scaleX);
    }

    /**
     * Same test as isNearBottomRightHandle, made against the frame's top-left corner.
     */
    boolean isNearTopLeftHandle(float x, float y) {
        touchPoint[0] = x;
        touchPoint[1] = y;
        this.transformMatrix.invert(inverseMatrix);
        inverseMatrix.mapPoints(touchPoint, touchPoint);
        x = touchPoint[0];
        y = touchPoint[1];
        float currentScale = getScale();
        float dx = x - this.frameRect.left;
        float dy = y - this.frameRect.top;
        return dx * dx + dy * dy < this.touchRadius * this.touchRadius / (currentScale * currentScale);
    }

    private float getRotation(Matrix matrix) {
        matrix.getValues(matrixValues);
        // Converts radians to degrees and rounds to a whole number, so getFitScale's exact
        // comparisons with 90 and 270 hold despite floating-point error.
        return Math.round(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]) * 57.29577951308232);
    }

    /**
     * Unlike setScaleLimits, this leaves maxScale untouched.
     */
    private void setMinScale(float scaleFactor, boolean keepAspect) {
        if (!this.scrapBook && (CollageActivity.isGridLayoutLocked || keepAspect)) {
            this.minScale = scaleFactor;
        } else {
            this.minScale = scaleFactor / 2.0f;
        }
    }

    /**
     * Insets the shape by offset according to its type: polygons are rebuilt with inset corners
     * (type 4 by twice the offset), type 2 becomes a shrunken rectangle, and the remaining types
     * scale originalPath about its centre. Bounds are then re-measured, so later fits use the
     * inset shape.
     */
    void updateClip(float offset, float width, float height) {
        if (shapeType == 1 || shapeType == 4) {
            if (shapeType == 4) {
                buildOutline(vertices, path, 2 * offset);
            } else {
                buildOutline(vertices, path, offset);
            }
        } else if (shapeType == 2) {
            resetRectPath(offset);
        } else {
            // Each side loses 2*offset, e.g. width 200 with offset 5 gives 180/200 = 0.9, leaving
            // 180. Scaling from originalPath rather than path keeps repeated calls from
            // compounding.
            float scaleX = (originalBounds.width() - offset * 4) / originalBounds.width();
            float scaleY = (originalBounds.height() - offset * 4) / originalBounds.height();
            scaleMatrix.reset();
            scaleMatrix.setScale(scaleX, scaleY, originalBounds.centerX(), originalBounds.centerY());
            originalPath.transform(scaleMatrix, path);
        }
        path.computeBounds(bounds, true);
        if (shapeType == 3) {
            updateOverlayMatrices();
        }
    }

    /**
     * Each output point is the inset corner of the matching vertex, and the wrap-around index lets
     * the last vertex use vertices[0] as its next. Vertex 0's corner is used again to close the
     * path. The offset is added only at the end because the border tests compare raw vertex
     * coordinates.
     */
    private void buildOutline(PointF[] vertices, Path path, float offset) {
        path.rewind();
        path.setFillType(Path.FillType.EVEN_ODD);
        int count = vertices.length;
        PointF offsetPt = computeInsetCorner(vertices[count - 1], vertices[0], vertices[1], offset);
        path.moveTo(offsetPt.x, offsetPt.y);
        for (int i = 1; i < count; i++) {
            int next = (i + 1 == count) ? 0 : (i + 1);
            offsetPt = computeInsetCorner(vertices[i - 1], vertices[i], vertices[next], offset);
            path.lineTo(offsetPt.x, offsetPt.y);
        }
        offsetPt = computeInsetCorner(vertices[count - 1], vertices[0], vertices[1], offset);
        path.lineTo(offsetPt.x, offsetPt.y);
        path.close();
        path.offset(this.offsetX, this.offsetY);
    }

    private PointF computeInsetCorner(PointF prev, PointF current, PointF next, float offset) {
        float insetX, insetY;
        float cx = current.x, cy = current.y;
        float px = prev.x, py = prev.y;
        float nx = next.x, ny = next.y;
        // Mirrored shapes reflect the corner through the vertex when the turn goes the other way
        int sign = mirrored ? (int) Math.signum((cx - px) * (ny - cy) - (nx - cx) * (cy - py)) : 1;

        // Edges lying on the outer border are inset twice as far
        insetX = insetY = offset;
        // Scaling each axis separately moves an edge lying on the outer border in by twice as
        // much, which matches the 2×offset gap left between two neighbouring cells that each move
        // in by offset.
        if (next.x == 0 && current.x == 0) {
            insetX = offset * 2;
        }
        if (next.y == 0 && current.y == 0) {
            insetY = offset * 2;
        }
        if (next.x == this.boundaryX && current.x == this.boundaryX) {
            insetX = offset * 2;
        }
        if (next.y == this.boundaryY && current.y == this.boundaryY) {
            insetY = offset * 2;
        }

        // Both unit normals of edge current→next are tried. The copy whose shifted endpoint lies
        // nearer prev is kept, which is the inner side at a convex corner. Consecutive vertices
        // must differ, since the edge length is a divisor.
        PointF vec = new PointF(-(next.y - current.y), next.x - current.x);
        PointF vec2 = new PointF(next.y - current.y, -(next.x - current.x));
        float mag = vec.length();
        vec.set(vec.x / mag, vec.y / mag);
        PointF p1 = new PointF(next.x + vec.x * insetX, next.y + vec.y * insetY);
        PointF p2 = new PointF(current.x + vec.x * insetX, current.y + vec.y * insetY);
        mag = vec2.length();
        vec2.set(vec2.x / mag, vec2.y / mag);
        PointF p3 = new PointF(next.x + vec2.x * insetX, next.y + vec2.y * insetY);
        PointF p4 = new PointF(current.x + vec2.x * insetX, current.y + vec2.y * insetY);
        float x = prev.x, y = prev.y;
        float px1 = p1.x, py1 = p1.y;
        float px3 = p3.x, py3 = p3.y;
        if ((x - px1) * (x - px1) + (y - py1) * (y - py1) < (x - px3) * (x - px3) + (y - py3) * (y - py3)) {
            p4 = p2;
            p3 = p1;
        }
        // Offset edge current -> next
        PointF edgeStart = p3;
        // Square (0,0), (100,0), (100,100), (0,100) with offset 5 and boundaries 100, at corner
        // (100,0): the edge on x = 100 moves in 10 to x = 90, and the edge on y = 0 moves to y =
        // 10, so the corner becomes (90, 10).
        PointF edgeEnd = p4;

        insetX = insetY = offset;
        if (prev.x == 0 && current.x == 0) {
            insetX = offset * 2;
        }
        if (prev.y == 0 && current.y == 0) {
            insetY = offset * 2;
        }
        if (prev.x == this.boundaryX && current.x == this.boundaryX) {
            insetX = offset * 2;
        }
        if (prev.y == this.boundaryY && current.y == this.boundaryY) {
            insetY = offset * 2;
        }

        // The incoming edge prev→current gets the same treatment, this time keeping the copy
        // nearer next.
        vec = new PointF(-(current.y - prev.y), current.x - prev.x);
        vec2 = new PointF(current.y - prev.y, -(current.x - prev.x));
        mag = vec.length();
        vec.set(vec.x / mag, vec.y / mag);
        p1 = new PointF(current.x + vec.x * insetX, current.y + vec.y * insetY);
        p2 = new PointF(prev.x + vec.x * insetX, prev.y + vec.y * insetY);
        mag = vec2.length();
        vec2.set(vec2.x / mag, vec2.y / mag);
        p3 = new PointF(current.x + vec2.x * insetX, current.y + vec2.y * insetY);
        p4 = new PointF(prev.x + vec2.x * insetX, prev.y + vec2.y * insetY);
        x = nx; y = ny;
        px1 = p1.x; py1 = p1.y;
        float px2 = p3.x, py2 = p3.y;
        if ((x - px1) * (x - px1) + (y - py1) * (y - py1) < (x - px2) * (x - px2) + (y - py2) * (y - py2)) {
            p3 = p1;
        } else {
            p2 = p4;
        }
        // The inset corner is where the two shifted edges meet; collinear neighbours make the
        // edges parallel, so that case must be avoided.
        PointF outPt = intersectLines(edgeStart, edgeEnd, p3, p2);
        PointF result = new PointF();
        result.set(outPt);
        if (sign < 0) {
            result.set(2 * current.x - result.x, 2 * current.y - result.y);
        }
        return result;
    }

    // SVG shape (shapeType 5)
    Shape(PointF[] vertices, Bitmap bmp, int[] maskRes, int offsetX, int offsetY,
          boolean scrapBook, int rotationIndex, boolean horizontalFlip,
          Bitmap topLeftBmp, Bitmap bottomRightBmp, int minDimension,
          boolean mirrored, int svgIndex, int boundaryX, int boundaryY) {
        this.vertices = vertices;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.topLeftBitmap = topLeftBmp;
        this.bottomRightBitmap = bottomRightBmp;
        this.sizeHint = minDimension;
        this.scrapBook = scrapBook;
        this.mirrored = mirrored;
        this.rebuildPath(false);
        this.path.offset(this.offsetX, this.offsetY);
        this.bitmap = bmp;
        this.bitmapWidth = this.bitmap.getWidth();
        this.bitmapHeight = this.bitmap.getHeight();
        this.shapeType = 5;
        this.svgIndex = svgIndex;
        this.boundaryX = boundaryX;
        this.boundaryY = boundaryY;
        init(scrapBook, rotationIndex, false, 0, 0);
    }

    // Intersection of line a1-a2 with line b1-b2
    private PointF intersectLines(PointF a1, PointF a2, PointF b1, PointF b2) {
        // Writes each line as A·x + B·y + C = 0 and solves for x by Cramer's rule. y comes from
        // the first line unless it is vertical (B1 == 0), in which case the second line is used.
        // Parallel lines give a zero denominator.
        float x11 = a1.x, y11 = a1.y;
        float x12 = a2.x, y12 = a2.y;
        float x21 = b1.x, y21 = b1.y;
        float x22 = b2.x, y22 = b2.y;
        float A1 = y11 - y12;
        float B1 = x12 - x11;
        float C1 = (x11 - x12) * y11 + (y12 - y11) * x11;
        float A2 = y21 - y22;
        float B2 = x22 - x21;
        float C2 = (x21 - x22) * y21 + (y22 - y21) * x21;
        float x = (C2 * B1 - C1 * B2) / (B2 * A1 - B1 * A2);
        float y = (B1 != 0) ? (-A1 * x - C1) / B1 : (-A2 * x - C2) / B2;
        return new PointF(x, y);
    }

    /**
     * Draws in three stages: the optional erase of the shape hole, followed by restoring the
     * caller's save count; the masked photo inside an offscreen layer; then the optional stroke
     * outside that layer, so SRC_IN does not clip it.
     */
    void drawShape(Canvas canvas, int boundaryX, int boundaryY, int savedCount,
                   boolean omitClip, boolean drawAll, boolean drawOutline) {
        if (omitClip) {
            if (shapeType == 5) {
                Svg svg = Svg.svgList[this.svgIndex];
                svg.draw(canvas, originalBounds.width() - svgInset * 2, originalBounds.height() - svgInset * 2,
                        originalBounds.left + svgInset, originalBounds.top + svgInset, true);
            } else {
                if (shapeType != 3) {
                    canvas.drawPath(originalPath, clearPaint);
                } else if (patternBitmap != null && !patternBitmap.isRecycled()) {
                    // Draw the overlay pattern for overlay shapes
                    canvas.drawBitmap(patternBitmap, overlayMatrix, clearPaint);
                }
            }
            // savedCount must come from a save the caller made earlier, because everything above
            // that level is popped here.
            canvas.restoreToCount(savedCount);
        }

        // The layer covers only the photo's mapped rectangle, clipped to the layout area unless
        // drawAll is set. If the two do not overlap, RectF.intersect leaves the rectangle
        // unchanged.
        layerBounds.set(0f, 0f, bitmapWidth, bitmapHeight);
        transformMatrix.mapRect(layerBounds);
        if (!drawAll) {
            layerBounds.intersect(0f, 0f, boundaryX, boundaryY);
        }
        int layerCount = canvas.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG);
        if (shapeType == 5) {
            Svg svg = Svg.svgList[this.svgIndex];
            svg.draw(canvas, bounds.width(), bounds.height(), bounds.left, bounds.top, false);
        } else if (shapeType != 3) {
            canvas.drawPath(path, fillPaint);
        } else if (patternBitmap != null && !patternBitmap.isRecycled()) {
            // Draw the overlay pattern for overlay shapes
            canvas.drawBitmap(patternBitmap, bitmapMatrix, bitmapPaint);
        }
        // Drawn last with SRC_IN, so the photo shows only where the shape mask was painted into
        // the layer.
        canvas.drawBitmap(bitmap, transformMatrix, maskPaint);
        canvas.restoreToCount(layerCount);
        if (drawOutline) {
            if (Svg.strokeSize > 0) {
                if (shapeType == 5) {
                    Svg svg = Svg.svgList[svgIndex];
                    svg.drawStroke(canvas, bounds.width(), bounds.height(), bounds.left , bounds.top , false);
                } else {
                    // Re-reads the static stroke settings on every draw, so a change to them shows
                    // without re-running init.
                    strokePaint.setStrokeWidth(Svg.strokeSize);
                    strokePaint.setColor(Svg.colorStroke);
                    canvas.drawPath(path, strokePaint);
                }
            }
        }
    }

    /**
     * Makes the shape draw as a gray placeholder: it insets the clip by 5 and grays the mask, the
     * overlay paints and the Svg tint, which is set through a static call.
     */
    void initPaints(int screenWidth, int screenHeight) {
        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setFilterBitmap(true);
        grayPaint.setColor(Color.GRAY);
        maskPaint.setColor(Color.GRAY);
        updateClip(5, screenWidth, screenHeight);
        tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tintPaint.setFilterBitmap(true);
        tintPaint.setColor(Color.GRAY);
        Xfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        tintPaint.setXfermode(srcInMode);
        Svg.setColorTint(Color.GRAY);
    }

    /**
     * Draws the cell relative to its own offset by shifting path, originalPath and the overlay
     * matrices back by the offset. Only the paths are shifted back at the end; the matrices are
     * rebuilt on the next updateOverlayMatrices call.
     */
    void drawOverlay(Canvas canvas, int boundaryX, int boundaryY, int savedCount, boolean omitClip) {
        updateOverlayMatrices();
        path.offset(-this.offsetX, -this.offsetY);
        originalPath.offset(-this.offsetX, -this.offsetY);
        bitmapMatrix.postTranslate(-this.offsetX, -this.offsetY);
        overlayMatrix.postTranslate(-this.offsetX, -this.offsetY);
        if (omitClip) {
            if (shapeType == 5) {
                Svg svg = Svg.svgList[svgIndex];
                svg.draw(canvas, originalBounds.width() - svgInset * 2, originalBounds.height() - svgInset * 2,
                        originalBounds.left + svgInset - this.offsetX,
                        originalBounds.top + svgInset - this.offsetY, true);
            } else if (shapeType == 3 && patternBitmap != null && !patternBitmap.isRecycled()) {
                canvas.drawBitmap(patternBitmap, overlayMatrix, clearPaint);
            } else if (shapeType != 3) {
                canvas.drawPath(originalPath, clearPaint);
            }
            canvas.restoreToCount(savedCount);
        }
        if (shapeType == 5) {
            int layerCount = canvas.saveLayer(0f, 0f, boundaryX, boundaryY, null, Canvas.ALL_SAVE_FLAG);

            Svg svg = Svg.svgList[svgIndex];
            svg.draw(canvas, bounds.width() , bounds.height() , bounds.left - this.offsetX, bounds.top - this.offsetY, false);
            // tintPaint uses SRC_IN, so the gray rectangle colours only the pixels the Svg just
            // drew in this layer.
            canvas.drawRect(bounds.left - this.offsetX, bounds.top - this.offsetY, bounds.right - this.offsetX, bounds.bottom - this.offsetY, tintPaint);
            canvas.restoreToCount(layerCount);
        } else if (shapeType == 3 && patternBitmap != null && !patternBitmap.isRecycled()) {
            // Draw the overlay pattern for overlay shapes
            int layerCount = canvas.saveLayer(0f, 0f, boundaryX, boundaryY, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(patternBitmap, bitmapMatrix, grayPaint);
            // Paints the pattern gray, then repaints it with SRC_IN gray over that first draw
            // inside the same layer.
            canvas.drawBitmap(patternBitmap, bitmapMatrix, tintPaint);
            canvas.restoreToCount(layerCount);
        } else if (shapeType != 3) {
            canvas.drawPath(path, grayPaint);
        }
        path.offset(this.offsetX, this.offsetY);
        originalPath.offset(this.offsetX, this.offsetY);
    }

    /**
     * The focus point is in canvas coordinates; the result is clamped to the scale limits.
     */
    void scaleAt(float scaleX, float scaleY, float focusX, float focusY) {
        this.transformMatrix.postScale(scaleX, scaleY, focusX, focusY);
        clampScale();
    }

    void scaleAtCenter(float scaleX, float scaleY) {
        // The pivot is the mapped bitmap centre, so zooming about it keeps the image centred.
        pivot[0] = bitmapWidth / 2;
        pivot[1] = bitmapHeight / 2;
        this.transformMatrix.mapPoints(pivot);
        this.transformMatrix.postScale(scaleX, scaleY, pivot[0], pivot[1]);
        clampScale();
    }

    /**
     * Only translates, never scales: each side that exposes part of the cell is closed by shifting
     * toward it, e.g. a mapped left edge of 10 against bounds.left 0 shifts by -10. If the image
     * is smaller than the cell on an axis, the right or bottom check runs last and wins.
     */
    void keepInside(boolean forceInside) {
        if (!CollageActivity.isGridLayoutLocked && !forceInside) return;
        tempRect.set(0f, 0f, bitmapWidth, bitmapHeight);
        transformMatrix.mapRect(tempRect);
        float adjustX = 0f;
        float adjustY = 0f;
        if (tempRect.left > bounds.left) {
            adjustX = bounds.left - tempRect.left;
        }
        if (tempRect.top > bounds.top) {
            adjustY = bounds.top - tempRect.top;
        }
        if (tempRect.right < bounds.right) {
            adjustX = bounds.right - tempRect.right;
        }
        if (tempRect.bottom < bounds.bottom) {
            adjustY = bounds.bottom - tempRect.bottom;
        }
        transformMatrix.postTranslate(adjustX, adjustY);
    }

    void copyMatrixValues(float[] buffer) {
        transformMatrix.getValues(buffer);
    }

    /**
     * Rotates about the mapped bitmap centre with no clamping afterwards.
     */
    void rotateAroundCenter(float angle) {
        pivot[0] = bitmapWidth / 2;
        pivot[1] = bitmapHeight / 2;
        transformMatrix.mapPoints(pivot);
        transformMatrix.postRotate(angle, pivot[0], pivot[1]);
    }

    /**
     * Returns 0 on success, 1 or 2 when already at the maximum or minimum zoom, and 3 to 6 when a
     * locked grid blocks a nudge left, right, up or down because it would uncover the cell.
     * Actions: 0 contain-fit, 1 cover-fit, 2 and 3 quarter turns, 4 and 5 mirror, 6 and 7
     * ten-degree turns, 8 and 9 zoom, 10 to 13 nudge.
     */
    int applyAction(int action) {
        boolean gridLocked = CollageActivity.isGridLayoutLocked;
        if (moveStepX <= 0.5f) {
            moveStepX = bitmapWidth / 100f;
        }
        if (moveStepY <= 0.5f) {
            moveStepY = bitmapHeight / 100f;
        }
        // Taken before the action and reused by it; the later clampScale call overwrites this
        // shared PointF.
        PointF centerPt = this.getCenter();
        if (action == 0) {
            fitToBounds();
        } else if (action == 1) {
            resetMatrix(false);
        } else if (action == 3) {
            transformMatrix.postRotate(-90f, centerPt.x, centerPt.y);
            // After a quarter turn in a locked grid, the scale snaps to the new cover scale, with
            // width and height swapped.
            if (!scrapBook && gridLocked) {
                resetScale();
                float scale = getScale();
                transformMatrix.postScale(minScale / scale, minScale / scale, centerPt.x, centerPt.y);
            }
        } else if (action == 2) {
            transformMatrix.postRotate(90f, centerPt.x, centerPt.y);
            if (!scrapBook && gridLocked) {
                resetScale();
                float scale = getScale();
                transformMatrix.postScale(minScale / scale, minScale / scale, centerPt.x, centerPt.y);
            }
        } else if (action == 4) {
            // A negative x scale mirrors the image; getScale still reports a positive scale
            // because it squares the matrix values.
            transformMatrix.postScale(-1f, 1f, centerPt.x, centerPt.y);
        } else if (action == 5) {
            transformMatrix.postScale(1f, -1f, centerPt.x, centerPt.y);
        } else if (action == 6) {
            transformMatrix.postRotate(-10f, centerPt.x, centerPt.y);
        } else if (action == 7) {
            transformMatrix.postRotate(10f, centerPt.x, centerPt.y);
        } else if (action == 8) {
            float scale = getScale();
            // The limit is checked before scaling, so one step can pass maxScale by up to 5%
            // before clampScale brings it back.
            if (scale >= maxScale) {
                return 1;
            }
            transformMatrix.postScale(zoomInFactor, zoomInFactor, centerPt.x, centerPt.y);
        } else if (action == 9) {
            float scale = getScale();
            if (scale <= minScale) {
                return 2;
            }
            transformMatrix.postScale(zoomOutFactor, zoomOutFactor, centerPt.x, centerPt.y);
        } else if (action == 10) {
            tempRect.set(0f, 0f, bitmapWidth, bitmapHeight);
            transformMatrix.mapRect(tempRect);
            // Moving left is allowed while the image still extends past the cell's right edge, or
            // always outside a locked grid.
            if (tempRect.right > bounds.right || scrapBook || !gridLocked) {
                transformMatrix.postTranslate(-moveStepX, 0f);
            } else {
                return 3;
            }
        } else if (action == 11) {
            tempRect.set(0f, 0f, bitmapWidth, bitmapHeight);
            transformMatrix.mapRect(tempRect);
            if (tempRect.left < bounds.left || scrapBook || !gridLocked) {
                transformMatrix.postTranslate(moveStepX, 0f);
            } else {
                return 4;
            }
        } else if (action == 12) {
            tempRect.set(0f, 0f, bitmapWidth, bitmapHeight);
            transformMatrix.mapRect(tempRect);
            if (tempRect.bottom > bounds.bottom || scrapBook || !gridLocked) {
                transformMatrix.postTranslate(0f, -moveStepY);
            } else {
                return 5;
            }
        } else if (action == 13) {
            tempRect.set(0f, 0f, bitmapWidth, bitmapHeight);
            transformMatrix.mapRect(tempRect);
            if (tempRect.top < bounds.top || scrapBook || !gridLocked) {
                transformMatrix.postTranslate(0f, moveStepY);
            } else {
                return 6;
            }
        }
        // Every successful action ends with clamping, and grid cells are then pushed back over the
        // cell when the grid is locked.
        clampScale();
        if (scrapBook) {
            return 0;
        } else {
            keepInside(false);
            return 0;
        }
    }

    /**
     * With adjust, the existing transform is kept and the piece is moved only vertically if none
     * of its four corners lies in the offset layout area. Without adjust, it builds the initial
     * scrapbook placement: contain-fit, limits, a tilt, the frame and the frame paints.
     */
    private void layoutMatrix(int rotation, boolean adjust, int boundaryX, int boundaryY) {
        if (adjust) {
            int w = bitmapWidth;
            int h = bitmapHeight;
            float[] corners = {0f, 0f, w, 0f, w, h, 0f, h};
            transformMatrix.mapPoints(corners);
            RectF bound = new RectF(offsetX, offsetY, offsetX + boundaryX, offsetY + boundaryY);
            // The first corner's y decides whether the top or the bottom edge is used; the corner
            // nearest that edge is then placed 120 pixels inside it.
            if (bound.contains(corners[0], corners[1]) || bound.contains(corners[2], corners[3]) ||
                    bound.contains(corners[4], corners[5]) || bound.contains(corners[6], corners[7])) {
            } else {
                // No corner is visible: pull the nearest corner back inside the area
                PointF edge1 = new PointF(offsetX, offsetY);
                PointF edge2 = new PointF(offsetX + boundaryX, offsetY);
                PointF cornerPt = new PointF();
                if (corners[1] < offsetY) {
                    cornerPt.set(corners[0], corners[1]);
                    float dist0 = distanceToLine(edge1, edge2, cornerPt);
                    cornerPt.set(corners[2], corners[3]);
                    float dist1 = distanceToLine(edge1, edge2, cornerPt);
                    cornerPt.set(corners[4], corners[5]);
                    float dist2 = distanceToLine(edge1, edge2, cornerPt);
                    cornerPt.set(corners[6], corners[7]);
                    float dist3 = distanceToLine(edge1, edge2, cornerPt);
                    int idx = 0;
                    float min = dist0;
                    if (dist1 < min) {
                        idx = 1;
                        min = dist1;
                    }
                    if (dist2 < min) {
                        idx = 2;
                        min = dist2;
                    }
                    if (dist3 < min) {
                        idx = 3;
                        min = dist3;
                    }
                    // e.g. offsetY 0 and a nearest corner at y = -300 give a shift of 420, leaving
                    // that corner at y = 120.
                    transformMatrix.postTranslate(0f, offsetY + 120 - corners[2 * idx + 1]);
                } else {
                    edge1 = new PointF(offsetX, offsetY + boundaryY);
                    edge2 = new PointF(offsetX + boundaryX, offsetY + boundaryY);
                    cornerPt.set(corners[0], corners[1]);
                    float dist0 = distanceToLine(edge1, edge2, cornerPt);
                    cornerPt.set(corners[2], corners[3]);
                    float dist1 = distanceToLine(edge1, edge2, cornerPt);
                    cornerPt.set(corners[4], corners[5]);
                    float dist2 = distanceToLine(edge1, edge2, cornerPt);
                    cornerPt.set(corners[6], corners[7]);
                    float dist3 = distanceToLine(edge1, edge2, cornerPt);
                    int idx = 0;
                    float min = dist0;
                    if (dist1 < min) {
                        idx = 1;
                        min = dist1;
                    }
                    if (dist2 < min) {
                        idx = 2;
                        min = dist2;
                    }
                    if (dist3 < min) {
                        idx = 3;
                        min = dist3;
                    }
                    transformMatrix.postTranslate(0f, offsetY + boundaryY - 120 - corners[2 * idx + 1]);
                }
            }
        } else {
            transformMatrix = new Matrix();
            fitToBounds();
            float scale = getScale();
            setScaleLimits(scale);
            float factor = 1 / scale;
            // Dividing by the fitted scale keeps the frame stroke and padding at a steady screen
            // size; at scale 0.5 the padding becomes 50 bitmap pixels, which shows as 25.
            strokeWidth = baseStrokeWidth * factor;
            framePadding = 25f * factor;
            // Tilts about the centre of bounds, where fitToBounds has just centred the bitmap.
            transformMatrix.postRotate(rotationDegrees[rotation], bounds.left + bounds.width() / 2,
                    bounds.top + bounds.height() / 2);
            frameRect = new RectF(-framePadding, -framePadding, bitmapWidth + framePadding, bitmapHeight + framePadding);
            borderPaint.setColor(0xFFEC4F4F);
            borderPaint.setFilterBitmap(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(strokeWidth);
            outlinePaint.setColor(Color.WHITE);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeWidth(outlineWidth);
            outlinePaint.setAntiAlias(true);
        }
    }

    private float distanceToLine(PointF start, PointF end, PointF pt) {
        float x0 = pt.x, y0 = pt.y;
        float x1 = start.x, y1 = start.y;
        float x2 = end.x, y2 = end.y;
        // Perpendicular distance: the cross product of the line direction with the vector to the
        // point, divided by the line length. For the line (0,0)-(100,0) and the point (30,-40)
        // this gives 4000/100 = 40.
        float distance = Math.abs((x2 - x1) * (y1 - y0) - (x1 - x0) * (y2 - y1));
        float normalizer = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        return distance / normalizer;
    }

    /**
     * Everything is drawn in bitmap pixels under transformMatrix, in order: shadow, photo, then
     * frame, handles and guides when selected, then the white outline. ninePatch must have been
     * set first.
     */
    void drawContent(Canvas canvas, int index, int totalPieces, boolean showFrame, boolean showGuides) {
        frameRect.set(-framePadding, -framePadding, bitmapWidth + framePadding, bitmapHeight + framePadding);
        canvas.save();
        canvas.concat(transformMatrix);
        // With the default shadowPadding 16 and outlineWidth 6, the shadow reaches 22 bitmap
        // pixels beyond each edge.
        ninePatch.setBounds(-shadowPadding - outlineWidth, -shadowPadding - outlineWidth,
                bitmapWidth + shadowPadding + outlineWidth, bitmapHeight + shadowPadding + outlineWidth);
        ninePatch.draw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0f, 0f, contentPaint);
        }
        if (showFrame) {
            // The border stroke is recomputed from the current scale so it stays the same width on
            // screen as the piece is zoomed.
            strokeWidth = baseStrokeWidth * (1 / getScale());
            borderPaint.setStrokeWidth(strokeWidth);
            canvas.drawRect(frameRect, borderPaint);
            updateHandleMatrices();
            if (topLeftBitmap != null && !topLeftBitmap.isRecycled()) {
                canvas.drawBitmap(topLeftBitmap, topLeftMatrix, borderPaint);
            }
            if (bottomRightBitmap != null && !bottomRightBitmap.isRecycled()) {
                canvas.drawBitmap(bottomRightBitmap, bottomRightMatrix, borderPaint);
            }
            if (showGuides) {
                canvas.drawPath(verticalGuidePath, guidePaint);
                canvas.drawPath(horizontalGuidePath, guidePaint);
            }
        }
        // Integer halving centres the 6-pixel outline on the bitmap edge, 3 pixels each side.
        canvas.drawRect(-outlineWidth / 2, -outlineWidth / 2,
                bitmapWidth + outlineWidth / 2, bitmapHeight + outlineWidth / 2, outlinePaint);
        canvas.restore();
    }

    void setNinePatch(NinePatchDrawable patch) {
        // Precondition: frameRect must already exist, which means the scrapbook layout has run,
        // because assignNinePatch reads it.
        assignNinePatch(patch);
    }
}
