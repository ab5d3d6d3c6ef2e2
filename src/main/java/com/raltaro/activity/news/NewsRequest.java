/*
 * Volley string request whose form parameters are the map given at construction. The fixed empty
 * header map means no extra headers are sent. The response and any error go to the listeners
 * passed in.
 */
package com.raltaro.activity.news;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class NewsRequest extends StringRequest {

	final NewsDetailActivity activity;
	final Map params;

	NewsRequest(final NewsDetailActivity activity, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener, Map params) {
		super(method, url, listener, errorListener);
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return new HashMap<String, String>();
	}

}
