/*
 * Holds one process-wide Volley request queue; init creates it once, getRequestQueue returns null
 * until init runs.
 */
package com.raltaro.f;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {
	
	private static RequestQueue queue = null;
	
	public static void init(Context context){
		if(queue == null){
			queue = Volley.newRequestQueue(context);
		}
	}
	
	public static RequestQueue getRequestQueue(){
		return queue;
	} 

}
