package com.raltaro.activity.push;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley string request whose form parameters are the map given at construction. The fixed empty
 * header map means no extra headers are sent. The response and any error go to the listeners
 * passed in.
 */
class NoticeRequest extends StringRequest {

	final NoticeActivity activity;
	final Map params;

	NoticeRequest(final NoticeActivity activity, int method, String url,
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
		// A new empty map on every call, so the request carries only Volley's default headers.
		return new HashMap<String, String>();
	}

}
