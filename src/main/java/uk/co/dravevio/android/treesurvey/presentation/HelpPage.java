package uk.co.dravevio.android.treesurvey.presentation;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;

public class HelpPage extends TSActivity {
	
	/**
	 * Intent extra key for the string resource id of the help text; callers such as MainMenu put
	 * the literal "helpId", which must stay equal to this value.
	 */
	public static final String HELP_ID = "helpId";
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		applySelectedTheme();
		
		// link this class to the help_page layout
		setContentView(R.layout.help_page);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// With no extra supplied, as when another screen opens this page by class alone, the main
		// menu help is shown.
		int helpResId = getIntent().getIntExtra(HELP_ID, R.string.help_main_menu);

		Button done = (Button)findViewById(R.id.help_back);
		done.setOnClickListener(
			new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					finish();
				}
			}
			);
		
		// need to append in version number
		String version = "";
		// If the package lookup throws, version stays empty and the help text is shown without the
		// version paragraph.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String appversion = pInfo.versionName;
			version = "<p>" + getPackageManager().getApplicationLabel(pInfo.applicationInfo).toString() + 
				" " + "V" + appversion + "<br/>" + getResources().getString(R.string.copyright) + "</p>"; 
		} catch (Exception e) {
			
		}
		TextView text = (TextView)findViewById(R.id.help_text);
		// The version paragraph is appended to the raw resource string before HTML parsing; the
		// movement method on the next line is what makes anchors in the result respond to taps.
		text.setText(Html.fromHtml(getResources().getString(helpResId) + version));
		text.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Add an option to goto settings
	    menu.add(getResources().getString(R.string.settings));
	    // Index 0 is the settings item only because it is the first and only item added here.
	    final MenuItem item = menu.getItem(0);
	    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		item.setIcon(R.drawable.ic_action_settings);
	    item.setOnMenuItemClickListener(new SettingsMenuListener());
	    
	    return true;
	}	
	
	private class SettingsMenuListener implements MenuItem.OnMenuItemClickListener {
		
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// go to settings screen
			goToScreen(SettingsMenu.class);
			
	        // Returning false leaves the click unconsumed, so normal menu handling still runs
	        // after the screen switch.
	        return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			// The home id is the up arrow enabled in onCreate; finishing returns to whichever
			// screen opened this page.
			case android.R.id.home:
				finish();
				return true;
			
			default:
				return super.onOptionsItemSelected(item);
		}
	}	
	
}
