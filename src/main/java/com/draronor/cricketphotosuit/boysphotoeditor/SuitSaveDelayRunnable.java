package com.draronor.cricketphotosuit.boysphotoeditor;

import android.view.View;

class SuitSaveDelayRunnable implements Runnable {
    final ImageEditor editor;

    SuitSaveDelayRunnable(ImageEditor editor) {
        this.editor = editor;
    }

    /**
     * The screenshot is taken and saved while the stickers are still visible, so they appear in
     * the image. Only after that are they hidden for the next suit. A failed save only closes the
     * dialog.
     */
    @Override
    public void run() {
        if (!editor.saveBitmap(editor.getScreenShot())) {
            editor.progressDialog.dismiss();
            return;
        }
        editor.showAdThenMainSuits();
        editor.progressDialog.dismiss();
        // Each sticker slot may never have been filled, hence the null check before hiding it.
        if (editor.hairSticker != null) {
            editor.hairSticker.setVisibility(View.INVISIBLE);
        }
        if (editor.beardSticker != null) {
            editor.beardSticker.setVisibility(View.INVISIBLE);
        }
        if (editor.mustacheSticker != null) {
            editor.mustacheSticker.setVisibility(View.INVISIBLE);
        }
        if (editor.glassSticker != null) {
            editor.glassSticker.setVisibility(View.INVISIBLE);
        }
        if (editor.capSticker != null) {
            editor.capSticker.setVisibility(View.INVISIBLE);
        }
        if (editor.tattooSticker != null) {
            editor.tattooSticker.setVisibility(View.INVISIBLE);
        }
        if (editor.stickerSticker != null) {
            editor.stickerSticker.setVisibility(View.INVISIBLE);
        }
    }
}
