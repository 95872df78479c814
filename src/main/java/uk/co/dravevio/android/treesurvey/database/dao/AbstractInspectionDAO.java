/*
 * Stores and queries inspections whose data is split over two tables: the generic inspection table
 * described by inspectionTableDef, and the type-specific table given by the subclass's table
 * definition. Writes touch both tables inside one adapter transaction. Inserts and updates handle
 * the generic row first, while deletes remove the specific row first. Reads either load the
 * specific row and then fill in the generic fields, or read the joined tables in one pass.
 * updateOrSave removes another inspection of the same asset in the same survey before it chooses
 * between update and insert. Subclasses supply create(UUID) and the map feature queries, whose
 * base versions only log.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.AbstractTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.InspectionTableDef;
import uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionListBean;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersFeature;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyConstraintViolationException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * D is the table definition for the specific inspection type and P is the inspection bean it
 * builds, so tableDef inherited from the superclass is typed D and its builders return P.
 */
public abstract class AbstractInspectionDAO <D extends AbstractTableDef<P>, P extends Inspection> extends AbstractDAO<D, P> {

    /**
     * Describes the generic inspection table that every inspection type shares; each read and
     * write pairs it with tableDef to handle the other half of an inspection.
     */
    protected InspectionTableDef inspectionTableDef;

    /**
     * @param adapter the database adapter
     * @param t the table definition of the specific inspection type
     */
    public AbstractInspectionDAO(TreeSurveyDbAdapter adapter, D t) {
        super(adapter, t);
        // Built here rather than passed in, so every subclass uses the same generic table
        // definition without supplying one.
        inspectionTableDef = new InspectionTableDef();
    }


    /**
     * The base version always throws. existsDuplicate calls this to turn a duplicate's id into a
     * bean, so a subclass must override it before updateOrSave can find and delete duplicates.
     */
    public P create(UUID id) throws RuntimeException {
        throw new RuntimeException("DAO must provide create constructor.");
    }

    @Override
    public P findById(P p) throws TreeSurveyException {
        P inspection = null;
        try {
            adapter.beginTransaction();

            Cursor dbCursor = adapter.getmDb().query(tableDef.getTableName(), tableDef.getAllColumns(),
                    tableDef.getWhereClauseForUpdate(p), null, null, null, null, null);

            if (dbCursor == null) {
                throw new TreeSurveyQueryException("Query did not find a result");
            }

            // Only the first matching row is used if the where clause matches more than one.
            if (dbCursor.getCount() > 0) {
                dbCursor.moveToFirst();
                inspection = tableDef.buildObjectFromCursor(dbCursor);
            }

            dbCursor.close();

            if (inspection != null) {
                Cursor dbCursor2 = adapter.getmDb().query(inspectionTableDef.getTableName(), inspectionTableDef.getAllColumns(),
                        inspectionTableDef.getWhereClauseForUpdate(p), null, null, null, null, null);

                if (dbCursor2 == null) {
                    throw new TreeSurveyQueryException("Query did not find a result");
                }

                // A specific row with no generic row is an error rather than a half-filled bean.
                // The cursor is closed here because the later close is skipped by the throw.
                if (dbCursor2.getCount() == 0) {
                    dbCursor2.close();
                    throw new TreeSurveyQueryException("Query could not find generic row of an inspection.");
                }

                dbCursor2.moveToFirst();

                inspectionTableDef.updateObjectFromCursor(inspection, dbCursor2);
                dbCursor2.close();
            }
            adapter.setTransactionSuccessful();
        } catch (TreeSurveyException e) {
            // The exception is logged and rethrown, so the transaction ends without being marked
            // successful.
            Log.w(getClass().getSimpleName(), e.getMessage());
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on both success and failure, so every beginTransaction above is matched by an
            // end.
            adapter.endTransaction();
        }
        return inspection;
    }
    
