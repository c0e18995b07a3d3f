/*
 * Click handler that cancels its dialog when the clicked view is tapped.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
   final Dialog dialog;
   final ImageEditor editor;

   DialogCancelListener(ImageEditor editor, Dialog dialog) {
      this.editor = editor;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.cancel();
   }
}
