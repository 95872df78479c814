/*
 * Drives the offline-map download page through its AndroidOffline bridge, using
 * OpenLayersMapTest's helpers to open it, answer its dialogs and run its services. First a whole
 * prebuilt tile database is requested from the test server. The test then checks the stored file,
 * the page's message, the matching notification, and that a tile can be read back. A second
 * download, whose answer is a PNG image rather than a tile database, must be refused. Its notice
 * must stay up, not auto-cancelled, and nothing may be stored beside the first file. Each download
 * is confirmed in its dialog before runService takes the service intent that was started.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.utils.StorageUtil;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.utils.NumberUtils;

/**
 * The offline-map download page, from DownloadedSurveys' "Map download": a whole map downloaded
 * from the survey-server replacement, as the page asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OpenLayersMapTest.RecordingWebView.class)
public class OpenLayersDownloadTest {

    @Test
    public void aWholeMapIsDownloadedCheckedAnnouncedAndReportedAndAFileThatIsNoTileDatabaseIsRefused() throws Exception {
        // Logs in a new consultant with a downloaded TS survey in progress, as the map pages start
        // from.
        OpenLayersMapTest.survey(SurveyType.TS);
        OpenLayersDownload page = OpenLayersMapTest.open(OpenLayersDownload.class).get();
        // The first URL loaded is the offline page, not the survey map page.
        assertEquals("file:///android_asset/map/offline.html", OpenLayersMapTest.RecordingWebView.urls.get(0));
        assertTrue(OpenLayersMapTest.asset("map/offline.html").contains("<script src=\"offline.js\"></script>"));
        OpenLayersOfflineInterface offline = OpenLayersMapTest.offline(page);
        String layer = UUID.randomUUID().toString();
        // The sample file's byte size goes to the page as a string in the fifth argument, and it
        // comes back in readable form in the confirm message.
        long size = Files.size(Path.of("stubs/maps/sample.mbtiles"));

        // Registers figures for the storage folder with ShadowStatFs, so any file-system stats
        // lookup on it under Robolectric returns 100000 blocks in all, 50000 free and 50000
        // available.
        ShadowStatFs.registerStats(StorageUtil.getStorageFolder(page), 100000, 50000, 50000);
        // The arguments are the map's display name, the file's URL on the test server, the layer
        // id, the file name to store it as, and the expected size.
        offline.downloadMbTilesBuilt("Site plan", TestApp.startServer() + "/maps/sample.mbtiles", layer, "download-prebuilt.mbtiles", "" + size);
        assertTrue(OpenLayersMapTest.confirm().startsWith("It may take a 20 minutes or so, but you can downland the entire map for 'Site plan' ("
                + NumberUtils.readableFileSize(size) + ")"));
        // The download runs synchronously on the test thread, so the stored file and the message
        // can be checked straight after.
        OpenLayersMapTest.runService(FileDownloadService.class);
        assertTrue(StorageUtil.getMapStorage(page, layer, "download-prebuilt.mbtiles").exists());
        String done = offline.getFileDownloadMessage();
        // Example of a matching message: "Downloaded 1 tiles (…) for 'Site plan' in 0 minutes."
        // The sample database holds one tile.
        assertTrue(done, done.matches("Downloaded 1 tiles \\(.+\\) for 'Site plan' in \\d+ minutes\\."));
        Notification notice = latestNotification(page);
        assertEquals("Download Complete", notice.extras.getString(Notification.EXTRA_TITLE));
        // The completion notification carries exactly the message the page reads.
        assertEquals(done, notice.extras.getString(Notification.EXTRA_TEXT));
        // The single tile, at zoom 0, column 0, row 0, can be read back from the stored database.
        assertNotNull(offline.getTileAsDataUrl("Site plan", layer, "0", "0", "0"));

        // a map area whose answer is an image, not a tile database
        offline.downloadMbTilesWMS("Site plan", TestApp.startServer() + "/maps/tiles/0/0/0.png", layer);
        // The confirm message is ignored here; only the positive answer matters.
        OpenLayersMapTest.confirm();
        OpenLayersMapTest.runService(FileDownloadService.class);
        String refused = offline.getFileDownloadMessage();
        // The refusal message starts with this fixed text and goes on with the underlying error
        // text.
        assertTrue(refused, refused.startsWith("Downloaded file is not a tile database. Error: "));
        assertEquals(refused, latestNotification(page).extras.getString(Notification.EXTRA_TEXT));
        // The refusal notice has no auto-cancel flag, so it stays until the user dismisses it.
        assertFalse((latestNotification(page).flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Only the first download's file remains in the layer's folder; the refused file leaves
        // nothing behind.
        assertEquals(List.of("download-prebuilt.mbtiles"), List.of(StorageUtil.getMapStorage(page, layer).list()));
    }

    private static Notification latestNotification(OpenLayersDownload page) {
        List<Notification> notices = shadowOf(page.getSystemService(NotificationManager.class)).getAllNotifications();
        // Takes the last entry of the shadow NotificationManager's list as the newest notice. It
        // throws if nothing was posted.
        return notices.get(notices.size() - 1);
    }
}
