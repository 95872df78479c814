package uk.co.dravevio.android.treesurvey.presentation.beans;

import android.database.Cursor;

import java.util.Date;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.utils.DateUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * This bean holds the survey data when viewing a list of surveys.
 * It also holds extra information such as modified/sync dates.
 */
public class SurveyListItemBean
{
	private UUID surveyId;

	private String surveyName;

	private String estateName;

	private Date startDate;

	private String siteName;

	private UUID siteId;

	private String contactName;

	private String contactTel;

	private String contactEmail;

	private UUID mapLayerId;

	private String description;

	private SurveyStatus surveyStatus;

	private SurveyType surveyType;

	private Long modifiedDate;

	private Long localSyncTime;

	private Long localPhotoSyncTime;

	// used to show the row needs syncing
	private boolean requireSync = false;

	private boolean requirePhotoSync = false;

	//If the old survey data should be used
	private boolean oldSurveyData = false;

	public SurveyListItemBean()
	{
		super();
	}

	/**
	 * Fill the bean with the cursor data values
	 * @param cursor data to build from
	 */
	public SurveyListItemBean(Cursor cursor)
	{
		// Starts at -1 so the first pre-increment reads column 0. The cursor must supply exactly
		// this order: id, name, start date, estate, site name, site id, two name columns, two
		// phone columns, email, map layer id, description, status, type, modified date, local sync
		// time, local photo sync time (18 columns).
		int colIndex = -1;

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

		// Site and map layer ids are stored as strings and converted with toUUID.
		siteId = StringUtils.toUUID(cursor.getString(++colIndex));

		//Contact name is made of two columns
		contactName = addField(contactName, cursor.getString(++colIndex), " ");

		contactName = addField(contactName, cursor.getString(++colIndex), " ");

		//Contact telephone is made of two columns
		contactTel = addField(contactTel, cursor.getString(++colIndex), "\n");

		contactTel = addField(contactTel, cursor.getString(++colIndex), "\n");

		contactEmail = addField(contactEmail, cursor.getString(++colIndex), " ");

		mapLayerId = StringUtils.toUUID(cursor.getString(++colIndex));

		description = cursor.getString(++colIndex);

		// X and XX are the fallbacks passed to getFromName for names it does not recognise.
		surveyStatus = SurveyStatus.getFromName(cursor.getString(++colIndex),SurveyStatus.X);

		surveyType = SurveyType.getFromName(cursor.getString(++colIndex), SurveyType.XX);

		modifiedDate = cursor.getLong(++colIndex);

		localSyncTime = cursor.getLong(++colIndex);

		localPhotoSyncTime = cursor.getLong(++colIndex);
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
    	// Uses isEmpty, so a whitespace-only column is still joined in. For example, "John" and "
    	// " give "John  ". InspectionListItemBean's version uses isBlank and would drop it.
    	String field = surveyField;

    	//Add the two values together separated by the separator if needed
		if (StringUtils.isEmpty(databaseField))
		{
			//Empty value so keep current values
			field = surveyField;
		}
		else if (StringUtils.isEmpty(surveyField))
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

	public UUID getSiteId()
	{
		return siteId;
	}

	public void setSiteId(UUID siteId)
	{
		this.siteId = siteId;
	}

	public boolean isRequirePhotoSync()
	{
		return requirePhotoSync;
	}

	public void setRequirePhotoSync(boolean requirePhotoSync)
	{
		this.requirePhotoSync = requirePhotoSync;
	}

	public Long getLocalPhotoSyncTime()
	{
		return localPhotoSyncTime;
	}

	public void setLocalPhotoSyncTime(Long localPhotoSyncTime)
	{
		this.localPhotoSyncTime = localPhotoSyncTime;
	}

	public UUID getMapLayerId()
	{
		return mapLayerId;
	}

	public void setMapLayerId(UUID mapLayerId)
	{
		this.mapLayerId = mapLayerId;
	}

	public boolean isOldSurveyData()
	{
		return oldSurveyData;
	}

	public void setOldSurveyData(boolean oldSurveyData)
	{
		this.oldSurveyData = oldSurveyData;
	}
}
