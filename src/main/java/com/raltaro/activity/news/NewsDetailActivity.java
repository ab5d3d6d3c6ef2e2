/*
 * Shows one article or notice in a WebView, with a title bar, back button, a bottom bar for
 * favourite, font and share, and a popup for text size and day/night theme. onCreate reads the
 * saved night-mode flag and the id and type extras, then initViews binds the views and calls
 * loadDetail. loadDetail posts a Volley request whose listeners fill this activity's
 * package-private fields and move the ViewFlipper between loading (0), content (1) and error (2).
 * The page is built from the static HTML fragments below, and htmlContent, cssTheme, summaryHtml
 * and scriptHead are static, so every instance shares them. A theme change recolours the native
 * views through applyTheme and the loaded page through the JavaScript setBackground function.
 */
package com.raltaro.activity.news;

import app.share.ShareHelper;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.raltaro.R;
import com.raltaro.activity.base.BaseSwipeBackActivity;
import com.raltaro.config.Preferences;
import com.raltaro.f.RequestQueueHolder;
import com.raltaro.g.ToastUtil;
import com.raltaro.model.Article;
import com.raltaro.news.ApiConstants;
import com.raltaro.news.DataManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.Map;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseSwipeBackActivity implements
        View.OnClickListener {

    /**
     * Opening of the document up to the meta tags; the head stays open until STYLE_END, after
     * scriptHead and the CSS are appended.
     */
    static final String HTML_HEAD = "<!DOCTYPE html>" +
            "<html lang='en' xmlns='http://www.w3.org/1999/xhtml'>" +
            "<head>" +
            "<meta charset='utf-8' />" +
            "<meta HTTP-EQUIV='pragma' CONTENT='no-cache'>" +
            "<meta HTTP-EQUIV='Cache-Control' CONTENT='no-cache, must-revalidate'>" +
            "<meta HTTP-EQUIV='expires' CONTENT='0'>" +
            "<meta name='apple-touch-fullscreen' content='yes' />" +
            "<meta name='format-detection' content='telephone=no' />" + "<meta name='apple-mobile-web-app-capable' content='yes' />" +
            "<meta name='apple-mobile-web-app-status-bar-style' content='black' />" +
            "<meta http-equiv='Expires' content='-1' />" + "<meta http-equiv='pragram' content='no-cache' />";

    /**
     * Opens the one style element that CSS_NIGHT or CSS_DAY continue and STYLE_END closes. It
     * resets margins and fonts on common tags, gives body 10px padding, and defines text-p (a 15px
     * first-line indent), which the summary and the trailing script use.
     */
    static final String CSS_BASE = "<style>html,body,div,span,applet,object,iframe,h1,h2,h3,h4,h5,h6,p,blockquote,pre,a,abbr,acronym,address,big,cite,code,"
            + "del,dfn,em,img,ins,kbd,q,s,samp,small,strike,strong,sub,sup,tt,var,b,u,i,center,"
            + "dl,dt,dd,ol,ul,li,fieldset,form,label,legend,table,caption,tbody,tfoot,thead,tr,th,td,"
            + "article,aside,canvas,details,embed,figure,figcaption,footer,header,hgroup,menu,nav,"
            + "output,ruby,section,summary,time,mark,audio,video {margin: 0;padding: 0;border: 0;font-size: 100%;font: inherit;vertical-align: baseline}"
            + "ol,ul {list-style: none}body {font-family: helvetica, arial, sans-serif;overflow-x: hidden;margin: 0;padding:10px;}"
            + ".text-p{text-indent: 15px;}.my-content{width:100%;}"
            + "div{line-height:150%;font-size:17px;}";
    /**
     * Night colours, the same pair that setBackground applies for any argument other than 'false',
     * so a page built here and a page switched later look alike.
     */
    static final String CSS_NIGHT = ".my-content img{width:100%;}body{color:#c5c5c5;background:#1a1a1a}";

    /**
     * Day colours, matching setBackground('false'); in both themes, images inside the content are
     * stretched to full width.
     */
    static final String CSS_DAY = ".my-content img{width:100%;}body{color:#1a1a1a;background:#fafafa}";

    static final String STYLE_END = "</style></head>";

    /**
     * Opens the my-content wrapper that BODY_END closes; the article HTML goes between them.
     */
    static final String BODY_START = "<body><"
            + "div class='my-content' style='text-align:justify;'>";

    /**
     * Closes the wrapper and runs jQuery, loaded by scriptHead, over the article. Every p whose
     * first child is not an img gets the text-p indent, and inline font sizes on common tags are
     * cleared so the stylesheet rules take over. The wrapper is then set to 1.0em with 115% line
     * height, and its direct children to full width.
     */
    static final String BODY_END = "</div><script type='text/javascript'>"
            + "var $p = $('p');"
            + "for (var i = 0; i < $p.length; i++) {"
            + "var $child=$($p[i]).children().get(0);"
            + "if(!($child&&$child.tagName.toUpperCase()==='IMG')){"
            + "$($p[i]).addClass('text-p');"
            + "}"
            + "}"
            + "$('div,p,a,span,ul,li,section,label').css('font-size','');"
            + "$('.my-content').css('font-size','1.0em').css('line-height', '115%');"
            + "$('.my-content').children().css('width','100%');"
            + "</script></body></html>";
    /**
     * Joined as SUMMARY_START + source + SUMMARY_MIDDLE + time + SUMMARY_END, this gives one line
     * with the source floated left and the time floated right; the first span cancels the text-p
     * indent.
     */
    static final String SUMMARY_START = "<div style='height:1.4em;float:left'>"
            + "<p class='text-p'><"
            + "span style='float:left;text-indent:0px !important;'>";
    static final String SUMMARY_MIDDLE = "</span><"
            + "span style='float:right'>";

    static final String SUMMARY_END = "</span></p></div>";

    /**
     * Label passed to the paired page start and end analytics calls in onResume and onPause.
     */
    private final String pageName = "新闻详情页";

    /**
     * The fields left package-private (these views, title, content, newsList, newsItem, blackMode,
     * isCollect, fromType) are read and written by the listener classes in this package.
     */
    TextView titleView;
    WebView webView;
    private WebSettings webSettings;
    ViewFlipper viewFlipper;

    String title = "";
    private String subTitle = "";
    String content = "";

    List<Article> newsList = null;

    /**
     * Id from the id extra, -1 when it is absent; it is sent as the id form field.
     */
    private int newsId = -1;

    /**
     * Starts from Preferences in onCreate and is changed by the popup's theme rows; the response
     * listener also forces it to true for fromType 0.
     */
    boolean blackMode = false;
    /**
     * Whether newsItem is a favourite: read from DataManager before each toggle, and used by
     * applyTheme to pick the focused or normal icon.
     */
    boolean isCollect = false;

    LinearLayout bottomLayout;
    private RelativeLayout topLayout;
    private View bottomLine, topLine;
    private Button sizeButton;
    private ImageView favButton, shareButton;

    private LinearLayout rootLayout;

    /**
     * Type extra, -1 when absent; 0 selects the notice endpoint and a page with no summary line or
     * bottom bar.
     */
    int fromType = -1;

    private LayoutInflater inflater;
    private View popupView;
    private PopupWindow popupWindow;
    private LinearLayout popupLayout;
    private View popupLine;
    private RelativeLayout blackLayout, whiteLayout;
    private ImageView blackIv, whiteIv;

    private LinearLayout smallLayout, normalLayout, bigLayout;
    private ImageView smallIv, normalIv, bigIv;
    private TextView smallTv, normalTv, bigTv;

    /**
     * The article on screen, the first entry of newsList; it is null until a reply succeeds, and
     * the favourite and share handlers use it directly.
     */
    Article newsItem;

    private ImageButton backButton;

    private TextView reloadView;

    static String htmlContent = "";

    /**
     * Placed in the head before the CSS. The first script loads jQuery for BODY_END. The second
     * writes a viewport meta of width 640, and on Android above 2.3 it fixes the minimum and
     * maximum scale to screen width / 640, so a 1080-pixel screen gives 1.6875. The third defines
     * setBackground, which onClick calls through a javascript: URL: the string 'false' selects day
     * colours, and anything else selects night colours.
     */
    static String scriptHead = "<script type='text/javascript' src='https://apps.bdimg.com/libs/jquery/2.1.1/jquery.min.js'></script>"
            + "<script type='text/javascript'>"
            + "if (/Android (\\d+\\.\\d+)/.test(navigator.userAgent)) {"
            + "var version = parseFloat(RegExp.$1);"
            + "if (version > 2.3) {"
            + "var phoneScale = parseInt(window.screen.width) / 640;"
            + "document.write(\"<meta name='viewport' content='width = 640, minimum - scale = \" + phoneScale + \", maximum - scale =\" + phoneScale + \", target - densitydpi = device - dpi'>\");"
            + "} else {"
            + "document.write(\"<meta name='viewport' content='width=640, target-densitydpi=device-dpi'>\");"
            + "}"
            + "}"
            + " else {"
            + "document.write(\"<meta name='viewport' content='width = 640, user - scalable = no, target - densitydpi = device - dpi'>\");"
            + "}"
            + "</script>"
            + "<script type='text/javascript' language='javascript'>"
            + "function setBackground(value){"
            + "if(value=='false'){"
            + "document.body.style.background='#fafafa';"
            + "document.body.style.color='#1a1a1a';"
            + "}"
            + "else{"
            + "document.body.style.background='#1a1a1a';"
            + "document.body.style.color='#c5c5c5';"
            + "}"
            + "}"
            + "</script>";

    /**
     * Theme CSS for the next page build; the response listener sets it from blackMode before each
     * build.
     */
    static String cssTheme = CSS_NIGHT;

    /**
     * The source and time line, rebuilt only when fromType is not 0.
     */
    static String summaryHtml = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // Tells the push agent that the app has started, on every creation of this activity.
        PushAgent.getInstance(this).onAppStart();

        inflater = LayoutInflater.from(this);

        // Read before initViews, so the first applyTheme call in the response listener uses the
        // saved mode.
        blackMode = Preferences.isDetailBlack(this);

        newsId = getIntent().getIntExtra("id", -1);
        // These must be set before initViews, because initViews starts the network load that reads
        // them.
        fromType = getIntent().getIntExtra("type", -1);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the page end and pause calls in onPause, so the analytics timing covers only
        // the time the page is in the foreground.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    /**
     * init views & events
     */
    private void initViews() {
        // Every view is bound before loadDetail, because the listeners touch titleView,
        // viewFlipper, webView and bottomLayout, and applyTheme touches the rest.
        backButton = (ImageButton) findViewById(R.id.activity_news_detail_back_b);
        // header
        titleView = (TextView) findViewById(R.id.activity_news_detail_title_tv);
        // content
        viewFlipper = (ViewFlipper) findViewById(R.id.activity_news_detail_vf);

        webView = (WebView) findViewById(R.id.activity_news_detail_content_wv);
        webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for the jQuery, viewport and setBackground scripts that the page
        // embeds.
        webSettings.setJavaScriptEnabled(true);

        reloadView = (TextView) findViewById(R.id.activity_news_detail_reload_tv);

        favButton = (ImageView) findViewById(R.id.activity_news_detail_fav_b);
        sizeButton = (Button) findViewById(R.id.activity_news_detail_size_b);
        shareButton = (ImageView) findViewById(R.id.activity_news_detail_share_b);

        rootLayout = (LinearLayout) findViewById(R.id.activity_news_detail_layout);
        topLayout = (RelativeLayout) findViewById(R.id.activity_news_detail_top_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.activity_news_detail_bottom_layout);
        topLine = findViewById(R.id.activity_news_detail_top_line);
        bottomLine = findViewById(R.id.activity_news_detail_bottom_line);

        reloadView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        sizeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // The request is queued before the WebView clients are set. Volley delivers its reply
        // later, on the main thread, so both clients are in place before loadDataWithBaseURL runs.
        loadDetail();

        webView.setWebViewClient(new NewsWebViewClient(this));
        webView.setWebChromeClient(new NewsWebChromeClient(this));
    }

    /**
     * Builds a fresh POST on every call, so the reload action only needs to call this again; for
     * example, id 42 sends the fields type=detail and id=42.
     */
    private void loadDetail() {
        // type 0 is a notice, everything else a news item
        String interfaceUrl = (fromType == 0) ? ApiConstants.NOTICE_URL
                : ApiConstants.NEWS_URL;
        Map<String, String> detailRequestParams = new DetailRequestParams(this);
        detailRequestParams.put("type", "detail");
        detailRequestParams.put("id", String.valueOf(newsId));
        NewsRequest detailRequest = new NewsRequest(this, Request.Method.POST,
                interfaceUrl, new DetailResponseListener(this),
                new DetailErrorListener(this), detailRequestParams);
        RequestQueueHolder.getRequestQueue().add(detailRequest);
    }


    @Override
    public void onClick(View v) {
        // One handler serves the activity's buttons and the popup rows, which showFontPopup
        // registers with this same listener.
        switch (v.getId()) {
            case R.id.activity_news_detail_back_b:
                finish();
                break;

            case R.id.activity_news_detail_reload_tv:
                // show the loading page again
                viewFlipper.setDisplayedChild(0);
                loadDetail();
                break;

            case R.id.activity_news_detail_fav_b: {
                // Favorite
                String toastContent = "取消收藏";
                // Reads the stored state again instead of relying on isCollect, then flips it; the
                // icon colour follows blackMode.
                isCollect = DataManager.isCollected(this, newsItem.getId());
                if (!isCollect) {
                    DataManager.addCollection(this, newsItem);
                    isCollect = true;
                    toastContent = "收藏成功\n请在\"设置\"中心查看";
                    if (blackMode) {
                        favButton.setImageResource(R.mipmap.icon_fav_white_focus);
                    } else {
                        favButton.setImageResource(R.mipmap.icon_fav_black_focus);
                    }
                } else {
                    DataManager.removeCollection(this, newsItem);
                    isCollect = false;
                    if (blackMode) {
                        favButton.setImageResource(R.mipmap.icon_fav_white_normal);
                    } else {
                        favButton.setImageResource(R.mipmap.icon_fav_black_normal);
                    }

                    // Only a removal sets RESULT_OK; adding leaves the activity result unchanged.
                    setResult(Activity.RESULT_OK);
                }

                // The toast keeps the removal text unless the item was just added.
                ToastUtil.showFavToast(this, toastContent, blackMode);
            }

            break;

            case R.id.activity_news_detail_size_b:
                // Font size
                showFontPopup();
                break;

            // Shares the title, an empty second text, and the article's share link and image.
            case R.id.activity_news_detail_share_b:
                // Share
                new ShareHelper(this, title, "", newsItem.getShareLink(), newsItem.getImg())
                        .share();
                break;

            // day/night mode
            case R.id.change_font_black_layout:
                // The choice is saved, so later openings start in night mode, and the loaded page
                // is recoloured by setBackground with the string 'true'.
                blackMode = true;
                Preferences.setDetailBlack(this, blackMode);
                // call js method to set night background
                webView.loadUrl("javascript:setBackground('" + blackMode + "')");

                // The native views and the open popup are restyled as well, and the check mark
                // moves to the chosen row.
                applyTheme(blackMode);
                updateFontPopupTheme(blackMode);
                blackIv.setVisibility(View.VISIBLE);
                whiteIv.setVisibility(View.INVISIBLE);
                break;

            case R.id.change_font_white_layout:
                // Same steps as the night row, but setBackground gets 'false', which it reads as
                // day.
                blackMode = false;
                Preferences.setDetailBlack(this, blackMode);
                // call js method to set day background
                webView.loadUrl("javascript:setBackground('" + blackMode + "')");

                applyTheme(blackMode);
                updateFontPopupTheme(blackMode);
                blackIv.setVisibility(View.INVISIBLE);
                whiteIv.setVisibility(View.VISIBLE);
                break;

            // font size
            case R.id.change_font_small:
                // The size is set only on this WebView's settings and is not written to
                // Preferences.
                webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                break;

            case R.id.change_font_normal:
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                break;

            case R.id.change_font_big:
                webSettings.setTextSize(WebSettings.TextSize.LARGER);
                break;

            default:
                break;
        }
    }

    /**
     * popup for font size
     */
    private void showFontPopup() {
        // A new popup is inflated on each press and the popup fields are bound again, so the theme
        // handlers always reach the views of the latest popup.
        popupView = inflater.inflate(R.layout.change_font_view, null);

        popupLayout = (LinearLayout) popupView.findViewById(R.id.pop_layout);
        blackLayout = (RelativeLayout) popupView
                .findViewById(R.id.change_font_black_layout);
        whiteLayout = (RelativeLayout) popupView
                .findViewById(R.id.change_font_white_layout);
        blackIv = (ImageView) popupView.findViewById(R.id.change_font_black_iv);
        whiteIv = (ImageView) popupView.findViewById(R.id.change_font_white_iv);
        popupLine = popupView.findViewById(R.id.popup_line);

        smallLayout = (LinearLayout) popupView
                .findViewById(R.id.change_font_small);
        normalLayout = (LinearLayout) popupView
                .findViewById(R.id.change_font_normal);
        bigLayout = (LinearLayout) popupView.findViewById(R.id.change_font_big);

        smallIv = (ImageView) popupView
                .findViewById(R.id.change_font_small_iv);
        normalIv = (ImageView) popupView
                .findViewById(R.id.change_font_normal_iv);
        bigIv = (ImageView) popupView.findViewById(R.id.change_font_big_iv);

        smallTv = (TextView) popupView
                .findViewById(R.id.change_font_small_tv);
        normalTv = (TextView) popupView
                .findViewById(R.id.change_font_normal_tv);
        bigTv = (TextView) popupView.findViewById(R.id.change_font_big_tv);

        updateFontPopupTheme(blackMode);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup or the Back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Measuring with 0, 0 (unspecified) gives the content's natural size, which is needed to
        // place the popup before it is laid out.
        popupView.measure(0, 0);

        final int width = popupView.getMeasuredWidth();
        final int height = popupView.getMeasuredHeight();

        // Centres the popup over bottomLine, with its bottom edge on the line's top. For a line at
        // x 0, y 1700 and 1080 wide, and a popup 1080 by 400, the popup is drawn at x 0, y 1300.
        int[] location = new int[2];
        bottomLine.getLocationOnScreen(location);
        popupWindow.showAtLocation(bottomLine,
                Gravity.NO_GRAVITY,
                location[0] + bottomLine.getWidth() / 2 - width / 2,
                location[1] - height);

        // The listeners are attached after the popup is shown, and all of them route to onClick.
        blackLayout.setOnClickListener(this);
        whiteLayout.setOnClickListener(this);
        smallLayout.setOnClickListener(this);
        normalLayout.setOnClickListener(this);
        bigLayout.setOnClickListener(this);

        // Puts the check mark on the row of the current theme.
        if (blackMode) {
            blackIv.setVisibility(View.VISIBLE);
            whiteIv.setVisibility(View.INVISIBLE);
        } else {
            blackIv.setVisibility(View.INVISIBLE);
            whiteIv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * day / night theme
     *
     * @param mode night mode
     */
    final void applyTheme(boolean mode) {
        if (mode) {
            backButton.setImageResource(R.mipmap.icon_back_white);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.black));
            topLayout.setBackgroundColor(getResources().getColor(R.color.black));
            viewFlipper.setBackgroundColor(getResources().getColor(R.color.sub_bg));
            webView.setBackgroundColor(getResources().getColor(R.color.sub_bg));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.black));
            titleView.setTextColor(getResources().getColor(R.color.white));
            topLine.setBackgroundColor(getResources().getColor(R.color.divider));
            bottomLine.setBackgroundColor(getResources().getColor(R.color.divider));
            sizeButton.setTextColor(getResources().getColor(R.color.white));
            shareButton.setImageResource(R.mipmap.icon_share_white);
            if (isCollect) {
                favButton.setImageResource(R.mipmap.icon_fav_white_focus);
            } else {
                favButton.setImageResource(R.mipmap.icon_fav_white_normal);
            }
        } else {
            backButton.setImageResource(R.mipmap.icon_back_black);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            topLayout.setBackgroundColor(getResources().getColor(R.color.white));
            viewFlipper.setBackgroundColor(getResources().getColor(R.color.white));
            webView.setBackgroundColor(getResources().getColor(R.color.white));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));
            titleView.setTextColor(getResources().getColor(R.color.black));
            topLine.setBackgroundColor(getResources().getColor(R.color.white_line));
            bottomLine.setBackgroundColor(getResources().getColor(R.color.white_line));
            sizeButton.setTextColor(getResources().getColor(R.color.black));
            shareButton.setImageResource(R.mipmap.icon_share_black);
            if (isCollect) {
                favButton.setImageResource(R.mipmap.icon_fav_black_focus);
            } else {
                favButton.setImageResource(R.mipmap.icon_fav_black_normal);
            }
        }
    }

    /**
     * Recolours the popup built by showFontPopup, so popupLayout and the other popup fields must
     * already be bound; every call comes from showFontPopup or from a popup row. The parameter
     * shadows the field with the same name.
     */
    private void updateFontPopupTheme(boolean blackMode) {
        if (blackMode) {
            popupLayout.setBackgroundColor(getResources().getColor(R.color.sub_bg));
            popupLine.setBackgroundColor(getResources().getColor(R.color.divider));
            smallTv.setTextColor(getResources().getColor(R.color.white_text_color));
            normalTv.setTextColor(getResources().getColor(R.color.white_text_color));
            bigTv.setTextColor(getResources().getColor(R.color.white_text_color));
            smallIv.setImageResource(R.mipmap.icon_font_small);
            normalIv.setImageResource(R.mipmap.icon_font_normall);
            bigIv.setImageResource(R.mipmap.icon_font_big);
        } else {
            popupLayout.setBackgroundColor(getResources().getColor(R.color.popup_white_bg));
            popupLine.setBackgroundColor(getResources().getColor(R.color.white_line));
            smallTv.setTextColor(getResources().getColor(R.color.sub_bg));
            normalTv.setTextColor(getResources().getColor(R.color.sub_bg));
            bigTv.setTextColor(getResources().getColor(R.color.sub_bg));
            smallIv.setImageResource(R.mipmap.icon_font_small_black);
            normalIv.setImageResource(R.mipmap.icon_font_normall_black);
            bigIv.setImageResource(R.mipmap.icon_font_big_black);
        }
    }
}
