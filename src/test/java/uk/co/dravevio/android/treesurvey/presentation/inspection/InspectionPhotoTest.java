/*
 * Drives InspectionPhoto, the screen of photos for the inspection in progress, against a new
 * account and survey for each test: photos are taken by answering the camera intent with a JPEG
 * written to the URI it names, and results are checked both in the stored media records and in the
 * cards of the RecyclerView. settle waits out the screen's dialogs after each step, and card
 * scrolls a position into view before its views are used. Pixels are compared through near because
 * JPEG changes colours slightly.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.inspection.MediaFileManagerImpl;
import uk.co.dravevio.android.treesurvey.business.inspection.TreeSafety2ManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFileCategory;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MediaFileForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeSafety2Form;

/**
 * The photo jobs on a logged-in user's downloaded tree safety survey with one tree: taking photos
 * (the camera app is played here), captions and categories, rotating and deleting. The device has a
 * camera and the user allowed the app to use it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InspectionPhotoTest {

    /**
     * A logged-in surveyor with a downloaded tree safety survey and a tree added to it; the tree is
     * the inspection in progress, as the item list or the map leaves it before opening the photos.
     */
    public static void surveyWithATree() throws Exception {
        // FileProvider keeps the file roots it found first in a static cache, but each test has new folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // A random address gives each test its own new account.
        TestApp.registerAndLogIn("photos-" + UUID.randomUUID() + "@example.com", AccountProductCode.ARB_FREE_TRIAL);
        UUID surveyId = TestApp.createAndDownloadSurvey(SurveyType.TS, "Photo survey");
        TreeSafety2ManagerImpl trees = new TreeSafety2ManagerImpl(TestApp.context());
        // With no inspection id and a point, findInspection gives a new tree form at index 0 and
        // its definition at index 1.
        Object[] found = trees.findInspection(new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId), null, null, "POINT (530000 180000)");
        TreeSafety2Form tree = (TreeSafety2Form) found[0];
        // An empty result from the save means it had no errors.
        assertTrue(trees.createOrUpdateInspection(tree, (TreeSafetyFormDefinition) found[1]).isEmpty());
        // The gallery and photosInDatabase both take the inspection from this setting.
        PreferencesManager.storePreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, tree.getInspectionId(), TestApp.context());

        Application app = (Application) TestApp.context();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // takePhoto requires New photo to be enabled, which these grants and the camera feature
        // are set up for.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no photos are shared between tests.
        surveyWithATree();
    }

    /** Opens the photos of the inspection in progress, as the item list's Photos does. */
    public static InspectionPhoto openGallery() {
        InspectionPhoto gallery = Robolectric.buildActivity(InspectionPhoto.class, new Intent(TestApp.context(), InspectionPhoto.class)).setup().get();
        settle();
        return gallery;
    }

    /** Runs the main looper until the screen's work (loading, sizing, rotating) is done. */
    public static void settle() {
        // Done when no dialog has been shown or the latest one is hidden; work that shows no
        // dialog is not waited for.
        TestApp.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A w x h photo of one colour with its top left quarter red. */
    public static Bitmap photo(int w, int h, int colour) {
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Red fills x 0 to w/2 and y 0 to h/2; for 400 x 300 that is 0-200 by 0-150, the corner
        // the rotation test follows.
        new Canvas(photo).drawRect(0, 0, w / 2, h / 2, red);
        return photo;
    }

    /** Presses New photo and plays the camera app: writes the photo where the intent asks, answers OK. */
    public static void takePhoto(InspectionPhoto gallery, Bitmap photo) throws Exception {
        View newPhoto = gallery.findViewById(R.id.photo_new);
        assertTrue(newPhoto.isEnabled());
        newPhoto.performClick();
        // Takes the camera request off the queue; its EXTRA_OUTPUT URI is where the gallery
        // expects the file.
        Intent camera = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = gallery.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // Quality 95 keeps the image close but not exact, hence near when reading pixels.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Answered with OK and no data, as the photo is already at the output URI.
        shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
    }

    /** The card of the photo at the position, scrolled into view. */
    public static View card(InspectionPhoto gallery, int position) {
        RecyclerView photos = gallery.findViewById(R.id.photo_recycler_view);
        // Cards off screen are not laid out, so the view for a position exists only after
        // scrolling to it.
        photos.scrollToPosition(position);
        settle();
        // The scroll is laid out on a later frame.
        TestApp.await(() -> photos.getLayoutManager().findViewByPosition(position) != null);
        return photos.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the photo at the position and chooses the option with the label from its menu. */
    public static void choose(InspectionPhoto gallery, int position, int label) {
        card(gallery, position).findViewById(R.id.photo_image_view).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView options = menu.getListView();
        for (int i = 0; i < options.getCount(); i++) {
            // The menu rows are MenuItems, matched by title against the label's string.
            if (((MenuItem) options.getItemAtPosition(i)).getTitle().equals(gallery.getString(label))) {
                shadowOf(options).performItemClick(i);
                settle();
                return;
            }
        }
        // Thrown when the photo's menu has no such option.
        throw new AssertionError("no option " + gallery.getString(label));
    }

    public static List<MediaFileForm> photosInDatabase() throws Exception {
        // Reads the stored records, not the screen, so it shows what was saved.
        return new MediaFileManagerImpl(TestApp.context()).getMediaFilesForDisplay(
                (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, TestApp.context())).getMediaFileForms();
    }

    public static Bitmap image(MediaFileForm photo) {
        // Decodes the stored file at full size; BitmapFactory gives null if it cannot.
        return BitmapFactory.decodeFile(photo.getImageFilename());
    }

    /** The pure colour a JPEG pixel stands for: each channel rounded to 0 or 255. */
    public static int near(int pixel) {
        // For example a JPEG red of (250, 3, 6) becomes (255, 0, 0), equal to Color.RED.
        return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0, Color.blue(pixel) > 127 ? 255 : 0);
    }

    @Test
    public void photosTakenAreStoredResizedToThePhotoSizeSettingAndListed() throws Exception {
        // The size setting 1 is what turns the 3 MP photo into 1 MP below.
        PreferencesManager.storePreference(PreferencesManager.Preferences.PHOTO_SIZE, 1, TestApp.context());
        InspectionPhoto gallery = openGallery();
        takePhoto(gallery, photo(2000, 1500, Color.GREEN));
        takePhoto(gallery, photo(800, 600, Color.BLUE));

        List<MediaFileForm> photos = photosInDatabase();
        assertEquals(2, photos.size());
        // 2000 x 1500 is 3,000,000 pixels; 1154 x 866 is 999,364, just under one million with the
        // 4:3 shape kept.
        assertEquals("3 MP made 1 MP", "1154x866", image(photos.get(0)).getWidth() + "x" + image(photos.get(0)).getHeight());
        // 800 x 600 is 480,000 pixels, already under the limit, and is kept as taken.
        assertEquals("800x600", image(photos.get(1)).getWidth() + "x" + image(photos.get(1)).getHeight());
        for (MediaFileForm photo : photos) {
            // New photos get category S, and the stored size matches the file on disk.
            assertEquals(MediaFileCategory.S, photo.getCategory());
            assertEquals(new File(photo.getImageFilename()).length(), photo.getFileSize().longValue());
        }
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.photo_recycler_view)).getAdapter().getItemCount());
        // The empty notice is hidden once photos exist.
        assertEquals(View.GONE, gallery.findViewById(R.id.photo_none_yet).getVisibility());
    }

    @Test
    public void captionTypedAndCategoryChosenAreSavedAndShown() throws Exception {
        InspectionPhoto gallery = openGallery();
        takePhoto(gallery, photo(800, 600, Color.GREEN));
        takePhoto(gallery, photo(800, 600, Color.BLUE));
        View second = card(gallery, 1);
        ((EditText) second.findViewById(R.id.photo_caption)).setText("Split at the union");
        ((Spinner) second.findViewById(R.id.photo_category_spinner)).setSelection(MediaFileCategory.getDisplayPosition(MediaFileCategory.I));
        settle();

        // No Save is pressed; the caption and category reach the database from the edits alone.
        List<MediaFileForm> photos = photosInDatabase();
        // The first photo was not edited, so it has no caption and keeps category S.
        assertEquals(null, photos.get(0).getCaption());
        assertEquals(MediaFileCategory.S, photos.get(0).getCategory());
        assertEquals("Split at the union", photos.get(1).getCaption());
        assertEquals(MediaFileCategory.I, photos.get(1).getCategory());

        gallery.finish();
        // Reopened so that the caption and category are shown from what was stored.
        gallery = openGallery();
        // Scrolls the second card into view so its texts are among those shown.
        card(gallery, 1);
        List<String> texts = AppStartTest.show(gallery, "photo-gallery");
        assertTrue(texts.toString(), texts.contains("Split at the union"));
        assertTrue(texts.toString(), texts.contains(MediaFileCategory.I.getLabel()));
    }

    @Test
    public void photosAreRotatedClockwiseAndAnticlockwiseAndDeleted() throws Exception {
        InspectionPhoto gallery = openGallery();
        takePhoto(gallery, photo(400, 300, Color.GREEN));
        takePhoto(gallery, photo(400, 300, Color.BLUE));
        takePhoto(gallery, photo(400, 300, Color.YELLOW));

        // Each photo starts 400 x 300 with red at x 0-200, y 0-150.
        choose(gallery, 0, R.string.photo_rotate_clockwise);
        choose(gallery, 1, R.string.photo_rotate_anti_clockwise);
        List<MediaFileForm> photos = photosInDatabase();
        Bitmap clockwise = image(photos.get(0));
        Bitmap anticlockwise = image(photos.get(1));
        assertEquals("300x400", clockwise.getWidth() + "x" + clockwise.getHeight());
        // Clockwise, the top-left red quarter moves to x 150-300, y 0-200 in the 300 x 400 result,
        // so (225, 100) is red.
        assertEquals("the red corner goes to the top right", Color.RED, near(clockwise.getPixel(225, 100)));
        assertEquals("300x400", anticlockwise.getWidth() + "x" + anticlockwise.getHeight());
        // Anticlockwise it moves to x 0-150, y 200-400, so (75, 300) is red.
        assertEquals("the red corner goes to the bottom left", Color.RED, near(anticlockwise.getPixel(75, 300)));
        // The stored size is updated to the rewritten file.
        assertEquals(new File(photos.get(0).getImageFilename()).length(), photos.get(0).getFileSize().longValue());

        // The path is kept before deleting, as the record goes with it.
        File deleted = new File(photos.get(2).getImageFilename());
        choose(gallery, 2, R.string.photo_delete);
        photos = photosInDatabase();
        assertEquals(2, photos.size());
        // Deleting removes the file as well as the record and the card.
        assertFalse(deleted.exists());
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.photo_recycler_view)).getAdapter().getItemCount());
    }
}
