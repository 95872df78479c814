/*
 * Drives a BS12 group of trees through its list of species rows. The asset form's change-type
 * button opens the row list. Each Add opens a row form, which picks its species through the
 * filtered species list. Save on each screen hands its result back to the screen that opened it.
 * The test then checks the stem count written back to the asset form, and reloads the saved
 * inspection through the survey and BS12 managers to check the rows it kept. The screen-driving
 * helpers are the static ones from BS12FormActivityTest, called in the order a user's taps would
 * come.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.addAsset;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.choose;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.downloadSurvey;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.handBack;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.open;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.text;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivityTest.type;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.inspection.BS12ManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.android.treesurvey.presentation.assetsubtype.MultipleSubTypeAdapter;
import uk.co.dravevio.android.treesurvey.presentation.assetsubtype.MultipleSubTypeList;
import uk.co.dravevio.android.treesurvey.presentation.assetsubtype.TreeSpeciesList;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS12Form;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MultipleSubTypeForm;

/** Several species in one group of trees, listed, edited and saved with the group. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultipleSubTypesTest {

    /** Fills in a row form: the species found with the filter, the variety and the count. */
    private static void editRow(MultipleSubTypeList list, String species, String variety, String count) {
        // The row form is the screen the list last started, so this helper must follow an Add or a
        // row tap. Each nested screen is handed back to its opener before the opener is used
        // again.
        MultipleSubTypeFormActivity row = open(list, MultipleSubTypeFormActivity.class);
        row.findViewById(R.id.multiplesubtype_button_change_type).performClick();
        TreeSpeciesList speciesList = open(row, TreeSpeciesList.class);
        ((EditText) speciesList.findViewById(R.id.species_et_filter)).setText(species);
        // Clicks the first row the filter leaves, so the filter text must put the wanted species
        // first. As the later asserts show, "Oak" gives "Oak, English" and "Ash" gives "Ash,
        // Common".
        speciesList.getListView().performItemClick(null, 0, 0);
        handBack(row, speciesList);
        type(row, R.id.multiplesubtype_et_variety, variety);
        type(row, R.id.multiplesubtype_et_num_items, count);
        choose(row, "Save");
        handBack(list, row);
    }

    @Test
    public void speciesOfAGroupAreListedByCountAndSavedWithIt() throws Exception {
        UUID surveyId = downloadSurvey(SurveyType.BS12, "Groups");
        // The asset is added with a closed polygon ring, whose first and last points are equal.
        BS12FormActivity form = addAsset(BS12FormActivity.class, "POLYGON((-1.5 52.5, -1.499 52.5, -1.499 52.501, -1.5 52.501, -1.5 52.5))");
        form.findViewById(R.id.inspection_button_change_type).performClick();
        MultipleSubTypeList list = open(form, MultipleSubTypeList.class);
        MultipleSubTypeAdapter rows = (MultipleSubTypeAdapter) list.getListAdapter();
        // A new group starts with one row of its own: the "Mixed Species" row that is found and
        // deleted below.
        assertEquals(1, rows.getCount());

        choose(list, "Add");
        editRow(list, "Oak", "Fastigiata", "3");
        choose(list, "Add");
        editRow(list, "Ash", "Pendula", "5");
        // Rows run by count: the group's own "Mixed Species" row, counted 1, comes last and is deleted.
        list.getListView().performItemClick(null, 2, 0);
        MultipleSubTypeFormActivity mixed = open(list, MultipleSubTypeFormActivity.class);
        assertEquals("Mixed Species", text(mixed, R.id.multiplesubtype_button_change_type));
        choose(mixed, "Delete");
        handBack(list, mixed);
        // Ash, added second, is listed first because its count of 5 outranks Oak's 3.
        assertEquals(2, rows.getCount());
        assertEquals("Ash, Common", rows.getItem(0).getSubTypeName());
        assertEquals("Oak, English", rows.getItem(1).getSubTypeName());
        AppStartTest.show(list, "multiplesubtype_list");
        choose(list, "Save");
        handBack(form, list);
        // The stem count handed back is the sum of the remaining rows: 3 oak plus 5 ash gives 8.
        assertEquals("8", text(form, R.id.bs5837_et_num_stems));
        choose(form, "Save");

        // After Save, the saved group's id is left in INSPECTION_IN_PROGRESS and is read back here
        // to load it.
        UUID group = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, TestApp.context());
        BS12Form saved = (BS12Form) new BS12ManagerImpl(TestApp.context())
                .findInspection(new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId), group, null, null)[0];
        // Index 1 is Oak, so the saved rows keep the list's order by count, with Ash first.
        MultipleSubTypeForm oak = saved.getMultipleSubTypeForms().get(1);
        assertEquals(2, saved.getMultipleSubTypeForms().size());
        assertEquals("Oak, English", oak.getSubTypeName());
        assertEquals("Fastigiata", oak.getVariety());
        assertEquals(Integer.valueOf(3), oak.getNumItems());
    }
}
