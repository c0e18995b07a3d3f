/*
 * Holds per-animation settings as public mutable fields with no behaviour; alive starts false, and
 * every other field keeps its Java default until a caller sets it.
 */
package com.draronor.cricketphotosuit.vq1.facearlib.renderer;

import com.draronor.cricketphotosuit.vq1.facearlib.gl.SimplePlane;

public class AnimationObject {
    public boolean alive = false;
    public int animWidth;
    public int animHeight;
    public String animObjPath;
    public boolean useCoordinate;
    public boolean isRotationNeeded;
    public float imgScale;
    public int animateAtXcoord;
    public int animateAtYcoord;

    public int pointIndex;
    public long animTempMat;
    public SimplePlane animPlane;
}
