/*
 * Adapter subclass whose open() builds a TestDatabaseHelper bound to its own DATABASE_NAME, so it
 * opens a writable database under that name rather than through the parent's helper.
 */
package uk.co.dravevio.android.treesurvey.database;

import android.content.Context;
import android.database.SQLException;

public class TreeSurveyTestDBAdapter extends TreeSurveyDbAdapter {
	
	private static final String DATABASE_NAME = "treesurveytest";

	
	public TreeSurveyTestDBAdapter(Context context) {
		super(context);
	}
	@Override
	public TreeSurveyDbAdapter open() throws SQLException {
		// Replaces the inherited helper and database fields; open() must run before anything reads
		// mDb.
		mDbHelper = new TestDatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}	

	protected static class TestDatabaseHelper extends DatabaseHelper {
		TestDatabaseHelper(Context context) {
			super(context, DATABASE_NAME);
		} 
	}
}
