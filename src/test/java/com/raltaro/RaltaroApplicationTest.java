/*
 * Checks two Application hooks: onCreate fills RequestQueueHolder's queue, and onLowMemory empties
 * Glide's bitmap pool.
 */
package com.raltaro;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.raltaro.f.RequestQueueHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Start-up and low memory (the push handlers it registers are shown by PushServiceTest). */
public class RaltaroApplicationTest extends AppTestBase {

    @Test
    public void startUpCreatesRequestQueue() throws Exception {
        RaltaroApplication app = (RaltaroApplication) RuntimeEnvironment.getApplication();
        // Robolectric already ran onCreate when it made the application. Nulling the queue first
        // means the assertion proves this call built it.
        setStatic(RequestQueueHolder.class, "queue", null);
        app.onCreate();
        assertNotNull(RequestQueueHolder.getRequestQueue());
    }

    @Test
    public void lowMemoryClearsGlideMemory() {
        BitmapPool pool = Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool();
        // put returns true when the pool accepts the 8x8 bitmap. A null from get afterwards
        // therefore shows that onLowMemory emptied it.
        assertTrue(pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        RuntimeEnvironment.getApplication().onLowMemory();
        assertNull(pool.get(8, 8, Bitmap.Config.ARGB_8888));
    }
}
