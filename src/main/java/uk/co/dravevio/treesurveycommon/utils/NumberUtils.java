package uk.co.dravevio.treesurveycommon.utils;

import java.text.DecimalFormat;

/**
 * Number parsing that never throws: blank or unparseable text gives the default (null where no
 * default is passed). Text is trimmed first.
 */
public class NumberUtils {

    private static final String[] FILE_SIZE_UNITS = {"B", "kB", "MB", "GB", "TB"};

    private NumberUtils() {
    }

    public static Integer parse(String value) {
        return parse(value, (Integer) null);
    }

    public static Integer parse(String value, Integer defaultValue) {
        if (StringUtils.isBlank(value)) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Long parse(String value, Long defaultValue) {
        if (StringUtils.isBlank(value)) {
            return defaultValue;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Double parse(String value, Double defaultValue) {
        if (StringUtils.isBlank(value)) {
            return defaultValue;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Double parseDouble(String value) {
        return parse(value, (Double) null);
    }

    /**
     * Bytes in steps of 1024 with at most one decimal, e.g. 1258291 gives "1.2 MB" and 500 gives
     * "500 B".
     */
    public static String readableFileSize(long size) {
        double value = size;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < FILE_SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#,##0.#").format(value) + " " + FILE_SIZE_UNITS[unit];
    }
}
