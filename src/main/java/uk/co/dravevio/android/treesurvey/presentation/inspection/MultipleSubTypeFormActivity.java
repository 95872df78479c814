/*
 * Edits a multiple sub type inspection part, plugging this layout, its field-to-view bindings and
 * its menu into the shared form flow of InspectionPartFormActivity. After the base onCreate, a
 * MultipleSubTypeManagerImpl supplies the form definition for the current survey and the views are
 * filled from the form. The sub type button opens TreeSpeciesList for a result, and the chosen
 * species' id and names are copied into the form. Save and the home button return the validated
 * form with RESULT_OK, delete returns it with RESULT_FIRST_USER, and cancel returns nothing.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.MultipleSubTypeManager;
import uk.co.dravevio.android.treesurvey.business.inspection.MultipleSubTypeManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.assetsubtype.TreeSpeciesList;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.MultipleSubTypeFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MultipleSubTypeForm;

/**
 * Form for editing a Multiple SubType.
 */
public class MultipleSubTypeFormActivity extends InspectionPartFormActivity<MultipleSubTypeForm, MultipleSubTypeFormDefinition> {
    private MultipleSubTypeManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.multiplesubtype_form, R.id.inspection_label_reference);
        manager = new MultipleSubTypeManagerImpl(this);
        loadFormData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Save and delete are offered only when the survey is active; help, settings and cancel
        // appear in every mode.
        if (isSurveyEditable == SurveyEditable.active) {
            MenuItem actionOne = menu.add(getResources().getString(R.string.save));
            actionOne.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            actionOne.setIcon(R.drawable.ic_action_save);
            actionOne.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (validateForm()) {
                        returnFormDataAndFinish(RESULT_OK);
                    }
                    // Returning false leaves the event unconsumed by this listener; when
                    // validation passed, the activity has already been told to finish.
                    return false;
                }
            });

            MenuItem clearMenuItem = menu.add(getResources().getString(R.string.delete));
            clearMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Delete skips validation and sends the form back with RESULT_FIRST_USER,
                    // leaving the caller to act on it.
                    returnFormDataAndFinish(RESULT_FIRST_USER);
                    return false;
                }
            });
        }

        // Add the "Help" item:
        MenuItem helpMenuItem = menu.add(getResources().getString(R.string.help));
        helpMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        helpMenuItem.setIcon(R.drawable.ic_action_help);
        helpMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent helpIntent = new Intent(getBaseContext(), HelpPage.class);
                // HelpPage receives the string resource id of this form's help text under
                // "helpId".
                helpIntent.putExtra("helpId", R.string.help_multiplesubtype_form);
                startActivity(helpIntent);
                return false;
            }
        });

        //Add the "Settings" item:
        MenuItem settingsMenuItem = menu.add(getResources().getString(R.string.settings));
        settingsMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                goToScreen(SettingsMenu.class);
                return false;
            }
        });

        //Add the "Cancel" item:
        MenuItem cancelMenuItem = menu.add(getResources().getString(R.string.cancel));
        cancelMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Cancel finishes without validating or returning form data, even in edit mode.
                setResult(RESULT_CANCELED, null);
                finish();
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button follows the same rules as backButtonAction: view-only mode
        // cancels, otherwise the form is returned only when it validates; either way the event is
        // consumed.
        if (item.getItemId() == android.R.id.home) {
            if (isSurveyEditable == SurveyEditable.view) {
                setResult(RESULT_CANCELED, null);
                finish();
            } else if (validateForm()) {
                returnFormDataAndFinish(RESULT_OK);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadFormData() {
        // Apply the current sort order preference to the form:
        form.setCommonNameFirst(AssetSubTypeSortOrder.getFromName((String) PreferencesManager.getPreference(PreferencesManager.Preferences.SUBTYPE_SORT_ORDER, this), AssetSubTypeSortOrder.C));
        // The definition is only fetched when not already present; without one the views cannot be
        // built, so the screen reports an error and finishes cancelled.
        if (formDefinition == null) {
            formDefinition = manager.getFormDefinition(getResources(), thisSurveyId);
            if (formDefinition == null) {
                TSActivity.showErrorDialog(this, "Cannot find formDefinition.");
                setResult(RESULT_CANCELED, null);
                finish();
                return;
            }
        }

        // Reached only once both form and definition are in place.
        applyFormDefinitionAndDataToViews();
    }

    @Override
    protected void applyViewIds() {
        if (formDefinition == null) {
            return;
        }
        // Each call ties a form field name to its label, input and spinner view ids; reference and
        // structure pass 0 for the spinner, and subTypeForm is bound to a label and a button
        // instead.
        formDefinition.applyViewIds("reference"      , 0, R.id.inspection_label_reference         , R.id.inspection_et_reference         , 0);
        formDefinition.applyViewIds("structure"      , 0, R.id.multiplesubtype_label_structure         , R.id.multiplesubtype_et_structure          , 0);
        formDefinition.applyButtonIds("subTypeForm"  , 0, R.id.multiplesubtype_label_subType , R.id.multiplesubtype_button_change_type);
        formDefinition.applyViewIds("category"       , 0, R.id.multiplesubtype_label_variety            , R.id.multiplesubtype_et_variety            , R.id.multiplesubtype_spinner_variety);
        formDefinition.applyViewIds("numItems"       , 0, R.id.multiplesubtype_label_num_items           ,  R.id.multiplesubtype_et_num_items          , R.id.multiplesubtype_spinner_num_items);
    }

    @Override
    protected void onClickSurveyFormButton(View view, String fieldName) {
        if (view == null || fieldName == null) {
            return;
        }
        Logger.logMessage(Logger.LogLevel.INFO, this, fieldName);
        if ("subTypeForm".equals(fieldName)) {
            // Copies typed values into the form first so they are kept while TreeSpeciesList is
            // shown; the form's current sub type id is passed along to that list.
            applyViewDataToForm();
            Intent intent;
            intent = new Intent(view.getContext(), TreeSpeciesList.class);
            intent.putExtra("assetSubTypeId", form.getAssetSubTypeId());
            startActivityForResult(intent, REQUEST_SUBTYPE);
        }
    }

    /**
     * Re-applies the sort order preference to the form, then takes the sub type
     * chosen in TreeSpeciesList, if any.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        Logger.logMessage(Logger.LogLevel.DEBUG, this, "requestCode: " + requestCode + ", resultCode: " + resultCode + "\t\tdata: " + data);
        // Runs for every returning request, before the result is checked, since the sort
        // preference can change while another screen, such as settings, is open.
        form.setCommonNameFirst(AssetSubTypeSortOrder.getFromName((String) PreferencesManager.getPreference(PreferencesManager.Preferences.SUBTYPE_SORT_ORDER, this), AssetSubTypeSortOrder.C));

        if (requestCode == REQUEST_SUBTYPE && data != null) {
            AssetSubTypeForm chosenSubTypeForm = (AssetSubTypeForm) data.getSerializableExtra("subTypeForm");
            // A result without a sub type form, id or name is ignored and leaves the form
            // untouched.
            if (chosenSubTypeForm == null || chosenSubTypeForm.getAssetSubTypeId() == null || chosenSubTypeForm.getSubTypeName() == null) {
                return;
            }
            // Views are read into the form before the sub type fields are set, so
            // applyFormDataToViews afterwards shows the new species without losing other edits.
            applyViewDataToForm();

            form.setAssetSubTypeId(chosenSubTypeForm.getAssetSubTypeId());
            form.setSubTypeName(chosenSubTypeForm.getSubTypeName());
            form.setScientificName(chosenSubTypeForm.getScientificName());
            applyFormDataToViews();
        }
    }
}
