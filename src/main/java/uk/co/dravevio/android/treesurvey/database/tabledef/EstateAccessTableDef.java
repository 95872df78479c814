/*
 * Maps EstateAccess beans, each linking one estate to one account with an access level and a
 * modified date, to and from the EstateAccess table. Reads and writes use the five columns in
 * getAllColumns order, and the estate and account are stored only as UUID text.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccess;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccessLevel;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class EstateAccessTableDef extends AbstractTableDef<EstateAccess> {

	public static final String INDEX_ESTATE_ACCESS_1 = "INDEX_ESTATE_ACCESS_1";
	
	public EstateAccessTableDef() {
		super(
				"EstateAccess"
				, "estateAccessId"
				, "CREATE TABLE IF NOT EXISTS EstateAccess"
						+ "("
						+ " estateAccessId integer primary key"
						+ ", fkEstateId text not null"
						+ ", fkAccountId text not null"
						+ ", accessLevel text not null"
						+ ", modifiedDate INTEGER not null"
						+ ");"
				);
	}

	@Override
	public String[] getIndexesStatement() {
		
		// The unique index over the estate and account columns allows only one access row per
		// pair, so a second insert for the same pair fails with a constraint error; the
		// placeholders take the index name, table and column list in order.
		String dbIndex = "CREATE UNIQUE INDEX IF NOT EXISTS {0} ON {1} ({2});";
		
		return new String[] {
				StringUtils.substituteValues(dbIndex, INDEX_ESTATE_ACCESS_1, "EstateAccess", "fkEstateId, fkAccountId")
		};
	}

	@Override
	public String[] getDropIndexStatement() {

        // Drops the index by the same constant name used to create it, which keeps the two
        // statements paired.
        return new String[] {
        		StringUtils.substituteValues("DROP INDEX IF EXISTS {0};", INDEX_ESTATE_ACCESS_1)
        };
	}

	@Override
	public String getWhereClauseForUpdate(EstateAccess object) {
		
		return "estateAccessId = '" + object.getEstateAccessId() + "'";
	}

	@Override
	public ContentValues buildInsertValues(EstateAccess object) {
		
		return buildUpdateOrInsertValues(object);
	}

	@Override
	public ContentValues buildUpdateValues(EstateAccess object) {
		
		return buildUpdateOrInsertValues(object);
	}

	@Override
	public String[] getAllColumns() {
		
		// Builds a new array on every call.
		return new String[] {
				"estateAccessId"
				, "fkEstateId"
				, "fkAccountId"
				, "accessLevel"
				, "modifiedDate"
		};
	}

	@Override
	public EstateAccess buildObjectFromCursor(Cursor cursor) {
		EstateAccess rv = new EstateAccess();
		
    	// Reads by position in getAllColumns order; the estate and account come back as new beans
    	// that carry only their ids.
    	rv.setEstateAccessId(cursor.getLong(0));
    	rv.setEstate(new Estate(StringUtils.toUUID(cursor.getString(1))));
    	rv.setAccount(new Account(StringUtils.toUUID(cursor.getString(2))));
    	
    	// Z is passed as the fallback for the stored level name.
    	rv.setAccessLevel(EstateAccessLevel.getFromName(cursor.getString(3), EstateAccessLevel.Z));
    	rv.setModifiedDateAsLong(cursor.getLong(4));
    	
    	return rv;
	}

	@Override
	public ContentValues buildUpdateOrInsertValues(EstateAccess object) {

		ContentValues rv = new ContentValues();
    	
        rv.put("estateAccessId", object.getEstateAccessId());
        // The estate, the account and the access level are all dereferenced here, so each must be
        // set before writing; the id is written too, so an update also rewrites the key.
        rv.put("fkEstateId", object.getEstate().getEstateId().toString());
        rv.put("fkAccountId", object.getAccount().getAccountId().toString());
        rv.put("accessLevel", object.getAccessLevel().toString());
        rv.put("modifiedDate", object.getModifiedDateAsLong());
        
        return rv;
	}

}
