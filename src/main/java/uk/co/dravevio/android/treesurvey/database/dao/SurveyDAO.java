/*
 * Gives survey screens and sync logic access to survey rows. It counts and deletes a site's
 * surveys, loads lists and details through SurveyTableDef, and answers questions that join surveys
 * to sites, surveyors and extra data. Most methods wrap their work in an adapter transaction that
 * is marked successful only after the work completes and is ended in finally. count and
 * getSiteInspectPeriod query directly without one. The survey list method also derives sync and
 * staleness flags by comparing each survey's sync times with per-survey inspection statistics.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.Cursor;
import android.database.SQLException;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.SurveyTableDef;
import uk.co.dravevio.android.treesurvey.presentation.beans.InspectionStatisticBean;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyListItemBean;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyConstraintViolationException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Survey DAO class to interact with the database and the logic escalator
 */
public class SurveyDAO extends AbstractDAO<SurveyTableDef, Survey> {

    public SurveyDAO(TreeSurveyDbAdapter adapter) {
        super(adapter, new SurveyTableDef());
    }

    public int count(Site site) throws TreeSurveyException {
        // A count() without GROUP BY always yields one row, so the value is read from its first
        // column. The site is matched on getSiteId.
        String query = "SELECT count(" + tableDef.getPrimaryKey() + ") FROM " + tableDef.getTableName() + " WHERE fkSiteId='" +
                site.getSiteId() + "'";
        Cursor cursor = adapter.getmDb().rawQuery(query, null);

        if (cursor == null) {
            throw new TreeSurveyQueryException("Query did not find a result");
        }
        int count = cursor.getCount();
        int retVal = 0;

        if (count > 0) {
            cursor.moveToFirst();
            retVal = cursor.getInt(0);
        }

        cursor.close();
        return retVal;
    }

    public List<Survey> findAll(boolean orderByModification) throws TreeSurveyException {
        adapter.beginTransaction();
        List<Survey> result;
        try {
            // Loading and ordering are delegated to SurveyTableDef, and the flag chooses ordering
            // by modification.
            result = tableDef.findAllSurveys(adapter.getmDb(), orderByModification);
            adapter.setTransactionSuccessful();
        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.WARN, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            adapter.endTransaction();
        }
        return result;
    }

    /**
     * Get a list of surveys to view within a site
     *
     * @param siteId           the id of the site
     * @param orderByMostRecent just order by most recent, or by type of survey (this only used in dashboard)
     * @param lastInspectDate used to determine if the survey data is out of date
     * @return a list of surveys
     * @throws TreeSurveyException if there is a problem
     */
    public List<SurveyListItemBean> getListOfSurveysAsSurveyListItemBean(UUID siteId, boolean orderByMostRecent, Date lastInspectDate) throws TreeSurveyException {

        adapter.beginTransaction();
        List<SurveyListItemBean> surveys;
        try {
            surveys = tableDef.getListOfSurveysAsSurveyListItemBean(adapter.getmDb(), siteId, orderByMostRecent);
            // Flags are worked out only for the most-recent ordering and a non-null list. With
            // type ordering, the beans come back as the table definition built them. Flags are
            // only ever set here, never cleared.
            if (orderByMostRecent && surveys != null) {
                List<InspectionStatisticBean> surveyStatistics = tableDef.getSurveyStatistics(adapter.getmDb(), siteId);
                for (SurveyListItemBean surveyListItem : surveys) {
                    // A survey needs sync when it has never been synced locally or was modified
                    // after its last local sync; for example, modified 1500 with local sync 1000
                    // sets the flag.
                    if (surveyListItem.getLocalSyncTime() == null || surveyListItem.getModifiedDate() > surveyListItem.getLocalSyncTime()) {
                        surveyListItem.setRequireSync(true);
                    }

                    // Statistics are matched by survey id, and the break means only the first
                    // match is used. A survey with no statistics gets only the check above.
                    for (InspectionStatisticBean inspectionStatistic : surveyStatistics) {
                        if (surveyListItem.getSurveyId().equals(inspectionStatistic.getSurveyId())) {
                            // A newer inspection, photo or recommendation change also marks the
                            // survey for sync. With local sync 1000 and a photo change at 1200,
                            // the flag is set even when the survey row itself was modified at 900.
                            if (surveyListItem.getLocalSyncTime() == null || inspectionStatistic.getModifiedDate() > surveyListItem.getLocalSyncTime()
                                    || inspectionStatistic.getPhotoModifiedDate() > surveyListItem.getLocalSyncTime()
                                    || inspectionStatistic.getRecommendationModifiedDate() > surveyListItem.getLocalSyncTime()) {
                                surveyListItem.setRequireSync(true);
                            }
                            // Photo sync is judged separately against the local photo sync time,
                            // and a missing photo sync time sets the flag.
                            if (surveyListItem.getLocalPhotoSyncTime() == null
                                    || inspectionStatistic.getPhotoModifiedDate() > surveyListItem.getLocalPhotoSyncTime()) {
                                surveyListItem.setRequirePhotoSync(true);
                            }
                            // Data counts as old when the statistics were last modified before the
                            // given date, compared in epoch milliseconds through getTime. A null
                            // date or a null modified time leaves the flag unset.
                            if (lastInspectDate != null && inspectionStatistic.getModifiedDate() != null
                                    && inspectionStatistic.getModifiedDate() < lastInspectDate.getTime()) {
                                surveyListItem.setOldSurveyData(true);
                            }
                            break;
                        }
                    }
                }
            }
            adapter.setTransactionSuccessful();
        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.WARN, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } catch (Exception ex) {
            Logger.logMessage(Logger.LogLevel.WARN, this, ex.getMessage());
            ex.printStackTrace();
            throw new TreeSurveyException(ex.getMessage());
        } finally {
            adapter.endTransaction();
        }
        return surveys;
    }

