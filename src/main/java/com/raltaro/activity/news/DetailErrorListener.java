/*
 * Handles a failed detail request from Volley: it reports the error through NetworkErrorHandler,
 * then switches the flipper to its error child and hides the bottom bar so no action runs without
 * an article.
 */
package com.raltaro.activity.news;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.raltaro.news.NetworkErrorHandler;

/**
 * 新闻详情内容页-接口响应错误监听器
 */
class DetailErrorListener implements Response.ErrorListener {

    final NewsDetailActivity activity;

    DetailErrorListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkErrorHandler.showError(activity, error);
        // show the error page
        activity.viewFlipper.setDisplayedChild(2);
        activity.bottomLayout.setVisibility(View.GONE);
    }
}
