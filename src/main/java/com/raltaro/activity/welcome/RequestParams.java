/*
 * A String-to-String map used as POST parameters, holding a reference to the welcome activity.
 */
package com.raltaro.activity.welcome;

import java.util.HashMap;

class RequestParams extends HashMap<String, String> {

	final WelcomeActivity activity;

	RequestParams(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}
}
