/*
 * Builds map features for tree safety inspections by joining each TreeSafety2 row to its
 * Inspection, Survey and AssetSubType rows and turning the selected columns into
 * OpenLayersFeatureTreeSafety objects, with the geometry parsed from the location string by
 * GeometryUtilFactory. findFeatureForMap looks up a single inspection by id, while
 * findFeaturesForMap gathers one feature per asset for a site and survey. Both read the cursor
 * with a running column index, so the order of each columns array must match the order of the
 * reads. Both begin a transaction on the shared adapter, mark it successful only when rows were
 * read, and end it in a finally block.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.TreeSafety2TableDef;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersFeature;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersFeatureTreeSafety;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Database access for the TreeSafety2 table.
 */
public class TreeSafety2DAO extends AbstractInspectionDAO<TreeSafety2TableDef, TreeSafety2> {

	public TreeSafety2DAO(TreeSurveyDbAdapter adapter) {
		super(adapter, new TreeSafety2TableDef());
	}

	/**
	 * Builds an empty bean with the given id; nothing is read from the database.
	 */
	@Override
	public TreeSafety2 create(UUID id) {
		return new TreeSafety2(id);
	}

    /**
     * Returns null when no joined row has this inspection id; curSurvey decides whether the
     * feature counts as belonging to the current survey.
     */
    @Override
    public OpenLayersFeature findFeatureForMap(UUID id, Survey curSurvey, Integer pointMapSize) throws TreeSurveyException {
        OpenLayersFeature result = null;

        try {
            adapter.beginTransaction();

            // build up the sql query and run it
            String[] columns = {
                    "reference",
                    "highlight",
                    "condition",
                    "symbol",
                    "location",
                    "whenRecorded",
                    "FkSurveyID",
                    "surveyType",
                    "subTypeName",
                    "radiusNorth",
                    "radiusEast",
                    "radiusSouth",
                    "radiusWest",
                    "width",
                    "curved"
            };

            String[] whereArgs = new String[] {
                id.toString()
            };

            // Inner joins, so an inspection without matching Inspection, Survey and AssetSubType
            // rows gives no result.
            String joinedTables = " TreeSafety2 JOIN Inspection ON TreeSafety2.inspectionId = Inspection.inspectionId " +
                    " JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId " +
                    " JOIN AssetSubType ON Inspection.fkAssetSubTypeId = AssetSubType.AssetSubTypeId ";

            Cursor select = adapter.getmDb().query(joinedTables,
					columns,
                    " TreeSafety2.inspectionId = ? ",
					whereArgs, null, null, null, null);

			// check that we actually found something
			if (null == select) {
				// Thrown inside the try, so the catch logs and rethrows it and the finally still
				// ends the transaction.
				throw new TreeSurveyQueryException("failed to query the database to get item for map: " + id + " for table: "
						+ tableDef.getTableName());
			}

			// move to the start of the result set
			select.moveToFirst();

            // process the result set depending on how many rows came back
            if (0 == select.getCount()) {
                // no rows, the return value stays null
                select.close();
            } else {
                // Each read uses col and then advances it, so the reads must follow the columns
                // array exactly: reference is index 0, whenRecorded index 5, curved index 14.
                int col = 0;
                String reference = select.getString(col++);
                boolean isHighlighted = (1 == select.getInt(col++));
                String condition = select.getString(col++);
                String symbol = select.getString(col++);
                String locationString = select.getString(col++);
                // isNull(5) advances col to 6, so getLong(col - 1) reads index 5 again; a NULL
                // stays null so the belongs-to-survey test can see that nothing was recorded.
                Long recorded = select.isNull(col++) ? null : select.getLong(col - 1);
                UUID fkSurveyid = StringUtils.toUUID(select.getString(col++));
                // SurveyType.XX is passed as the fallback for the stored survey type name.
                SurveyType surveyType = SurveyType.getFromName(select.getString(col++), SurveyType.XX);
                String typeText = select.getString(col++);
                // The four radii go through tableDef.getDoubleAbs, whereas width below is read
                // directly with the same null test as whenRecorded.
                Double radiusNorth = tableDef.getDoubleAbs(select, col++);
                Double radiusEast = tableDef.getDoubleAbs(select, col++);
                Double radiusSouth = tableDef.getDoubleAbs(select, col++);
                Double radiusWest = tableDef.getDoubleAbs(select, col++);
                Double width = select.isNull(col++) ? null : select.getDouble(col - 1);
                // Only a stored 1 gives true; any other integer gives false.
                boolean curved = (1 == select.getInt(col++));

				// now work out if this asset belongs to the survey or not
				boolean belongsToSurvey = (curSurvey.getSurveyId().equals(fkSurveyid) && null != recorded);

                // build the geometry from the string
                Geometry location = GeometryUtilFactory.create(locationString);

                // create the map feature
                result = new OpenLayersFeatureTreeSafety(id.toString(), location, reference, isHighlighted, typeText, surveyType, condition, symbol, belongsToSurvey, radiusNorth, radiusEast, radiusSouth, radiusWest, width, curved);

                // The cursor is closed before the transaction is marked successful, and on the
                // zero-row path it is closed without marking it.
                select.close();

                // all went fine
                adapter.setTransactionSuccessful();
            }

        } catch (TreeSurveyException e) {
            // Logged here and rethrown, so callers still see the failure while the finally block
            // ends the transaction.
            Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw e;
        } finally {
            adapter.endTransaction();
        }

        return result;
    }


