/*
 * Handles WGS84 longitude/latitude points, where coordinates are degrees rather than metres.
 * Buffer and polygon sizes given in metres are turned into degrees with a fixed 111111 metres per
 * degree. Describing a point prints its raw centroid values.
 */
package uk.co.dravevio.treesurveycommon.utils;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;

/**
 * Creates a grid reference point from Longitude/Latitude values.
 *
 */
public class GeometryUtil_LongLat extends GeometryUtil
{
	public static final Integer EPSG = 4326;
	public static final String AUTHORITY = "EPSG:" + EPSG;
	public static final String NAME = "Worldwide, Longitude/Latitude, WGS84, EPSG:4326";
	public static final String PROMPT = "Enter a location in Longitude and Latitude. Use negative values for longitude " +
			"values West of the meridian and latitude values South of the equator.";
	public static final String LONG_SHORT = "Long";
	public static final String LAT_SHORT = "Lat";

	public GeometryUtil_LongLat()
	{
		super(EPSG, AUTHORITY, LongLatPrecision, NAME, PROMPT, null, "Longitude", "Latitude", -180d, -90d, 180d, 90d);
	}

	public Geometry createLongLatPoint()
	{
		return GeometryUtilFactory.createPoint(0d, 51d);
	}

	public String describePoint(Geometry geometry, Integer precision, boolean html)
	{
		if(geometry == null)
		{
			return null;
		}

		Double longitude = geometry.getCentroid().getX();
		Double latitude = geometry.getCentroid().getY();

		// Precision is ignored and the values are not rounded.
		return "Long: " + Double.toString(longitude) + (html == true ? "<br/>" : " ") + "Lat: " + Double.toString(latitude);
	}

	public String[] describePointInParts(Geometry geometry, Integer precision)
	{
		if(geometry == null)
		{
			return null;
		}
		// No bounds check is made here, and part 0 is null because there is no zone or letter.
		String[] result = new String[3];
		result[0] = null;
		result[1] = Double.toString(geometry.getCentroid().getCoordinate().x);
		result[2] = Double.toString(geometry.getCentroid().getCoordinate().y);
		return result;
	}

	public Geometry createBuffer(Geometry geometry, Double radiusMetres)
	{
		if(geometry == null || radiusMetres == null)
		{
			return null;
		}
		// Example: 50 metres becomes about 0.00045 degrees, applied equally to both axes.
		radiusMetres = radiusMetres/111111;
		// JTS treats a negative segment count as a mitre join with a mitre limit of 8, not rounded
		// corners.
		Geometry geomBuffer = geometry.buffer(radiusMetres, -8);

		// Cut out internal ring
		if(geomBuffer instanceof Polygon && ((Polygon)geomBuffer).getNumInteriorRing() > 0)
		{
			// Keeping only the exterior ring fills any holes, so a ring-shaped input gives a solid
			// area.
			geomBuffer = geomBuffer.getFactory().createPolygon(((Polygon)geomBuffer).getExteriorRing());
		}
		return geomBuffer;
	}

	public Geometry createPolygon(Geometry geometry, Double sideMetres)
	{
		if(geometry == null || sideMetres == null)
		{
			return null;
		}
		// 111km degrees at equator - corrrect for longitude as it approaches poles
		double centreLongitude = geometry.getCentroid().getX();
		double centreLatitude = geometry.getCentroid().getY();
		double yDegs = sideMetres / 111111;
		// Example at latitude 60, where the cosine is 0.5, with a side of 100 m: yDegs is 0.0009
		// and xDegs is 0.0018, so the east-west span in degrees is doubled.
		double xDegs = sideMetres / (111111*Math.cos(Math.toRadians(centreLatitude)));
		double yDegsHalf = yDegs/2;
		double xDegsHalf = xDegs/2;
		Coordinate[] coords = new Coordinate[9];

		// Octagon around the centre with sides facing roughly N/S E/W
		coords[0] = new Coordinate(centreLongitude-xDegs, centreLatitude+yDegsHalf);
		// Vertices lie a full side length from the centre on one axis and half of it on the other,
		// so the octagon spans twice the side in each direction.
		coords[1] = new Coordinate(centreLongitude-xDegsHalf, centreLatitude+yDegs);
		coords[2] = new Coordinate(centreLongitude+xDegsHalf, centreLatitude+yDegs);
		coords[3] = new Coordinate(centreLongitude+xDegs, centreLatitude+yDegsHalf);
		coords[4] = new Coordinate(centreLongitude+xDegs, centreLatitude-yDegsHalf);
		coords[5] = new Coordinate(centreLongitude+xDegsHalf, centreLatitude-yDegs);
		coords[6] = new Coordinate(centreLongitude-xDegsHalf, centreLatitude-yDegs);
		coords[7] = new Coordinate(centreLongitude-xDegs, centreLatitude-yDegsHalf);
		// Complete loop
		coords[8] = new Coordinate(centreLongitude-xDegs, centreLatitude+yDegsHalf);

		return createPolygon(coords);

	}

}
