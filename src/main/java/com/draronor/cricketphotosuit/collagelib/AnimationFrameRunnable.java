/*
 * Runs one frame of the collage view's size animation. It turns the elapsed time into a step count
 * and resizes by the scale for that step. It reposts itself until animStep reaches animSteps, then
 * restores the initial size and clears animating.
 */
package com.draronor.cricketphotosuit.collagelib;

class AnimationFrameRunnable implements Runnable {
    final CollageActivity.CollageView collageView;

    AnimationFrameRunnable(CollageActivity.CollageView collageView) {
        this.collageView = collageView;

    }

    @Override
    public void run() {
        long now = System.nanoTime();
        int elapsed = (int) ((now - this.collageView.lastFrameTime) / 1.0E6f);
        // Catches up on frames a slow post missed. For example, 50 ms elapsed with a frameDuration
        // of 16 gives 3 steps, and anything under one frame still counts as 1.
        int steps = elapsed / this.collageView.frameDuration;
        if (steps <= 0) {
            steps = 1;

        }
        // The very first frame always advances by exactly one step, whatever time has passed.
        if (this.collageView.animStep == 0) {
            this.collageView.animStep++;

        } else {
            this.collageView.animStep += steps;

        }
        this.collageView.setSize(0, this.collageView.sizeBounds, this.collageView.computeScale(this.collageView.animStep), false);
        boolean repeat = this.collageView.animStep < this.collageView.animSteps;
        if (!repeat) {
            this.collageView.animating = false;
        }
        if (repeat) {
            this.collageView.postDelayed(this, this.collageView.frameDelay);

        } else {
            this.collageView.sizeBounds.set(this.collageView.initialSize);

        }
        // Only the first shape's layer bounds are redrawn, rounded outward to whole pixels in
        // dirtyRect.
        Shape firstShape = this.collageView.collages.get(this.collageView.currentCollage).shapes[0];
        firstShape.layerBounds.roundOut(this.collageView.dirtyRect);

        this.collageView.invalidate(this.collageView.dirtyRect);
        // The timestamp is taken after the frame is queued, so the next elapsed measurement starts
        // from here.
        this.collageView.lastFrameTime = System.nanoTime();

    }
}
