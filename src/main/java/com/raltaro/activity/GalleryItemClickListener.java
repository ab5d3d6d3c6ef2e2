/*
 * Handles a tap on a gallery grid cell. It starts the IN rotation on the tapped cell's image and
 * the OUT rotation on its title, then makes that title visible and clickable. The cell selected
 * before is rotated the other way and its title hidden. Finally the tapped cell is recorded as the
 * selection. The adapter's selectedPosition, imageView and titleView are shared with
 * ImageLoadListener, which reads and sets them when images finish loading.
 */
package com.raltaro.activity;

import android.view.View;

import com.raltaro.g.Rotate3dAnimation;

class GalleryItemClickListener implements View.OnClickListener {

    final MainActivity.GridAdapter adapter;
    final MainActivity.GridAdapter.ViewHolder holder;
    final int position;

    GalleryItemClickListener(MainActivity.GridAdapter adapter, MainActivity.GridAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // An open settings panel is closed first, so the same tap also dismisses it.
        if (adapter.activity.settingPanel.isShown()) {
            adapter.activity.hideSettingPanel();
        }
        holder.image.startAnimation(new Rotate3dAnimation(Rotate3dAnimation.DIRECTION_IN));
        holder.text.startAnimation(new Rotate3dAnimation(Rotate3dAnimation.DIRECTION_OUT));
        holder.text.setClickable(true);
        holder.text.setVisibility(View.VISIBLE);
        // Skipped on the first tap, when nothing is selected yet (-1) or the previous views are
        // unknown, and when the previous views are this cell's own.
        if (adapter.selectedPosition != -1 && adapter.titleView != null && adapter.imageView != null
                && adapter.titleView != holder.text) {
            adapter.titleView.startAnimation(new Rotate3dAnimation(Rotate3dAnimation.DIRECTION_IN));
            adapter.imageView.startAnimation(new Rotate3dAnimation(Rotate3dAnimation.DIRECTION_OUT));
            adapter.titleView.setClickable(false);
            adapter.titleView.setVisibility(View.GONE);
        }
        // Recorded only after the old views are turned back, so the next tap treats this cell as
        // the previous one.
        adapter.selectedPosition = position;
        adapter.imageView = holder.image;
        adapter.titleView = holder.text;
    }

}
