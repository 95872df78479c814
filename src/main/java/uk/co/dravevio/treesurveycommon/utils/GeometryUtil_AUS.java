/*
 * Stands for all Australian MGA zones at once: it holds no zone of its own, and for each call it
 * fetches a single-zone helper from the factory and delegates to it. The zone comes from a
 * geometry's SRID, from a leading zone number in text input, or, when projecting from long/lat,
 * from the centroid's longitude. Text forms carry the zone as their first space-separated token,
 * which toText writes and create and validateGeometry read back. Where no zone can be found the
 * methods return null or a fixed message.
 */
package uk.co.dravevio.treesurveycommon.utils;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * Australian MGA - a number of zones.
 *
 * For actual zone number info, extract and use a zone then refer to {@link GeometryUtil_AUS_MGA}.
 */
public class GeometryUtil_AUS extends GeometryUtil {
	public static final String NAME = "Australia GDA94/MGA Zones";
	public static final String NAME_FOR_EPSG = "Australia GDA94/MGA Zone %d";
	public static final String PROMPT = "Enter MGA zone, easting and northing.";
	public static final Integer EPSG = EPSG_AUSTRALIA_ZONES;

	public GeometryUtil_AUS() {
		// Grid size 1.0E3 and bounds of 0 to 1.0E6 easting and 0 to 1.0E7 northing belong to the
		// umbrella; each zone helper sets its own limits.
		super(EPSG, null, 1.0E3, NAME, PROMPT, "Zone", "Easting", "Northing", 0.0, 0.0, 1.0E6, 1.0E7);
	}

	/**
	 * Return the text decomposed into individual parts. Returns null if not defined appropriately, e.g. not in MGA zone.
	 *
	 * @param geom
	 *        to be described
	 * @param decimalPlaces
	 *        to return
	 * @return String[] [zone, easting, northing].
	 */
	@Override
	public String[] describePointInParts(Geometry geom, Integer decimalPlaces) {
		// Delegation works only for geometries whose SRID is an MGA zone code; any other SRID
		// gives null.
		GeometryUtil util = getActualGeometryUtil(geom);
		if (util != null)
			return util.describePointInParts(geom, decimalPlaces);
		return null;
	}

	@Override
	public Geometry createLongLatPoint() {
		return GeometryUtilFactory.createPoint(150.0, -27.0);
	}

	@Override
	public String describePoint(Geometry geom, Integer style, boolean inMap) {
		GeometryUtil util = getActualGeometryUtil(geom);
		if (util != null)
			return util.describePoint(geom, style, inMap);
		return "Not in MGA zones.";
	}

	@Override
	public String toText(Geometry geom) {
		if (geom == null)
			return null;
		GeometryUtil util = getActualGeometryUtil(geom);
		// Prefixes the zone taken from the SRID, so SRID 28356 puts "56 " before the zone helper's
		// text, the form that create reads back.
		if (util != null)
			return (geom.getSRID() % 100) + " " + util.toText(geom);
		return geom.toText();
	}

	/**
	 * Used with the data input, e.g. String easting, String northing or "Point(lon,lat)", "LineString(lon1 lat1, lon2, lat2)" as text.
	 * 
	 * @return a validation error message or, if valid, null.
	 */
	@Override
	public String validateGeometry(String geomAsText) {
		if (StringUtils.isBlank(geomAsText))
			return "No MGA Zone specified";

		// The zone is the text before the first space: for "55 321000 5812000" the zone is "55",
		// and " 321000 5812000", leading space kept, goes to the helper for code 28355.
		int i = geomAsText.indexOf(' ');
		if (i < 0)
			return "No MGA Zone specified";
		String mgaZone = geomAsText.substring(0, i);
		String actualData = geomAsText.substring(i);
		GeometryUtil util = getActualGeometryUtil(mgaZone);
		if (util != null)
			return util.validateGeometry(actualData);
		return "No MGA Zone specified";
	}

	@Override
	public Geometry create(String geomAsText) throws TreeSurveyException {
		if (StringUtils.isBlank(geomAsText))
			return null;

		int i = geomAsText.indexOf(' ');
		if (i < 0)
			return null;
		String mgaZone = geomAsText.substring(0, i);
		// Same split as validateGeometry; no space or an unknown zone gives null instead of an
		// error.
		String actualData = geomAsText.substring(i);
		GeometryUtil util = getActualGeometryUtil(mgaZone);
		if (util != null)
			return util.create(actualData);
		return null;
	}

