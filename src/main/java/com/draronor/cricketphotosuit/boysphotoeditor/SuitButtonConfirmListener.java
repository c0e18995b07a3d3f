/*
 * Confirm-button click handler that asks the editor to save for the suit screen and closes its
 * dialog.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import android.app.Dialog;
import android.view.View;

/**
 * Runs saveForSuit first and only then cancels the dialog.
 */
class SuitButtonConfirmListener implements View.OnClickListener {
   final Dialog dialog;
   final ImageEditor editor;

   SuitButtonConfirmListener(ImageEditor editor, Dialog dialog) {
      this.editor = editor;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // If saveForSuit throws, cancel is never reached and the dialog stays open.
      this.editor.saveForSuit();
      this.dialog.cancel();
   }
}
