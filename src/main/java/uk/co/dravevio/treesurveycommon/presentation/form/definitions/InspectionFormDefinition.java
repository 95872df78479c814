/*
 * Defines the abstract base for inspection forms. A static block registers a field type, a maximum
 * text length and, for four columns, a pick list for each database column name. These go into
 * static maps inherited from BaseFormDefinition, so every instance sees them once the class has
 * loaded. get() extends the base lookup with dotted names and a combined "timescale" field.
 * applyConstraints() runs the base constraints, then hides or un-requires timescale and workDone
 * fields whose recommendation is hidden or optional. isAnyWorkDoneEditable() reads the workDone
 * fields back through get().
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.beans.Tree;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;
import uk.co.dravevio.treesurveycommon.database.enums.ShapeStructure;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Base class for an inspection form definition.
 * 
 * The form definition is responsible for defining the layout, validation
 * and user experience applied to each field.
 *
 */
public abstract class InspectionFormDefinition extends BaseFormDefinition {

	/** Fields unique to inspection forms. */
	public static final String REFERENCE 				= "Reference",
							   LOCATION_WKT				= "Coordinates",
							   DEFAULTS					= "defaults",
							   FROM_ESTATE 				= "fromEstate",
							   REFERENCE_GRID			= "Ref.";
	
	/** required fro serialisation. */
	private static final long serialVersionUID = -41546135075058885L;

