/*
 * Exercises the article and notice detail screen against the test server from AppTestBase. open
 * builds the activity and idles until the view flipper leaves child 0, the loading page; after
 * that child 1 is the content and child 2 the error page. The other helpers read the HTML last
 * handed to the WebView, the resource id an ImageView's drawable came from, and the text of the
 * custom favourite toast, so each test checks what was rendered.
 */
package com.raltaro.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaro.AppTestBase;
import com.raltaro.R;
import com.raltaro.config.Preferences;
import com.raltaro.news.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** News and notice detail, favourite toggle, font popup and share. */
public class NewsDetailTest extends AppTestBase {

    /** Opens the detail as the app does (extra "id", and "type" 0 for a notice) and waits for the answer. */
    public static NewsDetailActivity open(Intent intent) {
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // Returns only after a response or a failure has moved the flipper, so callers never see
        // the loading page.
        idleUntil(() -> detail.viewFlipper.getDisplayedChild() != 0);
        return detail;
    }

    public static Intent intent(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", id);
    }

    static String page(NewsDetailActivity detail) {
        // Only the last loadDataWithBaseURL call is kept, so this is the page from the most recent
        // load.
        return shadowOf(detail.webView).getLastLoadDataWithBaseURL().data;
    }

    static int icon(Activity activity, int id) {
        // getCreatedFromResId gives the resource id the image was inflated from, which is how the
        // tests tell icon variants apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newsShowsTitleSummaryAndBottomBar() {
        NewsDetailActivity detail = open(intent(5));
        assertEquals(1, detail.viewFlipper.getDisplayedChild());
        assertEquals("新款智能手表续航突破一周", detail.titleView.getText().toString());
        // The source and the date sit in the summary header, the date floated right.
        assertTrue(page(detail).contains("数码周刊</span><span style='float:right'>2015-11-05</span>"));
        assertTrue(page(detail).contains("厂商表示新表采用低功耗屏幕和新电池工艺。"));
        assertEquals(View.VISIBLE, detail.bottomLayout.getVisibility());
    }

    @Test
    public void noticeHasNoBottomBarAndNightColours() {
        // Even with the setting stored as false, the notice page carries the night CSS and the
        // white back icon, and has no floated source and date header.
        Preferences.setDetailBlack(RuntimeEnvironment.getApplication(), false);
        NewsDetailActivity detail = open(intent(3).putExtra("type", 0));
        assertEquals("夜间模式使用说明", detail.titleView.getText().toString());
        assertEquals(View.GONE, detail.bottomLayout.getVisibility());
        assertTrue(page(detail).contains(NewsDetailActivity.CSS_NIGHT));
        assertFalse(page(detail).contains("float:right"));
        assertEquals(R.mipmap.icon_back_white, icon(detail, R.id.activity_news_detail_back_b));
    }

    @Test
    public void failureAndUnknownIdShowErrorPageAndReloadLoadsAgain() {
        // A 500 lands on the error page; once the failure is cleared, reload shows the loading
        // child at once and the load then fills in article 7.
        server.setFailStatus(500);
        NewsDetailActivity failed = open(intent(7));
        assertEquals(2, failed.viewFlipper.getDisplayedChild());
        server.setFailStatus(0);
        failed.findViewById(R.id.activity_news_detail_reload_tv).performClick();
        assertEquals(0, failed.viewFlipper.getDisplayedChild());
        idleUntil(() -> failed.viewFlipper.getDisplayedChild() != 0);
        assertEquals("高校团队发布开源气象预测模型", failed.titleView.getText().toString());

        // An id the server has no article for also ends on the error page, with the bottom bar
        // hidden.
        NewsDetailActivity unknown = open(intent(99));
        assertEquals(2, unknown.viewFlipper.getDisplayedChild());
        assertEquals(View.GONE, unknown.bottomLayout.getVisibility());

        failed.findViewById(R.id.activity_news_detail_reload_tv).performClick();
        // A success flag whose data array is empty is handled like a failure and shows the error
        // page again.
        new DetailResponseListener(failed).onResponse("{\"flag\":1,\"Msg\":\"success\",\"data\":[]}");
        assertEquals(2, failed.viewFlipper.getDisplayedChild());
    }

    @Test
    public void favouriteAddsThenRemovesWithIconToastAndResult() {
        Preferences.setDetailBlack(RuntimeEnvironment.getApplication(), false);
        NewsDetailActivity detail = open(intent(8));
        View fav = detail.findViewById(R.id.activity_news_detail_fav_b);
        fav.performClick();
        assertTrue(DataManager.isCollected(detail, 8));
        assertEquals(R.mipmap.icon_fav_black_focus, icon(detail, R.id.activity_news_detail_fav_b));
        assertTrue(favToast().startsWith("收藏成功"));
        // Adding a favourite leaves the result cancelled; only removing one sets RESULT_OK, the
        // code FavoritesTest passes back to make the list reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());

        fav.performClick();
        assertFalse(DataManager.isCollected(detail, 8));
        assertEquals(R.mipmap.icon_fav_black_normal, icon(detail, R.id.activity_news_detail_fav_b));
        assertEquals("取消收藏", favToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    static String favToast() {
        // Reads the text from the toast's custom layout rather than from a plain message.
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.fav_toast_txt)).getText().toString();
    }

    @Test
    public void fontPopupSwitchesModeAndTextSize() {
        NewsDetailActivity detail = open(intent(9));
        detail.findViewById(R.id.activity_news_detail_size_b).performClick();
        // Robolectric records the popup window shown last, which here is the font menu opened by
        // the size button.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View menu = popup.getContentView();
        // The check mark beside the black option shows at first, since the black background is the
        // stored default.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.change_font_black_iv).getVisibility());

        menu.findViewById(R.id.change_font_white_layout).performClick();
        assertFalse(Preferences.isDetailBlack(detail));
        // Switching mode calls a script function inside the page instead of reloading it, and
        // swaps the share icon to the matching colour.
        assertEquals("javascript:setBackground('false')", shadowOf(detail.webView).getLastLoadedUrl());
        assertEquals(R.mipmap.icon_share_black, icon(detail, R.id.activity_news_detail_share_b));
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.change_font_black_iv).getVisibility());
        menu.findViewById(R.id.change_font_black_layout).performClick();
        assertTrue(Preferences.isDetailBlack(detail));
        assertEquals("javascript:setBackground('true')", shadowOf(detail.webView).getLastLoadedUrl());
        assertEquals(R.mipmap.icon_share_white, icon(detail, R.id.activity_news_detail_share_b));

        WebSettings settings = detail.webView.getSettings();
        // Small, big and normal map to the WebView text sizes SMALLER, LARGER and NORMAL.
        menu.findViewById(R.id.change_font_small).performClick();
        assertEquals(WebSettings.TextSize.SMALLER, settings.getTextSize());
        menu.findViewById(R.id.change_font_big).performClick();
        assertEquals(WebSettings.TextSize.LARGER, settings.getTextSize());
        menu.findViewById(R.id.change_font_normal).performClick();
        assertEquals(WebSettings.TextSize.NORMAL, settings.getTextSize());
    }

    @Test
    public void shareOpensChooserWithTitleAndLink() {
        NewsDetailActivity detail = open(intent(10));
        detail.findViewById(R.id.activity_news_detail_share_b).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("家用扫地机器人市场持续升温", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text contains the article link and the image address on separate lines, both
        // on the test server's base URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.baseUrl() + "/news/10.html\n" + server.baseUrl() + "/img/10.png"));
    }
}
