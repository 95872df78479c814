/*
 * Reads asset types from the local SQLite database for pickers, grouped furniture lists and sync.
 * Each public method follows one pattern: begin a transaction on the shared adapter, read through
 * adapter.getmDb() or the table definition, mark the transaction successful once the read
 * completes, and end it in finally. A TreeSurveyException is logged at WARN and rethrown, so
 * callers see the failure and the transaction ends unmarked. The multi-row reads use moveToFirst,
 * a count check and a do-while over moveToNext, so an empty cursor gives an empty collection
 * rather than null.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.AssetTypeTableDef;
import uk.co.dravevio.android.treesurvey.presentation.beans.FurnitureListBean;
import uk.co.dravevio.treesurveycommon.presentation.bean.NameAndId;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.Logger.LogLevel;
import uk.co.dravevio.treesurveycommon.database.beans.AssetFamily;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class AssetTypeDAO extends AbstractDAO<AssetTypeTableDef,AssetType> {

    public AssetTypeDAO(TreeSurveyDbAdapter adapter){
        super(adapter, new AssetTypeTableDef());
    }


    /**
     * Delegates the lookup by id to the table definition inside a transaction; whatever it
     * returns, including null, is passed back unchanged.
     */
    public AssetType findByAssetType(UUID assetTypeId) throws TreeSurveyException {
        adapter.beginTransaction();
        AssetType assetType = null;
        try {
            assetType = tableDef.findByAssetType(adapter.getmDb(),assetTypeId);
            adapter.setTransactionSuccessful();
        } catch (TreeSurveyException e) {
            Logger.logMessage(LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw e;
        } finally{
            adapter.endTransaction();
        }
        return assetType;
    }

    /**
     * finds the non-deleted assettypes of the given family for the estate of the given survey,
     * ordered by name.
     * @param surveyId
     * @param family
     * @return the id and name of each assettype
     * @throws TreeSurveyException
     */
    public List<NameAndId> getAssetTypes(UUID surveyId, AssetFamily family) throws TreeSurveyException {
        adapter.beginTransaction();
        List<NameAndId> result = null;
        try {
            result = new ArrayList<NameAndId>();
            // The survey is joined to its site, and the site's estate to that estate's asset
            // types, so a survey id alone selects the types of its estate; assetFamily is matched
            // against the enum's toString value.
            Cursor cursor =
                    adapter.getmDb().query(
                            "Survey JOIN Site ON siteId=fkSiteId"
                            + " JOIN AssetType ON AssetType.fkEstateId=Site.fkEstateId "
                            ,
                            new String[]{	
                                    "assetTypeId",
                                    "assetTypeName",
                            },
                            "surveyId=?"
                            + " AND assetFamily=?"
                            + " AND AssetType.deleted=0"
                            ,
                            new String[]{
                                    surveyId.toString(),
                                    family.toString()
                            },
                            null,
                            null,
                            "assetTypeName",
                            null);

            if( cursor == null ) {
                throw new TreeSurveyQueryException("failed to query the database to get assettype");
            }

            cursor.moveToFirst();

            Logger.logMessage(LogLevel.DEBUG, this, "cursor count: "+cursor.getCount());

            if( cursor.getCount() > 0 ) {
                do {
                    // Column 0 is assetTypeId and column 1 is assetTypeName, following the
                    // projection order, so the id string is the first constructor argument.
                    result.add(new NameAndId(cursor.getString(0),cursor.getString(1)));
                    cursor.moveToNext();
                }while(!cursor.isAfterLast());
            }
            cursor.close();
            // This is reached only after the cursor has been drained and closed; a read that
            // throws skips it, and endTransaction then ends the transaction unmarked.
            adapter.setTransactionSuccessful();
        }  catch (TreeSurveyException e) {
            Logger.logMessage(LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw e;
        } finally{
            adapter.endTransaction();
        }
        return result;
    }

    /**
     * Builds a two-level list: one FurnitureListBean per asset type, each carrying beans for its
     * non-deleted subtypes. With no site, the rows are the estate's types joined to their
     * subtypes, so the inner join leaves out a type with no non-deleted subtype. With a site, the
     * rows come from inspections on surveys whose fkSiteId matches, so only subtypes inspected
     * there appear.
     */
    public List<FurnitureListBean> getAssetTypesForList(UUID estateId, AssetFamily family, Site site) throws TreeSurveyException {
        adapter.beginTransaction();
        List<FurnitureListBean> result = null;
        try {
            result = new ArrayList<FurnitureListBean>();
            Cursor cursor;
            if (site == null) {
                // The leading true makes this a SELECT DISTINCT, so each type/subtype pair appears
                // once even when the joins produce it several times.
                cursor =
                        adapter.getmDb().query(
                                true,
                                " Estate JOIN AssetType ON AssetType.fkEstateId=estateId"
                                        + " JOIN AssetSubType ON AssetSubType.fkAssetTypeId=AssetType.AssetTypeId "
                                ,
                                new String[]{
                                        "assetTypeId",
                                        "assetTypeName",
                                        "assetSubTypeId",
                                        "subTypeName",
                                },
                                "estateId=?"
                                        + " AND assetFamily=?"
                                        + " AND AssetType.deleted=0"
                                        + " AND AssetSubType.deleted=0 "
                                ,
                                new String[]{
                                        estateId.toString(),
                                        family.toString()
                                },
                                null,
                                null,
                                "assetTypeName, "
                                        + "subTypeName, "
                                        + "assetTypeId, "
                                        + "assetSubTypeId"
                                ,
                                null);
            }
            else {
                // Here the distinct flag matters most, because many inspections can share one
                // subtype and each would otherwise add a row.
                cursor =
                        adapter.getmDb().query(
                                true,
                                "survey join inspection on inspection.fksurveyid = survey.surveyid"
                                        + " join assetsubtype on assetsubtype.assetsubtypeid = inspection.fkassetsubtypeid"
                                        + " join assettype on assetsubtype.fkassettypeid = assettype.assettypeid "
                                ,
                                new String[]{
                                        "assetTypeId",
                                        "assetTypeName",
                                        "assetSubTypeId",
                                        "subTypeName",
                                },
                                "fkSiteId=?"
                                        + " AND assetFamily=?"
                                        + " AND AssetType.deleted=0"
                                        + " AND AssetSubType.deleted=0 "
                                ,
                                new String[]{
                                        site.getSiteId().toString(),
                                        family.toString()
                                },
                                null,
                                null,
                                "assetTypeName, "
                                        + "subTypeName, "
                                        + "assetTypeId, "
                                        + "assetSubTypeId"
                                ,
                                null);

            }
            if( cursor == null ) {
                throw new TreeSurveyQueryException("failed to query the database to get assettype");
            }

            cursor.moveToFirst();

            Logger.logMessage(LogLevel.DEBUG, this, "cursor count: "+cursor.getCount());

            if( cursor.getCount() > 0 ) {
                UUID currentAssetTypeId = null;
                List<FurnitureListBean> currentAssetSubTypes = null;
                do {
                    UUID assetTypeId = StringUtils.toUUID(cursor.getString(0));
                    // A new type bean starts whenever this row's type id differs from the previous
                    // row's, so grouping relies on the ORDER BY keeping each type's rows together.
                    // For rows (T1,a), (T1,b), (T2,c) the result is T1 with subtypes [a, b] and T2
                    // with [c].
                    if (currentAssetTypeId == null || !currentAssetTypeId.equals(assetTypeId)) {
                        /* new assettype, so add it to the list
                         * with a new list for its subtypes
                         */
                        currentAssetSubTypes = new ArrayList<FurnitureListBean>();
                        result.add(
                                new FurnitureListBean(
                                        assetTypeId,
                                        cursor.getString(1),
                                        currentAssetSubTypes
                                )
                        );
                        currentAssetTypeId = assetTypeId;
                    }
                    // The list is set on the first row because currentAssetTypeId starts null, so
                    // each row's subtype lands in the list of the type bean created most recently.
                    if (currentAssetSubTypes != null) {
                        currentAssetSubTypes.add(
                                new FurnitureListBean(
                                        StringUtils.toUUID(cursor.getString(2)),
                                        cursor.getString(3)
                                )
                        );
                    }
                    cursor.moveToNext();
                }while(!cursor.isAfterLast());
            }
            cursor.close();
            adapter.setTransactionSuccessful();
        }  catch (TreeSurveyException e) {
            Logger.logMessage(LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw e;
        } finally{
            adapter.endTransaction();
        }
        return result;
    }

    /**
     * Returns every asset type of the estate whose modifiedDate is strictly greater than
     * modifiedSince, deleted ones included; a row stamped exactly at modifiedSince is left out.
     * Both estate and modifiedSince must be non-null, since both are turned into strings for the
     * query arguments.
     */
    public Set<AssetType> findForSync(Estate estate, Long modifiedSince) throws TreeSurveyException{
        adapter.beginTransaction();
        Set<AssetType> result=null;
        try {
            result = new HashSet<AssetType>();
            Cursor cursor = adapter.getmDb().
                    query(
                            tableDef.getTableName(),
                            tableDef.getAllColumns(),
                            "fkEstateId=? AND modifiedDate > ?",
                            new String[]{estate.getEstateId().toString(), modifiedSince.toString()},
                            null,
                            null,
                            null,
                            null);

            if( cursor == null ) {
                throw new TreeSurveyQueryException("failed to query the database to get assettype");
            }

            cursor.moveToFirst();

            Logger.logMessage(LogLevel.DEBUG, this, "cursor count: "+cursor.getCount());

            if( cursor.getCount() > 0 ) {
                do {
                    // Each row is mapped by the same table definition that supplied the
                    // projection, so the column list and the mapping stay in step.
                    result.add(tableDef.buildObjectFromCursor(cursor));
                    cursor.moveToNext();
                }while(!cursor.isAfterLast());
            }
            cursor.close();
            adapter.setTransactionSuccessful();
        }  catch (TreeSurveyException e) {
            Logger.logMessage(LogLevel.WARN, this, e.getMessage());
            e.printStackTrace();
            throw e;
        } finally{
            adapter.endTransaction();
        }
        return result;
    }
}
