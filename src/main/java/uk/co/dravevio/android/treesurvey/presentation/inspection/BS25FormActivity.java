/*
 * Android screen for creating, viewing and editing a BS25 tree inspection, built on
 * InspectionFormActivity, which supplies the shared form, formDefinition, manager and inspection
 * state. onCreate inflates the layout, creates the manager and wires reference checking and the
 * symmetric-crown button. applyFormDefinitionToViews then attaches listeners so that changes to
 * measurement fields run the cycle applyViewDataToForm, calculateForm, applyFormDataToViews, which
 * redisplays derived values such as the RPA message. Estimated measurements travel through the
 * form as negative numbers paired with a checkbox per field: applyEstimate sets the sign on the
 * way into the form, and the three-argument setViewValue reads it back out.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.BS25ManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BS25FormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS25Form;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Screen used to view BS25 inspection. It allows to add BS25 inspection,
 * view/edit BS25 inspection etc.
 */
public class BS25FormActivity extends InspectionFormActivity<BS25Form, BS25FormDefinition, BS25> {

    /**
     * The manager must be assigned before the reference listener can run, because that listener
     * calls manager.isUniqueReferenceAssetId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bs25_form);

        // Set up the manager
        manager = new BS25ManagerImpl(this);

        // Allow for processing of the Reference field
        OnFocusChangeListener listener = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean haveFocus) {

                // The listener fires on both gaining and losing focus and rechecks the reference
                // each time. A blank reference is an error. A reference that BS25.isUnNamedTree
                // accepts skips the uniqueness check, and any other reference is checked against
                // the current form. An errorId of 0 means no error, since Android resource ids are
                // never zero.
                String inspectionRef = ((EditText) v).getText().toString();
                int errorId = 0;
                if (StringUtils.isEmpty(inspectionRef)) {
                    errorId = R.string.reference_blank;
                } else if (!BS25.isUnNamedTree(inspectionRef)) {
                    if (!manager.isUniqueReferenceAssetId(inspectionRef, form)) {

                        errorId = R.string.reference_duplicate;
                    }
                }
                // The error label is hidden with GONE when the reference is valid, so it takes no
                // layout space.
                TextView errorView = (TextView) findViewById(R.id.inspection_reference_error);
                if (errorId == 0) {
                    errorView.setText("");
                    errorView.setVisibility(View.GONE);
                } else {
                    errorView.setText(errorId);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        };
        EditText text = (EditText) findViewById(R.id.inspection_et_reference);
        text.setOnFocusChangeListener(listener);

        loadPreviousInspection();

        // Give the reference field the focus
        text.requestFocus();
        // The label is made focusable only so it can take focus from the reference field that was
        // just focused. That focus change fires the reference listener again, so the reference is
        // checked against the loaded values.
        TextView blank = (TextView) findViewById(R.id.inspection_label_reference);
        blank.setFocusable(true);
        blank.setFocusableInTouchMode(true);
        blank.requestFocus();

        // The button copies one crown radius to all four directions; see applySymmetricCrown.
        final Button button = (Button) findViewById(R.id.tree_button_symmetric_radius);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                applySymmetricCrown();
            }
        });
    }

    /**
     * The base class applies the definition first, and this override then adds BS25-specific
     * visibility rules and change listeners. Listeners are attached here rather than in onCreate,
     * and several of them depend on formDefinition entries.
     */
    @Override
    protected void applyFormDefinitionToViews() {
        super.applyFormDefinitionToViews();

        // Special processing for new trees
        if (form.getAssetId() == null) {
            // New Tree
            CheckBox checkView = (CheckBox) findViewById(formDefinition.get("missing").getCheckBoxViewId());
            if (checkView != null) {
                checkView.setVisibility(View.GONE);
            }
        }


        // Check if reference is repopulated from the structure type

        EstateCustomField field = formDefinition.get("reference");
        // The reference suggestion listener is installed only when the reference field is shown,
        // because it writes a suggested value into that field.
        if (field != null && field.isVisible()) {

            OnItemSelectedListener listener = new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {

                    // Spinners can report a selection before any item view exists; that case is
                    // ignored.
                    if (selectedView == null) {
                        return;
                    }

                    Spinner spinView = (Spinner) selectedView.getParent();
                    // The spinner tag serves as a first-call flag. Android fires onItemSelected
                    // once when the spinner is first laid out, so that call only sets the tag to
                    // 1. Only later, user-driven structure changes replace the reference.
                    if (spinView.getTag() == null) {

                        spinView.setTag(1); // Initial load
                    } else {

                        try {
                            TreeStructure treeStructure = (TreeStructure) getViewValueAsEnum(formDefinition.get("treeStructure"));

                            EstateCustomField field = formDefinition.get("reference");
                            String currentRef = getViewValueAsString(field);

                            SurveyManagerImpl surveyManagerImpl = new SurveyManagerImpl(BS25FormActivity.this);
                            // The suggestion is built from the survey id, the reference now typed,
                            // the field's initial value and the newly chosen tree structure, and
                            // then written back into the reference field.
                            String ref = surveyManagerImpl.updateReferenceSuggestion(thisSurveyId, currentRef, field.getInitialValue(), treeStructure);
                            setViewValue(formDefinition.get("reference"), ref);
                        } catch (TreeSurveyException e) {
                            // The checked exception is rethrown unchecked because onItemSelected
                            // cannot declare it.
                            throw new RuntimeException(e);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };

            // Only the tree structure spinner gets this listener, so only a structure change can
            // rewrite the reference.
            Spinner spinView = (Spinner) findViewById(formDefinition.get("treeStructure").getSpinnerViewId());
            spinView.setOnItemSelectedListener(listener);
        }

        // Handling of RPA
        if (!(Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.PERMISSION_MEASURE, this)) {

            // Without the measure permission, both RPA radio buttons are disabled, so the user
            // cannot switch RPA mode. The modified option is also relabelled to show that it needs
            // a premium account.
            RadioButton modifiedRpa = (RadioButton) findViewById(R.id.bs5837_modified_rpa);
            modifiedRpa.setEnabled(false);
            modifiedRpa.setText(modifiedRpa.getText() + " (Premium users only)");

            RadioButton standardRpa = (RadioButton) findViewById(R.id.bs5837_standard_rpa);
            standardRpa.setEnabled(false);
        } else {

            // Check if the RPA needs updating
            RadioGroup group = (RadioGroup) findViewById(R.id.bs5837_checkbox_rpa);
            // Switching between standard and modified RPA pushes the views into the form,
            // recalculates it and redisplays it, so the RPA message matches the chosen mode.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    applyViewDataToForm();
                    calculateForm();
                    applyFormDataToViews();
                }
            });
        }

