/*
 * Creates a new tree species sub-type for the survey in progress. The common and botanical name
 * fields are pre-filled from the "subTypeForm" extra. Save and Up create the entry through
 * AssetSubTypeManagerImpl.createEstateTree and return it as a new AssetSubTypeForm under
 * "subTypeForm" with RESULT_CREATED. Cancel and back return RESULT_CANCELED with no data. If
 * creation fails, an error dialog is shown and the screen stays open so the user can retry.
 */
package uk.co.dravevio.android.treesurvey.presentation.assetsubtype;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;

public class TreeSpeciesEdit extends TSActivity {
	
	/**
	 * Used only to pre-fill the two fields; the result is built from the saved entity, not from
	 * this form.
	 */
	private AssetSubTypeForm form;
	
	/*
	 * Called when the activity starts
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		applySelectedTheme();
		setContentView(R.layout.subtype_tree);
			
		// Retrieve the form data
		Intent intent = getIntent();
		this.form = (AssetSubTypeForm) intent.getSerializableExtra("subTypeForm");
		// Finishing without setResult hands the caller RESULT_CANCELED.
		if (form == null) {
			finish();
		} else {
			// Populate the fields 
			EditText subType_common = (EditText) findViewById(R.id.subType_common);
			EditText subType_botanical = (EditText) findViewById(R.id.subType_botanical);

			subType_common.setText(form.getSubTypeName());
			subType_botanical.setText(form.getScientificName());
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Create Save button:
		MenuItem item = menu.add(getResources().getString(R.string.save));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setIcon(R.drawable.ic_action_save);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Save the new type
				AssetSubType newType = createSubType(TreeSpeciesEdit.this);
				// A null result means creation failed and the dialog has already been shown, so
				// the activity stays open.
				if (newType != null) {
					// Return the form to the activity
					Intent intent = new Intent();
					// Wrapping the saved entity returns the fields set by the manager, not just
					// the text typed in.
					intent.putExtra("subTypeForm", new AssetSubTypeForm(newType));
					setResult(RESULT_CREATED, intent);
					finish();
				}
				return false;
			}
	    });

		// Create 'Cancel' button
		item = menu.add(getResources().getString(R.string.cancel));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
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
				Intent intent = new Intent(getBaseContext(), HelpPage.class);
				intent.putExtra("helpId", R.string.subtype_help_tree);
				startActivity(intent);
		        return false;
			}
	    });
		
		item = menu.add(getResources().getString(R.string.settings));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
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

		switch (item.getItemId()) {
		// Up saves like the Save button, unlike back, which cancels. It returns true even when
		// saving fails, so the activity stays put.
		case android.R.id.home:
			// Save the new type
			AssetSubType newType = createSubType(this);
			if (newType != null) {
				// Return the form to the activity
				Intent intent = new Intent();
				intent.putExtra("subTypeForm", new AssetSubTypeForm(newType));
				setResult(RESULT_CREATED, intent);
				finish();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void backButtonAction() {
		// Clicked "back" button, equivalent to pressing "Cancel"
		setResult(RESULT_CANCELED, null);
		finish();
	}

	/**
	 * Reads the survey id from preferences and the raw text of both fields, then passes them to
	 * createEstateTree. The toast appears only when that call returns without throwing. On
	 * TreeSurveyException it shows the error dialog and returns null.
	 */
	private AssetSubType createSubType(Context ctx) {
		AssetSubType subType = null;
		try {
			// Get Survey id
			UUID surveyGUID = (UUID)PreferencesManager.getPreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, this);
			
			// Get the text values
			EditText subType_common = (EditText) findViewById(R.id.subType_common);
			EditText subType_botanical = (EditText) findViewById(R.id.subType_botanical);
			String typeText = subType_common.getText().toString();
			String botanicalText = subType_botanical.getText().toString();
			
			// Save the new sub type to the DB:
			AssetSubTypeManagerImpl manager = new AssetSubTypeManagerImpl(ctx);
			subType = manager.createEstateTree(ctx, surveyGUID, typeText, botanicalText);
			
			Toast.makeText(ctx, getResources().getString(R.string.subtype_saved_locally), Toast.LENGTH_LONG).show();
			
		} catch (TreeSurveyException e) {
			TSActivity.showErrorDialog(this, e.getMessage());
		}
		return subType;
	}
}
