/*
 * Drives an inspection form screen built on BaseFormActivity. It loads a form, its field
 * definition and the inspection through the InspectionManager, binds them to views, and lets the
 * user edit the location, sub types and nested part forms before saving or deleting through the
 * same manager. onCreate reads the survey in progress from preferences. loadPreviousInspection
 * then fetches the survey, works out the edit mode kept in isSurveyEditable, fetches the form and
 * definition, downgrades field statuses to read-only outside active mode, and draws everything.
 * Input goes back through applyViewDataToForm before validation, saving or launching a child
 * screen. Child screens answer through onActivityResult, which merges their serialized results
 * into form and redraws the views.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.InspectionManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.assetsubtype.FurnitureTypesList;
import uk.co.dravevio.android.treesurvey.presentation.assetsubtype.MultipleSubTypeList;
import uk.co.dravevio.android.treesurvey.presentation.assetsubtype.TreeSpeciesList;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.InspectionForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.InspectionPartForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MultipleSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.RecommendationForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeBngForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeCavatForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeSafety2Form;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeTempoForm;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Base activity for viewing and editing an inspection form.
 */
public abstract class InspectionFormActivity<F extends InspectionForm, D extends InspectionFormDefinition, I extends Inspection> extends BaseFormActivity<F, D> {
    public static final int CREATE_AT_SELECTED_LOCATION = 201;
    public static final int EDIT_EXISTING = 202;
    /**
     * Sent when the work-needed button opens the work-done screen. On its return, onActivityResult
     * restores this survey as the one in progress and reloads the form from scratch.
     */
    public static final int REQUEST_UPDATE_WORK_DONE_FOR_RESURVEY = 203;

