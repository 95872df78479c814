/*
 * Central lookup for coordinate-system helpers. It keeps a lazily filled cache holding one
 * GeometryUtil per EPSG code, builds the display lists of offered systems, and offers shortcuts
 * that build or buffer geometries in longitude/latitude. Callers pass an EPSG code, an inspection
 * or a site shape and get back a shared instance from the cache. The long/lat helper made at class
 * load is seeded into that cache and also backs create and the point, line and polygon builders.
 * createBuffer ties these together by projecting into the requested system, buffering there and
 * projecting back.
 */
package uk.co.dravevio.treesurveycommon.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.SiteShape;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.NameAndId;

public class GeometryUtilFactory {
	/**
	 * Coordinate systems offered when choosing a region; filled only in the static block, and also
	 * the set that validateEpsg accepts unchanged.
	 */
	private static final List<NameAndId> regional = new ArrayList<>();
	private static final List<NameAndId> supported = new ArrayList<>();
	private static final Map<Integer, GeometryUtil> cache = new HashMap<>();
	private static GeometryUtil longLat = new GeometryUtil_LongLat();

	static {
		supported.add(new NameAndId(GeometryUtil_LongLat.EPSG, "Worldwide, Longitude/Latitude, WGS84, EPSG:4326"));
		supported.add(new NameAndId(GeometryUtil_GB.EPSG, "UK Ordnance Survey, EPSG:27700"));
		supported.add(new NameAndId(GeometryUtil_ITM.EPSG, "Irish Ordnance Survey - ITM, EPSG:2157"));
		supported.add(new NameAndId(GeometryUtil_NZ.EPSG, "New Zealand, NZTM2000, EPSG:2193"));
		// The copy happens at this point, so regional holds the first four entries plus the single
		// Australian umbrella entry, but none of the old Irish, plan or per-zone entries added
		// afterwards.
		regional.addAll(supported);
		regional.add(new NameAndId(GeometryUtil_AUS.EPSG, GeometryUtil_AUS.NAME));
		supported.add(new NameAndId(GeometryUtil_IRISH.EPSG, "Irish Ordnance Survey - OLD, EPSG:29902"));
		supported.add(new NameAndId(GeometryUtil_PLAN.EPSG, "Plan x,y (No GPS)"));

		// Adds one entry per MGA zone with code and zone kept in step: 28348 is zone 48, up to
		// 28358 as zone 58, eleven entries in all.
		for (int epsg = 28348, zone = 48; epsg <= 28358; epsg++, zone++)
			supported.add(new NameAndId(epsg, String.format(GeometryUtil_AUS.NAME_FOR_EPSG, zone)));

		NameAndId.sort(regional);
		NameAndId.sort(supported);

		if (cache.isEmpty())
			try {
				if (longLat == null)
					throw new Exception("Cannot create LongLat CRS");
				// Seeding with the long/lat instance means getUtils for its code returns the same
				// object that the create helpers use.
				cache.put(longLat.getEpsg(), longLat);

			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Null or anything not in regional and not an MGA zone code falls back to 27700; for example
	 * 28350 passes through via isAustralian even though regional lists only the umbrella entry.
	 */
	public static Integer validateEpsg(Integer epsg) {
		if (epsg == null)
			return 27700;
		if (NameAndId.getIndex(regional, epsg) != null)
			return epsg;
		if (GeometryUtil_AUS.isAustralian(epsg))
			return epsg;
		return 27700;
	}

	public static GeometryUtil getUtils(Integer epsg) {
		try {
			// Null means long/lat (4326) and -1 means the plan system (3857); the remapped code is
			// the cache key.
			if (epsg == null)
				epsg = 4326;
			else if (epsg == -1)
				epsg = 3857;
			GeometryUtil util = cache.get(epsg);
			if (util != null)
				return util;

			// Each unseen code builds one helper cached under that code; a code matching no branch
			// gets a fresh long/lat helper stored under that code, so later calls return the same
			// one.
			if (epsg == 3857)
				util = new GeometryUtil_PLAN();
			else if (epsg == 2157)
				util = new GeometryUtil_ITM();
			else if (epsg == 29902)
				util = new GeometryUtil_IRISH();
			else if (epsg == 2193)
				util = new GeometryUtil_NZ();
			else if (epsg == 27700 || epsg == 2770006 || epsg == 2770008)
				util = new GeometryUtil_GB();
			else if (epsg == 2834800)
				util = new GeometryUtil_AUS();
			else if (GeometryUtil_AUS.isAustralian(epsg))
				util = new GeometryUtil_AUS_MGA(epsg);
			else
				util = new GeometryUtil_LongLat();
			cache.put(epsg, util);
			return util;
		} catch (Exception e) {
			// Construction failures are printed and reported as null, and nothing is cached, so
			// the next call tries again.
			e.printStackTrace();
			return null;
		}
	}

	public static GeometryUtil getUtils(Inspection ins) {
		Geometry location = ins.getLocation();
		// A location in plan coordinates uses the plan helper whatever system the survey has.
		if (location != null && GeometryUtil.isPlanLocation(location))
			return getUtils(Integer.valueOf(3857));
		return getUtils(ins.getSurvey().getEpsg());
	}

	public static GeometryUtil getUtils(SiteShape siteShape) {
		return getUtils(siteShape.getSite().getEpsg());
	}

	public static Geometry create(String text) {
		try {
			// Text is parsed as long/lat; a TreeSurveyException becomes null rather than
			// propagating.
			return longLat.create(text);
		} catch (TreeSurveyException e) {
			return null;
		}
	}

	public static Geometry createPoint(Double lon, Double lat) {
		if (lat == null || lon == null)
			return null;
		return longLat.createPoint(new Coordinate(lon.doubleValue(), lat.doubleValue()));
	}

	public static Geometry createLineString(Double lon, Double lat) {
		if (lat == null || lon == null)
			return null;

		// Start with a little down/left of the centre.
		Coordinate[] coordinates = new Coordinate[] { new Coordinate(lon - 0.0002, lat - 0.0002), new Coordinate(lon, lat),
				new Coordinate(lon + 0.0002, lat + 0.0002) };
		return longLat.createLineString(coordinates);
	}

	public static Geometry createPolygon(Double lon, Double lat) {
		if (lat == null || lon == null)
			return null;

		// Small octagon around the centre, closed on its first point.
		Coordinate[] coordinates = new Coordinate[] { new Coordinate(lon - 0.00015, lat + 0.00005), new Coordinate(lon - 0.00005, lat + 0.00015),
				new Coordinate(lon + 0.00005, lat + 0.00015), new Coordinate(lon + 0.00015, lat + 0.00005), new Coordinate(lon + 0.00015, lat - 0.00005),
				new Coordinate(lon + 0.00005, lat - 0.00015), new Coordinate(lon - 0.00005, lat - 0.00015), new Coordinate(lon - 0.00015, lat - 0.00005),
				new Coordinate(lon - 0.00015, lat + 0.00005) };
		// Nine coordinates, with the last repeating the first so the ring closes; the shape spans
		// 0.0003 degrees across in each direction.
		return longLat.createPolygon(coordinates);
	}

	public static Geometry createBuffer(String wkt, Double distance, Integer epsg) {
		return createBuffer(create(wkt), distance, epsg);
	}

	public static Geometry createBuffer(Geometry wkt, Double distance, Integer epsg) {
		// A null, zero or negative distance or EPSG gives null instead of an exception.
		if (wkt == null || distance == null || epsg == null || distance <= 0 || epsg <= 0)
			return null;
		try {
			Geometry transformed;
			// Long/lat input is buffered directly; any other code is projected out of long/lat,
			// buffered in that system's units, then projected back, so the result comes back in
			// long/lat.
			if (epsg.intValue() == 4326)
				transformed = longLat.createBuffer(wkt, distance);

			else {
				GeometryUtil util = getUtils(epsg);
				transformed = util.transformFromLongLat(wkt);
				transformed = util.createBuffer(transformed, distance);
				transformed = util.transformToLongLat(transformed);
			}
			return transformed;
		} catch (TreeSurveyException e) {
			return null;
		}
	}

	/**
	 * Returns the shared static list itself rather than a copy, so changes a caller makes are seen
	 * by every later caller.
	 */
	public static List<NameAndId> getRegional() {
		return regional;
	}

	public static List<NameAndId> getSupported() {
		return supported;
	}

	/**
	 * Return list of CRSs excluding the provided one.
	 *
	 * @param surveyCrs
	 *          to exclude.
	 * @return list of supported CRSs with the provided one removed.
	 */
	public static List<NameAndId> getSupportedFiltered(Integer surveyCrs) {
		List<NameAndId> filtered = new ArrayList<>();
		// The code is compared as text with each entry's id; a null argument becomes the text
		// "null".
		String exclude = surveyCrs + "";
		for (NameAndId item : supported) {
			if (!item.getId().equals(exclude))
				filtered.add(item);
		}
		return filtered;
	}
}
