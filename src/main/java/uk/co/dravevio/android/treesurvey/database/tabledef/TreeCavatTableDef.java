/*
 * Maps TreeCavat beans to and from a TreeCavat SQLite table keyed by inspection id, giving the
 * AbstractTableDef base the table name, key column, create statement, column list, update where
 * clause and the conversions both ways. Writes go through buildUpdateOrInsertValues, which works
 * by column name. Reads go through buildObjectFromCursor, which works by position, so it relies on
 * the cursor having the columns in exactly the order getAllColumns lists them.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavat;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavatType;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class TreeCavatTableDef extends AbstractTableDef<TreeCavat> {

	/**
	 * inspectionId is the primary key, so there is at most one TreeCavat row per inspection.
	 * deleted and modifiedDate are declared not null, so every write must supply them, as
	 * buildUpdateOrInsertValues does.
	 */
	private static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS TreeCavat"
			+ "( inspectionId text primary key"
			+ ", cavatType text not null"
			+ ", cavatDiameters text"
			+ ", cavatLocation integer"
			+ ", cavatStructural integer"
			+ ", cavatFunctional integer"
			+ ", cavatStructureQuality integer"
			+ ", cavatCrownCompleteness integer"
			+ ", cavatCrownQuality integer"
			+ ", cavatPositive integer"
			+ ", cavatNegative integer"
			+ ", cavatLifeExpectancy integer"
			+ ", cavatValue real"
			+ ", deleted integer not null"
			+ ",modifiedDate integer not null"
			+ ");";

	public TreeCavatTableDef() {
		// Hands the base class the table name, the key column used for updates, and the create
		// statement.
		super( "TreeCavat", "inspectionId", TABLE_CREATE );
	}

	@Override
	public String[] getAllColumns() {
		// The names are table-qualified so they stay unambiguous in a query that also reads other
		// tables. The trailing index comments are the positions buildObjectFromCursor reads, so
		// adding or reordering a column here needs the same change there. A new array is built on
		// each call.
		return new String[]{"TreeCavat.inspectionId"             // 0
				, "TreeCavat.cavatType"                    // 1
				, "TreeCavat.cavatDiameters"               // 2
				, "TreeCavat.cavatLocation"                // 3
				, "TreeCavat.cavatStructural"              // 4
				, "TreeCavat.cavatFunctional"              // 5
				, "TreeCavat.cavatStructureQuality"        // 6
				, "TreeCavat.cavatCrownCompleteness"       // 7
				, "TreeCavat.cavatCrownQuality"            // 8
				, "TreeCavat.cavatPositive"                // 9
				, "TreeCavat.cavatNegative"                // 10
				, "TreeCavat.cavatLifeExpectancy"          // 11
				, "TreeCavat.cavatValue"                   // 12
				, "TreeCavat.deleted"                      // 13
				, "TreeCavat.modifiedDate"                 // 14
		};
	}

	@Override
	public String getWhereClauseForUpdate( TreeCavat objectForUpdate ) {
		// Matches the row on the inspection id's string form in single quotes, which is the same
		// form buildUpdateOrInsertValues stores through toString.
		return "inspectionId = '" + objectForUpdate.getInspectionId() + "'";
	}

	@Override
	public ContentValues buildUpdateOrInsertValues( TreeCavat objectForUpdateOrInsert ) {
		ContentValues values = new ContentValues();
		// Both the inspection id and the cavat type are dereferenced with toString, so a bean
		// missing either throws NullPointerException here; cavatType is also not null in the
		// table.
		values.put( "inspectionId", objectForUpdateOrInsert.getInspectionId().toString() );
		values.put( "cavatType", objectForUpdateOrInsert.getCavatType().toString() );
		values.put( "cavatDiameters", objectForUpdateOrInsert.getCavatDiameters() );
		values.put( "cavatLocation", objectForUpdateOrInsert.getCavatLocation() );
		values.put( "cavatStructural", objectForUpdateOrInsert.getCavatStructural() );
		values.put( "cavatFunctional", objectForUpdateOrInsert.getCavatFunctional() );
		values.put( "cavatStructureQuality", objectForUpdateOrInsert.getCavatStructureQuality() );
		values.put( "cavatCrownCompleteness", objectForUpdateOrInsert.getCavatCrownCompleteness() );
		values.put( "cavatCrownQuality", objectForUpdateOrInsert.getCavatCrownQuality() );
		values.put( "cavatPositive", objectForUpdateOrInsert.getCavatPositive() );
		values.put( "cavatNegative", objectForUpdateOrInsert.getCavatNegative() );
		values.put( "cavatLifeExpectancy", objectForUpdateOrInsert.getCavatLifeExpectancy() );
		values.put( "cavatValue", objectForUpdateOrInsert.getCavatValue() );
		// The deleted flag and modified date are stored as int and long to fit the not-null
		// integer columns.
		values.put( "deleted", objectForUpdateOrInsert.getDeletedAsInt() );
		values.put( "modifiedDate", objectForUpdateOrInsert.getModifiedDateAsLong() );
		return values;
	}

	@Override
	public TreeCavat buildObjectFromCursor( Cursor cursor ) {
		TreeCavat treeCavat = new TreeCavat();
		// Only the id is read from this table, so the bean gets a new Inspection holding just that
		// UUID; no other Inspection columns are loaded here.
		treeCavat.setInspection( new Inspection( StringUtils.toUUID( cursor.getString( 0 ) ) ) );
		// Passes TreeCavatType.F as the second argument of getFromName.
		treeCavat.setCavatType( TreeCavatType.getFromName( cursor.getString( 1 ), TreeCavatType.F ) );
		treeCavat.setCavatDiameters( cursor.getString( 2 ) );
		// The nullable integer columns go through the inherited getInteger helper, while the
		// not-null deleted and modifiedDate columns below are read directly with getInt and
		// getLong.
		treeCavat.setCavatLocation( getInteger( cursor, 3 ) );
		treeCavat.setCavatStructural( getInteger( cursor, 4 ) );
		treeCavat.setCavatFunctional( getInteger( cursor, 5 ) );
		treeCavat.setCavatStructureQuality( getInteger( cursor, 6 ) );
		treeCavat.setCavatCrownCompleteness( getInteger( cursor, 7 ) );
		treeCavat.setCavatCrownQuality( getInteger( cursor, 8 ) );
		treeCavat.setCavatPositive( getInteger( cursor, 9 ) );
		treeCavat.setCavatNegative( getInteger( cursor, 10 ) );
		treeCavat.setCavatLifeExpectancy( getInteger( cursor, 11 ) );
		// cavatValue is the one REAL column and is read through the inherited getDouble helper.
		treeCavat.setCavatValue( getDouble( cursor, 12 ) );
		treeCavat.setDeletedAsInt( cursor.getInt( 13 ) );
		treeCavat.setModifiedDateAsLong( cursor.getLong( 14 ) );
		return treeCavat;
	}

}
