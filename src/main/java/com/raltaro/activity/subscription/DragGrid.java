/*
 * Long-press drag state is shared through package-visible fields that the listener classes read
 * and write. onInterceptTouchEvent records every touch-down and installs a new DragStartListener
 * for it. Until showDragImage creates the floating image, onTouchEvent leaves all events to
 * GridView. From then on, each move repositions the image and calls moveTo, and the release or
 * cancel tears the drag down.
 */
package com.raltaro.activity.subscription;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The subscribed channels' grid. A long press lifts a cell (DragStartListener); while it is
 * dragged the cells between its place and the finger shift over, and the last shift reorders the
 * adapter (ReorderAnimationListener).
 */
public class DragGrid extends GridView {

    /**
     * Touch-down point in the grid's own coordinates, recorded on every ACTION_DOWN.
     */
    int downX;
    int downY;
    int originPosition;
    int dragPosition;
    int dropPosition;
    int itemHeight;
    int itemWidth;
    int itemCount;
    int numColumns;
    int totalRows;
    int remainder;
    int touchOffsetX;
    int touchOffsetY;
    int rawOffsetX;
    int rawOffsetY;
    View dragView;
    Vibrator vibrator;
    /**
     * While this is true, moveTo starts no new shifts, so one batch of animations runs at a time.
     */
    boolean animating = false;
    /**
     * toString() of the shift animation whose end commits the reorder.
     */
    String animationTag;

    /**
     * Non-null only between showDragImage and the end of a drag. onTouchEvent uses it as the
     * switch between normal grid handling and drag handling.
     */
    private ImageView dragImage;
    private int dragRawX;
    private int dragRawY;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            numColumns = getNumColumns();
            // Each touch-down gets a fresh listener holding a copy of the event. The copy matters
            // because ev is recycled by the system after dispatch.
            setOnItemLongClickListener(new DragStartListener(this, MotionEvent.obtain(ev)));
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Before a drag starts, scrolling, clicks and long-press detection all stay with GridView.
        if (dragImage == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates place the image, which lives in the root view. The
                // view-local coordinates below pick the cell under the finger.
                dragRawX = (int) ev.getRawX();
                dragRawY = (int) ev.getRawY();
                updateDrag();
                moveTo(pointToPosition((int) ev.getX(), (int) ev.getY()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ((ViewGroup) dragImage.getParent()).removeView(dragImage);
                dragImage = null;
                dragView.setVisibility(View.VISIBLE);
                ((ReorderableAdapter) getAdapter()).notifyDataSetChanged();
                break;
        }
        // Returning true keeps the rest of the gesture in this view while a drag is on.
        return true;
    }

    /**
     * Floats the snapshot of the pressed cell over the window at the finger.
     */
    void showDragImage(Bitmap bm, int rawX, int rawY) {
        dragImage = new ImageView(getContext());
        dragImage.setImageBitmap(bm);
        ((ViewGroup) getRootView()).addView(dragImage, new FrameLayout.LayoutParams(bm.getWidth(), bm.getHeight()));
        dragRawX = rawX;
        dragRawY = rawY;
    }

    /**
     * Keeps the floating image under the finger, at the offset where the cell was pressed.
     */
    void updateDrag() {
        // Example: with the finger at raw (500, 800), touchOffsetX 40 and touchOffsetY 30, the
        // image goes to (460, 770).
        dragImage.setX(dragRawX - touchOffsetX);
        dragImage.setY(dragRawY - touchOffsetY);
    }

    /**
     * Shifts each cell between the dragged one and the one under the finger one place over.
     */
    private void moveTo(int position) {
        // Nothing shifts for a point outside every cell, for the dragged cell itself, or while
        // earlier shifts are still running.
        if (position == INVALID_POSITION || position == dragPosition || animating) {
            return;
        }
        dropPosition = position;
        int step = dropPosition > dragPosition ? 1 : -1;
        Animation last = null;
        // Example: from dragPosition 2 to dropPosition 5, step is 1, and cells 3, 4 and 5 slide
        // into the places of 2, 3 and 4. From 5 to 2, cells 4, 3 and 2 slide to 5, 4 and 3. The
        // loop runs at least once, so last is never null after it.
        for (int i = dragPosition + step; i != dropPosition + step; i += step) {
            // getChildAt counts only attached children, hence the subtraction of the first visible
            // position.
            View cell = getChildAt(i - getFirstVisiblePosition());
            View place = getChildAt(i - step - getFirstVisiblePosition());
            last = new TranslateAnimation(0, place.getLeft() - cell.getLeft(), 0, place.getTop() - cell.getTop());
            last.setDuration(300L);
            // fillAfter keeps each cell drawn at its new place once the 300 ms slide ends.
            last.setFillAfter(true);
            cell.startAnimation(last);
        }
        animationTag = last.toString();
        // Only the last slide started gets the listener, so each move leads to a single reorder.
        last.setAnimationListener(new ReorderAnimationListener(this));
    }
}
