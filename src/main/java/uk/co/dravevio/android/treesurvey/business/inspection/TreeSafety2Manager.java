/*
 * Declares the manager for TreeSafety2 inspections: the generic inspection manager specialised to
 * the TreeSafety2 bean, form and safety form definition.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeSafety2Form;

public interface TreeSafety2Manager extends InspectionManager<TreeSafety2, TreeSafety2Form, TreeSafetyFormDefinition> {
}
