package com.draronor.cricketphotosuit.boysphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * One overlay over the editor's photo. (Filled by the editor issue.)
 */
public class StickerImageView extends View {
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerImageView stickerImageView);

        void onTop(StickerImageView stickerImageView);
    }

    public StickerImageView(Context context) {
        super(context);
    }

    public void setOperationListener(OperationListener operationListener) {
    }

    public void setInEdit(boolean isInEdit) {
    }

    public void setBitmap(Bitmap bitmap, int baseWidth, int baseHeight) {
    }

    public void DontResetSize(Bitmap bitmap) {
    }
}
