// Stand-in for Umeng push: the service that receives messages (intent extra "body" = message JSON)
// and the taps on the notifications it posts (action ACTION_CLICK, same "body").
package com.umeng.message;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengBaseIntentService extends IntentService {
    public static final String ACTION_CLICK = "com.umeng.message.action.CLICK";

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) onMessage(this, intent);
    }

    protected void onMessage(final Context context, Intent intent) {
        String body = intent.getStringExtra("body");
        final UMessage msg;
        try {
            msg = new UMessage(new JSONObject(body));
        } catch (Exception e) {
            return; // the subclass reports it
        }
        PushAgent agent = PushAgent.getInstance(context);
        if (ACTION_CLICK.equals(intent.getAction())) {
            UmengNotificationClickHandler click = agent.clickHandler != null
                    ? agent.clickHandler : new UmengNotificationClickHandler();
            click.handleMessage(context, msg);
            return;
        }
        final UmengMessageHandler handler = agent.messageHandler != null
                ? agent.messageHandler : new UmengMessageHandler();
        if ("custom".equals(msg.display_type)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() { handler.dealWithCustomMessage(context, msg); }
            });
        } else if ("notification".equals(msg.display_type)) {
            Notification n = handler.getNotification(context, msg);
            if (n == null) return;
            int id = msg.msg_id.hashCode();
            Intent tap = new Intent(context, getClass()).setAction(ACTION_CLICK).putExtra("body", body);
            n.contentIntent = PendingIntent.getService(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
        }
    }
}
