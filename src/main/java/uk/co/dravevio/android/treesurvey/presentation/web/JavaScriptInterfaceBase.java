package uk.co.dravevio.android.treesurvey.presentation.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;

/**
 * an abstract class which defines the common functions of all Java Script Interface Class
 *
 * Each child class should have its own onXXX() method to handle messages. If a message function
 * is implemented by multiple JavaScriptInterface class then place a static method in
 * this class to handle that specific message.
 *
 */
abstract public class JavaScriptInterfaceBase {

	/**
	 * the Context of the current View
	 */
	protected TSActivity mContext;

	/*----------------------------------------------------------------------------------------
			CONSTRUCTOR
	 ----------------------------------------------------------------------------------------*/

	public JavaScriptInterfaceBase(TSActivity c) {
		// The activity that every call from page script acts on.
		mContext = c;
	}


	/*----------------------------------------------------------------------------------------
			SIMPLE MAPPING OF JAVA SCRIPT ACTIONS.
	 ----------------------------------------------------------------------------------------*/

	@JavascriptInterface
	public void backButton() {
		// Closes the hosting activity, as if the user pressed back.
		mContext.finish();
	}

	@JavascriptInterface
	public void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
	}

	@JavascriptInterface
	public void showSettings() {
		Intent myIntent = new Intent(mContext, SettingsMenu.class);
		// Request code 100: the result arrives in the hosting activity's onActivityResult.
		mContext.startActivityForResult(myIntent, 100);
	}

	@JavascriptInterface
	public void showMessage(String title, String message) {
		TextView tv = new TextView(mContext);
		tv.setText(message);
		// The message goes in a TextView rather than setMessage so the help_text style can be
		// applied.
		tv.setTextAppearance(mContext, R.style.help_text);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setView(tv);

		// set positive button: Yes message
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			// OK only closes the dialog; no result is passed back to the page.
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// ..Nothing...
			}
		});

		// Create the alert dialog
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

}
