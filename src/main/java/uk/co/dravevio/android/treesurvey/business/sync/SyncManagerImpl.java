/*
 * Sends account, version and survey requests to the server and stores the XML replies in the local
 * database and preferences. Each request method builds a string parameter map from the logged-in
 * account and hands it, with the caller's Handler and Runnable, to ConnectionManagerImpl. The
 * matching process method parses the reply stream with TSXStreamUtils and writes the result
 * through the inherited DAOs, opening the shared adapter first and closing it in a finally block.
 * Sync times tie the steps together: processSurveyList and processSyncData record local and server
 * times, later list and download requests send them back, and requestSurveySync uses the stored
 * local time as the cutoff for what it uploads. The static storage access value is replaced by
 * processSyncData and read by any caller through getStorageAccess.
 */
package uk.co.dravevio.android.treesurvey.business.sync;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.business.BaseManager;
import uk.co.dravevio.android.treesurvey.business.connection.ConnectionManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManager;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.beans.AccountExtra;
import uk.co.dravevio.android.treesurvey.database.beans.SurveyExtra;
import uk.co.dravevio.android.treesurvey.utils.AndroidTimerUtil;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.Logger.LogLevel;
import uk.co.dravevio.treesurveycommon.controller.ISyncRequests;
import uk.co.dravevio.treesurveycommon.controller.SyncVersionCheck;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccess;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.Furniture;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayer;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.SiteShape;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveySurveyor;
import uk.co.dravevio.treesurveycommon.database.beans.TreeBng;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavat;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.database.beans.TreeTempo;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.database.enums.AuthProvider;
import uk.co.dravevio.treesurveycommon.database.syncbeans.StorageAccess;
import uk.co.dravevio.treesurveycommon.database.syncbeans.TreeSurveySyncBean;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyXMLException;
import uk.co.dravevio.treesurveycommon.utils.TSXStreamUtils;
import uk.co.dravevio.treesurveycommon.xstream.XMLBean;

/**
 * This is the controller that handles the synchronisation between the server
 * and device
 */
public class SyncManagerImpl extends BaseManager implements SyncManager, ISyncRequests {
  //----------------------------------------------------------------------------
  private static StorageAccess storageAccess;
  
  //----------------------------------------------------------------------------
  public SyncManagerImpl(Context context) {
    // Only passes the context up; the adapter, the DAOs and mContext used throughout this class
    // are inherited from BaseManager, not declared here.
    super(context);
  }
  
  
  //---------------------------------------------------------------------------
  /*
   * Request for user to login to an account
   */
  public void accountLogin(final Context context, final Handler handler, final Runnable runnable, final String username, final String password) {
    // Password login sends only the keys email and password; the OAuth variant below calls the
    // same accountLogin method on ConnectionManagerImpl but swaps the password for authProvider
    // and authIdToken.
    Map<String, String> map = new HashMap<>();
    map.put("email", username);
    map.put("password", password);
    new ConnectionManagerImpl(context).accountLogin(context, handler, runnable, map);
  }
  
  
  //---------------------------------------------------------------------------
  /*
   * Request for user to login to an account
   */
  public void accountOAuthLogin(final Context context, final Handler handler, final Runnable runnable, final String username, final AuthProvider provider, final String token) {
    Map<String, String> map = new HashMap<>();
    map.put("email", username);
    // provider.toString() is called before the request is built, so a null provider throws a
    // NullPointerException and no request is sent.
    map.put("authProvider", provider.toString());
    map.put("authIdToken", token);
    new ConnectionManagerImpl(context).accountLogin(context, handler, runnable, map);
  }
  
  
  //---------------------------------------------------------------------------
  /*
   * Request for the Server to illicit a registration
   */
  public void accountRegister(final Context context, final Handler handler, final Runnable runnable, final String username, final String password, final String forename, final String surname, final AccountProductCode accountProductCode, final Integer epsg) {
    // Registration uses the same keys as login plus forename, surname, productCode and epsg;
    // accountProductCode and epsg are converted with toString(), so neither may be null.
    Map<String, String> map = new HashMap<>();
    map.put("email", username);
    map.put("password", password);
    map.put("forename", forename);
    map.put("surname", surname);
    map.put("productCode", accountProductCode.toString());
    map.put("epsg", epsg.toString());
    new ConnectionManagerImpl(context).accountRegister(context, handler, runnable, map);
  }
  
  
  //---------------------------------------------------------------------------
  /*
   * Request for the Server to illicit a registration
   */
  public void accountOAuthRegister(final Context context, final Handler handler, final Runnable runnable, final String username, final AuthProvider provider, final String token, final String forename, final String surname, final AccountProductCode accountProductCode, final Integer epsg) {
    // Same keys as accountRegister except that password is replaced by authProvider and
    // authIdToken, mirroring the difference between the two login methods.
    Map<String, String> map = new HashMap<>();
    map.put("email", username);
    map.put("authProvider", provider.toString());
    map.put("authIdToken", token);
    map.put("forename", forename);
    map.put("surname", surname);
    map.put("productCode", accountProductCode.toString());
    map.put("epsg", epsg.toString());
    new ConnectionManagerImpl(context).accountRegister(context, handler, runnable, map);
  }
  
  
  //---------------------------------------------------------------------------
  /*
   * Process the result of a registration or login request and store the
   * account locally.
   */
  public String processRegisterAndLogin(final InputStream inputStream) throws TreeSurveyException {
    // Handles the reply to both login and registration, since both send the same kind of document
    // back; the two log lines bracket the parse so its duration can be seen in the log.
    Logger.logMessage(LogLevel.INFO, this, "Before XML parsing stuff");
    XMLBean xmlDocument = TSXStreamUtils.fromXML(inputStream);
    Logger.logMessage(LogLevel.INFO, this, "After XML parsing stuff");
    
    // The return value of isResultError is ignored, so any stop on an error document has to come
    // from it throwing; the cast on the next line assumes the result is an Account.
    isResultError(xmlDocument);
    
    Account account = (Account) xmlDocument.getResult();
    
    // The adapter is opened only after parsing succeeds, and the finally block closes it even when
    // a save throws, so a failed login never leaves the database open.
    adapter.open();
    try {
      accountDAO.updateOrSave(account);
      
      // A key-only AccountExtra is built just to look up the stored row; if one exists it is
      // marked logged in and its modified date refreshed, otherwise a new extra is built from the
      // account with two null arguments.
      AccountExtra accountExtra = new AccountExtra(account.getAccountId());
      accountExtra = accountExtraDAO.findById(accountExtra);
      if (accountExtra != null) {
        accountExtra.setLoggedIn(true);
        accountExtra.setModifiedDate(new Date());
      } else {
        accountExtra = new AccountExtra(account, null, null);
      }
      accountExtraDAO.updateOrSave(accountExtra);
      
      
      // The preferences are written only after both database saves succeed; a TreeSurveyException
      // from either save skips them, so the stored grid, token and just-logged-in flag never run
      // ahead of the account rows.
      PreferencesManager.storePreference(PreferencesManager.Preferences.MAP_NATIONAL_GRID, account.getEpsg(), mContext);
      PreferencesManager.storePreference(PreferencesManager.Preferences.AUTHENTICAN_TOKEN, account.getPushMobileAuthToken(), mContext);
      PreferencesManager.storePreference(PreferencesManager.Preferences.JUST_LOGGED_IN, true, mContext);
      
    } catch (TreeSurveyException exception) {
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    } finally {
      adapter.close();
    }
    
    // Always returns null; success is signalled by returning without an exception.
    return null;
  }
  
  
  
