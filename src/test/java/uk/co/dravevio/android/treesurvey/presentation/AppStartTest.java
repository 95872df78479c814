/*
 * Drives Robolectric activities by hand. follow builds each started activity in turn until one
 * starts nothing more, visibleTexts collects a view tree's texts depth first, and show lays the
 * window out at 720 by 1280, saves a PNG and prints the texts. The test starts the server,
 * launches the start screen and expects it to end on the login screen.
 */
package uk.co.dravevio.android.treesurvey.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.presentation.login.AccountLogin;

/**
 * The app's start as its host does it: starts the survey-server replacement and points the app at
 * it, launches TreeSurveyStart, follows each screen it starts until one stays, prints that screen's
 * visible texts and writes a PNG of it to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /** Starts the activity of the intent and follows the screens it starts until one stays. */
    public static Activity follow(Intent intent) {
        Activity activity = null;
        // Each pass builds the activity through setup, idles the main looper so posted work such
        // as a forwarding startActivity runs, then takes the next intent it started. A null intent
        // ends the loop, so the last activity built is returned, and a null first intent returns
        // null.
        while (intent != null) {
            activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            ShadowLooper.idleMainLooper();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent must name an explicit component, because getComponent() is null for an
            // implicit intent.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible texts of a screen: each shown text, or the hint of an empty field. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible adds nothing, and neither do its children, since the
        // recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText is listed by its hint in brackets, so an empty field with hint
            // "Email" gives "[Email]" and the output still shows the field.
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            // Children are visited in order, so texts come out depth first in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Prints the screen's title and texts and writes target/<name>.png. */
    public static List<String> show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring with EXACTLY specs and laying out at the same bounds gives the view tree the
        // size of the 720 by 1280 bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = visibleTexts(root);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + "), " + png.getPath());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        return texts;
    }

    @Test
    public void freshInstallStartsOnTheLoginScreen() throws Exception {
        // The server is started first so that the app's server setting points at it before any
        // screen sends a request.
        System.out.println("survey server: " + TestApp.startServer());
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName("uk.co.dravevio.android.treesurvey.presentation",
                TreeSurveyStart.class.getName());
        // follow keeps building screens until one starts no other, and the test expects that
        // screen to be AccountLogin.
        Activity screen = follow(launch);
        List<String> texts = show(screen, "start");
        assertEquals(AccountLogin.class, screen.getClass());
        assertTrue(texts.toString(), texts.contains("Login"));
    }
}
