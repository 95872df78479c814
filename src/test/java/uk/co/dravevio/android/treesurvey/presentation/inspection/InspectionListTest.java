/*
 * Opens InspectionList on a re-survey made from a survey with two trees and checks its row order,
 * its sort option and the screens its row menu starts. Trees are created and edited through the
 * TreeForms helpers, and rows are read from the list adapter as references.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InspectionListTest {

    /** Opens the list as DownloadedSurveys' "List items" does and waits for its rows. */
    static InspectionList openList() {
        // The intent carries no extras; the test stores SURVEY_IN_PROGRESS before calling this.
        InspectionList list = Robolectric.buildActivity(InspectionList.class, new Intent()).setup().get();
        // Rows load after setup, so this waits for at least one; it needs a survey with items.
        TestApp.await(() -> list.getListAdapter().getCount() > 0);
        return list;
    }

    static List<String> rows(InspectionList list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((InspectionListBean) adapter.getItem(i)).getReference());
        }
        return rows;
    }

    /**
     * In a re-survey of a site with trees A1 and B2, A1 is inspected again from the list's Edit:
     * the list puts the tree not yet surveyed first, sorts by reference on request, and its row
     * menu opens the photos and the map.
     */
    @Test
    public void listsTheSurveysTreesSortsThemAndOpensARowsScreens() throws Exception {
        UUID firstSurvey = TreeForms.treeSurvey("List");
        TreeForms.saveNewTree("A1");
        TreeForms.saveNewTree("B2");
        // The re-survey is made the survey in progress so that the list opens on its trees.
        UUID resurvey = new SurveyManagerImpl(TestApp.context()).createReSurvey(firstSurvey).getSurveyId();
        PreferencesManager.storePreference(Preferences.SURVEY_IN_PROGRESS, resurvey, TestApp.context());

        InspectionList list = openList();
        // Before any inspection A1 is the first row.
        TreeForms.chooseRowMenu(list.getListView(), 0, "Edit");
        TreeSafetyFormActivity form = TreeForms.opened(list, TreeSafetyFormActivity.class);
        assertEquals("A1", TreeForms.text(form, uk.co.dravevio.android.surveylibrary.R.id.inspection_et_reference));
        TreeForms.chooseMenu(form, "Save");
        TreeForms.returnTo(list, form);
        // Saving A1 sends the result back to the list, which then puts B2, still not surveyed,
        // first.
        TestApp.await(() -> rows(list).get(0).equals("B2"));

        List<String> shown = AppStartTest.show(list, "inspection_list");
        assertEquals(List.of("B2", "A1"), rows(list));
        // The status text sits two entries after the reference among the texts shown on screen.
        assertEquals("Not surveyed.", shown.get(shown.indexOf("B2") + 2));
        TreeForms.chooseMenu(list, "Sort by reference");
        assertEquals(List.of("A1", "B2"), rows(list));

        TreeForms.chooseRowMenu(list.getListView(), 1, "Photos");
        assertEquals(InspectionPhoto.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Photos also stores that row's inspection id as the inspection in progress.
        assertEquals(((InspectionListBean) list.getListAdapter().getItem(1)).getInspectionId(),
                PreferencesManager.getPreference(Preferences.INSPECTION_IN_PROGRESS, TestApp.context()));
        TreeForms.chooseRowMenu(list.getListView(), 1, "Show on map");
        // The photos intent was taken off the queue above, so this reads the map's start.
        assertEquals(OpenLayersMap.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
