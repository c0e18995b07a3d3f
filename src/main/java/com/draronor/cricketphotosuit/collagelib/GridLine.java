package com.draronor.cricketphotosuit.collagelib;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * One straight grid line made of one or more polygon edges lying on it. points, gridPoints,
 * offsets, pointIndices and neighbourSlopes are parallel lists with one entry per edge end, and points
 * are read in (start, end) pairs.
 */
public class GridLine {

    /**
     * For each edge end, the (shape, vertex) index of the neighbouring vertex off this edge;
     * offsets holds the vector from the edge end to that vertex.
     */
    ArrayList<Point> pointIndices = new ArrayList<>();
    boolean touchesCorner;
    ArrayList<PointF> offsets = new ArrayList<>();
    /**
     * Indices into offsets set by computeExtremes; a side with no qualifying offset keeps its old
     * index.
     */
    int negXIndex, negYIndex, posXIndex, posYIndex;
    PointF negExtreme = new PointF(), posExtreme = new PointF(), midpoint = new PointF(), direction = new PointF();
    // Slope of the other line sharing each grid point
    ArrayList<Float> neighbourSlopes = new ArrayList<>();
    private float offsetX = 0f, offsetY = 0f;

    // Line in the form Ax + By + C = 0
    float lineA, lineB, lineC;
    float slope;
    float normA, normB, normC;            // the line scaled so that A or B is 1
    float epsilon    = 0.000001f;
    float tolerance  = 0.001f;
    float maxDistance = 1.5f;
    ArrayList<Point> gridPoints = new ArrayList<>();
    ArrayList<PointF> points     = new ArrayList<>();  // segment end points
    // Each element of points belongs to the grid point at the same index in gridPoints.
    // Example:
    // points: [(0,0), (1,1)]
    // gridPoints: [(0,0), (0,1)]
    // Therefore point (0,0) corresponds to gridPoint (0,0) and
    //                (1,1) corresponds to gridPoint (0,1)

    // ============================================================
    // Construction
    // ============================================================

    public GridLine(PointF lineStartPoint, PointF lineEndPoint, Point startIndex, Point endIndex) {
        // The line equation and slope come from this first segment only; addSegment and mergeFrom
        // do not change them.
        setLineThrough(lineStartPoint, lineEndPoint);

        points.add(lineStartPoint);
        points.add(lineEndPoint);
        gridPoints.add(startIndex);
        gridPoints.add(endIndex);
        direction.set(
                lineEndPoint.x - lineStartPoint.x,
                lineEndPoint.y - lineStartPoint.y
        );
    }

    // ============================================================
    // Position accumulator
    // ============================================================

    void addOffsetX(float off) { offsetX += off; }
    void addOffsetY(float off) { offsetY += off; }

    // ============================================================
    // Helpers
    // ============================================================

    /**
     * True if both slopes are infinite or they differ by less than the tolerance
     * (also true when the difference is NaN).
     */
    boolean slopeMatches(float otherSlope) {
        // isInfinite is true for both signs, so a vertical edge matches whether it runs up or
        // down.
        if (Float.isInfinite(otherSlope) && Float.isInfinite(slope)) {
            return true;
        }
        return !(Math.abs(slope - otherSlope) >= tolerance);
    }

    /**
     * Midpoint of the first segment, or of the last one when startFromBack; needs at least two
     * points. Example: (0,0) and (4,2) give (2,1).
     */
    void updateMidpoint(boolean startFromBack)
    {
        int index1 = 0;
        int index2 = 1;

        if (startFromBack) {
            index1 = points.size() - 2;
            index2 = points.size() - 1;
        }

        PointF prev = points.get(index1);
        PointF other = points.get(index2);

        float x1 = prev.x;
        float y1 = prev.y;
        float x2 = other.x;
        float y2 = other.y;

        midpoint.set(
                (x1 + x2) / 2f,
                (y1 + y2) / 2f
        );
    }

