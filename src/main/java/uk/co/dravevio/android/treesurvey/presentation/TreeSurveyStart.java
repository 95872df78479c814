package uk.co.dravevio.android.treesurvey.presentation;

import android.os.Bundle;

import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;

/**
 * Launch screen that stores APP_TYPE before Start runs. It then finishes, so Back does not return
 * here.
 */
public class TreeSurveyStart extends TSActivity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shown only until Start takes over.
        setContentView(R.layout.main);
        
        // store the APP type permanently for future use
        PreferencesManager.storePreference(PreferencesManager.Preferences.APP_TYPE, PreferencesManager.APP_TYPE_TREE_SURVEY, this);
        
        // goto the Start page, which will direct required screen
        goToScreenAndFinish(Start.class);
    }
    
}
