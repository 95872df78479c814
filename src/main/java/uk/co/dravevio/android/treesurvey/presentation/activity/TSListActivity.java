/*
 * Gives list screens the same navigation, back-key and font-size theme handling as TSActivity,
 * reusing its static theme and app-type helpers. applySelectedTheme records the applied font size
 * so onResume can restart the screen when that preference changes; until it is called,
 * currentTheme stays -1 and no restart happens.
 */
package uk.co.dravevio.android.treesurvey.presentation.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.view.KeyEvent;

public abstract class TSListActivity extends ListActivity {

    private int currentTheme = -1;

    // Open the given screen and close this one
    final protected <T> void goToScreenAndFinish(Class<T> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    // Open the given screen on top of this one
    final protected <T> void goToScreen(Class<T> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Runs in place of the default back handling and finishes by default; subclasses override it
     * to change what back does.
     */
    protected void backButtonAction() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            // Back goes to backButtonAction and never to super.
            case KeyEvent.KEYCODE_BACK:
                backButtonAction();
                ret = false;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TSActivity.checkForThemeChange(this, currentTheme);
    }

    protected void applySelectedTheme() {
        currentTheme = TSActivity.applySelectedTheme(this);
    }

    protected boolean isAppType(Integer type) {
        return TSActivity.isAppType(type, getBaseContext());
    }

}
