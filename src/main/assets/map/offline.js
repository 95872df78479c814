/*
 * The offline-map download page: lists the maps that can be stored on the device (the street map
 * tiles kept for the site, and the map layers), downloads a whole map or the visible area of a WMS
 * layer, shows what is stored and deletes it, through AndroidOffline.
 */
var DOWNLOAD_PAGE = true;

var mapInitialiseMap = mapInitialise;
mapInitialise = function (mapPreferences, inspectionPreferences) {
	mapInitialiseMap(mapPreferences, inspectionPreferences);
	AndroidOffline.cacheClearStatistics();
	offlinePanel();
	setInterval(pollDownload, 2000);
};

var statsBusy = false;

/** Asks for the stored-map statistics of a folder (null for all) and shows them when ready. */
function showStats(element, name, folder) {
	if (statsBusy) return;
	statsBusy = true;
	element.textContent = 'Checking\u2026';
	AndroidOffline.startOfflineStatsThread(name, folder);
	var poll = setInterval(function () {
		var message = AndroidOffline.getOfflineStatsMessage();
		if (message != null) {
			clearInterval(poll);
			statsBusy = false;
			element.textContent = message;
		}
	}, 500);
}

/** The visible area in EPSG:3857 metres: minX, minY, maxX, maxY. */
function visibleExtent() {
	var o = origin(), k = 2 * HALF_WORLD / worldSize();
	return [o[0] * k - HALF_WORLD, HALF_WORLD - (o[1] + mapDiv.clientHeight) * k,
		(o[0] + mapDiv.clientWidth) * k - HALF_WORLD, HALF_WORLD - o[1] * k].map(Math.round);
}

/** GetMap of the visible area as an MBTiles file, from this zoom level to three levels deeper. */
function wmsDownloadUrl(layer) {
	var s = layer.options.source.options;
	return s.url + (s.url.indexOf('?') < 0 ? '?' : '&') + 'SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&SRS=EPSG:3857&LAYERS=' +
		encodeURIComponent(s.params.LAYERS) + '&BBOX=' + visibleExtent().join(',') + '&WIDTH=' + mapDiv.clientWidth +
		'&HEIGHT=' + mapDiv.clientHeight + '&FORMAT=application/x-sqlite3&format_options=min_zoom:' + view.zoom +
		';max_zoom:' + Math.min(view.zoom + 3, 19);
}

function offlineRow(table, name, folder, download, deleteAs) {
	var row = table.insertRow(), info = row.insertCell(), actions = row.insertCell(), stored = document.createElement('div');
	info.textContent = name;
	info.appendChild(stored);
	if (download) button(actions, 'Download', download);
	button(actions, 'Stored?', function () { showStats(stored, name, folder); });
	button(actions, 'Delete', function () { AndroidOffline.deleteFolder(name, folder, deleteAs); });
}

function offlinePanel() {
	var table = document.getElementById('offlineMaps');
	table.innerHTML = '';
	offlineRow(table, 'Street map', inspectionController.siteId, null, 'true');
	(mapLayerController.mapLayers || []).forEach(function (layer) {
		var o = layer && layer.options;
		if (!o || !o.otissFolder) return;
		var download = null;
		if (o.otissFileUrl) {
			download = function () {
				AndroidOffline.downloadMbTilesBuilt(o.otissName, o.otissFileUrl, o.otissFolder, o.otissFile, '' + (o.otissFileSize || ''));
			};
		} else if (o.otissWmsMbTiles) {
			download = function () { AndroidOffline.downloadMbTilesWMS(o.otissName, wmsDownloadUrl(layer), o.otissFolder); };
		}
		offlineRow(table, o.otissName, o.otissFolder, download, 'true');
	});
	showStats(document.getElementById('offlineStats'), null, null);
}

/** Shows the progress of a whole-map download; a final message is shown once, then acknowledged. */
function pollDownload() {
	var message = AndroidOffline.getFileDownloadMessage();
	var stored = AndroidOffline.cacheStoredCount();
	if (message) {
		document.getElementById('downloadMessage').textContent = message;
		if (message.indexOf('Downloading maps') !== 0) {
			AndroidOffline.clearFileDownloadMessage();
			showStats(document.getElementById('offlineStats'), null, null);
		}
	}
	status(stored ? stored + ' map tiles stored since this page opened.' : '');
}
