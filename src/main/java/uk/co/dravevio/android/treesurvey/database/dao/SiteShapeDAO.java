/*
 * Reads and removes the shape rows of one site through the shared database adapter, with each
 * method opening its own adapter transaction and ending it in a finally block. findFeaturesForMap
 * turns a site's live rows into map shape objects by parsing the stored shape text into JTS
 * geometries. findAllForSync returns beans built by the table definition for rows changed after a
 * timestamp. deleteAll removes a site's rows. Failures are logged and then thrown on as TreeSurvey
 * exceptions.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.SiteShapeTableDef;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersSiteShape;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.SiteShape;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyConstraintViolationException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

/**
 * The adapter and tableDef used below come from the AbstractDAO base and are set by the
 * constructor's super call.
 */
public class SiteShapeDAO extends AbstractDAO<SiteShapeTableDef, SiteShape> {
    public SiteShapeDAO(TreeSurveyDbAdapter adapter) {
        super(adapter, new SiteShapeTableDef());
    }

    public void deleteAll(UUID siteId) throws TreeSurveyConstraintViolationException {
        try {
            adapter.beginTransaction();

            // The WHERE clause tests only the site id, so rows already flagged deleted are removed
            // too.
            String delete = "DELETE FROM " + tableDef.getTableName() + " WHERE fksiteid='" + siteId + "'";
            adapter.getmDb().execSQL(delete);

            adapter.setTransactionSuccessful();

        } catch (SQLException ex) {
            Logger.logMessage(Logger.LogLevel.WARN, this, ex.getMessage());
            ex.printStackTrace();
            // Any SQLException from the statement is reported as a constraint violation, and its
            // own message is only logged.
            throw new TreeSurveyConstraintViolationException("Cannot remove SiteShapes as it violates one or more DB constraints.");
        } finally {
            adapter.endTransaction();
        }
    }

    public List<OpenLayersSiteShape> findFeaturesForMap(Site site) throws TreeSurveyException {
        List<OpenLayersSiteShape> retVal = null;
        try {
            adapter.beginTransaction();

            String tableName = tableDef.getTableName();
            // Values are read back by position below, so index 0 is the id and index 5 the
            // z-index. Reordering this array means changing the getString and getInt indices as
            // well.
            String[] projectionColumns = {
                    "siteShapeId",
                    "shape",
                    "radius",
                    "colour",
                    "strokeWidth",
                    "zIndex"
            };
            // Only the given site's rows whose deleted column is 0 are returned.
            String selection = " fkSiteId = ? AND deleted=0 ";
            String[] selectionArgs = {site.getId().toString()};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;

            // execute query
            Cursor cursor = adapter.getmDb().query(tableName, projectionColumns,
                    selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            if (cursor == null) {
                throw new TreeSurveyQueryException("failed to query the database to get shapes for site: " + site.getId()
                        + " for table: " + tableName);
            }
            cursor.moveToFirst();

            // A null cursor throws before this point, so callers always get a list back, which is
            // empty when no rows match.
            retVal = new ArrayList<OpenLayersSiteShape>();
            Logger.logMessage(Logger.LogLevel.DEBUG, this, cursor.getCount()+" shapes in the database for site");
            if (cursor.getCount() > 0) {
                // The do-while depends on the count check above, because moveToFirst on an empty
                // cursor leaves no current row.
                do {
                    String id = cursor.getString(0);
                    String shape = cursor.getString(1);
                    Integer radius = cursor.getInt(2);
                    String colour = cursor.getString(3);
                    Integer strokeWidth = cursor.getInt(4);
                    Integer zIndex = cursor.getInt(5);

                    // The stored shape text becomes a JTS Geometry through the shared factory.
                    // Radius, colour, stroke width and z-index pass through unchanged, along with
                    // the site.
                    Geometry geometry = GeometryUtilFactory.create(shape);

                    retVal.add(new OpenLayersSiteShape(id, geometry, radius, colour, strokeWidth, zIndex, site));

                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
                cursor.close();

                adapter.setTransactionSuccessful();
                Logger.logMessage(Logger.LogLevel.DEBUG, this, retVal.size() + " points for the map for survey & site");
            } else {
                cursor.close();
            }
        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.WARN, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            adapter.endTransaction();
        }
        return retVal;
    }

    public Set<SiteShape> findAllForSync(UUID siteId, Long modifiedTimestamp) throws TreeSurveyException {
        Set<SiteShape> found;
        try {
            adapter.beginTransaction();

            // The table name is written out because the selection qualifies its columns with
            // SiteShape.
            String tableName = "SiteShape";
            String[] siteShapeColumns = tableDef.getAllColumns();
            // The comparison is strictly greater-than: with a timestamp of 5000, a row modified at
            // 5000 is left out and one at 5001 is returned. There is no deleted filter here,
            // unlike findFeaturesForMap. modifiedTimestamp must be non-null, because it is
            // converted with toString.
            String selection = " SiteShape.fkSiteId = ? AND SiteShape.modifiedDate > ? ";
            String[] selectionArgs = {siteId.toString(), modifiedTimestamp.toString()};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;

            // execute query
            Cursor cursor = adapter.getmDb().query(tableName, siteShapeColumns,
                    selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            if (cursor == null) {
                throw new TreeSurveyQueryException("There was a problem in findAllForSync, siteId: " + siteId);
            }

            cursor.moveToFirst();
            Logger.logMessage(Logger.LogLevel.DEBUG, this,
                    "find SiteShape for site cursor count: " + cursor.getCount());

            found = new HashSet<SiteShape>();
            if (cursor.getCount() > 0) {
                do {
                    // The table definition builds each bean from the current cursor row, and the
                    // HashSet keeps only one of any beans that compare equal.
                    found.add(tableDef.buildObjectFromCursor(cursor));
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
            cursor.close();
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
