/*
 * Declares the manager contract for BS25-style BS12 inspections by binding the generic
 * InspectionManager to the BS12 bean, form and form definition types.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BS12FormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS12Form;

public interface BS12Manager extends InspectionManager<BS12, BS12Form, BS12FormDefinition> {


}
