/*
 * Commits a reorder in a DragGrid when its item animations end. Only the animation whose toString
 * matches grid.animationTag reorders the adapter and moves originPosition and dragPosition to
 * dropPosition. Only that animation clears animating again; the grid's adapter must implement
 * ReorderableAdapter.
 */
package com.raltaro.activity.subscription;

import android.view.animation.Animation;

class ReorderAnimationListener implements Animation.AnimationListener {

    final DragGrid grid;

    ReorderAnimationListener(DragGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.grid.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Several item animations can end; matching the tag makes the reorder happen once.
        if (animation.toString().equalsIgnoreCase(this.grid.animationTag)) {
            ((ReorderableAdapter) this.grid.getAdapter()).reorder(this.grid.originPosition, this.grid.dropPosition);
            this.grid.originPosition = this.grid.dropPosition;
            this.grid.dragPosition = this.grid.dropPosition;
            this.grid.animating = false;
        }
    }
}
