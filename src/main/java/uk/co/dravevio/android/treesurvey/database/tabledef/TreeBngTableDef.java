/*
 * Maps TreeBng beans, one row per inspection keyed by inspectionId, to and from the TreeBng table.
 * The row holds habitat type, tree size, criteria, two notes fields, a score and a condition, plus
 * the deleted flag and modified date. Enum fields are stored as text with toString and read back
 * with getFromName, with a fallback value passed. Cursor reads go by position in getAllColumns
 * order.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.TreeBng;
import uk.co.dravevio.treesurveycommon.database.enums.BngCondition;
import uk.co.dravevio.treesurveycommon.database.enums.BngHabitatType;
import uk.co.dravevio.treesurveycommon.database.enums.BngTreeSize;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class TreeBngTableDef extends AbstractTableDef<TreeBng>
{

   public TreeBngTableDef(){
      // IF NOT EXISTS lets this statement run again on a database that already has the table.
      super("TreeBng", "inspectionId", "CREATE TABLE IF NOT EXISTS TreeBng( "
            + "inspectionId text primary key, "
            + "bngHabitatType text, "
            + "bngTreeSize text, "
            + "bngCriteria text, "
            + "bngNotes1 text, "
            + "bngNotes2 text, "
            + "bngScore integer, "
            + "bngCondition text, "
            + "deleted integer not null,"
            + "modifiedDate integer not null"
            + ");"
            );
       
   }

   @Override
   public String[] getAllColumns() {
      // Columns are qualified with TreeBng so the projection stays unambiguous when joined with
      // other tables that have deleted or modifiedDate columns; the order gives the indexes 0 to 9
      // used in buildObjectFromCursor.
      return new String[] {"TreeBng.inspectionId", 
            "TreeBng.bngHabitatType", 
            "TreeBng.bngTreeSize", 
            "TreeBng.bngCriteria", 
            "TreeBng.bngNotes1",
            "TreeBng.bngNotes2",
            "TreeBng.bngScore", 
            "TreeBng.bngCondition", 
            "TreeBng.deleted",
            "TreeBng.modifiedDate"};
   }

   @Override
   public String getWhereClauseForUpdate(TreeBng bean) {
      
      // Matches the single row for the inspection by its quoted text key.
      return PRIMARY_KEY + " = '"+bean.getInspectionId()+"'";
   }

   @Override
   public ContentValues buildUpdateOrInsertValues(TreeBng bean) {
      ContentValues contentValues = new ContentValues();
      // The key is included in the shared values, so an update writes the same id back into the
      // row it matched.
      contentValues.put(PRIMARY_KEY, bean.getInspectionId().toString());
      // Habitat type, tree size and condition must be non-null; toString on a missing value throws
      // a NullPointerException.
      contentValues.put("bngHabitatType", bean.getBngHabitatType().toString());
      contentValues.put("bngTreeSize", bean.getBngTreeSize().toString());
      contentValues.put("bngCriteria", bean.getBngCriteria());
      contentValues.put("bngNotes1", bean.getBngNotes1());
      contentValues.put("bngNotes2", bean.getBngNotes2());
      contentValues.put("bngScore", bean.getBngScore());
      contentValues.put("bngCondition", bean.getBngCondition().toString());
      contentValues.put("deleted", bean.getDeletedAsInt());
      contentValues.put("modifiedDate", bean.getModifiedDateAsLong());
      return contentValues;
   }

   @Override
   public TreeBng buildObjectFromCursor(Cursor thisCursor) {
      TreeBng bean = new TreeBng();
      bean.setInspection(new Inspection(StringUtils.toUUID(thisCursor.getString(0))));
      // Fallbacks passed for names that are missing or not found: UrbanTree for the habitat type,
      // and X for both tree size and condition.
      bean.setBngHabitatType(BngHabitatType.getFromName(thisCursor.getString(1),BngHabitatType.UrbanTree));
      bean.setBngTreeSize(BngTreeSize.getFromName(thisCursor.getString(2),BngTreeSize.X));
      bean.setBngCriteria(thisCursor.getString(3));
      bean.setBngNotes1(thisCursor.getString(4));
      bean.setBngNotes2(thisCursor.getString(5));
      // The score goes through the base-class getInteger helper rather than Cursor.getInt.
      bean.setBngScore(getInteger(thisCursor, 6));
      bean.setBngCondition(BngCondition.getFromName(thisCursor.getString(7),BngCondition.X));
      bean.setDeletedAsInt(thisCursor.getInt(8));
      bean.setModifiedDateAsLong(thisCursor.getLong(9));
      
      return bean;           
   }

}
