/*
 * Maps BS5837 beans to and from the bs5837 SQLite table, which is keyed by inspectionId. Writes go
 * through buildUpdateOrInsertValues, which turns enums, flags and the rpa value into column
 * values. Reads walk cursor columns by position in the order of _allColumns. In a LEFT JOIN with
 * Inspection, InspectionTableDef fills its fields first and returns the index where the bs5837
 * columns begin. The column list, the CREATE TABLE text and the cursor reader must keep the same
 * order.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.BS5837;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Implementation of the Database interface for a BS5837 Item
 */
public class BS5837TableDef extends AbstractTableDef<BS5837>
{
	/**
	 * Supplies the Inspection column list for the joined projection and reads the Inspection part
	 * of a joined row.
	 */
	protected InspectionTableDef _inspectionTableDef;

	/**
	 * Order matters: updateObjectFromCursor reads by position, so index 0 must stay inspectionId
	 * and the rest must follow its reading order.
	 */
	private final String[] _allColumns = { "inspectionId",
		"reference2", "pCondition",
		"sCondition", "ageClass", "lifeExpectancy",
		"treeStructure", "curved", "radiusNorth", "radiusSouth",
		"radiusEast", "radiusWest",
		"surveyNotes1", "surveyNotes2", "surveyNotes3",
		"crownClearance", "lowBranchHeight", "lowBranchDir",
		"stemDiameters", "rpa",
		"category1", "category2", "category3", "comments" };

	/**
	 * Built once in the constructor. With an Inspection list of 10 columns it holds 10 + 24 - 1 =
	 * 33 names, and this table's columns start at index 10.
	 */
	private final String[] _joinedColumns;
	private final String _joinedTables;

	/**
	 * Constructor
	 */
	public BS5837TableDef()
	{
		// curved and the three category columns are not null; the bean's int getters fill them on
		// every write.
		super( "bs5837", "inspectionId", "CREATE TABLE IF NOT EXISTS bs5837( " +
				"inspectionId text primary key, " +
				"reference2 text, " +
				"pCondition text, " +
				"sCondition text, " +
				"ageClass text, " +
				"lifeExpectancy integer, " +
				"treeStructure text, " +
				"curved integer not null, " +
				"radiusNorth real, " +
				"radiusSouth real, " +
				"radiusEast real, " +
				"radiusWest real, " +
				"surveyNotes1 text, " +
				"surveyNotes2 text, " +
				"surveyNotes3 text, " +
				"crownClearance real, " +
				"lowBranchHeight real, " +
				"lowBranchDir text, " +
				"stemDiameters text, " +
				"rpa text, " +
				"category1 integer not null, " +
				"category2 integer not null, " +
				"category3 integer not null, " +
				"comments text " +
				");");

		_inspectionTableDef = new InspectionTableDef();

		_joinedTables = "bs5837 " +
			"LEFT JOIN Inspection ON " +
			"bs5837.inspectionId = Inspection.inspectionId";

		// Must run after _inspectionTableDef is assigned, or this call would throw a
		// NullPointerException.
		String[] inspectionColumns = _inspectionTableDef.getAllColumns();

		// Inspection columns first, then this table's columns without the shared inspectionId
		_joinedColumns = new String[ inspectionColumns.length + _allColumns.length - 1 ];

		System.arraycopy(inspectionColumns, 0, _joinedColumns, 0, inspectionColumns.length);
		// Copying from source index 1 leaves out this table's inspectionId, so
		// updateObjectFromCursor reads that column only when ptr is 0.
		System.arraycopy(_allColumns, 1, _joinedColumns, inspectionColumns.length, _allColumns.length - 1);
	}

	@Override
	public String[] getAllColumns()
	{
		return _allColumns;
	}

	@Override
	public String getWhereClauseForUpdate(BS5837 bean)
	{
		return "inspectionId = '" + bean.getInspectionId() + "'";
	}

	@Override
	public ContentValues buildInsertValues(BS5837 bean)
	{
		return buildUpdateOrInsertValues(bean);
	}

	@Override
	public ContentValues buildUpdateValues(BS5837 bean)
	{
		return buildUpdateOrInsertValues(bean);
	}