    /**
     * @param surveyId  The unique id for the survey to retrieve
     * @return A list item bean
     * @throws TreeSurveyException If there are queries or general errors that prohibit the update
     */
    @Deprecated
    public SurveyListItemBean getSurveyDetails(UUID surveyId) throws TreeSurveyException {
        adapter.beginTransaction();
        SurveyListItemBean surveyDetails;
        try {
            // Details are built by SurveyTableDef inside the same begin, mark-successful and end
            // pattern as the other reads.
            surveyDetails = tableDef.getSurveyDetails(adapter.getmDb(), surveyId);
            adapter.setTransactionSuccessful();
        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.WARN, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            adapter.endTransaction();
        }
        return surveyDetails;
    }

    /**
     * This causes a TreeSurveyConstraintViolationException if you try to delete surveys that violate constraints
     */
    public void deleteAll(String siteId, SurveyType surveyType) throws TreeSurveyConstraintViolationException {
        try {
            adapter.beginTransaction();
            String surveyQuery = "";
            // Without a survey type, every survey of the site is deleted. With one, only rows
            // whose type equals the enum's toString value are deleted.
            if (surveyType != null) {
                surveyQuery = "AND surveyType=\'" + surveyType.toString() + "\'";
            }
            // the site id is bound as an argument rather than concatenated into the statement
            String delete = "DELETE FROM " + tableDef.getTableName() + " WHERE fkSiteId=? " + surveyQuery + ";";
            adapter.getmDb().execSQL(delete, new Object[]{siteId});
            adapter.setTransactionSuccessful();
        } catch (SQLException ex) {
            Logger.logMessage(Logger.LogLevel.WARN, this, ex.getMessage());
            ex.printStackTrace();
            // The SQLException is logged and replaced by a constraint violation exception, and the
            // success mark is skipped on this path.
            throw new TreeSurveyConstraintViolationException("Cannot remove Surveys as it violates one or more DB constraints.");
        } finally {
            adapter.endTransaction();
        }
    }

