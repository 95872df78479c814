/*
 * Maps Survey beans to and from the Survey table, and runs the survey queries that join surveys
 * with sites, estates, surveyor links and SurveyExtra. Insert adds the primary key to the shared
 * value set; update leaves the key out. Every query treats a non-null SurveyExtra.remoteSyncTime
 * as the sign that a survey has been downloaded. Each query throws TreeSurveyQueryException on a
 * null cursor. It returns an empty list (or null) when there are no rows; otherwise it turns every
 * row into a bean and then closes the cursor.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.presentation.beans.InspectionStatisticBean;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyListItemBean;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class SurveyTableDef extends AbstractTableDef<Survey>
{

   //----- Column names
   private static final String COLUMN_REMOTE_SYNC_TIME = "RemoteSyncTime";
   
   /**
    * Projection for the list and detail queries. Columns are qualified by table because several
    * joined tables share column names. The cursor handed to SurveyListItemBean carries these
    * columns in this order.
    */
   private static final String[] surveyBeancolumns = {
         "Survey.surveyId",
         "Survey.surveyName",
         "Survey.plannedStartDate",
         "Estate.estateName",
         "Site.siteName",
         "Site.siteId",
         "Site.forename",
         "Site.surname",
         "Site.telephone1",
         "Site.telephone2",
         "Site.email",
         "Site.FkMapLayerId",
         "Survey.description",
         "Survey.surveyStatus",
         "Survey.surveyType",
         "Survey.modifiedDate",
         "SurveyExtra.localSyncTime",
         "SurveyExtra.localPhotoSyncTime"
   };

   
      
   /**
    * The prefix only; getWhereClauseForUpdate appends the quoted id.
    */
   private final String WHERE_CLAUSE_FOR_UPDATE = PRIMARY_KEY + " = ";
   
   public SurveyTableDef(){
      // No IF NOT EXISTS here, so running this CREATE on a database that already has the table
      // fails.
      super("Survey", "surveyId", "CREATE TABLE Survey( "
            + "surveyId text primary key, "
            + "fkSiteId text not null, "
            + "surveyName text not null, "
            + "description text, "
            + "report text, "
            + "plannedStartDate integer not null, "
            + "reminderDays integer, "
            + "surveyType text not null, "
            + "surveyStatus text not null, "
            + "cavatUnitValue real not null, "
            + "cavatCti integer not null, "
            + "deleted integer not null, "
            + "modifiedDate INTEGER not null"
            + ");"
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
   public String getWhereClauseForUpdate(Survey bean) {
      // Builds, for example, surveyId = '<uuid string>' from the bean's id.
      return WHERE_CLAUSE_FOR_UPDATE  + "'"+ bean.getId()  + "'";
   }

   @Override
   public ContentValues buildInsertValues(Survey bean) {
      ContentValues surveyData = buildUpdateOrInsertValues(bean);
      // buildUpdateOrInsertValues leaves out the key, so only inserts set surveyId, and an update
      // never changes an existing row's id.
      surveyData.put(PRIMARY_KEY, bean.getId().toString());
      return surveyData;
   }

   @Override
   public ContentValues buildUpdateValues(Survey bean) {
      return buildUpdateOrInsertValues(bean);  // same
   }

   @Override
   public String[] getAllColumns() {
      // Positions 0 to 12 are the cursor indexes used in buildObjectFromCursor. deleted and
      // modifiedDate are qualified with Survey because findAllSurveys uses this projection over a
      // join with SurveyExtra, which also has a modifiedDate column.
      return new String[] {PRIMARY_KEY, "fkSiteId", "surveyName", "description", "report", "plannedStartDate", 
            "reminderDays", "surveyType", "surveyStatus", "cavatUnitValue", "cavatCti", "Survey.deleted", "Survey.modifiedDate"};
   }

   @Override
   public Survey buildObjectFromCursor(Cursor thisCursor) {
      Survey bean = new Survey();
      bean.setId(StringUtils.toUUID(thisCursor.getString(0)));

      // Only the foreign key is available, so the Site holds just its id.
      Site site = new Site(StringUtils.toUUID(thisCursor.getString(1)));
      bean.setSite(site);

      bean.setSurveyName(thisCursor.getString(2));
      bean.setDescription(thisCursor.getString(3));
      bean.setReport(thisCursor.getString(4));
      bean.setPlannedStartDateAsLong(thisCursor.getLong(5));
      bean.setReminderDays(thisCursor.getInt(6));
      // Type and status are read back by name, with SurveyType.XX and SurveyStatus.X passed as the
      // fallbacks.
      bean.setSurveyType(SurveyType.getFromName(thisCursor.getString(7), SurveyType.XX));
      bean.setSurveyStatus(SurveyStatus.getFromName(thisCursor.getString(8), SurveyStatus.X));
      // These columns go through the base-class helpers getDouble and getInteger instead of the
      // Cursor getters.
      bean.setCavatUnitValue(getDouble(thisCursor, 9));
      bean.setCavatCti(getInteger(thisCursor, 10));
      bean.setDeletedAsInt(thisCursor.getInt(11));
      bean.setModifiedDateAsLong(thisCursor.getLong(12));

      return bean;
   }

   @Override
   public ContentValues buildUpdateOrInsertValues(Survey bean) {
      ContentValues surveyData = new ContentValues();
      // The bean needs a site with a non-null id, or toString throws a NullPointerException.
      surveyData.put("fkSiteId", bean.getSite().getId().toString());
      surveyData.put("surveyName", bean.getSurveyName());
      surveyData.put("description", bean.getDescription());
      surveyData.put("report", bean.getReport());
      surveyData.put("plannedStartDate", bean.getPlannedStartDateAsLong());
      surveyData.put("reminderDays", bean.getReminderDays());
      // A null type or status is written as NULL, but both columns are NOT NULL, so the write only
      // succeeds when the bean has both set.
      surveyData.put("surveyType",null ==  bean.getSurveyType() ? null : bean.getSurveyType().toString()); 
      surveyData.put("surveyStatus", null==bean.getSurveyStatus() ? null : bean.getSurveyStatus().toString());
      surveyData.put("cavatUnitValue", bean.getCavatUnitValue());
      surveyData.put("cavatCti", bean.getCavatCti());
      surveyData.put("deleted", bean.getDeletedAsInt());
      surveyData.put("modifiedDate", bean.getModifiedDateAsLong());

      return surveyData;
   }

   /**
    * Returns full Survey beans: with downloaded true, surveys whose SurveyExtra row has a
    * remoteSyncTime; with false, the rest, including surveys with no SurveyExtra row at all,
    * because the LEFT JOIN gives NULL there. Deleted surveys are not filtered out.
    */
   public List<Survey> findAllSurveys(final SQLiteDatabase db,final  boolean downloaded) throws TreeSurveyException{
      /**Add extra query parameter for whether we have downloaded the survey or not based on existence of remote sync time
       */
      String selection =   " SurveyExtra.remoteSyncTime" + (downloaded ? " IS NOT NULL " : " IS NULL " );

      // Uses getAllColumns so each row can go through buildObjectFromCursor, with the newest
      // planned start date first.
      Cursor thisCursor = db.query( "Survey LEFT JOIN SurveyExtra ON Survey.surveyId = SurveyExtra.FkSurveyId ", getAllColumns(), selection, null, null, null, " PlannedStartDate DESC ", null);
      if (null == thisCursor){
         throw new TreeSurveyQueryException("failed to query the database to get surveys for downloadedt: " + downloaded+ " for table: " + TABLE_NAME);
      }
      // The do-while loop below reads the current row before checking the end, so the empty-cursor
      // return must come first; without it buildObjectFromCursor would read a cursor with no rows.
      thisCursor.moveToFirst();
      Logger.logMessage(Logger.LogLevel.DEBUG, this, "cursor count: " + thisCursor.getCount());
      List<Survey> beans = new ArrayList<>();
      if (thisCursor.getCount() == 0){
         thisCursor.close();
         return beans;
      }

      do {
         Survey bean = buildObjectFromCursor(thisCursor);
         beans.add(bean);
         thisCursor.moveToNext();
      } while (!thisCursor.isAfterLast());
      thisCursor.close();
      return beans;
   }
   /**
    * @param surveyorId - if not null, pick only records for this surveyor 
    * @param downloaded - true if only downloaded records (return a subset of colums of info relating to a survey)
    * @throws TreeSurveyException
    */
   public List<SurveyListItemBean> getListOfSurveysAsSurveyListItemBean(final SQLiteDatabase db,UUID surveyorId, final boolean downloaded) throws TreeSurveyException{

      /**
       * Add extra query parameter for whether we have downloaded the survey or not based on existence of remote sync time
       */

      String selection =  " estate.deleted=0 AND survey.deleted=0 AND site.deleted=0 AND surveysurveyor.deleted=0 ";
      // With no surveyor id, rows for all surveyors are returned, so a survey linked to two
      // surveyors appears twice because of the inner join on surveysurveyor.
      if (surveyorId != null){
         selection += " AND surveysurveyor.fksurveyorid= '" + surveyorId+"' ";
      }
      // Names are sorted case-insensitively, for example 'oak lane' before 'Park Road' under the
      // same estate.
      String sortOrder = "estateName COLLATE NOCASE, siteName COLLATE NOCASE, surveyName COLLATE NOCASE, surveyType ASC";
      if (downloaded){
         selection += " AND SurveyExtra.remoteSyncTime IS NOT NULL ";
         // Downloaded lists are grouped by status first, then by the name order.
         sortOrder = " surveyStatus ASC, "+sortOrder;
      }
      else{
         // Not-downloaded surveys are limited to statuses A, U and W and to enabled estates.
         selection += " AND SurveyExtra.remoteSyncTime IS NULL AND surveyStatus in (" + '\'' + SurveyStatus.A.name() + '\'' + "," + '\'' + SurveyStatus.U.name()+ '\'' + "," + '\'' + SurveyStatus.W.name() + '\'' + ")" + "  " +
               " AND estate.enabled=1 ";
      }

      // The inner joins drop surveys without a site, estate or surveyor link. The LEFT JOIN keeps
      // surveys with no SurveyExtra row, whose remoteSyncTime then reads as NULL.
      String TABLES =
            "Survey  " +
                  "inner join site on survey.fkSiteId = site.siteId " +
                  "\tinner join estate on site.fkEstateId = estate.estateId " +
                  "\tinner join surveysurveyor on survey.surveyId = surveysurveyor.FkSurveyId  " +
                  "LEFT JOIN SurveyExtra ON Survey.surveyId = SurveyExtra.FkSurveyId ";

      
      Cursor thisCursor = db.query(TABLES, surveyBeancolumns,selection , null, null, null, sortOrder,null);
      if (null == thisCursor){
         throw new TreeSurveyQueryException("failed to query the database to get survey details for downloaded: true for table: " + TABLE_NAME);
      }
      thisCursor.moveToFirst();
      Logger.logMessage(Logger.LogLevel.DEBUG, this, "cursor count: " + thisCursor.getCount());
      List<SurveyListItemBean> beans = new ArrayList<>();
      if (thisCursor.getCount() == 0){
         thisCursor.close();
         return beans;
      }

      do {
         SurveyListItemBean bean = new SurveyListItemBean(thisCursor);
         beans.add(bean);
         thisCursor.moveToNext();
      } while (!thisCursor.isAfterLast());
      thisCursor.close();
      return beans;
   }

   /**
    * @param surveyId - primary key of the survey we want to obtain the details for
    * @return bean or null
    * @throws TreeSurveyException
    */
   @Deprecated
   public SurveyListItemBean getSurveyDetails(final SQLiteDatabase db,UUID surveyId) throws TreeSurveyException{

      // Unlike the list query, there is no surveyor join and no deleted filter, so a survey is
      // found whatever its deleted flags are.
      String selection = "surveyId = '" + surveyId + "' ";
      
      String TABLES =
            "Survey  " +
            "inner join site on survey.fkSiteId = site.siteId " +
            "\tinner join estate on site.fkEstateId = estate.estateId  " +
            
            "LEFT JOIN SurveyExtra ON Survey.surveyId = SurveyExtra.FkSurveyId ";
      
      Cursor thisCursor = db.query(TABLES, surveyBeancolumns,selection , null, null, null, null,null);
      if (null == thisCursor){
         throw new TreeSurveyQueryException("failed to query the database to get survey details for downloaded: true for table: " + TABLE_NAME);
      }
      thisCursor.moveToFirst();
      Logger.logMessage(Logger.LogLevel.DEBUG, this, "cursor count: " + thisCursor.getCount());
      if (thisCursor.getCount() == 0){
         thisCursor.close();
         return null;
      }
      // Only the first row is used; the id filter should match a single survey.
      SurveyListItemBean bean = new SurveyListItemBean(thisCursor);
      thisCursor.close();
      return bean;
   }

   /**
    * Returns one statistics row per survey that has at least one inspection: the latest
    * modification time and a count for inspections, media files and recommendations. A non-null
    * surveyorId limits the rows to that surveyor's surveys.
    */
   public List<InspectionStatisticBean> getSurveyStatistics(final SQLiteDatabase db,UUID surveyorId) throws TreeSurveyException{

      // The two LEFT JOINs repeat rows, so counts must be distinct. For example, one inspection
      // with 3 media files and 2 recommendations gives 6 joined rows, while the distinct counts
      // give 1, 3 and 2. A recommendation is identified by its inspectionId and itemNumber joined
      // with '/'.
      String[] columns =  new String[]{"Inspection.FkSurveyID",
            "max(inspection.modifiedDate)",
            "count(distinct inspection.inspectionId)",
            "max(mediaFile.modifiedDate)",
            "count(distinct mediaFile.mediaFileId)",
            "max(recommendation.modifiedDate)",
            "count(distinct recommendation.inspectionId || '/' || recommendation.itemNumber)"};
      
      // The inner join on surveysurveyor can repeat inspections when a survey has several
      // surveyors, but max and count(distinct) are unaffected by the repeats.
      String TABLES =
            "Inspection " +
            "INNER JOIN surveysurveyor on inspection.fksurveyId = surveysurveyor.FkSurveyId  " +
            "LEFT JOIN mediaFile on mediaFile.FkInspectionId = inspection.inspectionId  " +
            "LEFT JOIN recommendation on recommendation.inspectionId = inspection.inspectionId ";
      
      String selection = null;
      if (surveyorId != null){
         selection = " surveysurveyor.fksurveyorid= '" + surveyorId+"' ";
      }
             
      // Groups by Inspection.FkSurveyID, which gives one bean per survey.
      Cursor thisCursor = db.query(TABLES, columns, selection , null, "Inspection.FkSurveyID", null, null,null);
      if (null == thisCursor){
         throw new TreeSurveyQueryException("failed to query the database to get survey statistics for " + TABLE_NAME);
      }
      thisCursor.moveToFirst();
      Logger.logMessage(Logger.LogLevel.DEBUG, this, "cursor count: " + thisCursor.getCount());
      List<InspectionStatisticBean> beans = new ArrayList<>();
      if (thisCursor.getCount() == 0){
         thisCursor.close();
         return beans;
      }

      do {
         InspectionStatisticBean bean = new InspectionStatisticBean(thisCursor);
         beans.add(bean);
         thisCursor.moveToNext();
      } while (!thisCursor.isAfterLast());
      thisCursor.close();
      return beans;
   }
}
