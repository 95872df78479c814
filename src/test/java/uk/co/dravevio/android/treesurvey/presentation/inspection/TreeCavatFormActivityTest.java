/*
 * Covers the CAVAT valuation sheet opened from two kinds of tree form. One is a BS12 tree whose
 * client turns the sheet on; the other is a tree-safety tree on a client built here with the QTRA
 * form and CAVAT switched on. Each test types a size, opens the sheet, picks the two values it
 * asks for, reads the value it shows and saves back through the tree form. The tree is then
 * reloaded, through the BS12 managers or TreeForms.load, and its stored value must equal the one
 * shown.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.addAsset;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.choose;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.downloadSurvey;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.handBack;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.open;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.pick;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.text;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.type;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.inspection.BS12ManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS12Form;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeSafety2Form;

/** The CAVAT valuation of a tree, on a client whose tree form shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TreeCavatFormActivityTest {

    @Test
    public void theValueIsCalculatedAndSavedWithTheTree() throws Exception {
        UUID surveyId = downloadSurvey(SurveyType.BS12, "Valued trees", "cavatForm");
        BS12FormActivity tree = addAsset(BS12FormActivity.class, "POINT(-1.5 52.5)");
        // The 500 is typed on the tree before the sheet opens. The size band saved for it is
        // checked below as "50 - <60".
        type(tree, R.id.bs5837_et_stem_diameters, "500");
        tree.findViewById(R.id.inspection_button_tree_cavat).performClick();

        TreeCavatFormActivity cavat = open(tree, TreeCavatFormActivity.class);
        // A Quick CAVAT: the stem diameter from the tree gives its size band; the rest is asked for.
        assertEquals("Please enter all values.", text(cavat, R.id.cavat_tv_message));
        pick(cavat, R.id.cavat_spinner_functional, "75");
        pick(cavat, R.id.cavat_spinner_life_expectancy, "80+ Years");
        AppStartTest.show(cavat, "treecavat_form");
        // Once both values are picked the message is empty, and the value field holds the
        // worked-out value.
        assertEquals("", text(cavat, R.id.cavat_tv_message));
        // The value is read from the screen rather than written into the test, so the check is
        // that what is saved matches what was shown.
        String value = text(cavat, R.id.cavat_et_value);
        choose(cavat, "Save");
        handBack(tree, cavat);
        choose(tree, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());

        UUID saved = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, TestApp.context());
        BS12Form form = (BS12Form) new BS12ManagerImpl(TestApp.context())
                .findInspection(new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId), saved, null, null)[0];
        // The stored value's toString must give exactly the shown text, so the screen's format and
        // the value's string form must agree.
        assertEquals(value, form.getTreeCavatForm().getCavatValue().toString());
        // The band comes from the stem diameter typed on the tree, not from anything picked on the
        // sheet.
        assertEquals("50 - <60", form.getTreeCavatForm().getCavatDiameters());
    }

    /** The same on a tree-safety survey, whose client has a built-in tree-safety form with CAVAT shown. */
    @Test
    public void onATreeSafetyFormTheValueIsSavedWithTheTree() throws Exception {
        // Each run registers a new address built from a random UUID, as TreeForms.treeSurvey does.
        TestApp.registerAndLogIn("ts-cavat-" + UUID.randomUUID() + "@example.com", AccountProductCode.ARB_FREE_TRIAL);
        Map<String, String> client = TestApp.clientForm(SurveyType.TS, "Valued safety trees");
        // These two keys give this client the built-in QTRA tree-safety form and turn on its CAVAT
        // sheet.
        client.put("treeSafetyForm", "QTRA");
        client.put("cavatForm", "on");
        TestApp.createAndDownload(client);
        TreeSafetyFormActivity tree = addAsset(TreeSafetyFormActivity.class, "POINT(-1.5 52.5)");
        type(tree, R.id.inspection_et_reference, "V1");
        // A width of 500 is typed before the sheet opens, as the stem diameters are in the first
        // test.
        type(tree, R.id.inspection_et_width, "500");
        // The button must be on screen before it is clicked, so the test fails here if the client
        // settings did not show it.
        assertTrue(tree.findViewById(R.id.inspection_button_tree_cavat).isShown());
        tree.findViewById(R.id.inspection_button_tree_cavat).performClick();

        TreeCavatFormActivity cavat = open(tree, TreeCavatFormActivity.class);
        pick(cavat, R.id.cavat_spinner_functional, "75");
        pick(cavat, R.id.cavat_spinner_life_expectancy, "80+ Years");
        assertEquals("", text(cavat, R.id.cavat_tv_message));
        String value = text(cavat, R.id.cavat_et_value);
        choose(cavat, "Save");
        handBack(tree, cavat);
        choose(tree, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());

        // TreeForms.load finds the survey through SURVEY_IN_PROGRESS and casts the loaded
        // inspection to TreeSafety2Form, which fits this tree-safety survey.
        TreeSafety2Form form = TreeForms.load((UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, TestApp.context()));
        assertEquals(value, form.getTreeCavatForm().getCavatValue().toString());
    }
}
