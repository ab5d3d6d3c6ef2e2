/*
 * Takes the launcher path to the main screen. The welcome activity saves channels and passes the
 * first page to MainActivity through its intent. When NewsServer fails instead, the main screen
 * starts after a delay with no articles.
 */
package com.raltaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.raltaro.AppTestBase;
import com.raltaro.R;
import com.raltaro.activity.welcome.WelcomeActivity;
import com.raltaro.model.Article;
import com.raltaro.news.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

/** From the launcher to the main screen's tiles, and the splash's error path. */
public class LaunchTest extends AppTestBase {

    /**
     * The intent a home-screen launcher sends. SubscriptionTest reuses it.
     */
    static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void launcherOpensMainScreenWithPageOne() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, LAUNCHER).setup().get();
        idleUntil(welcome::isFinishing);
        // Three channels are saved. The next intent carries the subscribed ids "1,2" under
        // dingyueType and the ten-article first page under data, with id 30 first.
        assertEquals(3, DataManager.getAllNewsTypes(welcome).size());
        // peek leaves the intent queued, so startNext can still take it below.
        Intent next = shadowOf(welcome).peekNextStartedActivity();
        assertEquals("1,2", next.getStringExtra("dingyueType"));
        @SuppressWarnings("unchecked")
        List<Article> page = (List<Article>) next.getSerializableExtra("data");
        assertEquals(10, page.size());
        assertEquals(30, page.get(0).getId());

        MainActivity main = startNext(welcome, MainActivity.class);
        AsymmetricGridView grid = main.findViewById(R.id.listView);
        idleUntil(() -> grid.getChildCount() > 0);
        TextView firstTitle = grid.getChildAt(0).findViewById(R.id.text);
        // The first tile shows the first handed-over article's title, and the adapter holds all
        // ten.
        assertEquals(page.get(0).getTitle(), firstTitle.getText().toString());
        assertEquals(10, main.itemAdapter.getCount());
    }

    @Test
    public void failedChannelRequestOpensMainScreenAfterTwoSeconds() {
        server.setFailStatus(500);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, LAUNCHER).setup().get();
        long start = SystemClock.uptimeMillis();
        // idleFor advances the uptime clock so a delayed start can fire. The assertion then checks
        // that at least 2000 ms of that clock went by.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return welcome.isFinishing();
        });
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        MainActivity main = startNext(welcome, MainActivity.class);
        // With the request failed, no article list is handed over and dataList stays null.
        assertNull(main.dataList);
    }
}
