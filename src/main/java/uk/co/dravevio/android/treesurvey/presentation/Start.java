package uk.co.dravevio.android.treesurvey.presentation;

import android.os.Bundle;

import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.login.AccountLogin;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * Router that clears the last server request time, so MainMenu asks the server once per launch. It
 * then opens login or the main menu and finishes.
 */
public class Start extends TSActivity {
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// clear the time of the last server request
		PreferencesManager.storePreference(PreferencesManager.Preferences.SERVER_REQUEST_TIMESTAMP, null, this);
		
		try {
			// If this throws, the Login screen is started and this activity is finished.
			if (new SurveyorManagerImpl(this).getLoggedInAccountExtra() == null) {
				// Login has never been done yet
				// go to Login screen:
				goToScreenAndFinish(AccountLogin.class);
			} else {
				// LoginActivity has been done before:
				goToScreenAndFinish(MainMenu.class);
			}
		} catch (TreeSurveyException tse) {
			goToScreenAndFinish(AccountLogin.class);
		}
	}
	
}
