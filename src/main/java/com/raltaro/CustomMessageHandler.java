/*
 * Customises how push messages reach the user. For a custom (non-notification) message, it only
 * records a click, through a task posted to a Handler. A notification whose builder id is 1 is
 * drawn with the app's own layout, and any other id falls back to the library's default
 * notification.
 */
package com.raltaro;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 定制消息推送显示样式
 */
class CustomMessageHandler extends UmengMessageHandler {

    /**
     * Package-visible so MessageClickTracker can reach the application context through this
     * handler.
     */
    RaltaroApplication application;

    CustomMessageHandler(RaltaroApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage umessage) {
        // new Handler() binds to the calling thread's Looper, so the click tracking runs later on
        // that same thread.
        new Handler().post(new MessageClickTracker(this, umessage));
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        Notification notification;
        switch (msg.builder_id) {
            // Builder id 1 fills the custom layout with the message title, text, large icon and
            // small icon.
            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                        R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                        getLargeIcon(context, msg));
                myNotificationView.setImageViewResource(R.id.notification_small_icon,
                        getSmallIconId(context, msg));
                builder.setContent(myNotificationView);
                // Title, text and ticker are also set on the builder, and auto-cancel removes the
                // notification once it is tapped.
                builder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true);
                notification = builder.build();
                notification.contentView = myNotificationView;
                break;
            default:
                notification = super.getNotification(context, msg);
                break;
        }
        return notification;
    }
}
