package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.inspection.TreeSafety2ManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeSafety2Form;

/**
 * What the inspection tests share: a consultant logged in with a downloaded tree-safety survey,
 * the tree form opened as the map's add and the list's edit open it, menu items and spinner
 * entries chosen, screens a screen starts opened with its intent, and their results handed back.
 */
public final class TreeForms {

    private TreeForms() {
    }

    /** Logs a new consultant in and downloads a new tree-safety survey; returns the survey's id. */
    public static UUID treeSurvey(String name) throws Exception {
        TestApp.registerAndLogIn(name + "-" + UUID.randomUUID() + "@example.com", AccountProductCode.ARB_FREE_TRIAL);
        return TestApp.createAndDownloadSurvey(SurveyType.TS, name);
    }

    /** Opens the tree form for a new tree at a long/lat point, as the map's add does. */
    public static TreeSafetyFormActivity addTree(String lonLatWkt) {
        PreferencesManager.storePreference(Preferences.SELECTED_GEOMETRY_WKT, lonLatWkt, TestApp.context());
        PreferencesManager.storePreference(Preferences.INSPECTION_SELECTED, null, TestApp.context());
        PreferencesManager.storePreference(Preferences.INSPECTION_IN_PROGRESS, null, TestApp.context());
        PreferencesManager.storePreference(Preferences.INSPECTION_TO_REPLICATE, null, TestApp.context());
        return Robolectric.buildActivity(TreeSafetyFormActivity.class, new Intent()).setup().get();
    }

    /** Adds a tree with the reference and saves it; returns its inspection id. */
    public static UUID saveNewTree(String reference) {
        TreeSafetyFormActivity form = addTree("POINT (-2.82 51.49)");
        ((TextView) form.findViewById(uk.co.dravevio.android.surveylibrary.R.id.inspection_et_reference)).setText(reference);
        chooseMenu(form, "Save");
        assertTrue("saved", form.isFinishing());
        return (UUID) PreferencesManager.getPreference(Preferences.INSPECTION_IN_PROGRESS, TestApp.context());
    }

    /** The saved inspection as the app loads it for a form. */
    public static TreeSafety2Form load(UUID inspectionId) throws Exception {
        UUID surveyId = (UUID) PreferencesManager.getPreference(Preferences.SURVEY_IN_PROGRESS, TestApp.context());
        Survey survey = new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId);
        return (TreeSafety2Form) new TreeSafety2ManagerImpl(TestApp.context()).findInspection(survey, inspectionId, null, null)[0];
    }

    /** Chooses the options-menu item with the title, as a tap on it does. */
    public static void chooseMenu(Activity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                ((RoboMenuItem) menu.getItem(i)).click();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Taps the row of a list, then the item with the title in the context menu it opens. */
    public static void chooseRowMenu(ListView list, int row, String title) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ShadowLooper.idleMainLooper();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.contentEquals(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row menu item " + title);
    }

    /** Selects the spinner entry with the text, as a choice from its drop-down does. */
    public static void choose(Activity activity, int spinnerId, String entry) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** Opens the screen the caller started last, with its intent, and checks its class. */
    public static <T extends Activity> T opened(Activity caller, Class<T> screen) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("nothing started", started);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void returnTo(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    public static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }
}
