/*
 * Backs the inspection form for furniture assets, adding structure, description, inscription and
 * notes to the InspectionForm fields. The structure follows the location WKT: text containing
 * POLYGON gives P, otherwise LINE gives L, and anything else or no WKT gives D. It is set for new
 * records and again in validateForm when still null. validateForm also requires an identified
 * subtype, and update copies the description into the bean before asking the bean to update its
 * structure.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Furniture;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.enums.ShapeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

@XStreamAlias("inspectionForm")
public class FurnitureForm extends InspectionForm
{
    private static final long serialVersionUID = 1177190729352032755L;
    private ShapeStructure structure;
    private String description;
    private String inscription;
    private String surveyNotes;       
    protected String formDefinitions;

    public FurnitureForm() {
        super();
    }

    /**
     * The description is read from the bean's asset description, and update writes it back there.
     */
    public FurnitureForm(Furniture furniture) {
        super(furniture);
        this.description = furniture.getAssetDescription();
    }

    public FurnitureForm(Furniture furniture, Account account, Survey survey) {
        super(furniture, account, survey);
        this.description = furniture.getAssetDescription();
    }

    public FurnitureForm(Furniture furniture, Account account, Survey survey, String databaseType, String locationWKT) {
        super(furniture, account, survey, databaseType, locationWKT);
        this.description = furniture.getAssetDescription();
    }

    /**
     * New records default to one item and to the reference "A001" when the superclass left them
     * empty or blank.
     */
    public FurnitureForm(Account account, Survey survey, InspectionFormDefinition formDef, String databaseType, AssetSubType subType, String locationWKT) {
        super(account, survey, formDef, databaseType, subType, locationWKT);
        this.structure = ShapeStructure.D;

        if (locationWKT != null) {
            // POLYGON is tested first, so "MULTIPOLYGON(...)" gives P, "LINESTRING(...)" or
            // "MULTILINESTRING(...)" gives L, and "POINT(1 2)" gives D.
            this.structure = locationWKT.contains("POLYGON") ? ShapeStructure.P : (locationWKT.contains("LINE") ? ShapeStructure.L : ShapeStructure.D);
        }

        if (this.numItems == null) {
            this.numItems = Integer.valueOf(1);
        }

        if (StringUtils.isBlank(this.reference)) {
            this.reference = "A001";
        }
    }

    @Override
    public List<Error> validateForm(List<Error> errors, InspectionFormDefinition formDef) {
    	List<Error> errorList = super.validateForm(errors, formDef);

    	// The bean constructors here never set structure, so for such forms it is derived during
    	// validation.
    	if (this.structure == null && this.locationWKT != null) {
    		this.structure = this.locationWKT.contains("POLYGON") ? ShapeStructure.P : (this.locationWKT.contains("LINE") ? ShapeStructure.L : ShapeStructure.D);
    	} else if (this.structure == null) {
    		this.structure = ShapeStructure.D;
    	}

    	validateMultipleSubTypes(); 

        // Both a missing subtype and the FURNITURE_NOT_IDENTIFIED_ID subtype report the required
        // message against subTypeForm.
        if (this.assetSubTypeForm == null || AssetSubType.FURNITURE_NOT_IDENTIFIED_ID.equals(this.assetSubTypeForm.getAssetSubTypeId())) {
        	errorList.add(new Error("subTypeForm", RESOURCE_BUNDLE.getString("required")));
        }

        return errorList;
    }

    public void update(Furniture furniture) throws TreeSurveyException {

        super.update(furniture);

        furniture.setAssetDescription(this.description);

        // Called last, after the superclass fields and description have been copied into the bean.
        furniture.updateStructure();

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInscription() {
        return inscription;
    }

    public void setInscription(String inscription) {
        this.inscription = inscription;
    }

    public String getSurveyNotes() {
        return surveyNotes;
    }

    public void setSurveyNotes(String surveyNotes) {
        this.surveyNotes = surveyNotes;
    }

    public ShapeStructure getStructure() {
        return structure;
    }

    public void setStructure(ShapeStructure structure) {
        this.structure = structure;
    }

    /**
     * @return the formDefinitions
     */
    public String getFormDefinitions()
    {
        return formDefinitions;
    }

    /**
     * @param formDefinitions the formDefinitions to set
     */
    public void setFormDefinitions(String formDefinitions)
    {
        this.formDefinitions = formDefinitions;
    }

}
