/*
 * Robolectric tests of the downloaded surveys screen's sync, complete and photo sync against a
 * running server and a stub file store. setUp registers a consultant, keeps its id and token, logs
 * out, registers a landowner, posts the client form with the consultant's credentials, takes the
 * survey id from the returned page, then lists and downloads the survey through SyncManagerImpl,
 * so each test starts with the survey on the device. Device helpers save trees and drive the row
 * menu and dialogs. Second-device helpers post forms straight to the server as the consultant. The
 * file store starts once and serves every test through the static folder.
 */
package uk.co.dravevio.android.treesurvey.presentation.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.FileStore;
import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.inspection.MediaFileManagerImpl;
import uk.co.dravevio.android.treesurvey.business.inspection.TreeSafety2ManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.android.treesurvey.utils.StorageUtil;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFileCategory;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.database.syncbeans.TreeSurveySyncBean;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeSafety2Form;
import uk.co.dravevio.treesurveycommon.utils.TSXStreamUtils;
import uk.co.dravevio.treesurveycommon.xstream.XMLBean;

/**
 * Sync, complete and photo sync from the downloaded surveys' row menu. The device's user is a
 * landowner (an estate account) whose consultant created the survey for the landowner's estate; the
 * consultant's own calls to the server play a second device working on the same survey.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveySyncTest {

    /**
     * Static so that the stub file store is started only once however many test instances run;
     * fileStore sets it on first use.
     */
    private static Path storeFolder;

    /**
     * The consultant's id and token, read before logout, let the second-device helpers post forms
     * while the landowner stays logged in on the device.
     */
    private String ownerId;
    private String ownerToken;
    private UUID surveyId;

    @Before
    public void setUp() throws Exception {
        fileStore();
        // Eight hex characters from a random UUID give each test's emails and estate name a fresh
        // suffix, so no test reuses accounts or an estate made by another.
        String tag = UUID.randomUUID().toString().substring(0, 8);
        TestApp.registerAndLogIn("consultant-" + tag + "@example.com", AccountProductCode.ARB_FREE_TRIAL);
        ownerId = new SurveyorManagerImpl(TestApp.context()).getLoggedInAccount().getAccountId().toString();
        // The token must be read while the consultant is still logged in; after the logout below
        // the preference belongs to the landowner.
        ownerToken = (String) PreferencesManager.getPreference(PreferencesManager.Preferences.AUTHENTICAN_TOKEN, TestApp.context());
        new SurveyorManagerImpl(TestApp.context()).logoutAccount();
        TestApp.registerAndLogIn("landowner-" + tag + "@example.com", AccountProductCode.ESTATE_MANAGER);
        // The client is created with the consultant's fields even though the landowner is logged
        // in on the device.
        Map<String, String> form = ownerFields();
        form.put("estateName", "Oak Hall " + tag);
        form.put("siteName", "North Park");
        form.put("surveyName", "Park survey");
        form.put("surveyType", SurveyType.TS.name());
        form.put("clientEmail", "landowner-" + tag + "@example.com");
        String page = TestApp.postForm("createClient.html", form);
        // The reply page carries the new survey's id inside downloadSurvey('…'); the group accepts
        // exactly 36 hex digits and dashes, the form of UUID.toString.
        Matcher created = Pattern.compile("downloadSurvey\\('([0-9a-f-]{36})'\\)").matcher(page);
        assertTrue(page, created.find());
        surveyId = UUID.fromString(created.group(1));
        // As the user does: the online survey list, then the download.
        AtomicBoolean listed = new AtomicBoolean();
        // The callback only flips the flag; TestApp.await then waits until the background request
        // has finished.
        new SyncManagerImpl(TestApp.context()).requestSurveyList(TestApp.context(), new Handler(Looper.getMainLooper()), () -> listed.set(true));
        TestApp.await(listed::get);
        // The outcome is read from a preference and removed, so the download's result below cannot
        // be mistaken for this one; true means the list request succeeded.
        assertTrue((Boolean) PreferencesManager.getAndRemovePreference(PreferencesManager.Preferences.REQUEST_NEW_SURVEY_DATA_RESULT, TestApp.context()));
        AtomicBoolean downloaded = new AtomicBoolean();
        // The download is asked for this one survey id, as the user's choice in the online list
        // would.
        new SyncManagerImpl(TestApp.context()).requestSurveyDownload(TestApp.context(), new Handler(Looper.getMainLooper()),
                () -> downloaded.set(true), List.of(surveyId));
        TestApp.await(downloaded::get);
        assertTrue((Boolean) PreferencesManager.getAndRemovePreference(PreferencesManager.Preferences.REQUEST_SURVEY_DATA_RESULT, TestApp.context()));
    }

    @Test
    public void syncSendsTheDevicesInspectionsAndFetchesTheServersChanges() throws Exception {
        UUID t1 = saveTree(null, "T1", 10d);
        UUID t2 = saveTree(null, "T2", 11d);
        DownloadedSurveys activity = Robolectric.buildActivity(DownloadedSurveys.class).setup().get();
        // Two trees saved on the device and never synced are reported as 2 uploaded inspections.
        assertTrue(sync(activity, false).toString().contains("Sync complete. Uploaded 2 inspections."));
        TreeSurveySyncBean onServer = ownerDownload();
        assertEquals(Set.of("T1", "T2"), onServer.getTreeSafety2Inspections().stream().map(Inspection::getReference).collect(Collectors.toSet()));

        // The second device changes T2's height to 20 with a fresh modified date, while the device
        // changes only T1.
        TreeSafety2 t2OnServer = (TreeSafety2) inspection(onServer, t2);
        t2OnServer.setHeight(20d);
        t2OnServer.setModifiedDate(new Date());
        ownerSync(onServer, t2OnServer);
        saveTree(t1, "T1", 12.5d);
        // Worked through: the device uploads its one change (T1), and the server returns the
        // survey with both inspections, including the second device's T2.
        assertTrue(sync(activity, false).toString().contains("Sync complete. Uploaded 1 inspections. Downloaded survey with 2 inspections."));

        // A delta of 0 demands the exact value: the server has the device's 12.5 and the device
        // has the second device's 20.
        assertEquals(12.5d, inspection(ownerDownload(), t1).getHeight(), 0);
        assertEquals(20d, tree(t2).getHeight(), 0);
    }

    @Test
    public void completeMarksTheSurveyCompletedAndTheServerRefusesFurtherSyncs() throws Exception {
        saveTree(null, "T1", 10d);
        saveTree(null, "T2", 11d);
        DownloadedSurveys activity = Robolectric.buildActivity(DownloadedSurveys.class).setup().get();
        // Complete survey opens a confirmation; the OK in okAndAwaitResult starts a sync whose
        // result is checked.
        chooseFromRow(activity, "Complete survey");
        assertTrue(okAndAwaitResult().toString().contains("Sync complete. Uploaded 2 inspections."));

        // The survey is marked C both on the device and, as the consultant's download shows, on
        // the server.
        assertEquals(SurveyStatus.C, new SurveyManagerImpl(TestApp.context()).findSurvey(surveyId).getSurveyStatus());
        TreeSurveySyncBean onServer = ownerDownload();
        assertEquals(SurveyStatus.C, onServer.getSurveys().iterator().next().getSurveyStatus());
        assertEquals(2, onServer.getTreeSafety2Inspections().size());
        // Any sync after completion is expected to end in this server error.
        assertTrue(sync(activity, false).toString().contains("Sync failed.\n\nError: This survey is closed on the server and can no longer be changed."));
    }

    @Test
    public void syncPhotosUploadsDownloadsAndRemovesThem() throws Exception {
        UUID t1 = saveTree(null, "T1", 10d);
        UUID t2 = saveTree(null, "T2", 11d);
        MediaFileManagerImpl mediaFiles = new MediaFileManagerImpl(TestApp.context());
        // Each photo is a temporary file's path attached to an inspection: one on T1, two on T2.
        MediaFile p1 = mediaFiles.createMediaFile(t1, photo("photo 1"), null, null);
        mediaFiles.createMediaFile(t2, photo("photo 2"), null, null);
        MediaFile p3 = mediaFiles.createMediaFile(t2, photo("photo 3"), null, null);
        DownloadedSurveys activity = Robolectric.buildActivity(DownloadedSurveys.class).setup().get();
        List<String> shown = sync(activity, true);
        assertTrue(shown.toString(), shown.contains("3 photos synced."));
        // The progress view shows both the percentage and the done/total count, here 3 of 3
        // photos.
        assertEquals(List.of("100%", "3/3"), AppStartTest.visibleTexts(activity.findViewById(R.id.progressView)));
        assertEquals(3, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        // The store's contents are compared, not file names, so this checks that each photo's
        // bytes reached the store.
        assertEquals(Set.of("photo 1", "photo 2", "photo 3"), inStore());

        // The second device deletes photo 3 and adds photo 4, which it puts in the store itself.
        TreeSurveySyncBean onServer = ownerDownload();
        // Photo 3 is found on the server by the id it got on the device.
        MediaFile p3OnServer = onServer.getMediaFiles().stream().filter(mediaFile -> mediaFile.getMediaFileId().equals(p3.getMediaFileId())).findFirst().get();
        p3OnServer.setDeleted(true);
        p3OnServer.setModifiedDate(new Date());
        MediaFile p4 = new MediaFile(inspection(onServer, t1), 2, MediaFileCategory.S, "jpg", 7);
        // The second device puts photo 4 into the stub store itself, through the Dropbox SDK, at
        // the path the server derives for the estate, so the device can download it.
        new DbxClientV2(DbxRequestConfig.newBuilder(System.getProperty("stubs.storageName")).build(), System.getProperty("stubs.storageToken")).files()
                .uploadBuilder("/estates/media" + p4.getServerFilename(onServer.getEstates().iterator().next()))
                .uploadAndFinish(new ByteArrayInputStream("photo 4".getBytes()));
        // One upload carries both the deletion of photo 3 and the new photo 4.
        ownerSync(onServer, p3OnServer, p4);
        shown = sync(activity, true);
        // After these changes the photo sync is expected to report 4 photos synced.
        assertTrue(shown.toString(), shown.contains("4 photos synced."));
        assertEquals(List.of("100%", "4/4"), AppStartTest.visibleTexts(activity.findViewById(R.id.progressView)));
        // Photo 3 has gone from the store, and photo 4 is there alongside 1 and 2.
        assertEquals(Set.of("photo 1", "photo 2", "photo 4"), inStore());
        Site site = new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId).getSite();
        // Photo 4 was downloaded to the device with its bytes intact.
        assertEquals("photo 4", Files.readString(StorageUtil.getMediaStorage(TestApp.context(), p4.getLocalFilename(site)).toPath()));
        // The deletion on the second device also removed photo 3's file from the device, while
        // photo 1 stays.
        assertFalse(StorageUtil.getMediaStorage(TestApp.context(), p3.getLocalFilename(site)).exists());
        assertTrue(StorageUtil.getMediaStorage(TestApp.context(), p1.getLocalFilename(site)).exists());
    }

    // ---------------------------------------------------------------------------------------------
    // The device

    /** Records a tree (inspectionId null) or changes one on the device through the app's own inspection manager; returns its id. */
    private UUID saveTree(UUID inspectionId, String reference, Double height) throws Exception {
        TreeSafety2ManagerImpl manager = new TreeSafety2ManagerImpl(TestApp.context());
        Survey survey = new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId);
        // A null id with a point in well-known-text form makes a new tree at that point; with an
        // id and no point the existing inspection is loaded. Element 0 is the form and element 1
        // its definition.
        Object[] found = manager.findInspection(survey, inspectionId, null, inspectionId == null ? "POINT (-1.5 52.1)" : null);
        TreeSafety2Form form = (TreeSafety2Form) found[0];
        form.setReference(reference);
        form.setHeight(height);
        // An empty list means the form passed validation and was saved.
        assertEquals(List.of(), manager.createOrUpdateInspection(form, (TreeSafetyFormDefinition) found[1]));
        // The form holds the inspection's id after the save, so a new tree's id is returned here.
        return form.getInspectionId();
    }

    private TreeSafety2 tree(UUID inspectionId) throws Exception {
        Survey survey = new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId);
        // Element 2 of the same lookup is the stored TreeSafety2 bean, which carries the saved
        // height.
        return (TreeSafety2) new TreeSafety2ManagerImpl(TestApp.context()).findInspection(survey, inspectionId, null, null)[2];
    }

    /** A photo file as the camera leaves it, with the given content. */
    private static String photo(String content) throws Exception {
        // The ".jpg" suffix matches a camera photo; the file is left on disk for the manager to
        // take.
        File file = File.createTempFile("photo", ".jpg");
        Files.writeString(file.toPath(), content);
        return file.getAbsolutePath();
    }

    /** Taps the survey's row, chooses Sync survey, ticks photos if asked, OK; returns the texts of the dialog that ends it. */
    private List<String> sync(DownloadedSurveys activity, boolean photos) {
        chooseFromRow(activity, "Sync survey");
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.sync_survey_photos)).setChecked(photos);
        okAndAwaitResult();
        // With photos ticked, the sync's dialog is followed by the photo sync's, so the wait lasts
        // until the latest dialog no longer shows the sync title.
        if (photos) {
            // The photo sync's own dialog (Photos, or Error) follows the sync's.
            TestApp.await(() -> !shownDialog().contains(activity.getString(R.string.sync_survey)));
        }
        return shownDialog();
    }

    private static List<String> shownDialog() {
        // Reading the dialog's decor view collects its title, message and any other visible text.
        return AppStartTest.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the survey's row and chooses the item of the menu it opens. */
    private static void chooseFromRow(DownloadedSurveys activity, String item) {
        ListView list = activity.getListView();
        // Row 0 is always used, because the device holds only the survey downloaded in setUp.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(items.getAdapter().getItem(i).toString());
        }
        int position = titles.indexOf(item);
        // A missing item fails with the menu's titles as the message.
        assertTrue(titles.toString(), position >= 0);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        // Idling the main looper runs the work the click posted, so the next dialog is the latest
        // when the method returns.
        ShadowLooper.idleMainLooper();
    }

    /** Answers the latest dialog with OK and waits for the request it starts to end in a dialog; returns that dialog's texts. */
    private static List<String> okAndAwaitResult() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK click shows a progress dialog once the looper runs; that dialog is remembered.
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The request has ended when some other dialog, its result, has replaced the progress
        // dialog as the latest.
        TestApp.await(() -> ShadowDialog.getLatestDialog() != progress);
        return shownDialog();
    }

    // ---------------------------------------------------------------------------------------------
    // The second device (the consultant's own calls to the server) and the file store

    private Map<String, String> ownerFields() {
        // A LinkedHashMap keeps the fields in the order they are put, the order they are posted.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("accountId", ownerId);
        fields.put("authToken", ownerToken);
        fields.put("protocol", "19");
        return fields;
    }

    private TreeSurveySyncBean ownerDownload() throws Exception {
        Map<String, String> fields = ownerFields();
        // The consultant downloads only this test's survey.
        fields.put("surveyIds", surveyId.toString());
        return result(TestApp.postForm("requestsurveysdownload.html", fields));
    }

    /** Sends the changed rows of a survey it downloaded, as the app's sync does. */
    private void ownerSync(TreeSurveySyncBean download, Object... changed) throws Exception {
        // The upload is sent as the consultant, found among the download's surveyors by the kept
        // id.
        Account owner = download.getSurveyors().stream().filter(account -> account.getAccountId().toString().equals(ownerId)).findFirst().get();
        TreeSurveySyncBean upload = new TreeSurveySyncBean(new Date(), owner);
        Survey survey = download.getSurveys().iterator().next();
        // The survey carries the download's sync time as its remote sync time, and the same time
        // goes out as assetTypeSyncTime.
        survey.setRemoteSyncTime(download.getSyncTimeDate());
        upload.add(survey);
        for (Object row : changed) {
            // Media files and inspections go into separate parts of the upload; any other argument
            // must be an Inspection or the cast fails.
            if (row instanceof MediaFile mediaFile) {
                upload.addMediaFiles(List.of(mediaFile));
            } else {
                upload.add((Inspection) row);
            }
        }
        Map<String, String> fields = ownerFields();
        fields.put("assetTypeSyncTime", download.getSyncTime().toString());
        // The upload is wrapped in an XMLBean and serialised the same way the server's replies are
        // parsed in result.
        fields.put("result", TSXStreamUtils.toXML(new XMLBean<>(upload)));
        result(TestApp.postForm("requestsyncdevice.html", fields));
    }

    private static TreeSurveySyncBean result(String xml) {
        XMLBean<TreeSurveySyncBean> reply = TSXStreamUtils.fromXML(xml);
        // A server-side exception fails the test with the server's own message.
        assertFalse(reply.getExceptionMessage(), reply.isException());
        return reply.getResult();
    }

    private static Inspection inspection(TreeSurveySyncBean bean, UUID inspectionId) {
        // get() throws when the id is not in the bean, which fails the test.
        return bean.getTreeSafety2Inspections().stream().filter(inspection -> inspection.getInspectionId().equals(inspectionId)).findFirst().get();
    }

    /** The contents of the files the store keeps for this test's estate. */
    private Set<String> inStore() throws Exception {
        UUID estateId = ownerDownload().getEstates().iterator().next().getEstateId();
        // Media lives under estates/media/<first two characters of the estate id>/<estate id>; for
        // an id beginning "3f2a…" the folder is estates/media/3f/3f2a…. The stream is closed by
        // try-with-resources.
        try (Stream<Path> files = Files.walk(fileStore().resolve("estates/media/" + estateId.toString().substring(0, 2) + "/" + estateId))) {
            // A TreeSet sorts the contents and merges equal ones, so two files with the same bytes
            // would count once.
            Set<String> contents = new TreeSet<>();
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                contents.add(Files.readString(file));
            }
            return contents;
        }
    }

    /** Starts the file store once, on the port the Dropbox SDK calls, with the token the server hands out. */
    private static synchronized Path fileStore() throws Exception {
        if (storeFolder == null) {
            // The folder is made under target, where the build keeps its output.
            storeFolder = Files.createTempDirectory(Path.of("target"), "filestore");
            // Port 443 is the HTTPS port the Dropbox SDK calls; the store accepts only the storage
            // token given in the system properties.
            FileStore.start(443, System.getProperty("stubs.storageToken"), storeFolder);
        }
        return storeFolder;
    }
}
