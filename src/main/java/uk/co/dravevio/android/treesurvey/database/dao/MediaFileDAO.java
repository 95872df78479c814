/*
 * Reads, soft-deletes and hard-deletes media file rows in the adapter's SQLite database, on top of
 * the generic finders inherited from AbstractDAO. Simple lookups pass a selection from
 * MediaFileTableDef to the inherited findAll. Sync reads, bulk deletes and sequence allocation
 * query the database directly. Each direct method opens an adapter transaction, marks it
 * successful only after its work completes, and ends it in a finally block, so an exception rolls
 * the work back. Media files reach a survey or site only through their inspection, which is why
 * the queries join through Inspection and Survey.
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
import uk.co.dravevio.android.treesurvey.database.tabledef.MediaFileTableDef;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyConstraintViolationException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;

/**
 * Binds the generic DAO to MediaFileTableDef, which supplies the table name, column list, where
 * clauses and the cursor-to-bean mapping used below.
 */
public class MediaFileDAO extends AbstractDAO<MediaFileTableDef, MediaFile> {
	
	/**
	 * FROM-clause text that joins each media file to its inspection; the next field extends the
	 * same join on to the survey, matching the table strings built inline in the methods below.
	 */
	private final String JOIN_INSPECTION_TABLE;
	private final String JOIN_SURVEY_TABLE;
	
	/**
	 * Constructor
	 * 
	 * @param adapter
	 */
	public MediaFileDAO(TreeSurveyDbAdapter adapter) {
		super(adapter, new MediaFileTableDef());
		JOIN_INSPECTION_TABLE = "MediaFile JOIN Inspection ON MediaFile.FkInspectionId = Inspection.inspectionId";
		JOIN_SURVEY_TABLE = "MediaFile JOIN Inspection ON MediaFile.FkInspectionId = Inspection.inspectionId JOIN Survey ON Inspection.FkSurveyID = Survey.surveyId";
	}
	
	/**
	 * Retrieve a list of media files for a specific asset
	 * 
	 * @param assetId
	 * @return
	 * @throws TreeSurveyException
	 */
	public List<MediaFile> findByAsset(UUID assetId) throws TreeSurveyException {
		// Rows come back in ascending sequence order; no selection arguments are bound because the
		// table definition builds the whole clause.
		return findAll(tableDef.getWhereClauseForAsset(assetId), null, "sequence");
	}
	
	/**
	 * Retrieve MediaFiles for specific asset and sequence number
	 * 
	 * @param assetId
	 * @return
	 * @throws TreeSurveyException
	 */
	public MediaFile findByAsset(UUID assetId, Integer sequence) throws TreeSurveyException {
		// No sort order is given, so when several rows match, SQLite decides which one is first; a
		// null or empty list yields null.
		List<MediaFile> list = findAll(tableDef.getWhereClauseForAsset(assetId, sequence), null, null);
        if (list != null && ! list.isEmpty()) {
            return list.get(0);
        }
        return null;
	}
	
	/**
	 * Retrieve MediaFiles for specific asset
	 * 
	 * @param assetId
	 * @return
	 * @throws TreeSurveyException
	 */
	public List<MediaFile> findIdByAsset(UUID assetId) throws TreeSurveyException {
		// Soft-deleted rows (deleted = 1) are left out; the asset id is bound in its string form.
		String selection = " assetId = ? AND deleted = 0 ";
		// Sorts by category A to Z and, within a category, puts the highest sequence first:
		// sequences 1, 3, 2 in one category come back as 3, 2, 1.
		String orderby = "category ASC,sequence DESC";
		return findAll(selection, new String[] { assetId.toString() }, orderby);
	}

	
	/**
	 * Retrieve the MediaFiles for an inspection, ordered by sequence
	 * 
	 * @param inspection
	 * @return
	 * @throws TreeSurveyException
	 */
	public List<MediaFile> findByInspection(Inspection inspection) throws TreeSurveyException {
		// No deleted filter is added here beyond whatever the table definition's inspection clause
		// contains; results are in ascending sequence.
		return findAll(tableDef.getWhereClauseForInspection(inspection), null, "sequence");
	}

