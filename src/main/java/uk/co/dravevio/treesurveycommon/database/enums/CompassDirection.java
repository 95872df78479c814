/*
 * Compass points plus M and X, with a name lookup and static lists built in declaration order.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.List;

public enum CompassDirection {
    N, S, E, W, NE, NW, SE, SW, M, X;
    
    public static String NAME_VALUES = "";
    public static List<String> NAMES = new ArrayList();

    static {
       // M and X get readable labels, giving
       // "N=N;S=S;E=E;W=W;NE=NE;NW=NW;SE=SE;SW=SW;Multiple=M;Not Recorded=X;".
       for (CompassDirection me : CompassDirection.values()) {
           NAMES.add(me.name());
           if (me == X) {
                NAME_VALUES += "Not Recorded=" + me.toString() + ";";
           }
           else if (me == M) {
                NAME_VALUES += "Multiple=" + me.toString() + ";";
           }
           else {
                NAME_VALUES += me.name() + "=" + me.toString() + ";";
           }
       }
    }
    
    /**
     * Case-sensitive on the constant name, so "Multiple" returns defaultVal while "M" matches.
     */
    public static CompassDirection getFromName(String s, CompassDirection defaultVal) {
        if (s == null) {
            return defaultVal;
        } else {
            try {
                return CompassDirection.valueOf(s);
            } catch (IllegalArgumentException ex) {
                return defaultVal;
            }
        }
    }
}
