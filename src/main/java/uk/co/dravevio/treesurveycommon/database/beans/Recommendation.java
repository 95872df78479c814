/*
 * Persists one numbered recommendation within an inspection, keyed by inspection and item number,
 * with its timescale in months and a record of work done against it. getRecommendationDue adds the
 * timescale to the inspection's recorded time to give a due date, and getWorkStatus combines that
 * date, the work date and the work notes to classify progress. Two sync updates overwrite state
 * from an incoming copy: updateFromActiveSync takes every editable field, while updateFromWorkSync
 * takes only the work fields. Identity is the composite key alone; the older random UUID is still
 * generated and stored in its own non-null column.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import uk.co.dravevio.treesurveycommon.database.enums.WorkStatus;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

@Entity
@Table(name=Recommendation.TABLE_NAME)
public class Recommendation extends InspectionPart {
	
	// Private Attributes:
	private static final long serialVersionUID = -6475340535326813768L;
	/**
	 * Key of inspection and item number; getId and setId do nothing because the row has no single
	 * id.
	 */
	@EmbeddedId
	private RecommendationKey recommendationKey;
		public static final String RECOMMENDATION_KEY = "recommendationKey";

	@Column(name=RECOMMENDATION_ID, nullable=false)
	@Deprecated
	private UUID recommendationId;
		@Deprecated
		public static final String RECOMMENDATION_ID = "recommendationId";		// PK is now inspection-itemNumber.

	@Column(name=RECOMMENDATION, length=RECOMMENDATION_MAX, nullable=true)
	private String recommendation;
		public static final String RECOMMENDATION = "recommendation";
		public static final int RECOMMENDATION_MAX = 5000;
		
	@Column(name=TIMESCALE, nullable=true)
	private Integer timescale;
		public static final String TIMESCALE = "timescale";
		/**
		 * A timescale of 99 means no action, so no due date is computed and the work status is
		 * none.
		 */
		public static final Integer TIMESCALE_NO_ACTION_REQUIRED = 99;

	@Column(name=WORK_NOTES, length=WORK_NOTES_MAX, nullable=true)
	private String workNotes;
		public static final String WORK_NOTES = "workNotes";
		public static final int WORK_NOTES_MAX = 5000;
		
	@Column(name=WORK_DATE, length=23, nullable=true)
	@Temporal(TemporalType.TIMESTAMP)
	protected Date workDate;
		public static final String WORK_DATE = "workDate";

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name=FK_WORK_BY_ID, nullable=true)
	private Account workBy;
		public static final String WORK_BY = "workBy";
		public static final String FK_WORK_BY_ID = "fkWorkByID";

	// Non-Persistent Public Attributes:
	public static final String WORK_BY_ID = "WorkByID";
	public static final String RECOMMENDATION_DUE = "recommendationDue";
	/**
	 * getWorkStatus treats any day limit at or above this value as no limit, so every outstanding
	 * recommendation then counts as sooner.
	 */
	public static final int WORK_DUE_DAYS_MAX = 9999;
	public static final String TABLE_NAME = "Recommendation";
	public static final String TABLE_LINK = TABLE_NAME + "Link";
	public static final List<String> fieldNamesForJUNIT = Arrays.asList(
			RECOMMENDATION, TIMESCALE, WORK_NOTES, WORK_DATE, "deleted", "modifiedDate");		// WORK_BY not needed	
	/**
	 * This is the same list object as fieldNamesForJUNIT, so both always name the same fields.
	 */
	public static final List<String> fieldNamesForForm = fieldNamesForJUNIT;	// WORK_BY not displayed
	public static final String WORK_DUE = "workDue";
	
	// Constructors:
	public Recommendation() {
	}
	
	public Recommendation(Inspection inspection, Integer itemNumber, String recommendation, Integer timescale) {
		this(inspection, itemNumber, recommendation, timescale, null, null, null, new Date());
	}

	public Recommendation(Inspection inspection, Integer itemNumber, String recommendation, Integer timescale, Date modifiedDate) {
		this(inspection, itemNumber, recommendation, timescale, null, null, null, modifiedDate);
	}
	
	public Recommendation(Inspection inspection, Integer itemNumber, String recommendation, Integer timescale, String workNotes, Account workBy) {		
		// The work date is set to now only when workBy is given; without it the date stays null,
		// which getWorkStatus reads as not completed.
		this(inspection, itemNumber, recommendation, timescale, workNotes, workBy, (workBy == null) ? null : new Date(), new Date());		//Dates are new.
	}

	public Recommendation(Inspection inspection, Integer itemNumber, String recommendation, Integer timescale, String workNotes, Account workBy, Date workDate, Date modifiedDate) {
		// A fresh random UUID fills the non-null legacy column; syncTime starts equal to
		// modifiedDate and the row starts not deleted.
		this.recommendationId = UUID.randomUUID();		
		this.recommendationKey = new RecommendationKey(inspection, itemNumber);
		this.recommendation = recommendation;
		this.timescale = timescale;
		this.workDate = workDate;
		this.workBy = workBy;
		this.workNotes = workNotes;
		this.modifiedDate = modifiedDate;
		this.syncTime = modifiedDate;
		this.deleted = false;
	}

	public Recommendation(Inspection inspection, UUID recommendationId, Integer itemNumber, String recommendation, Integer timescale, String workNotes, Account workBy, 
			Date workDate, Date modifiedDate, Date syncTime) {
		// For rows that already have an identity: the given UUID and sync time are kept rather
		// than generated, unlike the constructor above.
		this.recommendationId = recommendationId;		
		this.recommendationKey = new RecommendationKey(inspection, itemNumber);
		this.recommendation = recommendation;
		this.timescale = timescale;
		this.workDate = workDate;
		this.workBy = workBy;
		this.workNotes = workNotes;
		this.modifiedDate = modifiedDate;
		this.syncTime = syncTime;
		this.deleted = false;
	}
	
	public Recommendation(Recommendation recommendation) {
		this.recommendationId = recommendation.recommendationId;
		// The key object is shared with the source rather than copied, so both recommendations
		// hold the same key and a change made through it is seen by both.
		this.recommendationKey = recommendation.recommendationKey;
		this.recommendation = recommendation.recommendation;
		this.timescale = recommendation.timescale;
		this.workBy = recommendation.workBy;
		this.workNotes = recommendation.workNotes;
		this.workDate = recommendation.workDate;
		this.modifiedDate = recommendation.modifiedDate;
		this.deleted = recommendation.deleted;
		this.syncTime = recommendation.syncTime;
	}

	// Public Methods:
	// Returns Due date if we have everything required to deduce it or null otherwise:
	public Date getRecommendationDue() {
		// A due date needs all of these: a key with an inspection, a recorded time, non-blank
		// text, a row that is not deleted, and a timescale from 0 to 98; otherwise the result is
		// null.
		if (recommendationKey != null && recommendationKey.getInspection() != null) {
			Inspection inspection = recommendationKey.getInspection();
			if (inspection.getWhenRecorded() != null &&
				!StringUtils.isBlank(recommendation) &&
				!deleted &&
				timescale != null && 
				timescale >= 0 && 
				timescale < Recommendation.TIMESCALE_NO_ACTION_REQUIRED) {
					GregorianCalendar calendar= new GregorianCalendar(); 
					calendar.setTime(inspection.getWhenRecorded()); 
					// Adds whole calendar months, so a timescale of 6 gives the same day and time
					// six months after recording; GregorianCalendar moves the day back to the
					// month's last day when the target month is shorter.
					calendar.add(Calendar.MONTH, timescale);
					return calendar.getTime();
			}
		}
		return null;
	}
	
	public WorkStatus getWorkStatus(Integer numDaysForDueStatus) {
		// What is the current work status of this Recommendation?
		if (StringUtils.isBlank(this.recommendation) || timescale == null || Recommendation.TIMESCALE_NO_ACTION_REQUIRED.equals(timescale) || deleted) {
			return WorkStatus.none;
		} else if (this.getWorkDate() != null) {
			return WorkStatus.completed;
		} else {
			// A negative timescale passes the check above but gets a null due date here, so it
			// falls into the sooner branch.
			Date recDue = getRecommendationDue();
			boolean isSooner = false;
			if (numDaysForDueStatus != null && numDaysForDueStatus < Recommendation.WORK_DUE_DAYS_MAX && recDue != null) {					
			    long timeDiff = recDue.getTime() - (new Date()).getTime();				 
			    // The conversion truncates toward zero, so 36 hours ahead counts as 1 day. With a
			    // limit of 30, a due date 10 days away gives 10 <= 30 and so sooner, while 45 days
			    // away gives later; an overdue date gives zero or a negative count, which is
			    // within any limit of zero or more.
			    long numDaysTillDue = TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);
			    if (numDaysTillDue <= numDaysForDueStatus) {			// If days till due is not more than passed days, recommendation is sooner 
			    	isSooner = true;
				}
			} else {
				isSooner = true;							// Unspecified days limit or due date, so treat as sooner.
			}
			
			if (isSooner) {
				// Non-blank work notes mark the work as started; otherwise it is still only
				// required.
				return (!StringUtils.isBlank(this.workNotes)) ? WorkStatus.startedSooner : WorkStatus.requiredSooner;
			} else {
				return (!StringUtils.isBlank(this.workNotes)) ? WorkStatus.startedLater : WorkStatus.requiredLater;
			}
		}
	}
	
	@Override
	public String toString() {
		return "Recommendation [inspectionId=" + getInspectionId() + ", item=" + getItemNumber() + ", timescale=" + timescale + "]";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((recommendationKey == null) ? 0 : recommendationKey.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Uses instanceof rather than a class match, so an instance of a subclass can equal a
		// Recommendation with the same key.
		if (obj == null || obj instanceof Recommendation == false)
			return false;
		Recommendation other = (Recommendation) obj;
		if (recommendationKey == null) {
			if (other.getRecommendationKey() != null)
				return false;
		} else if (!recommendationKey.equals(other.getRecommendationKey()))
			return false;
		return true;
	}

	// Other Public Methods:
	public void updateFromActiveSync(Recommendation recSync, Account workBy, Date activeDate) {
		// Copies every editable field, the deletion flag and the modified time from the synced
		// copy; workBy comes from the caller rather than from recSync, and syncTime is set to
		// activeDate.
		this.recommendation = recSync.recommendation;
		this.timescale = recSync.timescale;
		this.workNotes = recSync.workNotes;
		this.workDate = recSync.workDate;
		this.workBy = workBy;
		this.deleted = recSync.deleted;
		this.modifiedDate = recSync.modifiedDate;
		this.syncTime = activeDate;
	}

	public void updateFromWorkSync(Recommendation recSync, Account workBy, Date workDate) {
		// Leaves the recommendation text and timescale unchanged and takes only the work notes,
		// work date, deletion flag and modified time; the work date itself comes from recSync,
		// while the workDate argument only becomes syncTime.
		this.workNotes = recSync.workNotes;
		this.workDate = recSync.workDate;
		this.workBy = workBy;
		this.deleted = recSync.deleted;
		this.modifiedDate = recSync.modifiedDate;
		this.syncTime = workDate;
	}
	
	// Getters & Setters:
	@Override
	public Inspection getInspection() {
		return recommendationKey == null ? null : recommendationKey.getInspection();
	}

	@Override
	public UUID getInspectionId() {
		return ((recommendationKey == null || recommendationKey.getInspection() == null) ?
				null : recommendationKey.getInspection().getInspectionId());
	}

	@Override
	public void setInspection(Inspection inspection) {
		// With no key yet, a new one is created with a null item number so that the inspection is
		// kept; setItemNumber does the same the other way round.
		if (this.recommendationKey != null) {
			this.recommendationKey.setInspection(inspection);
		} else {
			this.recommendationKey = new RecommendationKey(inspection, null);
		}
	}

	public Integer getItemNumber() {
		return recommendationKey == null ? null : recommendationKey.getItemNumber();
	}

	public void setItemNumber(Integer itemNumber) {
		if (this.recommendationKey != null) {
			this.recommendationKey.setItemNumber(itemNumber);
		} else {
			this.recommendationKey = new RecommendationKey(null, itemNumber);
		}
	}

	public Long getWorkDateAsLong() {
		return this.workDate == null ? null : this.workDate.getTime();		
	}

	public void setWorkDateAsLong(Long longDate) {
		// Both null and 0 clear the work date, so a stored 0 reads back as null, and
		// getWorkDateAsLong returns null for a null date.
		this.workDate = ((longDate == null || longDate == 0) ? null : new Date(longDate));
	}

	public String getRecommendation() {
		return recommendation;
	}

	public void setRecommendation(String recommendation) {
		this.recommendation = recommendation;
	}

	public Integer getTimescale() {
		return timescale;
	}

	public void setTimescale(Integer timescale) {
		this.timescale = timescale;
	}

	public String getWorkNotes() {
		return workNotes;
	}

	public void setWorkNotes(String workNotes) {
		this.workNotes = workNotes;
	}

	public Date getWorkDate() {
		return workDate;
	}

	public void setWorkDate(Date workDate) {
		this.workDate = workDate;
	}

	@Override
	public UUID getId() {
		return null;
	}

	@Override
	public void setId(UUID id) {}
	
	@Deprecated
	public UUID getRecommendationId() {
		return recommendationId;
	}

	@Deprecated
	public void setRecommendationId(UUID recommendationId) {
		this.recommendationId = recommendationId;
	}

	public Account getWorkBy() {
		return workBy;
	}

	public void setWorkBy(Account workBy) {
		this.workBy = workBy;
	}
	
	public RecommendationKey getRecommendationKey() {
		return recommendationKey;
	}

	public void setRecommendationKey(RecommendationKey recommendationKey) {
		this.recommendationKey = recommendationKey;
	}

}
