/*
 * Shows a news feed as a six-column staggered grid of image tiles, with a swipe-down refresh,
 * paging when scrolling stops at the end, a settings panel, and checks for app updates and new
 * notices. When the launching intent carries articles they are shown at once; otherwise the
 * category list is fetched first, then reloadSubscription reads the subscribed types and
 * requestNewsPage loads page 1. The flags isPullDown and isPullUp record which kind of news load
 * is pending and decide, when its answer arrives, whether the list is replaced or extended; the
 * news answer and error handlers both clear them. buildItems turns each page of articles into grid
 * items whose spans depend on image size, carrying its layout state across pages in fields. The
 * adapter reads titles and images from dataList by position, so dataList and the adapter's items
 * are replaced and extended together.
 */
package com.raltaro.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.raltaro.R;
import com.raltaro.activity.favorite.FavoritesActivity;
import com.raltaro.activity.push.NoticeActivity;
import com.raltaro.activity.subscription.SubscriptionActivity;
import com.raltaro.config.Preferences;
import com.raltaro.model.Article;
import com.raltaro.model.Channel;
import com.raltaro.model.MyItem;
import com.raltaro.news.ApiConstants;
import com.raltaro.news.DataManager;
import com.raltaro.news.NetworkErrorHandler;
import com.raltaro.parser.Base64Decoder;
import com.raltaro.parser.CategoryListParser;
import com.raltaro.parser.NewsListParser;
import com.raltaro.g.DataListAdapter;
import com.raltaro.g.ToastUtil;
import com.raltaro.f.CacheUtil;
import com.raltaro.f.DisplayUtil;
import com.raltaro.f.Logger;
import com.raltaro.f.RequestQueueHolder;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own swipe-refresh, click and grid item click listener; the grid item click handler
 * is empty, and taps are handled by listeners that GridAdapter.getView sets on each tile's image
 * and title.
 */
