/*
 * Glide callback for a gallery cell's image that sets the cell's title state once the image is
 * ready. If the cell's position is the adapter's selected position, the title is shown and
 * clickable and the adapter's image and title views point at this cell. Otherwise the title is
 * hidden and not clickable.
 */
package com.raltaro.activity;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raltaro.f.Logger;

class ImageLoadListener implements RequestListener<String, GlideDrawable> {

    final MainActivity.GridAdapter owner;
    final int position;
    final MainActivity.GridAdapter.ViewHolder holder;

    ImageLoadListener(MainActivity.GridAdapter owner, int position, MainActivity.GridAdapter.ViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Returning false lets Glide handle the failure in its usual way.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean
            isFromMemoryCache, boolean isFirstResource) {
        Logger.logInfo("---------onResourceReady----------");
        if (owner.selectedPosition == position) {
            holder.text.setClickable(true);
            holder.text.setVisibility(View.VISIBLE);
            // Pointing the adapter at these views means the next gallery tap turns back the views
            // now showing the selected item.
            owner.imageView = holder.image;
            owner.titleView = holder.text;
        } else {
            holder.text.setClickable(false);
            holder.text.setVisibility(View.GONE);
        }
        // Returning false lets Glide go on to set the drawable on the target itself.
        return false;
    }
}
