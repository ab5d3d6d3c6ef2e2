/*
 * Opens the main screen on any hot-topic failure, leaving hotTopics as it was, null unless set
 * earlier.
 */
package com.raltaro.activity.welcome;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HotTopicErrorListener implements Response.ErrorListener {
	final WelcomeActivity activity;


	HotTopicErrorListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.openMain();
	}


}
