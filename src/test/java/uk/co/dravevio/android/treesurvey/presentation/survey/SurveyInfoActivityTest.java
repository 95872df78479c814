/*
 * Robolectric tests of the survey details screen, opened from two row menus: the online list opens
 * it read-only for a consultant's survey, and the device's survey list opens it for editing a
 * landowner's downloaded survey. Shared static helpers from OnlineSurveysTest create accounts and
 * clients on the server, open screens from the home page, pick row menu items, wait for dialogs
 * and run syncs. The edit test depends on its order of steps: both accounts exist and the client
 * is created before the survey is downloaded and its details opened. The save is tried first with
 * an empty name, then with valid values.
 */
package uk.co.dravevio.android.treesurvey.presentation.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.account;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.awaitDialog;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.awaitRows;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.chooseFromRow;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.chooseOption;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.consultantWithSurveys;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.createClient;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.fromHome;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.next;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.onServer;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.rowText;
import static uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest.sync;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.database.syncbeans.TreeSurveySyncBean;

/**
 * Survey details (SurveyInfoActivity) from a row of the online list (view) and of the device's
 * list (edit). Only a premium account with manager access to the estate may edit them
 * (SecurityUtils): here a landowner, whose consultant named the landowner's account when creating
 * the client, so the landowner manages the estate and is assigned its survey.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyInfoActivityTest {

    @Test
    public void viewSurveyShowsTheRowsSurveyReadOnly() throws Exception {
        // The second row of the online list is expected to hold the Birch survey, so every Birch
        // value below must appear on the screen that row opens.
        consultantWithSurveys("info-view@example.com", "Alder", "Birch");
        Activity online = fromHome(R.id.main_button_check_online);
        ListView listView = awaitRows(online, 2);
        chooseFromRow(listView, 1, "View survey");
        Activity info = next(online);
        List<String> texts = AppStartTest.visibleTexts(info.findViewById(android.R.id.content));
        // The list's own text is the assertion message, so a failure shows every text the screen
        // displayed.
        assertTrue(texts.toString(), texts.containsAll(List.of("Client", "Birch estate", "Birch site", "Birch", "Tree Safety", "Active")));
        // A name field that cannot take focus is how read-only mode shows, since the same layout
        // serves editing.
        assertFalse(info.findViewById(R.id.survey_details_et_survey_name).isFocusable());
        // The status spinner is hidden entirely in view mode rather than disabled.
        assertEquals(View.GONE, info.findViewById(R.id.survey_details_spinner_status).getVisibility());
    }

    /**
     * Survey details from the device's list: a name left empty shows the form's message and saves
     * nothing; then name, status, report and site description are saved, and a sync takes them to
     * the server. The status chosen, Authorised, makes the survey a template its consultant can
     * create surveys from (OnlineSurveysTest).
     */
    @Test
    public void aLandownerEditsTheSurveyDetailsAndTheSyncTakesThemToTheServer() throws Exception {
        // The consultant's map of account fields is kept, because createClient and onServer act
        // with it after the device has moved to the landowner.
        Map<String, String> consultant = account("info-edit-consultant@example.com", AccountProductCode.ARB_FREE_TRIAL);
        // The consultant is logged out before the landowner's account is set up, so the lists
        // opened below show the landowner's surveys.
        new SurveyorManagerImpl(TestApp.context()).logoutAccount();
        account("info-edit-landowner@example.com", AccountProductCode.ESTATE_MANAGER);
        // The consultant's client form names the landowner's email, which makes the landowner
        // manager of the estate; the returned id is the new survey's.
        UUID id = createClient(consultant, "info-edit-landowner@example.com", "Oak");
        Activity online = fromHome(R.id.main_button_check_online);
        // Row 0 is the only survey offered to this landowner, and it must be on the device before
        // the device's list can show it.
        chooseFromRow(awaitRows(online, 1), 0, "Download survey");
        awaitDialog("The survey has been downloaded.");
        Activity surveys = fromHome(R.id.main_button_surveys);
        ListView listView = surveys.findViewById(android.R.id.list);
        chooseFromRow(listView, 0, "Survey details");
        Activity info = next(surveys);
        SurveyManagerImpl manager = new SurveyManagerImpl(info);

        // the name left empty: the form's message, and nothing saved
        ((EditText) info.findViewById(R.id.survey_details_et_survey_name)).setText("");
        ((EditText) info.findViewById(R.id.survey_details_et_report)).setText("Two oaks need work.");
        chooseOption(info, "Save");
        // The form's message lists each failing field as "Label: Required." on its own line, here
        // only the survey name.
        assertEquals("Survey Name: Required.\n", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // A refused save keeps the activity open so the user can correct the field.
        assertFalse(info.isFinishing());
        // The report typed before the failed save is still unsaved, which shows the whole save was
        // refused, not only the name.
        assertNull(manager.findSurvey(id).getReport());

        ((EditText) info.findViewById(R.id.survey_details_et_survey_name)).setText("Oak 2025");
        ((EditText) info.findViewById(R.id.survey_details_et_site_desc)).setText("Parkland with old oaks.");
        Spinner status = info.findViewById(R.id.survey_details_spinner_status);
        List<String> statuses = new ArrayList<>();
        // The spinner's entries are collected as text so that Authorised is chosen by its label
        // rather than by a fixed position in the adapter.
        for (int i = 0; i < status.getAdapter().getCount(); i++) {
            statuses.add(String.valueOf(status.getAdapter().getItem(i)));
        }
        status.setSelection(statuses.indexOf("Authorised"));
        chooseOption(info, "Save");
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        Survey saved = manager.findSurveyPopulate(id);
        // Choosing "Authorised" stores SurveyStatus.U, so the label shown and the saved code
        // differ.
        assertEquals(List.of("Oak 2025", SurveyStatus.U, "Two oaks need work.", "Parkland with old oaks."),
                List.of(saved.getSurveyName(), saved.getSurveyStatus(), saved.getReport(), saved.getSite().getDescription()));

        // The sync is started from the same list row the details were opened from, and its closing
        // dialog is expected to begin with "Sync complete.".
        assertTrue(sync(listView, 0).startsWith("Sync complete."));
        assertTrue(rowText(listView, 0).contains("Oak 2025 (Tree Safety)"));
        // The survey is read back as the consultant sees it on the server, so the check is on what
        // the sync delivered, not on the device's copy.
        TreeSurveySyncBean server = onServer(consultant, id);
        // Only the first survey of the reply is read; the consultant's client holds this one
        // survey.
        Survey synced = server.getSurveys().iterator().next();
        assertEquals(List.of("Oak 2025", SurveyStatus.U, "Two oaks need work.", "Parkland with old oaks."),
                List.of(synced.getSurveyName(), synced.getSurveyStatus(), synced.getReport(), server.getSites().iterator().next().getDescription()));
    }
}
