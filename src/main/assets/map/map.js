/*
 * The survey map page. The app pushes GeoJSON features in long/lat (EPSG:4326) and the page draws
 * them as SVG over a Web Mercator view at whole zoom levels, on the map tiles of the base map and
 * of the map layers. Geometries go back to the app as WKT in long/lat.
 *
 * The app sets or calls: mapInitialise, mapUpdatePreferences, SurveyEditable, inspectionController,
 * mapController, mapLayerController, measureController, the per-type controllers (isSurveyEditable,
 * features), Dialog.backButtonAction and geolocateController.updateGeolocateLayer.
 * The page calls back through Android (OpenLayersInterface) and AndroidOffline
 * (OpenLayersOfflineInterface).
 */

var SurveyEditable = { active: 'active', work: 'work', view: 'view' };

function FeatureController(surveyType) {
	this.surveyType = surveyType;
	this.isSurveyEditable = SurveyEditable.view;
	this.features = { type: 'FeatureCollection', features: [] };
}
var treeSafetyController = new FeatureController('TS');
var furnitureController = new FeatureController('FS');
var bs12Controller = new FeatureController('BS12');
var bs25Controller = new FeatureController('BS25');
var siteShapeController = new FeatureController('SS');
// Drawn in this order, so the site shapes lie under the items
var controllers = [siteShapeController, treeSafetyController, furnitureController, bs12Controller, bs25Controller];
var TYPE_LABELS = { TS: 'Tree', FS: 'Item', BS12: 'BS5837:2012 tree', BS25: 'BS5837:2025 tree', SS: 'Site shape' };

var inspectionController = {
	surveyId: null,
	siteId: null,
	/** Adds one feature (or replaces the one with its id) in the controller of its survey type. */
	addGeoJsonFeature: function (feature) {
		var c = controllerFor(feature.properties.surveytype);
		this.removeFeature(feature.id);
		if (c) {
			c.features = c.features || { type: 'FeatureCollection', features: [] };
			c.features.features.push(feature);
		}
		draw();
	},
	removeFeature: function (id) {
		controllers.forEach(function (c) {
			if (c.features) c.features.features = featuresOf(c).filter(function (f) { return f.id !== id; });
		});
		if (selected && selected.id === id) selected = null;
		draw();
	}
};

var mapController = {
	baseLayerId: 'mapnik',
	osMapConfig: null,
	googleMapApiKey: null,
	isGeoMap: true,
	mapDisplayEPSG: 27700,
	zoomToInspectionId: null,
	surveyTypes: {},
	osmMapConfig: { osmBI: null }
};

var mapLayerController = {
	urlDomain: '',
	urlWMSPath: '/geoserver/wms',
	urlWFSPath: '/geoserver/wfs?service=WFS&version=1.1.0&request=GetFeature&outputFormat=application/json&srsName=EPSG:3857',
	urlWMS: null,
	urlWFS: null,
	mapLayers: [],
	vectorStyleFunction: null
};

var measureController = { enabled: false };

/** Vector layers load their data through the offline cache: a cached copy, else the URL. */
var offlineController = {
	urlLoadFunction: function (url, folder) {
		var cached = AndroidOffline.cacheReadData2(folder, url);
		if (!cached && mapPref.offlineEnabled) AndroidOffline.cacheWriteData2(folder, url);
		return cached || url;
	}
};

var geolocateController = {
	updateGeolocateLayer: function (lon, lat, accuracy) {
		if (!located && !allCoordinates().length) {
			view.lon = lon;
			view.lat = lat;
		}
		located = [lon, lat, accuracy];
		draw();
	}
};

var Dialog = {
	open: function (title, buttons) {
		var body = document.getElementById('dialogBody');
		document.getElementById('dialogTitle').textContent = title;
		body.innerHTML = '';
		buttons.concat([['Cancel', null]]).forEach(function (b) {
			button(body, b[0], function () {
				Dialog.close();
				if (b[1]) b[1]();
			});
		});
		document.getElementById('dialog').className = '';
		Android.dialogOpen();
	},
	close: function () {
		document.getElementById('dialog').className = 'hidden';
		Android.dialogClosed();
	},
	/** The app's Back button while a page dialog is open closes the dialog. */
	backButtonAction: function () {
		Dialog.close();
	}
};

