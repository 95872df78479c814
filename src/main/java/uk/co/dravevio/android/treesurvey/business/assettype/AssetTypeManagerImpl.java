/*
 * Looks up asset types for a survey's estate through the DAOs inherited from BaseManager, and
 * creates new asset type records. Every public method opens the shared adapter first and closes it
 * in a finally block, so the adapter is left closed whether the call returns or throws. A
 * TreeSurveyException is logged and rethrown unchanged. getAssetTypesForList resolves the survey,
 * then its site, then the site's estate before querying, and falls back to a single group of
 * example furniture sub types when a furniture survey has none.
 */
package uk.co.dravevio.android.treesurvey.business.assettype;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.business.BaseManager;
import uk.co.dravevio.android.treesurvey.presentation.beans.FurnitureListBean;
import uk.co.dravevio.treesurveycommon.presentation.bean.NameAndId;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.AssetFamily;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

public class AssetTypeManagerImpl extends BaseManager implements IAssetTypeManager {



    public AssetTypeManagerImpl(Context context) {
        super(context);
    }

    @Override
    public List<NameAndId> getAssetTypes(UUID estateId, AssetFamily assetFamily) throws TreeSurveyException {
        List<NameAndId> result;

        adapter.open();

        try {
            result = assetTypeDAO.getAssetTypes(estateId, assetFamily);
        } catch (TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
            e.printStackTrace();
            throw e;
        } finally {
            adapter.close();
        }

        return result;
    }

    @Override
    public List<FurnitureListBean> getAssetTypesForList(UUID estateId, boolean unassignedItemsOnly) throws TreeSurveyException {
        List<FurnitureListBean> result = null;

        adapter.open();

        Survey survey;
        SurveyType surveyType;
        Site site = null;

        try {
            Site tempSite = null;

            // get survey
            survey = surveyDAO.findById(new Survey(estateId));

            if (survey != null) {
                surveyType = survey.getSurveyType();

                // get the survey's site
                tempSite = null;
                if (survey != null)
                    tempSite = siteDAO.findById(survey.getSite());

                // Reset so that a survey whose site cannot be found queries with a null estate
                // rather than with the survey id.
                estateId = null;
                if (tempSite != null)
                    estateId = tempSite.getEstate().getEstateId();

            } else
                surveyType = null;

            // Only a survey of type FS produces rows; any other type, or a survey that is not
            // found, ends with an empty list.
            if (surveyType == SurveyType.FS) {
                // With unassignedItemsOnly true no site is passed; otherwise the survey's site
                // narrows the query.
                result = assetTypeDAO.getAssetTypesForList(estateId, AssetFamily.F, unassignedItemsOnly ? null : tempSite);
            }

            // Add in fixed types if none set up
            if ((result == null) || (result.size() == 0)) {
                if (surveyType == SurveyType.FS) {
                    result = new ArrayList<FurnitureListBean>();
                    // site is still null here, so unassignedItemsOnly true asks for sub types
                    // without a site, and false uses the survey's site, matching the query above.
                    List<FurnitureListBean> exampleTypes = assetSubTypeDAO.getAssetSubTypes(AssetType.ASSET_TYPE_FURNITURE_ID, unassignedItemsOnly ? site : tempSite);
                    FurnitureListBean furnitureListBean = new FurnitureListBean(AssetType.ASSET_TYPE_FURNITURE_ID, "Example Types", exampleTypes);
                    // stick in top of list
                    result.add(furnitureListBean);
                } else
                    result = new ArrayList<FurnitureListBean>();
            }

        } catch (TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
            e.printStackTrace();
            throw e;
        } finally {
            adapter.close();
        }

        return result;
    }

    @Override
    public AssetType createNewAssetType(UUID assetId) throws TreeSurveyException {
        AssetType result = null;

        adapter.open();

        try {
            AssetType assetType;
            assetType = new AssetType(assetId);
            // The record is read back after saving, so the caller gets what the DAO stored rather
            // than the object built here.
            assetTypeDAO.save(assetType);

            result = assetTypeDAO.findByAssetType(assetId);
        } catch (TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
            e.printStackTrace();
            throw e;
        } finally {
            adapter.close();
        }

        return result;
    }
}
