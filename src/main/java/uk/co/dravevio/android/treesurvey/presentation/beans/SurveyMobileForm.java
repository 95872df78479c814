package uk.co.dravevio.android.treesurvey.presentation.beans;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.Address;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BaseForm;
import uk.co.dravevio.treesurveycommon.utils.DateUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Survey details shown by the survey info screen. The properties are read and written under the
 * column names of SurveyMobileFormDefinition. Only the survey name, report and status flow back
 * to the survey, and the site description to the site, through update.
 */
public class SurveyMobileForm extends BaseForm
{
	private static final long serialVersionUID = -3262915406742713548L;

	private UUID surveyId;
	private UUID siteId;

	private String surveyName;
	private String surveyDescription;
	private String report;
	private String plannedStartDate;
	private String surveyType;
	// The status when the form was built; surveyStatus holds the one chosen by the user.
	private SurveyStatus currentStatus;
	private SurveyStatus surveyStatus;

	private String siteName;
	private String siteContact;
	private String siteAddress;
	private String siteDescription;
	private String estateName;

	private boolean clientModel;
	private boolean editableStatus;
	private boolean editableReport;

	/**
	 * The survey must come with its site and the site's estate populated.
	 */
	public SurveyMobileForm(Survey survey)
	{
		this.surveyId = survey.getSurveyId();
		this.surveyName = survey.getSurveyName();
		this.surveyDescription = survey.getDescription();
		this.report = survey.getReport();
		this.plannedStartDate = DateUtils.formatDate(DateUtils.DateFormat.DDMMYYYY, survey.getPlannedStartDate());
		if (survey.getSurveyType() != null)
		{
			this.surveyType = survey.getSurveyType().getLabel();
		}
		this.currentStatus = survey.getSurveyStatus();
		this.surveyStatus = survey.getSurveyStatus();

		Site site = survey.getSite();
		this.siteId = site.getSiteId();
		this.siteName = site.getSiteName();
		this.siteContact = site.getContact().getMultiLineContact();
		this.siteAddress = getMultiLineAddress(site.getAddress());
		this.siteDescription = site.getDescription();
		this.estateName = site.getEstate().getEstateName();
	}

	/**
	 * Validates against a default definition, where every editable field is editable.
	 */
	@Override
	public List<Error> validateForm()
	{
		return validateForm(null, new SurveyMobileFormDefinition());
	}

	/**
	 * Writes back the survey name, report and status, and stamps the modified date.
	 */
	public void update(Survey survey)
	{
		survey.setSurveyName(this.surveyName);
		survey.setReport(this.report);
		survey.setSurveyStatus(this.surveyStatus);
		survey.setModifiedDate(new Date());
	}

	/**
	 * Writes back the site description, and stamps the modified date so the change is synced.
	 */
	public void update(Site site)
	{
		site.setDescription(this.siteDescription);
		site.setModifiedDate(new Date());
	}

	/**
	 * Joins the non-blank address fields in the same way as Person.getMultiLineContact, e.g.
	 * "<address1>,\n<city>,\n<postcode>". Null when all are blank.
	 */
	private static String getMultiLineAddress(Address address)
	{
		String text = null;
		String[] lines = {address.getAddress1(), address.getAddress2(), address.getCity(), address.getState(), address.getPostcode()};
		for (String line : lines)
		{
			if (StringUtils.isBlank(line))
			{
				continue;
			}
			text = (text == null) ? line : text + ",\n" + line;
		}
		return text;
	}

	// GETTERS AND SETTERS

	public UUID getSurveyId()
	{
		return surveyId;
	}

	public UUID getSiteId()
	{
		return siteId;
	}

	public String getSurveyName()
	{
		return surveyName;
	}

	public void setSurveyName(String surveyName)
	{
		this.surveyName = surveyName;
	}

	public String getSurveyDescription()
	{
		return surveyDescription;
	}

	public String getReport()
	{
		return report;
	}

	public void setReport(String report)
	{
		this.report = report;
	}

	public String getPlannedStartDate()
	{
		return plannedStartDate;
	}

	public String getSurveyType()
	{
		return surveyType;
	}

	public SurveyStatus getCurrentStatus()
	{
		return currentStatus;
	}

	public SurveyStatus getSurveyStatus()
	{
		return surveyStatus;
	}

	public void setSurveyStatus(SurveyStatus surveyStatus)
	{
		this.surveyStatus = surveyStatus;
	}

	public String getSiteName()
	{
		return siteName;
	}

	public String getSiteContact()
	{
		return siteContact;
	}

	public String getSiteAddress()
	{
		return siteAddress;
	}

	public String getSiteDescription()
	{
		return siteDescription;
	}

	public void setSiteDescription(String siteDescription)
	{
		this.siteDescription = siteDescription;
	}

	public String getEstateName()
	{
		return estateName;
	}

	public boolean isClientModel()
	{
		return clientModel;
	}

	public void setClientModel(boolean clientModel)
	{
		this.clientModel = clientModel;
	}

	public boolean isEditableStatus()
	{
		return editableStatus;
	}

	public void setEditableStatus(boolean editableStatus)
	{
		this.editableStatus = editableStatus;
	}

	public boolean isEditableReport()
	{
		return editableReport;
	}

	public void setEditableReport(boolean editableReport)
	{
		this.editableReport = editableReport;
	}
}
