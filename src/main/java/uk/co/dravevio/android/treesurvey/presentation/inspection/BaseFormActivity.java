/*
 * Binds a serializable form bean to Android views, using a form definition made of custom fields.
 * Each field carries view ids for a label, edit text, text view, spinner, check box, button and an
 * optional layout. The definition is applied first: visibility, labels, spinner adapters,
 * listeners and layout order. Bean property values are then copied into the views, and
 * applyViewDataToForm copies the views back into the bean. Spinners that feed an edit text find it
 * through their view tag, which holds the edit text's id. The form and the definition are both
 * kept in the saved instance state.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.MultiSpinner;
import uk.co.dravevio.android.treesurvey.utils.MultiSpinnerRecommedation;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.presentation.form.TSForm;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BaseFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.MyBeanUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Generic base for form screens: F is the bean being edited and D the definition whose fields
 * describe which views show which bean properties.
 */
public abstract class BaseFormActivity<F extends TSForm, D extends BaseFormDefinition> extends TSActivity {
	/** Key under which the form data is kept in the saved instance state */
	public static final String FORM_DATA = "FORM_DATA";
	/**
	 * Bundle key name exposed to other classes alongside FORM_DATA.
	 */
	public static final String IS_EDITABLE = "IS_EDITABLE";

	/**
	 * Extra spinner entry appended for fields that also have an edit text; selecting it copies
	 * nothing into that edit text.
	 */
	private static final String CANCEL = "Cancel";

	/**
	 * Null until onCreate or onRestoreInstanceState restores it or a subclass assigns it; every
	 * apply method returns early while it or formDefinition is null.
	 */
	protected F form = null;
	protected D formDefinition = null;

	/**
	 * When true, an edit text and a spinner that share a row pool their layout weights whenever
	 * one of them ends up hidden.
	 */
	protected boolean adjustEditTextSpinnerWeights = true;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		applySelectedTheme();
		getActionBar().setDisplayHomeAsUpEnabled( true );

		form = null;
		formDefinition = null;

		// Only the saved instance state is read here, not the launching intent's extras, so on a
		// first launch both fields stay null.
		Bundle extras = savedInstanceState;