	@Override
	public Geometry transformFromLongLat(Geometry in) {

		if (in == null)
			return null;
		Double x = in.getCentroid().getX();
		Double y = in.getCentroid().getY();

		// Starts as long/lat, so a centroid outside 102 to 168 E or 10 to 56 S is handed to the
		// long/lat helper.
		int epsg = EPSG_LONG_LAT;
		int zone;
		if (x < 102 || x > 168)
			epsg = EPSG_LONG_LAT; // outside the MGA zones
		else if (y > -10 || y < -56)
			epsg = EPSG_LONG_LAT; // outside the MGA zones
		else {
			// Zones are 6-degree bands starting at 102 E: longitude 150 gives floor(48 / 6) = 8,
			// eight zones past zone 48.
			zone = (int) Math.floor((x - 102) / 6);
			epsg = EPSG_AUSTRALIA_ZONE_48 + zone;
		}

		GeometryUtil util = GeometryUtilFactory.getUtils(epsg);
		if (util != null)
			return util.transformFromLongLat(in);
		return null;
	}

	@Override
	public Geometry create(String zone, String easting, String northing) throws TreeSurveyException {
		GeometryUtil util = getActualGeometryUtil(zone);
		if (util != null)
			return util.create(zone, easting, northing);
		return null;
	}

	@Override
	public String describeGeometry(Geometry geom, Integer decimals, boolean wantLabels) {
		GeometryUtil util = getActualGeometryUtil(geom);
		if (util != null)
			return util.describeGeometry(geom, decimals, wantLabels);
		return "Not in MGA zones.";
	}

	@Override
	public String validateGridRef(String mgaZone, String easting, String northing) {
		GeometryUtil util = getActualGeometryUtil(mgaZone);
		if (util != null)
			return util.validateGridRef(mgaZone, easting, northing);
		return "Invalid - the MGA Zone must be between 48 and 58.";
	}

	@Override
	public Geometry transformToLongLat(String mgaZone, String easting, String northing) throws TreeSurveyException {
		GeometryUtil util = getActualGeometryUtil(mgaZone);
		if (util != null)
			return util.transformToLongLat(mgaZone, easting, northing);
		return null;
	}

	@Override
	public Geometry transformToLongLat(Geometry g) throws TreeSurveyException {
		GeometryUtil util = getActualGeometryUtil(g);
		if (util != null)
			return util.transformToLongLat(g);
		return null;
	}

	@Override
	public Geometry createPoint(Coordinate c) {
		// With no zone known here, these builders give null.
		return null;
	}

	@Override
	public Geometry createLineString(Coordinate[] c) {
		return null;
	}

	@Override
	public Geometry createPolygon(Coordinate[] c) {
		return null;
	}

	/**
	 * Return true if the supplied EPSG is within the MGA zones
	 * 
	 * @return true if Australian
	 */
	public static boolean isAustralian(Integer epsg) {
		// Inclusive range check; the argument is unboxed, so passing null throws.
		return epsg >= EPSG_AUSTRALIA_ZONE_48 && epsg <= EPSG_AUSTRALIA_ZONE_58;
	}

	private GeometryUtil getActualGeometryUtil(Geometry geom) {
		if (geom != null) {
			// The SRID selects the zone, so geometries must carry their zone code.
			int epsg = geom.getSRID();
			if (isAustralian(epsg))
				return GeometryUtilFactory.getUtils(epsg);
		}
		return null;
	}

	private GeometryUtil getActualGeometryUtil(String mgaZone) {
		try {
			if (!StringUtils.isBlank(mgaZone)) {
				// Trims and parses the zone, then maps it to 28300 + zone, so "55" becomes 28355;
				// non-numbers and codes outside the MGA range give null, with parse errors
				// swallowed.
				int zone = Integer.parseInt(mgaZone.trim());
				int epsg = 28300 + zone;
				if (isAustralian(epsg))
					return GeometryUtilFactory.getUtils(epsg);
			}
		} catch (Exception e) {
		}
		return null;
	}

}