/*
 * The app pushes its map layers as OpenLayers constructor calls (MapLayer.toOpenLayersMobile). The
 * page carries no OpenLayers: these stand-ins keep the options, which name the layer, its folder
 * and its WMS source.
 */
function OlOptions(options) { this.options = options || {}; }
var ol = {
	layer: { Tile: OlOptions, Vector: OlOptions },
	source: { XYZ: OlOptions, TileWMS: OlOptions, TileArcGISRest: OlOptions, Vector: OlOptions },
	format: { KML: OlOptions, GeoJSON: OlOptions },
	tilegrid: { createXYZ: OlOptions },
	loadingstrategy: { all: null },
	proj: { transformExtent: function (extent) { return extent; } }
};
var EPSG27700 = 'EPSG:27700', EPSG3857 = 'EPSG:3857';

var mapPref = {}, inspPref = {};
var view = { lon: -2, lat: 54, zoom: 6 };
var TILE = 256, HALF_WORLD = 20037508.34, EARTH = 6378137;
var tool = 'select';     // gridref, select, add, measure, move, rpa or copy
var adding = null;       // [survey type, point/line/area] of the add tool
var drawing = [];        // the vertices [lon, lat] tapped so far
var selected = null;     // the selected feature
var located = null;      // [lon, lat, accuracy] of the last position fix
var initialised = false;
var tileSrc = {};        // what each tile URL resolved to, so the bridges are asked once a tile
var mapDiv, svgEl, tilesDiv, finishButton;

function mapInitialise(mapPreferences, inspectionPreferences) {
	initialised = true;
	mapUpdatePreferences(mapPreferences, inspectionPreferences);
	var f = mapController.zoomToInspectionId && findFeature(mapController.zoomToInspectionId);
	if (f) {
		var a = anchor(f.geometry);
		view = { lon: a[0], lat: a[1], zoom: 19 };
		selected = f;
	} else {
		fitAll();
	}
	var t = mapPref.mapToolMenu;
	tool = (t === 'gridref' || t === 'measure' || (t === 'select' && !window.DOWNLOAD_PAGE)) ? t : (window.DOWNLOAD_PAGE ? 'gridref' : 'select');
	buildToolbar();
	draw();
}

function mapUpdatePreferences(mapPreferences, inspectionPreferences) {
	mapPref = mapPreferences || {};
	inspPref = inspectionPreferences || {};
	document.body.style.fontSize = mapPref.userFontSize || '1em';
	tileSrc = {};
	if (initialised) {
		buildToolbar();
		draw();
	}
}

//------------------------------------------------------------------------------------------------
// Features

function controllerFor(surveyType) {
	for (var i = 0; i < controllers.length; i++) {
		if (controllers[i].surveyType === surveyType) return controllers[i];
	}
	return null;
}

function featuresOf(c) { return (c.features && c.features.features) || []; }

function findFeature(id) {
	for (var i = 0; i < controllers.length; i++) {
		var list = featuresOf(controllers[i]);
		for (var j = 0; j < list.length; j++) if (list[j].id === id) return list[j];
	}
	return null;
}

function isEditable(surveyType) {
	var c = controllerFor(surveyType);
	return !!c && c.isSurveyEditable === SurveyEditable.active;
}

function ring(g) { return g.type === 'Point' ? [g.coordinates] : g.type === 'Polygon' ? g.coordinates[0] : g.coordinates; }

function anchor(g) {
	if (g.type !== 'Polygon') return ring(g)[0];
	var r = ring(g), lon = 0, lat = 0, n = Math.max(1, r.length - 1);
	for (var i = 0; i < n; i++) { lon += r[i][0]; lat += r[i][1]; }
	return [lon / n, lat / n];
}

function allCoordinates() {
	var all = [];
	controllers.forEach(function (c) {
		featuresOf(c).forEach(function (f) { if (f.geometry) all = all.concat(ring(f.geometry)); });
	});
	return all;
}

