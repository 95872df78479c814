/*
 * Confirms that a new account was registered and asks for app permissions before the user moves on
 * to the main menu. On creation it stores false for the telephone, device and location permission
 * preferences and runs checkAllPermissions on API 23 and above. It then shows two dialogs, one for
 * location and one for device access. The Allow button in each stores true for its own preference;
 * No thanks leaves the false value just written. The proceed button and the back action both open
 * MainMenu and finish this screen.
 */
package uk.co.dravevio.android.treesurvey.presentation.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.MainMenu;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;

/**
 * A new User is successfully registered
 * 
 * 
 */
public class AccountSuccess extends TSActivity
{
	private Button proceedButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_success);

		proceedButton = (Button) findViewById(R.id.proceed_button);
		proceedButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToScreenAndFinish(MainMenu.class);
			}
		});

		// These three are reset to false on each creation. No code in this activity sets the
		// telephone preference back to true.
		PreferencesManager.storePreference(PreferencesManager.Preferences.PERMISSION_TELEPHONE, false, this);
		PreferencesManager.storePreference(PreferencesManager.Preferences.PERMISSION_DEVICE, false, this);
		PreferencesManager.storePreference(PreferencesManager.Preferences.PERMISSION_LOCATION, false, this);

       // checkAllPermissions is only called from Android 6.0 (API 23) onward, where permissions
       // are granted at run time.
       if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
       {
             checkAllPermissions(true);
        }

		// Location permission switch
		final TextView locationLink = new TextView(this);
		locationLink.setText(getResources().getString(R.string.main_permission_location_request));
        locationLink.setTextAppearance(this, R.style.help_text);

		AlertDialog.Builder builderLocation = new AlertDialog.Builder(this);
		builderLocation.setTitle(R.string.permission_request);
		builderLocation.setIcon(android.R.drawable.ic_dialog_alert);
		builderLocation.setView(locationLink);
		builderLocation.setPositiveButton(R.string.main_permission_allow,
				new DialogInterface.OnClickListener()
				{
					@Override
                    public void onClick(DialogInterface dialog, int which)
					{
                        // Choosing Allow records the preference first. The system prompt for fine
                        // and coarse location then follows only if fine location is not yet
                        // granted and the device runs API 23 or above.
                        boolean allowLocation = true;

                        PreferencesManager.storePreference(PreferencesManager.Preferences.PERMISSION_LOCATION,
                                allowLocation, AccountSuccess.this);

                        if (ContextCompat.checkSelfPermission(AccountSuccess.this,
                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
						{
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
							{
                                requestPermissions(new String[]
                                        {
									Manifest.permission.ACCESS_FINE_LOCATION,
									Manifest.permission.ACCESS_COARSE_LOCATION
                                }, 202);
                            }
                        }
                    }
				});

		// A null listener means No thanks just closes the dialog.
		builderLocation.setNegativeButton(R.string.main_permission_no_thanks, null);
		// Both dialogs are shown one after the other without waiting, so each answer is handled on
		// its own.
		builderLocation.show();

		final TextView locationDevice = new TextView(this);
		locationDevice.setText(getResources().getString(R.string.main_permission_device_request));
        locationDevice.setTextAppearance(this, R.style.help_text);

		AlertDialog.Builder builderDevice = new AlertDialog.Builder(this);
		builderDevice.setTitle(R.string.permission_request);
		builderDevice.setIcon(android.R.drawable.ic_dialog_alert);
		builderDevice.setView(locationDevice);
		builderDevice.setPositiveButton(R.string.main_permission_allow,
				new DialogInterface.OnClickListener()
				{
					@Override
                    public void onClick(DialogInterface dialog, int which)
					{
                        // Unlike location, Allow here only stores the preference and asks the
                        // system for nothing.
                        boolean allowDevice = true;
                        PreferencesManager.storePreference(PreferencesManager.Preferences.PERMISSION_DEVICE,
                                allowDevice, AccountSuccess.this);
					}
				});
		builderDevice.setNegativeButton(R.string.main_permission_no_thanks, null);
		builderDevice.show();
	}

	/**
	 * Back goes forward to MainMenu rather than returning to the register screen.
	 */
	@Override
	protected void backButtonAction()
	{
		goToScreenAndFinish(MainMenu.class);
	}
}
