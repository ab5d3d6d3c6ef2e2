// Stand-in for Umeng push: the per-process agent holding the app's message and click handlers.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    static int soTimeout;

    final Context context;
    boolean enabled, debug;
    UmengMessageHandler messageHandler;
    UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context.getApplicationContext());
        return instance;
    }

    public static void sendSoTimeout(Context context, int seconds) {
        soTimeout = seconds;
    }

    public void enable() { enabled = true; }

    public void setDebugMode(boolean debug) { this.debug = debug; }

    public void setMessageHandler(UmengMessageHandler handler) { messageHandler = handler; }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) { clickHandler = handler; }

    /** No server to report app starts to here. */
    public void onAppStart() { }
}
