/*
 * Manages surveys held in the device's local database. It loads surveys and their site, estate and
 * account chain, and decides from the logged-in account and estate access levels whether a survey
 * may be edited or set to Work Needed. It also creates new surveys and re-surveys by copying,
 * removes surveys while keeping tombstone rows, and keeps reference suggestions, base maps and
 * site shapes. Each public method wraps its DAO calls in adapter.open() and a finally that calls
 * adapter.close(). Some methods, such as getSurveyForm and isInspectionEditable, call other
 * methods here that open and close the adapter again before their own finally runs.
 */
package uk.co.dravevio.android.treesurvey.business.survey;

import android.content.Context;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.business.BaseManager;
import uk.co.dravevio.android.treesurvey.business.inspection.InspectionManagerFactory;
import uk.co.dravevio.android.treesurvey.business.inspection.MediaFileManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManager;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.beans.AccountExtra;
import uk.co.dravevio.android.treesurvey.database.beans.SurveyExtra;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyListItemBean;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyMobileForm;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyMobileFormDefinition;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersOfflineInterface;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersSiteShape;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.Logger.LogLevel;
import uk.co.dravevio.treesurveycommon.controller.ISyncRequests;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccess;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccessLevel;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayer;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.SiteShape;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveySurveyor;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.utils.DateUtils;
import uk.co.dravevio.treesurveycommon.utils.DateUtils.DateFormat;
import uk.co.dravevio.treesurveycommon.utils.SecurityUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class SurveyManagerImpl extends BaseManager implements SurveyManager, ISyncRequests {

    /**
     * The context goes to BaseManager; mContext is later used to build SurveyorManagerImpl,
     * OpenLayersOfflineInterface and MediaFileManagerImpl instances.
     */
    public SurveyManagerImpl(Context context) {
        super(context);
    }

    /**
     * Returns null for a null id, an unknown id, or a TreeSurveyException, which is logged rather
     * than thrown. The adapter is closed in every case.
     */
    @Override
    public Survey findSurvey(UUID surveyId)
    {
	    Survey result = null;
        adapter.open();
        try
        {
            if (surveyId != null)
            {
                // The DAO looks rows up by a Survey built from the id alone.
                result = surveyDAO.findById(new Survey(surveyId));
            }
        }
        catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
        }
		finally
	    {
		    adapter.close();
	    }
        return result;
    }

	/* (non-Javadoc)
	 * @see uk.co.dravevio.android.treesurvey.business.survey.SurveyManager#findSurveyType(java.util.UUID)
	 */
	@Override
	public SurveyType findSurveyType(UUID surveyId) {
		// Same lookup as findSurvey but returns only the survey type. A null id, a missing row or
		// a logged exception all give null.
		SurveyType result = null;
        adapter.open();
        try
        {
            Survey survey = null;
            if (surveyId != null)
            {
                survey = surveyDAO.findById(new Survey(surveyId));
            }
            if (survey != null)
            {
            	result = survey.getSurveyType();
            }
		}
	    catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
	        e.printStackTrace();
	    }
	    finally
	    {
		    adapter.close();
	    }
	    return result;
	}

	/**
	 * Walks survey, then site, then estate, then account, and returns null as soon as any link is
	 * missing or a TreeSurveyException is caught. Callers therefore get either a survey with the
	 * whole chain attached or null. The early returns still pass through finally, so the adapter
	 * is closed.
	 */
	@Override
	public Survey findSurveyPopulate(UUID surveyId) {
        Survey survey = null;
        adapter.open();
        try
        {
            survey = surveyDAO.findById(new Survey(surveyId));
			if (survey == null)
			{
				return null;
			}
            // The survey's current site reference is the lookup key. The loaded row replaces it
            // further down, and the same pattern is used for estate and account.
            Site site = siteDAO.findById(survey.getSite());
			if (site == null)
			{
				return null;
			}
            Estate estate = estateDAO.findById(site.getEstate());
			if (estate == null)
			{
				return null;
			}
            Account account = accountDAO.findById(estate.getAccount());
			if (account == null)
			{
				return null;
			}
            // Attaching the loaded rows lets getSurveyForm, isSurveyEditable and
            // hasWorkNeededPermission navigate survey.getSite().getEstate().getAccount() without
            // more queries. The map layer result is stored without a null check, unlike the other
            // three links.
            survey.setSite(site);
            site.setMapLayer(mapLayerDAO.findById(site.getMapLayer()));
            site.setEstate(estate);
            estate.setAccount(account);
        }
		catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
			return null;
        }
		finally
	    {
		    adapter.close();
	    }
        return survey;
	}

	/**
	 * Builds the mobile form from a survey populated by findSurveyPopulate, then sets the
	 * client-model flag and the two edit flags from the logged-in account. findSurveyPopulate
	 * opens and closes the adapter itself before this method opens it again. Returns null when the
	 * chain cannot be loaded or a TreeSurveyException is caught.
	 */
	@Override
	public SurveyMobileForm getSurveyForm(UUID surveyID) throws TreeSurveyException
	{
		SurveyMobileForm result = null;

		Survey survey = findSurveyPopulate(surveyID);
		if (survey != null)
		{
            adapter.open();
			try
			{
				SurveyorManager manager = new SurveyorManagerImpl(mContext);

				result = new SurveyMobileForm(survey);

                Account account = manager.getLoggedInAccount();
				// The multiple-clients flag comes from the logged-in account's product code, not
				// from the account that owns the estate.
				result.setClientModel(account.getProductCode().hasMultipleClients());

				// SecurityUtils compares the logged-in account with the account that owns the
				// survey's estate.
				boolean premiumAccount = SecurityUtils.isPremiumAccount(account, survey.getSite().getEstate().getAccount());

                EstateAccess estateAccess = estateAccessDAO.findForSurveyForm(account, survey.getSite().getEstate());
                // Changing status needs a premium account and access level A or M; editing the
                // report also allows S. For example, premium with level S gives editableStatus
                // false and editableReport true. A null EstateAccess or a non-premium account
                // gives false for both.
                boolean editableStatus = premiumAccount && estateAccess != null && (
                        estateAccess.getAccessLevel() == EstateAccessLevel.A ||
                                estateAccess.getAccessLevel() == EstateAccessLevel.M
                        );
                boolean editableReport = premiumAccount && estateAccess != null && (
                        estateAccess.getAccessLevel() == EstateAccessLevel.A ||
                                estateAccess.getAccessLevel() == EstateAccessLevel.M ||
                                estateAccess.getAccessLevel() == EstateAccessLevel.S
                        );
				result.setEditableStatus(editableStatus);
				result.setEditableReport(editableReport);
			}
		    catch (TreeSurveyException e) {
			    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
	            e.printStackTrace();
				result = null;
	        }
			finally {
			    adapter.close();
		    }
		}
		return result;
	}

    /**
     * Copies form values onto the stored survey and its site, then writes both back. Missing rows
     * come back as Error entries keyed "surveyName" instead of being thrown. A missing survey and
     * a missing site give the same message, so the list can hold two identical entries. DAO
     * exceptions are logged and rethrown.
     */
    @Override
    public List<Error> updateSurveyForm(SurveyMobileForm surveyForm, SurveyMobileFormDefinition surveyFormDefn)
			throws TreeSurveyException
	{
	    List<Error> result = new LinkedList<>();

		adapter.open();
		try
		{
			Survey survey = null;
			Site site = null;
			if (surveyForm.getSurveyId() != null)
			{
	            survey = surveyDAO.findById(new Survey(surveyForm.getSurveyId()));
				if (survey == null)
				{
	                result.add(new Error("surveyName", "unknown survey"));
				}
				// The site is fetched by the form's own site id, not through the survey's site
				// link.
				site = siteDAO.findById(new Site(surveyForm.getSiteId()));
				if (site == null)
				{
	                result.add(new Error("surveyName", "unknown survey"));
				}
			}

			// Any lookup error returns here before anything is written, so a missing site also
			// blocks the survey update.
			if (!result.isEmpty())
			{
			    return result;
			}
			
			// Each update copies form fields into the entity and is saved straight after. The
			// survey is saved before the site is touched.
			surveyForm.update(survey);
	        surveyDAO.update(survey);
			surveyForm.update(site);
	        siteDAO.update(site);
		}
	    catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
	        e.printStackTrace();
			throw e;
	    }
		finally
	    {
		    adapter.close();
	    }
		
		return result;
	}

	/**
	 * Lists surveys for the logged-in account as list beans. The account is resolved through
	 * accountExtraDAO.findLoggedIn and then accountDAO. If either is missing, a
	 * TreeSurveyException is thrown, caught by this method's own catch, logged and rethrown.
	 */
	@Override
	public List<SurveyListItemBean> getListOfSurveys(boolean includeArchived, Date archivedDate)
			throws TreeSurveyException
	{
        List<SurveyListItemBean> listItems;
		adapter.open();
		try
		{
            AccountExtra accountExtra = accountExtraDAO.findLoggedIn();
            if (accountExtra == null)
            {
                throw new TreeSurveyException("No Loggedin User");
            }
            Account account = accountDAO.findById(new Account(accountExtra.getAccountId()));
            if (account == null)
            {
                throw new TreeSurveyException("No Loggedin User");
            }

			// surveyorId limits the list to the logged-in surveyor's surveys. It stays null only
			// when archived surveys are requested by an ESTATE_MANAGER or PATH_MANAGER account.
			// For example, a PATH_MANAGER with includeArchived false still passes its own id.
			UUID surveyorId = null;
			if (!includeArchived || (account.getProductCode() != AccountProductCode.ESTATE_MANAGER && account.getProductCode() != AccountProductCode.PATH_MANAGER))
			{
				surveyorId = accountExtra.getAccountId();
			}

            listItems = surveyDAO.getListOfSurveysAsSurveyListItemBean(surveyorId, includeArchived, archivedDate);
			// Only lists that include archived surveys are sorted; otherwise the DAO order is
			// returned unchanged.
			if (includeArchived)
			{
				Collections.sort(listItems, surveyComparator);
			}
		}
       catch (TreeSurveyException e) {
           Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
           e.printStackTrace();
           throw e;
       }
		finally
        {
	        adapter.close();
        }

		return listItems;
	}
	
	/**
	 * Sorts list items in tiers: items needing data sync first, then those needing photo sync,
	 * then status N, then status W, and finally by collator order of the status names. An item
	 * with requireSync and status A sorts before one without requireSync and status N, because the
	 * sync check runs first. Collections.sort is stable, so items that compare equal keep their
	 * DAO order.
	 */
	private static final Comparator<SurveyListItemBean> surveyComparator = new Comparator<SurveyListItemBean>() {

		// The Collator for the default locale is fetched once, when the class initialises, and
		// shared by every sort.
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(SurveyListItemBean lhs, SurveyListItemBean rhs) {

			// Put out of sync items first
			if (lhs.isRequireSync() && !rhs.isRequireSync())
			{
				return -1;
			}
			else if (!lhs.isRequireSync() && rhs.isRequireSync())
			{
				return 1;
			}

			// Put out of sync photos next
			if (lhs.isRequirePhotoSync() && !rhs.isRequirePhotoSync())
			{
				return -1;
			}
			else if (!lhs.isRequirePhotoSync() && rhs.isRequirePhotoSync())
			{
				return 1;
			}

			// Put New items first
			if (lhs.getSurveyStatus() == SurveyStatus.N && rhs.getSurveyStatus() != SurveyStatus.N)
			{
				return -1;
			}
			else if (lhs.getSurveyStatus() != SurveyStatus.N && rhs.getSurveyStatus() == SurveyStatus.N)
			{
				return 1;
			}
			if (lhs.getSurveyStatus() == SurveyStatus.W && rhs.getSurveyStatus() != SurveyStatus.W)
			{
				return -1;
			}
			else if (lhs.getSurveyStatus() != SurveyStatus.W && rhs.getSurveyStatus() == SurveyStatus.W)
			{
				return 1;
			}

			// Reached when both items are N, both are W, or neither is N or W. For example, A
			// against C compares the names "A" and "C"; two items with the same status give 0.
			return this.collator.compare(lhs.getSurveyStatus().name(), rhs.getSurveyStatus().name());
		}
    };

    /**
     * Loads the whole chain first because the overload below reads survey.getSite().getEstate().
     * An unknown id makes findSurveyPopulate return null, so the result is null.
     */
    @Override
    public SurveyEditable isSurveyEditable(UUID surveyId)
                throws TreeSurveyException
    {
        Survey survey = findSurveyPopulate(surveyId);

        return isSurveyEditable(survey);
    }
    
    /**
     * Gives view when the logged-in account has no estate access row, a null level, or level V.
     * Otherwise the answer comes from surveyDAO.isEditable for this account and survey. Returns
     * null when the survey or the logged-in account is null. Exceptions are logged and rethrown.
     */
    @Override
    public SurveyEditable isSurveyEditable(Survey survey)
            throws TreeSurveyException
    {
        SurveyEditable result = null;
        adapter.open();
        try
        {
            if (survey != null)
            {
                SurveyorManager manager = new SurveyorManagerImpl(mContext);
                Account account = manager.getLoggedInAccount();

                if (account != null)
                {
                    EstateAccess estateAccess = estateAccessDAO.findForSurveyForm(account, survey.getSite().getEstate());
                    if (estateAccess == null || estateAccess.getAccessLevel() == null || estateAccess.getAccessLevel() == EstateAccessLevel.V)
                    {
                        result = SurveyEditable.view;
                    }
                    else if (estateAccess.getAccessLevel() == EstateAccessLevel.V)
                    {
                        result = SurveyEditable.view;
                    }
                    else
                    {
                        result = surveyDAO.isEditable(account.getAccountId(), survey.getSurveyId());
                    }
                }
            }
        }
        catch (TreeSurveyException e) {
            Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            throw e;
        }
        finally
        {
            adapter.close();
        }

        return result;
    }

    /**
     * Finds the inspection's survey id and hands it to isSurveyEditable(UUID). That call and its
     * nested calls each open and close the adapter before this method's finally closes it.
     */
    @Override
    public SurveyEditable isInspectionEditable(UUID inspectId)
            throws TreeSurveyException
    {
        SurveyEditable result = null;
        adapter.open();
        try
        {
            UUID surveyId = inspectionDAO.findSurveyId(inspectId);
            result = isSurveyEditable(surveyId);
        }
        catch (TreeSurveyException e) {
            Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            throw e;
        }
        finally
        {
            adapter.close();
        }

        return result;
    }

    /**
     * Decides whether the logged-in user may set the survey to Work Needed. Without a fully
     * attached site, estate and account it returns false without touching the database. Status L
     * always gives false. For a premium account, owning the survey (isEditable work or active) or
     * estate access A, M or S gives true. A non-premium account, no logged-in account, other
     * levels, missing access or a caught exception all give false.
     */
    @Override
    public boolean hasWorkNeededPermission(Survey survey)
    {
        if (survey != null)
        {
            if (survey.getSite() != null && survey.getSite().getEstate() != null && survey.getSite().getEstate().getAccount() != null)
            {
                adapter.open();
                try
                {
                    if (survey.getSurveyStatus() == SurveyStatus.L)
                    {
                        // Can't change Lost surveys to Work Needed
                        return false;
                    }
                    SurveyorManager manager = new SurveyorManagerImpl(mContext);
                    Account account = manager.getLoggedInAccount();

                    if (account != null)
                    {
                        if (SecurityUtils.isPremiumAccount(account, survey.getSite().getEstate().getAccount()))
                        {
                            // This ownership check runs before the estate access lookup, so a
                            // surveyor who owns the survey passes even with a view-only access
                            // level.
                            SurveyEditable editable = surveyDAO.isEditable(account.getAccountId(), survey.getSurveyId());
                            if (editable == SurveyEditable.work || editable == SurveyEditable.active)
                            {
                                // If the survey is owned by this suerveyor allowe work needed
                                return true;
                            }
                            EstateAccess estateAccess = estateAccessDAO.findForSurveyForm(account, survey.getSite().getEstate());
                            if (estateAccess == null || estateAccess.getAccessLevel() == null)
                            {
                                // If we can't find a valid Estate Access entry then we can't change the status
                            }
                            else
                            {
                                switch (estateAccess.getAccessLevel())
                                {
                                case A:
                                case M:
                                case S:
                                    // Only allow these Estate Access levels
                                    return true;
                                default:
                                    // Don't allow other estate access levels
                                    break;
                                }
                            }
                        }
                    }
                }
                catch (TreeSurveyException e) {
                    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
                    e.printStackTrace();
                }
                finally
                {
                    adapter.close();
                }
            }
        }

        return false;
    }

    /**
     * Moves a survey to status W, links the logged-in account to it and makes sure it has a
     * SurveyExtra row. Returns false for a null id, an unknown survey, status L, no logged-in
     * account or a caught exception, and true otherwise.
     */
    @Override
    public boolean updateToWorkSurvey(UUID workSurveyId) {

        if (workSurveyId == null)
        {
            return false;
        }

        adapter.open();
        try
        {
            Survey survey = surveyDAO.findById(new Survey(workSurveyId));
            if (survey == null)
            {
                return false;
            }

            if (survey.getSurveyStatus() == SurveyStatus.L)
            {
                // DO NOT Change L surveys!
                return false;
            }

            // A survey already at W is not rewritten, so its modified date stays as it was.
            // Otherwise the status change also clears the deleted flag.
            if (survey.getSurveyStatus() != SurveyStatus.W)
            {
                survey.setSurveyStatus(SurveyStatus.W);
                survey.setDeleted(false);
                survey.setModifiedDate(new Date());
                surveyDAO.updateOrSave(survey);
            }


            // The status change above has already been saved when this returns false for a missing
            // account.
            Account account = new SurveyorManagerImpl(mContext).getLoggedInAccount();
            if (account == null) {
                return false;
            }

            // A SurveySurveyor built from the account and survey serves as the lookup key. A
            // missing link is created, a deleted one is revived with a fresh modified date, and a
            // live one is left unchanged.
            SurveySurveyor surveySurveyor = surveySurveyorDAO.findById(new SurveySurveyor(account, survey));
            if (surveySurveyor == null) {
                surveySurveyor = new SurveySurveyor(account, survey);
                surveySurveyorDAO.updateOrSave(surveySurveyor);
            } else if (surveySurveyor.isDeleted()) {
                surveySurveyor.setDeleted(false);
                surveySurveyor.setModifiedDate(new Date());
                surveySurveyorDAO.updateOrSave(surveySurveyor);
            }

            SurveyExtra surveyExtra = surveyExtraDAO.findById(new SurveyExtra(survey.getSurveyId()));
            if (surveyExtra == null)
            {
                // Both dates given to the new SurveyExtra are the epoch, new Date(0), the same
                // values createNewSurvey uses. An existing extra is not touched.
                surveyExtra = new SurveyExtra(survey, new Date(0), new Date(0));
                surveyExtraDAO.updateOrSave(surveyExtra);

            }
        }
        catch (TreeSurveyException e) {
            Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            return false;
    	}
    	finally {
            adapter.close();
        }
		return true;
	}

    /**
     * The returned list starts with the requested survey, with its site, estate, account and map
     * layer attached. It is followed by at most one other survey on the same site of the paired
     * type. A missing survey, site or estate throws; a missing account is simply set as null.
     */
    @Override
    public List<Survey> selectLayers(UUID surveyId)
            throws TreeSurveyException
    {
        List<Survey> result = new ArrayList<>();
        try
        {
	        adapter.open();
	
	        Survey survey = surveyDAO.findById(new Survey(surveyId));
	        if (survey == null)
	        {
	        	throw new TreeSurveyException("Cannot find survey in database.");
	        }
	        result.add(survey);
	        // The site id is taken from the survey's original site link before that link is
	        // replaced, and is later used to match other surveys on the same site.
	        UUID siteId = survey.getSite().getSiteId();
	        
	        Site site = siteDAO.findById(new Site(survey.getSite().getSiteId()));
	        if (site == null)
	        {
	        	throw new TreeSurveyException("Cannot find site in database.");
	        }
	        survey.setSite(site);
	        
	        Estate estate = estateDAO.findById(site.getEstate());
	        if (estate == null)
	        {
	        	throw new TreeSurveyException("Cannot find estate in database.");
	        }
	        site.setEstate(estate);


	        Account account = accountDAO.findById(estate.getAccount());
	        estate.setAccount(account);

    		if (site.getMapLayer() != null)
    		{
                MapLayer mapLayer = mapLayerDAO.findById(new MapLayer(site.getMapLayer().getMapLayerId()));
                site.setMapLayer(mapLayer);
    		}
        
	        List<Survey> surveys = surveyDAO.findAll(true);
	        // TS pairs with FS; every other type, FS included, pairs with TS.
	        SurveyType surveyType = survey.getSurveyType() == SurveyType.TS ? SurveyType.FS : SurveyType.TS;
	        for (Survey otherSurvey : surveys)
	        {
	    		// The paired-type condition keeps the requested survey out of the match. The first
	    		// match is added with the same loaded Site object, and the loop stops, so only one
	    		// partner is ever added.
	    		if (otherSurvey.getSite().getSiteId().equals(siteId) && otherSurvey.getSurveyType() == surveyType)
	    		{
	    			otherSurvey.setSite(site);
	
	                result.add(otherSurvey);
	                break;
	    		}
	        }
        }
        catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            throw e;
        }
		finally
		{
			adapter.close();
		}
        return result;
    }
    
	/**
	 * Thin wrapper around surveyDAO.getSurveyDetails. The finally closes the adapter after the
	 * return value has been computed.
	 */
	@Override
	@Deprecated
	public SurveyListItemBean getSurveyDetails(UUID surveyId) throws TreeSurveyException {

		adapter.open();
		try
		{
			return surveyDAO.getSurveyDetails(surveyId);
		}
		catch (TreeSurveyException e) {
			Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
			e.printStackTrace();
			throw e;
		}
		finally
		{
			adapter.close();
		}
	}

    /**
     * Copies an existing survey into a new status-N survey for the logged-in account, with a fresh
     * random id, a date-and-name title and today's planned start. It is saved together with a new
     * SurveyExtra and a SurveySurveyor link. Returns null when no one is logged in, the source is
     * missing, a duplicate exists or a TreeSurveyException is caught.
     */
    @Override
    public Survey createNewSurvey(UUID surveyId)
    {
        Survey survey = null;
        adapter.open();
        try
        {
            AccountExtra accountExtra = accountExtraDAO.findLoggedIn();
            if (accountExtra == null)
            {
                return null;
            }
            Account account = accountDAO.findById(new Account(accountExtra.getAccountId()));
            if (account == null)
            {
                return null;
            }
            Survey surveyToCopy = surveyDAO.findById(new Survey(surveyId));
            if (surveyToCopy == null)
            {
                return null;
            }

			// ESTATE_MANAGER & PATH_MANANGER can view multiple surveyors Archived Surveys
			// Other product codes can only see their own Archived Surveys
			UUID surveyorId;
			if (account.getProductCode() == AccountProductCode.ESTATE_MANAGER || account.getProductCode() == AccountProductCode.PATH_MANAGER)
			{
				surveyorId = null;
			}
			else
			{
				surveyorId = accountExtra.getAccountId();
			}

			// Make sure there is no duplicate
			List<SurveyListItemBean> listItems = surveyDAO.getListOfSurveysAsSurveyListItemBean(surveyorId, true, null);
			// Uses the same surveyor filter as getListOfSurveys with archived surveys included.
			// The list is requested with a null archived date.
			if (listItems != null)
			{
				for (SurveyListItemBean existingSurvey : listItems)
				{
					// A duplicate is any listed survey of the same type on the same site with
					// status A or N. For example, an existing status-C survey on that site does
					// not block the copy.
					if (surveyToCopy.getSurveyType() == existingSurvey.getSurveyType()
							&& surveyToCopy.getSite().getSiteId().equals(existingSurvey.getSiteId())
							&& (existingSurvey.getSurveyStatus() == SurveyStatus.A || existingSurvey.getSurveyStatus() == SurveyStatus.N))
					{
						return null;
					}
				}
			}

            Date currentDate = new Date();
            survey = new Survey(surveyToCopy);
            survey.setSurveyId(UUID.randomUUID());
            survey.setSurveyStatus(SurveyStatus.N);
            // The name is the current date in DDMONYY format, a space, then the person's full
            // name, cut to its first 50 characters. A 60-character result keeps characters 0 to
            // 49.
            survey.setSurveyName(DateUtils.formatDate(DateFormat.DDMONYY, currentDate) + " " + account.getPerson().getFullName());
            if (survey.getSurveyName().length() > 50)
            {
                survey.setSurveyName(survey.getSurveyName().substring(0, 50));
            }
            survey.setPlannedStartDate(currentDate);
            survey.setModifiedDate(currentDate);
            // The new extra gets epoch dates as in updateToWorkSurvey. The rows are written in
            // order: survey, then extra, then the surveyor link.
            SurveyExtra surveyExtra = new SurveyExtra(survey, new Date(0), new Date(0));
            SurveySurveyor surveySurveyor = new SurveySurveyor(account, survey);

            surveyDAO.updateOrSave(survey);
            surveyExtraDAO.updateOrSave(surveyExtra);
            surveySurveyorDAO.updateOrSave(surveySurveyor);
        }
        catch (TreeSurveyException e) {
            Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            survey = null;
    	}
    	finally {
            adapter.close();
        }
        return survey;
    }

    /**
     * Works like createNewSurvey, but the copy starts in status A, there is no duplicate check,
     * and it takes a copy of the source's SurveyExtra. Afterwards the source survey is set to C.
     * Without a SurveyExtra on the source, null is returned and nothing is written.
     */
    @Override
    public Survey createReSurvey(UUID surveyId)
    {
        Survey survey = null;
        adapter.open();
        try
        {
            AccountExtra accountExtra = accountExtraDAO.findLoggedIn();
            if (accountExtra == null)
            {
                return null;
            }
            Account account = accountDAO.findById(new Account(accountExtra.getAccountId()));
            if (account == null)
            {
                return null;
            }
            Survey surveyToCopy = surveyDAO.findById(new Survey(surveyId));
            if (surveyToCopy == null)
            {
                return null;
            }
            SurveyExtra surveyExtraToCopy = surveyExtraDAO.findById(new SurveyExtra(surveyId));
            if (surveyExtraToCopy == null)
            {
                return null;
            }

            Date currentDate = new Date();
            survey = new Survey(surveyToCopy);
            survey.setSurveyId(UUID.randomUUID());
            survey.setSurveyStatus(SurveyStatus.A);
            survey.setSurveyName(DateUtils.formatDate(DateFormat.DDMONYY, currentDate) + " " + account.getPerson().getFullName());
            if (survey.getSurveyName().length() > 50)
            {
                survey.setSurveyName(survey.getSurveyName().substring(0, 50));
            }
            survey.setPlannedStartDate(currentDate);
            survey.setModifiedDate(currentDate);
            // The copied extra keeps the source's values except the survey id. The id is reset so
            // the row is saved against the new survey rather than the source.
            SurveyExtra surveyExtra = new SurveyExtra(surveyExtraToCopy);
            surveyExtra.setSurveyId(survey.getSurveyId());

            SurveySurveyor surveySurveyor = new SurveySurveyor(account, survey);

            surveyDAO.updateOrSave(survey);
            surveyExtraDAO.updateOrSave(surveyExtra);
            surveySurveyorDAO.updateOrSave(surveySurveyor);

            // The source is closed only after the three new rows are saved, so an exception before
            // this point leaves its status unchanged.
            surveyToCopy.setSurveyStatus(SurveyStatus.C);
            surveyToCopy.setModifiedDate(currentDate);
            surveyDAO.updateOrSave(surveyToCopy);
        }
        catch (TreeSurveyException e) {
            Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            survey = null;
    	}
    	finally {
            adapter.close();
        }
        return survey;
    }

    /**
     * Removes a survey's local data but keeps the Survey, SurveyExtra, Site and SurveySurveyor
     * rows as tombstones. When no other survey shares the site, it deletes all site-level child
     * data, shapes, photos and folders, and the map layer if nothing else uses it. Otherwise only
     * new inspections and media for this survey are removed. A missing survey, extra or site
     * throws.
     */
    @Override
    public void removeSurvey(UUID surveyId) throws TreeSurveyException {

    	try
    	{
	        adapter.open();
	
	        Survey surveyTemp = new Survey(surveyId);
	        Survey survey = surveyDAO.findById(surveyTemp);
	        if (survey == null)
	        {
	            throw new TreeSurveyException("Cannot find survey in database.");
	        }
	        SurveyExtra surveyExtra = surveyExtraDAO.findById(new SurveyExtra(surveyId));
	        if (surveyExtra == null)
	        {
	            throw new TreeSurveyException("Cannot find surveyExtra in database.");
	        }
	        
	        Site site = siteDAO.findById(survey.getSite());
	        if (site == null)
	        {
	            throw new TreeSurveyException("Cannot find site in database.");
	        }
	
	        List<Survey> surveys = surveyDAO.findAll(true);
			boolean deleteSite = true;
			// Any other survey in findAll(true) with the same site id keeps the site's data. The
			// loop stops at the first such survey.
			for (Survey iterSurvey : surveys) {
				if (!iterSurvey.getId().equals(surveyId) && iterSurvey.getSite().getId().equals(survey.getSite().getId())) {
					deleteSite = false;
					break;
				}
			}

			// The survey's offline map folder is deleted in both branches.
			OpenLayersOfflineInterface openLayers = new OpenLayersOfflineInterface(mContext);
    		openLayers.deleteFolder(survey);
	        if (deleteSite)
	        {
				UUID siteId = site.getId();

	            // Delete from MEDIA_FILE where SITE_ID = ?
				mediaFileDAO.deleteFromSite(siteId);

				// Delete from MULTIPLE_SUB_TYPE where SITE_ID = ?
				multipleSubTypeDAO.deleteFromSite(siteId);
	
				// Delete from TREE_RECOMMENDATION where SITE_ID = ?
				recommendationDAO.deleteFromSite(siteId);
	
				// Delete from INSPECTION_CAVAT where SITE_ID = ?
				treeCavatDAO.deleteFromSite(siteId);

				// Delete from INSPECTION_TEMPO where SITE_ID = ?
				treeTempoDAO.deleteFromSite(siteId);

				// Delete from INSPECTION_BNG where SITE_ID = ?
				treeBngDAO.deleteFromSite(siteId);

	            // Delete from BS12 where SITE_ID = ?
				bs12DAO.deleteFromSite(siteId);
	
	            // Delete from BS25 where SITE_ID = ?
				bs25DAO.deleteFromSite(siteId);
	
	            // Delete from INSPECTION_SAFETY_2 where SITE_ID = ?
				treeSafety2DAO.deleteFromSite(siteId);
	
	            // Delete from FURNITURE where SITE_ID = ?
				furnitureDAO.deleteFromSite(siteId);
	
				// Delete from INSPECTION where SITE_ID = ?
				inspectionDAO.deleteFromSite(siteId);
	
	            // Delete from SITE_SHAPE where SITE_ID = ?
				siteShapeDAO.deleteAll(siteId);

	            // DO NOT DELETE SURVEY_SURVEYOR - we are going to keep this as a tombstone
	
	            if (site.getMapLayer() != null)
	            {
	            	// A usage count of 0 or 1 means no other site shares the layer, so its folder
	            	// and row are deleted. Shared layers are kept.
	            	int layerUsage = mapLayerDAO.countUsage(site.getMapLayer());
	            	if (layerUsage <= 1)
	            	{
	    	            openLayers.deleteFolder(site.getMapLayer());
	
	                    // Delete from MAP_LAYER where MAP_LAYER_ID = ?
	                	mapLayerDAO.delete(site.getMapLayer());
	            	}
	            }
	            
	            // Delete the photos from the Phone
	    		MediaFileManagerImpl mediaFileManager = new MediaFileManagerImpl(mContext);
	    		// Photos for the whole site are removed from device storage before the site folder
	    		// itself is deleted.
	    		mediaFileManager.deleteMediaFiles(site);
	
	    		// Delete the folder for the Site
	            openLayers.deleteFolder(site);

                // DO NOT DELETE SITE - we are going to keep this as a tombstone
	        }
	        else
	        {
	    		// With the site shared, the survey's local sync time goes to the inspection
	    		// manager chosen for this survey and to mediaFileDAO.deleteNewInSurvey. These
	    		// calls handle this survey's items only and leave the site data alone.
	    		new InspectionManagerFactory(mContext).getManager(surveyId)
	    				.deleteNewInspections(surveyId, surveyExtra.getLocalSyncTime());

	    		mediaFileDAO.deleteNewInSurvey(surveyId, surveyExtra.getLocalSyncTime());
	        }

	        // DO NOT DELETE SURVEY_EXTRA - we are going to keep this as a tombstone
	        surveyExtra = new SurveyExtra(survey);
	        // Instead of being deleted, the extra is written back as a fresh SurveyExtra built
	        // from the survey alone.
	        surveyExtraDAO.updateOrSave(surveyExtra);

	        // DO NOT DELETE SURVEY - we are going to keep this as a tombstone
    	}
        catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            throw e;
        }
		finally
	    {
		    adapter.close();
	    }
    }

	/**
	 * Empties the survey, inspection, site, estate, map and asset tables through the DAOs. It then
	 * writes the logged-in account and its extra back with both sync times set to null, and
	 * deletes all media files from the device. Any TreeSurveyException is logged and rethrown.
	 */
	@Override
	public void removeAllSurveys() throws TreeSurveyException {

    	try
    	{
	        adapter.open();
	
            // DO NOT DELETE MEDIA_TYPE
            // DO NOT DELETE SITE_FEATURE
            // DO NOT DELETE ALPHA_VALUE
            // DO NOT DELETE QUESTION
            // DO NOT DELETE SYSTEM_CACHE
            // DO NOT DELETE TREE_STRUCTURE_CACHE
            // DO NOT DELETE CYPHER_KEY

	        mediaFileDAO.deleteAll();

	        recommendationDAO.deleteAll();

	        multipleSubTypeDAO.deleteAll();
	        
	        recommendationDAO.deleteAll();
	        
	        treeCavatDAO.deleteAll();
	        
	        treeTempoDAO.deleteAll();

            treeBngDAO.deleteAll();

            furnitureDAO.deleteAll();

	        bs12DAO.deleteAll();
	        
	        bs25DAO.deleteAll();
	        
	        treeSafety2DAO.deleteAll();
	
	        inspectionDAO.deleteAll();

	        surveySurveyorDAO.deleteAll();
	
	        surveyExtraDAO.deleteAll();
	
	        surveyDAO.deleteAll();
	
	        mapLayerDAO.deleteAll();
	
	        siteShapeDAO.deleteAll();
	
	        siteDAO.deleteAll();

            estateAccessDAO.deleteAll();
	        
            estateCustomFieldDAO.deleteAll();

	        estateDAO.deleteAll();
	        
            assetTypeDAO.deleteAll();

            assetSubTypeDAO.deleteAll();

            
            // The logged-in account and its extra are read before their tables are emptied, so
            // both can be saved back afterwards.
            AccountExtra accountExtra = accountExtraDAO.findLoggedIn();
            Account account = accountDAO.findById(new Account(accountExtra.getAccountId()));

            accountExtraDAO.deleteAll();

            accountDAO.deleteAll();
	        
            // The restored extra carries no remote or local sync time.
            accountExtra.setRemoteSyncTime(null);
            accountExtra.setLocalSyncTime(null);

            accountDAO.updateOrSave(account);
            accountExtraDAO.updateOrSave(accountExtra);

    		MediaFileManagerImpl mediaFileManager = new MediaFileManagerImpl(mContext);
    		mediaFileManager.deleteMediaFiles();
    	}
        catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            throw e;
        }
		finally
	    {
		    adapter.close();
	    }
	}

    /**
     * Returns the base map name stored on the survey's SurveyExtra, or null when there is no
     * extra. A null id throws inside the try, so this method's own catch logs it before
     * rethrowing.
     */
    @Override
    public String getBaseLayerId(UUID surveyId)
            throws TreeSurveyException
    {
        String baseLayer = null;
    	try
    	{
	        adapter.open();
	
	        if (surveyId == null)
	        {
	            throw new TreeSurveyException("Existing survey could not be retrieved.");
	        }
	        
	        SurveyExtra surveyExtra = surveyExtraDAO.findById(new SurveyExtra(surveyId));
	        if (surveyExtra != null)
	        {
	        	baseLayer = surveyExtra.getBaseMap();
	        }
    	}
        catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            throw e;
        }
		finally
	    {
		    adapter.close();
	    }
        return baseLayer;
    }

    /**
     * Sets the base map name and updates the modified date. A missing SurveyExtra is ignored
     * without error.
     */
    @Override
    public void updateBaseMap(UUID surveyId, String baseMapName)
            throws TreeSurveyException
    {
    	try
    	{
	        adapter.open();
	
	        if (surveyId == null)
	        {
	            throw new TreeSurveyException("Existing survey could not be retrieved.");
	        }
	
	        SurveyExtra surveyExtra = surveyExtraDAO.findById(new SurveyExtra(surveyId));
	        if (surveyExtra != null)
	        {
	            surveyExtra.setBaseMap(baseMapName);
	            surveyExtra.setModifiedDate(new Date());
	        	surveyExtraDAO.update(surveyExtra);
	        }
    	}
        catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            throw e;
        }
		finally
	    {
		    adapter.close();
	    }
    }
    
	/**
	 * Stores the photo sync time as epoch milliseconds, and a null time clears it. Unlike its
	 * neighbours this method never throws: a null id raises an exception that its own catch logs
	 * and discards.
	 */
	@Override
	public void updatePhotoSyncTime(UUID surveyId, Date photoSyncTime) {
    	try
    	{
	        adapter.open();
	
	        if (surveyId == null)
	        {
	            throw new TreeSurveyException("Existing survey could not be retrieved.");
	        }
	
	        SurveyExtra surveyExtra = surveyExtraDAO.findById(new SurveyExtra(surveyId));
	        if (surveyExtra != null)
	        {
	        	surveyExtra.setLocalPhotoSyncTime(photoSyncTime == null ? null : photoSyncTime.getTime());
	            surveyExtra.setModifiedDate(new Date());
	        	surveyExtraDAO.update(surveyExtra);
	        }
    	}
        catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
        }
		finally
	    {
		    adapter.close();
	    }
	}

	/**
	 * Asks the survey's reference values for a suggestion, starting from the custom field's
	 * initial value when a field is given, otherwise from null. The SurveyExtra is then written
	 * back so any change suggestReference made is kept, without touching the modified date. A null
	 * survey throws; a missing extra returns null.
	 */
	@Override
	public String makeReferenceSuggestion(Survey survey, EstateCustomField customField, TreeStructure treeStructure)
			throws TreeSurveyException {

		String result = null;

    	try
    	{
	        adapter.open();

	        if (survey == null)
	        {
	            throw new TreeSurveyException("Existing survey could not be retrieved.");
	        }

	        SurveyExtra surveyExtra = surveyExtraDAO.findById(new SurveyExtra(survey.getSurveyId()));
	        if (surveyExtra  == null)
	        {
	        	return null;
	        }

            String initialValue = null;
            if (customField != null)
            {
             	// Override the initial value with the custom field value
                initialValue = customField.getInitialValue();
            }
	        result = surveyExtra.getReferenceValues().suggestReference(initialValue, treeStructure);
        	surveyExtraDAO.update(surveyExtra);
    	}
        catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            throw e;
        }
		finally
	    {
		    adapter.close();
	    }
		return result;
	}

	/**
	 * Gets a replacement suggestion after a reference is deleted. Nothing is written back here.
	 * Without a SurveyExtra the deleted reference itself is returned; an unknown survey throws.
	 */
	@Override
	public String updateReferenceSuggestion(UUID surveyId, String deletedReference, String previousReference, TreeStructure treeStructure)
			throws TreeSurveyException
	{
		String result = null;

    	try
    	{
	        adapter.open();

	        Survey survey = surveyDAO.findById(new Survey(surveyId));
	        if (survey == null)
	        {
	            throw new TreeSurveyException("Existing survey could not be retrieved.");
	        }

	        SurveyExtra surveyExtra = surveyExtraDAO.findById(new SurveyExtra(surveyId));
	        if (surveyExtra  == null)
	        {
	        	return deletedReference;
	        }
	        result = surveyExtra.getReferenceValues().updateReferenceSuggestion(previousReference, deletedReference, treeStructure);
    	}
        catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            throw e;
        }
		finally
	    {
		    adapter.close();
	    }
		return result;
	}

	/**
	 * Records a reference in the survey's reference values and saves it with a new modified date.
	 * The null-id check runs first, so a null id throws even for an empty reference. Empty
	 * references, and those BS12.isUnNamedTree accepts, return before any lookup.
	 */
	@Override
	public void storeNewReference(UUID surveyId, TreeStructure treeStructure, String reference)
			throws TreeSurveyException {

    	try
    	{
	        adapter.open();

	        if (surveyId == null)
	        {
	            throw new TreeSurveyException("Existing survey could not be retrieved.");
	        }

	        if (StringUtils.isEmpty(reference))
	        {
	            return;
	        }
	        else if (BS12.isUnNamedTree(reference))
	        {
	            return;
	        }

	        SurveyExtra surveyExtra = surveyExtraDAO.findById(new SurveyExtra(surveyId));
	        if (surveyExtra  != null)
	        {
            	surveyExtra.getReferenceValues().storeNewReference(treeStructure, reference);
	            surveyExtra.setModifiedDate(new Date());
	        	surveyExtraDAO.update(surveyExtra);
	        }
    	}
        catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            throw e;
        }
		finally
	    {
		    adapter.close();
	    }
	}

	@Override
	public Integer getSiteInspectPeriod(UUID surveyId)
			throws TreeSurveyException {

    	try
    	{
	        adapter.open();

	        // The id is passed straight to the DAO without a null check.
	        return surveyDAO.getSiteInspectPeriod(surveyId);

    	}
        catch (TreeSurveyException e) {
		    Logger.logMessage(LogLevel.ERROR,this, e.getMessage());
            e.printStackTrace();
            throw e;
        }
		finally
	    {
		    adapter.close();
	    }
	}

    /**
     * Returns an empty list for a null survey without opening the adapter. Otherwise it reloads
     * the site and returns siteShapeDAO's features for it.
     */
    @Override
    public List<OpenLayersSiteShape> getFeaturesForMap(Survey survey)
            throws TreeSurveyException
    {
        List<OpenLayersSiteShape> features = new ArrayList<>();
        if (survey != null)
        {
            try
            {
                adapter.open();

                Site site = siteDAO.findById(survey.getSite());

                features = siteShapeDAO.findFeaturesForMap(site);
            }
            catch (TreeSurveyException e)
            {
                Logger.logMessage(LogLevel.ERROR, this, e.getMessage());
                e.printStackTrace();
                throw e;
            }
            finally
            {
                adapter.close();
            }
        }
        return features;
    }
    
    /**
     * Replaces the stored shape text and updates the modified date. A null id or an empty shape
     * does nothing; an unknown id throws.
     */
    @Override
    public void moveSiteShape(UUID siteShapeId, String updatedShape)
            throws TreeSurveyException
    {
        if (siteShapeId != null && !StringUtils.isEmpty(updatedShape))
        {
            try
            {
                adapter.open();
                
                SiteShape siteShape = siteShapeDAO.findById(new SiteShape(siteShapeId));
                if (siteShape != null)
                {
                	siteShape.setShape(updatedShape);
                	siteShape.setModifiedDate(new Date());
                	siteShapeDAO.update(siteShape);
                }
                else
                {
                	throw new TreeSurveyException("Existing site boundary could not be retrieved.");
                }
            }
            catch (TreeSurveyException e)
            {
                Logger.logMessage(LogLevel.ERROR, this, e.getMessage());
                e.printStackTrace();
                throw e;
            }
            finally
            {
                adapter.close();
            }
        }
    }

	/**
	 * Creates and saves a new SiteShape for the survey's reloaded site with the filter flag off.
	 * Every shape added here gets the same fixed false and 10 constructor arguments. Returns null
	 * when the survey is null or the shape is empty; a missing site throws.
	 */
	@Override
	public SiteShape addSiteShape(Survey survey, String shape) throws TreeSurveyException {

		SiteShape siteShape = null;
		if (survey != null && !StringUtils.isEmpty(shape))
		{
			try
			{
				adapter.open();

				Site site = siteDAO.findById(survey.getSite());
				if (site != null)
				{
					siteShape = new SiteShape(site, shape, false, 10);
					siteShape.setFilter(false);

					siteShapeDAO.save(siteShape);
				}
				else
				{
					throw new TreeSurveyException("Existing site could not be retrieved.");
				}
			}
			catch (TreeSurveyException e)
			{
				Logger.logMessage(LogLevel.ERROR, this, e.getMessage());
				e.printStackTrace();
				throw e;
			}
			finally
			{
				adapter.close();
			}
		}

		return siteShape;
	}


	/**
	 * Soft delete: the row stays in the table with its deleted flag set and a new modified date. A
	 * null id does nothing; an unknown id throws.
	 */
	@Override
	public void deleteSiteShape(UUID siteShapeId) throws TreeSurveyException {

		if (siteShapeId != null)
		{
			try
			{
				adapter.open();

				SiteShape siteShape = siteShapeDAO.findById(new SiteShape(siteShapeId));
				if (siteShape != null)
				{
					siteShape.setDeleted(true);
					siteShape.setModifiedDate(new Date());
					siteShapeDAO.update(siteShape);
				}
				else
				{
					throw new TreeSurveyException("Existing site boundary could not be retrieved.");
				}
			}
			catch (TreeSurveyException e)
			{
				Logger.logMessage(LogLevel.ERROR, this, e.getMessage());
				e.printStackTrace();
				throw e;
			}
			finally
			{
				adapter.close();
			}
		}
	}
}
