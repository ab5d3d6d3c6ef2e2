// Stand-in for SwipeBackHelper: the swipe settings of one activity.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SwipeBackPage {
    final Activity activity;
    boolean enable = true;
    float edgePercent = 0.1f, closePercent = 0.5f;
    float sensitivity = 1f;     // kept only; there is no fling detection here
    boolean relateEnable;       // kept only; the previous activity does not move here
    SwipeBackLayout layout;

    SwipeBackPage(Activity activity) { this.activity = activity; }

    public SwipeBackPage setSwipeBackEnable(boolean enable) { this.enable = enable; return this; }

    public SwipeBackPage setSwipeEdgePercent(float percent) { edgePercent = percent; return this; }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) { this.sensitivity = sensitivity; return this; }

    public SwipeBackPage setClosePercent(float percent) { closePercent = percent; return this; }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) { relateEnable = enable; return this; }

    /** Moves the decor view's content into a SwipeBackLayout (once). */
    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (layout != null || decor.getChildCount() == 0) return;
        View content = decor.getChildAt(0);
        decor.removeView(content);
        layout = new SwipeBackLayout(activity, this);
        layout.addView(content);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