	static {
		// Field types
		columNameToFieldType.put("reference", 				EstateCustomFieldType.T);
		// Column names map to EstateCustomFieldType codes. A later put with the same key replaces
		// the earlier entry, and because the maps are static these entries apply to every form
		// definition that reads them.
		columNameToFieldType.put("height", 					EstateCustomFieldType.D);
		columNameToFieldType.put("length", 					EstateCustomFieldType.D);
		columNameToFieldType.put("width", 					EstateCustomFieldType.D);
		columNameToFieldType.put("customNum1", 				EstateCustomFieldType.DE);
		columNameToFieldType.put("customNum2", 				EstateCustomFieldType.DE);
		columNameToFieldType.put("customNum3", 				EstateCustomFieldType.DE);
		columNameToFieldType.put("numItems", 				EstateCustomFieldType.I);
		columNameToFieldType.put("condition", 				EstateCustomFieldType.T);
		columNameToFieldType.put("category", 				EstateCustomFieldType.T);
		columNameToFieldType.put("customText1", 			EstateCustomFieldType.T);
		columNameToFieldType.put("customText2", 			EstateCustomFieldType.T);
		columNameToFieldType.put("customText3", 			EstateCustomFieldType.T);
		// inspectPeriod, lifeExpectancy and timescale1 to timescale3 are all registered with the
		// same IE type.
		columNameToFieldType.put("inspectPeriod", 			EstateCustomFieldType.IE);
		columNameToFieldType.put("missing", 				EstateCustomFieldType.B);
		columNameToFieldType.put("highlight", 				EstateCustomFieldType.B);
		columNameToFieldType.put("reference2", 				EstateCustomFieldType.T);
		columNameToFieldType.put("pCondition", 				EstateCustomFieldType.T);
		columNameToFieldType.put("sCondition", 				EstateCustomFieldType.T);
		columNameToFieldType.put("ageClass", 				EstateCustomFieldType.E);
		columNameToFieldType.put("lifeExpectancy", 			EstateCustomFieldType.IE);
		columNameToFieldType.put("treeStructure", 			EstateCustomFieldType.E);
		columNameToFieldType.put("curved", 					EstateCustomFieldType.B);
		columNameToFieldType.put("radiusNorth", 			EstateCustomFieldType.D);
		columNameToFieldType.put("radiusSouth", 			EstateCustomFieldType.D);
		columNameToFieldType.put("radiusEast", 				EstateCustomFieldType.D);
		columNameToFieldType.put("radiusWest", 				EstateCustomFieldType.D);
		columNameToFieldType.put("radiusNorthEast", 		EstateCustomFieldType.D);
		columNameToFieldType.put("radiusNorthWest", 		EstateCustomFieldType.D);
		columNameToFieldType.put("radiusSouthEast", 		EstateCustomFieldType.D);
		columNameToFieldType.put("radiusSouthWest", 		EstateCustomFieldType.D);
		columNameToFieldType.put("surveyNotes1", 			EstateCustomFieldType.M);
		columNameToFieldType.put("surveyNotes2", 			EstateCustomFieldType.M);
		columNameToFieldType.put("surveyNotes3", 			EstateCustomFieldType.M);
		columNameToFieldType.put("crownRadius", 			EstateCustomFieldType.DE);
		columNameToFieldType.put("description", 			EstateCustomFieldType.M);
		columNameToFieldType.put("riskCategory", 			EstateCustomFieldType.T);
		columNameToFieldType.put("riskFactor1", 			EstateCustomFieldType.T);
		columNameToFieldType.put("riskFactor2", 			EstateCustomFieldType.T);
		columNameToFieldType.put("riskFactor3", 			EstateCustomFieldType.T);
		columNameToFieldType.put("riskFactor4", 			EstateCustomFieldType.T);
		columNameToFieldType.put("riskFactor5", 			EstateCustomFieldType.T);
		columNameToFieldType.put("structure", 				EstateCustomFieldType.E);
		columNameToFieldType.put("inscription", 			EstateCustomFieldType.M);
		columNameToFieldType.put("surveyNotes", 			EstateCustomFieldType.M);
		columNameToFieldType.put("stemDiameters", 			EstateCustomFieldType.T);
		columNameToFieldType.put("heightMax", 				EstateCustomFieldType.D);
		columNameToFieldType.put("crownClearance", 			EstateCustomFieldType.D);
		columNameToFieldType.put("lowBranchHeight", 		EstateCustomFieldType.D);
		columNameToFieldType.put("comments", 	 			EstateCustomFieldType.M);
		columNameToFieldType.put("lowBranchDir", 			EstateCustomFieldType.E);
		columNameToFieldType.put("category1", 	 			EstateCustomFieldType.B);
		columNameToFieldType.put("category2", 	 			EstateCustomFieldType.B);
		columNameToFieldType.put("category3", 	 			EstateCustomFieldType.B);
		columNameToFieldType.put("locationWKT", 	 		EstateCustomFieldType.M);
		columNameToFieldType.put("recommendation1", 	 	EstateCustomFieldType.M);
		columNameToFieldType.put("recommendation2", 	 	EstateCustomFieldType.M);
		columNameToFieldType.put("recommendation3", 	 	EstateCustomFieldType.M);
		columNameToFieldType.put("timescale1", 				EstateCustomFieldType.IE);
		columNameToFieldType.put("timescale2", 				EstateCustomFieldType.IE);
		columNameToFieldType.put("timescale3", 				EstateCustomFieldType.IE);
		// subTypeForm, cavatForm and TreeTempo are registered with type F; subTypeForm is the
		// field that the recommendation and grouped-record forms copy from this form.
		columNameToFieldType.put("subTypeForm", 	 		EstateCustomFieldType.F);
		columNameToFieldType.put("cavatForm", 		 		EstateCustomFieldType.F);
		columNameToFieldType.put("TreeTempo", 		 		EstateCustomFieldType.F);
		
		// Text lengths
		columNameToMaxLength.put("reference", 			20);
		// Length caps are keyed by the same column names; a column with no entry here, such as
		// height or numItems, gets no length from this block.
		columNameToMaxLength.put("condition", 			50);
		columNameToMaxLength.put("category", 			50);
		columNameToMaxLength.put("customText1", 		50);
		columNameToMaxLength.put("customText2", 		50);
		columNameToMaxLength.put("customText3", 		50);		
		columNameToMaxLength.put("reference2", 			20);
		columNameToMaxLength.put("pCondition", 			50);
		columNameToMaxLength.put("sCondition", 			50);
		// ageClass, treeStructure and structure are capped at 1 and lowBranchDir at 2; these are
		// also the four columns given pick lists at the end of the block.
		columNameToMaxLength.put("ageClass", 			1);
		columNameToMaxLength.put("treeStructure", 		1);
		// Crown radius caps come from Tree.CROWN_RADIUS_MAX through intValue(), which drops any
		// fractional part; only the overall radius and the four cardinal radii get this cap, not
		// the diagonal ones typed above.
		columNameToMaxLength.put("crownRadius", 		Tree.CROWN_RADIUS_MAX.intValue());
		columNameToMaxLength.put("radiusNorth", 		Tree.CROWN_RADIUS_MAX.intValue());
		columNameToMaxLength.put("radiusEast", 			Tree.CROWN_RADIUS_MAX.intValue());
		columNameToMaxLength.put("radiusSouth", 		Tree.CROWN_RADIUS_MAX.intValue());
		columNameToMaxLength.put("radiusWest", 			Tree.CROWN_RADIUS_MAX.intValue());
		columNameToMaxLength.put("surveyNotes1", 		5000);
		columNameToMaxLength.put("surveyNotes2", 		5000);
		columNameToMaxLength.put("surveyNotes3", 		5000);
		// All six risk text columns share TreeSafety2.RISK_TEXT_MAX, so their cap follows that
		// bean's limit.
		columNameToMaxLength.put("riskCategory", 		TreeSafety2.RISK_TEXT_MAX);
		columNameToMaxLength.put("riskFactor1", 		TreeSafety2.RISK_TEXT_MAX);
		columNameToMaxLength.put("riskFactor2", 		TreeSafety2.RISK_TEXT_MAX);
		columNameToMaxLength.put("riskFactor3", 		TreeSafety2.RISK_TEXT_MAX);
		columNameToMaxLength.put("riskFactor4", 		TreeSafety2.RISK_TEXT_MAX);
		columNameToMaxLength.put("riskFactor5", 		TreeSafety2.RISK_TEXT_MAX);
		columNameToMaxLength.put("description", 		5000);
		columNameToMaxLength.put("structure", 			1);				
		columNameToMaxLength.put("inscription", 		5000);
		columNameToMaxLength.put("surveyNotes", 		5000);
		columNameToMaxLength.put("comments", 			5000);
		columNameToMaxLength.put("stemDiameters", 		200);			
		columNameToMaxLength.put("lowBranchDir", 		2);
		columNameToMaxLength.put("recommendation1", 	5000);
		columNameToMaxLength.put("recommendation2", 	5000);
		columNameToMaxLength.put("recommendation3", 	5000);
		
		// picked lists
		columNameToEnumList.put("ageClass",			AgeClass.NAMES);
		columNameToEnumList.put("treeStructure",	TreeStructure.NAMES);
		columNameToEnumList.put("structure",		ShapeStructure.NAMES);
		columNameToEnumList.put("lowBranchDir",		CompassDirection.NAMES);
		
	}
	
	
	/**
	 * Both constructors only delegate. The second also passes the asset type, sub type and initial
	 * field collection through to BaseFormDefinition.
	 */
	public InspectionFormDefinition(Estate estate, SurveyType surveyType) {
		super(estate, surveyType);
	}

