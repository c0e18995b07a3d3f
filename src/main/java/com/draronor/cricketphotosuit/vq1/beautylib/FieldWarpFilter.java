/*
 * A holder for line data only: Line's fields are plain public ints that callers fill in, including
 * dx and dy, which nothing here computes.
 */
package com.draronor.cricketphotosuit.vq1.beautylib;

/**
 * Line-pair field warp; TransformFilter hands its lines to the native warp kernels.
 */
public class FieldWarpFilter {

    /**
     * A directed line from (x1,y1) to (x2,y2); dx and dy are x2-x1 and y2-y1. TransformFilter
     * passes the six values to native code in this order.
     */
    public static class Line {
        public int x1, y1, x2, y2, dx, dy;
    }
}
