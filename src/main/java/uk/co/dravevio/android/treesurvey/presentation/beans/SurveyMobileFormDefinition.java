package uk.co.dravevio.android.treesurvey.presentation.beans;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BaseFormDefinition;

/**
 * Form definition of the survey details screen (SurveyMobileForm). By default the survey name,
 * status, report and site description are editable and the rest is read-only; the screen narrows
 * this to what the surveyor may change.
 */
public class SurveyMobileFormDefinition extends BaseFormDefinition
{
	private static final long serialVersionUID = 2715376049315128417L;

	static {
		// picked lists
		columNameToEnumList.put("surveyStatus",	SurveyStatus.NAMES);
	}

	public SurveyMobileFormDefinition()
	{
		// No estate or survey type is given. Every field comes from the addField calls below.
		super(null, null);

		// "label=value;" entries for every known status, so the status shows by its label.
		StringBuilder statusValues = new StringBuilder();
		for (SurveyStatus status : SurveyStatus.values())
		{
			if (status != SurveyStatus.X)
			{
				statusValues.append(status.getLabel()).append('=').append(status.name()).append(';');
			}
		}

		addField("estateName",			EstateCustomFieldType.T, "Estate", "Estate", null, null, false, EstateCustomFieldStatus.R, null, null);
		addField("siteName",			EstateCustomFieldType.T, "Site", "Site", null, null, false, EstateCustomFieldStatus.R, null, null);
		addField("siteAddress",			EstateCustomFieldType.T, "Address", "Address", null, null, false, EstateCustomFieldStatus.R, null, null);
		addField("siteContact",			EstateCustomFieldType.T, "Contact", "Contact", null, null, false, EstateCustomFieldStatus.R, null, null);
		addField("siteDescription",		EstateCustomFieldType.M, "Site Description", "Site Description", null, null, false, EstateCustomFieldStatus.V, null, Site.DESCRIPTION_MAX_LENGTH);
		addField("surveyName",			EstateCustomFieldType.T, "Survey Name", "Survey Name", null, null, false, EstateCustomFieldStatus.M, null, Survey.SURVEY_NAME_MAX_LENGTH);
		addField("surveyDescription",	EstateCustomFieldType.T, "Description", "Description", null, null, false, EstateCustomFieldStatus.R, null, null);
		addField("plannedStartDate",	EstateCustomFieldType.T, "Start Date", "Start Date", null, null, false, EstateCustomFieldStatus.R, null, null);
		addField("surveyType",			EstateCustomFieldType.T, "Type", "Type", null, null, false, EstateCustomFieldStatus.R, null, null);
		// The current status is only shown; the status the surveyor picks goes to surveyStatus.
		addField("currentStatus",		EstateCustomFieldType.T, "Status", "Status", statusValues.toString(), null, false, EstateCustomFieldStatus.R, null, null);
		addField("surveyStatus",		EstateCustomFieldType.E, "Status", "Status", statusValues.toString(), null, true, EstateCustomFieldStatus.M, null, null);
		addField("report",				EstateCustomFieldType.M, "Report", "Report", null, null, false, EstateCustomFieldStatus.V, null, Survey.REPORT_MAX_LENGTH);
	}

}
