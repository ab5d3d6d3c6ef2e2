package com.raltaro.activity.welcome;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Opens the main screen after a delay when loading the categories fails. */
class LaunchErrorListener implements Response.ErrorListener {
	
	final WelcomeActivity activity;

	LaunchErrorListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// Delay to open
		// The Handler binds to the calling thread's looper. Volley delivers errors on the main
		// thread, so openMain runs there after 2000 ms.
		new Handler().postDelayed(new DelayedLaunchTask(this), 2000);
	}
}