    /**
     * Filled from the third element of the array returned by findInspection in
     * loadPreviousInspection.
     */
    protected I inspection; //Inspection to be inspected or replicated
    /**
     * Survey in progress, read from preferences in onCreate. It is stamped onto the form on every
     * applyViewDataToForm and written back to preferences after a work-done round trip.
     */
    protected UUID thisSurveyId;
    /**
     * Starts as view, so nothing is editable until loadPreviousInspection reads the survey's mode.
     * Active allows a full create or update, work allows only the work-done update, and in view
     * mode backButtonAction leaves without saving.
     */
    protected SurveyEditable isSurveyEditable = SurveyEditable.view;
    /**
     * Dereferenced by loadPreviousInspection, saveInspection and deleteInspection, so it must hold
     * a manager before any of them runs.
     */
    protected InspectionManager manager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on every create, so a subclass must assign the manager after this super call or
        // it stays null.
        manager = null;
        // May be null when no survey is in progress; loadPreviousInspection rejects a null id and
        // finishes the activity.
        thisSurveyId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, this);
    }

    /**
     * Keeps the displayed location text when the activity is recreated.
     *
     * @param savedInstanceState
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The location text is derived from the hidden WKT field, so it is saved on its own. The
        // lookup is null-checked because a layout may not contain this view.
        TextView tvLocation = (TextView) this.findViewById(R.id.inspection_tv_location);
        if (tvLocation != null) {
            savedInstanceState.putString("tvLocation", tvLocation.getText().toString());
        }
    }

    /**
     * Restores the displayed location text saved in {@link #onSaveInstanceState(Bundle)}.
     *
     * @param savedInstanceState
     */
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        TextView tvLocation = (TextView) this.findViewById(R.id.inspection_tv_location);
        if (tvLocation != null) {
            // Bundle.getString returns null for a key that was never stored, which leaves the text
            // view empty.
            tvLocation.setText(savedInstanceState.getString("tvLocation"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the sort-order preference on every resume, so a changed preference is picked
        // up when the screen comes back to the foreground. It is skipped when no sub type form
        // exists yet.
        if (form != null && form.getAssetSubTypeForm() != null) {
            // AssetSubTypeSortOrder.C is passed to getFromName as the fallback alongside the
            // stored name.
            AssetSubTypeSortOrder subTypeSortOrder = AssetSubTypeSortOrder.getFromName(
                    (String) PreferencesManager.getPreference(
                            PreferencesManager.Preferences.SUBTYPE_SORT_ORDER, this
                    ),
                    AssetSubTypeSortOrder.C
            );
            form.getAssetSubTypeForm().setCommonNameFirst(subTypeSortOrder);
        }
    }

    protected void loadPreviousInspection() {
        Looper.getMainLooper().getThread();
        Thread.currentThread();
        // This local SurveyManager serves survey lookups and shadows the InspectionManager field.
        // That field is reached explicitly as this.manager below.
        SurveyManager manager = new SurveyManagerImpl(this);
        //LOAD OLD DATA HERE
        try {
            // Three preferences select what to load: the inspection being edited, an inspection to
            // replicate, and a selected geometry WKT. All three are passed unchanged to
            // findInspection.
            UUID inspectionInProgressId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, this);
            UUID inspectionToCopyId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_TO_REPLICATE, this);
            String selectedGeometryWkt = (String) PreferencesManager.getPreference(PreferencesManager.Preferences.SELECTED_GEOMETRY_WKT, this);

            final Survey survey = manager.findSurveyPopulate(thisSurveyId);
            // A missing id or survey ends in the catch block below. The message is logged and
            // shown, RESULT_CANCELED is set and the activity finishes.
            if (thisSurveyId == null || survey == null) {
                throw new TreeSurveyException("Survey details could not be retrieved");
            }
            // The edit mode is re-read on every load, including the reload after a work-done round
            // trip.
            isSurveyEditable = manager.isSurveyEditable(survey);

            // The form is fetched only when the current one is not held, so an existing form is
            // kept. onActivityResult clears both form and formDefinition to force this branch.
            if (form == null || formDefinition == null) {
                // findInspection returns a three-element array of form, definition and inspection,
                // in that order. The unchecked casts rely on the manager returning types that
                // match this activity's type parameters.
                Object[] formFormDefinition = this.manager.findInspection(
                        survey, inspectionInProgressId, inspectionToCopyId, selectedGeometryWkt
                );
                form = (F) formFormDefinition[0];
                formDefinition = (D) formFormDefinition[1];
                inspection = (I) formFormDefinition[2];
                // Forcing view here also means the work check below has nothing to do. It also
                // makes backButtonAction leave without trying to save this record.
                if ((isSurveyEditable != SurveyEditable.active) && (form != null) && (form.getInspectionId() == null)) {
                    // Locked for editing and no inspection found: show the in-progress record read-only
                    isSurveyEditable = SurveyEditable.view; // We have no inspection here, so don't edit
                    form.setInspectionId(inspectionInProgressId);
                }
                // Work mode is honoured only by WorkDoneBaseActivity subclasses. Any other screen
                // opened on a work survey drops to view and becomes read-only.
                if (isSurveyEditable == SurveyEditable.work) {
                    if (!(this instanceof WorkDoneBaseActivity)) {
                        isSurveyEditable = SurveyEditable.view;
                    }
                }
                // Downgrades visible fields to status R, and hidden fields keep their status. In
                // view mode every visible field is downgraded. In work mode every visible field is
                // downgraded except columns starting with workDone and the treeStructure,
                // highlight and missing columns. For example, workDone2 stays editable while
                // height becomes R.
                if ((isSurveyEditable != SurveyEditable.active) && (formDefinition != null)) {
                    for (EstateCustomField field : formDefinition.getFields().values()) {
                        if ((isSurveyEditable == SurveyEditable.view) && field.isVisible()) {
                            field.setStatus(EstateCustomFieldStatus.R);
                        }
                        if ((isSurveyEditable == SurveyEditable.work)
                                && field.isVisible()
                                && !field.getColumnName().startsWith("workDone")
                                && !field.getColumnName().equals("treeStructure")
                                && !field.getColumnName().equals("highlight")
                                && !field.getColumnName().equals("missing")) {
                            field.setStatus(EstateCustomFieldStatus.R);
                        }
                    }
                }
            }
            // finish() does not stop this method, so both messages can appear.
            // applyFormDefinitionAndDataToViews then returns at once when either value is null.
            if (form == null) {
                Toast.makeText(this, "No inspection data could be found.", Toast.LENGTH_LONG).show();
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
            if (formDefinition == null) {
                Toast.makeText(this, "No inspection formDefinition could be found.", Toast.LENGTH_LONG).show();
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
            // Redraws every bound view, whether the form was just fetched or was already held.
            applyFormDefinitionAndDataToViews();
        } catch (TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }

    /**
     * @return <code>true</code> if the inspection was saved; <code>false</code> if validation failed or there
     * was an error saving.
     */
    protected Boolean saveInspection() {
        try {
            // Collector passed to validateForm; the returned list is the one that gets checked.
            LinkedList<uk.co.dravevio.treesurveycommon.presentation.bean.Error> errorList = new LinkedList<>();
            // Copies view contents into form first, so validation and the isNew test see the
            // latest input.
            applyViewDataToForm();
            // Taken before saving. A form with no asset id is a new asset, and its reference is
            // recorded only after a successful save.
            boolean isNew = form.getAssetId() == null;
            List errors = form.validateForm(errorList, formDefinition);
            // Validation errors are shown and nothing is written.
            if (! errors.isEmpty()) {
                showErrors(errors, formDefinition);
                return false;
            }
            // Active mode creates or updates the whole inspection, and work mode updates only the
            // work-done data. In view mode neither call runs, so the empty validation list stands.
            if (isSurveyEditable == SurveyEditable.active) {
                errors = this.manager.createOrUpdateInspection(form, formDefinition);
            } else if (isSurveyEditable == SurveyEditable.work) {
                errors = this.manager.updateWorkDone(form);
            }
            // Errors returned by the manager are shown the same way as validation errors, and the
            // method reports failure.
            if (! errors.isEmpty()) {
                showErrors(errors, formDefinition);
                return false;
            }
            // For a new asset, the reference is stored against the survey. The tree structure goes
            // with it when the form is a TreeForm, and null otherwise.
            if (isNew) {
                SurveyManager surveyManager = new SurveyManagerImpl(this);
                TreeStructure treeStructure = null;
                if (form instanceof TreeForm) {
                    treeStructure = ((TreeForm) form).getTreeStructure();
                }
                surveyManager.storeNewReference(thisSurveyId, treeStructure, form.getReference());
            }
            // Records the saved inspection as the one in progress, so a later
            // loadPreviousInspection finds it.
            PreferencesManager.storePreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, form.getInspectionId(), this);
            Toast.makeText(this, getResources().getString(R.string.inspection_saved_locally), Toast.LENGTH_LONG).show();
            return true;
        } catch (TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Reached only after a TreeSurveyException, which has already been logged and shown.
        return false;
    }

    /**
     * Tasks:
     * <ol>
     * <li>Add the location WKT to the hidden text field</li>
     * <li>Display the location in the text view</li>
     * <li>Apply the pop up for letters and grid references</li>
     * </ol>
     *
     * @param selectedLocationWkt the location WKT of the form
     */
    private void fillLocationFields(String selectedLocationWkt) {
        final EditText etWktHidden = (EditText) findViewById(R.id.inspection_et_hidden_wkt);
        // The hidden field is seeded only while empty. A location already changed through the
        // dialog or kept across recreation is therefore not overwritten by the form value on a
        // redraw.
        if (selectedLocationWkt != null && etWktHidden != null && StringUtils.isEmpty(etWktHidden.getText().toString())) {
            etWktHidden.setText(selectedLocationWkt);
        }
        try {
            final TextView tvLocation = (TextView) findViewById(R.id.inspection_tv_location);
            if (selectedLocationWkt != null && tvLocation != null && etWktHidden != null) {
                // The geometry utility is chosen from the form's EPSG code. Any failure here or in
                // parsing the WKT is logged and shown by the outer catch.
                final GeometryUtil util = GeometryUtilFactory.getUtils(Integer.valueOf(form.getEpsg()));
                Geometry geom = util.create(selectedLocationWkt);
                tvLocation.setText(util.describeGeometry(geom, null, false));

                EstateCustomField fieldLocation = formDefinition.get("locationWKT");
                // The change button is shown only when the survey is active, the locationWKT field
                // is visible and not read-only, and the geometry is a Point. For example, a
                // polygon location keeps its button hidden.
                boolean isLocationEditable = fieldLocation != null && fieldLocation.isVisible() && !fieldLocation.isReadOnly();
                Button btnLocation = (Button) findViewById(R.id.inspection_button_change_location);
                if (isSurveyEditable == SurveyEditable.active
                        && isLocationEditable
                        && btnLocation != null
                        && geom instanceof Point) {
                    btnLocation.setVisibility(View.VISIBLE);
                    // The listener captures util, etWktHidden and tvLocation, so the dialog uses
                    // the coordinate system chosen at this redraw.
                    btnLocation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                View view = LayoutInflater.from(InspectionFormActivity.this).inflate(R.layout.location_edit, null);
                                ((TextView) view.findViewById(R.id.location_tv_prompt)).setText(util.getPrompt());
                                TextView tvLetters = (TextView) view.findViewById(R.id.location_tv_letters);
                                EditText etLetters = (EditText) view.findViewById(R.id.location_et_letters);
                                // The letters row and its input are shown only when util supplies
                                // a label for letters.
                                final boolean showLetters = util.getLabelLetters() != null;
                                tvLetters.setVisibility(showLetters ? View.VISIBLE : View.GONE);
                                etLetters.setVisibility(showLetters ? View.VISIBLE : View.GONE);
                                tvLetters.setText(util.getLabelLetters());

                                TextView tvX = (TextView) view.findViewById(R.id.location_tv_x);
                                TextView tvY = (TextView) view.findViewById(R.id.location_tv_y);
                                EditText etX = (EditText) view.findViewById(R.id.location_et_x);
                                EditText etY = (EditText) view.findViewById(R.id.location_et_y);
                                tvX.setText(util.getLabelX());
                                tvY.setText(util.getLabelY());
                                // Both coordinate inputs share one input type, with 0x1000 added
                                // when util allows negative values.
                                int inputType = 0x2002;
                                if (util.isAllowNegative()) {
                                    inputType += 0x1000;
                                }
                                etX.setInputType(inputType);
                                etY.setInputType(inputType);

                                final TextView tvError = (TextView) view.findViewById(R.id.inspection_location_error);
                                tvError.setVisibility(View.GONE);
                                // The dialog is prefilled from the hidden WKT rather than from
                                // form, so it reflects the last accepted edit. The parts returned
                                // are letters, x and y, and they are used only when at least three
                                // come back.
                                String strGrid = etWktHidden.getText().toString();
                                Geometry geom = util.create(strGrid);
                                String[] digits = util.describePointInParts(geom, null);
                                if (digits != null && digits.length >= 3) {
                                    etLetters.setText(digits[0]);
                                    etX.setText(digits[1]);
                                    etY.setText(digits[2]);
                                }
                                // The positive button gets a null listener here and is replaced
                                // after show(). The default handler would dismiss the dialog,
                                // whereas this way the dialog stays open while tvError shows a
                                // validation message.
                                final AlertDialog alert = new AlertDialog.Builder(InspectionFormActivity.this)
                                        .setIcon(R.drawable.ic_action_location_found)
                                        .setTitle(util.getEpsgDescription())
                                        .setView(view)
                                        .setPositiveButton(R.string.save, null)
                                        .setNegativeButton(R.string.cancel, null)
                                        .create();
                                alert.show();
                                // getButton returns the button only once the dialog has been
                                // shown, which is why this follows alert.show().
                                alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    // validateGridRef returns null when the three inputs
                                                    // are acceptable, and otherwise the message to show.
                                                    String errorMessage = util.validateGridRef(etLetters.getText().toString(), etX.getText().toString(), etY.getText().toString());
                                                    if (errorMessage == null) {
                                                        Geometry geom = util.create(etLetters.getText().toString(), etX.getText().toString(), etY.getText().toString());
                                                        // Updates both the display text and the hidden WKT.
                                                        // form itself takes the new WKT only on the next
                                                        // applyViewDataToForm.
                                                        if (geom != null && etWktHidden != null && tvLocation != null) {
                                                            tvLocation.setText(util.describeGeometry(geom, null, false));
                                                            etWktHidden.setText(geom.toText());
                                                        }
                                                        alert.dismiss();
                                                    } else {
                                                        tvError.setText(errorMessage);
                                                        tvError.setVisibility(View.VISIBLE);
                                                    }
                                                } catch (Exception e) {
                                                    // Parsing failures stay inside the dialog as an
                                                    // error line instead of closing it.
                                                    tvError.setText(e.getMessage());
                                                    tvError.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                );
                            } catch (Exception e) {
                                Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
                                Toast.makeText(InspectionFormActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else if (btnLocation != null) {
                    // Hidden for every case that fails the editability test above.
                    btnLocation.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void applyViewIds() {
        // Without a definition there are no fields to bind ids to.
        if (formDefinition == null) {
            return;
        }
        // Each call binds a column name to its layout, label, edit text and spinner ids. Zero is
        // passed where this layout supplies no such view. For example, locationWKT has no edit
        // text or spinner, because it is shown through the location text view and the hidden WKT
        // field.
        formDefinition.applyViewIds("reference", R.id.layout_reference, R.id.inspection_label_reference, R.id.inspection_et_reference, R.id.inspection_spinner_reference);

        formDefinition.applyTextViewIds("inspectedOnBy", 0, 0, R.id.inspection_tv_recorded_by);
        // subTypeForm is bound to a button, and clicks on it are handled under that name in
        // onClickSurveyFormButton.
        formDefinition.applyButtonIds("subTypeForm", R.id.layout_subtype, R.id.inspection_label_subType, R.id.inspection_button_change_type);
        formDefinition.applyViewIds("locationWKT", R.id.layout_location, R.id.inspection_label_location, 0, 0);

        formDefinition.applyViewIds("category", R.id.layout_category, R.id.inspection_label_category, R.id.inspection_et_category, R.id.inspection_spinner_category);

        formDefinition.applyViewIds("height", R.id.layout_height, R.id.inspection_label_height, R.id.inspection_et_height, R.id.inspection_spinner_height);
        formDefinition.applyViewIds("width", R.id.layout_width, R.id.inspection_label_width, R.id.inspection_et_width, R.id.inspection_spinner_width);
        formDefinition.applyViewIds("length", R.id.layout_length, R.id.inspection_label_length, R.id.inspection_et_length, R.id.inspection_spinner_length);
        formDefinition.applyViewIds("customNum1", R.id.layout_customNum1, R.id.inspection_label_customNum1, R.id.inspection_et_customNum1, R.id.inspection_spinner_customNum1);
        formDefinition.applyViewIds("customNum2", R.id.layout_customNum2, R.id.inspection_label_customNum2, R.id.inspection_et_customNum2, R.id.inspection_spinner_customNum2);
        formDefinition.applyViewIds("customNum3", R.id.layout_customNum3, R.id.inspection_label_customNum3, R.id.inspection_et_customNum3, R.id.inspection_spinner_customNum3);
        formDefinition.applyViewIds("customText1", R.id.layout_customText1, R.id.inspection_label_customText1, R.id.inspection_et_customText1, R.id.inspection_spinner_customText1);
        formDefinition.applyViewIds("customText2", R.id.layout_customText2, R.id.inspection_label_customText2, R.id.inspection_et_customText2, R.id.inspection_spinner_customText2);
        formDefinition.applyViewIds("customText3", R.id.layout_customText3, R.id.inspection_label_customText3, R.id.inspection_et_customText3, R.id.inspection_spinner_customText3);
    }

    /**
     * Set up GUI restrictions, dates, location labels etc, as defined by the {@link EstateCustomField} objects in the
     * {@link #formDefinition}.
     */
    @Override
    protected void applyFormDefinitionToViews() {
        // The base class applies the general field rules first; the lines below then override them
        // for the location views.
        super.applyFormDefinitionToViews();

        if (form != null && formDefinition != null) {
            EstateCustomField field = formDefinition.get("locationWKT");
            if (field != null) {
                // The hidden WKT field is always kept out of sight when a locationWKT field
                // exists. The location text follows the field's visibility.
                EditText hiddenWkt = (EditText) findViewById(R.id.inspection_et_hidden_wkt);
                if (hiddenWkt != null) {
                    hiddenWkt.setVisibility(View.GONE);
                }
                TextView locWkt = (TextView) findViewById(R.id.inspection_tv_location);
                if (locWkt != null) {
                    locWkt.setVisibility(field.isVisible() ? View.VISIBLE : View.GONE);
                }
            }

        }
    }

    @Override
    protected void applyFormDataToViews() {
        super.applyFormDataToViews();
        // The work-needed banner and photo are set before the location, which goes last.
        applyWorkNeeded();

        setImageView(R.id.photo_image_view, form.getImageFilename());

        // Passes the form's WKT; fillLocationFields keeps any value already present in the hidden
        // field.
        fillLocationFields(form.getLocationWKT());
    }

    @Override
    protected void applyViewDataToForm() {
        super.applyViewDataToForm();
        // The survey id is rewritten on every call, so the form always carries the survey in
        // progress.
        form.setSurveyId(thisSurveyId);
        EditText etHiddenLocation = (EditText) findViewById(R.id.inspection_et_hidden_wkt);
        if (etHiddenLocation != null) {
            String locationWkt = etHiddenLocation.getText().toString();
            // Empty text is stored as null rather than as an empty string.
            if (StringUtils.isEmpty(locationWkt)) {
                locationWkt = null;
            }
            form.setLocationWKT(locationWkt);
        }
        // The recorded time is set only once, on the first call for a form that has none.
        if (form.getWhenRecordedString() == null) {
            form.setWhenRecordedString(new Date());
        }
        // Every form passing through here is flagged as the most recent record, whether new or
        // edited.
        form.setMostRecent(true);
    }

    @Override
    protected void applyFormDefinitionAndDataToViews() {
        // Guard shared with loadPreviousInspection, which can reach this call after finish() with
        // a null form or definition.
        if (form == null || formDefinition == null) {
            return;
        }
        applyViewIds();
        applyFormDefinitionToViews();
        applyFormDataToViews();
    }

    /**
     * Display the "This asset has unresolved work needed" message and its associated button if there should be any.
     */
    private void applyWorkNeeded() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_work_needed);
        if (layout == null) {
            return;
        }
        // The banner is shown only when both the work-needed inspection id and the work-needed
        // survey id are set.
        if (form.getWorkNeededInspectionId() == null || form.getWorkNeededSurveyId() == null) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            Button btn = (Button) findViewById(R.id.inspection_button_work_needed);
            btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a TreeSafety2Form acts on this button; for other forms the click
                        // does nothing.
                        if (InspectionFormActivity.this.form instanceof TreeSafety2Form) {
                            // Switches the survey in progress to the work-needed survey and
                            // converts that survey to a work survey before opening the work-done
                            // screen. The REQUEST_UPDATE_WORK_DONE_FOR_RESURVEY branch in
                            // onActivityResult switches it back to thisSurveyId.
                            PreferencesManager.storePreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, form.getWorkNeededSurveyId(), v.getContext());
                            SurveyManager surveyManager = new SurveyManagerImpl(v.getContext());
                            surveyManager.updateToWorkSurvey(InspectionFormActivity.this.form.getWorkNeededSurveyId());
                            Intent intent = new Intent(v.getContext(), WorkDoneTreeSafetyActivity.class);
                            startActivityForResult(intent, REQUEST_UPDATE_WORK_DONE_FOR_RESURVEY);
                        }
                    }
                }
            );
        }
    }

    /**
     * Deletes the inspection of the form, if one has been created.
     *
     * @return <code>true</code> if nothing failed; <code>false</code> on error
     */
    protected Boolean deleteInspection() {
        try {
            //Has an inspection been created yet?
            if (form.getInspectionId() != null) {
                // A form that was never saved has no inspection id. It counts as success, with
                // nothing deleted and no toast.
                manager.deleteInspection(form);
                Toast.makeText(this, getResources().getString(R.string.inspection_deleted_locally), Toast.LENGTH_LONG).show();
            }
            return true;
        } catch (TreeSurveyException e) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    @Override
    protected void backButtonAction() {
        //If form is only viewable, just go back
        if (isSurveyEditable == SurveyEditable.view) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        } else {
            // The screen stays open when saving fails, so the errors shown by saveInspection
            // remain visible.
            if (saveInspection()) {
                setResult(Activity.RESULT_OK, null);
                finish();
            }
        }
    }

    @Override
    protected void onClickSurveyFormButton(View v, String buttonName) {
        // Ignores clicks that arrive before a form and definition are loaded.
        if (v == null || buttonName == null || form == null || formDefinition == null) {
            return;
        }
        Logger.logMessage(Logger.LogLevel.INFO, this, buttonName);
        EstateCustomField field = formDefinition.get(buttonName);
        // The field's label is made focusable before requestFocus, which otherwise could not take
        // focus on it.
        if (field != null && field.getLabelViewId() != 0) {
            TextView label = (TextView) findViewById(field.getLabelViewId());
            if (label != null) {
                label.setFocusable(true);
                label.setFocusableInTouchMode(true);
                label.requestFocus();
            }
        }
        // Current input is copied to form before any child screen receives a copy of it.
        applyViewDataToForm();
        // Branch order matters. Multiple sub types open their list in any mode, passing
        // IS_EDITABLE. Single sub-type pickers open only in active mode: furniture forms go to
        // FurnitureTypesList and all other forms go to TreeSpeciesList.
        if ("subTypeForm".equals(buttonName) && form.isMultipleSubTypesAllowed()) {
            if (form.getMultipleSubTypeForms() != null) {
                for (MultipleSubTypeForm subTypeForm : form.getMultipleSubTypeForms()) {
                    // Each sub type form is refreshed from the parent form before the list is
                    // sent.
                    subTypeForm.updateForm(form);
                }
            }
            Intent intent = new Intent(v.getContext(), MultipleSubTypeList.class);
            intent.putExtra("subTypes", form.getMultipleSubTypeForms());
            intent.putExtra("IS_EDITABLE", isSurveyEditable.name());
            startActivityForResult(intent, MultipleSubTypeList.REQUEST_SUBTYPES);
        } else if ("subTypeForm".equals(buttonName) && this instanceof FurnitureFormActivity && isSurveyEditable == SurveyEditable.active) {
            Intent intent = new Intent(v.getContext(), FurnitureTypesList.class);
            intent.putExtra("assetSubTypeId", form.getAssetSubTypeForm() != null ? form.getAssetSubTypeForm().getAssetSubTypeId() : null);
            intent.putExtra("IS_EDITABLE", isSurveyEditable.name());
            startActivityForResult(intent, REQUEST_SUBTYPE);
        } else if ("subTypeForm".equals(buttonName) && isSurveyEditable == SurveyEditable.active) {
            Intent intent = new Intent(v.getContext(), TreeSpeciesList.class);
            intent.putExtra("assetSubTypeId", form.getAssetSubTypeForm() != null ? form.getAssetSubTypeForm().getAssetSubTypeId() : null);
            intent.putExtra("IS_EDITABLE", isSurveyEditable.name());
            startActivityForResult(intent, REQUEST_SUBTYPE);
        } else if ("workDone1".equals(buttonName) || "workDone2".equals(buttonName) || "workDone3".equals(buttonName)) {
            int i = 1;
            if ("workDone2".equals(buttonName)) {
                i = 2;
            } else if ("workDone3".equals(buttonName)) {
                i = 3;
            }
            RecommendationForm recommendationForm = form.getRecommendationForms().get(i);
            if (recommendationForm != null) {
                recommendationForm.updateForm(form);
                Intent rec = new Intent(v.getContext(), RecommendationFormActivity.class);
                rec.putExtra("FORM_DATA", (Serializable) form.getRecommendationForms().get(i));
                rec.putExtra("IS_EDITABLE", isSurveyEditable.name());
                startActivityForResult(rec, InspectionPartFormActivity.REQUEST_EDIT);
            }
        } else if ("cavatForm".equals(buttonName) && form.getTreeCavatForm() != null) {
            // DBH units default to millimetres and are read only from a TreeSafetyFormDefinition.
            // The bng branch below uses the same rule.
            boolean isDbh_mm = true;
            if (formDefinition instanceof TreeSafetyFormDefinition) {
                isDbh_mm = ((TreeSafetyFormDefinition) formDefinition).isDbhInMilliMetres();
            }
            // The cast requires that any form holding a cavat form is a TreeForm.
            form.getTreeCavatForm().updateForm((TreeForm) form, isDbh_mm);
            Intent cav = new Intent(v.getContext(), TreeCavatFormActivity.class);
            // The field's mandatory flag and initial value travel as extras alongside the part
            // form.
            cav.putExtra("TreeCavat", formDefinition.get("cavatForm").isMandatory());
            cav.putExtra("cavatType", formDefinition.get("cavatForm").getInitialValue());
            cav.putExtra("FORM_DATA", form.getTreeCavatForm());
            cav.putExtra("IS_EDITABLE", isSurveyEditable.name());
            startActivityForResult(cav, InspectionPartFormActivity.REQUEST_EDIT);
        } else if ("tempoForm".equals(buttonName) && form.getTreeTempoForm() != null) {
            form.getTreeTempoForm().updateForm(form);
            Intent tempo = new Intent(v.getContext(), TreeTempoFormActivity.class);
            tempo.putExtra("TreeTempo", formDefinition.get("tempoForm").isMandatory());
            tempo.putExtra("FORM_DATA", form.getTreeTempoForm());
            tempo.putExtra("IS_EDITABLE", isSurveyEditable.name());
            startActivityForResult(tempo, InspectionPartFormActivity.REQUEST_EDIT);
        } else if ("bngForm".equals(buttonName) && form.getTreeBngForm() != null) {
            boolean isDbh_mm = true;
            if (formDefinition instanceof TreeSafetyFormDefinition) {
                isDbh_mm = ((TreeSafetyFormDefinition) formDefinition).isDbhInMilliMetres();
            }
            // As with cavat, the part form is refreshed from the parent TreeForm with the chosen
            // DBH units before being sent.
            form.getTreeBngForm().updateForm((TreeForm) form, isDbh_mm);
            EstateCustomField bBngForm = formDefinition.get("bngForm");
            Intent intent = new Intent(v.getContext(), TreeBngFormActivity.class);
            intent.putExtra("TreeBng", bBngForm.isMandatory());
            intent.putExtra("FORM_DATA", form.getTreeBngForm());
            intent.putExtra("IS_EDITABLE", isSurveyEditable.name());
            // The bng field's user values are passed through to the child screen as an extra.
            intent.putExtra("userValues", bBngForm.getUserValues());
            startActivityForResult(intent, InspectionPartFormActivity.REQUEST_EDIT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logMessage(Logger.LogLevel.DEBUG, this, "requestCode: " + requestCode + ", resultCode: " + resultCode + "\t\tdata: " + data);
        // Each result is matched by request code. Both sub-type requests need returned data,
        // REQUEST_EDIT needs a result that is not cancelled, and the work-done request reloads
        // whatever the result.
        if (requestCode == REQUEST_SUBTYPE && data != null) {
            //1 - Sub type selected from a sub type list
            AssetSubTypeForm assetSubType = (AssetSubTypeForm) data.getSerializableExtra("subTypeForm");
            // A sub type is accepted only with both an id and a name. The sort-order preference is
            // applied before the view shows it.
            if (assetSubType != null && assetSubType.getAssetSubTypeId() != null && assetSubType.getSubTypeName() != null) {
                AssetSubTypeSortOrder subTypeSortOrder = AssetSubTypeSortOrder.getFromName(
                        (String) PreferencesManager.getPreference(
                                PreferencesManager.Preferences.SUBTYPE_SORT_ORDER, this
                        ),
                        AssetSubTypeSortOrder.C
                );
                assetSubType.setCommonNameFirst(subTypeSortOrder);
                form.setAssetSubTypeForm(assetSubType);
                setViewValue(formDefinition.get("subTypeForm"), form.getSubTypeForm());
            }
        } else if (requestCode == MultipleSubTypeList.REQUEST_SUBTYPES && data != null) {
            //Apply the current view data before the returned sub types are set
            ArrayList<MultipleSubTypeForm> subTypeForms = (ArrayList<MultipleSubTypeForm>) data.getSerializableExtra("subTypes");
            if (subTypeForms != null) {
                applyViewDataToForm();
                form.setMultipleSubTypeForms(subTypeForms);
                // Validation runs after the list is replaced and before the views are redrawn from
                // form.
                form.validateMultipleSubTypes();
                applyFormDataToViews();
            }
        } else if (requestCode == InspectionPartFormActivity.REQUEST_EDIT && resultCode != Activity.RESULT_CANCELED) {
            // Each part result replaces the matching part of form by type. Recommendations go back
            // under their own item number, so the entry opened by workDone2 is replaced at item 2.
            InspectionPartForm formData = (InspectionPartForm) data.getSerializableExtra("FORM_DATA");
            if (formData != null) {
                if (formData instanceof TreeCavatForm) {
                    form.setTreeCavatForm((TreeCavatForm) formData);
                } else if (formData instanceof TreeTempoForm) {
                    form.setTreeTempoForm((TreeTempoForm) formData);
                } else if (formData instanceof TreeBngForm) {
                    form.setTreeBngForm((TreeBngForm) formData);
                } else if (formData instanceof RecommendationForm) {
                    form.getRecommendationForms().put(((RecommendationForm) formData).getItemNumber(), (RecommendationForm) formData);
                }
            }
            // Redraws from form even when no part data came back.
            applyFormDataToViews();
        } else if (requestCode == REQUEST_UPDATE_WORK_DONE_FOR_RESURVEY) {
            //Reset the survey in-progress to the current survey
            PreferencesManager.storePreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, thisSurveyId, this);
            // Clearing both values makes loadPreviousInspection fetch the form and definition
            // again through findInspection. This picks up any changes made in the work survey.
            form = null;    //Cleared so the forms are reloaded
            formDefinition = null;
            loadPreviousInspection();
        }
    }
}
