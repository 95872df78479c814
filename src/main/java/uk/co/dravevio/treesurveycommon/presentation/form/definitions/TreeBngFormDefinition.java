/*
 * Builds the form definition for a tree's BNG section as a fixed series of addField calls:
 * reference, species, habitat type, a hidden sheet field, tree size, criteria, two notes fields,
 * assessment and message. The caller supplies the criteria status and one notes string. The
 * constructor derives the notes fields' status from the criteria status and splits the notes
 * string on ENHANCEMENTS_TOKEN into criteria notes and suggested enhancements. Static helpers turn
 * a stored text value into a BngHabitatType, falling back to UrbanTree.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.enums.BngHabitatType;
import uk.co.dravevio.treesurveycommon.database.enums.BngSheet;
import uk.co.dravevio.treesurveycommon.database.enums.BngTreeSize;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class TreeBngFormDefinition extends InspectionPartFormDefinition {

    private static final long serialVersionUID = 87235472609474L;

    /**
     * Field keys the form requires; bngHabitatType is also the one field below added with a fixed
     * status of M and the true flag.
     */
    public static final String[] ARE_MANDATORY = {"bngHabitatType"};

    protected static final String SHEET_NAME = "BNG Sheet";
    protected static final String SHEET_VALUES = BngSheet.NAME_VALUES;

    protected static final String HABITAT_TYPE_NAME = "Habitat Type";
    protected static final String HABITAT_TYPE_VALUES = BngHabitatType.NAME_VALUES;

    protected static final String TREE_SIZE_NAME = "Tree Size";
    protected static final String TREE_SIZE_VALUES = BngTreeSize.NAME_VALUES;

    protected static final String CRITERIA_NAME = "Criteria Questions";
    protected static final String CRITERIA_VALUES = null;

    protected static final String NOTES1_NAME = "Criteria Notes";
    protected static final String NOTES2_NAME = "Suggested Enhancements";
    protected static final String NOTES1_VALUES = null;
    protected static final String NOTES2_VALUES = null;

    // Separates the criteria notes from the suggested enhancements.
    public static final String ENHANCEMENTS_TOKEN = "ENHANCEMENTS;";

    protected static final String ASSESSMENT_NAME = "BNG Assessment";
    protected static final String ASSESSMENT_VALUES = null;


    /**
     * criteriaStatus is applied to bngCriteria as given and also decides the notes status, while
     * notes may hold both note texts joined by ENHANCEMENTS_TOKEN.
     */
    public TreeBngFormDefinition(EstateCustomFieldStatus criteriaStatus, String notes) {
        // Both parent arguments are null, and the fields are then added one by one below.
        super(null, null);

        // Define the reference.
        addField("reference", EstateCustomFieldType.T, "Reference", "Reference", null, null, false, EstateCustomFieldStatus.R, null, null);

        // Define the survey type name.
        addField("subTypeName", EstateCustomFieldType.T, "Species", "Species", null, null, false, EstateCustomFieldStatus.R, null, null);

        // Define the habitat type.
        addField("bngHabitatType", EstateCustomFieldType.E, HABITAT_TYPE_NAME, HABITAT_TYPE_NAME, HABITAT_TYPE_VALUES, null, true, EstateCustomFieldStatus.M, null, null);

        // Define the sheet (hidden by default).
        addField("bngSheet", null, EstateCustomFieldStatus.H);

        // Define the tree size.
        addField("bngTreeSize", EstateCustomFieldType.E, TREE_SIZE_NAME, TREE_SIZE_NAME, TREE_SIZE_VALUES, null, true, EstateCustomFieldStatus.R, null, null);

        // Define the criteria questions
        addField("bngCriteria", null, criteriaStatus);

        // The status for the notes fields depends on whether or not the criteria are mandatory
        EstateCustomFieldStatus notesStatus = criteriaStatus;
        // Criteria at M turn the notes into V rather than copying M onto them; any other criteria
        // status, such as R, passes unchanged to both notes fields.
        if (criteriaStatus == EstateCustomFieldStatus.M) {
            notesStatus = EstateCustomFieldStatus.V;
        }

        // Split the notes into the criteria notes and the suggested enhancements
        String notes1 = null;
        String notes2 = null;
        // notes may be null, so the split result is null-checked before use. A single part fills
        // only the criteria notes, and any third or later part is dropped; with two parts the
        // first goes to bngNotes1 and the second to bngNotes2.
        String[] parts = StringUtils.splitByWholeSeparator(notes, ENHANCEMENTS_TOKEN);
        if (parts != null) {
            if (parts.length >= 1) {
                notes1 = parts[0];
            }
            if (parts.length >= 2) {
                notes2 = parts[1];
            }
        }

        addField("bngNotes1", EstateCustomFieldType.M, NOTES1_NAME, NOTES1_NAME, notes1, NOTES1_VALUES, false, notesStatus, null, 5000);
        addField("bngNotes2", EstateCustomFieldType.M, NOTES2_NAME, NOTES2_NAME, notes2, NOTES2_VALUES, false, notesStatus, null, 5000);

        // Define the BNG assessment.
        addField("bngAssessment", ASSESSMENT_NAME, EstateCustomFieldStatus.R);

        // Define the message.
        addField("bngMessage", null, EstateCustomFieldStatus.R);
    }


    /**
     * Null-safe wrapper that reads the field's initial value, so a missing field gives UrbanTree
     * just as a missing value does.
     */
    public static BngHabitatType getHabitatType(EstateCustomField customField) {
        return getHabitatType( customField==null ? null : customField.getInitialValue() );
    }

    /**
     * Case-insensitive substring test: "Rural Tree" lowercases to "rural tree", which contains
     * "rural" and gives RuralTree. A null value, an empty value or any text without "rural" gives
     * UrbanTree.
     */
    public static BngHabitatType getHabitatType( String value ) {
        if ( value == null ) {
            return BngHabitatType.UrbanTree;
        }
        value = value.toLowerCase();
        if ( value.contains( "rural" ) ) {
            return BngHabitatType.RuralTree;
        }
        return BngHabitatType.UrbanTree;
    }
}
