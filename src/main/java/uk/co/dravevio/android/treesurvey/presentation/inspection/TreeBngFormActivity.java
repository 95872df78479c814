/*
 * Edits the tree BNG part of an inspection, in which the state of each criterion is coded as one
 * BngCriteria letter in a string. The definition is built by TreeBngManagerImpl with a default
 * field status derived from the survey mode and the "TreeBng" intent extra, and with the
 * "userValues" extra. The layout holds one container per BngSheet, and only the container of the
 * form's current sheet is made visible. The criteria views of each sheet are BngCheckBox or
 * RadioGroup views, listed in criteriaIds, and their order fixes each letter's position in the
 * string. Any change to the habitat spinner or a click on a criterion runs calculateFormAndRedraw,
 * which copies the views into the form, recalculates the form and redraws it. Save validates and
 * returns RESULT_OK, and Delete clears the form and returns RESULT_FIRST_USER.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.TreeBngManager;
import uk.co.dravevio.android.treesurvey.business.inspection.TreeBngManagerImpl;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.BngCheckBox;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.TreeBng.BngCriteria;
import uk.co.dravevio.treesurveycommon.database.enums.BngSheet;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeBngFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeBngForm;

/**
 * Activity for Tree BNG form
 */
public class TreeBngFormActivity extends InspectionPartFormActivity<TreeBngForm, TreeBngFormDefinition> {

    /**
     * Creates the form definition, from loadFormData.
     */
    private TreeBngManager  manager;
    /**
     * Comes from the "TreeBng" boolean extra; in active mode it selects M rather than V as the
     * default field status.
     */
    private boolean         isMandatory     = false;
    /**
     * Comes from the "userValues" extra and is passed unchanged to the manager when the definition
     * is built.
     */
    private String          notesUserValues = null;

    // Layout lists
    private static final Map<BngSheet, Integer> layoutIds = new HashMap<>();
    static {
        // Maps each sheet to its container layout. applyFormDataToViews looks up every BngSheet
        // value in this map, so a new sheet needs an entry here.
        layoutIds.put(BngSheet.NotApplicable,   R.id.bngNotApplicable);
        layoutIds.put(BngSheet.Tree,            R.id.bngTree);
        layoutIds.put(BngSheet.LineOfTrees,     R.id.bngLineOfTrees);
        layoutIds.put(BngSheet.Hedge,           R.id.bngHedge);
        layoutIds.put(BngSheet.Woodland,        R.id.bngWoodland);
        layoutIds.put(BngSheet.Scrub,           R.id.bngScrub);
        layoutIds.put(BngSheet.Orchard,         R.id.bngOrchard);
        layoutIds.put(BngSheet.WoodPasture,     R.id.bngWoodPasture);
    }

    // Criteria lists
    private static final Map<BngSheet, Integer[]> criteriaIds = new HashMap<>();
    static {
        // The position in each array is the character index in the criteria string. NotApplicable
        // has no criteria, so its criteria string is empty.
        criteriaIds.put(BngSheet.NotApplicable, new Integer[] { });

        // Six criteria, so a Tree sheet saves a six-letter string; for example, the stored value
        // "GM" loads as G and M for the first two views and X for the other four.
        criteriaIds.put(BngSheet.Tree, new Integer[] {
                R.id.bngTreeA,
                R.id.bngTreeB,
                R.id.bngTreeC,
                R.id.bngTreeD,
                R.id.bngTreeE,
                R.id.bngTreeF });

        criteriaIds.put(BngSheet.LineOfTrees, new Integer[] {
                R.id.bngLineOfTreesA,
                R.id.bngLineOfTreesB,
                R.id.bngLineOfTreesC,
                R.id.bngLineOfTreesD,
                R.id.bngLineOfTreesE });

        // Hedge has ten criteria, so its string has ten letters, with A1 as the first letter and
        // E2 as the tenth.
        criteriaIds.put(BngSheet.Hedge, new Integer[] {
                R.id.bngHedgeA1,
                R.id.bngHedgeA2,
                R.id.bngHedgeB1,
                R.id.bngHedgeB2,
                R.id.bngHedgeC1,
                R.id.bngHedgeC2,
                R.id.bngHedgeD1,
                R.id.bngHedgeD2,
                R.id.bngHedgeE1,
                R.id.bngHedgeE2 });

        criteriaIds.put(BngSheet.Scrub, new Integer[] {
                R.id.bngScrubA,
                R.id.bngScrubB,
                R.id.bngScrubC,
                R.id.bngScrubD,
                R.id.bngScrubE });

        criteriaIds.put(BngSheet.Orchard, new Integer[] {
                R.id.bngOrchardA,
                R.id.bngOrchardB,
                R.id.bngOrchardC,
                R.id.bngOrchardD,
                R.id.bngOrchardE,
                R.id.bngOrchardF,
                R.id.bngOrchardG,
                R.id.bngOrchardH });

        criteriaIds.put(BngSheet.WoodPasture, new Integer[] {
                R.id.bngWoodPastureA,
                R.id.bngWoodPastureB,
                R.id.bngWoodPastureC,
                R.id.bngWoodPastureD,
                R.id.bngWoodPastureE,
                R.id.bngWoodPastureF,
                R.id.bngWoodPastureG,
                R.id.bngWoodPastureH });

        // Woodland is the longest list, with thirteen letters in the string, A to M.
        criteriaIds.put(BngSheet.Woodland, new Integer[] {
                R.id.bngWoodlandA,
                R.id.bngWoodlandB,
                R.id.bngWoodlandC,
                R.id.bngWoodlandD,
                R.id.bngWoodlandE,
                R.id.bngWoodlandF,
                R.id.bngWoodlandG,
                R.id.bngWoodlandH,
                R.id.bngWoodlandI,
                R.id.bngWoodlandJ,
                R.id.bngWoodlandK,
                R.id.bngWoodlandL,
                R.id.bngWoodlandM });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Sets up the parent screen with this layout and the reference label id before the extras
        // and the definition are read.
        super.onCreate(savedInstanceState, R.layout.treebng_form, R.id.inspection_label_reference);

        // The manager is built directly from this activity, with no factory or survey lookup, so
        // onCreate has no failure path here.
        manager = new TreeBngManagerImpl(this);

        // Mandatory?
        isMandatory = getIntent().getBooleanExtra("TreeBng", false);

        // Get the user values
        notesUserValues = getIntent().getStringExtra("userValues");

        loadFormData();

    } // onCreate()


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem mi;

