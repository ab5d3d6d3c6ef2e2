/*
 * A CategoryAdapter whose channel list can be reordered by position. Each reorder sets the changed
 * flag, which the owner checks to decide whether to save, and redraws the grid.
 */
package com.raltaro.activity.subscription;

import android.content.Context;

import com.raltaro.model.Channel;

import java.util.List;

/**
 * The subscribed grid's adapter: a drag in the DragGrid reorders its channels.
 */
public class ReorderableAdapter extends CategoryAdapter {

    /**
     * Set by any reorder, so the subscription screen saves the new order.
     */
    boolean changed = false;

    public ReorderableAdapter(Context context, List<Channel> list) {
        super(context, list);
    }

    /**
     * Moves the channel at from to the place to, shifting the ones between.
     */
    public void reorder(int from, int to) {
        // Removing first shifts the later indexes down, and the insert then lands in the shortened
        // list. On [1, 2, 3], moving 2 to 0 gives [3, 1, 2], and moving 0 to 2 gives [2, 3, 1].
        categories.add(to, categories.remove(from));
        changed = true;
        notifyDataSetChanged();
    }
}
