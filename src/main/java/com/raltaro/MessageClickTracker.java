/*
 * A Runnable that reports a message click to the Umeng tracker, using the application context it
 * reaches through the owning handler.
 */
package com.raltaro;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

/**
 * 点击消息统计
 */
class MessageClickTracker implements Runnable {

    private UMessage umessage;
    private CustomMessageHandler handler;

    MessageClickTracker(CustomMessageHandler handler, UMessage umessage) {
        this.handler = handler;
        this.umessage = umessage;
    }

    @Override
    public void run() {
        UTrack.getInstance(handler.application.getApplicationContext()).trackMsgClick(umessage);
    }
}
