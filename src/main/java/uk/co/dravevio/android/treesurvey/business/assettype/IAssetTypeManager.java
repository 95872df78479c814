/*
 * Contract for the asset type operations used by the presentation layer: grouped furniture lists
 * for display, name and id pairs filtered by asset family, and creation of a new asset type keyed
 * by a UUID. Each operation can throw TreeSurveyException.
 */
package uk.co.dravevio.android.treesurvey.business.assettype;

import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.presentation.beans.FurnitureListBean;
import uk.co.dravevio.treesurveycommon.presentation.bean.NameAndId;
import uk.co.dravevio.treesurveycommon.database.beans.AssetFamily;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

public interface IAssetTypeManager {

    public List<FurnitureListBean> getAssetTypesForList(UUID estateId, boolean unassignedItemsOnly) throws TreeSurveyException;

    public List<NameAndId> getAssetTypes(UUID estateId, AssetFamily assetFamily) throws TreeSurveyException;

    public AssetType createNewAssetType(UUID assetId) throws TreeSurveyException;
}
