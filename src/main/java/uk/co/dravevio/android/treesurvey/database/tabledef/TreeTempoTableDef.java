/*
 * Maps TreeTempo beans to and from the TreeTempo table, one row per inspection, for the
 * AbstractTableDef base. Values are written by column name but read back by position, so
 * getAllColumns and buildObjectFromCursor must keep the same column order.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.TreeTempo;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class TreeTempoTableDef extends AbstractTableDef<TreeTempo> {

	/**
	 * Only deleted and modifiedDate are declared not null; every tempo score column may be NULL.
	 */
	private static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS TreeTempo"
			+ "( inspectionId text primary key"
			+ ", tempoCondition integer"
			+ ", tempoLifeExpectancy integer"
			+ ", tempoVisibility integer"
			+ ", tempoFactors integer"
			+ ", tempoThreatLevel integer"
			+ ", tempoScore integer"
			+ ", deleted integer not null"
			+ ",modifiedDate integer not null"
			+ ");";

	public TreeTempoTableDef() {
		super( "TreeTempo", "inspectionId", TABLE_CREATE );
	}

	@Override
	public String[] getAllColumns() {
		// The names are table-qualified, and the index comments are the positions
		// buildObjectFromCursor reads. A new array is built on each call.
		return new String[]{"TreeTempo.inspectionId"             // 0
				, "TreeTempo.tempoCondition"               // 1
				, "TreeTempo.tempoLifeExpectancy"          // 2
				, "TreeTempo.tempoVisibility"              // 3
				, "TreeTempo.tempoFactors"                 // 4
				, "TreeTempo.tempoThreatLevel"             // 5
				, "TreeTempo.tempoScore"                   // 6
				, "TreeTempo.deleted"                      // 7
				, "TreeTempo.modifiedDate"                 // 8
		};
	}

	@Override
	public String getWhereClauseForUpdate( TreeTempo objectForUpdate ) {
		// Matches the row on the inspection id in the same quoted string form that
		// buildUpdateOrInsertValues stores through toString.
		return "inspectionId = '" + objectForUpdate.getInspectionId() + "'";
	}

	@Override
	public ContentValues buildUpdateOrInsertValues( TreeTempo bean ) {
		ContentValues values = new ContentValues();
		// The id is dereferenced without a check, so a bean without one throws
		// NullPointerException here.
		values.put( "inspectionId", bean.getInspectionId().toString() );
		values.put( "tempoCondition", bean.getTempoCondition() );
		values.put( "tempoLifeExpectancy", bean.getTempoLifeExpectancy() );
		values.put( "tempoVisibility", bean.getTempoVisibility() );
		values.put( "tempoFactors", bean.getTempoFactors() );
		values.put( "tempoThreatLevel", bean.getTempoThreatLevel() );
		values.put( "tempoScore", bean.getTempoScore() );
		values.put( "deleted", bean.getDeletedAsInt() );
		values.put( "modifiedDate", bean.getModifiedDateAsLong() );
		return values;
	}

	@Override
	public TreeTempo buildObjectFromCursor( Cursor cursor ) {
		TreeTempo bean = new TreeTempo();

		// Only the id is known from this table, so the bean gets a new Inspection holding just
		// that UUID.
		bean.setInspection( new Inspection( StringUtils.toUUID( cursor.getString( 0 ) ) ) );
		// The nullable tempo columns go through the inherited getInteger helper, while the
		// not-null deleted and modifiedDate columns are read directly with getInt and getLong.
		bean.setTempoCondition( getInteger( cursor, 1 ) );
		bean.setTempoLifeExpectancy( getInteger( cursor, 2 ) );
		bean.setTempoVisibility( getInteger( cursor, 3 ) );
		bean.setTempoFactors( getInteger( cursor, 4 ) );
		bean.setTempoThreatLevel( getInteger( cursor, 5 ) );
		bean.setTempoScore( getInteger( cursor, 6 ) );
		bean.setDeletedAsInt( cursor.getInt( 7 ) );
		bean.setModifiedDateAsLong( cursor.getLong( 8 ) );

		return bean;
	}
}
