// Stand-in for SwipeBackHelper: the layout around the window content. A touch that starts within
// edgePercent of the width from the left edge drags the content; released past closePercent of
// the width it finishes the activity, otherwise the content snaps back.
package com.jude.swipbackhelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
public class SwipeBackLayout extends FrameLayout {
    private final SwipeBackPage page;
    private boolean dragging;
    private float downX, offset;

    SwipeBackLayout(Context context, SwipeBackPage page) {
        super(context);
        this.page = page;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (page.enable && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getX() < getWidth() * page.edgePercent) {
            dragging = true;
            downX = ev.getX();
            offset = 0;
            return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0, ev.getX() - downX);
                shift(offset);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (offset > getWidth() * page.closePercent) {
                    page.activity.finish();
                } else {
                    shift(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                shift(0);
                break;
        }
        return true;
    }

    private void shift(float x) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationX(x);
    }
}
