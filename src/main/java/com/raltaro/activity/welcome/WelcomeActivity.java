/*
 * Shows the full-screen launch page while two network calls run in sequence, then hands off to the
 * main screen. loadCategories queues the category request. Its listener saves the categories and
 * calls loadHotTopics, which requests page 1 of news for the subscribed ids. Both outcomes of that
 * request, and a category failure after a 2-second delay, end in openMain. openMain passes
 * hotTopics, possibly null, and subscriptionType, then finishes this screen.
 */
package com.raltaro.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.Request;
import com.raltaro.R;
import com.raltaro.activity.MainActivity;
import com.raltaro.f.RequestQueueHolder;
import com.raltaro.model.Article;
import com.raltaro.model.Channel;
import com.raltaro.news.ApiConstants;
import com.raltaro.news.DataManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends Activity {

	private final String pageName = "启动页";
	/**
	 * Written by CategoryListener when a non-empty list arrives.
	 */
	List<Channel> categories;
	/**
	 * Stays empty if the category request fails, because loadHotTopics is then never called.
	 */
	private String subscriptionType = "";
	private int pageSize = ApiConstants.DEFAULT_PAGE_SIZE;

	List<Article> hotTopics = null;
	private ImageView bgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the app already has a task and the launcher icon starts this again, the screen
		// finishes at once, so the existing task stays in front.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 自动统计启动统计代码
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_welcome);
		initView();
	}

	private void initView() {
		// 启动页背景图片
		bgView = (ImageView) findViewById(R.id.welcome_bg);
		// 初始化
		loadCategories();
	}

	@Override
	public void onBackPressed() {
		// 首页不响应返回按钮
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause under the same page name.
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(WelcomeActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	/**
	 * Finishing after startActivity takes this screen off the back stack, so Back from the main
	 * screen does not return here.
	 */
	final void openMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// The list is cast to Serializable to fit in the extra; a null list is passed as a null
		// extra.
		intent.putExtra("data", (Serializable) hotTopics);
		intent.putExtra("dingyueType", subscriptionType);
		this.startActivity(intent);
		this.finish();
	}

	private void loadCategories() {
		// 通过volley网络访问请求异步加载
		CategoryRequest request = new CategoryRequest(this, Request.Method.POST, ApiConstants.NEWS_TYPE_URL,
				new CategoryListener(this), new LaunchErrorListener(this));
		RequestQueueHolder.getRequestQueue().add(request);

	}

	final void loadHotTopics() {
		// Reads the stored subscribed ids before the request, as they become the newsType
		// parameter.
		subscriptionType = DataManager.getSubscribedIds(this);
		requestHotTopics(1);
	}

	/**
	 * For example, page 1 sends newsType as the stored ids, pageSize as the default page size, and
	 * pageIndex "1", all as strings.
	 */
	private void requestHotTopics(int pageIndex) {
		Map<String, String> mapData = new RequestParams(this);
		mapData.put("newsType", subscriptionType);
		mapData.put("pageSize", String.valueOf(pageSize));
		mapData.put("pageIndex", String.valueOf(pageIndex));

		// Post请求
		HotTopicRequest request = new HotTopicRequest(this, Request.Method.POST, ApiConstants.NEWS_LIST_URL,
				new HotTopicListener(this), new HotTopicErrorListener(this), mapData);
		RequestQueueHolder.getRequestQueue().add(request);
	}

}
