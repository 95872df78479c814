/*
 * Data access for AccountExtra rows, adding a lookup of the logged-in device profile that
 * delegates to the table definition inside a transaction on the shared adapter.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.beans.AccountExtra;
import uk.co.dravevio.android.treesurvey.database.tabledef.AccountExtraTableDef;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

public class AccountExtraDAO extends AbstractDAO<AccountExtraTableDef, AccountExtra> {

	public AccountExtraDAO(TreeSurveyDbAdapter adapter) {
		super(adapter, new AccountExtraTableDef());
	}


	public AccountExtra findLoggedIn() throws TreeSurveyException {
		// The transaction begins before the try, so the finally's endTransaction pairs with a
		// begin that has already returned. A TreeSurveyException from the lookup is logged and
		// rethrown, and the transaction is left unmarked.
		adapter.beginTransaction();
		AccountExtra deviceProfile;
		try {
			deviceProfile = tableDef.findDeviceProfile(adapter.getmDb());
			adapter.setTransactionSuccessful();
		} catch (TreeSurveyException ts) {
			Logger.logMessage(Logger.LogLevel.WARN, this, ts.getMessage());
			ts.printStackTrace();
			throw ts;
		} finally {
			adapter.endTransaction();
		}
		return deviceProfile;
	}

}
