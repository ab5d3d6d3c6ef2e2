/*
 * Tests the notice list, a RecyclerView inside a SwipeRefreshLayout that loads notices by page
 * from the test server. Gestures are played as real touch sequences: drag sends a down, ten moves
 * 20 ms of looper time apart and an up, and settle waits for a condition such as the spinner
 * stopping. Robolectric draws no frames, so animationEnded calls View.onAnimationEnd by reflection
 * to let the refresh layout's release animation finish before the test waits on the reload.
 */
package com.raltaro.activity.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaro.AppTestBase;
import com.raltaro.R;
import com.raltaro.activity.news.NewsDetailActivity;
import com.raltaro.config.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

/** The notices, page by page, with pull to refresh, the end of the list and the error page. */
public class NoticeTest extends AppTestBase {

    static NoticeActivity open() {
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // setup only starts the first request; waiting until the spinner stops lets it complete.
        settle(() -> !notices.swipeRefresh.isRefreshing());
        return notices;
    }

    /** A finger drag from y0 to y1 down the middle of the view, with real touch events. */
    static void drag(View view, float y0, float y1) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Ten even steps; a drag from 900 to 0 passes y = 810, 720 and on down to 0.
        for (int i = 1; i <= 10; i++) {
            // Advancing the looper between moves gives each event a later uptime, so the gesture
            // has a real duration and velocity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** Ends the child's view animation as a drawn frame would (Robolectric draws none). */
    static void animationEnded(ViewGroup parent) throws Exception {
        // onAnimationEnd is not public, so it is looked up on View and made accessible.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getAnimation() != null) end.invoke(parent.getChildAt(i));
        }
    }

    static String text(NoticeActivity notices, int row, int id) {
        RecyclerView list = notices.findViewById(R.id.notice_recyclerview);
        // row is an index among attached child views, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void pagesRefreshAndEndOfList() throws Exception {
        // The tip flag is set so the test can see the first load clear it and store 12, the newest
        // id, as the last push seen.
        Preferences.setPushTips(RuntimeEnvironment.getApplication(), true);
        NoticeActivity notices = open();
        assertEquals(1, notices.viewFlipper.getDisplayedChild());
        assertEquals(10, notices.adapter.getItemCount());
        assertEquals("11月30日", text(notices, 0, R.id.push_item_title));
        assertEquals("年末问卷调查", text(notices, 0, R.id.push_item_content));
        assertEquals("12", Preferences.getLastPush(notices));
        assertFalse(Preferences.isPushTips(notices));

        View swipe = notices.swipeRefresh;
        // An upward drag from 90% of the height reaches the end of the list and loads the next
        // page, two more notices ending with id 1.
        drag(swipe, swipe.getHeight() * 0.9f, 0);
        settle(() -> notices.adapter.getItemCount() > 10);
        assertEquals(12, notices.adapter.getItemCount());
        assertEquals(1, notices.notices.get(11).getId());

        // A second drag at the end finds no more data, shows a toast and leaves all twelve items.
        drag(swipe, swipe.getHeight() * 0.9f, 0);
        settle(() -> lastToast() != null);
        assertEquals("没有更多啦！", lastToast());
        assertEquals(12, notices.adapter.getItemCount());

        ((RecyclerView) notices.findViewById(R.id.notice_recyclerview)).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging down from the top pulls to refresh, which replaces the list with the first page
        // of ten, newest id 12 first.
        drag(swipe, 10, swipe.getHeight() * 0.9f);
        animationEnded(notices.swipeRefresh);
        settle(() -> notices.adapter.getItemCount() == 10);
        assertEquals(10, notices.adapter.getItemCount());
        assertEquals(12, notices.notices.get(0).getId());
    }

    @Test
    public void errorsShowReloadPageAndReloadLoads() {
        server.setFailStatus(500);
        NoticeActivity notices = open();
        assertEquals(2, notices.viewFlipper.getDisplayedChild());
        server.setFailStatus(0);
        notices.findViewById(R.id.notice_reload_tv).performClick();
        idleUntil(() -> notices.adapter.getItemCount() == 10);
        assertEquals(1, notices.viewFlipper.getDisplayedChild());

        // A flag 0 reply for page 1 switches to the error page.
        new NoticeResponseListener(notices, 1).onResponse("{\"flag\":0,\"Msg\":\"None Data\",\"data\":[]}");
        assertEquals(2, notices.viewFlipper.getDisplayedChild());
    }

    @Test
    public void tapOpensNoticeDetail() {
        NoticeActivity notices = open();
        RecyclerView list = notices.findViewById(R.id.notice_recyclerview);
        // Row 1 is notice 11, opened in the detail with type 0.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
        assertEquals(11, next.getIntExtra("id", -1));
    }
}
