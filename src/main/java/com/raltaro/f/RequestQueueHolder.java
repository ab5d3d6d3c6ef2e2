package com.raltaro.f;

import android.content.Context;

import com.android.volley.q;
import com.android.volley.toolbox.ab;

public class RequestQueueHolder {
	
	/**
	 * Created once by init; getRequestQueue returns null until init has run.
	 */
	private static q queue = null;
	
	public static void init(Context context){
		if(queue == null){
			queue = ab.a(context);
		}
	}
	
	public static q getRequestQueue(){
		return queue;
	} 

}
