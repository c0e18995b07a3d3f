/*
 * Applies two-finger rotation to the selected shape of the current collage and snaps it to 0, ±90
 * or ±180 degrees when it comes near one. Each callback reads the detector's angle and the shape's
 * present rotation from its matrix. It then rotates by the change since lastAngle, stores the new
 * lastAngle and records in snapped whether a target was hit.
 */
package com.draronor.cricketphotosuit.collagelib;

class RotationGestureListener implements RotationGestureDetector.OnRotationGestureListener {
    final CollageActivity.CollageView collageView;

    final CollageActivity activity;

    RotationGestureListener(CollageActivity.CollageView collageView, CollageActivity activity) {
        this.collageView = collageView;

        this.activity = activity;
    }

    @Override
    public void OnRotation(RotationGestureDetector rotationDetector) {
        // A negative selectedIndex means no shape is selected, so the gesture is ignored.
        if (this.collageView.selectedIndex >= 0) {
            float angle = rotationDetector.getAngle();
            this.collageView.selectedShape = this.collageView.collages.get(this.collageView.currentCollage).shapes[this.collageView.selectedIndex];
            float shapeRotation = this.collageView.computeRotation(this.collageView.selectedShape.transformMatrix);
            // snap to right angles when the shape is already aligned or the rotation comes close to one
            if ((shapeRotation != 0.0F) && (shapeRotation != 90.0F) && (shapeRotation != 180.0F) && (shapeRotation != -180F) && (shapeRotation != -90F) || (Math.abs(this.collageView.lastAngle - angle) >= 4.0F)) {
                // Each check asks whether the resulting rotation lands within 4 degrees of a
                // target and sets angle so the target is hit exactly. Example:
                // shapeRotation 87, lastAngle 0 and angle 2 give 89, so angle becomes 3.
                if (Math.abs(shapeRotation - this.collageView.lastAngle + angle) < 4.0F) {
                    angle = this.collageView.lastAngle - shapeRotation;
                    this.collageView.snapped = true;

                } else if (Math.abs(90.0F - (shapeRotation - this.collageView.lastAngle + angle)) < 4.0F) {
                    angle = this.collageView.lastAngle + 90.0F - shapeRotation;
                    this.collageView.snapped = true;

                } else if (Math.abs(180.0F - (shapeRotation - this.collageView.lastAngle + angle)) < 4.0F) {
                    // Near 180: shapeRotation 178, lastAngle 0 and angle 3 give 181, so angle
                    // becomes 2.
                    angle = this.collageView.lastAngle + 180.0F - shapeRotation;
                    this.collageView.snapped = true;

                } else if (Math.abs(-180.0F - (shapeRotation - this.collageView.lastAngle + angle)) < 4.0F) {
                    angle = this.collageView.lastAngle + -180.0F - shapeRotation;
                    this.collageView.snapped = true;

                } else if (Math.abs(-90.0F - (shapeRotation - this.collageView.lastAngle + angle)) < 4.0F) {
                    // The negative targets catch turns the other way. For example, shapeRotation
                    // -88, lastAngle 0 and angle -1 give -89, so angle becomes -2.
                    angle = this.collageView.lastAngle + -90.0F - shapeRotation;
                    this.collageView.snapped = true;

                } else {
                    // A miss of every target clears snapped.
                    this.collageView.snapped = false;

                }
                // Rotates by the change since the previous callback. With lastAngle 0 and angle 3,
                // that change is -3.
                this.collageView.selectedShape.rotateAroundCenter(this.collageView.lastAngle - angle);
                // Because lastAngle follows the detector, the next callback applies only the new
                // difference.
                this.collageView.lastAngle = angle;
                this.collageView.invalidate();
                this.collageView.requestLayout();

            } else {
                // An aligned shape with less than 4 degrees of change is held: nothing rotates and
                // lastAngle stays put. Small jitter therefore keeps accumulating until it reaches
                // 4 degrees and breaks out.
                this.collageView.snapped = true;

            }

        }

    }
}
