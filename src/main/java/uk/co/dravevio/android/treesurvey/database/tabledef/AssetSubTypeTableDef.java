/*
 * Maps AssetSubType beans to and from the AssetSubType table, whose rows point to a parent asset
 * type through fkAssetTypeId. Reading is by position: buildObjectFromCursor takes columns 0 to 8
 * in the order getAllColumns lists them. Insert adds assetSubTypeId to the shared value set, while
 * updates keep the key out and select the row through getWhereClauseForUpdate. No indexes are
 * declared, because both index methods return null.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class AssetSubTypeTableDef extends AbstractTableDef<AssetSubType> {

	/**
	 * This runs after the superclass constructor has set PRIMARY_KEY, giving "assetSubTypeId = ".
	 */
	private final String WHERE_CLAUSE_FOR_UPDATE = PRIMARY_KEY + " = ";

	public AssetSubTypeTableDef() {
		super("AssetSubType", "assetSubTypeId",
				"CREATE TABLE AssetSubType( " +
						"assetSubTypeId text primary key, " +
						"fkAssetTypeId text not null, "	+
						"subTypeName text not null, "	+
						"scientificName text, " +
						"height real, "	+
						"symbol text not null default 'circle', " +
						"ownForm integer not null default 0, "+
						"deleted integer not null default 0, "+						
						"modifiedDate integer not null);")	 ;

	}


	public ContentValues buildInsertValues(AssetSubType assetSubType)
	{
		final ContentValues values = buildUpdateOrInsertValues(assetSubType);
		values.put(PRIMARY_KEY, assetSubType.getAssetSubTypeId().toString());
		return values;
	}

	public String getWhereClauseForUpdate(AssetSubType assetSubType)
	{
		return WHERE_CLAUSE_FOR_UPDATE+"'"+assetSubType.getId()+"'";
	}
	public ContentValues buildUpdateValues(AssetSubType assetSubType)
	{
		return buildUpdateOrInsertValues(assetSubType);
	}

	@Override
	public String[] getAllColumns()
	{
		// The last three columns carry the table name because AssetType has columns with the same
		// names, so they stay unambiguous if the two tables are joined; in a plain query on this
		// table the prefix has no effect.
		return new String[] {PRIMARY_KEY, "fkAssetTypeId", "subTypeName", 
				"scientificName", "height", "symbol", "AssetSubType.ownForm", "AssetSubType.deleted", "AssetSubType."+COLUMN_MODIFIED_DATE};
	}


	public AssetSubType buildObjectFromCursor(Cursor cursor)
	{			
		final AssetSubType assetSubType = new AssetSubType();
		assetSubType.setAssetSubTypeId(StringUtils.toUUID(cursor.getString(0)));
		// Only the parent's id is set; the AssetType's name and other fields are not loaded here.
		assetSubType.setAssetType(new AssetType(StringUtils.toUUID(cursor.getString(1))));
		assetSubType.setSubTypeName(cursor.getString(2));
		assetSubType.setScientificName(cursor.getString(3));
		// Height is read as text and then parsed, so a NULL column gives null, and text that is
		// not a number also gives null after a stack trace is printed.
		assetSubType.setHeight(convertStringToDouble(cursor.getString(4)));
		assetSubType.setSymbol(cursor.getString(5));
		assetSubType.setOwnFormAsInt(cursor.getInt(6));
		assetSubType.setDeletedAsInt(cursor.getInt(7));		
		assetSubType.setModifiedDateAsLong(cursor.getLong(8));
		
		return assetSubType;
	}


	public ContentValues buildUpdateOrInsertValues(AssetSubType assetSubType)
	{
		final ContentValues values = new ContentValues();
		values.put("fkAssetTypeId", assetSubType.getAssetType().getId().toString());
		values.put("subTypeName", assetSubType.getSubTypeName());
		// A missing scientific name is stored as an empty string, so it reads back as "" rather
		// than null.
		values.put("scientificName", assetSubType.getScientificName() == null ? "" : assetSubType.getScientificName());
		values.put("height", assetSubType.getHeight());
		values.put("symbol", assetSubType.getSymbol());
		values.put("ownForm", assetSubType.getOwnFormAsInt());
		values.put("deleted", assetSubType.getDeletedAsInt());		
		values.put(COLUMN_MODIFIED_DATE, assetSubType.getModifiedDateAsLong());
		return values;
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
