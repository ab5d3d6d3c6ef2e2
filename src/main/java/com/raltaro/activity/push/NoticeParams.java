/*
 * Mutable string map of request parameters that also keeps its activity.
 */
package com.raltaro.activity.push;

import java.util.HashMap;

class NoticeParams extends HashMap<String, String> {

	final NoticeActivity activity;

	NoticeParams(NoticeActivity activity) {
		this.activity = activity;
	}

}
