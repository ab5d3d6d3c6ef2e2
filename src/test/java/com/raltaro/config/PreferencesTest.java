/*
 * Reads each getter in Preferences against a fresh store to pin down its default, then checks
 * getAllPrefs on the push file.
 */
package com.raltaro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.raltaro.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** What Preferences reads before anything is stored, and getAllPrefs. */
public class PreferencesTest extends AppTestBase {

    @Test
    public void defaultsAndAllPrefsOfEmptyFile() {
        Context c = RuntimeEnvironment.getApplication();
        assertFalse(Preferences.isPushTips(c));
        assertEquals("", Preferences.getLastPush(c));
        assertEquals(50, Preferences.getTextSize(c));
        assertTrue(Preferences.isGuideShown(c, "main"));
        assertTrue(Preferences.isPushEnabled(c));
        assertTrue(Preferences.isDetailBlack(c));
        assertEquals(Color.BLACK, Preferences.getNewsTypeColor(c, "9"));
        // getAllPrefs returns null for a file with nothing in it; after a single write it returns
        // exactly that key, last mapped to 12, showing that setLastPush writes to the push file.
        assertNull(Preferences.getAllPrefs(c, "push"));
        Preferences.setLastPush(c, "12");
        assertEquals(Collections.singletonMap("last", "12"), Preferences.getAllPrefs(c, "push"));
    }
}
