/*
 * Capability flags whose labels come from the resource bundle by key, each resolved once when its
 * constant is constructed.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

public enum Capability {
    ACCOUNT("capability_account"), 
    CLIENT_MGMT("capability_client_mgmt"), 
    QTRA("capability_qtra"), 
    ESTATE("capability_estate"), 
    USERS("capability_users"), 
    VIEWERS("capability_viewers"), 
    BS5837("capability_bs5837"), 
    /**
     * This key does not follow the constant name, so a lookup goes by the key string and renaming
     * a constant leaves its label unchanged.
     */
    BS25_PREVIEW("capability_bs5837_25"), 
    TREESAFETY("capability_treesafety"), 
    TREEVALUATION("capability_treevaluation"),
    FURNITURE("capability_furniture"),
    MEDIA_FILES("capability_media_files"),
    API("capability_api");

    /**
     * The constructor reads it, so it cannot be static; each constant creates its own bundle.
     */
    private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();
    private String label;

    Capability(final String key) {
        this.label = bundle.getString(key);
    }
    
    public String getLabel() {
        return this.label;
    }
}
