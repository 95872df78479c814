/*
 * Generic single-table data access over SQLite. Each operation takes the database from the adapter
 * and gets the table name, columns, where clause, ContentValues and row-to-object mapping from the
 * table definition D. Most methods begin an adapter transaction, mark it successful only after the
 * work finishes, and end it in a finally block, so an exception leaves it unmarked. Row selection
 * for delete, exists, findById and the update paths always uses getWhereClauseForUpdate with no
 * bind arguments. exists runs its query outside any transaction.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.List;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.iface.DAOInterface;
import uk.co.dravevio.android.treesurvey.database.tabledef.AbstractTableDef;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyConstraintViolationException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Abstract Data Access Object with SQLite queries for all single object 
 * database queries.
 *
 * @param <D> table definition type
 * @param <P> database object type
 */
public abstract class AbstractDAO <D extends AbstractTableDef<P>, P extends IDatabaseObject> implements DAOInterface<P> {
	protected TreeSurveyDbAdapter adapter;
	protected D tableDef;

	
	public AbstractDAO(TreeSurveyDbAdapter adapter, D tableDef) {
		this.adapter = adapter;
		this.tableDef = tableDef;
	}
	
	@Override
	public void delete(P object) throws TreeSurveyException {
		try {
			adapter.beginTransaction();
			String whereClause = tableDef.getWhereClauseForUpdate(object);
			// SQLiteDatabase.delete returns the number of rows removed; 0 when nothing matched,
			// which is only logged.
			int count = adapter.getmDb().delete(tableDef.getTableName(), whereClause, null);
			Logger.logMessage(Logger.LogLevel.DEBUG, this, "DELETE " + tableDef.getTableName() + " " + whereClause + ", count=" + count);
			adapter.setTransactionSuccessful();
		} finally {
			adapter.endTransaction();
		}
	}

	@Override
	public void deleteAll() throws TreeSurveyException {
		try {
			adapter.beginTransaction();
			// A null where clause deletes every row in the table.
			adapter.getmDb().delete(tableDef.getTableName(), null, null);
			adapter.setTransactionSuccessful();
		} finally {
			adapter.endTransaction();
		}
	}
	
	
	@Override
	public List<P> findAll(String whereClause, String[] params, String orderByClause) throws TreeSurveyException {
		// If tableDef.findAll throws, the exception is rethrown, so callers only ever receive what
		// tableDef returned.
		List<P> objects = null;
		try {
			adapter.beginTransaction();
			objects = tableDef.findAll(adapter.getmDb(), whereClause, params, orderByClause);
			adapter.setTransactionSuccessful();
		} catch (TreeSurveyException eq) {
			// Logs and rethrows. Because setTransactionSuccessful was skipped, endTransaction in
			// finally runs on an unmarked transaction.
			Log.w(this.getClass().getSimpleName(), eq.getMessage());
			eq.printStackTrace();
			throw eq;
		} finally {
			adapter.endTransaction();
		}
		return objects;
	}



	/**
	 * Checks existence for a specific object by its update where clause
	 * 
	 * @param object
	 * @return true if at least one matching row exists
	 * @throws TreeSurveyException
	 */
	public boolean exists(P object) throws TreeSurveyException {
		boolean exists = false;
		// Counts rows matching the same clause update and delete use, e.g. "SELECT count(pk) FROM
		// T WHERE <clause>".
		String sqlQuery = "SELECT count(" + tableDef.getPrimaryKey() + ") FROM " + tableDef.getTableName()	+ " WHERE " + tableDef.getWhereClauseForUpdate(object);
		Cursor cursor = adapter.getmDb().rawQuery(sqlQuery, null);
		if (cursor == null) {
			throw new TreeSurveyQueryException("Query did not find a result");
		} 
		int count = 0;
		// If the cursor has no rows, count stays 0 and the result is false.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		exists = count > 0;
		return exists;
	}
	
	

	@Override
	public P findById(P object) throws TreeSurveyException {
		P result = null;
		// A null argument returns null without touching the database.
		if (object == null) {
			return result;
		}
		try {
			adapter.beginTransaction();
			// Distinct query over all columns. If several rows match, only the first is built into
			// an object.
			Cursor cursor = adapter.getmDb().query(
					true,										// distinct
					tableDef.getTableName(),		// table
					tableDef.getAllColumns(),
					tableDef.getWhereClauseForUpdate(object), 
					null,						// where args
					null,						// group by
					null,						// having
					null,			// order by
					null						// limit
			);
			if (cursor == null) {
				throw new TreeSurveyQueryException("Query did not find a result");
			}
			else if( cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Unchecked cast of the table definition's built object to P.
				result = (P) tableDef.buildObjectFromCursor(cursor);
			}
			cursor.close();
			adapter.setTransactionSuccessful();
		} catch (TreeSurveyException eq) {
			Log.w(this.getClass().getSimpleName(), eq.getMessage());
			eq.printStackTrace();
			throw eq;
		} finally {
			adapter.endTransaction();
		}
		return result;
	} 
	
