/*
 * Declares ten age classes whose declaration order matters, each with a label looked up from the
 * resource bundle when the enum initializes. The static initializer indexes the constants by name
 * and by label and builds LABELS and NAME_VALUES; getEnumValue and the display helpers read these.
 * Ordinal order drives both getDisplayPosition and compare.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

public enum AgeClass {
    N("newly_planted"),
    Y("young"),
    S("semi_mature"),
    E("early_mature"),
    M("mature"),
    O("over_mature"),
    V("veteran"),
    A("ancient"),
    D("dead"),
    X("not_recorded");
    
    /**
     * Has to be an instance field, because the constructor reads it and an enum constructor may
     * not read a non-constant static field; as a result each constant builds its own bundle.
     */
    private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();
    private String label;
    
    AgeClass(final String key) {
        this.label = bundle.getString(key);
    }

    public static Map<String, AgeClass> NAMES_TO_ENUMS = new LinkedHashMap();
    private static Map<String, AgeClass> LABELS_TO_ENUMS = new LinkedHashMap();
    public static List<String> LABELS = new ArrayList();
    public static String NAME_VALUES = "";
    public static List<String> NAMES = new ArrayList();

    static {
       for (AgeClass me : AgeClass.values()) {
           NAMES_TO_ENUMS.put(me.name(), me);
           // If two keys resolve to the same label, the later constant wins in this map, while
           // LABELS keeps both entries.
           LABELS_TO_ENUMS.put(me.label, me);
           LABELS.add(me.label);
           // Pairs here are label=name, unlike the other enums, e.g. the bundle text for key
           // mature followed by "=M;".
           NAME_VALUES += me.label + "=" + me.toString() + ";";
           NAMES.add(me.name());
       }
    }
    
    public static AgeClass getFromName(String s, AgeClass defaultVal) {
        if (s == null) {
            return defaultVal;
        } else {
            try {
                return AgeClass.valueOf(s);
            } catch (IllegalArgumentException ex) {
                return defaultVal;
            }
        }
    }
    
    /**
     * Returns null, not a default, for null or for any label the bundle did not produce.
     */
    public static AgeClass getEnumValue(String displayLabel) {
        return LABELS_TO_ENUMS.get(displayLabel);
    }
    
    public static String getDisplayLabel(AgeClass ageClass) {
        if (ageClass == null) {
            return X.label;
        }
        else {
            return ageClass.label;
        }
    }

    public String getLabel() {
        return this.label;
    }    

    
    public static int getDisplayPosition(AgeClass ageClass) {
        if (ageClass == null) {
            // Gives 9, which is X's ordinal, so null is placed with X; this holds only while X
            // stays the last constant.
            return LABELS.size()-1;
        }
        else {
            return ageClass.ordinal();
        }
    }
    
    /**
     * Null sorts before every constant, whereas getDisplayPosition puts null last. Otherwise the
     * result is the ordinal difference, e.g. compare(Y, M) = 1 - 4 = -3.
     */
    public static int compare(AgeClass ac1, AgeClass ac2) {
        if (ac1 == null && ac2 == null) {
            return 0;
        }
        else if (ac1 == null) {
            return -1;
        }
        else if (ac2 == null) {
            return 1;
        }
        else {
            return (ac1.ordinal() - ac2.ordinal());
        }
    }
}
