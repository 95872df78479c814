/*
 * Maps AssetType beans to and from the AssetType table, where each row has a family code and an
 * optional owning estate. getAllColumns fixes the order by position that buildObjectFromCursor
 * reads, and findByAssetType reuses both to load one type by its UUID. Insert adds the assetTypeId
 * key to the shared value set; updates leave it out and find the row through
 * getWhereClauseForUpdate. No indexes are declared.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.AssetFamily;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class AssetTypeTableDef extends AbstractTableDef<AssetType> {

	private final String WHERE_CLAUSE_FOR_UPDATE = PRIMARY_KEY+" = ";

	public AssetTypeTableDef() {
		super("AssetType", "assetTypeId",
				"CREATE TABLE AssetType( " +
						"assetTypeId text primary key, " +
						"assetTypeName text not null, "	+
						"assetFamily text not null default 'F', "	+
						"fkEstateId text, "	+
						"ownForm integer not null default 0, "+
						"deleted integer not null default 0, "+
						"modifiedDate integer not null);");

	}

	public ContentValues buildInsertValues(AssetType assetType)
	{
		final ContentValues values = buildUpdateOrInsertValues(assetType);
		values.put(PRIMARY_KEY, assetType.getAssetTypeId().toString());
		return values;
	}

	public String getWhereClauseForUpdate(AssetType assetType)
	{
		// For example, a type id gives assetTypeId = '<uuid>', matching the text key written by
		// buildInsertValues.
		return WHERE_CLAUSE_FOR_UPDATE+"'"+assetType.getAssetTypeId()+"'";
	}
	public ContentValues buildUpdateValues(AssetType assetType)
	{
		return buildUpdateOrInsertValues(assetType);
	}

	@Override
	public String[] getAllColumns()
	{
		return new String[] {PRIMARY_KEY, "assetTypeName", "assetFamily", "fkEstateId", "ownForm", "deleted", COLUMN_MODIFIED_DATE};
	}



	public AssetType buildObjectFromCursor(Cursor cursor)
	{
		// Column order as in getAllColumns.
		final AssetType assetType = new AssetType();
		assetType.setAssetTypeId(StringUtils.toUUID(cursor.getString(0)));
		assetType.setAssetTypeName(cursor.getString(1));
		// The fallback passed is F, the same as the column default 'F'.
		assetType.setAssetFamily(AssetFamily.getFromName(cursor.getString(2), AssetFamily.F));
		final String estateId = cursor.getString(3);
		// A NULL fkEstateId leaves the estate null; otherwise an Estate carrying only its id is
		// attached.
		assetType.setEstate(estateId  == null ? null : new Estate(StringUtils.toUUID(estateId)));
		assetType.setOwnFormAsInt(cursor.getInt(4));
		assetType.setDeletedAsInt(cursor.getInt(5));		
		assetType.setModifiedDateAsLong(cursor.getLong(6));
		return assetType;
	}



	public ContentValues buildUpdateOrInsertValues(AssetType assetType)
	{
		final ContentValues values = new ContentValues();

		values.put("assetTypeName", assetType.getAssetTypeName());
		values.put("assetFamily", assetType.getAssetFamily().toString());
		// This is the reverse of the read: no estate stores NULL, otherwise the estate's UUID is
		// stored as text.
		values.put("fkEstateId", assetType.getEstate() == null ? null : assetType.getEstate().getEstateId().toString());
		values.put("ownForm", assetType.getOwnFormAsInt());
		values.put("deleted", assetType.getDeletedAsInt());		
		// A null modified date is put as null; otherwise the date is stored as milliseconds since
		// the epoch.
		values.put(COLUMN_MODIFIED_DATE, assetType.getModifiedDate() != null ? assetType.getModifiedDate().getTime() : null);
		return values;
	}

	/**
	 * @param database The database on which to query
	 * @param assetTypeId 
	 * @return The matching asset type, or null if none is found.
	 * @throws TreeSurveyException 
	 */
	public AssetType findByAssetType(SQLiteDatabase database, UUID assetTypeId) throws TreeSurveyException {
		// The id is placed in quotes, for example assetTypeId = '<uuid>'; a null id becomes the
		// text 'null', which matches no key written from a UUID, so the method returns null.
		final String whereClause = PRIMARY_KEY + " = '" +assetTypeId + "'";
		
		// Nothing is passed for selection args, grouping, having, ordering or limit, so every
		// matching row is returned, although only the first is used.
		final Cursor cursor = database.query(TABLE_NAME, getAllColumns(), whereClause, null, null, null, null, null);

		if(cursor==null)
		{
			throw new TreeSurveyQueryException("failed to query the database to get assettype for: "+assetTypeId+" for table: " + TABLE_NAME); 
		}

		// This first move only positions the cursor before the count is logged; the count is
		// checked next, and the move is repeated before reading.
		cursor.moveToFirst();
		Logger.logMessage(Logger.LogLevel.DEBUG, this, "cursor count: " + cursor.getCount());

		// No match returns null instead of throwing; a null cursor is the only error case.
		if(cursor.getCount()==0)
		{
			// Row count is zero: no matching row
			cursor.close();
			return null;
		}
		cursor.moveToFirst();
		// Because the filter is on the primary key, at most one row can match.
		final AssetType assetType = buildObjectFromCursor(cursor);
		cursor.close();
		return assetType;
	}

	@Override
	public String[] getDropIndexStatement()
	{
		return null;
	}

	@Override
	public String[] getIndexesStatement()
	{
		return null;
	}

}
