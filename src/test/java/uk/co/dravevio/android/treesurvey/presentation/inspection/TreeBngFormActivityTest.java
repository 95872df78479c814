/*
 * Opens the Biodiversity Net Gain sheet from a BS12 tree whose client form turns it on, answers
 * some criteria, and checks the assessment the sheet works out. The sheet's result is handed back
 * to the tree form, whose Save stores it. The inspection is then reloaded through the survey and
 * BS12 managers to read the stored criteria string.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.addAsset;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.choose;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.downloadSurvey;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.handBack;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.open;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.text;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.type;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.inspection.BS12ManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS12Form;

/** The Biodiversity Net Gain condition of a tree, on a client whose tree form shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TreeBngFormActivityTest {

    @Test
    public void theConditionIsAssessedFromTheCriteriaAndSavedWithTheTree() throws Exception {
        // The extra "bngForm" argument plays the part that "cavatForm" plays in the CAVAT test: it
        // is the client setting under which the tree form shows the BNG button.
        UUID surveyId = downloadSurvey(SurveyType.BS12, "Habitat trees", "bngForm");
        BS12FormActivity tree = addAsset(BS12FormActivity.class, "POINT(-1.5 52.5)");
        // A stem diameter is typed on the tree before the sheet is opened from it.
        type(tree, R.id.bs5837_et_stem_diameters, "500");
        tree.findViewById(R.id.inspection_button_tree_bng).performClick();

        TreeBngFormActivity bng = open(tree, TreeBngFormActivity.class);
        // An urban tree is assessed on the individual trees sheet.
        assertEquals(View.VISIBLE, bng.findViewById(R.id.bngTree).getVisibility());
        assertEquals(View.GONE, bng.findViewById(R.id.bngWoodland).getVisibility());
        // Before any criterion is answered, the sheet asks for all answers instead of giving an
        // assessment.
        assertEquals("Please answer all criteria questions.", text(bng, R.id.bng_tv_message));
        // A, C and E are clicked once, B is clicked twice, and D and F are not clicked. B appears
        // twice in the array on purpose.
        for (int criterion : new int[] {R.id.bngTreeA, R.id.bngTreeC, R.id.bngTreeE, R.id.bngTreeB, R.id.bngTreeB}) {
            bng.findViewById(criterion).performClick();
        }
        AppStartTest.show(bng, "treebng_form");
        // Three of the six criteria pass, so the assessment reads Moderate(2).
        assertEquals("Moderate(2) - Passed 3 (out of 6) criteria.", text(bng, R.id.bng_et_assessment));
        choose(bng, "Save");
        handBack(tree, bng);
        choose(tree, "Save");
        // RESULT_OK shows that the tree form accepted the save.
        assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());

        UUID saved = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, TestApp.context());
        BS12Form form = (BS12Form) new BS12ManagerImpl(TestApp.context())
                .findInspection(new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId), saved, null, null)[0];
        // Read in A-to-F order, the Ys sit in the first, third and fifth places, where A, C and E
        // were each clicked once. B (clicked twice) and the unclicked D and F hold the other
        // letters.
        assertEquals("YNYXYX", form.getTreeBngForm().getBngCriteria());
    }
}
