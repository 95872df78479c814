/*
 * Creates, upgrades and opens the app's SQLite database, and tracks nested transactions on its
 * handle. The constructor fills twelve static lists of table definitions, grouped by the schema
 * version that first added each table. The nested DatabaseHelper reads those lists: onCreate
 * creates every listed table, and onUpgrade runs a chain of version-to-version steps that alter,
 * rebuild and migrate tables and rows until the schema reaches DATABASE_VERSION. Databases below
 * version 3 are not migrated; their listed tables are dropped and all tables are created again.
 * After open() gets a writable database, callers group changes with beginTransaction,
 * setTransactionSuccessful and endTransaction, which share one depth counter so only the outermost
 * level starts and ends the real SQLite transaction.
 */
package uk.co.dravevio.android.treesurvey.database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import uk.co.dravevio.android.treesurvey.database.iface.TableDefinition;
import uk.co.dravevio.android.treesurvey.database.tabledef.AccountExtraTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.AccountTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.AssetSubTypeTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.AssetTypeTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.BS12TableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.BS25TableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.EstateAccessTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.EstateCustomFieldTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.EstateTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.FurnitureTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.InspectionTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.MapLayerTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.MediaFileTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.MultipleSubTypeTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.RecommendationTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.SiteShapeTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.SiteTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.SurveyExtraTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.SurveySurveyorTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.SurveyTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.TreeBngTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.TreeCavatTableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.TreeSafety2TableDef;
import uk.co.dravevio.android.treesurvey.database.tabledef.TreeTempoTableDef;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Service bean for database access
 */
public class TreeSurveyDbAdapter {
    /**
     * File name given to SQLiteOpenHelper by the one-argument helper constructor; the two-argument
     * constructor takes another name for a separate database file.
     */
    private static final String DATABASE_NAME = "treesurvey";
    /**
     * Schema version that SQLiteOpenHelper compares with the stored one; a lower stored version
     * runs onUpgrade. Raising it needs a matching step at the end of the onUpgrade chain and, for
     * new tables, a new list that the constructor fills and onCreate creates.
     */
    private static final int DATABASE_VERSION = 32;
    /**
     * The trailing space separates the keyword from the table name that dropTables appends.
     */
    private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";

    /**
     * One shared instance per table. The same object goes into a version list and is also used
     * directly by upgrade steps that rebuild a single table, so both paths issue the same create
     * statement.
     */
    private static final AssetTypeTableDef assetTypeTableDef = new AssetTypeTableDef();
    private static final EstateTableDef estateTableDef = new EstateTableDef();
    private static final EstateCustomFieldTableDef estateCustomFieldTableDef = new EstateCustomFieldTableDef();
    private static final EstateAccessTableDef estateAccessTableDef = new EstateAccessTableDef();
    private static final SurveyTableDef surveyTableDef = new SurveyTableDef();
    private static final SurveySurveyorTableDef surveySurveyorTableDef = new SurveySurveyorTableDef();
    private static final SurveyExtraTableDef surveyExtraTableDef = new SurveyExtraTableDef();
    private static final AccountTableDef accountTableDef = new AccountTableDef();
    private static final AccountExtraTableDef accountExtraTableDef = new AccountExtraTableDef();
    private static final SiteTableDef siteTableDef = new SiteTableDef();
    private static final MapLayerTableDef mapLayerTableDef = new MapLayerTableDef();
    private static final AssetSubTypeTableDef assetSubTypeTableDef = new AssetSubTypeTableDef();
    private static final InspectionTableDef inspectionTableDef = new InspectionTableDef();
    private static final FurnitureTableDef furnitureTableDef = new FurnitureTableDef();
    private static final BS12TableDef bs12TableDef = new BS12TableDef();
    private static final BS25TableDef bs25TableDef = new BS25TableDef();
    private static final RecommendationTableDef recommendationTableDef = new RecommendationTableDef();
    private static final TreeSafety2TableDef treeSafety2TableDef = new TreeSafety2TableDef();
    private static final MediaFileTableDef mediaFileTableDef = new MediaFileTableDef();
    private static final TreeCavatTableDef treeCavatTableDef = new TreeCavatTableDef();
    private static final TreeTempoTableDef treeTempoTableDef = new TreeTempoTableDef();
    private static final TreeBngTableDef treeBngTableDef = new TreeBngTableDef();
    private static final MultipleSubTypeTableDef assetGroupSubTypeTableDef = new MultipleSubTypeTableDef();
    private static final SiteShapeTableDef siteShapeTableDef = new SiteShapeTableDef();

    /**
     * Each list holds the tables first added at the version in its name. The lists start empty and
     * the constructor fills them once; onCreate creates them in ascending version order, and
     * several upgrade steps create only the list for their target version.
     */
    private static final ArrayList<TableDefinition> tableDefinitionsV3 = new ArrayList<>();
    private static final ArrayList<TableDefinition> tableDefinitionsV4 = new ArrayList<>();
    private static final ArrayList<TableDefinition> tableDefinitionsV5 = new ArrayList<>();
    private static final ArrayList<TableDefinition> tableDefinitionsV6 = new ArrayList<>();
    private static final ArrayList<TableDefinition> tableDefinitionsV7 = new ArrayList<>();
    private static final ArrayList<TableDefinition> tableDefinitionsV10 = new ArrayList<>();
    private static final ArrayList<TableDefinition> tableDefinitionsV14 = new ArrayList<>();
    private static final ArrayList<TableDefinition> tableDefinitionsV18 = new ArrayList<>();
    private static final ArrayList<TableDefinition> tableDefinitionsV19 = new ArrayList<>();
    private static final ArrayList<TableDefinition> tableDefinitionsV22 = new ArrayList<>();
    private static final ArrayList<TableDefinition> tableDefinitionsV31 = new ArrayList<>();
    private static final ArrayList<TableDefinition> tableDefinitionsV32 = new ArrayList<>();

    /**
     * SQLiteOpenHelper subclass that builds the schema from the outer lists and upgrade steps;
     * getWritableDatabase calls onCreate for a new file, or onUpgrade when the stored version is
     * below DATABASE_VERSION.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Package-private; open() uses it with the default file name.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Public variant for a file name chosen by the caller, still at DATABASE_VERSION, so the
         * same create and upgrade logic applies to that file.
         */
        public DatabaseHelper(Context context, String databaseName ) {
            super(context, databaseName, null, DATABASE_VERSION);
        }



