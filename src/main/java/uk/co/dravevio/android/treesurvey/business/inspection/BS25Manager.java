/*
 * Declares the manager contract for BS25 inspections by binding the generic InspectionManager to
 * the BS25 bean, form and form definition types.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BS25FormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS25Form;

public interface BS25Manager extends InspectionManager<BS25, BS25Form, BS25FormDefinition> {


}