    /**
     * Returns the map features of the site and survey, one per asset.
     *
     * @param survey - the current survey
     * @param site - the site
     * @param surveyType - the survey type
     * @param pointMapSize - the point size
     * @return the found features as a list
     * @throws TreeSurveyException if the query fails
     */
	@Override
	public List<OpenLayersFeature> findFeaturesForMap(Survey survey, Site site, SurveyType surveyType, Integer pointMapSize)
			throws TreeSurveyException {
		// Stays null only when the query throws; a normal return always gives a list, empty when
		// nothing matches.
		List<OpenLayersFeature> resultSet = null;

		try {
			adapter.beginTransaction();

            // get the columns to be returned
            String[] columns = {
                    "TreeSafety2.inspectionId",
                    "assetId",
                    "reference",
                    "highlight",
                    "condition",
                    "symbol",
                    "location",
                    "whenRecorded",
					"FkSurveyID",
					"subTypeName",
                    "radiusNorth",
                    "radiusEast",
                    "radiusSouth",
                    "radiusWest",
                    "width",
                    "curved",

					};

			// get the site id and survey id
			String[] whereValues = { site.getId().toString(), surveyType.toString(), survey.getId().toString() };

            String joinedTables = " TreeSafety2 JOIN Inspection ON TreeSafety2.inspectionId = Inspection.inspectionId " +
                    " JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId " +
					" JOIN AssetSubType ON Inspection.fkAssetSubTypeId = AssetSubType.AssetSubTypeId ";

			// The three arguments bind in order to site id, survey type name and survey id. A row
			// matches if it is the most recent, not missing inspection of that site and type, or
			// if it belongs to this survey; deleted inspections are excluded either way. Sorting
			// by assetId puts rows of one asset next to each other, and mostRecent ASC puts a 0
			// row before a 1 row.
			Cursor select = adapter.getmDb().query(joinedTables,
					columns,
                    " (( fkSiteId = ? AND mostRecent=1 AND surveyType=? AND missing=0) OR ( "
                    +"fkSurveyId"+" = ?)) AND ("+"Inspection.deleted"+"=0) ",
							whereValues, null, null,
                    " assetId ASC, mostRecent ASC ",
                    null);

			// check that we actually found something
			if (null == select) {
				throw new TreeSurveyQueryException("failed to query the database to get assets for site: " + site.getId()
						+ " for table: " + this.tableDef.getTableName());
			}

            resultSet = new ArrayList<OpenLayersFeature>();

			// move to the start of the result set
			select.moveToFirst();

			// Counted before duplicates are dropped; the later log gives the count after, so the
			// difference is the number of rows skipped.
			Logger.logMessage(Logger.LogLevel.DEBUG, this, select.getCount() + " points in the database for survey & site");

            if (0 == select.getCount()) {
                // no rows, return the empty list
                select.close();
            } else {

                // Reused for every row; lastAssetId starts null, so the first row is always added.
                int col;

                UUID fkSurveyid;
                String inspectionId;
                String reference;
                String typeText;
                Geometry feature;
                boolean belongsToSurvey;
                String condition;
                String symbol;


                String locationString, lastAssetId = null;
                String assetId;
                Long recorded;
                boolean isHighlighted;
                Double radiusNorth;
                Double radiusEast;
                Double radiusSouth;
                Double radiusWest;
                Double width;
                boolean curved;


                do {

                    // Reset for each row so the reads start again at the first selected column.
                    col = 0;
                    inspectionId = select.getString(col++);
                    assetId = select.getString(col++);
                    reference = select.getString(col++);
                    isHighlighted = (1 == select.getInt(col++));
                    condition = select.getString(col++);
                    symbol = select.getString(col++);
                    locationString = select.getString(col++);
                    // getLong returns a primitive, so the survey test below compares against 0L
                    // rather than null.
                    recorded = select.getLong(col++);
                    fkSurveyid = StringUtils.toUUID(select.getString(col++));
                    // Only the subtype name is selected here; the survey type given to each
                    // feature is the method parameter, not a per-row value.
                    typeText = select.getString(col++);
                    radiusNorth = tableDef.getDoubleAbs(select,col++);
                    radiusEast = tableDef.getDoubleAbs(select,col++);
                    radiusSouth = tableDef.getDoubleAbs(select,col++);
                    radiusWest = tableDef.getDoubleAbs(select,col++);
                    width = select.isNull(col++) ? null : select.getDouble(col-1);
                    curved = (1 == select.getInt(col++));

                    // now work out if this asset belongs to the survey or not
                    belongsToSurvey = (survey.getSurveyId().equals(fkSurveyid) && 0L != recorded);

                    // now work out the geometry type
					feature = GeometryUtilFactory.create(locationString);
					// Keeps only the first row of each asset. For example, if asset A has a row
					// from this survey with mostRecent 0 and a row from an earlier survey with
					// mostRecent 1, the sort puts the mostRecent 0 row first, so that row becomes
					// A's feature.
					if (!assetId.equals(lastAssetId)) {
						lastAssetId = assetId;
						resultSet.add(new OpenLayersFeatureTreeSafety(inspectionId, feature, reference, isHighlighted, typeText, surveyType, condition, symbol, belongsToSurvey,
                                radiusNorth, radiusEast, radiusSouth, radiusWest, width, curved));
					} // found a duplicate

                } while (select.moveToNext() && !select.isAfterLast());

				select.close();
				// Reached only when at least one row was read; the empty path closes the cursor
				// without marking the transaction.
				adapter.setTransactionSuccessful();
				Logger.logMessage(Logger.LogLevel.DEBUG, this, resultSet.size() + " points for the map for survey & site");
            }
		} catch (TreeSurveyException e) {
			Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
			e.printStackTrace();
			throw e;
        } finally {
            adapter.endTransaction();
        }

        return resultSet;
    }

}
