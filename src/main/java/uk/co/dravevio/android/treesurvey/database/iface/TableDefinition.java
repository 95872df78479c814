package uk.co.dravevio.android.treesurvey.database.iface;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * Interface that must be implemented for each table defined on the database.
 */
public interface TableDefinition<T extends IDatabaseObject> {

	/**
	 * Gets the table name.
	 * 
	 * @return the table name
	 */
	public String getTableName();

	/**
	 * Returns all columns in table.
	 * 
	 * @return list of all column names in the table definition as a string
	 *         array
	 */
	public String[] getAllColumns();

	/**
	 * Gets the primary key.
	 * 
	 * @return the primary key
	 */
	public String getPrimaryKey();

	/**
	 * Gets the create statement for this table.
	 * 
	 * @return the create statement
	 */
	public String getCreateStatement();

	/**
	 * Build the insert values.
	 * 
	 * @param obj
	 *            - the object to be inserted into the db
	 * @return ContentValues - the constructed valued - can be used for INSERT
	 *         statements
	 */
	public ContentValues buildInsertValues(T obj);

	/**
	 * Build the update values.
	 * 
	 * @param obj
	 *            - the object to be updated in the db
	 * @return ContentValues - the constructed valued - can be used for UPDATE
	 *         statements
	 */
	public ContentValues buildUpdateValues(T obj);

	/**
	 * Generate where clause to update a particular object.
	 * 
	 * @param obj
	 *            - the object to create the where clause for
	 * @return the where clause - can be used for UPDATE
	 *         statements
	 */
	public String getWhereClauseForUpdate(T obj);

	/**
	 * Build an object from a cursor.
	 * 
	 * @param cursor
	 *            the cursor to get the database data from
	 * @return the built object
	 */
	public T buildObjectFromCursor(Cursor cursor);

	/**
	 * Simple select all query that queries the entire table.
	 * 
	 * @param db the database to use in the select
	 * @param selection
	 *            the selection query
	 * @param selectionArgs
	 *            the arguments for the query
	 * @param sortOrder
	 *            the sort order for the result
	 * @return the found records
	 * @throws TreeSurveyException
	 *             if anything goes wrong
	 */
	public List<T> findAll(SQLiteDatabase db, String selection, String[] selectionArgs, String sortOrder)
			throws TreeSurveyException;

	/**
	 * Gets the sql statement to create the required indexes for this table.
	 *
	 * @return the sql
	 */
	public String[] getIndexesStatement();

	/**
	 * Gets the sql statement to drop the indexes for this table.
	 *
	 * @return the sql
	 */
	public String[] getDropIndexStatement();
}
