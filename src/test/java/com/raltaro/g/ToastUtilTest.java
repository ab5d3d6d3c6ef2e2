/*
 * Shows the favourite toast through ToastUtil in both modes and reads back the colours of its
 * custom layout: a black background goes with white text and a white background with black text.
 */
package com.raltaro.g;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.raltaro.AppTestBase;
import com.raltaro.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The favourite toast's colours follow the detail's background. */
public class ToastUtilTest extends AppTestBase {

    static void assertFavColours(boolean black, int background, int text) {
        Context c = RuntimeEnvironment.getApplication();
        ToastUtil.showFavToast(c, "ok", black);
        View view = ShadowToast.getLatestToast().getView();
        TextView txt = view.findViewById(R.id.fav_toast_txt);
        // The layout's background must be a ColorDrawable for the cast, and the text colour is the
        // one currently resolved on the view.
        assertEquals(background, ((ColorDrawable) view.findViewById(R.id.fav_toast_layout).getBackground()).getColor());
        assertEquals(text, txt.getCurrentTextColor());
    }

    @Test
    public void favToastColoursFollowBackground() {
        assertFavColours(true, Color.BLACK, Color.WHITE);
        assertFavColours(false, Color.WHITE, Color.BLACK);
    }
}
