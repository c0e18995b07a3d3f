package com.draronor.cricketphotosuit.vq1.beautylib;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.elvalia.beautylib.BeautyJNI;

public abstract class TransformFilter {

      protected Rect originalSpace;
      protected Rect transformedSpace;
      /**
       * Edge handling reaches native code only on the nearest-neighbour path. The default is
       * RGB_CLAMP.
       */
      protected int edgeAction = RGB_CLAMP;
      protected int interpolation = BILINEAR;

      public final static int NEAREST_NEIGHBOUR    = 0;
      public final static int BILINEAR = 1;

      public final static int ZERO  = 0;
      public final static int CLAMP  = 1;
      public final static int WRAP  = 2;
      public final static int RGB_CLAMP= 3;

      public TransformFilter() {
      }

      /**
       * Hook for subclasses to resize the output area. The default leaves it equal to the input
       * rectangle.
       */
      protected void transformSpace( Rect rect ) {
          // noop
      }

    /**
     * Convenience method to filter a Bitmap on screen
     *
     * @param bitmap this bitmap is both filtered inline and returned

     * */
       public Bitmap filter(Bitmap bitmap,int width,int height,FieldWarpFilter.Line[] converted, FieldWarpFilter.Line[] iConverted)
      {

          Log.d("DEBUG","width = "+width+"  height = "+height);



          // Both spaces start at (0,0,width,height), and they stay equal unless transformSpace is
          // overridden.
          originalSpace=new Rect(0,0,width,height);
          transformedSpace=new Rect(0,0,width,height);
          transformSpace(transformedSpace);

          // Each Line is flattened into six ints in the order x1, y1, x2, y2, dx, dy. Native code
          // reads them in that order, so three lines give an 18-int array. A null array throws.
          int[] convertedInts=new int[converted.length*6];
          for(int i=0;i<converted.length;i++){
              int index=i*6;
              convertedInts[index]=converted[i].x1;
              convertedInts[index+1]=converted[i].y1;
              convertedInts[index+2]=converted[i].x2;
              convertedInts[index+3]=converted[i].y2;
              convertedInts[index+4]=converted[i].dx;
              convertedInts[index+5]=converted[i].dy;


          }

          int[] iConvertedInts=new int[iConverted.length*6];
          for(int i=0;i<iConverted.length;i++){
              int index=i*6;
              iConvertedInts[index]=iConverted[i].x1;
              iConvertedInts[index+1]=iConverted[i].y1;
              iConvertedInts[index+2]=iConverted[i].x2;
              iConvertedInts[index+3]=iConverted[i].y2;
              iConvertedInts[index+4]=iConverted[i].dx;
              iConvertedInts[index+5]=iConverted[i].dy;

          }



          // Any interpolation other than NEAREST_NEIGHBOUR takes the bilinear native call, which
          // always passes BILINEAR and never edgeAction. Either way the bitmap is changed in
          // place.
          if(interpolation==NEAREST_NEIGHBOUR)
              return filterPixelsNN(width,height, bitmap,transformedSpace,convertedInts,iConvertedInts);
          else
              BeautyJNI.filterPixelsNNJNI2(width,height,bitmap,width,height,width-1,height-1,transformedSpace.right,transformedSpace.bottom,transformedSpace.left,transformedSpace.top,new int[transformedSpace.right],new float[2],BILINEAR,convertedInts,iConvertedInts);

          return bitmap;
      }

    /**
     * Nearest Neighbor filter
     *
     * @param bitmap this bitmap is both filtered inline and returned

     * */
      protected Bitmap filterPixelsNN(int w,int h, Bitmap bitmap, Rect r, int[] convertedInts, int[] iConvertedInts)
      {
          // Scratch buffers are allocated on every call: one int buffer sized to r.right plus
          // small fixed arrays.
          BeautyJNI.filterPixelsNNJNI(w,h,bitmap,w,h,r.right,r.bottom,r.left,r.top,new int[r.right],new int[4],new float[2],edgeAction,convertedInts,iConvertedInts);
          return bitmap;
      }

      /**
       * implementation for this method should store state (java fields) needed to do the transformation
       * outPt should be set to be the coordinates of the pixel in the src to sample for the
       * x,y pixel in dst
       *
       * @param x the x coordinate in the destination bitmap
       * @param y the y coordinate in the destination bitmap
       * @param outPt the x,yth pixel should come from this (x,y) location in the src bitmap
       * */
      abstract protected void transformInverse(int x, int y, float[] outPt);


    public int getEdgeAction() {
        return edgeAction;
    }

    public int getInterpolation() {
        return interpolation;
    }

    public void setEdgeAction(int edgeAction) {
         this.edgeAction = edgeAction;
     }

     public void setInterpolation(int interpolation) {
         this.interpolation = interpolation;
     }
}
