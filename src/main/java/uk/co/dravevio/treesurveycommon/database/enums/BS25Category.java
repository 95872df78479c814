/*
 * Mirrors BS12Category: five categories, name lists filled in declaration order, and a parser that
 * reads only the leading character of free text.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.List;

public enum BS25Category {
    A, B, C, U, NotRecorded;
    
    public static List<String> LABELS = new ArrayList();
    public static String NAME_VALUES = "";
    public static List<String> NAMES = new ArrayList();

    static {
       for (BS25Category me : BS25Category.values()) {
           LABELS.add(me.toString());
           NAME_VALUES += me.name() + "=" + me.toString() + ";";
           NAMES.add(me.name());
       }
    }
    
    /**
     * Empty text returns defaultVal before substring, which would otherwise throw. "U something"
     * resolves to U, while "D" returns defaultVal.
     */
    public static BS25Category getFromName(String fullText, BS25Category defaultVal) {
        try {
            if (fullText == null || fullText.length() == 0) {
                return defaultVal;
            }
            else if (fullText.startsWith("NotRecorded")) {
                return NotRecorded;
            }
            else {
                String s = fullText.substring(0, 1);
                return valueOf(s);
            }
        } catch (IllegalArgumentException ex) {
            return defaultVal;
        }
    }
}
