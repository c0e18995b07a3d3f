/*
 * Handles the callbacks of one sticker for the editor: delete removes it from the list and the
 * layout, edit moves the in-edit mark and raises the view, and top moves it to the end of the
 * list.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

class StickerOperationListener implements StickerImageView.OperationListener {
    final ImageEditor editor;
    final StickerImageView view;

    StickerOperationListener(ImageEditor editor, StickerImageView view) {
        this.editor = editor;
        this.view = view;
    }

    @Override
    public void onDeleteClick() {
        editor.stickerViews.remove(view);
        editor.rootLayout.removeView(view);
    }

    @Override
    public void onEdit(StickerImageView sticker) {
        // selectedSticker must already be set before the first edit, because it is dereferenced to
        // clear its edit state.
        editor.selectedSticker.setInEdit(false);
        editor.selectedSticker = sticker;
        editor.selectedSticker.setInEdit(true);
        editor.selectedSticker.bringToFront();
    }

    @Override
    public void onTop(StickerImageView sticker) {
        // The sticker must be in stickerViews. Example: [a, b, c] with a becomes [b, c, a], while
        // a sticker that is already last is left in place.
        int position = editor.stickerViews.indexOf(sticker);
        if (position != editor.stickerViews.size() - 1) {
            StickerImageView last = ((StickerImageView) editor.stickerViews.remove(position));
            editor.stickerViews.add(editor.stickerViews.size(), last);
        }
    }
}
