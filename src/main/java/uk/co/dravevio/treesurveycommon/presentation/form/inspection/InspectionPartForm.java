/*
 * Holds the identity and display labels shared by inspection sub-forms: the owning inspection's
 * id, its reference and a sub-type name. The fields are filled either from an InspectionForm
 * through updateForm or from database beans through configInspection. update later pushes the
 * form's simple properties back onto an InspectionPart entity. Subclasses must supply
 * clearUserData and can override isWorthSaving, whose base answer is false.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.InspectionPart;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BaseFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.MyBeanUtils;

public abstract class InspectionPartForm extends BaseForm {

    private static final long serialVersionUID = -4923601854702496559L;

    // Id for the asset with this sub-type - or inspection this subType belongs to
    private UUID inspectionId;
    
    // Reference for the asset/item with this sub-type - or reference of inspection this subType belongs to 
    protected String reference;

    // Asset sub-type name
    protected String subTypeName;

    // Id to use for composite forms
    private String formId;

    public InspectionPartForm() {
    }

    /**
     * Copy constructor: copies the four fields declared here, including formId, so a duplicated
     * sub-form keeps the same composite form id.
     */
    public InspectionPartForm(InspectionPartForm inspectionPartForm) {
        super();
        this.inspectionId = inspectionPartForm.inspectionId;
        this.reference = inspectionPartForm.reference;
        this.subTypeName = inspectionPartForm.subTypeName;
        this.formId = inspectionPartForm.formId;
    }

    /**
     * A null form clears all three values to null. A form without an asset sub-type sub-form
     * instead gives an empty subTypeName, so the two cases leave different values.
     */
    public void updateForm(InspectionForm inspectionForm) {
        if (inspectionForm != null) {
            inspectionId = inspectionForm.getInspectionId();
            reference = inspectionForm.getReference();
            subTypeName = (inspectionForm.getAssetSubTypeForm() != null) ? inspectionForm.getAssetSubTypeForm().getSubTypeText() : "";
        } else {
            inspectionId = null;
            reference = null;
            subTypeName = null;
        }
    }

    public void configInspection(Survey survey, Inspection inspection) {
        if (inspection != null) {
            this.reference = inspection.getReference();
            // An inspection with no single asset sub-type is labelled "Multiple Species" rather
            // than left null.
            this.subTypeName = (inspection.getAssetSubType() == null) ? "Multiple Species" : inspection.getAssetSubType().getSpeciesForDisplay(null);
        } else {
            this.inspectionId = null;
            this.reference = null;
            this.subTypeName = null;
        }
        // inspectionId is only assigned when the inspection belongs to the given survey. With a
        // non-null inspection from another survey, or a null survey, the id the form already holds
        // is kept.
        if (survey != null) {
            if (inspection != null && survey.equals(inspection.getSurvey())) {
                inspectionId = inspection.getInspectionId();
            }
        }
    }

    @Override
    public List<Error> validateForm(List<Error> errors, BaseFormDefinition formDefinition) {
        return super.validateForm(errors, formDefinition);
    }

    // A form is worth saving if the required selections have been made
    public boolean isWorthSaving() {
        // The base answer is false, so a subclass that does not override this is never treated as
        // worth saving.
        return false;
    }

    /**
     * Copies the form's simple properties onto the entity, destination first as in MediaFileForm's
     * constructor. It then sets deleted and modifiedDate explicitly, so the entity is marked live
     * and stamped with the current time whatever the copy brought over.
     */
    public void update(InspectionPart inspectionPart) {
        // TODO - check that update only getting properties with setters!!

        MyBeanUtils.copySimpleProperties(inspectionPart,this);
        inspectionPart.setDeleted(false);
        inspectionPart.setModifiedDate(new Date());
    }

    // Browser code: clear out any user-entered data before re use
    public abstract void clearUserData();

    // GETTERS AND SETTERS

    public UUID getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(UUID inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }
}
