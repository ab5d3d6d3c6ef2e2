/*
 * Moves a channel from the other grid into the user grid when run. The destination is the window
 * location of userGrid's child at the last visible position. The animation starts from the given
 * location, and then otherAdapter blanks the source position. Any exception skips both steps
 * without notice.
 */
package com.raltaro.activity.subscription;

import android.widget.ImageView;

import com.raltaro.model.Channel;

class SubscribedDragTask implements Runnable {

    final SubscriptionActivity activity;
    final ImageView icon;
    final int[] location;
    final Channel category;

    final int position;

    SubscribedDragTask(SubscriptionActivity activity, ImageView icon, int[] location, Channel category, int position) {
        this.activity = activity;
        this.icon = icon;
        this.location = location;
        this.category = category;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            int[] endLocation = new int[2];
            // Get the endLocation
            this.activity.userGrid.getChildAt(this.activity.userGrid.getLastVisiblePosition()).getLocationInWindow(endLocation);
            // move the item
            this.activity.startMoveAnimation(icon, location, endLocation, category, this.activity.otherGrid);
            // notify delete the item
            this.activity.otherAdapter.setSelectedPosition(position);
        } catch (Exception e) {
        }
    }

}
