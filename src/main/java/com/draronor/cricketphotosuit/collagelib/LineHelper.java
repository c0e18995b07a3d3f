/*
 * Turns the polygons in shapePoints into draggable GridLines and moves a selected line's vertices
 * when the user drags it. buildGridLines walks every edge of every shape, joins edges lying on an
 * existing line, records the vertex beyond each end, then fills in neighbour slopes and merges
 * collinear lines sharing an end point. dragSelected edits the vertex objects in shapePoints in
 * place, which also moves the GridLine points since both hold the same PointF objects, then
 * rebuilds every line's offsets. buildGridLines must run and selectedLine must hold a valid index
 * before any drag.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public class LineHelper {
    /**
     * Two end points within this on both axes count as the same point when merging, and a clamped
     * drag at or below it moves nothing.
     */
    private float epsilon = 0.001f;
    ArrayList<GridLine> lines = new ArrayList<>();
    /**
     * Smallest gap, in canvas units, a dragged line keeps from the nearest vertex on either side;
     * with a neighbour 400 away the drag stops at 225.
     */
    float margin = 175;
    /**
     * Index into lines of the line being dragged; dragSelected and both clamps call
     * lines.get(selectedLine), so -1 must be replaced before any drag.
     */
    int selectedLine = -1;
    /**
     * One inner list of vertices per shape, in polygon order; dragSelected changes these objects
     * in place.
     */
    private ArrayList<ArrayList<PointF>> shapePoints
            = new ArrayList<>();

    private float canvasWidth;
    private float canvasHeight;
    public boolean useLine;

    LineHelper(ArrayList<ArrayList<PointF>> shapePoints, float canvasWidth, float canvasHeight,
               boolean useLine
    ) {
        this.shapePoints = shapePoints;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.useLine = useLine;
    }

    /**
     * for each line, go on each of its gridpoints and see which other line is on this point,
     * store the slope of that line for the gridpoint
     */
    private void assignNeighbourSlopes(){
        for(int i = 0; i < lines.size(); i++){
            GridLine gridLine = lines.get(i);
            for(int j = 0; j < gridLine.gridPoints.size(); j++){
                gridLine.neighbourSlopes.add(slopeOfOtherLineAt(i, gridLine.gridPoints.get(j)));
            }
        }
    }

    private void mergeAll(){
        mergeOverlappingLines();
    }

    /**
     * Compares every ordered pair of lines with matching slopes; the first pair found with an end
     * point equal within epsilon is merged, and the scan restarts because removing a line shifts
     * indices. Each restart follows one removal, so recursion depth is at most the starting line
     * count.
     */
    private void mergeOverlappingLines(){
        for(int i = 0; i < lines.size(); i++) {
            for (int j = 0; j < lines.size(); j++) {
                if (i != j
                        && lines.get(i).slopeMatches(lines.get(j).slope)) {
                    for (int m = 0; m < lines.get(i).points.size(); m++) {
                        for (int n = 0; n < lines.get(j).points.size(); n++) {
                            PointF p1 = lines.get(i).points.get(m);
                            PointF p2 = lines.get(j).points.get(n);
                            if (Math.abs(p1.x - p2.x) < epsilon && Math.abs(p1.y - p2.y) < epsilon) {
                                mergeLine(i, j);
                                mergeAll();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    void buildGridLines(){
        if(lines == null){
            lines = new ArrayList<GridLine>();
        } else {
            lines.clear();
        }

        // Vertex j starts an edge to vertex j+1, wrapping from the last vertex to the first, so a
        // shape with n vertices yields n edges.
        for(int i = 0; i < shapePoints.size(); i++){

            for(int j = 0; j < shapePoints.get(i).size(); j++){
                // prevIndex is the vertex before the edge start and nextPrevIndex the vertex after
                // the edge end; with four vertices and j = 3 the edge runs 3 to 0, prev is 2, and
                // j+2 = 5 wraps to 1.
                int prevIndex = j-1;
                int nextPrevIndex = j+2;

                /** Previous wrap fix */
                if (prevIndex < 0) {
                    prevIndex = shapePoints.get(i).size() -1;
                }

                /** Next + Next wrap fix */
                if (nextPrevIndex == shapePoints.get(i).size()){
                    nextPrevIndex = 0;
                }
                // j+2 can pass the end by one or two, so both cases are mapped back; a shape needs
                // at least two vertices, since with one, index 1 is read.
                if (nextPrevIndex == shapePoints.get(i).size()+1){
                    nextPrevIndex = 1;
                }
                PointF prevPoint = shapePoints.get(i).get(prevIndex);
                PointF nextPrevPoint = shapePoints.get(i).get(nextPrevIndex);

                int nextIndex = j+1;

                /** Next wrap fix */
                if (nextIndex > shapePoints.get(i).size()-1){
                    nextIndex = 0;
                }
                PointF currPoint = shapePoints.get(i).get(j);
                PointF nextPoint = shapePoints.get(i).get(nextIndex);

                Point currPointIndex = new Point(i, j);
                Point nextPointIndex = new Point(i, nextIndex);

                Point prevPointIndex = new Point(i, prevIndex);
                Point nextPrevPointIndex = new Point(i, nextPrevIndex);
                /**
                 * Look for line to fit new line */
                boolean foundSlopeMatch = false;

                // Edges of the first shape each start their own line without matching, even when
                // collinear; later shapes first try to join an existing line.
                if (i == 0) {
                    GridLine gridLine = new GridLine(currPoint, nextPoint, currPointIndex, nextPointIndex);
                    // Offsets point from each edge end to the vertex beyond it; for currPoint
                    // (100,0) and prevPoint (0,0) the first offset is (-100,0). pointIndices holds
                    // those neighbours' indices in the same order.
                    gridLine.offsets.add(new PointF((-currPoint.x + prevPoint.x), -currPoint.y + prevPoint.y));
                    gridLine.offsets.add(new PointF((-nextPoint.x + nextPrevPoint.x), -nextPoint.y + nextPrevPoint.y));
                    gridLine.pointIndices.add(prevPointIndex);
                    gridLine.pointIndices.add(nextPrevPointIndex);
                    lines.add(gridLine);
                } else {
                    for(int k = 0; k < lines.size();k++){

                        // The first line whose segments the new edge lies on and touches takes it,
                        // and the break keeps it from joining another.
                        if(lines.get(k).intersectsSegments(currPoint, nextPoint)) {
                            lines.get(k).addSegment(currPoint, nextPoint, currPointIndex, nextPointIndex);
                            lines.get(k).offsets.add(new PointF((-currPoint.x + prevPoint.x), -currPoint.y + prevPoint.y));
                            lines.get(k).offsets.add(new PointF((-nextPoint.x + nextPrevPoint.x), -nextPoint.y + nextPrevPoint.y));
                            lines.get(k).pointIndices.add(prevPointIndex);
                            lines.get(k).pointIndices.add(nextPrevPointIndex);
                            foundSlopeMatch = true;
                            break;
                        }
                    }

                    if(!foundSlopeMatch) {
                        GridLine gridLine = new GridLine(currPoint, nextPoint, currPointIndex, nextPointIndex);
                        gridLine.offsets.add(new PointF((-currPoint.x + prevPoint.x), -currPoint.y + prevPoint.y));
                        gridLine.offsets.add(new PointF((-nextPoint.x + nextPrevPoint.x), -nextPoint.y + nextPrevPoint.y));
                        gridLine.pointIndices.add(prevPointIndex);
                        gridLine.pointIndices.add(nextPrevPointIndex);
                        lines.add(gridLine);
                    }
                }
            }
        }

        // assignNeighbourSlopes must run before mergeAll, because mergeFrom copies neighbourSlopes by index
        // and fails on empty lists.
        assignNeighbourSlopes();
        // For each line, flag canvas corners, find the nearest neighbour offsets used by the drag
        // clamps, and take the midpoint from the first segment on even indices or the last on odd
        // ones.
        mergeAll();
        for(int i = 0; i < lines.size(); i++){
            lines.get(i).markCornerTouch(canvasWidth, canvasHeight);
            lines.get(i).computeExtremes();
            lines.get(i).updateMidpoint(i%2==1);
        }
    }

    /** Important for when the shapePoints are updated */
    void refreshLinePoints(){
        // Copies each vertex's current coordinates into the line's point objects by (shape,
        // vertex) index, needed when shapePoints holds PointF objects other than those captured at
        // build time; the line is then refit from its first segment only.
        for(int i = 0; i < lines.size(); i++){
            GridLine gridLine = lines.get(i);
            for(int j = 0; j < gridLine.gridPoints.size(); j++){
                Point gridPoint = gridLine.gridPoints.get(j);
                PointF shapePoint = shapePoints.get(gridPoint.x).get(gridPoint.y);
                gridLine.points.get(j).set(shapePoint.x, shapePoint.y);
            }
            gridLine.setLineThrough(gridLine.points.get(0), gridLine.points.get(1));
        }
    }

    /**
     * Limits a vertical drag using the vertices at posYIndex and negYIndex, the nearest neighbours
     * by positive and negative y offset, measured by perpendicular distance from the line. With
     * distances 400 and 250 and margin 175, d = 100 passes, d = 300 becomes 225 and d = -300
     * becomes -75.
     */
    private float clampDragY(float d) {
        GridLine currLine = lines.get(selectedLine);
        // Nearest neighbouring vertices on either side
        Point prevPointIndex = currLine.pointIndices.get(currLine.posYIndex);
        Point nextPrevPointIndex = currLine.pointIndices.get(currLine.negYIndex);

        float maxGridDistance = currLine.distanceTo(shapePoints.get(prevPointIndex.x).get(prevPointIndex.y));
        float minGridDistance = currLine.distanceTo(shapePoints.get(nextPrevPointIndex.x).get(nextPrevPointIndex.y));

        if(d >= 0 && d < maxGridDistance-margin){
            return d;
        } else if (d < 0 && -d < minGridDistance - margin){
            return d;
        } else if (d >= 0){
            return maxGridDistance-margin;
        } else if (d < 0){
            return -minGridDistance+margin;
        }
        return 0;
    }

    /**
     * Appends source's entries to target, then removes source, shifting every later line's index
     * down by one.
     */
    private void mergeLine(int target, int source){
        lines.get(target).mergeFrom(lines.get(source));
        lines.remove(source);
    }

    /**
     * Matches by (shape, vertex) index rather than coordinates, returning the slope of the first
     * other line holding the same vertex, or 0 when none does.
     */
    private float slopeOfOtherLineAt(int selectedLineIndex, Point pointIndex) {
        for(int m = 0; m < lines.size(); m++) {
            if (m != selectedLineIndex) {
                GridLine currLine = lines.get(m);
                for (int n = 0; n < currLine.gridPoints.size(); n++) {
                    if (currLine.gridPoints.get(n).x == pointIndex.x && currLine.gridPoints.get(n).y == pointIndex.y) {
                        return currLine.slope;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Same rule as clampDragY for a horizontal drag, using the posX/negX neighbours.
     */
    private float clampDragX(float d) {
        GridLine currLine = lines.get(this.selectedLine);
        Point prevPointIndex = currLine.pointIndices.get(currLine.posXIndex);
        Point nextPrevPointIndex = currLine.pointIndices.get(currLine.negXIndex);
        float maxGridDistance = currLine.distanceTo(shapePoints.get(prevPointIndex.x).get(prevPointIndex.y));
        float minGridDistance = currLine.distanceTo(shapePoints.get(nextPrevPointIndex.x).get(nextPrevPointIndex.y));
        if(d >= 0 && d < maxGridDistance-margin){
            return d;
        } else if (d < 0 && -d < minGridDistance - margin){
            return d;
        } else if(d >= 0) {
            return maxGridDistance-margin;
        } else if(d < 0) {
            return -minGridDistance+margin;
        }
        return 0;
    }

    /**
     * dragX <0 when moving right to left
     * dragY <0 when moving bottom to top
     * On each point in the selected line:
     * If a steep line (|slope| > 1) then
     *   move all my points by clamping dragX to max/min in relation to another line distance
     * else
     *   move all my points by clamping dragY to max/min in relation to another line distance
     */
    void dragSelected(float dragX, float dragY){
        // MOVE POINTS OF LINE
        // MOVE LINE TOO

        if(lines != null && lines.get(selectedLine) != null
                && lines.get(selectedLine).gridPoints != null) {

            for (int i = 0; i < lines.get(selectedLine).gridPoints.size(); i++) {

                // Moving all points by the same amount
                Point p = lines.get(selectedLine).gridPoints.get(i);

                boolean verticalLine = false;
                // Lines with slope magnitude above 1 move sideways with dragX; flatter ones move
                // up or down with dragY, and the other drag value is ignored.
                if (lines.get(selectedLine).slope > 1 || lines.get(selectedLine).slope < -1) {
                    verticalLine = true;
                }

                float clampedDx = clampDragX(dragX);
                float clampedDy = clampDragY(dragY);
                if (verticalLine && Math.abs(clampedDx) > epsilon) {
                    // Each vertex slides along the other line through it, so that line keeps its
                    // direction; dx = 10 with a neighbour slope of 0.5 also adds 5 to y. An
                    // infinite neighbour slope leaves y unchanged.
                    float neighbourSlope = lines.get(selectedLine).neighbourSlopes.get(i);

                    // Horizontal offset by dx
                    shapePoints.get(p.x).get(p.y).x += clampedDx;
                    if (!Float.isInfinite(neighbourSlope)) {
                        // Vertical offset along the neighbouring line's slope
                        shapePoints.get(p.x).get(p.y).y += clampedDx * neighbourSlope;
                    }

                    // The line's running offset grows once per drag, on the first vertex, not once
                    // per vertex.
                    if (i == 0) {
                        lines.get(selectedLine).addOffsetX(clampedDx);
                        if (!Float.isInfinite(neighbourSlope)) {
                            // Vertical offset along the neighbouring line's slope
                            lines.get(selectedLine).addOffsetY(clampedDx * neighbourSlope);
                        }
                    }
                } else if (!verticalLine && Math.abs(clampedDy) > epsilon) {
                    float neighbourSlope = lines.get(selectedLine).neighbourSlopes.get(i);

                    // Vertical offset by dy
                    shapePoints.get(p.x).get(p.y).y += clampedDy;
                    // A near-zero neighbour slope, including the 0 returned when no other line
                    // shares the vertex, skips the x shift rather than dividing by it; with dy =
                    // 10 and slope 2, x moves by 5.
                    if (Math.abs(neighbourSlope) > epsilon) {
                        // Horizontal offset along the neighbouring line's slope
                        shapePoints.get(p.x).get(p.y).x += (clampedDy / neighbourSlope);
                    }

                    if (i == 0) {
                        lines.get(selectedLine).addOffsetY(clampedDy);
                        if (Math.abs(neighbourSlope) > epsilon) {
                            // Horizontal offset along the neighbouring line's slope
                            lines.get(selectedLine).addOffsetX((clampedDy / neighbourSlope));
                        }
                    }
                }
            }

            // Support stretching on each line
            for (int j = 0; j < lines.size(); j++) {
                // Moved vertices change the neighbour vectors of other lines too, so every line's
                // offsets are rebuilt from pointIndices, which pairs with points entry for entry.
                GridLine gridLine = lines.get(j);
                // Recompute the offsets to the neighbouring points
                gridLine.offsets.clear();
                for (int k = 0; k < gridLine.pointIndices.size(); k += 2) {
                    PointF currPoint = shapePoints.get(gridLine.pointIndices.get(k).x).get(gridLine.pointIndices.get(k).y);
                    PointF nextPoint = shapePoints.get(gridLine.pointIndices.get(k + 1).x).get(gridLine.pointIndices.get(k + 1).y);

                    PointF linePoint1 = gridLine.points.get(k);
                    PointF linePoint2 = gridLine.points.get(k + 1);

                    float deltaX1 = -linePoint1.x + currPoint.x;
                    float deltaY1 = -linePoint1.y + currPoint.y;
                    float deltaX2 = -linePoint2.x + nextPoint.x;
                    float deltaY2 = -linePoint2.y + nextPoint.y;

                    // Adjust line for dragging something else
                    gridLine.offsets.add(new PointF(deltaX1, deltaY1));
                    gridLine.offsets.add(new PointF(deltaX2, deltaY2));
                }
                // Refreshed extremes let the next drag clamp against the new neighbour distances.
                lines.get(j).computeExtremes();
                lines.get(j).updateMidpoint(j%2==1);
            }
        }
    }
}
