/*
 * Runs the tree safety inspection form: it sets up the layout and manager, loads the previous
 * inspection, builds a menu that varies with the survey's editable state, and maps each form field
 * key to its views. Once the form and its definition are in place, it hides views the data does
 * not need and attaches spinner listeners. The tree structure spinner refreshes the suggested
 * reference. The risk factor spinners send their selections to formDefinition.calculateRisk and
 * write the results back into the risk views. These methods share the inherited form,
 * formDefinition, manager, isSurveyEditable and thisSurveyId state.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.TreeSafety2ManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafety2RiskCalculationRequest;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition.RiskCalculationMethod;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeSafety2Form;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Activity for 'TreeSafety' Inspection Form
 */
public class TreeSafetyFormActivity extends InspectionFormActivity<TreeSafety2Form, TreeSafetyFormDefinition, TreeSafety2> {

    /**
     * Sets up the screen in a fixed order: the content view must be set before any findViewById
     * call. The manager must exist before the reference listener can run, because that listener
     * calls manager.isUniqueReferenceAssetId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.treesafety2_form);

        manager = new TreeSafety2ManagerImpl(this);

        // Set up handler for focus on the Reference field
        OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

            // hasFocus is ignored, so the reference is checked both when the field gains focus and
            // when it loses it.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String ref = ((EditText) v).getText().toString();
                // 0 means no error. Android resource ids are never 0, so this value cannot be
                // mistaken for a real string id.
                int errorStringId = 0;
                // A blank reference is reported first, so the uniqueness check only runs on
                // non-empty text.
                if (StringUtils.isEmpty(ref)) {
                    errorStringId = R.string.reference_blank;
                } else if (!manager.isUniqueReferenceAssetId(ref, form)) {
                    errorStringId = R.string.reference_duplicate;
                }
                // The error label is cleared and collapsed (GONE) when the reference is valid, so
                // it takes no space on the form.
                TextView errorLabelView = (TextView) findViewById(R.id.inspection_reference_error);
                if (errorStringId == 0) {
                    errorLabelView.setText("");
                    errorLabelView.setVisibility(View.GONE);
                } else {
                    errorLabelView.setText(errorStringId);
                    errorLabelView.setVisibility(View.VISIBLE);
                }
            }
        };
        EditText refEditText = (EditText) findViewById(R.id.inspection_et_reference);
        refEditText.setOnFocusChangeListener(onFocusChangeListener);

        // The focus listener is attached before the previous inspection is loaded.
        loadPreviousInspection();

        // set focus to reference
        refEditText.requestFocus();
        // Making the label focusable in touch mode lets it take focus after the reference field
        // has requested it. The last requestFocus call decides which view holds focus when the
        // form opens.
        TextView view = (TextView) findViewById(R.id.inspection_label_reference);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // Crown radius 'sym' button
        Button symmetricRadiusButton = (Button) findViewById(R.id.tree_button_symmetric_radius);
        // Copies the first entered crown radius into all four directions; see applySymmetricCrown.
        symmetricRadiusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applySymmetricCrown();
            }
        });

    }

    /**
     * Menu contents depend on isSurveyEditable. In active state it shows save, delete,
     * circumference, camera, photos, help, settings and cancel. In work state it shows save,
     * camera, photos, help, settings and cancel. In any other state only photos, help, settings
     * and cancel appear. Returning true makes the menu display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isSurveyEditable == SurveyEditable.active || isSurveyEditable == SurveyEditable.work) {
            MenuItem save = menu.add(getResources().getString(R.string.save));
            save.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            save.setIcon(R.drawable.ic_action_save);
            save.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                // save inspection
                public boolean onMenuItemClick(MenuItem item) {
                    // The activity finishes with RESULT_OK only when saveInspection reports
                    // success; otherwise the user stays on the form to correct it.
                    if (saveInspection()) {
                        setResult(Activity.RESULT_OK, null);
                        finish();
                    }
                    // Each click handler returns false, so the click is not reported as consumed
                    // here.
                    return false;
                }
            });
        }
        // Delete and the circumference tool are offered only in active state, not in work state.
        if (isSurveyEditable == SurveyEditable.active) {
            menu.add(getResources().getString(R.string.delete)).setOnMenuItemClickListener(new OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    if (deleteInspection()) {
                        // The result code depends on the inspection id. If the form has no
                        // inspection id, the caller gets RESULT_CANCELED; otherwise it gets
                        // RESULT_FIRST_USER, which lets it tell a deleted saved inspection apart
                        // from a discarded new one.
                        setResult(form.getInspectionId() == null ? Activity.RESULT_CANCELED : Activity.RESULT_FIRST_USER, null);
                        finish();
                    }
                    return false;
                }
            });
            menu.add(getResources().getString(R.string.treesafety_circumference_menu)).setOnMenuItemClickListener(new OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // Fills the width field with a diameter calculated from a typed circumference.
                    // appendValue is false, so the current text is replaced, and no callback is
                    // passed.
                    final EditText widthField = (EditText) findViewById(R.id.inspection_et_width);
                    showCircumferenceDialog(TreeSafetyFormActivity.this, widthField, false, null);
                    return false;
                }
            });
        }
        if (isSurveyEditable == SurveyEditable.active || isSurveyEditable == SurveyEditable.work) {
            MenuItem camera = menu.add(getResources().getString(R.string.camera));
            camera.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            camera.setIcon(R.drawable.ic_action_camera);
            camera.setOnMenuItemClickListener(new OnMenuItemClickListener() {

                // save inspection and go to photo capture screen
                public boolean onMenuItemClick(MenuItem item) {
                    // The inspection is saved first, and the photo screen opens only if the save
                    // succeeds. The TAKE_PHOTO extra and REQUEST_TAKE_PHOTO request code separate
                    // this path from the photo listing below.
                    if (saveInspection()) {
                        Intent takePhotoIntent = new Intent(TreeSafetyFormActivity.this, InspectionPhoto.class);
                        takePhotoIntent.putExtra("TAKE_PHOTO", true);
                        startActivityForResult(takePhotoIntent, InspectionPhoto.REQUEST_TAKE_PHOTO);
                    }
                    return false;
                }
            });
        }
        // Shown in every editable state. It still saves before opening the photo listing, with a
        // different request code.
        MenuItem view = menu.add(getResources().getString(R.string.photos));
        view.setIcon(R.drawable.ic_action_picture);
        view.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            // save inspection and go to inspection photo listing
            public boolean onMenuItemClick(MenuItem item) {
                if (saveInspection()) {
                    Intent inspectionPhotoIntent = new Intent(TreeSafetyFormActivity.this, InspectionPhoto.class);
                    startActivityForResult(inspectionPhotoIntent, InspectionPhoto.REQUEST_VIEW_PHOTOS);
                }
                return false;
            }
        });

        MenuItem helpMenu = menu.add(getResources().getString(R.string.help));
        helpMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        helpMenu.setIcon(R.drawable.ic_action_help);
        helpMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // Passes the help text's string resource id as the helpId extra for HelpPage.
                Intent help = new Intent(getBaseContext(), HelpPage.class);
                help.putExtra("helpId", R.string.treesafety_help);
                startActivity(help);
                return false;
            }
        });

        // Settings menu
        menu.add(getResources().getString(R.string.settings)).setOnMenuItemClickListener(new OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                goToScreen(SettingsMenu.class);
                return false;
            }
        });

        // Cancel at end of list
        menu.add(getResources().getString(R.string.cancel)).setOnMenuItemClickListener(new OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // Leaves without saving; the caller receives RESULT_CANCELED.
                setResult(RESULT_CANCELED, null);
                finish();
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the action bar home button. In view state it cancels without saving. In every
        // other state it saves and finishes only if the save succeeds. The event is consumed
        // either way, so a failed save leaves the user on the form.
        switch (item.getItemId()) {
        case android.R.id.home:

            if (isSurveyEditable == SurveyEditable.view) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            } else {

                if (saveInspection()) {
                    setResult(Activity.RESULT_OK, null);
                    finish();
                }
            }
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void applyViewIds() {
        // Maps each field key to its container layout, label, edit text and spinner ids. A 0 marks
        // a view the field does not have. applyCheckboxIds and applyButtonIds register fields
        // built from a checkbox or a button instead. Other methods look fields up with
        // formDefinition.get using these same key strings ("missing", "treeStructure",
        // "radiusWest", "riskFactor1" and so on). Renaming a key here breaks those lookups.
        if (formDefinition == null) {
            return; // Shouldn't happen
        }
        // Common inspection fields are registered by the superclass first; the calls below add
        // this form's fields.
        super.applyViewIds();

        formDefinition.applyViewIds("numItems", R.id.layout_num_stems, R.id.ts_label_num_stems, R.id.ts_et_num_stems, R.id.ts_spinner_num_stems);

        // The edit text id is 0 because the inspection period can only be chosen from its spinner.
        formDefinition.applyViewIds("inspectPeriod", R.id.layout_inspect_period, R.id.inspection_label_inspect_period, 0,
                R.id.inspection_spinner_inspect_period);
        formDefinition.applyViewIds("reference2", R.id.layout_reference2, R.id.inspection_label_reference2, R.id.inspection_et_reference2,
                R.id.inspection_spinner_reference2);

        formDefinition.applyViewIds("pCondition", R.id.layout_pCondition, R.id.inspection_label_pCondition, R.id.inspection_et_pCondition,
                R.id.inspection_spinner_pCondition);
        formDefinition.applyViewIds("sCondition", R.id.layout_sCondition, R.id.inspection_label_sCondition, R.id.inspection_et_sCondition,
                R.id.inspection_spinner_sCondition);
        formDefinition.applyViewIds("condition", R.id.layout_condition, R.id.inspection_label_condition, R.id.inspection_et_condition,
                R.id.inspection_spinner_condition);

        // TreeSafety specific fields
        formDefinition.applyViewIds("ageClass", R.id.layout_age_class, R.id.ts_label_age_class, 0, R.id.ts_spinner_age_class);
        // The tree structure spinner registered here is the one applyFormDefinitionToViews listens
        // to for reference updates.
        formDefinition.applyViewIds("treeStructure", R.id.layout_structure, R.id.ts_label_tree_structure, 0, R.id.ts_spinner_tree_structure);
        // The layout registered for "curved" is also shown or hidden directly by
        // applyFormDataToViews, depending on the tree structure.
        formDefinition.applyCheckboxIds("curved", R.id.layout_curved, R.id.ts_checkbox_curved);
        formDefinition.applyViewIds("lifeExpectancy", R.id.layout_life_expectancy, R.id.ts_label_life_expectancy, 0,
                R.id.ts_spinner_life_expectancy);

        // TreeSafety specific - crown radius
        formDefinition.applyViewIds("crownRadius", R.id.layout_crown_radius, R.id.tree_label_crown_radius, R.id.tree_et_crown_radius,
                R.id.tree_spinner_crown_radius);
        // All four radius keys are read and written by applySymmetricCrown. The visibility of
        // "radiusWest" also decides whether the symmetric button is shown.
        formDefinition.applyViewIds("radiusNorth", R.id.layout_radius_north, R.id.tree_label_radius_north, R.id.tree_et_radius_north,
                R.id.tree_spinner_radius_north);
        formDefinition.applyViewIds("radiusSouth", R.id.layout_radius_south, R.id.tree_label_radius_south, R.id.tree_et_radius_south,
                R.id.tree_spinner_radius_south);
        formDefinition.applyViewIds("radiusEast", R.id.layout_radius_east, R.id.tree_label_radius_east, R.id.tree_et_radius_east,
                R.id.tree_spinner_radius_east);
        formDefinition.applyViewIds("radiusWest", R.id.layout_radius_west, R.id.tree_label_radius_west, R.id.tree_et_radius_west,
                R.id.tree_spinner_radius_west);

        formDefinition.applyViewIds("surveyNotes1", R.id.layout_survey_notes1, R.id.inspection_label_survey_notes1,
                R.id.inspection_et_survey_notes1, R.id.inspection_spinner_survey_notes1);
        formDefinition.applyViewIds("surveyNotes2", R.id.layout_survey_notes2, R.id.inspection_label_survey_notes2,
                R.id.inspection_et_survey_notes2, R.id.inspection_spinner_survey_notes2);
        formDefinition.applyViewIds("surveyNotes3", R.id.layout_survey_notes3, R.id.inspection_label_survey_notes3,
                R.id.inspection_et_survey_notes3, R.id.inspection_spinner_survey_notes3);

        formDefinition.applyViewIds("description", R.id.layout_description, R.id.ts_label_description, R.id.ts_et_description,
                R.id.ts_spinner_description);

        // TreeSafety specific - risk factors and category
        formDefinition.applyViewIds("riskFactor1", R.id.layout_riskFactor1, R.id.treesafety_label_riskFactor1, R.id.treesafety_et_riskFactor1,
                R.id.treesafety_spinner_riskFactor1);
        // The five risk factor spinners and the risk category views registered here are the same
        // view ids the risk listener looks up directly.
        formDefinition.applyViewIds("riskFactor2", R.id.layout_riskFactor2, R.id.treesafety_label_riskFactor2, R.id.treesafety_et_riskFactor2,
                R.id.treesafety_spinner_riskFactor2);
        formDefinition.applyViewIds("riskFactor3", R.id.layout_riskFactor3, R.id.treesafety_label_riskFactor3, R.id.treesafety_et_riskFactor3,
                R.id.treesafety_spinner_riskFactor3);
        formDefinition.applyViewIds("riskFactor4", R.id.layout_riskFactor4, R.id.treesafety_label_riskFactor4, R.id.treesafety_et_riskFactor4,
                R.id.treesafety_spinner_riskFactor4);
        formDefinition.applyViewIds("riskFactor5", R.id.layout_riskFactor5, R.id.treesafety_label_riskFactor5, R.id.treesafety_et_riskFactor5,
                R.id.treesafety_spinner_riskFactor5);
        formDefinition.applyViewIds("riskCategory", R.id.layout_riskCategory, R.id.treesafety_label_riskCategory,
                R.id.treesafety_et_riskCategory, R.id.treesafety_spinner_riskCategory);

        formDefinition.applyViewIds("recommendation1", R.id.layout_recommendation1, R.id.inspection_label_recommendation1,
                R.id.inspection_et_recommendation1, R.id.inspection_spinner_recommendation1);
        formDefinition.applyViewIds("recommendation2", R.id.layout_recommendation2, R.id.inspection_label_recommendation2,
                R.id.inspection_et_recommendation2, R.id.inspection_spinner_recommendation2);
        formDefinition.applyViewIds("recommendation3", R.id.layout_recommendation3, R.id.inspection_label_recommendation3,
                R.id.inspection_et_recommendation3, R.id.inspection_spinner_recommendation3);
        // Timescales are spinner-only fields, so their edit text id is 0.
        formDefinition.applyViewIds("timescale1", R.id.layout_timescale1, R.id.inspection_label_timescale1, 0, R.id.inspection_spinner_timescale1);
        formDefinition.applyViewIds("timescale2", R.id.layout_timescale2, R.id.inspection_label_timescale2, 0, R.id.inspection_spinner_timescale2);
        formDefinition.applyViewIds("timescale3", R.id.layout_timescale3, R.id.inspection_label_timescale3, 0, R.id.inspection_spinner_timescale3);
        // Work done entries are button-based fields with a layout, label and button.
        formDefinition.applyButtonIds("workDone1", R.id.layout_work_done1, R.id.inspection_label_work_done1, R.id.inspection_button_work_done1);
        formDefinition.applyButtonIds("workDone2", R.id.layout_work_done2, R.id.inspection_label_work_done2, R.id.inspection_button_work_done2);
        formDefinition.applyButtonIds("workDone3", R.id.layout_work_done3, R.id.inspection_label_work_done3, R.id.inspection_button_work_done3);

        // The "missing" key is mapped to the removed checkbox. Its checkbox view id is later used
        // to hide it for new assets.
        formDefinition.applyCheckboxIds("missing", R.id.layout_missing, R.id.inspection_checkbox_removed);
        formDefinition.applyCheckboxIds("highlight", R.id.layout_highlight, R.id.inspection_checkbox_highlighted);

        // TreeSafety specific - additional forms
        formDefinition.applyButtonIds("cavatForm", R.id.layout_tree_cavat, R.id.inspection_label_tree_cavat, R.id.inspection_button_tree_cavat);
        // These entries, together with cavatForm just above, register the buttons that open the
        // additional linked forms.
        formDefinition.applyButtonIds("tempoForm", R.id.layout_tree_tempo, R.id.inspection_label_tree_tempo, R.id.inspection_button_tree_tempo);
        formDefinition.applyButtonIds("bngForm", R.id.layout_tree_bng, R.id.inspection_label_tree_bng, R.id.inspection_button_tree_bng);

    }

    @Override
    protected void applyFormDefinitionToViews() {
        // Applies visibility rules and wires spinner listeners after the superclass has applied
        // the definition. Without a configured risk calculation method, this method stops before
        // any risk listener is attached.
        if (form == null || formDefinition == null) {
            return; // Shouldn't happen
        }
        super.applyFormDefinitionToViews();

        // Hide additional fields
        EstateCustomField crownRadiusWestField = formDefinition.get("radiusWest");
        // The symmetric button is hidden only when a "radiusWest" field is defined but set
        // invisible. If the definition has no such field, the button stays visible.
        if (crownRadiusWestField != null && !crownRadiusWestField.isVisible()) {
            // radiusWest not visible so hide symmetric button
            Button symmetricRadiusButton = (Button) findViewById(R.id.tree_button_symmetric_radius);
            if (symmetricRadiusButton != null) {
                symmetricRadiusButton.setVisibility(View.GONE);
            }
        }

        // When the form has no asset id, the "missing" checkbox is hidden. This looks up the
        // "missing" definition without a null check.
        if (form.getAssetId() == null) {
            // when adding a new asset hide "missing" checkbox
            CheckBox checkBox = (CheckBox) findViewById(formDefinition.get("missing").getCheckBoxViewId());
            if (checkBox != null) {
                checkBox.setVisibility(View.GONE);
            }
        }
        // Handle updates to structure
        EstateCustomField structureField = formDefinition.get("treeStructure");
        // The structure listener is attached only when the tree structure field is defined and
        // visible.
        if (structureField != null && structureField.isVisible()) {
            OnItemSelectedListener spinnerListener = new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // onItemSelected can be called with a null view, and the parent spinner cannot
                    // be found without one.
                    if (view == null) {
                        return;
                    }
                    // This assumes the selected item view's direct parent is the spinner; the tag
                    // on that spinner tracks whether the first event has been seen.
                    Spinner spinner = (Spinner) view.getParent();
                    if (spinner.getTag() == null) {
                        // The spinner fires one selection when it first loads its data. The tag
                        // marks that event as seen, so only later user changes rewrite the
                        // reference.
                        spinner.setTag(1); // Skip the first selection, fired on initial load
                        return;
                    }
                    try {
                        // Reads the chosen structure and the reference text as currently shown.
                        // SurveyManagerImpl then builds a new suggestion from the survey id, the
                        // current reference, the field's initial value and the structure. The
                        // result replaces the reference shown on screen.
                        TreeStructure treeStructureCode = (TreeStructure) getViewValueAsEnum(formDefinition.get("treeStructure"));
                        EstateCustomField referenceField = formDefinition.get("reference");
                        String currentReference = getViewValueAsString(referenceField);

                        SurveyManagerImpl surveyManagerImpl = new SurveyManagerImpl(TreeSafetyFormActivity.this);
                        String updatedReference = surveyManagerImpl.updateReferenceSuggestion(thisSurveyId, currentReference,
                                referenceField.getInitialValue(), treeStructureCode);
                        setViewValue(formDefinition.get("reference"), updatedReference);
                    } catch (TreeSurveyException e) {
                        // The listener method cannot throw a checked exception, so a
                        // TreeSurveyException is rethrown unchecked and ends the callback.
                        throw new RuntimeException(e);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            };

            // The spinner id comes from the mapping made in applyViewIds for "treeStructure".
            Spinner spinner = (Spinner) findViewById(structureField.getSpinnerViewId());
            spinner.setOnItemSelectedListener(spinnerListener);

        } // structure update

        // Risk listeners are set up only when the form definition names a calculation method.
        RiskCalculationMethod riskCalculationMethod = formDefinition.getRiskCalculationMethod();
        if (riskCalculationMethod == null) {
            // riskCalculationMethod not configured - ignore below
            return;
        }

        // Set up risk category updates
        OnItemSelectedListener riskCategoryListener = new OnItemSelectedListener() {

            // The spinner tag controls this listener. With no tag, every selection is ignored;
            // this listener never sets a tag itself. A negative tag skips exactly one event and
            // flips the sign: a tag of -1 becomes 1, and the next selection is processed. A
            // positive tag runs the calculation.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view == null) {
                    return;
                }
                Spinner spinner = (Spinner) view.getParent();
                // The tag is cast to Integer, so any tag set on these spinners must be an Integer.
                Integer tag = (Integer) spinner.getTag();
                if (tag == null) {
                    // No tag for spinner
                    return;
                }

                if (tag < 0) {
                    // Negative tag - skip this selection and make the tag positive
                    spinner.setTag(-tag);
                    return;
                }

                // Process only when the spinner tag is positive
                Spinner riskFactorSpinner1 = (Spinner) findViewById(R.id.treesafety_spinner_riskFactor1);
                Spinner riskFactorSpinner2 = (Spinner) findViewById(R.id.treesafety_spinner_riskFactor2);
                Spinner riskFactorSpinner3 = (Spinner) findViewById(R.id.treesafety_spinner_riskFactor3);
                Spinner riskFactorSpinner4 = (Spinner) findViewById(R.id.treesafety_spinner_riskFactor4);
                Spinner riskFactorSpinner5 = (Spinner) findViewById(R.id.treesafety_spinner_riskFactor5);
                Spinner riskCategorySpinner = (Spinner) findViewById(R.id.treesafety_spinner_riskCategory);
                EditText riskFactorField1 = (EditText) findViewById(R.id.treesafety_et_riskFactor1);
                EditText riskFactorField2 = (EditText) findViewById(R.id.treesafety_et_riskFactor2);
                EditText riskFactorField3 = (EditText) findViewById(R.id.treesafety_et_riskFactor3);
                EditText riskFactorField4 = (EditText) findViewById(R.id.treesafety_et_riskFactor4);
                EditText riskFactorField5 = (EditText) findViewById(R.id.treesafety_et_riskFactor5);
                EditText riskCategoryField = (EditText) findViewById(R.id.treesafety_et_riskCategory);
                TextView riskErrorField = (TextView) findViewById(R.id.treesafety_label_riskError);

                // Abort if screen fields not found
                String errorMessage = null;
                // When any of the checked views is missing, the calculation is skipped and a fixed
                // error text is shown instead. Risk factor text fields 1 and 5 are not part of
                // this check.
                if (riskFactorSpinner1 == null || riskFactorSpinner2 == null || riskFactorSpinner3 == null || riskFactorSpinner4 == null
                        || riskFactorSpinner5 == null || riskCategorySpinner == null || riskFactorField2 == null || riskFactorField3 == null
                        || riskFactorField4 == null || riskCategoryField == null || riskErrorField == null) {
                    errorMessage = "ERROR  - mis configuration";
                } else {
                    // All five spinner selections go into the request, whichever method is
                    // configured. The selected items are cast to String, so the spinner adapters
                    // must hold strings.
                    TreeSafety2RiskCalculationRequest riskCalcReq = new TreeSafety2RiskCalculationRequest(
                            (String) riskFactorSpinner1.getSelectedItem(), (String) riskFactorSpinner2.getSelectedItem(),
                            (String) riskFactorSpinner3.getSelectedItem(), (String) riskFactorSpinner4.getSelectedItem(),
                            (String) riskFactorSpinner5.getSelectedItem());

                    // calculateRisk returns a request object holding the recalculated factors, the
                    // category, the category colour and any error message.
                    TreeSafety2RiskCalculationRequest riskCalcResp = formDefinition.calculateRisk(riskCalcReq);

                    // Each result is written back to both the text field and the spinner of that
                    // factor. Only the category passes a colour, so only its background is tinted.
                    setRiskFields(riskFactorField1, riskFactorSpinner1, riskCalcResp.getRiskFactor1(), null);
                    setRiskFields(riskFactorField2, riskFactorSpinner2, riskCalcResp.getRiskFactor2(), null);
                    setRiskFields(riskFactorField3, riskFactorSpinner3, riskCalcResp.getRiskFactor3(), null);
                    setRiskFields(riskFactorField4, riskFactorSpinner4, riskCalcResp.getRiskFactor4(), null);
                    setRiskFields(riskFactorField5, riskFactorSpinner5, riskCalcResp.getRiskFactor5(), null);
                    setRiskFields(riskCategoryField, riskCategorySpinner, riskCalcResp.getRiskCategory(), riskCalcResp.getRiskCategoryColour());

                    // A null risk error from the response means the calculation succeeded.
                    errorMessage = riskCalcResp.getRiskError();
                }

                // The error label is shown only when there is a message, and collapses (GONE)
                // otherwise.
                riskErrorField.setText(errorMessage);
                riskErrorField.setVisibility(errorMessage == null ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        }; // OnItemSelected listener

        // The number of factor spinners that trigger a recalculation depends on the method.
        // RISK_QTRA uses factors 1 to 5. RISK_MULT4 and RISK_ADD4 use 1 to 4. RISK_THREATS,
        // RISK_MATHENY, RISK_MULT3 and RISK_ADD3 use 1 to 3. RISK_ISA uses 1, 2 and 4. Any other
        // method gets no listener. Spinner ids come from the applyViewIds mapping.
        if (riskCalculationMethod == RiskCalculationMethod.RISK_QTRA) {
            // Update risk category when any of the 5 risk factors change
            ((Spinner) findViewById(formDefinition.get("riskFactor1").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
            ((Spinner) findViewById(formDefinition.get("riskFactor2").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
            ((Spinner) findViewById(formDefinition.get("riskFactor3").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
            ((Spinner) findViewById(formDefinition.get("riskFactor4").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
            ((Spinner) findViewById(formDefinition.get("riskFactor5").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
        }

        else if (riskCalculationMethod == RiskCalculationMethod.RISK_MULT4 || riskCalculationMethod == RiskCalculationMethod.RISK_ADD4) {
            ((Spinner) findViewById(formDefinition.get("riskFactor1").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
            ((Spinner) findViewById(formDefinition.get("riskFactor2").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
            ((Spinner) findViewById(formDefinition.get("riskFactor3").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
            ((Spinner) findViewById(formDefinition.get("riskFactor4").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
        }

        else if (riskCalculationMethod == RiskCalculationMethod.RISK_THREATS

                || riskCalculationMethod == RiskCalculationMethod.RISK_MATHENY

                || riskCalculationMethod == RiskCalculationMethod.RISK_MULT3 || riskCalculationMethod == RiskCalculationMethod.RISK_ADD3) {
            ((Spinner) findViewById(formDefinition.get("riskFactor1").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
            ((Spinner) findViewById(formDefinition.get("riskFactor2").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
            ((Spinner) findViewById(formDefinition.get("riskFactor3").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
        }

        else if (riskCalculationMethod == RiskCalculationMethod.RISK_ISA) {
            ((Spinner) findViewById(formDefinition.get("riskFactor1").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
            ((Spinner) findViewById(formDefinition.get("riskFactor2").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
            // skip 3
            ((Spinner) findViewById(formDefinition.get("riskFactor4").getSpinnerViewId())).setOnItemSelectedListener(riskCategoryListener);
        }

    } // apply changes

    /**
     * Utility method for applying values for risk calculation to a text field and spinner
     */
    private void setRiskFields(EditText riskFactorField, Spinner riskFactorSpinner, String newValue, String valueColour) {
        // The text field is updated only when it is visible. The colour string goes through
        // Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
        // MULTIPLY tints the existing background rather than replacing it.
        if (riskFactorField.getVisibility() == View.VISIBLE) {
            riskFactorField.setText(newValue);
            if (valueColour != null) {
                // colour field background
                riskFactorField.getBackground().setColorFilter(Color.parseColor(valueColour), PorterDuff.Mode.MULTIPLY);
            }
        }
        // Works only when the spinner's adapter is an ArrayAdapter of strings; the cast is
        // unchecked.
        if (riskFactorSpinner.getVisibility() == View.VISIBLE && riskFactorSpinner.getAdapter() != null) {
            ArrayAdapter<String> spinnerAdapter = (ArrayAdapter<String>) riskFactorSpinner.getAdapter();
            int spinnerPos = spinnerAdapter.getPosition(newValue);
            // Selects the position of newValue, or the last item when the value is not in the
            // list. For example, a value missing from a 4-item adapter gives position -1, so item
            // 3 is selected.
            riskFactorSpinner.setSelection((spinnerPos >= 0 && spinnerPos < spinnerAdapter.getCount()) ? spinnerPos : spinnerAdapter.getCount() - 1);
            if (valueColour != null) {
                // colour field background to match text of risk category
                riskFactorSpinner.getBackground().setColorFilter(Color.parseColor(valueColour), PorterDuff.Mode.MULTIPLY);
            }

        }
    }

