/*
 * Routes the callbacks of one sticker placed in ImageEditor back into the editor's shared state:
 * the stickerViews list, rootLayout and one of seven per-category fields. Each listener is bound
 * to its view and slot when it is made. onDeleteClick takes the view off and clears the slot
 * field. onEdit moves the edit selection to the touched sticker, and onTop reorders stickerViews
 * so that sticker comes last.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

/**
 * slotIndex 1 to 7 selects the hair, beard, mustache, glass, tattoo, cap or sticker field. Any
 * other value deletes only the clicked view.
 */
class CategoryStickerOperationListener implements StickerImageView.OperationListener {
   /**
    * Fixed at construction; it chooses which ImageEditor field onDeleteClick clears.
    */
   final int slotIndex;
   final StickerImageView view;
   final ImageEditor editor;

   CategoryStickerOperationListener(ImageEditor editor, StickerImageView view, int slotIndex) {
      this.editor = editor;
      this.view = view;
      this.slotIndex = slotIndex;
   }

   @Override
   public void onDeleteClick() {
      // Deleting removes the clicked view, then also clears the slot's field. This keeps
      // stickerViews, rootLayout and the slot field in step.
      this.editor.stickerViews.remove(this.view);
      this.editor.rootLayout.removeView(this.view);
      if(this.slotIndex == 1) {
         // The slot's field is removed on its own as well, so whatever view the slot holds leaves
         // both the list and the layout, not only the clicked one.
         this.editor.stickerViews.remove(this.editor.hairSticker);
         this.editor.rootLayout.removeView(this.editor.hairSticker);
         this.editor.hairSticker = null;
      } else if(this.slotIndex == 2) {
         this.editor.stickerViews.remove(this.editor.beardSticker);
         this.editor.rootLayout.removeView(this.editor.beardSticker);
         this.editor.beardSticker = null;
      } else if(this.slotIndex == 3) {
         this.editor.stickerViews.remove(this.editor.mustacheSticker);
         this.editor.rootLayout.removeView(this.editor.mustacheSticker);
         this.editor.mustacheSticker = null;
      } else if(this.slotIndex == 4) {
         this.editor.stickerViews.remove(this.editor.glassSticker);
         this.editor.rootLayout.removeView(this.editor.glassSticker);
         this.editor.glassSticker = null;
      } else if(this.slotIndex == 5) {
         this.editor.stickerViews.remove(this.editor.tattooSticker);
         this.editor.rootLayout.removeView(this.editor.tattooSticker);
         this.editor.tattooSticker = null;
      } else if(this.slotIndex == 6) {
         this.editor.stickerViews.remove(this.editor.capSticker);
         this.editor.rootLayout.removeView(this.editor.capSticker);
         this.editor.capSticker = null;
      } else if(this.slotIndex == 7) {
         this.editor.stickerViews.remove(this.editor.stickerSticker);
         this.editor.rootLayout.removeView(this.editor.stickerSticker);
         this.editor.stickerSticker = null;
      }

   }

   @Override
   public void onEdit(StickerImageView sticker) {
      // selectedSticker must be non-null before the first edit.
      this.editor.selectedSticker.setInEdit(false);
      this.editor.selectedSticker = sticker;
      this.editor.selectedSticker.setInEdit(true);
      // bringToFront raises the sticker in its parent's drawing order; onTop, which the view calls
      // right after onEdit, then mirrors that order in stickerViews.
      this.editor.selectedSticker.bringToFront();
   }

   @Override
   public void onTop(StickerImageView sticker) {
      // Moves the sticker to the end of stickerViews so the list order follows the drawing order.
      // The sticker must already be in the list.
      int index = this.editor.stickerViews.indexOf(sticker);
      // Example: with three stickers and the touched one at index 0, it is removed and added again
      // at index 2. If it is already at index 2, nothing changes.
      if(index != this.editor.stickerViews.size() - 1) {
         StickerImageView removed = (StickerImageView) this.editor.stickerViews.remove(index);
         // Adding at size() appends.
         this.editor.stickerViews.add(this.editor.stickerViews.size(), removed);
      }

   }
}
