package uk.co.dravevio.android.treesurvey.presentation.assetsubtype;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManager;
import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManagerImpl;
import uk.co.dravevio.android.treesurvey.business.assettype.AssetTypeManagerImpl;
import uk.co.dravevio.android.treesurvey.business.assettype.IAssetTypeManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSExpandableListActivity;
import uk.co.dravevio.android.treesurvey.presentation.beans.FurnitureListBean;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;

/**
 * List screen for picking a furniture type (asset sub type), grouped under its asset type.
 * Picking a sub type finishes with RESULT_OK and the chosen form under "subTypeForm".
 */
public class FurnitureTypesList extends TSExpandableListActivity
{
	/** Key of the text shown in each group and child row */
	private static final String NAME = "name";

	/** The asset sub type to show when the list is opened */
	protected UUID assetSubTypeId = null;

	/** The types on show, in the order of the list groups */
	private List<FurnitureListBean> assetTypes = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Called before setContentView, because a theme set after inflation does not restyle views
		// that already exist.
		applySelectedTheme();
		setContentView(R.layout.furniture_types_list);

		// The home button that this enables is handled in onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		//Get the subtype id
		assetSubTypeId = (UUID) getIntent().getSerializableExtra("assetSubTypeId");

		AddItems();
	}

	/**
	 * Go back with the picked sub type
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		Logger.logMessage(Logger.LogLevel.DEBUG, this, "groupPosition: " + groupPosition + "\t\tchildPosition: " + childPosition);

		FurnitureListBean subType = assetTypes.get(groupPosition).getChildren().get(childPosition);
		try
		{
			// The form is built from the stored sub type, so it carries the id, names and symbol
			AssetSubTypeManager assetSubTypeManager = new AssetSubTypeManagerImpl(this);
			AssetSubTypeForm form = new AssetSubTypeForm(assetSubTypeManager.findById(subType.getId()));

			Intent intent = new Intent();
			intent.putExtra("subTypeForm", form);
			setResult(RESULT_OK, intent);
			finish();
		}
		catch (TreeSurveyException e)
		{
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuItem item;

		item = menu.add(getResources().getString(R.string.subtype_showFullList));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				PreferencesManager.storePreference(PreferencesManager.Preferences.SUBTYPE_SHOW_FULL, true, FurnitureTypesList.this);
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
				PreferencesManager.storePreference(PreferencesManager.Preferences.SUBTYPE_SHOW_FULL, false, FurnitureTypesList.this);
				AddItems();
				return true;
			}
		});

		MenuItem subitem = menu.add(getResources().getString(R.string.cancel));
		subitem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// No data intent is sent, so the caller only sees RESULT_CANCELED.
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
				intent.putExtra("helpId", R.string.subtype_help_furniture);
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
			// Finishing without setResult leaves the result at the Activity default,
			// RESULT_CANCELED.
			case android.R.id.home:
				//return to the calling screen
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adds the asset types and their sub types to the list
	 */
	protected void AddItems()
	{
		IAssetTypeManager assetTypeManager = new AssetTypeManagerImpl(this);

		//Get all parameters from preferences
		UUID surveyId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, FurnitureTypesList.this);
		Boolean showFullList = (Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.SUBTYPE_SHOW_FULL, FurnitureTypesList.this);

		assetTypes = new ArrayList<FurnitureListBean>();
		try
		{
			// The manager takes the survey id and finds the estate from it. true lists every type
			// of the estate, false only those used on the survey's site.
			assetTypes = assetTypeManager.getAssetTypesForList(surveyId, showFullList);

			//If site list, but no sub types, then load the full list
			if (!showFullList && countSubTypes(assetTypes) == 0)
			{
				// Stored, not just applied once, so later loads stay on the full list.
				PreferencesManager.storePreference(PreferencesManager.Preferences.SUBTYPE_SHOW_FULL, true, FurnitureTypesList.this);
				assetTypes = assetTypeManager.getAssetTypesForList(surveyId, true);
			}
		}
		catch (TreeSurveyException e)
		{
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		//One map per row holding the text to show
		List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
		for (FurnitureListBean assetType : assetTypes)
		{
			Map<String, String> group = new HashMap<String, String>();
			group.put(NAME, assetType.getTopText());
			groupData.add(group);

			List<Map<String, String>> children = new ArrayList<Map<String, String>>();
			for (FurnitureListBean subType : assetType.getChildren())
			{
				Map<String, String> child = new HashMap<String, String>();
				child.put(NAME, subType.getTopText());
				children.add(child);
			}
			childData.add(children);
		}

		//Add the items to the list
		setListAdapter(new SimpleExpandableListAdapter(this,
				groupData, R.layout.furniture_type_in_list, new String[] { NAME }, new int[] { R.id.list_item_text },
				childData, R.layout.furniture_subtype_in_list, new String[] { NAME }, new int[] { R.id.list_item_text }));

		//Open the group of an existing asset sub type and scroll to it, if found in the list
		for (int groupPosition = 0; groupPosition < assetTypes.size(); groupPosition++)
		{
			List<FurnitureListBean> subTypes = assetTypes.get(groupPosition).getChildren();
			for (int childPosition = 0; childPosition < subTypes.size(); childPosition++)
			{
				// A null assetSubTypeId matches nothing, so no group is opened.
				if (subTypes.get(childPosition).getId().equals(assetSubTypeId))
				{
					getExpandableListView().expandGroup(groupPosition);
					setSelectedChild(groupPosition, childPosition, true);
					return;
				}
			}
		}
	}

	/**
	 * The number of sub types in all the groups
	 */
	private int countSubTypes(List<FurnitureListBean> types)
	{
		int count = 0;
		for (FurnitureListBean type : types)
		{
			count += type.getChildren().size();
		}
		return count;
	}
}
