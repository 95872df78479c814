/*
 * Opens the map screen in download mode; it loads offline.html from the app assets and sets both
 * fields before the parent's onCreate runs.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import android.os.Bundle;

public class OpenLayersDownload extends OpenLayersMap {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.htmlFile = "file:///android_asset/map/offline.html";
        this.isDownloadPage = true;
        super.onCreate(savedInstanceState);
    }
}
