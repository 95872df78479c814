/*
 * Main menu shown after login: it checks for a logged-in account, wires its buttons to the
 * surveys, online surveys, create client and help screens, and shows the logout button only when a
 * preference allows it. Server user and upgrade messages are read from preferences and shown, and
 * a refresh from the server is requested at most once per half hour, with results returned through
 * uiHandler and versionCheckResults. On first display it either greets a freshly logged-in user or
 * shows the changes page once per app version. Each resume re-checks the login and, if storage
 * migration is needed, prompts the user and runs the move on a background thread, reporting back
 * through MigrationResultRunnable.
 */
package uk.co.dravevio.android.treesurvey.presentation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.login.AccountLogin;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.presentation.survey.DownloadedSurveys;
import uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveys;
import uk.co.dravevio.android.treesurvey.presentation.web.CreateClient;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.ProgressDialog2;
import uk.co.dravevio.android.treesurvey.utils.StorageUtil;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.utils.SecurityUtils;

public class MainMenu extends TSActivity {
	
	/**
	 * Created while the activity is constructed, so it is bound to the UI thread; runnables posted
	 * to it from background work run there.
	 */
	private final Handler uiHandler = new Handler();
    /**
     * Handed to requestVersion together with uiHandler so that, once the request completes, the
     * message views are refreshed from the stored preferences.
     */
    private final Runnable versionCheckResults = new Runnable() {
    	 public void run() {
    		 showVersionResultInUI();
    	 }
	};
	
	private Button onlineSurveyButton = null;
	/**
	 * Shared between the UI thread and the migration thread; null means no progress dialog is
	 * showing, and onStop, onResume, the migration thread and MigrationResultRunnable all clear
	 * it.
	 */
	private ProgressDialog2 progressDialog;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		applySelectedTheme();
		
		setContentView(R.layout.main_menu);
		
		// checkLogin may already have started the login screen and returned null; the rest of
		// onCreate still runs with that null account.
		Account account = checkLogin();
		
