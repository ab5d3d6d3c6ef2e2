// Stand-in for Umeng push: message statistics. No analytics server here, so a click is logged
// (tag "UTrack", with the msg_id).
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    private UTrack() { }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) instance = new UTrack();
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        if (msg != null) Log.i("UTrack", "msg click: " + msg.msg_id);
    }
}
