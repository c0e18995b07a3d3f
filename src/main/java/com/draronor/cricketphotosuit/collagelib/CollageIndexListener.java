/*
 * Forwards index changes from the collage thumbnail adapter to the collage view, which switches
 * its layout to the chosen collage index.
 */
package com.draronor.cricketphotosuit.collagelib;

class CollageIndexListener implements CollageThumbnailAdapter.CurrentCollageIndexChangedListener {
    final CollageActivity activity;

    CollageIndexListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onIndexChanged(int currentCollageIndex) {
        this.activity.collageView.selectCollage(currentCollageIndex);

    }
}
