/*
 * A Volley string request for the category list. Its headers map is a new empty map on every call,
 * so no extra headers are set. The activity reference is kept alongside the request.
 */
package com.raltaro.activity.welcome;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class CategoryRequest extends StringRequest {
	
	final WelcomeActivity activity;
	
	CategoryRequest(WelcomeActivity activity, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.activity = activity;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return new HashMap<String, String>();
	}
}
