/*
 * Binds the AbstractDAO base to SurveyExtraTableDef for SurveyExtra beans. It adds no methods of
 * its own, so everything it offers comes from the base.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.beans.SurveyExtra;
import uk.co.dravevio.android.treesurvey.database.tabledef.SurveyExtraTableDef;

/**
 * DAO for survey extra
 */
public class SurveyExtraDAO extends AbstractDAO<SurveyExtraTableDef, SurveyExtra> {
    public SurveyExtraDAO(TreeSurveyDbAdapter adapter) {
        super(adapter, new SurveyExtraTableDef());
    }
}
