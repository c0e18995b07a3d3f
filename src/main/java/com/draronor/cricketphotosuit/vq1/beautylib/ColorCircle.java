/*
 * Draws a colour swatch as up to three concentric discs: an optional cyan selection halo, a white
 * ring, and a centre disc filled with paint. All three constructors build the same Paint objects.
 */
package com.draronor.cricketphotosuit.vq1.beautylib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircle extends View {
  /**
   * Fill colour for the centre disc; callers set it, since the constructors set colours only for
   * ringPaint and selectionPaint.
   */
  public Paint paint;
  public Paint ringPaint;
  /**
   * onDraw reads this to decide whether to draw the cyan halo, so a change shows on the next
   * redraw.
   */
  public boolean isSelected;
  public Paint selectionPaint;
  public ColorCircle(Context context) {
    super(context);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ringPaint.setColor(Color.WHITE);
    selectionPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    selectionPaint.setColor(Color.CYAN);
  }

  public ColorCircle(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ringPaint.setColor(Color.WHITE);
    selectionPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    selectionPaint.setColor(Color.CYAN);
  }

  public ColorCircle(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ringPaint.setColor(Color.WHITE);
    selectionPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    selectionPaint.setColor(Color.CYAN);
  }

  /**
   * The discs are drawn largest first, so each smaller one covers the middle of the last and
   * leaves bands 0.02 of the width thick. The centre is (width/2, width/2) on both axes, so the
   * height is not used. For width 100 the halo radius is 34, the ring 32 and the fill 30.
   */
  @Override protected void onDraw(Canvas canvas) {
    if(isSelected)
      canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() * .34f, selectionPaint);
    canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() * .32f, ringPaint);
    canvas.drawCircle(getWidth()/2,getWidth()/2,getWidth()*.30f ,paint);
  }
}