        /**
         * A new file gets the whole schema in one pass, with every list created oldest first. The
         * definitions' create statements are used as they stand, so no upgrade step runs for a new
         * database.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db, tableDefinitionsV3);
            createTables(db, tableDefinitionsV4);
            createTables(db, tableDefinitionsV5);
            createTables(db, tableDefinitionsV6);
            createTables(db, tableDefinitionsV7);
            createTables(db, tableDefinitionsV10);
            createTables(db, tableDefinitionsV14);
            createTables(db, tableDefinitionsV18);
            createTables(db, tableDefinitionsV19);
            createTables(db, tableDefinitionsV22);
            createTables(db, tableDefinitionsV31);
            createTables(db, tableDefinitionsV32);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Logged once on every upgrade, before the path is chosen.
            Log.w(getClass().getSimpleName(), "Upgrading database from version " + oldVersion + " to " +
                    newVersion + ", which will upgrade all old data");

            // Below version 3 nothing is carried over. The tables of the lists up to version 10
            // are dropped, and onCreate then builds every table, so old rows are lost.
            if (oldVersion < 3) {
                Log.w(getClass().getSimpleName(), "Upgrading database from version " + oldVersion + " to " +
                        newVersion + ", which will destroy all old data");
                dropTables(db, tableDefinitionsV3);
                dropTables(db, tableDefinitionsV4);
                dropTables(db, tableDefinitionsV5);
                dropTables(db, tableDefinitionsV6);
                dropTables(db, tableDefinitionsV7);
                dropTables(db, tableDefinitionsV10);

                // The return skips the step chain, because onCreate has already produced the
                // current schema.
                onCreate(db);
                return;
            } else {    /* version is >= 3 */
                // Each test treats the old version as a lower bound, so a database runs its own
                // step and then every later step in order. Example: oldVersion 29 runs V29ToV30,
                // V30ToV31 and V31ToV32, while oldVersion 3 runs every step. The order matters
                // because later steps read tables and columns that earlier steps create.
                if (oldVersion <= 3) {
                    upgradeFromV3ToV4(db);
                }
                if (oldVersion <= 4) {
                    upgradeFromV4ToV5(db);
                }
                if (oldVersion <= 5) {
                    upgradeFromV5ToV6(db);
                }
                if (oldVersion <= 6) {
                    upgradeFromV6ToV7(db);
                }
                if (oldVersion <= 7) {
                    upgradeFromV7ToV8(db);
                }
                if (oldVersion <= 8) {
                    upgradeFromV8ToV9(db);
                }
                if (oldVersion <= 9) {
                    upgradeFromV9ToV10(db);
                }
                if (oldVersion <= 10) {
                    upgradeFromV10ToV11(db);
                }
                if (oldVersion <= 11) {
                    upgradeFromV11ToV12(db);
                }
                if (oldVersion <= 12) {
                    upgradeFromV12ToV13(db);
                }
                if (oldVersion <= 13) {
                    upgradeFromV13ToV14(db);
                }
                if (oldVersion <= 14) {
                    upgradeFromV14ToV15(db);
                }
                if (oldVersion <= 15) {
                    upgradeFromV15ToV16(db);
                }
                if (oldVersion <= 16) {
                    upgradeFromV16ToV17(db);
                }
                if (oldVersion <= 17) {
                    upgradeFromV17ToV18(db);
                }
                if (oldVersion <= 18) {
                    upgradeFromV18ToV19(db);
                }
                if (oldVersion <= 19) {
                    upgradeFromV19ToV20(db);
                }
                if (oldVersion <= 20) {
                    upgradeFromV20ToV21(db);
                }
                if (oldVersion <= 21) {
                    upgradeFromV21ToV22(db);
                }
                if (oldVersion <= 22) {
                    upgradeFromV22ToV23(db);
                }

                if (oldVersion <= 23) {
                    upgradeFromV23ToV24(db);
                }
                if (oldVersion <= 24) {
                    upgradeFromV24ToV25(db);
                }
                if (oldVersion <= 26) {
                    upgradeFromV26ToV27(db);
                }