	/**
	 * Get the total number of records in the database table
	 * @return
	 */
	@Override
	public int getRowCount() throws TreeSurveyException {
		int rows = 0;
		adapter.beginTransaction();
		// Counts non-null primary-key values across the whole table.
		String sqlQuery = "SELECT count(" + tableDef.getPrimaryKey() + ") FROM " + tableDef.getTableName();
		Cursor cursor = adapter.getmDb().rawQuery(sqlQuery, null);
		if (cursor == null) {
			throw new TreeSurveyQueryException("Query did not find a result");
		} 
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			rows = cursor.getInt(0);
		}
		cursor.close();
		adapter.setTransactionSuccessful();
		adapter.endTransaction();
		return rows;
	}
	
	/**
	 * Save the object into database
	 * @param object
	 */
	@Override
	public void save(P object) throws TreeSurveyException {
		try {
			// Values are built before the transaction starts, so a failure here never opens one.
			ContentValues values = tableDef.buildInsertValues(object);
			adapter.beginTransaction();
			long idValue = adapter.getmDb().insert(tableDef.getTableName(), null, values);
			// SQLiteDatabase.insert reports failure by returning -1, e.g. on a duplicate key. That
			// becomes a constraint exception, and finally ends the transaction without marking it
			// successful.
			if (idValue == -1) {
				Logger.logMessage(Logger.LogLevel.DEBUG, this, "INSERT error on " + tableDef.getTableName()); 
				throw new TreeSurveyConstraintViolationException("Constraint violated");
			} else {
				Logger.logMessage(Logger.LogLevel.DEBUG, this, "INSERT " + tableDef.getTableName() + " with idValue: " + idValue); 
			}
			adapter.setTransactionSuccessful();
		} finally {
			adapter.endTransaction();
		}
	}


	/**
	 * Update the record for specified object
	 * @param object
	 */
	@Override
	public void update(P object) throws TreeSurveyException {
		try {
			ContentValues values = tableDef.buildUpdateValues(object);
			adapter.beginTransaction();
			String whereClause = tableDef.getWhereClauseForUpdate(object);
			int rowsUpdated = adapter.getmDb().update(tableDef.getTableName(), values, whereClause, null);
			// Any count other than 1 is only logged. With 0 rows (no match) or several rows, the
			// transaction is still marked successful and no exception is thrown.
			if (rowsUpdated == 1) {
				Logger.logMessage(Logger.LogLevel.DEBUG, this, "UPDATE " + tableDef.getTableName() + " with:" + object); 
			} else {
				Logger.logMessage(Logger.LogLevel.DEBUG, this, "UPDATE failed? " + tableDef.getTableName() + " but rowcount =" + rowsUpdated); 
			}
			adapter.setTransactionSuccessful();
		} finally {
			adapter.endTransaction();
		}
	}


	/**
	 * Update the record for specified object, or, if it does not exist, save the object into database
	 * @param object
	 */
	public void updateOrSave(P object) throws TreeSurveyException {
		// The finally block below ends the transaction on every path, including when an exception
		// is thrown.
		try {
		adapter.beginTransaction();
		boolean success = false;
		ContentValues values = tableDef.buildUpdateValues(object);
		String whereClause = tableDef.getWhereClauseForUpdate(object);
		// Update first. Exactly one changed row counts as done, while 0 or more than one falls
		// through to an insert; e.g. no matching row means the object is inserted.
		int rowsUpdated = adapter.getmDb().update(tableDef.getTableName(), values, whereClause, null);
		if (rowsUpdated == 1) {
			Logger.logMessage(Logger.LogLevel.DEBUG, this, "UPDATE " + tableDef.getTableName() + " with: " + object); 
			success = true;
		} else {
			// Insert values are rebuilt because insert and update columns may differ.
			values = tableDef.buildInsertValues(object);
			Long idValue = adapter.getmDb().insert(tableDef.getTableName(), null, values);
			success = idValue != -1;
			if (success) {
				Logger.logMessage(Logger.LogLevel.DEBUG, this, "INSERT " + tableDef.getTableName() + " with id: " + idValue); 
			} else {
				String message = "updateOrSave " + tableDef.getTableName() + " failed - may be constraint violation";
				Logger.logMessage(Logger.LogLevel.DEBUG, this, message); 
				// The finally block ends the transaction.
				throw new TreeSurveyConstraintViolationException(message);
			}
		}
		adapter.setTransactionSuccessful();
		} finally {
			adapter.endTransaction();
		}
	}


	/**
	 * Save the object into database, or, if the insert fails, update the record for specified object
	 * @param object
	 */
	public void saveOrUpdate(P object) throws TreeSurveyException {
		// Reverse of updateOrSave: insert first, and on -1 (e.g. the key already exists) fall back
		// to an update that must touch exactly one row.
		try {
		adapter.beginTransaction();
		boolean success = false;
		ContentValues values = tableDef.buildInsertValues(object);
		Long idValue = adapter.getmDb().insert(tableDef.getTableName(), null, values);
		success = idValue != -1;
		if (success) {
			Logger.logMessage(Logger.LogLevel.DEBUG, this, "INSERT " + tableDef.getTableName() + " with id: " + idValue); 
		} else {
			values = tableDef.buildUpdateValues(object);
			String whereClause = tableDef.getWhereClauseForUpdate(object);
			int rowsUpdated = adapter.getmDb().update(tableDef.getTableName(), values, whereClause, null);
			if (rowsUpdated == 1) {
				Logger.logMessage(Logger.LogLevel.DEBUG, this, "UPDATE " + tableDef.getTableName() + " with: " + object); 
			} else {
				String message = "saveOrUpdate " + tableDef.getTableName() + " failed - may be constraint violation";
				Logger.logMessage(Logger.LogLevel.DEBUG, this, message); 
				// Thrown inside the try, so finally ends the transaction without the success mark.
				throw new TreeSurveyConstraintViolationException(message);
			}
		}
		adapter.setTransactionSuccessful();
		} finally {
			adapter.endTransaction();
		}
	}
	
	/**
	 * Text that StringUtils.isBlank accepts gives null, otherwise Integer.parseInt: "12" gives 12,
	 * and "abc" throws NumberFormatException.
	 */
	protected Integer convertStringToInteger(String intValue) {
		return StringUtils.isBlank(intValue) ? null : Integer.parseInt(intValue);
	}

}