function translate(g, dLon, dLat) {
	var move = function (c) { return [c[0] + dLon, c[1] + dLat]; };
	if (g.type === 'Point') return { type: 'Point', coordinates: move(g.coordinates) };
	if (g.type === 'Polygon') return { type: 'Polygon', coordinates: [g.coordinates[0].map(move)] };
	return { type: g.type, coordinates: g.coordinates.map(move) };
}

function wkt(kind, coords) {
	var xy = function (c) { return c[0].toFixed(7) + ' ' + c[1].toFixed(7); };
	if (kind === 'point' || kind === 'Point') return 'POINT (' + xy(coords[0]) + ')';
	if (kind === 'line' || kind === 'LineString') return 'LINESTRING (' + coords.map(xy).join(', ') + ')';
	var first = coords[0], last = coords[coords.length - 1];
	var closed = first[0] === last[0] && first[1] === last[1] ? coords : coords.concat([first]);
	return 'POLYGON ((' + closed.map(xy).join(', ') + '))';
}

function geometryWkt(g) { return wkt(g.type, ring(g)); }

//------------------------------------------------------------------------------------------------
// View: Web Mercator pixels at whole zoom levels, as tile servers cut their tiles

function worldSize() { return TILE * Math.pow(2, view.zoom); }

function project(c) {
	var s = worldSize(), lat = Math.max(-85, Math.min(85, c[1])) * Math.PI / 180;
	return [(c[0] + 180) / 360 * s, (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * s];
}

function origin() {
	var p = project([view.lon, view.lat]);
	return [p[0] - mapDiv.clientWidth / 2, p[1] - mapDiv.clientHeight / 2];
}

function toScreen(c) {
	var p = project(c), o = origin();
	return [p[0] - o[0], p[1] - o[1]];
}

function toLonLat(x, y) {
	var o = origin(), s = worldSize(), px = x + o[0], py = y + o[1];
	return [px / s * 360 - 180, Math.atan(Math.sinh(Math.PI * (1 - 2 * py / s))) * 180 / Math.PI];
}

function metresPerPixel() { return 2 * Math.PI * EARTH * Math.cos(view.lat * Math.PI / 180) / worldSize(); }

function panBy(dx, dy) {
	var c = toLonLat(mapDiv.clientWidth / 2 - dx, mapDiv.clientHeight / 2 - dy);
	view.lon = c[0];
	view.lat = c[1];
	draw();
}

function zoomBy(d) {
	view.zoom = Math.max(2, Math.min(21, view.zoom + d));
	draw();
}

function fitAll() {
	var all = allCoordinates();
	if (located) all.push(located);
	if (!all.length) {
		view = mapController.mapDisplayEPSG === 27700 ? { lon: -2, lat: 54, zoom: 6 } : { lon: 0, lat: 20, zoom: 2 };
		return;
	}
	var lons = all.map(function (c) { return c[0]; }), lats = all.map(function (c) { return c[1]; });
	view = { lon: (Math.min.apply(null, lons) + Math.max.apply(null, lons)) / 2,
		lat: (Math.min.apply(null, lats) + Math.max.apply(null, lats)) / 2, zoom: 19 };
	while (view.zoom > 2) {
		var a = project([Math.min.apply(null, lons), Math.max.apply(null, lats)]);
		var b = project([Math.max.apply(null, lons), Math.min.apply(null, lats)]);
		if (b[0] - a[0] < mapDiv.clientWidth * 0.8 && b[1] - a[1] < mapDiv.clientHeight * 0.8) break;
		view.zoom--;
	}
}

//------------------------------------------------------------------------------------------------
// Tiles: the base map and the WMS map layers, through the offline stores when they hold the tile

function baseTemplate() {
	if (!mapController.isGeoMap) return null;
	if (mapController.baseLayerId === 'mapnik') return 'https://tile.openstreetmap.org/{z}/{x}/{y}.png';
	if (mapController.baseLayerId === 'os' && mapController.osMapConfig && mapController.osMapConfig.key) {
		return 'https://api.os.uk/maps/raster/v1/zxy/Road_3857/{z}/{x}/{y}.png?key=' + mapController.osMapConfig.key;
	}
	return null;
}

/** A base map tile from the site's offline folder; one not stored is stored for next time. */
function baseTile(url) {
	if (!(url in tileSrc)) {
		var cached = mapPref.offlineEnabled ? AndroidOffline.cacheReadData2(inspectionController.siteId, url) : null;
		if (!cached && mapPref.offlineEnabled && navigator.onLine) AndroidOffline.cacheWriteData2(inspectionController.siteId, url);
		tileSrc[url] = cached || url;
	}
	return tileSrc[url];
}

function wmsLayers() {
	return (mapLayerController.mapLayers || []).filter(function (l) {
		var s = l && l.options && l.options.source;
		return l.options.visible !== false && s && s.options && s.options.url && s.options.params;
	});
}

function wmsUrl(layer, z, x, y) {
	var s = layer.options.source.options, size = 2 * HALF_WORLD / Math.pow(2, z);
	var bbox = [-HALF_WORLD + x * size, HALF_WORLD - (y + 1) * size, -HALF_WORLD + (x + 1) * size, HALF_WORLD - y * size];
	return s.url + (s.url.indexOf('?') < 0 ? '?' : '&') + 'SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&FORMAT=image/png' +
		'&TRANSPARENT=true&SRS=EPSG:3857&WIDTH=256&HEIGHT=256&LAYERS=' + encodeURIComponent(s.params.LAYERS) + '&BBOX=' + bbox.join(',');
}

/** A map layer tile from the layer's MBTiles files (rows counted from the south); one not stored is stored. */
function layerTile(layer, url, z, x, row) {
	if (!(url in tileSrc)) {
		var o = layer.options;
		var data = AndroidOffline.getTileAsDataUrl(o.otissName, o.otissFolder, '' + z, '' + x, '' + row);
		if (!data && mapPref.offlineEnabled && navigator.onLine) {
			AndroidOffline.putTile(url, o.otissFolder, 'auto-offline.mbtiles', '' + z, '' + x, '' + row);
		}
		tileSrc[url] = data || url;
	}
	return tileSrc[url];
}

function drawTiles() {
	var o = origin(), z = view.zoom, n = Math.pow(2, z), html = [], base = baseTemplate(), layers = wmsLayers();
	for (var x = Math.floor(o[0] / TILE); x * TILE < o[0] + mapDiv.clientWidth; x++) {
		for (var y = Math.max(0, Math.floor(o[1] / TILE)); y < n && y * TILE < o[1] + mapDiv.clientHeight; y++) {
			var wx = ((x % n) + n) % n, srcs = [];
			if (base && z <= 19) srcs.push(baseTile(base.replace('{z}', z).replace('{x}', wx).replace('{y}', y)));
			layers.forEach(function (l) {
				var url = wmsUrl(l, z, wx, y);
				srcs.push(l.options.otissWmsMbTiles ? layerTile(l, url, z, wx, n - 1 - y) : url);
			});
			srcs.forEach(function (src) {
				html.push('<img src="' + esc(src) + '" style="left:' + (x * TILE - o[0]) + 'px;top:' + (y * TILE - o[1]) +
					'px;visibility:hidden" onload="this.style.visibility=\'visible\'">');
			});
		}
	}
	tilesDiv.innerHTML = html.join('');
}

//------------------------------------------------------------------------------------------------
// Drawing

function esc(s) { return String(s).replace(/&/g, '&amp;').replace(/"/g, '&quot;').replace(/</g, '&lt;').replace(/>/g, '&gt;'); }

function iconRadius(f) {
	var p = f.properties || {};
	if (p.surveytype === 'SS') return p.radius || 4;
	if (inspPref.iconSize === -99) {
		var radii = [p.radiusnorth, p.radiuseast, p.radiussouth, p.radiuswest, p.width].filter(function (r) { return r > 0; });
		var metres = radii.length ? radii.reduce(function (a, b) { return a + b; }) / radii.length : 1;
		return Math.max(3, metres / metresPerPixel());
	}
	return inspPref.iconSize > 0 ? inspPref.iconSize / 2 : 3;
}

function pathSvg(g, attributes) {
	var pts = ring(g).map(function (c) { return toScreen(c).map(Math.round).join(','); }).join(' ');
	return '<' + (g.type === 'Polygon' ? 'polygon' : 'polyline') + ' points="' + pts + '" ' + attributes + '/>';
}

function labelSvg(f, s, r) {
	var p = f.properties, field = inspPref.labelField == null ? 'reference' : inspPref.labelField;
	var text = field && p[field];
	if (text == null || text === '' || p.surveytype === 'SS') return '';
	var align = inspPref.labelAlign || 'lm', x = s[0], y = s[1];
	var anchor = { l: 'start', c: 'middle', r: 'end' }[align[0]] || 'start';
	x += align[0] === 'l' ? r + 3 : align[0] === 'r' ? -r - 3 : 0;
	var baseline = align[1] === 't' ? 'hanging' : align[1] === 'b' ? 'auto' : 'middle';
	y += align[1] === 't' ? r + 2 : align[1] === 'b' ? -r - 2 : 0;
	return '<text x="' + Math.round(x) + '" y="' + Math.round(y) + '" text-anchor="' + anchor + '" dominant-baseline="' + baseline +
		'" fill="' + esc(p.textColour || 'black') + '" stroke="white" stroke-width="3" paint-order="stroke">' + esc(text) + '</text>';
}

function featureSvg(f) {
	var p = f.properties || {}, g = f.geometry, out = '';
	if (!g) return '';
	var ss = p.surveytype === 'SS', colour = esc(p.colour || 'black'), line = selected && selected.id === f.id ? '#f0f' : colour;
	if (!ss && inspPref.showRpa && p.rpa && p.rpa.type === 'Polygon') {
		out += pathSvg(p.rpa, 'fill="none" stroke="' + esc(inspPref.rpaColour || 'red') + '" stroke-width="2" stroke-dasharray="6 4"');
	}
	var r = iconRadius(f), s = toScreen(anchor(g));
	if (g.type === 'Point') {
		if (inspPref.iconSize !== 0 || ss) {
			out += '<circle cx="' + Math.round(s[0]) + '" cy="' + Math.round(s[1]) + '" r="' + Math.round(r) + '" fill="' +
				(inspPref.iconSolid && !ss ? colour : 'none') + '" stroke="' + line + '" stroke-width="' + (line === colour ? 2 : 4) + '"/>';
		}
	} else {
		var width = ss ? (p.strokeWidth || 2) : (inspPref.strokeWidth || 4);
		out += pathSvg(g, 'fill="' + (g.type === 'Polygon' ? colour : 'none') + '" fill-opacity="0.15" stroke="' + line +
			'" stroke-width="' + width + '" stroke-linejoin="round"');
		r = 0;
	}
	return out + labelSvg(f, s, r);
}

function draw() {
	if (!initialised || !mapDiv || !mapDiv.clientWidth) return;
	drawTiles();
	var svg = [];
	controllers.forEach(function (c) {
		featuresOf(c).slice().sort(function (a, b) {
			return ((a.properties || {}).zIndex || 0) - ((b.properties || {}).zIndex || 0);
		}).forEach(function (f) { svg.push(featureSvg(f)); });
	});
	if (drawing.length) {
		var area = tool === 'add' && adding[1] === 'area' && drawing.length > 2;
		svg.push(pathSvg({ type: area ? 'Polygon' : 'LineString', coordinates: area ? [drawing] : drawing },
			'fill="#c0f" fill-opacity="0.15" stroke="#c0f" stroke-width="3"'));
		drawing.forEach(function (c) {
			var s = toScreen(c);
			svg.push('<circle cx="' + Math.round(s[0]) + '" cy="' + Math.round(s[1]) + '" r="5" fill="#c0f"/>');
		});
	}
	if (located) {
		var s = toScreen(located);
		svg.push('<circle cx="' + Math.round(s[0]) + '" cy="' + Math.round(s[1]) + '" r="' + Math.round(located[2] / metresPerPixel()) +
			'" fill="#36f" fill-opacity="0.15" stroke="#36f"/><circle cx="' + Math.round(s[0]) + '" cy="' + Math.round(s[1]) + '" r="' +
			Math.round((mapPref.geolocateIconSize || 96) / 8) + '" fill="#36f" stroke="white" stroke-width="3"/>');
	}
	svgEl.innerHTML = svg.join('');
	if (finishButton) finishButton.className = drawing.length && (tool === 'measure' || adding && adding[1] !== 'point') ? '' : 'hidden';
}

function status(text) { document.getElementById('status').textContent = text || ''; }

//------------------------------------------------------------------------------------------------
// Tools

function button(parent, label, action) {
	var b = document.createElement('button');
	b.textContent = label;
	b.onclick = action;
	if (mapPref.maxToolIconSize) b.style.minHeight = Math.round(mapPref.maxToolIconSize * 0.6) + 'px';
	parent.appendChild(b);
	return b;
}

function setTool(name, remember) {
	tool = name;
	drawing = [];
	if (remember) Android.changeToolMenu(name);
	buildToolbar();
	draw();
}

function addChoices() {
	var choices = [];
	Object.keys(mapController.surveyTypes || {}).forEach(function (type) {
		if (type === 'SS' || !isEditable(type)) return;
		choices.push([type, 'point', TYPE_LABELS[type] || type], [type, 'area', (TYPE_LABELS[type] || type) + ' group (area)'],
			[type, 'line', (TYPE_LABELS[type] || type) + ' line']);
	});
	if (isEditable('SS')) choices.push(['SS', 'area', 'Site shape (area)'], ['SS', 'line', 'Site shape (line)']);
	return choices;
}

function addDialog() {
	Dialog.open('Add', addChoices().map(function (choice) {
		return [choice[2], function () {
			adding = choice;
			setTool('add', true);
			Android.showToast(choice[1] === 'point' ? 'Tap the map where the ' + choice[2] + ' is.' :
				'Tap the corners of the ' + choice[2] + ', then Finish.');
		}];
	}));
}

function menuDialog() {
	var offline = mapPref.offlineEnabled;
	Dialog.open('Map', [
		['Help', function () { if (window.DOWNLOAD_PAGE) AndroidOffline.showHelp(); else Android.showHelp(); }],
		['Settings', function () { Android.showSettings(); }],
		[offline ? 'Stop keeping map tiles offline' : 'Keep map tiles for offline use', function () {
			AndroidOffline.changeOfflineCache(!offline);
			mapPref.offlineEnabled = !offline;
			tileSrc = {};
			draw();
		}],
		['Reload the map', function () { Android.reloadMapPage(); }]
	]);
}

function buildToolbar() {
	var bar = document.getElementById('toolbar');
	bar.innerHTML = '';
	button(bar, '\u2212', function () { zoomBy(-1); });
	button(bar, '+', function () { zoomBy(1); });
	var tools = [['gridref', 'Grid ref']];
	if (!window.DOWNLOAD_PAGE) tools.push(['select', 'Select']);
	if (measureController.enabled) tools.push(['measure', 'Measure']);
	tools.forEach(function (t) {
		button(bar, t[1], function () { setTool(t[0], true); }).className = tool === t[0] ? 'on' : '';
	});
	if (!window.DOWNLOAD_PAGE && addChoices().length) button(bar, 'Add\u2026', addDialog).className = tool === 'add' ? 'on' : '';
	finishButton = button(bar, 'Finish', finishDrawing);
	var base = document.createElement('select');
	var bases = [['mapnik', 'Street map'], ['site', 'No base map']];
	if (mapController.osMapConfig && mapController.osMapConfig.key) bases.push(['os', 'Ordnance Survey']);
	bases.forEach(function (b) { base.add(new Option(b[1], b[0], false, b[0] === mapController.baseLayerId)); });
	base.onchange = function () {
		mapController.baseLayerId = base.value;
		Android.changeBaseMap(base.value);
		draw();
	};
	bar.appendChild(base);
	if (mapPref.geolocateEnabled) {
		button(bar, mapPref.geolocateState ? 'Location on' : 'Location off', function () {
			mapPref.geolocateState = !mapPref.geolocateState;
			Android.changeLocation(mapPref.geolocateState);
			Android.startLocationService(mapPref.geolocateState);
			if (!mapPref.geolocateState) located = null;
			buildToolbar();
			draw();
		}).className = mapPref.geolocateState ? 'on' : '';
	}
	button(bar, '\u22ee', menuDialog);
}

function distance(a, b) {
	var rad = Math.PI / 180, dLat = (b[1] - a[1]) * rad, dLon = (b[0] - a[0]) * rad;
	var h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(a[1] * rad) * Math.cos(b[1] * rad) * Math.pow(Math.sin(dLon / 2), 2);
	return 2 * EARTH * Math.asin(Math.sqrt(h));
}

function measurement(coords, area) {
	var length = 0, sum = 0, k = Math.cos(coords[0][1] * Math.PI / 180) * EARTH * Math.PI / 180;
	for (var i = 1; i < coords.length; i++) length += distance(coords[i - 1], coords[i]);
	var text = 'Length ' + length.toFixed(1) + ' m';
	if (area && coords.length > 2) {
		for (var j = 0; j < coords.length; j++) {
			var a = coords[j], b = coords[(j + 1) % coords.length];
			sum += (a[0] * k) * (b[1] * EARTH * Math.PI / 180) - (b[0] * k) * (a[1] * EARTH * Math.PI / 180);
		}
		text += ', area ' + Math.abs(sum / 2).toFixed(1) + ' m\u00b2';
	}
	return text;
}

function finishDrawing() {
	if (tool === 'measure') {
		Android.showMessage('Measure', measurement(drawing, true));
	} else if (drawing.length < (adding[1] === 'area' ? 3 : 2)) {
		Android.showToast('Tap at least ' + (adding[1] === 'area' ? 3 : 2) + ' points.');
		return;
	} else {
		Android.addAsset(adding[0], wkt(adding[1], drawing), null);
	}
	drawing = [];
	draw();
}

function featureDialog(f) {
	var type = f.properties.surveytype, editable = isEditable(type), buttons = [];
	var move = function (name, hint) {
		return function () {
			setTool(name, false);
			Android.showToast(hint);
		};
	};
	if (type !== 'SS') {
		buttons.push(['Open', function () { Android.editInspection(type, f.id); }]);
		buttons.push(['Photos', function () { Android.photoInspection(f.id); }]);
	}
	if (editable) {
		buttons.push(['Move', move('move', 'Tap the new place.')]);
		if (f.properties.rpa && (type === 'BS12' || type === 'BS25')) {
			buttons.push(['Move root protection area', move('rpa', 'Tap the new centre of the root protection area.')]);
		}
		if (type === 'SS') {
			buttons.push(['Delete', function () { Android.deleteInspection(type, f.id); }]);
		} else {
			buttons.push(['Copy to a new place', move('copy', 'Tap the place of the copy.')]);
		}
	}
	Dialog.open([TYPE_LABELS[type] || type, f.properties.reference, f.properties.assetSubTypeName].filter(Boolean).join(' '), buttons);
}

function distanceToSegment(p, a, b) {
	var dx = b[0] - a[0], dy = b[1] - a[1], len = dx * dx + dy * dy;
	var t = len ? Math.max(0, Math.min(1, ((p[0] - a[0]) * dx + (p[1] - a[1]) * dy) / len)) : 0;
	return Math.hypot(p[0] - a[0] - t * dx, p[1] - a[1] - t * dy);
}

function hits(f, p, tolerance) {
	var g = f.geometry;
	if (!g) return false;
	var pts = ring(g).map(toScreen);
	if (g.type === 'Point') return Math.hypot(pts[0][0] - p[0], pts[0][1] - p[1]) <= iconRadius(f) + tolerance;
	var inside = false;
	for (var i = 1; i < pts.length; i++) {
		if (distanceToSegment(p, pts[i - 1], pts[i]) <= tolerance) return true;
		if ((pts[i][1] > p[1]) !== (pts[i - 1][1] > p[1]) &&
			p[0] < (pts[i - 1][0] - pts[i][0]) * (p[1] - pts[i][1]) / (pts[i - 1][1] - pts[i][1]) + pts[i][0]) inside = !inside;
	}
	return g.type === 'Polygon' && inside;
}

function featureAt(p) {
	for (var i = controllers.length - 1; i >= 0; i--) {
		var list = featuresOf(controllers[i]);
		for (var j = list.length - 1; j >= 0; j--) if (hits(list[j], p, mapPref.mapHitTolerance || 5)) return list[j];
	}
	return null;
}

/** A new vertex lands on an existing vertex within the snap distance. */
function snap(p, c) {
	var tolerance = mapPref.mapSnapTolerance || 0, best = c;
	allCoordinates().concat(drawing).forEach(function (v) {
		var s = toScreen(v), d = Math.hypot(s[0] - p[0], s[1] - p[1]);
		if (d <= tolerance) { tolerance = d; best = v; }
	});
	return best;
}

function tap(p) {
	var c = toLonLat(p[0], p[1]);
	if (tool === 'select') {
		selected = featureAt(p);
		if (selected) featureDialog(selected);
	} else if (tool === 'add') {
		drawing.push(snap(p, c));
		if (adding[1] === 'point') {
			Android.addAsset(adding[0], wkt('point', drawing), null);
			drawing = [];
		} else if (mapPref.mapMeasure) {
			status(measurement(drawing, adding[1] === 'area'));
		}
	} else if (tool === 'measure') {
		drawing.push(c);
		status(measurement(drawing, true));
	} else if (selected && (tool === 'move' || tool === 'rpa' || tool === 'copy')) {
		var type = selected.properties.surveytype, g = tool === 'rpa' ? selected.properties.rpa : selected.geometry;
		var from = anchor(g), moved = translate(g, c[0] - from[0], c[1] - from[1]);
		if (tool === 'move') {
			Android.moveInspection(type, selected.id, geometryWkt(moved));
			selected.geometry = moved;
		} else if (tool === 'rpa') {
			Android.moveInspectionRpa(selected.id, geometryWkt(moved));
			selected.properties.rpa = moved;
		} else {
			Android.addAsset(type, geometryWkt(moved), selected.id);
		}
		setTool('select', false);
	} else {
		status(Android.describePoint(c[0], c[1]));
	}
	draw();
}

//------------------------------------------------------------------------------------------------
// Start: pointer gestures (drag pans, a tap uses the tool, two fingers zoom), then ask for the data

window.addEventListener('load', function () {
	mapDiv = document.getElementById('map');
	svgEl = document.getElementById('features');
	tilesDiv = document.getElementById('tiles');
	var pointers = {}, last = null, moved = false, pinch = 0;
	var spread = function () {
		var p = Object.keys(pointers).map(function (k) { return pointers[k]; });
		return p.length > 1 ? Math.hypot(p[0][0] - p[1][0], p[0][1] - p[1][1]) : 0;
	};
	mapDiv.addEventListener('pointerdown', function (e) {
		pointers[e.pointerId] = [e.clientX, e.clientY];
		last = [e.clientX, e.clientY];
		moved = Object.keys(pointers).length > 1;
		pinch = spread();
	});
	mapDiv.addEventListener('pointermove', function (e) {
		if (!pointers[e.pointerId]) return;
		pointers[e.pointerId] = [e.clientX, e.clientY];
		if (pinch || !last) return;
		if (moved || Math.abs(e.clientX - last[0]) + Math.abs(e.clientY - last[1]) > 8) {
			moved = true;
			panBy(e.clientX - last[0], e.clientY - last[1]);
			last = [e.clientX, e.clientY];
		}
	});
	var up = function (e) {
		if (!pointers[e.pointerId]) return;
		if (pinch && spread()) zoomBy(Math.round(Math.log(spread() / pinch) / Math.LN2));
		delete pointers[e.pointerId];
		pinch = 0;
		if (!moved && last) {
			var r = mapDiv.getBoundingClientRect();
			tap([e.clientX - r.left, e.clientY - r.top]);
		}
		if (!Object.keys(pointers).length) last = null;
	};
	mapDiv.addEventListener('pointerup', up);
	mapDiv.addEventListener('pointercancel', up);
	mapDiv.addEventListener('wheel', function (e) { zoomBy(e.deltaY < 0 ? 1 : -1); });
	window.addEventListener('resize', draw);
	AndroidOffline.setUserAgent(navigator.userAgent);
	Android.pageLoaded();
});
