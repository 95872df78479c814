/*
 * Lists surveys offered online, asks the sync layer for a fresh list, and lets the user create or
 * download one survey or download every active one. Each sync request is given the handler and a
 * Runnable. When that runnable runs, it dismisses the one shared progress dialog, reads and
 * removes the outcome stored in preferences, shows a dialog or toast, and rebuilds the list
 * through loadData. A row click sets selectedRow and selectedSurvey, which the context menu and
 * downloadResults later read. downloadAll tells downloadResults whether a single or a bulk
 * download ran.
 */
package uk.co.dravevio.android.treesurvey.presentation.survey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManager;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSListActivity;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyListItemBean;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.ProgressDialog2;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class OnlineSurveys extends TSListActivity
{

    /** The Selected Survey. */
    private SurveyListItemBean selectedSurvey;

    /** The Selected Row. */
    private Integer selectedRow;

    /** The Handler. */
    private final Handler handler = new Handler();

    /**
     * downloadResults uses this to sync photos for a survey once its create or download request
     * reports success.
     */
    private final SyncPhotoHelper syncPhotoHelper = new SyncPhotoHelper();

    /**
     * The Progress Dialog.
     */
    private ProgressDialog2 progressDialog;

    /** The Download results. */
    private final Runnable downloadResults = new Runnable()
    {
        // Runs when a create or download request finishes. Dismissing first matters because
        // progressDialog holds only one dialog at a time.
        public void run()
        {
            dismissProgressDialog();

            // getAndRemovePreference clears each stored outcome as it is read, so a later request
            // never sees the result of an earlier one.
            Boolean requestSurveyDataResult = (Boolean) PreferencesManager
                    .getAndRemovePreference(PreferencesManager.Preferences.REQUEST_SURVEY_DATA_RESULT,
                            OnlineSurveys.this);

            String requestSurveyDataErrorMsg = (String) PreferencesManager
                    .getAndRemovePreference(PreferencesManager.Preferences.REQUEST_SURVEY_DATA_RESULT_VALUE,
                            OnlineSurveys.this);

            // Shared by both success dialogs. Clicking the button moves to DownloadedSurveys
            // through goToScreenAndFinish.
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    goToScreenAndFinish(DownloadedSurveys.class);
                }
            };

            // Create a new survey
            if (!downloadAll && selectedSurvey != null && selectedSurvey.getSurveyStatus() == SurveyStatus.U)
            {
                // Create path, chosen from selectedSurvey when not a download all. A true result or a missing message
                // counts as success. Both outcomes end on DownloadedSurveys: success when the
                // dialog is clicked, failure through showDialogAndFinish.
                if (requestSurveyDataResult || requestSurveyDataErrorMsg == null)
                {
                    // Photos are synced only after the create has succeeded, and only for the
                    // survey that was created.
                    syncPhotoHelper.syncAllForSurvey(OnlineSurveys.this, selectedSurvey.getSurveyId());
                    TSActivity.showDialog(OnlineSurveys.this, R.string.information,
                            getResources().getString(R.string.create_survey_success1), clickListener);
                }
                else
                {
                    // Example of the failure text: the stored message goes through
                    // improveConnectionErrorMessage and is placed between the
                    // create_survey_success2 and create_survey_success3 strings. The screen then
                    // moves to DownloadedSurveys.
                    String improvedErrorMessage = TSActivity.improveConnectionErrorMessage(requestSurveyDataErrorMsg);
                    String errorText = getResources().getString(R.string.create_survey_success2) +
                            improvedErrorMessage + getResources().getString(R.string.create_survey_success3);
                    TSActivity.showDialogAndFinish(OnlineSurveys.this, R.string.information, errorText,
                            DownloadedSurveys.class);
                }
            }
            else
            {
                // Covers any download-all and any single download of a survey that does not have
                // status U. If the result is false and there is no message, neither dialog is
                // shown and only the list is reloaded.
                if (requestSurveyDataResult)
                {
                    // Read any available photos
                    if (selectedSurvey != null)
                    {
                        // selectedSurvey is the last row clicked on this screen. It is null if no
                        // row has been clicked, as when the download was started from the surveyId
                        // extra in onCreate.
                        syncPhotoHelper.syncAllForSurvey(OnlineSurveys.this, selectedSurvey.getSurveyId());
                    }

                    TSActivity.showDialog(OnlineSurveys.this, R.string.information,
                            getResources().getString(R.string.download_survey_success), clickListener);
                }
                else if (requestSurveyDataErrorMsg != null)
                {
                    String improvedErrorMessage = TSActivity.improveConnectionErrorMessage(requestSurveyDataErrorMsg);
                    // Unlike the create path, a download error keeps the user on this screen.
                    TSActivity.showErrorDialog(OnlineSurveys.this,
                            getResources().getString(R.string.download_failed) + improvedErrorMessage);
                }
            }
            // Reloads with alerts off so the list reflects the finished request without showing
            // help dialogs or a count toast.
            loadData(false);
        }
    };

    /**
     * Only the download-all item sets this true. Every single-survey request in onCreate and in
     * the context menu sets it false. downloadResults reads it to decide whether the create path
     * is possible.
     */
    private boolean downloadAll = false;

    /**
     * Stays true until the first list result has been handled, so only that first loadData may
     * show the empty-list help dialogs or the count toast.
     */
    private boolean showMessagesOnFirstResult = true;

    /** The Check online results. */
    private final Runnable checkOnlineResults = new Runnable()
    {
        // Runs when a survey list request from onCreate or from the force refresh item finishes.
        public void run()
        {
            dismissProgressDialog();

            // Get the response status
            Boolean requestNewSurveyDataResult = (Boolean) PreferencesManager
                    .getAndRemovePreference(PreferencesManager.Preferences.REQUEST_NEW_SURVEY_DATA_RESULT,
                            OnlineSurveys.this);
            String requestNewSurveyDataErrorMsg = (String) PreferencesManager
                    .getAndRemovePreference(PreferencesManager.Preferences.REQUEST_NEW_SURVEY_DATA_RESULT_VALUE,
                            OnlineSurveys.this);

            // Any failure display error
            if (!requestNewSurveyDataResult && requestNewSurveyDataErrorMsg != null)
            {
                // Example: the stored message is rewritten by improveConnectionErrorMessage and
                // check_online_previous_list is appended. The list is still reloaded below.
                String improvedErrorMessage = TSActivity
                        .improveConnectionErrorMessage(requestNewSurveyDataErrorMsg);
                TSActivity.showErrorDialog(OnlineSurveys.this,
                        improvedErrorMessage +
                                getResources().getString(R.string.check_online_previous_list));
                // Clearing the flag stops loadData from adding a help dialog or toast on top of
                // the error dialog.
                showMessagesOnFirstResult = false;
            }

            // Only the first result may show messages about the list
            loadData(showMessagesOnFirstResult);
            // Cleared after every run, so later force refresh results reload the list without
            // alerts.
            showMessagesOnFirstResult = false;
        }
    };

    /**
     * Dismiss the progress dialog.
     */
    private void dismissProgressDialog()
    {
        // The null check plus reset turn repeated calls into no-ops. This matters because both
        // result runnables, the catch blocks and onStop all call it.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        applySelectedTheme();

        setContentView(R.layout.list);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Check if the caller supplied a surveyId
        UUID selectedSurveyId = StringUtils.toUUID((String) getIntent().getSerializableExtra("surveyId"));

        // Fills the list once from current data, with alerts off, before the online request. The
        // first list result then reloads it with alerts allowed.
        loadData(false);

        // Short and long clicks both go to onSurveyClick, so either one selects the row and opens
        // the context menu.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(
                AdapterView<?> parent, View view, int position, long id)
            {
                onSurveyClick(parent, view, position, id);
            }
        });

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            public boolean onItemLongClick(
                AdapterView<?> parent, View view, int position, long id)
            {
                onSurveyClick(parent, view, position, id);
                // Returning true marks the long press as handled.
                return true;
            }
        });

        // The menu is rebuilt each time it opens, so the create or download label matches the
        // survey selected at that moment.
        getListView().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
        {
            public void onCreateContextMenu(
                ContextMenu menu, View v, ContextMenu.ContextMenuInfo conMenuInf)
            {
                createContextMenu(menu, v, conMenuInf);
            }
        });

        try
        {
            SyncManager syncManager = new SyncManagerImpl(this);

            // Call for a sync online
            // Download everything
            progressDialog = ProgressDialog2.show(this,
                    getResources().getString(R.string.requesting_data_please_wait));

            // The BS5837 app type requests its own survey list. Both kinds of request report
            // through checkOnlineResults.
            if (isAppType(PreferencesManager.APP_TYPE_BS5837_SURVEY))
            {
                syncManager.requestBS5837SurveyList(this, handler, checkOnlineResults);
            }
            else
            {
                syncManager.requestSurveyList(this, handler, checkOnlineResults);
            }

            // If one has been supplied then download this one
            if (selectedSurveyId != null)
            {
                List<UUID> ids = new ArrayList<UUID>();
                ids.add(selectedSurveyId);

                // selectedSurvey has not been set by a click yet at this point, so downloadResults
                // takes the download path for this request.
                downloadAll = false;

                // The list request's dialog is dismissed before the field is overwritten, so only
                // one progress dialog is tracked. Both requests are still pending, and whichever
                // result runnable runs first dismisses the downloading dialog.
                dismissProgressDialog();

                syncManager.requestSurveyDownload(this, handler, downloadResults, ids);
                progressDialog = ProgressDialog2.show(this,
                        getResources().getString(R.string.downloading_please_wait));
            }
        }
        catch (TreeSurveyException e)
        {
            // Any failure while creating the sync manager or starting a request ends in an error
            // dialog. A progress dialog already shown here stays open until a result arrives or
            // onStop runs.
            TSActivity.showErrorDialog(OnlineSurveys.this, e.getMessage());
        }
    }

    private void onSurveyClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The download option reads the survey again from the adapter at this index instead of
        // trusting selectedSurvey.
        selectedRow = position;
        Logger.logMessage(Logger.LogLevel.DEBUG, this, "Arg2: " + position + "\t\targ3: " + id);
        OnlineSurveyAdapter adapter = (OnlineSurveyAdapter) getListAdapter();
        selectedSurvey = adapter.getSelectedRow(position);
        // Stores the survey id as the survey in progress. The View survey option starts
        // SurveyInfoActivity without putting any id in its intent.
        PreferencesManager.storePreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS,
                selectedSurvey.getSurveyId(), getBaseContext());

        // Opens the menu built by createContextMenu.
        parent.showContextMenu();
    }

    private void loadData(boolean allowAlerts)
    {
        try
        {
            // Each call builds a new adapter over a new list, replacing the previous one.
            SurveyManager surveyManager = new SurveyManagerImpl(this);
            SurveyorManagerImpl surveyorManager = new SurveyorManagerImpl(this);

            Account loggedInAccount = surveyorManager.getLoggedInAccount();
            // Estate names are shown only when an account is logged in and its product code
            // reports multiple clients. With no account they are hidden.
            boolean hasMultipleClients = loggedInAccount != null && loggedInAccount.getProductCode().hasMultipleClients();

            // Create a list of online surveys
            List<SurveyListItemBean> surveyList = surveyManager.getListOfSurveys(false, null);

            // This second list is fetched with true instead of false. It is used only to choose
            // which empty-list message to show.
            List<SurveyListItemBean> pendingUploads = surveyManager.getListOfSurveys(true, null);

            // Use the custom adapter to show the data
            setListAdapter(new OnlineSurveyAdapter(this, hasMultipleClients, surveyList));

            // With alerts on: if both lists are empty, the no-assigned-surveys help appears. If
            // only surveyList is empty, the no-more-to-download help appears. Otherwise a toast
            // shows the count; 3 surveys gives "3 " followed by surveys_to_download. With alerts
            // off, nothing is shown.
            if (allowAlerts && surveyList.isEmpty() && pendingUploads.isEmpty())
            {
                // The OK button of either help dialog finishes this screen (see buildHelpDialog).
                AlertDialog dialog = buildHelpDialog(this,
                        android.R.drawable.ic_menu_help,
                        R.string.information,
                        R.string.help_no_assigned_surveys);
                dialog.show();
            }
            else if (allowAlerts && surveyList.isEmpty())
            {
                AlertDialog dialog = buildHelpDialog(this,
                        android.R.drawable.ic_menu_help,
                        R.string.information,
                        R.string.help_no_more_surveys_to_download);
                dialog.show();
            }
            else if (allowAlerts)
            {
                Toast.makeText(this,
                        surveyList.size() + " " + getResources().getString(R.string.surveys_to_download),
                        Toast.LENGTH_LONG).show();
            }
        }
        catch (TreeSurveyException e)
        {
            // Failures only print the stack trace. setListAdapter comes after the calls that can
            // throw, so the previous adapter, if any, stays in place.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Download all takes its ids from the current adapter, so it covers the list as last
        // loaded rather than a new server query.
        menu.add(getResources().getString(R.string.download_all_surveys))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
                {
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        SyncManager syncManager = null;
                        try
                        {
                            syncManager = new SyncManagerImpl(OnlineSurveys.this);

                            OnlineSurveyAdapter adapter = (OnlineSurveyAdapter) getListAdapter();
                            // Only status A or W surveys whose type is not XX are included, so
                            // status U rows are never created through this item.
                            List<UUID> surveyAllIds = adapter.getActiveSurveyIds();

                            if (surveyAllIds.isEmpty())
                            {
                                Toast.makeText(
                                        OnlineSurveys.this,
                                        " There are no " + getResources().getString(R.string.surveys_to_download),
                                        Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                // With downloadAll true, downloadResults uses the download path
                                // even if the last clicked survey has status U.
                                downloadAll = true;
                                syncManager
                                        .requestSurveyDownload(OnlineSurveys.this, handler, downloadResults, surveyAllIds);
                                progressDialog = ProgressDialog2.show(OnlineSurveys.this, getResources().getString(
                                        R.string.downloading_please_wait));
                            }
                        }
                        catch (TreeSurveyException e)
                        {
                            // The progress dialog is shown only after requestSurveyDownload
                            // returns, so it may not exist yet. dismissProgressDialog copes with
                            // null.
                            dismissProgressDialog();
                            Toast.makeText(OnlineSurveys.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        return (true);
                    }
                });
        // Force refresh resets the logged-in account and then repeats the list request made in
        // onCreate. showMessagesOnFirstResult is already false by then, so the reload shows no
        // help dialog or toast, only an error dialog on failure.
        menu.add(getResources().getString(R.string.force_refresh))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
                {
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        // Get the surveyor manager instance
                        try
                        {
                            SurveyorManagerImpl surveyorManager = new SurveyorManagerImpl(OnlineSurveys.this);

                            // Call the reset logged in account
                            surveyorManager.resetLoggedInAccount();

                            // Now do a sync for the list of Surveys
                            SyncManager syncManager = new SyncManagerImpl(OnlineSurveys.this);

                            // Call for a sync online and download everything
                            String waitText = getResources().getString(R.string.requesting_data_please_wait);
                            progressDialog = ProgressDialog2.show(OnlineSurveys.this, waitText);

                            // Uses the same app-type choice as onCreate, so a refresh asks for the
                            // same kind of list.
                            if (isAppType(PreferencesManager.APP_TYPE_BS5837_SURVEY))
                            {
                                syncManager.requestBS5837SurveyList(OnlineSurveys.this, handler, checkOnlineResults);
                            }
                            else
                            {
                                syncManager.requestSurveyList(OnlineSurveys.this, handler, checkOnlineResults);
                            }
                        }
                        catch (TreeSurveyException e)
                        {
                            dismissProgressDialog();
                            Toast.makeText(OnlineSurveys.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        return (true);
                    }
                });

        // Shown in the action bar when there is room. Opens HelpPage with the help_online_surveys
        // resource id as the helpId extra.
        MenuItem helpItem = menu.add(getResources().getString(R.string.help));
        helpItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        helpItem.setIcon(R.drawable.ic_action_help);
        helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            public boolean onMenuItemClick(MenuItem item)
            {
                Intent intent = new Intent(OnlineSurveys.this, HelpPage.class);
                intent.putExtra("helpId",
                        R.string.help_online_surveys);
                startActivity(intent);

                // Return false to allow normal menu processing to proceed
                return false;
            }
        });

        // Opens SettingsMenu through goToScreen, the variant that does not also finish this
        // screen.
        MenuItem settingsItem = menu.add(getResources().getString(R.string.settings));
        settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        settingsItem.setIcon(R.drawable.ic_action_settings);
        settingsItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            public boolean onMenuItemClick(MenuItem item)
            {
                goToScreen(SettingsMenu.class);

                return false;
            }
        });

        // Returning true lets the four items just added be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
        // The action bar home button, enabled in onCreate, just finishes this screen.
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    private void createContextMenu(ContextMenu menu, final View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        // The context comes from the clicked row's view and is used for the progress dialog and
        // toasts started by the download option.
        final Context context = view.getContext();

        menu.setHeaderTitle(getResources().getString(R.string.options));

        menu.add(0, 0, Menu.NONE, getResources().getString(R.string.view_survey))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
                {

                    public boolean onMenuItemClick(MenuItem item)
                    {
                        // The intent carries only the VIEW_SURVEY flag.
                        Intent myIntent = new Intent(view.getContext(), SurveyInfoActivity.class);
                        myIntent.putExtra("VIEW_SURVEY", true);
                        startActivity(myIntent);

                        // Return false to allow normal menu processing to
                        // proceed
                        return (false);
                    }
                });

        // Show download/create survey option based on the selected survey state
        int stringResourceForDownloadOption = R.string.download_survey;
        // A status U selection labels the option create_survey. Any other status, or no selection,
        // labels it download_survey.
        if (selectedSurvey != null && selectedSurvey.getSurveyStatus() == SurveyStatus.U)
        {
            stringResourceForDownloadOption = R.string.create_survey;
        }

        menu.add(0, 1, Menu.NONE,
                getResources().getString(stringResourceForDownloadOption))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
                {

                    public boolean onMenuItemClick(MenuItem item)
                    {
                        try
                        {
                            SyncManager syncManager = new SyncManagerImpl(OnlineSurveys.this);
                            SurveyManager surveyManager = new SurveyManagerImpl(OnlineSurveys.this);
                            OnlineSurveyAdapter adapter = (OnlineSurveyAdapter) getListAdapter();
                            // Re-reads the row at selectedRow, which was set by the click that
                            // opened this menu.
                            selectedSurvey = adapter.getSelectedRow(selectedRow);

                            // Check that we are trying to download a known
                            // survey type with an allowed status
                            if (selectedSurvey == null ||
                                    selectedSurvey.getSurveyType() == SurveyType.XX ||
                                    selectedSurvey.getSurveyStatus() == SurveyStatus.X)
                            {
                                // Survey is not a known type so show the error
                                TSActivity
                                        .showErrorDialog(
                                                OnlineSurveys.this,
                                                getResources().getString(R.string.downloading_unknown_type));
                            }
                            else if (selectedSurvey.getSurveyStatus() == SurveyStatus.U)
                            {
                                // A null result means the survey already exists
                                if (surveyManager.createNewSurvey(selectedSurvey.getSurveyId()) == null)
                                {
                                    TSActivity
                                            .showErrorDialog(
                                                    OnlineSurveys.this,
                                                    getResources().getString(R.string.create_survey_already_exists));
                                    // A null result stops the flow: selectedSurvey is cleared, so
                                    // no request is sent below and downloadResults will not see
                                    // this survey.
                                    selectedSurvey = null;
                                }
                            }

                            if (selectedSurvey != null)
                            {
                                // Now do a sync for this filtered survey
                                List<UUID> surveyIds = new ArrayList<UUID>();
                                surveyIds.add(selectedSurvey.getSurveyId());

                                // Call for a sync online for this one survey
                                downloadAll = false;
                                // downloadAll false together with a status U selection sends
                                // downloadResults down the create path when this request finishes.
                                syncManager
                                        .requestSurveyDownload(OnlineSurveys.this, handler, downloadResults, surveyIds);

                                // The wait text follows the same status: U gives
                                // create_survey_please_wait, and any other status gives
                                // downloading_please_wait.
                                int stringResourceForWaitText = selectedSurvey.getSurveyStatus() == SurveyStatus.U ?
                                        R.string.create_survey_please_wait : R.string.downloading_please_wait;
                                progressDialog = ProgressDialog2.show(context,
                                        getResources().getString(stringResourceForWaitText));
                            }
                        }
                        catch (TreeSurveyException e)
                        {
                            // The request may have failed before the progress dialog was shown.
                            // dismissProgressDialog copes with that.
                            dismissProgressDialog();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        // Return false to allow normal menu processing to
                        // proceed
                        return (false);
                    }
                });

        menu.add(0, 2, Menu.NONE, getResources().getString(android.R.string.cancel))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
                {

                    public boolean onMenuItemClick(MenuItem item)
                    {
                        // Just return
                        return (false);
                    }
                });
    }

    /**
     * Build help dialog using the configuration parameters provided.
     */
    public AlertDialog buildHelpDialog(Context context, int iconID, int dialogTitleID, int descriptionID)
    {

        // Build view for the alert dialog
        TextView helpTextView = new TextView(context);
        // Convert text to a spannable so we can linkify it
        SpannableString spannableString = new SpannableString(context.getText(descriptionID));
        // Only web URLs in the help text become links. setMovementMethod below is what makes taps
        // on them work.
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        helpTextView.setText(spannableString);

        // Help Dialog Text
        helpTextView.setTextAppearance(this, R.style.help_text);

        // Enable the links to be clickable
        helpTextView.setMovementMethod(LinkMovementMethod.getInstance());
        
        AlertDialog.Builder alert_box = new AlertDialog.Builder(context);
        alert_box.setTitle(dialogTitleID);
        alert_box.setIcon(iconID);
        alert_box.setView(helpTextView);
        alert_box.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // OK finishes this activity, not the context passed in, so closing a help
                        // dialog also leaves the screen.
                        finish();
                    }
                });
        // Returns the dialog without showing it. loadData calls show itself.
        return alert_box.create();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Dismissing here keeps a progress dialog from staying tied to a stopped screen. A result
        // that arrives later finds the field null and skips the dismiss.
        dismissProgressDialog();
    }

}
