/*
 * Lists the TEMPO scoring versions, NONE and V1, and looks them up by name, falling back to a
 * given default for a null or unknown name.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum TreeTempoType {
    NONE,
    V1;
    
    public static Map<String, TreeTempoType> NAMES_TO_ENUMS;
    public static List<String>               NAMES;

    static {
        // LinkedHashMap keeps declaration order, so both the map and the name list run NONE, then
        // V1.
        NAMES_TO_ENUMS = new LinkedHashMap<>();
        NAMES          = new ArrayList<>();
        for (TreeTempoType val : TreeTempoType.values()) {
            NAMES_TO_ENUMS.put(val.name(), val);
            NAMES.add(val.name());
        }
    }

    public static TreeTempoType getFromName(String name, TreeTempoType defaultVal) {
        if (name == null)
            return defaultVal;

        try {
            // valueOf needs an exact, case-sensitive match, so "v1" is not found and the default
            // is returned.
            return TreeTempoType.valueOf(name);
        } catch (IllegalArgumentException x) {
            return defaultVal;
        }
    }
}
