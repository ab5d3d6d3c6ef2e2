/*
 * Drives MainActivity under Robolectric against NewsServer. start builds the activity with
 * subscribed ids "1,2" and, optionally, articles in the intent; loaded lets it fetch the first
 * page itself. spans lists each tile's column and row spans from a position, which is how the
 * layout rule is checked, and drag sends synthetic touches to the decor view to scroll. The tests
 * cover loading, refresh, paging with its failure and duplicate guards, tile flips, back-to-top,
 * double back, the settings panel and its items, cache cleaning and the notice badge.
 */
package com.raltaro.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.raltaro.AppTestBase;
import com.raltaro.R;
import com.raltaro.activity.favorite.FavoritesActivity;
import com.raltaro.activity.news.NewsDetailActivity;
import com.raltaro.activity.push.NoticeActivity;
import com.raltaro.activity.subscription.SubscriptionActivity;
import com.raltaro.config.Preferences;
import com.raltaro.f.RequestQueueHolder;
import com.raltaro.model.Article;
import com.raltaro.model.Channel;
import com.raltaro.model.MyItem;
import com.raltaro.news.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen and the span and paging rules it rests on. */
public class MainActivityTest extends AppTestBase {

    /**
     * Only the picture size is set; these articles have no id or title.
     */
    static Article art(int w, int h) {
        Article a = new Article();
        a.setImgWidth(w);
        a.setImgHeight(h);
        return a;
    }

