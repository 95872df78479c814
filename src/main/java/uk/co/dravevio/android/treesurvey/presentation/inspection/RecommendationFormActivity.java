/*
 * Shows and edits the recommendation part of an inspection, including the work-done fields of
 * scheduled work. onCreate gets an InspectionManager for the survey and then loads the form
 * definition for the form's asset subtype and item number. Outside active mode, every visible
 * field is marked read-only, except workDone and workNotes in work mode. applyViewIds binds
 * definition field names to this layout's view ids and shows the second-reference row only when
 * the definition has that field. Save and the home button validate and then return the data with
 * RESULT_OK, while Cancel returns RESULT_CANCELED.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.InspectionManager;
import uk.co.dravevio.android.treesurvey.business.inspection.InspectionManagerFactory;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.RecommendationFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.RecommendationForm;

/**
 * Activity controller for Recommendation form
 */
public class RecommendationFormActivity extends InspectionPartFormActivity<RecommendationForm, RecommendationFormDefinition>  {

    private InspectionManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sets up the parent screen with this layout and the reference label id; the inherited
        // fields read below, thisSurveyId and form, are used only after this call.
        super.onCreate(savedInstanceState, R.layout.recommendation_form, R.id.inspection_label_reference);

        try {
            // If the manager cannot be made, the screen shows an error, reports a cancelled result
            // and returns early, so loadFormData never runs without a manager.
            manager = new InspectionManagerFactory(getBaseContext()).getManager(thisSurveyId);

        } catch (TreeSurveyException e) {
            TSActivity.showErrorDialog(this, "Cannot find inspection manager.");
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            return;
        }

        loadFormData();
    } // onCreate()


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem mi;

        // Save is offered in every mode except view, so work mode can still save the work-done
        // fields left editable by loadFormData.
        if (isSurveyEditable != SurveyEditable.view) {
            // Save
            mi = menu.add(getResources().getString(R.string.save));
            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            mi.setIcon(R.drawable.ic_action_save);
            mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // If validation fails, the screen stays open; only a valid form is returned
                    // with RESULT_OK.
                    if (validateForm()) {
                        returnFormDataAndFinish(RESULT_OK);
                    }
                    return false;
                }
            });
        }

        // Help
        mi = menu.add(getResources().getString(R.string.help));
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mi.setIcon(R.drawable.ic_action_help);
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(getBaseContext(), HelpPage.class);
                // HelpPage receives this screen's help text as a string resource id under the
                // "helpId" extra.
                intent.putExtra("helpId", R.string.recommendation_help);
                startActivity(intent);
                return false;
            }
        });

        // Settings
        mi = menu.add(getResources().getString(R.string.settings));
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                goToScreen(SettingsMenu.class);
                return false;
            }
        });

        // Cancel
        mi = menu.add(getResources().getString(R.string.cancel));
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Cancel returns no data, so the caller's form is left as it was.
                setResult(Activity.RESULT_CANCELED, null);
                finish();
                return false;
            }
        });

        return true;
    } // onCreateOptionsMenu()


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret=true;

        switch (item.getItemId()) {
            // In view mode the home button simply cancels; in other modes it takes the same
            // validate-then-return path as Save, and it stays on screen if validation fails.
            // Either way the event counts as handled because ret stays true.
            case android.R.id.home:
                if (isSurveyEditable == SurveyEditable.view) {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                }
                else {
                    if (validateForm()) {
                        returnFormDataAndFinish(RESULT_OK);
                    }
                }
                break;
            default:
                ret= super.onOptionsItemSelected(item);
        }
        return ret;
    } // onOptionsItemSelected()


    /**
     * Load/create form definition/data and apply to views
     */
    private void loadFormData() {

        // The definition is fetched only when none is held yet; if one is already present, the
        // read-only marking below is not done again and the views are just refreshed.
        if (formDefinition==null) {
            // Load form definition
            formDefinition = manager.getFormDefinition(getResources(),
                    thisSurveyId, form.getAssetSubTypeId(), form.getItemNumber());
            if (formDefinition == null) {
                TSActivity.showErrorDialog(this, "Cannot find formDefinition.");
                setResult(Activity.RESULT_CANCELED, null);
                finish();
                return;
            }

            // If mode is not 'active' set fields to 'read-only'
            if (isSurveyEditable != SurveyEditable.active) {
                for (EstateCustomField ecf : formDefinition.getFields().values()) {
                    if(ecf.isVisible()) {
                        if(isSurveyEditable==SurveyEditable.work &&
                                (ecf.getColumnName().equals("workDone") ||
                                        ecf.getColumnName().equals("workNotes"))) {
                            // Don't make read-only on schedule work screen
                        }
                        else {
                            ecf.setStatus(EstateCustomFieldStatus.R);
                        }
                    }
                }
            }
        }

        applyFormDefinitionAndDataToViews();

    } // loadFormData()


    /**
     * Apply the field definitions by linking them to view ids
     */
    @Override
    protected void applyViewIds() {

        if (formDefinition == null) {
            return;
        }

        // Ref
        formDefinition.applyViewIds("reference", 0,
                R.id.inspection_label_reference,// labelViewId
                R.id.inspection_et_reference,   // textViewViewId
                0);                             // spinnerViewId

        // Subtype form button
        formDefinition.applyButtonIds("subTypeForm", 0,
                R.id.inspection_label_subType,
                R.id.inspection_button_change_type);

        // Recommendation
        formDefinition.applyViewIds("recommendation", 0,
                                    R.id.inspection_label_recommendation,   // labelViewId
                                    R.id.inspection_et_recommendation,      // textViewViewId
                                    R.id.inspection_spinner_recommendation);    // spinnerViewId

        // Timescale
        formDefinition.applyViewIds("timescale", 0,
                                    R.id.inspection_label_timescale,        // labelViewId
                                    0,                                      // textViewViewId
                                    R.id.inspection_spinner_timescale);         // spinnerViewId

        // Work done
        formDefinition.applyCheckboxIds("workDone", 0,
                R.id.inspection_checkbox_work_done);

        // workDoneBy is bound to a label only; a 0 id is passed for each view kind the field has
        // no view for, as with the spinner of reference above.
        formDefinition.applyViewIds("workDoneBy", 0,
                R.id.inspection_label_work_by,          // labelViewId
                0,                                      // textViewViewId
                0);                                     // spinnerViewId

        // Work notes
        formDefinition.applyViewIds("workNotes", 0,
                R.id.inspection_label_work_notes,       // labelViewId
                R.id.inspection_et_work_notes,          // textViewViewId
                R.id.inspection_spinner_work_notes);    // spinnerViewId


        // See if there is an optional second reference
        EstateCustomField ecf = formDefinition.get("reference2");

        // reference2 is optional in the definition; its layout row is bound and shown only when
        // the field exists, and it is hidden otherwise.
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_reference2);
        if (ecf != null) {
            formDefinition.applyViewIds("reference2", 0,
                    R.id.inspection_label_reference2,       // labelViewId
                    R.id.inspection_et_reference2,          // textViewViewId
                    0);
            layout.setVisibility(ecf==null?View.GONE:View.VISIBLE);
        }
        else {
            layout.setVisibility(View.GONE);
        }
    } // applyViewIds()

}