        // Save and Delete are offered only in active mode, so work mode and view mode can only
        // read the form, get help or cancel.
        if (isSurveyEditable == SurveyEditable.active) {

            // Save
            mi = menu.add(getResources().getString(R.string.save));
            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            mi.setIcon(R.drawable.ic_action_save);
            mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (validateForm()) {
                        returnFormDataAndFinish(RESULT_OK);
                    }
                    return false;
                }
            });

            // Delete
            mi = menu.add(getResources().getString(R.string.delete));
            mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Clears the form and finishes with RESULT_FIRST_USER rather than
                            // RESULT_OK, a separate result code for a delete.
                            clearFormAndFinish(RESULT_FIRST_USER);
                            return false;
                        }
                    });
        }

        // Help
        mi = menu.add(getResources().getString(R.string.help));
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mi.setIcon(R.drawable.ic_action_help);
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(getBaseContext(), HelpPage.class);
                // HelpPage receives this screen's help text as a string resource id under the
                // "helpId" extra.
                intent.putExtra("helpId", R.string.treebng_help);
                startActivity(intent);
                return false;
            }
        });

        // Settings
        mi = menu.add(getResources().getString(R.string.settings));
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                goToScreen(SettingsMenu.class);
                return false;
            }
        });

        // Cancel
        mi = menu.add(getResources().getString(R.string.cancel));
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
                return false;
            }
        });

        return true;
    } // onCreateOptionsMenu()


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret=true;

        switch (item.getItemId()) {
            // In view mode the home button cancels; otherwise it validates and returns the data,
            // and it stays on screen when validation fails.
            case android.R.id.home:
                if (isSurveyEditable == SurveyEditable.view) {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                }
                else {
                    if (validateForm()) {
                        returnFormDataAndFinish(RESULT_OK);
                    }
                }
                break;
            default:
                ret= super.onOptionsItemSelected(item);
        }
        return ret;
    } // onOptionsItemSelected()


    /**
     * Load/create form definition/data and apply to views
     */
    private void loadFormData() {

        EstateCustomFieldStatus defaultStatus;

        // The default status is chosen once, when the definition is first built: active and
        // mandatory gives M, active and not mandatory gives V, and any other mode gives R.
        if (formDefinition==null) {

            // Get default field status
            defaultStatus = isSurveyEditable == SurveyEditable.active ?
                    isMandatory ?
                            EstateCustomFieldStatus.M :
                            EstateCustomFieldStatus.V :
                    EstateCustomFieldStatus.R;

            // Load form definition
            formDefinition = manager.getFormDefinition(getResources(), defaultStatus, notesUserValues);

            // If no definition is returned, the screen shows an error, reports a cancelled result
            // and returns before any view is touched.
            if (formDefinition == null) {
                TSActivity.showErrorDialog(this, "Cannot find formDefinition.");
                setResult(Activity.RESULT_CANCELED, null);
                finish();
                return;
            }

        }

        applyFormDefinitionAndDataToViews();

    } // loadFormData()


    /**
     * Apply the field definitions by linking them to view ids
     */
    @Override
    protected void applyViewIds() {

        if (formDefinition == null) {
            return;
        }

        // Each call binds a definition field name to the ids of its label, text and spinner views,
        // with 0 where the field has no view of that kind. bngCriteria gets only zeros because its
        // values live in the criteria views, which are handled in applyFormDataToViews and
        // applyViewDataToForm.
        formDefinition.applyViewIds("reference", 0,
                R.id.inspection_label_reference,    // labelViewId
                R.id.inspection_et_reference,       // textViewViewId
                0);                                 // spinnerViewId

        formDefinition.applyViewIds("subTypeName", 0,
                R.id.inspection_label_subType,    // labelViewId
                R.id.inspection_et_subType,       // textViewViewId
                0);                                 // spinnerViewId

        // Habitat
        formDefinition.applyViewIds("bngHabitatType", 0,
                R.id.bng_label_habitat_type,    // labelViewId
                0,                              // textViewViewId
                R.id.bng_spinner_habitat_type); // spinnerViewId

        // Size
        formDefinition.applyViewIds("bngTreeSize", 0,
                R.id.bng_label_tree_size,       // labelViewId
                0,                              // textViewViewId
                R.id.bng_spinner_tree_size);    // spinnerViewId

        // Criteria array
        formDefinition.applyViewIds("bngCriteria", 0, 0, 0, 0);

        // Notes 1
        formDefinition.applyViewIds("bngNotes1", 0,
                R.id.bng_label_notes1,          // labelViewId
                R.id.bng_et_notes1,             // textViewViewId
                R.id.bng_spinner_notes1);       // spinnerViewId

        // Notes 2
        formDefinition.applyViewIds("bngNotes2", 0,
                R.id.bng_label_notes2,          // labelViewId
                R.id.bng_et_notes2,             // textViewViewId
                R.id.bng_spinner_notes2);       // spinnerViewId

        // Messages
        formDefinition.applyTextViewIds("bngMessage", 0,
                0, // layoutViewId
                R.id.bng_tv_message);

        // Assessment
        formDefinition.applyViewIds("bngAssessment", 0,
                R.id.bng_label_assessment,      // labelViewId
                R.id.bng_et_assessment,         // textViewViewId
                0);                             // spinnerViewId

    } // applyViewIds()


    /**
     * Apply the given form definition to the views
     */
    @Override
    protected void applyFormDefinitionToViews() {

        // The parent's setup runs first, so the listeners attached below are added after it.
        super.applyFormDefinitionToViews();
        if(formDefinition==null) {
            return;
        }

        // Habitat type selection recalculates the form
        AdapterView.OnItemSelectedListener onItemSelectedListener = new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When the inherited spinner handler returns false, the form is not recalculated.
                if(!spinnerOnItemSelected(parent, view, position, id))
                    return;
                calculateFormAndRedraw();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        };

        // setOnItemSelectedListener replaces any listener set on the habitat spinner earlier; the
        // parent's handling is kept because spinnerOnItemSelected is still called.
        Spinner spinner = (Spinner) findViewById(formDefinition.get("bngHabitatType").getSpinnerViewId());
        spinner.setOnItemSelectedListener(onItemSelectedListener);

        // Criteria selection recalculates the form
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recalculates before setUserFocus, so the focus is set on the clicked view after
                // the redraw.
                calculateFormAndRedraw();
                setUserFocus(v);
            }
        };

        // Go through all the possible criteria on all sheets, setting 'onClick' on each view found
        for (BngSheet bngSheet : BngSheet.values()) {
            // Listeners are attached to the criteria of every sheet, not just the visible one, so
            // a sheet shown after a recalculation is already wired.
            Integer[] criteria = criteriaIds.get(bngSheet);
            for(Integer c: criteria) {
                View v = findViewById(c);
                // A BngCheckBox is wired as a whole. For a RadioGroup each button is wired, so
                // each group must contain buttons with the ids bngGood, bngModerate and bngPoor.
                if(v instanceof BngCheckBox) {
                    ((BngCheckBox)v).setOnClickListener(onClickListener);
                }
                else if(v instanceof RadioGroup) { // Radio group
                    RadioGroup rg = (RadioGroup)v;
                    // Apply this to each of the radio buttons in the group
                    rg.findViewById(R.id.bngGood) .setOnClickListener(onClickListener);
                    rg.findViewById(R.id.bngModerate) .setOnClickListener(onClickListener);
                    rg.findViewById(R.id.bngPoor) .setOnClickListener(onClickListener);
                }
            }
        }

    } // applyFormDefinitionToViews()


    @Override
    protected void applyFormDataToViews() {
        // Generic field data is applied first, then sheet visibility and criteria, and only when
        // both the form and its definition exist.
        super.applyFormDataToViews();

        if(form==null || formDefinition==null) {
            return;
        }

        // Set visibility on sheets
        for (BngSheet bngSheet : BngSheet.values()) {
            // Shows only the container of the form's current sheet and sets every other container
            // to GONE, so the hidden containers take no space.
            LinearLayout ll = (LinearLayout)findViewById(layoutIds.get(bngSheet));
            if(form.getBngSheet()==bngSheet && ll!=null) {
                ll.setVisibility(View.VISIBLE);
            }
            else {
                ll.setVisibility(View.GONE);
            }
        }

        // Set criteria on the sheet in use
        String criteriaString = form.getBngCriteria();

        // Decodes the string one letter per view. Example: the string "GXP" on the Orchard sheet
        // sets A to G, B to X and C to P, and D to H fall back to X because the string is too
        // short.
        Integer[] criteria = criteriaIds.get(form.getBngSheet());
        int i=0;
        for(Integer c: criteria) {
            BngCriteria bngCriteria = BngCriteria.X;
            try {
                // A null or too-short string leaves X for that position; a letter that is not a
                // BngCriteria constant makes valueOf throw, and the catch also gives X.
                if(criteriaString!=null && criteriaString.length()>i) {
                    String s = criteriaString.substring(i, i + 1);
                    bngCriteria = BngCriteria.valueOf(s);
                }
            }
            catch (Exception e) {
                bngCriteria = BngCriteria.X;    // Invalid string
            }
            View v = findViewById(c);
            if(v instanceof BngCheckBox) {
                ((BngCheckBox)v).setState(bngCriteria);
            }
            else if(v instanceof RadioGroup) { // Radio group

                RadioGroup rg = (RadioGroup)v;

                // G, M and P map to the three radio buttons. Any other value leaves the id at 0,
                // which finds no button in the group, so no button is changed.
                int checkedId=0;
                switch(bngCriteria) {
                    case G: checkedId = R.id.bngGood; break;
                    case M: checkedId = R.id.bngModerate; break;
                    case P: checkedId = R.id.bngPoor; break;
                }
                RadioButton rb = (RadioButton)rg.findViewById(checkedId);
                if(rb!=null) {
                    rb.setChecked(true);
                }
            }
            // The index advances for every view, including views that are neither a BngCheckBox
            // nor a RadioGroup, so later letters stay aligned with their views.
            i++;
        }

    } // applyFormDataToViews()


    @Override
    protected void applyViewDataToForm() {
        // Criteria are rebuilt only for the form's current sheet, in the order of criteriaIds, so
        // the string's length always equals that sheet's criteria count.
        super.applyViewDataToForm();

        // Build the criteria string for the sheet in use
        Integer[] criteria = criteriaIds.get(form.getBngSheet());
        // Example: on a five-criterion sheet where the first view reports G, the third reports M
        // and the others report nothing, the string becomes "GXMXX"; a radio group with no checked
        // button adds X.
        String criteriaString = "";
        for(Integer c: criteria) {
            BngCriteria bngCriteria = BngCriteria.X;
            View v = findViewById(c);
            if(v instanceof BngCheckBox) {
                bngCriteria = ((BngCheckBox)v).getState();
            }
            else if(v instanceof RadioGroup) { // Radio group

                RadioGroup rg = (RadioGroup)v;
                int checkedId = rg.getCheckedRadioButtonId();
                if(checkedId==R.id.bngGood) {
                    bngCriteria = BngCriteria.G;
                }
                else if(checkedId==R.id.bngModerate) {
                    bngCriteria = BngCriteria.M;
                }
                else if(checkedId==R.id.bngPoor) {
                    bngCriteria = BngCriteria.P;
                }
            }
            criteriaString = criteriaString + bngCriteria.toString();
        }
        // Replaces the stored criteria string, so letters from a sheet that was shown before are
        // not kept.
        form.setBngCriteria(criteriaString);

    } // applyViewDataToForm()


    /**
     * Method to calculate the form and update the views
     */
    private void calculateFormAndRedraw() {

        if(form==null || formDefinition==null) {
            return;
        }

        try {
            // The order matters: the views are copied into the form, the form is recalculated, and
            // the result is drawn back, so the calculation always sees the latest input.
            applyViewDataToForm();
            form.calculateForm();
            applyFormDataToViews();
        }
        catch (Exception ex) {
            // Don't fail if the form is invalid
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            // A failure is logged and shown as a toast instead of closing the screen; if the
            // failure comes before the redraw, the views keep what the user entered.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    } // calculateFormAndRedraw()

} // class TreeBngFormActivity
