package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;

/**
 * SurveySurveyor data model. Associates an account with a survey they can
 * inspect. Links with SurveySurveyor table in the database.
 * 
 */
@Entity
@Table(name = SurveySurveyor.TABLE_NAME)
public class SurveySurveyor implements IDatabaseObject<SurveySurveyorKey>, Serializable {
	private static final long serialVersionUID = 4271169330702740520L;

	@Deprecated
	public static final String SURVEY_SURVEYOR_ID = "surveySurveyorId";
	public static final String SURVEY_SURVEYOR_KEY = "surveySurveyorKey";
	public static final String MODIFIED_DATE = "modifiedDate";
	public static final String DELETED = "deleted";
	public static final String SYNC_TIME = "syncTime";

	/** Database table name for the model */
	public static final String TABLE_NAME = "SurveySurveyor";
	/** Link to the database table */
	public static final String TABLE_LINK = TABLE_NAME + "Link";

	/**
	 * Every instance draws a fresh random UUID here, including ones built by the default
	 * constructor. The column must stay unique and non-null.
	 */
	@Column(nullable = false, unique = true)
	@Deprecated
	private UUID surveySurveyorId = UUID.randomUUID();

	/**
	 * The key pairs surveyor and survey, so there is one row per account and survey. equals and
	 * hashCode rely on the key alone.
	 */
	@EmbeddedId
	private SurveySurveyorKey surveySurveyorKey;

