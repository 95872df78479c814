/*
 * Maps BS12 beans to and from the bs12 SQLite table, whose rows are keyed by an inspection id
 * stored as UUID text. Insert and update share one ContentValues builder, while reads fill a bean
 * by column position, so the column array, the CREATE statement and the read sequence must list
 * fields in the same order. A joined read takes the Inspection columns first through an
 * InspectionTableDef, then the bs12 columns without their repeated key, which is why the
 * positional reader takes a starting index and returns the next one.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class BS12TableDef extends AbstractTableDef<BS12> {

    /**
     * Positional reads depend on this order: updateObjectFromCursor consumes these 27 names in
     * sequence and getJoinedColumns drops the first, so the key must stay first and a new column
     * must go in at the same position here and in the reader.
     */
    private final String[] allColumns = new String[]{"inspectionId", "reference2" , "pCondition", "sCondition"
            , "ageClass", "lifeExpectancy", "treeStructure", "curved", "radiusNorth", "radiusSouth"
    		, "radiusEast", "radiusWest", "surveyNotes1", "surveyNotes2", "surveyNotes3", "crownClearance"
    		, "lowBranchHeight", "lowBranchDir", "stemDiameters", "rpaStemDiam", "rpaRadius", "rpaArea", "rpa"
    		, "category1", "category2", "category3", "comments"};
   
    protected InspectionTableDef inspectionTableDef = new InspectionTableDef();

    /**
     * Passes the table name, its key column and the CREATE statement; curved and the three
     * categories are declared not null, and the rpa measurements fall back to 0 when left unset.
     */
    public BS12TableDef() {
        super("bs12", "inspectionId", "CREATE TABLE IF NOT EXISTS bs12( inspectionId text primary key, " +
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
                "rpaStemDiam integer NOT NULL DEFAULT 0 , " + 
                "rpaRadius real NOT NULL DEFAULT 0.0 , " + 
                "rpaArea integer NOT NULL DEFAULT 0 , " + 
                "rpa text, " +
                "category1 integer not null, " +
                "category2 integer not null, " + 
                "category3 integer not null, "  +
                "comments text" +
                " );");
        	
    }

    @Override
    public String[] getAllColumns() {

        return allColumns;
    }

    @Override
    public String getWhereClauseForUpdate(BS12 object) {

        // Matches the row by the key's string form, the same text that buildUpdateOrInsertValues
        // stores.
        return "inspectionId = '" + object.getInspectionId() + "'";
    }

    @Override
    public ContentValues buildInsertValues(BS12 object) {

        // Insert and update share one set of values, so an update rewrites every column, the key
        // included.
        return buildUpdateOrInsertValues(object);
    }

    @Override
    public ContentValues buildUpdateValues(BS12 object) {

        return buildUpdateOrInsertValues(object);
    }

    @Override
    public ContentValues buildUpdateOrInsertValues(BS12 object) {
    	ContentValues rv = new ContentValues();
    	
        // A bean with no inspection id throws NullPointerException here, so the id must be set
        // before writing.
        rv.put("inspectionId", object.getInspectionId().toString());
        rv.put("reference2", object.getReference2());
        rv.put("pCondition", object.getpCondition());
        rv.put("sCondition", object.getsCondition());
        // Enums are stored as their toString text and a null enum stays a SQL null; the reader
        // turns the text back with getFromName, passing null as the fallback.
        rv.put("ageClass", (object.getAgeClass() == null) ? null : object.getAgeClass().toString());
        rv.put("lifeExpectancy", object.getLifeExpectancy());
        rv.put("treeStructure", (object.getTreeStructure() == null) ? null : object.getTreeStructure().toString());
        rv.put("curved", object.getCurvedAsInt());
        rv.put("radiusNorth", object.getRadiusNorth());
        rv.put("radiusSouth", object.getRadiusSouth());
        rv.put("radiusEast", object.getRadiusEast());
        rv.put("radiusWest", object.getRadiusWest());
        rv.put("surveyNotes1", object.getSurveyNotes1());
        rv.put("surveyNotes2", object.getSurveyNotes2());
        rv.put("surveyNotes3", object.getSurveyNotes3());
        rv.put("crownClearance", object.getCrownClearance());
        rv.put("lowBranchHeight", object.getLowBranchHeight());      
        rv.put("lowBranchDir", (object.getLowBranchDir() == null) ? null : object.getLowBranchDir().toString());
        rv.put("stemDiameters", object.getStemDiameters());
        rv.put("rpaStemDiam", object.getRpaStemDiam());
        rv.put("rpaRadius", object.getRpaRadius());
        rv.put("rpaArea", object.getRpaArea());
        rv.put("rpa", (object.getRpa() == null) ? null : object.getRpa().toText());
        rv.put("category1", object.getCategory1AsInt());
        rv.put("category2", object.getCategory2AsInt());
        rv.put("category3", object.getCategory3AsInt());
        
        rv.put("comments", object.getComments());
        
        return rv;
    }

    @Override
    public BS12 buildObjectFromCursor(Cursor cursor) {
    	BS12 rv = new BS12();
    	
    	// Starting at 0 makes the reader take the key from the first column, which matches a plain
    	// bs12 query ordered by getAllColumns.
    	updateObjectFromCursor(rv, cursor, 0);
    	
    	return rv;
    }
    
    /**
     * Reads from position index onward and returns the position after the last column read;
     * starting at 0 it consumes all 27 columns and returns 27. Any other start assumes the key was
     * already read from the inspection part of a joined row, so the key column is skipped.
     */
    public int updateObjectFromCursor(BS12 rv, Cursor cursor, int index) {
    	if (index == 0) {
    		rv.setInspectionId(StringUtils.toUUID(cursor.getString(index++)));
    	}
    	rv.setReference2(cursor.getString(index++));
    	rv.setpCondition(cursor.getString(index++));
    	rv.setsCondition(cursor.getString(index++));
    	rv.setAgeClass(AgeClass.getFromName(cursor.getString(index++), null));
    	rv.setLifeExpectancy(convertStringToInteger(cursor.getString(index++)));
    	rv.setTreeStructure(TreeStructure.getFromName(cursor.getString(index++), null));
    	rv.setCurved(cursor.getInt(index++));
    	rv.setRadiusNorth(convertStringToDouble(cursor.getString(index++)));
    	rv.setRadiusSouth(convertStringToDouble(cursor.getString(index++)));
    	rv.setRadiusEast(convertStringToDouble(cursor.getString(index++)));
    	rv.setRadiusWest(convertStringToDouble(cursor.getString(index++)));
    	rv.setSurveyNotes1(cursor.getString(index++));
    	rv.setSurveyNotes2(cursor.getString(index++));
    	rv.setSurveyNotes3(cursor.getString(index++));
    	rv.setCrownClearance(convertStringToDouble(cursor.getString(index++)));
    	rv.setLowBranchHeight(convertStringToDouble(cursor.getString(index++)));
    	rv.setLowBranchDir(CompassDirection.getFromName(cursor.getString(index++), null));
    	rv.setStemDiameters(cursor.getString(index++));
    	rv.setRpaStemDiam(cursor.getInt(index++));
    	rv.setRpaRadius(cursor.getDouble(index++));
    	rv.setRpaArea(cursor.getInt(index++));
    	rv.setRpa(cursor.getString(index++));
    	rv.setCategory1(cursor.getInt(index++));
    	rv.setCategory2(cursor.getInt(index++));
    	rv.setCategory3(cursor.getInt(index++));

    	rv.setComments(cursor.getString(index++));
    	
    	return index;
    }

    @Override
    public String[] getDropIndexStatement() {

        // No secondary index is defined for this table, so both index hooks return null rather
        // than an empty array.
        return null;
    }

    @Override
    public String[] getIndexesStatement() {

        return null;
    }

	/**
	 * The LEFT JOIN keeps every bs12 row even when no Inspection row shares its key; for such a
	 * row the inspection columns come back null.
	 */
	private final String tables = "bs12 LEFT JOIN Inspection ON bs12.inspectionId = Inspection.inspectionId";

	private String[] columns = null;

	@Override
	public String[] getJoinedColumns() {

		if (columns == null) {
			String[] bs12 = getAllColumns();
			String[] inspection = inspectionTableDef.getAllColumns();
			
			// Inspection columns first, then this table's columns without the shared key
			columns = new String[inspection.length + bs12.length - 1];
			
			// For example, with 10 inspection columns the array holds 10 + 27 - 1 = 36 names:
			// positions 0 to 9 hold the inspection names, and reference2 starts at position 10.
			System.arraycopy(inspection, 0, columns, 0, inspection.length);
			System.arraycopy(bs12, 1, columns, inspection.length, bs12.length - 1);
		}		
	
		return columns;
	}

	@Override
	public String getJoinedTables() {

		return tables;
	}

	@Override
	public BS12 buildJoinedObjectFromCursor(Cursor cursor) {

		BS12 rv = new BS12();
		
		// The same bean is filled with inspection fields first; the returned index must equal the
		// number of inspection columns, so this table's reader starts on reference2 and, because
		// the index is non-zero, skips the key.
		int index = inspectionTableDef.updateObjectFromCursor(rv, cursor);
		updateObjectFromCursor(rv, cursor, index);
		
		return rv;
	}
}
