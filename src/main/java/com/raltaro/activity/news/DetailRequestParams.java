/*
 * A plain string map of POST form fields, built fresh on each call to loadDetail.
 */
package com.raltaro.activity.news;

import java.util.HashMap;

/**
 * 新闻详情内容页-接口请求参数
 */
class DetailRequestParams extends HashMap<String, String> {

    final NewsDetailActivity activity;

    DetailRequestParams(NewsDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
