/*
 * Tests the list of surveys stored on the device, reusing OnlineSurveysTest's helpers. Surveys are
 * created on the server and downloaded with Check online's Download all. The Surveys screen is
 * then opened from home, its rows are read and it is driven through each row's menu. Cancelling a
 * removal keeps the row, and confirming it takes the survey off the device so it is offered online
 * again. The screen closes after its last survey is removed, or at once when there are none.
 */
package uk.co.dravevio.android.treesurvey.presentation.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.awaitDialog;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.awaitRows;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.chooseOption;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.chooseFromRow;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.click;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.consultantWithSurveys;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.fromHome;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.ids;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.rowText;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.tapRow;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;

/** The surveys on the device (home → Surveys): the list, its rows' menu, Remove. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedSurveysTest {

    @Test
    public void surveysListsTheDownloadedOnesAndRemovesThemAfterConfirmation() throws Exception {
        // Creates two clients with a survey each on the server; the returned ids are in creation
        // order, Alder then Birch.
        List<UUID> ids = consultantWithSurveys("downloaded-list@example.com", "Alder", "Birch");
        Activity online = fromHome(R.id.main_button_check_online);
        awaitRows(online, 2);
        chooseOption(online, "Download all surveys");
        // Waiting for the online list to empty shows that both surveys were stored on the device.
        awaitRows(online, 0);
        Activity surveys = fromHome(R.id.main_button_surveys);
        ListView listView = surveys.findViewById(android.R.id.list);
        assertEquals(2, listView.getAdapter().getCount());
        // Rows are sorted by client name; the device copy shows the status Active where the online
        // list showed Ready to download.
        assertEquals("Alder estate | Alder site | Alder (Tree Safety) | Active | ", rowText(listView, 0));
        assertEquals("Birch estate | Birch site | Birch (Tree Safety) | Active | ", rowText(listView, 1));
        assertEquals(List.of("Survey details", "Open map", "List items", "Sync survey", "Download offline maps",
                "Remove survey", "Cancel"), tapRow(listView, 1));

        chooseFromRow(listView, 0, "Remove survey");
        // Answering the warning with the negative button cancels, so both rows remain.
        click(awaitDialog(surveys.getString(R.string.remove_survey_warning)), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, listView.getAdapter().getCount());
        chooseFromRow(listView, 0, "Remove survey");
        click(awaitDialog(surveys.getString(R.string.remove_survey_warning)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, listView.getAdapter().getCount());
        // off the device's list, and offered online again
        SurveyManagerImpl manager = new SurveyManagerImpl(surveys);
        // The true flag lists surveys on the device and false lists those offered online, so the
        // removed Alder survey moves to the online list.
        assertEquals(List.of(ids.get(1)), ids(manager.getListOfSurveys(true, null)));
        assertEquals(List.of(ids.get(0)), ids(manager.getListOfSurveys(false, null)));
        assertFalse(surveys.isFinishing());

        chooseFromRow(listView, 0, "Remove survey");
        click(awaitDialog(surveys.getString(R.string.remove_survey_warning)), DialogInterface.BUTTON_POSITIVE);
        // Removing the last survey leaves the device list empty and closes the screen.
        assertEquals(List.of(), manager.getListOfSurveys(true, null));
        assertTrue(surveys.isFinishing());
    }

    @Test
    public void anEmptyListShowsItsMessageAndCloses() throws Exception {
        // A new account with no surveys, so the Surveys screen has nothing to list.
        TestApp.registerAndLogIn("downloaded-none@example.com", AccountProductCode.ARB_FREE_TRIAL);
        Activity surveys = fromHome(R.id.main_button_surveys);
        click(awaitDialog(surveys.getString(R.string.surveys_none_on_mobile)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(surveys.isFinishing());
    }
}
