/*
 * Shows and edits one TEMPO inspection part. Its fields come from a definition whose field status
 * depends on whether the survey is editable and whether the launching intent marks the part
 * mandatory. onCreate sets up the manager and flag, then loadFormData fetches the definition once
 * and paints it with the form's data. A change to any of the five scoring spinners copies the
 * screen into the form, runs its calculation and repaints the results. The menu returns validated
 * data, deletes or cancels, offering save and delete only while the survey is active.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.TreeTempoManager;
import uk.co.dravevio.android.treesurvey.business.inspection.TreeTempoManagerImpl;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeTempoFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeTempoForm;

public class TreeTempoFormActivity extends InspectionPartFormActivity<TreeTempoForm, TreeTempoFormDefinition> {

    /**
     * Supplies the form definition and must exist before loadFormData runs.
     */
    private TreeTempoManager manager;
    /**
     * Taken from the "TreeTempo" intent extra and false when it is absent, which gives V rather
     * than M fields in an active survey.
     */
    private boolean isMandatory = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before loadFormData, which reads the inherited isSurveyEditable and form
        // fields.
        super.onCreate(savedInstanceState, R.layout.treetempo_form, R.id.inspection_label_reference);

        this.manager = new TreeTempoManagerImpl(this);

        this.isMandatory = this.getIntent().getBooleanExtra("TreeTempo", false);

        this.loadFormData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Show action bar items
        if (this.isSurveyEditable == SurveyEditable.active) {
            // Save
            MenuItem saveItem = menu.add(this.getResources().getString(R.string.save));
            // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
            saveItem.setShowAsAction(1);
            saveItem.setIcon(R.drawable.ic_action_save);
            saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    // Validation gates the return; on failure the screen stays open.
                    if (validateForm()) {
                        returnFormDataAndFinish(RESULT_OK);
                    }
                    // An unconsumed click also reaches onOptionsItemSelected, where it falls to
                    // the default branch.
                    return false;
                }
            });

            // Delete
            menu.add(this.getResources().getString(R.string.delete))
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(final MenuItem item) {
                            // RESULT_FIRST_USER lets the caller tell a delete from a save or a
                            // cancel.
                            clearFormAndFinish(RESULT_FIRST_USER);
                            return false;
                        }
                    });
        }

        // Help
        MenuItem helpItem = menu.add(this.getResources().getString(R.string.help));
        // Help, Settings and Cancel appear in every survey state.
        helpItem.setShowAsAction(1);
        helpItem.setIcon(R.drawable.ic_action_help);
        helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent helpIntent = new Intent(getBaseContext(), HelpPage.class);
                helpIntent.putExtra("helpId", R.string.treetempo_help);
                startActivity(helpIntent);
                return false;
            }
        });

        // Settings
        menu.add(this.getResources().getString(R.string.settings))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        goToScreen(SettingsMenu.class);
                        return false;
                    }
                });

        // Cancel
        menu.add(this.getResources().getString(R.string.cancel))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        // Cancel skips validation and returns no data intent.
                        setResult(RESULT_CANCELED, null);
                        finish();
                        return false;
                    }
                });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Only view mode leaves without validation; every other state validates first and
                // stays open on failure.
                if (this.isSurveyEditable == SurveyEditable.view) {
                    this.setResult(RESULT_CANCELED, null);
                    this.finish();
                } else {
                    if (this.validateForm()) {
                        this.returnFormDataAndFinish(RESULT_OK);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*******************************************************************************************
     * Load and prepare the form to be displayed
     */
    private void loadFormData() {

        // The definition is fetched once; a later call with one already loaded only repaints.
        if (this.formDefinition == null) {
            // Status chosen: active and mandatory gives M, active alone gives V, and any other
            // state gives R. For example, a view-only survey launched with TreeTempo=true still
            // gets R, since the mandatory flag is only consulted when the survey is active.
            this.formDefinition = this.manager.getFormDefinition(
                    this.getResources(),
                    (this.isSurveyEditable == SurveyEditable.active) ?
                            ((this.isMandatory) ? EstateCustomFieldStatus.M : EstateCustomFieldStatus.V) :
                            EstateCustomFieldStatus.R);
            // finish only schedules closing, so the return is what stops a null definition from
            // being painted.
            if (this.formDefinition == null) {
                TSActivity.showErrorDialog(this, "Cannot find formDefinition.");
                this.setResult(RESULT_CANCELED, null);
                this.finish();
                return;
            }
        }

        this.applyFormDefinitionAndDataToViews();
    }

    /**
     * Define the ids of the views on layout.
     * The ids need to be defined here because they can change with the layout file.
     * ONLY include id values that MUST be visible, if they are likely to be placed on the Static layout or do not exist in the definition.
     */
    protected void applyViewIds() {

        // With no definition there are no fields to map to views.
        if (this.formDefinition == null) {
            // No definitions, no lookup values
            return;
        }

        // Arguments are field name, 0, label id, edit-text id and spinner id; a 0 id means the
        // field has no view of that kind.
        this.formDefinition.applyViewIds("reference", 0, R.id.inspection_label_reference, R.id.inspection_et_reference, 0);
        this.formDefinition.applyViewIds("subTypeName", 0, R.id.inspection_label_subType, R.id.inspection_et_subType, 0);

        // The five scored inputs are spinners only, with no edit text.
        this.formDefinition.applyViewIds("tempoCondition", 0, R.id.tempo_label_condition, 0, R.id.tempo_spinner_condition);
        this.formDefinition.applyViewIds("tempoLifeExpectancy", 0, R.id.tempo_label_life_expectancy, 0, R.id.tempo_spinner_life_expectancy);
        this.formDefinition.applyViewIds("tempoVisibility", 0, R.id.tempo_label_visibility, 0, R.id.tempo_spinner_visibility);
        this.formDefinition.applyViewIds("tempoFactors", 0, R.id.tempo_label_factors, 0, R.id.tempo_spinner_factors);
        this.formDefinition.applyViewIds("tempoThreatLevel", 0, R.id.tempo_label_threat_level, 0, R.id.tempo_spinner_threat_level);

        // The message is a bare text view with no label.
        this.formDefinition.applyTextViewIds("tempoMessage", 0, 0, R.id.tempo_tv_message);

        // Score and decision are labelled edit texts, repainted from the form after each
        // calculation.
        this.formDefinition.applyViewIds("tempoScore", 0, R.id.tempo_label_score, R.id.tempo_et_score, 0);
        this.formDefinition.applyViewIds("tempoDecision", 0, R.id.tempo_label_decision, R.id.tempo_et_decision, 0);
    }


    /**
     * Apply behaviours to the UI components for display and changing the form itself
     * Called when the form definition changes or when view labels and resources may change.
     * Not called when form data changes.
     */
    protected void applyFormDefinitionToViews() {

        // The base setup runs first, even without a definition; only the listener wiring needs
        // one.
        super.applyFormDefinitionToViews();

        // Check there is a form loaded
        if (this.formDefinition == null) {
            return;
        }

        // Shared by all five spinners; each field named below needs a spinner view id in the
        // definition for findViewById to return a Spinner.
        final AdapterView.OnItemSelectedListener recalculateFormOnSelectedListener = new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A false return from the base handler means the selection is ignored.
                if (TreeTempoFormActivity.this.spinnerOnItemSelected(parent, view, position, id) == false) {
                    return;
                }
                TreeTempoFormActivity.this.calculateFormAndRedraw();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        ((Spinner) this.findViewById(this.formDefinition.get("tempoCondition").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListener);
        ((Spinner) this.findViewById(this.formDefinition.get("tempoLifeExpectancy").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListener);
        ((Spinner) this.findViewById(this.formDefinition.get("tempoVisibility").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListener);
        ((Spinner) this.findViewById(this.formDefinition.get("tempoFactors").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListener);
        ((Spinner) this.findViewById(this.formDefinition.get("tempoThreatLevel").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListener);

    }


    /*******************************************************************************************
     * Poke the form with the data currently on the form and make it run the calculations
     * then put those form values back on the form.
     */
    private void calculateFormAndRedraw() {

        // Check there is a form loaded
        if ((this.form == null) || (this.formDefinition == null)) {
            // Listeners may fire before the form or definition exist.
            return;
        }
        try {
            // Views are copied into the form before calculating so the score uses the current
            // selections; only data is then repainted because the definition is unchanged.
            this.applyViewDataToForm();
            this.form.calculateForm();
            this.applyFormDataToViews();
        } catch (Exception e) {
            // Errors are logged and shown as a long toast, and the screen stays open.
            Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
