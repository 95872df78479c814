/*
 * Adds an estate-level site count to the generic AbstractDAO behaviour for Site rows, building its
 * SQL from SiteTableDef's table and primary key names.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.Cursor;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.SiteTableDef;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;

public class SiteDAO extends AbstractDAO<SiteTableDef, Site> {	
	
	/**
	 * Constructor
	 * 
	 * @param adapter
	 */
	public SiteDAO(TreeSurveyDbAdapter adapter) {
		super(adapter, new SiteTableDef());
	}
	
	/**
	 * This doesn't return Site objects!!
	 * 
	 * @param estate
	 * @return
	 * @throws TreeSurveyException
	 */
	public int count(Estate estate) throws TreeSurveyException {
	
	    // count over the primary key skips NULL keys; the estate id is inserted as quoted text,
	    // and an estate with no sites gives 0.
	    String query = "SELECT count("+tableDef.getPrimaryKey()+") FROM "+tableDef.getTableName()+" WHERE fkEstateId='"+estate.getEstateId()+"'";
	    // No transaction is opened here, unlike the direct reads in the other DAOs.
	    Cursor cursor = adapter.getmDb().rawQuery(query, null);
	    
	    if(cursor == null) {
            throw new TreeSurveyQueryException("Query did not find a result");
        }

	    int count = 0;
	    // An aggregate query returns one row even when nothing matches, so this guard normally
	    // passes; the default of 0 applies only to an empty cursor.
	    if(cursor.getCount() > 0) {
	        cursor.moveToFirst();
	        count = cursor.getInt(0);
	    }
	    
	    cursor.close();
	    
	    return count;
	}
}
