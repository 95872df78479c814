/*
 * Declares the manager for multiple sub-type parts of an inspection. It adds a form definition
 * lookup and a per-inspection form lookup to the shared part manager.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.res.Resources;

import java.util.List;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionPartFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.MultipleSubTypeFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MultipleSubTypeForm;

/**
 * Business layer controller for MultipleSubType being a part of an Inspection
 */
public interface MultipleSubTypeManager extends InspectionPartManager<MultipleSubType, MultipleSubTypeForm, InspectionPartFormDefinition>  {

    /**
     * Builds the form definition from Android resources for the given site. It returns the
     * narrower MultipleSubTypeFormDefinition type.
     */
    public MultipleSubTypeFormDefinition getFormDefinition(Resources resources, UUID siteId);

    /**
     * Returns the part forms for the inspection iId as a list.
     */
    public List<MultipleSubTypeForm> findInspectionPart(UUID iId) throws TreeSurveyException;

}
