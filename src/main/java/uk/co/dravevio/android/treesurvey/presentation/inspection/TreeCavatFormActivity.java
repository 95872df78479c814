/*
 * Shows and edits one CAVAT inspection part on an Android screen. Its fields come from a form
 * definition chosen by the part's CAVAT type and a mandatory flag passed in the launching intent.
 * onCreate reads the intent extras, then loadFormData fetches the definition and paints it with
 * the form's data. Spinner and keyboard listeners copy the screen into the form, run its
 * calculation and paint the results back, and a change of type swaps the definition first. The
 * menu ends the screen by returning validated data, deleting or cancelling, and offers save,
 * delete and the circumference dialog only while the survey is active.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.TreeCavatManager;
import uk.co.dravevio.android.treesurvey.business.inspection.TreeCavatManagerImpl;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavatType;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeCavatFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeCavatForm;

public class TreeCavatFormActivity extends InspectionPartFormActivity<TreeCavatForm, TreeCavatFormDefinition> {

    /**
     * Builds form definitions for a given CAVAT type; it is created in onCreate before
     * loadFormData needs it.
     */
    private TreeCavatManager manager;
    /**
     * Holds the "cavatType" intent extra as a raw string; getStringExtra gives null when the extra
     * is absent.
     */
    private String cavatTypeRequest;
    /**
     * Passed to every definition load, so a type change keeps the same mandatory setting.
     */
    private boolean isMandatory = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before loadFormData, which reads the inherited form and isSurveyEditable
        // fields.
        super.onCreate(savedInstanceState, R.layout.treecavat_form, R.id.inspection_label_reference);

        this.adjustEditTextSpinnerWeights = false;

        this.manager = new TreeCavatManagerImpl(this);

        this.cavatTypeRequest = this.getIntent().getStringExtra("cavatType");

        // Defaults to false, so a launch without the extra loads a non-mandatory definition.
        this.isMandatory = this.getIntent().getBooleanExtra("TreeCavat", false);

        // Runs after manager and isMandatory are set, since loading the definition needs both.
        this.loadFormData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Show action bar items
        if (this.isSurveyEditable == SurveyEditable.active) {
            // Save
            MenuItem saveItem = menu.add(this.getResources().getString(R.string.save));
            // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so the save icon sits in the action bar when
            // there is room.
            saveItem.setShowAsAction(1);
            saveItem.setIcon(R.drawable.ic_action_save);
            saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    // Only a form that passes validation is returned; on failure the screen stays
                    // open.
                    if (validateForm()) {
                        returnFormDataAndFinish(RESULT_OK);
                    }
                    // Returning false leaves the click unconsumed, so it also reaches
                    // onOptionsItemSelected, where this item's id is not android.R.id.home and
                    // falls to the default branch.
                    return false;
                }
            });

            // Delete
            menu.add(this.getResources().getString(R.string.delete))
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(final MenuItem item) {
                            // RESULT_FIRST_USER lets the caller tell a delete apart from RESULT_OK
                            // and RESULT_CANCELED.
                            clearFormAndFinish(RESULT_FIRST_USER);
                            return false;
                        }
                    });

            menu.add(this.getResources().getString(R.string.treesafety_circumference_menu))
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(final MenuItem item) {
                            // The dialog is given the stem-diameter edit text and a Runnable that,
                            // when the dialog runs it, recalculates and repaints the form.
                            final EditText circumferenceEditText = (EditText) findViewById(R.id.cavat_et_stem_diameters);
                            TreeSafetyFormActivity.showCircumferenceDialog(TreeCavatFormActivity.this, circumferenceEditText, true, new Runnable() {
                                public void run() {
                                    calculateFormAndRedraw();
                                }
                            });
                            return false;
                        }
                    });
        }

        // Help
        MenuItem helpItem = menu.add(this.getResources().getString(R.string.help));
        // Help, Settings and Cancel are added in every survey state, including view-only.
        helpItem.setShowAsAction(1);
        helpItem.setIcon(R.drawable.ic_action_help);
        helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                Intent helpIntent = new Intent(getBaseContext(), HelpPage.class);
                // The help screen is told which string resource holds its text.
                helpIntent.putExtra("helpId", R.string.treecavat_help);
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
                        // Cancel finishes without validation and with no result intent.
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
                // View-only mode leaves without validating; any other state, not only active, must
                // pass validation before data is returned, and a failure keeps the screen open.
                if (this.isSurveyEditable == SurveyEditable.view) {
                    this.setResult(RESULT_CANCELED, null);
                    this.finish();
                } else {
                    if (this.validateForm()) {
                        this.returnFormDataAndFinish(RESULT_OK);
                    }
                }
                // Home is consumed here whether or not the screen closed.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*******************************************************************************************
     * Load and prepare the form to be displayed
     */
    private void loadFormData() {

        if (this.formDefinition == null) {

            // Only the first load picks the definition here; later type changes reload it from the
            // type spinner listener. this.form must already be set, or getCavatType cannot be
            // called.
            this.loadFormDefinition(this.form.getCavatType(), this.isMandatory);
        }

        // Runs even when the load failed and left the definition null; the overridden hooks in
        // this class return early in that case.
        this.applyFormDefinitionAndDataToViews();
    }

    private void loadFormDefinition(TreeCavatType cavatType, final boolean isMandatory) {

        // Replaces any previous definition, so after a type change the field set and statuses come
        // from the new type.
        this.formDefinition = this.manager.getFormDefinition(
                this.getResources(),
                cavatType,
                isMandatory);
        // On a missing definition the screen reports the error and cancels; finish only schedules
        // closing, so callers carry on with a null definition.
        if (this.formDefinition == null) {
            TSActivity.showErrorDialog(this, "Cannot find formDefinition.");
            this.setResult(RESULT_CANCELED, null);
            this.finish();
            return;
        }

        // Not editable so all visible fields become read-only
        if (this.isSurveyEditable != SurveyEditable.active) {
            // Applied to each freshly loaded definition, so a reload in a non-active survey stays
            // read-only; fields that are not visible keep their status.
            for(final EstateCustomField field : this.formDefinition.getFields().values()) {
                if (field.isVisible()) {
                    field.setStatus(EstateCustomFieldStatus.R);
                }
            }
        }
    }


    /**
     * Define the ids of the views on layout.
     * The ids need to be defined here because they can change with the layout file.
     * ONLY include id values that MUST be visible, if they are likely to be placed on the Static layout or do not exist in the definition.
     */
    protected void applyViewIds() {

        // With no definition there are no fields to attach view ids to.
        if (this.formDefinition == null) {
            // No definitions, no lookup values
            return;
        }

        // Arguments are field name, 0, label id, edit-text id and spinner id; a 0 id leaves out
        // that kind of view, so cavatType below has a spinner and no edit text.
        this.formDefinition.applyViewIds("reference", 0, R.id.inspection_label_reference, R.id.inspection_et_reference,  0);
        this.formDefinition.applyViewIds("subTypeName", 0, R.id.inspection_label_subType, R.id.inspection_et_subType,  0);

        this.formDefinition.applyViewIds("cavatUnitValue", 0, R.id.cavat_label_unit_value, R.id.cavat_et_unit_value,  0);

        this.formDefinition.applyViewIds("cavatCti", 0, R.id.cavat_label_cti, R.id.cavat_et_cti,  0);

        this.formDefinition.applyViewIds("cavatType", 0, R.id.cavat_label_type, 0, R.id.cavat_spinner_type);
        // Diameters is the only field here with both an edit text and a spinner; its edit text is
        // also the target of the circumference dialog and the keyboard-action recalculation.
        this.formDefinition.applyViewIds("cavatDiameters", 0, R.id.cavat_label_stem_diameters, R.id.cavat_et_stem_diameters, R.id.cavat_spinner_stem_diameters);
        this.formDefinition.applyViewIds("cavatLocation", 0, R.id.cavat_label_location, 0, R.id.cavat_spinner_location);
        this.formDefinition.applyViewIds("cavatStructural", 0, R.id.cavat_label_structural, 0, R.id.cavat_spinner_structural);
        this.formDefinition.applyViewIds("cavatFunctional", 0, R.id.cavat_label_functional, 0, R.id.cavat_spinner_functional);
        this.formDefinition.applyViewIds("cavatStructureQuality", 0, R.id.cavat_label_structure_quality, 0, R.id.cavat_spinner_structure_quality);
        this.formDefinition.applyViewIds("cavatCrownCompleteness", 0, R.id.cavat_label_crown_completeness, 0, R.id.cavat_spinner_crown_completeness);
        this.formDefinition.applyViewIds("cavatCrownQuality", 0, R.id.cavat_label_crown_quality, 0, R.id.cavat_spinner_crown_quality);
        this.formDefinition.applyViewIds("cavatPositive", 0, R.id.cavat_label_positive, 0, R.id.cavat_spinner_positive);
        this.formDefinition.applyViewIds("cavatNegative", 0, R.id.cavat_label_negative, 0, R.id.cavat_spinner_negative);
        this.formDefinition.applyViewIds("cavatLifeExpectancy", 0, R.id.cavat_label_life_expectancy, 0, R.id.cavat_spinner_life_expectancy);

        // The message has only a text view, with no label or input.
        this.formDefinition.applyTextViewIds("cavatMessage", 0, 0, R.id.cavat_tv_message);

        this.formDefinition.applyViewIds("cavatValue", 0, R.id.cavat_label_value, R.id.cavat_et_value,  0);

    }


    /**
     * Apply behaviours to the UI components for display and changing the form itself
     * Called when the form definition changes or when view labels and resources may change.
     * Not called when form data changes.
     */
    protected void applyFormDefinitionToViews() {

        // The base setup runs even without a definition; only the listener wiring below needs one.
        super.applyFormDefinitionToViews();

        // Check there is a form loaded
        if (this.formDefinition == null) {
            return;
        }

        // Set the functions to be called when the spinners change
        final AdapterView.OnItemSelectedListener recalculateFormOnSelectedListenerType = new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A false return from the base handler means the selection is ignored, so nothing
                // is copied or recalculated.
                if (TreeCavatFormActivity.this.spinnerOnItemSelected(parent, view, position, id) == false) {
                    return;
                }
                // When the form's current type is N, only the type is taken from the spinner and
                // the other views are not copied; for any other type all view data is copied,
                // which must carry the new type because the reload below reads
                // form.getCavatType().
                if (TreeCavatFormActivity.this.form.getCavatType() == TreeCavatType.N) {
                    // Special case for Type as we may be changing form type
                    TreeCavatFormActivity.this.form.setCavatType((TreeCavatType) TreeCavatFormActivity.this.getViewValueAsEnum(TreeCavatFormActivity.this.formDefinition.get("cavatType")));
                } else {
                    TreeCavatFormActivity.this.applyViewDataToForm();
                }
                // Reload, calculate, then repaint definition and data, in that order, so the
                // calculation and the views both use the new type's definition.
                TreeCavatFormActivity.this.loadFormDefinition(TreeCavatFormActivity.this.form.getCavatType(), TreeCavatFormActivity.this.isMandatory);
                TreeCavatFormActivity.this.form.calculateForm();
                TreeCavatFormActivity.this.applyFormDefinitionAndDataToViews();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        ((Spinner) this.findViewById(this.formDefinition.get("cavatType").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListenerType);

        // Shared by the seven spinners below; each change copies the screen, recalculates and
        // repaints data only, leaving the definition in place. The structure-quality and crown
        // spinners are not given it, so their changes are not recalculated straight away. Each
        // field looked up needs a spinner view id in the definition for findViewById to return a
        // Spinner.
        final AdapterView.OnItemSelectedListener recalculateFormOnSelectedListener = new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (TreeCavatFormActivity.this.spinnerOnItemSelected(parent, view, position, id) == false) {
                    return;
                }
                TreeCavatFormActivity.this.calculateFormAndRedraw();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        ((Spinner) this.findViewById(this.formDefinition.get("cavatDiameters").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListener);
        ((Spinner) this.findViewById(this.formDefinition.get("cavatLocation").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListener);
        ((Spinner) this.findViewById(this.formDefinition.get("cavatStructural").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListener);
        ((Spinner) this.findViewById(this.formDefinition.get("cavatFunctional").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListener);
        ((Spinner) this.findViewById(this.formDefinition.get("cavatPositive").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListener);
        ((Spinner) this.findViewById(this.formDefinition.get("cavatNegative").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListener);
        ((Spinner) this.findViewById(this.formDefinition.get("cavatLifeExpectancy").getSpinnerViewId())).setOnItemSelectedListener(recalculateFormOnSelectedListener);

        // Recalculates when the keyboard action moves on from or finishes the stem-diameter entry,
        // since typing alone fires no listener in this class.
        TextView.OnEditorActionListener calculateNumericOnEnter = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_PREVIOUS:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        TreeCavatFormActivity.this.calculateFormAndRedraw();
                        break;
                }
                // Returning false leaves the action unconsumed, so the keyboard still moves focus
                // or closes as usual.
                return false;
            }
        };
        ((EditText) this.findViewById(R.id.cavat_et_stem_diameters)).setOnEditorActionListener(calculateNumericOnEnter);

    }


    /*******************************************************************************************
     * Poke the form with the data currently on the form and make it run the calculations
     * then put those form values back on the form.
     */
    private void calculateFormAndRedraw() {

        // Check there is a form loaded
        if ((this.form == null) || (this.formDefinition == null)) {
            // Listeners can fire before the form or definition exist; then there is nothing to
            // calculate.
            return;
        }
        try {
            // The view-to-form copy must come before calculateForm, or it would compute from old
            // values; only data is repainted because the definition has not changed.
            this.applyViewDataToForm();
            this.form.calculateForm();
            this.applyFormDataToViews();
        } catch (Exception e) {
            // Any failure in copying, calculating or repainting is logged and shown as a long
            // toast, and the screen stays open with the values the views held.
            Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
