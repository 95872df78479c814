/*
 * Tests the species list opened from a tree's safety form in a tree survey. It covers filtering,
 * sorting by botanical name, limiting the list to species already used on the site, picking a
 * species back into the form and adding a new one. The helpers read the rows as displayed names,
 * open the list from the form's change-type button and click a row by its name.
 */
package uk.co.dravevio.android.treesurvey.presentation.assetsubtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.android.treesurvey.presentation.inspection.TreeForms;
import uk.co.dravevio.android.treesurvey.presentation.inspection.TreeSafetyFormActivity;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TreeSpeciesListTest {

    static List<String> rows(TreeSpeciesList list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is named by the sort order stored in the preference, with C passed to
            // getFromName as the fallback, so the rows match what the screen shows.
            rows.add(((AssetSubTypeForm) adapter.getItem(i)).getDisplayName(
                    AssetSubTypeSortOrder.getFromName((String) PreferencesManager.getPreference(Preferences.SUBTYPE_SORT_ORDER, list), AssetSubTypeSortOrder.C)));
        }
        return rows;
    }

    static TreeSpeciesList openFromForm(TreeSafetyFormActivity form) {
        form.findViewById(R.id.inspection_button_change_type).performClick();
        return TreeForms.opened(form, TreeSpeciesList.class);
    }

    static void pick(TreeSpeciesList list, String name) {
        ListView view = list.getListView();
        // indexOf gives -1 for an absent name, so the name must be one of the current rows under
        // the current sort order.
        int row = rows(list).indexOf(name);
        // performItemClick calls the list's item click listener with the row's view and passes the
        // position as both position and id.
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
    }

    /**
     * The species button opens the list: the full list while the site has no species yet, then
     * filtered, in botanical order, or the site's species only; the species picked is saved with
     * the tree.
     */
    @Test
    public void picksASpeciesFromTheFilteredSortedOrSiteList() throws Exception {
        TreeForms.treeSurvey("Species");
        TreeSafetyFormActivity form = TreeForms.addTree("POINT (-2.82 51.49)");
        TreeSpeciesList list = openFromForm(form);
        // The site has no species yet, so the full list is shown and these common names must be
        // among its rows.
        assertTrue(rows(list).toString(), rows(list).containsAll(List.of("Ash, Common", "Oak, English", "Sycamore")));
        EditText filter = list.findViewById(R.id.species_et_filter);
        filter.setText("oak");
        // The lower-case filter "oak" still matches "Oak, English" and leaves only that row.
        assertEquals(List.of("Oak, English"), rows(list));
        // The filter is cleared first so that the botanical sort is checked over the whole list.
        filter.setText("");
        TreeForms.chooseMenu(list, "Botanical names");
        List<String> botanical = rows(list);
        // Only the last six rows are compared, and they must be these scientific names in
        // alphabetical order.
        assertEquals(List.of("Acer pseudoplatanus", "Betula pendula", "Fagus sylvatica", "Fraxinus excelsior", "Pinus sylvestris", "Quercus robur"),
                botanical.subList(botanical.size() - 6, botanical.size()));
        AppStartTest.show(list, "tree_species_list");
        // After the botanical sort the rows are scientific names, so the tree is picked by
        // "Quercus robur".
        pick(list, "Quercus robur");
        TreeForms.returnTo(form, list);
        // The button shows the picked name on the first line and the other name on the second.
        assertEquals("Quercus robur\nOak, English", TreeForms.text(form, R.id.inspection_button_change_type));
        TreeForms.chooseMenu(form, "Save");
        // The saved inspection is loaded by the id stored in INSPECTION_IN_PROGRESS, which gives
        // the species saved with the first tree.
        UUID oak = TreeForms.load((UUID) PreferencesManager.getPreference(Preferences.INSPECTION_IN_PROGRESS, TestApp.context()))
                .getAssetSubTypeForm().getAssetSubTypeId();

        // A second tree at a nearby point; the site list is expected to hold just the oak saved
        // with the first tree.
        list = openFromForm(TreeForms.addTree("POINT (-2.8201 51.4901)"));
        TreeForms.chooseMenu(list, "Show site list");
        assertEquals(1, rows(list).size());
        assertEquals(oak, ((AssetSubTypeForm) list.getListAdapter().getItem(0)).getAssetSubTypeId());
    }

    /** Add species saves a new species for the client's sites and hands it back through the list to the form. */
    @Test
    public void addsASpeciesAndReturnsItToTheForm() throws Exception {
        UUID surveyId = TreeForms.treeSurvey("NewSpecies");
        TreeSafetyFormActivity form = TreeForms.addTree("POINT (-2.82 51.49)");
        TreeSpeciesList list = openFromForm(form);
        TreeForms.chooseMenu(list, "Add species");
        TreeSpeciesEdit edit = TreeForms.opened(list, TreeSpeciesEdit.class);
        ((EditText) edit.findViewById(R.id.subType_common)).setText("Walnut, Black");
        ((EditText) edit.findViewById(R.id.subType_botanical)).setText("Juglans nigra");
        AppStartTest.show(edit, "subtype_tree");
        TreeForms.chooseMenu(edit, "Save");
        TreeForms.returnTo(list, edit);
        TreeForms.returnTo(form, list);
        // Idling applies the form's handling of the returned species before the button text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Walnut, Black\nJuglans nigra", TreeForms.text(form, R.id.inspection_button_change_type));

        // The species is read back through the manager with the filter "walnut", so it must have
        // been stored and not only shown on the form.
        List<AssetSubTypeForm> species = new AssetSubTypeManagerImpl(TestApp.context()).getAssetSubTypesForList(surveyId, AssetSubTypeSortOrder.C, true, "walnut");
        assertEquals(1, species.size());
        assertEquals("Juglans nigra", species.get(0).getScientificName());
    }
}