    static MainActivity start(Article... arts) {
        Intent i = new Intent().putExtra("dingyueType", "1,2");
        // Without articles the data extra is left out, and the activity then fetches the first
        // page itself.
        if (arts.length > 0) i.putExtra("data", new ArrayList<>(Arrays.asList(arts)));
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    static MainActivity loaded() {
        MainActivity m = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first load counts as finished once the adapter exists and the refresh spinner has
        // stopped.
        idleUntil(() -> m.itemAdapter != null && !m.refreshLayout.isRefreshing());
        return m;
    }

    /**
     * Example: a full-width tile two rows high is written 6x2, and tiles are separated by single
     * spaces.
     */
    static String spans(MainActivity m, int from) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < m.itemAdapter.getCount(); i++) {
            MyItem it = (MyItem) m.itemAdapter.getItem(i);
            s.append(it.getColumnSpan()).append('x').append(it.getRowSpan()).append(' ');
        }
        return s.toString().trim();
    }

    /** Drags a finger from y0 to y1 over the window and lets go when it has stopped. */
    static void drag(Activity a, int y0, int y1) {
        View root = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The lift comes 1 s after the down, after ten moves 10 ms apart, so no fling speed is
        // left. A final second of virtual time lets scrolling and its listeners settle.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int s = 1; s <= 10; s++) {
            // Integer steps: for s = 3 of a drag from 400 to 0, y is 400 + (-400 * 3 / 10) = 280.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * s / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Eleven articles that mix wide, tall and square pictures.
     */
    static final Article[] SIZED = {art(1300, 900), art(600, 900), art(400, 400), art(500, 1000), art(600, 900),
            art(400, 400), art(800, 800), art(2400, 900), art(800, 800), art(1600, 900), art(600, 900)};

    @Test
    public void withoutArticlesLoadsChannelsThenPageOneAsTiles() {
        // The queue is held while the delayed start runs, so no answer can end the spinner first.
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.stop();
        MainActivity m;
        try {
            m = start();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(m.refreshLayout.isRefreshing());
        } finally {
            // finally restarts the queue even when the assertion fails, so later tests keep their
            // network.
            queue.start();
        }
        idleUntil(() -> m.itemAdapter != null && !m.refreshLayout.isRefreshing());
        assertEquals(3, DataManager.getAllNewsTypes(m).size());
        assertEquals(10, m.itemAdapter.getCount());
        View tile = m.gridView.getChildAt(0);
        TextView title = tile.findViewById(R.id.text);
        ImageView image = tile.findViewById(R.id.image);
        // settle advances virtual time until the picture is set, since image loading completes
        // asynchronously.
        settle(() -> image.getDrawable() != null);
        assertEquals(m.dataList.get(0).getTitle(), title.getText().toString());
        // The title background is the first saved channel's colour, parsed from its colour string.
        assertEquals(android.graphics.Color.parseColor(DataManager.getAllNewsTypes(m).get(0).getColor()),
                ((ColorDrawable) title.getBackground()).getColor());
    }

    @Test
    public void pullDownReloadsPageOneWithToast() {
        MainActivity m = start(SIZED);
        // Refresh replaces the eleven given articles with the first page's ten, starting at id 30,
        // and shows the update_tips toast.
        m.onRefresh();
        idleUntil(() -> m.dataList.size() == 10 && !m.refreshLayout.isRefreshing());
        assertEquals(30, m.dataList.get(0).getId());
        assertEquals(10, m.itemAdapter.getCount());
        assertEquals(m.getString(R.string.update_tips), lastToast());
    }

    @Test
    public void scrollToEndAppendsNextPageContinuingTheSpans() {
        MainActivity m = start(SIZED);
        // A span depends on the neighbouring tiles as well as the picture size: the same 400x400
        // picture is 3x4 at position 2 and 3x3 at position 5, and 800x800 is 3x3 at position 6 but
        // 6x6 at position 8.
        assertEquals("6x4 3x4 3x4 3x6 3x6 3x3 3x3 6x2 6x6 6x3 3x4", spans(m, 0));
        // One upward drag reaches the end of the list, which loads the next page: 11 + 10 = 21
        // tiles.
        drag(m, 400, 0);
        idleUntil(() -> m.itemAdapter.getCount() == 21);
        // Spans from position 11 continue the layout where the first page left off.
        assertEquals("3x4 3x3 3x3 6x6 3x6 3x3 3x3 3x3 3x3 3x6", spans(m, 11));
    }

    @Test
    public void pagingDropsHeldFirstArticleAndStopsAtTheLastPage() {
        MainActivity m = loaded();
        // Resetting to 0 makes the first loadMore fetch the first page again. The check below
        // shows the repeated first article was dropped, so index 10 holds the same article as
        // index 1.
        m.pageIndex = 0;
        for (int p = 1; p <= 3; p++) {
            m.loadMore();
            // Each loadMore is awaited through isPullUp before the next one starts.
            idleUntil(() -> !m.isPullUp);
        }
        assertEquals(m.dataList.get(1).getId(), m.dataList.get(10).getId());
        assertEquals(32, m.itemAdapter.getCount());
        // Past the last page nothing is added, the 没有更多啦！ toast appears and pageIndex stays at 3.
        m.loadMore();
        idleUntil(() -> !m.isPullUp);
        assertEquals(32, m.itemAdapter.getCount());
        assertEquals(32, m.dataList.size());
        assertEquals("没有更多啦！", lastToast());
        assertEquals(3, m.pageIndex);
    }

    @Test
    public void failedPageIsAskedAgainAndAPendingOneIsNotAskedTwice() {
        MainActivity m = start(SIZED);
        server.setFailStatus(500);
        drag(m, 400, 0);
        idleUntil(() -> !m.isPullUp);
        // The failed request leaves pageIndex at 1, so the next drag asks for the second page
        // again.
        assertEquals(1, m.pageIndex);
        server.setFailStatus(0);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        // With the queue stopped the second request stays pending. The third drag must not ask
        // again, so pageIndex stays 2 and exactly ten tiles arrive once the queue restarts.
        queue.stop();
        drag(m, 400, 0);
        drag(m, 400, 0);
        queue.start();
        assertEquals(2, m.pageIndex);
        idleUntil(() -> m.itemAdapter.getCount() == 21 && !m.isPullUp);
    }

    @Test
    public void tapFlipsTilesAndTitleOpensDetail() {
        MainActivity m = loaded();
        View first = m.gridView.getChildAt(0), second = m.gridView.getChildAt(1);
        TextView title = first.findViewById(R.id.text);
        // Tapping a picture shows its title, and tapping another tile's picture hides the first
        // title again.
        first.findViewById(R.id.image).performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
        second.findViewById(R.id.image).performClick();
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.text).getVisibility());
        second.findViewById(R.id.text).performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail activity receives the tapped article's id as the int extra id.
        assertEquals(m.dataList.get(1).getId(), next.getIntExtra("id", 0));
    }

    @Test
    public void pastFifthRowBackToTopReplacesSettingsBar() {
        MainActivity m = start(SIZED);
        drag(m, 400, 0);
        drag(m, 400, 0);
        assertTrue(m.backTopButton.isShown());
        assertEquals(View.GONE, m.settingLayout.getVisibility());
        m.backTopButton.performClick();
        // idle runs the jump to the top, after which the settings bar is back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, m.gridView.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, m.settingLayout.getVisibility());
    }

    @Test
    public void backOnceToastsTwiceWithinTwoSecondsFinishes() {
        // Handing over a single article skips the first-page fetch.
        MainActivity m = start(art(400, 400));
        m.onBackPressed();
        assertEquals("再按一次退出翻图", lastToast());
        // No virtual time passes between the two presses, so the second one falls within the
        // two-second window.
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void settingPanelTogglesClosesOnScrollAndAddReloadsOnOk() {
        MainActivity m = start(SIZED);
        TextView set = m.findViewById(R.id.btn_setting);
        set.performClick();
        assertTrue(m.settingPanel.isShown());
        // getCompoundDrawables()[2] is the right-hand drawable, and its arrow shows whether the
        // panel is open.
        assertEquals(R.mipmap.ic_keyboard_arrow_up_white, shadowOf(set.getCompoundDrawables()[2]).getCreatedFromResId());
        set.performClick();
        assertFalse(m.settingPanel.isShown());
        assertEquals(R.mipmap.ic_keyboard_arrow_down_white, shadowOf(set.getCompoundDrawables()[2]).getCreatedFromResId());
        set.performClick();
        // A short drag closes the panel that the third click opened.
        drag(m, 200, 50);
        assertFalse(m.settingPanel.isShown());
        m.findViewById(R.id.btn_add).performClick();
        Intent sub = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(SubscriptionActivity.class.getName(), sub.getComponent().getClassName());
        // pageIndex is set to 3 so the reload on RESULT_OK can be seen resetting it to 1, along
        // with ten fresh articles.
        m.pageIndex = 3;
        shadowOf(m).receiveResult(sub, Activity.RESULT_OK, null);
        idleUntil(() -> m.dataList.size() == 10);
        assertEquals(1, m.pageIndex);
    }

    @Test
    public void reloadWithAnEmptyFirstPageKeepsTheShownArticles() {
        Channel none = new Channel();
        none.setID("9");
        none.setDingyue(1);
        // A single subscribed channel, id 9, replaces the saved list, so the reload asks for a
        // channel whose first page is empty.
        DataManager.replaceNewsTypes(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(none)), new ArrayList<>());
        MainActivity m = start(SIZED);
        m.findViewById(R.id.btn_add).performClick();
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idleUntil(() -> !m.refreshLayout.isRefreshing());
        // The eleven SIZED articles stay in place after the empty answer.
        assertEquals(11, m.dataList.size());
    }

    @Test
    public void settingItemsOpenFavouritesNoticesAndContact() {
        MainActivity m = start(art(400, 400));
        TextView badge = m.findViewById(R.id.main_push_tips);
        // The badge shows once the notice request answers. Opening notices hides it again and
        // clears the push-tips preference.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        m.findViewById(R.id.main_fav).performClick();
        assertEquals(FavoritesActivity.class.getName(), next(m));
        m.findViewById(R.id.main_push).performClick();
        assertEquals(NoticeActivity.class.getName(), next(m));
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse(Preferences.isPushTips(m));
        m.findViewById(R.id.main_contact).performClick();
        // Contact fills the setting_one dialog with the fankui string.
        assertEquals(m.getString(R.string.fankui), ((TextView) m.findViewById(R.id.setting_one_content)).getText().toString());
    }

    @Test
    public void cleanCacheShowsSizeAndOkEmptiesCacheFolders() throws Exception {
        MainActivity m = start(art(400, 400));
        File cached = new File(m.getCacheDir(), "c"), file = new File(m.getFilesDir(), "f");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            // 2 << 20 is 2,097,152 bytes, or 2.00 M. The pattern accepts 2.0 followed by any
            // digit, which leaves room for other small files in the folders.
            f.setLength(2 << 20);
        }
        file.createNewFile();
        m.findViewById(R.id.main_clean_cache).performClick();
        TextView content = m.findViewById(R.id.setting_one_content);
        assertTrue(content.getText().toString(), content.getText().toString().matches("总共有2\\.0\\dM缓存"));
        m.findViewById(R.id.setting_one_ok).performClick();
        // Deletion can end after the click returns, hence the wait. OK also closes the dialog.
        idleUntil(() -> !cached.exists() && !file.exists());
        assertEquals(View.GONE, m.findViewById(R.id.setting_one_layout).getVisibility());
    }

    @Test
    public void noticeBadgeShowsOnlyWhenFirstIdDiffersFromLastPush() {
        Context c = RuntimeEnvironment.getApplication();
        // A last push of 11 differs from the first notice id, so the badge shows and push tips
        // turn on. With 12 set below, no badge appears.
        Preferences.setLastPush(c, "11");
        MainActivity m = start(art(400, 400));
        idleUntil(() -> m.findViewById(R.id.setting_push_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, m.findViewById(R.id.main_push_tips).getVisibility());
        assertTrue(Preferences.isPushTips(c));
        Preferences.setPushTips(c, false);
        Preferences.setLastPush(c, "12");
        List<Object> done = new ArrayList<>();
        // A finished-request listener gives something to wait on, since a badge that stays hidden
        // cannot be awaited directly.
        RequestQueue.RequestFinishedListener<Object> l = done::add;
        RequestQueueHolder.getRequestQueue().addRequestFinishedListener(l);
        MainActivity same = start(art(400, 400));
        idleUntil(() -> !done.isEmpty());
        RequestQueueHolder.getRequestQueue().removeRequestFinishedListener(l);
        assertEquals(View.GONE, same.findViewById(R.id.main_push_tips).getVisibility());
        assertFalse(Preferences.isPushTips(c));
    }

    /**
     * Takes the next started activity off the queue and returns its class name.
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }
}