    /**
     * Sets this line through the two given points.
     *
     *   A = (y_s - y_e)
     *   B = (x_e - x_s)
     *   C = x_s * y_e  -  x_e * y_s
     *   slope = (y_e - y_s) / (x_e - x_s)
     */
    void setLineThrough(PointF lineStartPoint, PointF lineEndPoint) {
        // Unpack points (PointF as x, y)
        float x_s = lineStartPoint.x;
        float y_s = lineStartPoint.y;
        float x_e = lineEndPoint.x;
        float y_e = lineEndPoint.y;

        // Line in the form Ax + By + C = 0
        lineA = (y_s - y_e);
        lineB = (x_e - x_s);
        lineC = (x_s - x_e) * y_s + x_s * (y_e - y_s);

        // Slope m = (y_e - y_s) / (x_e - x_s)
        slope = (y_e - y_s) / (x_e - x_s);

        // Scale so that A = 1 if possible, else B = 1
        if (Math.abs(lineA) > epsilon) {
            // Equal x values give an infinite slope and identical points give NaN. Example: (0,0)
            // to (2,4) gives A = -4, B = 2, C = 0, slope 2, normalized to 1, -0.5, 0.
            normA = 1f;
            normB = lineB / lineA;
            normC = lineC / lineA;
        } else if (Math.abs(lineB) > epsilon) {
            normA = lineA / lineB;
            normB = 1f;
            normC = lineC / lineB;
        } else {
            // fallback (degenerate line)
            normA = lineA;
            normB = lineB;
            normC = lineC;
        }
    }

