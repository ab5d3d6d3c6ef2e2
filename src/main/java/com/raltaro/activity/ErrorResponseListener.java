/*
 * Volley error listener that keeps a reference to the main activity for the requests it is
 * attached to.
 */
package com.raltaro.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {

    final MainActivity activity;

    ErrorResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
