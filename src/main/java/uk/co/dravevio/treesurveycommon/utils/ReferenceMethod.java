package uk.co.dravevio.treesurveycommon.utils;

/**
 * How new asset references are suggested. The name is stored in the survey's extra row and may
 * be given as the initial value of the "reference" field.
 */
public enum ReferenceMethod {
    /**
     * One numbered sequence for every asset: the reference after the previous one, e.g. "12" then
     * "13", or "T12" then "T13".
     */
    STANDARD,
    /**
     * One sequence per structure, each starting with the structure's letter: "T1", "T2" for trees
     * and "G1", "G2" for groups, while hedges, areas and woodlands have their own H, A and W
     * sequences.
     */
    STRUCTURE_PREFIX;

    public static ReferenceMethod getFromName(String name, ReferenceMethod defaultValue) {
        // Enum.valueOf throws on null, so null is handled here. Names are matched case-sensitively.
        if (name == null) return defaultValue;
        try {
            return ReferenceMethod.valueOf(name);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }
}
