/*
 * Queries and deletes inspection rows in the local SQLite database through the adapter's database
 * handle. Most methods join Inspection to Survey, either to filter inspections by their survey's
 * site and survey type or to read back the survey's type and id for one inspection.
 * initialiseReferenceValues relies on findLargestReference to fill in any unset previous reference
 * numbers for a survey. It does this once overall and, for three survey types, once per letter
 * prefix. Methods that open a transaction end it in a finally block and mark it successful only
 * after their work completes, so an early return or an exception ends it without that mark.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.Cursor;
import android.database.SQLException;

import java.util.UUID;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.beans.SurveyExtra;
import uk.co.dravevio.android.treesurvey.database.tabledef.InspectionTableDef;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyConstraintViolationException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.ReferenceValues;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class InspectionDAO extends AbstractDAO<InspectionTableDef, Inspection> {

    public InspectionDAO(final TreeSurveyDbAdapter adapter) {
        super(adapter, new InspectionTableDef());
    }

    /**
     * Returns the primary key of the asset's current inspection, the row with mostRecent 1 that is
     * not deleted, or null when there is none; if several match, the first row returned is used,
     * and a null cursor is reported as TreeSurveyQueryException.
     */
    public UUID findByAssetId(final UUID assetId) throws TreeSurveyQueryException {

        final String[] projection = {tableDef.getPrimaryKey()};

        final String[] selectionArgs = {assetId.toString()};

        final String selection = "assetId= ? " + " AND mostRecent= 1 " + " AND deleted= 0";

        final Cursor cursor = adapter.getmDb().query(tableDef.getTableName(), projection, selection, selectionArgs, null, null,
                null, null);

        if (cursor == null) {
            throw new TreeSurveyQueryException("Query did not find a result");
        }

        UUID uuid = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            uuid = StringUtils.toUUID(cursor.getString(0));
        }

        cursor.close();

        return uuid;
    }

    /**
     * Initialise the ReferenceValues for new inspections
     *
     * @param s Survey
     * @param se SurveyExtra
     * @throws TreeSurveyException
     */
    public void initialiseReferenceValues(final Survey s, final SurveyExtra se) throws TreeSurveyException {

        // Only values that are still null are looked up, so any value already set is kept.
        final ReferenceValues rv = se.getReferenceValues();

        rv.getMethod();

        //Where a prev value is empty, find the largest reference in the database
        if (rv.getPrevReference() == null) {
            // A null prefix asks for the largest reference after skipping up to three leading
            // letters.
            rv.setPrevReference(findLargestReference(s, null));
        }

        final SurveyType surveyType = s.getSurveyType();
        // Only these three survey types get separate running numbers for the prefixes T, G, H, A
        // and W; other types keep just the overall value.
        if ( surveyType == SurveyType.TS || surveyType == SurveyType.BS12 || surveyType == SurveyType.BS25 ) {
            if (rv.getPrevT() == null) {
                rv.setPrevT(findLargestReference(s, "T"));
            }
            if (rv.getPrevG() == null) {
                rv.setPrevG(findLargestReference(s, "G"));
            }
            if (rv.getPrevH() == null) {
                rv.setPrevH(findLargestReference(s, "H"));
            }
            if (rv.getPrevA() == null) {
                rv.setPrevA(findLargestReference(s, "A"));
            }
            if (rv.getPrevW() == null) {
                rv.setPrevW(findLargestReference(s, "W"));
            }
        }
    }

    /**
     * Get the largest reference value for either the "basic" reference value or the prefixed value, logged against the survey and site to which the
     * argument survey is related, in any of [the surveys for] the site or [the survey for] the argument survey.
     *
     * @param s
     * @param prefix
     * @return
     * @throws TreeSurveyException
     */
    public String findLargestReference(final Survey s, final String prefix) throws TreeSurveyException {
        try {
            adapter.beginTransaction();

            // R1 is the numeric part of each reference. With a prefix, only references starting
            // with that letter in either case count, and the text after the prefix is cast: prefix
            // "T" turns "T123" into 123 and "G5" into NULL. Without a prefix, up to three leading
            // letters are skipped, so "AB45" becomes 45 and "12" stays 12.
            final String referenceColumn =
                    (prefix!=null)
                    ? " CASE WHEN reference GLOB '[" + prefix.toUpperCase() + prefix.toLowerCase() + "]*' THEN CAST(substr(reference," + (prefix.length() + 1) + ") AS integer) ELSE NULL END AS R1 "
                    : " CASE "
                        + " WHEN reference GLOB '[a-zA-Z][a-zA-Z][a-zA-Z]*' THEN CAST(substr(reference,4) AS integer) " //3 leading alpha
                        + " WHEN reference GLOB '[a-zA-Z][a-zA-Z]*' THEN CAST(substr(reference,3) AS integer) " //2 leading alpha
                        + " WHEN reference GLOB '[a-zA-Z]*' THEN CAST(substr(reference,2) AS integer) " //1 leading alpha
                        + " ELSE CAST(reference AS integer) "
                        + "END AS R1 ";

            final String[] columns = {"reference", referenceColumn};

            final String[] selectionArgs = {
                    s.getSite().getSiteId().toString(),
                    s.getSurveyType().toString(),
                    s.getSurveyId().toString()
            };

            final String orderBy = " R1 DESC ";

            // The rows searched are the site's most recent inspections of the same survey type
            // plus every inspection of this survey. R1 > 0 drops references whose number is NULL
            // or not positive, and SQLite lets the WHERE clause use the R1 alias; with R1 DESC and
            // a limit of 1, only the highest-numbered reference remains.
            final String selection = " (( fkSiteId = ? AND mostRecent=1 AND surveyType=? ) OR ( fkSurveyId = ?)) AND (Inspection.deleted=0) AND (R1 > 0) "; //latest surveys AND all open surveys

            final Cursor cursor = adapter.getmDb().query(" Inspection JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId ",
                                                         columns,
                                                         selection,
                                                         selectionArgs,
                                                         null,
                                                         null,
                                                         orderBy,
                                                         "1");

            // A null cursor gives null here, whereas findByAssetId throws in that case.
            if ( cursor == null ) {
                return null;
            }

            cursor.moveToFirst();

            if ( cursor.getCount() == 0 ) {
                cursor.close();
                return null;
            }

            String result = null;

            // With the limit of 1 the loop runs once, logs the row and keeps the raw reference
            // text, not its number; for example, among "T9", "T10" and "t12" with prefix T the
            // result is "t12".
            while ( true ) {

                result = cursor.getString(0);   /* reference value */
                final Integer R1 = cursor.getInt(1);    /* derived result */
                Logger.logMessage(Logger.LogLevel.DEBUG, this, "findLargestReference: prefix: " + ((prefix==null) ? "none" : prefix) + "," + result + ", " + R1);
                cursor.moveToNext();

                if ( cursor.isAfterLast() ) {
                    break;   // we are done!
                }
            }

            cursor.close();

            adapter.setTransactionSuccessful();

            return result;

        } finally {
            adapter.endTransaction();
        }

    }

    /**
     * Delete all inspections related to all surveys for the site
     *
     * @param siteId
     * @throws TreeSurveyConstraintViolationException
     */
    public void deleteFromSite(final UUID siteId) throws TreeSurveyConstraintViolationException {

        try {
            adapter.beginTransaction();

            final String site = "fkSiteId='" + siteId + "'";

            String selectSurvey = "SELECT Inspection.inspectionId FROM Inspection ";
            selectSurvey += " JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId ";
            selectSurvey += " WHERE " + site ;

            // The subquery collects every inspection whose survey belongs to the site, so
            // inspections from all of that site's surveys are removed in one statement.
            final String whereClause = "inspectionId IN (" + selectSurvey + ")";

            // n is the number of deleted rows and is only logged; a site with no inspections is
            // not treated as an error.
            final int n = adapter.getmDb().delete(tableDef.getTableName(), whereClause, null);

            Logger.logMessage(Logger.LogLevel.DEBUG, this, "deleteFromSite: DELETE " + tableDef.getTableName() + " count=" + n + ", where=" + whereClause );

            adapter.setTransactionSuccessful();

        } catch (SQLException e) {
            // A database failure during the delete is logged and reported as
            // TreeSurveyConstraintViolationException, and the transaction ends without the success
            // mark.
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw new TreeSurveyConstraintViolationException("Cannot remove Inspection as it violates one or more DB constraints.");
        } finally {
            adapter.endTransaction();
        }

    }

    /* Get the survey type via a join on the Inspection table */
    public SurveyType findSurveyType(final UUID inspectionId) {
        try {
            adapter.beginTransaction();

            // Reads the type of the survey the inspection belongs to; a null cursor, or an
            // inspection id with no matching row, gives null.
            final String[] columns = { "surveyType" };

            final String[] selectionArgs = {inspectionId.toString() };

            final String selection = " inspectionId = ? ";

            final Cursor cursor = adapter.getmDb().query(" Inspection JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId ",
                                                         columns,
                                                         selection,
                                                         selectionArgs,
                                                         null,
                                                         null,
                                                         null,
                                                         "1");

            if ( cursor == null ) {
                return null;
            }

            cursor.moveToFirst();

            if ( cursor.getCount() == 0 ) {
                cursor.close();
                return null;
            }

            SurveyType result = null;

            while ( true ) {

                // null is passed to getFromName as the default value for the stored type name.
                result = SurveyType.getFromName(cursor.getString(0), null);
                cursor.moveToNext();

                if ( cursor.isAfterLast() ) {
                    break;   // we are done!
                }
            }

            cursor.close();

            adapter.setTransactionSuccessful();

            return result;

        } finally {
            adapter.endTransaction();
        }
    }

    /* Get the related FkSurveyID via a join on the Inspection Table */
    public UUID findSurveyId(final UUID inspectionId) {
        try {
            adapter.beginTransaction();

            // Works like findSurveyType but returns the inspection's FkSurveyID, or null when no
            // row matches.
            final String[] columns = { "FkSurveyID" };

            final String[] selectionArgs = {inspectionId.toString() };

            final String selection = " inspectionId = ? ";

            final Cursor cursor = adapter.getmDb().query(" Inspection JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId ",
                                                         columns,
                                                         selection,
                                                         selectionArgs,
                                                         null,
                                                         null,
                                                         null,
                                                         "1");

            if ( cursor == null ) {
                return null;
            }

            cursor.moveToFirst();

            if ( cursor.getCount() == 0 ) {
                cursor.close();
                return null;
            }

            UUID result = null;

            while ( true ) {

                // UUID.fromString throws IllegalArgumentException for text that is not in UUID
                // form; it is not caught here, but the finally block still ends the transaction.
                result = UUID.fromString(cursor.getString(0));
                cursor.moveToNext();

                if ( cursor.isAfterLast() ) {
                    break;   // we are done!
                }
            }

            cursor.close();

            adapter.setTransactionSuccessful();

            return result;

        } finally {
            adapter.endTransaction();
        }
    }

}
