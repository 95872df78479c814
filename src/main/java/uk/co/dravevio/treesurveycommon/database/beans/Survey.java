/*
 * Maps one survey row to a JPA entity linked to one site. It holds the name, planned start date,
 * description, reminder days, type, status, report and CAVAT settings, plus soft-delete and
 * timestamp fields. The surveyor and inspection lists are inverse sides of relationships owned by
 * other entities, and XStream skips both. remoteSyncTime and localSyncTime live only in memory;
 * the copy constructor carries them across, but they are never stored. Identity is the UUID alone,
 * and the AsLong and AsInt accessors convert dates and the deleted flag to plain numbers.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.hibernate.annotations.AttributeAccessor;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;

@Entity
@Table(name=Survey.TABLE_NAME)
public class Survey implements IDatabaseObject<UUID>, Serializable{

	private static final long serialVersionUID = 8746294578029681452L;
	
	public static final int REPORT_MAX_LENGTH = 1000;

	public static final int SURVEY_NAME_MAX_LENGTH = 50;

	public static final int DESCRIPTION_MAX_LENGTH = 500;

	public static final int REMINDER_DAYS_MAX = 99;
	
	public static final String TABLE_NAME = "Survey";
	
	public static final String TABLE_LINK = "SurveyLink";

	public static final String SURVEY_ID = "surveyId";
	
	public static final String DELETED = "deleted";

	public static final String MODIFIED_DATE = "modifiedDate";

	public static final String SYNC_TIME = "syncTime";
	
	public static final String INSPECTIONS = "inspections";
	
	public static final String SURVEYORS = "surveyors";
	
	public static final String FK_SITE_ID = "fkSiteId";

	public static final String SURVEY_NAME = "surveyName";

	public static final String PLANNED_START_DATE = "plannedStartDate";

	public static final String DESCRIPTION = "description";

	public static final String REPORT = "report";

	public static final String REMINDER_DAYS = "reminderDays";
	
	public static final String SURVEY_TYPE = "surveyType";
	
	public static final String SURVEY_STATUS = "surveyStatus";
	
	public static final String SITE = "site";
	
	public static final String SITE_ID = "siteId";

	public static final String CAVAT_CTI = "cavatCti";

	public static final String CAVAT_UNIT_VALUE = "cavatUnitValue";

	public static final String REMOTE_SYNC_TIME = "remoteSyncTime";

	public static final String LOCAL_SYNC_TIME = "localSyncTime";

	@Column(name=SURVEY_ID, nullable=false,  unique=true)
	@Id
	@AttributeAccessor(value = "property")
	private UUID surveyId;

	@Column(name=DELETED, nullable=false)
	private boolean deleted;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name=MODIFIED_DATE, nullable=false, length=23)
	private Date modifiedDate;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name=SYNC_TIME, nullable=false)
	private Date syncTime;

	/**
	 * Mapped by the survey inside SurveySurveyor's composite key, so JPA writes these links from
	 * SurveySurveyor rather than from this list. The list starts empty, never null.
	 */
	@OneToMany(fetch=FetchType.LAZY, mappedBy="surveySurveyorKey.survey")
	@XStreamOmitField
	private List<SurveySurveyor> surveyors = new ArrayList<>(0);

	/**
	 * Owned by the survey field of Inspection. The copy constructor leaves it alone, so a copy
	 * holds the fresh empty list from this initializer.
	 */
	@OneToMany(fetch=FetchType.LAZY, mappedBy="survey")
	@XStreamOmitField
	private List<Inspection> inspections = new ArrayList<>(0);
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name=FK_SITE_ID, nullable=false)
	private Site site;

	@Column(name=SURVEY_NAME, nullable=false, length=SURVEY_NAME_MAX_LENGTH)
	private String surveyName;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name=PLANNED_START_DATE, nullable=false, length=23)
	private Date plannedStartDate;

	@Column(name=DESCRIPTION, nullable=true, length=DESCRIPTION_MAX_LENGTH)
	private String description;

	@Column(name=REMINDER_DAYS, nullable=true)
	private Integer reminderDays;
	
	/**
	 * Stored as the constant's name in a column four characters wide.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name=SURVEY_TYPE, nullable=false, length=4)
	private SurveyType surveyType;
	
	/**
	 * Stored as the constant's name, which is a single letter for every SurveyStatus value.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name=SURVEY_STATUS, nullable=false)
	private SurveyStatus surveyStatus;
	
	@Column(name=REPORT, nullable=true, length=REPORT_MAX_LENGTH)
	private String report;
	
	@Column(name=CAVAT_CTI, nullable=false)
	private Integer cavatCti;
	
	@Column(name=CAVAT_UNIT_VALUE, nullable=false)
	private Double cavatUnitValue;
	
	/**
	 * Not persisted; it is set and read only through its accessors and the copy constructor.
	 */
	@Transient
	private Date remoteSyncTime;

	/**
	 * local sync time, not persisted
	 */
	@Transient
	private Date localSyncTime;
	
	/**
	 * Sets only the random id, the deleted flag and the dates. Site, name, type, status and both
	 * CAVAT fields stay null until set. syncTime points to the same Date object as modifiedDate.
	 */
	public Survey(){
		surveyId = UUID.randomUUID();
		deleted = false;
		modifiedDate = new Date();
		syncTime = modifiedDate;
	}

	public Survey(UUID surveyId){
		// Defaults first, then the given id replaces the random one.
		this();
		this.surveyId = surveyId;
	}

	public Survey(Site site, String surveyName, Date plannedStartDate, String description, Integer reminderDays,
			SurveyType surveyType, SurveyStatus surveyStatus){
		this();
		this.site = site;
		this.surveyName = surveyName;
		this.plannedStartDate = plannedStartDate;
		this.description = description;
		this.reminderDays = reminderDays;
		this.surveyType = surveyType;
		this.surveyStatus = surveyStatus;
		// A new survey starts with no report, a CAVAT CTI of 100 and the unit value from
		// TreeCavat.CAVAT_UNIT_VALUE_DEFAULT.
		this.report = null;
		this.cavatCti = 100;
		this.cavatUnitValue = TreeCavat.CAVAT_UNIT_VALUE_DEFAULT;
		this.deleted = false;
	}

	/**
	 * for copying a survey.
	 * 
	 * @param survey The survey to copy.
	 */
	public Survey(Survey survey){
		// Does not call this(), so nothing is regenerated. The same id makes the copy equal the
		// original, and the surveyors list, site and Date objects are shared by reference.
		surveyId = survey.surveyId;
		site = survey.site;
		surveyName = survey.surveyName;
		plannedStartDate = survey.plannedStartDate;
		description = survey.description;
		report = survey.report;
		remoteSyncTime = survey.remoteSyncTime;
		localSyncTime = survey.localSyncTime;
		reminderDays = survey.reminderDays;
		surveyType = survey.surveyType;
		surveyStatus = survey.surveyStatus;
		cavatCti = survey.cavatCti;
		cavatUnitValue = survey.cavatUnitValue;
		surveyors = survey.surveyors;
		deleted = survey.deleted;
		modifiedDate = survey.modifiedDate;
		syncTime = survey.syncTime;
	}

	/**
	 * Delegates to the site's EPSG value, or returns null when no site is attached.
	 */
	public Integer getEpsg(){
		if(site == null){
			return null;
		}
		return site.getEpsg();
	}

	@Override
	public int hashCode(){
		// Hash and equality depend only on surveyId: 31 for a null id, otherwise 31 plus the UUID
		// hash.
		final int prime = 31;
		int result = 1;
		result = (prime * result)+ ((surveyId == null) ? 0 : surveyId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj){
		if (this == obj){
			return true;
		}
		if (obj == null || !(obj instanceof Survey)){
			return false;
		}
		Survey other = (Survey) obj;
		// Two surveys with null ids are equal; otherwise the ids must match, whatever the other
		// fields hold.
		if (this.surveyId == null){
			if (other.getSurveyId() != null){
				return false;
			}
		}
		else if (!this.surveyId.equals(other.getSurveyId())){
			return false;
		}
		return true;
	}

	@Override
	public String toString(){
		// Writes only non-null fields, each followed by a comma, so a survey with just an id
		// prints as Survey [surveyId=<id>, ]. getSimpleName gives the runtime class, so a subclass
		// instance shows its own name.
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName());
		builder.append(" [");
		if (surveyName != null){
			builder.append("surveyName=").append(surveyName).append(", ");
		}
		if (surveyType != null){
			builder.append("surveyType=").append(surveyType).append(", ");
		}
		if (surveyId != null){
			builder.append("surveyId=").append(surveyId).append(", ");
		}
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Returns the same value as isDeleted.
	 */
	public boolean getDeleted(){
		return deleted;
	}

	public int getDeletedAsInt() {
		return deleted ? 1 : 0;
	}

	public void setDeletedAsInt(final int deleted) {
		// Only exactly 1 means deleted; every other number means not deleted.
		this.deleted = (deleted == 1);
	}

	public Long getModifiedDateAsLong(){
		if (modifiedDate == null){
			return null;
		}
		return modifiedDate.getTime();
	}

	public void setModifiedDateAsLong(final Long modifiedDate){
		// Zero and null both clear the date; any other millisecond count becomes a new Date.
		if (modifiedDate == null || modifiedDate == 0L){
			this.modifiedDate = null;
		}
		else{
			this.modifiedDate = new Date(modifiedDate);
		}
	}

	public Long getPlannedStartDateAsLong(){
		if (plannedStartDate == null){
			return null;
		}
		return plannedStartDate.getTime();
	}

	public void setPlannedStartDateAsLong(final Long plannedStartDate){
		// Same rule as the modified date: 0 or null clears the planned start, and 86400000 becomes
		// one day after the epoch.
		if (plannedStartDate == null || plannedStartDate == 0L){
			this.plannedStartDate = null;
		}
		else{
			this.plannedStartDate = new Date(plannedStartDate);
		}
	}

	public UUID getSurveyId(){
		return surveyId;
	}

	public void setSurveyId(UUID surveyId){
		this.surveyId = surveyId;
	}

	public String getSurveyName(){
		return surveyName;
	}

	public void setSurveyName(String surveyName){
		this.surveyName = surveyName;
	}

	public Date getPlannedStartDate(){
		return plannedStartDate;
	}

	public void setPlannedStartDate(Date plannedStartDate){
		this.plannedStartDate = plannedStartDate;
	}

	public List<SurveySurveyor> getSurveyors(){
		return surveyors;
	}

	public void setSurveyors(List<SurveySurveyor> surveyors){
		this.surveyors = surveyors;
	}

	@Override
	public UUID getId(){
		return surveyId;
	}

	@Override
	public void setId(UUID id){
		surveyId = id;
	}

	@Override
	public Date getModifiedDate(){
		return modifiedDate;
	}

	@Override
	public void setModifiedDate(Date modifiedDate){
		this.modifiedDate = modifiedDate;
	}

	public Site getSite(){
		return site;
	}

	public void setSite(Site site){
		this.site = site;
	}

	public String getDescription(){
		return description;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public Integer getReminderDays(){
		return reminderDays;
	}

	public void setReminderDays(Integer reminderDays){
		this.reminderDays = reminderDays;
	}

	public SurveyType getSurveyType(){
		return surveyType;
	}

	public void setSurveyType(SurveyType surveyType){
		this.surveyType = surveyType;
	}

	public SurveyStatus getSurveyStatus(){
		return surveyStatus;
	}

	public void setSurveyStatus(SurveyStatus surveyStatus){
		this.surveyStatus = surveyStatus;
	}
	
	public void setRemoteSyncTime(Date remoteSyncTime){
		this.remoteSyncTime = remoteSyncTime;
	}
	
	public Date getRemoteSyncTime(){
		return remoteSyncTime;
	}
	
	public void setLocalSyncTime(Date localSyncTime){
		this.localSyncTime = localSyncTime;
	}
	
	public Date getLocalSyncTime(){
		return localSyncTime;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getReport() {
		return report;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public Date getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(Date syncTime) {
		this.syncTime = syncTime;
	}

	public Integer getCavatCti() {
		return cavatCti;
	}

	public void setCavatCti(Integer cavatCti) {
		this.cavatCti = cavatCti;
	}

	public Double getCavatUnitValue() {
		return cavatUnitValue;
	}

	public void setCavatUnitValue(Double cavatUnitValue) {
		this.cavatUnitValue = cavatUnitValue;
	}
	
	
}
