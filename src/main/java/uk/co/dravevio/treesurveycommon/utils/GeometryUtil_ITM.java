package uk.co.dravevio.treesurveycommon.utils;

import java.text.DecimalFormat;

import org.locationtech.jts.geom.Geometry;

/**
 * There isn't much error checking here, so code shouldn't rely on exceptions thrown from here - it may return nulls instead.
 * Creates a grid reference point from Irish Grid data.
 *
 */
public class GeometryUtil_ITM extends GeometryUtil
{
	public static final Integer EPSG = 2157;
	public static final String AUTHORITY = "EPSG:" + EPSG;
	public static final String NAME = "Irish Ordnance Survey - ITM, EPSG:2157";
	public static final String PROMPT = "Enter a full grid reference, with 6 digits for the easting and northing.";

	/**
	 * Limits are easting 400000-800000 and northing 500000-1000000. There is no zone label, so
	 * result[0] is always null.
	 */
	public GeometryUtil_ITM()
	{
		super(EPSG, AUTHORITY, 1000d, NAME, PROMPT, null, "Easting", "Northing", 400000d, 500000d, 800000d, 1000000d);
	}

	public Geometry createLongLatPoint()
	{
		return GeometryUtilFactory.createPoint(-7d, 52d);
	}

	public String describePoint(Geometry geometry, Integer precision, boolean italic)
	{
		String[] parts = describePointInParts(geometry, precision);
		if(parts == null || parts.length < 3)
		{
			return "Not on the ITM grid";
		}
		else
		{
			// The italic flag picks an HTML line break between E and N; otherwise ", " is used.
			return "E " + parts[1] + (italic == true ? "<br/>" : ", ") + "N " + parts[2];
		}
	}

	/**
	 * Precision is ignored; both values always have two decimals, e.g. 715830.5 gives "715830.50".
	 */
	public String[] describePointInParts(Geometry geometry, Integer precision)
	{
		if(geometry == null)
		{
			return null;
		}

		Double x = geometry.getCentroid().getCoordinate().x;
		Double y = geometry.getCentroid().getCoordinate().y;

		// Return null if outside validation limits
		if(x < minX || x > maxX || y < minY || y > maxY)
		{
			return null;
		}
		else
		{
			String[] result = new String[3];
			result[0] = null;
			DecimalFormat df = new DecimalFormat("000000.00");
			result[1] = df.format(x);
			result[2] = df.format(y);
			return result;
		}
	}
}
