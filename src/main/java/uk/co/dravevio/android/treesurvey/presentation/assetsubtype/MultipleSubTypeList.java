/*
 * Shows the sub-type entries of the inspection in progress as a list. The user can add, edit or
 * remove entries through MultipleSubTypeFormActivity, and the edited list is handed back to the
 * caller. The list comes from saved instance state if present, else from the SUBTYPES intent
 * extra, else it starts empty. Results from the form arrive in onActivityResult, which updates or
 * filters subTypes and then reloads the adapter. selectedRow and selectedSubType carry the entry
 * being edited from the row click to the returned result, and null in both marks a new entry. Row
 * clicks, Save and Add are set up only when the survey is active; otherwise back cancels.
 */
package uk.co.dravevio.android.treesurvey.presentation.assetsubtype;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.MultipleSubTypeManager;
import uk.co.dravevio.android.treesurvey.business.inspection.MultipleSubTypeManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSListActivity;
import uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPartFormActivity;
import uk.co.dravevio.android.treesurvey.presentation.inspection.MultipleSubTypeFormActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.ProgressDialog2;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MultipleSubTypeForm;

public class MultipleSubTypeList extends TSListActivity {

	private static final String SELECTED_SUBTYPE = "selectedSubType";
	/**
	 * Used both as the intent extra that brings the list in and as the result extra that carries
	 * it back out, as well as the bundle key.
	 */
	public static final String SUBTYPES = "subTypes";
	private static final String SELECTED_ROW = "selectedRow";
	/**
	 * Request code the inspection form uses when it opens this screen and matches in
	 * onActivityResult.
	 */
	public static final int REQUEST_SUBTYPES = 901;

	/**
	 * Position in subTypes of the entry being edited; null while adding a new entry or after a
	 * removal.
	 */
	private Integer selectedRow;
	/**
	 * Points at an element of subTypes itself, so copying returned fields into it updates the list
	 * in place.
	 */
	private MultipleSubTypeForm selectedSubType;
	private ArrayList<MultipleSubTypeForm> subTypes;
	private MultipleSubTypeManager manager;
	/**
	 * Stays null if loading the survey throws in onCreate, which leaves the list view-only and the
	 * menu without Save or Add.
	 */
	private SurveyEditable isSurveyEditable;
	private ProgressDialog2 progressDialog;
	private Survey selectedSurvey;
	private UUID inspectionId;

	/**
	 * Clears checked positions so a stale highlight does not survive a reload that may reorder
	 * rows. It then reads the sort order preference, with C passed to getFromName as the fallback,
	 * and hands the list, the current selection and the order to the adapter.
	 */
	private void loadDataIntoAdapter() {
		getListView().clearChoices();
		AssetSubTypeSortOrder sortOrder = AssetSubTypeSortOrder.getFromName((String) PreferencesManager.getPreference(
				PreferencesManager.Preferences.SUBTYPE_SORT_ORDER, this), AssetSubTypeSortOrder.C);
		((MultipleSubTypeAdapter) getListAdapter()).loadInspections(subTypes, selectedSubType, sortOrder);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applySelectedTheme();
		setContentView(R.layout.multiplesubtype_list);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getListView().setSelector(R.drawable.list_item_selector);

		setListAdapter(new MultipleSubTypeAdapter(this));

		// populate the subtypes
		try {
			// Selection and list are reset first so that only saved state or the intent extra can
			// fill them below.
			manager = new MultipleSubTypeManagerImpl(this);
			selectedRow = null;
			selectedSubType = null;
			subTypes = null;

			SurveyManager surveyManager = new SurveyManagerImpl(this);
			selectedSurvey = surveyManager.findSurveyPopulate((UUID) PreferencesManager.getPreference(
					PreferencesManager.Preferences.SURVEY_IN_PROGRESS, this));
			isSurveyEditable = surveyManager.isSurveyEditable(selectedSurvey);
			inspectionId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, this);

			// Saved state is read before the intent extra, so after a rotation the user's unsaved
			// edits win over the list the caller first passed.
			if (savedInstanceState != null) {
				if (savedInstanceState.containsKey(SELECTED_SUBTYPE)) {
					selectedSubType = (MultipleSubTypeForm) savedInstanceState.getSerializable(SELECTED_SUBTYPE);
				}
				if (savedInstanceState.containsKey(SUBTYPES)) {
					subTypes = (ArrayList<MultipleSubTypeForm>) savedInstanceState.getSerializable(SUBTYPES);
				}
				if (savedInstanceState.containsKey(SELECTED_ROW)) {
					selectedRow = (Integer) savedInstanceState.getSerializable(SELECTED_ROW);
				}
			}

			if (subTypes == null) {
				subTypes = (ArrayList<MultipleSubTypeForm>) getIntent().getSerializableExtra(SUBTYPES);
			}

			if (subTypes == null) {
				subTypes = new ArrayList<MultipleSubTypeForm>();
			}

			// set the title by survey type, then load data into the list adapter
			if (selectedSurvey != null) {
				// Survey types TS, BS12 and BS25 get the species title and every other type gets
				// the types title; with no survey the layout's default title is kept.
				if (selectedSurvey.getSurveyType() == SurveyType.TS || selectedSurvey.getSurveyType() == SurveyType.BS12
						|| selectedSurvey.getSurveyType() == SurveyType.BS25) {
					setTitle(R.string.app_label_multipleSubType_species_list);
				} else {
					setTitle(R.string.app_label_multipleSubType_types_list);
				}
			}
			loadDataIntoAdapter();

		} catch (TreeSurveyException e) {
			// The exception is printed and reported, and the passed subtypes are still shown.
			// isSurveyEditable may then still be null, so no click listeners are attached and the
			// list is view-only.
			e.printStackTrace();
			if (subTypes == null) {
				subTypes = (ArrayList<MultipleSubTypeForm>) getIntent().getSerializableExtra(SUBTYPES);
			}
			if (subTypes == null) {
				subTypes = new ArrayList<MultipleSubTypeForm>();
			}
			loadDataIntoAdapter();
			Toast.makeText(this, "Unable to load the survey", Toast.LENGTH_LONG).show();
		}

