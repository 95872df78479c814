/*
 * Shows the details of the survey in progress in a read-only form. onCreate sets up the layout and
 * then calls loadDataFields. That method reads the survey id from preferences and fills each text
 * view it finds. A settings item on the action bar opens the settings screen, and the home arrow
 * closes the form.
 */
package uk.co.dravevio.android.treesurvey.presentation.survey;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManager;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyListItemBean;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

public class SurveyDetailsForm
extends TSActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		applySelectedTheme();
        setContentView(R.layout.survey_details_form);
        getActionBar().setDisplayHomeAsUpEnabled(true);
		// Must run after setContentView, because it looks views up by id; any view that is not
		// found is null and skipped, and its field stays blank.
		loadDataFields();
    }
   
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // menu.add with a title alone gives the item no id, so its click listener handles it
        // rather than the switch in onOptionsItemSelected.
        MenuItem settingsItem = menu.add(getResources().getString(R.string.settings));
        settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        settingsItem.setIcon(R.drawable.ic_action_settings);
        settingsItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
        {           
            @Override
            public boolean onMenuItemClick(MenuItem item) 
            {
                goToScreen(SettingsMenu.class);
                // Returning false lets the click go on to onOptionsItemSelected, where the id-less
                // item falls to the default branch.
                return false;
            }
        });
    	// Returning true makes the menu appear.
    	return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{ 
	    switch (item.getItemId()) // Handle item selection 
	    { 
	        case android.R.id.home: 
	        	// Only the home arrow, enabled in onCreate, is handled here; finishing returns to
	        	// the activity below in the back stack.
	        	finish();
	            return true; 
	        default: 
	            return super.onOptionsItemSelected(item); 
	    }
	 }
	
	private void loadDataFields()
    {
    	SurveyManager sm = new SurveyManagerImpl(this);
    	SurveyorManager sysm = new SurveyorManagerImpl(this);
    	try
    	{
        	// Runs before the survey lookup, so a TreeSurveyException here stops every field from
        	// being filled.
        	boolean hasMultipleClients = sysm.getLoggedInAccount().getProductCode().hasMultipleClients();
        	
    		// The stored preference is cast to UUID. If no details come back, nothing is set and
    		// the layout keeps its defaults.
    		SurveyListItemBean  details = sm.getSurveyDetails((UUID)PreferencesManager.getPreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, this));
    		
            // get reference to the estate information area
    		if(details!=null)
    		{
    			TextView surveyName = (TextView) this.findViewById(R.id.survey_details_tv_survey_name);
    			TextView surveyDescription = (TextView) this.findViewById(R.id.survey_details_tv_description);
    			TextView startDate = (TextView) this.findViewById(R.id.survey_details_tv_start_date);
    			TextView status = (TextView) this.findViewById(R.id.survey_details_tv_status);
    			TextView type = (TextView) this.findViewById(R.id.survey_details_tv_type);
    			TextView clientName = (TextView) this.findViewById(R.id.survey_details_tv_client_name);
    			TextView clientNameLabel = (TextView) this.findViewById(R.id.survey_details_label_client_name);
    			TextView siteName = (TextView) this.findViewById(R.id.survey_details_tv_site_name);
    			TextView contactName = (TextView) this.findViewById(R.id.survey_details_tv_contact);
    			TextView contactTel = null;
    			TextView contactEmail = null;
    			// Each view is null-checked, so a layout without some of these ids still loads
    			// without error.
    			if(clientName!=null){clientName.setText(details.getEstateName());}
    			// The estate name shown above is labelled "Client" when the product supports
    			// multiple clients, and "Estate" otherwise.
    			if(clientNameLabel!=null){clientNameLabel.setText(hasMultipleClients?"Client":"Estate");}
    			if(siteName!=null){siteName.setText(details.getSiteName());}
    			if(contactName!=null){contactName.setText(details.getContactName());}
    			if(contactTel!=null){contactTel.setText(details.getContactTel());}
    			if(contactEmail!=null){contactEmail.setText(details.getContactEmail());}
    			if(surveyName!=null){surveyName.setText(details.getSurveyName());}
    			if(surveyDescription!=null){surveyDescription.setText(details.getDescription());}
    			// Status and type are shown by their labels rather than their raw values.
    			if(status!=null){status.setText(details.getSurveyStatus().getLabel());}
    			if(type!=null){type.setText(details.getSurveyType().getLabel());}
    			if(startDate!=null){startDate.setText(details.getStartDateAsString());}
    		}
    	}
    	catch (TreeSurveyException tse) 
        { 
        	// The error is written to the log and also shown to the user as a long toast; the
        	// activity stays open with whatever fields were filled before the failure.
        	Logger.logMessage(Logger.LogLevel.ERROR, this, tse.getMessage()); 
        	Toast.makeText(this, tse.getMessage(), Toast.LENGTH_LONG).show(); 
        }
    }
}
