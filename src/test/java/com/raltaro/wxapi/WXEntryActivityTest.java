/*
 * Checks that WXEntryActivity is already finishing once setup returns, so the screen never stays
 * open.
 */
package com.raltaro.wxapi;

import static org.junit.Assert.assertTrue;

import com.raltaro.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The WeChat share callback screen opens and closes. */
public class WXEntryActivityTest extends AppTestBase {

    @Test
    public void opensAndCloses() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
