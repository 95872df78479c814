/*
 * Describes each sheet by a heading label, whether its criteria are yes/no, how many criteria it
 * has and its maximum score; NAME_VALUES pairs each heading with its name.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.List;

public enum BngSheet {
    NotApplicable("NOT APPLICABLE", true, 0, 0),
    Tree("INDIVIDUAL TREES", true, 6, 6),
    LineOfTrees("LINE OF TREES", true, 5, 5),
    Hedge("HEDGEROWS", true, 10, 10),
    Woodland("WOODLANDS", false, 13, 39),
    Scrub("SCRUB", true, 5, 5), 
    Orchard("ORCHARDS", true, 8, 8),
    WoodPasture("WOOD-PASTURES", true, 8, 8);
    
    public static String NAME_VALUES = "";
    public static List<String> NAMES = new ArrayList();

    static {
       for (BngSheet me : BngSheet.values()) {
           NAME_VALUES += me.label + "=" + me.toString() + ";";
           NAMES.add(me.name());
       }
    }
    
    /**
     * Woodland alone is not yes/no, and its maxScore of 39 is three times its 13 criteria. Every
     * other sheet has maxScore equal to numCriteria, and NotApplicable has zero for both.
     */
    BngSheet(final String label, final boolean yesNoCriteria, final int numCriteria, final int maxScore) {
        this.label = label;
        this.yesNoCriteria = yesNoCriteria;
        this.numCriteria = numCriteria;
        this.maxScore = maxScore;
    }
    
    private String label;
    private boolean yesNoCriteria;
    private int numCriteria, maxScore;
    
    public String getLabel() {
        return this.label;
    }
    
    public boolean isYesNoCriteria() {
        return this.yesNoCriteria;
    }
    
    public int getNumCriteria() {
        return this.numCriteria;
    }

    public int getMaxScore() {
        return this.maxScore;
    }
}
