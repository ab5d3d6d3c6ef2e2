// Stand-in for Umeng push: reacts to a tap on a pushed notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) { }

    /** Called by UmengBaseIntentService on a tap; only "go_custom" is acted on here. */
    public void handleMessage(Context context, UMessage msg) {
        if ("go_custom".equals(msg.after_open)) dealWithCustomAction(context, msg);
    }
}
