/*
 * Push-message service that logs each incoming message and reports its click to the Umeng tracker.
 * It then starts or stops NotificationService depending on a topic field in the message's custom
 * JSON. The topic "appName:startService" starts the service only when it is not already running,
 * and "appName:stopService" stops it only when it is running; other topics do nothing.
 */
package com.raltaro.service;

import android.content.Context;
import android.content.Intent;

import com.umeng.common.message.Log;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushService extends UmengBaseIntentService{
	private final static String logTag = PushService.class.getName();

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
            String message = intent.getStringExtra("body");
            // The "body" extra holds the whole message as JSON; a malformed body throws and ends
            // up in the catch below.
            UMessage msg = new UMessage(new JSONObject(message));
            Log.d(logTag, "message="+message); //消息体
            Log.d(logTag, "custom="+msg.custom); //自定义消息内容
            Log.d(logTag, "title="+msg.title); //通知标题
            Log.d(logTag, "text="+msg.text); //通知内容
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
            // custom is itself parsed as JSON and must contain a topic key, otherwise getString
            // throws and neither service action runs.
            JSONObject custom = new JSONObject(msg.custom);
            String topic = custom.getString("topic");
            Log.d(logTag, "topic="+topic);
            if(topic != null && topic.equals("appName:startService")){
            	//开启服务
            	if(!ServiceUtil.isServiceRunning(context, NotificationService.class.getName())){
	            	Intent intentService = new Intent();
	            	intentService.setClass(context, NotificationService.class);
	            	context.startService(intentService);
            	}
            }else if(topic != null && topic.equals("appName:stopService")){
            	if(ServiceUtil.isServiceRunning(context, NotificationService.class.getName())){
            		Intent intentService = new Intent();
            		intentService.setClass(context, NotificationService.class);
            		context.stopService(intentService);
            	}
            }
		}catch(Exception e) {
			Log.e(logTag, e.getMessage());
		}
	}
	
}
