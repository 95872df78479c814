/*
 * Bridges calls from the JavaScript map page in a WebView to the hosting OpenLayersMap activity
 * and the survey data. The page calls the methods marked @JavascriptInterface. Most of them write
 * the current selection into PreferencesManager (geometry, inspection, survey in progress) and
 * then start a form or other activity for the chosen survey type. Site shapes are instead saved,
 * moved or deleted at once, and the page is updated by loading a javascript: URL posted to the
 * WebView. The selectedSurveyId is fixed at construction. The webDialogOpen flag is set by the
 * page and read back through isWebDialogOpen.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.InspectionManagerFactory;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivity;
import uk.co.dravevio.android.treesurvey.presentation.inspection.BS25FormActivity;
import uk.co.dravevio.android.treesurvey.presentation.inspection.FurnitureFormActivity;
import uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionFormActivity;
import uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPhoto;
import uk.co.dravevio.android.treesurvey.presentation.inspection.TreeSafetyFormActivity;
import uk.co.dravevio.android.treesurvey.presentation.inspection.WorkDoneFurnitureActivity;
import uk.co.dravevio.android.treesurvey.presentation.inspection.WorkDoneTreeSafetyActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.SiteShape;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * JavaScript interface from the OpenLayers map into the Java code.
 * The page passes survey type names as strings, which are used to choose the activity to start;
 * see the addAsset, editInspection, and photoInspection methods for handling activity selection.
 */
public class OpenLayersInterface {

  /** The context this object is to track. */
  private OpenLayersMap mContext;

  /**
   * Survey whose base map changeBaseMap updates. It is set once in the constructor and no other
   * method here reads it.
   */
  private UUID selectedSurveyId;

  /** Flag to indicate if a dialog is currently launched over the web page */
  private boolean webDialogOpen = false;

  /**
   * Constructor.
   * @param context - map context
   */
  OpenLayersInterface (OpenLayersMap context, UUID selectedSurveyId) {
    this.mContext = context;
    this.selectedSurveyId = selectedSurveyId;
  }

  @JavascriptInterface
  public void showToast(String toast) {
    // Uses the map activity as the Toast context, and the text comes unchanged from the page.
    Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
  }


  @JavascriptInterface
  public void showSettings() {
    Intent intent = new Intent(mContext, SettingsMenu.class);
    // Started for a result with the SETTINGS request code, so the map activity can tell the
    // settings screen's result apart from the inspection forms' results.
    mContext.startActivityForResult(intent, OpenLayersMap.SETTINGS);
  }

