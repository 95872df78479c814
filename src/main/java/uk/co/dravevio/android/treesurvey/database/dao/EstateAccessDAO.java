/*
 * Looks up EstateAccess rows by account, or by account and estate together, through the table
 * definition inside an adapter transaction. Null input returns an empty result without querying.
 * SQLite errors are logged and rethrown as TreeSurveyException, and the transaction is always
 * ended in finally.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.beans.AccountExtra;
import uk.co.dravevio.android.treesurvey.database.tabledef.EstateAccessTableDef;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccess;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

public class EstateAccessDAO extends AbstractDAO<EstateAccessTableDef, EstateAccess> {

	public EstateAccessDAO(TreeSurveyDbAdapter adapter) {
		super(adapter, new EstateAccessTableDef());
	}

	public List<EstateAccess> findAll(AccountExtra accountExtra) throws TreeSurveyException {

		List<EstateAccess> estateAccesses = new ArrayList<EstateAccess>();
		
		// A null accountExtra gives an empty, modifiable list without opening a transaction.
		if (accountExtra == null)
		{
			return estateAccesses;
		}
		
		try {
			adapter.beginTransaction();
			// The account id is written inside quotes in the SQL text itself, so tableDef.findAll
			// gets no selection arguments.
			String selection = "fkAccountId"
					+ "='" + accountExtra.getAccountId()  + "' ";

			estateAccesses = tableDef.findAll(adapter.getmDb(), selection, null, null);
			adapter.setTransactionSuccessful();
		} catch (SQLiteException e) {
			Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
			e.printStackTrace();
			throw new TreeSurveyException("Database error: " + e.getMessage());
		} finally {
			adapter.endTransaction();
		}
		return estateAccesses;
	}
	
	
	/**
	 * Returns the first row matching both estate and account, or null when either argument is null
	 * or nothing matches.
	 */
	public EstateAccess findForSurveyForm(Account account, Estate estate) throws TreeSurveyException {

		if (account == null || estate == null) {
			return null;
		}
		
		try {
			adapter.beginTransaction();
			String selection = 
				  "fkEstateId"
				+ "='" + estate.getEstateId() + "'  AND "
				+ "fkAccountId"
				+ "='" + account.getAccountId()  + "' ";

			List<EstateAccess> estateAccesses = tableDef.findAll(adapter.getmDb(), selection, null, null);
			// The transaction is marked successful before the list is checked, so an empty result
			// still ends the read normally.
			adapter.setTransactionSuccessful();
			if (estateAccesses != null && !estateAccesses.isEmpty()) {
				return estateAccesses.get(0);
			}
		} catch (SQLiteException e) {
			Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
			e.printStackTrace();
			throw new TreeSurveyException("Database error: " + e.getMessage());
		} finally {
			adapter.endTransaction();
		}
		return null;
	}

}