        // Handling of stem_diameters
        CompoundButton.OnCheckedChangeListener checkedChangedListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // applyFormDataToViews calls setChecked on this checkbox, which also fires this
                // listener. The isPressed guard stops a redisplay from rewriting the diameter
                // text, so only a user tap changes it.
                if (!buttonView.isPressed()) {
                    // Ignore this if not a manual action
                    return;
                }

                EditText diaView = (EditText) findViewById(R.id.bs5837_et_stem_diameters);
                String diaText = diaView.getText().toString();

                // Toggle estimated flag
                if (diaText != null) {

                    // Existing '#' and '-' marks are stripped first, so toggling works whatever
                    // the text held. When the box is checked, each value gets a trailing '#':
                    // "30,40" becomes "30#,40" and then "30#,40#". When unchecked, "30#,40#"
                    // returns to "30,40". Text ending in a comma gets no extra '#'.
                    diaText = diaText.replaceAll("#", "");
                    diaText = diaText.replaceAll("-", "");
                    if (isChecked) {

                        diaText = diaText.replaceAll(",", "#,");

                        if (!diaText.endsWith("#") && !diaText.endsWith(",")) {
                            diaText = diaText + "#";
                        }
                    }
                    diaView.setText(diaText);
                }
            }
        };
        CheckBox diaBox = (CheckBox) findViewById(R.id.bs5837_checkbox_stem_diameters);
        diaBox.setOnCheckedChangeListener(checkedChangedListener);

        // Recalculation runs only when focus leaves a field, so the form is not recomputed while
        // the user is still typing.
        OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // Ignore this if focus is being gained
                    return;
                }
                applyViewDataToForm();
                calculateForm();
                applyFormDataToViews();
            }
        };

        // Calculate RPA on significant field changes
        ((EditText) findViewById(R.id.bs5837_et_num_stems)).setOnFocusChangeListener(focusChangeListener);
        ((EditText) findViewById(R.id.bs5837_et_stem_diameters)).setOnFocusChangeListener(focusChangeListener);
        ((EditText) findViewById(R.id.tree_et_radius_north)).setOnFocusChangeListener(focusChangeListener);
        ((EditText) findViewById(R.id.tree_et_radius_south)).setOnFocusChangeListener(focusChangeListener);
        ((EditText) findViewById(R.id.tree_et_radius_east)).setOnFocusChangeListener(focusChangeListener);
        ((EditText) findViewById(R.id.tree_et_radius_west)).setOnFocusChangeListener(focusChangeListener);
        ((EditText) findViewById(R.id.inspection_et_height)).setOnFocusChangeListener(focusChangeListener);
        ((EditText) findViewById(R.id.bs5837_et_crown_clearance)).setOnFocusChangeListener(focusChangeListener);
        ((EditText) findViewById(R.id.bs5837_et_low_branch_height)).setOnFocusChangeListener(focusChangeListener);

        // The base spinnerOnItemSelected handling runs first, and then the same view-to-form
        // recalculation cycle used by the text fields.
        OnItemSelectedListener selectedListener = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Recalculate on significant changes
                spinnerOnItemSelected(arg0, arg1, arg2, arg3);
                applyViewDataToForm();
                calculateForm();
                applyFormDataToViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        };
        ((Spinner) findViewById(R.id.inspection_spinner_condition)).setOnItemSelectedListener(selectedListener);
        ((Spinner) findViewById(R.id.bs5837_spinner_stem_diameters)).setOnItemSelectedListener(selectedListener);
        ((Spinner) findViewById(R.id.bs5837_spinner_num_stems)).setOnItemSelectedListener(selectedListener);
        ((Spinner) findViewById(R.id.bs5837_spinner_age_class)).setOnItemSelectedListener(selectedListener);
        ((Spinner) findViewById(R.id.tree_spinner_radius_north)).setOnItemSelectedListener(selectedListener);
        ((Spinner) findViewById(R.id.tree_spinner_radius_south)).setOnItemSelectedListener(selectedListener);
        ((Spinner) findViewById(R.id.tree_spinner_radius_east)).setOnItemSelectedListener(selectedListener);
        ((Spinner) findViewById(R.id.tree_spinner_radius_west)).setOnItemSelectedListener(selectedListener);
        ((Spinner) findViewById(R.id.bs5837_spinner_height)).setOnItemSelectedListener(selectedListener);
        ((Spinner) findViewById(R.id.bs5837_spinner_crown_clearance)).setOnItemSelectedListener(selectedListener);
        ((Spinner) findViewById(R.id.bs5837_spinner_low_branch_height)).setOnItemSelectedListener(selectedListener);
    }

    /**
     * A null inspection means nothing is loaded yet, so the form is calculated without an asset
     * subtype, location or previous RPA. Otherwise those three values come from the loaded
     * inspection.
     */
    private void calculateForm() {
        if (inspection == null) {

            // New inspection
            form.calculateForm(null, null, null);
        } else {

            // Recalculate form
            form.calculateForm(inspection.getAssetSubType(), inspection.getLocation(), inspection.getRpa());
        }
    }

    /**
     * After the base copy, each measurement that can be estimated is written again through the
     * checkbox-aware setViewValue. That turns a negative stored value into a ticked estimate box
     * and a positive displayed number.
     */
    @Override
    protected void applyFormDataToViews() {
        super.applyFormDataToViews();

        setViewValue(formDefinition.get("height"), form.getHeight(), R.id.inspection_checkbox_height);

        setViewValue(formDefinition.get("radiusNorth"), form.getRadiusNorth(), R.id.bs5837_checkbox_radius_north);
        setViewValue(formDefinition.get("radiusSouth"), form.getRadiusSouth(), R.id.bs5837_checkbox_radius_south);
        setViewValue(formDefinition.get("radiusEast"), form.getRadiusEast(), R.id.bs5837_checkbox_radius_east);
        setViewValue(formDefinition.get("radiusWest"), form.getRadiusWest(), R.id.bs5837_checkbox_radius_west);

        setViewValue(formDefinition.get("crownClearance"), form.getCrownClearance(), R.id.bs5837_checkbox_crown_clearance);

        setViewValue(formDefinition.get("lowBranchHeight"), form.getLowBranchHeight(), R.id.bs5837_checkbox_low_branch_height);

        // Selective checkbox
        CheckBox diaBox = (CheckBox) findViewById(R.id.bs5837_checkbox_stem_diameters);
        // The stem diameters box is ticked when the stored text contains any '#', the same marker
        // the checkbox listener adds.
        diaBox.setChecked(form.getStemDiameters() != null && form.getStemDiameters().contains("#"));

        // Curved
        EstateCustomField field = formDefinition.get("curved");
        View view = findViewById(R.id.layout_curved);
        // The curved option shows only when its field is defined and visible and the tree
        // structure is a group or hedge.
        view.setVisibility((field == null || !field.isVisible() || !form.getTreeStructure().isGroupHedge()) ? View.GONE : View.VISIBLE);

        // Retention Priority Assessment
        String modifiedRPA = form.getRpaModified();
        // The modified flag is stored as text. Boolean.parseBoolean treats null or anything other
        // than "true" as false, so in those cases the standard RPA button is selected.
        boolean modifiedRpa = Boolean.parseBoolean(modifiedRPA);
        RadioButton modifiedRpaBS = (RadioButton) findViewById(R.id.bs5837_modified_rpa);
        modifiedRpaBS.setChecked(modifiedRpa);
        RadioButton standardRpaBS = (RadioButton) findViewById(R.id.bs5837_standard_rpa);
        standardRpaBS.setChecked(!modifiedRpa);

        String stringRPA = form.getRpaMessage();
        // Line breaks in the RPA message become spaces so the text fits the single display line. A
        // null message is passed through unchanged.
        stringRPA = (stringRPA == null) ? stringRPA : stringRPA.replaceAll("\n", " ");
        TextView tvRPA = (TextView) findViewById(R.id.bs5837_tv_rpa);
        tvRPA.setText(stringRPA);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Save, delete, circumference estimate and camera appear only when the survey is active.
        // Photos, help, settings and cancel are always offered.
        if (isSurveyEditable == SurveyEditable.active) {

            MenuItem save = menu.add(getResources().getString(R.string.save));
            save.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            save.setIcon(R.drawable.ic_action_save);
            save.setOnMenuItemClickListener(new OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // The screen closes with RESULT_OK only if the save succeeds. Otherwise it
                    // stays open so the user can correct the form.
                    if (saveInspection()) {
                        BS25FormActivity.this.setResult(Activity.RESULT_OK, null);
                        BS25FormActivity.this.finish();
                    }
                    // Returning false leaves the click unconsumed, so it also reaches
                    // onOptionsItemSelected. These items are added without an id and so do not
                    // match the home check there.
                    return false;
                }
            });

            MenuItem delete = menu.add(getResources().getString(R.string.delete));
            delete.setOnMenuItemClickListener(new OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    if (deleteInspection()) {
                        // A form without an inspection id was never stored, so deleting it reports
                        // RESULT_CANCELED. Deleting a stored inspection reports RESULT_FIRST_USER,
                        // which lets the caller tell the two apart.
                        BS25FormActivity.this.setResult((form.getInspectionId() == null) ? Activity.RESULT_CANCELED : Activity.RESULT_FIRST_USER, null);
                        BS25FormActivity.this.finish();
                    }
                    return false;
                }
            });

            MenuItem estimate = menu.add(getResources().getString(R.string.bs5837_circumference_menu));
            estimate.setOnMenuItemClickListener(new OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    EditText text = (EditText) findViewById(R.id.bs5837_et_stem_diameters);
                    // The stem diameters field is handed to the shared circumference dialog in
                    // TreeSafetyFormActivity.
                    TreeSafetyFormActivity.showCircumferenceDialog(BS25FormActivity.this, text, false, null);
                    return false;
                }
            });

            MenuItem camera = menu.add(getResources().getString(R.string.camera));
            camera.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            camera.setIcon(R.drawable.ic_action_camera);
            camera.setOnMenuItemClickListener(new OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // The inspection is saved before the photo screen opens. The TAKE_PHOTO extra
                    // asks that screen to start the camera straight away.
                    if (saveInspection()) {
                        Intent intent = new Intent(BS25FormActivity.this, InspectionPhoto.class);
                        intent.putExtra("TAKE_PHOTO", true);
                        startActivityForResult(intent, InspectionPhoto.REQUEST_TAKE_PHOTO);
                    }
                    return false;
                }
            });
        }

        MenuItem photo = menu.add(getResources().getString(R.string.photos));
        photo.setIcon(R.drawable.ic_action_picture);

        photo.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // This also saves first, but it opens the photo screen in browse mode, without the
                // TAKE_PHOTO extra.
                if (saveInspection()) {
                    Intent intent = new Intent(BS25FormActivity.this, InspectionPhoto.class);
                    startActivityForResult(intent, InspectionPhoto.REQUEST_VIEW_PHOTOS);
                }
                return false;
            }
        });

        MenuItem help = menu.add(getResources().getString(R.string.help));
        help.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        help.setIcon(R.drawable.ic_action_help);
        help.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent helpActivity = new Intent(getBaseContext(), HelpPage.class);
                helpActivity.putExtra("helpId", R.string.bs5837_help);
                startActivity(helpActivity);

                return false;
            }
        });

        MenuItem settings = menu.add(getResources().getString(R.string.settings));
        settings.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                goToScreen(SettingsMenu.class);
                return false;
            }
        });
        MenuItem cancel = menu.add(getResources().getString(R.string.cancel));
        cancel.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Cancel closes the screen without saving and reports RESULT_CANCELED.
                BS25FormActivity.this.setResult(Activity.RESULT_CANCELED, null);
                BS25FormActivity.this.finish();
                return false;
            }
        });
        return true;
    }

    /* Handle action bar item clicks here. The action bar will
     * automatically handle clicks on the Home/Up button, so long
     * as you specify a parent activity in AndroidManifest.xml.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // In view-only mode, Up leaves without saving. In any other mode it saves first and closes
        // only if the save succeeds, so a failed save keeps the user on the screen. Either way the
        // event is reported as handled.
        if (item.getItemId() == android.R.id.home) {

            if (isSurveyEditable == SurveyEditable.view) {

                setResult(Activity.RESULT_CANCELED, null);

                finish();
            } else if (saveInspection()) {

                setResult(Activity.RESULT_OK, null);

                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a numeric value together with its estimate checkbox. If either the checkbox or the
     * field is missing, nothing is changed. The checkbox follows the field's visibility and
     * read-only state and is cleared first. A null value leaves the text untouched, and a negative
     * value ticks the box and shows its magnitude: -3.5 displays as 3.5 with the box ticked.
     */
    protected void setViewValue(EstateCustomField field, Double value, int checkViewId) {

        CheckBox checkView = (CheckBox) findViewById(checkViewId);
        if (checkView == null || field == null) {
            return;
        }

        if (field.isVisible()) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);
        }
        checkView.setEnabled(!field.isReadOnly());

        checkView.setChecked(false);

        if (value == null) {
            return;
        }
        // A negative value marks an estimate
        if (value < 0) {
            checkView.setChecked(true);
            value = -value;
        }

        setViewValue(field, field.getValueAsDisplayString(value));
    }

    /**
     * This is the inverse of setViewValue. The value's sign is set from the checkbox regardless of
     * its incoming sign, so 3.5 or -3.5 becomes -3.5 when ticked and 3.5 when not. A null value,
     * or a missing checkbox, returns the value unchanged.
     */
    protected Double applyEstimate(Double value, int checkViewId) {

        CheckBox checkView = (CheckBox) findViewById(checkViewId);
        if (value == null || checkView == null) {
            return value;
        }
        if (checkView.isChecked()) {
            value = -Math.abs(value);
        } else {
            value = Math.abs(value);
        }
        return value;
    }

    @Override
    protected void applyViewIds() {
        // Without a definition there are no field entries to attach view ids to, so the base
        // mapping is skipped as well.
        if (formDefinition == null) {

            // No form definition loaded yet
            return;
        }
        super.applyViewIds();

        // Each key is bound to its layout, label, text field and spinner ids. These keys must
        // match the names used with formDefinition.get elsewhere in this class.
        formDefinition.applyViewIds("recommendation1", R.id.layout_recommendation1, R.id.inspection_label_recommendation1, R.id.inspection_et_recommendation1, R.id.inspection_spinner_recommendation1);
        formDefinition.applyViewIds("recommendation2", R.id.layout_recommendation2, R.id.inspection_label_recommendation2, R.id.inspection_et_recommendation2, R.id.inspection_spinner_recommendation2);
        formDefinition.applyViewIds("recommendation3", R.id.layout_recommendation3, R.id.inspection_label_recommendation3, R.id.inspection_et_recommendation3, R.id.inspection_spinner_recommendation3);

        formDefinition.applyViewIds("height", R.id.layout_height, R.id.inspection_label_height, R.id.inspection_et_height, R.id.bs5837_spinner_height);

        formDefinition.applyViewIds("reference2", R.id.layout_reference2, R.id.inspection_label_reference2, R.id.inspection_et_reference2, R.id.inspection_spinner_reference2);

        formDefinition.applyViewIds("pCondition", R.id.layout_pCondition, R.id.inspection_label_pCondition, R.id.inspection_et_pCondition, R.id.inspection_spinner_pCondition);
        formDefinition.applyViewIds("sCondition", R.id.layout_sCondition, R.id.inspection_label_sCondition, R.id.inspection_et_sCondition, R.id.inspection_spinner_sCondition);


        // A 0 in place of the text-field id marks a field that is entered only through its
        // spinner.
        formDefinition.applyViewIds("ageClass", R.id.layout_age_class, R.id.bs5837_label_age_class, 0, R.id.bs5837_spinner_age_class);
        formDefinition.applyViewIds("lifeExpectancy", R.id.layout_life_expectancy, R.id.bs5837_label_life_expectancy, 0, R.id.bs5837_spinner_life_expectancy);
        formDefinition.applyViewIds("treeStructure", R.id.layout_structure, R.id.bs5837_label_tree_structure, 0, R.id.bs5837_spinner_tree_structure);
        // Checkbox fields are bound with just a layout and a checkbox id.
        formDefinition.applyCheckboxIds("curved", R.id.layout_curved, R.id.bs5837_checkbox_curved);

        formDefinition.applyViewIds("radiusNorth", R.id.layout_radius_north, R.id.tree_label_radius_north, R.id.tree_et_radius_north, R.id.tree_spinner_radius_north);
        formDefinition.applyViewIds("radiusSouth", R.id.layout_radius_south, R.id.tree_label_radius_south, R.id.tree_et_radius_south, R.id.tree_spinner_radius_south);
        formDefinition.applyViewIds("radiusEast", R.id.layout_radius_east, R.id.tree_label_radius_east, R.id.tree_et_radius_east, R.id.tree_spinner_radius_east);
        formDefinition.applyViewIds("radiusWest", R.id.layout_radius_west, R.id.tree_label_radius_west, R.id.tree_et_radius_west, R.id.tree_spinner_radius_west);

        formDefinition.applyViewIds("surveyNotes1", R.id.layout_survey_notes1, R.id.inspection_label_survey_notes1, R.id.inspection_et_survey_notes1, R.id.inspection_spinner_survey_notes1);
        formDefinition.applyViewIds("surveyNotes2", R.id.layout_survey_notes2, R.id.inspection_label_survey_notes2, R.id.inspection_et_survey_notes2, R.id.inspection_spinner_survey_notes2);
        formDefinition.applyViewIds("surveyNotes3", R.id.layout_survey_notes3, R.id.inspection_label_survey_notes3, R.id.inspection_et_survey_notes3, R.id.inspection_spinner_survey_notes3);

        formDefinition.applyViewIds("crownClearance", R.id.layout_crown_clearance, R.id.bs5837_label_crown_clearance, R.id.bs5837_et_crown_clearance, R.id.bs5837_spinner_crown_clearance);

        formDefinition.applyViewIds("lowBranchHeight", R.id.layout_low_branch_height, R.id.bs5837_label_low_branch_height, R.id.bs5837_et_low_branch_height, R.id.bs5837_spinner_low_branch_height);
        formDefinition.applyViewIds("lowBranchDir", R.id.layout_low_branch_dir, R.id.bs5837_label_low_branch_dir, 0, R.id.bs5837_spinner_low_branch_dir);

        // Stems
        formDefinition.applyViewIds("numItems", R.id.layout_num_stems, R.id.bs5837_label_num_stems, R.id.bs5837_et_num_stems, R.id.bs5837_spinner_num_stems);
        formDefinition.applyViewIds("stemDiameters", R.id.layout_stem_diameters, R.id.bs5837_label_stem_diameters, R.id.bs5837_et_stem_diameters, R.id.bs5837_spinner_stem_diameters);

        // Condition class
        formDefinition.applyViewIds("condition", R.id.layout_condition, R.id.inspection_label_condition, 0, R.id.inspection_spinner_condition);

        // Decay categories
        formDefinition.applyCheckboxIds("category1", R.id.layout_category1, R.id.bs5837_checkbox_category1);
        formDefinition.applyCheckboxIds("category2", R.id.layout_category2, R.id.bs5837_checkbox_category2);
        formDefinition.applyCheckboxIds("category3", R.id.layout_category3, R.id.bs5837_checkbox_category3);

        // Comments
        formDefinition.applyViewIds("comments", R.id.layout_comments, R.id.bs5837_label_comments, R.id.bs5837_et_comments, R.id.bs5837_spinner_comments);

        formDefinition.applyCheckboxIds("missing", R.id.layout_missing, R.id.inspection_checkbox_removed);
        formDefinition.applyCheckboxIds("highlight", R.id.layout_highlight, R.id.inspection_checkbox_highlighted);

        // Buttons
        formDefinition.applyButtonIds("cavatForm", R.id.layout_tree_cavat, R.id.inspection_label_tree_cavat, R.id.inspection_button_tree_cavat);
        formDefinition.applyButtonIds("tempoForm", R.id.layout_tree_tempo, R.id.inspection_label_tree_tempo, R.id.inspection_button_tree_tempo);
        formDefinition.applyButtonIds("bngForm", R.id.layout_tree_bng, R.id.inspection_label_tree_bng, R.id.inspection_button_tree_bng);
    }

    @Override
    protected void applyViewDataToForm() {
        super.applyViewDataToForm();
        // After the base copy, each measurement is re-signed from its estimate checkbox, so the
        // form stores estimates as negative numbers. These are the same fields that
        // applyFormDataToViews decodes.
        form.setHeight(applyEstimate(form.getHeight(), R.id.inspection_checkbox_height));

        form.setRadiusNorth(applyEstimate(form.getRadiusNorth(), R.id.bs5837_checkbox_radius_north));
        form.setRadiusSouth(applyEstimate(form.getRadiusSouth(), R.id.bs5837_checkbox_radius_south));
        form.setRadiusEast(applyEstimate(form.getRadiusEast(), R.id.bs5837_checkbox_radius_east));
        form.setRadiusWest(applyEstimate(form.getRadiusWest(), R.id.bs5837_checkbox_radius_west));

        form.setCrownClearance(applyEstimate(form.getCrownClearance(), R.id.bs5837_checkbox_crown_clearance));

        form.setLowBranchHeight(applyEstimate(form.getLowBranchHeight(), R.id.bs5837_checkbox_low_branch_height));

        RadioButton modifiedRpa = (RadioButton) findViewById(R.id.bs5837_modified_rpa);
        // The RPA mode is read from the modified radio button alone, because the two buttons are
        // shown as mutually exclusive.
        form.setRpaModified(modifiedRpa.isChecked());
    }

    /**
     * Takes the first non-null radius in the order north, east, south, west and writes it to all
     * four radius views. For example, with north empty and east at 4.0, every radius becomes 4.0.
     * Nothing changes if all four are empty.
     */
    private void applySymmetricCrown() {

        // Take first available dimension and apply to all views
        Double field = getViewValueAsDouble(formDefinition.get("radiusNorth"));
        if (field == null) {

            field = getViewValueAsDouble(formDefinition.get("radiusEast"));
        }
        if (field == null) {

            field = getViewValueAsDouble(formDefinition.get("radiusSouth"));
        }
        if (field == null) {

            field = getViewValueAsDouble(formDefinition.get("radiusWest"));
        }

        if (field != null) {

            // The checkbox-aware setter clears each estimate box unless the copied value is
            // negative. No recalculation is run here; the RPA updates only when a field's focus
            // listener next fires.
            setViewValue(formDefinition.get("radiusNorth"), field, R.id.bs5837_checkbox_radius_north);
            setViewValue(formDefinition.get("radiusSouth"), field, R.id.bs5837_checkbox_radius_south);
            setViewValue(formDefinition.get("radiusEast"), field, R.id.bs5837_checkbox_radius_east);
            setViewValue(formDefinition.get("radiusWest"), field, R.id.bs5837_checkbox_radius_west);
        }
    }
}
