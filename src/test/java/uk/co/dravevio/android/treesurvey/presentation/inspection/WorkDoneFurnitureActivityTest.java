/*
 * Checks that the work-done screen records work against a recommendation once the site-items
 * survey is set to work. The test saves two items, each with a first recommendation, through the
 * furniture form. It then changes the survey status through the manager that backs the survey
 * details screen. Next it opens the work-done screen for the last item saved and sets the
 * recommendation's work-done box in the sub-form. That sub-form's result is passed back by hand,
 * as Robolectric does not deliver it. Last, it reloads the item through the managers to check what
 * was stored.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.addAsset;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.choose;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.downloadSurvey;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.editInspection;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.text;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.type;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.FurnitureFormActivityTest.pickType;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.inspection.FurnitureManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyMobileForm;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyMobileFormDefinition;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.FurnitureForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.RecommendationForm;

/** Work done on a site item once its survey is set to work. */
@RunWith(RobolectricTestRunner.class)
public class WorkDoneFurnitureActivityTest {

    @Test
    public void workDoneOnARecommendationIsRecorded() throws Exception {
        // Called without the option argument that other tests pass.
        UUID surveyId = downloadSurvey(SurveyType.FS, "Site works");
        // B1 is saved last, so the preference read after the loop holds B1's id; reversing the
        // order would make the reference checks below fail.
        for (String reference : new String[] {"B2", "B1"}) {
            FurnitureFormActivity form = addAsset(FurnitureFormActivity.class, "POINT(-1.5 52.5)");
            type(form, R.id.inspection_et_reference, reference);
            // Each item must get a type from the Example Types list before it can be saved.
            pickType(form, R.id.inspection_button_change_type, "Example Types", "Bench");
            type(form, R.id.inspection_et_recommendation1, "Repaint " + reference);
            choose(form, "Save");
        }
        UUID bench = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, TestApp.context());
        // The survey details screen sets the survey to work.
        SurveyManagerImpl surveys = new SurveyManagerImpl(TestApp.context());
        SurveyMobileForm details = surveys.getSurveyForm(surveyId);
        // The work screens check this status; without it the item would still open as a plain
        // survey item.
        details.setSurveyStatus(SurveyStatus.W);
        // An empty result means the update raised no errors; the test needs it to pass before it
        // carries on.
        assertTrue(surveys.updateSurveyForm(details, new SurveyMobileFormDefinition()).isEmpty());

        // The screen opens with the stored B1 data, which the next two checks confirm.
        WorkDoneFurnitureActivity work = editInspection(WorkDoneFurnitureActivity.class, bench);
        assertEquals("B1", text(work, R.id.inspection_et_reference));
        assertEquals("Repaint B1", text(work, R.id.inspection_et_recommendation1));
        work.findViewById(R.id.inspection_button_work_done1).performClick();
        // The button starts the recommendation sub-form for a result; the request holds the intent
        // it was started with.
        ShadowActivity.IntentForResult request = shadowOf(work).getNextStartedActivityForResult();
        // The sub-form is built from that exact intent, so it opens on the recommendation the
        // button chose.
        RecommendationFormActivity recommendation = Robolectric.buildActivity(RecommendationFormActivity.class, request.intent).setup().get();
        ((CheckBox) recommendation.findViewById(R.id.inspection_checkbox_work_done)).setChecked(true);
        choose(recommendation, "Save");
        // The sub-form's result code and data are given back to the work screen, as a real result
        // would be.
        shadowOf(work).receiveResult(request.intent, shadowOf(recommendation).getResultCode(), shadowOf(recommendation).getResultIntent());
        choose(work, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(work).getResultCode());

        Survey survey = surveys.findSurveyPopulate(surveyId);
        FurnitureForm saved = (FurnitureForm) new FurnitureManagerImpl(TestApp.context()).findInspection(survey, bench, null, null)[0];
        // The recommendation typed into field 1 is found at list index 1.
        RecommendationForm done = (RecommendationForm) saved.getRecommendationForms().get(1);
        assertEquals("Repaint B1", done.getRecommendation());
        assertTrue(done.getWorkDone());
    }
}
