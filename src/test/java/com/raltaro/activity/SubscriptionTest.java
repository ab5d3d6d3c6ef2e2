/*
 * Tests the subscription screen through its two grids: user holds the subscribed channels and
 * other the rest. Taps move channels between the grids, and a drag reorders them through long
 * press, move and release. Leaving returns RESULT_OK only after a change, and MainActivity then
 * reloads for the new subscription. Touches are sent at the centres of cells picked by position.
 */
package com.raltaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.raltaro.AppTestBase;
import com.raltaro.R;
import com.raltaro.activity.subscription.CategoryAdapter;
import com.raltaro.activity.subscription.SubscriptionActivity;
import com.raltaro.activity.welcome.WelcomeActivity;
import com.raltaro.model.Article;
import com.raltaro.model.Channel;
import com.raltaro.news.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Moving and reordering channels, saving them, and the main screen's reload. */
public class SubscriptionTest extends AppTestBase {

    @Test
    public void tapsAndDragChangeSubscriptionAndMainReloads() {
        MainActivity main = launchMain();
        List<Article> before = main.dataList;
        main.findViewById(R.id.btn_add).performClick();
        // peek keeps the intent for startNext, and receiveResult later needs that same request
        // intent.
        Intent request = shadowOf(main).peekNextStartedActivity();
        SubscriptionActivity sub = startNext(main, SubscriptionActivity.class);
        GridView user = grid(sub, R.id.userGridView), other = grid(sub, R.id.otherGridView);
        // idle(0) runs pending layout so the grids have children to tap.
        idle(0);
        // Tapping channel 3 in other appends it to user, so [1, 2] becomes [1, 2, 3].
        tap(other, 0);
        assertEquals("[1, 2, 3]", ids(user));
        // Dragging the third cell onto the first moves channel 3 to the front, as reorder(2, 0)
        // would.
        drag(user, 2, 0);
        assertEquals("[3, 1, 2]", ids(user));
        // Tapping channel 1 moves it back to other. The saved list then puts it after the
        // subscribed channels, giving [3, 2, 1] with subscribed ids "3,2".
        tap(user, 1);
        assertEquals("[3, 2]", ids(user));
        assertEquals("[1]", ids(other));
        sub.findViewById(R.id.sub_top_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        assertEquals("[3, 2, 1]", ids(DataManager.getAllNewsTypes(sub)));
        assertEquals("3,2", DataManager.getSubscribedIds(sub));

        shadowOf(main).receiveResult(request, shadowOf(sub).getResultCode(), null);
        // This compares identity, since the reload installs a new list object.
        idleUntil(() -> main.dataList != before);
        assertEquals(10, main.dataList.size());
        List<String> ids = Arrays.asList(DataManager.getSubscribedIds(main).split(","));
        // Every reloaded article's type is one of the subscribed ids.
        for (Article a : main.dataList) assertTrue(ids.contains("" + a.getType()));
    }

    @Test
    public void keepsTwoChannelsAndSavesOnlyWhenChanged() {
        launchMain();
        SubscriptionActivity sub = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        idle(0);
        // With only two channels subscribed, removing one is refused with a toast and the grid
        // stays unchanged. Finishing without a change leaves RESULT_CANCELED.
        tap(grid(sub, R.id.userGridView), 0);
        assertEquals("至少保留两个分类", lastToast());
        assertEquals("[1, 2]", ids(grid(sub, R.id.userGridView)));
        sub.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sub).getResultCode());

        sub = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        idle(0);
        // A drag alone counts as a change: swapping 1 and 2 saves [2, 1, 3] and returns RESULT_OK.
        drag(grid(sub, R.id.userGridView), 0, 1);
        sub.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        assertEquals("[2, 1, 3]", ids(DataManager.getAllNewsTypes(sub)));
    }

    private MainActivity launchMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, LaunchTest.LAUNCHER).setup().get();
        idleUntil(welcome::isFinishing);
        return startNext(welcome, MainActivity.class);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static GridView grid(Activity sub, int id) {
        return sub.findViewById(id);
    }

    private static String ids(GridView grid) {
        return ids(((CategoryAdapter) grid.getAdapter()).getCategories());
    }

    private static String ids(List<Channel> channels) {
        List<String> out = new ArrayList<>();
        for (Channel c : channels) out.add(c.getID());
        return out.toString();
    }

    private static void tap(GridView grid, int position) {
        // performItemClick calls the grid's item click listener directly. 500 ms of virtual time
        // lets the move animation finish.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle(500);
    }

    private static void drag(GridView grid, int from, int to) {
        View a = grid.getChildAt(from), b = grid.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        touch(grid, t, MotionEvent.ACTION_DOWN, a);
        // The down is held past the long-press timeout plus the tap timeout, with 50 ms to spare,
        // to start the drag. The 400 ms after the move covers the 300 ms shift animation before
        // the release.
        idle(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 50);
        touch(grid, t, MotionEvent.ACTION_MOVE, b);
        idle(400);
        touch(grid, t, MotionEvent.ACTION_UP, b);
        idle(0);
    }

    private static void touch(GridView grid, long downTime, int action, View cell) {
        // Each event lands at a cell's centre and shares the down time, so the grid sees one
        // gesture. recycle returns the event to the pool once it has been dispatched.
        MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0);
        grid.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
