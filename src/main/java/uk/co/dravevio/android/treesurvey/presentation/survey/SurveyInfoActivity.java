/*
 * Shows the details of the survey in progress and, when opened for editing, lets the user change
 * and save them. onCreate reads the view-only flag from the intent. loadDataFields then loads the
 * form for the survey id held in preferences, decides which parts stay editable, and builds a
 * field definition that marks locked fields read-only before handing both to
 * applyFormDefinitionAndDataToViews. applyViewIds supplies the layout ids for each named field.
 * Saving, from the menu or Up, copies view values into the form, validates them and writes them
 * through the survey manager, finishing with RESULT_OK only when both steps report no errors.
 */
package uk.co.dravevio.android.treesurvey.presentation.survey;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyMobileForm;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyMobileFormDefinition;
import uk.co.dravevio.android.treesurvey.presentation.inspection.BaseFormActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;

/**
 * Collects together survey info for display or editing
 *
 */
public class SurveyInfoActivity extends BaseFormActivity<SurveyMobileForm, SurveyMobileFormDefinition> {

    /** View the survey only - use Intent Extra key
     **/
    public final static String VIEW_SURVEY = "VIEW_SURVEY";

    /** View the existing survey request code.
     */
    public final static int VIEW_EXISTING = 100;

    /** Current survey is in viewing mode, i.e. we cannot make changes. */
    private boolean isViewInfo = true;