  //----------------------------------------------------------------------------
  /*
   * Request deletion of the logged in account
   */
  public void requestAccountDelete(final Context context, final Handler handler, final Runnable runnable) {
    // A TreeSurveyException while looking up the logged-in account is logged and swallowed, so no
    // delete request is sent and the caller gets no error back.
    try {
      SurveyorManager sm = new SurveyorManagerImpl(context);
      Account account = sm.getLoggedInAccount();
      
      HashMap<String, String> paramsMap = new HashMap<>();
      paramsMap.put("email", account.getLoginName());
      paramsMap.put("accountId", account.getAccountId().toString());
      new ConnectionManagerImpl(context).requestAccountDelete(context, handler, runnable, paramsMap);
    } catch (TreeSurveyException exception) {
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
    }
  }
  
  
  
  //------------------------------------------------------------------------
  // Handle the result of the request for deletion of the account
  public String processAccountDelete(final Context context, final InputStream inputStream) throws TreeSurveyException {
    // Unlike the other process methods, this one does not call isResultError; an exception
    // document is handled here by returning its message.
    Logger.logMessage(LogLevel.INFO, this, "Before XML parsing stuff");
    XMLBean xmlDocument = TSXStreamUtils.fromXML(inputStream);
    Logger.logMessage(LogLevel.INFO, this, "After XML parsing stuff");
    
    // On a server-side exception the message is returned at once and the adapter is never opened,
    // so local data is untouched.
    if (xmlDocument.isException()) {
      return xmlDocument.getExceptionMessage();
    }
    adapter.open();
    try {
      Account retainedAccount = (Account) xmlDocument.getResult();
      
      // Only when the server sends an account back is it saved and the app logged out; a null
      // result leaves local data and the login state as they were.
      if (retainedAccount != null) {
        accountDAO.updateOrSave(retainedAccount);
        
        // Log out of the app
        SurveyorManager smgr = new SurveyorManagerImpl(context);
        smgr.logoutAccount();
      }
    } catch (TreeSurveyException exception) {
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    } finally {
      adapter.close();
    }
    return xmlDocument.getExceptionMessage();
  }
  
  
  
