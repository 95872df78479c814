package uk.co.dravevio.android.treesurvey.presentation.web;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveys;

/**
 * This class contains all the interface code used by the Create Client Web View
 *
 * When a java script message is triggered tring to call a Android activity function this class is
 * called to class the specified function.
 *
 * All message functions must be decorated with "@JavascriptInterface" so it can be called by the
 * "Web View"
 *
 */
public class JavaScriptInterfaceCreateClient extends JavaScriptInterfaceBase {

	/*----------------------------------------------------------------------------------------
			CONSTRUCTOR
	 ----------------------------------------------------------------------------------------*/

	public JavaScriptInterfaceCreateClient(CreateClient c) {
		// Takes a CreateClient, so only that activity can host this interface.
		super( c);
	}


	/*----------------------------------------------------------------------------------------
			BUTTON SELECTIONS
	 ----------------------------------------------------------------------------------------*/

	/**
	 * The User has selected to download a survey from the created client
	 */
	@JavascriptInterface
	public void downloadSurvey(String surveyId) {

		// Display the online surveys activity with the surveys Id,
		Intent myIntent = new Intent( mContext, OnlineSurveys.class );
		// The id is passed on exactly as the page sent it, under the key "surveyId". It is not
		// checked here and may be null.
		myIntent.putExtra("surveyId", surveyId);
		mContext.startActivity(myIntent);
		// Finishing after the start means back from OnlineSurveys does not return to the
		// create-client page.
		mContext.finish();
		return;
	}

}
