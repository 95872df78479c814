/*
 * Inspection part DAO for TreeCavat rows: it binds AbstractInspectionPartDAO to TreeCavatTableDef
 * and implements create, which builds a new TreeCavat for the given inspection. All other
 * behaviour is inherited.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.TreeCavatTableDef;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavat;

/**
 * DAO class
 */
public class TreeCavatDAO extends AbstractInspectionPartDAO<TreeCavatTableDef, TreeCavat> {

    public TreeCavatDAO(TreeSurveyDbAdapter adapter) {
        super(adapter, new TreeCavatTableDef());
    }

    @Override
    public TreeCavat create(Inspection inspection) {
        return new TreeCavat(inspection);
    }
}
