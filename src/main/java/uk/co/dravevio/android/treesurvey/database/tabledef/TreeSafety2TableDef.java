/*
 * Maps TreeSafety2 beans to a TreeSafety2 table keyed by inspection id, and also to a query that
 * LEFT JOINs that table to Inspection. The constructor builds the joined projection once: every
 * Inspection column, followed by this table's columns without its own inspectionId.
 * buildJoinedObjectFromCursor reads that projection in two passes. The Inspection table definition
 * fills the bean first, then reading resumes from the column index it returns. Insert and update
 * share one value builder, and unlike the other tables here this one has no deleted or
 * modifiedDate columns and no indexes.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class TreeSafety2TableDef extends AbstractTableDef<TreeSafety2> {

	/**
	 * Unqualified names in schema order. Their positions are the indexes updateObjectFromCursor
	 * reads when starting at 0, and entries 1 to 21 become the tail of joinedColumns, so the two
	 * must change together.
	 */
	private final String[] allColumns = new String[]{
			"inspectionId",          // 0  TEXT
			"reference2",            // 1  TEXT
			"pCondition",            // 2  TEXT
			"sCondition",            // 3  TEXT
			"ageClass",              // 4  TEXT
			"lifeExpectancy",        // 5  INTEGER
			"treeStructure",         // 6  TEXT
			"curved",                // 7  INTEGER
			"radiusNorth",           // 8  REAL
			"radiusSouth",           // 9  REAL
			"radiusEast",            // 10 REAL
			"radiusWest",            // 11 REAL
			"surveyNotes1",          // 12 TEXT
			"surveyNotes2",          // 13 TEXT
			"surveyNotes3",          // 14 TEXT
			"description",           // 15 TEXT
			"riskFactor1",           // 16 TEXT
			"riskFactor2",           // 17 TEXT
			"riskFactor3",           // 18 TEXT
			"riskFactor4",           // 19 TEXT
			"riskFactor5",           // 20 TEXT
			"riskCategory"           // 21 TEXT
	};

	/**
	 * Supplies the Inspection column list for the joined projection and fills the Inspection part
	 * of a joined row.
	 */
	protected InspectionTableDef inspectionTableDef;
	/**
	 * A LEFT JOIN keeps every TreeSafety2 row even without a matching Inspection row; for such
	 * rows the Inspection columns come back as NULL.
	 */
	private final String joinedTables = "TreeSafety2 LEFT JOIN Inspection ON TreeSafety2.inspectionId = Inspection.inspectionId";
	/**
	 * Stays null until the constructor fills it.
	 */
	private String[] joinedColumns = null;

	/**
	 * curved is the only column declared not null, so every write must supply it;
	 * buildUpdateOrInsertValues does so through getCurvedAsInt.
	 */
	private static final String TABLE_CREATE =
			"CREATE TABLE IF NOT EXISTS "+
			"TreeSafety2"+
					"( inspectionId text primary key" +       // 0
					", reference2 text" +                     // 1
					", pCondition text" +                     // 2
					", sCondition text" +                     // 3
					", ageClass text" +                       // 4
					", lifeExpectancy integer" +              // 5
					", treeStructure text" +                  // 6
					", curved integer not null" +             // 7
					", radiusNorth real"+                     // 8
					", radiusSouth real" +                    // 9
					", radiusEast real"+                      // 10
					", radiusWest real"+                      // 11
					", surveyNotes1 text"+                    // 12
					", surveyNotes2 text"+                    // 13
					", surveyNotes3 text"+                    // 14
					", description text"+                     // 15
					", riskFactor1 text"+                     // 16
					", riskFactor2 text"+                     // 17
					", riskFactor3 text"+                     // 18
					", riskFactor4 text" +                    // 19
					", riskFactor5 text"+                     // 20
					", riskCategory text" +                   // 21
					" );";

	public TreeSafety2TableDef() {
		super("TreeSafety2", "inspectionId", TABLE_CREATE );
		// This must exist before the next lines read its column list.
		inspectionTableDef = new InspectionTableDef();

		final String[] inspectionColumns = inspectionTableDef.getAllColumns();
		final int ispCols = inspectionColumns.length;
		final int ispTsCols = allColumns.length;
		// With N Inspection columns the join has N + 21. For example, 10 Inspection columns give
		// 31, with reference2 at index 10 and riskCategory at index 30.
		final int thisTableSize = ispCols + ispTsCols - 1 ; // -1 as both tables share the inspectionId column
		joinedColumns = new String[ thisTableSize ];
		System.arraycopy( inspectionColumns, 0, joinedColumns, 0,     ispCols);
		System.arraycopy( allColumns,        1, joinedColumns, ispCols, ispTsCols -1 ); // skip this table's inspectionId
	}


	@Override
	public String[] getAllColumns() {
		// Returns the field itself rather than a copy.
		return allColumns;
	}

	@Override
	public String getWhereClauseForUpdate( TreeSafety2 objectForUpdate ) {
		// Matches the id in the same quoted string form that buildUpdateOrInsertValues stores.
		return "inspectionId = '" + objectForUpdate.getInspectionId() + "'";
	}

	@Override
	public ContentValues buildInsertValues( TreeSafety2 objectForInsert ){
		// Insert and update produce identical values, including the key column.
		return buildUpdateOrInsertValues( objectForInsert );
	}
	@Override
	public ContentValues buildUpdateValues( TreeSafety2 objectForUpdate ) {
		return buildUpdateOrInsertValues( objectForUpdate );
	}
	@Override
	public ContentValues buildUpdateOrInsertValues( TreeSafety2 safety ) {
		ContentValues values = new ContentValues();
		// The id is dereferenced without a check, so a bean without one throws
		// NullPointerException here.
		values.put( "inspectionId", safety.getInspectionId().toString() );
		values.put( "reference2",  safety.getReference2() );
		values.put( "pCondition",  safety.getpCondition()  );
		values.put( "sCondition",  safety.getsCondition() );
		// Unlike the id, ageClass and treeStructure may be null, and a null enum is stored as SQL
		// NULL. The read side passes null as the second argument to getFromName for these columns.
		values.put( "ageClass",  safety.getAgeClass() == null ? null : safety.getAgeClass().toString() );
		values.put( "lifeExpectancy",  safety.getLifeExpectancy() );
		values.put( "treeStructure",  safety.getTreeStructure() != null ? safety.getTreeStructure().toString() : null );
		// curved is stored as an int to meet its not-null constraint.
		values.put( "curved",  safety.getCurvedAsInt() );
		values.put( "radiusNorth",  safety.getRadiusNorth() );
		values.put( "radiusSouth",  safety.getRadiusSouth() );
		values.put( "radiusEast",  safety.getRadiusEast() );
		values.put( "radiusWest",  safety.getRadiusWest() );
		values.put( "surveyNotes1",  safety.getSurveyNotes1() );
		values.put( "surveyNotes2",  safety.getSurveyNotes2() );
		values.put( "surveyNotes3",  safety.getSurveyNotes3() );
		values.put( "description",  safety.getDescription() );
		values.put( "riskFactor1",  safety.getRiskFactor1() );
		values.put( "riskFactor2",  safety.getRiskFactor2() );
		values.put( "riskFactor3",  safety.getRiskFactor3() );
		values.put( "riskFactor4",  safety.getRiskFactor4() );
		values.put( "riskFactor5",  safety.getRiskFactor5() );
		values.put( "riskCategory",  safety.getRiskCategory() );

		return values;
	}

	@Override
	public TreeSafety2 buildObjectFromCursor(Cursor cursor) {
		TreeSafety2 object = new TreeSafety2();
		// Starting at column 0 makes updateObjectFromCursor read the id from the first column as
		// well.
		updateObjectFromCursor( object, cursor, 0 );
		return object;
	}

	/**
	 * Fills the bean from consecutive cursor columns starting at startCol and returns the index
	 * just past the last one read. Starting at 0, it reads the id from column 0 and returns 22.
	 * Any other start skips the id, reads reference2 at startCol and reads 21 columns, so a start
	 * of 10 ends at 31.
	 */
	public int updateObjectFromCursor(TreeSafety2 object, Cursor cursor, int startCol ){
		int colnum = startCol;
		// Only a start of 0 includes this table's id column; the joined projection leaves it out,
		// so the id is not set here on that path.
		if( colnum == 0 ) object.setInspectionId( StringUtils.toUUID( cursor.getString( colnum++ ) ) );

		object.setReference2( cursor.getString( colnum++ ) );
		object.setpCondition( cursor.getString( colnum++ ) );
		object.setsCondition( cursor.getString( colnum++ ) );
		object.setAgeClass( AgeClass.getFromName( cursor.getString( colnum++ ), null ) );
		// lifeExpectancy and the four radii are read as strings and passed through the inherited
		// convertStringToInteger and convertStringToDouble helpers rather than getInt or
		// getDouble.
		object.setLifeExpectancy( convertStringToInteger( cursor.getString( colnum++ ) ) );
		object.setTreeStructure( TreeStructure.getFromName( cursor.getString( colnum++ ), null ) );
		// curved is read directly with getInt, since the column is not null.
		object.setCurved( cursor.getInt( colnum++ ));
		object.setRadiusNorth( convertStringToDouble( cursor.getString( colnum++ ) ) );
		object.setRadiusSouth( convertStringToDouble( cursor.getString( colnum++ ) ) );
		object.setRadiusEast( convertStringToDouble( cursor.getString( colnum++ ) ) );
		object.setRadiusWest( convertStringToDouble( cursor.getString( colnum++ ) ) );
		object.setSurveyNotes1( cursor.getString( colnum++ ) );
		object.setSurveyNotes2( cursor.getString( colnum++ ));
		object.setSurveyNotes3( cursor.getString( colnum++ ) );
		object.setDescription( cursor.getString( colnum++ ) );
		object.setRiskFactor1( cursor.getString( colnum++ ) );
		object.setRiskFactor2( cursor.getString( colnum++ ));
		object.setRiskFactor3( cursor.getString( colnum++ ) );
		object.setRiskFactor4( cursor.getString( colnum++ ) );
		object.setRiskFactor5( cursor.getString( colnum++ ) );
		object.setRiskCategory( cursor.getString( colnum++ ) );
		// A caller reading further columns can continue from this index.
		return colnum;
	}

	//--- Table join query methods.

	@Override
	public String [] getJoinedColumns(){
		// Built once in the constructor; the same array is returned on every call.
		return joinedColumns;
	}
	@Override
	public String getJoinedTables(){ return joinedTables;  }

	// Populates the inspection columns first, then continues with this table's columns
	// from the column index returned by the inspection table definition.
	@Override
	public TreeSafety2 buildJoinedObjectFromCursor(Cursor cursor) {
		TreeSafety2 object = new TreeSafety2();
		// col is the index where the Inspection part ends. It must equal the number of Inspection
		// columns for this table's fields to line up with the joinedColumns layout built in the
		// constructor.
		int col = inspectionTableDef.updateObjectFromCursor(object, cursor);
		updateObjectFromCursor(object, cursor, col);
		return object;
	}

	// This table has no indexes.
	@Override
	public String[] getDropIndexStatement() {
		return null;
	}

	@Override
	public String[] getIndexesStatement() {
		return null;
	}
}
