/*
 * Grows one file in a subdirectory of the cache dir and checks the unit and the two decimals
 * CacheUtil shows for the total.
 */
package com.raltaro.f;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.raltaro.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

/** CacheUtil.getTotalCacheSize in each unit. */
public class CacheUtilTest extends AppTestBase {

    @Test
    public void totalCacheSizeUnits() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("0K", CacheUtil.getTotalCacheSize(c));
        File dir = new File(c.getCacheDir(), "d");
        dir.mkdir();
        try (RandomAccessFile f = new RandomAccessFile(new File(dir, "f"), "rw")) {
            // Units step by 1024: 1536 bytes is 1.50K, 3 << 20 is 3.00M and 3 << 29 is 1.50G,
            // while an empty cache reads 0K with no decimals.
            long[] sizes = {100, 1536, 3 << 20, 3L << 29};
            String[] shown = {"100.00B", "1.50K", "3.00M", "1.50G"};
            for (int i = 0; i < sizes.length; i++) {
                f.setLength(sizes[i]);
                assertEquals(shown[i], CacheUtil.getTotalCacheSize(c));
            }
        }
    }
}
