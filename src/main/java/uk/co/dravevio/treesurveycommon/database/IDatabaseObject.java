package uk.co.dravevio.treesurveycommon.database;

import java.util.Date;

/**
 * Interface for objects using local database persistence.
 *
 * @param <T> the type of the objects id
 */
public interface IDatabaseObject<T> {
	int DATE_MAX_LENGTH = 23;
	/**
	 * Canonical UUID text is 32 hex digits plus 4 hyphens.
	 */
	int UUID_STRING_LENGTH = 36;
	public static final String DELETED = "deleted";
	public static final String MODIFIED_DATE = "modifiedDate";
	
	public Date getModifiedDate();
	
	public void setModifiedDate(Date modifiedDate);
	
	public T getId();
	
	public void setId(T id);

	
}
