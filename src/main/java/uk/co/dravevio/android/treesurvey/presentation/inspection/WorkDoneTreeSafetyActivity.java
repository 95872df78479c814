/*
 * Tree safety work done screen. It installs TreeSafety2ManagerImpl and loads the previous
 * inspection on create. Besides the shared fields it binds and shows a second reference field and
 * binds the structure spinner under the treeStructure key. Its inspection button saves before
 * opening TreeSafetyFormActivity with request code 202, and an OK return for that code reloads the
 * form.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.TreeSafety2ManagerImpl;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeSafety2Form;

/**
 * Instance class for tree safety.
 */
public class WorkDoneTreeSafetyActivity extends WorkDoneBaseActivity<TreeSafety2Form, TreeSafetyFormDefinition, TreeSafety2> {

    /** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is set after the base layout exists and before loadPreviousInspection is
        // called.
        manager = new TreeSafety2ManagerImpl(this);
        loadPreviousInspection();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Additionally inspection specific fields are specified here.
     * 
     * @see WorkDoneBaseActivity#applyViewIds()
     */
    @Override
    protected void applyViewIds() {
        // This check also protects the reference2 and treeStructure bindings below, which would
        // fail on a null definition.
        if (formDefinition == null) {
            return;
        }
        // The shared bindings run first, then the fields for this screen.
        super.applyViewIds();
        // tree safety reference
        formDefinition.applyViewIds("reference2", 0, R.id.inspection_label_reference2, R.id.inspection_et_reference2,
                0);
        // The shared code never changes the visibility of the reference2 row, so this screen makes
        // it visible itself.
        final LinearLayout ll = (LinearLayout) findViewById(R.id.layout_reference2);
        ll.setVisibility(LinearLayout.VISIBLE);
        // These are the same structure label and spinner ids that the furniture screen binds, here
        // under the treeStructure key.
        formDefinition.applyViewIds("treeStructure", 0, R.id.work_label_structure, 0,
                R.id.work_spinner_structure);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Additionally inspection specific data is applied here.
     * 
     * @see WorkDoneBaseActivity#applyFormDataToViews()
     */
    @Override
    protected void applyFormDataToViews() {
        // Returns before the parent call when data or definition is missing, so no view is
        // changed.
        if (form == null || formDefinition == null) {
            return;
        }
        // The fixed button text is set after the parent, so it is the one left on the button.
        super.applyFormDataToViews();
        ((Button) findViewById(R.id.inspection_button)).setText("View Inspection Details");
    }

    /** {@inheritDoc} */
    @Override
    protected void onClickSurveyFormButton(final View theView, final String theSurveyFormId) {
        // Nulls, or a form not yet loaded, make the click a no-op.
        if (theView == null || theSurveyFormId == null || form == null || formDefinition == null) {
            return;
        }
        Logger.logMessage(Logger.LogLevel.INFO, this, theSurveyFormId);
        // inspectionForm is the key that the base class binds to the inspection button; other ids
        // go to the parent.
        if ("inspectionForm".equals(theSurveyFormId)) {
            // Save, then open the inspection form.
            if (saveInspection()) {
                // The tree safety form opens only if saveInspection succeeds; 202 is the code
                // checked on return.
                final Intent hollowingFormActivity = new Intent(this, TreeSafetyFormActivity.class);
                startActivityForResult(hollowingFormActivity, 202);
            }
        } else {
            super.onClickSurveyFormButton(theView, theSurveyFormId);
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Reloads the inspection when returning from the inspection form.
     * 
     * @see InspectionFormActivity#onActivityResult(int, int, Intent)
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // For example, 202 with RESULT_OK clears the form and reloads it; 202 with
        // RESULT_CANCELED, or any other code, is handled by the parent.
        if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
            form = null;
            loadPreviousInspection();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
