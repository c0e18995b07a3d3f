/*
 * Keeps re-tinting the activity's colorCycleView: each run picks a random multiply colour filter,
 * redraws the view and posts itself back on the same handler two seconds later.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;

/**
 * The loop lasts as long as the handler keeps the posted runnable; each run schedules exactly one
 * follow-up.
 */
class ColorFilterCycler implements Runnable {
   final Handler handler;
   final EraserActivity activity;

   ColorFilterCycler(EraserActivity activity, Handler handler) {
      this.activity = activity;
      this.handler = handler;
   }

   @Override
   public void run() {
      // (int)(Math.random()*20) gives a value from 0 to 19; for example 0.37 becomes 7.4,
      // truncates to 7 and picks that case.
      switch((int)(Math.random()*20.0D)) {
      case 1:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#EF5350"), PorterDuff.Mode.MULTIPLY);
         break;
      case 2:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#EC407A"), PorterDuff.Mode.MULTIPLY);
         break;
      case 3:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#AB47BC"), PorterDuff.Mode.MULTIPLY);
         break;
      case 4:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#7E57C2"), PorterDuff.Mode.MULTIPLY);
         break;
      case 5:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#5C6BC0"), PorterDuff.Mode.MULTIPLY);
         break;
      case 6:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#42A5F5"), PorterDuff.Mode.MULTIPLY);
         break;
      case 7:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#29B6F6"), PorterDuff.Mode.MULTIPLY);
         break;
      case 8:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#26C6DA"), PorterDuff.Mode.MULTIPLY);
         break;
      case 9:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#26A69A"), PorterDuff.Mode.MULTIPLY);
         break;
      case 10:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#66BB6A"), PorterDuff.Mode.MULTIPLY);
         break;
      case 11:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#9CCC65"), PorterDuff.Mode.MULTIPLY);
         break;
      case 12:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#D4E157"), PorterDuff.Mode.MULTIPLY);
         break;
      case 13:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#FFEE58"), PorterDuff.Mode.MULTIPLY);
         break;
      case 14:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#FFCA28"), PorterDuff.Mode.MULTIPLY);
         break;
      case 15:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#FFA726"), PorterDuff.Mode.MULTIPLY);
         break;
      case 16:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#FF7043"), PorterDuff.Mode.MULTIPLY);
         break;
      case 17:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#8D6E63"), PorterDuff.Mode.MULTIPLY);
         break;
      case 18:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#BDBDBD"), PorterDuff.Mode.MULTIPLY);
         break;
      case 19:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#78909C"), PorterDuff.Mode.MULTIPLY);
         break;
      case 20:
         this.activity.colorCycleView.setColorFilter(Color.parseColor("#7D9EC0"), PorterDuff.Mode.MULTIPLY);
         break;
      // A value of 0 lands here and sets no filter, so the view keeps whatever tint it already
      // had.
      default:
         break;
      }

      // invalidate makes the view redraw with the new filter.
      this.activity.colorCycleView.invalidate();
      // Reposting this same instance is what makes the cycle repeat; it runs on the handler's
      // thread, which must be able to touch the view.
      this.handler.postDelayed(this, 2000L);
   }

}