	public InspectionFormDefinition(Estate estate, SurveyType surveyType,AssetType assetType, AssetSubType assetSubTypeName, Collection<EstateCustomField> initialFields) {
		super(estate,surveyType,assetType,assetSubTypeName,initialFields);
	}
	
	
	/**
	 * Get a field by name.
	 */
	@Override
	public EstateCustomField get(String fieldName) {
		// Returns null when fieldName or the fields map is null, or when none of the lookups below
		// matches.
		EstateCustomField field = null;
		if (fieldName != null && fields != null) {
			// An exact match through the base lookup returns at once, so the fallbacks run only
			// for names the base lookup does not resolve.
			field = super.get(fieldName);
			if (field != null) return field;
			try {
				// Fallback: split the name on "." and look up the last section directly in fields,
				// so a qualified name such as "tree.height" resolves to the "height" field.
				List<String> fieldnameSections = StringUtils.getStringsFromStringList(fieldName, false, ".");
				if (fieldnameSections != null && !fieldnameSections.isEmpty()) {
					field = fields.get(fieldnameSections.get(fieldnameSections.size()-1));
				}

				// Combine the three timescale fields into one
				if (field == null && fieldName.equals("timescale")) {
					field = fields.get("timescale1");
					if (field != null) {
						EstateCustomField timeScale = new EstateCustomField(field);
						// A null start becomes an empty string because Java concatenation with
						// null would insert the text "null"; e.g. null, "B", "C" gives "BC".
						if (timeScale.getUserValues() == null) timeScale.setUserValues("");
						field = fields.get("timescale2");
						// A part that is absent, or whose user values are null, is skipped rather
						// than appended.
						if (field != null && field.getUserValues() != null)
							timeScale.setUserValues(timeScale.getUserValues()+field.getUserValues());
						field = fields.get("timescale3");
						if (field != null && field.getUserValues() != null)
							timeScale.setUserValues(timeScale.getUserValues()+field.getUserValues());
						// The field variable was reused for each part lookup, so it is reset to
						// the combined field before returning.
						field = timeScale;
					}
				}
			}
			catch (TreeSurveyException e) {
			}
		}
		// If a TreeSurveyException is raised above, it is swallowed and the caller gets whatever
		// field held at that point instead of an exception.
		return field;
	}

