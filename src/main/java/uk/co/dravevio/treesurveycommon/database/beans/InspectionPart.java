/*
 * Supplies the deleted flag, modified date and sync time columns for entities that belong to an
 * Inspection, as a mapped superclass with no table of its own. Subclasses supply identity,
 * equality and the link to their Inspection through the abstract methods. The AsLong and AsInt
 * accessors convert the date and flag to epoch milliseconds and to 0 or 1, and back.
 * updateFromSync takes the deleted flag and modified date from another part but keeps this
 * object's sync time.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;

@MappedSuperclass
public abstract class InspectionPart implements IDatabaseObject<UUID>, Serializable
{
	private static final long serialVersionUID = 1L;

	// Field names
	public static final String TABLE_NAME = "must override";
	public static final String MODIFIED_DATE = "modifiedDate";
	public static final String DELETED = "deleted";
	public static final String SYNC_TIME = "syncTime";

	@Column(name = DELETED, nullable = false)
	protected boolean deleted = false;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = MODIFIED_DATE, nullable = false, length = 23)
	protected Date modifiedDate;

	@Column(name = SYNC_TIME, nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	protected Date syncTime;

	/**
	 * Empty constructor required for hibernate.
	 */
	public InspectionPart()
	{
		// Both fields refer to the same Date instance, so both read the construction time.
		syncTime = modifiedDate = new Date();
	}
	
	public InspectionPart(Date currentDate)
	{
		// The sync time is always the construction time; the modified date is taken from the
		// caller as given.
		syncTime = new Date();
		modifiedDate = currentDate;
	}

	/**
	 * Copy constructor.
	 * @param object to copy from.
	 */
	public InspectionPart(InspectionPart object)
	{
		syncTime = modifiedDate = new Date();
		this.deleted = object.deleted;
		// These replace the dates set above, so the copy holds the source's own Date instances.
		this.modifiedDate = object.modifiedDate;
		this.syncTime = object.syncTime;
	}

	/**
	 * Copies the deleted flag and modified date from a synced part.
	 * @param inspectionPart to update from.
	 */
	public void updateFromSync(InspectionPart inspectionPart)
	{
		this.deleted = inspectionPart.deleted;
		// syncTime is left unchanged.
		this.modifiedDate = inspectionPart.modifiedDate;
	}

	public Long getModifiedDateAsLong()
	{
		return modifiedDate == null ? null : modifiedDate.getTime();
	}

	public void setModifiedDateAsLong(Long modifiedDate)
	{
		// Both null and 0 give a null date; for example, 1000 gives one second after the epoch.
		this.modifiedDate = modifiedDate == null || modifiedDate == 0 ? null : new Date(modifiedDate);
	}

	public int getDeletedAsInt()
	{
		return deleted ? 1 : 0;
	}

	public void setDeletedAsInt(int deleted)
	{ 
		// Only 1 sets the flag; 0, 2 or -1 all clear it.
		this.deleted = deleted == 1;
	}

	@Override
	public abstract boolean equals(Object obj);

	@Override
	public abstract UUID getId();

	public abstract Inspection getInspection();

	public abstract UUID getInspectionId();

	@Override
	public abstract int hashCode();
	
	@Override
	public abstract void setId(UUID id);
	
	public abstract void setInspection(Inspection inspection);

	@Override
	public abstract String toString();

	/*
	 * Getters and setters.
	 */

	public boolean isDeleted()
	{
		return deleted;
	}

	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}

	@Override
	public Date getModifiedDate()
	{
		return modifiedDate;
	}

	@Override
	public void setModifiedDate(Date modifiedDate)
	{
		this.modifiedDate = modifiedDate;
	}

	public Date getSyncTime()
	{
		return syncTime;
	}

	public void setSyncTime(Date syncTime)
	{
		this.syncTime = syncTime;
	}
}
