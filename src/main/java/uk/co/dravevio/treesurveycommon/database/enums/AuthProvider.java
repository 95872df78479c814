/*
 * Maps a stored provider string to a constant by case-sensitive match, so only "google" resolves,
 * and null or anything else returns defaultVal.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

public enum AuthProvider {
    google;
    
    public static AuthProvider getFromName(String s, AuthProvider defaultVal) {
        if (s == null) {
            return defaultVal;
        } else {
            try {
                return AuthProvider.valueOf(s);
            } catch (IllegalArgumentException ex) {
                return defaultVal;
            }
        }
    }
    
}
