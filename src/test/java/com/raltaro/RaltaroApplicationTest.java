package com.raltaro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.raltaro.activity.MainActivity;
import com.raltaro.f.RequestQueueHolder;
import com.raltaro.service.PushService;
import com.umeng.message.UmengBaseIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: what the application sets up on start and frees on low memory. */
public class RaltaroApplicationTest extends AppTestBase {

    static final String BODY = "{\"msg_id\":\"m\",\"body\":{\"title\":\"t\",\"builder_id\":1,"
            + "\"after_open\":\"go_custom\"},\"extra\":{\"type\":\"0\",\"id\":\"5\"}}";

    static void push(Intent intent) {
        Robolectric.buildService(PushService.class, intent.putExtra("body", BODY)).create().startCommand(0, 1);
    }

    @Test
    public void startUpCreatesQueueAndRegistersPushHandlers() throws Exception {
        RaltaroApplication app = (RaltaroApplication) RuntimeEnvironment.getApplication();
        setStatic(RequestQueueHolder.class, "queue", null);
        app.onCreate();
        assertNotNull(RequestQueueHolder.getRequestQueue());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        push(new Intent());
        idleUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(R.layout.notification_view, shadowOf(nm).getAllNotifications().get(0).contentView.getLayoutId());
        push(new Intent(UmengBaseIntentService.ACTION_CLICK));
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().hasExtra("id"));
        assertEquals(5, shadowOf(app).getNextStartedActivity().getIntExtra("id", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lowMemoryClearsGlideMemory() {
        BitmapPool pool = Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool();
        assertTrue(pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        RuntimeEnvironment.getApplication().onLowMemory();
        assertNull(pool.get(8, 8, Bitmap.Config.ARGB_8888));
    }
}
