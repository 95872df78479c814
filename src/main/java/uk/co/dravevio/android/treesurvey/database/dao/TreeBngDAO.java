/*
 * Inspection part DAO for TreeBng rows: it binds AbstractInspectionPartDAO to TreeBngTableDef and
 * implements the create hook, which builds a fresh TreeBng tied to the given inspection. All other
 * behaviour comes from the base class.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.TreeBngTableDef;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.TreeBng;

/**
 * TreeBng DAO class to interact with the database and the logic escalator
 */
public class TreeBngDAO extends AbstractInspectionPartDAO<TreeBngTableDef, TreeBng> {

    public TreeBngDAO(TreeSurveyDbAdapter adapter) {
        super(adapter, new TreeBngTableDef());
    }

    @Override
    public TreeBng create(Inspection inspection) {
        return new TreeBng(inspection);
    }
}
