/*
 * Sliding pane layout that lets its pane be dragged only by gestures that begin within a 20 dp
 * strip at its left edge. The down position is recorded in onInterceptTouchEvent. Any later move
 * from a touch that started farther right is handed to the parent class as a cancel, so the layout
 * does not intercept it and the touch stays with child views such as a pager.
 */
package com.raltaro.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.raltaro.f.DisplayUtil;

/**
 * SlidingPaneLayout that only slides when the touch starts near its left edge,
 * so that a ViewPager inside it can still scroll
 */
public class PagerEnabledSlidingPaneLayout extends SlidingPaneLayout {

    private float mEdgeSlop;
    private float mDownX;
    private float mDownY;
    private int edgeThreshold;

    public PagerEnabledSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mEdgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
        edgeThreshold = DisplayUtil.dp2px(context, 20.0F);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            	// Only the x of the down event matters; how far the finger moves afterwards, or in
            	// which direction, does not change the outcome.
            	if (mDownX > edgeThreshold) {
	            	// 按下位置不在左边缘时，取消侧滑
		            ev = MotionEvent.obtain(ev);
		            ev.setAction(MotionEvent.ACTION_CANCEL);
		            return super.onInterceptTouchEvent(ev);
            	}
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
