/*
 * Turns a Volley request error into a user-facing Chinese toast message, and holds the timeout and
 * retry settings plus the message strings used for requests.
 */
package com.raltaro.news;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.raltaro.g.ToastUtil;

public class NetworkErrorHandler {
	public static final int TIMEOUT_MS = 10000; // 超时时间（毫秒）
	public static final int RETRY_COUNT = 0; // 请求失败重试的次数

	/** 网络不可用 */
	public static String NETWORK_UNAVAILABLE_MSG = "网络连接不可用，请检查手机网络！";
	/** 服务器不可用 */
	public static String SERVER_UNSTABLE_MSG = "服务器不稳定，请稍后重试！";
	/** 请求超时 */
	public static String REQUEST_TIMEOUT_MSG = "请求超时，请稍后重试！";
	/** 数据错误 */
	public static String DATA_ERROR_MSG = "数据错误，请稍后重试！";
	/** 验证失败错误 */
	public static String AUTH_FAILED_MSG = "请求时身份验证失败！";
	/** 没有更多了 */
	public static String NO_MORE_MSG = "没有更多啦！";
	/** 没有新闻 */
	public static String NO_NEWS_MSG = "没有获取到资讯！";
	/** 未知错误 */
	public static String UNKNOWN_ERROR_MSG = "抱歉，出错了！";

	/**
	 * 请求资讯数据网络错误处理
	 * 
	 * @param error
	 */
	public static void showError(Context context, VolleyError error) {
		// Starts from the unknown-error text, so a null error or any VolleyError subclass not
		// matched below, such as a plain NetworkError, shows UNKNOWN_ERROR_MSG.
		String msg = UNKNOWN_ERROR_MSG;
		if (error instanceof ServerError) {
			msg = SERVER_UNSTABLE_MSG;
		} else if (error instanceof NoConnectionError) {
			msg = NETWORK_UNAVAILABLE_MSG;
		} else if (error instanceof TimeoutError) {
			msg = REQUEST_TIMEOUT_MSG;
		} else if (error instanceof AuthFailureError) {
			msg = AUTH_FAILED_MSG;
		} else if (error instanceof ParseError) {
			msg = DATA_ERROR_MSG;
		}
		// Shows whatever the message fields hold at call time; they are non-final, so reassigning
		// them elsewhere changes this text.
		ToastUtil.showToast(context, msg);
	}
}
