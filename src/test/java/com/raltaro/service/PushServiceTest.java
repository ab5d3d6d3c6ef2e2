/*
 * Drives PushService through Robolectric with intents whose "body" extra holds message JSON, then
 * checks the notifications, the log entries, and the services and activities that get started or
 * stopped. deliver() builds and starts the service, waits until it stops itself, and then idles
 * the main looper, because UmengBaseIntentService hands custom messages over by posting to the
 * main thread. Each test runs against the app-wide NotificationManager and ShadowApplication, so
 * the queues it reads fill up in delivery order.
 */
package com.raltaro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltaro.AppTestBase;
import com.raltaro.R;
import com.raltaro.activity.MainActivity;
import com.raltaro.activity.news.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** Messages delivered to PushService as the push stand-in sends them. */
public class PushServiceTest extends AppTestBase {

    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The message gets msg_id id, display_type type and builder_id builder. custom is spliced in
     * unescaped, so callers must pass it already escaped for a JSON string. Every message also
     * carries after_open go_custom and the extras type 0 and id 5.
     */
    static Intent message(String id, String type, int builder, String custom) {
        String body = "{\"msg_id\":\"" + id + "\",\"display_type\":\"" + type + "\",\"body\":{\"title\":\"T" + id
                + "\",\"text\":\"X" + id + "\",\"custom\":\"" + custom + "\",\"builder_id\":" + builder
                + ",\"after_open\":\"go_custom\"},\"extra\":{\"type\":\"0\",\"id\":\"5\"}}";
        return new Intent().putExtra("body", body);
    }

    /** Starts PushService with the intent, waits until it has handled it, then runs what it posted. */
    static void deliver(Intent intent) {
        // startCommand queues the intent for the IntentService worker thread, which stops the
        // service once the queue is empty; that is why isStoppedBySelf marks the end of handling.
        PushService service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1).get();
        idleUntil(() -> shadowOf(service).isStoppedBySelf());
        // This idle runs what handling posted to the main looper, such as dealWithCustomMessage
        // for a custom message.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void builderOneUsesNotificationViewOtherIdsTheDefault() {
        deliver(message("a", "notification", 1, ""));
        Notification custom = shadowOf(nm).getAllNotifications().get(0);
        // Builder id 1 must give a notification built from notification_view. Applying that
        // RemoteViews to a throwaway parent checks that the title view holds "T" plus the msg_id.
        assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
        FrameLayout parent = new FrameLayout(app);
        TextView title = custom.contentView.apply(app, parent).findViewById(R.id.notification_title);
        assertEquals("Ta", title.getText().toString());
        deliver(message("b", "notification", 2, ""));
        // UmengBaseIntentService uses msg_id.hashCode() as the notification id, and "a" gives 97
        // while "b" gives 98, so both notifications are kept; the new one is picked by identity.
        Notification plain = shadowOf(nm).getAllNotifications().stream().filter(n -> n != custom).findFirst().get();
        assertEquals("Tb", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A null contentView counts as 0, so a default notification that leaves it unset still
        // passes.
        assertNotEquals(R.layout.notification_view, plain.contentView == null ? 0 : plain.contentView.getLayoutId());
    }

    @Test
    public void customMessageIsTrackedAndTopicsStartAndStopNotificationService() {
        ShadowApplication shadowApp = shadowOf(app);
        // The escaped custom field turns into the string {"topic":"appName:startService"} once the
        // outer body is parsed.
        deliver(message("c", "custom", 0, "{\\\"topic\\\":\\\"appName:startService\\\"}"));
        assertEquals(2, ShadowLog.getLogsForTag("UTrack").size());
        assertEquals(NotificationService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        Intent stop = message("d", "custom", 0, "{\\\"topic\\\":\\\"appName:stopService\\\"}");
        deliver(stop);
        // The stop topic has no effect while the activity manager lists no running
        // NotificationService. Only after the service is reported running does the same message
        // stop it.
        assertNull(shadowApp.getNextStoppedService());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        deliver(stop);
        assertEquals(NotificationService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void tappedNotificationOpensMainScreenThenDetail() {
        deliver(message("e", "notification", 1, ""));
        // The tap is imitated by delivering the intent saved in the notification's PendingIntent.
        // Its action is ACTION_CLICK, so UmengBaseIntentService hands it to the click handler
        // instead of posting a new notification.
        deliver(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent());
        ShadowApplication shadowApp = shadowOf(app);
        // The detail screen is read first and MainActivity second. Its extras type 0 and id 5 come
        // from the message's extra map, parsed from the strings "0" and "5".
        Intent detail = shadowApp.getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("type", -1));
        assertEquals(5, detail.getIntExtra("id", -1));
        assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bodyThatIsNotJsonIsOnlyLogged() {
        // new JSONObject fails on this body, so UmengBaseIntentService returns early. The test
        // expects exactly one log entry from PushService and nothing posted or started.
        deliver(new Intent().putExtra("body", "not json"));
        assertEquals(1, ShadowLog.getLogsForTag(PushService.class.getName()).size());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
