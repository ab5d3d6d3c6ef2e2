/*
 * Handles the hot-topic response. If the JSON has flag 1, the parsed list goes into
 * activity.hotTopics; for example, {"flag":0} leaves it unchanged. A body that is not valid JSON
 * is logged. openMain runs afterwards in every one of these cases, so the launch goes on.
 */
package com.raltaro.activity.welcome;

import com.android.volley.Response;
import com.raltaro.parser.NewsListParser;

import org.json.JSONException;
import org.json.JSONObject;

class HotTopicListener implements Response.Listener<String> {

	final WelcomeActivity activity;

	HotTopicListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String result) {
		try {
			if (result != null) {
				JSONObject obj = new JSONObject(result);
				int flag = obj.getInt("flag");
				if (flag == 1) {
					activity.hotTopics = NewsListParser.parseNewsList(activity, result);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.openMain();
	}


}
