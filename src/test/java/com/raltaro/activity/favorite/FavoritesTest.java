/*
 * Tests the favourites screen against data saved through the detail screen's own favourite button,
 * so each test starts from collections the app itself wrote. Static helpers open the list with the
 * main looper idled, read a row's text view by position, and press a row's delete button. The
 * tests read the activity's flipper and dialog fields directly; displayed child 0 is the empty
 * view and 1 the list.
 */
package com.raltaro.activity.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaro.AppTestBase;
import com.raltaro.R;
import com.raltaro.activity.news.NewsDetailActivity;
import com.raltaro.activity.news.NewsDetailTest;
import com.raltaro.news.DataManager;
import com.raltaro.view.ConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The favourites list, its deletes, the empty view and the refresh after a removal in the detail. */
public class FavoritesTest extends AppTestBase {

    /** Saves the articles the way a user does: the detail's favourite button. */
    static void collect(int... ids) {
        for (int id : ids) {
            // Each id opens its own detail, which NewsDetailTest.open returns only after the load
            // finishes, and then toggles its favourite button once.
            NewsDetailTest.open(NewsDetailTest.intent(id)).findViewById(R.id.activity_news_detail_fav_b).performClick();
        }
    }

    static FavoritesActivity favourites() {
        FavoritesActivity favs = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return favs;
    }

    static String row(FavoritesActivity favs, int position, int view) {
        // Idling again lets the ListView lay out its rows before getChildAt, which counts only
        // attached rows, so position is a visible row index rather than an adapter position.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = favs.findViewById(R.id.collect_listview);
        return ((TextView) list.getChildAt(position).findViewById(view)).getText().toString();
    }

    static void delete(FavoritesActivity favs, int position) {
        ListView list = favs.findViewById(R.id.collect_listview);
        list.getChildAt(position).findViewById(R.id.collect_item_del).performClick();
    }

    @Test
    public void listsHighestIdFirstNumberedDownAndDeletesOne() {
        // Saved as 4, 12, 7, yet the list shows the highest id first and numbers rows from the
        // count down, so the top row reads 3, the third reads 1, and row 1 holds article 7.
        collect(4, 12, 7);
        FavoritesActivity favs = favourites();
        assertEquals(1, favs.flipper.getDisplayedChild());
        assertEquals("3", row(favs, 0, R.id.collect_item_id));
        assertEquals("女子排球队客场三比一取胜", row(favs, 0, R.id.collect_item_content));
        assertEquals("高校团队发布开源气象预测模型", row(favs, 1, R.id.collect_item_content));
        assertEquals("1", row(favs, 2, R.id.collect_item_id));

        // Deleting row 1 removes article 7 from storage and renumbers the rest, so the top row now
        // reads 2; clearing the last two rows brings back the empty view.
        delete(favs, 1);
        assertFalse(DataManager.isCollected(favs, 7));
        assertEquals("2", row(favs, 0, R.id.collect_item_id));
        assertEquals("老旧小区改造工程全面启动", row(favs, 1, R.id.collect_item_content));
        delete(favs, 1);
        delete(favs, 0);
        assertEquals(0, favs.flipper.getDisplayedChild());
    }

    @Test
    public void emptyViewAndClearAllOnlyThroughOk() {
        FavoritesActivity empty = favourites();
        assertEquals(0, empty.flipper.getDisplayedChild());
        // With nothing saved, the clear-all button shows a toast.
        empty.findViewById(R.id.fav_top_del).performClick();
        assertEquals("无收藏数据", lastToast());

        collect(2, 3);
        FavoritesActivity favs = favourites();
        favs.findViewById(R.id.fav_top_del).performClick();
        ConfirmDialog dialog = favs.dialog;
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog and leaves both saved articles; only the OK button clears them.
        dialog.findViewById(R.id.custom_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, DataManager.getCollections(favs).size());

        favs.findViewById(R.id.fav_top_del).performClick();
        favs.dialog.findViewById(R.id.custom_dialog_ok).performClick();
        assertTrue(DataManager.getCollections(favs).isEmpty());
        assertEquals(0, favs.flipper.getDisplayedChild());
    }

    @Test
    public void removalInDetailOpenedFromListRefreshesIt() {
        collect(5, 6);
        FavoritesActivity favs = favourites();
        ListView list = favs.findViewById(R.id.collect_listview);
        // The top row is article 6, since the highest id is listed first, and the click starts the
        // detail for a result.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent started = shadowOf(favs).getNextStartedActivityForResult().intent;
        NewsDetailActivity detail = NewsDetailTest.open(started);
        assertEquals(6, started.getIntExtra("id", -1));
        detail.findViewById(R.id.activity_news_detail_fav_b).performClick();
        detail.findViewById(R.id.activity_news_detail_back_b).performClick();
        assertTrue(detail.isFinishing());
        // Robolectric does not route results between activities, so the detail's result code is
        // handed back to the list by hand; the list then reloads with only article 5.
        shadowOf(favs).receiveResult(started, shadowOf(detail).getResultCode(), null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("新款智能手表续航突破一周", row(favs, 0, R.id.collect_item_content));
    }
}
