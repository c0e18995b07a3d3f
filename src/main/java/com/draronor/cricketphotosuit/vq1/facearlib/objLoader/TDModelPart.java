package com.draronor.cricketphotosuit.vq1.facearlib.objLoader;

/**
 * One part of a loaded 3D model.
 */
public class TDModelPart {
}
