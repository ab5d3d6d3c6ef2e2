/*
 * Drives the swipe-back gesture on real activities built by Robolectric, sending each decor view a
 * synthetic down, move, up sequence that starts near the left edge.
 */
package com.raltaro.activity.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raltaro.AppTestBase;
import com.raltaro.activity.MainActivity;
import com.raltaro.activity.favorite.FavoritesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A drag from the left edge closes a secondary screen, not a short one, never the main one. */
public class SwipeBackTest extends AppTestBase {

    @Test
    public void edgeSwipePastHalfClosesSecondaryScreensOnly() {
        Activity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        swipe(favorites, 0.3f);
        assertFalse(favorites.isFinishing());
        swipe(favorites, 0.7f);
        assertTrue(favorites.isFinishing());

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        swipe(main, 0.7f);
        assertFalse(main.isFinishing());
    }

    private static void swipe(Activity activity, float fraction) {
        // Idling first lets layout give the decor its width and height, since every coordinate
        // below is derived from them.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        float w = decor.getWidth(), y = decor.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger lands at 5% of the width, and both the move and the lift end at the requested
        // fraction; on a 1000-pixel decor a fraction of 0.7 gives x = 50, 700, 700.
        float[] xs = {w * 0.05f, w * fraction, w * fraction};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // All three events share down time t and are spaced 50 ms apart.
            MotionEvent ev = MotionEvent.obtain(t, t + i * 50, actions[i], xs[i], y, 0);
            decor.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }
}
