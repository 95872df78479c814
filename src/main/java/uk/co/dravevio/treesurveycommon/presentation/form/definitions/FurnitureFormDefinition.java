/*
 * Defines the furniture survey form. The estate-only constructor builds the default field list in
 * display order, while the other constructor wraps stored fields for an asset type or subtype and
 * adds no defaults. Both constructors put four column aliases into a static map that
 * BaseFormDefinition.getColumNameAlias reads for FS fields. getLinkedField pairs each
 * recommendation column with its timescale column.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.ShapeStructure;

public class FurnitureFormDefinition extends InspectionFormDefinition {
	private static final long serialVersionUID = 6642546482431687138L;
    	/**
    	 * Static and filled by every constructor call; later calls write the same four entries
    	 * again.
    	 */
    	public static final Map<String, String> columNameToDisplayAlias = new HashMap<String, String>();

        protected static final String HIGHLIGHT_NAME = "Highlight on map";
        protected static final String HIGHLIGHT_VALUES = "Yes;No;";
        protected static final String HIGHLIGHT_INITIAL = null;
        protected static final String HIGHLIGHT_GRID = "Highlighted";
        protected static final String STRUCTURE = "Structure";
        protected static final String STRUCTURE_INITIAL = ShapeStructure.D.getLabel();
        protected static final String STRUCTURE_VALUES = ShapeStructure.NAME_VALUES;
        protected static final String REMOVED = "Remove from map";
        protected static final String REMOVED_GRID = "Removed";
        protected static final String REMOVED_INITIAL = null;
        protected static final String REMOVED_VALUES = "Removed;";
        protected static final String CONDITION = "Condition";
        protected static final String CONDITION_VALUES = "Good;Fair;Poor;Not Recorded;";
        private static final String SURVEY_NOTES_VALUES = "Add sample note...;Minor damage due to wear and tear.;Major damage due to wear and tear.;Minor damage due to vandalism.;Major damage due vandalism.;[customise this list on website Furniture page];";
        protected static final String INSPECT_PERIOD = "Inspect Period";
        /**
         * The number after each "=" is the label in months, e.g. "2 Years=24", with "Not
         * Recorded=99" at the top end, matching the 0 and 99 passed as length limits when
         * inspectPeriod is added.
         */
        protected static final String INSPECT_PERIOD_VALUES = "6 Months=6;1 Year=12;2 Years=24;3 Years=36;4 Years=48;5 Years=60;6 Years=72;7 Years=84;Not Recorded=99;";
        protected static final String INSPECT_PERIOD_INITIAL = "1 Year";
        private static final String RECOMMENDATION1_VALUES = "Add standard recommendation...;No action required.=99;Repairs needed.;Repaint.;Replace.;[customise this list on website Furniture page];";
        protected static final String TIMESCALE1 = "Timescale 1";
        /**
         * Runs from Urgent=0 to No Action=99, the same 0 and 99 passed as limits for the three
         * timescale fields.
         */
        protected static final String TIMESCALE_VALUES = "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;";
        protected static final String TIMESCALE1_INITIAL = "1 Year";
        protected static final String TYPE = "Type";
        private static final String OPTIONS = "option1;option2;option3";
        private static final String DESCRIPTION_VALUES = "Add standard description...;standard description1;standard description2;standard description3;[customise this list on website Furniture page];";
        private static final String INSCRIPTION_VALUES = "Add standard inscription...;standard inscription1;standard inscription2;standard inscription3;[customise this list on website Furniture page];";
        private static final String RECOMMENDATION2_VALUES = "Add medium term recommendation...;No action required.=99;Repairs needed.;Repaint.;Replace.;[customise this list on website Furniture page];";
        protected static final String TIMESCALE2 = "Timescale 2";
        protected static final String TIMESCALE2_INITIAL = "1 Year";
        private static final String RECOMMENDATION3_VALUES = "Add long term recommendation...;No action required.=99;Repairs needed.;Repaint.;Replace.;[customise this list on website Furniture page];";
        protected static final String TIMESCALE3 = "Timescale 3";
        protected static final String TIMESCALE3_INITIAL = "3 Years";
        private static final String WORK_VALUES = "Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website Furniture page];";
        private static final String WORK_NAME = "Work Done";
        /**
         * Static, so each default construction overwrites it with that definition's field count.
         */
        public static int numDefaultFields;

	
	/**
	 * Fields get sequences 1 to 31 in call order, one for each distinct column name below.
	 */
	public FurnitureFormDefinition(Estate estate) {
		super(estate,SurveyType.FS);
                Map<String,String> displayAlias = columNameToDisplayAlias;
                displayAlias.put("subTypeForm", "type");
                displayAlias.put("locationWKT", "location");
                displayAlias.put("category", "subtype");
                displayAlias.put("missing", "removed");

		// Short overloads take the field type from columNameToFieldType, falling back to X for a
		// column with no entry.
		this.addField("highlight", HIGHLIGHT_NAME,  HIGHLIGHT_GRID, HIGHLIGHT_VALUES, HIGHLIGHT_INITIAL);
                // Explicit type T, mandatory, limited to 1 to 20 characters.
                this.addField("reference", EstateCustomFieldType.T, "Reference",  "Ref.",  null, null, false, EstateCustomFieldStatus.M, 1, 20);
                // The six-argument overload forces selection and, with true, gives structure
                // status M.
                this.addField("structure", STRUCTURE,  STRUCTURE, STRUCTURE_VALUES, STRUCTURE_INITIAL, true);
                // Type M clears forced selection in the switch; the null maximum is looked up in
                // columNameToMaxLength. Type M also puts this field into toHtmlFormDefinitions.
                this.addField("locationWKT", EstateCustomFieldType.M, "Coordinates",  "Coordinates", null, null, false, EstateCustomFieldStatus.M, 1, null);
                // Mandatory F field with no user values; it is neither type M nor a workDone
                // column, so toHtmlFormDefinitions leaves it out.
                this.addField("subTypeForm", EstateCustomFieldType.F, "Type",  "Type", null, null, false, EstateCustomFieldStatus.M, null, null);
                this.addField("category", "SubType",  "SubType", OPTIONS);
                this.addField("description", "Description", "Description",  DESCRIPTION_VALUES );
		this.addField("inscription", "Inscription", "Inscription",  INSCRIPTION_VALUES);
                this.addField("numItems", "Num", "Num",  null);
                this.addField("height", "Height", "Height",  null);
                this.addField("length", "Length", "Length",  null);
                this.addField("width", "Width", "Width",  null);
                this.addField("customText1", "Colour", "Colour",  "Black;Blue;Green;Grey;Red");
                this.addField("customText2", "Construction", "Construction",  "Metal;Plastic;Wood");
                this.addField("customText3", "Custom Text 3", "Text 3",  "option1;option2;option3");
                this.addField("customNum1", "Custom Number 1", "Number 1",  null);
                this.addField("customNum2", "Custom Number 2", "Number 2",  null);
                this.addField("customNum3", "Custom Number 3", "Number 3",  null);
                this.addField("condition", CONDITION, CONDITION, CONDITION_VALUES);
                this.addField("surveyNotes", "Survey Notes", "Survey Notes",  SURVEY_NOTES_VALUES);

                // Goes through the overload that takes minLength and maxLength, here 0 and 99,
                // with status V and selection not forced.
                this.addField("inspectPeriod", INSPECT_PERIOD, INSPECT_PERIOD, INSPECT_PERIOD_VALUES, INSPECT_PERIOD_INITIAL, 0, 99);

                this.addField("recommendation1", "Recommendations",  "Recommendations", RECOMMENDATION1_VALUES);
                this.addField("timescale1", TIMESCALE1,  TIMESCALE1, TIMESCALE_VALUES, TIMESCALE1_INITIAL, 0, 99);
                // Each workDone column is type F and starts with "workDone", so
                // toHtmlFormDefinitions exports it with WORK_VALUES as its options.
                this.addField("workDone1", EstateCustomFieldType.F, WORK_NAME,  WORK_NAME, WORK_VALUES, null, false, EstateCustomFieldStatus.V, null, null);

                this.addField("recommendation2", "More Recommendations",  "More Recommendations", RECOMMENDATION2_VALUES);
                this.addField("timescale2", TIMESCALE2,  TIMESCALE2, TIMESCALE_VALUES, TIMESCALE2_INITIAL,0, 99);
                this.addField("workDone2", EstateCustomFieldType.F, WORK_NAME,  WORK_NAME, WORK_VALUES, null, false, EstateCustomFieldStatus.V, null, null);

                this.addField("recommendation3", "Long Term Recommendations",  "Long Term Recommendations", RECOMMENDATION3_VALUES);
                this.addField("timescale3", TIMESCALE3,  TIMESCALE3, TIMESCALE_VALUES, TIMESCALE3_INITIAL,0, 99);
                this.addField("workDone3", EstateCustomFieldType.F, WORK_NAME,  WORK_NAME, WORK_VALUES, null, false, EstateCustomFieldStatus.V, null, null);

                this.addField("missing", REMOVED, REMOVED_GRID, REMOVED_VALUES, REMOVED_INITIAL);
                
                // Counted after all adds, so it is 31 unless columns repeat.
                numDefaultFields = this.fields.size();
	}
	
	/**
	 * The stored fields become the set as given and no defaults are added; fieldSequence stays at
	 * 1.
	 */
	public FurnitureFormDefinition(Estate estate, AssetType assetType,  AssetSubType assetSubType, Collection<EstateCustomField> customFields) {
		super(estate,SurveyType.FS,assetType,assetSubType,customFields);
                Map<String,String> displayAlias = columNameToDisplayAlias;
                displayAlias.put("subTypeForm", "type");
                displayAlias.put("locationWKT", "location");
                displayAlias.put("category", "subtype");
                displayAlias.put("missing", "removed");
        }
        
        /**
         * A null field or any column other than the three recommendations gives get(null), which
         * returns null. For example, recommendation2 yields the timescale2 field if it is present.
         */
        @Override
        public EstateCustomField getLinkedField(EstateCustomField f) {
            String linkedFieldName = null;
            if(f==null)
                return null;
            String fName = f.getColumnName();
            if("recommendation1".equals(fName)) {
               linkedFieldName = "timescale1";
            }
           else if("recommendation2".equals(fName)) {
               linkedFieldName = "timescale2";
            }
            else if("recommendation3".equals(fName)) {
               linkedFieldName = "timescale3";
            }
            return get(linkedFieldName);
        }
}
