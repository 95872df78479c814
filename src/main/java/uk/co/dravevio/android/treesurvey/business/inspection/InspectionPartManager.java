package uk.co.dravevio.android.treesurvey.business.inspection;

import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.InspectionPart;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionPartFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.InspectionPartForm;

/**
 * Interface to define the behaviour of actions associated with Inspection Part entities for a 
 * single type of form definition.
 */
public interface InspectionPartManager<T extends InspectionPart, F extends InspectionPartForm, D extends InspectionPartFormDefinition> {

  /**
   * Take the inspection part bean and either update or create it.  Do not persist this information
   * to the database. This action requires the parent inspection to be present, as well as 
   * existing data if an update is to be carried out.  The form bean must be present in order to 
   * correctly update the entity instance.
   * 
   * @param inspection inspection bean that is associated with the inspection part.
   * @param inspectionPartForm bean that contains information used to create or update an inspection 
   *          part.
   * @param inspectionPart original inspection part bean (previous version) or null if a new
   *          inspection part is to be created.
   * @return newly created inspection part bean or updated version of the incoming inspection part
   *         bean instance provided as a parameter.
   * @throws TreeSurveyException if the values in the form cannot be translated from text to
   *           objects/primitives as required.
   */
  T updateOrCreate(
      Inspection inspection, F inspectionPartForm, T inspectionPart) throws TreeSurveyException;

}
