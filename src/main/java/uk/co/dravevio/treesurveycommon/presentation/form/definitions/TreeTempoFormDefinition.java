/*
 * Builds the field list for a TEMPO tree evaluation form by calling addField once per field, in a
 * fixed order, from the constructor. Each scored option list is a semicolon-separated string of
 * "label=value" entries, and the bracketed figure in each label is the score shown to the user.
 * The caller's status goes to the five scored fields, with one status swapped on four of them.
 * Reference, species, score, decision and message are fixed to status R.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;

/**
 * Form definition for a TEMPO tree evaluation.
 */
public class TreeTempoFormDefinition extends InspectionPartFormDefinition {

	private static final long serialVersionUID = 6386765248156519206L;

	/**
	 * Each *_GRID constant holds the same text as its *_NAME partner, and addField receives both,
	 * grid first.
	 */
	protected static final String DECISION_GRID = "Decision Guide";
	protected static final String CONDITION_GRID = "Condition";
	protected static final String LIFE_EXPECTANCY_GRID = "Retention Span";
	protected static final String VISIBILITY_GRID = "Public Visibility";
	protected static final String FACTORS_GRID = "Other Factors";
	protected static final String THREAT_LEVEL_GRID = "Expediency Assessment";
	protected static final String SCORE_GRID = "Score";
	protected static final String DECISION_NAME = "Decision Guide";
	protected static final String CONDITION_NAME = "Condition";
	protected static final String LIFE_EXPECTANCY_NAME = "Retention Span";
	protected static final String VISIBILITY_NAME = "Public Visibility";
	protected static final String FACTORS_NAME = "Other Factors";
	protected static final String THREAT_LEVEL_NAME = "Expediency Assessment";
	protected static final String SCORE_NAME = "Score";
	
	public static final String CONDITION_VALUES = "Good(5)=5;Fair(3)=3;Poor(1)=1;Dead(0)=0";
	public static final String LIFE_EXPECTANCY_VALUES = "100+ Years(5)=5;40-100 Years(4)=4;20-40 Years(2)=2;10-20 Years(1)=1;<10 Years(0)=0;";
	/**
	 * The bracketed score in each label equals the stored value's remainder by 10 in Java
	 * arithmetic. For example, Veteran Tree stores 15 (15 % 10 = 5) and Unsuitable for location
	 * stores -21 (-21 % 10 = -1), so options sharing a score still get distinct stored values.
	 */
	public static final String FACTORS_VALUES = "Principle arbor. feature(5)=5;Veteran Tree(5)=15;Important for cohesion(4)=4;Historic importance(3)=3;Commemorative importance(3)=13;Habitat importance(3)=23;Particularly good form(2)=2;Rare or unusual(2)=12;None of above features(1)=1;Indifferent form(1)=11;Unsuitable for location(-1)=-21;";
	/**
	 * Same encoding as the factors list: Large, prominent stores 15 and Small, Young stores 22,
	 * giving remainders 5 and 2.
	 */
	public static final String VISIBILITY_VALUES = "Very Large with some visibility(5)=5;Large, prominent(5)=15;Large(4)=4;Large, limited visibility(3)=3;Large, visible with difficulty(2)=2;Medium, clearly visible(4)=14;Medium(3)=13;Medium, visible with difficulty(2)=12;Small, Young(2)=22;Not visible to public(1)=1;";
	public static final String THREAT_LEVEL_VALUES = "Immediate threat(5)=5;S.211 Notice(5)=15;Foreseeable threat(3)=3;Perceived threat(2)=2;Precautionary only(1)=1;";
	public static final String SCORE_VALUES = null; // no preset values, read-only
	public static final String DECISION_VALUES = null; // no preset values, read-only
	/**
	 * Each stored value is the lower bound of the band named in its label, listed in descending
	 * order, so the 12-15 band is stored as 12 and the any-0 entry as 0.
	 */
	public static final String DECISION_RANGES = "Definitely merits TPO(16+)=16;TPO defensible(12-15)=12;Does not merit TPO(7-11)=7;TPO indefensible(1-6)=1;Do not apply TPO(any 0)=0;";
	
	public TreeTempoFormDefinition(EstateCustomFieldStatus readOnlyValue) {
		super(null, null);

		// These options carry no "=value" part, unlike the scored lists, and no grid or display
		// name is passed; the status is fixed at H whatever the caller gives.
		addField("tempoType", EstateCustomFieldType.E, null, null, "NONE;V1;", null, true, EstateCustomFieldStatus.H, null, null);
		
		addField("reference", EstateCustomFieldType.T, "Reference", "Reference", null, null, false, EstateCustomFieldStatus.R, null, null); // no defaults and can not edit
		
		addField("subTypeName", EstateCustomFieldType.T, "Species", "Species", null, null, false, EstateCustomFieldStatus.R, null, null); // no defaults and can not edit
		
		// The trailing 0 and 5 match the lowest and highest stored values in CONDITION_VALUES.
		// This field takes readOnlyValue directly, so it keeps M where the next four fields do
		// not.
		addField("tempoCondition", EstateCustomFieldType.IE, CONDITION_GRID, CONDITION_NAME, CONDITION_VALUES, null, true, readOnlyValue, 0, 5);
		
		// Only M is swapped: passing M yields V for the four fields below, while any other status,
		// including null, passes through unchanged.
		EstateCustomFieldStatus readOnlyValueForIntegerOnlyFields = readOnlyValue == EstateCustomFieldStatus.M ? EstateCustomFieldStatus.V : readOnlyValue;
		addField("tempoLifeExpectancy", EstateCustomFieldType.IE, LIFE_EXPECTANCY_GRID, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_VALUES, null, true, readOnlyValueForIntegerOnlyFields, 0, 5);
		
		// The trailing 1 matches the lowest stored value in VISIBILITY_VALUES; the threat level
		// below uses the same 1, null pair, and its lowest stored value is also 1.
		addField("tempoVisibility", EstateCustomFieldType.IE, VISIBILITY_GRID, VISIBILITY_NAME, VISIBILITY_VALUES, null, true, readOnlyValueForIntegerOnlyFields, 1, null);
		
		// Both trailing arguments are null here, and the stored values in FACTORS_VALUES run from
		// -21 to 23.
		addField("tempoFactors", EstateCustomFieldType.IE, FACTORS_GRID, FACTORS_NAME, FACTORS_VALUES, null, true, readOnlyValueForIntegerOnlyFields, null, null);
		
		addField("tempoThreatLevel", EstateCustomFieldType.IE, THREAT_LEVEL_GRID, THREAT_LEVEL_NAME, THREAT_LEVEL_VALUES, null, true, readOnlyValueForIntegerOnlyFields, 1, null);
		
		// Score and decision pass null value lists and false, and are fixed at status R; only
		// decision passes 200 as its last argument.
		addField("tempoScore", EstateCustomFieldType.T, SCORE_GRID, SCORE_NAME, SCORE_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
		addField("tempoDecision", EstateCustomFieldType.T, DECISION_GRID, DECISION_NAME, DECISION_VALUES, null, false, EstateCustomFieldStatus.R, null, 200);
		// Uses the three-argument addField overload with a null type and no grid, name or value
		// list.
		addField("tempoMessage", null, EstateCustomFieldStatus.R);
	}

}
