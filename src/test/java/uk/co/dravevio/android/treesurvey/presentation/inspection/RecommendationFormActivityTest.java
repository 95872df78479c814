/*
 * Opens the first recommendation from a new tree's tree-safety form and fills it in. Save on the
 * recommendation hands its result to the tree form, which shows it in the fields numbered 1. Save
 * on the tree form then stores it with the inspection. The TreeForms helpers drive the screens,
 * and the saved tree is reloaded by the id that Save leaves in INSPECTION_IN_PROGRESS.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.RecommendationForm;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendationFormActivityTest {

    /** The first work button opens the first recommendation; what is filled in comes back to the form and is saved with the tree. */
    @Test
    public void aRecommendationFilledInIsHandedBackAndSavedWithTheTree() throws Exception {
        TreeForms.treeSurvey("Recommend");
        TreeSafetyFormActivity form = TreeForms.addTree("POINT (-2.82 51.49)");
        form.findViewById(R.id.inspection_button_work_done1).performClick();
        RecommendationFormActivity recommendation = TreeForms.opened(form, RecommendationFormActivity.class);
        // The first work button gives the recommendation the reference 1. This matches the suffix
        // 1 on the tree form's fields and the argument to getRecommendationForm(1).
        assertEquals("1", TreeForms.text(recommendation, R.id.inspection_et_reference));
        ((EditText) recommendation.findViewById(R.id.inspection_et_recommendation)).setText("Crown lift to 5.2 m for highway clearance.");
        TreeForms.choose(recommendation, R.id.inspection_spinner_timescale, "3 Months");
        ((CheckBox) recommendation.findViewById(R.id.inspection_checkbox_work_done)).setChecked(true);
        ((EditText) recommendation.findViewById(R.id.inspection_et_work_notes)).setText("Lifted over the lane.");
        AppStartTest.show(recommendation, "recommendation_form");
        TreeForms.chooseMenu(recommendation, "Save");
        TreeForms.returnTo(form, recommendation);
        assertEquals("Crown lift to 5.2 m for highway clearance.", TreeForms.text(form, R.id.inspection_et_recommendation1));
        // The timescale comes back as the tree form's spinner selection rather than as text.
        assertEquals("3 Months", ((android.widget.Spinner) form.findViewById(R.id.inspection_spinner_timescale1)).getSelectedItem());

        TreeForms.chooseMenu(form, "Save");
        RecommendationForm saved = TreeForms.load((UUID) PreferencesManager.getPreference(Preferences.INSPECTION_IN_PROGRESS, TestApp.context()))
                .getRecommendationForm(1);
        assertEquals("Crown lift to 5.2 m for highway clearance.", saved.getRecommendation());
        // The spinner entry "3 Months" is stored as the number 3.
        assertEquals(3, saved.getTimescale().intValue());
        assertTrue(saved.getWorkDone());
        assertEquals("Lifted over the lane.", saved.getWorkNotes());
    }
}
