/*
 * Checks how saveNewsTypes merges a new channel list from the server into the stored table. A
 * first save of A, B and C is followed by the user unsubscribing B through replaceNewsTypes, then
 * by a second save of A, a renamed B and a new D.
 */
package com.raltaro.news;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import com.raltaro.AppTestBase;
import com.raltaro.config.Preferences;
import com.raltaro.model.Channel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DataManager.saveNewsTypes merging the server's channels into the table. */
public class DataManagerTest extends AppTestBase {

    /**
     * Every channel built here is subscribed, so any 0 in the result must come from the stored
     * row.
     */
    static Channel ch(String id, String name, String color) {
        Channel c = new Channel();
        c.setID(id);
        c.setName(name);
        c.setDingyue(1);
        c.setColor(color);
        return c;
    }

    @Test
    public void saveNewsTypesKeepsUpdatesCreatesAndDeletes() {
        Context c = RuntimeEnvironment.getApplication();
        DataManager.saveNewsTypes(c, Arrays.asList(ch("A", "a", "#111111"), ch("B", "b", "#222222"), ch("C", "c", "#333333")));
        List<Channel> all = DataManager.getAllNewsTypes(c);
        all.get(1).setDingyue(0);
        DataManager.replaceNewsTypes(c, all, new ArrayList<>());
        int keptId = DataManager.getAllNewsTypes(c).get(0).getDB_ID();
        DataManager.saveNewsTypes(c, Arrays.asList(ch("A", "a", "#111111"), ch("B", "b2", "#222222"), ch("D", "d", "#444444")));
        StringBuilder s = new StringBuilder();
        for (Channel x : DataManager.getAllNewsTypes(c)) s.append(x.getID()).append(x.getName()).append(x.getDingyue()).append(' ');
        // A keeps its row id, B takes the new name but keeps its stored 0, C is deleted, and D is
        // added subscribed with its colour written to Preferences.
        assertEquals("Aa1 Bb20 Dd1 ", s.toString());
        assertEquals(keptId, DataManager.getAllNewsTypes(c).get(0).getDB_ID());
        assertEquals(Color.parseColor("#444444"), Preferences.getNewsTypeColor(c, "D"));
    }
}
