/*
 * Tests the photo editor against a gallery of two identical white 800×600 photos of a tree, built
 * before each test with InspectionPhotoTest's helpers. markUp opens the editor from the gallery's
 * menu for one photo and waits until its view is ready. drag turns photo pixel positions into a
 * stream of touch events. menu and saveAnd drive the editor's Save item and the gallery's save
 * dialog. Results are judged on the saved images' pixels, with near snapping a colour to a pure
 * one, so the coordinates in the tests are photo pixels, not screen pixels.
 */
package uk.co.dravevio.android.treesurvey.presentation.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPhotoTest.choose;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPhotoTest.image;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPhotoTest.near;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPhotoTest.openGallery;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPhotoTest.photo;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPhotoTest.photosInDatabase;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPhotoTest.settle;
import static uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPhotoTest.takePhoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPhoto;
import uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPhotoTest;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MediaFileForm;

/**
 * Marking up a photo from the gallery (see InspectionPhotoTest for the survey, the tree and the
 * camera): the editor's tools, then replacing the photo, saving the markup as a new photo, or
 * discarding it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    /**
     * The gallery activity stays the same for the whole test, so several markups can be made from
     * it in turn.
     */
    private InspectionPhoto gallery;
    /**
     * The intent that started the editor; saveAnd hands it back to the gallery with the result.
     */
    private Intent editing;
    private PhotoEditor editor;
    private FreehandView view;

    @Before
    public void twoPhotosOfATree() throws Exception {
        InspectionPhotoTest.surveyWithATree();
        gallery = openGallery();
        takePhoto(gallery, photo(800, 600, Color.WHITE));
        takePhoto(gallery, photo(800, 600, Color.WHITE));
    }

    /** Chooses Mark up photo for the photo at the position and waits for the editor to show it. */
    private void markUp(int position) {
        choose(gallery, position, R.string.photo_markup);
        // The editor is built from the very intent the gallery started, as Android would launch
        // it.
        editing = shadowOf(gallery).getNextStartedActivityForResult().intent;
        editor = Robolectric.buildActivity(PhotoEditor.class, editing).setup().get();
        view = editor.findViewById(R.id.scaleImageView);
        // A canvas the size of the view; drawing into it on each poll lets the view do the work it
        // would do on screen, until isReady reports the photo loaded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        TestApp.await(() -> {
            view.draw(canvas);
            return view.isReady();
        });
    }

    /** Drags a finger over the photo through the given points of the photo (x, y, x, y...). */
    private void drag(float... photoPoints) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < photoPoints.length; i += 2) {
            // sourceToViewCoord maps a photo pixel to a view position, so the strokes land on the
            // same photo pixels whatever scale the view shows the photo at.
            PointF at = view.sourceToViewCoord(photoPoints[i], photoPoints[i + 1]);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Event times step by i×20 ms. For three points, i is 0, 2 and 4, giving down+0, +40
            // and +80, and the ACTION_UP comes at +90 at the last point.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, at.x, at.y, 0));
            if (i == photoPoints.length - 2) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20 + 10, MotionEvent.ACTION_UP, at.x, at.y, 0));
            }
        }
    }

    /** Chooses the editor's menu item with the label, in the menu the editor builds for its action bar. */
    private void menu(int label) {
        // Builds the editor's options menu into a fresh MenuBuilder, matches item titles against
        // the label's string, and runs the matching item as a tap would.
        MenuBuilder menu = new MenuBuilder(editor);
        editor.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(editor.getString(label))) {
                menu.performItemAction(menu.getItem(i), 0);
                return;
            }
        }
        throw new AssertionError("no menu item " + editor.getString(label));
    }

    /** Saves the markup, and back in the gallery presses the button of the save dialog. */
    private void saveAnd(int button) {
        menu(R.string.save);
        // Save finishes the editor with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        shadowOf(gallery).receiveResult(editing, Activity.RESULT_OK, null);
        // The save dialog is picked out of all shown dialogs by being on screen and having the
        // save message, because other dialogs may have been shown earlier.
        AlertDialog saveDialog = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                && gallery.getString(R.string.photo_save_message).equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))).findFirst().get();
        saveDialog.getButton(button).performClick();
        // settle lets the gallery's saving work finish before the database and the files are
        // checked.
        settle();
    }

    @Test
    public void photoMarkedUpWithEachToolReplacesThePhoto() throws Exception {
        markUp(0);
        drag(100, 450, 400, 450, 700, 450);
        // The starting tool pans the photo, so a drag before choosing a tool must leave the view
        // unchanged.
        assertFalse("panning draws nothing", view.hasChanged());
        editor.findViewById(R.id.line_btn).performClick();
        drag(100, 450, 400, 450, 700, 450);
        editor.findViewById(R.id.paint_colour_3).performClick();
        editor.findViewById(R.id.settings_btn).performClick();
        // The large brush is picked in the dialog that the settings button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.large_brush).performClick();
        editor.findViewById(R.id.curve_btn).performClick();
        drag(100, 520, 250, 570, 400, 520, 550, 570, 700, 520);
        editor.findViewById(R.id.erase_btn).performClick();
        drag(250, 480, 250, 530, 250, 599);
        editor.findViewById(R.id.arrow_btn).performClick();
        drag(420, 60, 600, 160, 790, 270);
        AppStartTest.show(editor, "photo-editor");
        List<MyPath> paths = view.getPaths();
        assertEquals(3, paths.size());
        // Path 1 is drawn after the large brush is chosen and path 0 before, so path 1 must be
        // wider.
        assertTrue("the brush chosen is larger", paths.get(1).strokeWidth > paths.get(0).strokeWidth);
        // The positive button replaces the photo that was marked up.
        saveAnd(AlertDialog.BUTTON_POSITIVE);

        List<MediaFileForm> photos = photosInDatabase();
        // Still two photos: the markup replaced the first one in place.
        assertEquals(2, photos.size());
        Bitmap markedUp = image(photos.get(0));
        // The line was drawn along y = 450, so the pixel at x = 400 must now be red.
        assertEquals("red line", Color.RED, near(markedUp.getPixel(400, 450)));
        assertEquals("erased blue curve", Color.WHITE, near(markedUp.getPixel(400, 520)));
        assertEquals("blue arrow", Color.BLUE, near(markedUp.getPixel(700, 217)));
        assertEquals(Color.WHITE, near(image(photos.get(1)).getPixel(400, 450)));
        // The size recorded for the replaced photo must match its file on disk.
        assertEquals(new File(photos.get(0).getImageFilename()).length(), photos.get(0).getFileSize().longValue());
    }

    @Test
    public void markupIsSavedAsANewPhotoOrDiscarded() throws Exception {
        markUp(1);
        editor.findViewById(R.id.line_btn).performClick();
        drag(100, 450, 400, 450, 700, 450);
        // The neutral button keeps the original photo and adds the markup as a new photo.
        saveAnd(AlertDialog.BUTTON_NEUTRAL);
        markUp(0);
        editor.findViewById(R.id.line_btn).performClick();
        drag(100, 450, 400, 450, 700, 450);
        // The negative button throws the markup away, leaving photo 0 white.
        saveAnd(AlertDialog.BUTTON_NEGATIVE);

        List<MediaFileForm> photos = photosInDatabase();
        // Three photos: the two originals and the one added by the neutral save.
        assertEquals(3, photos.size());
        assertEquals(Color.WHITE, near(image(photos.get(0)).getPixel(400, 450)));
        assertEquals(Color.WHITE, near(image(photos.get(1)).getPixel(400, 450)));
        assertEquals(Color.RED, near(image(photos.get(2)).getPixel(400, 450)));
        // The gallery's temporary save file is gone after both saves.
        assertFalse(gallery.saveImageFile.exists());
    }
}
