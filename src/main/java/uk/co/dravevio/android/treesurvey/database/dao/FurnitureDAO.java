/*
 * Reads furniture inspection rows from the local SQLite database and turns them into
 * OpenLayersFeatureFurniture map features, while create builds a Furniture bean for a given id.
 * Both map queries join Inspection to Survey and AssetSubType through the adapter's database
 * handle and read the columns by position. Each query parses the stored location text into a JTS
 * Geometry. A feature is marked as part of the current survey when its survey id matches the
 * argument survey and its recording time is non-zero. Each query runs inside an adapter
 * transaction that is ended in a finally block and is marked successful only after rows were read,
 * and a TreeSurveyException is logged and rethrown to the caller.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.FurnitureTableDef;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersFeature;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersFeatureFurniture;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Furniture;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class FurnitureDAO extends AbstractInspectionDAO<FurnitureTableDef, Furniture> {

    /**
     * Binds this DAO to the shared adapter and to a FurnitureTableDef, whose table name appears in
     * the query error messages below.
     */
    public FurnitureDAO(final TreeSurveyDbAdapter adapter) {
        super(adapter, new FurnitureTableDef());
    }

    @Override
    public Furniture create(final UUID id) {
        return new Furniture(id);
    }

    /**
     * Builds one feature for the row whose inspectionId equals the assetId argument and returns
     * null when no row matches; the feature's id is the argument's string form, not a column
     * value.
     */
    @Override
    public OpenLayersFeature findFeatureForMap(final UUID assetId, final Survey survey, final Integer source) throws TreeSurveyException {

        OpenLayersFeature result = null;

        try {
            adapter.beginTransaction();

            // The loop below reads these by index 0 to 10, so adding, removing or reordering a
            // name here must be matched there.
            final String[] columns = {
                    "reference",
                    "highlight",
                    "condition",
                    "symbol",
                    "location",
                    "whenRecorded",
                    "FkSurveyID",
                    "surveyType",
                    "subTypeName",
                    "length",
                    "width" };

            final String[] selectionArgs = {
                    assetId.toString()
            };

            // The inner joins leave out any inspection that has no matching Survey or AssetSubType
            // row, so such an inspection never produces a feature.
            final Cursor cursor = adapter.getmDb().query(" Inspection JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId  JOIN AssetSubType ON Inspection.fkAssetSubTypeId = AssetSubType.AssetSubTypeId ",
                                                         columns,
                                                         " inspectionId = ? ",
                                                         selectionArgs,
                                                         null,
                                                         null,
                                                         null,
                                                         null);

            if ( cursor == null ) {
                throw new TreeSurveyQueryException("failed to query the database to get item for map: " + assetId + " for table: " + tableDef.getTableName());
            }

            cursor.moveToFirst();

            // The count check guards the reads, because an empty cursor has no current row after
            // moveToFirst.
            if ( cursor.getCount() != 0 ) {

                // The loop always breaks after its first pass, so only the first row is used even
                // if several come back.
                while ( true ) {

                    final String assetRef = cursor.getString(0);
                    final Boolean highlight = (cursor.getInt(1) == 1);  /* convert from numeric value */
                    final String refType = cursor.getString(2);
                    final String symbol = cursor.getString(3);
                    final String location = cursor.getString(4);
                    final Long whenRecorded = cursor.getLong(5);
                    final UUID surveyId = StringUtils.toUUID(cursor.getString(6));
                    // SurveyType.XX is passed to getFromName as the default value for the stored
                    // type name.
                    final SurveyType surveyType = SurveyType.getFromName(cursor.getString(7), SurveyType.XX);
                    final String subType = cursor.getString(8);
                    // isNull is checked first so that an empty dimension stays null rather than
                    // being read as a number.
                    final Double length = (cursor.isNull(9))?null:cursor.getDouble(9);
                    final Double width = (cursor.isNull(10))?null:cursor.getDouble(10);

                    // A row needs both a matching survey id and a non-zero whenRecorded; for
                    // example, a row from the shown survey with whenRecorded 0 is not marked
                    // current.
                    final Boolean currentSurvey = survey.getSurveyId().equals(surveyId) && whenRecorded != 0;

                    final Geometry point = GeometryUtilFactory.create(location);

                    result = new OpenLayersFeatureFurniture(assetId.toString(),
                                                            point,
                                                            assetRef,
                                                            highlight,
                                                            subType,
                                                            surveyType,
                                                            refType,
                                                            symbol,
                                                            currentSurvey,
                                                            length,
                                                            width);

                    break;

                }

                cursor.close();

                // Reached only when a row was read; the empty branch ends the transaction without
                // this success mark.
                adapter.setTransactionSuccessful();

            } else {
                cursor.close(); // no data in list
            }

        } catch (TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw e; // throw it again for handling upstream.

        } finally {
            adapter.endTransaction();
        }

        return result;

    }

    /**
     * Builds one feature per asset for the site map. It covers the site's most recent, non-missing
     * inspections of the given survey type and every inspection in the given survey, skips deleted
     * rows, and returns an empty list when nothing matches.
     */
    @Override
    public List<OpenLayersFeature> findFeaturesForMap(final Survey survey, final Site site, final SurveyType surveyType, final Integer source) throws TreeSurveyException {

        List<OpenLayersFeature> result = null;

        try {
            adapter.beginTransaction();

            final String[] columns = {
                    "inspectionId",
                    "assetId",
                    "reference",
                    "highlight",
                    "condition",
                    "symbol",
                    "location",
                    "whenRecorded",
                    "FkSurveyID",
                    "subTypeName",
                    "length",
                    "width"
                    };

            final String[] selectionArgs = {
                    site.getId().toString(),
                    surveyType.toString(),
                    survey.getId().toString()   // ensures that the search includes all furniture in the selected survey
            };


            // The OR branch brings in every inspection of the given survey whatever its mostRecent
            // or missing flags; the deleted filter applies to both branches.
            final String selection = " (( fkSiteId = ? AND mostRecent=1 AND surveyType=? AND missing=0) OR ( fkSurveyId = ?)) AND (Inspection.deleted=0) ";

            // Sorting by assetId keeps each asset's rows together, and within one asset a row with
            // mostRecent 0 sorts before one with mostRecent 1; the repeat check below keeps
            // whichever row comes first.
            final String orderBy = " assetId ASC, mostRecent ASC ";

            final Cursor cursor = adapter.getmDb().query(" Inspection JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId  JOIN AssetSubType ON Inspection.fkAssetSubTypeId = AssetSubType.AssetSubTypeId ",
                                                         columns,
                                                         selection,
                                                         selectionArgs,
                                                         null,
                                                         null,
                                                         orderBy,
                                                         null);

            if ( cursor == null ) {
                throw new TreeSurveyQueryException("failed to query the database to get assets for site: " + site.getId() + " for table: " + tableDef.getTableName());
            }

            cursor.moveToFirst();

            // Created before the count check so that an empty query returns an empty list rather
            // than null.
            result = new ArrayList<>();

            Logger.logMessage(Logger.LogLevel.DEBUG, this, cursor.getCount() + " points in the database for survey & site");

            if ( cursor.getCount() != 0 ) {

                // Holds the assetId of the previous row; it starts null, so the first row always
                // passes the repeat check.
                String lastAssetRef = null;

                while ( true ) {

                    final String itemUUID = cursor.getString(0);
                    // assetRef holds column 1, assetId, and is used only for the repeat check; the
                    // reference shown on the map is ref.
                    final String assetRef = cursor.getString(1);
                    final String ref = cursor.getString(2);
                    final Boolean highlight = (cursor.getInt(3) == 1);  /* convert from numeric value */
                    final String refType = cursor.getString(4);
                    final String symbol = cursor.getString(5);
                    final String location = cursor.getString(6);
                    final Long whenRecorded = cursor.getLong(7);
                    final UUID surveyId = StringUtils.toUUID(cursor.getString(8));
                    final String subType = cursor.getString(9);
                    final Double length = (cursor.isNull(10))?null:cursor.getDouble(10);
                    final Double width = (cursor.isNull(11))?null:cursor.getDouble(11);

                    final Boolean currentSurvey = survey.getSurveyId().equals(surveyId) && whenRecorded != 0;

                    final Geometry point = GeometryUtilFactory.create(location);

                    // Example: rows for assets A, A, B give features for the first A row and for
                    // the B row, and the second A row is skipped.
                    if ( !assetRef.equals(lastAssetRef) ) {

                        // The surveyType argument goes on every feature, since this query does not
                        // select the survey's type column.
                        result.add(new OpenLayersFeatureFurniture(itemUUID,
                                                                  point,
                                                                  ref,
                                                                  highlight,
                                                                  subType,
                                                                  surveyType,
                                                                  refType,
                                                                  symbol,
                                                                  currentSurvey,
                                                                  length,
                                                                  width
                                                                  ));
                    }

                    lastAssetRef = assetRef;

                    // The cursor is advanced at the end of each pass, and the loop ends once it
                    // moves past the last row.
                    cursor.moveToNext();

                    if ( cursor.isAfterLast() ) {
                        break;
                    }
                }

                cursor.close();

                adapter.setTransactionSuccessful();
                Logger.logMessage(Logger.LogLevel.DEBUG, this, result.size() + " points for the map for survey & site");

            } else {
                cursor.close(); // no data in list
            }

        } catch (TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw e; // throw it again for handling upstream.

        } finally {
            adapter.endTransaction();
        }

        return result;
    }

}