  @JavascriptInterface
  public void showHelp() {
    // Looks up the type of the survey stored under SURVEY_IN_PROGRESS, which may be a survey
    // chosen earlier by addAsset or editInspection rather than the map's own survey.
    SurveyType selectedSurveyType = new SurveyManagerImpl(this.mContext).findSurveyType((UUID)PreferencesManager.getPreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, mContext));
    Intent intent = new Intent(mContext, HelpPage.class);
    // BS12 and BS25 share the same help text; any other type, including no survey in progress,
    // gets the general map help.
    if (selectedSurveyType == SurveyType.BS12) {
      intent.putExtra("helpId", R.string.map_help_openlayers_bs5837);
    } else if (selectedSurveyType == SurveyType.BS25) {
      intent.putExtra("helpId", R.string.map_help_openlayers_bs5837);
    } else {
      intent.putExtra("helpId", R.string.map_help_openlayers);
    }
    mContext.startActivity(intent);
  }

  @JavascriptInterface
  public void showMessage(String mTitle,String mMessage) {
    // A TextView is built by hand so the message can use the help_text style instead of the
    // dialog's default message styling.
    TextView message = new TextView(mContext);
    message.setText(mMessage);
    message.setTextAppearance(mContext, R.style.help_text);
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    builder.setTitle(mTitle);
    builder.setIcon(android.R.drawable.ic_dialog_alert);
    builder.setView(message);
    // The listener does nothing, and pressing OK just closes the dialog.
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
      public void onClick(DialogInterface dialog, int which){
      }
    });
    builder.show();

  }



  @JavascriptInterface
  public void reloadMapPage() {
    // Finishes this map activity and starts a fresh one with no extras, so the page and its data
    // load again from scratch.
    mContext.finish();
    Intent ins = new Intent(mContext, OpenLayersMap.class);
    mContext.startActivity(ins);
  }

  @JavascriptInterface
  public void pageLoaded() { //UI task
    // Bridge calls arrive on a WebView background thread, so loading the database items is posted
    // to the UI thread, where the activity can touch its views.
    mContext.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mContext.loadItemsFromDatabase();
      }
    });
  }

  @JavascriptInterface
  public void dialogOpen () {
    // Set by the page when it shows its own dialog; dialogClosed clears it. The flag holds only
    // the page's latest report.
    webDialogOpen = true;
  }

  @JavascriptInterface
  public void dialogClosed () {
    webDialogOpen = false;
  }

  @JavascriptInterface
  public void changeBaseMap(String basemap) {
    try {
      SurveyManager surveyManager = new SurveyManagerImpl(mContext);
      // A null value, or one 36 characters or longer, skips the preference and sets the survey to
      // "site". For example, a 36-character UUID string stores "site" and leaves MAP_BASE as it
      // was. Shorter values are stored on the survey and also as the default MAP_BASE.
      if (basemap != null && basemap.length() < 36) {
        // Values of UUID length or longer fall back to the site base map
        surveyManager.updateBaseMap(selectedSurveyId, basemap);
        PreferencesManager.storePreference(PreferencesManager.Preferences.MAP_BASE, basemap, mContext);
      } else {
        surveyManager.updateBaseMap(selectedSurveyId, "site");
      }
    } catch (TreeSurveyException e) {
      // A failed update is only printed; the page gets no error back.
      e.printStackTrace();
    }
  }

  @JavascriptInterface
  public void changeLocation(boolean isChecked) {
    // Only records the choice; starting or stopping location updates is done separately through
    // startLocationService.
    PreferencesManager.storePreference(PreferencesManager.Preferences.MAP_LOCATION_ON, isChecked, mContext);
  }

  @JavascriptInterface
  public void startLocationService(boolean startService) {
    LocationService.startLocationService(mContext, startService);
  }
  

  @JavascriptInterface
  public void changeToolMenu(String menuOption) {
    // Stores the page's current tool menu choice as given, with no checks.
    PreferencesManager.storePreference(PreferencesManager.Preferences.MAP_TOOL_MENU, menuOption, mContext);
  }

  @JavascriptInterface
  public void addAsset(String surveyTypeName, String geometryWKT, String replicateInspectionId) {
    try {
      // Converted before anything is stored, so a bad replicate id fails before any preference is
      // changed.
      UUID uuid = StringUtils.toUUID(replicateInspectionId);
      // These four preferences are written before a survey is looked up. If no survey matches,
      // they stay changed: the geometry is stored and any selected or in-progress inspection is
      // cleared.
      PreferencesManager.storePreference(PreferencesManager.Preferences.SELECTED_GEOMETRY_WKT, geometryWKT, mContext);
      PreferencesManager.storePreference(PreferencesManager.Preferences.INSPECTION_SELECTED, null, mContext);
      PreferencesManager.storePreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, null, mContext);
      PreferencesManager.storePreference(PreferencesManager.Preferences.INSPECTION_TO_REPLICATE, uuid, mContext);
      // Unknown names map to XX, and XX never selects a survey below.
      SurveyType  surveyType = SurveyType.getFromName(surveyTypeName, SurveyType.XX);
      Survey selectedSurvey = null;
      List<Survey> activeSurveys = this.mContext.getActiveSurveys();
      // SS takes the first active survey whatever its type; other types take the first active
      // survey of the same type. For example, with active surveys [TS, BS12], "BS12" picks the
      // second, "SS" picks the TS one, and "FS" picks none.
      if (activeSurveys.size()>0) {
        if (surveyType != SurveyType.XX) {
          if (surveyType == SurveyType.SS) {
            selectedSurvey = activeSurveys.get(0);
          } else {
            for (Survey survey : activeSurveys) {
              if (surveyType == survey.getSurveyType()) {
                selectedSurvey = survey;
                break;
              }
            }
          }
        }
      }

      // The exception is caught below and shown as "Could not add the asset: No active surveys for
      // surveyType:" plus the name.
      if (selectedSurvey == null) {
        throw new TreeSurveyException("No active surveys for surveyType:" + surveyTypeName);
      }

      // Set only once a survey is found, so the form opened next works within that survey.
      PreferencesManager.storePreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, selectedSurvey.getSurveyId(), mContext);

      // The forms get no geometry in the intent. The new location travels only through the
      // SELECTED_GEOMETRY_WKT preference written above, and the CREATE_AT_SELECTED_LOCATION
      // request code marks these as new-asset forms.
      switch (surveyType) {
        case TS:
          Intent treeSafetyForm = new Intent(mContext, TreeSafetyFormActivity.class);
          mContext.startActivityForResult(treeSafetyForm, InspectionFormActivity.CREATE_AT_SELECTED_LOCATION);
          break;
        case FS:
          Intent furnitureForm = new Intent(mContext, FurnitureFormActivity.class);
          mContext.startActivityForResult(furnitureForm, InspectionFormActivity.CREATE_AT_SELECTED_LOCATION);
          break;
        case BS12:
          Intent bS12Form = new Intent(mContext, BS12FormActivity.class);
          mContext.startActivityForResult(bS12Form, InspectionFormActivity.CREATE_AT_SELECTED_LOCATION);
          break;
        case BS25:
          Intent bS25Form = new Intent(mContext, BS25FormActivity.class);
          mContext.startActivityForResult(bS25Form, InspectionFormActivity.CREATE_AT_SELECTED_LOCATION);
          break;
        case SS:
          SurveyManagerImpl surveyManager = new SurveyManagerImpl(mContext);
          // Site shapes need no form: the WKT is saved at once against the selected survey.
          SiteShape siteShape = surveyManager.addSiteShape(selectedSurvey, geometryWKT);
          // If no shape comes back, nothing is shown and the page is not updated.
          if (siteShape != null) {
            String message = mContext.getResources().getString(R.string.site_shape_saved_locally);
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            OpenLayersSiteShape openLayersSiteShape = new OpenLayersSiteShape(siteShape);
            // Builds a javascript: URL that passes the saved shape's GeoJSON to
            // inspectionController.addGeoJsonFeature, so the page draws the stored shape. If
            // toJSON throws JSONException, the catch below handles it.
            StringBuilder sb = new StringBuilder(200);
            sb.append("javascript:inspectionController.addGeoJsonFeature(");
            String geojson =  openLayersSiteShape.toJSON().toString();
            sb.append(geojson).append(")");
            WebView myWebView = this.mContext.findViewById(R.id.webview);
            final String script = sb.toString();
            // WebView methods must run on its own thread, and this method runs on the bridge
            // thread, so loadUrl is posted to the view.
            myWebView.post(new Runnable() {
              @Override
              public void run() {
                myWebView.loadUrl(script);
              }
            });
          }
          break;
        // XX never gets here, because no survey is selected for it and the exception above is
        // thrown first. Other types without a case are only logged.
        default: Log.e("editInspection", "Invalid surveyType returned:" + surveyTypeName);
      }
    } catch (TreeSurveyException  tse) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, tse.getMessage());
      Toast.makeText(this.mContext,  "Could not add the asset: " + tse.getMessage(), Toast.LENGTH_LONG).show();
    } catch (NumberFormatException nfe) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, nfe.getMessage());
      Toast.makeText(this.mContext,  "Could not add the asset: " + nfe.getMessage(), Toast.LENGTH_LONG).show();
    } catch (JSONException jce) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, jce.getMessage());
      Toast.makeText(this.mContext,  "Could not add the asset: " + jce.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  @JavascriptInterface
  public void editInspection(String surveyTypeName, String inspectionId) {
    SurveyType surveyType = SurveyType.getFromName(surveyTypeName, SurveyType.XX);
    UUID uuid = StringUtils.toUUID(inspectionId);
    List<Survey> activeSurveys = this.mContext.getActiveSurveys();
    Survey selectedSurvey = null;
    // Unlike addAsset, there is no SS shortcut: only an active survey of exactly the named type is
    // used, so SS and XX match only a survey of that type.
    for (Survey survey : activeSurveys) {
      if (surveyType == survey.getSurveyType()) {
        selectedSurvey = survey;
        break;
      }
    }
    // Returns before any preference is written, so the previous selection is left in place.
    if (selectedSurvey == null) {
      Log.e("editInspection", "No active survey for surveyType returned:"+surveyTypeName);
      return;
    }
    // The inspection is stored as both selected and in progress. The forms get no id in the
    // intent, only these preferences.
    PreferencesManager.storePreference(PreferencesManager.Preferences.INSPECTION_SELECTED, uuid, mContext);
    PreferencesManager.storePreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, uuid, mContext);
    PreferencesManager.storePreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, selectedSurvey.getSurveyId(), mContext);
    //Set the hw accel crash flag before opening the form
    PreferencesManager.storePreference(PreferencesManager.Preferences.WEB_VIEW_HW_ACCEL_CRASH_FLAG, true, mContext);
    SurveyEditable editable;
    // If editability can't be worked out, it falls back to view, so the normal form still opens.
    try {
      SurveyManagerImpl surveyManager = new SurveyManagerImpl(mContext);
      editable = surveyManager.isSurveyEditable(selectedSurvey);
    } catch (TreeSurveyException ex) {
      editable = SurveyEditable.view;
    }
    // Only work mode opens the work-done screens, and only for TS and FS. BS12 or BS25 in work
    // mode only log and open nothing.
    if (editable == SurveyEditable.work) {
      switch (surveyType) {
        case TS:
          Intent workDone = new Intent(mContext, WorkDoneTreeSafetyActivity.class);
          mContext.startActivityForResult(workDone, InspectionFormActivity.EDIT_EXISTING);
          break;
        case FS:
          Intent workDone2 = new Intent(mContext, WorkDoneFurnitureActivity.class);
          mContext.startActivityForResult(workDone2, InspectionFormActivity.EDIT_EXISTING);
          break;
        default:
          Log.e("editInspection", "Invalid surveyType returned:"+surveyTypeName);
      }
    } else {
      // Every other editable state opens the normal form with EDIT_EXISTING, so the map can tell
      // an edit apart from a create.
      switch (surveyType) {
        case TS:
          Intent treeSafetyForm = new Intent(mContext, TreeSafetyFormActivity.class);
          mContext.startActivityForResult(treeSafetyForm, InspectionFormActivity.EDIT_EXISTING);
          break;
        case FS:
          Intent furnitureForm = new Intent(mContext, FurnitureFormActivity.class);
          mContext.startActivityForResult(furnitureForm, InspectionFormActivity.EDIT_EXISTING);
          break;
        case BS12:
          Intent bS12Form = new Intent(mContext, BS12FormActivity.class);
          mContext.startActivityForResult(bS12Form, InspectionFormActivity.EDIT_EXISTING);
          break;
        case BS25:
          Intent bS25Form = new Intent(mContext, BS25FormActivity.class);
          mContext.startActivityForResult(bS25Form, InspectionFormActivity.EDIT_EXISTING);
          break;
        default:
          Log.e("editInspection", "Invalid surveyType returned:"+surveyTypeName);
      }
    }
  }

  @JavascriptInterface
  public void photoInspection(String inspectionId) {
    // No survey lookup here: SURVEY_IN_PROGRESS keeps whatever value it had before.
    UUID uuid = StringUtils.toUUID(inspectionId);
    PreferencesManager.storePreference(PreferencesManager.Preferences.INSPECTION_SELECTED, uuid, mContext);
    PreferencesManager.storePreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, uuid, mContext);
    Intent inspectionPhotos = new Intent(mContext, InspectionPhoto.class);
    // Started with startActivity, so the map gets no result back from the photo screen.
    mContext.startActivity(inspectionPhotos);
  }

  @JavascriptInterface
  public void moveInspection(String surveyTypeName, String inspectionId, String geometryWKT) {
    try {
      SurveyType surveyType = SurveyType.getFromName(surveyTypeName, SurveyType.XX);
      UUID uuid = StringUtils.toUUID(inspectionId);
      List<Survey> activeSurveys = this.mContext.getActiveSurveys();
      Survey selectedSurvey = null;
      // Uses the same survey selection as addAsset, so SS needs only some active survey and XX
      // always ends in the exception below.
      if (activeSurveys.size()>0) {
        if (surveyType != SurveyType.XX) {
          if (surveyType == SurveyType.SS) {
            selectedSurvey = activeSurveys.get(0);
          } else {
            for (Survey survey : activeSurveys) {
              if (surveyType == survey.getSurveyType()) {
                selectedSurvey = survey;
                break;
              }
            }
          }
        }
      }

      if (selectedSurvey == null) {
        throw new TreeSurveyException("No active surveys for surveyType:" + surveyTypeName);
      }

      // Site shapes are moved by id through the survey manager. Other assets go through the
      // inspection manager for the selected survey's id.
      if (surveyType == SurveyType.SS) {
        SurveyManagerImpl surveyManager = new SurveyManagerImpl(mContext);
        surveyManager.moveSiteShape(uuid, geometryWKT);
      } else {
        InspectionManagerFactory surveyManagerFactory = new InspectionManagerFactory(mContext);
        surveyManagerFactory.getManager(selectedSurvey.getSurveyId()).moveAsset(uuid, geometryWKT);
      }
    } catch (TreeSurveyException tse) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, tse.getMessage());
      Toast.makeText(this.mContext,  "Could not move the asset: " + tse.getMessage(), Toast.LENGTH_LONG).show();
    } catch (NumberFormatException nfe) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, nfe.getMessage());
      Toast.makeText(this.mContext,  "Could not move the asset: " + nfe.getMessage(), Toast.LENGTH_LONG).show();
    } catch (Exception ex) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
      Toast.makeText(this.mContext,  "Could not move the asset: " + ex.getMessage(), Toast.LENGTH_LONG).show();
    } catch (AssertionError as) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, as.getMessage());
      Toast.makeText(this.mContext,  "Could not move the asset: " + as.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  @JavascriptInterface
  public void moveInspectionRpa(String inspectionId, String geometryWKT) {
    try {
      UUID uuid = StringUtils.toUUID(inspectionId);
      Survey selectedSurvey = null;
      // Takes the first active survey of type BS12 or BS25. These are the only types this method
      // serves.
      for (Survey survey : this.mContext.getActiveSurveys()) {
        if (SurveyType.BS12 == survey.getSurveyType() || SurveyType.BS25 == survey.getSurveyType()) {
          selectedSurvey = survey;
          break;
        }
      }

      if (selectedSurvey == null) {
        throw new TreeSurveyException("No active surveys for SurveyType.BS");
      }
      InspectionManagerFactory surveyManagerFactory = new InspectionManagerFactory(mContext);
      // Picks the manager by survey type here, whereas moveInspection picks it by survey id.
      surveyManagerFactory.getManager(selectedSurvey.getSurveyType()).moveRpa(uuid, geometryWKT);
    } catch (TreeSurveyException tse) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, tse.getMessage());
      Toast.makeText(this.mContext,  "Could not move the asset: " + tse.getMessage(), Toast.LENGTH_LONG).show();
    } catch (NumberFormatException nfe) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, nfe.getMessage());
      Toast.makeText(this.mContext,  "Could not move the asset: " + nfe.getMessage(), Toast.LENGTH_LONG).show();
    } catch (Exception ex) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
      Toast.makeText(this.mContext,  "Could not move the asset: " + ex.getMessage(), Toast.LENGTH_LONG).show();
    } catch (AssertionError as) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, as.getMessage());
      Toast.makeText(this.mContext,  "Could not move the asset: " + as.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  @JavascriptInterface
  public void deleteInspection(final String surveyTypeName, final String inspectionId) {
    try {
      final SurveyType surveyType = SurveyType.getFromName(surveyTypeName, SurveyType.XX);
      final UUID uuid = StringUtils.toUUID(inspectionId);
      List<Survey> activeSurveys = this.mContext.getActiveSurveys();
      // Only SS is handled. Any other type, or no active surveys, does nothing and gives no
      // feedback.
      if (activeSurveys.size()>0) {
        if (surveyType == SurveyType.SS) {
          // Asks for confirmation first: the shape is deleted only when OK is pressed, and cancel
          // just closes the dialog.
          AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
              .setIcon(R.drawable.alert_dialog_icon);
          builder.setTitle(R.string.site_shape_remove_title);
          builder.setMessage(R.string.site_shape_remove_warning);
          builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              try {
                SurveyManagerImpl surveyManager = new SurveyManagerImpl(mContext);
                // The shape is deleted locally first. The page removes the feature with the same
                // id only if the delete does not throw.
                surveyManager.deleteSiteShape(uuid);
                StringBuilder sb = new StringBuilder(200);
                sb.append("javascript:inspectionController.removeFeature('");
                sb.append(uuid).append("')");
                WebView myWebView = mContext.findViewById(R.id.webview);
                final String script = sb.toString();
                // Posted to the WebView for the same threading reason as in addAsset.
                myWebView.post(new Runnable() {
                  @Override
                  public void run() {
                    myWebView.loadUrl(script);
                  }
                });
              } catch (TreeSurveyException tse) {
                // Here this is the click listener, not the bridge, so the log entry names the
                // listener. Failures show an error dialog rather than a Toast.
                Logger.logMessage(Logger.LogLevel.ERROR, this, tse.getMessage());
                TSActivity.showErrorDialog(mContext, tse.getMessage());

              }
            }
          });
          builder.setNegativeButton(android.R.string.cancel, null);
          builder.show();
        }
      }
    } catch (Exception ex) {
      // Covers failures before the dialog is shown, such as reading the active surveys. Errors
      // inside the OK handler are handled there.
      Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
      Toast.makeText(this.mContext,  "Could not move the asset: " + ex.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  @JavascriptInterface
  public String describePoint (double x, double y) {
    // The point is built from x then y and later run through transformFromLongLat, so the page
    // passes longitude and latitude.
    Geometry point = GeometryUtilFactory.createPoint(x, y);
    if (point != null) {
      // Trace: null gives SRID 27700 with no decimal places set; 2770008 gives SRID 27700 with 4
      // places. Any value not listed is used as the SRID itself with decPlaces null.
      Integer srid = (Integer) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_NATIONAL_GRID, mContext);

      // Grid preferences beyond 27700 encode the number of decimal places to show
      Integer decPlaces = null;
      if (srid == null) {
        srid = 27700;
      } else if (srid == 2770010) {
        decPlaces = 5;
        srid = 27700;
      } else if (srid == 2770008) {
        decPlaces = 4;
        srid = 27700;
      } else if (srid == 2770006) {
        decPlaces = 3;
        srid = 27700;
      }
      GeometryUtil geometryUtils = GeometryUtilFactory.getUtils(srid);
      if (geometryUtils != null) {
        // Converts the point to the chosen grid and formats it with the chosen number of decimal
        // places.
        return geometryUtils.describePoint(geometryUtils.transformFromLongLat(point), decPlaces, true);
      }
    }
    // The page gets an empty string when the point can't be built or there is no utility for the
    // SRID.
    return "";
  }

  /**
   * Whether a dialog is currently launched over the web page.
   * @return a flag to indicate if the browser is blocked waiting for some user input via a dialog
   */
  public boolean isWebDialogOpen() {
    // False until the page calls dialogOpen, then reflects its latest dialogOpen or dialogClosed
    // call.
    return webDialogOpen;
  }
}
