/*
 * Handles taps on Umeng push notifications that carry a custom action. It copies the message's
 * extras, type and id into shared fields on the application. For type 0 it opens the main screen
 * and then a news detail screen for that id.
 */
package com.raltaro;

import android.content.Context;
import android.content.Intent;

import com.raltaro.activity.MainActivity;
import com.raltaro.activity.news.NewsDetailActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 自定义推送后,点击跳转页面的方法
 */
class ClickActionHandler extends UmengNotificationClickHandler{
    /**
     * The shared application object; every tap overwrites its push fields.
     */
    private RaltaroApplication application;
    ClickActionHandler(RaltaroApplication application) {
        super();
        this.application = application;
    }

    /**
     * Umeng模板自定义的action点击
     */
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        if(msg!=null){
            // The extras must hold numeric type and id strings, because Integer.valueOf throws on
            // a missing or non-numeric value.
            application.pushExtras=msg.extra;
            application.pushType=Integer.valueOf(application.pushExtras.get("type"));
            application.pushId = Integer.valueOf(application.pushExtras.get("id"));
            switch (application.pushType) {
              case 0:
                  Intent intent = new Intent(Intent.ACTION_MAIN);
                  intent.addCategory(Intent.CATEGORY_LAUNCHER);
                  intent.setClass(context, MainActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                  context.startActivity(intent);
                  // Started after the main activity so the detail screen opens on top of it,
                  // receiving the same type and id as extras.
                  Intent newsIntent = new Intent(application.getApplicationContext(), NewsDetailActivity.class);
                  newsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  newsIntent.putExtra("type", application.pushType);
                  newsIntent.putExtra("id", application.pushId);
                  context.startActivity(newsIntent);
                  break;
              // Other types still record the fields but open nothing.
              default:
                  break;
        }
        }
    }


}