    /**
     * Get the inspect period for the site
     *
     * @param surveyId the survey id
     * @return the site inspect period, null if not found
     * @throws TreeSurveyException
     */
    public Integer getSiteInspectPeriod(UUID surveyId) throws TreeSurveyException {
        // Joins the survey to its site to read that site's inspect period for one survey id.
        String query = "SELECT site.inspectPeriod FROM " + tableDef.getTableName() + " JOIN site on survey.fkSiteId = " +
                "site.siteId  WHERE surveyId='" + surveyId + "'";
        Cursor cursor = adapter.getmDb().rawQuery(query, null);

        if (cursor == null) {
            throw new TreeSurveyQueryException("Query did not find a result");
        }
        Integer siteInspectPeriod = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The period is read as text. A blank value, or no matching row, gives null; otherwise
            // the text is parsed as an int, so "12" gives 12.
            String inspectPeriodText = cursor.getString(0);
            if (!StringUtils.isBlank(inspectPeriodText)) {
                siteInspectPeriod = Integer.parseInt(inspectPeriodText);
            }
        }
        cursor.close();
        return siteInspectPeriod;
    }

    /**
     * Determine if the Survey should be treated as a viewOnly, it is active (and the surveyor who is parsed in
     * is intended to sign and survey off), or it is in work in which case multiple surveyors can add data to the survey
     *
     * @param surveyorId the id of the surveyor
     * @param surveyId
     * @return the survey editability status
     * @throws TreeSurveyException in case of issues with the database
     */
    public SurveyEditable isEditable(UUID surveyorId, UUID surveyId) throws TreeSurveyException {
        adapter.beginTransaction();
        SurveyEditable surveyEditable;
        try {
            // The join limits results to surveys the surveyor is linked to, and the selection
            // requires both the survey and the link to be not flagged deleted.
            String tableName = "Survey inner join surveysurveyor on survey.surveyId = surveysurveyor.FkSurveyId ";
            String[] projectionColumns = {
                    "Survey.surveyStatus",
            };
            String selection = " survey.deleted=0 AND surveysurveyor.deleted=0 " +
                    " AND surveysurveyor.fksurveyorid=? " +
                    " AND survey.surveyid=? " +
                    " AND surveyStatus in ('A','N','W') ";
            String[] selectionArgs = {surveyorId.toString(), surveyId.toString()};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;

            // execute query
            Cursor cursor = adapter.getmDb().query(tableName, projectionColumns,
                    selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            surveyEditable = isSurveyEditable(cursor);
            adapter.setTransactionSuccessful();
        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.WARN, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            adapter.endTransaction();
        }
        return surveyEditable;
    }

    private SurveyEditable isSurveyEditable(Cursor cursor)
            throws TreeSurveyQueryException {
        // View is the default, and it is what is returned when no row matches.
        SurveyEditable retVal = SurveyEditable.view;
        if (cursor == null) {
            throw new TreeSurveyQueryException("failed to query the database to get authorised surveys: ");
        }

        Logger.logMessage(Logger.LogLevel.DEBUG, this, cursor.getCount()+" editable survey");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Only the first row is read. Unknown status names fall back to X, which leads to
            // view; A or N gives active and W gives work.
            SurveyStatus surveyStatus = SurveyStatus.getFromName(cursor.getString(0), SurveyStatus.X);
            if (surveyStatus == SurveyStatus.A || surveyStatus == SurveyStatus.N) {
                retVal = SurveyEditable.active;
            } else if (surveyStatus == SurveyStatus.W) {
                retVal = SurveyEditable.work;
            }
        }
        cursor.close();
        return retVal;
    }

    public Survey findCorrespondingSurvey(Survey survey) throws TreeSurveyException {
        adapter.beginTransaction();
        Survey found = null;
        try {
            String tableName = "Survey  JOIN SurveyExtra ON Survey.surveyId = SurveyExtra.FkSurveyId ";
            String[] projectionColumns = {
                    "Survey.surveyId",
            };
            // Looks for a survey of the same site and type that is still at status N, not deleted,
            // and has both sync times at 0.
            String selection = " survey.deleted=0 AND survey.surveyStatus = 'N'  " +
                    "AND surveyExtra.remoteSyncTime = 0 AND surveyExtra.localSyncTime = 0 "
                    + " AND survey.fkSiteId = ? AND survey.surveyType = ?";
            // The survey's site and survey type must be non-null, because both are converted with
            // toString.
            String[] selectionArgs = {survey.getSite().getSiteId().toString(), survey.getSurveyType().toString()};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;

            // execute query
            Cursor cursor = adapter.getmDb().query(tableName, projectionColumns,
                    selection, selectionArgs,
                    groupBy, having, orderBy, limit);

            // A null cursor is tolerated here rather than thrown, and the result then stays null.
            if (cursor != null) {
                // A match counts only when exactly one row qualifies; zero or several rows leave
                // the result null. The single match is then loaded in full through findById, using
                // a Survey that holds just the id.
                if (cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    UUID surveyId = StringUtils.toUUID(cursor.getString(0));
                    found = findById(new Survey(surveyId));
                }
                cursor.close();
            }

            adapter.setTransactionSuccessful();
        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.WARN, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            adapter.endTransaction();
        }
        return found;
    }
}
