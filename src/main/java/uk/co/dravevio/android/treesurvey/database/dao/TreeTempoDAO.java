package uk.co.dravevio.android.treesurvey.database.dao;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.TreeTempoTableDef;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.TreeTempo;

/**
 * Database access for the tree tempo table.
 */
public class TreeTempoDAO extends AbstractInspectionPartDAO<TreeTempoTableDef, TreeTempo> {

	/**
	 * Each DAO gets its own TreeTempoTableDef.
	 */
	public TreeTempoDAO(TreeSurveyDbAdapter treeSurveyDbAdapter) {
		super(treeSurveyDbAdapter, new TreeTempoTableDef());
	}

	/**
	 * Creates a tree tempo that is related to the specified inspection.
	 * @param inspection the inspection
	 * @return the object
	 */
	@Override
	public TreeTempo create(Inspection inspection) {
		// The tempo is tied to the given inspection; nothing is written to the database here.
		return new TreeTempo(inspection);

	}

}
