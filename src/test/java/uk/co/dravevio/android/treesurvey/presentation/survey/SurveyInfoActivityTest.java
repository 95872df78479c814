package uk.co.dravevio.android.treesurvey.presentation.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.awaitRows;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.chooseFromRow;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.chooseOption;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.consultantWithSurveys;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.fromHome;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.next;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;

/**
 * Survey details (SurveyInfoActivity) from a row of the online list (view) and of the device's
 * list (edit). The server replacement registers only free-trial, student and landowner accounts,
 * and only a free-trial consultant can have surveys; SecurityUtils gives such an account no
 * editable status, name, report or site description, so the edit screen shows them read-only.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyInfoActivityTest {

    @Test
    public void viewSurveyShowsTheRowsSurveyReadOnly() throws Exception {
        consultantWithSurveys("info-view@example.com", "Alder", "Birch");
        Activity online = fromHome(R.id.main_button_check_online);
        ListView listView = awaitRows(online, 2);
        chooseFromRow(listView, 1, "View survey");
        Activity info = next(online);
        List<String> texts = AppStartTest.visibleTexts(info.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.containsAll(List.of("Client", "Birch estate", "Birch site", "Birch", "Tree Safety", "Active")));
        assertFalse(info.findViewById(R.id.survey_details_et_survey_name).isFocusable());
        assertEquals(View.GONE, info.findViewById(R.id.survey_details_spinner_status).getVisibility());
    }

    @Test
    public void surveyDetailsOfAFreeTrialAccountAreReadOnlyAndSaveChangesNothing() throws Exception {
        List<UUID> ids = consultantWithSurveys("info-edit@example.com", "Alder", "Birch");
        Activity online = fromHome(R.id.main_button_check_online);
        awaitRows(online, 2);
        chooseOption(online, "Download all surveys");
        awaitRows(online, 0);
        Survey before = new SurveyManagerImpl(online).findSurvey(ids.get(0));

        Activity surveys = fromHome(R.id.main_button_surveys);
        chooseFromRow(surveys.findViewById(android.R.id.list), 0, "Survey details");
        Activity info = next(surveys);
        assertFalse(info.findViewById(R.id.survey_details_et_survey_name).isFocusable());
        assertFalse(info.findViewById(R.id.survey_details_et_report).isFocusable());
        assertEquals(View.GONE, info.findViewById(R.id.survey_details_spinner_status).getVisibility());
        chooseOption(info, "Save");
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals(before.getModifiedDate(), new SurveyManagerImpl(info).findSurvey(ids.get(0)).getModifiedDate());
    }
}
