/*
 * Starts a drag when an item of a DragGrid is long-pressed. It records the origin position, the
 * item size, the row count and the touch offsets in the grid's own fields, which the grid's drag
 * methods and ReorderAnimationListener read later. It snapshots the pressed item into a floating
 * image, hides the real item and keeps touch events for the grid. The MotionEvent is captured at
 * construction, so its coordinates are the ones the drag measures from.
 */
package com.raltaro.activity.subscription;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltaro.R;

class DragStartListener implements AdapterView.OnItemLongClickListener {

    final DragGrid grid;
    final MotionEvent event;

    DragStartListener(DragGrid grid, MotionEvent event) {
        this.grid = grid;
        this.event = event;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

        // These are local to the grid; subtracting them from the raw screen coordinates below
        // gives the grid's offset on screen, e.g. rawX 300 minus x 20 gives 280.
        int x = (int) this.event.getX();
        int y = (int) this.event.getY();

        boolean handled = false;

        this.grid.originPosition = position;
        this.grid.dragPosition = this.grid.originPosition;
        if (this.grid.originPosition < 0)
            return false;
        // Child indexes count from the first visible item, e.g. position 7 with first visible 4 is
        // child 3.
        ViewGroup dragger = (ViewGroup) this.grid.getChildAt(this.grid.dragPosition
                - this.grid.getFirstVisiblePosition());
        TextView textView = (TextView) dragger.findViewById(R.id.text_item);
        textView.setSelected(true);
        textView.setEnabled(false);

        grid.itemHeight = dragger.getHeight();
        grid.itemWidth = dragger.getWidth();

        grid.itemCount = grid.getCount();
        // Rounds up to whole rows, e.g. 10 items in 4 columns give 2 full rows plus a remainder of
        // 2, so 3 rows.
        grid.totalRows = grid.itemCount / grid.numColumns;
        grid.remainder = grid.itemCount % grid.numColumns;
        if (grid.remainder != 0) {
            grid.totalRows++;
        }

        if (grid.dragPosition != AdapterView.INVALID_POSITION) {

            // Where inside the item the finger landed, so the floating image keeps that point
            // under the finger.
            grid.touchOffsetX = grid.downX - dragger.getLeft();
            grid.touchOffsetY = grid.downY - dragger.getTop();

            grid.rawOffsetX = (int) (this.event.getRawX() - x);
            grid.rawOffsetY = (int) (this.event.getRawY() - y);

            grid.dragView = dragger;

            // Snapshot the pressed item to use as the floating drag image
            dragger.destroyDrawingCache();
            // The cache is rebuilt so the snapshot includes the selected and disabled state just
            // set. createBitmap takes its own copy of the cache.
            dragger.setDrawingCacheEnabled(true);
            Bitmap bm = Bitmap.createBitmap(dragger.getDrawingCache());

            grid.vibrator.vibrate(50);
            grid.showDragImage(bm, (int) this.event.getRawX(), (int) this.event.getRawY());

            grid.updateDrag();
            // Only the floating image stays visible while the real cell is hidden.
            dragger.setVisibility(View.INVISIBLE);
            grid.animating = false;

            // Stops parent views from intercepting the following moves, so they reach the grid.
            this.grid.requestDisallowInterceptTouchEvent(true);

            handled = true;

        }

        return handled;
    }
}
