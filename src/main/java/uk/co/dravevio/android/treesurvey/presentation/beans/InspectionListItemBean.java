package uk.co.dravevio.android.treesurvey.presentation.beans;

import android.database.Cursor;

import java.util.Date;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.utils.DateUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * This bean holds the Inspection data when viewing a list of inspections for a given survey.
 * This bean contains extra information such as modified/sync dates.
 */
public class InspectionListItemBean
{
	private UUID surveyId;

	private String surveyName;

	private String estateName;

	private Date startDate;

	private String siteName;

	private String contactName;

	private String contactTel;

	private String contactEmail;

	private String description;

	private SurveyStatus surveyStatus;

	private SurveyType surveyType;

	private Long modifiedDate;

	private Long localSyncTime;

	// used to show the row needs syncing
	private boolean requireSync = false;

	public InspectionListItemBean()
	{
		super();
	}

	/**
	 * Fill the bean with the cursor data values
	 * @param cursor data to build from
	 */
	public InspectionListItemBean(Cursor cursor)
	{
		// Starts at -1 so the first pre-increment reads column 0. The cursor must supply exactly
		// this order: id, name, start date, estate, site, two name columns, two phone columns,
		// email, description, status, type, modified date, local sync time (15 columns).
		int colIndex = -1;

		// The UUID is stored in the cursor as a string.
		surveyId = StringUtils.toUUID(cursor.getString(++colIndex));

		surveyName = cursor.getString(++colIndex);

		Long tempDate = cursor.getLong(++colIndex);
		if (tempDate != null)
		{
			// The column holds epoch milliseconds.
			startDate = new Date(tempDate);
		}

		estateName = cursor.getString(++colIndex);

		siteName = cursor.getString(++colIndex);

		//Contact name is made of two columns
		contactName = addField(contactName, cursor.getString(++colIndex), " ");

		contactName = addField(contactName, cursor.getString(++colIndex), " ");

		//Contact telephone is made of two columns
		contactTel = addField(contactTel, cursor.getString(++colIndex), "\n");

		contactTel = addField(contactTel, cursor.getString(++colIndex), "\n");

		contactEmail = addField(contactEmail, cursor.getString(++colIndex), " ");

		description = cursor.getString(++colIndex);

		// X and XX are the fallbacks passed to getFromName for names it does not recognise.
		surveyStatus = SurveyStatus.getFromName(cursor.getString(++colIndex),SurveyStatus.X);

		surveyType = SurveyType.getFromName(cursor.getString(++colIndex), SurveyType.XX);

		modifiedDate = cursor.getLong(++colIndex);

		localSyncTime = cursor.getLong(++colIndex);
	}

	//////// Private Methods ////////

    /**
     * Add a field from the database to current survey
     * @param surveyField current field value
     * @param databaseField field to add
     * @param separator text placed between the two values
     * @return joined fields
     */
    private String addField(String surveyField, String databaseField, String separator)
    {
    	// Uses isBlank, so whitespace-only values are skipped. SurveyListItemBean's version uses
    	// isEmpty and would keep them. For example, "John" and "Smith" with " " give "John Smith",
    	// while null and "   " give null.
    	String field = surveyField;

    	//Add the two values together separated by the separator if needed
		if (StringUtils.isBlank(databaseField))
		{
			//Empty value so keep current values
			field = surveyField;
		}
		else if (StringUtils.isBlank(surveyField))
		{
			//No current value so set to database value
			field = databaseField;
		}
		else
		{
			//current value and new value exist so add together
			field = surveyField + separator + databaseField;
		}

		return field;
    }

	//////// Getter / Setter Methods ////////

	public String getSurveyName()
	{
		return surveyName;
	}

	public void setSurveyName(String surveyName)
	{
		this.surveyName = surveyName;
	}

	public String getStartDateAsString()
	{
		return DateUtils.formatDate(DateUtils.DateFormat.DDMMYYYY, startDate);
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public String getEstateName()
	{
		return estateName;
	}

	public void setEstateName(String estateName)
	{
		this.estateName = estateName;
	}

	public String getSiteName()
	{
		return siteName;
	}

	public void setSiteName(String siteName)
	{
		this.siteName = siteName;
	}

	public String getContactName()
	{
		return contactName;
	}

	public void setContactName(String contactName)
	{
		this.contactName = contactName;
	}

	public String getContactTel()
	{
		return contactTel;
	}

	public void setContactTel(String contactTel)
	{
		this.contactTel = contactTel;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public SurveyStatus getSurveyStatus()
	{
		return surveyStatus;
	}

	public void setSurveyStatus(SurveyStatus surveyStatus)
	{
		this.surveyStatus = surveyStatus;
	}

	public SurveyType getSurveyType()
	{
		return surveyType;
	}

	public void setSurveyType(SurveyType surveyType)
	{
		this.surveyType = surveyType;
	}

	public String getContactEmail()
	{
		return contactEmail;
	}

	public void setContactEmail(String contactEmail)
	{
		this.contactEmail = contactEmail;
	}

	public boolean isRequireSync()
	{
		return requireSync;
	}

	public void setRequireSync(boolean requireSync)
	{
		this.requireSync = requireSync;
	}

	public Long getLocalSyncTime()
	{
		return localSyncTime;
	}

	public void setLocalSyncTime(Long localSyncTime)
	{
		this.localSyncTime = localSyncTime;
	}

	public UUID getSurveyId()
	{
		return surveyId;
	}

	public void setSurveyId(UUID surveyId)
	{
		this.surveyId = surveyId;
	}

	public Long getModifiedDate()
	{
		return modifiedDate;
	}

	public void setModifiedDate(Long modifiedDate)
	{
		this.modifiedDate = modifiedDate;
	}
}
