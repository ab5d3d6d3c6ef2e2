/*
 * Checks how HotTopicAdapter draws a topic row for either list: a fresh adapter per flag is asked
 * for its view at position 0 with no recycled view and a plain FrameLayout parent, and the title
 * TextView is then inspected.
 */
package com.raltaro.activity.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltaro.AppTestBase;
import com.raltaro.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Subscribed topics end in "-", others in "+" on the highlight colour. */
public class HotTopicAdapterTest extends AppTestBase {

    static TextView row(Context c, boolean subscribed) {
        return new HotTopicAdapter(c, subscribed).getView(0, null, new FrameLayout(c)).findViewById(R.id.sub_item_title);
    }

    @Test
    public void signAndBackgroundFollowSubscribed() {
        Context c = RuntimeEnvironment.getApplication();
        TextView mine = row(c, true);
        assertTrue(mine.getText().toString().endsWith("-"));
        assertNull(mine.getBackground());
        TextView other = row(c, false);
        assertTrue(other.getText().toString().endsWith("+"));
        // Unsubscribed rows get a ColorDrawable of the add_dingyue colour, while subscribed rows
        // have no background at all.
        assertEquals(c.getColor(R.color.add_dingyue), ((ColorDrawable) other.getBackground()).getColor());
    }
}
