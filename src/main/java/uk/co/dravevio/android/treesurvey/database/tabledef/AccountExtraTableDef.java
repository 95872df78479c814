/*
 * Maps AccountExtra beans to and from rows of the AccountExtra table, which holds per-account sync
 * times and a logged-in flag keyed by the account id text. Rows are read by position:
 * getAllColumns fixes the column order and buildObjectFromCursor reads indexes 0 to 4 in that same
 * order, so the two must change together. Insert and update both use the same value set, which
 * includes the key column. findDeviceProfile filters on the loggedIn flag, which
 * getIndexesStatement indexes.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import uk.co.dravevio.android.treesurvey.database.beans.AccountExtra;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class AccountExtraTableDef extends AbstractTableDef<AccountExtra> {

	/**
	 * The index statements are built once per instance in the constructor, and the same arrays are
	 * returned on every call.
	 */
	private final String[] indexes;
	private final String[] dropIndexes;

	private static final String IDX_LOGGED_IN = "IDX_LOGGED_IN";

	public AccountExtraTableDef() {
		super("AccountExtra", 
				"fkAccountId",
				"CREATE TABLE IF NOT EXISTS AccountExtra( " +
						"fkAccountId text primary key, " +
						"remoteSyncTime integer, " +
						"localSyncTime integer, " +
						"loggedIn integer not null default 0, "
						+ "modifiedDate integer not null default 0);");

		// The template's {0}, {1} and {2} take the index name, the table name and the column,
		// giving a non-unique index on loggedIn.
		indexes = new String[] { 
				StringUtils.substituteValues(CREATE_INDEX, IDX_LOGGED_IN, TABLE_NAME,  "loggedIn")
		};	


		// Drops the index by the same name, so the create and drop arrays stay paired.
		dropIndexes = new String[] { 
			StringUtils.substituteValues(DROP_INDEX_IF_EXISTS, IDX_LOGGED_IN), 
		};	
	}
	
	
	@Override
	public String[] getIndexesStatement() {
		return indexes;
	}


	@Override
	public String[] getDropIndexStatement() {
		return dropIndexes;
	}


	public ContentValues buildInsertValues(AccountExtra account)
	{
		return buildUpdateOrInsertValues(account);
	}

	public String getWhereClauseForUpdate(AccountExtra account)
	{
		// Quotes the UUID's string form, for example fkAccountId = '<id>'; a null account id would
		// become the text 'null' and match no row.
		return PRIMARY_KEY + " = '"+account.getAccountId()+"'";
	}
	public ContentValues buildUpdateValues(AccountExtra account)
	{
		return buildUpdateOrInsertValues(account);
	}

	@Override
	public String[] getAllColumns()
	{
		return new String[] {PRIMARY_KEY, "remoteSyncTime", "localSyncTime", "loggedIn", COLUMN_MODIFIED_DATE};
	}

	public AccountExtra buildObjectFromCursor(Cursor cursor)
	{
		// PRIMARY_KEY, "remoteSyncTime", "localSyncTime", "loggedIn", COLUMN_MODIFIED_DATE
		final AccountExtra account = new AccountExtra();
		account.setAccountId(StringUtils.toUUID(cursor.getString(0)));
		account.setRemoteSyncTime(cursor.getLong(1));
		account.setLocalSyncTime(cursor.getLong(2));
		account.setLoggedIn(cursor.getInt(3));
		account.setModifiedDate(Long.valueOf(cursor.getLong(4)));
		return account;
	}
	


	public ContentValues buildUpdateOrInsertValues(AccountExtra account)
	{
		final ContentValues values = new ContentValues();
		// The key is in both the insert and the update values here, so an update also writes
		// fkAccountId, with the same id it already has.
		values.put(PRIMARY_KEY, account.getAccountId().toString());
		values.put("remoteSyncTime", account.getRemoteSyncTime());
		values.put("localSyncTime", account.getLocalSyncTime());
		// A Boolean in ContentValues is bound as 1 or 0, which is what the loggedIn= 1 filter in
		// findDeviceProfile matches.
		values.put("loggedIn", account.isLoggedIn());
		values.put(COLUMN_MODIFIED_DATE, account.getModifiedDateAsLong());
		return values;
	}


	/**
	 * @param database The database to query.
	 * @return The logged in account extra, or null if there is none.
	 * @throws TreeSurveyException 
	 */
	public AccountExtra findDeviceProfile(SQLiteDatabase database) throws TreeSurveyException
	{
		final String ALL_COLUMNS[] = getAllColumns();

		// The arguments are table, columns, selection, selectionArgs, groupBy, having, orderBy and
		// limit; with no order or limit, if several rows are flagged, which one comes first is not
		// fixed.
		final Cursor cursor = database.query(TABLE_NAME, ALL_COLUMNS,
				"loggedIn= 1", 
				null,  null,null,null,null);

		if(cursor==null)
		{
			throw new TreeSurveyQueryException("Query did not find a result");
		}

		// An empty result returns null rather than throwing; only a null cursor is treated as an
		// error.
		if(cursor.getCount()==0)
		{
			cursor.close();
			return null;
		}
		// Only the first matching row is built; any further rows are ignored.
		cursor.moveToFirst();
		final AccountExtra result = buildObjectFromCursor(cursor);
		cursor.close();

		return result;
	}

}
