/*
 * Lists the surveys stored on the device from the last six months and lets the surveyor act on one
 * through a context menu. A tap or long-press records the row, stores the survey id under the
 * SURVEY_IN_PROGRESS preference and opens the menu. Most menu actions read the survey back from
 * that preference rather than from a field, so the click must come first. Sync runs through
 * ConnectionManagerImpl with the shared handler and runInUIThread, which reads the outcome from
 * preferences, optionally syncs photos and reloads. The list is rebuilt after every activity
 * started from here returns.
 */
package uk.co.dravevio.android.treesurvey.presentation.survey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.connection.ConnectionManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManager;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSListActivity;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyListItemBean;
import uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionList;
import uk.co.dravevio.android.treesurvey.presentation.map.FileDownloadService;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersDownload;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersMap;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersOfflineService;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.ProgressDialog2;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

public class DownloadedSurveys extends TSListActivity {
	/**
	 * Set by onSurveyClick and read when the context menu is built, to choose the old-data map
	 * path and the complete option, and by the resurvey action for its source id.
	 */
	private SurveyListItemBean selectedSurvey;
	/**
	 * Adapter position of the last clicked row, used by the remove action to drop that row without
	 * reloading.
	 */
	private Integer selectedRow;
	/**
	 * Stays at the free-trial code when no account is logged in or the lookup throws. It drives
	 * the multiple-clients flag passed to the adapter and whether the complete-survey option
	 * appears.
	 */
	private AccountProductCode loggedInAccountProductCode = AccountProductCode.ARB_FREE_TRIAL;
	/**
	 * Non-null only while a sync request is pending; dismissProgressDialog clears it.
	 */
	private ProgressDialog2 progressDialog;
	/**
	 * Created with the activity and passed with runInUIThread to requestSurveySync.
	 */
	private final Handler handler = new Handler();
	private final SyncPhotoHelper syncPhotoHelper = new SyncPhotoHelper();
	/**
	 * Read by runInUIThread once the sync result arrives. It is reset when the sync dialog opens,
	 * then taken from the checkbox on OK, or forced true by complete-survey.
	 */
	private boolean syncPhotos = false;
	private ProgressBar progressBar;

	/**
	 * The three result preferences are fetched with getAndRemove, so each result is consumed once
	 * and a later sync cannot read stale values.
	 */
	private final Runnable runInUIThread = new Runnable() {
		public void run() {
			DownloadedSurveys.this.dismissProgressDialog();
			boolean syncResult = (Boolean) PreferencesManager.getAndRemovePreference(
					PreferencesManager.Preferences.SYNC_DEVICE_RESULT,
					DownloadedSurveys.this);
			String syncSuccessString = (String) PreferencesManager.getAndRemovePreference(
					PreferencesManager.Preferences.SYNC_DEVICE_SENT_MESSAGE,
					DownloadedSurveys.this);
			String resultValue = (String) PreferencesManager.getAndRemovePreference(
					PreferencesManager.Preferences.SYNC_DEVICE_RESULT_VALUE,
					DownloadedSurveys.this);
			if (syncResult) {
				// The photo sync takes its survey id from SURVEY_IN_PROGRESS, which still holds
				// the id stored when the row was clicked.
				if (DownloadedSurveys.this.syncPhotos) {
					try {
						// sync photos for the survey being synced
						final UUID surveyId = (UUID) PreferencesManager.getPreference(
								PreferencesManager.Preferences.SURVEY_IN_PROGRESS, DownloadedSurveys.this);
						DownloadedSurveys.this.syncPhotoHelper.syncAllForSurvey(
								DownloadedSurveys.this, surveyId);
					} catch (Exception e) {
						e.printStackTrace();
						DownloadedSurveys.this.dismissProgressDialog();
						TSActivity.showErrorDialog(DownloadedSurveys.this, e.getMessage());
					}
				}
				// Reached even when the photo sync threw, so the success dialog can follow an
				// error dialog. The text is sync_success, then the sent message, then the result
				// value.
				TSActivity.showDialog(DownloadedSurveys.this, R.string.sync_survey,
						DownloadedSurveys.this.getResources().getString(R.string.sync_success)
								+ syncSuccessString + resultValue, null);
			} else {
				// On failure the raw result value goes through improveConnectionErrorMessage
				// before being appended to sync_failed.
				String message = TSActivity.improveConnectionErrorMessage(resultValue);
				TSActivity.showErrorDialog(
						DownloadedSurveys.this,
						DownloadedSurveys.this.getResources().getString(R.string.sync_failed)
								+ message);
			}
			// Runs on both outcomes so the list shows the state after the sync attempt.
			DownloadedSurveys.this.loadData();
		}

	};

