package com.raltaro.f;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.raltaro.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job 26: the date and size formatting rules of DisplayUtil and CacheUtil. */
public class FormatRulesTest extends AppTestBase {

    @Test
    public void datesAndTimeSuffix() {
        assertEquals("12月1日", DisplayUtil.formatDate("2015-12-01"));
        assertEquals("3月9日", DisplayUtil.formatDate("2016-03-09 10:00"));
        assertEquals("", DisplayUtil.formatDate("yesterday"));
        assertEquals("2015-12-01", DisplayUtil.trimTimeSuffix("2015-12-01 10:00"));
        assertEquals("", DisplayUtil.trimTimeSuffix(null));
    }

    @Test
    public void fileSizeUnits() throws Exception {
        assertEquals("512 B", DisplayUtil.formatFileSize(512));
        assertEquals("1.5 KB", DisplayUtil.formatFileSize(1536));
        assertEquals("150 MB", DisplayUtil.formatFileSize(150L << 20));
        assertEquals("2.0 GB", DisplayUtil.formatFileSize(2L << 30));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("0K", CacheUtil.getTotalCacheSize(context));
        File sub = new File(context.getCacheDir(), "sub");
        sub.mkdirs();
        Files.write(new File(sub, "a").toPath(), new byte[1536]);
        assertEquals("1.50K", CacheUtil.getTotalCacheSize(context));
    }
}
