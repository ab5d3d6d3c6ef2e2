/*
 * Moves a channel out of the user grid when run. It takes the window location of otherGrid's child
 * at the last visible position as the destination and starts the move animation from the given
 * start location. It then marks the position as selected in userAdapter so that cell shows blank
 * during the flight. Any exception, such as no child at that index, ends the task silently, so
 * neither step takes effect.
 */
package com.raltaro.activity.subscription;

import android.widget.ImageView;

import com.raltaro.model.Channel;

class MyChannelDragTask implements Runnable {

    final SubscriptionActivity activity;
    final ImageView icon;
    final int[] location;
    final Channel category;
    final int position;

    MyChannelDragTask(SubscriptionActivity activity, ImageView icon, int[] location, Channel category, int position) {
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
            this.activity.otherGrid.getChildAt(this.activity.otherGrid.getLastVisiblePosition()).getLocationInWindow(endLocation);
            // move the item
            activity.startMoveAnimation(icon, location, endLocation, category, activity.userGrid);
            // notify delete item
            activity.userAdapter.setSelectedPosition(position);
        } catch (Exception ignored) {
        }
    }

}
