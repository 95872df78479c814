/*
 * Base class for the business managers, giving each one a database adapter and a full set of DAOs.
 * The constructor reads the test_mode string resource to pick either the test adapter or the
 * normal one. It then builds all 24 DAOs over that single adapter instance, so subclasses can open
 * the adapter once, call any DAOs they need, and close it again. isResultError turns an XMLBean
 * whose exception flag is set into a logged TreeSurveyException.
 */
package uk.co.dravevio.android.treesurvey.business;

import android.content.Context;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.TreeSurveyTestDBAdapter;
import uk.co.dravevio.android.treesurvey.database.dao.AccountDAO;
import uk.co.dravevio.android.treesurvey.database.dao.AccountExtraDAO;
import uk.co.dravevio.android.treesurvey.database.dao.AssetSubTypeDAO;
import uk.co.dravevio.android.treesurvey.database.dao.AssetTypeDAO;
import uk.co.dravevio.android.treesurvey.database.dao.BS12DAO;
import uk.co.dravevio.android.treesurvey.database.dao.BS25DAO;
import uk.co.dravevio.android.treesurvey.database.dao.EstateAccessDAO;
import uk.co.dravevio.android.treesurvey.database.dao.EstateCustomFieldDAO;
import uk.co.dravevio.android.treesurvey.database.dao.EstateDAO;
import uk.co.dravevio.android.treesurvey.database.dao.FurnitureDAO;
import uk.co.dravevio.android.treesurvey.database.dao.InspectionDAO;
import uk.co.dravevio.android.treesurvey.database.dao.MapLayerDAO;
import uk.co.dravevio.android.treesurvey.database.dao.MediaFileDAO;
import uk.co.dravevio.android.treesurvey.database.dao.MultipleSubTypeDAO;
import uk.co.dravevio.android.treesurvey.database.dao.RecommendationDAO;
import uk.co.dravevio.android.treesurvey.database.dao.SiteDAO;
import uk.co.dravevio.android.treesurvey.database.dao.SiteShapeDAO;
import uk.co.dravevio.android.treesurvey.database.dao.SurveyDAO;
import uk.co.dravevio.android.treesurvey.database.dao.SurveyExtraDAO;
import uk.co.dravevio.android.treesurvey.database.dao.SurveySurveyorDAO;
import uk.co.dravevio.android.treesurvey.database.dao.TreeBngDAO;
import uk.co.dravevio.android.treesurvey.database.dao.TreeCavatDAO;
import uk.co.dravevio.android.treesurvey.database.dao.TreeSafety2DAO;
import uk.co.dravevio.android.treesurvey.database.dao.TreeTempoDAO;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.xstream.XMLBean;

public class BaseManager {

	/**
	 * One adapter is shared by every DAO below; subclass methods open it before their DAO calls
	 * and close it afterwards.
	 */
	protected TreeSurveyDbAdapter adapter;
	
	/**
	 * Each DAO field is assigned exactly once, in the constructor, over the same adapter;
	 * subclasses use these fields directly.
	 */
	protected AccountDAO accountDAO;
	protected AccountExtraDAO accountExtraDAO;
	protected AssetTypeDAO assetTypeDAO;
	protected AssetSubTypeDAO assetSubTypeDAO;
	protected MultipleSubTypeDAO multipleSubTypeDAO;
	protected SurveyDAO surveyDAO;
	protected SurveySurveyorDAO surveySurveyorDAO;
	protected SurveyExtraDAO surveyExtraDAO;
	protected EstateDAO estateDAO;
	protected EstateCustomFieldDAO estateCustomFieldDAO;
	protected EstateAccessDAO estateAccessDAO;
	protected TreeSafety2DAO treeSafety2DAO;
	protected SiteDAO siteDAO;
	protected SiteShapeDAO siteShapeDAO;
	protected MapLayerDAO mapLayerDAO;
	protected RecommendationDAO recommendationDAO;
	protected InspectionDAO inspectionDAO;
	protected FurnitureDAO furnitureDAO;
	protected BS12DAO bs12DAO;
	protected BS25DAO bs25DAO;
    protected MediaFileDAO mediaFileDAO;
    protected TreeCavatDAO treeCavatDAO;
    protected TreeTempoDAO treeTempoDAO;
    protected TreeBngDAO treeBngDAO;

    /**
     * Kept so subclasses can reach the context after construction.
     */
    protected Context mContext;
	
	public BaseManager(Context context) {
		
        this.mContext = context;
        
		// Boolean.parseBoolean returns true only for the text "true", ignoring case, and the
		// resource is read through the application context. Any other text selects the normal
		// adapter.
		boolean isTestMode = Boolean.parseBoolean(context.getApplicationContext().getResources().getString(R.string.test_mode));
		if(isTestMode) {
		    // The test adapter can be stored in a TreeSurveyDbAdapter field, so it is a subtype
		    // and the DAOs accept it unchanged.
		    adapter = new TreeSurveyTestDBAdapter(context);
			Logger.logMessage(Logger.LogLevel.DEBUG, this, "testMode in manager = " + String.valueOf(isTestMode));
		} else {
			adapter = new TreeSurveyDbAdapter(context);
		}
		
		// The adapter must be chosen before this point because each DAO is handed the current
		// adapter reference when it is built.
		accountDAO = new AccountDAO(adapter);
		accountExtraDAO = new AccountExtraDAO(adapter);
		assetTypeDAO = new AssetTypeDAO(adapter);
		assetSubTypeDAO = new AssetSubTypeDAO(adapter);
		multipleSubTypeDAO = new MultipleSubTypeDAO(adapter);
		surveyDAO = new SurveyDAO(adapter);
		surveySurveyorDAO = new SurveySurveyorDAO(adapter);
		surveyExtraDAO = new SurveyExtraDAO(adapter);
		estateDAO = new EstateDAO(adapter);
		estateCustomFieldDAO = new EstateCustomFieldDAO(adapter);
		estateAccessDAO = new EstateAccessDAO(adapter);
		treeSafety2DAO = new TreeSafety2DAO(adapter);
		siteDAO = new SiteDAO(adapter);
		siteShapeDAO = new SiteShapeDAO(adapter);
		mapLayerDAO = new MapLayerDAO(adapter);
		recommendationDAO = new RecommendationDAO(adapter);
		inspectionDAO = new InspectionDAO(adapter);
		furnitureDAO = new FurnitureDAO(adapter);
		bs12DAO = new BS12DAO(adapter);
		bs25DAO = new BS25DAO(adapter);
        mediaFileDAO = new MediaFileDAO(adapter);
        treeCavatDAO = new TreeCavatDAO(adapter);
        treeTempoDAO = new TreeTempoDAO(adapter);
        treeBngDAO = new TreeBngDAO(adapter);
	}

	/**
	 * Despite the name, the method returns nothing. It returns normally when the bean carries no
	 * exception, and otherwise logs the bean's message and throws it as a TreeSurveyException. The
	 * type parameter lets a bean of any payload type be checked.
	 */
	protected <T> void isResultError(XMLBean<T> xmlBean) throws TreeSurveyException {
		if(xmlBean.isException())
		{
			Logger.logMessage(Logger.LogLevel.ERROR, this, xmlBean.getExceptionMessage());
			throw new TreeSurveyException(xmlBean.getExceptionMessage());
		}
	}
}
