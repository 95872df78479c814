/*
 * Checks the tree form's TEMPO sub-form against a survey downloaded with its "tempoForm" option.
 * Each test opens a new tree's form, taps the TEMPO button and opens the sub-form it starts. It
 * picks spinner entries and saves, then hands the result back to the tree form. The first test
 * saves the tree and reloads it through the managers to check the stored numbers. The second test
 * reopens the sub-form without saving the tree, to check that the chosen threat level is kept.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.addAsset;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.choose;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.downloadSurvey;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.handBack;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.open;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.pick;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.text;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.inspection.BS12ManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS12Form;

/** The TEMPO assessment of a tree, on a client whose tree form shows it. */
@RunWith(RobolectricTestRunner.class)
public class TreeTempoFormActivityTest {

    @Test
    public void theScoreAndDecisionAreCalculatedAndSavedWithTheTree() throws Exception {
        // The survey id is kept so the saved tree can be looked up in this survey at the end.
        UUID surveyId = downloadSurvey(SurveyType.BS12, "Assessed trees", "tempoForm");
        BS12FormActivity tree = addAsset(BS12FormActivity.class, "POINT(-1.5 52.5)");
        // The button only starts the sub-form; open then builds the activity from the intent the
        // tree form started.
        tree.findViewById(R.id.inspection_button_tree_tempo).performClick();

        TreeTempoFormActivity tempo = open(tree, TreeTempoFormActivity.class);
        pick(tempo, R.id.tempo_spinner_condition, "Good(5)");
        // With only one of the five spinners set, the form shows this prompt instead of a score
        // and decision.
        assertEquals("Fill in all TEMPO criteria.", text(tempo, R.id.tempo_tv_message));
        pick(tempo, R.id.tempo_spinner_life_expectancy, "40-100 Years(4)");
        pick(tempo, R.id.tempo_spinner_visibility, "Medium(3)");
        pick(tempo, R.id.tempo_spinner_factors, "Veteran Tree(5)");
        pick(tempo, R.id.tempo_spinner_threat_level, "Foreseeable threat(3)");
        // The score 20 equals the sum of the five bracketed values picked: 5 + 4 + 3 + 5 + 3.
        assertEquals("20", text(tempo, R.id.tempo_et_score));
        // A score of 20 is 16 or more, so this decision is the one expected.
        assertEquals("Definitely merits TPO(16+)", text(tempo, R.id.tempo_et_decision));
        choose(tempo, "Save");
        // Saving the sub-form alone writes nothing; the tree form gets the result here and stores
        // it only on its own Save.
        handBack(tree, tempo);
        choose(tree, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());

        // After the tree's Save, this preference holds the id of the tree just saved.
        UUID saved = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, TestApp.context());
        BS12Form form = (BS12Form) new BS12ManagerImpl(TestApp.context())
                .findInspection(new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId), saved, null, null)[0];
        // Both values are read back from the stored tree, not from the screens, so they prove the
        // save went through.
        assertEquals(Integer.valueOf(20), form.getTreeTempoForm().getTempoScore());
        assertEquals(Integer.valueOf(15), form.getTreeTempoForm().getTempoFactors());
    }

    @Test
    public void aS211NoticeIsStillChosenWhenTheFormIsOpenedAgain() throws Exception {
        downloadSurvey(SurveyType.BS12, "Protected trees", "tempoForm");
        BS12FormActivity tree = addAsset(BS12FormActivity.class, "POINT(-1.5 52.5)");
        tree.findViewById(R.id.inspection_button_tree_tempo).performClick();
        TreeTempoFormActivity tempo = open(tree, TreeTempoFormActivity.class);
        pick(tempo, R.id.tempo_spinner_threat_level, "S.211 Notice(5)");
        choose(tempo, "Save");
        handBack(tree, tempo);

        // The tree form is never saved in this test, so the choice can only come back through the
        // result that handBack gave the tree activity.
        tree.findViewById(R.id.inspection_button_tree_tempo).performClick();
        tempo = open(tree, TreeTempoFormActivity.class);
        assertEquals("S.211 Notice(5)", ((Spinner) tempo.findViewById(R.id.tempo_spinner_threat_level)).getSelectedItem());
    }
}
