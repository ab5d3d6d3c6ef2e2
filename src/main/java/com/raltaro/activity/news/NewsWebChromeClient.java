/*
 * A WebChromeClient that keeps a reference to its NewsDetailActivity and overrides none of the
 * base callbacks.
 */
package com.raltaro.activity.news;

import android.webkit.WebChromeClient;

/**
 * 新闻详情内容页-WebChromeClient
 */
class NewsWebChromeClient extends WebChromeClient {

    final NewsDetailActivity activity;

    NewsWebChromeClient(NewsDetailActivity newsDetailActivity) {
        super();
        this.activity = newsDetailActivity;
    }
}
