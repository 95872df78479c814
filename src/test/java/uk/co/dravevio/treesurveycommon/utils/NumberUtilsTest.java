/*
 * Checks NumberUtils' lenient parsing, which gives null or the supplied default instead of
 * throwing, and its readable file sizes.
 */
package uk.co.dravevio.treesurveycommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NumberUtilsTest {

    @Test
    public void badInputGivesNullOrTheDefault() {
        assertNull(NumberUtils.parse("12a"));
        assertNull(NumberUtils.parse("  "));
        assertNull(NumberUtils.parse(null));
        assertNull(NumberUtils.parseDouble("1.5.2"));
        assertEquals(Long.valueOf(0L), NumberUtils.parse("big", 0L));
        // Surrounding spaces are trimmed, and with no default the result is an Integer.
        assertEquals(Integer.valueOf(12), NumberUtils.parse(" 12 "));
        assertEquals(Double.valueOf(1.5), NumberUtils.parse("1.5", (Double) null));
    }

    @Test
    public void readableFileSizeUsesBinaryUnits() {
        assertEquals("500 B", NumberUtils.readableFileSize(500));
        // 1258291 bytes is 1.2 × 1024 × 1024, so the units step by 1024 and one decimal is kept.
        assertEquals("1.2 MB", NumberUtils.readableFileSize(1258291));
    }
}