	@Override
	public ContentValues buildUpdateOrInsertValues(BS5837 bs5837)
	{
		ContentValues values = new ContentValues();
		// getInspectionId must not be null here, since toString is called on it directly.
		values.put( "inspectionId", bs5837.getInspectionId().toString() );
		values.put( "reference2", bs5837.getReference2() );
		values.put( "pCondition", bs5837.getpCondition() );
		values.put( "sCondition", bs5837.getsCondition() );
		// Enum columns hold the constant's toString text, or null when unset; the reader maps that
		// text back with getFromName.
		values.put( "ageClass", bs5837.getAgeClass() == null ? null : bs5837.getAgeClass().toString() );
		values.put( "lifeExpectancy", bs5837.getLifeExpectancy() );
		values.put( "treeStructure", bs5837.getTreeStructure() == null ? null : bs5837.getTreeStructure().toString() );
		values.put( "curved", bs5837.getCurvedAsInt() );
		values.put( "radiusNorth", bs5837.getRadiusNorth() );
		values.put( "radiusSouth", bs5837.getRadiusSouth() );
		values.put( "radiusEast", bs5837.getRadiusEast() );
		values.put( "radiusWest", bs5837.getRadiusWest() );
		values.put( "surveyNotes1", bs5837.getSurveyNotes1() );
		values.put( "surveyNotes2", bs5837.getSurveyNotes2() );
		values.put( "surveyNotes3", bs5837.getSurveyNotes3() );
		values.put( "crownClearance", bs5837.getCrownClearance() );
		values.put( "lowBranchHeight", bs5837.getLowBranchHeight() );
		values.put( "lowBranchDir", bs5837.getLowBranchDir() == null ? null : bs5837.getLowBranchDir().toString() );
		values.put( "stemDiameters", bs5837.getStemDiameters() );
		// rpa is written as the text from toText and read back as a plain string through setRpa.
		values.put( "rpa", bs5837.getRpa() != null ? bs5837.getRpa().toText() : null );
		values.put( "category1", bs5837.getCategory1AsInt() );
		values.put( "category2", bs5837.getCategory2AsInt() );
		values.put( "category3", bs5837.getCategory3AsInt() );
		values.put( "comments", bs5837.getComments() );

		return values;
	}

	@Override
	public BS5837 buildObjectFromCursor(Cursor cursor)
	{
		BS5837 bs5837 = new BS5837();
		updateObjectFromCursor(bs5837, cursor, 0);
		return bs5837;
	}

	/**
	 * Fills the bean from the cursor starting at column ptr and returns the index just past the
	 * last column read. With ptr 0 it reads 24 columns (0 to 23) and returns 24. With ptr 10 on a
	 * joined row it skips inspectionId, reads 23 columns (10 to 32) and returns 33.
	 */
	public int updateObjectFromCursor(BS5837 bs5837, Cursor cursor, int ptr)
	{
		int counter = ptr;
		// The inspectionId is only read when this table's columns start the row
		if(ptr == 0)
		{
			bs5837.setInspectionId( StringUtils.toUUID(cursor.getString(counter++)) );
		}

		bs5837.setReference2(cursor.getString(counter++));
		bs5837.setpCondition(cursor.getString(counter++));
		bs5837.setsCondition(cursor.getString(counter++));
		bs5837.setAgeClass(AgeClass.getFromName( cursor.getString(counter++), null ) );
		// Numeric columns are read as strings and converted by the base-class helpers, not by the
		// cursor's numeric getters.
		bs5837.setLifeExpectancy(convertStringToInteger(cursor.getString(counter++)));
		bs5837.setTreeStructure(TreeStructure.getFromName( cursor.getString(counter++), null ) );
		// curved and the categories use getInt, which matches their not null integer columns.
		bs5837.setCurved( cursor.getInt(counter++) );
		bs5837.setRadiusNorth(convertStringToDouble(cursor.getString(counter++)));
		bs5837.setRadiusSouth(convertStringToDouble(cursor.getString(counter++)));
		bs5837.setRadiusEast(convertStringToDouble(cursor.getString(counter++)));
		bs5837.setRadiusWest(convertStringToDouble(cursor.getString(counter++)));
		bs5837.setSurveyNotes1(cursor.getString(counter++));
		bs5837.setSurveyNotes2(cursor.getString(counter++));
		bs5837.setSurveyNotes3(cursor.getString(counter++));
		bs5837.setCrownClearance(convertStringToDouble(cursor.getString(counter++)));
		bs5837.setLowBranchHeight(convertStringToDouble(cursor.getString(counter++)));
		bs5837.setLowBranchDir(CompassDirection.getFromName(cursor.getString(counter++), null));
		bs5837.setStemDiameters(cursor.getString(counter++));
		bs5837.setRpa(cursor.getString(counter++));
		bs5837.setCategory1(cursor.getInt(counter++));
		bs5837.setCategory2(cursor.getInt(counter++));
		bs5837.setCategory3(cursor.getInt(counter++));
		bs5837.setComments(cursor.getString(counter++));

		return counter;
	}

	@Override
	public String[] getJoinedColumns()
	{
		return _joinedColumns;
	}

	@Override
	public BS5837 buildJoinedObjectFromCursor(Cursor cursor)
	{
		BS5837 bs5837 = new BS5837();
		// The returned index becomes ptr below. A non-zero value makes this table's reader skip
		// inspectionId, which matches the joined projection.
		int nextPtr = _inspectionTableDef.updateObjectFromCursor(bs5837, cursor);
		updateObjectFromCursor(bs5837, cursor, nextPtr);

		return bs5837;
	}

	@Override
	public String[] getDropIndexStatement()
	{
		// Both index methods return null instead of statements; this table declares no index
		// beyond its primary key.
		return null;
	}

	@Override
	public String[] getIndexesStatement()
	{
		return null;
	}

	@Override
	public String getJoinedTables()
	{
		return _joinedTables;
	}
}
