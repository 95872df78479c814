/*
 * Loads one fixed resource bundle for the default locale when the object is built, then serves its
 * entries as raw strings, as strings with parameters filled in through StringUtils, or parsed as
 * boolean or int.
 */
package uk.co.dravevio.treesurveycommon.resourcebundle;

import java.util.ResourceBundle;

import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class TreeSurveyResourceBundle {

    private static String resourceName = "uk.co.dravevio.treesurveycommon.resourcebundle.bundle";
    private ResourceBundle bundle = null;


    public TreeSurveyResourceBundle() {
        super();
        bundle = ResourceBundle.getBundle(resourceName);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }


    public String getString(String key, Object ... params) {
        return StringUtils.substituteValues(bundle.getString(key), params);
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so any other entry text
     * reads as false.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    /**
     * A non-numeric entry throws NumberFormatException, and a missing key throws
     * MissingResourceException from ResourceBundle.
     */
    public int getInt(String key) {
        return Integer.parseInt(getString(key));
    }
}
