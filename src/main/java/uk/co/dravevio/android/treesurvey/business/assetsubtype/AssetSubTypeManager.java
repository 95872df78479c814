/*
 * Contract for listing, finding and creating the asset subtypes (tree species or furniture types)
 * that belong to a survey's estate.
 */
package uk.co.dravevio.android.treesurvey.business.assetsubtype;

import android.content.Context;

import java.util.List;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;

public interface AssetSubTypeManager {
	
	/**
	 * Interface fields are implicitly public static final, so this is a shared constant.
	 */
	static final String NOT_IDENTIFIED_NAME = "Not Identified";

	public abstract List<AssetSubTypeForm> getAssetSubTypesForList(UUID surveyId, AssetSubTypeSortOrder sortOrder, boolean excludeSite, String loginUserId) throws TreeSurveyException;
	
	public abstract AssetSubType findById(UUID assetSubTypeId) throws TreeSurveyException;
	
	/**
	 * This method declares no checked exception, so implementations report failure by returning
	 * null instead.
	 */
	public abstract AssetSubType getAssetSubType(Survey survey, String subTypeName);

	public abstract AssetSubType createEstateTree(Context context, UUID surveyId, String subTypeName, String scientificName) throws TreeSurveyException;

	public abstract AssetSubType createEstateFurniture(Context context, UUID surveyId, UUID assetTypeId, String subTypeName, String shapeName) throws TreeSurveyException;

}
