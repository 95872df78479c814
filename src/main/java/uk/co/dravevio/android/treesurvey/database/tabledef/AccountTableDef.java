/*
 * Maps Account beans, including their person's name and phone fields, to and from the Account
 * table keyed by accountId. Reads are by position, so buildObjectFromCursor must follow the column
 * order in getAllColumns. Update values leave out the key and find the row through
 * getWhereClauseForUpdate, while insert values add the key on top of the shared set.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class AccountTableDef extends AbstractTableDef<Account> {

	/**
	 * Field initialisers run after the superclass constructor, so PRIMARY_KEY already holds
	 * accountId here and this becomes "accountId = ".
	 */
	private final String WHERE_CLAUSE_FOR_UPDATE = PRIMARY_KEY+" = ";
	
	public AccountTableDef() {
		// Unlike AccountExtra, this create statement has no IF NOT EXISTS, so running it when the
		// table already exists fails in SQLite.
		super("Account", "accountId",
				"CREATE TABLE Account( " +
						"accountId text primary key, " +
						"loginName text not null, "	+
						"surname text, "	+
						"forename text, "	+
						"telephone1 text, "	+
						"telephone2 text, "	+
						"productCode text not null default 'ARB_FREE_TRIAL', "	+
						"modifiedDate INTEGER not null);"
				);
	
	}
	
	
	public ContentValues buildInsertValues(Account account)
	{
		final ContentValues values = buildUpdateOrInsertValues(account);
		// The key is added only for insert, so an update never changes accountId.
		values.put(PRIMARY_KEY, account.getAccountId().toString());
		return values;
	}

	public String getWhereClauseForUpdate(Account account)
	{
		return WHERE_CLAUSE_FOR_UPDATE+"'"+account.getAccountId()+"'";
	}
	public ContentValues buildUpdateValues(Account account)
	{
		return buildUpdateOrInsertValues(account);
	}

	@Override
	public String[] getAllColumns()
	{
		return new String[] {PRIMARY_KEY, "loginName", "surname", "forename", 
				"telephone1", "telephone2", "productCode", COLUMN_MODIFIED_DATE};
	}

	public Account buildObjectFromCursor(Cursor cursor)
	{
		// Note must be in same order as getAllColumns.
		final Account account = new Account();
		account.setAccountId(StringUtils.toUUID(cursor.getString(0)));
		account.setLoginName(cursor.getString(1));
		// The person's email has no column of its own; it is copied from loginName on every read.
		account.getPerson().setEmail(account.getLoginName());
		account.getPerson().setSurname(cursor.getString(2));
		account.getPerson().setForename(cursor.getString(3));
		account.getPerson().setTelephone1(cursor.getString(4));
		account.getPerson().setTelephone2(cursor.getString(5));
		// The fallback passed is ARB_FREE_TRIAL, the same value the column defaults to.
		account.setProductCode(AccountProductCode.getFromName(cursor.getString(6), AccountProductCode.ARB_FREE_TRIAL));
		account.setModifiedDateAsLong(cursor.getLong(7));
		return account;
	}
	


	public ContentValues buildUpdateOrInsertValues(Account account)
	{
		final ContentValues values = new ContentValues();
		values.put("loginName", account.getLoginName());
		values.put("surname", account.getPerson().getSurname());
		values.put("forename", account.getPerson().getForename());
		values.put("telephone1", account.getPerson().getTelephone1());
		values.put("telephone2", account.getPerson().getTelephone2());
		values.put("productCode",account.getProductCode() == null ? null : account.getProductCode().toString());
		values.put(COLUMN_MODIFIED_DATE, account.getModifiedDateAsLong());
		return values;
	}
	
	
	
	
}
