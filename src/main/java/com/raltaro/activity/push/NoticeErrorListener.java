/*
 * When a notice request fails, shows the error through the shared handler, switches the view
 * flipper to child 2 and stops the refresh spinner.
 */
package com.raltaro.activity.push;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltaro.news.NetworkErrorHandler;

class NoticeErrorListener implements Response.ErrorListener {

	final NoticeActivity activity;

	NoticeErrorListener(NoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		NetworkErrorHandler.showError(activity, error);
		activity.viewFlipper.setDisplayedChild(2);
		activity.swipeRefresh.setRefreshing(false);
	}

}