public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Settings bar that is hidden while the back-to-top button is showing and made visible again
     * when the button hides.
     */
    LinearLayout settingLayout;

    private Animation enterPopAnim;
    private Animation exitPopAnim;
    private Animation enterTextAnim;
    private Animation exitTextAnim;

    private TextView cleanCacheButton;
    private TextView favButton;
    private TextView pushButton;
    private TextView mainPushTips;
    private TextView settingPushTips;
    private TextView contactButton;

    LinearLayout settingPanel;
    private TextView settingButton;
    private TextView addButton;

    private LinearLayout settingOneLayout;
    private TextView settingContent;
    private ViewFlipper settingFlipper;
    private TextView okButton;
    private TextView cancelButton;

    FloatingActionButton backTopButton;

    AsymmetricGridView gridView;

    SwipeRefreshLayout refreshLayout;
    DataListAdapter itemAdapter = null;

    /**
     * Number of articles asked for in each news request.
     */
    private int pageSize = ApiConstants.DEFAULT_PAGE_SIZE;
    /**
     * 1-based page of the news list; requestList also sends it as the page index of the notice
     * request.
     */
    int pageIndex = 1;

    /**
     * True while a next-page load is in flight; the scroll listener does not start another one
     * until the answer or error handler clears it.
     */
    boolean isPullUp = false;
    /**
     * True while a page-1 reload is pending; it also makes buildItems start a fresh layout instead
     * of continuing from the previous page.
     */
    boolean isPullDown = false;
    /**
     * Set by a swipe refresh so the news answer shows the update toast; loadMore clears it, so
     * paging shows no toast.
     */
    boolean isManualRefresh = false;

    /**
     * Filled only when the clean-cache option is opened, just before it is shown in the
     * confirmation text.
     */
    private String cacheSize = "";

    List<Article> dataList;
    List<Channel> typeList;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 makes the first
     * press always show it.
     */
    private long lastBackPress = 0;
    /**
     * Request code passed to SubscriptionActivity and matched in onActivityResult.
     */
    private static final int REQUEST_SUBSCRIBE = 1024;
    /**
     * News types sent with every news request; it starts from the intent extra and is replaced
     * from DataManager on each reloadSubscription.
     */
    private String subscriptionType;
    /**
     * Starts true and is cleared by the first checkAppUpdate, so the update check runs at most
     * once per activity instance.
     */
    private boolean updateChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        PushAgent.getInstance(this).onAppStart();

        SwipeBackHelper.onCreate(this);
        // The swipe-back helper stays attached to this screen, but its gesture is turned off, so
        // the main screen cannot be swiped away.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        settingLayout= (LinearLayout) this.findViewById(R.id.main_setting_layout);

        // 初始化设置
        settingPanel = (LinearLayout) findViewById(R.id.linear_setting);
        enterPopAnim = AnimationUtils.loadAnimation(this, R.anim.enter_pop);
        exitPopAnim = AnimationUtils.loadAnimation(this, R.anim.exit_pop);
        settingButton = (TextView) findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(this);
        addButton = (TextView) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        enterTextAnim = AnimationUtils.loadAnimation(this, R.anim.enter_text);
        exitTextAnim = AnimationUtils.loadAnimation(this, R.anim.exit_text);
        favButton = (TextView) findViewById(R.id.main_fav);
        favButton.setOnClickListener(this);
        pushButton = (TextView) findViewById(R.id.main_push);
        pushButton.setOnClickListener(this);
        mainPushTips = (TextView) findViewById(R.id.main_push_tips);
        settingPushTips = (TextView) findViewById(R.id.setting_push_tips);
        cleanCacheButton = (TextView) findViewById(R.id.main_clean_cache);
        cleanCacheButton.setOnClickListener(this);
        contactButton = (TextView) findViewById(R.id.main_contact);
        contactButton.setOnClickListener(this);
        // Binds the second-level confirmation layout whose OK and cancel buttons are handled in
        // onClick.
        initSettingPanel();

        // 回到顶部
        backTopButton = (FloatingActionButton) findViewById(R.id.btn_back_top);
        backTopButton.setOnClickListener(this);
        // Hidden at start; the scroll listener shows it once the list is scrolled down.
        backTopButton.hide();

        // 初始化列表视图
        gridView = (AsymmetricGridView) findViewById(R.id.listView);

        // 设置列数
        gridView.setRequestedColumnCount(6);
        // 设置列距
        gridView.setRequestedHorizontalSpacing(DisplayUtil.dip2px(this, 0));
        // The grid uses six columns, so the spans chosen in buildItems are either 6 (full width)
        // or 3 (half width).
        gridView.setDebugging(false);

        gridView.setOnItemClickListener(this);
        gridView.setAllowReordering(false);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (itemAdapter != null) {
                    int index = view.getLastVisiblePosition();
                    int count = view.getCount();
                    // A next page is loaded only once scrolling has stopped with the last item
                    // visible, and no next page is still pending. Before the first adapter is
                    // set, scrolling never triggers a load.
                    if ((scrollState == SCROLL_STATE_IDLE) && (index == count - 1) && !isPullUp) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Any scroll closes an open settings panel.
                if (settingPanel.isShown()) {
                    hideSettingPanel();
                }

                // From first visible position 5 on, the back-to-top button takes the place of the
                // settings bar, and at 4 or less they swap back; the isShown checks stop the swap
                // from repeating on every scroll event.
                if (firstVisibleItem > 4) {
                    if (!backTopButton.isShown()) {
                        backTopButton.show();
                        settingLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (backTopButton.isShown()) {
                        backTopButton.hide();
                        settingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // 设置刷新框动画
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this);
        // 30 dp and 54 dp converted to pixels for the refresh spinner's start and end offsets; at
        // a density of 2.0 these become 60 and 108 px.
        int start = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        int end = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics());
        refreshLayout.setProgressViewOffset(true, start, end);

        // Articles handed in by the launching intent, if any, are shown without a network load.
        dataList = (List<Article>) getIntent().getSerializableExtra("data");
        subscriptionType = getIntent().getStringExtra("dingyueType");

        if (dataList != null && dataList.size() > 0) {
            itemOffset = 0;
            // buildItems runs here with isPullDown false and lastItem null, so the first tile
            // starts from the full-width 6x3 state.
            itemAdapter = new GridAdapter(this, buildItems(dataList));
            gridAdapter = createGridAdapter();
            gridView.setAdapter(gridAdapter);
            isPullDown = false;
            isPullUp = false;
        } else {
            // With no articles passed in, the spinner is started 100 ms later and loading begins
            // with the categories; their handler then starts page 1 through reloadSubscription.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.setEnabled(true);

                    requestCategories();
                }

            }, 100);
        }

        gridView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // Each tile moved to the scrap heap drops its image, and Glide's memory cache is
                // cleared every time this happens.
                if (view.getTag() instanceof GridAdapter.ViewHolder) {
                    GridAdapter.ViewHolder holder = (GridAdapter.ViewHolder) view.getTag();
                    holder.image.setImageDrawable(null);
                    Glide.get(MainActivity.this).clearMemory();
                }
            }
        });

        // 检查APK更新
        checkAppUpdate();
        // 检查是否有新推送
        requestList();
    }

    /**
     * Checks for notices not yet seen and shows or hides the badges on the main bar and in the
     * settings panel.
     */
    private void requestList() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("type", "list");
        params.put("pageSize", ApiConstants.PAGE_SIZE_VALUE);
        params.put("pageIndex", String.valueOf(pageIndex));

        FormPostRequest request = new FormPostRequest(this, Request.Method.POST, ApiConstants.NOTICE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        int flag = json.getInt("flag");
                        if (flag == 1) {
                            JSONArray array = json.getJSONArray("data");
                            if (array.length() > 0) {
                                // Only the newest notice, at index 0, is compared; its ID is
                                // Base64-decoded before it is matched against the stored last push
                                // ID.
                                String lastId = array.getJSONObject(0).getString("ID");
                                lastId=Base64Decoder.decodeBase64(lastId);
                                // A different ID stores the tip flag and shows both badges; a
                                // match only hides them. An empty list, a flag other than 1 or bad
                                // JSON leaves the badges as they are.
                                if (!Preferences.getLastPush(MainActivity.this).equals(lastId)) {
                                    Preferences.setPushTips(MainActivity.this, true);
                                    showPushTips();
                                } else {
                                    hidePushTips();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new ErrorResponseListener(this), params);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    final void showPushTips() {
        mainPushTips.setVisibility(View.VISIBLE);
        settingPushTips.setVisibility(View.VISIBLE);
    }

    final void hidePushTips() {
        mainPushTips.setVisibility(View.GONE);
        settingPushTips.setVisibility(View.GONE);
    }

    /**
     * Turns on delta updates and turns off the automatic popup, so the result of the update check
     * goes to UpdateResponseListener.
     */
    private void checkAppUpdate() {
        if (updateChecked) {
            updateChecked = false;
            UmengUpdateAgent.setDeltaUpdate(true);
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
            UmengUpdateAgent.update(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end analytics use the same title in onResume and onPause, so each
        // visible period is recorded as one page view.
        MobclickAgent.onPageStart(title);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(title);
        MobclickAgent.onPause(this);
    }

    private void initSettingPanel() {
        // 初始化二级设置
        settingOneLayout = (LinearLayout) findViewById(R.id.setting_one_layout);
        settingContent = (TextView) findViewById(R.id.setting_one_content);
        settingFlipper = (ViewFlipper) findViewById(R.id.setting_one_vf);
        okButton = (TextView) findViewById(R.id.setting_one_ok);
        cancelButton = (TextView) findViewById(R.id.setting_one_cancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private String getCacheSize() {
        return CacheUtil.getTotalCacheSize(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        Logger.logInfo("-----------onRefresh------------");
        startRefresh();
    }

    /**
     * A swipe refresh goes through requestCategories, so the categories are fetched again before
     * page 1 is reloaded.
     */
    private void startRefresh() {
        isManualRefresh = true;
        pageIndex = 1;

        requestCategories();
    }

    /**
     * 上拉加载
     */
    final void loadMore() {
        Logger.logInfo("-----------pullUp------------");
        isManualRefresh = false;
        // pageIndex is advanced before the request, and is rolled back when the page is not
        // appended: an empty page, a failed flag, a malformed answer or a network error.
        pageIndex++;
        // Set before dispatchLoad so it asks for pageIndex; dispatchLoad checks isPullDown first,
        // so a pending reload takes precedence over this page.
        isPullUp = true;
        refreshLayout.setRefreshing(true);

        dispatchLoad();
    }

    /**
     * Requests page 1 for a reload or pageIndex for paging; if neither flag is set, nothing is
     * requested.
     */
    private void dispatchLoad() {
        if (isPullDown) {
            requestNewsPage(1);
            Logger.logInfo("-----------isXiala------------");
        } else if (isPullUp) {
            Logger.logInfo("-----------isShangla------------" +" pageId = "+pageIndex );
            requestNewsPage(pageIndex);
        }
    }

    /**
     * The answer handler reads isPullDown and isPullUp when the answer arrives, not when the
     * request was sent, and it clears both flags after every answer.
     */
    private void requestNewsPage(int page) {
        final Map<String, String> params = new NewsParams(this);
        params.put("newsType", subscriptionType);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(page));

        StringRequest request = new StringRequest(Request.Method.POST, ApiConstants.NEWS_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        int flag = json.getInt("flag");
                        if (flag == 1) {
                            // A reload whose page is empty or fails leaves the current list and
                            // pageIndex unchanged.
                            if (isPullDown) {
                                List<Article> datas = NewsListParser.parseNewsList(MainActivity.this, response);
                                if (datas != null && datas.size()>0) {
                                    // Only a page that is shown replaces the held articles, and
                                    // paging starts again from it.
                                    dataList = datas;
                                    pageIndex = 1;
                                    itemOffset = 0;
                                    // The first successful load creates both adapters; later
                                    // reloads keep them and swap the items in place.
                                    if (itemAdapter != null && gridAdapter != null) {
                                        itemAdapter.clearSelection();
                                        itemAdapter.setData(buildItems(dataList));
                                    } else {
                                        itemAdapter = new GridAdapter(MainActivity.this, buildItems(dataList));
                                        gridAdapter = createGridAdapter();
                                        gridView.setAdapter(gridAdapter);
                                    }

                                    // After a reload the grid jumps back to the first tile.
                                    gridView.setSelection(0);
                                }

                            } else if (isPullUp) {
                                List<Article> datas = NewsListParser.parseNewsList(MainActivity.this, response);
                                if (datas != null && datas.size()>0) {
                                    //防止加载到重复的数据
                                    Article tempNews = datas.get(0);
                                    // Only the last ten held articles are compared: with 25 held,
                                    // indices 24 down to 15 are checked against the first new
                                    // article, and a match drops only that first new article.
                                    for (int i = dataList.size() - 1; i >= Math.max(0, dataList.size() - 10); i--) {
                                        if (dataList.get(i).isSameArticle(tempNews)) {
                                            datas.remove(0);
                                            break;
                                        }
                                    }
                                    // dataList is extended before the adapter is, because getView
                                    // reads each tile's title and image from dataList by position.
                                    dataList.addAll(datas);

                                    // buildItems runs with isPullDown false here, so the new tiles
                                    // continue the span pattern from lastItem and lastRun.
                                    itemAdapter.addData(buildItems(datas));
                                } else {
                                    // An empty page adds nothing; stepping back lets the next
                                    // scroll ask for the same page again.
                                    pageIndex--;
                                }
                            }
                        } else if (isPullUp) {
                            pageIndex--;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isPullUp) {
                            pageIndex--;
                        }
                    }
                } else {
                    // A null answer only shows a toast; pageIndex is not stepped back on this
                    // path.
                    ToastUtil.showToast(MainActivity.this, NetworkErrorHandler.NO_NEWS_MSG);
                }
                // The spinner stops after every answer, whether or not anything was added.
                refreshLayout.setRefreshing(false);

                // The update toast is shown only for a load started by a swipe refresh, even when
                // that load added nothing.
                if(isManualRefresh){
                    ToastUtil.showToast(MainActivity.this, getResources().getString(R.string.update_tips));
                }
                isManualRefresh = false;
                isPullDown = false;
                isPullUp = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the page step from loadMore, so a failed next page is asked for again on
                // the next scroll.
                if (isPullUp) {
                    pageIndex--;
                }
                isPullDown = false;
                isPullUp = false;
                refreshLayout.setRefreshing(false);

                // The flags and spinner are reset before the error is shown.
                NetworkErrorHandler.showError(MainActivity.this, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<>();
            }
        };

        RequestQueueHolder.getRequestQueue().add(request);
    }

    /**
     * 按订阅类型重新加载新闻
     */
    final void reloadSubscription() {
        // Re-reads the subscribed types so the next request uses the current selection.
        subscriptionType = DataManager.getSubscribedIds(this);
        // Marks a page-1 reload, so the answer replaces the list instead of appending to it.
        isPullDown = true;

        dispatchLoad();
    }

    final void requestCategories() {
        // Fetches the news categories, then always moves on to the news list.
        StringRequest catRequest = new StringRequest(Request.Method.POST, ApiConstants.NEWS_TYPE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        int flag = json.getInt("flag");
                        if (flag == 1) {
                            List<Channel> channels = CategoryListParser.parseCategoryList(MainActivity.this, response);
                            // saveNewsTypes is called only for a non-empty list; otherwise nothing
                            // is saved here.
                            if (channels != null && channels.size() > 0) {
                                typeList = new ArrayList<>();
                                typeList.addAll(channels);
                                DataManager.saveNewsTypes(MainActivity.this, typeList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(MainActivity.this, NetworkErrorHandler.NO_NEWS_MSG);
                }

                // Runs after every answer, whether or not the categories could be parsed, so the
                // news load does not depend on the categories succeeding.
                reloadSubscription();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed category request also goes on to load the news.
                reloadSubscription();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<>();
            }
        };

        RequestQueueHolder.getRequestQueue().add(catRequest);
    }

    /**
     * Wraps itemAdapter for the asymmetric grid, so itemAdapter must be assigned before this is
     * called.
     */
    final AsymmetricGridViewAdapter<?> createGridAdapter() {
        return new AsymmetricGridViewAdapter<>(this, gridView, itemAdapter);
    }

    private final String title = "主页";
    /**
     * Added to each new item's index in buildItems; it is reset to 0 before each fresh build.
     */
    int itemOffset;
    /**
     * Last item built by buildItems; its spans are where the next page's layout continues from.
     */
    private MyItem lastItem = null;
    /**
     * Count of half-width 3x3 tiles placed since the last tile of another shape, saved at the end
     * of each page so the next page continues from it.
     */
    int lastRun;
    AsymmetricGridViewAdapter gridAdapter;

    /**
     * Set after a half-width 3x4 tile so that the next tile is made 3x4 too and the row has two
     * tiles of equal height.
     */
    boolean forceNextSpan = false;

    /**
     * Picks the column and row span of each article's tile from its image size and the previous
     * tile, walking the articles in order. A wide or large tile is allowed only after a full-width
     * tile or after an even, non-zero run of half-width tiles, so half-width tiles always come in
     * pairs before a row is closed.
     */
    private List<MyItem> buildItems(List<Article> news) {
        List<MyItem> items = new ArrayList<>();
        int firstColumnSpan = 0;
        int firstRowSpan = 0;
        // Paging continues from the spans of the last tile; a reload or a first build starts as if
        // a full-width 6x3 tile came before.
        if (lastItem != null && !isPullDown) {
            firstColumnSpan = lastItem.getColumnSpan();
            firstRowSpan = lastItem.getRowSpan();
        }else{
            firstColumnSpan=6;
            firstRowSpan=3;
        }
        // A local copy that shadows the field: it starts at 0 for a reload and from the saved
        // count when paging.
        int lastRun = 0;
        if (!isPullDown) {
            lastRun = this.lastRun;
        }

        if (news != null) {
            for (int i = 0; i < news.size(); i++) {
                Article article = news.get(i);
                Logger.logInfo("---------"+article.getTitle()+" : "+article.getImgWidth()+" X "+article.getImgHeight()+"----------");
                // The tile that follows a forced 3x4 tile is made 3x4 whatever its image size. If
                // the row span is no longer 4, as after a reload resets it to 3, the flag is only
                // cleared and this tile keeps the starting spans.
                if (forceNextSpan) {
                    if (firstRowSpan == 4) {
                        firstColumnSpan = 3;
                        firstRowSpan = 4;
                        lastRun = 0;
                        forceNextSpan = false;
                    } else {
                        forceNextSpan = false;
                    }
                } else {
                    // Wide branch: for a 900x360 image, 360/9*12 = 480 is less than 900 and the
                    // width is at least 500, so the image counts as wide when a full row is free.
                    if (article.getImgWidth() > article.getImgHeight() / 9 * 12
                            && (lastRun % 2 == 0 && lastRun != 0 || firstColumnSpan == 6)
                            && article.getImgWidth() >= 500) {//横版
                        // The flatter the image, the fewer rows: for 800x450, 800 is above
                        // 450/7*12 but not above 450/5*12 = 1080, so the tile becomes 6x3; for
                        // 900x360, 900 is above 360/5*12 = 864, so it becomes 6x2.
                        if (article.getImgWidth() <= article.getImgHeight() / 7 * 12) {
                            firstRowSpan = 4;
                        } else if (article.getImgWidth() <= article.getImgHeight() / 5 * 12) {
                            firstRowSpan = 3;
                        } else {
                            firstRowSpan = 2;
                        }

                        firstColumnSpan = 6;
                        lastRun = 0;
                    } else if (article.getImgHeight() > article.getImgWidth() / 10 * 12
                            && (lastRun % 2 == 0 && lastRun != 0 || firstColumnSpan == 6
                            || firstRowSpan == 6 || firstRowSpan == 4)
                            && article.getImgHeight() >= 300) {//竖版
                        // Tall branch, also allowed right after a 3x6 or 3x4 tile: for 400x600,
                        // 600 is above 400/10*12 = 480 and not above 400/8*12 = 600, so the tile
                        // becomes 3x4 and forces the next tile to 3x4; a taller image, or a 3x6
                        // tile just before, gives 3x6.
                        firstColumnSpan = 3;
                        if (article.getImgHeight() > article.getImgWidth() / 8 * 12 || firstRowSpan == 6) {
                            firstRowSpan = 6;
                        } else {
                            firstRowSpan = 4;
                            forceNextSpan = true;
                        }
                        lastRun = 0;
                    } else if (article.getImgWidth() >= 600 && article.getImgHeight() >= 600
                            && (lastRun % 2 == 0 && lastRun != 0 || firstColumnSpan == 6)) {
                        // An image at least 600 by 600 that fits neither shape above gets a 6x6
                        // tile when a full row is free.
                        firstColumnSpan = 6;
                        firstRowSpan = 6;
                        lastRun = 0;
                    } else {
                        // Every other image becomes a half-width 3x3 tile, and the run count grows
                        // by one.
                        firstColumnSpan = 3;
                        firstRowSpan = 3;
                        lastRun++;
                    }
                }

                // Each item gets its spans, its index itemOffset + i, and the article's image.
                MyItem item = new MyItem(firstColumnSpan, firstRowSpan, itemOffset + i, news.get(i).getImg());
                // Only the last item of the page saves the layout state that the next page starts
                // from.
                if (i == news.size() - 1) {
                    lastItem = item;
                    this.lastRun = lastRun;
                }
                items.add(item);
            }
        }

        return items;
    }

    @Override
    public void onItemClick(@NonNull AdapterView<?> parent, @NonNull View view, int position, long id) {

    }

    /**
     * List adapter over the grid items; tile content is read from dataList at the same position,
     * so the item list and dataList must match in length and order.
     */
    public class GridAdapter extends ArrayAdapter<MyItem> implements DataListAdapter {
        final MainActivity activity = MainActivity.this;
        Context context;
        ImageView imageView;
        TextView titleView;
        private LayoutInflater inflater;
        /**
         * -1 means nothing is selected; clearSelection is the only method that changes it after
         * construction.
         */
        int selectedPosition;

        public GridAdapter(Context context, List<MyItem> objects) {
            super(context, 0, objects);
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            selectedPosition = -1;
        }

        public GridAdapter(Context context) {
            super(context, 0);
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            selectedPosition = -1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new tile inflates its layout and keeps its views in a ViewHolder; a recycled tile
            // reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_main_adapter, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Article article = dataList.get(position);
            holder.text.setText(article.getTitle());
            // The title background colour is looked up from the article's type.
            holder.text.setBackgroundColor(Preferences.getNewsTypeColor(MainActivity.this, String.valueOf(article.getType())));
            // Glide crops the image to fill the tile, fades it in, and reports the result to
            // ImageLoadListener with this position and holder.
            Glide.with(MainActivity.this)
                    .load(article.getImg())
                    .centerCrop()
                    .crossFade()
                    .listener(new ImageLoadListener(this, position, holder))
                    .into(holder.image);

            // Click listeners are created again on every bind, so each one is tied to the position
            // and article shown at that moment.
            holder.image.setOnClickListener(new GalleryItemClickListener(this, holder, position));

            holder.text.setOnClickListener(new NewsItemClickListener(this, article));
            return convertView;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void addData(List data) {
            // Appends the items and redraws the grid.
            addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void setData(List data) {
            // Empties the list and then appends the new items, so a reload replaces everything.
            clear();
            addData(data);
        }

        @Override
        public void clearSelection() {
            selectedPosition = -1;
        }

        class ViewHolder {
            ImageView image;
            TextView text;
        }
    }

    /**
     * Opens the settings panel, hides the add button with its exit animation, and shows the up
     * arrow on the settings button.
     */
    private void showSettingPanel() {
        settingPanel.setVisibility(View.VISIBLE);
        addButton.startAnimation(exitTextAnim);
        addButton.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_keyboard_arrow_up_white);
        // setCompoundDrawables uses the bounds of the drawable, so they are set to its minimum
        // size before it is attached.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        settingButton.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Reverses showSettingPanel: the panel closes, the add button animates back in, and the down
     * arrow is shown.
     */
    final void hideSettingPanel() {
        settingPanel.setVisibility(View.GONE);
        addButton.startAnimation(enterTextAnim);
        addButton.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_keyboard_arrow_down_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        settingButton.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_top:
                // Jumps to the top only when the grid has items and is not already at the top.
                if (gridView != null && gridView.getCount() > 0) {
                    if (gridView.getFirstVisiblePosition() != 0) {
                        gridView.setSelection(0);
                    }
                }

                break;
            case R.id.btn_setting:
                // The confirmation layout is closed before the panel is toggled.
                if (settingOneLayout.getVisibility() == View.VISIBLE) {
                    settingOneLayout.setVisibility(View.GONE);
                }

                if (settingPanel.isShown()) {
                    hideSettingPanel();
                } else {
                    showSettingPanel();
                }

                break;

            case R.id.btn_add:
                Intent intent = new Intent(this, SubscriptionActivity.class);
                startActivityForResult(intent, REQUEST_SUBSCRIBE);
                break;

            case R.id.main_fav:
                if (settingOneLayout.getVisibility() == View.VISIBLE) {
                    settingOneLayout.setVisibility(View.GONE);
                }

                Intent favIntent = new Intent(this, FavoritesActivity.class);
                startActivity(favIntent);
                break;
            case R.id.main_push:
                if (settingOneLayout.getVisibility() == View.VISIBLE) {
                    settingOneLayout.setVisibility(View.GONE);
                }
                Preferences.setPushTips(this, false);
                hidePushTips();
                Intent pushIntent = new Intent(this, NoticeActivity.class);
                startActivity(pushIntent);
                break;

            case R.id.main_clean_cache:
                // The clean-cache and contact options share one confirmation layout; child 0 of
                // the flipper is used for the cache and child 1 for contact.
                if(settingOneLayout.getVisibility()==View.GONE){
                    settingOneLayout.setVisibility(View.VISIBLE);
                }

                cacheSize = getCacheSize();
                settingContent.setText("总共有" + cacheSize + "缓存");
                // Shows the cache size read just above and labels the buttons for clearing.
                settingFlipper.setDisplayedChild(0);
                okButton.setText("清除");
                cancelButton.setText("取消");
                break;

            case R.id.main_contact:
                if(settingOneLayout.getVisibility()==View.GONE){
                    settingOneLayout.setVisibility(View.VISIBLE);
                }

                settingContent.setText(getResources().getString(R.string.fankui));
                settingFlipper.setDisplayedChild(1);
                break;

            case R.id.setting_one_ok:
                // 清除缓存
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtil.clearAllCache(MainActivity.this);
                    }
                }).start();

                settingOneLayout.setVisibility(View.GONE);
                break;

            case R.id.setting_one_cancel:
                settingOneLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SUBSCRIBE:
                // Only a RESULT_OK from the subscription screen reloads page 1 with the new
                // subscription; any other result leaves the list as it is.
                if (resultCode == Activity.RESULT_OK) {
                    refreshLayout.setRefreshing(true);
                    reloadSubscription();
                }
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: a press at 10,000 ms shows the toast, another at 11,500
        // ms (1,500 ms later) finishes, but one at 12,500 ms (2,500 ms later) shows the toast
        // again and restarts the timer.
        if (System.currentTimeMillis() - lastBackPress > 2000) {
            ToastUtil.showToast(this, "再按一次退出翻图");
            lastBackPress = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
