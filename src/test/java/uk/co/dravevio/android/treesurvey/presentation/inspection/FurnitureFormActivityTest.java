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
import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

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
    static void pickType(Activity form, int button, String group, String subType) throws Exception {
        form.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        FurnitureTypesList list = Robolectric.buildActivity(FurnitureTypesList.class, request.intent).setup().get();
        AppStartTest.show(list, "furniture_types_list");
        ExpandableListView view = list.getExpandableListView();
        for (int g = 0; g < view.getExpandableListAdapter().getGroupCount(); g++) {
            if (!group.equals(((java.util.Map<?, ?>) view.getExpandableListAdapter().getGroup(g)).get("name"))) {
                continue;
            }
            for (int c = 0; c < view.getExpandableListAdapter().getChildrenCount(g); c++) {
                if (subType.equals(((java.util.Map<?, ?>) view.getExpandableListAdapter().getChild(g, c)).get("name"))) {
                    list.onChildClick(view, null, g, c, 0);
                }
            }
        }
        assertTrue(list.isFinishing());
        shadowOf(form).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void siteItemsAreRecordedWithTheirTypes() throws Exception {
        UUID surveyId = downloadSurvey(SurveyType.FS, "Site items");

        FurnitureFormActivity form = addAsset(FurnitureFormActivity.class, "POINT(-1.5 52.5)");
        type(form, R.id.inspection_et_reference, "B1");
        pickType(form, R.id.inspection_button_change_type, "Example Types", "Bench");
        assertEquals("Bench", text(form, R.id.inspection_button_change_type));
        type(form, R.id.inspection_et_description, "Teak bench");
        type(form, R.id.inspection_et_recommendation1, "Repaint");
        AppStartTest.show(form, "furniture_form");
        choose(form, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        UUID bench = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, TestApp.context());

        FurnitureFormActivity second = addAsset(FurnitureFormActivity.class, "POINT(-1.5001 52.5001)");
        type(second, R.id.inspection_et_reference, "L1");
        pickType(second, R.id.inspection_button_change_type, "Example Types", "Litter bin");
        choose(second, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());

        FurnitureManagerImpl manager = new FurnitureManagerImpl(TestApp.context());
        Survey survey = new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId);
        assertEquals(2, manager.getInspectionsForList(survey, SurveyEditable.active).size());
        FurnitureForm saved = (FurnitureForm) manager.findInspection(survey, bench, null, null)[0];
        assertEquals("Bench", saved.getAssetSubTypeForm().getSubTypeName());
        assertEquals("Teak bench", saved.getDescription());
    }
}
