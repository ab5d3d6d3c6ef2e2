/*
 * Shows a paged, pull-to-refresh list of official notices, fetched by POST through the shared
 * Volley queue. The package-visible fields are shared state: the response and error listeners
 * write notices, loading, the view flipper and the spinner, while the scroll listener writes
 * lastVisiblePosition and calls loadMore. refresh reloads page 1 and sets loading, so the next
 * response replaces the list; loadMore moves to the next page and the response is appended.
 * onCreate inflates the layout, reports app start to the push agent, then wires the views and
 * starts the first load.
 */
package com.raltaro.activity.push;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.raltaro.R;
import com.raltaro.activity.base.BaseSwipeBackActivity;
import com.raltaro.f.RequestQueueHolder;
import com.raltaro.model.Article;
import com.raltaro.news.ApiConstants;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseSwipeBackActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/**
	 * Analytics page name; onResume and onPause use it for the matching onPageStart and onPageEnd
	 * calls.
	 */
	private final String title = "官方通知";
	private ImageButton backButton;
	ViewFlipper viewFlipper;
	SwipeRefreshLayout swipeRefresh;
	private RecyclerView recyclerView;
	private TextView reloadText;
	LinearLayoutManager layoutManager;
	NoticeAdapter adapter;
	/**
	 * Stays null until the first successful response, so the adapter starts with zero rows.
	 */
	List<Article> notices = null;
	/**
	 * Set by refresh and cleared by the response listener on every path; while it is true, a
	 * response clears the old items before adding new ones.
	 */
	boolean loading = false;
	private int page = 1;
	/**
	 * Written by the scroll listener on each scroll and -1 before any scroll, so a load-more check
	 * cannot fire before the user has scrolled.
	 */
	int lastVisiblePosition = -1;
	private RecyclerView.OnScrollListener scrollListener = new NoticeScrollListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		PushAgent.getInstance(this).onAppStart();

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(title);
		MobclickAgent.onResume(this);
		recyclerView.setOnScrollListener(scrollListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(title);
		MobclickAgent.onPause(this);
		recyclerView.setOnScrollListener(scrollListener);
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.push_top_back);
		viewFlipper = (ViewFlipper) findViewById(R.id.push_vf);
		backButton.setOnClickListener(this);

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.notice_swipe_refresh_widget);
		recyclerView = (RecyclerView) findViewById(R.id.notice_recyclerview);
		reloadText = (TextView) findViewById(R.id.notice_reload_tv);
		reloadText.setOnClickListener(this);
		swipeRefresh.setColorSchemeResources(R.color.color1, R.color.color2,
				R.color.color3, R.color.color4);
		swipeRefresh.setOnRefreshListener(this);
		// Converts 24dp to pixels for the spinner's resting offset; at a display density of 2.0
		// this gives 48 px.
		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
						.getDisplayMetrics());
		swipeRefresh.setProgressViewOffset(false, 0, height);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new NoticeAdapter(this, notices);
		recyclerView.setAdapter(adapter);
		// The spinner is turned on here because the first load starts at once; the response and
		// error listeners turn it off.
		swipeRefresh.setRefreshing(true);
		refresh();
	}

	private void loadNotices(int page) {
		// Each request gets a fresh map. The response listener also receives the page number, so
		// it can tell a first page from a later one.
		Map<String, String> params = new NoticeParams(this);
		params.put("type", "list");
		params.put("pageSize", ApiConstants.PAGE_SIZE_VALUE);
		params.put("pageIndex", String.valueOf(page));
		NoticeRequest request = new NoticeRequest(this, Request.Method.POST,
				ApiConstants.NOTICE_URL, new NoticeResponseListener(this, page),
				new NoticeErrorListener(this), params);

		RequestQueueHolder.getRequestQueue().add(request);
	}

	private void refresh() {
		page = 1;
		loading = true;
		loadNotices(page);
	}

	/**
	 * Unlike refresh, this leaves loading false, so the response listener appends the new page to
	 * the current list.
	 */
	final void loadMore() {
		page++;
		swipeRefresh.setRefreshing(true);
		loadNotices(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_top_back:
			finish();
			break;
		case R.id.notice_reload_tv:
			refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		refresh();
	}
}
