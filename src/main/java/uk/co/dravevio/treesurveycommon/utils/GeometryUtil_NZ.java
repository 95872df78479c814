/*
 * Describes points on the NZTM2000 grid either as full easting and northing or as a shortened grid
 * reference. describePointInParts rejects centroids outside the constructor bounds, and
 * describePoint formats the parts or returns a fixed message.
 */
package uk.co.dravevio.treesurveycommon.utils;

import java.text.DecimalFormat;

import org.locationtech.jts.geom.Geometry;

/**
 * There isn't much error checking here, so code shouldn't rely on exceptions thrown from here - it may return nulls instead.
 * Creates a grid reference point from the New Zealand Grid data.
 *
 */
public class GeometryUtil_NZ extends GeometryUtil
{
	public static final Integer EPSG = 2193;
	public static final String AUTHORITY = "EPSG:" + EPSG;
	public static final String NAME = "New Zealand, NZTM2000, EPSG:2193";
	public static final String PROMPT = "Enter grid reference: easting and northing.";

	public GeometryUtil_NZ()
	{
		super(EPSG, AUTHORITY, 1000d, NAME, PROMPT, null, "Easting", "Northing", 983515d, 4728776d, 2117458d, 6223676d);
	}

	public Geometry createLongLatPoint()
	{
		return GeometryUtilFactory.createPoint(175d, -38d);
	}

	public String describePoint(Geometry geometry, Integer precision, boolean html)
	{
		String[] parts = describePointInParts(geometry, precision);
		if(parts == null || parts.length < 3)
		{
			return "Not on the NZTM2000 grid";
		}
		else
		{
			// A null precision gives labelled full coordinates; any precision gives the two parts
			// run together after "GR".
			if(precision == null)
			{
				return parts[1] + " E" + (html == true ? "<br/>" : ", ") + parts[2] + " N";
			}
			else
			{
				return "GR " + parts[1] + parts[2];
			}		}
	}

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

		String[] result = new String[3];

		// Default to full grid ref
		if(precision == null)
		{
			result[0] = null;
			// Full coordinates keep two decimals; the NZ bounds have seven integer digits, so the
			// five-digit minimum adds no padding.
			DecimalFormat formatter = new DecimalFormat("00000.00");
			result[1] = formatter.format(x);
			result[2] = formatter.format(y);
		}
		else
		{
			int divideBy;
			int modulus;
			String format;

			if(precision >= 5)
			{
				divideBy = 1;
				modulus = 100000;
				format = "00000";
			}
			else if(precision >= 4)
			{
				divideBy = 10;
				modulus = 10000;
				format = "0000";
			}
			else
			{
				divideBy = 100;
				modulus = 1000;
				format = "000";
			}
			// Digits are cut, not rounded, then the trailing ones are kept by the modulus.
			// Example: x 1751234.6 at precision 4 gives floor 175123, then 5123.
			Double gridX = Math.floor(x/(double)divideBy);
			Double gridY = Math.floor(y/(double)divideBy);
			gridX = gridX%modulus;
			gridY = gridY%modulus;

			result[0] = null;
			DecimalFormat df = new DecimalFormat(format);

			result[1] = df.format(gridX);
			result[2] = df.format(gridY);
		}
		return result;
	}
}