	/**
	 * Runs the base constraints first, so the recommendation rules below act on the visibility and
	 * mandatory flags those leave. Each of the three recommendations then governs its own
	 * timescale and workDone field.
	 */
	@Override
	public void applyConstraints() {
		super.applyConstraints();
		applyRecommendationConstraints("recommendation1", "timescale1");
		applyRecommendationConstraints("recommendation2", "timescale2");
		applyRecommendationConstraints("recommendation3", "timescale3");
		// workDone fields follow the same rule as timescales; a pair with either field missing is
		// skipped inside the helper.
		applyRecommendationConstraints("recommendation1", "workDone1");
		applyRecommendationConstraints("recommendation2", "workDone2");
		applyRecommendationConstraints("recommendation3", "workDone3");
	}

	/**
	 * Apply visibilty constraints for recommendations.
	 * 
	 */
	protected void applyRecommendationConstraints(String recommendationLabel, String relatedFieldName) {
		// Both names are looked up directly in fields rather than through get(), so dotted names
		// and the combined "timescale" field are not resolved here.
		EstateCustomField recommendation = fields.get(recommendationLabel);
		EstateCustomField relatedField = fields.get(relatedFieldName);
		if (recommendation != null && relatedField != null) {
			// A related field can only be switched off here, never on. E.g. recommendation2 hidden
			// but mandatory hides a visible timescale2 while leaving it mandatory.
			if (!recommendation.isVisible() && relatedField.isVisible()) {
				relatedField.setVisible(false);
				// The modified date is stamped only when a flag actually changes, so untouched
				// fields keep their previous date.
				relatedField.setModifiedDate(new Date());
			}
			if (!recommendation.isMandatory() && relatedField.isMandatory()) {
				relatedField.setMandatory(false);
				relatedField.setModifiedDate(new Date());
			}
		}
	}
	
	
	/**
	 * Is one or more workDone fields editable.
	 * 
	 */
	public boolean isAnyWorkDoneEditable () {
		// Reads through this class's get(), so for each name an exact match is tried before the
		// last dotted section.
		EstateCustomField workDone1 = get("workDone1");
		EstateCustomField workDone2 = get("workDone2");
		EstateCustomField workDone3 = get("workDone3");
		// True when at least one workDone field exists, is visible and is not read-only; false
		// when none of the three exists.
		return (
				(workDone1 != null && workDone1.isVisible() && !workDone1.isReadOnly()) ||
				(workDone2 != null && workDone2.isVisible() && !workDone2.isReadOnly()) ||
				(workDone3 != null && workDone3.isVisible() && !workDone3.isReadOnly())
				);
	}
	
}