		if (extras != null) {
			if (extras.containsKey(FORM_DATA)) {
				form = (F)extras.getSerializable(FORM_DATA);
			}

			if (extras.containsKey("formDefinition")) {
				formDefinition = (D)extras.getSerializable("formDefinition");
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies the user's current view values into the bean first, so the serialized form
		// matches the screen rather than the last loaded data.
		applyViewDataToForm();

		outState.putSerializable(FORM_DATA, form);
		outState.putSerializable("formDefinition", formDefinition);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState == null) {
			return;
		}
		// When onCreate already restored both objects, nothing is reapplied here.
		if (form != null && formDefinition != null) {
			return;
		}

		if (savedInstanceState.containsKey(FORM_DATA)) {
			form = (F)savedInstanceState.getSerializable(FORM_DATA);
			// The keys are removed after reading, so later reads of this bundle do not return the
			// same objects again.
			savedInstanceState.remove(FORM_DATA);
		}

		if (savedInstanceState.containsKey("formDefinition")) {
			formDefinition = (D)savedInstanceState.getSerializable("formDefinition");
			savedInstanceState.remove("formDefinition");
		}

		if (form != null && formDefinition != null) {
			applyFormDefinitionAndDataToViews();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Order matters: subclasses set view ids first, then views are configured from the definition,
	 * then filled with data, because filling relies on adapters and visibility set up in the
	 * previous step.
	 */
	protected void applyFormDefinitionAndDataToViews() {
		if (form == null || formDefinition == null) {
			return;
		}
		applyViewIds();
		applyFormDefinitionToViews();
		applyFormDataToViews();
	}

	protected void applyFormDefinitionToViews() {
		if (form == null || formDefinition == null) {
			return;
		}

		// Appends each picked text on its own line to the edit text whose id is stored in the
		// multi spinner's tag; a null or zero tag means there is no linked edit text.
		MultiSpinner.MultiSpinnerListener multiSpinnerListener = new MultiSpinner.MultiSpinnerListener() {
			@Override
			public void onItemsSelected(MultiSpinner multiSpinner, List<String> selectedTexts) {
				Integer editViewId = (Integer) multiSpinner.getTag();
				if (editViewId == null) {
					return;
				}
				EditText editView = (editViewId == 0 ? null : (EditText) findViewById(editViewId));
				if (editView == null) {
					return;
				}

				for (String selectedText : selectedTexts) {
					if( editView.length() > 0) {
						editView.append("\n");
					}
					editView.append(selectedText);
				}
				setUserFocus(editView);
			}
		};
		// Same appending as the plain multi spinner listener, then also writes the display string
		// for the returned id into the views of the field passed back, when both are non-null.
		MultiSpinnerRecommedation.MultiSpinnerListener multiSpinnerListenerRecommedation = new MultiSpinnerRecommedation.MultiSpinnerListener() {
			@Override
			public void onItemsSelected(MultiSpinnerRecommedation multiSpinnerRecommedation,
					List<String> selectedTexts, EstateCustomField estateCustomField, Integer id) {
				Integer editViewId = (Integer) multiSpinnerRecommedation.getTag();
				if (editViewId == null) {
					return;
				}
				EditText editView = (editViewId == 0 ? null : (EditText) findViewById(editViewId));
				if (editView == null) {
					return;
				}



				for (String selectedText : selectedTexts) {
					if( editView.length() > 0) {
						editView.append("\n");
					}
					editView.append(selectedText);
				}

				if( estateCustomField != null && id != null ){
					String value = estateCustomField.getValueAsDisplayString( id );
					setViewValue( estateCustomField, value );
				}

				setUserFocus(editView);
			}
		};

		AdapterView.OnItemSelectedListener spinnerOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				BaseFormActivity.this.spinnerOnItemSelected(parent, view, position, id);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's hint holds the field's column name (set below), so the handler
				// learns which field was pressed without a lookup table.
				String buttonName = (v instanceof Button ? (String)((Button) v).getHint() : null);
				onClickSurveyFormButton( v, buttonName);
			}
		};
		for (EstateCustomField estateCustomField : formDefinition.getFields().values()) {
			String label = estateCustomField.getUserLabel();
			List<String> values = estateCustomField.getUserValuesAsNames();

			// A view id of zero means the field has no such view on this screen, so findViewById
			// is never called with it.
			TextView  labelField   = (estateCustomField.getLabelViewId()    == 0 ? null : (TextView     ) findViewById(estateCustomField.getLabelViewId()));
			EditText  editField    = (estateCustomField.getEditViewId()     == 0 ? null : (EditText     ) findViewById(estateCustomField.getEditViewId()));
			Spinner   spinnerField = (estateCustomField.getSpinnerViewId()  == 0 ? null : (Spinner      ) findViewById(estateCustomField.getSpinnerViewId()));
			CheckBox  checkBox     = (estateCustomField.getCheckBoxViewId() == 0 ? null : (CheckBox     ) findViewById(estateCustomField.getCheckBoxViewId()));
			Button buttonField   = (estateCustomField.getButtonId()    == 0 ? null : (Button    ) findViewById(estateCustomField.getButtonId()));

			// A hidden field has all its views set GONE and skips the remaining setup, including
			// spinner adapters and listeners.
			if (!estateCustomField.isVisible()) {
				if (labelField != null) {
					labelField.setVisibility(View.GONE);
				}
				if (buttonField != null) {
					buttonField.setVisibility(View.GONE);
				}
				if (editField != null) {
					editField.setVisibility(View.GONE);
				}
				if (spinnerField != null) {
					spinnerField.setVisibility(View.GONE);
				}
				if (checkBox != null) {
					checkBox.setVisibility(View.GONE);
				}
				continue;
			}

			if (labelField != null && label != null) {
				labelField.setVisibility(View.VISIBLE);
				labelField.setText(label);
			}

			if (buttonField != null && label != null) {
				buttonField.setVisibility(View.VISIBLE);
				buttonField.setText(label);
				buttonField.setHint(estateCustomField.getColumnName());
				buttonField.setOnClickListener( buttonOnClickListener );
			}

			if (checkBox != null && label != null) {
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setText(label);

				if (estateCustomField.isReadOnly()) {
					checkBox.setFocusable( false );
					checkBox.setClickable( false );
					checkBox.setBackgroundColor( Color.parseColor("#B0B0B0") );
				}
				else {
					checkBox.setFocusable(true);
				}
			}

			// An edit text is hidden when selection is forced and a spinner with at least one
			// value exists; it is shown grey and not focusable when read-only without forced
			// selection; otherwise it is simply shown.
			if (editField != null) {
				if (estateCustomField.isForceSelection() && spinnerField != null &&
						values != null && values.size() > 0) {
					editField.setVisibility(View.GONE);
				}
				else if (estateCustomField.isReadOnly() && !estateCustomField.isForceSelection()) {
					editField.setVisibility(View.VISIBLE);
					editField.setFocusable(false);
					editField.setClickable(false);
					editField.setBackgroundColor(Color.parseColor("#B0B0B0"));
				}
				else {
					editField.setVisibility(View.VISIBLE);
				}
			}

			if (spinnerField != null) {
				// An empty or null value list hides the spinner. Multi spinners need at least two
				// values, because the first value is passed separately from the items: ["X"] is
				// hidden, ["X","A"] is shown with one item, A.
				if (values == null || values.size() == 0) {
					spinnerField.setVisibility(View.GONE);
				}
				else if (!((spinnerField instanceof MultiSpinnerRecommedation) || (spinnerField instanceof MultiSpinner)) || values.size() > 1) {
					// For a read-only field the grey edit text is enough, so the spinner is
					// hidden.
					if (estateCustomField.isReadOnly() && editField != null && !estateCustomField.isForceSelection()) {
						spinnerField.setVisibility(View.GONE);
					} else if (spinnerField instanceof MultiSpinnerRecommedation) {
						MultiSpinnerRecommedation multiSpinnerRecommedation = (MultiSpinnerRecommedation) spinnerField;
						spinnerField.setVisibility(View.VISIBLE);

						EstateCustomField timescaleField = formDefinition.getLinkedField(estateCustomField);
						if (editField != null) {
							multiSpinnerRecommedation.setTag(estateCustomField.getEditViewId());
						}
						multiSpinnerRecommedation.setItems(estateCustomField, timescaleField, multiSpinnerListenerRecommedation);
						if (editField != null) {
							editField.setVisibility(View.VISIBLE);
							// When a focused edit text holds more lines than its maximum, the
							// parent is told not to intercept touches so the text scrolls inside
							// itself; the request is released on ACTION_UP. Returning false lets
							// normal touch handling go on.
							editField.setOnTouchListener( new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event)
								{
									if( v.hasFocus() && v instanceof EditText) {
										EditText editText = (EditText)v;
										if (editText.getLineCount() > editText.getMaxLines()) {
											v.getParent().requestDisallowInterceptTouchEvent(true);
											int action = event.getAction();
											if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
												v.getParent().requestDisallowInterceptTouchEvent(false);
											}
										}
									}
									return false;
								}
							});
						}
					} else if (spinnerField instanceof MultiSpinner) {
						MultiSpinner multiSpinner = (MultiSpinner) spinnerField;
						spinnerField.setVisibility(View.VISIBLE);

						if (editField != null) {
							multiSpinner.setTag(estateCustomField.getEditViewId());
						}
						multiSpinner.setItems(values.subList(1, values.size()), values.get(0), multiSpinnerListener);
						if (editField != null) {
							editField.setVisibility(View.VISIBLE);
							editField.setOnTouchListener( new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event)
								{
									if( v.hasFocus() && v instanceof EditText) {
										EditText editText = (EditText)v;
										if (editText.getLineCount() > editText.getMaxLines()) {
											v.getParent().requestDisallowInterceptTouchEvent(true);
											int action = event.getAction();
											if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
												v.getParent().requestDisallowInterceptTouchEvent(false);
											}
										}
									}
									return false;
								}
							});
						}
					} else {
						spinnerField.setVisibility(View.VISIBLE);
						if (editField != null) {
							// A negative edit view id marks the spinner as not yet initialised.
							// For edit view id 42 the tag becomes -42; spinnerOnItemSelected flips
							// it to 42 on the first selection event, so that event writes nothing,
							// and later selections copy into view 42.
							spinnerField.setTag(-estateCustomField.getEditViewId());
							spinnerField.setOnItemSelectedListener(spinnerOnItemSelectedListener);
						} else {
							spinnerField.setTag(null);
						}

						// Cancel is added only when the field has an edit text, selection is not
						// forced and the list does not already end with Cancel.
						if ((editField != null) && (!estateCustomField.isForceSelection()) && (!(values.get(values.size() - 1)).equals(CANCEL))) {
							values.add(CANCEL);
						}

						// Optional fields with forced selection get a "Not Recorded" entry unless
						// the list already ends with either spelling of it; applyViewDataToForm
						// turns that entry back into null.
						if ((!estateCustomField.isMandatory()) && (estateCustomField.isForceSelection()) && (!(values.get(values.size() - 1)).equals("Not Recorded"))
								&& !values.get(values.size() - 1).equals("NotRecorded")) {
							values.add("Not Recorded");
						}

						int layoutId = android.R.layout.simple_spinner_item;
						// Only the habitat type spinner uses the multi-line item layout for its
						// closed view; every spinner uses the multi-line dropdown layout.
						if(spinnerField.getId() == R.id.bng_spinner_habitat_type){
							layoutId = R.layout.multiline_simple_spinner_item;
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<>(this, layoutId, values);
						adapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
						spinnerField.setAdapter(adapter);
						spinnerField.setPrompt(label != null ? label : "Select one");

						if (estateCustomField.isReadOnly()) {
							spinnerField.setFocusable(false);
							spinnerField.setClickable(false);
							spinnerField.setBackgroundColor(Color.parseColor("#B0B0B0"));
						} else {
							spinnerField.setFocusable(true);
						}
					}
				}
				else {
					spinnerField.setVisibility(View.GONE);
				}
			}

			// Whichever of the pair is hidden gives its weight to the other. With edit weight 1
			// and spinner weight 2, a hidden edit text leaves the spinner at weight 3.
			if (editField != null && spinnerField != null && adjustEditTextSpinnerWeights) {
				LinearLayout.LayoutParams editFieldParams    = (LinearLayout.LayoutParams) editField.getLayoutParams();
				LinearLayout.LayoutParams spinnerFieldParams = (LinearLayout.LayoutParams) spinnerField.getLayoutParams();

				if (editField.getVisibility() == View.GONE) {
					spinnerFieldParams.weight = spinnerFieldParams.weight + editFieldParams.weight;
					spinnerField.setLayoutParams(spinnerFieldParams);
				}
				else if (spinnerField.getVisibility() == View.GONE) {
					editFieldParams.weight = editFieldParams.weight + spinnerFieldParams.weight;
					editField.setLayoutParams(editFieldParams);
				}
			}
		}

		// Layouts of fields with a positive layout id and sequence are detached from the form
		// layout and re-added at its end in ascending sequence order, stored in each layout's tag.
		// Sequences 3, 1, 2 end up as 1, 2, 3 after all other children.
		LinearLayout parentLayout = (LinearLayout) findViewById(R.id.layout_form);
		if( parentLayout != null ){
			final List<LinearLayout> linearLayouts = new ArrayList<LinearLayout>();

			int maxSequence = 0;
			for (EstateCustomField customField : formDefinition.getFields().values()) {
				if( customField.getLayoutId() > 0  && customField.getSequence() > 0 ){
					LinearLayout layout = (LinearLayout)findViewById(customField.getLayoutId());
					if( layout != null ){
						layout.setTag( customField.getSequence() );
						linearLayouts.add( layout );
						parentLayout.removeView( layout );
						maxSequence = Math.max( maxSequence, customField.getSequence() );
					}
				}
			}

			Collections.sort(linearLayouts, new Comparator<LinearLayout>() {
				private final Collator collator = Collator.getInstance();

				@Override
				public int compare(LinearLayout layout1, LinearLayout layout2)
				{
					return (Integer) layout1.getTag() - (Integer) layout2.getTag();
				}
			});

			for (LinearLayout layout : linearLayouts) {
				parentLayout.addView(layout);
			}
		}
	}

	/**
	 * Hook for subclasses to assign view ids to the definition's fields; it runs before the
	 * definition and the data are applied.
	 */
	protected void applyViewIds() {
	}

	/**
	 * Returns true when the selection was handled or needs nothing further, and false when it was
	 * ignored. The tag protocol is: null becomes 0 and the event is ignored; 0 means no linked
	 * edit text; a negative id is flipped positive and the event is ignored, which swallows the
	 * selection fired when the adapter is first attached.
	 */
	protected boolean spinnerOnItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if( view == null ){
			return false;
		}
		// The view passed in is the selected item view, whose parent is the spinner itself.
		Spinner spinner = (Spinner) view.getParent();

		Integer editViewId = (Integer) spinner.getTag();
		if (editViewId == null) {
			spinner.setTag( 0 );
			return false;
		}
		if (editViewId == 0) {
			return true;
		}

		if( editViewId < 0) {
			// invert the tag
			spinner.setTag( -editViewId );
			return false;
		}
		EditText editView = (editViewId == 0 ? null : (EditText) findViewById(editViewId));

		String selectedText = (String) parent.getSelectedItem();
		if (editView == null || selectedText == null) {
			return false;
		}

		// The masked input type is non-zero only when the edit text is multi-line. For multi-line
		// text Cancel just resets the spinner to its first entry, and single-line text is left
		// untouched.
		if (selectedText.equals( CANCEL) ) {
			if( TextView.AUTO_SIZE_TEXT_TYPE_NONE != (editView.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) ) {
				spinner.setSelection( 0 );
			}
		}
		else if( TextView.AUTO_SIZE_TEXT_TYPE_NONE != (editView.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) ){
			// Multi-line text treats position 0 as a prompt: later picks are appended on a new
			// line and the spinner returns to 0, so the same entry can be picked again.
			if (position > 0) {
				if( editView.length() > 0) {
					editView.append("\n");
				}
				editView.append(selectedText);

				spinner.setSelection( 0 );
			}
		}
		else {
			// A single-line edit text is replaced by the selection rather than appended to.
			editView.setText( selectedText );
		}

		setUserFocus(editView);
		return true;
	}

	/**
	 * If the view cannot take focus, for example a read-only field made non-focusable, the current
	 * focus is cleared and the soft keyboard hidden instead.
	 */
	protected void setUserFocus( View view ){
		if( view == null ){
			return;
		}

		if (view.isFocusableInTouchMode()) {
			if (view.requestFocus()) {
				return;
			}
		}

		View currentFocus = getCurrentFocus();
		if( currentFocus != null) {
			currentFocus.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}

	protected void onClickSurveyFormButton(View v, String fieldName) {
		if( v == null ){
			return;
		}

		// Default handling only logs the field name; subclasses override to act on the button.
		Logger.logMessage( Logger.LogLevel.INFO,this,fieldName );
	}

	@SuppressWarnings("unchecked")
	protected void applyFormDataToViews() {
		if (form == null || formDefinition == null) {
			return;
		}

		for (EstateCustomField estateCustomField : formDefinition.getFields().values()) {
			try {
				// Fields with no view ids at all are skipped silently.
				if (estateCustomField.getLabelViewId()    == 0
				 	&& estateCustomField.getEditViewId()    == 0
				 	&& estateCustomField.getTextViewId()    == 0
				 	&& estateCustomField.getButtonId()    == 0
				 	&& estateCustomField.getSpinnerViewId() == 0
					&& estateCustomField.getCheckBoxViewId() == 0
				 	) {
					// WARNING: if the view is not on the form, then skip it and do not warn the user.
					continue;
				}

				// F and B values are shown with their plain toString; every other type goes
				// through the field's display-string conversion. An exception on one field is
				// printed and the loop carries on with the next field.
				switch (estateCustomField.getFieldType()) {
					case F:
					case B: {
						Object value = MyBeanUtils.getProperty(form, estateCustomField.getColumnName());
						setViewValue( estateCustomField,  (value == null ? null : value.toString()) );
					} break;

					default: {
						Object value = MyBeanUtils.getProperty(form, estateCustomField.getColumnName());
						String stringValue = estateCustomField.getValueAsDisplayString(value);
						setViewValue( estateCustomField, stringValue );
					} break;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected void applyViewDataToForm() {
		if (form == null || formDefinition == null) {
			return;
		}
		for (EstateCustomField estateCustomField : formDefinition.getFields().values()) {
			try {
				// F and L fields are never copied back; the continue skips to the next field.
				switch (estateCustomField.getFieldType()) {
					case F:
					case L:
						continue;

					default:
						applyViewDataToForm( estateCustomField,form );
						break;
				}

			}
			catch (NumberFormatException e) {
				e.printStackTrace();
				EditText editText = (estateCustomField.getEditViewId() == 0 ? null : (EditText) findViewById(estateCustomField.getEditViewId()));
				if (editText != null && editText.getVisibility() == View.VISIBLE) {
					editText.setError("Invalid number");
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sources are tried in a fixed order: check box, then a visible edit text, then the spinner,
	 * and only the first one found writes to the property. A hidden edit text is skipped, so a
	 * forced-selection field takes its value from the spinner.
	 */
	protected void applyViewDataToForm( EstateCustomField estateCustomField, F template ) {
		Object value = null;

		CheckBox checkBox = (estateCustomField.getCheckBoxViewId() == 0 ? null : (CheckBox) findViewById(estateCustomField.getCheckBoxViewId()));
		if( checkBox != null ){
			String checkBoxValue = (checkBox.isChecked() ? "true" : "false");
			value = estateCustomField.getValueFromDisplayString(checkBoxValue);
			MyBeanUtils.setProperty(template, estateCustomField.getColumnName(), value);
			return;
		}

		EditText editText = (estateCustomField.getEditViewId() == 0 ? null : (EditText) findViewById(estateCustomField.getEditViewId()));
		if( editText != null && editText.getVisibility() == View.VISIBLE ){
			String editTextValue = editText.getText().toString();
			// Empty text is passed as null, so a cleared field clears the property rather than
			// storing an empty string.
			value = estateCustomField.getValueFromDisplayString( (StringUtils.isEmpty(editTextValue) ? null : editTextValue) );
			MyBeanUtils.setProperty(template, estateCustomField.getColumnName(), value);
			return;
		}

		Spinner spinner = (estateCustomField.getSpinnerViewId() == 0 ? null : (Spinner) findViewById(estateCustomField.getSpinnerViewId()));
		if( spinner != null && spinner.getSelectedItem() != null ) {
			String spinnerValue = spinner.getSelectedItem().toString();
			// The "Not Recorded" entry maps back to null.
			if( spinnerValue != null && spinnerValue.equals( "Not Recorded" ) ) {
				spinnerValue = null;
			}

			value = estateCustomField.getValueFromDisplayString(spinnerValue);
			MyBeanUtils.setProperty(template, estateCustomField.getColumnName(), value);
		}
	}

	@Deprecated
	protected void setViewValue(int viewId, Double fieldValue) {
		EditText editText = (viewId == 0 ? null : (EditText) findViewById(viewId));
		editText.setText(fieldValue != null ? fieldValue.toString() : null);
	}

	@Deprecated
	protected void setViewValue(int viewId, Integer fieldValue) {
		EditText editText = (viewId == 0 ? null : (EditText) findViewById(viewId));
		editText.setText(fieldValue != null ? fieldValue.toString() : null);
	}

	protected void setViewValue(int viewId, String fieldValue) {
		EditText editField = (viewId == 0 ? null : (EditText) findViewById(viewId));

		if( editField != null ){
			editField.setText(  fieldValue);
		}
	}

	protected void setTextView(int viewId, String fieldValue) {
		TextView editField = (viewId == 0 ? null : (TextView) findViewById(viewId));

		if (editField != null) {
			editField.setText(fieldValue);
		}
	}

	@Deprecated
	protected void setViewValue(int viewId, boolean fieldValue) {
		CheckBox checkBox = (viewId == 0 ? null : (CheckBox) findViewById(viewId));
		checkBox.setChecked( fieldValue );
	}

	/**
	 * Writes the value into every view the field has. A button renders it as HTML, or shows "Not
	 * Recorded" for null, and a check box is ticked only for exactly "true".
	 */
	protected void setViewValue(EstateCustomField estateCustomField, String fieldValue) {
		if( estateCustomField == null ){
			return;
		}

		Button button = (estateCustomField.getButtonId() == 0 ? null : (Button) findViewById(estateCustomField.getButtonId()));
		if( button != null && fieldValue != null ){
			button.setText(Html.fromHtml(fieldValue));
		}
		else if( button != null ){
			button.setText( "Not Recorded" );
		}

		CheckBox checkBox = (estateCustomField.getCheckBoxViewId() == 0 ? null : (CheckBox) findViewById(estateCustomField.getCheckBoxViewId() ));
		if( checkBox != null ){
			checkBox.setChecked( fieldValue != null && fieldValue.equals( "true" ));
		}

		EditText editText = (estateCustomField.getEditViewId() == 0 ? null : (EditText) findViewById(estateCustomField.getEditViewId()));
		if( editText != null ){
			editText.setText( fieldValue);
		}

		TextView textView = (estateCustomField.getTextViewId() == 0 ? null : (TextView) findViewById(estateCustomField.getTextViewId()));
		if( textView != null ){
			textView.setText( fieldValue);

			//if label is non-exist (may be not on form), then hide / show the textview automatically
			if( estateCustomField.getFieldType() == EstateCustomFieldType.L && estateCustomField.getLabelViewId() == 0) {
				int visibility = (fieldValue == null ? View.GONE : View.VISIBLE );
				textView.setVisibility( visibility );
			}
		}

		Spinner spinner = (estateCustomField.getSpinnerViewId() == 0 ? null : (Spinner) findViewById(estateCustomField.getSpinnerViewId()));
		List<String> values = estateCustomField.getUserValuesAsNames();
		if( spinner == null || spinner.getAdapter() == null || values == null || values.size() <= 0 ) {
			return;
		}



		// A spinner is matched to the value only when there is no edit text or the edit text is
		// single-line; for multi-line text the spinner is reset to its prompt at index 0.
		if( editText == null || TextView.AUTO_SIZE_TEXT_TYPE_NONE == (editText.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) ){
			boolean valueFound = false;
			// Null is looked up as "Not Recorded", matching the entry added for optional
			// forced-selection fields.
			if( fieldValue == null ) {
				fieldValue = "Not Recorded";
			}

			// The last entry is the fallback selection. With entries A, B, Cancel: value B selects
			// index 1; value C selects index 2, and if there is no edit text or selection is
			// forced, C is then appended at index 3 and selected.
			int cancelIndex = spinner.getAdapter().getCount()-1;
			int notRecordedIndex = cancelIndex;
			for (int count=0; count < spinner.getAdapter().getCount(); ++count)
			{
				String spinnerValue = (String)spinner.getAdapter().getItem( count );
				if( spinnerValue == null ){
					continue;
				}

				if( spinnerValue.equals( fieldValue )) {
					notRecordedIndex = count;
					valueFound = true;
					break;
				}
			}
			spinner.setSelection( notRecordedIndex );


			if( !valueFound ){
				if( editText == null || estateCustomField.isForceSelection() ) {
					// WARNING: if the value is not found, then add it to the bottom of the spinner
					//          so that the old text data is not lost.
					ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner.getAdapter();
					adapter.add(fieldValue);
					spinner.setSelection(adapter.getCount() - 1);
				}
			}
		}
		else {
			spinner.setSelection(0);
		}
	}


	protected void setImageView( int viewId, String imagePath) {
		ImageView view = (viewId == 0 ? null : (ImageView) findViewById( viewId));

		if( view != null ){
			if( imagePath == null ){
				view.setVisibility( View.GONE );
			}
			else {
				// Get the dimensions of the display
				Point size = new Point();
				getWindowManager().getDefaultDisplay().getSize( size );
				int targetH = size.y / 3;
				int targetW = size.x;

				view.setMaxHeight( targetH );

				// Get the dimensions of the bitmap
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				// The first decode reads only the image's width and height without allocating
				// pixels.
				bmOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile( imagePath, bmOptions );
				int photoW = bmOptions.outWidth;
				int photoH = bmOptions.outHeight;

				// Determine how much to scale down the image
				int scaleFactor = Math.max( photoW / targetW, photoH / targetH );

				// Decode the image file into a scaled-down Bitmap
				bmOptions.inJustDecodeBounds = false;
				bmOptions.inSampleSize = scaleFactor;

				Bitmap bitmap = BitmapFactory.decodeFile( imagePath, bmOptions );
				view.setImageBitmap( bitmap );

				view.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent( BaseFormActivity.this, InspectionPhoto.class );
						// The result comes back to onActivityResult under request code 401.
						startActivityForResult( intent, 401 );
					}
				});
			}
		}
	}

	/**
	 * Uses the same precedence as applyViewDataToForm, but returns the raw display string: "true"
	 * or "false" for a check box, and null for empty text, no selection or "Not Recorded".
	 */
	protected String getViewValueAsString(EstateCustomField estateCustomField) {
		CheckBox checkBox = (estateCustomField.getCheckBoxViewId() == 0 ? null : (CheckBox) findViewById(estateCustomField.getCheckBoxViewId()));
		if( checkBox != null ){
			return (checkBox.isChecked() ? "true" : "false");
		}

		EditText editText = (estateCustomField.getEditViewId() == 0 ? null : (EditText) findViewById(estateCustomField.getEditViewId()));
		if( editText != null && editText.getVisibility() == View.VISIBLE ){
			String valueStr = editText.getText().toString();
			return StringUtils.isEmpty( valueStr ) ? null : valueStr;
		}

		Spinner spinner = (estateCustomField.getSpinnerViewId() == 0 ? null : (Spinner) findViewById(estateCustomField.getSpinnerViewId()));
		if( spinner == null || spinner.getSelectedItem() == null ) {
			return null;
		}

		String spinnerValue = spinner.getSelectedItem().toString();
		if (spinnerValue == null || spinnerValue.equals("Not Recorded")) {
			return null;
		}

		return spinnerValue;
	}

	/**
	 * Empty or null text gives null before any conversion is attempted; the integer and enum
	 * variants below work the same way.
	 */
	protected Double getViewValueAsDouble(EstateCustomField estateCustomField) {
		String valueStr = getViewValueAsString(estateCustomField);
		return StringUtils.isEmpty( valueStr ) ? null : estateCustomField.getDoubleFromDisplayString( valueStr );
	}

	protected Integer getViewValueAsInteger(EstateCustomField estateCustomField) {
		String valueStr = getViewValueAsString(estateCustomField);
		return StringUtils.isEmpty( valueStr ) ? null : estateCustomField.getIntegerFromDisplayString( valueStr );
	}

	protected Object getViewValueAsEnum(EstateCustomField estateCustomField) {
		String valueStr = getViewValueAsString(estateCustomField);
		return StringUtils.isEmpty( valueStr ) ? null : estateCustomField.getEnumFromDisplayString( valueStr );
	}

	protected String getViewValueAsString(int viewId) {
		EditText editText = (viewId == 0 ? null : (EditText) findViewById( viewId));
		String valueStr = editText.getText().toString();
		return StringUtils.isEmpty( valueStr ) ? null : valueStr;
	}

	protected Double getViewValueAsDouble(int viewId) {
		EditText editText = (viewId == 0 ? null : (EditText) findViewById( viewId));
		String valueStr = editText.getText().toString();
		// Non-empty text that is not a number makes Double.parseDouble throw
		// NumberFormatException; the integer variant behaves the same way with Integer.parseInt.
		return StringUtils.isEmpty( valueStr ) ? null : Double.parseDouble( valueStr );
	}

	protected Integer getViewValueAsInteger(int viewId) {
		EditText editText = (viewId == 0 ? null : (EditText) findViewById( viewId));
		String valueStr = editText.getText().toString();
		return StringUtils.isEmpty( valueStr ) ? null : Integer.parseInt( valueStr );
	}

	protected boolean getViewValueAsBoolean(int viewId) {
		CheckBox checkBox = (viewId == 0 ? null : (CheckBox) findViewById( viewId));
		return checkBox.isChecked();
	}

	/**
	 * Uses the definition passed in, not the field, to turn each error id into a user label, and
	 * falls back to the raw id when no field matches. Each error takes one line as "label:
	 * message".
	 */
	protected void showErrors(List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> errors, BaseFormDefinition formDefinition) {
		String message = "";
		for (uk.co.dravevio.treesurveycommon.presentation.bean.Error error : errors) {
			EstateCustomField estateCustomField = formDefinition.get( error.getId() );

			message += (estateCustomField != null ? estateCustomField.getUserLabel() + ": " : error.getId() + ": ");
			message += error.getMessage() + "\n";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon);
		builder.setTitle("Data Validation");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, null);

		// The dialog cannot be dismissed with back or an outside touch, so the user must press OK.
		builder.setCancelable(false);
		builder.show();
	}
}
