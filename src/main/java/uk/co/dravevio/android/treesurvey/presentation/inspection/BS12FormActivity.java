/*
 * Runs the editing screen for one tree inspection record of type BS12, keeping an on-screen form
 * and a `form` object in step. onCreate inflates the layout, creates the manager and checks the
 * reference for uniqueness. applyFormDefinitionToViews then attaches listeners that rerun one
 * cycle whenever the user changes a measurement, spinner or RPA choice: applyViewDataToForm, then
 * calculateForm, then applyFormDataToViews. Estimated measurements are stored in the form as
 * negative numbers. A per-field checkbox shows the sign: setViewValue turns a negative value into
 * a ticked box, and applyEstimate turns a ticked box back into a negative value. The options menu
 * saves, deletes, opens photos, help and settings, or cancels, and offers the editing actions only
 * while the survey is active.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.BS12ManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BS12FormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS12Form;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Fixes the generic inspection screen to the BS12 bean, its form and its form definition, so the
 * inherited fields `form`, `formDefinition` and `manager` have those types here.
 */
public class BS12FormActivity extends InspectionFormActivity<BS12Form, BS12FormDefinition, BS12> {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The base class runs first, and only then is the layout inflated, so every findViewById
		// call below resolves against the bs12_form views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bs12_form);

		// The manager must exist before the reference focus listener can fire, because that
		// listener asks it whether the reference is unique.
		manager = new BS12ManagerImpl(this);

		// we need to check to see if its a unique asset id when out of focus
		View.OnFocusChangeListener checkUniqueRef = new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// This runs on both focus gain and focus loss, so the check repeats each time the
				// field is entered or left. An errorId of 0 means no problem was found.
				String ref = ((EditText) v).getText().toString();
				int errorId = 0;
				// A blank reference is reported before uniqueness is checked. References that
				// BS12.isUnNamedTree accepts skip the uniqueness lookup, so several unnamed trees
				// can share one.
				if (StringUtils.isEmpty(ref))
					errorId = R.string.reference_blank;
				else if (!BS12.isUnNamedTree(ref) && !manager.isUniqueReferenceAssetId(ref, form))
					errorId = R.string.reference_duplicate;
				