  //---------------------------------------------------------------------------
  /*
   * Request for the Server for Version details
   */
  public void requestVersion(final Context context, final Handler handler, final Runnable runnable) {
    // Builds the version-check request; the optional device and telephone details are added only
    // when the user's permission preferences allow them.
    try {
      SurveyorManager sm = new SurveyorManagerImpl(context);
      Account account = sm.getLoggedInAccount();
      
      HashMap<String, String> paramsMap = new HashMap<>();
      paramsMap.put("email", account.getLoginName());
      paramsMap.put("accountId", account.getAccountId().toString());
      // Build.VERSION.RELEASE, MANUFACTURER and MODEL are sent only when the PERMISSION_DEVICE
      // preference is true.
      if ((Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.PERMISSION_DEVICE, context)) {
        paramsMap.put("system", Build.VERSION.RELEASE);
        paramsMap.put("manufacturer", Build.MANUFACTURER);
        paramsMap.put("model", Build.MODEL);
      }
      if ((Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.PERMISSION_TELEPHONE, context)) {
        // The phone number needs three things: the PERMISSION_TELEPHONE preference, API level 26
        // (O) or later, and the READ_PHONE_NUMBERS runtime permission; on an older device the
        // telephone key is never sent, even if the preference is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tMgr != null) {
              paramsMap.put("telephone", tMgr.getLine1Number());
            }
          }
        }
      }
      
      new ConnectionManagerImpl(context).requestVersionCheck(context, handler, runnable, paramsMap);
    } catch (TreeSurveyException exception) {
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
    }
  }
  
  
  
  //------------------------------------------------------------------------
  public String processVersion(final Context context, final InputStream inputStream) throws TreeSurveyException {
    // Only a TreeSurveyXMLException is caught here; any other TreeSurveyException from the parse
    // reaches the caller, and the method always returns null otherwise.
    try {
      Logger.logMessage(LogLevel.INFO, this, "Before XML parsing stuff");
      XMLBean xmlDocument = TSXStreamUtils.fromXML(inputStream);
      Logger.logMessage(LogLevel.INFO, this, "After XML parsing stuff");
      
      // A server exception is shown to the user by storing its message as SERVER_USER_MESSAGE; the
      // upgrade message, protocol version and upgrade flag keep their previous values.
      if (xmlDocument.isException()) {
        Logger.logMessage(LogLevel.ERROR, this, xmlDocument.getExceptionMessage());
        PreferencesManager.storePreference(PreferencesManager.Preferences.SERVER_USER_MESSAGE, xmlDocument.getExceptionMessage(), context);
      } else {
        SyncVersionCheck syncVersionCheck = (SyncVersionCheck) xmlDocument.getResult();
        PreferencesManager.storePreference(PreferencesManager.Preferences.SERVER_USER_MESSAGE, syncVersionCheck.getUserMessage(), context);
        PreferencesManager.storePreference(PreferencesManager.Preferences.SERVER_UPGRADE_MESSAGE, syncVersionCheck.getUpgradeMessage(), context);
        PreferencesManager.storePreference(PreferencesManager.Preferences.SERVER_PROTOCOL_VERSION, syncVersionCheck.getServerProtocolVersion(), context);
        PreferencesManager.storePreference(PreferencesManager.Preferences.SERVER_REQUIRES_UPGRADE, syncVersionCheck.isUpgradeRequired(), context);
        // The auth token is overwritten only when the reply carries one, so a reply without a
        // token does not clear the stored value.
        if (syncVersionCheck.getPushMobileAuthToken() != null) {
          PreferencesManager.storePreference(PreferencesManager.Preferences.AUTHENTICAN_TOKEN, syncVersionCheck.getPushMobileAuthToken(), context);
        }
      }
    } catch (TreeSurveyXMLException exception) {
      // On a parse failure both messages are cleared and the protocol version falls back to the
      // fixed value 19, which requestSurveySync later passes to makeCompatibleWith;
      // SERVER_REQUIRES_UPGRADE is left unchanged.
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      PreferencesManager.storePreference(PreferencesManager.Preferences.SERVER_USER_MESSAGE, null, context);
      PreferencesManager.storePreference(PreferencesManager.Preferences.SERVER_UPGRADE_MESSAGE, null, context);
      PreferencesManager.storePreference(PreferencesManager.Preferences.SERVER_PROTOCOL_VERSION, 19, context);
    }
    return null;
  }
  
  
  
  //---------------------------------------------------------------------------    // Issue a request for the download of a survey list
  public void requestSurveyList(final Context context, final Handler handler, final Runnable runnable) throws TreeSurveyException {
    // accountId comes from the logged-in AccountExtra rather than the Account; unlike
    // requestVersion, errors are logged and then rethrown to the caller.
    try {
      SurveyorManager sm = new SurveyorManagerImpl(context);
      Account account = sm.getLoggedInAccount();
      
      AccountExtra accountExtra = sm.getLoggedInAccountExtra();
      
      HashMap<String, String> paramsMap = new HashMap<>();
      paramsMap.put("email", account.getLoginName());
      paramsMap.put("accountId", accountExtra.getAccountId().toString());
      
      // AccountSyncTime is sent only once a server sync time has been recorded by
      // processSurveyList; the first request after login omits it. For example, a stored remote
      // time of 5000 is sent as the string "5000".
      Long lastAccountSyncTime = accountExtra.getRemoteSyncTime();
      if (lastAccountSyncTime != null) {
        paramsMap.put("AccountSyncTime", lastAccountSyncTime.toString());
      }
      new ConnectionManagerImpl(context).requestSurveyList(context, handler, runnable, paramsMap);
    } catch (TreeSurveyException exception) {
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    }
  }
  
  
  
  //---------------------------------------------------------------------------    // Issue a request for the download of a BS5837 survey list
  public void requestBS5837SurveyList(final Context context, final Handler handler, final Runnable runnable) throws TreeSurveyException {
    // Builds exactly the same parameters as requestSurveyList, including the optional
    // AccountSyncTime; only the ConnectionManagerImpl method called differs.
    try {
      SurveyorManager sm = new SurveyorManagerImpl(context);
      Account account = sm.getLoggedInAccount();
      
      AccountExtra accountExtra = sm.getLoggedInAccountExtra();
      
      HashMap<String, String> paramsMap = new HashMap<>();
      paramsMap.put("email", account.getLoginName());
      paramsMap.put("accountId", accountExtra.getAccountId().toString());
      
      Long lastAccountSyncTime = accountExtra.getRemoteSyncTime();
      if (lastAccountSyncTime != null) {
        paramsMap.put("AccountSyncTime", lastAccountSyncTime.toString());
      }
      new ConnectionManagerImpl(context).requestBS5837SurveyList(context, handler, runnable, paramsMap);
    } catch (TreeSurveyException exception) {
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    }
  }
  
  
  
  //------------------------------------------------------------------------
  public String processSurveyList(final Context context, final InputStream inputStream) throws TreeSurveyException {
    Logger.logMessage(LogLevel.INFO, this, "Before XML parsing stuff");
    XMLBean xmlDocument = TSXStreamUtils.fromXML(inputStream);
    Logger.logMessage(LogLevel.INFO, this, "After XML parsing stuff");
    
    // As in processRegisterAndLogin, the cast below relies on isResultError having stopped on an
    // error document, because its return value is ignored.
    isResultError(xmlDocument);
    
    TreeSurveySyncBean retrievedSyncBean = (TreeSurveySyncBean) xmlDocument.getResult();
    
    // timeNow is taken on the device before any writes and stored as the local sync time; the
    // server's own time is stored separately as the remote time that the next list request sends
    // back.
    Date timeNow = new Date();
    Date timeOfSyncFromServer = retrievedSyncBean.getSyncTimeDate();
    
    Set<Account> surveyors = retrievedSyncBean.getSurveyors();
    Set<Estate> estates = retrievedSyncBean.getEstates();
    Set<Site> sites = retrievedSyncBean.getSites();
    Set<Survey> surveys = retrievedSyncBean.getSurveys();
    Set<SurveySurveyor> surveySurveyors = retrievedSyncBean.getSurveySurveyors();
    Set<EstateAccess> estateAccesses = retrievedSyncBean.getEstateAccess();
    
    // Each set from the bean may be null and is then skipped. The saves run in a fixed order:
    // accounts, estates, sites, surveys, survey-surveyor links, then estate access.
    try {
      adapter.open();
      
      if (surveyors != null) {
        for (Account account : surveyors) {
          Logger.logMessage(LogLevel.DEBUG, this, "account:" + account);
          accountDAO.updateOrSave(account);
        }
      }
      
      if (estates != null) {
        for (Estate estate : estates) {
          Logger.logMessage(LogLevel.DEBUG, this, "estate:" + estate);
          estateDAO.updateOrSave(estate);
        }
      }
      
      if (sites != null) {
        for (Site site : sites) {
          Logger.logMessage(LogLevel.DEBUG, this, "sites:" + site);
          siteDAO.updateOrSave(site);
        }
      }
      
      if (surveys != null) {
        for (Survey survey : surveys) {
          Logger.logMessage(LogLevel.DEBUG, this, "survey:" + survey);
          surveyDAO.updateOrSave(survey);
        }
      }
      
      if (surveySurveyors != null) {
        for (SurveySurveyor surveySurveyor : surveySurveyors) {
          Logger.logMessage(LogLevel.DEBUG, this, "surveySurveyor:" + surveySurveyor);
          surveySurveyorDAO.updateOrSave(surveySurveyor);
        }
      }
      
      if (estateAccesses != null) {
        for (EstateAccess estateAccess : estateAccesses) {
          Logger.logMessage(LogLevel.DEBUG, this, "estateAccess:" + estateAccess);
          estateAccessDAO.updateOrSave(estateAccess);
        }
      }
      
      // Sync times are recorded only after every save above succeeds, and only when a logged-in
      // AccountExtra exists; a failed save throws first, so the next request still sends the older
      // remote time.
      SurveyorManager sm = new SurveyorManagerImpl(context);
      AccountExtra me = sm.getLoggedInAccountExtra();
      if (me != null) {
        me.setLocalSyncTime(timeNow.getTime());
        me.setRemoteSyncTime(timeOfSyncFromServer.getTime());
        me.setModifiedDate(timeNow);
        accountExtraDAO.updateOrSave(me);
      }
    } catch (TreeSurveyException exception) {
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    } finally {
      adapter.close();
    }
    
    return null;
  }
  
  
  
  //------------------------------------------------------------------------    //
  // Issue a request for the download of a survey
  public void requestSurveyDownload(final Context context, final Handler handler, final Runnable runnable, final List<UUID> surveyIds) throws TreeSurveyException {
    // The logged-in account is looked up before the null check, so a lookup failure is thrown even
    // when surveyIds is null.
    SurveyorManager sm = new SurveyorManagerImpl(context);
    Account account = sm.getLoggedInAccount();
    
    
    // Only a null list is rejected; an empty list passes through and sends an empty surveyIds
    // value.
    if (surveyIds == null) {
      throw new TreeSurveyException("Cannot download a survey without an Id");
    }
    
    // The ids are joined with commas, with the separator added only once the builder is non-empty;
    // for ids a and b the loop yields "a" and then "a,b".
    StringBuilder surveyIdsString = new StringBuilder("");
    for (UUID surveyId : surveyIds) {
      surveyIdsString.append((surveyIdsString.length() == 0 ? "" : ",") + surveyId);
    }
    
    HashMap<String, String> paramsMap = new HashMap<>();
    paramsMap.put("accountId", account.getAccountId().toString());
    paramsMap.put("surveyIds", surveyIdsString.toString());
    // assetTypeSyncTime is the server time that processSyncData stores after a successful
    // download, so the server can limit the asset types it sends back.
    paramsMap.put("assetTypeSyncTime", ((Long)PreferencesManager.getPreference(PreferencesManager.Preferences.ASSET_TYPE_REMOTE_SYNC_TIME, context)).toString());
    
    new ConnectionManagerImpl(context).requestSurveyDownload(context, handler, runnable, paramsMap);
  }
  
  
  
  //------------------------------------------------------------------------
  public String processSyncData(final InputStream inputStream, final Boolean optimiseData, final Context mContext) throws TreeSurveyException {
    // Stores a downloaded survey bundle and builds the summary message shown to the user;
    // optimiseData decides whether the most-recent inspection markers are also updated.
    Logger.logMessage(LogLevel.INFO, this, "Before XML parsing stuff");
    XMLBean xmlDocument = TSXStreamUtils.fromXML(inputStream);
    Logger.logMessage(LogLevel.INFO, this, "After XML parsing stuff");
    isResultError(xmlDocument);
    
    TreeSurveySyncBean retrievedSyncBean = (TreeSurveySyncBean) xmlDocument.getResult();
    
    String returnMessage = null;
    
    
    try {
      adapter.open();
      
      // The static storage access and both map configs are written before the check for missing
      // surveys, so they are kept even when the method then throws "No Survey was downloaded."
      storageAccess = retrievedSyncBean.getStorageAccess();
      
      PreferencesManager.storePreference(PreferencesManager.Preferences.MAP_OS_CONFIG, retrievedSyncBean.getOsMapConfig(), mContext);
      PreferencesManager.storePreference(PreferencesManager.Preferences.MAP_GOOGLE_CONFIG, retrievedSyncBean.getGoogleMapApiKey(), mContext);
      
      Date timeNow = new Date();
      Date timeOfSyncFromServer = retrievedSyncBean.getSyncTimeDate();
      
      Set<Estate> estates = retrievedSyncBean.getEstates();
      Set<EstateAccess> estateAccess = retrievedSyncBean.getEstateAccess();
      Set<Site> sites = retrievedSyncBean.getSites();
      Set<SiteShape> siteShapes = retrievedSyncBean.getSiteShapes();
      Set<MapLayer> mapLayers = retrievedSyncBean.getMapLayers();
      Set<MediaFile> mediaFiles = retrievedSyncBean.getMediaFiles();
      Set<Survey> surveys = retrievedSyncBean.getSurveys();
      Set<AssetType> assetTypes = retrievedSyncBean.getAssetTypes();
      Set<AssetSubType> assetSubTypes = retrievedSyncBean.getAssetSubTypes();
      Set<Account> surveyors = retrievedSyncBean.getSurveyors();
      
      
      // A download without a survey set is treated as an error. The TreeSurveyException is
      // rethrown by the first catch below, and the adapter is still closed.
      if (surveys == null) {
        throw new TreeSurveyException("No Survey was downloaded.");
      }
      
      // The timer started here reports how long all the saves took, in the debug line after the
      // last preference write.
      AndroidTimerUtil ticTime = new AndroidTimerUtil(this.getClass());
      
      
      // The parent records are saved before the records that refer to them: estates, estate access
      // and custom fields, sites, shapes and layers, then surveys, extra surveys, surveyors and
      // asset types and subtypes, then inspections and their linked records, and media files last.
      if (estates != null) {
        for (Estate estate : estates) {
          estateDAO.updateOrSave(estate);
        }
      }
      
      if (estateAccess != null) {
        for (EstateAccess estateAccess1 : estateAccess) {
          estateAccessDAO.updateOrSave(estateAccess1);
        }
      }
      
      if (retrievedSyncBean.getEstateCustomFields() != null) {
        for (EstateCustomField estateCustomField : retrievedSyncBean.getEstateCustomFields()) {
          estateCustomFieldDAO.updateOrSave(estateCustomField);
        }
      }
      
      if (sites != null) {
        for (Site site : sites) {
          siteDAO.updateOrSave(site);
        }
      }
      
      if (siteShapes != null) {
        for (SiteShape siteShape : siteShapes) {
          siteShapeDAO.updateOrSave(siteShape);
        }
      }
      
      if (mapLayers != null) {
        for (MapLayer mapLayer : mapLayers) {
          mapLayerDAO.updateOrSave(mapLayer);
        }
      }
      
      if (surveys != null) {
        for (Survey survey : surveys) {
          surveyDAO.updateOrSave(survey);
        }
      }
      
      // Extra surveys are saved like the main ones, but they are not counted in the message and
      // get no SurveyExtra in the loop further down.
      if (retrievedSyncBean.getExtraSurveys() != null) {
        for (Survey survey : retrievedSyncBean.getExtraSurveys()) {
          surveyDAO.updateOrSave(survey);
        }
      }
      
      if (surveyors != null) {
        for (Account surveyor : surveyors) {
          accountDAO.updateOrSave(surveyor);
        }
      }
      
      if (assetTypes != null) {
        for (AssetType assetType : assetTypes) {
          assetTypeDAO.updateOrSave(assetType);
        }
      }
      
      if (assetSubTypes != null) {
        for (AssetSubType assetSubType : assetSubTypes) {
          assetSubTypeDAO.updateOrSave(assetSubType);
        }
      }
      
      // inspectionCount adds up only the furniture, BS12, BS25 and TreeSafety2 lists.
      // Recommendations, subtypes, cavats, tempos, bngs and media are saved but not counted.
      int inspectionCount = 0;
      if (retrievedSyncBean.getFurnitureInspections() != null) {
        inspectionCount += retrievedSyncBean.getFurnitureInspections().size();
        for (Furniture furniture : retrievedSyncBean.getFurnitureInspections()) {
          furnitureDAO.updateOrSave(furniture);
          
          // When optimiseData is false, every saved inspection is also passed to updateMostRecent;
          // with it true, only the plain save runs. The Boolean is unboxed, so a null value would
          // throw.
          if (!optimiseData) {
            furnitureDAO.updateMostRecent(furniture);
          }
        }
      }
      
      if (retrievedSyncBean.getBs12Inspections() != null) {
        inspectionCount += retrievedSyncBean.getBs12Inspections().size();
        for (BS12 bs12 : retrievedSyncBean.getBs12Inspections()) {
          bs12DAO.updateOrSave(bs12);
          
          if (!optimiseData) {
            bs12DAO.updateMostRecent(bs12);
          }
        }
      }
      if (retrievedSyncBean.getBs25Inspections() != null) {
        inspectionCount += retrievedSyncBean.getBs25Inspections().size();
        for (BS25 bs25 : retrievedSyncBean.getBs25Inspections()) {
          bs25DAO.updateOrSave(bs25);
          
          if (!optimiseData) {
            bs25DAO.updateMostRecent(bs25);
          }
        }
      }
      if (retrievedSyncBean.getTreeSafety2Inspections() != null) {
        inspectionCount += retrievedSyncBean.getTreeSafety2Inspections().size();
        for (TreeSafety2 treeSafety2 : retrievedSyncBean.getTreeSafety2Inspections()) {
          treeSafety2DAO.updateOrSave(treeSafety2);
          
          if (!optimiseData) {
            treeSafety2DAO.updateMostRecent(treeSafety2);
          }
        }
      }
      
      if (retrievedSyncBean.getRecommendations() != null) {
        for (Recommendation recommendation : retrievedSyncBean.getRecommendations()) {
          recommendationDAO.updateOrSave(recommendation);
        }
      }
      if (retrievedSyncBean.getMultipleSubTypes() != null) {
        for (MultipleSubType multipleSubType : retrievedSyncBean.getMultipleSubTypes()) {
          multipleSubTypeDAO.updateOrSave(multipleSubType);
        }
      }
      if (retrievedSyncBean.getTreeCavats() != null) {
        for (TreeCavat treeCavat : retrievedSyncBean.getTreeCavats()) {
          treeCavatDAO.updateOrSave(treeCavat);
        }
      }
      if (retrievedSyncBean.getTreeTempos() != null) {
        for (TreeTempo treeTempo : retrievedSyncBean.getTreeTempos()) {
          treeTempoDAO.updateOrSave(treeTempo);
        }
      }
      
      if (retrievedSyncBean.getTreeBngs() != null) {
        for (TreeBng treeBng : retrievedSyncBean.getTreeBngs()) {
          treeBngDAO.updateOrSave(treeBng);
        }
      }
      
      if (mediaFiles != null) {
        for (MediaFile mediaFile : mediaFiles) {
          mediaFileDAO.updateOrSave(mediaFile);
        }
      }
      
      returnMessage = "";
      
      // For one survey and 12 inspections this gives "Downloaded survey with 12 inspections."; for
      // three surveys it gives "Downloaded 3 surveys with a total of 12 inspections."
      returnMessage += (surveys.size() == 1 ? "Downloaded survey with " : "Downloaded " + surveys.size() + " surveys with a total of ") + inspectionCount + " inspections.";
      // Species/types are mentioned only when at least one subtype came down, but custom fields
      // are mentioned whenever the set is non-null, so an empty set adds " Downloaded 0 custom
      // field values."
      returnMessage += (assetSubTypes != null && assetSubTypes.size() >= 1 ? " Downloaded " + assetSubTypes.size() + " species/types." : "");
      returnMessage += (retrievedSyncBean.getEstateCustomFields() != null ? " Downloaded " + retrievedSyncBean.getEstateCustomFields().size() + " custom field values." : "");
      
      
      if (surveys != null) {
        for (Survey survey : surveys) {
          // A downloaded survey with status U is replaced by its local counterpart from
          // findCorrespondingSurvey; if there is none, the loop moves on and no SurveyExtra is
          // written for it.
          if (survey.getSurveyStatus() == SurveyStatus.U) {
            
            Survey existingSurvey = surveyDAO.findCorrespondingSurvey(survey);
            if (existingSurvey == null) {
              continue;
            }
            survey = existingSurvey;
            
          }
          // A key-only SurveyExtra is used for the lookup. A new extra is built with both sync
          // times, while an existing one has its local time set to timeNow and its remote time set
          // to the server's time.
          SurveyExtra surveyExtra = new SurveyExtra(survey);
          surveyExtra = surveyExtraDAO.findById(surveyExtra);
          if (surveyExtra == null) {
            surveyExtra = new SurveyExtra(survey, timeOfSyncFromServer, timeNow);
          } else {
            surveyExtra.setLocalSyncTime(timeNow.getTime());
            surveyExtra.setRemoteSyncTime(timeOfSyncFromServer.getTime());
          }
          
          // initialiseReferenceValues receives the extra before it is saved, so whatever it sets
          // on the extra is stored by the save on the next line.
          inspectionDAO.initialiseReferenceValues(survey, surveyExtra);
          surveyExtraDAO.updateOrSave(surveyExtra);
        }
      }
      
      // The asset-type sync time is written last, only after every save has succeeded;
      // requestSurveyDownload and requestSurveySync send it back to the server.
      PreferencesManager.storePreference(PreferencesManager.Preferences.ASSET_TYPE_REMOTE_SYNC_TIME, timeOfSyncFromServer.getTime(), mContext);
      
      ticTime.debugPrintTime("Time to save inspections (" + inspectionCount + ") to database");
      
    } catch (TreeSurveyException exception) {
      // A TreeSurveyException is rethrown unchanged, while SQLiteException and any other Exception
      // are turned into a TreeSurveyException that keeps only the message. Errors are not caught,
      // though the finally block still closes the adapter.
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    } catch (SQLiteException exception) {
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw new TreeSurveyException(exception.getMessage());
    } catch (Exception exception) {
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw new TreeSurveyException(exception.getMessage());
    } finally {
      adapter.close();
    }
    
    // On success this is the summary built above; every failure path throws, so it is never null
    // when returned.
    return returnMessage;
  }
  
  
  
  //--------------------------------------------------------------------------
  public Map<String, String> requestSurveySync(final Context mContext, final UUID surveyId, final boolean completeSurvey) throws TreeSurveyException {
    // Builds the upload for one survey and returns it as request parameters: accountId, the XML
    // under result, and assetTypeSyncTime.
    Map<String, String> paramsMap;
    try {
      Boolean optimiseData = (Boolean)PreferencesManager.getPreference(PreferencesManager.Preferences.SYNC_OPTIMISE_DATA, mContext);
      // The sent message is cleared first, so a failure part way through leaves it empty rather
      // than showing the previous upload's count.
      PreferencesManager.storePreference(PreferencesManager.Preferences.SYNC_DEVICE_SENT_MESSAGE, "", mContext);
      
      adapter.open();
      
      Date timeNow = new Date();
      // this.mContext is the inherited field; everywhere else in this method the name mContext
      // refers to the parameter, which shadows that field.
      SurveyorManager sm = new SurveyorManagerImpl(this.mContext);
      Account account = sm.getLoggedInAccount();
      
      Survey survey = new Survey(surveyId);
      survey = surveyDAO.findById(survey);
      
      // With a stored extra, the survey carries its last remote sync time to the server. Without
      // one, a new extra is built with local sync time 0, the lowest cutoff, so the whole survey
      // is gathered.
      SurveyExtra surveyExtra = new SurveyExtra(survey);
      surveyExtra = surveyExtraDAO.findById(surveyExtra);
      if (surveyExtra != null) {
        survey.setRemoteSyncTime(surveyExtra.getRemoteSyncTimeAsDate());
      } else {
        surveyExtra = new SurveyExtra(survey);
        surveyExtra.setLocalSyncTime(0L);
      }
      
      // Completing moves only surveys with status A, N or W to C and refreshes the modified date.
      // Other statuses are sent unchanged, and the change is made only on the in-memory survey
      // placed in the bean; this method does not save it back.
      if (completeSurvey && (survey.getSurveyStatus() == SurveyStatus.A || survey.getSurveyStatus() == SurveyStatus.N || survey.getSurveyStatus() == SurveyStatus.W)) {
        survey.setSurveyStatus(SurveyStatus.C);
        survey.setModifiedDate(timeNow);
      }
      
      // With optimisation off, the cutoff is forced to 0 even when an extra exists, so every
      // record goes out. The extra is only read here and is never saved by this method.
      if (!optimiseData) {
        surveyExtra.setLocalSyncTime(0L);
      }
      
      // The bean carries the survey with its site and estate, each reloaded by id, plus all
      // survey-surveyor links found through the fkSurveyId=? clause.
      TreeSurveySyncBean treeSurveySyncBean = new TreeSurveySyncBean(timeNow, account);
      treeSurveySyncBean.add(survey);
      Site site = new Site(survey.getSite().getSiteId());
      site = siteDAO.findById(site);
      treeSurveySyncBean.add(site);
      Estate estate = new Estate(site.getEstate().getEstateId());
      estate = estateDAO.findById(estate);
      treeSurveySyncBean.add(estate);
      treeSurveySyncBean.addSurveySurveyors(surveySurveyorDAO.findAll("fkSurveyId=?", new String[]{surveyId.toString()}, null));
      
      if (site != null) {
        if (site.getMapLayer() != null) {
          MapLayer mapLayer = new MapLayer(site.getMapLayer().getMapLayerId());
          mapLayer = mapLayerDAO.findById(mapLayer);
          if (mapLayer != null) {
            // A map layer is sent only when it changed after the cutoff. With a local sync time of
            // 5000, a layer modified at 4000 is left out and one modified at 6000 is added.
            if (mapLayer.getModifiedDateAsLong() > surveyExtra.getLocalSyncTime()) {
              treeSurveySyncBean.add(mapLayer);
            }
          }
        }
      }
      
      // Asset types and subtypes are chosen by estate and cutoff, not by survey, because they
      // belong to the estate's catalogue.
      treeSurveySyncBean.addAssetTypes(assetTypeDAO.findForSync(estate, surveyExtra.getLocalSyncTime()));
      
      treeSurveySyncBean.addAssetSubTypes(assetSubTypeDAO.findForSync(estate, surveyExtra.getLocalSyncTime()));
      
      // inspectionsSent counts the four inspection lists and itemsSent counts recommendations,
      // site shapes and media files. Subtypes, cavats, tempos and bngs are sent but not counted.
      int inspectionsSent = 0;
      treeSurveySyncBean.addTreeSafety(treeSafety2DAO.findAllForSync(surveyId, surveyExtra.getLocalSyncTime()));
      inspectionsSent += treeSurveySyncBean.getTreeSafety2Inspections().size();
      treeSurveySyncBean.addFurniture(furnitureDAO.findAllForSync(surveyId, surveyExtra.getLocalSyncTime()));
      inspectionsSent += treeSurveySyncBean.getFurnitureInspections().size();
      treeSurveySyncBean.addBS12(bs12DAO.findAllForSync(surveyId, surveyExtra.getLocalSyncTime()));
      inspectionsSent += treeSurveySyncBean.getBs12Inspections().size();
      treeSurveySyncBean.addBS25(bs25DAO.findAllForSync(surveyId, surveyExtra.getLocalSyncTime()));
      inspectionsSent += treeSurveySyncBean.getBs25Inspections().size();
      
      
      treeSurveySyncBean.addRecommendations(recommendationDAO.findAllForSync(surveyId, surveyExtra.getLocalSyncTime()));
      int itemsSent = treeSurveySyncBean.getRecommendations().size();
      treeSurveySyncBean.addMultipleSubTypes(multipleSubTypeDAO.findAllForSync(surveyId, surveyExtra.getLocalSyncTime()));
      treeSurveySyncBean.addTreeCavats(treeCavatDAO.findAllForSync(surveyId, surveyExtra.getLocalSyncTime()));
      treeSurveySyncBean.addTreeTempos(treeTempoDAO.findAllForSync(surveyId, surveyExtra.getLocalSyncTime()));
      treeSurveySyncBean.addTreeBngs(treeBngDAO.findAllForSync(surveyId, surveyExtra.getLocalSyncTime()));
      
      // Site shapes and media files are queried by the survey's site id rather than the survey id,
      // using the same cutoff.
      treeSurveySyncBean.addSiteShapes(siteShapeDAO.findAllForSync(survey.getSite().getSiteId(), surveyExtra.getLocalSyncTime()));
      itemsSent += treeSurveySyncBean.getSiteShapes().size();
      treeSurveySyncBean.addMediaFiles(mediaFileDAO.findAllForSync(survey.getSite().getSiteId(), surveyExtra.getLocalSyncTime()));
      itemsSent += treeSurveySyncBean.getMediaFiles().size();
      
      
      // The bean is adjusted to the protocol version stored by processVersion, which is 19 after a
      // version reply that could not be parsed.
      treeSurveySyncBean.makeCompatibleWith((Integer)PreferencesManager.getPreference(PreferencesManager.Preferences.SERVER_PROTOCOL_VERSION, mContext));
      
      
      XMLBean xmlBean = new XMLBean<TreeSurveySyncBean>(treeSurveySyncBean);
      
      paramsMap = new HashMap<>();
      paramsMap.put("accountId", account.getAccountId().toString());
      
      Logger.logMessage(LogLevel.INFO, this, "Starting toXML()");
      
      // Serialising the whole bean into one string is where a very large survey can run out of
      // memory; that case is caught below and reported as a TreeSurveyException.
      String xmlString = TSXStreamUtils.toXML(xmlBean);
      
      Logger.logMessage(LogLevel.INFO, this, "Finished toXML() " + (xmlString == null ? "null" : xmlString.length()));
      
      paramsMap.put("result", xmlString);
      
      paramsMap.put("assetTypeSyncTime", ((Long)PreferencesManager.getPreference(PreferencesManager.Preferences.ASSET_TYPE_REMOTE_SYNC_TIME, mContext)).toString());
      String deviceSent = "";
      // With 0 inspections and 3 items the message is "Uploaded 3 items. "; with 5 inspections it
      // is "Uploaded 5 inspections. " whatever the item count; with nothing at all it is "Uploaded
      // 0 inspections. ".
      deviceSent += inspectionsSent == 0 && itemsSent > 0 ? "Uploaded " + itemsSent + " items. " : "Uploaded " + inspectionsSent + " inspections. ";
      PreferencesManager.storePreference(PreferencesManager.Preferences.SYNC_DEVICE_SENT_MESSAGE, deviceSent, mContext);
    } catch (TreeSurveyException exception) {
      // A TreeSurveyException is rethrown as is. SQLiteException gets a "Database Error - "
      // prefix, and OutOfMemoryError becomes a fixed message asking for smaller surveys; other
      // errors are not caught, but the finally block still closes the adapter.
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    } catch (SQLiteException exception) {
      Logger.logMessage(LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw new TreeSurveyException("Database Error - " + exception.getMessage());
    } catch (OutOfMemoryError exception) {
      Logger.logMessage(LogLevel.ERROR, this, exception.getClass().toString() + "  " + exception.getMessage());
      exception.printStackTrace();
      throw new TreeSurveyException("Out of memory: The survey data is too large. Try using smaller surveys.");
    } finally {
      adapter.close();
    }
    
    return paramsMap;
  }
  
  
  
  /**
   * Static, so it returns the value stored by the last processSyncData on any instance, or null
   * before the first download has stored one.
   */
  public static StorageAccess getStorageAccess() {
    return storageAccess;
  }
  
  
}
