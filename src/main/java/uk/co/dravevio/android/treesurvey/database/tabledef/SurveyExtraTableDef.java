/*
 * Maps SurveyExtra beans to and from the SurveyExtra SQLite table, which holds per-survey local
 * data: sync timestamps, a base map name and the reference values (method and the
 * previous-reference fields). The constructor passes the table name, key column and CREATE
 * statement to AbstractTableDef. Insert and update share one ContentValues builder.
 * buildObjectFromCursor reads by position, so it depends on the column order in getAllColumns. The
 * survey id is the primary key and the update filter, so a survey has at most one extra row.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.android.treesurvey.database.beans.SurveyExtra;
import uk.co.dravevio.treesurveycommon.utils.ReferenceMethod;
import uk.co.dravevio.treesurveycommon.utils.ReferenceValues;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class SurveyExtraTableDef extends AbstractTableDef<SurveyExtra>
{

   public SurveyExtraTableDef() {
      // IF NOT EXISTS lets this statement run against a database that already has the table
      // without failing.
      super("SurveyExtra", "fksurveyId", "CREATE TABLE IF NOT EXISTS SurveyExtra( "
            + "fksurveyId text primary key, "
            + "remoteSyncTime integer, "
            + "localSyncTime integer, "
            + "localPhotoSyncTime integer, "
            + "baseMap text, "
            + "method text, "
            + "prevReference text, "
            + "prevT text, "
            + "prevG text, "
            + "prevH text, "
            + "prevA text, "
            + "prevW text, "
            + "modifiedDate integer not null"
            + ");");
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
   public ContentValues buildInsertValues(SurveyExtra bean) {
      return buildUpdateOrInsertValues(bean);
   }

   @Override
   public String getWhereClauseForUpdate(SurveyExtra bean) {
      // Matches the single row for this survey, for example fksurveyId = '<uuid string>'; the
      // quotes are needed because the key is stored as text.
      return PRIMARY_KEY + " = '" + bean.getSurveyId() + "'";
   }

   @Override
   public ContentValues buildUpdateValues(SurveyExtra bean) {
      return buildUpdateOrInsertValues(bean);
   }

   @Override
   public String[] getAllColumns() {
      // The position of each name here is the cursor index read in buildObjectFromCursor (0 is the
      // key, 12 is modifiedDate), so a new column must be added in both places in the same order.
      return new String[] {PRIMARY_KEY, "remoteSyncTime", "localSyncTime","localPhotoSyncTime", "baseMap", "method", 
                  "prevReference", "prevT", "prevG", "prevH", "prevA", "prevW","modifiedDate" };
   }

   @Override
   public SurveyExtra buildObjectFromCursor(Cursor thisCursor) {

      SurveyExtra bean = new SurveyExtra();
      // reference info
      ReferenceValues referenceValues = bean.getReferenceValues();

      bean.setSurveyId(StringUtils.toUUID(thisCursor.getString(0)));
      bean.setRemoteSyncTime(thisCursor.getLong(1));
      bean.setLocalSyncTime(thisCursor.getLong(2));
      bean.setLocalPhotoSyncTime(thisCursor.getLong(3));
      bean.setBaseMap(thisCursor.getString(4));
      // The method is stored as the enum name (see buildUpdateOrInsertValues) and is looked up by
      // name here, with null passed as the fallback.
      referenceValues.setMethod(ReferenceMethod.getFromName(thisCursor.getString(5), null));
      referenceValues.setPrevReference(thisCursor.getString(6));
      referenceValues.setPrevT(thisCursor.getString(7));
      referenceValues.setPrevG(thisCursor.getString(8));
      referenceValues.setPrevH(thisCursor.getString(9));
      referenceValues.setPrevA(thisCursor.getString(10));
      referenceValues.setPrevW(thisCursor.getString(11));

      bean.setModifiedDate(thisCursor.getLong(12));

      return bean;
   }

   @Override
   public ContentValues buildUpdateOrInsertValues(SurveyExtra bean) {

      ReferenceValues referenceValues = bean.getReferenceValues();

      ContentValues values = new ContentValues();
      // The survey id is required: calling toString on a null id throws a NullPointerException
      // before anything is written.
      values.put(PRIMARY_KEY, bean.getSurveyId().toString());
      values.put("remoteSyncTime", bean.getRemoteSyncTime());
      values.put("localSyncTime", bean.getLocalSyncTime());
      values.put("localPhotoSyncTime", bean.getLocalPhotoSyncTime());
      values.put("baseMap", bean.getBaseMap());
      // A missing method is written as SQL NULL; otherwise name() is stored, so that getFromName
      // in buildObjectFromCursor can read it back.
      values.put("method", null == referenceValues.getMethod() ? null : referenceValues.getMethod().name());
      values.put("prevReference", referenceValues.getPrevReference());
      values.put("prevT", referenceValues.getPrevT());
      values.put("prevG", referenceValues.getPrevG());
      values.put("prevH", referenceValues.getPrevH());
      values.put("prevA", referenceValues.getPrevA());
      values.put("prevW", referenceValues.getPrevW());
      // The modifiedDate column is NOT NULL, so the long form of the date must always be present.
      values.put("modifiedDate", bean.getModifiedDateAsLong());

      return values;
   }

}
