package uk.co.dravevio.android.treesurvey.business.inspection;

import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.BS5837;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BS5837FormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS5837Form;

/**
 * Manager for BS5837 inspections.
 */
public interface BS5837Manager extends InspectionManager<BS5837, BS5837Form, BS5837FormDefinition> {

    /**
     * Move a inspection including rpa
     *
     * @param inspectionId,     the inspection id to be updated
     * @param rpa,              the new rpa geometry, as well-known text
     * @throws TreeSurveyException, in case it cannot update the inspection.
     */
    public void moveRpa(UUID inspectionId, String rpa) throws TreeSurveyException;

}
