/*
 * Three email options with name lists and a name lookup that falls back to a default.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.List;

public enum EstateAccessEmail {
    TO, CC, NO;
    
    public static String NAME_VALUES = "";
    public static List<String> NAMES = new ArrayList();

    static {
       for (EstateAccessEmail me : EstateAccessEmail.values()) {
           // NAME_VALUES ends up as "TO=TO;CC=CC;NO=NO;", with a trailing semicolon.
           NAME_VALUES += me.name() + "=" + me.toString() + ";";
           NAMES.add(me.name());
       }
    }
    
    /**
     * Null, "to" or any other non-matching text returns defaultVal.
     */
    public static EstateAccessEmail getFromName(String s, EstateAccessEmail defaultVal) {
        if (s == null) {
            return defaultVal;
        } else {
            try {
                return EstateAccessEmail.valueOf(s);
            } catch (IllegalArgumentException ex) {
                return defaultVal;
            }
        }
    }
}
