/*
 * Base for screens that edit one part of an inspection: onCreate reads the editable mode, the
 * current survey id and the serialized form from the launching intent, then shows the layout and
 * focuses a chosen view. validateForm copies view values into the form, checks them against the
 * form definition and shows any errors. The back and finish paths hand the form back to the caller
 * under "FORM_DATA" with a result code.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionPartFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.InspectionPartForm;

/**
 * Superclass for form activities that edit one part of an inspection.
 */
public abstract class InspectionPartFormActivity<F extends InspectionPartForm, D extends InspectionPartFormDefinition> extends BaseFormActivity<F, D> {
    public final static int REQUEST_EDIT = 500;
    protected SurveyEditable isSurveyEditable;
    protected UUID thisSurveyId;

    /**
     * Takes the layout to show and the id of a view to set focus on.
     */
    protected void onCreate(Bundle savedInstanceState, int activityView, int focusViewId) {
        super.onCreate(savedInstanceState);
        isSurveyEditable = SurveyEditable.valueOf(getIntent().getStringExtra("IS_EDITABLE"));
        thisSurveyId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, this);
        // The form is only taken from the intent when it is not already set; with no form data the
        // screen reports an error and finishes cancelled, and the return skips setContentView.
        if (form == null) {
            form = (F) getIntent().getSerializableExtra("FORM_DATA");
            if (form == null) {
                TSActivity.showErrorDialog(this, "Cannot find form data.");
                setResult(RESULT_CANCELED, null);
                finish();
                return;
            }
        }
        setContentView(activityView);

        // Set focus on the given view:
        TextView tv = (TextView) findViewById(focusViewId);
        // findViewById gives null when the layout has no view with that id, so focus is then left
        // alone.
        if (tv != null) {
            tv.setFocusable(true);
            tv.setFocusableInTouchMode(true);
            tv.requestFocus();
        }
    }

    protected Boolean validateForm() {
        // With no form or no definition nothing can be checked, so the form counts as valid.
        if (form == null || formDefinition == null) {
            return true;
        }
        // Views are copied into the form before validation and copied back after it, so the views
        // show whatever the form holds once validated.
        applyViewDataToForm();
        List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> errors = form.validateForm(null, formDefinition);
        applyFormDataToViews();
        if (!errors.isEmpty()) {
            showErrors(errors, formDefinition);
        }
        return errors.isEmpty();
    }

    protected void clearFormAndFinish(int resultCode) {
        // User data is cleared first, and the form is still sent back under "FORM_DATA".
        if (form != null) {
            form.clearUserData();
        }
        Intent dataIntent = new Intent();
        dataIntent.putExtra("FORM_DATA", form);
        setResult(resultCode, dataIntent);
        finish();
    }

    @Override
    protected void backButtonAction() {
        // In view-only mode nothing is validated or returned, so the caller gets RESULT_CANCELED.
        if (isSurveyEditable == SurveyEditable.view) {
            setResult(RESULT_CANCELED, null);
            finish();
            return;
        }
        // If the data is valid, return it and finish; otherwise, do nothing.
        if (validateForm()) {
            returnFormDataAndFinish(RESULT_OK);
        }
    }

    protected void returnFormDataAndFinish(int resultCode) {
        Intent dataIntent = new Intent();
        dataIntent.putExtra("FORM_DATA", form);
        setResult(resultCode, dataIntent);
        finish();
    }
}
