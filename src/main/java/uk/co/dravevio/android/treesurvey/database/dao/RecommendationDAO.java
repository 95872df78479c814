/*
 * Stores and retrieves inspection recommendations in the adapter's SQLite database, adding to the
 * generic AbstractDAO methods. Lookups by inspection go through the inherited findAll. The
 * work-done list, sync read, soft and hard deletes and the site purge query the database directly.
 * Each direct method wraps its work in an adapter transaction that is marked successful only after
 * the work completes and is ended in finally, so a failure rolls it back. Recommendations reach
 * surveys and sites only through Inspection, which the joins and subqueries follow.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.RecommendationTableDef;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyConstraintViolationException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;

public class RecommendationDAO extends AbstractDAO<RecommendationTableDef, Recommendation> {
	
	/**
	 * Constructor
	 * 
	 * @param adapter
	 */
	public RecommendationDAO(TreeSurveyDbAdapter adapter) {
		super(adapter, new RecommendationTableDef());
	}

	/**
	 * Matches one item within an inspection. The column is unqualified, so the clause suits a
	 * query over the Recommendation table alone. A null itemNumber produces "itemNumber = null",
	 * which SQL never treats as true, so nothing matches.
	 */
	private String getWhereClauseForInspection(Inspection inspection, Integer itemNumber) {
		 return "inspectionId = '" + inspection.getInspectionId() + "' AND itemNumber = " + itemNumber + " ";
	}
	
	/**
	 * Used by markAsDeleted; find and deleteAll use the table definition's version instead.
	 */
	private String getWhereClauseForInspection(Inspection inspection) {
		return tableDef.getTableName()+ ".inspectionId = '" + inspection.getInspectionId() + "'";
	}

	public List<Recommendation> find(Inspection inspection) throws TreeSurveyException {
		return findAll(tableDef.getWhereClauseForInspection(inspection), null, null);
	}	
	
	/**
	 * 
	 * @param inspection
	 * @param itemNumber
	 * @return
	 * @throws TreeSurveyException
	 */
	public Recommendation find(Inspection inspection, Integer itemNumber) throws TreeSurveyException {

		// findAll's result is used without a null check. If several rows share the item number,
		// SQLite decides which one comes first.
		List<Recommendation> list = findAll(getWhereClauseForInspection(inspection, itemNumber), null, null);

		if (!list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}
	
	/**
     * 
     * @param survey
     * @return
     * @throws TreeSurveyException
     */
    public List<Recommendation> findWorkDoneForList(Survey survey) throws TreeSurveyException {
        List<Recommendation> result;

      try {
          adapter.beginTransaction();
          
          // Joins Recommendation to Inspection to Survey, so that site, survey type and inspection
          // flags can be tested.
          String table = "Recommendation " + 
                  "JOIN Inspection ON Recommendation.inspectionId = Inspection.inspectionId " +
                  " JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId ";
          
          // Keeps rows that have a recommendation and are not soft-deleted in either table.
          // Matches come from either of two sources: the most recent, non-missing inspections of
          // the same site and survey type, or any inspection of this survey itself.
          String whereclause = " (recommendation IS NOT NULL) " + 
                  " AND (" + 
                  "(fkSiteId = ? AND mostRecent=1 AND "+
                  "surveyType=? AND missing=0)" +
                  " OR ( fkSurveyId = ?)) AND (Recommendation.deleted=0) AND (Inspection.deleted=0) ";
          // Argument order follows the three placeholders: site id, survey type, survey id.
          // survey.getSite() must be set.
          String whereargs[] = new String[] { survey.getSite().getSiteId().toString(), survey.getSurveyType().toString(), survey.getSurveyId().toString() };
          // A positional projection read by buildObjectFromCursor, so its order must stay aligned
          // with the builder. workNotes collapses to 'notNull' or NULL, so only whether notes
          // exist is carried, not their text. Constants fill the other slots.
          String[] columns = { "null",
                "Recommendation.inspectionId",
                "null",
                "'something'",
                "timescale",
                "CASE WHEN workNotes IS NULL THEN NULL ELSE 'notNull' END",
                "null",
                "workDate",
                "0",
                "Inspection.whenRecorded" } ;
          
          // No sort order is given, so the list comes back in whatever order SQLite produces.
          Cursor recommendationCursor = adapter.getmDb().query(
                  table,
                  columns,
                  whereclause, // selection
                  whereargs, // selectionArgs
                  null, // groupBy
                  null, // having
                  null, // sortOrder
                  null // limit
              );
          
          if (recommendationCursor == null) {
              throw new TreeSurveyQueryException("There was a problem in findWorkDoneForList, surveyId: " + survey.getSurveyId());
          }
          
          recommendationCursor.moveToFirst();
          
          Logger.logMessage(Logger.LogLevel.DEBUG, this, "findWorkDoneForList cursor count: " + recommendationCursor.getCount());
          
          result = new ArrayList<Recommendation>();
          // The guard is needed because the do-while would read an empty cursor before checking
          // isAfterLast.
          if (recommendationCursor.getCount() > 0) {
              
              do {
                      Recommendation recommendation = tableDef.buildObjectFromCursor(recommendationCursor);
                      // The recorded date arrives in modifiedDate; move it onto the inspection
                      recommendation.getInspection().setWhenRecorded(recommendation.getModifiedDate());
                      // Cleared so the returned bean does not present the recorded date as its own
                      // modification time.
                      recommendation.setModifiedDate(null);
                      result.add(recommendation);
                      recommendationCursor.moveToNext();
              } while (!recommendationCursor.isAfterLast());
              
          }
          recommendationCursor.close();
          
          adapter.setTransactionSuccessful();
          
      } catch (TreeSurveyException e) {
          Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
          e.printStackTrace();
          throw e;
      } finally {
          adapter.endTransaction();
      }        

        return result;
    }
    
	
	/**
	 * Returns all Recommendations modified since modifiedDt for the given survey
	 * 
	 * @param surveyId
	 * @param modifiedDt
	 * @return
	 * @throws TreeSurveyException
	 */
	public Set<Recommendation> findAllForSync(UUID surveyId, Long modifiedDt) throws TreeSurveyException {
	    Set<Recommendation> result;
        
        try {
            adapter.beginTransaction();
            
            // Unlike the media-file version, this filters by survey, which needs only the join to
            // Inspection.
            String table = "Recommendation JOIN Inspection ON Recommendation.inspectionId = Inspection.inspectionId";
            
            // The comparison is strict, so a row modified exactly at modifiedDt is excluded;
            // modifiedDt must be non-null because toString is called on it.
            String whereClause = " Inspection.fkSurveyId = ? AND Recommendation.modifiedDate > ? ";
            
            String[] columns  = tableDef.getAllColumns();
            String[] whereArgs = new String[] { surveyId.toString(), modifiedDt.toString() };
            
            Cursor recommendationCursor = adapter.getmDb().query(
                    table, columns, whereClause, whereArgs,
                    null, null, null, null);
            
            if (recommendationCursor == null) {
                throw new TreeSurveyQueryException("There was a problem in findAllForSurvey, surveyid: " + surveyId);
            }
            
            recommendationCursor.moveToFirst();
            
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "findAllForSurvey cursor count: " + recommendationCursor.getCount());
            
            // Distinctness follows Recommendation's equals and hashCode, and the set has no order.
            result = new HashSet<Recommendation>();
            if (recommendationCursor.getCount() > 0) {
                do {
                    Recommendation m = tableDef.buildObjectFromCursor(recommendationCursor);
                    result.add(m);
                    recommendationCursor.moveToNext();
                } while (!recommendationCursor.isAfterLast());
            }
            
            recommendationCursor.close();
            
            adapter.setTransactionSuccessful();
            
        } catch (TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            
            throw e;
        } finally {
            adapter.endTransaction();
        }	    
		
		return result;
	}

	/**
	 * "Soft delete" all Recommendations for the inspection specified
     *
	 * @param inspection
	 * @throws TreeSurveyException
	 */
	public void markAsDeleted(Inspection inspection) throws TreeSurveyException {
		try {
            adapter.beginTransaction();
            
            ContentValues cv = new android.content.ContentValues();
            cv.put("deleted", Integer.valueOf(1));
            // Stamped with the inspection's modified date, so findAllForSync reports the soft
            // deletion when that date is after its cutoff.
            cv.put("modifiedDate", inspection.getModifiedDateAsLong());
            
            // Uses the table-qualified private clause. There is no catch, so an unchecked
            // SQLException reaches the caller after the transaction is rolled back.
            int count = adapter.getmDb().update(tableDef.getTableName(), cv, getWhereClauseForInspection(inspection), null);
            
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "MARK AS DELETED "+tableDef.getTableName()+ " rowcount ="+count);
            
            adapter.setTransactionSuccessful();
        } finally {
            adapter.endTransaction();
        }
	}
	
	/**
	 * Actually remove all Recommendations for the inspection specified
	 * 
	 * @param inspection
	 * @throws TreeSurveyException
	 */
	public void deleteAll(Inspection inspection) throws TreeSurveyException {
	    try {
            adapter.beginTransaction();
            
            // Rows are removed outright, with no deleted flag or timestamp left, so findAllForSync
            // has nothing to report for them.
            String whereClause = tableDef.getWhereClauseForInspection(inspection);
            
            // Delete child rows
            int count = adapter.getmDb().delete(tableDef.getTableName(), whereClause, null);
            
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "DELETE Recommendation WHERE "+whereClause+", count="+count);
            
            adapter.setTransactionSuccessful();
        } finally {
            adapter.endTransaction();
        }
	    
	}
	
	@Override
	public void updateOrSave(Recommendation recommendation) throws TreeSurveyException {
		try {
			adapter.beginTransaction();
			// An id is assigned first so that exists has a key to look up; a new recommendation
			// therefore takes the save branch with a fresh random UUID.
			if (recommendation.getRecommendationId() == null) {
				recommendation.setRecommendationId(UUID.randomUUID());
			}
	        // The check and the write share one transaction, so both are rolled back together if
	        // either throws.
	        if (exists(recommendation)) {
	            update(recommendation);
	        } else {
	            save(recommendation);
	        }
	        adapter.setTransactionSuccessful();
		} finally {
			adapter.endTransaction();
		}
    }

    @Override
    public void saveOrUpdate(Recommendation recommendation) throws TreeSurveyException {
        // Delegates to the base class's updateOrSave, which skips this class's override and
        // therefore its id assignment.
        super.updateOrSave(recommendation);
    }

    public void deleteFromSite(UUID siteId) throws TreeSurveyConstraintViolationException {
        
        try {
            adapter.beginTransaction();
          
          // Uses a subquery because SQLite's DELETE takes no join. The subquery yields the
          // inspection ids of recommendations whose survey belongs to the site, and every
          // recommendation with one of those ids is removed. The site id is inserted as quoted
          // text.
          String inspectionIdWhereExpr = "inspectionId IN (SELECT recommendation.inspectionId FROM recommendation "+
                  "JOIN Inspection ON recommendation.inspectionId = Inspection.inspectionId "+
                  " JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId "+
                  " WHERE fkSiteId='"+siteId+"')";
            String whereClause = inspectionIdWhereExpr;
            
            int count = adapter.getmDb().delete(tableDef.getTableName(), whereClause, null);
            
            Logger.logMessage(Logger.LogLevel.DEBUG, this, "deleteFromSite: DELETE "+tableDef.getTableName()+" count="+count+", where="+whereClause);
            
            adapter.setTransactionSuccessful();
            
        } catch (SQLException e) {
            // Database errors reach the caller as a constraint violation; the original exception
            // is only logged.
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw new TreeSurveyConstraintViolationException("Cannot remove Recommendation as it violates one or more DB constraints.");
        } finally {
            adapter.endTransaction();
        }
        
    }

}