                if (oldVersion <= 27) {
                    upgradeFromV27ToV28(db);
                }
                if (oldVersion <= 28) {
                    upgradeFromV28ToV29(db);
                }
                if (oldVersion <= 29) {
                    upgradeFromV29ToV30(db);
                }
                if (oldVersion <= 30) {
                    upgradeFromV30ToV31(db);
                }
                // Last step of the chain; it brings the schema to DATABASE_VERSION, so any new
                // step must be added after it.
                if (oldVersion < 32) {
                    upgradeFromV31ToV32(db);
                }
            }
        }

        private void upgradeFromV31ToV32(SQLiteDatabase db) {
            // The NOT NULL column needs its default so that existing Inspection rows get 0.
            db.execSQL("ALTER TABLE Inspection ADD COLUMN highlight integer NOT NULL DEFAULT 0 ");
            // Creates the table of the version 32 list after the column change.
            createTables(db, tableDefinitionsV32);
        }

        private void upgradeFromV30ToV31(SQLiteDatabase db) {
            // The version 31 table is created first. bs5837 is then renamed to bs12 and extended:
            // existing rows get 0 and 0.0 in the two NOT NULL rpa columns and NULL in rpaArea.
            createTables(db, tableDefinitionsV31);
            db.execSQL("ALTER TABLE bs5837 RENAME TO bs12");

            db.execSQL("ALTER TABLE bs12 ADD COLUMN rpaStemDiam integer NOT NULL DEFAULT 0 ");
            db.execSQL("ALTER TABLE bs12 ADD COLUMN rpaRadius real NOT NULL DEFAULT 0.0 ");
            db.execSQL("ALTER TABLE bs12 ADD COLUMN rpaArea integer ");

            // Survey type 'BS' becomes 'BS12' in both survey and estatecustomField. Each log line
            // reports SELECT changes(), the number of rows changed by the update just before it.
            db.execSQL("update survey set surveyType='BS12' WHERE surveyType='BS' ");
            Logger.logMessage(Logger.LogLevel.INFO, this, "survey UPDATES="
                    +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));

            db.execSQL("update estatecustomField set surveyType='BS12' WHERE surveyType='BS' ");
            Logger.logMessage(Logger.LogLevel.INFO, this, "estatecustomField UPDATES="
                    +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));
        }

        private void upgradeFromV29ToV30(SQLiteDatabase db) {
            // The new siteshape columns start NULL on existing rows, so the updates below fill
            // every row with fixed values.
            db.execSQL("ALTER TABLE siteshape ADD COLUMN colour text ");
            db.execSQL("ALTER TABLE siteshape ADD COLUMN zIndex integer ");
            db.execSQL("ALTER TABLE siteshape ADD COLUMN strokeWidth integer ");

            db.execSQL("update siteshape set colour='Red'");
            db.execSQL("update siteshape set strokeWidth=5");
            db.execSQL("update siteshape set zIndex=10");
            // changes() counts only the last update, which touches every siteshape row, so the
            // logged number equals the row count.
            Logger.logMessage(Logger.LogLevel.INFO, this, "siteshape UPDATES="
                    +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));
        }

        private void upgradeFromV28ToV29(SQLiteDatabase db) {
            // Renames one product code on existing accounts; accounts with any other code are left
            // alone.
            db.execSQL("update account set ProductCode='ARB_PREM_CONSULTANT' where ProductCode='ARB_PREM_USER'");
            Logger.logMessage(Logger.LogLevel.INFO, this, "account UPDATES="
                    +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));

            // Existing MapLayer rows get NULL layerData.
            db.execSQL("ALTER TABLE MapLayer ADD COLUMN layerData text ");
        }

        private void upgradeFromV27ToV28(SQLiteDatabase db) {
            // SurveySurveyor is rebuilt by rename, create from the current definition, copy and
            // drop. The rename frees the name so the new table can be created under it.
            db.execSQL("ALTER TABLE SurveySurveyor RENAME TO SurveySurveyorOld");

            ArrayList<TableDefinition> tableList = new ArrayList<>();
            tableList.add(surveySurveyorTableDef);
            createTables(db, tableList);

            // INSERT OR IGNORE with the newest rows first means that where the new table's
            // constraints reject a row as a duplicate, the most recently modified copy is kept and
            // older ones are skipped instead of failing the upgrade.
            db.execSQL("INSERT OR IGNORE INTO SurveySurveyor(surveysurveyorid, fksurveyorid, fksurveyid, modifieddate, deleted)" +
                    "SELECT surveysurveyorid, fksurveyorid, fksurveyid, modifieddate, deleted " +
                    "FROM SurveySurveyorOld ORDER BY modifiedDate DESC");

            Logger.logMessage(Logger.LogLevel.INFO, this, "surveysurveyor INSERTS="
                    +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));
            // Dropped only after the copy, so the old rows are still there for the INSERT.
            db.execSQL("DROP TABLE SurveySurveyorOld");

            // Six nullable text columns; existing SurveyExtra rows get NULL in each.
            db.execSQL("ALTER TABLE SurveyExtra ADD COLUMN method text ");
            db.execSQL("ALTER TABLE SurveyExtra ADD COLUMN prevT text ");
            db.execSQL("ALTER TABLE SurveyExtra ADD COLUMN prevG text ");
            db.execSQL("ALTER TABLE SurveyExtra ADD COLUMN prevH text ");
            db.execSQL("ALTER TABLE SurveyExtra ADD COLUMN prevA text ");
            db.execSQL("ALTER TABLE SurveyExtra ADD COLUMN prevW text ");
        }

        private void upgradeFromV26ToV27(SQLiteDatabase db) {
            // Each of the four lowercasing updates is tried on its own. If one breaks a constraint
            // of its table, SQLite backs out that statement, the exception is swallowed, no count
            // is logged and the next update still runs. Example: an id 'AbC-1' becomes 'abc-1'.
            try {
                db.execSQL("UPDATE AssetType set assetTypeId=LOWER(assetTypeId) ");
                Logger.logMessage(Logger.LogLevel.INFO, this, "AssetType UPDATES="
                        +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));
            } catch (SQLiteConstraintException e) {
            }
            try {
                // The subtype id and its asset type reference are lowercased in one statement, so
                // the references still match the ids lowercased in AssetType above.
                db.execSQL("UPDATE AssetSubType set assetSubTypeId=LOWER(assetSubTypeId), fkAssetTypeId=LOWER(fkAssetTypeId) ");
                Logger.logMessage(Logger.LogLevel.INFO, this, "AssetSubType UPDATES="
                        +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));
            } catch (SQLiteConstraintException e) {
            }
            try {
                db.execSQL("UPDATE MultipleSubType set assetSubTypeId=LOWER(assetSubTypeId) ");
                Logger.logMessage(Logger.LogLevel.INFO, this, "MultipleSubType UPDATES="
                        +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));
            } catch (SQLiteConstraintException e) {
            }
            try {
                // Inspection references to subtypes are lowercased to match the rewritten
                // AssetSubType ids.
                db.execSQL("UPDATE Inspection set fkAssetSubTypeId=LOWER(fkAssetSubTypeId) ");
                Logger.logMessage(Logger.LogLevel.INFO, this, "Inspection UPDATES="
                        +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));
            } catch (SQLiteConstraintException e) {
            }

        }

        private void upgradeFromV24ToV25(SQLiteDatabase db) {
            // Survey is rebuilt from the current surveyTableDef. Only the columns named in the
            // INSERT are carried over, so any other column of SurveyOld is lost, and columns new
            // in the definition get whatever its create statement gives them.
            db.execSQL("ALTER TABLE survey RENAME TO SurveyOld");

            ArrayList<TableDefinition> tableList = new ArrayList<>();
            tableList.add(surveyTableDef);
            createTables(db, tableList);

            db.execSQL("INSERT INTO Survey (surveyId, fkSiteId, surveyName, description, report, plannedStartDate, reminderDays, surveyType, surveyStatus, "
                    + "cavatUnitValue, cavatCti,"
                    + "  deleted, modifiedDate)"
                    + " SELECT surveyId, fkSiteId, surveyName, description, report, plannedStartDate, reminderDays,"
                    + " surveyType, surveyStatus, cavatUnitValue, cavatCti, deleted, modifiedDate"
                    + " FROM SurveyOld");
            // Dropped only after the copy has read its rows.
            db.execSQL("DROP TABLE SurveyOld");
        }

        private void upgradeFromV23ToV24(SQLiteDatabase db) {

            // tpoReference moves to reference2 by adding the new column and copying into it, and
            // the old column stays in place. The same pattern follows below for surveyNotes to
            // surveyNotes1.
            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN reference2 text ");     /* tpoReference */
            db.execSQL("UPDATE TreeSafety2 set reference2=tpoReference ");
            // Each of these logs reports SELECT changes(), the rows changed by the statement just
            // before it.
            Logger.logMessage(Logger.LogLevel.INFO, this, "UPDATES="
                    +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));

            db.execSQL("ALTER TABLE BS5837 ADD COLUMN reference2 text ");     /* tpoReference */
            db.execSQL("UPDATE BS5837 set reference2=tpoReference ");
            Logger.logMessage(Logger.LogLevel.INFO, this, "UPDATES="
                    +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));

            // Custom field definitions are repointed at the new column name so they keep
            // addressing the copied data.
            db.execSQL("UPDATE estatecustomfield set columnName = 'reference2' where columnName = 'tpoReference' ");
            Logger.logMessage(Logger.LogLevel.INFO, this, "UPDATES="
                    +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));

            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN surveyNotes1 text ");
            db.execSQL("UPDATE TreeSafety2 set surveyNotes1=surveyNotes ");
            Logger.logMessage(Logger.LogLevel.INFO, this, "UPDATES="
                    +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));

            db.execSQL("ALTER TABLE BS5837 ADD COLUMN surveyNotes1 text ");
            db.execSQL("UPDATE BS5837 set surveyNotes1=surveyNotes ");
            Logger.logMessage(Logger.LogLevel.INFO, this, "UPDATES="
                    +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));

            // Only field rows with survey type TS or BS are remapped; rows of other types keep
            // surveyNotes.
            db.execSQL("UPDATE estatecustomfield set columnName = 'surveyNotes1' where columnName = 'surveyNotes' and surveyType='TS' ");
            db.execSQL("UPDATE estatecustomfield set columnName = 'surveyNotes1' where columnName = 'surveyNotes' and surveyType='BS' ");

            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN surveyNotes2 text ");
            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN surveyNotes3 text ");

            db.execSQL("ALTER TABLE BS5837 ADD COLUMN surveyNotes2 text ");
            db.execSQL("ALTER TABLE BS5837 ADD COLUMN surveyNotes3 text ");

            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN pCondition text ");
            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN sCondition text ");

            db.execSQL("ALTER TABLE BS5837 ADD COLUMN pCondition text ");
            db.execSQL("ALTER TABLE BS5837 ADD COLUMN sCondition text ");

            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN radiusNorth real ");
            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN radiusSouth real ");
            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN radiusEast real ");
            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN radiusWest real ");
            // The TS custom field named length now points at crownRadius.
            db.execSQL("UPDATE estatecustomfield set columnName = 'crownRadius' where columnName = 'length' and surveyType='TS' ");
            // Each TreeSafety2 row takes radiusNorth from its inspection's length through a
            // correlated subquery; a row with no matching inspection gets NULL.
            db.execSQL("UPDATE treeSafety2 SET radiusNorth = (SELECT length FROM Inspection WHERE Inspection.inspectionId = treeSafety2.inspectionId) ");

            // After this all four radii equal the old length. Example: length 4.5 gives 4.5 north,
            // east, south and west.
            db.execSQL("UPDATE treeSafety2 SET radiusEast=radiusNorth, radiusSouth=radiusNorth, radiusWest=radiusNorth ");

            db.execSQL("ALTER TABLE TreeCavat ADD COLUMN  cavatStructureQuality integer");
            db.execSQL("ALTER TABLE TreeCavat ADD COLUMN  cavatCrownQuality integer");
            db.execSQL("ALTER TABLE TreeCavat ADD COLUMN  cavatCrownCompleteness integer");

            // stemDiameters is filled from the inspection width only where it is NULL, so values
            // already stored are kept.
            db.execSQL("UPDATE bs5837 SET stemDiameters = (SELECT width FROM Inspection WHERE Inspection.inspectionId = bs5837.inspectionId)" +
                    " WHERE stemDiameters IS NULL ");


            // recommendation is rebuilt so that fkinspectionid comes across as inspectionid. The
            // INSERT pairs the columns by position, and that pairing carries out the rename.
            db.execSQL("ALTER TABLE recommendation RENAME TO recommendationOld");
            ArrayList<TableDefinition> tableList = new ArrayList<>();
            tableList.add(recommendationTableDef);
            createTables(db, tableList);

            db.execSQL("INSERT INTO recommendation (recommendationid, inspectionid, itemnumber, recommendation, timescale, "
                    + "worknotes, workdate,"
                    + " deleted, modifieddate, fkworkbyid)"
                    + "SELECT recommendationid, fkinspectionid, itemnumber, recommendation, timescale, "
                    + "worknotes, workdate,"
                    + " deleted, modifieddate, fkworkbyid FROM recommendationOld");
            Logger.logMessage(Logger.LogLevel.INFO, this, "INSERT="
                    +  DatabaseUtils.longForQuery(db, "SELECT changes()", null));
            db.execSQL("DROP TABLE recommendationOld");
        }

        private void upgradeFromV22ToV23(SQLiteDatabase db) {
            // Estates with no product code get 'CL_DEFAULT'; codes already set stay.
            db.execSQL("UPDATE Estate set productCode='CL_DEFAULT' where productCode IS NULL");

            // Order matters here. Accounts of type L and E are set by type first, overwriting any
            // code they held, and only accounts still without a code fall back to
            // 'ARB_FREE_TRIAL'. Example: type C with a NULL code gets the fallback, while type E
            // gets 'ESTATE_USER' whatever it held.
            db.execSQL("UPDATE Account set productCode='ESTATE_MANAGER' where accountType = 'L'");
            db.execSQL("UPDATE Account set productCode='ESTATE_USER' where accountType = 'E'");
            db.execSQL("UPDATE Account set productCode='ARB_FREE_TRIAL' where productCode IS NULL");
        }

        private void upgradeFromV21ToV22(SQLiteDatabase db) {

            // Set before the copy into Estate so that migrated estates carry a product code.
            db.execSQL("UPDATE Client set productCode='CL_DEFAULT' where productCode IS NULL");
            // Creates Site and Estate, the targets of the copies below.
            createTables(db, tableDefinitionsV22);

            // Clients with no account get a placeholder text, so no NULL fkAccountId is copied
            // into Estate.
            db.execSQL("UPDATE Client set fkAccountId='unknown not null' where fkAccountId IS NULL");

            // Each Client becomes an Estate with the same id, which lets the Zone copy below carry
            // fkClientId straight into fkEstateId. Client is dropped once copied.
            db.execSQL("INSERT INTO Estate (estateId, estateName, address1, address2, city, state, postcode, "
                    + "surname, forename, telephone1, telephone2, email, fkTreeAssetTypeId, productCode, epsg, osMapConfig, fkAccountId,"
                    + "enabled, deleted, modifiedDate)"
                    + " SELECT clientId, clientName, address1, address2, city, state, postcode, surname, forename, telephone1,"
                    + " telephone2, email, fkTreeAssetTypeId, productCode, epsg, osMapConfig, fkAccountId,"
                    + "enabled, deleted, modifiedDate"
                    + " FROM Client");
            db.execSQL("DROP TABLE Client");


            // Zones become Sites with the same id. zoneType lands in riskZone, and the colour and
            // strokeWidth added by V20ToV21 come along.
            db.execSQL("INSERT INTO Site (siteId, fkEstateId, fkMapLayerId, siteName, description, riskZone, inspectPeriod, "
                    + "surname, forename, telephone1, telephone2, email, colour, strokeWidth, deleted, modifiedDate)"
                    + " SELECT zoneId, fkClientId, fkMapLayerId, zoneName, description, zoneType, inspectPeriod, "
                    + "surname, forename, telephone1, telephone2, email, colour, strokeWidth, deleted, modifiedDate"
                    + " FROM Zone");
            db.execSQL("DROP TABLE Zone");


            // Survey is rebuilt so that fkZoneId comes across as fkSiteId, pairing columns by
            // position; the values match the Site ids just copied from Zone.
            db.execSQL("ALTER TABLE survey RENAME TO SurveyOld");

            ArrayList<TableDefinition> tableList = new ArrayList<>();
            tableList.add(surveyTableDef);
            createTables(db, tableList);

            db.execSQL("INSERT INTO Survey (surveyId, fkSiteId, surveyName, description, report, plannedStartDate, reminderDays, surveyType, surveyStatus, "
                    + "cavatUnitValue, cavatCti,"
                    + "  deleted, modifiedDate)"
                    + " SELECT surveyId, fkZoneId, surveyName, description, report, plannedStartDate, reminderDays,"
                    + " surveyType, surveyStatus, cavatUnitValue, cavatCti, deleted, modifiedDate"
                    + " FROM SurveyOld");
            db.execSQL("DROP TABLE SurveyOld");

            // The custom field table takes the name that later steps use.
            db.execSQL("ALTER TABLE estate_CustomField RENAME TO estateCustomfield");

        }

        private void upgradeFromV20ToV21(SQLiteDatabase db) {

            // Columns that V21ToV22 later copies into Site.
            db.execSQL("ALTER TABLE Zone ADD COLUMN colour text ");       /* new field */
            db.execSQL("ALTER TABLE Zone ADD COLUMN strokeWidth integer ");
        }

        private void upgradeFromV19ToV20(SQLiteDatabase db) {

            // These productCode columns start NULL and are filled by V21ToV22 for Client and by
            // V22ToV23 for Account.
            db.execSQL("ALTER TABLE Account ADD COLUMN productCode text ");       /* new field */

            db.execSQL("ALTER TABLE Client ADD COLUMN productCode text ");       /* new field */
            // The NOT NULL column needs the default so that existing clients get a value.
            db.execSQL("ALTER TABLE Client ADD COLUMN epsg integer NOT NULL DEFAULT 4326 ");       /* new field */

            // Starts NULL; V21ToV22 replaces any NULLs that remain before clients move to Estate.
            db.execSQL("ALTER TABLE Client ADD COLUMN FkAccountID text ");       /* new field */
            db.execSQL("ALTER TABLE Client ADD COLUMN osMapConfig text ");       /* new field */

            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN curved integer NOT NULL DEFAULT 0 ");
            db.execSQL("ALTER TABLE BS5837 ADD COLUMN curved  integer NOT NULL DEFAULT 0 ");
            db.execSQL("ALTER TABLE BS5837 ADD COLUMN rpa  text ");
        }

        private void upgradeFromV18ToV19(SQLiteDatabase db) {

            // The old index is dropped before Surveyor goes away; IF EXISTS makes this a no-op
            // when the index is absent.
            db.execSQL(StringUtils.substituteValues("DROP INDEX IF EXISTS {0};", "IDX_SURVEYOR_EMAIL"));

            // Only the Account create statement runs here, not its index statements.
            db.execSQL(accountTableDef.getCreateStatement());

            // The INSERT has no column list, so Account must have exactly these eight columns in
            // this order; loginName and accountType come from Surveyor.
            db.execSQL("INSERT INTO Account"
                    + " SELECT surveyorId, loginName, surname, forename, telephone1, telephone2, "
                    + "accountType, modifiedDate"
                    + " FROM Surveyor");

            // Surveyor is dropped after the copy; V9ToV10 had already read it into AccountExtra.
            db.execSQL("DROP TABLE Surveyor");

            db.execSQL("ALTER TABLE AssetSubType ADD COLUMN listName text ");      /* cloned from subtypeName */

            // listName starts as a copy of subtypeName for every existing subtype.
            db.execSQL("UPDATE AssetSubType SET listName=subtypeName ");

            // Creates the table of the version 19 list.
            createTables(db, tableDefinitionsV19);

        }

        private void upgradeFromV17ToV18(SQLiteDatabase db) {

            // NOT NULL with defaults so existing surveys get the fixed values; the Recommendation
            // columns below are nullable and start NULL.
            db.execSQL("ALTER TABLE Survey ADD COLUMN cavatUnitValue real NOT NULL DEFAULT 15.88 ");
            db.execSQL("ALTER TABLE Survey ADD COLUMN cavatCti integer NOT NULL DEFAULT 100 ");

            db.execSQL("ALTER TABLE Recommendation ADD COLUMN workNotes text ");
            db.execSQL("ALTER TABLE Recommendation ADD COLUMN fkWorkByID text ");
            db.execSQL("ALTER TABLE Recommendation ADD COLUMN workDate integer ");

            // Creates the tables of the version 18 list after the column changes.
            createTables(db, tableDefinitionsV18);

        }


        private void upgradeFromV16ToV17(SQLiteDatabase db) {

            // Existing SurveyExtra rows get NULL.
            db.execSQL("ALTER TABLE SurveyExtra ADD COLUMN localPhotoSyncTime integer ");     /* new field */
        }

        private void upgradeFromV15ToV16(SQLiteDatabase db) {

            // Existing clients default to enabled, with value 1.
            db.execSQL("ALTER TABLE Client ADD COLUMN enabled integer NOT NULL default 1");
        }

        private void upgradeFromV14ToV15(SQLiteDatabase db) {

            // Existing clients default to not deleted; the other two new columns start NULL.
            db.execSQL("ALTER TABLE Client ADD COLUMN deleted integer NOT NULL default 0");
            db.execSQL("ALTER TABLE SurveyExtra ADD COLUMN prevReference text");
            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN riskFactor5 text");
        }

        private void upgradeFromV13ToV14(SQLiteDatabase db) {

            // Only new tables at this version; no rows change.
            createTables(db, tableDefinitionsV14);
        }

        private void upgradeFromV12ToV13(SQLiteDatabase db) {

            // SQLite accepts an added NOT NULL column only with a non-null default. Here that
            // default is the AssetType constant, so every existing client is linked to that asset
            // type.
            db.execSQL("ALTER TABLE Client ADD COLUMN fkTreeAssetTypeId text NOT NULL default '"
                            + AssetType.ASSET_TYPE_UK_TREE_ID
                            + "'");

        }

        private void upgradeFromV11ToV12(SQLiteDatabase db) {

            db.execSQL("BEGIN TRANSACTION");
            // BS5837 is rebuilt by rename, create, copy and drop.
            db.execSQL("ALTER TABLE BS5837 RENAME TO BS5837_old");

            db.execSQL(bs12TableDef.getCreateStatement());    /* use most up-to-date create statement */

            // The INSERT has no column list, so the rebuilt table must have exactly these eighteen
            // columns in this order. numStems is not among them; V10ToV11, which runs before this
            // step, has already copied it into inspection.numItems.
            db.execSQL("INSERT INTO BS5837 "

                    + "SELECT inspectionId, topReference, radiusNorth, radiusSouth, radiusEast, radiusWest, crownClearance,"
                    + " lowBranchHeight, lowBranchDir, ageClass, lifeExpectancy, treeStructure, stemDiameters, "
                    + "category1, category2, category3, surveyNotes, comments"

                    + " FROM BS5837_old");

            db.execSQL("DROP TABLE BS5837_old");
            db.execSQL("COMMIT");
        }

        private void upgradeFromV10ToV11(SQLiteDatabase db) {

            // New field definition columns. The NOT NULL ones take defaults so existing rows stay
            // valid, and fieldType starts as 'X' until the updates below set it.
            db.execSQL("ALTER TABLE estate_customfield ADD COLUMN gridLabel text");       /* new fields */
            db.execSQL("ALTER TABLE estate_customfield ADD COLUMN sequence integer NOT NULL default 0");
            db.execSQL("ALTER TABLE estate_customfield ADD COLUMN initialValue text");
            db.execSQL("ALTER TABLE estate_customfield ADD COLUMN fieldType text NOT NULL default 'X'"); /* fieldtypes set later in upgrade */
            db.execSQL("ALTER TABLE estate_customfield ADD COLUMN mandatory integer NOT NULL default 0");
            db.execSQL("ALTER TABLE estate_customfield ADD COLUMN minLength integer");

            // Only this ALTER is guarded. A failure is printed to standard output and the step
            // goes on to the updates, including those that set maxLength.
            try {
                db.execSQL("ALTER TABLE estate_customfield ADD COLUMN maxLength integer");
            } catch (Exception e) {
                System.out.println(e);
            }

            /*
             * Update fieldType of standard and default custom fields
             */

            db.execSQL("UPDATE estate_customfield SET fieldType='D'  WHERE columnName like 'customNum%' " +
                    "OR columnName like 'radius%' OR columnName='height' OR columnName='width' " +
                    "OR columnName='length' OR columnName='crownClearance' OR columnName='lowBranchHeight'");
            // The fieldType updates run in order, so a later match overwrites an earlier one;
            // SQLite LIKE ignores case for ASCII letters. Example: 'customNum2' gets 'D' and is
            // not caught by 'num%', while 'numStems' gets 'I' and is renamed to numItems further
            // down. A column matched by none keeps 'X'.
            db.execSQL("UPDATE estate_customfield SET fieldType='I'  WHERE columnName like 'num%'");
            db.execSQL("UPDATE estate_customfield SET fieldType='IE' WHERE columnName like 'inspectPeriod' OR columnName like 'timescale%' OR columnName = 'lifeExpectancy'");
            db.execSQL("UPDATE estate_customfield SET fieldType='T'  WHERE columnName like 'customText%' OR columnName like 'risk%' OR columnName = 'condition' OR columnName = 'category' OR columnName = 'tpoReference' OR columnName = 'stemDiameters'");
            db.execSQL("UPDATE estate_customfield SET fieldType='M'  WHERE columnName like 'recommend%' OR columnName = 'description'  OR columnName = 'inscription' OR columnName = 'surveyNotes' OR columnName = 'comments'");
            db.execSQL("UPDATE estate_customfield SET fieldType='B'  WHERE columnName in ('missing', 'category1', 'category2', 'category3')");

            db.execSQL("UPDATE estate_customfield SET fieldType='E'  WHERE columnName in ('treeStructure', 'ageClass', 'structure', 'lowBranchDir')");

            // numStems field definitions become numItems with a range of 1 to 200, in line with
            // the copy of numStems into inspection.numItems below.
            db.execSQL("UPDATE estate_customfield SET columnName='numItems', minLength=1, maxLength=200, fieldType='I' WHERE columnName = 'numStems'");

            // Long text fields get no minimum and a maximum of 1000; the names match those of the
            // 'M' update above.
            db.execSQL("UPDATE estate_customfield SET minLength=null, maxLength=1000  WHERE columnName like 'recommend%' OR columnName = 'description'  OR columnName = 'inscription' OR columnName = 'surveyNotes' OR columnName = 'comments'");

            /*
             * Update new label field from custom user label
             */
            db.execSQL("UPDATE estate_customfield SET gridLabel=userLabel");

            /*
             * Copy field from asset to inspection
             */
            db.execSQL("UPDATE inspection SET numItems =  (SELECT numStems FROM bs5837 WHERE inspection.inspectionid = bs5837.inspectionid) "
                    + " WHERE inspectionid IN (SELECT inspectionid FROM bs5837)");
            // The IN filter limits each update to inspections that have a row in that table.
            // Without it the correlated subquery gives NULL and would blank numItems for every
            // other inspection. TreeSafety2 runs second, so its value wins where both tables hold
            // the inspection.
            db.execSQL("UPDATE inspection SET numItems =  (SELECT numStems FROM TreeSafety2 WHERE inspection.inspectionid = TreeSafety2.inspectionid) "
                    + " WHERE inspectionid IN (SELECT inspectionid FROM TreeSafety2)");

            // Negative periods become 99 and NULL stays NULL. Example: timescale -1 becomes 99,
            // while 12 stays 12.
            db.execSQL("UPDATE recommendation SET timescale=99 WHERE timescale IS NOT NULL AND timescale < 0");
            db.execSQL("UPDATE inspection SET inspectPeriod=99 WHERE inspectPeriod IS NOT NULL AND inspectPeriod < 0");
            db.execSQL("UPDATE treesafety2 SET lifeexpectancy=99 WHERE lifeexpectancy IS NOT NULL AND lifeexpectancy < 0");
            db.execSQL("UPDATE bs5837 SET lifeexpectancy=99 WHERE lifeexpectancy IS NOT NULL AND lifeexpectancy < 0");
        }


        private void upgradeFromV9ToV10(SQLiteDatabase db) {

            // Existing surveyors get account type 'C'.
            db.execSQL("ALTER TABLE Surveyor ADD COLUMN accountType text not null default 'C' ");

            db.execSQL("ALTER TABLE Inspection ADD COLUMN numItems integer");

            // Every existing asset type starts with family 'F', and the update below sets one id
            // to 'T'.
            db.execSQL("ALTER TABLE AssetType ADD COLUMN assetFamily text not null default 'F'");
            db.execSQL("ALTER TABLE AssetType ADD COLUMN fkEstateId text");

            db.execSQL("ALTER TABLE AssetType ADD COLUMN deleted integer not null default 0");
            db.execSQL("ALTER TABLE AssetType ADD COLUMN ownForm integer not null default 0");

            // IF EXISTS keeps the drop from failing when the index is absent.
            db.execSQL(StringUtils.substituteValues("DROP INDEX IF EXISTS {0};", "IDX_ASSET_TYPE"));

            db.execSQL("UPDATE AssetType SET assetFamily = 'T' WHERE assetTypeId='63E3C773-5689-40eb-A6F4-D152E1DF4F90'");

            // Every existing subtype starts as 'circle', and those of one asset type are switched
            // to 'square' below.
            db.execSQL("ALTER TABLE AssetSubType ADD COLUMN symbol text not null default 'circle'");    /* Circle by default */

            db.execSQL("ALTER TABLE AssetSubType ADD COLUMN deleted integer not null default 0");
            db.execSQL("ALTER TABLE AssetSubType ADD COLUMN ownForm integer not null default 0");

            db.execSQL("UPDATE AssetSubType set symbol='square' where fkassetTypeId='FEE3C773-5689-40eb-A6F4-D152E1DF4F90'");

            db.execSQL("ALTER TABLE estateCustomfield ADD COLUMN fkAssetTypeId text");
            db.execSQL("ALTER TABLE estateCustomfield ADD COLUMN fkAssetSubTypeId text");
            // IF EXISTS keeps the drop from failing when the index is absent.
            db.execSQL(StringUtils.substituteValues("DROP INDEX IF EXISTS {0};", "INDEX_CLIENT_SURVEY_TYPE"));
            /* unique indexes replacing the dropped index */
            db.execSQL(StringUtils.substituteValues("CREATE UNIQUE INDEX IF NOT EXISTS {0} ON {1} ({2});", "INDEX_ESTATE_CUSTOM_FIELD_1",
                    "estateCustomfield", "fkEstateId, surveyType, fkAssetTypeId, columnName"));

            // The two unique indexes differ only in keying by fkAssetTypeId or by
            // fkAssetSubTypeId, alongside estate, survey type and column name.
            db.execSQL(StringUtils.substituteValues("CREATE UNIQUE INDEX IF NOT EXISTS {0} ON {1} ({2});", "INDEX_ESTATE_CUSTOM_FIELD_2",
                    "estateCustomfield", "fkEstateId, surveyType, fkAssetSubTypeId, columnName"));

            // Existing zones and surveys default to not deleted; report starts NULL.
            db.execSQL("ALTER TABLE Zone ADD COLUMN deleted integer NOT NULL default 0");

            db.execSQL("ALTER TABLE Survey ADD COLUMN deleted integer NOT NULL default 0");
            db.execSQL("ALTER TABLE Survey ADD COLUMN report text");

            // The version 10 tables must exist before the AccountExtra insert below. That insert
            // is positional, with five values per surveyor (id, two NULLs, 1 and the modified
            // date), so AccountExtra must have exactly five columns.
            createTables(db, tableDefinitionsV10);

            /* extra table rows for surveyors with a device profile */
            db.execSQL(" INSERT INTO AccountExtra SELECT surveyorId, null, null,1, modifiedDate "
                    + "FROM surveyor WHERE surveyor.deviceProfile='true'");
        }

        private void upgradeFromV8ToV9(SQLiteDatabase db) {
            /* added risk summary columns */
            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN riskFactor1 text");
            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN riskFactor2 text");
            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN riskFactor3 text");
            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN riskFactor4 text");
            db.execSQL("ALTER TABLE TreeSafety2 ADD COLUMN riskCategory text");

            // ADD COLUMN without a default leaves existing rows NULL, so each new flag is set to 0
            // right after it is added.
            db.execSQL("ALTER TABLE estateCustomfield ADD COLUMN forceSelection int");
            db.execSQL("UPDATE estateCustomfield SET forceSelection = 0 ");

            db.execSQL("ALTER TABLE estateCustomfield ADD COLUMN readOnly int");
            db.execSQL("UPDATE estateCustomfield SET readonly = 0 ");
        }

        /**
         * Add Inspection Period to Zone
         */
        private void upgradeFromV7ToV8(SQLiteDatabase db) {
            // Nullable; existing zones get NULL.
            db.execSQL("ALTER TABLE Zone ADD COLUMN inspectPeriod int");
        }

        private void upgradeFromV6ToV7(SQLiteDatabase db) {
            /* V6 inspection table has double precision format for lat/long */
            /* so need to drop and recreate with text format */

            /* recreate under a temporary name, copy the data, then swap */
            db.execSQL(inspectionTableDef.getCreateStatement().replace("EXISTS Inspection (", "EXISTS InspectionTemp ("));

            // The temporary table comes from the current Inspection create statement with the name
            // swapped, which works only if that statement contains the exact text 'EXISTS
            // Inspection ('. The copy builds location as a text POINT with longitude before
            // latitude; example: longitude -1.5 and latitude 52.1 give 'POINT(-1.5 52.1)'.
            db.execSQL("INSERT INTO InspectionTemp (  inspectionid, fksurveyid, fksurveyorid, whenrecorded, inspectperiod,   assetid, reference, fkassetsubtypeid, category, mostrecent, condition,   height, width, length, customtext1, customtext2, customtext3,   customnum1, customnum2, customnum3, missing, deleted, modifieddate, location)  SELECT inspectionid, fksurveyid, fksurveyorid, whenrecorded, inspectperiod,   assetid, reference, fkassetsubtypeid, category, mostrecent, condition,   height, width, length, customtext1, customtext2, customtext3,   customnum1, customnum2, customnum3, missing, deleted, modifieddate, 'POINT(' || longitude || ' ' || latitude || ')'   from inspection");
            // The drop and rename run only after the copy, so the rows survive under the original
            // name.
            db.execSQL("DROP TABLE inspection");
            db.execSQL("ALTER TABLE InspectionTemp RENAME TO inspection");

            /* add structure column to furniture */
            db.execSQL("ALTER TABLE furniture ADD COLUMN structure text");

            /* select 'D' for all furniture with a structure value */
            db.execSQL("UPDATE furniture set structure='D' where structure is not null");

            /* create new tables */
            createTables(db, tableDefinitionsV7);

            /* migrate data */
            db.execSQL("INSERT INTO inspection(  inspectionid, fksurveyid, fksurveyorid, whenrecorded, inspectperiod,   assetid, reference, fkassetsubtypeid, category, mostrecent, condition,   height, width, length, customtext1, customtext2, customtext3,   customnum1, customnum2, customnum3, missing, deleted, modifieddate, location)  SELECT treesafetyid, fksurveyid, fksurveyorid, whenrecorded, inspectperiod,   assetid, referencenumber, fkassetsubtypeid, Variety, mostrecent,   CASE WHEN condition='G' THEN 'Good'   WHEN condition='F' THEN 'Fair'   WHEN condition='P' THEN 'Poor'   WHEN condition='D' THEN 'Dead'   WHEN condition='X' THEN 'Not Recorded'   ELSE null END,   height, stemdiameter, crownradius,   CASE WHEN landscapevalue='H' THEN 'High'  WHEN landscapevalue='G' THEN 'Good'   WHEN landscapevalue='M' THEN 'Moderate'   WHEN landscapevalue='L' THEN 'Low'   ELSE null END,   CASE WHEN wildlifevalue='H' THEN 'High'  WHEN wildlifevalue='G' THEN 'Good'   WHEN wildlifevalue='M' THEN 'Moderate'   WHEN wildlifevalue='L' THEN 'Low'   ELSE null END,   null, null, null, null, 0, 0, modifieddate, 'POINT(' || longitude || ' ' || latitude || ')'   from treesafety");
            // All three inserts key their rows by treesafetyid. Each old treesafety row becomes an
            // inspection and a TreeSafety2 row with the same id, plus a recommendation with item
            // number 1 if it had recommendations. The inspection copy above turned one-letter
            // condition, landscape and wildlife codes into words; here a life expectancy of 0
            // becomes 9.
            db.execSQL("INSERT INTO TreeSafety2( inspectionid, tporeference, ageclass, lifeexpectancy, treestructure, numstems, description, surveynotes) SELECT treesafetyid, null, ageclass, case when lifeexpectancy=0 THEN 9 ELSE lifeexpectancy END, 'T', 1, assetdescription, surveynotes FROM treesafety");
            // Rows whose Recommendations is NULL produce no recommendation row.
            db.execSQL("INSERT INTO recommendation(recommendationid, fkinspectionid, itemnumber, recommendation,timescale, deleted, modifieddate)  SELECT treesafetyid, treesafetyid, 1, Recommendations, workperiod, 0, modifiedDate  from treesafety where Recommendations is not null");
        }

        private void upgradeFromV5ToV6(SQLiteDatabase db) {

            // MapLayer is created before zones get their FkMapLayerId column.
            createTables(db, tableDefinitionsV6);

            db.execSQL("ALTER TABLE SurveyExtra ADD COLUMN baseMap text");     /* new field */

            // Zone gains its own map layer, description, type, address and contact columns, all
            // nullable; V21ToV22 later copies them into Site.
            db.execSQL("ALTER TABLE zone ADD COLUMN FkMapLayerId text");
            db.execSQL("ALTER TABLE zone ADD COLUMN description text");
            db.execSQL("ALTER TABLE zone ADD COLUMN zoneType text");
            db.execSQL("ALTER TABLE zone ADD COLUMN address1 text");
            db.execSQL("ALTER TABLE zone ADD COLUMN address2 text");
            db.execSQL("ALTER TABLE zone ADD COLUMN city text");
            db.execSQL("ALTER TABLE zone ADD COLUMN state text");
            db.execSQL("ALTER TABLE zone ADD COLUMN postcode text");
            db.execSQL("ALTER TABLE zone ADD COLUMN surname text");
            db.execSQL("ALTER TABLE zone ADD COLUMN forename text");
            db.execSQL("ALTER TABLE zone ADD COLUMN telephone1 text");
            db.execSQL("ALTER TABLE zone ADD COLUMN telephone2 text");
            db.execSQL("ALTER TABLE zone ADD COLUMN email text");

        }

        private void upgradeFromV4ToV5(SQLiteDatabase db) {

            // Creates the table of the version 5 list. The update after it rewrites stored list
            // values; for example 'Oak,Ash' becomes 'Oak;Ash'.
            createTables(db, tableDefinitionsV5);

            /* switch list separator from comma to semicolon */
            db.execSQL("UPDATE estate_customfield SET uservalues = replace(uservalues, ',', ';') WHERE uservalues is not null");

            // Existing subtypes get NULL height.
            db.execSQL("ALTER TABLE assetSubType ADD COLUMN height real");
        }

        private void upgradeFromV3ToV4(SQLiteDatabase db) {

            // SurveyExtra must exist before the copy below.
            createTables(db, tableDefinitionsV4);

            // Sync times are copied by position into SurveyExtra, which must therefore have four
            // columns. Any failure is logged and printed, and the upgrade continues without the
            // copied rows.
            try {
                db.execSQL(" INSERT INTO SurveyExtra SELECT surveyId, remoteSyncTime, localSyncTime, modifiedDate FROM Survey ");
            } catch (Exception e) {
                Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * Runs each definition's create statement and then its index statements, in list order; a
         * null index array means the table has no indexes. An SQLException from any statement
         * propagates to the caller.
         */
        private void createTables(SQLiteDatabase db, ArrayList<TableDefinition> tableDefinitions) {

            for (TableDefinition tableDefinition : tableDefinitions) {

                String createTableStatement = tableDefinition.getCreateStatement();
                String[] indexStatements = tableDefinition.getIndexesStatement();

                db.execSQL(createTableStatement);

                if(indexStatements != null){
                    for  ( String indexStatement: indexStatements){
                        db.execSQL(indexStatement);
                    }
                }

            }
        }

        /**
         * Indexes are dropped before their table, and a null array means there is nothing to drop.
         * DROP TABLE IF EXISTS turns the table drop into a no-op for tables that were never
         * created.
         */
        private void dropTables(SQLiteDatabase db, ArrayList<TableDefinition> tableDefinitions) {

            for (TableDefinition tableDefinition : tableDefinitions) {

                String[] dropStatements = tableDefinition.getDropIndexStatement();
                if (dropStatements != null) {
                    for (String statement : dropStatements) {
                        db.execSQL(statement);
                    }
                }
                db.execSQL(TreeSurveyDbAdapter.DROP_TABLE_IF_EXISTS + tableDefinition.getTableName());
            }
        }
    }

    /**
     * Context passed to each DatabaseHelper that open() makes.
     */
    protected final Context mCtx;

    /**
     * Set by open(); close() goes through it.
     */
    protected DatabaseHelper mDbHelper;
    /**
     * Handle used by every transaction method; null until open() or setmDb sets it.
     */
    protected SQLiteDatabase mDb;
    /**
     * Nesting depth of beginTransaction calls not yet matched by endTransaction; only the moves
     * from 0 to 1 and from 1 to 0 reach SQLite.
     */
    private int transactionCount;

    /**
     * The helper's onCreate and onUpgrade read these static lists. An adapter must therefore be
     * constructed before any DatabaseHelper opens the database, or no tables are created. The
     * first adapter fills them; later ones find them filled.
     */
    public TreeSurveyDbAdapter(Context ctx) {
      // The first list doubles as the lock. The isEmpty test under it makes the filling run once
      // even if adapters are built on several threads, and all twelve lists are filled together in
      // this block.
      synchronized (tableDefinitionsV3) {
       if (tableDefinitionsV3.isEmpty()) {
                                        /* table list when DB created at version 3 */
        tableDefinitionsV3.add(assetTypeTableDef);
        tableDefinitionsV3.add(surveyTableDef);
        tableDefinitionsV3.add(accountTableDef);
        tableDefinitionsV3.add(assetSubTypeTableDef);

                                        /* table list when DB upgraded to version 4 */
        tableDefinitionsV4.add(surveyExtraTableDef);
        tableDefinitionsV4.add(estateCustomFieldTableDef);
        tableDefinitionsV4.add(inspectionTableDef);
        tableDefinitionsV4.add(furnitureTableDef);
        tableDefinitionsV4.add(recommendationTableDef);

                                        /* table list when DB upgraded to version 5 */
        tableDefinitionsV5.add(bs12TableDef);

                                        /* table list when DB upgraded to version 6 */
        tableDefinitionsV6.add(mapLayerTableDef);

                                        /* table list when DB upgraded to version 7 */
        tableDefinitionsV7.add(treeSafety2TableDef);
                                        /* table list when DB upgraded to version 10 */
        tableDefinitionsV10.add(accountExtraTableDef);
        tableDefinitionsV10.add(surveySurveyorTableDef);
        tableDefinitionsV10.add(estateAccessTableDef);

                                        /* table list when DB upgraded to version 14 */
        tableDefinitionsV14.add(mediaFileTableDef);

                                        /* table list when DB upgraded to version 18 */
        tableDefinitionsV18.add(treeCavatTableDef);
        tableDefinitionsV18.add(treeTempoTableDef);
        tableDefinitionsV18.add(assetGroupSubTypeTableDef);

                                        /* table list when DB upgraded to version 19 */
        tableDefinitionsV19.add(siteShapeTableDef);

                                        /* table list when DB upgraded to version 22 */
        tableDefinitionsV22.add(siteTableDef);
        tableDefinitionsV22.add(estateTableDef);

                                        /* table list when DB upgraded to version 31 */
        tableDefinitionsV31.add(bs25TableDef);

                                        /* table list when DB upgraded to version 32 */
        tableDefinitionsV32.add(treeBngTableDef);
       }
      }

        // Each adapter starts with its own transaction depth of zero.
        transactionCount = 0;
        this.mCtx = ctx;
    }

    /**
     * Each call builds a new helper. getWritableDatabase is where onCreate or onUpgrade run, and
     * it throws if the database can't be opened for writing. Returning this allows new
     * TreeSurveyDbAdapter(ctx).open().
     */
    public TreeSurveyDbAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public boolean isDatabaseOpen() {
        // True once open() or setmDb has set a handle; close() does not clear the field.
        return null != mDb;
    }

    public void close() {
        // Closes the helper, and with it the database it opened.
        mDbHelper.close();
    }

    /**
     * @return the mDb
     */
    public SQLiteDatabase getmDb() {
        return mDb;
    }

    /**
     * @param mDb the mDb to set
     */
    public void setmDb(SQLiteDatabase mDb) {
        // Replaces the handle that the transaction methods use. The depth counter is not reset, so
        // swap handles only while no transaction is open.
        this.mDb = mDb;

    }

    /**
     * Enclose SQL operations in a single transaction. This must be called by outer code to ensure that all database updates are made as a group,
     * eg outer code must use:-
     * <p/>
     * beginTransaction(); insert() insert() ..... something fails endTransaction();
     * <p/>
     * Otherwise none of the database changes will be made. Such a scenario would be when database changes need to be made to more than one table - if
     * one fails, database is left in an unknown state, such as updates to parent only or children only - both parts needed for full integrity.
     */
    public void beginTransaction() {

        // Only the outermost call starts a SQLite transaction; nested calls only raise the depth.
        // Example: two calls take the depth from 0 to 1, with a real begin, and then from 1 to 2.
        if (transactionCount == 0) {
            mDb.beginTransaction();
        }
        ++transactionCount;
    }

    /**
     * Close/commit the transaction, if outer code calls this, the transaction is only closed if the transaction count reaches zero again, ie only
     * the outer level can close the transaction.
     */
    public void endTransaction() {

        // Inner calls only lower the depth. At zero the real transaction ends, committing if
        // setTransactionSuccessful ran at depth 1 and rolling back otherwise.
        --transactionCount;

        if (transactionCount == 0) {
            mDb.endTransaction();
        }
    }

    /**
     * Indicate a successful transaction. This is called on the outermost transaction
     */
    public void setTransactionSuccessful() {

        // Ignored at any depth but 1, so inner levels can't mark success. Example: begin, begin,
        // end, setTransactionSuccessful, end commits; if setTransactionSuccessful is called only
        // before the inner end, at depth 2, the final end rolls back.
        if (transactionCount == 1) {
            mDb.setTransactionSuccessful();
        }
    }
}
