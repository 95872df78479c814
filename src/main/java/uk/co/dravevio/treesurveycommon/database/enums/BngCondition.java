/*
 * Condition grades with fixed display labels; getFromName matches the one-letter constant name,
 * not the label.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

public enum BngCondition {
    G("Good(3)"), M("Moderate(2)"), P("Poor(1)"), X("Not Recorded"), Y("Not Applicable");
    
    private String label;
    
    BngCondition(final String label) {
        this.label = label;
    }
    
    /**
     * "G" gives G, but "Good(3)" or null give defaultVal.
     */
    public static BngCondition getFromName(String s, BngCondition defaultVal) {
        if (s == null) {
            return defaultVal;
        } else {
            try {
                return BngCondition.valueOf(s);
            } catch (IllegalArgumentException ex) {
                return defaultVal;
            }
        }
    }
    
    public String getLabel() {
        return this.label;
    }
}
