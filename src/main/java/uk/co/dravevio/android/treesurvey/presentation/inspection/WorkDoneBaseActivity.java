/*
 * Drives the work done screens shared by several inspection types, generic over the form, form
 * definition and inspection bean. onCreate sets the work done layout and moves focus to the
 * reference label. The options menu offers save and camera only when the survey is active or in
 * work mode, and most items call saveInspection before they leave or open the photo screen.
 * applyViewIds binds the shared field keys to this layout's view ids; subclasses call it first and
 * then bind their own fields.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.InspectionForm;

/**
 * Base activity for the work done screens, contains base screen contents, menu etc.
 */
public abstract class WorkDoneBaseActivity<F extends InspectionForm, D extends InspectionFormDefinition, I extends Inspection> extends InspectionFormActivity<F, D, I> {

    /**
     * Sets the work done layout and gives the reference label focus.
     * 
     * @see InspectionFormActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The parent setup runs first, and setContentView must come before the findViewById below,
        // or the label lookup finds no view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_done_form);

        // Move the initial focus to the reference label.
        final TextView label_reference = (TextView) findViewById(R.id.inspection_label_reference);
        // A TextView is not focusable by default, and requestFocus does nothing on an unfocusable
        // view, so both flags are set first.
        label_reference.setFocusable(true);
        label_reference.setFocusableInTouchMode(true);
        label_reference.requestFocus();
    }

    /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Save is offered only in active or work mode; in any other mode, such as view, the screen
        // has no save item.
        if ((isSurveyEditable == SurveyEditable.active) || (isSurveyEditable == SurveyEditable.work)) {
            final MenuItem save = menu.add(this.getResources().getString(R.string.save));
            save.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            save.setIcon(R.drawable.ic_action_save);
            save.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                public boolean onMenuItemClick(MenuItem item) {
                    // The screen closes with RESULT_OK only when saveInspection reports success;
                    // on failure it stays open with the user's entries still in place.
                    if (saveInspection()) {
                        setResult(Activity.RESULT_OK, null);
                        finish(); // finishes this activity
                    }
                    // Returning false does not consume the click, so Android also passes the item
                    // on to onOptionsItemSelected, which acts only on home.
                    return false;
                }
            });
        }
        // Camera uses the same editable check as save.
        if ((isSurveyEditable == SurveyEditable.active) || (isSurveyEditable == SurveyEditable.work)) {
            final MenuItem camera = menu.add(this.getResources().getString(R.string.camera));
            camera.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            camera.setIcon(R.drawable.ic_action_camera);
            camera.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                public boolean onMenuItemClick(MenuItem item) {
                    // The photo screen opens only after a successful save, with a TAKE_PHOTO extra
                    // and REQUEST_TAKE_PHOTO; the photos item below opens it without the extra and
                    // with REQUEST_VIEW_PHOTOS.
                    if (saveInspection()) {
                        final Intent inspectionPhoto = new Intent(WorkDoneBaseActivity.this, InspectionPhoto.class);
                        inspectionPhoto.putExtra("TAKE_PHOTO", true);
                        startActivityForResult(inspectionPhoto, InspectionPhoto.REQUEST_TAKE_PHOTO);
                    }
                    return false;
                }
            });
        }
        // Photos, help, settings and cancel are added in every mode. Photos gets no show-as-action
        // flag, so it sits in the overflow menu, but it still saves first.
        final MenuItem photos = menu.add(this.getResources().getString(R.string.photos));
        photos.setIcon(R.drawable.ic_action_picture);
        photos.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                if (saveInspection()) {
                    final Intent subPhoto = new Intent(WorkDoneBaseActivity.this, InspectionPhoto.class);
                    startActivityForResult(subPhoto, InspectionPhoto.REQUEST_VIEW_PHOTOS);
                }
                return false;
            }
        });
        final MenuItem help = menu.add(this.getResources().getString(R.string.help));
        help.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        help.setIcon(R.drawable.ic_action_help);
        help.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // Help opens without saving, and the helpId extra passes the string resource id of
                // the work done help text.
                final Intent intent = new Intent(WorkDoneBaseActivity.this.getBaseContext(), HelpPage.class);
                intent.putExtra("helpId", R.string.work_done_help);
                startActivity(intent);
                return false;
            }
        });

        final MenuItem settings = menu.add(this.getResources().getString(R.string.settings));
        settings.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // Settings also opens without calling saveInspection.
                goToScreen(SettingsMenu.class);
                return false;
            }
        });
        final MenuItem cancel = menu.add(this.getResources().getString(R.string.cancel));
        cancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // Cancel never calls saveInspection, so this screen closes with RESULT_CANCELED
                // and does not save any edits.
                setResult(Activity.RESULT_CANCELED, null);
                finish(); // finishes this activity
                return false;
            }
        });
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button exits without saving in view mode; in any other mode it first saves
        // and closes only if the save succeeds.
        if (item.getItemId() == android.R.id.home) {
            if (isSurveyEditable == SurveyEditable.view) {
                setResult(Activity.RESULT_CANCELED, null);
                finish(); // finishes this activity
            } else {
                if (saveInspection()) {
                    setResult(Activity.RESULT_OK, null);
                    finish(); // finishes this activity
                }
            }
            // The press is consumed even when the save fails, so the user stays on the screen.
            return true;
        }
        // Every other item goes to the parent class, including the items added above, whose
        // listeners return false.
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Only the fields shared by all work done screens are specified here; subclasses add their own.
     * 
     * @see InspectionFormActivity#applyViewIds()
     */
    @Override
    protected void applyViewIds() {
        // With no definition there is nothing to bind; the subclasses run the same check before
        // calling this.
        if (formDefinition == null) {
            return;
        }
        // Each call binds a field key to its views. The position after the label takes an edit
        // text and the next takes a spinner, so timescales pass 0 for the edit text and workDue
        // passes 0 for the spinner.
        formDefinition.applyViewIds("reference", 0, R.id.inspection_label_reference,
                R.id.inspection_et_reference, 0);

        formDefinition.applyTextViewIds("inspectedOnBy", 0, 0, R.id.inspection_tv_recorded_by);

        formDefinition.applyButtonIds("subTypeForm", 0, R.id.inspection_label_subType,
                R.id.inspection_button_change_type);

        formDefinition.applyCheckboxIds("missing", 0, R.id.inspection_checkbox_removed);

        formDefinition.applyCheckboxIds("highlight", 0, R.id.inspection_checkbox_highlight);

        // The three recommendation slots each bind a label, an edit text and a spinner.
        formDefinition.applyViewIds("recommendation1", 0, R.id.inspection_label_recommendation1,
                R.id.inspection_et_recommendation1, R.id.inspection_spinner_recommendation1);

        formDefinition.applyViewIds("recommendation2", 0, R.id.inspection_label_recommendation2,
                R.id.inspection_et_recommendation2, R.id.inspection_spinner_recommendation2);

        formDefinition.applyViewIds("recommendation3", 0, R.id.inspection_label_recommendation3,
                R.id.inspection_et_recommendation3, R.id.inspection_spinner_recommendation3);

        formDefinition.applyViewIds("timescale1", 0, R.id.inspection_label_timescale1, 0,
                R.id.inspection_spinner_timescale1);

        formDefinition.applyViewIds("timescale2", 0, R.id.inspection_label_timescale2, 0,
                R.id.inspection_spinner_timescale2);

        formDefinition.applyViewIds("timescale3", 0, R.id.inspection_label_timescale3, 0,
                R.id.inspection_spinner_timescale3);

        formDefinition.applyViewIds("workDue1", 0, R.id.inspection_label_work_due1, R.id.inspection_et_work_due1,
                0);

        formDefinition.applyViewIds("workDue2", 0, R.id.inspection_label_work_due2, R.id.inspection_et_work_due2,
                0);

        formDefinition.applyViewIds("workDue3", 0, R.id.inspection_label_work_due3, R.id.inspection_et_work_due3,
                0);

        // workDone fields use the button form of the binding, which takes a label and a button.
        formDefinition.applyButtonIds("workDone1", 0, R.id.inspection_label_work_done1,
                R.id.inspection_button_work_done1);

        formDefinition.applyButtonIds("workDone2", 0, R.id.inspection_label_work_done2,
                R.id.inspection_button_work_done2);

        formDefinition.applyButtonIds("workDone3", 0, R.id.inspection_label_work_done3,
                R.id.inspection_button_work_done3);

        // Subclasses match the inspectionForm key in onClickSurveyFormButton to open their
        // inspection form; it binds a button with no label.
        formDefinition.applyButtonIds("inspectionForm", 0, 0, R.id.inspection_button);
    }

    /**
     * {@inheritDoc}
     * 
     * @see InspectionFormActivity#applyFormDefinitionToViews()
     */
    @Override
    protected void applyFormDefinitionToViews() {
        // Only the parent is called here; this screen adds nothing of its own.
        super.applyFormDefinitionToViews();
    }

}
