/*
 * Defines five categories and parses free text whose first character names one of them; the static
 * lists are built in declaration order.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.List;

public enum BS12Category {
    A, B, C, U, NotRecorded;
    
    public static List<String> LABELS = new ArrayList();
    public static String NAME_VALUES = "";
    public static List<String> NAMES = new ArrayList();

    static {
       for (BS12Category me : BS12Category.values()) {
           LABELS.add(me.toString());
           NAME_VALUES += me.name() + "=" + me.toString() + ";";
           NAMES.add(me.name());
       }
    }
    
    /**
     * NotRecorded is tested first because its initial N is not a constant. Other text uses only
     * its first character, so "B2 text" gives B, while "not recorded" or "X" falls back to
     * defaultVal.
     */
    public static BS12Category getFromName(String fullText, BS12Category defaultVal) {
        try {
            if (fullText == null || fullText.length() == 0) {
                return defaultVal;
            }
            else if (fullText.startsWith("NotRecorded")) {
                return BS12Category.NotRecorded;
            }
            else {
                String s = fullText.substring(0, 1);
                return BS12Category.valueOf(s);
            }
        } catch (IllegalArgumentException ex) {
            return defaultVal;
        }
    }
}