    @Override
    protected void applyFormDataToViews() {
        if (form == null || formDefinition == null) {
            return; // Shouldn't happen
        }
        // The superclass loads the field values first; the curved row's visibility is then
        // adjusted from those values.
        super.applyFormDataToViews();

        /*
         * Hide curved checkbox unless a group/hedge structure is selected
         */
        EstateCustomField curvedField = formDefinition.get("curved");
        // The curved row is visible only when the field is defined, the field is visible, and the
        // form's tree structure is a group or hedge. In every other case it is collapsed.
        findViewById(R.id.layout_curved).setVisibility(
                (curvedField != null && curvedField.isVisible() && form.getTreeStructure().isGroupHedge() ? View.VISIBLE : View.GONE));
    }

    /**
     * Shows a dialog that converts an entered circumference into a diameter and writes it to editText
     */
    public static void showCircumferenceDialog(final Activity activity, final EditText editText, final boolean appendValue,
            final Runnable callbackOnUpdate) {
        // Static, so other activities can show this dialog too. appendValue adds the diameter
        // after the existing text, separated by a space, instead of replacing it. The callback
        // runs only after a value has been written.
        if (editText == null) {
            return;
        }

        Builder dialogBuilder = new AlertDialog.Builder(activity).setIcon(R.drawable.alert_dialog_icon);
        dialogBuilder.setTitle(R.string.treesafety_circumference_title);
        dialogBuilder.setMessage(R.string.treesafety_circumference_message);
        final EditText etCircumference = new EditText(activity);
        // The number input type shows a numeric keyboard for the circumference.
        etCircumference.setInputType(InputType.TYPE_CLASS_NUMBER);
        etCircumference.setHint(R.string.treesafety_circumference_hint);
        dialogBuilder.setView(etCircumference);

        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                String circumferenceString = etCircumference.getText().toString();
                // A blank entry becomes null. Pressing OK then closes the dialog without changing
                // the target field.
                Double circumference = StringUtils.isBlank(circumferenceString) ? null : Double.parseDouble(circumferenceString);
                if (circumference != null && editText != null) {

                    // Diameter is circumference divided by pi, truncated toward zero. For example,
                    // 100 gives 31.83, which is written as "31".
                    Double diameter = circumference / Math.PI;
                    String diameterString = Integer.toString(diameter.intValue());
                    // With appendValue set and existing text "45", the entry 100 produces "45 31".
                    String newText = appendValue ? (editText.getText().toString() + " " + diameterString) : diameterString;

                    editText.setText(newText);
                    editText.requestFocus();
                    if (callbackOnUpdate != null) {
                        // Lets the caller react to the new value, for example to refresh views
                        // that depend on it.
                        callbackOnUpdate.run();
                    }
                }
            }
        });

        // A null listener means Cancel only closes the dialog.
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);

        dialogBuilder.show();

    }

    /**
     * Applies the first entered crown radius to all four directions
     */
    private void applySymmetricCrown() {
        // Takes the first radius that has a value, checking in the order north, east, south, west.
        // For example, with north empty and east 3.5, all four directions become 3.5.
        Double symmetricRadius = getViewValueAsDouble(formDefinition.get("radiusNorth"));
        if (symmetricRadius == null) {
            symmetricRadius = getViewValueAsDouble(formDefinition.get("radiusEast"));
        }
        if (symmetricRadius == null) {
            symmetricRadius = getViewValueAsDouble(formDefinition.get("radiusSouth"));
        }
        if (symmetricRadius == null) {
            symmetricRadius = getViewValueAsDouble(formDefinition.get("radiusWest"));
        }

        // If all four radii are empty, nothing changes. Each value is formatted by its own field's
        // getValueAsDisplayString before it is shown.
        if (symmetricRadius != null) {
            EstateCustomField northField = formDefinition.get("radiusNorth");
            if (northField != null) {
                setViewValue(northField, northField.getValueAsDisplayString(symmetricRadius));
            }
            EstateCustomField southField = formDefinition.get("radiusSouth");
            if (southField != null) {
                setViewValue(southField, southField.getValueAsDisplayString(symmetricRadius));
            }
            EstateCustomField eastField = formDefinition.get("radiusEast");
            if (eastField != null) {
                setViewValue(eastField, eastField.getValueAsDisplayString(symmetricRadius));
            }
            EstateCustomField westField = formDefinition.get("radiusWest");
            if (westField != null) {
                setViewValue(westField, westField.getValueAsDisplayString(symmetricRadius));
            }
        }

    }

}
