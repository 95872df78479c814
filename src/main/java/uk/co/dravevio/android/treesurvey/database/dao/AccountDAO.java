/*
 * Data access for Account rows: it wires AbstractDAO to a fresh AccountTableDef and adds no
 * queries of its own.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.AccountTableDef;
import uk.co.dravevio.treesurveycommon.database.beans.Account;

public class AccountDAO extends AbstractDAO<AccountTableDef, Account> {

	public AccountDAO(TreeSurveyDbAdapter adapter) {
		super(adapter, new AccountTableDef());
	}


}
