/*
 * Gives estates a data-access object bound to the estate table definition and the adapter, relying
 * wholly on inherited AbstractDAO behaviour.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.EstateTableDef;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;

public class EstateDAO extends AbstractDAO<EstateTableDef, Estate> {

	public EstateDAO(TreeSurveyDbAdapter adapter) {
		super(adapter, new EstateTableDef());
	}

}
