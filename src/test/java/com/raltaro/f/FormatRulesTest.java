/*
 * Pins DisplayUtil's date and size text with fixed inputs.
 */
package com.raltaro.f;

import static org.junit.Assert.assertEquals;


import com.raltaro.AppTestBase;

import org.junit.Test;


/** The date and size formatting rules of DisplayUtil. */
public class FormatRulesTest extends AppTestBase {

    @Test
    public void datesAndTimeSuffix() {
        // formatDate drops the year and leading zeros, ignores a time part, and gives an empty
        // string for text it cannot parse; trimTimeSuffix keeps the date before the space and maps
        // null to empty.
        assertEquals("12月1日", DisplayUtil.formatDate("2015-12-01"));
        assertEquals("3月9日", DisplayUtil.formatDate("2016-03-09 10:00"));
        assertEquals("", DisplayUtil.formatDate("yesterday"));
        assertEquals("2015-12-01", DisplayUtil.trimTimeSuffix("2015-12-01 10:00"));
        assertEquals("", DisplayUtil.trimTimeSuffix(null));
    }

    @Test
    public void fileSizeUnits() {
        assertEquals("512 B", DisplayUtil.formatFileSize(512));
        assertEquals("1.5 KB", DisplayUtil.formatFileSize(1536));
        assertEquals("150 MB", DisplayUtil.formatFileSize(150L << 20));
        assertEquals("2.0 GB", DisplayUtil.formatFileSize(2L << 30));
    }
}
