/*
 * Size bands A to E with display labels and areas rising from 0.0 to 0.0765, plus X and Y, which
 * have no area; NAME_VALUES pairs label with name.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.List;

public enum BngTreeSize {
    /**
     * A's area is 0.0, so zero is a real value here, distinct from the null of X and Y.
     */
    A("Very Small", 0.0), 
    B("Small", 0.0041), 
    C("Medium", 0.0163), 
    D("Large", 0.0366),
    E("Very Large", 0.0765),
    /**
     * X and Y carry null, so getArea can return null, and callers must check for it before
     * unboxing to double.
     */
    X("Not Recorded", null), 
    Y("Not Applicable", null);
    
    public static String NAME_VALUES = "";
    public static List<String> NAMES = new ArrayList();

    static {
       for (BngTreeSize me : BngTreeSize.values()) {
           NAME_VALUES += me.label + "=" + me.toString() + ";";
           NAMES.add(me.name());
       }
    }
    
    BngTreeSize(final String label, final Double area) {
        this.label = label;
        this.area = area;
    }
    
    private String label;
    private Double area;

    public static BngTreeSize getFromName(String s, BngTreeSize defaultVal) {
        if (s == null) {
            return defaultVal;
        } else {
            try {
                return BngTreeSize.valueOf(s);
            } catch (IllegalArgumentException ex) {
                return defaultVal;
            }
        }
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public Double getArea() {
        return this.area;
    }
}
