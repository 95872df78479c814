package uk.co.dravevio.android.treesurvey.database.dao;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.SurveySurveyorTableDef;
import uk.co.dravevio.treesurveycommon.database.beans.SurveySurveyor;

/**
 * SurveySurveyor DAO class to interact with the database and the logic escalator
 */
public class SurveySurveyorDAO extends AbstractDAO<SurveySurveyorTableDef, SurveySurveyor> {
    /**
     * Relies entirely on the inherited AbstractDAO operations for SurveySurveyor rows and adds no
     * queries.
     */
    public SurveySurveyorDAO(TreeSurveyDbAdapter adapter) {
        super(adapter, new SurveySurveyorTableDef());
    }
}
