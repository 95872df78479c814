package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.inspection.BS12ManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS12Form;

/**
 * BS5837:2012 trees on a downloaded BS12 survey, added at a map location and edited as the map
 * opens them; and the form steps the other inspection tests share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BS12FormActivityTest {

    /**
     * A new consultant with a new client and survey of the type, made on the server's create-client
     * page with the tree sub-forms named shown; then, as the online-surveys screen does, the online
     * list is checked (which brings the assignment that makes the survey editable) and the survey
     * is downloaded and made the survey in progress.
     */
    static UUID downloadSurvey(SurveyType type, String name, String... subForms) throws Exception {
        TestApp.registerAndLogIn(type + "-" + UUID.randomUUID() + "@example.com", AccountProductCode.ARB_FREE_TRIAL);
        return TestApp.createAndDownloadSurvey(type, name, subForms);
    }

    /** Opens the form of a new item at a location, with the settings the map's addAsset leaves. */
    static <A extends Activity> A addAsset(Class<A> form, String wkt) {
        Context context = TestApp.context();
        PreferencesManager.storePreference(Preferences.SELECTED_GEOMETRY_WKT, wkt, context);
        PreferencesManager.storePreference(Preferences.INSPECTION_SELECTED, null, context);
        PreferencesManager.storePreference(Preferences.INSPECTION_IN_PROGRESS, null, context);
        PreferencesManager.storePreference(Preferences.INSPECTION_TO_REPLICATE, null, context);
        return Robolectric.buildActivity(form, new Intent(context, form)).setup().get();
    }

    /** Opens the form of a stored item, with the settings the map's editInspection leaves. */
    static <A extends Activity> A editInspection(Class<A> form, UUID inspectionId) {
        Context context = TestApp.context();
        PreferencesManager.storePreference(Preferences.INSPECTION_SELECTED, inspectionId, context);
        PreferencesManager.storePreference(Preferences.INSPECTION_IN_PROGRESS, inspectionId, context);
        return Robolectric.buildActivity(form, new Intent(context, form)).setup().get();
    }

    /** Chooses the options-menu item with the title, as the action bar does. */
    static void choose(Activity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                ((RoboMenuItem) item).click();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Starts the screen the activity asked for and hands its result back, as the system does. */
    static <A extends Activity> A open(Activity caller, Class<A> screen) {
        return Robolectric.buildActivity(screen, shadowOf(caller).peekNextStartedActivity()).setup().get();
    }

    static void handBack(Activity caller, Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Chooses the spinner entry with the label, as a tap in its drop-down does. */
    static void pick(Activity activity, int spinnerId, String label) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** Types into a field and leaves it, which is when the forms recalculate. */
    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
        activity.findViewById(R.id.inspection_label_reference).requestFocus();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog on show. */
    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void treesAreRecordedWithTheirRootProtectionAreasAndDeleted() throws Exception {
        UUID surveyId = downloadSurvey(SurveyType.BS12, "BS12 trees");

        BS12FormActivity form = addAsset(BS12FormActivity.class, "POINT(-1.5 52.5)");
        // Without the measure permission only the standard RPA can be chosen.
        RadioButton modified = form.findViewById(R.id.bs5837_modified_rpa);
        assertFalse(modified.isEnabled());
        assertTrue(modified.getText().toString().endsWith("(Premium users only)"));
        type(form, R.id.bs5837_et_num_stems, "2");
        type(form, R.id.bs5837_et_stem_diameters, "300,400");
        type(form, R.id.inspection_et_height, "12");
        form.findViewById(R.id.inspection_checkbox_height).performClick();
        type(form, R.id.tree_et_radius_north, "3");
        form.findViewById(R.id.tree_button_symmetric_radius).performClick();
        assertEquals("3.0", text(form, R.id.tree_et_radius_west));
        assertTrue(text(form, R.id.bs5837_tv_rpa), text(form, R.id.bs5837_tv_rpa).startsWith("RPA Radius: 6.0m. (combined Stem Diam: 500mm)"));
        AppStartTest.show(form, "bs12_form");
        choose(form, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        UUID first = (UUID) PreferencesManager.getPreference(Preferences.INSPECTION_IN_PROGRESS, TestApp.context());

        BS12FormActivity second = addAsset(BS12FormActivity.class, "POINT(-1.5001 52.5001)");
        type(second, R.id.bs5837_et_stem_diameters, "250");
        choose(second, "Save");
        assertTrue(second.isFinishing());

        BS12ManagerImpl manager = new BS12ManagerImpl(TestApp.context());
        Survey survey = new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId);
        assertEquals(2, manager.getInspectionsForList(survey, SurveyEditable.active).size());
        BS12Form saved = (BS12Form) manager.findInspection(survey, first, null, null)[0];
        assertEquals(-12.0, saved.getHeight(), 0.0);
        assertEquals(3.0, saved.getRadiusWest(), 0.0);
        assertEquals(Integer.valueOf(500), saved.getRpaStemDiam());

        BS12FormActivity edit = editInspection(BS12FormActivity.class, first);
        assertEquals("12.0", text(edit, R.id.inspection_et_height));
        assertTrue(((android.widget.CheckBox) edit.findViewById(R.id.inspection_checkbox_height)).isChecked());
        choose(edit, "Delete");
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(edit).getResultCode());
        List<?> left = manager.getInspectionsForList(survey, SurveyEditable.active);
        assertEquals(1, left.size());
    }

    @Test
    public void badValuesShowTheFormsMessages() throws Exception {
        downloadSurvey(SurveyType.BS12, "BS12 checks");
        BS12FormActivity form = addAsset(BS12FormActivity.class, "POINT(-1.5 52.5)");
        type(form, R.id.inspection_et_reference, "");
        assertEquals("Please enter a reference.", text(form, R.id.inspection_reference_error));
        type(form, R.id.inspection_et_reference, "T9");
        type(form, R.id.inspection_et_height, "5");
        type(form, R.id.bs5837_et_crown_clearance, "8");
        choose(form, "Save");
        assertFalse(form.isFinishing());
        assertTrue(dialogMessage(), dialogMessage().contains("Crown Clearance (m): Value is greater than recorded height."));
    }
}
