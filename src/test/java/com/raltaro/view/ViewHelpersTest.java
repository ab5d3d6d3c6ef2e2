/*
 * Checks that ConfirmDialog hands clicks on both of its buttons to the one listener it is given,
 * and that PagerEnabledSlidingPaneLayout slides its content only for a drag that starts at the
 * left edge. dragFrom builds a fresh layout for each call, so the two drags never share state.
 */
package com.raltaro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.raltaro.AppTestBase;
import com.raltaro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** ConfirmDialog and PagerEnabledSlidingPaneLayout. */
public class ViewHelpersTest extends AppTestBase {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void confirmDialogHandsBothButtonsToListener() {
        List<Integer> clicked = new ArrayList<>();
        // The listener tells the buttons apart by view id, and the final assertion shows that
        // neither click dismisses the dialog.
        ConfirmDialog dialog = new ConfirmDialog(activity, v -> clicked.add(v.getId()));
        dialog.show();
        dialog.findViewById(R.id.custom_dialog_ok).performClick();
        dialog.findViewById(R.id.custom_dialog_cancel).performClick();
        assertEquals(List.of(R.id.custom_dialog_ok, R.id.custom_dialog_cancel), clicked);
        assertTrue(dialog.isShowing());
    }

    /** Drags right from x on a laid-out pane layout; returns how far the content moved. */
    int dragFrom(float x) {
        PagerEnabledSlidingPaneLayout layout = new PagerEnabledSlidingPaneLayout(activity);
        // The first child, 200 px wide, is the pane. The second fills the layout and is clickable,
        // so it claims the touch stream unless the layout intercepts it.
        layout.addView(new View(activity), new ViewGroup.LayoutParams(200, -1));
        View content = new View(activity);
        content.setClickable(true);
        layout.addView(content, new ViewGroup.LayoutParams(-1, -1));
        activity.setContentView(layout);
        // Measuring exactly 480 x 800 and laying out gives the children real bounds; without this
        // the layout has no width to slide within.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        // Ten moves of 15 px each, 10 ms apart, end the drag 150 px right of x.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * 15, 100, 0));
        }
        return content.getLeft();
    }

    @Test
    public void slidingPaneOpensOnlyOnEdgeDrags() {
        // x = 5 is at the left edge of the 480 px width and x = 240 is its middle, so only the
        // first drag may move the content's left edge above 0.
        assertTrue(dragFrom(5) > 0);
        assertEquals(0, dragFrom(240));
    }
}
