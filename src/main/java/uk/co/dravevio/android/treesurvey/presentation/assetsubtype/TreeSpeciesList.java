/*
 * Shows a filterable, sortable list of tree species (asset sub types) and returns the one the user
 * picks to the calling screen. Every list rebuild goes through AddItems, which reads the survey in
 * progress, sort order and full/site-list choice from PreferencesManager and the text in the
 * filter box. The menu items and the filter box change those inputs and call AddItems again. A
 * picked row, or a tree newly created in TreeSpeciesEdit, goes back to the caller as RESULT_OK
 * with an AssetSubTypeForm under "subTypeForm".
 */
package uk.co.dravevio.android.treesurvey.presentation.assetsubtype;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManager;
import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSListActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class TreeSpeciesList extends TSListActivity
{
	/** The asset sub type to show when the list is opened */
	protected UUID assetSubTypeId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Runs before setContentView, so the layout is inflated after the selected theme has been
		// applied.
		applySelectedTheme();
		setContentView(R.layout.tree_species_list);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		//Get the subtype id
		assetSubTypeId = (UUID) getIntent().getSerializableExtra("assetSubTypeId");

		//Get the current asset sub type sort order
		String assetSubTypeSortOrder = (String) PreferencesManager.getPreference(
				PreferencesManager.Preferences.SUBTYPE_SORT_ORDER, this);

		//Any preference to show in order added should change to common
		if (assetSubTypeSortOrder != null && assetSubTypeSortOrder.equals("O"))
		{
			// The stored "O" choice is replaced with "C" before AddItems first reads the
			// preference, so the screen opens in common-name order, and later screens see "C" too.
			PreferencesManager.storePreference(PreferencesManager.Preferences.SUBTYPE_SORT_ORDER, "C", this);
		}

		// First fill runs while the filter box is still empty, so no filter text is passed to the
		// manager.
		AddItems();

		//Add the filter to the text box
		((EditText)findViewById(R.id.species_et_filter)).addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			// Each edit to the filter box rebuilds the whole list; AddItems reads the box's
			// current text itself, so the CharSequence here is not used.
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				//search for the text
				AddItems();
			}
		});

		//Setup onclick of each item to go back, with the subtype object
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Logger.logMessage(Logger.LogLevel.DEBUG, this, "arg0: " + arg0 + "\t\targ1: " + arg1 + "\t\targ2: " + arg2 + "\t\targ3: " + arg3);

				// AddItems only ever sets a TreeSpeciesAdapter, so this cast holds; arg2 is the
				// clicked row's position in that adapter.
				TreeSpeciesAdapter adapter = (TreeSpeciesAdapter) getListAdapter();
				AssetSubTypeForm form = adapter.getSelectedRow(arg2);

				Intent intent = new Intent();
				// The caller reads the chosen form back under the "subTypeForm" key; the add-tree
				// path in onActivityResult uses the same key.
				intent.putExtra("subTypeForm", form);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		//Move the focus to the search label
		TextView label = (TextView)findViewById(R.id.species_label_search);
		label.setFocusable(true);
		label.setFocusableInTouchMode(true);
		// Moves focus onto the search label so the filter EditText does not hold focus when the
		// screen opens.
		label.requestFocus();
	}

	/**
	 * Each sort and list-scope item writes its choice to preferences and then calls AddItems,
	 * which reads it back, so the choice also applies the next time this screen opens.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuItem item;

		item = menu.add(getResources().getString(R.string.subtype_common));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				PreferencesManager.storePreference(PreferencesManager.Preferences.SUBTYPE_SORT_ORDER, "C", TreeSpeciesList.this);
				AddItems();
				return true;
			}
		});

		item = menu.add(getResources().getString(R.string.subtype_botanical));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				PreferencesManager.storePreference(PreferencesManager.Preferences.SUBTYPE_SORT_ORDER, "B", TreeSpeciesList.this);
				AddItems();
				return true;
			}
		});

		item = menu.add(getResources().getString(R.string.subtype_showFullList));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// Full list: AddItems queries with showFullList true. The site-list item below
				// stores false, and AddItems may switch it back to true when the site list comes
				// back empty.
				PreferencesManager.storePreference(PreferencesManager.Preferences.SUBTYPE_SHOW_FULL, true, TreeSpeciesList.this);
				AddItems();
				return true;
			}
		});

		item = menu.add(getResources().getString(R.string.subtype_showSiteList));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				PreferencesManager.storePreference(PreferencesManager.Preferences.SUBTYPE_SHOW_FULL, false, TreeSpeciesList.this);
				AddItems();
				return true;
			}
		});

		menu.add(getResources().getString(R.string.subtype_add_tree)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				Intent intent = new Intent(TreeSpeciesList.this, TreeSpeciesEdit.class);
				// Opens the edit screen with a blank form; request code 1 is the one
				// onActivityResult checks for.
				intent.putExtra("subTypeForm", new AssetSubTypeForm());
				//Request code 1: add tree
				startActivityForResult(intent, 1);
				// Returning false leaves the click unconsumed, so the normal options-menu handling
				// still runs for it.
				return false;
			}
		});

		MenuItem subitem = menu.add(getResources().getString(R.string.cancel));
		subitem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// Cancelling returns no data intent, only RESULT_CANCELED.
				setResult(RESULT_CANCELED, null);
				finish();
				return false;
			}
		});

		item = menu.add(getResources().getString(R.string.help));
		item.setIcon(R.drawable.ic_action_help);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				Intent intent = new Intent(getBaseContext(), HelpPage.class);
				intent.putExtra("helpId", R.string.subtype_help_tree);
				startActivity(intent);
				return false;
			}
		});

		item = menu.add(getResources().getString(R.string.settings));
		item.setIcon(R.drawable.ic_action_settings);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				goToScreen(SettingsMenu.class);
				return false;
			}
		});

		return true;
	}

    /**
     * Handle the back button
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action-bar up arrow closes the screen without calling setResult, so the caller
            // gets RESULT_CANCELED and no form.
            case android.R.id.home:
            	//return to the calling screen
            	finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Logger.logMessage(Logger.LogLevel.DEBUG, this,
				"requestCode: " + requestCode + ", resultCode: " + resultCode + "\t\tdata: " + data);

		// Only the add-tree request (code 1) is handled. A created tree is passed on to the caller
		// and both screens close. Result code 1 or RESULT_OK refreshes the list instead.
		if (requestCode == 1)
		{
			// Came back from the add tree activity, result code 2 means a tree was added
			if (resultCode == TSActivity.RESULT_CREATED)
			{
				//Return the new asset sub type back to the calling activity
				if (data != null)
				{
					// The form built by the edit screen goes straight back to this screen's caller
					// as if the user had picked it from the list.
					AssetSubTypeForm form = (AssetSubTypeForm) data.getSerializableExtra("subTypeForm");
					Logger.logMessage(Logger.LogLevel.DEBUG, this, "assetSubType created: " + form);

					Intent intent = new Intent();
					intent.putExtra("subTypeForm", form);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			else if (resultCode == 1 || resultCode == RESULT_OK)
			{
				//Refresh the list
				AddItems();
			}
		}
	}

    /**
     * Adds the asset subtype items to the list
     */
	protected void AddItems()
	{
		// A new manager is made on every rebuild; all query inputs are read fresh from preferences
		// and the filter box, so each call reflects the latest menu choice and typed text.
		AssetSubTypeManager assetSubTypeManager = new AssetSubTypeManagerImpl(this);

		//Get all parameters from preferences
		UUID surveyId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, TreeSpeciesList.this);
		// AssetSubTypeSortOrder.C is passed as the fallback for the stored sort-order text.
		AssetSubTypeSortOrder sortOrder = AssetSubTypeSortOrder.getFromName(
				(String)PreferencesManager.getPreference(PreferencesManager.Preferences.SUBTYPE_SORT_ORDER, TreeSpeciesList.this), AssetSubTypeSortOrder.C);
		Boolean showFullList = (Boolean)PreferencesManager.getPreference(PreferencesManager.Preferences.SUBTYPE_SHOW_FULL, TreeSpeciesList.this);

		List<AssetSubTypeForm> assetSubTypes = null;
		try
		{
			// Filter text is trimmed, and blank text becomes null, so spaces alone do not filter
			// the list.
			String filterText = ((EditText)findViewById(R.id.species_et_filter)).getText().toString().trim();
			if (StringUtils.isBlank(filterText))
			{
				filterText = null;
			}

			//Get the list of asset sub types
			assetSubTypes = assetSubTypeManager.getAssetSubTypesForList(surveyId, sortOrder, showFullList, filterText);

			//If site list, but no results, then load the full list
			if (!showFullList && filterText == null && (assetSubTypes == null || assetSubTypes.isEmpty()))
			{
				PreferencesManager.storePreference(PreferencesManager.Preferences.SUBTYPE_SHOW_FULL, true, TreeSpeciesList.this);
				assetSubTypes = assetSubTypeManager.getAssetSubTypesForList(surveyId, sortOrder, true, null);
			}
		}
		catch (TreeSurveyException e)
		{
			// On failure the adapter is still set below. The list is then either null, if the
			// first query failed, or the empty site list, if only the fallback query failed.
			e.printStackTrace();
			Toast.makeText(this, "Unable to load the species list", Toast.LENGTH_LONG).show();
		}

		//Add the items to the list
		setListAdapter(new TreeSpeciesAdapter(this, assetSubTypes, sortOrder));

		//Scroll to an existing asset sub type if found in the list
		if (assetSubTypes != null)
		{
			// The 1-based counter gives position plus one, so a match at adapter position 5 gives
			// index 6 and setSelection(3), leaving two rows above the current sub type in view.
			int index = 1;
			for (AssetSubTypeForm assetSubType : assetSubTypes)
			{
				if (assetSubType.getAssetSubTypeId().equals(assetSubTypeId))
				{
					//Scroll to the current asset sub type
					getListView().setSelection(index - 3); //show two above if possible
					break;
				}

				index++; //add a position
			}
		}
	}
}
