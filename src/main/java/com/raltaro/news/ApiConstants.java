/*
 * Defines request URLs and parameter names for the news API; every URL is BASE_URL plus a path,
 * computed once when the interface is first initialized.
 */
package com.raltaro.news;

import com.raltaro.jni.Raltaro;

/**
 * Api常量
 */
public interface ApiConstants {

	// Api地址起始
	final String BASE_URL = Raltaro.getRaltaroAddress();
	// 获取新闻类型
	final String NEWS_TYPE_URL = BASE_URL + "/raltaro_GetNewsType.aspx";
	// 获取指定ID新闻
	final String NEWS_URL = BASE_URL + "/raltaro_GetNews.aspx";
	// 获取新闻列表
	final String NEWS_LIST_URL = BASE_URL + "/raltaro_GetNews.aspx";
	// 获取通知消息
	final String NOTICE_URL = BASE_URL + "/raltaro_GetNotice.aspx?";

	// 新闻类型API参数
	final String NEWS_TYPE_KEY = "newsType";
	// Api分页大小参数
	final String PAGE_SIZE_KEY = "pageSize";
	final String PAGE_INDEX_KEY = "pageIndex";

	final String TYPE_KEY = "type";
	final String DETAIL_KEY = "detail";
	final String ID_KEY = "id";

	// Api请求参数
	final String TYPE_PARAM = "type";
	final String LIST_KEY = "list";
	// Api分页大小参数
	final String PAGE_SIZE_PARAM = "pageSize";
	/**
	 * String form of DEFAULT_PAGE_SIZE below, for use as a request parameter value; the two should
	 * stay equal.
	 */
	final String PAGE_SIZE_VALUE = "10";
	final String PAGE_INDEX_PARAM = "pageIndex";

	final int DEFAULT_PAGE_SIZE = 10;
}
