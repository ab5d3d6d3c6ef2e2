/*
 * Application entry point. It initialises the request queue, enables Umeng push, and installs the
 * custom message and click handlers. It also holds the extras, type and id of the last tapped
 * push, which those handlers write and read.
 */
package com.raltaro;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.raltaro.f.RequestQueueHolder;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class RaltaroApplication extends Application {
    private PushAgent pushAgent;

    /**
     * push额外的参数
     */
    Map<String,String> pushExtras=new HashMap<String,String>();
    /**
     * 点击消息的类型
     */
    int pushType=-1;
    /**
     * 点击消息的Id
     */
    int pushId=-1;

    @Override
    public void onCreate() {
        super.onCreate();
        RequestQueueHolder.init(this);
        //友盟消息推送
            pushAgent = PushAgent.getInstance(getApplicationContext());
            pushAgent.enable();
            pushAgent.setDebugMode(false);
            PushAgent.sendSoTimeout(this, 600);
            //自定义打开消息Handler
            CustomMessageHandler customMessageHandler = new CustomMessageHandler(this);
            // Both handlers get this application so they can share the push fields declared above.
            pushAgent.setMessageHandler(customMessageHandler);
            //自定义点击Handler
            ClickActionHandler clickActionHandler = new ClickActionHandler(this);
            pushAgent.setNotificationClickHandler(clickActionHandler);
    }

    @Override
    public void onLowMemory() {
        // On low memory, Glide's in-memory image cache is cleared before the platform callback
        // runs.
        Glide.get(getApplicationContext()).clearMemory();
        super.onLowMemory();
    }
}