		onlineSurveyButton = (Button)findViewById(R.id.main_button_check_online);
		onlineSurveyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// go to the Online Surveys screen
				Intent intent = new Intent(view.getContext(), OnlineSurveys.class);
				// Request code 1 is used by every screen started for a result here;
				// onActivityResult ignores it and just reloads the logout button state.
				startActivityForResult(intent, 1);				
			}				
		});
		
		Button action = (Button)findViewById(R.id.main_button_surveys);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// go to the Surveys screen
				Intent intent = new Intent(view.getContext(), DownloadedSurveys.class);
				startActivityForResult(intent, 1);				
			}				
		});
		
		// get the Create Client button
		Button createClientButton = (Button)findViewById(R.id.main_button_create_client);
		// Without the create-client permission the button gets no listener and is removed from the
		// layout.
		if (SecurityUtils.hasMobileCreateClientPermission(account)) {
			// need to add listener to the button
			createClientButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// go to the create client screen
					Intent intent = new Intent(view.getContext(), CreateClient.class);
					startActivityForResult(intent, 1);				
				}				
			});
		} else {
			// not permitted to create a client - hide the button
			createClientButton.setVisibility(View.GONE);
		}
		
		Button help = (Button)findViewById(R.id.main_button_help);
		help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// go to the Help screen
				Intent intent = new Intent(view.getContext(), HelpPage.class);
				// The key must match HelpPage.HELP_ID for the chosen text to be shown.
				intent.putExtra("helpId", R.string.help_main_menu);
				startActivity(intent);
			}				
		});
		
		// hide logout button (unless user wants it back)
		Button logout = (Button)findViewById(R.id.main_button_logout);
		logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder =
						new AlertDialog.Builder(MainMenu.this).setIcon(R.drawable.alert_dialog_icon);
				
				builder.setTitle(R.string.main_logout);
				TextView msg = new TextView(MainMenu.this);
				msg.setText(R.string.main_logout_warning);
				msg.setTextAppearance(MainMenu.this, R.style.help_text);
				builder.setView(msg);
				
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// logout!
								try {
									SurveyorManagerImpl surveyorManager = new SurveyorManagerImpl(MainMenu.this);							
									// On a successful logout the login screen is opened; a failure
									// is shown in an error dialog and the user stays here.
									surveyorManager.logoutAccount();
									goToScreen(AccountLogin.class);
								} catch (TreeSurveyException tse) {
									showErrorDialog(MainMenu.this, tse.getMessage());
								}								
							}
						});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});
		// Hidden for now; loadData below sets its real visibility from the SETTINGS_SHOW_LOGOUT
		// preference.
		logout.setVisibility(View.GONE);
		
		// configure for message rendering on this screen
		showVersionResultInUI();
		
		// make sure have latest info about server messages & App versions
		// check if need to request the info
		Long newTime = new Date().getTime();
		// 1800000 ms is 30 minutes. For example, a request stored 1,200,000 ms ago is within that
		// window, so requestOK becomes true and no new request is made; Start clears this
		// timestamp on launch, so the first main menu after a launch always requests.
		Long reqTime = (Long)PreferencesManager.getPreference(PreferencesManager.Preferences.SERVER_REQUEST_TIMESTAMP, this);
		boolean requestOK = false;
		// Both empty branches intentionally leave requestOK false so that a request is made.
		if (reqTime == null) {
			// definitely need to do it
		} else if ((newTime - reqTime) > 1800000L) {
			// it was a while ago...so try again
		} else {
			// checked within the last half hour, no need to ask again
			requestOK = true;
		}
		if (!requestOK) {
			// update the prefs and update the screen
			new SyncManagerImpl(this).requestVersion(this, uiHandler, versionCheckResults);
		}
		
		// The name view is checked for null and only filled when an account was found.
		TextView textView = (TextView)findViewById(R.id.main_tv_user_name);
		if (account != null && textView != null) {
			textView.setText(account.getPerson().getFullName());
		}
		
		loadData();
		
		// display appropriate messages
		try {
		// The flag key is built per version name, e.g. versionName "2.1" gives "ABOUT_2.1", so
		// each new version gets its own changes page shown once.
		PackageManager pm = getPackageManager();
		PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
		String version = pInfo.versionName;
		String pref = "ABOUT_" + version;
		Boolean shown = PreferencesManager.getFlag(pref, this);
		Boolean justIn = (Boolean)PreferencesManager.getPreference(PreferencesManager.Preferences.JUST_LOGGED_IN, this);
		// After a fresh login the short welcome dialog is shown and this version's flag is set
		// too, so the changes page is not shown on top of it.
		if (justIn) {
			// very little to tell him/ her
			PreferencesManager.storePreference(PreferencesManager.Preferences.JUST_LOGGED_IN, false, this);
			TSActivity.showDialog(this, R.string.main_just_loggin_in_title, getResources().getString(R.string.main_just_loggin_in_msg), null);
			PreferencesManager.storeFlag(pref, true, this);
			
		} else {
			// The flag is stored right after starting HelpPage, so the changes page appears only
			// once for this version.
			if (!shown) {
				// they need to know all about the latest exciting changes
				Intent intent = new Intent(this, HelpPage.class);
				intent.putExtra("helpId", R.string.about_changes);
				startActivity(intent);
				
				PreferencesManager.storeFlag(pref, true, this);
			}
		}

		} catch (Exception e) {
			
		}
		
		checkAllPermissions(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    	    
	    // Add an option to goto help page
	    final MenuItem help = menu.add(getResources().getString(R.string.help));
	    help.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    help.setIcon(R.drawable.ic_action_help);
	    help.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// go to help screen
				goToScreen(HelpPage.class);				
		        return false;
			}
		});
	    
	    // Add an option to goto settings
	    final MenuItem item = menu.add(getResources().getString(R.string.settings));
	    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    item.setIcon(R.drawable.ic_action_settings);
	    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// go to settings screen
				Intent intent = new Intent(MainMenu.this, SettingsMenu.class);
				// Started for a result so that returning from settings reloads the logout button
				// visibility in onActivityResult.
				startActivityForResult(intent, 1);				
		        return false;
			}
		});
	    
	    // Add an option to goto the recent changes page
	    final MenuItem menuItem = menu.add(getResources().getString(R.string.main_recent_changes));
	    menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// go to the changes page
				Intent intent = new Intent(MainMenu.this, HelpPage.class);
				// Reuses HelpPage with the changes text, the same page shown automatically once
				// per version in onCreate.
				intent.putExtra("helpId", R.string.about_changes);
				startActivity(intent);
				
		        return false;
			}
		});
		
	    return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logMessage(Logger.LogLevel.DEBUG, this, "requestCode: " + requestCode + ", resultCode: " + resultCode + "\t\tdata: " + data);
		
		// Whatever screen returns, the logout preference is re-read, since settings may have
		// changed it.
		loadData();
	}
	
	private void loadData() {
		// show the logout button if permitted by Admin
		Boolean logout = (Boolean)PreferencesManager.getPreference(PreferencesManager.Preferences.SETTINGS_SHOW_LOGOUT, this);
		Button logoutButt = (Button)findViewById(R.id.main_button_logout);
		// Button visibility simply follows the stored Boolean each time this runs.
		logoutButt.setVisibility(logout.booleanValue() ? View.VISIBLE : View.GONE);
	}
	
	@Override
    public void onStop() {
		super.onStop();
		// prevent progress dialog being resurrected and staying loitering on the screen
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
    public void onResume() {
		super.onResume();
		
		// should always be null but just in case there are still references...
		progressDialog = null;
		
		// Re-checked on every resume so that a logout elsewhere sends the user back to the login
		// screen.
		checkLogin();
		
		// Because this runs on every resume, the migration prompt keeps reappearing until
		// isMigrationRequired reports NOT_NEEDED.
		migrateActions();
	}
	
    /**
	 * In addition showing the version check information at the beginning we
	 * need to do sub sequent UI updates once we have got some results from the
	 * version call.
	 */
	private void showVersionResultInUI() {
		// A null preference hides the matching view, so the message area only appears when the
		// server has supplied text; this runs both in onCreate and from versionCheckResults.
		String message = (String)PreferencesManager.getPreference(PreferencesManager.Preferences.SERVER_USER_MESSAGE, this);
		TextView messageView = (TextView)findViewById(R.id.main_user_message);
		messageView.setText(message);
		messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
		
		String upgradeMessage = (String)PreferencesManager.getPreference(PreferencesManager.Preferences.SERVER_UPGRADE_MESSAGE, this);
		TextView upgradeMessageView = (TextView)findViewById(R.id.main_upgrade_message);
		upgradeMessageView.setText(upgradeMessage);
		upgradeMessageView.setVisibility(upgradeMessage == null ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Checks if user is logged in correctly or not.
	 */
	protected Account checkLogin() {
		// Returns the logged-in account, or null after starting the login screen when no account
		// is found or the lookup throws.
		try {
			SurveyorManagerImpl surveyorManager = new SurveyorManagerImpl(this);
			Account account = surveyorManager.getLoggedInAccount();
			if (account == null) {
				// user has gone back to main menu & pressed logout
				goToScreen(AccountLogin.class);
				return null;
			}
			return account;
		} catch (TreeSurveyException tse) {
			tse.printStackTrace();
			
			// should not have even started!
			goToScreen(AccountLogin.class);
		}
		
		return null;
	}
	
	/**
	 * REQUIRES_SYNC only shows an OK button with no listener, so no move is started; the user must
	 * sync and return, and the next resume checks again. The other two non-NOT_NEEDED cases offer
	 * the move through the listener below.
	 */
	private void migrateActions() {
		StorageUtil.MigrationNeeded status = StorageUtil.isMigrationRequired(this);
		if (status == StorageUtil.MigrationNeeded.NOT_NEEDED) {
			return;
		}
		
		// Shared by the MULTIPLE_APPS and default dialogs: it shows a progress dialog, runs
		// migrateScopeStorage on a new thread, keeps the exception message as the error, and posts
		// the result to the UI thread.
		DialogInterface.OnClickListener runnable = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				progressDialog = ProgressDialog2.show(MainMenu.this, "Moving data, please wait...");
				new Thread() {
					@Override
					public void run() {
						String error = null;
						try {
							StorageUtil.migrateScopeStorage(MainMenu.this);
						} catch (TreeSurveyException tse) {
							error = tse.getMessage();
						}
						// The field is read once into a local, so the null check and dismiss act
						// on the same dialog even if onStop clears the field in between.
						ProgressDialog2 dialog = progressDialog;
						if (dialog != null) {
							dialog.dismiss();
							progressDialog = null;
						}

						// show result in UI
						uiHandler.post(new MigrationResultRunnable(error));
					}
				}.start();
			}
		};
		
		if (status == StorageUtil.MigrationNeeded.REQUIRES_SYNC) {
			// inform user to Sync all data before we can re-locate it
			AlertDialog.Builder builder =
					new AlertDialog.Builder(MainMenu.this).setIcon(R.drawable.alert_dialog_icon);		
			builder.setTitle("Action Needed");
			TextView msg = new TextView(this);
			msg.setText(Html.fromHtml("Due to changes in Android security, we need to move the photos " +
					"and offline map files to more secure folders on the mobile.<br>" +
					"<br>" +
					"Please 'sync' all your Downloaded Surveys and photos, then return to the Main Menu and we can do the move."));
			msg.setTextAppearance(this, R.style.help_text);
			builder.setView(msg);
			builder.setPositiveButton(android.R.string.ok, null);
			builder.show();
			
		} else if (status == StorageUtil.MigrationNeeded.MULTIPLE_APPS) {
			// inform user to manually confirm need to move data
			AlertDialog.Builder builder =
					new AlertDialog.Builder(MainMenu.this).setIcon(R.drawable.alert_dialog_icon);		
			builder.setTitle("Action Needed");
			TextView msg = new TextView(this);
			msg.setText(Html.fromHtml("You have several OTISS survey apps installed. Due to changes in Android security, we need to move the photos " +
					"and offline map files to more secure folders on the mobile.<br>" +
					"<br>" +
					"Before we can move the data, is important that you 'sync' <u>all</u>  the Downloaded Surveys on <u>all</u> the apps.<br>" +
					"<br>" +
					"Press CONFIRM only when you are sure that you have sync'ed <u>all</u> the surveys on <u>all</u> the apps. " +
					"It should not take very long."));
			msg.setTextAppearance(this, R.style.help_text);
			builder.setView(msg);
			// Migration starts only when the user confirms; cancel leaves it to be offered again
			// on the next resume.
			builder.setPositiveButton("Confirm", runnable);
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
			
		} else {
			// inform user need to move data
			AlertDialog.Builder builder =
					new AlertDialog.Builder(MainMenu.this).setIcon(R.drawable.alert_dialog_icon);		
			builder.setTitle("Action Needed");
			TextView msg = new TextView(this);
			msg.setText(Html.fromHtml("Due to changes in Android security, we need to move the photos " +
					"and offline map files to more secure folders on the mobile.<br>" +
					"<br>" +
					"Press OK to move the data - it should not take very long."));
			msg.setTextAppearance(this, R.style.help_text);
			builder.setView(msg);
			// Here OK itself starts the move through the shared listener.
			builder.setPositiveButton(android.R.string.ok, runnable);
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
		}
	}
	
	/**
	 * Runs on the UI thread via uiHandler; a null msg means the migration finished without an
	 * exception, otherwise msg is the exception message to show.
	 */
	private class MigrationResultRunnable implements Runnable {
		private String msg;
		
		public MigrationResultRunnable(String msg) {
			this.msg = msg;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void run() {
			// Also dismisses any dialog still held in the field, covering the case where the
			// worker thread found it already cleared or it was set again.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			if (msg == null) {
				TSActivity.showDialog(MainMenu.this, R.string.information, "All done! Data moved to new secure location.", null);
			} else {
				TSActivity.showErrorDialog(MainMenu.this, "An error occurred when we tried to move the data. Please make a note of the error below and contact OTISS support.\n\nError: " + msg);
			}
		}
		
	}
	
}
