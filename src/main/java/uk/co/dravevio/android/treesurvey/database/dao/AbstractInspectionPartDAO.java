/*
 * Base data-access class for tables whose rows belong to an inspection, adding inspection-scoped
 * lookups, sync reads, soft deletes and hard deletes on top of AbstractDAO. The constructor builds
 * a join from this table to Inspection on inspectionId, which findAllForSync and deleteFromSite
 * reuse to reach survey and site columns. Methods that touch the database directly begin a
 * transaction on the shared adapter, mark it successful only after the work completes, and end it
 * in a finally block. An exception therefore ends the transaction without it being marked
 * successful.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.AbstractTableDef;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.InspectionPart;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyConstraintViolationException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;

public abstract class AbstractInspectionPartDAO<D extends AbstractTableDef<P>, P extends InspectionPart>
		extends AbstractDAO<D, P> {

	/**
	 * This table name joined to Inspection on inspectionId, built once in the constructor so the
	 * sync and site queries can filter on Inspection columns alongside this table's own.
	 */
	protected String tableJoinInspection;

	public AbstractInspectionPartDAO(TreeSurveyDbAdapter adapter, D tableDef) {
		super(adapter, tableDef);
		tableJoinInspection = tableDef.getTableName() + " JOIN Inspection ON "
				+ tableDef.getTableName() + ".inspectionId = Inspection.inspectionId";

	}

	/**
	 * Subclasses are expected to override this; the base version always throws, so calling it on a
	 * DAO without its own override fails at runtime.
	 */
	public P create(Inspection inspection) throws RuntimeException {
		throw new RuntimeException("DAO must provide create constructor.");
	}

	/**
	 * Common where clause for inspection
	 */
	protected String getWhereClauseForInspection(Inspection inspection) {
		// Compares this table's primary-key column, qualified by the table name, to the inspection
		// id quoted as a string literal; for a table Foo keyed by fooId this gives Foo.fooId =
		// 'id'.
		return tableDef.getTableName() + "." + tableDef.getPrimaryKey() + " = '"
				+ inspection.getInspectionId() + "'";
	}

	public P find(Inspection inspection) throws TreeSurveyException {
		List<P> resultList = findAll(inspection);
		// Returns the first element of findAll, or null when it returns null or an empty list; any
		// further matches are dropped.
		return null == resultList || resultList.isEmpty() ? null : resultList.get(0);
	}

	public List<P> findAll(Inspection inspection) throws TreeSurveyException {
		return findAll(getWhereClauseForInspection(inspection), null, null);
	}

	public Set<P> findAllForSync(UUID surveyId, Long deviceLastSync) throws TreeSurveyException {
		Set<P> assetParts;
		try {
			adapter.beginTransaction();

			// Keeps only rows of inspections in the given survey whose own modifiedDate is
			// strictly later than the device's last sync; both values are bound as strings to the
			// two placeholders in order.
			String selection = " Inspection.fkSurveyId = ? AND " + tableDef.getTableName()
					+ ".modifiedDate > ? ";
			String[] selectionArgs = {surveyId.toString(), deviceLastSync.toString()};

			Cursor cursor = adapter.getmDb().query(tableJoinInspection, tableDef.getAllColumns(),
					selection, selectionArgs, null, null, null, null);
			if (null == cursor) {
				throw new TreeSurveyQueryException("There was a problem in findAllForSync, "
						+ tableDef.getTableName() + " surveyid: " + surveyId);
			}
			cursor.moveToFirst();
			Logger.logMessage(Logger.LogLevel.DEBUG, this, "findAllForSync "
					+ tableDef.getTableName() + " cursor count: " + cursor.getCount());

			assetParts = new HashSet<P>();
			// The count check stops the do-while from building an object from an empty cursor.
			// Because results go into a HashSet, rows that build equal objects collapse into one
			// entry.
			if (cursor.getCount() > 0) {
				do {
					assetParts.add((P) tableDef.buildObjectFromCursor(cursor));
					cursor.moveToNext();
				} while (!cursor.isAfterLast());
			}
			cursor.close();
			adapter.setTransactionSuccessful();
		} catch (TreeSurveyException ts) {
			Logger.logMessage(Logger.LogLevel.WARN, this, ts.getMessage());
			ts.printStackTrace();
			throw ts;
		} finally {
			adapter.endTransaction();
		}
		return assetParts;
	}

	public void markAsDeleted(Inspection inspection) throws TreeSurveyException {
		try {
			adapter.beginTransaction();

			// Soft delete: the rows stay in the table with deleted set to 1. Copying the
			// inspection's modifiedDate onto them lets the modifiedDate filter in findAllForSync
			// see the change.
			ContentValues initialValues = new ContentValues();
			initialValues.put("deleted", 1);
			initialValues.put("modifiedDate", inspection.getModifiedDateAsLong());

			int rowCount = adapter.getmDb().update(tableDef.getTableName(), initialValues,
					getWhereClauseForInspection(inspection), null);
			Logger.logMessage(Logger.LogLevel.DEBUG, this, "MARK AS DELETED "
					+ tableDef.getTableName() + " rowcount =" + rowCount);
			adapter.setTransactionSuccessful();
		} finally {
			adapter.endTransaction();
		}
	}

	public void deleteAll(Inspection inspection) throws TreeSurveyException {

		try {
			adapter.beginTransaction();

			String where = getWhereClauseForInspection(inspection);
			// Hard delete using the same inspection clause; whereArgs is null because the id is
			// already written into the clause.
			int rowCount = adapter.getmDb().delete(tableDef.getTableName(), where, null);
			Logger.logMessage(Logger.LogLevel.DEBUG, this, "DELETE " + tableDef.getTableName()
					+ " WHERE " + where + ", count=" + rowCount);
			adapter.setTransactionSuccessful();
		} finally {
			adapter.endTransaction();
		}
	}

	public void deleteFromSite(UUID siteId) throws TreeSurveyConstraintViolationException {
		try {
			adapter.beginTransaction();
			// The subquery follows this table to Inspection and then to Survey, and keeps
			// inspection ids whose joined row has the given fkSiteId. The outer delete then
			// removes every row of this table carrying one of those ids.
			String where = "inspectionId IN (SELECT " + tableDef.getTableName() + ".inspectionId"
					+ " FROM " + tableJoinInspection
					+ " JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId ";
			where += " WHERE fkSiteId='" + siteId + "')";
			int rowCount = adapter.getmDb().delete(tableDef.getTableName(), where, null);
			Logger.logMessage(Logger.LogLevel.DEBUG, this, "deleteFromSite: DELETE "
					+ tableDef.getTableName() + " count=" + rowCount + ", where=" + where);
			adapter.setTransactionSuccessful();
		} catch (SQLException sex) {
			Logger.logMessage(Logger.LogLevel.WARN, this, sex.getMessage());
			sex.printStackTrace();

			throw new TreeSurveyConstraintViolationException("Cannot remove "
					+ tableDef.getTableName() + " as it violates one or more DB constraints.");
		} finally {
			adapter.endTransaction();
		}

	}
}
