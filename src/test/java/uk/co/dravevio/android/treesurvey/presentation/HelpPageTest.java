package uk.co.dravevio.android.treesurvey.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.presentation.login.AccountLoginTest;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpPageTest {

    @Test
    public void helpShowsTheScreensTextAndVersionAndTheChangesOncePerVersion() throws Exception {
        TestApp.registerAndLogIn(AccountLoginTest.uniqueEmail("help"), AccountProductCode.ARB_FREE_TRIAL);
        Activity home = MainMenuTest.home();
        home.findViewById(R.id.main_button_help).performClick();
        // started drains the home screen's queued intents, so its first entry is the help page the
        // click started.
        Activity help = MainMenuTest.open(MainMenuTest.started(home).get(0));
        String text = String.join("\n", AppStartTest.show(help, "help_page"));
        assertTrue(text, text.startsWith("Main menu") && text.contains("V3.76-TS\n" + help.getString(R.string.copyright)));
        help.findViewById(R.id.help_back).performClick();
        assertTrue(help.isFinishing());

        // a new version is installed: the home screen opens its changes page once
        shadowOf(help.getPackageManager()).getInternalMutablePackageInfo(help.getPackageName()).versionName = "3.77-TS";
        // Only the version name differs from the earlier start, so this start is expected to open
        // the changes page first.
        List<Intent> started = MainMenuTest.started(MainMenuTest.open(new Intent(TestApp.context(), MainMenu.class)));
        Activity changes = MainMenuTest.open(started.get(0));
        assertTrue(String.join("\n", AppStartTest.visibleTexts(changes.getWindow().getDecorView())).contains("What is new in this version"));
        // A second start with the same version name must open no screen at all.
        assertEquals(List.of(), MainMenuTest.started(MainMenuTest.open(new Intent(TestApp.context(), MainMenu.class))));
    }
}