				// The error label is hidden with GONE rather than INVISIBLE, so it takes no layout
				// space when there is no error.
				TextView err = (TextView) findViewById(R.id.inspection_reference_error);
				if (errorId == 0)
				{
					err.setText("");
					err.setVisibility(View.GONE);
				}
				else
				{
					err.setText(errorId);
					err.setVisibility(View.VISIBLE);
				}
			}
		};
		EditText etReference = (EditText) findViewById(R.id.inspection_et_reference);
		etReference.setOnFocusChangeListener(checkUniqueRef);
		
		loadPreviousInspection();
		
		// bit of a hack to get rid on the keyboard on start up
		etReference.requestFocus();

		// Focus is first given to the reference field and then moved to this label, which is made
		// focusable for the purpose. The reference field therefore gains and then loses focus,
		// which also runs the reference check once against the value just loaded.
		TextView tvReference = (TextView) findViewById(R.id.inspection_label_reference);
		tvReference.setFocusable(true);
		tvReference.setFocusableInTouchMode(true);
		tvReference.requestFocus();

		// The symmetric button copies one known crown radius into all four compass radii; see
		// applySymmetricCrown.
		Button btSymmetric = (Button) findViewById(R.id.tree_button_symmetric_radius);
		btSymmetric.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{ applySymmetricCrown(); }
		});
	}
	
	/* (non-Javadoc)
	 * @see uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionFormActivity#applyFormDefinitionToViews()
	 */
	@Override
	protected void applyFormDefinitionToViews()
	{
		// The base class lays out the fields first, and the BS12-specific visibility rules and
		// listeners are then added on top of that.
		super.applyFormDefinitionToViews();

		// we need to hide items that can't be used if a tree is missing
		if (form.getAssetId() == null)
		{
			// With no asset id there is no existing tree to mark as missing, so the missing
			// checkbox is hidden. The null check covers a definition whose checkbox id matches no
			// view.
			CheckBox cbMissing = (CheckBox) findViewById(formDefinition.get("missing").getCheckBoxViewId());
			if (cbMissing != null)
				cbMissing.setVisibility(View.GONE);
		}
		
		// add a listener to set the reference value when we change the structure
		EstateCustomField reference = formDefinition.get("reference");
		// The structure spinner only suggests references when the reference field is shown. A
		// hidden reference field keeps its value.
		if (reference != null && reference.isVisible())
		{
			AdapterView.OnItemSelectedListener spinnerReferenceSuggestion = new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
				{
					// again the view gets re-created when we resume so we need to have this check!
					if (view == null)
						return;
					
					// The spinner is reached through the parent of the selected item view, and the
					// null view check above guards this cast.
					Spinner spin = (Spinner) view.getParent();
					// Android delivers a selection event when the spinner is first laid out. The
					// first call only tags the spinner, so the loaded reference is not overwritten
					// until the user really changes the structure.
					if (spin.getTag() == null)
					{
						spin.setTag(1);
						return;
					}
					
					try
					{
						// Takes the newly chosen structure, the current reference and the field's
						// initial value. The survey manager derives a new suggestion for this
						// survey from them, and the result replaces the reference text.
						TreeStructure structure = (TreeStructure) getViewValueAsEnum(formDefinition.get("treeStructure"));
						EstateCustomField reference = formDefinition.get("reference");
						String oldValue = getViewValueAsString(reference);
						String defaultValue = reference.getInitialValue();
						SurveyManagerImpl surveyMan = new SurveyManagerImpl(BS12FormActivity.this);
						String newValue = surveyMan.updateReferenceSuggestion(thisSurveyId, oldValue, defaultValue, structure);
						setViewValue(formDefinition.get("reference"), newValue);
					}
					catch(TreeSurveyException e)
					{ throw new RuntimeException(e); }
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{ }
				};
			Spinner spinnerTS = (Spinner) findViewById(formDefinition.get("treeStructure").getSpinnerViewId());
			spinnerTS.setOnItemSelectedListener(spinnerReferenceSuggestion);
		}
		
		// Without the measure permission, both RPA radio buttons are disabled and the modified
		// option is labelled as premium-only. No change listener is attached in that case.
		Boolean hasMeasurePermission = (Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.PERMISSION_MEASURE, this);
		if (!hasMeasurePermission)
		{ 
			RadioButton rbModified = (RadioButton) findViewById(R.id.bs5837_modified_rpa);
			rbModified.setEnabled(false);
			rbModified.setText(rbModified.getText() + " (Premium users only)");
			RadioButton rbStandard = (RadioButton) findViewById(R.id.bs5837_standard_rpa);
			rbStandard.setEnabled(false);
		}
		else
		{
			// Changing the RPA choice reruns the full view-to-form, calculate, form-to-view cycle,
			// so the RPA message and the derived values update at once.
			RadioGroup rgRPA = (RadioGroup) findViewById(R.id.bs5837_checkbox_rpa);
			RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					applyViewDataToForm();
					calculateForm();
					applyFormDataToViews();
				}
			}; 
			rgRPA.setOnCheckedChangeListener(listener);
		}

		CompoundButton.OnCheckedChangeListener oclStemDiameter = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton v, boolean checked)
			{
				// we need to check if this is a manual change or done by manageEditControls
				if (!v.isPressed())
					return;
				
				EditText etStemDiameters = (EditText) findViewById(R.id.bs5837_et_stem_diameters);
				
				String stems = etStemDiameters.getText().toString(); 
				if (stems != null)
				{
					// Old markers are stripped first, so toggling repeatedly never stacks them.
					// For example, ticking turns "12,15,20" into "12#,15#,20#" and unticking turns
					// it back. With a trailing comma, "12,15," becomes "12#,15#," and no extra
					// marker is added.
					stems = stems.replaceAll("#", "");
					stems = stems.replaceAll("-", "");
					if (checked)
					{
						stems = stems.replaceAll(",", "#,");
						if (!stems.endsWith("#") && !stems.endsWith(","))
							stems += "#";
					}

					etStemDiameters.setText(stems);
				}
			}
		};
		CheckBox cbStemDiameters = (CheckBox) findViewById(R.id.bs5837_checkbox_stem_diameters);
		cbStemDiameters.setOnCheckedChangeListener(oclStemDiameter);
				
		// recalculate the form when a field loses focus
		// going out of focus is better than onchange as we can have a partial number
		View.OnFocusChangeListener flClearEstimateOnChange = new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Recalculating only on focus loss means a half-typed number such as "1." is never
				// parsed mid-entry.
				if (hasFocus)
					return;

				applyViewDataToForm();
				calculateForm();
				applyFormDataToViews();
			}
		};

		// Each of these edit fields feeds the calculation. Leaving any of them refreshes the
		// computed values and the RPA message.
		findViewById(R.id.bs5837_et_num_stems).setOnFocusChangeListener(flClearEstimateOnChange);
        findViewById(R.id.bs5837_et_stem_diameters).setOnFocusChangeListener(flClearEstimateOnChange);
        findViewById(R.id.tree_et_radius_north).setOnFocusChangeListener(flClearEstimateOnChange);
        findViewById(R.id.tree_et_radius_south).setOnFocusChangeListener(flClearEstimateOnChange);
        findViewById(R.id.tree_et_radius_east).setOnFocusChangeListener(flClearEstimateOnChange);
        findViewById(R.id.tree_et_radius_west).setOnFocusChangeListener(flClearEstimateOnChange);
        findViewById(R.id.inspection_et_height).setOnFocusChangeListener(flClearEstimateOnChange);
        findViewById(R.id.bs5837_et_crown_clearance).setOnFocusChangeListener(flClearEstimateOnChange);
        findViewById(R.id.bs5837_et_low_branch_height).setOnFocusChangeListener(flClearEstimateOnChange);
        
    	// whenever a spinner is changed we recalculate the form
        AdapterView.OnItemSelectedListener oilClearEstimateOnChange = new AdapterView.OnItemSelectedListener()
        {
            @Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
            {
            	// The base class's spinner handling runs before the form is read back, so the
            	// calculation sees whatever that handler has applied.
            	spinnerOnItemSelected(parent, v, position, id);
            	
            	applyViewDataToForm();
            	calculateForm();
            	applyFormDataToViews();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            { /* Do nothing */ }
        };
        
        // the listener is only needed on the spinners
        Spinner spinnerCondition = (Spinner) findViewById(R.id.inspection_spinner_condition);
    	// These are the spinners attached to calculated fields. Other spinners keep the handling
    	// the base class gives them.
    	spinnerCondition.setOnItemSelectedListener(oilClearEstimateOnChange);
    	Spinner spinnerNumStems = (Spinner) findViewById(R.id.bs5837_spinner_stem_diameters);
    	spinnerNumStems.setOnItemSelectedListener(oilClearEstimateOnChange);
        spinnerNumStems = (Spinner) findViewById(R.id.bs5837_spinner_num_stems);
    	spinnerNumStems.setOnItemSelectedListener(oilClearEstimateOnChange);
        Spinner spinnerAgeClass = (Spinner) findViewById(R.id.bs5837_spinner_age_class);
    	spinnerAgeClass.setOnItemSelectedListener(oilClearEstimateOnChange);
        Spinner spinnerRadiusNorth = (Spinner) findViewById(R.id.tree_spinner_radius_north);
        spinnerRadiusNorth.setOnItemSelectedListener(oilClearEstimateOnChange);
        Spinner spinnerRadiusSouth = (Spinner) findViewById(R.id.tree_spinner_radius_south);
        spinnerRadiusSouth.setOnItemSelectedListener(oilClearEstimateOnChange);
        Spinner spinnerRadiusEast = (Spinner) findViewById(R.id.tree_spinner_radius_east);
        spinnerRadiusEast.setOnItemSelectedListener(oilClearEstimateOnChange);
        Spinner spinnerRadiusWest = (Spinner) findViewById(R.id.tree_spinner_radius_west);
        spinnerRadiusWest.setOnItemSelectedListener(oilClearEstimateOnChange);
        Spinner spinnerHeight = (Spinner) findViewById(R.id.bs5837_spinner_height);
        spinnerHeight.setOnItemSelectedListener(oilClearEstimateOnChange);
        Spinner spinnerCrownClearance = (Spinner) findViewById(R.id.bs5837_spinner_crown_clearance);
        spinnerCrownClearance.setOnItemSelectedListener(oilClearEstimateOnChange);
        Spinner spinnerLowBranchHeight = (Spinner) findViewById(R.id.bs5837_spinner_low_branch_height);
        spinnerLowBranchHeight.setOnItemSelectedListener(oilClearEstimateOnChange);
	}

	/**
	 * Recalculate the calculated values.
	 */
	private void calculateForm()
	{
        // When no inspection is loaded, the form is still calculated, with a null asset subtype,
        // location and RPA.
        if (inspection == null)
        {
            form.calculateForm(null, null, null);
        }
        else
        {
            form.calculateForm(inspection.getAssetSubType(), inspection.getLocation(), inspection.getRpa());
        }
	}
	
	/* (non-Javadoc)
	 * @see uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionFormActivity#applyFormDataToViews()
	 */	
	@Override
	protected void applyFormDataToViews()
	{
		// The base class fills the views first. The measured fields are then rewritten here so
		// that the sign of each estimate goes to its checkbox and not into the text.
		super.applyFormDataToViews();
		
		// For example, a stored height of -12.5 ticks the height estimate checkbox and shows 12.5
		// in the field.
		setViewValue(formDefinition.get("height"), form.getHeight(), R.id.inspection_checkbox_height);
		setViewValue(formDefinition.get("radiusNorth"), form.getRadiusNorth(), R.id.bs5837_checkbox_radius_north);
		setViewValue(formDefinition.get("radiusSouth"), form.getRadiusSouth(), R.id.bs5837_checkbox_radius_south);
		setViewValue(formDefinition.get("radiusEast"), form.getRadiusEast(), R.id.bs5837_checkbox_radius_east);
		setViewValue(formDefinition.get("radiusWest"), form.getRadiusWest(), R.id.bs5837_checkbox_radius_west);
		setViewValue(formDefinition.get("crownClearance"), form.getCrownClearance(), R.id.bs5837_checkbox_crown_clearance);
		setViewValue(formDefinition.get("lowBranchHeight"), form.getLowBranchHeight(), R.id.bs5837_checkbox_low_branch_height);
		CheckBox cbStemDiameters = (CheckBox) findViewById(R.id.bs5837_checkbox_stem_diameters);
		// The diameters checkbox is ticked when the text holds any "#" marker, matching the text
		// the checkbox listener writes.
		cbStemDiameters.setChecked(form.getStemDiameters() != null && form.getStemDiameters().contains("#"));
		
		// the curved option is only shown for visible group/hedge structures
		EstateCustomField ecfCurved = formDefinition.get("curved");
		View layoutCurved = (View) findViewById(R.id.layout_curved);
		// The curved option appears only when its field is defined and visible and the structure
		// is a group or hedge. In every other case it is hidden.
		if (ecfCurved == null || !ecfCurved.isVisible() || !form.getTreeStructure().isGroupHedge())
			layoutCurved.setVisibility(View.GONE);
		else
			layoutCurved.setVisibility(View.VISIBLE);
		
		// The modified-RPA flag is held as text, and Boolean.parseBoolean treats anything other
		// than "true" in any case, including null, as standard. Both radio buttons are set
		// explicitly.
		boolean isModified = Boolean.parseBoolean(form.getRpaModified());
		RadioButton rbModified = (RadioButton) findViewById(R.id.bs5837_modified_rpa);
		rbModified.setChecked(isModified);
		RadioButton rbStandard = (RadioButton) findViewById(R.id.bs5837_standard_rpa);
		rbStandard.setChecked(!isModified);

		// Line breaks in the RPA message become spaces before it is shown in the text view.
		String rpaMessage = form.getRpaMessage();
		if (rpaMessage != null)
			rpaMessage = rpaMessage.replaceAll("\n", " ");
		TextView tvRpa = (TextView) findViewById(R.id.bs5837_tv_rpa);
        tvRpa.setText(rpaMessage);
    }
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// add the Save icon to Action Bar
		if (isSurveyEditable == SurveyEditable.active)
		{
			MenuItem saveItem = menu.add(getResources().getString(R.string.save));
			saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			saveItem.setIcon(R.drawable.ic_action_save);
			saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					// If the save fails, the screen stays open and no result is set, so the user
					// can correct the form.
					if (saveInspection())
					{
						setResult(RESULT_OK, null);
						finish();
					}
					return false;
				}
			});

			// add the Delete menu option
			MenuItem deleteInspectionItem = menu.add(getResources().getString(R.string.delete));
			deleteInspectionItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					if (deleteInspection())
					{
						// A record that was never saved finishes as cancelled. A deleted saved
						// record returns RESULT_FIRST_USER, so the caller can tell a deletion
						// apart from a plain save.
						setResult(form.getInspectionId() == null ? RESULT_CANCELED : RESULT_FIRST_USER, null);
						finish();
					}
					return false;
				}
			});

			// add the Circumference menu option
			MenuItem circumferenceItem = menu.add(getResources().getString(R.string.bs5837_circumference_menu));
			circumferenceItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					EditText etDiameters = (EditText) findViewById(R.id.bs5837_et_stem_diameters);
					// The circumference dialog is given the diameters edit field as its target.
					TreeSafetyFormActivity.showCircumferenceDialog(BS12FormActivity.this, etDiameters, false, null);
					return false;
				}
			});

			// add the Photo Action
			MenuItem cameraItem = menu.add(getResources().getString(R.string.camera));
			cameraItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			cameraItem.setIcon(R.drawable.ic_action_camera);
			cameraItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					// the inspection must be saved before taking a photo
					if (!saveInspection())
						return false;
					
					Intent intentPhoto = new Intent(BS12FormActivity.this, InspectionPhoto.class);
					// The TAKE_PHOTO extra and its request code mark this launch apart from the
					// view-photos launch below, which sends no extra.
					intentPhoto.putExtra("TAKE_PHOTO", true);
					startActivityForResult(intentPhoto, InspectionPhoto.REQUEST_TAKE_PHOTO);				
					return false;
				}
			});
		}
				
		// add the Photo menu option
		MenuItem savePhotoItem = menu.add(getResources().getString(R.string.photos));
		savePhotoItem.setIcon(R.drawable.ic_action_picture);
		savePhotoItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// Photos need the inspection saved first. A failed save leaves the user on this
				// screen.
				if (saveInspection())
				{
					Intent intentPhoto = new Intent(BS12FormActivity.this, InspectionPhoto.class);
					startActivityForResult(intentPhoto, InspectionPhoto.REQUEST_VIEW_PHOTOS);
				}
				return false;
			}
		});

		// add the Help menu option
		MenuItem helpItem = menu.add(getResources().getString(R.string.help));
		helpItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		helpItem.setIcon(R.drawable.ic_action_help);
		helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// The help page receives the resource id of the BS12 help string as its helpId
				// extra.
				Intent intentHelp = new Intent(getBaseContext(), HelpPage.class);
				intentHelp.putExtra("helpId", R.string.bs5837_help);
				startActivity(intentHelp);
				return false;
			}
		});
		
		// add the settings menu option
		MenuItem settingsItem = menu.add(getResources().getString(R.string.settings));
		settingsItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				goToScreen(SettingsMenu.class);
				return false;
			}
		});

		// add the Cancel menu option
		MenuItem cancelItem = menu.add(getResources().getString(R.string.cancel));
		cancelItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				setResult(RESULT_CANCELED, null);
				finish();				
				return false;
			}	        
		});

		// Returning true makes the built menu appear.
		return true;
	}

	/* (non-Javadoc)
	 * @see uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionFormActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			// The home button closes a view-only record without saving. Otherwise it saves and
			// closes only on success. Either way the event is consumed, so the base class never
			// sees it.
			case android.R.id.home:
			{
				if (isSurveyEditable == SurveyEditable.view)
				{
                    setResult(RESULT_CANCELED, null);
                    finish();
				}
				else if (saveInspection())
				{
					setResult(RESULT_OK, null);
					finish();
				}
		        return true;
			}
		}
		return super.onOptionsItemSelected(item);  
	}

	/**
	 * Shows a measured value together with its estimate checkbox. The checkbox follows the field's
	 * visibility and read-only state and is cleared first. A null value leaves the field text
	 * untouched with the box unticked. A negative value ticks the box and its magnitude is
	 * displayed.
	 */
	protected void setViewValue(EstateCustomField ecf, Double val, int checkBoxId)
    {
        final CheckBox cb = (CheckBox) findViewById(checkBoxId);
        if (cb == null || ecf == null)
        	return;
        
        if (ecf.isVisible())
        	cb.setVisibility(View.VISIBLE);
        else
        	cb.setVisibility(View.GONE);
        
        cb.setEnabled(!ecf.isReadOnly());
        
        // only change the check box if we have a value
        cb.setChecked(false);
        if (val != null)
        {
	        if (val < 0)
	        {
	        	cb.setChecked(true);
	        	val = -val;
	        }
    		setViewValue(ecf, ecf.getValueAsDisplayString(val));
        }
    }
    
	/**
	 * The inverse of setViewValue: a ticked box makes the value negative and an unticked one makes
	 * it positive. For example, 8.0 with the box ticked becomes -8.0, and -8.0 with it unticked
	 * becomes 8.0. Math.abs keeps repeated cycles from flipping the sign, and a null value or a
	 * missing checkbox passes the value through.
	 */
	protected Double applyEstimate(Double value, int checkBoxId)
	{
		final CheckBox cb = (CheckBox) findViewById(checkBoxId);
		if (value == null || cb == null)
			return value;
		
		if (cb.isChecked())
			value = -Math.abs(value);
		else
			value = Math.abs(value);
		return value;
	}
	
	/* (non-Javadoc)
	 * @see uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionFormActivity#applyViewIds()
	 */
	@Override
	protected void applyViewIds()
	{
		// With no definition loaded there are no fields to bind view ids to. The base class
		// binding is also skipped in that case.
		if (formDefinition == null)
			return;
		
		super.applyViewIds();
		
		// Each definition key is tied to its layout, label, edit field and spinner ids, which
		// later definition lookups such as getSpinnerViewId and getCheckBoxViewId return.
		formDefinition.applyViewIds("recommendation1",R.id.layout_recommendation1, R.id.inspection_label_recommendation1, R.id.inspection_et_recommendation1, R.id.inspection_spinner_recommendation1);
		formDefinition.applyViewIds("recommendation2", R.id.layout_recommendation2, R.id.inspection_label_recommendation2, R.id.inspection_et_recommendation2, R.id.inspection_spinner_recommendation2);
		formDefinition.applyViewIds("recommendation3", R.id.layout_recommendation3, R.id.inspection_label_recommendation3, R.id.inspection_et_recommendation3, R.id.inspection_spinner_recommendation3);
		formDefinition.applyViewIds("height", R.id.layout_height, R.id.inspection_label_height, R.id.inspection_et_height, R.id.bs5837_spinner_height);

		formDefinition.applyViewIds("reference2", R.id.layout_reference2, R.id.inspection_label_reference2, R.id.inspection_et_reference2, R.id.inspection_spinner_reference2);
		formDefinition.applyViewIds("pCondition", R.id.layout_pCondition, R.id.inspection_label_pCondition, R.id.inspection_et_pCondition, R.id.inspection_spinner_pCondition);
		formDefinition.applyViewIds("sCondition", R.id.layout_sCondition, R.id.inspection_label_sCondition, R.id.inspection_et_sCondition, R.id.inspection_spinner_sCondition);

		// Fields bound with 0 as the edit id have no text entry and are chosen only through their
		// spinner.
		formDefinition.applyViewIds("ageClass", R.id.layout_age_class, R.id.bs5837_label_age_class, 0, R.id.bs5837_spinner_age_class);
		formDefinition.applyViewIds("lifeExpectancy", R.id.layout_life_expectancy, R.id.bs5837_label_life_expectancy, 0, R.id.bs5837_spinner_life_expectancy);
		formDefinition.applyViewIds("treeStructure", R.id.layout_structure, R.id.bs5837_label_tree_structure, 0, R.id.bs5837_spinner_tree_structure);
		// Checkbox fields bind only a layout and a checkbox id.
		formDefinition.applyCheckboxIds("curved", R.id.layout_curved, R.id.bs5837_checkbox_curved);

		// Further tree data
		formDefinition.applyViewIds("radiusNorth", R.id.layout_radius_north, R.id.tree_label_radius_north, R.id.tree_et_radius_north, R.id.tree_spinner_radius_north);
		formDefinition.applyViewIds("radiusSouth", R.id.layout_radius_south, R.id.tree_label_radius_south, R.id.tree_et_radius_south, R.id.tree_spinner_radius_south);
		formDefinition.applyViewIds("radiusEast", R.id.layout_radius_east, R.id.tree_label_radius_east, R.id.tree_et_radius_east, R.id.tree_spinner_radius_east);
		formDefinition.applyViewIds("radiusWest", R.id.layout_radius_west, R.id.tree_label_radius_west, R.id.tree_et_radius_west, R.id.tree_spinner_radius_west);
		formDefinition.applyViewIds("surveyNotes1",R.id.layout_survey_notes1, R.id.inspection_label_survey_notes1, R.id.inspection_et_survey_notes1, R.id.inspection_spinner_survey_notes1);
		formDefinition.applyViewIds("surveyNotes2", R.id.layout_survey_notes2, R.id.inspection_label_survey_notes2, R.id.inspection_et_survey_notes2, R.id.inspection_spinner_survey_notes2);
		formDefinition.applyViewIds("surveyNotes3", R.id.layout_survey_notes3, R.id.inspection_label_survey_notes3, R.id.inspection_et_survey_notes3, R.id.inspection_spinner_survey_notes3);
		formDefinition.applyViewIds("crownClearance", R.id.layout_crown_clearance, R.id.bs5837_label_crown_clearance, R.id.bs5837_et_crown_clearance, R.id.bs5837_spinner_crown_clearance);
		formDefinition.applyViewIds("lowBranchHeight", R.id.layout_low_branch_height, R.id.bs5837_label_low_branch_height, R.id.bs5837_et_low_branch_height, R.id.bs5837_spinner_low_branch_height);
		formDefinition.applyViewIds("lowBranchDir", R.id.layout_low_branch_dir, R.id.bs5837_label_low_branch_dir, 0, R.id.bs5837_spinner_low_branch_dir);
		formDefinition.applyViewIds("numItems", R.id.layout_num_stems, R.id.bs5837_label_num_stems, R.id.bs5837_et_num_stems, R.id.bs5837_spinner_num_stems);
		formDefinition.applyViewIds("stemDiameters", R.id.layout_stem_diameters, R.id.bs5837_label_stem_diameters, R.id.bs5837_et_stem_diameters, R.id.bs5837_spinner_stem_diameters);
		
		// Risk / survey details
		formDefinition.applyViewIds("condition", R.id.layout_condition, R.id.inspection_label_condition, 0, R.id.inspection_spinner_condition);
		formDefinition.applyCheckboxIds("category1", R.id.layout_category1, R.id.bs5837_checkbox_category1);
		formDefinition.applyCheckboxIds("category2", R.id.layout_category2, R.id.bs5837_checkbox_category2);
		formDefinition.applyCheckboxIds("category3", R.id.layout_category3, R.id.bs5837_checkbox_category3);
		formDefinition.applyViewIds("comments", R.id.layout_comments, R.id.bs5837_label_comments, R.id.bs5837_et_comments, R.id.bs5837_spinner_comments);

		// flagged items
		formDefinition.applyCheckboxIds("missing",R.id.layout_missing, R.id.inspection_checkbox_removed);
		formDefinition.applyCheckboxIds("highlight",R.id.layout_highlight, R.id.inspection_checkbox_highlighted);
		
		// component forms
		formDefinition.applyButtonIds("cavatForm", R.id.layout_tree_cavat, R.id.inspection_label_tree_cavat, R.id.inspection_button_tree_cavat);
		formDefinition.applyButtonIds("tempoForm", R.id.layout_tree_tempo, R.id.inspection_label_tree_tempo, R.id.inspection_button_tree_tempo);
		formDefinition.applyButtonIds("bngForm", R.id.layout_tree_bng, R.id.inspection_label_tree_bng, R.id.inspection_button_tree_bng);
    }

	/* (non-Javadoc)
	 * @see uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionFormActivity#applyViewDataToForm()
	 */
	@Override
	protected void applyViewDataToForm()
	{
		// The base class copies the view values into the form first. The estimate signs are then
		// applied to those copied values, so this order matters.
		super.applyViewDataToForm();
		
		form.setHeight(applyEstimate(form.getHeight(), R.id.inspection_checkbox_height));
		form.setRadiusNorth(applyEstimate(form.getRadiusNorth(), R.id.bs5837_checkbox_radius_north));
		form.setRadiusSouth(applyEstimate(form.getRadiusSouth(), R.id.bs5837_checkbox_radius_south));
		form.setRadiusEast(applyEstimate(form.getRadiusEast(), R.id.bs5837_checkbox_radius_east));
		form.setRadiusWest(applyEstimate(form.getRadiusWest(), R.id.bs5837_checkbox_radius_west));
		form.setCrownClearance(applyEstimate(form.getCrownClearance(), R.id.bs5837_checkbox_crown_clearance));
		form.setLowBranchHeight(applyEstimate(form.getLowBranchHeight(), R.id.bs5837_checkbox_low_branch_height));
		
		RadioButton rbModified = (RadioButton) findViewById(R.id.bs5837_modified_rpa);
		// The modified radio button alone decides the RPA mode. The standard button is its
		// unchecked counterpart.
		form.setRpaModified(rbModified.isChecked());
	}

	private void applySymmetricCrown()
	{
		// The first radius with a value is used, tried in the order north, east, south, west. For
		// example, an empty north and an east of 4.0 give 4.0 in all four fields.
		Double symmetricRadius = getViewValueAsDouble(formDefinition.get("radiusNorth"));
		if (symmetricRadius == null)
			symmetricRadius = getViewValueAsDouble(formDefinition.get("radiusEast"));
		if (symmetricRadius == null)
			symmetricRadius = getViewValueAsDouble(formDefinition.get("radiusSouth"));
		if (symmetricRadius == null)
			symmetricRadius = getViewValueAsDouble(formDefinition.get("radiusWest"));
		
		if (symmetricRadius != null)
		{
			// The value goes through setViewValue, which first clears each estimate checkbox and
			// ticks it only for a negative value.
			setViewValue(formDefinition.get("radiusNorth"), symmetricRadius, R.id.bs5837_checkbox_radius_north);
			setViewValue(formDefinition.get("radiusSouth"), symmetricRadius, R.id.bs5837_checkbox_radius_south);
			setViewValue(formDefinition.get("radiusEast"), symmetricRadius, R.id.bs5837_checkbox_radius_east);
			setViewValue(formDefinition.get("radiusWest"), symmetricRadius, R.id.bs5837_checkbox_radius_west);
		}
	}
}
