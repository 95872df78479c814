/*
 * Drives the tree-safety tree form as the map's add and the list's edit open it. The tests cover
 * suggested references, the field checks on Save, Delete and Cancel, the MULT4 risk calculation,
 * the circumference tool and the change-location dialog. Each test logs in a new consultant with a
 * new survey and fills fields or answers dialogs. It then reloads the tree with TreeForms.load, by
 * the id Save leaves in INSPECTION_IN_PROGRESS, or reads the survey's rows through
 * InspectionListTest. Dialogs are reached as the latest alert dialog, so each one is read right
 * after the tap that opens it.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.locationtech.jts.geom.Coordinate;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeSafety2Form;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TreeSafetyFormActivityTest {

    /** Opens the tree form for a saved tree, as the list's Edit does. */
    static TreeSafetyFormActivity editTree(UUID inspectionId) {
        // Only this preference is set, naming the saved tree to open. The geometry and the other
        // inspection preferences that TreeForms.addTree resets are left as they are.
        PreferencesManager.storePreference(Preferences.INSPECTION_IN_PROGRESS, inspectionId, TestApp.context());
        return Robolectric.buildActivity(TreeSafetyFormActivity.class, new Intent()).setup().get();
    }

    /**
     * Sets the text without moving focus. A check that runs when focus leaves a field therefore
     * needs explicit requestFocus calls, as the duplicate-reference test makes.
     */
    static void type(Activity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    /** Two trees recorded from the map's add: each gets the next reference, and Save stores what was entered. */
    @Test
    public void recordsTreesWithSuggestedReferencesAndSavesThem() throws Exception {
        TreeForms.treeSurvey("Record");
        TreeSafetyFormActivity form = TreeForms.addTree("POINT (-2.82 51.49)");
        // The first tree in an empty survey is offered the reference 1, and the next one gets 2.
        assertEquals("1", TreeForms.text(form, R.id.inspection_et_reference));
        type(form, R.id.inspection_et_height, "12.5");
        type(form, R.id.inspection_et_width, "45");
        TreeForms.choose(form, R.id.inspection_spinner_condition, "Fair");
        // Choosing a condition from the spinner also writes its text into the condition field.
        assertEquals("Fair", TreeForms.text(form, R.id.inspection_et_condition));
        form.findViewById(R.id.ts_spinner_description).performClick();
        AlertDialog targets = ShadowAlertDialog.getLatestAlertDialog();
        // The item at index 3 is ticked and confirmed with the positive button. That choice writes
        // "Parkland tree." into the description field.
        shadowOf(targets).clickOnItem(3);
        targets.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the field is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Parkland tree.", TreeForms.text(form, R.id.ts_et_description));
        AppStartTest.show(form, "treesafety_form");
        TreeForms.chooseMenu(form, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The new tree's id is read now, because the next TreeForms.addTree sets this preference
        // back to null.
        UUID first = (UUID) PreferencesManager.getPreference(Preferences.INSPECTION_IN_PROGRESS, TestApp.context());

        TreeSafetyFormActivity second = TreeForms.addTree("POINT (-2.8201 51.4901)");
        assertEquals("2", TreeForms.text(second, R.id.inspection_et_reference));
        TreeForms.chooseMenu(second, "Save");

        TreeSafety2Form saved = TreeForms.load(first);
        assertEquals("1", saved.getReference());
        assertEquals(12.5, saved.getHeight(), 0);
        assertEquals(45, saved.getWidth().intValue());
        assertEquals("Fair", saved.getCondition());
        assertEquals("Parkland tree.", saved.getDescription());
        // The list shows both references, 1 then 2.
        assertEquals(List.of("1", "2"), InspectionListTest.rows(InspectionListTest.openList()));
    }

    /**
     * A blank reference or a value out of the field's range shows the form's own message and
     * saves nothing; leaving a reference already used shows that it is taken.
     */
    @Test
    public void aBlankReferenceOrABadValueShowsTheFormsMessageAndSavesNothing() throws Exception {
        TreeForms.treeSurvey("Checks");
        // T1 is saved first so that the new form's reference can clash with it.
        TreeForms.saveNewTree("T1");
        TreeSafetyFormActivity form = TreeForms.addTree("POINT (-2.82 51.49)");
        // The duplicate check runs when focus leaves the reference field. Focus is put on the
        // field, T1 is typed, and focus then moves to the label.
        form.findViewById(R.id.inspection_et_reference).requestFocus();
        type(form, R.id.inspection_et_reference, "T1");
        form.findViewById(R.id.inspection_label_reference).requestFocus();
        assertEquals(form.getString(R.string.reference_duplicate), TreeForms.text(form, R.id.inspection_reference_error));

        // A blank reference and a height of 999 both fail, and the message shown on Save names
        // each failing field by its label.
        type(form, R.id.inspection_et_reference, "");
        type(form, R.id.inspection_et_height, "999");
        TreeForms.chooseMenu(form, "Save");
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains("Reference: ") && message.contains("Height (m): "));
        // The form stays open and the list still holds only T1, so nothing was stored.
        assertFalse(form.isFinishing());
        assertEquals(List.of("T1"), InspectionListTest.rows(InspectionListTest.openList()));
    }

    /** Delete removes the tree from the survey; Cancel leaves the other tree as it was. */
    @Test
    public void deleteRemovesATreeAndCancelLeavesOneUnchanged() throws Exception {
        TreeForms.treeSurvey("Delete");
        UUID kept = TreeForms.saveNewTree("K1");
        UUID deleted = TreeForms.saveNewTree("D1");

        TreeSafetyFormActivity form = editTree(deleted);
        TreeForms.chooseMenu(form, "Delete");
        // Delete ends with RESULT_FIRST_USER rather than the RESULT_OK that a save gives.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(form).getResultCode());
        form = editTree(kept);
        // K2 is typed but never saved: Cancel finishes the form, so the list keeps K1 and has lost
        // D1.
        type(form, R.id.inspection_et_reference, "K2");
        TreeForms.chooseMenu(form, "Cancel");
        assertTrue(form.isFinishing());

        assertEquals(List.of("K1"), InspectionListTest.rows(InspectionListTest.openList()));
    }

    /**
     * With the client's form set to the MULT4 risk method, choosing the four factors writes their
     * product and its risk category, which Save stores.
     */
    @Test
    public void theRiskIsCalculatedByTheFormsMethod() throws Exception {
        TestApp.registerAndLogIn("risk-" + UUID.randomUUID() + "@example.com", AccountProductCode.ARB_FREE_TRIAL);
        Map<String, String> client = TestApp.clientForm(SurveyType.TS, "Risk");
        // This client setting switches the form's risk section to MULT4, whose first factor is
        // labelled Traffic Risk.
        client.put("treeSafetyForm", "MULT4");
        TestApp.createAndDownload(client);
        TreeSafetyFormActivity form = TreeForms.addTree("POINT (-2.82 51.49)");
        assertEquals("Traffic Risk", TreeForms.text(form, R.id.treesafety_label_riskFactor1));
        TreeForms.choose(form, R.id.treesafety_spinner_riskFactor1, "lots/hour");
        TreeForms.choose(form, R.id.treesafety_spinner_riskFactor2, "260-450mm diam");
        TreeForms.choose(form, R.id.treesafety_spinner_riskFactor3, "High 1/100");
        TreeForms.choose(form, R.id.treesafety_spinner_riskFactor4, "High");
        // The fifth risk field holds the product of the four chosen factors, 0.0005, and the
        // category spinner is set to match it.
        assertEquals("0.0005", TreeForms.text(form, R.id.treesafety_et_riskFactor5));
        assertEquals("Severe (1 in 10,000)", ((Spinner) form.findViewById(R.id.treesafety_spinner_riskCategory)).getSelectedItem());
        AppStartTest.show(form, "treesafety_form_risk");
        TreeForms.chooseMenu(form, "Save");
        TreeSafety2Form saved = TreeForms.load((UUID) PreferencesManager.getPreference(Preferences.INSPECTION_IN_PROGRESS, TestApp.context()));
        // Both the product and the category are stored as text, the product exactly as the form
        // showed it.
        assertEquals("0.0005", saved.getRiskFactor5());
        assertEquals("Severe (1 in 10,000)", saved.getRiskCategory());
    }

    /** The circumference tool writes circumference / pi, in whole units, into the DBH field. */
    @Test
    public void theCircumferenceToolWritesTheDiameter() throws Exception {
        TreeForms.treeSurvey("Girth");
        TreeSafetyFormActivity form = TreeForms.addTree("POINT (-2.82 51.49)");
        TreeForms.chooseMenu(form, "Circumference to diameter");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("150");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // 150 / pi is about 47.75 and is shown as 47, so the fraction is dropped rather than
        // rounded up to 48.
        assertEquals("47", TreeForms.text(form, R.id.inspection_et_width));
        TreeForms.chooseMenu(form, "Save");
        // The diameter goes into the width field and is stored there as a whole number.
        assertEquals(47, TreeForms.load((UUID) PreferencesManager.getPreference(Preferences.INSPECTION_IN_PROGRESS, TestApp.context())).getWidth().intValue());
    }

    /** The change-location dialog refuses letters that name no grid square and moves the tree to a good reference. */
    @Test
    public void aGridReferenceMovesTheTreeAndABadOneShowsItsError() throws Exception {
        TreeForms.treeSurvey("Move");
        TreeSafetyFormActivity form = TreeForms.addTree("POINT (-2.82 51.49)");
        // The long/lat point is shown as a two-letter grid square followed by easting and
        // northing, each to two decimals.
        assertEquals("ST 43164.49 77102.63", TreeForms.text(form, R.id.inspection_tv_location));
        form.findViewById(R.id.inspection_button_change_location).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = shadowOf(dialog).getView();
        ((EditText) view.findViewById(R.id.location_et_letters)).setText("IZ");
        // The letters IZ are refused with an error written into the dialog, and the dialog stays
        // open so the entry can be corrected.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Invalid letters - Must enter a valid grid reference.", ((android.widget.TextView) view.findViewById(R.id.inspection_location_error)).getText().toString());
        assertTrue(dialog.isShowing());

        ((EditText) view.findViewById(R.id.location_et_letters)).setText("ST");
        ((EditText) view.findViewById(R.id.location_et_x)).setText("43000");
        ((EditText) view.findViewById(R.id.location_et_y)).setText("77000");
        // A valid square with an easting and northing closes the dialog and moves the tree to that
        // reference.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("ST 43000.00 77000.00", TreeForms.text(form, R.id.inspection_tv_location));
        TreeForms.chooseMenu(form, "Save");
        TreeSafety2Form saved = TreeForms.load((UUID) PreferencesManager.getPreference(Preferences.INSPECTION_IN_PROGRESS, TestApp.context()));
        Coordinate moved = GeometryUtilFactory.create(saved.getLocationWKT()).getCoordinate();
        // The ST square starts 300000 east and 100000 north of the grid origin. So 43000 and 77000
        // within it become 343000 and 177000 in the saved WKT.
        assertEquals(343000, moved.x, 0.01);
        assertEquals(177000, moved.y, 0.01);
    }
}