	@Column(length = 23, nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date modifiedDate = new Date();

	@Column(nullable = false)
	private boolean deleted = false;

	// Shares the same Date instance as modifiedDate
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date syncTime = modifiedDate;

	/**
	 * Default constructor. Constructs an object with default values.
	 */
	public SurveySurveyor() {}

	/**
	 * Constructor used to create a new SurveySurveyor entry.
	 * 
	 * @param surveyor The surveyor to link to a survey
	 * @param survey The survey the surveyor can inspect
	 */
	public SurveySurveyor(Account surveyor, Survey survey) {
		// Reassigns the identifier the field initialiser already set. modifiedDate and syncTime
		// keep their initialisers, so both start as the same Date object.
		this.surveySurveyorId = UUID.randomUUID();
		this.surveySurveyorKey = new SurveySurveyorKey(surveyor, survey);
		this.deleted = false;
	}

	/**
	 * Creates a copy of the SurveySurveyor. The key is shared with the original.
	 * 
	 * @param other The SurveySurveyor to copy.
	 */
	public SurveySurveyor(SurveySurveyor other) {
		// The Date objects are shared as well as the key. Mutating a Date, or calling setSurveyor
		// or setSurvey on one copy, changes the other too.
		this.surveySurveyorId = other.surveySurveyorId;
		this.surveySurveyorKey = other.surveySurveyorKey;
		this.deleted = other.deleted;
		this.modifiedDate = other.modifiedDate;
		this.syncTime = other.syncTime;
	}

	/**
	 * Hashes only the key, matching equals. With no key the result is 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((surveySurveyorKey == null) ? 0 : surveySurveyorKey.hashCode());
		return result;
	}

	/**
	 * Entries are equal when their keys are equal, whatever their deleted flag, dates or
	 * identifier. The instanceof test lets subclasses compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || !(obj instanceof SurveySurveyor)) {
			return false;
		}
		SurveySurveyor other = (SurveySurveyor)obj;
		if (surveySurveyorKey == null) {
			if (other.getSurveySurveyorKey() != null) {
				return false;
			}
		} else if (!surveySurveyorKey.equals(other.getSurveySurveyorKey())) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Needs a key with both surveyor and survey set, or this throws NullPointerException.
		return "SurveySurveyor [surveyor=" + surveySurveyorKey.getSurveyor().getAccountId() + ", survey=" + surveySurveyorKey.getSurvey().getSurveyId() + "]";
	}

	/**
	 * Converts modifiedDate to a long
	 * 
	 * @return modifiedDate as a long
	 */
	public Long getModifiedDateAsLong() {
		return modifiedDate == null ? null : Long.valueOf(modifiedDate.getTime());
	}

	/**
	 * Converts long value of modifiedTime to a Date type
	 * 
	 * @param modifiedTime modifiedTime long value to set
	 */
	public void setModifiedDateAsLong(final Long modifiedTime) {
		// Zero is treated like null. Epoch time 0 therefore cannot be stored, and
		// getModifiedDateAsLong then returns null.
		modifiedDate = (modifiedTime == null || modifiedTime.longValue() == 0L) ? null : new java.util.Date(modifiedTime.longValue());
	}

	/**
	 * Helper method returning deleted as an int.
	 * 
	 * @return 1 if set to true, 0 if set to false
	 */
	public int getDeletedAsInt() {
		return deleted ? 1 : 0;
	}

	/**
	 * Helper method settings deleted as an int. 1 corresponds to true, 0 is
	 * false.
	 * 
	 * @param value The value to set deleted to.
	 */
	public void setDeletedAsInt(int value) {
		// Only 1 means deleted; 0, 2 or -1 all give false.
		this.deleted = value == 1;
	}

	/**
	 * Gets the surveyor account associated with the survey surveyor.
	 * 
	 * @return the surveyor account or {@code null} if none set.
	 */
	public Account getSurveyor() {
		return surveySurveyorKey == null ? null : surveySurveyorKey.getSurveyor();
	}

	/**
	 * Allows the survey surveyor account (user) to be changed.
	 * 
	 * @param surveyor The surveyor account to set.
	 */
	public void setSurveyor(Account surveyor) {
		// Changes the key in place. The key's hashCode depends on the surveyor, so do not call
		// this while the entry sits in a hash-based collection.
		if (surveySurveyorKey != null) {
			surveySurveyorKey.setSurveyor(surveyor);
		} else {
			// Leaves survey null. The key's equals and hashCode need both parts set before use.
			surveySurveyorKey = new SurveySurveyorKey(surveyor, null);
		}
	}

	/**
	 * Gets the survey associated with the surveyor.
	 * 
	 * @return the associated survey
	 */
	public Survey getSurvey() {
		return surveySurveyorKey == null ? null : surveySurveyorKey.getSurvey();
	}

	/**
	 * Allows the survey the survey surveyor is associated with to be changed.
	 * 
	 * @param survey The survey to associated with the surveyor.
	 */
	public void setSurvey(Survey survey) {
		if (surveySurveyorKey != null) {
			surveySurveyorKey.setSurvey(survey);
		} else {
			surveySurveyorKey = new SurveySurveyorKey(null, survey);
		}
	}

	@Override
	public SurveySurveyorKey getId() {
		return surveySurveyorKey;
	}

	@Override
	public void setId(SurveySurveyorKey primaryKey) {
		surveySurveyorKey = primaryKey;
	}

	/**
	 * Returns the surveySurveyorId
	 * 
	 * @return the surveySurveyorId.
	 * 
	 * @deprecated Do not use.
	 */
	@Deprecated
	public UUID getSurveySurveyorId() {
		return surveySurveyorId;
	}

	/**
	 * Sets the surveySurveyorId.
	 * 
	 * @param surveySurveyorId the surveySurveyorId.
	 * @deprecated Do not use.
	 */
	@Deprecated
	public void setSurveySurveyorId(UUID surveySurveyorId) {
		this.surveySurveyorId = surveySurveyorId;
	}

	public SurveySurveyorKey getSurveySurveyorKey() {
		return surveySurveyorKey;
	}

	public void setSurveySurveyorKey(SurveySurveyorKey surveySurveyorKey) {
		this.surveySurveyorKey = surveySurveyorKey;
	}

	@Override
	public Date getModifiedDate() {
		return modifiedDate;
	}

	@Override
	public void setModifiedDate(Date modificationTime) {
		// Does not touch syncTime. Once either setter replaces its Date, the two fields no longer
		// share one object.
		modifiedDate = modificationTime;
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
}
