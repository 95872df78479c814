/*
 * Adds two trees to a downloaded BS25 survey with the form helpers shared from
 * BS12FormActivityTest, then loads the first back through BS25ManagerImpl to check its reference,
 * its ticked radius and its root protection stem diameter. Each addAsset clears the inspection in
 * progress, so the saved tree's id is read straight after its save.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.addAsset;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.choose;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.downloadSurvey;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.text;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.type;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.inspection.BS25ManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS25Form;

/** BS5837 v25 trees on a downloaded BS25 survey, added at map locations. */
@RunWith(RobolectricTestRunner.class)
public class BS25FormActivityTest {

    @Test
    public void treesAreRecordedWithTheirRootProtectionAreas() throws Exception {
        UUID surveyId = downloadSurvey(SurveyType.BS25, "BS25 trees");

        BS25FormActivity form = addAsset(BS25FormActivity.class, "POINT(-1.5 52.5)");
        type(form, R.id.inspection_et_reference, "T1");
        type(form, R.id.bs5837_et_stem_diameters, "600");
        type(form, R.id.tree_et_radius_east, "4");
        // Ticking the radius box is what makes the stored radius negative: 4 is saved as -4.0, as
        // asserted below.
        form.findViewById(R.id.bs5837_checkbox_radius_east).performClick();
        // With one 600 mm stem the RPA radius is 12 times the diameter, 600 x 12 = 7200 mm, so 7.2
        // m.
        assertTrue(text(form, R.id.bs5837_tv_rpa), text(form, R.id.bs5837_tv_rpa).startsWith("RPA Radius: 7.2m."));
        choose(form, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        UUID first = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, TestApp.context());

        // The second tree sits a little off the first, and a reference alone is enough to save it.
        BS25FormActivity second = addAsset(BS25FormActivity.class, "POINT(-1.5001 52.5001)");
        type(second, R.id.inspection_et_reference, "T2");
        choose(second, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());

        BS25ManagerImpl manager = new BS25ManagerImpl(TestApp.context());
        Survey survey = new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId);
        // Both trees are active items of the survey reloaded from the database.
        assertEquals(2, manager.getInspectionsForList(survey, SurveyEditable.active).size());
        // findInspection returns an array whose first element is the form; only the id is given
        // here.
        BS25Form saved = (BS25Form) manager.findInspection(survey, first, null, null)[0];
        assertEquals("T1", saved.getReference());
        assertEquals(-4.0, saved.getRadiusEast(), 0.0);
        assertEquals(Integer.valueOf(600), saved.getRpaStemDiam());
    }
}
