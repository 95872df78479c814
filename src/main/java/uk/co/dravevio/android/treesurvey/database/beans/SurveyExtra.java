/*
 * Holds per-survey local state for the SurveyExtra table: survey id, remote, local and photo sync
 * times as epoch milliseconds, a base map string, reference values and a modified date. Equality,
 * hashing and getId/setId use only the survey id. referenceValues has no column-name constant here
 * and is created lazily the first time it is read. Most constructors stamp modifiedDate with the
 * current time. The copy constructor is the exception and keeps the source's date.
 */
package uk.co.dravevio.android.treesurvey.database.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.utils.ReferenceValues;

public class SurveyExtra implements IDatabaseObject<UUID>, Serializable {
	
	private static final long serialVersionUID = 8746294578029681452L;

	public static final String TABLE_NAME = "SurveyExtra";
	
	/**
	 * Column names; there is no constant for referenceValues.
	 */
	public static final String FKSURVEY_ID = "fksurveyId",
						REMOTESYNCTIME = "remoteSyncTime",
						LOCALSYNCTIME = "localSyncTime",
						LOCALPHOTOSYNCTIME = "localPhotoSyncTime",
						MODIFIED_DATE = "modifiedDate",
						BASEMAP = "baseMap";

	
	private UUID surveyId;
	private Long remoteSyncTime;
	private Long localSyncTime;
	private Long localPhotoSyncTime;
	private String baseMap;
	private ReferenceValues referenceValues;

	protected Date modifiedDate;
	
	/**
	 * Leaves surveyId and every optional field null; only modifiedDate is set.
	 */
	public SurveyExtra() {
		this.modifiedDate = new Date();
	}
	
	
	public SurveyExtra(UUID surveyId) {
		this.surveyId = surveyId;
		this.remoteSyncTime = null;
		this.localSyncTime = null;
		this.localPhotoSyncTime = null;
		this.baseMap = null;
		this.referenceValues = null;
		this.modifiedDate = new Date();
	}
	
	/**
	 * "Clone" the survey extra - note modifiedDate is the SAME! Not a new date...
	 * 
	 * @param surveyExtra
	 */
	public SurveyExtra(SurveyExtra surveyExtra) {
		// Field-by-field copy. The ReferenceValues and Date objects are shared with the source,
		// not duplicated, so mutating either through one instance changes the other.
		this.surveyId = surveyExtra.surveyId;
		this.remoteSyncTime = surveyExtra.remoteSyncTime;
		this.localSyncTime = surveyExtra.localSyncTime;
		this.localPhotoSyncTime = surveyExtra.localPhotoSyncTime;
		this.baseMap = surveyExtra.baseMap;
		this.referenceValues = surveyExtra.referenceValues;
		this.modifiedDate = surveyExtra.modifiedDate;
	}
	
	public SurveyExtra(Survey survey) {
		this.surveyId = survey.getSurveyId();
		this.remoteSyncTime = null;
		this.localSyncTime = null;
		this.localPhotoSyncTime = null;
		this.baseMap = null;
		this.referenceValues = null;
		this.modifiedDate = new Date();
	}
	
	/**
	 * Converts each Date to epoch milliseconds, keeping null as null. The photo sync time, base
	 * map and reference values start null.
	 */
	public SurveyExtra(Survey survey, Date remoteSyncTime, Date localSyncTime) {
		this.surveyId = survey.getSurveyId();
		this.remoteSyncTime = remoteSyncTime == null ? null : remoteSyncTime.getTime();
		this.localSyncTime = localSyncTime == null ? null : localSyncTime.getTime();
		this.localPhotoSyncTime = null;
		this.baseMap = null;
		this.referenceValues = null;
		this.modifiedDate = new Date();
	}
		
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || !(obj instanceof SurveyExtra)) {
			return false;
		}
		SurveyExtra other = (SurveyExtra) obj;
		// Null ids on both sides count as equal, and every field except surveyId is ignored.
		if (surveyId == null) {
			if (other.getSurveyId() != null) {
				return false;
			}
		} else if (!surveyId.equals(other.getSurveyId())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: a null id gives 0.
		return surveyId == null ? 0 : surveyId.hashCode();
	}

	@Override
	public String toString() {
		return "SurveyExtra [surveyId=" + surveyId + ", remoteSyncTime="
				+ remoteSyncTime + ", localSyncTime=" + localSyncTime + "]";
	}
	
	@Override
	public UUID getId() {
		return this.surveyId;
	}

	@Override
	public void setId(UUID id) {
		this.surveyId = id;
	}
	
	public Date getRemoteSyncTimeAsDate() {
		return remoteSyncTime == null ? null : new Date(remoteSyncTime);
	}

	public Long getModifiedDateAsLong() {
		return modifiedDate == null ? null : modifiedDate.getTime();
	}
	
	/**
	 * Null-preserving conversion from stored milliseconds. Passing a bare null is ambiguous
	 * between the two overloads and needs a cast.
	 */
	public void setModifiedDate(Long time) {
		modifiedDate = time == null ? null : new Date(time);
	}


	public UUID getSurveyId() {
		return surveyId;
	}

	public void setSurveyId(UUID surveyId) {
		this.surveyId = surveyId;
	}

	public Long getRemoteSyncTime() {
		return remoteSyncTime;
	}

	public void setRemoteSyncTime(Long remoteSyncTime) {
		this.remoteSyncTime = remoteSyncTime;
	}

	public Long getLocalSyncTime() {
		return localSyncTime;
	}

	public void setLocalSyncTime(Long localSyncTime) {
		this.localSyncTime = localSyncTime;
	}
	
	@Override
	public Date getModifiedDate() {
		return modifiedDate;
	}

	@Override
	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}


	public String getBaseMap() {
		return baseMap;
	}


	public void setBaseMap(String baseMap) {
		this.baseMap = baseMap;
	}
	
	public Long getLocalPhotoSyncTime() {
		return localPhotoSyncTime;
	}


	public void setLocalPhotoSyncTime(Long localPhotoSyncTime) {
		this.localPhotoSyncTime = localPhotoSyncTime;
	}


	/**
	 * Lazily creates and caches an empty ReferenceValues, so this getter does not return null.
	 * Later calls return the same instance, so edits to it persist on this object.
	 */
	public ReferenceValues getReferenceValues() {
		if (referenceValues == null) {
			referenceValues = new ReferenceValues();
		}
		return referenceValues;
	}


	public void setReferenceValues(ReferenceValues referenceValues) {
		this.referenceValues = referenceValues;
	}
	
}