		// Both a tap and a long press open the editor; the long-press listener returns true to
		// consume the event.
		if (isSurveyEditable == SurveyEditable.active) {
			getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onRowClick(parent, view, position, id);
				}
			});
			getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					onRowClick(parent, view, position, id);
					return true;
				}
			});
		}
	}

	/**
	 * Records the position and item so onActivityResult can write the edited fields back into that
	 * same list entry. isSurveyEditable is non-null here because this is reached only through
	 * listeners attached when the survey is active.
	 */
	private void onRowClick(AdapterView<?> parent, View view, int position, long id) {
		MultipleSubTypeAdapter adapter = (MultipleSubTypeAdapter) getListAdapter();
		selectedRow = position;
		selectedSubType = adapter.getItem(position);
		adapter.clearPreSelectedItem();
		parent.invalidate();

		if (selectedSubType != null) {
			Intent intent = new Intent(this, MultipleSubTypeFormActivity.class);
			intent.putExtra("FORM_DATA", selectedSubType);
			intent.putExtra("IS_EDITABLE", isSurveyEditable.name());
			// REQUEST_EDIT is shared with the Add action, so onActivityResult tells an edit from a
			// new entry by the selection fields, not by the request code.
			startActivityForResult(intent, InspectionPartFormActivity.REQUEST_EDIT);
		}
	}

	/*
	 * Create the options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Save and Add are only added for an active survey; Cancel, Help and Settings are always
		// present.
		if (isSurveyEditable == SurveyEditable.active) {
			MenuItem item = menu.add(getResources().getString(R.string.save));
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			item.setIcon(R.drawable.ic_action_save);
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					returnDataAndFinish(RESULT_OK);
					return false;
				}
			});

			item = menu.add(getResources().getString(R.string.subtype_add));
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					MultipleSubTypeAdapter adapter = (MultipleSubTypeAdapter) getListAdapter();
					// Clearing the selection is what makes onActivityResult treat the returned
					// form as new and append it.
					selectedRow = null;
					selectedSubType = null;
					// The first entry serves as a template, so the new entry inherits whatever its
					// copy constructor carries; the identity and count fields are then blanked for
					// the user to fill.
					MultipleSubTypeForm blank = subTypes != null && subTypes.size() > 0 ? new MultipleSubTypeForm(
							subTypes.get(0)) : new MultipleSubTypeForm();
					blank.setAssetSubTypeId(null);
					blank.setSubTypeName(null);
					blank.setScientificName(null);
					blank.setVariety(null);
					blank.setNumItems(null);
					Intent intent = new Intent(MultipleSubTypeList.this, MultipleSubTypeFormActivity.class);
					intent.putExtra("FORM_DATA", blank);
					intent.putExtra("IS_EDITABLE", isSurveyEditable.name());
					startActivityForResult(intent, InspectionPartFormActivity.REQUEST_EDIT);
					return false;
				}
			});
		}

		// Cancel returns no data, so the caller keeps its own list and drops every edit made here.
		MenuItem item = menu.add(getResources().getString(R.string.cancel));

		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				setResult(RESULT_CANCELED, null);
				finish();
				return false;
			}
		});

		item = menu.add(getResources().getString(R.string.help));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setIcon(R.drawable.ic_action_help);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = new Intent(MultipleSubTypeList.this, HelpPage.class);
				intent.putExtra("helpId", R.string.help_list_subtypes);
				startActivity(intent);
				return false;
			}
		});

		item = menu.add(getResources().getString(R.string.settings));
		item.setIcon(R.drawable.ic_action_settings);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				goToScreen(SettingsMenu.class);
				return false;
			}
		});
		return true;
	}

	// /////////
	// Event Calls
	// /////////

	// Options Menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			backButtonAction();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reached from the Up button through onOptionsItemSelected, as well as from back.
	 */
	@Override
	protected void backButtonAction() {
		// Clicked "back" button, equivalent to pressing "Save" on the title bar
		if (isSurveyEditable == SurveyEditable.active) {
			returnDataAndFinish(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED, null);
			finish();
		}
	}

	/**
	 * Sends the whole current subTypes list, including additions and removals, under SUBTYPES.
	 */
	protected void returnDataAndFinish(int resultCode) {
		Intent intent = new Intent();
		intent.putExtra(SUBTYPES, subTypes);
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * Clears the progress dialog reference when the activity stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		progressDialog = null;
	}

	/**
	 * Only REQUEST_EDIT is handled. RESULT_OK with a form carrying both an id and a name updates
	 * or adds an entry. Result code 1 removes entries by id. Any other outcome leaves the list
	 * unchanged but still reloads it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logMessage(Logger.LogLevel.DEBUG, this, "requestCode: " + requestCode + ", resultCode: " + resultCode
				+ ", \tdata: " + data);
		switch (requestCode) {
		case InspectionPartFormActivity.REQUEST_EDIT:
			if (resultCode == RESULT_OK && data != null) {
				MultipleSubTypeForm form = (MultipleSubTypeForm) data
						.getSerializableExtra("FORM_DATA");
				if (form != null && form.getAssetSubTypeId() != null && form.getSubTypeName() != null) {
					// Without a selection the id is looked up in the list. For example, if the
					// returned id matches the entry at index 2, that entry becomes selectedSubType
					// with selectedRow 2 and is overwritten, so no duplicate is added.
					if (selectedSubType == null || selectedRow == null) {
						// find the selected subtype in the list using the
						// subtypeId
						int index = 0;
						for (MultipleSubTypeForm subType : subTypes) {
							if (form.getAssetSubTypeId().equals(subType.getAssetSubTypeId())) {
								selectedSubType = subType;
								selectedRow = index;
								break;
							}
							index++;
						}
					}

					// no subtype selected, the user is creating a new
					// subtype, so add it to the list
					if (selectedSubType == null) {
						// The new entry copies the first list entry, so fields the form does not
						// return come from that entry rather than being left empty.
						selectedSubType = subTypes.size() > 0 ? new MultipleSubTypeForm(subTypes.get(0))
								: new MultipleSubTypeForm();
						subTypes.add(selectedSubType);
						selectedRow = subTypes.size() - 1;
					}

					// update the selected sub type with the returned data
					if (selectedSubType != null && selectedRow != null) {
						// Only these five fields are taken from the returned form; any other field
						// of the entry keeps its existing value.
						selectedSubType.setAssetSubTypeId(form.getAssetSubTypeId());
						selectedSubType.setSubTypeName(form.getSubTypeName());
						selectedSubType.setScientificName(form.getScientificName());
						selectedSubType.setVariety(form.getVariety());
						selectedSubType.setNumItems(form.getNumItems());
					}
				}
			} else if (resultCode == 1) {
				// Remove data
				if (data != null) {
					MultipleSubTypeForm form = (MultipleSubTypeForm) data
							.getSerializableExtra("FORM_DATA");
					if (form != null && form.getAssetSubTypeId() != null) {
						// find the selected subtype in the list using the
						// subtypeId so we can leave those we want to keep
						ArrayList<MultipleSubTypeForm> newData = new ArrayList<MultipleSubTypeForm>();
						// Every entry with a matching id is dropped, not just the first one.
						for (MultipleSubTypeForm subType : subTypes) {
							if (!form.getAssetSubTypeId().equals(subType.getAssetSubTypeId())) {
								newData.add(subType);
							}
						}
						subTypes = newData;
						selectedSubType = null;
						selectedRow = null;
					}
				}
			}
			// Runs after any REQUEST_EDIT result, including a cancel, so the list always reflects
			// subTypes.
			loadDataIntoAdapter();
			if (getListAdapter().getCount() == 0) {
				Toast.makeText(this, "No items", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * All three values are stored so a configuration change keeps unsaved edits and the current
	 * selection.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putSerializable(SELECTED_ROW, selectedRow);
		bundle.putSerializable(SELECTED_SUBTYPE, selectedSubType);
		bundle.putSerializable(SUBTYPES, subTypes);
		super.onSaveInstanceState(bundle);
	}

	/**
	 * The deserialised selection is a separate object from the matching entry in the deserialised
	 * list. Without re-pointing it, edits returned later would change a detached copy instead of
	 * the list. The id match keeps the first list entry with that id, and selectedRow is restored
	 * as saved without being checked.
	 */
	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		selectedSubType = (MultipleSubTypeForm) bundle.getSerializable(SELECTED_SUBTYPE);
		subTypes = (ArrayList<MultipleSubTypeForm>) bundle.getSerializable(SUBTYPES);
		selectedRow = (Integer) bundle.getSerializable(SELECTED_ROW);
		// Point the restored selection back at the matching entry of the restored list.
		if (selectedSubType != null && selectedSubType.getAssetSubTypeId() != null && subTypes != null) {
			for (MultipleSubTypeForm subType : subTypes) {
				if (selectedSubType.getAssetSubTypeId().equals(subType.getAssetSubTypeId())) {
					selectedSubType = subType;
					break;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
