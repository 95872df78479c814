/*
 * Maps SurveySurveyor rows, which link a survey to a surveyor account, to and from the
 * SurveySurveyor table. surveySurveyorId is passed to the base class as the key column, but the
 * table's real PRIMARY KEY is the pair (fkSurveyorId, fkSurveyId), and updates are matched on that
 * pair. Insert and update share one ContentValues builder. Rows are read back by position in
 * getAllColumns order, and the survey and surveyor come back as objects that carry only their ids.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveySurveyor;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class SurveySurveyorTableDef extends AbstractTableDef<SurveySurveyor>
{
   //----- Column names
   private static final String COLUMN_SURVEY_SURVEYOR_ID = "surveySurveyorId";
   private static final String COLUMN_SURVEY_ID = "fkSurveyId";
   private static final String COLUMN_SURVEYOR_ID = "fkSurveyorId";
   private static final String COLUMN_DELETED = "deleted";
   private static final String COLUMN_MODIFIED_DATE = "modifiedDate";
   
   
   public SurveySurveyorTableDef(){
      // Unlike SurveyExtra, this CREATE has no IF NOT EXISTS, so running it on a database that
      // already has the table fails.
      super( "SurveySurveyor", COLUMN_SURVEY_SURVEYOR_ID, "CREATE TABLE SurveySurveyor( "
            + "surveySurveyorId text not null, "
            + "fkSurveyId text not null, "
            + "fkSurveyorId text not null, "
            + "deleted integer not null,"
            + "modifiedDate integer not null, "
            + "PRIMARY KEY ("
            + " fkSurveyorId,"
            + " fkSurveyId) );"
            );
   }

   @Override
   public String[] getDropIndexStatement() {
      return null;  // no index to drop
   }

   @Override
   public String[] getIndexesStatement() {
      return null;
   }

   @Override
   public ContentValues buildInsertValues(SurveySurveyor bean) {
      return buildUpdateOrInsertValues(bean);
   }

   @Override
   public String getWhereClauseForUpdate(SurveySurveyor bean) {
      // The update is matched on the composite key (surveyor id and survey id), not on
      // surveySurveyorId, so one row per survey and surveyor pair is changed.
      return COLUMN_SURVEYOR_ID  + " = '" + bean.getSurveySurveyorKey().getSurveyor().getAccountId() + "' AND " + COLUMN_SURVEY_ID + " = '" + bean.getSurveySurveyorKey().getSurvey().getSurveyId() + "' "; 
   }

   @Override
   public ContentValues buildUpdateValues(SurveySurveyor bean) {
      return buildUpdateOrInsertValues(bean);
   }

   @Override
   public String[] getAllColumns() {
      return new String[] {COLUMN_SURVEY_SURVEYOR_ID, COLUMN_SURVEY_ID, COLUMN_SURVEYOR_ID,COLUMN_DELETED, COLUMN_MODIFIED_DATE};
   }

   @Override
   public SurveySurveyor buildObjectFromCursor(Cursor thisCursor) {

      SurveySurveyor bean = new SurveySurveyor();

      bean.setSurveySurveyorId(StringUtils.toUUID(thisCursor.getString(0)));

      // Only the id is known from this table, so the Survey and Account objects are stubs holding
      // just their UUIDs.
      Survey survey = new Survey(StringUtils.toUUID(thisCursor.getString(1)));
      bean.setSurvey(survey);
      
      Account account = new Account(StringUtils.toUUID(thisCursor.getString(2)));
      bean.setSurveyor(account);
      
      // deleted is stored as an integer and converted back through setDeletedAsInt.
      bean.setDeletedAsInt(thisCursor.getInt(3));
      bean.setModifiedDateAsLong(thisCursor.getLong(4));

      return bean;
   }

   @Override
   public ContentValues buildUpdateOrInsertValues(SurveySurveyor bean) {
      
      ContentValues values = new ContentValues();
      // All three ids must be non-null; toString on a missing id, survey or surveyor throws a
      // NullPointerException.
      values.put(COLUMN_SURVEY_SURVEYOR_ID, bean.getSurveySurveyorId().toString());
      values.put(COLUMN_SURVEY_ID, bean.getSurvey().getId().toString());
      values.put(COLUMN_SURVEYOR_ID, bean.getSurveyor().getId().toString());
      values.put(COLUMN_DELETED, bean.getDeletedAsInt());
      values.put(COLUMN_MODIFIED_DATE, bean.getModifiedDateAsLong());

      return values;
   }

}
