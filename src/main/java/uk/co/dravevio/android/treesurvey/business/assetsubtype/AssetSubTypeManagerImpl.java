/*
 * Implements asset subtype lookup and creation using the DAOs inherited from BaseManager. Each
 * method resolves the chain survey → site → estate, queries or saves through the DAOs, and closes
 * the shared adapter in a finally block. The two create methods first validate and trim their
 * input, then reject duplicates with a localized message that names the existing subtype, and save
 * with saveOrUpdate. Failures are logged and rethrown, except in getAssetSubType and
 * getDefaultAssetSubType, which swallow them and return null.
 */
package uk.co.dravevio.android.treesurvey.business.assetsubtype;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.BaseManager;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.AssetFamily;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class AssetSubTypeManagerImpl extends BaseManager implements
		AssetSubTypeManager {

	/**
	 * The BaseManager constructor chooses the adapter and builds the DAOs, so they are ready when
	 * this returns.
	 */
	public AssetSubTypeManagerImpl(Context context) {
		super(context);
	}


	/**
	 * Each link in the survey → site → estate chain is null-guarded, so a missing survey produces
	 * an empty list rather than an exception. Only TS, BS25 and BS12 surveys return tree subtypes;
	 * every other survey type gets an empty list.
	 */
	@Override
	public List<AssetSubTypeForm> getAssetSubTypesForList(UUID surveyId, AssetSubTypeSortOrder sortOrder, boolean excludeSite, String loginUserId) throws TreeSurveyException
	{
		List<AssetSubTypeForm> assetSubTypeForms = null;
		
		// The adapter is opened outside the try, so the finally block's close only runs once open
		// has returned.
		adapter.open();
		try {
			
			Survey survey = surveyDAO.findById(new Survey(surveyId));
            SurveyType surveyType = (null != survey) ? survey.getSurveyType() : null;
			Site site = (null != survey) ? siteDAO.findById(survey.getSite()) : null;
			Estate estate = (null != site) ? estateDAO.findById(site.getEstate()) : null;
			
			UUID estateId = (null != estate) ? estate.getEstateId() : null;
			// This check is needed because a switch on a null enum throws NullPointerException.
			if (null == surveyType) {
				assetSubTypeForms = new ArrayList<AssetSubTypeForm>();
			} else switch (surveyType) {
            case TS:
			case BS25:
			case BS12:
                // The estate's own tree asset type is used when it has one. Otherwise the national
                // UK tree type is used; for example, a BS12 survey on an estate with no tree type
                // lists UK tree subtypes.
                UUID treeAssetTypeId = ((null != estate) && (null != estate.getTreeAssetType()))
                        ? estate.getTreeAssetType().getAssetTypeId()
                        : AssetType.ASSET_TYPE_UK_TREE_ID;

                // When excludeSite is true, null is passed in place of the survey's site.
                Site filterSite = ((!excludeSite) ? site : null);
                assetSubTypeForms = assetSubTypeDAO.getAssetSubTypes(estateId,
                        AssetFamily.T, filterSite, treeAssetTypeId, sortOrder, loginUserId);
				break;
				
			default:
				assetSubTypeForms = new ArrayList<AssetSubTypeForm>();
				break;
			}
			
		} catch(TreeSurveyException tse) {
			Logger.logMessage(Logger.LogLevel.ERROR, this, tse.getMessage());
			tse.printStackTrace();
			throw tse;
		} finally{
			adapter.close();
		}
		
		return assetSubTypeForms;
	}
	
	@Override
	public AssetSubType findById(UUID assetSubTypeId) throws TreeSurveyException
	{
		adapter.open();
		try {
			// Looks up by a bean built from the id alone and returns whatever the DAO finds.
			return assetSubTypeDAO.findById(new AssetSubType(assetSubTypeId));
		} catch(TreeSurveyException tse) {
			Logger.logMessage(Logger.LogLevel.ERROR, this, tse.getMessage());
			tse.printStackTrace();
			throw tse;
		} finally{
			adapter.close();
		}
	}

    /**
     * Gets the default asset subtype, the not identified furniture subtype.
     *
     * @param survey   not used.
     * @param loginUserId   not used.
     * @return the default asset subtype, or null if it cannot be loaded.
     */
    public AssetSubType getDefaultAssetSubType(Survey survey, String loginUserId) {

        // Any TreeSurveyException is swallowed, so the caller sees null both when the subtype is
        // absent and when loading fails.
        AssetSubType defaultToReturn = null;
        try {
            defaultToReturn = assetSubTypeDAO.findById(new AssetSubType(AssetSubType.FURNITURE_NOT_IDENTIFIED_ID));
        } catch (TreeSurveyException tse) {
            // Ignore
        }
        return defaultToReturn;
    }

    /**
     * Gets the asset subtype with the given name from the tree asset type of the survey's estate.
     *
     * @param survey   defining the survey for which the asset subtype is required.
     * @param subTypeName   name of the required asset subtype.
     * @return the matching asset subtype, or null if not found or on error.
     */
    @Override
	public AssetSubType getAssetSubType(Survey survey, String subTypeName) {
		
		// Every early return below hands back this null.
		AssetSubType assetSubType = null;
		
		try {
			// Here open sits inside the try, so the finally block closes the adapter even if open
			// throws.
			adapter.open();
			
			Survey dbSurvey = surveyDAO.findById(survey);
			// A missing survey, site or estate returns null, and the adapter is still closed by
			// finally.
			if(null == dbSurvey)
				return assetSubType;

			Site site = siteDAO.findById(dbSurvey.getSite());
			if(null == site)
				return assetSubType;
			
			// Check for valid assetType and return the matching subType
			Estate estate = estateDAO.findById(site.getEstate());
			if(null == estate)
				return assetSubType;

            // Unlike getAssetSubTypesForList, there is no fallback to the UK tree type here; the
            // estate's tree asset type is passed on as it is.
            AssetType assetType = estate.getTreeAssetType();
			assetSubType = assetSubTypeDAO.findByName(assetType, subTypeName);
			
		} catch(TreeSurveyException tse) {
			Logger.logMessage(Logger.LogLevel.ERROR, this, tse.getMessage());
			tse.printStackTrace();
		} finally{
			adapter.close();
		}
		return assetSubType;
	}
	
	@Override
	public AssetSubType createEstateTree(Context context, UUID surveyId, String subTypeName, String scientificName) throws TreeSurveyException
	{
		adapter.open();
		try {
			// Validation runs inside the try, so its exception takes the same logging path and the
			// adapter is still closed.
			if(StringUtils.isBlank(subTypeName) || StringUtils.isBlank(scientificName)) {
				throw new TreeSurveyException(context.getResources().getString(R.string.subtype_add_tree_error1));
			}
			
			// Trimming happens after the blank check; the trimmed values are used both in the
			// duplicate query and in the saved subtype.
			subTypeName = subTypeName.trim();
			scientificName = scientificName.trim();
			
			Survey survey = surveyDAO.findById(new Survey(surveyId));
			Site site = (null != survey) ? siteDAO.findById(survey.getSite()) : null;
			
			// estateId is null when either the survey or its site cannot be found.
			UUID estateId = (null != site) ? site.getEstate().getEstateId() : null;
			
			if(null == estateId)
				throw new TreeSurveyException(context.getResources().getString(R.string.subtype_add_error2));

			
			// Find the estate's tree asset type and add it if necessary
			AssetType assetType = null;
			// The first non-deleted tree asset type for the estate is reused. If there is none, an
			// "Estate Tree Species" type is created and saved, so later calls find and reuse it.
			List<AssetType> assetTypes = assetTypeDAO.findAll("assetFamily='T' AND deleted=0 AND fkEstateId=?", new String[] { estateId.toString() }, null);
			
			if((null != assetTypes) && (!assetTypes.isEmpty())) {
				assetType = assetTypes.get(0);
			} else {
				assetType= new AssetType(new Estate(estateId), "Estate Tree Species", AssetFamily.T);
				assetTypeDAO.saveOrUpdate(assetType);
			}
			
			// Does this tree already exist as a UK tree or for the same estate
			List<AssetSubType> assetSubTypes = assetSubTypeDAO.findAll(
	    			"(fkAssetTypeId=? OR fkAssetTypeId=?) AND deleted=0 AND " +
    	    		" (UPPER(subTypeName)=UPPER(?) OR UPPER(scientificName)=UPPER(?))",
    	    		new String[] { AssetType.ASSET_TYPE_UK_TREE_ID.toString(), assetType.getAssetTypeId().toString(), subTypeName, scientificName }, null);

			if((null != assetSubTypes) && (!assetSubTypes.isEmpty())) {
				AssetSubType existingAssetSubType = assetSubTypes.get(0);
				// Only the first match is named in the message, with its common and scientific
				// names quoted.
				throw new TreeSurveyException(context.getResources().getString(R.string.subtype_add_tree_error3) + 
						" '" + existingAssetSubType.getSubTypeName() + "', '" + existingAssetSubType.getScientificName() + "'.");
			}

			// Create and save new AssetSubType
			AssetSubType assetSubType = new AssetSubType(assetType, subTypeName, scientificName, "circle");
			assetSubTypeDAO.saveOrUpdate(assetSubType);
			
			return assetSubType;
			
		} catch(TreeSurveyException tse) {
			Logger.logMessage(Logger.LogLevel.ERROR, this, tse.getMessage());
			tse.printStackTrace();
			throw tse;
		} finally{
			adapter.close();
		}
	}
	
	@Override
	public AssetSubType createEstateFurniture(Context context, UUID surveyId, UUID assetTypeId, String typeName, String shapeName) throws TreeSurveyException
	{
		adapter.open();
		try {
			// All three inputs are required; a null assetTypeId gets the same message as a blank
			// name or shape.
			if((null == assetTypeId) || StringUtils.isBlank(typeName) || StringUtils.isBlank(shapeName)) {
				throw new TreeSurveyException(context.getResources().getString(R.string.subtype_add_type_error1));
			}
			
			typeName = typeName.trim();
			shapeName = shapeName.trim();
			
			Survey survey = surveyDAO.findById(new Survey(surveyId));
			Site site = (null != survey) ? siteDAO.findById(survey.getSite()) : null;
			
			UUID estateId = (null != site) ? site.getEstate().getEstateId() : null;
			
			if(null == estateId)
				throw new TreeSurveyException(context.getResources().getString(R.string.subtype_add_error2));

			
			// Look up the selected asset type
			AssetType assetType = assetTypeDAO.findById(new AssetType(assetTypeId));
			if(null == assetType) {
				throw new TreeSurveyException(context.getResources().getString(R.string.subtype_add_error2));
			}

			// Does this furniture item already exist for the same estate
			List<AssetSubType> assetSubTypes = assetSubTypeDAO.getMatchingAssetSubTypes(estateId, AssetFamily.F, typeName);

			if((null != assetSubTypes) && (!assetSubTypes.isEmpty())) {
				AssetSubType existingAssetSubType = assetSubTypes.get(0);
				throw new TreeSurveyException(context.getResources().getString(R.string.subtype_add_type_error3) + 
						" '" + existingAssetSubType.getSubTypeName() + "'.");
			}

			// Create and save new AssetSubType
			AssetSubType assetSubType = new AssetSubType(assetType, typeName, null, shapeName);
			assetSubTypeDAO.saveOrUpdate(assetSubType);
			
			return assetSubType;
			
		} catch(TreeSurveyException tse) {
			Logger.logMessage(Logger.LogLevel.ERROR, this, tse.getMessage());
			tse.printStackTrace();
			throw tse;
		} finally{
			adapter.close();
		}
	}
}
