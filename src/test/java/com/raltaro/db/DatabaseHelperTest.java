/*
 * Simulates an app update on the database: it stores one collection and one channel, marks the
 * open file as one version older, and forces DataManager to open a new helper, which must run the
 * upgrade path.
 */
package com.raltaro.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltaro.AppTestBase;
import com.raltaro.model.Article;
import com.raltaro.model.Channel;
import com.raltaro.news.DataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Opening a database of an older version drops and recreates both tables. */
public class DatabaseHelperTest extends AppTestBase {

    @Test
    public void upgradeRebuildsBothTables() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Article article = new Article();
        article.setId(7);
        DataManager.addCollection(c, article);
        Channel channel = new Channel();
        channel.setID("1");
        DataManager.saveNewsTypes(c, Collections.singletonList(channel));
        assertEquals(1, DataManager.getAllNewsTypes(c).size());
        DataManager.getHelper(c).getWritableDatabase().setVersion(DatabaseHelper.DATABASE_VERSION - 1);
        // Releasing the ORMLite helper and nulling DataManager's cached dbHelper field make the
        // next call open the file again and see the lowered version.
        OpenHelperManager.releaseHelper();
        setStatic(DataManager.class, "dbHelper", null);
        assertEquals(0, DataManager.getCollections(c).size());
        assertEquals(0, DataManager.getAllNewsTypes(c).size());
    }
}
