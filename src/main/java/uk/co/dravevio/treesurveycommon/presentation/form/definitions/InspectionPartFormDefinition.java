/*
 * Provides the abstract base for forms that show one part of an inspection record. Its static
 * block adds pick lists for cavatType, bngSheet, bngHabitatType and tempoType, plus a 5000
 * character cap for workNotes, to the shared column maps. get() resolves names from the fields
 * map, falling back to the last dotted section and then to a combined "timescale" field.
 * applyRecommendationConstraints() lets subclasses hide or un-require a field when its
 * recommendation is hidden or optional.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.util.Collection;
import java.util.List;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavatType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeTempoType;
import uk.co.dravevio.treesurveycommon.database.enums.BngHabitatType;
import uk.co.dravevio.treesurveycommon.database.enums.BngSheet;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Base class of a form definition containing parts of the inspection record (such as CAVAT or recommendations).
 * 
 * The form definition is responsible for defining the layout, validation
 * and user experience applied to each field.
 *
 */
public abstract class InspectionPartFormDefinition extends BaseFormDefinition {

	/** required fro serialisation. */
	private static final long serialVersionUID = -41546135075058885L;

	static {
		// picked lists
		columNameToEnumList.put("cavatType",		TreeCavatType.NAMES);
		// Each pick list comes from the type's NAMES constant.
		columNameToEnumList.put("bngSheet",			BngSheet.NAMES);
		columNameToEnumList.put("bngHabitatType",	BngHabitatType.NAMES);
		columNameToEnumList.put("tempoType",		TreeTempoType.NAMES);
		
		// field text lengths
		columNameToMaxLength.put("workNotes",		5000);
	}
	
	/**
	 * RecommendationFormDefinition and MultipleSubTypeFormDefinition call this with a null estate
	 * and survey type and add their fields afterwards.
	 */
	public InspectionPartFormDefinition(Estate estate, SurveyType surveyType) {
		super(estate, surveyType);
	}

	public InspectionPartFormDefinition(Estate estate, SurveyType surveyType,AssetType assetType, AssetSubType assetSubTypeName, Collection<EstateCustomField> initialFields) {
		super(estate,surveyType,assetType,assetSubTypeName,initialFields);
	}
	
	
	/**
	 * Get a field by name.
	 */
	@Override
	public EstateCustomField get(String fieldName) {
		EstateCustomField field = null;
		if (fieldName != null && fields != null) {
			// The exact lookup reads fields directly here instead of going through the base get().
			field = fields.get(fieldName);
			if (field != null) return field;
			try {
				List<String> fieldnameSections = StringUtils.getStringsFromStringList(fieldName, false, ".");
				if (fieldnameSections != null && !fieldnameSections.isEmpty()) {
					field = fields.get(fieldnameSections.get(fieldnameSections.size()-1));
				}

				// Combine the three timescale fields into one
				if (field == null && fieldName.equals("timescale")) {
					field = fields.get("timescale1");
					if (field != null) {
						EstateCustomField timeScale = new EstateCustomField(field);
						// The combined field is labelled "timescale" so it does not carry
						// timescale1's user label.
						timeScale.setUserLabel("timescale");
						if (timeScale.getUserValues() == null) timeScale.setUserValues("");
						field = fields.get("timescale2");
						if (field != null && field.getUserValues() != null)
							timeScale.setUserValues(timeScale.getUserValues()+field.getUserValues());
						field = fields.get("timescale3");
						if (field != null && field.getUserValues() != null)
							timeScale.setUserValues(timeScale.getUserValues()+field.getUserValues());
						field = timeScale;
					}
				}
			}
			catch (TreeSurveyException e) {
			}
		}
		// Null when nothing matched; a TreeSurveyException above is swallowed and the current
		// value of field is returned.
		return field;
	}

	/**
	 * Apply visibilty constraints for recommendations.
	 * 
	 */
	protected void applyRecommendationConstraints(String recommendationLabel, String relatedFieldName) {
		// Same switch-off rule as the inspection form, but the changed field gets no modified
		// date.
		EstateCustomField recommendation = fields.get(recommendationLabel);
		EstateCustomField relatedField = fields.get(relatedFieldName);
		if (recommendation != null && relatedField != null) {
			if (!recommendation.isVisible() && relatedField.isVisible()) {
				relatedField.setVisible(false);
			}
			if (!recommendation.isMandatory() && relatedField.isMandatory()) {
				relatedField.setMandatory(false);
			}
		}
	}
	
}
