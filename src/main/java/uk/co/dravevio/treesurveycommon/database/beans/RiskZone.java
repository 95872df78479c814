package uk.co.dravevio.treesurveycommon.database.beans;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Each constant holds a resource bundle key, not display text.
 */
public enum RiskZone {

	H("high_risk"),
	M("medium_risk"),
	L("low_risk"),
	X("not_applicable");

	/** Tree survey resource bundle */
	private static final TreeSurveyResourceBundle TREE_SURVEY_RESOURCE_BUNDLE = new TreeSurveyResourceBundle();

	/** Label */
	private String label;

	/**
	 * Class constructor with the resource bundle key of the label
	 */
	private RiskZone(final String label) {
		this.label = label;
	}

	/**
	 * Returns the value of the label field
	 *
	 * @return the value of the label field
	 */
	public String getLabel() {
		// The key is looked up in the bundle on every call.
		return TREE_SURVEY_RESOURCE_BUNDLE.getString(label);
	}

	/**
	 * The name must match a constant exactly, case included. Null, "h" or an unknown name returns
	 * defaultValue, which may itself be null.
	 */
	public static RiskZone getFromName(final String name, final RiskZone defaultValue) {
		RiskZone result = defaultValue;
		if (name != null) {
			try {
				result = RiskZone.valueOf(name);
			} catch (final IllegalArgumentException e) { // NOPMD
			}
		}
		return result;
	}

	public static boolean isValidId(final String id) {
		boolean result = false;
		// A blank id counts as valid, meaning no zone is set.
		if (StringUtils.isBlank(id)) {
			result = true;
		} else {
			result = id.equals("H") || id.equals("M") ||
					 id.equals("L") || id.equals("X");
		}
		return result;
	}
}
