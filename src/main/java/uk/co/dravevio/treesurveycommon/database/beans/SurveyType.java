/*
 * Kinds of survey, each holding a display label looked up from the resource bundle when the
 * constant is built. A static block then fills the public label list and a label-to-type map.
 * Types can be found by constant name with a fallback, or by label, which returns null when
 * nothing matches.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

public enum SurveyType {

	TS("surveyType.treesafety"),
	FS("surveyType.furniture"),
	BS12("surveyType.bs5837v12"),
	BS25("surveyType.bs5837v25"),
	SS("surveyType.site_boundary"),
	XX("surveyType.unknown");

	public static List<String> labels = new ArrayList<String>();

	private static Map<String, SurveyType> LABELS_AND_ENUMS = new HashMap<String, SurveyType>();
	static {
		for (SurveyType t: SurveyType.values()) {
			LABELS_AND_ENUMS.put(t.label, t);
			labels.add(t.label);
		}
	}

	private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();
	private final String label;

	SurveyType(final String labelKey) {
		this.label = bundle.getString(labelKey);	
	}

    /**
     * The name must match a constant name exactly, for example "BS12"; null or any other text
     * yields defaultType.
     */
    public static SurveyType getFromName(final String name, final SurveyType defaultType) {
    	if (name == null) {
    		return defaultType;
    	}
    	
    	try {
    		return SurveyType.valueOf(name);
        }
        catch (final IllegalArgumentException e) {
            return defaultType;
        }
    }

    public static SurveyType getTypeFromLabel(final String label) {

    	return LABELS_AND_ENUMS.get(label);
    }

	public String getLabel() {
		return this.label;
	}
}
