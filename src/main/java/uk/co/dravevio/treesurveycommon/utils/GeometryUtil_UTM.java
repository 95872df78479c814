/*
 * Handles points in a UTM zone, where the zone number is the last two digits of the EPSG code.
 * Three constructors give different bounds, precision and labels. validateGridRef and create
 * require a non-blank zone, but only the easting and northing form the point. describePointInParts
 * gives zone, easting and northing, and describePoint picks one of three layouts from precision
 * and the italic flag.
 */
package uk.co.dravevio.treesurveycommon.utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * Class that holds static method for working with UTM grid references.
 *
 */
public class GeometryUtil_UTM extends GeometryUtil
{
	public static final String NAME = "UTM Zone ";
	public static final String PROMPT = "Enter UTM grid reference: easting and northing.";

	// UTM names keyed by EPSG code
	public static final Map<Integer, String> NAMES = new HashMap<Integer, String>();


	/**
	 * Creates a new UTM instance with the specified information as config.
	 */
	public GeometryUtil_UTM(Integer epsg, String authority, double precision, String name, String prompt, String labelZone,
		String labelX, String labelY, Double minX, Double minY, Double maxX, Double maxY)
	{
		super(epsg, authority, precision, name, prompt, labelZone, labelX, labelY, minX, minY, maxX, maxY);
	}

	// Constructor taking only the EPSG code; the name is looked up in NAMES
	public GeometryUtil_UTM(Integer epsg)
	{
		// The name comes from NAMES and becomes "Unknown" when there is no entry. Bounds are 0 to
		// 1000000 for easting and 0 to 10000000 for northing.
		super(epsg, "EPSG:" + epsg, 1000d, NAMES.get(epsg) == null ? "Unknown" : NAMES.get(epsg), PROMPT, null, "Easting", "Northing",
			0d, 0d, 1000000d, 10000000d);
	}

	public GeometryUtil_UTM(Integer epsg, String name, Double minX, Double minY, Double maxX, Double maxY)
	{
		// This form takes caller bounds, uses precision 100 and labels the zone field.
		super(epsg, "EPSG:" + epsg, 100d, name, PROMPT, "Zone", "Easting", "Northing", minX, minY, maxX, maxY);
	}

	/**
	 * Validate grid reference with information held as String.
	 */
	public String validateGridRef(String zone, String easting, String northing)
	{
		if(StringUtils.isBlank(easting) || StringUtils.isBlank(northing))
		{
			return "Invalid - Must enter a valid grid reference.";
		}
		else if(StringUtils.isBlank(zone) == true)
		{
			return "Invalid - Must enter a valid zone.";
		}
		// The zone text is only checked for blanks; it is not compared with this instance's EPSG
		// code.
		return validateGeometry("POINT (" + easting + " " + northing + ")");
	}

	public Geometry create(String zone, String easting, String northing) throws TreeSurveyException
	{
		if(StringUtils.isBlank(zone) || StringUtils.isBlank(easting) || StringUtils.isBlank(northing))
		{
			return null;
		}
		// The zone does not shift the coordinates; the point uses the easting and northing as
		// typed.
		return create("POINT (" + easting + " " + northing + ")");
	}

	public String describePoint(Geometry geometry, Integer precision, boolean italic)
	{
		String[] parts = describePointInParts(geometry, precision);
		if(parts == null || parts.length < 3)
		{
			// Example: EPSG 32630 gives zone 30.
			return "Not in UTM zone " + (epsg % 100);
		}
		else
		{
			String lineBreak = "<br/>";
			// A null precision with italic puts the northing on a new line. Null without italic
			// keeps one line. Any precision gives the short GR form.
			if(precision == null && italic == true)
			{
				return parts[1] + " E, UTM " + parts[0] + lineBreak + parts[2] + " N";
			}
			else if(precision == null)
			{
				return "UTM" + parts[0] + ", " + parts[1] + " E, " + parts[2] + " N";
			}
			else
			{
				return "UTM " + parts[0] + (italic == true ? lineBreak : " ") + "GR " + parts[1] + parts[2];
			}
		}
	}

	/**
	 * Results[0] - zone
	 * Results[1] - easting
	 * Results[2] - northing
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

		String[] result;

		// Default to full grid ref
		if(precision == null)
		{
			result = new String[3];
			DecimalFormat formatter = new DecimalFormat("00000.00");
			result[0] = Integer.toString(epsg % 100);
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
			// As in the NZ grid, digits are cut and then trimmed by modulus. Example: easting
			// 456789.9 at precision 3 gives floor 4567, then 567.
			Double gridX = Math.floor(x/(double)divideBy);
			Double gridY = Math.floor(y/(double)divideBy);
			gridX = gridX%modulus;
			gridY = gridY%modulus;

			result = new String[3];
			DecimalFormat df = new DecimalFormat(format);
			result[0] = Integer.toString(epsg % 100);
			result[1] = df.format(gridX);
			result[2] = df.format(gridY);
		}
		return result;
	}
}
