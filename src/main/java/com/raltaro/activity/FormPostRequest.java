/*
 * String request whose form fields come from the map given at construction: Volley encodes
 * whatever getParams returns into the request body.
 */
package com.raltaro.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FormPostRequest extends StringRequest {

    final MainActivity activity;
    final Map params;

    FormPostRequest(MainActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, final Map params) {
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
        // A fresh empty map is built on each call, so the request adds no headers of its own.
        return new HashMap<String, String>();
    }
}
