package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.dravevio.android.treesurvey.database.iface.TableDefinition;
import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * These TableDef classes contain the SQL required to create the table, and convert beans to and from table rows.
 * This abstract class helps buildObjectFromCursor.
 * @param <T> The bean which is represented by the table.
 */
public abstract class AbstractTableDef<T extends IDatabaseObject> implements TableDefinition<T>
{

	/**
	 * Set once by each subclass through the constructor. Every query and where clause in these
	 * classes is built from these names.
	 */
	protected final String TABLE_NAME;
	protected final String PRIMARY_KEY;
	
	protected final String CREATE_STATEMENT;
	protected static final String COLUMN_MODIFIED_DATE = "modifiedDate";
	protected static final String MODIFIED_DATE_ROW_DEF = COLUMN_MODIFIED_DATE+ " INTEGER not null";
	/**
	 * Templates for StringUtils.substituteValues, filled in argument order: index name, then table
	 * name, then column list.
	 */
	protected static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS {0} ON {1} ({2});";
	public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS {0} ON {1} ({2});";
	public static final String DROP_INDEX_IF_EXISTS = "DROP INDEX IF EXISTS {0};";
	
	public AbstractTableDef(String tableName, String primaryKey, String createStatement)
	{
		this.TABLE_NAME = tableName;
		this.PRIMARY_KEY = primaryKey;
		this.CREATE_STATEMENT = createStatement;
		
	}
	
	@Override
	public String getCreateStatement() {
		return CREATE_STATEMENT;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPrimaryKey() {
		return PRIMARY_KEY;
	}
	/**
	 * Find all rows matching the where clause.
	 * @param database The database to query on.
	 * @param whereClause If null, SQLite returns all.
	 * @param orderBy 
	 * @return list of entries found which match the where clause.
	 * @throws TreeSurveyException 
	 */
	@Override
	public List<T> findAll(SQLiteDatabase database, String whereClause, String[] whereArgs, String orderBy) throws TreeSurveyException // NOPMD
	{
		final String ALL_COLUMNS[] = getAllColumns();

		// A null whereClause selects every row. A null orderBy leaves the row order to SQLite.
		final Cursor cursor = database.query(TABLE_NAME, ALL_COLUMNS, whereClause, whereArgs, null, null, orderBy);

		if(cursor==null)
		{
			throw new TreeSurveyQueryException("failed to query the database to get row count for table: " + TABLE_NAME); 
		}
		
		cursor.moveToFirst();
		Log.d(this.getClass().getSimpleName(), "cursor count: " + cursor.getCount());
		final List<T> list = new ArrayList<T>(); // NOPMD

		// The do/while below reads the current row before it checks for the end, so an empty
		// cursor has to return here first.
		if(cursor.getCount()==0)
		{
			// Row count is zero: no rows matched
			cursor.close();
			return list;
		}
		// Each row is built by column index, so this depends on getAllColumns returning columns in
		// the order buildObjectFromCursor reads them.
		do
		{
			list.add(buildObjectFromCursor(cursor));
			cursor.moveToNext();
		} while(!cursor.isAfterLast());
		cursor.close();

		return list;
	}
	
	@Override
	public ContentValues buildInsertValues(T objectToInsert) // NOPMD - can be overridden
	{
		return buildUpdateOrInsertValues(objectToInsert);
	}
	
	@Override
	public ContentValues buildUpdateValues(T objectToUpdate) // NOPMD - not private, can be overriden.
	{
		return buildUpdateOrInsertValues(objectToUpdate);
	}
	
	/**
	 * Method should be overwritten where joins means there are extra columns than for allColumns.
	 * @param cursor
	 * @return fully hydrated database object.
	 */
	public T buildJoinedObjectFromCursor(Cursor cursor) // NOPMD, can be overridden.
	{
		return buildObjectFromCursor(cursor);
	}
	
	/**
	 * Convert an object into its content values, maybe for insert or update.
	 * @param objectToStore
	 * @return
	 */
	public abstract ContentValues buildUpdateOrInsertValues(T objectToStore);
	
	/**
	 * @return the columns to be used by select statements.
	 * Note that the order MUST match allColumns for the buildObjectFromCursor function call.
	 */
	@Override
	public abstract String[] getAllColumns();
	
	/**
	 * Create an object (building it from values extracted from the cursor).
	 * @param cursor
	 * @return
	 */
	@Override
	public abstract T buildObjectFromCursor(Cursor cursor);

	@Override
	public abstract String getWhereClauseForUpdate(T objectToUpdate);
	
	/**
	 * Returns null, not an empty array, when a table has no indexes. Subclasses override this to
	 * supply their statements.
	 */
	@Override
	public String[] getIndexesStatement()
	{
		return null;
	}
	
	@Override
	public String[] getDropIndexStatement()
	{
		return null;
	}
	
	public String[] getJoinedColumns()
	{
		return null;
	}
	
	public String getJoinedTables()
	{
		return null;
	}
	
	// Shared functionality:
	public static Integer getInteger(Cursor cursor, int columnIndex) {
		return cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
	}
	/**
	 * Math.abs(Integer.MIN_VALUE) is still negative, so that one value comes back unchanged.
	 */
	public static Integer getIntegerAbs(Cursor cursor, int columnIndex) {
		return cursor.isNull(columnIndex) ? null : Math.abs(cursor.getInt(columnIndex));
	}
	public static Double getDouble(Cursor cursor, int columnIndex) {
		return cursor.isNull(columnIndex) ? null : cursor.getDouble(columnIndex);
	}
	public static Double getDoubleAbs(Cursor cursor, int columnIndex) {
		return cursor.isNull(columnIndex) ? null : Math.abs(cursor.getDouble(columnIndex));
	}

	/**
	 * @param string
	 * @return Null if the string is empty, otherwise the parsed boolean.
	 */
	protected Boolean convertStringToBoolean(String string) // NOPMD - can be overriden.
	{
		return StringUtils.isEmpty(string) ? null : Boolean.parseBoolean(string);
	}

	/**
	 * @param string
	 * @return Null if the string is empty or not a number, otherwise the parsed integer.
	 */
	protected Integer convertStringToInteger(String string) // NOPMD - can be overriden.
	{
		Integer nullInt = null;
		try
		{
			return StringUtils.isEmpty(string) ? nullInt : Integer.valueOf(Integer.parseInt(string));
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		nullInt = null;
		return nullInt;
	}

	/**
	 * @param string
	 * @return Null if the string is empty or not a number, otherwise the parsed double.
	 */
	protected Double convertStringToDouble(String string) // NOPMD - can be overriden
	{
		Double nullDouble = null;
		try
		{
			return StringUtils.isEmpty(string) ? nullDouble : Double.valueOf(Double.parseDouble(string));
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		nullDouble = null;
		return nullDouble;
	}

	/**
	 * @param string
	 * @return Null if the string is empty or not a number, otherwise the parsed long.
	 */
	protected Long convertStringToLong(String string) // NOPMD - can be overriden.
	{
		Long nullLong = null;
		
		try
		{
			return StringUtils.isEmpty(string) ? nullLong : Long.valueOf(Long.parseLong(string));
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		nullLong = null;
		return nullLong;
	}

	/**
	 * @param dateAsString
	 * @return Null if the string is empty
	 */
	protected Date convertStringToDate(String dateAsString)
	{
		// The text is read as milliseconds since the epoch, so "1000" becomes one second past it.
		// Empty or unparseable text gives null.
		final Long DATE_LONG = convertStringToLong(dateAsString);
		return DATE_LONG==null ? null : new Date(DATE_LONG);
	}
}
