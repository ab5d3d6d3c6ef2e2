/*
 * A Volley string request whose body parameters come from the map passed in, with an empty headers
 * map. The map is returned as given, so its keys and values must be Strings.
 */
package com.raltaro.activity.welcome;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class HotTopicRequest extends StringRequest {

	final WelcomeActivity activity;
	final Map mapData;

	HotTopicRequest(WelcomeActivity activity, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map mapData) {
		super(method, url, listener, errorListener);
		this.activity = activity;
		this.mapData = mapData;
	}

	/**
	 * Volley encodes this map as the form body of a POST, so newsType, pageSize and pageIndex
	 * travel here.
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		return mapData;

	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return new HashMap<String, String>();
	}

}
