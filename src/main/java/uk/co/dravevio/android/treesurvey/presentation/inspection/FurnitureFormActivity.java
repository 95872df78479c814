/*
 * Runs the inspection form for a furniture (site item) asset. onCreate sets the layout, creates
 * the manager that saves and checks references, attaches a uniqueness check to the reference
 * field, loads the previous inspection, then moves focus from the reference field to its label.
 * The options menu offers actions by the survey's editable state, and save, camera and photos each
 * call saveInspection first, going on only when it returns true. applyViewIds binds furniture
 * field names to view ids after the superclass binding, and applyFormDefinitionToViews hides the
 * "missing" check box for a new asset. form, formDefinition, manager and isSurveyEditable are
 * inherited fields shared by these methods.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.FurnitureManagerImpl;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.treesurveycommon.database.beans.Furniture;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.FurnitureFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.FurnitureForm;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Activity for 'Furniture' (site item) Inspection Form
 */
public class FurnitureFormActivity extends InspectionFormActivity<FurnitureForm, FurnitureFormDefinition, Furniture> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.furniture_form);

        // The manager must be set before the focus listener can run, because the listener calls
        // manager.isUniqueReferenceAssetId.
        manager = new FurnitureManagerImpl(this);

        // Set up handler for focus on the Reference field
        OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

            // hasFocus is ignored, so the check runs both when the field gains focus and when it
            // loses it. When focus leaves the field at the end of onCreate, the loaded reference
            // is checked once as the form opens. For example, an empty reference gives
            // reference_blank, and the label becomes visible.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A blank reference and one the manager reports as not unique for this form show
                // different messages. A value of 0 means no error.
                String ref = ((EditText) v).getText().toString();
                int errorStringId = 0;
                if (StringUtils.isEmpty(ref)) {
                    errorStringId = R.string.reference_blank;
                } else if (!manager.isUniqueReferenceAssetId(ref, form)) {
                    errorStringId = R.string.reference_duplicate;
                }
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

        // This loads before focus is moved below, so the focus check sees the loaded reference and
        // not an empty field.
        loadPreviousInspection();

        // set focus to reference, then move it to the label so the field does not hold focus when
        // the form opens
        refEditText.requestFocus();
        TextView view = (TextView) findViewById(R.id.inspection_label_reference);
        // A TextView is not focusable by default, so it is made focusable in both modes before
        // requestFocus can take focus from the edit text.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Save and camera are offered when the survey is active or in work mode. Delete appears
        // only when active. Photos, help, settings and cancel are always added.
        if (isSurveyEditable == SurveyEditable.active || isSurveyEditable == SurveyEditable.work) {
            MenuItem save = menu.add(getResources().getString(R.string.save));
            save.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            save.setIcon(R.drawable.ic_action_save);
            save.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                // save inspection
                public boolean onMenuItemClick(MenuItem item) {
                    // When the save fails, no result is set and the screen stays open.
                    if (saveInspection()) {
                        setResult(Activity.RESULT_OK, null);
                        finish();
                    }
                    // Returning false leaves the item unconsumed, so onOptionsItemSelected also
                    // receives it. These items were added without an id, so it takes the default
                    // branch there.
                    return false;
                }
            });
        }
        if (isSurveyEditable == SurveyEditable.active) {
            menu.add(getResources().getString(R.string.delete)).setOnMenuItemClickListener(new OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    if (deleteInspection()) {
                        // An inspection with no id was never stored, so deleting it reports
                        // RESULT_CANCELED; deleting a stored one reports RESULT_FIRST_USER.
                        setResult(form.getInspectionId() == null ? Activity.RESULT_CANCELED : Activity.RESULT_FIRST_USER, null);
                        finish();
                    }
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
                    if (saveInspection()) {
                        // The TAKE_PHOTO extra is set only on this path. The photos item below
                        // opens the same screen without it and with a different request code.
                        Intent takePhotoIntent = new Intent(FurnitureFormActivity.this, InspectionPhoto.class);
                        takePhotoIntent.putExtra("TAKE_PHOTO", true);
                        startActivityForResult(takePhotoIntent, InspectionPhoto.REQUEST_TAKE_PHOTO);
                    }
                    return false;
                }
            });
        }
        // The photos item is added in every state, view mode included, but it still opens the
        // listing only after saveInspection returns true.
        MenuItem view = menu.add(getResources().getString(R.string.photos));
        view.setIcon(R.drawable.ic_action_picture);
        view.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            // save inspection and go to inspection photo listing
            public boolean onMenuItemClick(MenuItem item) {
                if (saveInspection()) {
                    Intent inspectionPhotoIntent = new Intent(FurnitureFormActivity.this, InspectionPhoto.class);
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
                Intent help = new Intent(getBaseContext(), HelpPage.class);
                // The help screen receives the string resource id of the furniture help text as
                // its "helpId" extra.
                help.putExtra("helpId", R.string.furniture_help);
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
                // Cancel closes the screen without calling saveInspection.
                setResult(RESULT_CANCELED, null);
                finish();
                return false;
            }
        });

        // Returning true makes the menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar home item is handled here. Everything else goes to the superclass.
        switch (item.getItemId()) {
        case android.R.id.home:

            // In view mode the screen closes without saving. Otherwise it closes only if the save
            // succeeds.
            if (isSurveyEditable == SurveyEditable.view) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            } else {

                // In the active and work states, leaving by the home button saves like the save
                // item does. When the save fails, the screen stays open.
                if (saveInspection()) {
                    setResult(Activity.RESULT_OK, null);
                    finish();
                }
            }
            // True is returned in every home case, so the event is consumed even when the save
            // fails and the screen stays open.
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void applyViewIds() {
        // Without a definition there is nothing to bind, and the superclass binding is skipped
        // too.
        if (formDefinition == null) {
            return; // Shouldn't happen
        }
        // The superclass ids are applied first, then the fields specific to this form.
        super.applyViewIds();

        // Furniture specific fields
        formDefinition.applyViewIds("structure", R.id.layout_structure, R.id.fs_label_structure, 0, R.id.fs_spinner_structure);
        formDefinition.applyViewIds("description", R.id.layout_description, R.id.inspection_label_description, R.id.inspection_et_description,
                R.id.inspection_spinner_description);
        formDefinition.applyViewIds("inscription", R.id.layout_inscription, R.id.inspection_label_inscription, R.id.inspection_et_inscription,
                R.id.inspection_spinner_inscription);
        formDefinition.applyViewIds("numItems", R.id.layout_num_stems, R.id.inspection_label_num_items, R.id.inspection_et_num_items,
                R.id.inspection_spinner_num_items);
        formDefinition.applyViewIds("condition", R.id.layout_condition, R.id.inspection_label_condition, R.id.inspection_et_condition,
                R.id.inspection_spinner_condition);
        formDefinition.applyViewIds("surveyNotes", R.id.layout_survey_notes, R.id.inspection_label_survey_notes, R.id.inspection_et_survey_notes,
                R.id.inspection_spinner_survey_notes);

        formDefinition.applyViewIds("inspectPeriod", R.id.layout_inspect_period, R.id.inspection_label_inspect_period, 0,
                R.id.inspection_spinner_inspect_period);

        formDefinition.applyViewIds("recommendation1", R.id.layout_recommendation1, R.id.inspection_label_recommendation1,
                R.id.inspection_et_recommendation1, R.id.inspection_spinner_recommendation1);
        formDefinition.applyViewIds("recommendation2", R.id.layout_recommendation2, R.id.inspection_label_recommendation2,
                R.id.inspection_et_recommendation2, R.id.inspection_spinner_recommendation2);
        formDefinition.applyViewIds("recommendation3", R.id.layout_recommendation3, R.id.inspection_label_recommendation3,
                R.id.inspection_et_recommendation3, R.id.inspection_spinner_recommendation3);
        formDefinition.applyViewIds("timescale1", R.id.layout_timescale1, R.id.inspection_label_timescale1, 0, R.id.inspection_spinner_timescale1);
        formDefinition.applyViewIds("timescale2", R.id.layout_timescale2, R.id.inspection_label_timescale2, 0, R.id.inspection_spinner_timescale2);
        formDefinition.applyViewIds("timescale3", R.id.layout_timescale3, R.id.inspection_label_timescale3, 0, R.id.inspection_spinner_timescale3);
        // The work-done fields are bound to a button instead of an edit text or spinner, so they
        // take one view id fewer.
        formDefinition.applyButtonIds("workDone1", R.id.layout_work_done1, R.id.inspection_label_work_done1, R.id.inspection_button_work_done1);
        formDefinition.applyButtonIds("workDone2", R.id.layout_work_done2, R.id.inspection_label_work_done2, R.id.inspection_button_work_done2);
        formDefinition.applyButtonIds("workDone3", R.id.layout_work_done3, R.id.inspection_label_work_done3, R.id.inspection_button_work_done3);

        // The "missing" field is bound to the inspection_checkbox_removed view, and
        // applyFormDefinitionToViews looks up this binding to hide it.
        formDefinition.applyCheckboxIds("missing", R.id.layout_missing, R.id.inspection_checkbox_removed);
        formDefinition.applyCheckboxIds("highlight", R.id.layout_highlight, R.id.inspection_checkbox_highlighted);
    }

    @Override
    protected void applyFormDefinitionToViews() {
        // This returns before the superclass call, so the views are left untouched when either is
        // missing.
        if (form == null || formDefinition == null) {
            return; // Shouldn't happen
        }
        super.applyFormDefinitionToViews();

        // A form without an asset id is a new asset. The "missing" field must be defined, as its
        // get result is used unchecked.
        if (form.getAssetId() == null) {
            // when adding a new asset hide "missing" checkbox
            CheckBox checkBox = (CheckBox) findViewById(formDefinition.get("missing").getCheckBoxViewId());
            // findViewById gives null when the id is not in the current layout, for example when
            // no check box id was bound. In that case nothing is hidden.
            if (checkBox != null) {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

}
