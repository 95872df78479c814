/*
 * Each survey status pairs a one-letter code with a display label, which is read from a
 * TreeSurveyResourceBundle as the constant is built. The static block then indexes the constants
 * by label and lists their labels and names in declaration order.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

public enum SurveyStatus{
	P("P", "surveyStatus.planning"), // Planning
	A("A", "surveyStatus.active"),   // Active
	W("W", "surveyStatus.work"),     // Work
	C("C", "surveyStatus.closed"),   // Closed
	L("L", "surveyStatus.locked"),   // Locked
	U("U", "surveyStatus.authorised"), // Authorised
	N("N", "surveyStatus.new"),     // New
	X("X", "surveyStatus.unknown"); // unknown

	static public List<String> labels = new ArrayList<String>();
	static private Map<String, SurveyStatus> LABELS_AND_ENUMS = new HashMap<String, SurveyStatus>();
	static public List<String> NAMES = new ArrayList<String>();
	
	static {
		SurveyStatus[] statuss = SurveyStatus.values();
		for (SurveyStatus status : statuss) {
			// If two constants resolve to the same label, the map keeps the later one, while the
			// list holds both labels.
			LABELS_AND_ENUMS.put(status.label, status);
			labels.add(status.label);
			NAMES.add(status.name());
		}
	}

	/**
	 * valueOf matches names exactly, so "A" gives A, but "a", null or unknown text gives
	 * unknownItem.
	 */
	public static	SurveyStatus getFromName(String name, SurveyStatus unknownItem){
		if (name == null) {
			return unknownItem;
		}
		try{
			return valueOf(name);
		}catch(IllegalArgumentException e){
			// unknown name: fall back to the given default
		}
		return unknownItem;
	}

	public static SurveyStatus getStatusFromLabel(String label) {
		return LABELS_AND_ENUMS.get(label);
	}

	/**
	 * This initializer runs before the constructor body, so the bundle is ready when the label is
	 * looked up.
	 */
	private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();
	private final String value;
	private final String label;

	SurveyStatus(final String value, final String labelKey){
		this.value = value;
		this.label = bundle.getString(labelKey);
	}

	public String getValue(){
		return value;
	}

	public String getLabel() {
		return label;
	}
}
