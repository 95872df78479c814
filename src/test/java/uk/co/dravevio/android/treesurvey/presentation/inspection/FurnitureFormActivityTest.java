/*
 * Records site items on a downloaded furniture (FS) survey, choosing each item's sub type in
 * FurnitureTypesList, which the form opens for a result, and checks the reference messages, the
 * stored type and description, and deletion. pickType drives the round trip: the tap starts the
 * list, open builds it from the intent the form asked for, a matching child is clicked, and
 * handBack delivers the list's result to the form. Each addAsset clears the inspection in
 * progress, so the saved item's id is read right after its save.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.addAsset;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.choose;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.dialogMessage;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.downloadSurvey;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.editInspection;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.handBack;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.open;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.text;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.type;

import android.app.Activity;
import android.widget.ExpandableListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.inspection.FurnitureManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.android.treesurvey.presentation.assetsubtype.FurnitureTypesList;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.FurnitureForm;

/** Site items on a downloaded furniture survey: their type picked from the estate's types. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FurnitureFormActivityTest {

    /** Taps the type button and picks the sub type in the types list, which hands it back. */
    static void pickType(Activity form, int button, String group, String subType) {
        // The form starts the types list for a result; the request is only peeked at by open, so
        // handBack can still take it.
        form.findViewById(button).performClick();
        FurnitureTypesList list = open(form, FurnitureTypesList.class);
        ExpandableListAdapter types = list.getExpandableListAdapter();
        // Groups and children are maps whose "name" entry holds the label; every child matching
        // both names is clicked, and if none matches nothing is clicked.
        for (int g = 0; g < types.getGroupCount(); g++) {
            for (int c = 0; c < types.getChildrenCount(g); c++) {
                if (group.equals(((Map<?, ?>) types.getGroup(g)).get("name")) && subType.equals(((Map<?, ?>) types.getChild(g, c)).get("name"))) {
                    // No row view is passed, only the group and child positions and an id of 0.
                    list.onChildClick(list.getExpandableListView(), null, g, c, 0);
                }
            }
        }
        // Must come after the click, since the list's result code and intent are read from it at
        // this point.
        handBack(form, list);
    }

    @Test
    public void siteItemsAreRecordedWithTheirTypes() throws Exception {
        UUID surveyId = downloadSurvey(SurveyType.FS, "Site items");

        FurnitureFormActivity form = addAsset(FurnitureFormActivity.class, "POINT(-1.5 52.5)");
        type(form, R.id.inspection_et_reference, "B1");
        pickType(form, R.id.inspection_button_change_type, "Example Types", "Bench");
        // The type button's text changes to the chosen sub type.
        assertEquals("Bench", text(form, R.id.inspection_button_change_type));
        type(form, R.id.inspection_et_description, "Teak bench");
        type(form, R.id.inspection_et_recommendation1, "Repaint");
        AppStartTest.show(form, "furniture_form");
        choose(form, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        UUID bench = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, TestApp.context());

        FurnitureFormActivity second = addAsset(FurnitureFormActivity.class, "POINT(-1.5001 52.5001)");
        // B1 is already taken by the saved bench, so leaving the field shows the duplicate
        // message.
        type(second, R.id.inspection_et_reference, "B1");
        assertEquals("This reference is already used in this survey.", text(second, R.id.inspection_reference_error));
        type(second, R.id.inspection_et_reference, "");
        // With an empty reference Save shows a dialog instead of finishing.
        choose(second, "Save");
        assertTrue(dialogMessage(), dialogMessage().startsWith("Reference: Required."));
        assertFalse(second.isFinishing());
        type(second, R.id.inspection_et_reference, "L1");
        pickType(second, R.id.inspection_button_change_type, "Example Types", "Litter bin");
        choose(second, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());

        FurnitureManagerImpl manager = new FurnitureManagerImpl(TestApp.context());
        Survey survey = new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId);
        assertEquals(2, manager.getInspectionsForList(survey, SurveyEditable.active).size());
        // The first element is the stored form; its sub type name comes from the pick above.
        FurnitureForm saved = (FurnitureForm) manager.findInspection(survey, bench, null, null)[0];
        assertEquals("Bench", saved.getAssetSubTypeForm().getSubTypeName());
        assertEquals("Teak bench", saved.getDescription());

        // Opens the bench again the way the map's edit does, by its stored id.
        FurnitureFormActivity edit = editInspection(FurnitureFormActivity.class, bench);
        choose(edit, "Delete");
        // Delete ends the form with RESULT_FIRST_USER rather than RESULT_OK, and only the litter
        // bin stays active.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(edit).getResultCode());
        assertEquals(1, manager.getInspectionsForList(survey, SurveyEditable.active).size());
    }
}