    /**
     * The layout must be set before loadDataFields, because loading ends by pushing the form into
     * the views. isViewInfo must be read first, since it decides what stays editable; both it and
     * the intent default to true, so edit mode needs the extra explicitly set to false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_details_form);

        // whether the survey is only viewed, not edited.
        isViewInfo = getIntent().getBooleanExtra(VIEW_SURVEY, true);

        loadDataFields();

        // transfer the focus to the survey name label.
        final TextView labelSurveyName = (TextView) findViewById(R.id.survey_details_label_survey_name);
        // A TextView does not take focus by default, so both focus flags are set before
        // requestFocus; this puts the initial focus on the label rather than on an edit field.
        labelSurveyName.setFocusable(true);
        labelSurveyName.setFocusableInTouchMode(true);
        labelSurveyName.requestFocus();

    }

    /*********************************************************************/
    // Action Bar
    /*********************************************************************/

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Save is offered only in edit mode and finishes only when saveSurveyDetails returns true,
        // so after a validation or save error the screen stays open with the errors shown.
        if (!isViewInfo) {
            MenuItem thisItem = menu.add(getResources().getString(R.string.save));
            thisItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            thisItem.setIcon(R.drawable.ic_action_save);
            thisItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    if (saveSurveyDetails()) {
                        setResult(RESULT_OK, null);
                        finish();
                    }
                    return false;
                }
            });

        }

        // Settings and Cancel are added in both modes; Cancel finishes with RESULT_CANCELED
        // without saving.
        MenuItem thisItem = menu.add(getResources().getString(R.string.settings));
        thisItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        thisItem.setIcon(R.drawable.ic_action_settings);
        thisItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                goToScreen(SettingsMenu.class);
                return false;
            }
        });

        menu.add(getResources().getString(R.string.cancel)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

           @Override
            public boolean onMenuItemClick(final MenuItem item) {
                setResult(RESULT_CANCELED, null);
                finish();
                return false;
            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // "Up" saves an editable survey, otherwise acts like "Cancel".
                if (form == null || (!form.isEditableStatus() && !form.isEditableReport())) {
                    setResult(RESULT_CANCELED, null);
                    finish();
                    return true;
                }
                // A failed save leaves the activity open; true is still returned so the Up event
                // counts as handled.
                if (saveSurveyDetails()) {
                    setResult(RESULT_OK, null);
                    finish();
                    return true;
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*********************************************************************/
    // Load Data Fields into Form
    /*********************************************************************/

    private void loadDataFields() {

        // The form is fetched and the definition rebuilt only when either is missing; the survey
        // id is read from the SURVEY_IN_PROGRESS preference and cast to UUID.
        final SurveyManager surveyManager = new SurveyManagerImpl(this);

        try {
            if (form == null || formDefinition == null) {
                form = surveyManager.getSurveyForm((UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, this));
                if (form == null) {
                    throw new TreeSurveyException("Survey details could not be retrieved");
                }

                // View mode locks both the status and report parts. In edit mode the report stays
                // editable only while the current status is A, N or W; any other status locks the
                // report but leaves the status flag as loaded.
                if (isViewInfo) {
                    form.setEditableStatus(false);
                    form.setEditableReport(false);
                } else if (form.getCurrentStatus() != SurveyStatus.A && form.getCurrentStatus() != SurveyStatus.N
                        && form.getCurrentStatus() != SurveyStatus.W) {
                    form.setEditableReport(false);
                }

                // A fresh definition is built here and then adjusted to match the editable flags
                // set above.
                formDefinition = new SurveyMobileFormDefinition();

                formDefinition.get("estateName").setUserLabel(form.isClientModel() ? "Client" : "Estate");

                // With the status locked, the name becomes read-only and the status selector is
                // hidden, leaving only the currentStatus text.
                if (!form.isEditableStatus()) {
                    formDefinition.get("surveyName").setStatus(EstateCustomFieldStatus.R);
                    formDefinition.get("surveyStatus").setVisible(Boolean.FALSE);
                }

                if (!form.isEditableReport()) {
                    formDefinition.get("siteDescription").setStatus(EstateCustomFieldStatus.R);
                    formDefinition.get("report").setStatus(EstateCustomFieldStatus.R);
                }
            }
        } catch (TreeSurveyException tse) {
            // A failure is logged and toasted but does not close the screen, so form and
            // definition may still be null afterwards.
            Logger.logMessage(Logger.LogLevel.ERROR, this, tse.getMessage());
            Toast.makeText(this, tse.getMessage(), Toast.LENGTH_LONG).show();
        }
         // Runs even after a failure; applyViewIds returns early when the definition is null.
         applyFormDefinitionAndDataToViews();
    }

    /*********************************************************************/
    // BaseFormActivity abstract methods
    /*********************************************************************/


    @Override
    protected void applyViewIds() {
        // Ties each named field to its label and input views in survey_details_form. surveyStatus
        // gets only a spinner id, with 0 in the other slots, while report and siteDescription get
        // both an edit text and a spinner id.
        if (formDefinition == null) {
            return;
        }
        formDefinition.applyViewIds("surveyName", 0, R.id.survey_details_label_survey_name, R.id.survey_details_et_survey_name, 0);
        formDefinition.applyTextViewIds("surveyDescription", 0, R.id.survey_details_label_description, R.id.survey_details_tv_description);
        formDefinition.applyViewIds("report", 0, R.id.survey_details_label_report, R.id.survey_details_et_report, R.id.survey_details_spinner_report);
        formDefinition.applyTextViewIds("plannedStartDate", 0, R.id.survey_details_label_start_date, R.id.survey_details_tv_start_date);
        formDefinition.applyTextViewIds("surveyType", 0, R.id.survey_details_label_type, R.id.survey_details_tv_type);
        formDefinition.applyTextViewIds("currentStatus", 0, R.id.survey_details_label_status, R.id.survey_details_tv_status);
        formDefinition.applyViewIds("surveyStatus", 0, 0, 0, R.id.survey_details_spinner_status);
        formDefinition.applyTextViewIds("siteName", 0, R.id.survey_details_label_site_name, R.id.survey_details_tv_site_name);
        formDefinition.applyTextViewIds("siteContact", 0, R.id.survey_details_label_contact, R.id.survey_details_tv_contact);
        formDefinition.applyTextViewIds("siteAddress", 0, R.id.survey_details_label_address, R.id.survey_details_tv_address);
        formDefinition.applyViewIds("siteDescription", 0, R.id.survey_details_label_site_desc, R.id.survey_details_et_site_desc, R.id.survey_details_spinner_site_desc);
        formDefinition.applyTextViewIds("estateName", 0, R.id.survey_details_label_client_name, R.id.survey_details_tv_client_name);

    }

    /*********************************************************************/
    // Save data edits
    /*********************************************************************/


    protected Boolean saveSurveyDetails() {

        // Returns true only when the form passes validation and, if any part is editable, the
        // survey manager's update reports no errors; errors are shown against the definition, and
        // any exception is logged and toasted, giving false.
        try {

            final LinkedList<Error> errors = new LinkedList<>();

            // first get all the values from the views.
            applyViewDataToForm();

            // The returned list, not the errors list passed in, is what gets checked.
            List<Error> formErrors = form.validateForm(errors, formDefinition);
            if (!formErrors.isEmpty()) {
                showErrors(formErrors, formDefinition);
                return false;
            }

            final SurveyManager surveyManager = new SurveyManagerImpl(this);

            // In view-only mode neither flag is set, so nothing is written and formErrors stays
            // the empty validation result, giving true.
            if (form.isEditableStatus() || form.isEditableReport()) {
                formErrors = surveyManager.updateSurveyForm(form, formDefinition);
            }

            if (!formErrors.isEmpty()) {
                showErrors(formErrors, formDefinition);
                return false;
            }

            return true;

        } catch (final Exception e) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

}
