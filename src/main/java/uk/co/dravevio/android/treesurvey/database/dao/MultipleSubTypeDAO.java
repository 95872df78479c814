/*
 * Gives MultipleSubType rows the inspection-part DAO behaviour of AbstractInspectionPartDAO by
 * supplying the two hooks it declares: a new-bean factory and the inspection filter.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.MultipleSubTypeTableDef;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;

public class MultipleSubTypeDAO extends AbstractInspectionPartDAO<MultipleSubTypeTableDef, MultipleSubType> {

	/**
	 * Constructor
	 * 
	 * @param adapter
	 */
	public MultipleSubTypeDAO(TreeSurveyDbAdapter adapter) {
		super(adapter, new MultipleSubTypeTableDef());
	}

	@Override
	public MultipleSubType create(Inspection inspection) {
		// The new bean is tied to the inspection; its other two constructor values start as null.
		return new MultipleSubType(inspection, null, null);
	}

	@Override
	protected String getWhereClauseForInspection(Inspection inspection) {
		// Table-qualified so the column stays unambiguous if the clause is used against a join;
		// the id is inserted as quoted text.
		return tableDef.getTableName()+".inspectionId = '"+inspection.getInspectionId()+"'"; // TODO Check this is correct
	}
}