	/**
	 * Nulling the field makes repeat calls harmless, which matters because onStop, the sync
	 * callback and the error paths can each call this for the same dialog.
	 */
	private void dismissProgressDialog() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.ListActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks it up.
		applySelectedTheme();
		setContentView(R.layout.surveys_downloaded);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		this.syncPhotoHelper.setActivity(this);
		// A positive NOTIFICATION_ID extra is passed to FileDownloadService.onCancelIntent; an
		// absent extra reads as 0 and is skipped.
		int surveyId = getIntent().getIntExtra("NOTIFICATION_ID", 0);
		if (surveyId > 0) {
			FileDownloadService.onCancelIntent(surveyId);
		}

		// The product code must be known before loadData, because loadData reads it to build the
		// adapter.
		final SurveyorManager surveyorManager = new SurveyorManagerImpl(this);
		try {
			final Account account = surveyorManager.getLoggedInAccount();
			if (account != null) {
				this.loggedInAccountProductCode = account.getProductCode();
			}
		} catch (TreeSurveyException e) {
			e.printStackTrace();
		}
		loadData();

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onSurveyClick(parent, view, position, id);
			}
		});

		// The long click goes to the same handler as a tap and returns true to consume the event;
		// the menu is opened explicitly by onSurveyClick.
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				onSurveyClick(parent, view, position, id);
				return true;
			}
		});

		getListView().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				createContextMenu(menu, v, menuInfo);
			}
		});

		// An empty list shows an information dialog and finishes. A null adapter, left when
		// loadData failed, skips this check.
		if (getListAdapter() != null && getListAdapter().getCount() == 0) {
			TSActivity.showDialogAndFinish(this, R.string.information, getResources()
					.getString(R.string.surveys_none_on_mobile));
		}

	}

	/**
	 * The survey id is stored in preferences before showContextMenu because the menu handlers and
	 * later screens read the current survey from there.
	 */
	private void onSurveyClick(AdapterView<?> parent, View view, int position, long id) {
		this.selectedRow = position;
		DownloadedSurveyAdapter listAdapter = (DownloadedSurveyAdapter) getListAdapter();
		this.selectedSurvey = listAdapter.getSelectedRow(position);
		Logger.logMessage(Logger.LogLevel.DEBUG, this,
				"Selected surveyId: " + this.selectedSurvey.getSurveyId());
		// store away into preferences
		PreferencesManager.storePreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS,
				this.selectedSurvey.getSurveyId(), getBaseContext());
		parent.showContextMenu();
	}

	/**
	 * Load the list of surveys to display.
	 */
	public void loadData() {
		try {
			// Each call builds a fresh adapter, discarding rows removed earlier, so the list
			// always reflects the stored surveys.
			final SurveyManager surveyManager = new SurveyManagerImpl(this);
			final boolean multipleClients = this.loggedInAccountProductCode.hasMultipleClients();
			// Only go back 6 months.
			GregorianCalendar oldestDate = new GregorianCalendar();
			// Subtracting six months keeps the day of month where it can, and clamps a late day
			// such as the 31st to the last day of the shorter month.
			oldestDate.add(Calendar.MONTH, -6);
			final List<SurveyListItemBean> surveys = surveyManager.getListOfSurveys(true,
					oldestDate.getTime());
			Logger.logMessage(Logger.LogLevel.DEBUG, this, "surveys: " + surveys.size());
			// The multiple-clients flag comes from the account's product code, so a logged-in
			// account with another code can change the row layout.
			setListAdapter(new DownloadedSurveyAdapter(this, multipleClients, surveys));
		} catch (TreeSurveyException e) {
			e.printStackTrace();
			Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
			TSActivity.showErrorDialog(this, e.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item carries its own click listener instead of being dispatched through
		// onOptionsItemSelected by id.
		MenuItem item1 = menu.add(getResources().getString(R.string.help));
		item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item1.setIcon(R.drawable.ic_action_help);
		item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem menuItem) {
				Intent surveysDownloadedHelp = new Intent(DownloadedSurveys.this, HelpPage.class);
				// HelpPage receives the string resource id of the help text in the helpId extra.
				surveysDownloadedHelp.putExtra("helpId", R.string.help_downloaded_surveys);
				startActivity(surveysDownloadedHelp);
				return false;
			}
		});
		item1 = menu.add(getResources().getString(R.string.settings));
		item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item1.setIcon(R.drawable.ic_action_settings);
		item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem menuItem) {
				goToScreen(SettingsMenu.class);
				return false;
			}
		});
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The action-bar up arrow only closes this screen; other items fall through to the
		// superclass.
		if (id == android.R.id.home) {
			this.finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Method for adding menu choices for modifying the surveys previously
	 * downloaded.
	 * 
	 * @param menu
	 *            The menu that is associated with the click.
	 * @param v
	 *            The View which requested the creation on the menu.
	 * @param menuInfo
	 *            Extra information about the menu requested.
	 */
	private void createContextMenu(final ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {

		// Items 0 to 3 have fixed ids, while later ids come from menuCounter so they stay
		// consecutive. An estate account with status N gets complete=4, map download=5, remove=6
		// and cancel=7; otherwise map download=4, remove=5 and cancel=6.
		menu.setHeaderTitle(getResources().getString(R.string.options));
		MenuItem menuItem = menu.add(0, 0, 0,
				getResources().getString(R.string.update_survey));
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				Intent surveysInfo = new Intent(v.getContext(), SurveyInfoActivity.class);
				// VIEW_SURVEY false opens the survey info screen for editing an existing survey,
				// under the VIEW_EXISTING request code.
				surveysInfo.putExtra("VIEW_SURVEY", false);
				startActivityForResult(surveysInfo, SurveyInfoActivity.VIEW_EXISTING);
				return false;
			}
		});

		menuItem = menu.add(0, 1, 0, getResources().getString(R.string.start_openlayers));
		// For surveys flagged as old data, the map item first asks whether to continue the
		// existing survey or create a resurvey from it.
		if (selectedSurvey != null && selectedSurvey.isOldSurveyData()) {
			menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				public boolean onMenuItemClick(MenuItem item) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(DownloadedSurveys.this)
							.setIcon(R.drawable.alert_dialog_icon);
					dialog.setTitle(R.string.resurvey_title);
					dialog.setMessage(R.string.resurvey_message);
					dialog.setPositiveButton(R.string.resurvey_continue_btn,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dlg, int sumthin) {
									// The offline map service is reset before every map launch
									// from this screen.
									OpenLayersOfflineService.reset();
									Intent openLayersMap = new Intent(v.getContext(),
											OpenLayersMap.class);
									startActivityForResult(openLayersMap, OpenLayersMap.START_SURVEY);
								}
							});
					dialog.setNegativeButton(R.string.resurvey_create_btn,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dlg, int sumthin) {
									SurveyManagerImpl man = new SurveyManagerImpl(
											DownloadedSurveys.this);
									// createReSurvey returns null on failure, which shows an error
									// and opens no map. On success the new survey's id replaces
									// the clicked one in SURVEY_IN_PROGRESS, so the map works on
									// the new survey.
									Survey newSurvey = man
											.createReSurvey(selectedSurvey.getSurveyId());
									if (newSurvey == null) {
										TSActivity.showErrorDialog(DownloadedSurveys.this,
												getResources().getString(R.string.resurvey_error));
									} else {
										PreferencesManager.storePreference(
												PreferencesManager.Preferences.SURVEY_IN_PROGRESS,
												newSurvey.getSurveyId(), getBaseContext());
										OpenLayersOfflineService.reset();
										Intent openLayersMap = new Intent(v.getContext(),
												OpenLayersMap.class);
										startActivityForResult(openLayersMap, OpenLayersMap.START_SURVEY);
									}
								}
							});
					dialog.show();
					return false;
				}

			});
		} else {
			menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				public boolean onMenuItemClick(MenuItem item) {
					OpenLayersOfflineService.reset();
					Intent openLayersMap = new Intent(v.getContext(),
							OpenLayersMap.class);
					startActivityForResult(openLayersMap, OpenLayersMap.START_SURVEY);
					return false;
				}

			});
		}

		menuItem = menu.add(0, 2, 0, getResources().getString(R.string.list_items));
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				Intent inspectionList = new Intent(v.getContext(),
						InspectionList.class);
				// The request codes used here (2, 1 and the named ones) only label the call;
				// onActivityResult ignores them and reloads in every case.
				startActivityForResult(inspectionList, 2);
				return false;
			}
		});

		menuItem = menu.add(0, 3, 0, getResources().getString(R.string.sync_survey));
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				View dialogContentView = LayoutInflater.from(DownloadedSurveys.this).inflate(
						R.layout.survey_sync, null);
				final CheckBox photosCheckBox = (CheckBox) dialogContentView
						.findViewById(R.id.sync_survey_photos);

				// Reset each time the dialog is built so a previous sync's photo choice does not
				// carry over as the default.
				DownloadedSurveys.this.syncPhotos = false;
				photosCheckBox.setChecked(DownloadedSurveys.this.syncPhotos);

				AlertDialog.Builder dialog = new AlertDialog.Builder(DownloadedSurveys.this)
						.setIcon(R.drawable.alert_dialog_icon);
				dialog.setTitle(R.string.sync_survey);
				dialog.setView(dialogContentView);
				dialog.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dlg, int sumthin) {
								// Try and sync data.
								try {
									UUID surveyId = (UUID) PreferencesManager.getPreference(
											PreferencesManager.Preferences.SURVEY_IN_PROGRESS,
											DownloadedSurveys.this);
									final String loadingMessage = getResources().getString(
											R.string.syncing_data_please_wait);
									// The progress dialog is shown before the request starts and
									// stays until runInUIThread, the catch block or onStop
									// dismisses it.
									DownloadedSurveys.this.progressDialog = ProgressDialog2.show(
											DownloadedSurveys.this, loadingMessage);
									if (photosCheckBox != null) {
										DownloadedSurveys.this.syncPhotos = photosCheckBox.isChecked();
									}
									// The last argument is false here and true in the
									// complete-survey path; that and the forced photo sync are the
									// only differences between the two requests.
									new ConnectionManagerImpl(DownloadedSurveys.this)
											.requestSurveySync(DownloadedSurveys.this, handler,
													runInUIThread, surveyId, false);
								} catch (Exception e) {
									dismissProgressDialog();
									TSActivity.showErrorDialog(DownloadedSurveys.this, e.getMessage());
								}
							}
						});
				dialog.setNegativeButton(android.R.string.cancel, null);
				dialog.show();
				return false;
			}

		});

		// Counts on from the four fixed items; see the id example at the start of this method.
		int menuCounter = 4;
		// for estate accounts, if the survey status is A, N or W, allow the
		// surveyor to set this survey to complete
		if (selectedSurvey != null
				&& (selectedSurvey.getSurveyStatus() == SurveyStatus.A
						|| selectedSurvey.getSurveyStatus() == SurveyStatus.N || selectedSurvey
						.getSurveyStatus() == SurveyStatus.W)
				&& loggedInAccountProductCode.isEstate()) {
			// add complete survey menu option
			menuItem = menu.add(0, menuCounter++, 0, getResources().getString(
					R.string.complete_survey));
			// Shown only to estate accounts when the survey status is A, N or W.
			menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				public boolean onMenuItemClick(MenuItem item) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(DownloadedSurveys.this)
							.setIcon(R.drawable.alert_dialog_icon);
					dialog.setTitle(R.string.complete_survey);
					final TextView textView = new TextView(DownloadedSurveys.this);
					textView.setText(R.string.complete_survey_warning);
					textView.setTextAppearance(DownloadedSurveys.this, R.style.help_text);
					dialog.setView(textView);
					dialog.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dlg, int sumthin) {
									// Try and sync data.
									try {
										UUID surveyId = (UUID) PreferencesManager.getPreference(
												PreferencesManager.Preferences.SURVEY_IN_PROGRESS,
												DownloadedSurveys.this);
										final String loadingMessage = getResources().getString(
												R.string.syncing_data_please_wait);
										DownloadedSurveys.this.progressDialog = ProgressDialog2
												.show(DownloadedSurveys.this, loadingMessage);
										// Completing a survey always syncs photos, with no
										// checkbox offered.
										DownloadedSurveys.this.syncPhotos = true;
										new ConnectionManagerImpl(DownloadedSurveys.this)
												.requestSurveySync(DownloadedSurveys.this, handler,
														runInUIThread, surveyId, true);
									} catch (Exception e) {
										dismissProgressDialog();
										TSActivity.showErrorDialog(DownloadedSurveys.this, e.getMessage());
									}
								}
							});
					dialog.setNegativeButton(android.R.string.cancel, null);
					dialog.show();
					return false;
				}

			});
		}

		menuItem = menu.add(0, menuCounter++, 0, getResources()
				.getString(R.string.map_download));
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				OpenLayersOfflineService.reset();
				Intent openLayersDownload = new Intent(v.getContext(),
						OpenLayersDownload.class);
				startActivityForResult(openLayersDownload, 1);
				return false;
			}
		});

		menuItem = menu.add(0, menuCounter++, 0, getResources().getString(R.string.remove_survey));
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(DownloadedSurveys.this)
						.setIcon(R.drawable.alert_dialog_icon);
				dialog.setTitle(R.string.remove_survey);
				final TextView textView = new TextView(DownloadedSurveys.this);
				textView.setText(R.string.remove_survey_warning);
				textView.setTextAppearance(DownloadedSurveys.this, R.style.help_text);
				dialog.setView(textView);
				dialog.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dlg, int sumthin) {
								// Remove the survey now.
								UUID surveyId = (UUID) PreferencesManager.getPreference(
										PreferencesManager.Preferences.SURVEY_IN_PROGRESS,
										DownloadedSurveys.this);
								SurveyManager surveyManager = new SurveyManagerImpl(
										DownloadedSurveys.this);
								try {
									// The survey is removed from storage first. The adapter row at
									// selectedRow is dropped only if that succeeded, so a failure
									// leaves the list unchanged.
									surveyManager.removeSurvey(surveyId);
									Toast.makeText(
											DownloadedSurveys.this,
											getResources()
													.getString(R.string.remove_survey_done),
											Toast.LENGTH_LONG).show();
									DownloadedSurveyAdapter listAdapter = (DownloadedSurveyAdapter) getListAdapter();
									if (listAdapter != null) {
										listAdapter.removeSelectedRow(selectedRow);
									}
								} catch (TreeSurveyException e) {
									Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
									TSActivity.showErrorDialog(DownloadedSurveys.this, e.getMessage());
								}
								// Runs whether or not the removal succeeded. When the last row is
								// gone, the user is told and the screen closes, since there is
								// nothing left to act on.
								ListView listView = getListView();
								if (listView != null) {
									listView.invalidate();
									listView.refreshDrawableState();
									if (getListAdapter().isEmpty()) {
										Toast.makeText(DownloadedSurveys.this,
												"No more surveys downloaded.",
												Toast.LENGTH_LONG).show();
										finish();
									}
								}
							}
						});
				dialog.setNegativeButton(android.R.string.cancel, null);
				dialog.show();
				return false;
			}
		});

		// The cancel item does nothing itself; choosing it just closes the menu.
		menuItem = menu.add(0, menuCounter++, 0, getResources().getString(android.R.string.cancel));
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				return false;
			}
		});
	}
	
    /**
     * {@inheritDoc}.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here stops the progress dialog outliving the visible screen. A later dismiss
        // from runInUIThread finds the field null and does nothing.
        dismissProgressDialog();
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// If the web-view hardware-acceleration crash flag is set, it is logged once and cleared
		// so later resumes do not log it again.
		Boolean wvHwAccelFlag = (Boolean) PreferencesManager.getPreference(
				PreferencesManager.Preferences.WEB_VIEW_HW_ACCEL_CRASH_FLAG, this);
		if (wvHwAccelFlag) {
			final String msg = "onResume WEB_VIEW_HW_ACCEL_CRASH_FLAG detected.";
			Logger.logMessage(Logger.LogLevel.ERROR, this, msg);
			PreferencesManager.storePreference(
					PreferencesManager.Preferences.WEB_VIEW_HW_ACCEL_CRASH_FLAG, false, this);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logMessage(Logger.LogLevel.DEBUG, this, "requestCode: " + requestCode
				+ ", resultCode: " + resultCode + "\t\tdata: " + data);
		// Any returning activity may have changed, added or removed surveys, so the list is
		// rebuilt whatever the request or result code.
		loadData();
	}

}
