package uk.co.dravevio.android.treesurvey.presentation.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.MediaFileManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManager;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.login.AccountLogin;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersOfflineInterface;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.ProgressDialog2;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * Settings screen. Every setting shows the stored value of its preference and writes the
 * preference as soon as it is changed, so the screens that read it see the change on return.
 * The screen also reports and clears the photo and offline map storage, removes all surveys,
 * and logs out or deletes the account. The extra "SCROLL" = 1 scrolls to the photo settings.
 */
public class SettingsMenu extends TSActivity {

	/**
	 * Created with the activity on the UI thread, so runnables posted from other threads update
	 * views on that thread.
	 */
	private final Handler uiHandler = new Handler();
	private ProgressDialog2 progressDialog;

	/**
	 * Runs once the account delete request finishes. The outcome is read from preferences, and
	 * each value is removed as it is read, as the login screen does. The server logs the app out
	 * only when it returns the retained account, so the account is deleted when nobody is logged
	 * in any more.
	 */
	private final Runnable accountDeleteResults = new Runnable() {
		public void run() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			boolean result = (Boolean) PreferencesManager.getAndRemovePreference(Preferences.REQUEST_SURVEYOR_PROFILE_RESULT,
					SettingsMenu.this);
			String message = (String) PreferencesManager.getAndRemovePreference(Preferences.REQUEST_SURVEYOR_PROFILE_RESULT_VALUE,
					SettingsMenu.this);
			Logger.logMessage(Logger.LogLevel.INFO, this, result + "\t" + message);
			if (!result) {
				showErrorDialog(SettingsMenu.this, improveConnectionErrorMessage(message));
				return;
			}
			try {
				if (new SurveyorManagerImpl(SettingsMenu.this).getLoggedInAccount() == null) {
					Toast.makeText(SettingsMenu.this, message, Toast.LENGTH_LONG).show();
					goToScreenAndFinish(AccountLogin.class);
				} else {
					// Still logged in: the server did not delete the account and its message says why
					showDialog(SettingsMenu.this, R.string.settings_account_delete, message, null);
				}
			} catch (TreeSurveyException tse) {
				showErrorDialog(SettingsMenu.this, tse.getMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		applySelectedTheme();

		setContentView(R.layout.settings);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// General
		setUpSpinner(R.id.font_size, R.array.font_sizes, 0, false, Preferences.FONT_SIZE);
		setUpCheckBox(R.id.sync_optimise_data, Preferences.SYNC_OPTIMISE_DATA);

		// Map
		setUpCheckBox(R.id.map_gps, Preferences.MAP_LOCATION_ON);
		setUpCheckBox(R.id.map_offline, Preferences.MAP_OFFLINE);
		setUpCheckBox(R.id.map_hardware_accel, Preferences.MAP_HW_ACCELERATION);
		setUpCheckBox(R.id.map_load_all_base_layers, Preferences.MAP_LOAD_ALL_BASE_LAYERS);
		setUpCheckBox(R.id.map_show_measurements, Preferences.MAP_SHOW_MEASUREMENTS);
		setUpCheckBox(R.id.map_show_rpa, Preferences.MAP_SHOW_RPA);
		setUpSpinner(R.id.map_rpa_colour, R.array.map_rpa_colour, R.array.map_rpa_colour, false, Preferences.MAP_RPA_COLOUR);
		setUpSpinner(R.id.map_tool_size, R.array.map_tool_sizes, 0, false, Preferences.MAP_TOOL_SIZE);
		// Both label lists hold the same 7 positions (OpenLayersMap's icon sizes), worded for trees
		// in the tree survey app.
		setUpSpinner(R.id.map_icon_size, isAppType(PreferencesManager.APP_TYPE_TREE_SURVEY) ? R.array.map_icon_sizes_trees
				: R.array.map_icon_sizes, 0, false, Preferences.MAP_ICON_SIZE);
		// The outline button is the other half of the radio group, so only the solid button's state
		// is stored.
		((RadioButton) findViewById(R.id.map_icon_outline)).setChecked(
				!(Boolean) PreferencesManager.getPreference(Preferences.MAP_ICON_SOLID, this));
		setUpCheckBox(R.id.map_icon_solid, Preferences.MAP_ICON_SOLID);
		setUpSpinner(R.id.map_label_field, R.array.map_label_field_labels, R.array.map_label_field_values, false, Preferences.MAP_LABEL_FIELD);
		setUpSpinner(R.id.map_label_align, R.array.map_label_align_labels, R.array.map_label_align_values, false, Preferences.MAP_LABEL_ALIGN);
		setUpSpinner(R.id.map_snap_tolerance, R.array.map_snap_tolerance_labels, R.array.map_snap_tolerance_values, true,
				Preferences.MAP_SNAP_TOLERANCE);
		setUpSpinner(R.id.map_hit_tolerance, R.array.map_hit_tolerance_labels, R.array.map_hit_tolerance_values, true,
				Preferences.MAP_HIT_TOLERANCE);
		setUpSpinner(R.id.map_work_due_days, R.array.map_work_due_labels, R.array.map_work_due_values, true, Preferences.MAP_WORK_DUE_DAYS);

		Button action = (Button) findViewById(R.id.map_offline_delete_all);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirm(R.string.map_offline_storage, R.string.map_offline_delete_all_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A null folder deletes the whole offline map storage, in the background
						new OpenLayersOfflineInterface(SettingsMenu.this).deleteFolder((String) null);
						((TextView) findViewById(R.id.map_offline_status)).setText(R.string.map_offline_deleting_please_wait);
					}
				});
			}
		});

		// Photos
		setUpSpinner(R.id.photo_size, R.array.photo_megapixel_labels, R.array.photo_megapixel_values, true, Preferences.PHOTO_SIZE);

		action = (Button) findViewById(R.id.photo_delete_all);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirm(R.string.photo_delete_all, R.string.photo_delete_all_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							new MediaFileManagerImpl(SettingsMenu.this).deleteMediaFiles();
						} catch (TreeSurveyException tse) {
							showErrorDialog(SettingsMenu.this, tse.getMessage());
						}
						showStorageStatus();
					}
				});
			}
		});

		// Device
		action = (Button) findViewById(R.id.device_settings_button_remove_all_surveys);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirm(R.string.remove_all_surveys, R.string.remove_all_surveys_warning, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							new SurveyManagerImpl(SettingsMenu.this).removeAllSurveys();
							showDialog(SettingsMenu.this, R.string.remove_all_surveys, getResources().getString(R.string.remove_all_surveys_done), null);
						} catch (TreeSurveyException tse) {
							showErrorDialog(SettingsMenu.this, tse.getMessage());
						}
						// The photos went with the surveys
						showStorageStatus();
					}
				});
			}
		});

		// Account
		try {
			Account account = new SurveyorManagerImpl(this).getLoggedInAccount();
			if (account != null) {
				((TextView) findViewById(R.id.settings_account_details)).setText(
						account.getPerson().getFullName() + "\n" + account.getLoginName());
			}
		} catch (TreeSurveyException tse) {
			tse.printStackTrace();
		}

		setUpCheckBox(R.id.settings_checkbox_show_logout, Preferences.SETTINGS_SHOW_LOGOUT);

		action = (Button) findViewById(R.id.settings_button_logout);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirm(R.string.main_logout, R.string.main_logout_warning, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Logs out first, then opens login. On failure the user stays here and
							// sees the error.
							new SurveyorManagerImpl(SettingsMenu.this).logoutAccount();
							goToScreenAndFinish(AccountLogin.class);
						} catch (TreeSurveyException tse) {
							showErrorDialog(SettingsMenu.this, tse.getMessage());
						}
					}
				});
			}
		});

		action = (Button) findViewById(R.id.settings_button_delete);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirm(R.string.settings_account_delete, R.string.settings_account_delete_warning, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SyncManager syncManager = new SyncManagerImpl(SettingsMenu.this);
						syncManager.requestAccountDelete(SettingsMenu.this, uiHandler, accountDeleteResults);
						// Shown after the request starts. accountDeleteResults dismisses it when
						// the result arrives.
						progressDialog = ProgressDialog2.show(SettingsMenu.this,
								getResources().getString(R.string.requesting_data_please_wait));
					}
				});
			}
		});

		// Privacy
		((TextView) findViewById(R.id.settings_privacy_link)).setMovementMethod(LinkMovementMethod.getInstance());
		((TextView) findViewById(R.id.settings_t_and_c_link)).setMovementMethod(LinkMovementMethod.getInstance());

		showStorageStatus();

		// Opened from the photo screen: show the photo settings first
		if (getIntent().getIntExtra("SCROLL", 0) == 1) {
			final ScrollView scrollView = (ScrollView) findViewById(R.id.settings_scroll_view);
			final View photoSettings = findViewById(R.id.photo_settings);
			// Posted so that it runs once the views have been laid out
			scrollView.post(new Runnable() {
				public void run() {
					scrollView.scrollTo(0, photoSettings.getTop());
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		// The dialog stays shown while stopped, so a result arriving later can dismiss it. It is
		// dismissed here if the activity goes away first.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Fills the spinner with the labels and selects the stored value. With no values array the
	 * preference holds the position; otherwise it holds the entry of the values array at that
	 * position, parsed to an Integer when asInteger is set. A stored value that is not
	 * in the list shows the first entry and is left as it is until the user picks another one.
	 */
	private void setUpSpinner(int spinnerId, int labelsId, int valuesId, final boolean asInteger, final Preferences preference) {
		Spinner spinner = (Spinner) findViewById(spinnerId);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, labelsId, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		final String[] values = (valuesId == 0 ? null : getResources().getStringArray(valuesId));
		Object stored = PreferencesManager.getPreference(preference, this);
		int position = 0;
		if (stored != null) {
			position = (values == null ? (Integer) stored : Arrays.asList(values).indexOf(stored.toString()));
		}
		final int storedPosition = (position >= 0 && position < adapter.getCount() ? position : 0);
		spinner.setSelection(storedPosition);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			private int selectedPosition = storedPosition;

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The first call comes from the initial layout with the stored position, so
				// nothing is written until the user picks another entry.
				if (position == selectedPosition) {
					return;
				}
				selectedPosition = position;
				Object value;
				if (values == null) {
					value = position;
				} else if (asInteger) {
					value = Integer.valueOf(values[position]);
				} else {
					value = values[position];
				}
				PreferencesManager.storePreference(preference, value, SettingsMenu.this);
				// The screen is restarted in the new font size, as every other screen is on resume
				if (preference == Preferences.FONT_SIZE) {
					checkForThemeChange(SettingsMenu.this, storedPosition);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Ticks the check box or radio button from the stored Boolean and stores each change.
	 */
	private void setUpCheckBox(int viewId, final Preferences preference) {
		CompoundButton button = (CompoundButton) findViewById(viewId);
		button.setChecked((Boolean) PreferencesManager.getPreference(preference, this));
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferencesManager.storePreference(preference, isChecked, SettingsMenu.this);
			}
		});
	}

	/**
	 * Asks before an action that cannot be undone. Only OK runs the action.
	 */
	private void confirm(int titleId, int messageId, DialogInterface.OnClickListener onOk) {
		AlertDialog.Builder builder =
				new AlertDialog.Builder(SettingsMenu.this).setIcon(R.drawable.alert_dialog_icon);
		builder.setTitle(titleId);
		TextView msg = new TextView(SettingsMenu.this);
		msg.setText(messageId);
		msg.setTextAppearance(SettingsMenu.this, R.style.help_text);
		builder.setView(msg);
		builder.setPositiveButton(android.R.string.ok, onOk);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/**
	 * Counts the stored photos and offline map files on a worker thread, as the map does, and
	 * shows both reports.
	 */
	private void showStorageStatus() {
		final TextView photoStatus = (TextView) findViewById(R.id.photo_status);
		final TextView mapStatus = (TextView) findViewById(R.id.map_offline_status);
		new Thread() {
			@Override
			public void run() {
				final String photoMessage = new MediaFileManagerImpl(SettingsMenu.this).cacheStatistics(null);
				final String mapMessage = OpenLayersOfflineInterface.calcOfflineStatsMessage(SettingsMenu.this, null, null);
				uiHandler.post(new Runnable() {
					public void run() {
						photoStatus.setText(photoMessage);
						mapStatus.setText(mapMessage);
					}
				});
			}
		}.start();
	}
}