    /**
     * Searches the generic table for another inspection of the same asset in the same survey,
     * excluding i by its own inspectionId. If one exists, it returns a bean made by create from
     * that row's primary key alone; otherwise it returns null.
     */
    public P existsDuplicate(P i) throws TreeSurveyException {
    	P inspection = null;
    	String query ="SELECT " + inspectionTableDef.getPrimaryKey() + " FROM " + inspectionTableDef.getTableName() + " WHERE assetId='" +
    			i.getAssetId() + "' AND FkSurveyID='" + i.getSurvey().getSurveyId() + "' AND inspectionId<>" +
    			"'" + i.getInspectionId() + "'";

    	SQLiteDatabase db = adapter.getmDb();
        Cursor dbCursor = db.rawQuery(query, null);
        if (dbCursor == null) {
            throw new TreeSurveyQueryException("Query did not find a result");
        }
        // Only the first duplicate found is returned; any further duplicates are left in place by
        // updateOrSave.
        if (dbCursor.getCount() > 0) {
            dbCursor.moveToFirst();
            UUID duplicateId = StringUtils.toUUID(dbCursor.getString(0));
            inspection = this.create(duplicateId);
        }
        dbCursor.close();
    	return inspection;
    }

    /**
     * Returns false when a non-deleted, most-recent inspection in any survey of the site has the
     * same reference for a different asset. References are compared case-insensitively, so "t1"
     * clashes with "T1". Returns true without querying when reference or siteId is null.
     */
    public boolean isUniqueReferenceAssetId(String reference, UUID assetId, UUID siteId) throws TreeSurveyException {
        boolean result = true;

        if(reference != null && siteId != null) {
            String[] whereArgs = new String[3];
            whereArgs[0] = reference;
            // A null assetId, meaning a new asset, is replaced by a fixed literal. As long as no
            // stored assetId equals that literal, every asset already holding the reference counts
            // as a clash.
            whereArgs[1] = assetId != null ? assetId.toString() : "newAssetId";
            whereArgs[2] = siteId.toString();

            // The join to Survey lets the filter restrict rows by site through fkSiteId.
            String from = inspectionTableDef.getTableName() + " JOIN Survey ON inspection.fksurveyId = survey.surveyId ";

            Cursor dbCursor = adapter.getmDb().query(from, new String[]{"inspectionId"},
                    " UPPER(reference)=UPPER(?) " + " AND assetId<> ? " + " AND fkSiteId= ? " + " AND Inspection.deleted= 0 AND mostRecent= 1",
                    whereArgs, null, null, null, null);

            if (dbCursor == null) {
                throw new TreeSurveyQueryException("Query did not find a result");
            }

            //if the cursor count is not zero then return false as a value with the same reference and siteId exists
            if (dbCursor.getCount() != 0) {
                result = false;
            }

            dbCursor.close();
        }

        return result;
    }