	/**
	 * Returns all MediaFiles modified since modifiedDt for the given site
     *
	 * @param siteId
	 * @param modifiedDt
	 * @return
	 * @throws TreeSurveyException
	 */
	public Set<MediaFile> findAllForSync(UUID siteId, Long modifiedDt) throws TreeSurveyException {
	    Set<MediaFile> result;
	    
	    try {
            adapter.beginTransaction();
            
            // Media files carry no site id, so the site is reached through MediaFile to Inspection
            // to Survey.
            String table = "MediaFile JOIN Inspection ON MediaFile.FkInspectionId = Inspection.inspectionId "+
                           "JOIN Survey ON Inspection.FkSurveyID = Survey.surveyId";
            
            // The comparison is strict, so a file whose modifiedDate equals modifiedDt exactly is
            // not returned.
            String whereClause = " Survey.fkSiteId = ? AND MediaFile.modifiedDate > ? ";
            
            String[] columns  = tableDef.getAllColumns();
            // modifiedDt must not be null, because toString is called on it directly.
            String[] whereArgs = new String[] { siteId.toString(), modifiedDt.toString() };
            
            Cursor mediaFileCursor = adapter.getmDb().query(
                    table, columns, whereClause, whereArgs,
                    null, null, null, null);
            
            // This exception is caught below, logged and rethrown, and the transaction ends
            // without being marked successful.
            if (mediaFileCursor == null) {
                throw new TreeSurveyQueryException("There was a problem in findAllForSite, siteId: " + siteId);
            }
            
            mediaFileCursor.moveToFirst();
            
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "find MediaFile for site cursor count: " + mediaFileCursor.getCount());
            
            // A HashSet keeps rows distinct according to MediaFile's equals and hashCode, and it
            // has no order.
            result = new HashSet<MediaFile>();
            // The count guard is needed because the do-while body would otherwise build an object
            // from an empty cursor before isAfterLast is checked.
            if (mediaFileCursor.getCount() > 0) {
                do {
                    MediaFile m = tableDef.buildObjectFromCursor(mediaFileCursor);
                    result.add(m);
                    mediaFileCursor.moveToNext();
                } while (!mediaFileCursor.isAfterLast());
            }
            mediaFileCursor.close();
            
            adapter.setTransactionSuccessful();
            
        } catch (TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            
            throw e;
        } finally {
            // Runs on both success and failure, so every beginTransaction above is matched by an
            // endTransaction.
            adapter.endTransaction();
        }	    
		
