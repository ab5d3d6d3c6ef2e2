/*
 * Finishes a move of a channel between the two grids of SubscriptionActivity when the flying
 * view's animation ends. activity.animating is true for the length of the animation. On end, the
 * flying view is removed. If the grid passed in is a DragGrid, otherAdapter shows its last item
 * again and userAdapter drops its selected item; otherwise the roles swap.
 */
package com.raltaro.activity.subscription;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

class DropAnimationListener implements Animation.AnimationListener {

    final SubscriptionActivity activity;

    final View view;

    final ViewGroup container;
    final GridView grid;

    DropAnimationListener(SubscriptionActivity activity, ViewGroup container, View view,
                          GridView grid) {
        this.activity = activity;
        this.container = container;
        this.view = view;
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The floating copy goes first, so it is gone by the time the real item appears in the
        // grid.
        container.removeView(view);
        // notify the data changed
        if (grid instanceof DragGrid) {
            activity.otherAdapter.setShowLast(true);
            activity.otherAdapter.notifyDataSetChanged();
            activity.userAdapter.removeSelected();
        } else {
            activity.userAdapter.setShowLast(true);
            activity.userAdapter.notifyDataSetChanged();
            activity.otherAdapter.removeSelected();
        }

        activity.animating = false;
    }
}
