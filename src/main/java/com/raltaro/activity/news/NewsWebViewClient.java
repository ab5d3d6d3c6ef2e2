/*
 * A WebViewClient tied to the news detail activity; its URL hook defers to the default, so link
 * clicks are handled exactly as the base WebViewClient handles them.
 */
package com.raltaro.activity.news;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 新闻详情内容页-WebViewClient
 */
class NewsWebViewClient extends WebViewClient {

    final NewsDetailActivity activity;

    NewsWebViewClient(NewsDetailActivity newsDetailActivity) {
        super();
        this.activity = newsDetailActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
