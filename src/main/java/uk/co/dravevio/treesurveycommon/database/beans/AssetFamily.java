package uk.co.dravevio.treesurveycommon.database.beans;

/**
 * The family an asset belongs to.
 */
public enum AssetFamily {
    F,

    T,

    U;

    /**
     * Returns the family with the given name, or the given default when the
     * name is null or not a known family.
     */
    public static AssetFamily getFromName(final String name, final AssetFamily nullValue) {
        if (name == null) return nullValue;
        // valueOf is case-sensitive and exact, so "t" or " T" returns nullValue.
        try {
            return AssetFamily.valueOf(name);
        } catch (final IllegalArgumentException e) {
            return nullValue;
        }
    }


}