    /**
     * Save the given object using the insert method for both tables
     *
     * @param p point, line, poly etc
     * @throws TreeSurveyException if there is an error running the save.
     */
    @Override
    public void save(P p) throws TreeSurveyException {
        try {
            adapter.beginTransaction();

            ContentValues insertValues = inspectionTableDef.buildInsertValues(p);
            long retValue = adapter.getmDb().insert(inspectionTableDef.getTableName(), null, insertValues);
            if (retValue == -1) {
                Logger.logMessage(Logger.LogLevel.DEBUG, this, "INSERT error on " + inspectionTableDef.getTableName());
                throw new TreeSurveyConstraintViolationException("Inspection Constraint violated");
            }
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "INSERT " + inspectionTableDef.getTableName() + " with retValue: " + retValue);

            insertValues = tableDef.buildInsertValues(p);
            retValue = adapter.getmDb().insert(tableDef.getTableName(), null, insertValues);
            if (retValue == -1) {
                Logger.logMessage(Logger.LogLevel.DEBUG, this, "INSERT error on " + tableDef.getTableName());
                throw new TreeSurveyConstraintViolationException("Constraint violated");
            }
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "INSERT " + tableDef.getTableName() + " with retValue: " + retValue);
            adapter.setTransactionSuccessful();
        } finally {
            adapter.endTransaction();
        }
    }

    /**
     * Update the existing record using the values from the specified object
     *
     * @param p point, line, poly etc
     * @throws TreeSurveyException
     */
    @Override
    public void update(P p) throws TreeSurveyException {
        int rowcount;
        try {
            ContentValues updateValues = inspectionTableDef.buildUpdateValues(p);
            adapter.beginTransaction();
            rowcount = adapter.getmDb().update(inspectionTableDef.getTableName(), updateValues, inspectionTableDef.getWhereClauseForUpdate(p), null);

            // Zero rows means no generic row matched, and more than one means the where clause was
            // not unique. In either case the specific table is not updated.
            if (rowcount == 1) {
                Logger.logMessage(Logger.LogLevel.DEBUG, this, "UPDATE " + inspectionTableDef.getTableName() + " with:" + p);
                updateValues = tableDef.buildUpdateValues(p);
                rowcount = adapter.getmDb().update(tableDef.getTableName(), updateValues, tableDef.getWhereClauseForUpdate(p), null);

                if (rowcount == 1) {
                    Logger.logMessage(Logger.LogLevel.DEBUG, this, "UPDATE " + tableDef.getTableName() + " with:" + p);
                    adapter.setTransactionSuccessful();
                } else
                    Logger.logMessage(Logger.LogLevel.DEBUG, this, "UPDATE failed? " + tableDef.getTableName() + " but rowcount =" + rowcount);
            } else
                Logger.logMessage(Logger.LogLevel.DEBUG, this, "UPDATE failed? " + inspectionTableDef.getTableName() + " but rowcount =" + rowcount);

        } finally {
            adapter.endTransaction();
        }
    }
    /**
     * Safe save: an update if it already exists, or else a save
     *
     * @param p object to save
     * @throws TreeSurveyException
     */
    @Override
    public void updateOrSave(P p) throws TreeSurveyException {
        try {
            adapter.beginTransaction();
            boolean exists = exists(p);
            P dup = existsDuplicate(p);
            if (dup != null)
            	delete(dup);
            if (exists) {
                update(p);
            } else {
                save(p);
            }
            adapter.setTransactionSuccessful();
        } finally {
            adapter.endTransaction();
        }
    }
    /**
     * Save the given object using the insert method for both tables
     *
     * @param p point, line, poly etc
     * @throws TreeSurveyException if there is an error running the save.
     */
    @Override
    public void saveOrUpdate(P p) throws TreeSurveyException {
        updateOrSave(p);
    }

    /**
     * Update the field mostRecent on inspections to indicate the most recently recorded
     * @param insp inspection whose asset's inspections are updated
     * @throws TreeSurveyException 
     */
    public void updateMostRecent (Inspection insp) throws TreeSurveyException {
        // An inspection with no asset has nothing to recompute, so the method returns before
        // opening a transaction.
        if (insp.getAssetId() == null)
            return;
        try {
        	String asset = insp.getAssetId().toString();
        	if (asset == null)
        		return;
            adapter.beginTransaction();
            
            String query = "UPDATE " + inspectionTableDef.getTableName() + " SET mostRecent = 0 WHERE assetId = '" + asset + "';";
            adapter.getmDb().execSQL( query );
            query = "UPDATE " + inspectionTableDef.getTableName() + " SET mostRecent = 1 WHERE assetId = '" + asset + "' AND whenRecorded IN " +
            		"(SELECT max(whenRecorded) FROM " + inspectionTableDef.getTableName() + " WHERE deleted=0 AND assetId = '" + asset + "' )";
            adapter.getmDb().execSQL( query );
            adapter.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            // Any failure, including a SQL error from execSQL, is rethrown as TreeSurveyException
            // carrying the original message.
            throw new TreeSurveyException(e.getMessage());
        } finally {
            adapter.endTransaction();
        }
    }

    /**
     * Delete the given Object
     *
     * @param p to delete in the database
     */
    @Override
    public void delete(P p) throws TreeSurveyException {
        try {
            adapter.beginTransaction();
            String where = tableDef.getWhereClauseForUpdate(p);

            int deletedRows = adapter.getmDb().delete(tableDef.getTableName(), where, null);
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "DELETE " + tableDef.getTableName() + " WHERE " + where + ", count=" + deletedRows);

            where = inspectionTableDef.getWhereClauseForUpdate(p);
            deletedRows = adapter.getmDb().delete(inspectionTableDef.getTableName(), where, null);
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "DELETE " + inspectionTableDef.getTableName() + " WHERE " + where + ", count=" + deletedRows);

            adapter.setTransactionSuccessful();
        } finally {
            adapter.endTransaction();
        }
    }

    public void deleteFromSite(UUID siteId) throws TreeSurveyConstraintViolationException {
        // Deletes the rows of this table whose inspections belong to a survey of the given site
        try {
            adapter.beginTransaction();
            String siteIdString = "fkSiteId='" + siteId + "'";
            // The subquery joins this table to Inspection and Survey to collect the ids of
            // inspections at the site. For example, site S produces WHERE fkSiteId='S' inside the
            // subquery. Only this subclass's table is deleted from; generic inspection rows stay.
            String where = "inspectionId IN (SELECT Inspection.inspectionId FROM " + tableDef.getTableName() + " JOIN Inspection ON " + tableDef.getTableName() + ".inspectionId = Inspection.inspectionId " +
            				" JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId " +
            				" WHERE " + siteIdString + ")";
            int deletedRows = adapter.getmDb().delete(tableDef.getTableName(), where, null);
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "deleteFromSite: DELETE " + tableDef.getTableName() + " count=" + deletedRows + ", where=" + where);
            adapter.setTransactionSuccessful();
        } catch (SQLException sqlException) {
            Logger.logMessage(Logger.LogLevel.WARN, this, sqlException.getMessage());
            sqlException.printStackTrace();
            // Android's SQLException is unchecked. It is caught here and converted to the checked
            // constraint exception that this method declares.
            throw new TreeSurveyConstraintViolationException("Cannot remove Inspection as it "
                    + "violates one or more DB constraints.");
        } finally {
            adapter.endTransaction();
        }
    }

    /**
     * This query will return a list of all mandatory fields needed to populate the InspectionList
     * for the given survey and site.
     *
     * @return a List of {@link InspectionListBean} objects
     */
    public List<InspectionListBean> findInspectionsForList(Survey survey) throws TreeSurveyException {
        List<InspectionListBean> map = null;

        try {
            adapter.beginTransaction();

            String from = " Inspection "
                    + "JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId "
                    + " JOIN AssetSubType ON Inspection.fkAssetSubTypeId = AssetSubType.AssetSubTypeId ";

            String[] columns = new String[]{"inspectionId", "assetId", "reference", "condition", "symbol",
                    "location", "whenRecorded", "FkSurveyID", "subTypeName"};

            // The order must match the three placeholders in the where clause: site id, survey
            // type, then survey id.
            String[] selectionArgs = new String[]{survey.getSite().getSiteId().toString(), survey.getSurveyType().toString(), survey.getId().toString()};
            // Query either that which was done already in this survey or related to the current site
            String where = " (( fkSiteId = ? AND mostRecent=1 AND surveyType=? AND missing=0)" +
                    " OR ( fkSurveyId = ?)) AND (Inspection.deleted=0) ";

            // Sorting by assetId groups each asset's rows together. Within an asset, mostRecent
            // ASC puts 0 first, and such a row can only come from this survey's branch of the
            // filter. As a result, an inspection made in this survey wins over the site's flagged
            // one when the two differ.
            String orderBy = " assetId ASC, mostRecent ASC ";

            Cursor dbCursor = adapter.getmDb().query(from, columns, where, selectionArgs, null, null, orderBy, null);

            if (dbCursor == null) {
                    throw new TreeSurveyQueryException("failed to query the database to get assets for site: " + survey.getSite().getSiteId() + " for table: " + tableDef.getTableName());
            }
            dbCursor.moveToFirst();
            Log.d(getClass().getSimpleName(), "cursor count: " + dbCursor.getCount());
            
            map = new ArrayList<InspectionListBean>();
            Logger.logMessage(Logger.LogLevel.DEBUG, this, dbCursor.getCount() + " points in the database for survey & site");
            // An empty result returns an empty list rather than null, and it also keeps the
            // do-while below from reading an empty cursor.
            if (dbCursor.getCount() == 0) {       	
                dbCursor.close();
            	return map; 
            }

            //the inspections are sorted by assetId and then mostRecent; only the first row
            //for an assetId is kept
            UUID previousAssetId = null;
            do {
            	UUID inspId = StringUtils.toUUID(dbCursor.getString(0));
                UUID dbAssetId = StringUtils.toUUID(dbCursor.getString(1));
                String reference = dbCursor.getString(2);
                String condition = dbCursor.getString(3);
                String symbolScale = dbCursor.getString(4);
                String location = dbCursor.getString(5);
                Long date = dbCursor.getLong(6);
                UUID insSurveyId = StringUtils.toUUID(dbCursor.getString(7));
                String dbAssetTypeName = dbCursor.getString(8);
                //True if the inspection belongs to this survey and has a recorded date
                Boolean currentInSurvey = (survey.getSurveyId().equals(insSurveyId) && date != null && date != 0);
                Date whenRecorded = null;
                if (date != null && date != 0)
                	whenRecorded = new Date(date);

                Geometry geom = GeometryUtilFactory.create(location);

                //If this is the first row for an asset, add it to the list
                if(!dbAssetId.equals(previousAssetId)) {
                    SurveyType surveyType = survey.getSurveyType();
                    InspectionListBean row = new InspectionListBean(inspId, dbAssetId, geom, reference, dbAssetTypeName, surveyType, condition, currentInSurvey, whenRecorded);
                    map.add(row);
                }
                
                // Updated for every row, so later rows of the same asset are skipped. This relies
                // on the assetId ordering; without it, an asset could be listed more than once.
                previousAssetId = dbAssetId;
                
                dbCursor.moveToNext();
            } while (!dbCursor.isAfterLast());

            dbCursor.close();
            adapter.setTransactionSuccessful();
            Logger.logMessage(Logger.LogLevel.DEBUG, this, map.size() + " points for the map for survey & site");
        } catch(TreeSurveyException e){
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw e;
        }  finally {
            adapter.endTransaction();
        }
        return map;
    }

    /**
     * [FRAMEWORK METHOD]
     * This method is overridden in subclasses for data specific to those Inspection types.
     * The search for the feature returns nothing because of the diversity of spatial
     * data.
     */
    public OpenLayersFeature findFeatureForMap(UUID inspectionId, Survey survey, Integer decimalPlaces) throws TreeSurveyException {
        // Logs at ERROR level so that a call reaching the base class is visible; the caller gets
        // null and no exception.
        Logger.logMessage(Logger.LogLevel.ERROR, this, "Not implemented: use subclass: " + inspectionId + " for table: " + tableDef.getTableName());
        return null;
    }

    /**
     * [FRAMEWORK METHOD]
     * This method is overridden in subclasses for data specific to those Inspection types.
     * The search for the features returns an empty list because of the diversity of spatial
     * data.
     */
    public List<OpenLayersFeature> findFeaturesForMap(Survey survey, Site site, SurveyType type, Integer decimalPlaces) throws TreeSurveyException {
        Logger.logMessage(Logger.LogLevel.ERROR, this, "Not implemented: use subclass:  for table: " + tableDef.getTableName());
        // Returns a new empty list rather than null, so callers can iterate without a null check
        // when a subclass does not override this.
        return new ArrayList<OpenLayersFeature>();
    }


    /**
     * Return a List of all inspections of this type in the DB matching the where clause
     *
     * @param whereClause
     * @param whereArgs
     * @param orderBy
     * @return List<P>
     */
    @Override
    public List<P> findAll(String whereClause, String[] whereArgs, String orderBy) throws TreeSurveyException {
        List<P> assetList = null;
        try {
            adapter.beginTransaction();
            Cursor dbCursor = adapter.getmDb().query(tableDef.getJoinedTables(), tableDef.getJoinedColumns(),
                    whereClause, whereArgs, null, null, orderBy, null);
            if (dbCursor == null) {
                throw new TreeSurveyQueryException("There was a problem in findAll, whereClause: " + whereClause);
            }
            dbCursor.moveToFirst();
            Log.d(getClass().getSimpleName(), "cursor count: " + dbCursor.getCount());
            assetList = new ArrayList<P>();
            // The count check keeps the do-while from building a bean from an empty cursor.
            if (dbCursor.getCount() > 0) {
                do {
                    assetList.add(tableDef.buildJoinedObjectFromCursor(dbCursor));
                    dbCursor.moveToNext();
                } while (!dbCursor.isAfterLast());
            }
            dbCursor.close();
            adapter.setTransactionSuccessful();
        } catch(TreeSurveyException e){
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw e;
        }  finally {
            adapter.endTransaction();
        }

        return assetList;
    }

    /**
     * Return the inspections in a survey modified after the given date
     *
     * @param surveyId the survey
     * @param date only inspections modified after this date are returned
     * @return Set<P>
     */
    public Set<P> findAllForSync(UUID surveyId, Long date) throws TreeSurveyException {
        Set<P> assetList = null;
        try {
            adapter.beginTransaction();
            // A null surveyId or date throws NullPointerException here, after the transaction has
            // opened. The finally block still ends the transaction.
            String[] args = {surveyId.toString(), date.toString()};
            Cursor dbCursor = adapter.getmDb().query(tableDef.getJoinedTables(), tableDef.getJoinedColumns(),
                    " fkSurveyId = ? AND modifiedDate > ? ", args, null, null, null, null);
            if (dbCursor == null) {
                throw new TreeSurveyQueryException("There was a problem in findAllForSurvey, surveyid: " + surveyId);
            }
            dbCursor.moveToFirst();
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "findAllForSurvey cursor count: " + dbCursor.getCount());
            assetList = new HashSet<P>();
            if (dbCursor.getCount() > 0) {
                do {
                    assetList.add(tableDef.buildJoinedObjectFromCursor(dbCursor));
                    dbCursor.moveToNext();
                } while (!dbCursor.isAfterLast());
            }
            dbCursor.close();
            adapter.setTransactionSuccessful();
        } catch(TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw e;
        }  finally {
            adapter.endTransaction();
        }

        return assetList;
    }

    /**
     * Return the inspections in a survey recorded after the given date
     *
     * @param surveyId the survey
     * @param date only inspections recorded after this date are returned
     * @return Set<P>
     */
    public Set<P> findNewInSurvey(UUID surveyId, Long date) throws TreeSurveyException {
        Set<P> assetList = null;
        try {
            adapter.beginTransaction();
            String[] args = {surveyId.toString(), date.toString()};
            Cursor dbCursor = adapter.getmDb().query(tableDef.getJoinedTables(), tableDef.getJoinedColumns(),
                    " fkSurveyId = ? AND whenRecorded > ? ", args, null, null, null, null);
            if (dbCursor == null) {
                throw new TreeSurveyQueryException("There was a problem in findNewInSurvey, surveyId: " + surveyId);
            }
            dbCursor.moveToFirst();
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "findNewInSurvey cursor count: " + dbCursor.getCount());
            assetList = new HashSet<P>();
            if (dbCursor.getCount() > 0) {
                do {
                    assetList.add(tableDef.buildJoinedObjectFromCursor(dbCursor));
                    dbCursor.moveToNext();
                } while (!dbCursor.isAfterLast());
            }
            dbCursor.close();
            adapter.setTransactionSuccessful();
        } catch(TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw e;
        }  finally {
            adapter.endTransaction();
        }

        return assetList;
    }

}
