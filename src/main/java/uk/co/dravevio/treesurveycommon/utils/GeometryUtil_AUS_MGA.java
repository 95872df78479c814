/*
 * One Australian MGA zone, built by the factory for each EPSG code, inheriting UTM behaviour and
 * adding only MGA bounds and point wording. BOUNDS maps each zone code to minX, minY, maxX, maxY,
 * and the constructor narrows the inherited limits to that entry.
 */
package uk.co.dravevio.treesurveycommon.utils;

import java.util.HashMap;
import java.util.Map;

import org.locationtech.jts.geom.Geometry;

public class GeometryUtil_AUS_MGA extends GeometryUtil_UTM {
	public static final String NAME = "Australia GDA94/MGA Zone ";
	public static final String PROMPT = "Enter MGA grid reference: easting and northing.";
	/**
	 * Keyed by EPSG code and read by index once, when each instance is constructed.
	 */
	public static final Map<Integer, Double[]> BOUNDS = new HashMap<>();

	/*
	 * Coordinate bounds of GDA 94 datum: minX, minY, maxX, maxY.
	 */
	static {
		BOUNDS.put(28348, new Double[] { 171071.0, 3789858.0, 828928.0, 8893091.0 });
		BOUNDS.put(28349, new Double[] { 189586.0, 6954598.0, 810413.0, 7597371.0 });
		BOUNDS.put(28350, new Double[] { 185287.0, 6100653.0, 814712.0, 7830016.0 });
		BOUNDS.put(28351, new Double[] { 175342.0, 6211597.0, 824657.0, 8494511.0 });
		BOUNDS.put(28352, new Double[] { 171800.0, 6400173.0, 828199.0, 8815595.0 });
		BOUNDS.put(28353, new Double[] { 171800.0, 6000791.0, 828199.0, 8815595.0 });
		BOUNDS.put(28354, new Double[] { 171172.0, 5534625.0, 828827.0, 8882020.0 });
		BOUNDS.put(28355, new Double[] { 175479.0, 5112643.0, 824520.0, 8483438.0 });
		BOUNDS.put(28356, new Double[] { 189586.0, 5812134.0, 810413.0, 7597371.0 });
		BOUNDS.put(28357, new Double[] { 306694.0, 3923337.0, 693305.0, 3934459.0 });
		BOUNDS.put(28358, new Double[] { 171071.0, 3789858.0, 828928.0, 8893091.0 });
	}

	/**
	 * The zone number is epsg % 100, so 28355 is named "Australia GDA94/MGA Zone 55"; a code with
	 * no BOUNDS entry keeps the wide defaults passed to super.
	 */
	public GeometryUtil_AUS_MGA(Integer epsg) {
		super(epsg, "EPSG:" + epsg, // gridName
				100.0, // gridSize
				NAME + (epsg % 100), // name,
				PROMPT, // prompt,
				null, // labelZone
				"Easting", // labelX,
				"Northing", // labelY,
				100000.0, // minX
				3.0E6, // minY
				9.0E5, // maxX
				9.0E6 // maxY
		);
		// Narrow to the zone's known bounds
		Double[] bounds = BOUNDS.get(epsg);
		// These assignments must come after super, since they overwrite the limits it set.
		if (bounds != null) {
			minX = bounds[0];
			minY = bounds[1];
			maxX = bounds[2];
			maxY = bounds[3];
		}
	}

	@Override
	public String describePoint(Geometry geom, Integer style, boolean inMap) {
		// The style is passed on as the decimal places; null or fewer than three parts gives a
		// fixed message naming the zone.
		String[] parts = describePointInParts(geom, style);
		String out;
		if (parts == null || parts.length < 3)
			out = "Not in MGA zone " + (epsg % 100);
		else {
			String newLine = "<br/>";
			// With parts [55, 321000, 5812000]: a null style in a map gives "321000 E, MGA
			// 55<br/>5812000 N", and a set style outside a map gives "MGA 55 GR 3210005812000",
			// with easting and northing joined without a space.
			if (style == null && inMap)
				out = parts[1] + " E, MGA " + parts[0] + newLine + parts[2] + " N";
			else if (style == null)
				out = "MGA " + parts[0] + ", " + parts[1] + " E, " + parts[2] + " N";
			else
				out = "MGA " + parts[0] + ((!inMap) ? " " : newLine) + "GR " + parts[1] + parts[2];
		}
		return out;
	}
}