    /**
     * Returns true if both points lie on this line and one of them is close to one of its segments.
     * @param lineStartPoint start of the new segment
     * @param lineEndPoint end of the new segment
     */
    boolean intersectsSegments(PointF lineStartPoint, PointF lineEndPoint) {
        float distanceFromLine = 0.1f; // distance to a segment within which a point counts as on it

        // Both ends must pass isOnLine and at least one must lie within 0.1 of an existing
        // segment, so a collinear edge far from every segment is not accepted.
        if (bothOnLine(lineStartPoint, lineEndPoint)) {
            // Loop over each segment
            for (int i = 0; i < points.size(); i = i + 2) {
                PointF pointStart = points.get(i);
                PointF pointEnd = points.get(i+1);

                if (isNearSegment(pointStart, pointEnd, lineStartPoint, distanceFromLine)) {
                    return true;
                } else if (isNearSegment(pointStart, pointEnd, lineEndPoint, distanceFromLine)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Merge another GridLine's points into this one
     * @param gridLine
     */
    void mergeFrom(GridLine gridLine) {
        // Copies the five parallel lists entry by entry; every list in gridLine must be at least
        // as long as its points.
        for (int i = 0; i < gridLine.points.size(); i++) {
            points.add(gridLine.points.get(i));
            gridPoints.add(gridLine.gridPoints.get(i));
            offsets.add(gridLine.offsets.get(i));
            pointIndices.add(gridLine.pointIndices.get(i));
            neighbourSlopes.add(gridLine.neighbourSlopes.get(i));
        }
    }

    /**
     * Adds a segment to this line
     * @param lineStartPoint
     * @param lineEndPoint
     * @param startIndex the (x, y) grid point corresponding to the origin in "points"
     * @param endIndex the (x, y) grid point corresponding to the end in "points"
     */
    void addSegment(PointF lineStartPoint, PointF lineEndPoint, Point startIndex, Point endIndex) {
        // Only points and gridPoints grow here; the caller must add the matching offsets and
        // pointIndices to keep the lists aligned.
        points.add(lineStartPoint);
        points.add(lineEndPoint);
        gridPoints.add(startIndex);
        gridPoints.add(endIndex);
    }

    boolean isNearMidpoint(float x, float y, float maxDistance) {
        float dx = (x - midpoint.x);
        float dy = (y - midpoint.y);
        return (dx * dx + dy * dy) < maxDistance * maxDistance;
    }

    /**
     * Returns true if the point is close to the lineSegment.
     * @param lineStartPoint
     * @param lineEndPoint
     * @param point
     * @param distanceThreshold maximum distance of point to line
     */
    boolean isNearSegment(PointF lineStartPoint, PointF lineEndPoint, PointF point, float distanceThreshold) {
        // Twice the area of the triangle (start, end, point) over the segment length is the
        // point's distance from the line through the segment.
        float num = (float)Math.abs(
                (point.y - lineEndPoint.y) * lineStartPoint.x - (point.x - lineEndPoint.x) * lineStartPoint.y
                        + (point.x * lineEndPoint.y) - (point.y * lineEndPoint.x)
        );
        double den = Math.sqrt(Math.pow((lineEndPoint.y - lineStartPoint.y), 2) + (Math.pow((lineEndPoint.x - lineStartPoint.x), 2)));
        float dist = (float) (num / den);

        if (dist > distanceThreshold) {
            // Too far from the line
            return false;
        }

        // Check that it is within the segment
        float s1x = lineStartPoint.x;
        float s2x = lineEndPoint.x;
        float tx = point.x;

        float s1y = lineStartPoint.y;
        float s2y = lineEndPoint.y;
        float ty = point.y;

        // The dot product must lie between 0 and the squared segment length. Example: segment
        // (0,0)-(10,0) and point (5,0) give 50 against 100, inside; (12,0) gives 120, outside.
        float dotproduct = ((tx - s1x) * (s2x - s1x)) + ((ty - s1y) * (s2y - s1y));
        if (dotproduct < 0) {
            return false;
        }

        float squaredlengthba = (s2x - s1x) * (s2x - s1x) + (s2y - s1y) * (s2y - s1y);
        if (dotproduct > squaredlengthba) {
            return false;
        }

        return true;
    }
    /**
     * True if both points are on the line within maxDistance.
     * @param startPoint
     * @param endPoint
     */
    boolean bothOnLine(PointF startPoint, PointF endPoint) {
        return isOnLine(startPoint) && isOnLine(endPoint);
    }
    /**
     * Return distance between the line and another point
     * @param endPoint
     * @return
     */
    float distanceTo(PointF endPoint) {
        return this.pointDistance(endPoint.x, endPoint.y);
    }

    /**
     * True if |A*x + B*y + C| is within maxDistance.
     */
    boolean isOnLine(PointF point) {
        // The residual is not divided by sqrt(A² + B²), the length of the first segment, so the
        // allowed offset shrinks as that segment grows: on a 100-unit segment 1.5 allows 0.015
        // units.
        return Math.abs(lineA * point.x + lineB * point.y + lineC) <= maxDistance;
    }

    /**
     * Distance of a point from the line.
     * Formula: d = |A*x + B*y + C| / sqrt(A² + B²)
     */
    float pointDistance(float newX, float newY) {
        double numerator   = Math.abs(lineA * newX + lineB * newY + lineC);
        double denominator = Math.sqrt(lineA * lineA + lineB * lineB);
        return (float)(numerator / denominator);
    }

    void markCornerTouch(float width, float height) {
        for(int i = 0; i < points.size(); i++ ){
            if ((points.get(i).x == 0 && points.get(i).y == 0)) {
                touchesCorner = true;
            } else if (points.get(i).x == 0 && points.get(i).y == height) {
                touchesCorner = true;
            } else if (points.get(i).x == width && points.get(i).y == 0) {
                touchesCorner = true;
            } else if (points.get(i).x == width && points.get(i).y == height) {
                touchesCorner = true;
            }
        }
    }

    /**
     * Picks the nearest neighbour offset on each side: smallest positive and largest negative x
     * and y. Zero offsets are skipped; a side with none keeps the ±1000000 sentinel. Example: x
     * offsets -30, 20, 5, -10 give posX 5 at index 2, negX -10 at index 3.
     */
    void computeExtremes() {
        float smallestPosX = 1000000;
        float largestNegX = -1000000;

        float smallestPosY = 1000000;
        float largestNegY = -1000000;

        for(int i  = 0; i < offsets.size(); i++){
            PointF offset = offsets.get(i);
            if(offset.x > 0 && offset.x < smallestPosX){
                smallestPosX = offset.x;
                posXIndex = i;
            }
            if(offset.x < 0 && offset.x > largestNegX){
                largestNegX = offset.x;
                negXIndex = i;
            }
            if(offset.y > 0 && offset.y < smallestPosY){
                smallestPosY = offset.y;
                posYIndex = i;
            }
            if(offset.y < 0 && offset.y > largestNegY){
                largestNegY = offset.y;
                negYIndex = i;
            }
        }

        posExtreme.set(smallestPosX, smallestPosY);
        negExtreme.set(largestNegX, largestNegY);
    }
}
