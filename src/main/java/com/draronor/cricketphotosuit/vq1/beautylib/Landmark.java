/*
 * Holds a point with an integer id and builds denser closed outlines from lists of such points.
 * Generated points get id 1000, while input landmarks keep their own ids and are reused rather
 * than copied.
 */
package com.draronor.cricketphotosuit.vq1.beautylib;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class Landmark {
  private int id;
  private PointF position;

  public Landmark(PointF position, int id) {
    this.position = position;
    this.id = id;
  }

  /**
   * Returns landmark1 followed by numInOneSection points evenly spaced toward landmark2, with
   * landmark2 itself excluded. Each point's y moves by extent percent of |yDiff|: it decreases
   * when heading right and not dark, increases when heading left or dark, and stays put for a
   * vertical step unless dark. For example, (0,0) to (30,10) with 2 points and extent 50 gives
   * (10,3.33) and (20,6.67), each minus 5.
   */
  private static List<Landmark> interpolateLandmarks(Landmark landmark1, Landmark landmark2,int numInOneSection, int extent,
      boolean isDark) {
    List<Landmark> landmarks = new ArrayList<>();
    float xDiff, yDiff;
    xDiff = landmark1.getPosition().x - landmark2.getPosition().x;
    yDiff = landmark1.getPosition().y - landmark2.getPosition().y;
    landmarks.add(landmark1);
    for (int i = 0; i < numInOneSection; i++) {
      PointF point = new PointF();
      point.x = landmark1.getPosition().x - xDiff / (numInOneSection + 1) * (i + 1);
      point.y = landmark1.getPosition().y - yDiff / (numInOneSection + 1) * (i + 1);
      if (xDiff < 0 && !isDark) {
        point.y -= (Math.abs(yDiff) / 100) * extent;
      } else if (xDiff > 0 || isDark) {
        point.y += (Math.abs(yDiff) / 100) * extent;
      }
      Landmark landmark = new Landmark(point, 1000);
      landmarks.add(landmark);
    }
    return landmarks;
  }

  /**
   * Treats the list as a closed loop that joins the last point back to the first, so n inputs give
   * n*(numInSection+1) points; an empty list throws at get(-1).
   */
  public static List<Landmark> generateExtendedLandmarks(List<Landmark> landmarks,  int numInSection,int extent,
      boolean isDark) {
    List<Landmark> extendedLandmarks = new ArrayList<>();
    for (int i = 0; i < landmarks.size() - 1; i++) {
      extendedLandmarks.addAll(interpolateLandmarks(landmarks.get(i), landmarks.get(i + 1),  numInSection, extent ,isDark));
    }
    extendedLandmarks.addAll(
        interpolateLandmarks(landmarks.get(landmarks.size() - 1), landmarks.get(0), numInSection,extent ,isDark));
    return extendedLandmarks;
  }

  /**
   * Needs at least five landmarks because of subList(3,5). It pairs index i with n-i and pushes
   * each later point away from its partner by 1.5 times the x gap and twice the y gap. It then
   * closes through a point a fifth of the distance past the middle landmark, then landmarks 3 and
   * 4, and interpolates with isDark true so every shift increases y.
   */
  public static List<Landmark> generateExtendedLandmarksForDarkPath(List<Landmark> landmarks,  int numInSection,int extent) {
    if(landmarks==null||landmarks.size()==0)
      return null;
    List<Landmark> extLandmarks=new ArrayList<>();
    float xDiff=landmarks.get(0).getPosition().x-landmarks.get(landmarks.size()/2).getPosition().x;
    float yDiff=landmarks.get(0).getPosition().y-landmarks.get(landmarks.size()/2).getPosition().y;
    float x=(float)(-xDiff*0.2)+landmarks.get(landmarks.size()/2).getPosition().x;
    float y=(float)(-yDiff*0.2)+landmarks.get(landmarks.size()/2).getPosition().y;
    PointF pointF=new PointF(x,y);
    Landmark newLand=new Landmark(pointF,1000);
    extLandmarks.add(landmarks.get(0));
    x=(float)(+xDiff*0.2)+landmarks.get(0).getPosition().x;
    y=landmarks.get(0).getPosition().y+(float)(-yDiff*1.2);
    pointF=new PointF(x,y);
    extLandmarks.add(new Landmark(pointF,1000));

    for(int i=landmarks.size()-1;i>landmarks.size()/2;i--){
      xDiff=landmarks.get(i).getPosition().x-landmarks.get(landmarks.size()-i).getPosition().x;
      yDiff=landmarks.get(i).getPosition().y-landmarks.get(landmarks.size()-i).getPosition().y;
      x=(float)(xDiff*1.5)+landmarks.get(i).getPosition().x;
      y=landmarks.get(i).getPosition().y+(yDiff*2);
      pointF=new PointF(x,y);
      extLandmarks.add(new Landmark(pointF,1000));
    }
    extLandmarks.add(newLand);
    extLandmarks.addAll(landmarks.subList(3,5));
    return generateExtendedLandmarks(extLandmarks,numInSection,extent,true);
  }

  public int getId() {
    return id;
  }

  public PointF getPosition() {
    return position;
  }

  public void setPosition(PointF position) {
    this.position = position;
  }

  /**
   * Mutates the shared PointF, so every list holding this Landmark sees the move.
   */
  public void setPosition(float x, float y) {
    position.x = x;
    position.y = y;
  }
}