	    return result;
	}
	
	/**
	 * "Soft delete" all MediaFiles for the inspection specified
	 * 
	 * @param inspection
	 * @throws TreeSurveyException
	 */
	public void markAsDeleted(Inspection inspection) throws TreeSurveyException {
		// There is no catch here, so an android SQLException from update is unchecked and
		// propagates to the caller. The unmarked transaction is then rolled back by
		// endTransaction.
		try {
			adapter.beginTransaction();
			
			String whereClause = tableDef.getWhereClauseForInspection(inspection);
			
			ContentValues cv = new android.content.ContentValues();
			// Only the deleted flag changes. modifiedDate and every other column keep their
			// values, and the rows stay in the table.
			cv.put("deleted", Integer.valueOf(1));

			// Update child rows
			int count = adapter.getmDb().update(tableDef.getTableName(), cv, whereClause, null);
			
	    	Logger.logMessage(Logger.LogLevel.DEBUG, this, "UPDATE MediaFiles SET deleted=true WHERE "+whereClause+", count="+count);
			
			adapter.setTransactionSuccessful();
    	} finally {
    		adapter.endTransaction();
    	}
	}
	
	/**
	 * Delete all MediaFiles for which FkInspectionId refers to an inspectionId
	 * which references a survey which belongs to the given siteId.
	 * I.e., this deletes all media files belonging to the specified site.
	 * 
	 * @param siteId
	 * @throws TreeSurveyConstraintViolationException
	 */
	public void deleteFromSite(UUID siteId) throws TreeSurveyConstraintViolationException {
	    
	    try {
	        
            adapter.beginTransaction();
            
            // The site filter is built first and then wrapped in a subquery, because SQLite's
            // DELETE cannot name a join directly. The subquery picks the MediaFileIds that the
            // join ties to the site. The site id is inserted as quoted text rather than bound.
            String whereClause = "fkSiteId='"+siteId+"'";
            whereClause = "MediaFileId IN (SELECT MediaFileId FROM MediaFile JOIN Inspection ON MediaFile.FkInspectionId = Inspection.inspectionId "+
                                          "JOIN Survey ON Inspection.FkSurveyID = Survey.surveyId WHERE "+whereClause+")";
            
            // Rows are removed for good, unlike markAsDeleted.
            int count = adapter.getmDb().delete(tableDef.getTableName(), whereClause, null);
            
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "deleteFromSite: DELETE "+tableDef.getTableName()+" count="+count+", where="+whereClause);
            
            adapter.setTransactionSuccessful();
            
        } catch (SQLException e) {
            // Any database error reaches the caller as a constraint violation; the original
            // exception is only logged.
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw new TreeSurveyConstraintViolationException("Cannot remove MediaFile as it violates one or more DB constraints.");
        } finally {
            adapter.endTransaction();
        }
	    
	}

	/**
	 * Delete any of our media files related to this survey which have a
	 * created date greater than createdDT.
	 * 
	 * @param surveyId
	 * @param createdDt
	 * @throws TreeSurveyConstraintViolationException
	 */
    public void deleteNewInSurvey(UUID surveyId, Long createdDt) throws TreeSurveyConstraintViolationException {
        
        try {
            
            adapter.beginTransaction();
            
            // Same subquery pattern as deleteFromSite, but scoped to one survey through Inspection
            // alone. The strict comparison keeps files created at or before the cutoff: with
            // createdDt 1000, a file created at 1000 survives and one created at 1001 is deleted.
            String whereClause = "MediaFileId IN "+
                    "(SELECT MediaFileId FROM MediaFile JOIN Inspection ON MediaFile.FkInspectionId = Inspection.inspectionId "+
                    "WHERE  Inspection.fkSurveyId = ? AND MediaFile.createdDate > ? )";
            // Both values are bound as strings. A null surveyId or createdDt fails here with a
            // NullPointerException, which the SQLException handler does not catch.
            int count = adapter.getmDb().delete(tableDef.getTableName(), whereClause, new String[] { surveyId.toString(), createdDt.toString() });
            
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "deleteNewInSurvey: DELETE "+tableDef.getTableName()+" count="+count+", where="+whereClause);
            
            adapter.setTransactionSuccessful();
            
        } catch (SQLException e) {
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw new TreeSurveyConstraintViolationException("Cannot remove MediaFile as it violates one or more DB constraints.");
        } finally {
            adapter.endTransaction();
        }
        
        
    }

    /**
     * Returns one more than the highest sequence number used for the asset
     * 
     * @param assetId
     * @return
     * @throws TreeSurveyException
     */
    public Integer nextSequence(UUID assetId) throws TreeSurveyException {
	    Integer result;

	    try {
	        adapter.beginTransaction();
	        
	        // There is no deleted filter, so soft-deleted files still count toward the maximum.
	        String selection = " assetId = ? ";
	        // An aggregate query returns a single row even when the asset has no files; in that
	        // case MAX is NULL.
	        String[] columns = {" MAX (sequence) " };
	        
	        Cursor cursor = adapter.getmDb().query(
	                tableDef.getTableName(), columns, selection,
	                new String[] { assetId.toString() }, null, null, null, null);
	        
	        if (cursor == null) {
                throw new TreeSurveyQueryException("There was a problem in nextSequence, assetId: " + assetId);
            }
	        
	        cursor.moveToFirst();
	        
	        Logger.logMessage(Logger.LogLevel.DEBUG, this, "nextSequence cursor count: " + cursor.getCount());
	        
	        // The zero default applies only if the cursor holds no row at all.
	        result = 0;
	        if (cursor.getCount() > 0) {
                    result = cursor.getInt(0);
            }
            cursor.close();
            
            adapter.setTransactionSuccessful();
	        
	        // Incremented after the cursor is read: existing sequences 1, 2 and 5 give MAX 5 and a
	        // result of 6.
	        result++;
	        
	    } catch (TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            
            throw e;
        } finally {
            adapter.endTransaction();
        }
	    
	    return result;
	}
	
}
