/*
 * Counts how many Site rows reference a given map layer by running a raw count query on the
 * adapter's database handle.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.Cursor;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.MapLayerTableDef;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayer;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;

public class MapLayerDAO extends AbstractDAO<MapLayerTableDef, MapLayer> {

    public MapLayerDAO(final TreeSurveyDbAdapter adapter) {
        super(adapter, new MapLayerTableDef());
    }

    /**
     * Count the number of sites using this map layer
     *
     * @param m MapLayer to check
     * @return usage
     * @throws TreeSurveyException
     */
    public int countUsage(final MapLayer m) throws TreeSurveyException {

        // count(FkMapLayerId) counts only non-null matches, and an aggregate returns one row even
        // when nothing matches, so an unused layer gives 0.
        final String query = "SELECT count(FkMapLayerId) "
                + "FROM Site "
                + "WHERE FkMapLayerId='" + m.getMapLayerId() + "'";

        final Cursor cursor = adapter.getmDb().rawQuery(query, null);

        // A null cursor is treated as a failed query and reported as TreeSurveyQueryException
        // rather than as a zero count.
        if (cursor == null) {
            throw new TreeSurveyQueryException("Query did not find a result");
        }

        int count = 0;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }

        cursor.close();

        return count;
    }

}
