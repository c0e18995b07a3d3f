/*
 * Turns a flat array of alternating x and y coordinates into indexed Landmark objects and their
 * bounding Rect. It then hands out fixed index groups of those landmarks as eye, nose, mouth and
 * cheek sets, and every getter reads the same landmarks list built in the constructor.
 */
package com.draronor.cricketphotosuit.vq1.beautylib;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Face {
  public List<Landmark> landmarks;
  private Rect faceRect;

  public Face( float[] xy) {
    landmarks = new ArrayList<>();
    faceRect = new Rect();
    float maxX=Float.MIN_VALUE;
    float minX=Float.MAX_VALUE;
    float maxY=Float.MIN_VALUE;
    float minY=Float.MAX_VALUE;
    // The condition turns false at i = 66, so the loop reads exactly the first 66 points (132
    // floats), and each id equals its index.
    for (int i = 0, id = 0; i < 99 && !(i >= 66 && i <= 85); i++,id++) {
      PointF point = new PointF();
      point.set(xy[i * 2], xy[i * 2 + 1]);
      Landmark landmark = new Landmark(point, id);
      landmarks.add(landmark);
      if(point.x<minX)
        minX=point.x;
      if(point.y<minY)
        minY=point.y;
      if(point.x>maxX)
        maxX=point.x;
      if(point.y>maxY)
        maxY=point.y;
    }
    // Casting truncates toward zero, so a bound of 12.9 becomes 12.
    faceRect.left=(int)minX;
    faceRect.top=(int)minY;
    faceRect.right=(int)maxX;
    faceRect.bottom=(int)maxY;

  }

  public Rect getFaceRect() {
    return faceRect;
  }


  public List<Landmark> getLeftEyeLandmarks() {
    // subList returns a view, so edits made through it change landmarks itself.
    return landmarks.subList(36, 42);
  }

  public List<Landmark> getLeftSlimLandmarks() {
    // Collects six landmarks in this fixed order into a new list, so adding to that list leaves
    // landmarks unchanged.
    List<Landmark> slimLandmarks = new ArrayList<>();
    slimLandmarks.add(landmarks.get(4));
    slimLandmarks.add(landmarks.get(2));
    slimLandmarks.add(landmarks.get(1));
    slimLandmarks.add(landmarks.get(41));
    slimLandmarks.add(landmarks.get(31));
    slimLandmarks.add(landmarks.get(48));
    return slimLandmarks;
  }
  public List<Landmark> getLandmarks() {
    return landmarks;
  }

  public List<Landmark> getNoseLandmarks() {
    return landmarks.subList(27, 36);

  }
  public List<Landmark> getOuterMouthLandmarks() {
    return landmarks.subList(48, 60);

  }
  public List<Landmark> getInnerMouthLandmarks() {
    return landmarks.subList(60, 66);

  }

  public List<Landmark> getRightEyeLandmarks() {
    return landmarks.subList(42, 48);
  }
  public List<Landmark> getRightSlimLandmarks() {
    List<Landmark> slimLandmarks = new ArrayList<>();
    slimLandmarks.add(landmarks.get(12));
    slimLandmarks.add(landmarks.get(14));
    slimLandmarks.add(landmarks.get(15));
    slimLandmarks.add(landmarks.get(46));
    slimLandmarks.add(landmarks.get(35));
    slimLandmarks.add(landmarks.get(54));
    return slimLandmarks;
  }
  public void setFaceRect(Rect faceRect) {
    this.faceRect = faceRect;
  }
}
