/*
 * Checks that, in a re-survey, a tree with open work from the earlier survey leads into that
 * survey as a work survey and back. The helper sets up a landowner's account with a tree-safety
 * survey that a consultant created for it. The test saves two trees, one with a recommendation,
 * and starts a re-survey from the first survey. It follows the work-needed banner to record the
 * work, then returns to the re-survey tree. It finally checks the work survey's list sorting and
 * its row menu. Much of the flow is steered by the SURVEY_IN_PROGRESS preference, which the app
 * and the test both change.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.RecommendationForm;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkDoneTreeSafetyActivityTest {

    /**
     * A landowner logged in with a tree-safety survey of their estate, which a consultant set up
     * through the create-client page naming the landowner's account: work needed is an estate (or
     * premium) product's feature. Returns the survey's id.
     */
    static UUID landownersTreeSurvey() throws Exception {
        // One random tag ties the two accounts of one run together and keeps their emails apart
        // from other runs.
        String tag = UUID.randomUUID().toString();
        TestApp.registerAndLogIn("consultant-" + tag + "@example.com", AccountProductCode.ARB_FREE_TRIAL);
        // The client form is filled while the consultant is logged in, and the map is kept for
        // later use.
        Map<String, String> client = TestApp.clientForm(SurveyType.TS, "Work");
        // The consultant is logged out so that the landowner's account is the one logged in when
        // the survey is created and downloaded.
        new SurveyorManagerImpl(TestApp.context()).logoutAccount();
        TestApp.registerAndLogIn("landowner-" + tag + "@example.com", AccountProductCode.ESTATE_MANAGER);
        // Naming the landowner's email on the client is what links the survey to the landowner's
        // account.
        client.put("clientEmail", "landowner-" + tag + "@example.com");
        return TestApp.createAndDownload(client);
    }

    /**
     * In a re-survey, a tree with open work from the earlier survey shows the work-needed banner:
     * it switches to the earlier survey as a work survey, where the work done is recorded, and
     * back. The work survey's list then sorts by work status and offers to record work.
     */
    @Test
    public void theWorkNeededBannerRecordsWorkDoneInTheWorkSurveyAndComesBack() throws Exception {
        UUID firstSurvey = landownersTreeSurvey();
        // A1 has no recommendation, so it has no open work and gives the list something to sort
        // against W1.
        TreeForms.saveNewTree("A1");
        TreeSafetyFormActivity form = TreeForms.addTree("POINT (-2.8201 51.4901)");
        ((EditText) form.findViewById(R.id.inspection_et_reference)).setText("W1");
        ((EditText) form.findViewById(R.id.inspection_et_recommendation1)).setText("Fell tree.");
        TreeForms.chooseMenu(form, "Save");
        // After the save, this preference holds W1's id, the tree with open work.
        UUID tree = (UUID) PreferencesManager.getPreference(Preferences.INSPECTION_IN_PROGRESS, TestApp.context());
        UUID resurvey = new SurveyManagerImpl(TestApp.context()).createReSurvey(firstSurvey).getSurveyId();
        // Makes the re-survey current, so that the tree form below opens W1 as part of the
        // re-survey.
        PreferencesManager.storePreference(Preferences.SURVEY_IN_PROGRESS, resurvey, TestApp.context());

        form = TreeSafetyFormActivityTest.editTree(tree);
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_work_needed).getVisibility());
        // Tapping the banner makes the earlier survey current before the work screen opens, as the
        // next two checks show.
        form.findViewById(R.id.inspection_button_work_needed).performClick();
        WorkDoneTreeSafetyActivity work = TreeForms.opened(form, WorkDoneTreeSafetyActivity.class);
        assertEquals(firstSurvey, PreferencesManager.getPreference(Preferences.SURVEY_IN_PROGRESS, TestApp.context()));
        // The earlier survey now reports the work editable state, the state the work screen needs.
        assertEquals(SurveyEditable.work, new SurveyManagerImpl(TestApp.context()).isSurveyEditable(firstSurvey));
        assertEquals("Fell tree.", TreeForms.text(work, R.id.inspection_et_recommendation1));
        work.findViewById(R.id.inspection_button_work_done1).performClick();
        RecommendationFormActivity done = TreeForms.opened(work, RecommendationFormActivity.class);
        ((CheckBox) done.findViewById(R.id.inspection_checkbox_work_done)).setChecked(true);
        ((EditText) done.findViewById(R.id.inspection_et_work_notes)).setText("Felled to ground level.");
        TreeForms.chooseMenu(done, "Save");
        TreeForms.returnTo(work, done);
        AppStartTest.show(work, "work_done_form");
        TreeForms.chooseMenu(work, "Save");
        // The tree is reloaded from storage, so this checks the saved data and not the screen.
        RecommendationForm recorded = TreeForms.load(tree).getRecommendationForm(1);
        assertTrue(recorded.getWorkDone());
        assertEquals("Felled to ground level.", recorded.getWorkNotes());

        // Going back from the work screen makes the re-survey current again; the banner is now
        // hidden because the work is recorded as done.
        TreeForms.returnTo(form, work);
        assertEquals(resurvey, PreferencesManager.getPreference(Preferences.SURVEY_IN_PROGRESS, TestApp.context()));
        assertEquals(View.GONE, form.findViewById(R.id.layout_work_needed).getVisibility());

        PreferencesManager.storePreference(Preferences.SURVEY_IN_PROGRESS, firstSurvey, TestApp.context());
        // The list is opened for the first survey, which has to be made current by hand first.
        InspectionList list = InspectionListTest.openList();
        assertEquals(List.of("A1", "W1"), InspectionListTest.rows(list));
        TreeForms.chooseMenu(list, "Sort by work status");
        // Sorting by work status puts W1, with its recorded work, ahead of A1, reversing the
        // default A1, W1 order.
        assertEquals(List.of("W1", "A1"), InspectionListTest.rows(list));
        // Row 0 is now W1, so Record work opens the work screen for that tree.
        TreeForms.chooseRowMenu(list.getListView(), 0, "Record work");
        TreeForms.opened(list, WorkDoneTreeSafetyActivity.class);
    }
}
