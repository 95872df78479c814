/*
 * Converts between points on the EPSG 29902 grid and references made of a 100 km square letter
 * plus an easting and northing inside that square. describePointInParts finds the letter and the
 * in-square offsets from a geometry's centroid, and describePoint joins them with spaces.
 * validateGridRef checks typed input. create adds the letter's square origin to the offsets and
 * builds the point through the inherited create. Both directions fall back to plain coordinates
 * when no letter is given.
 */
package uk.co.dravevio.treesurveycommon.utils;

import java.text.DecimalFormat;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

public class GeometryUtil_IRISH extends GeometryUtil
{

	public static final Integer EPSG = 29902;
	public static final String AUTHORITY = "EPSG:29902";
	public static final String NAME = "Irish Ordnance Survey - OLD, EPSG:29902";
	public static final String PROMPT = "Enter a full grid reference, with 6 digits for the easting and northing.";

	private static final String EPSG_29903 = "PROJCS[\"TM75 / Irish Grid\",GEOGCS[\"TM75\",DATUM[\"Geodetic_Datum_of_1965\",SPHEROID[\"Airy Modified 1849\",6377340.189,299.3249646,AUTHORITY[\"EPSG\",\"7002\"]],AUTHORITY[\"EPSG\",\"6300\"]],PRIMEM[\"Greenwich\",0,AUTHORITY[\"EPSG\",\"8901\"]],UNIT[\"degree\",0.01745329251994328,AUTHORITY[\"EPSG\",\"9122\"]],AUTHORITY[\"EPSG\",\"4300\"]],UNIT[\"metre\",1,AUTHORITY[\"EPSG\",\"9001\"]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",53.5],PARAMETER[\"central_meridian\",-8],PARAMETER[\"scale_factor\",1.000035],PARAMETER[\"false_easting\",200000],PARAMETER[\"false_northing\",250000],AUTHORITY[\"EPSG\",\"29903\"],AXIS[\"Easting\",EAST],AXIS[\"Northing\",NORTH]]";

	/**
	 * Five rows of four letters: the row index is the northing in 100 km steps counted from the
	 * south, and the column is the easting in 100 km steps, so row 0 holds the southernmost
	 * squares.
	 */
	private static final String[][] GRID_LETTERS = {{"V", "W", "X", "Y"}, {"Q", "R", "S", "T"}, {"L", "M", "N", "O"}, {"F", "G", "H", "J"}, {"A", "B", "C", "D"}};


	public GeometryUtil_IRISH()
	{
		super(EPSG, AUTHORITY, 100d, NAME, PROMPT, "Letters", "Easting", "Northing", 0d, 0d, 400000d, 500000d);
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
			return "Not on the Irish grid";
		}
		else
		{
			return parts[0] + " " + parts[1] + " " + parts[2];
		}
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

		String gridLetter;
		// Example: a centroid at 123456.7, 234567.8 gives row 2 and column 1, which is letter M,
		// with in-square offsets 23456.7 and 34567.8.
		int gridRow = (int) Math.floor(y/100000d);
		int gridColumn = (int) Math.floor(x/100000d);

		// Handle cases where we are outside the area covered the letter area, but within limits to
		// enable a grid reference to be constructed.
		if(gridColumn < 0 || gridColumn > (GRID_LETTERS[0].length-1) || gridRow < 0 || gridRow > (GRID_LETTERS.length-1))
		{
			// Reached on the upper edges: an x of exactly 400000 gives column 4 and a y of exactly
			// 500000 gives row 5, both inside the bounds but outside the table.
			return null;
		}
		else
		{
			gridLetter = GRID_LETTERS[gridRow][gridColumn];
		}
		Double gridX = x % 100000d;
		Double gridY = y % 100000d;

		String[] result = new String[3];

		// Default to full grid ref (5 digits)
		if(precision == null)
		{
			result[0] = gridLetter;
			DecimalFormat formatter = new DecimalFormat("00000.00");
			result[1] = formatter.format(gridX);
			result[2] = formatter.format(gridY);
		}
		else if(precision >= 5)
		{
			result[0] = gridLetter;
			// Each branch divides by 10 to the power of 5 minus its digit count and rounds.
			// Precision 5 or more keeps metres, 4 keeps tens of metres (23456.7 becomes 2346), and
			// anything lower, zero or negative included, keeps hundreds. The pattern only pads, so
			// 99999.6 at precision 5 prints as 100000.
			int divideBy = 5-5;
			DecimalFormat df = new DecimalFormat("00000");
			result[1] = df.format(Math.round(gridX/Math.pow(10, (divideBy ))));
			result[2] = df.format(Math.round(gridY/Math.pow(10, (divideBy ))));
		}
		else if(precision >= 4)
		{
			result[0] = gridLetter;
			int divideBy = 5-4;
			DecimalFormat df = new DecimalFormat("0000");
			result[1] = df.format(Math.round(gridX/Math.pow(10, (divideBy ))));
			result[2] = df.format(Math.round(gridY/Math.pow(10, (divideBy ))));
		}
		else
		{
			result[0] = gridLetter;
			int divideBy = 5-3;
			DecimalFormat df = new DecimalFormat("000");
			result[1] = df.format(Math.round(gridX/Math.pow(10, (divideBy ))));
			result[2] = df.format(Math.round(gridY/Math.pow(10, (divideBy ))));
		}
		return result;
	}

	public String validateGridRef(String section, String easting, String northing)
	{
		if(StringUtils.isBlank(easting) || StringUtils.isBlank(northing))
		{
			return "Invalid - Must enter a valid grid reference.";
		}
		// Allow use of no letters
		if(StringUtils.isBlank(section) == true)
		{
			return validateGeometry("POINT (" + easting + " " + northing + ")");
		}
		// Matching ignores case and surrounding spaces, and needs one whole entry of GRID_LETTERS,
		// so two letters or an unknown letter fail.
		section = section.toUpperCase().trim();
		boolean validLetter = false;
		for(String[] row : GRID_LETTERS)
		{
			for(String col : row)
			{
				if(col.equals(section))
				{
					validLetter = true;
				}
			}
		}
		if(validLetter == false)
		{
			return "Invalid letters - Must enter a valid grid reference.";
		}

		// Easting & Northing values can't be bigger than 5 digits but 2 decimal places allowed. Parsing from string to double - issues if characters
		// are used that aren't digits, so use try/catch
		Double gridX = null;
		Double gridY = null;
		try
		{
			gridX = Double.parseDouble(easting);
			// If the easting parses but the northing does not, only the northing range message is
			// returned.
			gridY = Double.parseDouble(northing);
		}
		// Unparseable values stay null and are reported below
		catch(Exception e){}
		if(gridX == null || gridX < 0 || gridX > 99999.99)
		{
			return String.format("Invalid - the %1s value should be between %2s and %3s", labelX, minX, 99999.99);
		}
		if(gridY == null || gridY < 0 || gridY > 99999.99)
		{
			return String.format("Invalid - the %1s value should be between %2s and %3s", labelY, minY, 99999.99);
		}
		return validateGeometry("POINT (" + easting + " " + northing + ")");
	}


	public Geometry create(String section, String easting, String northing) throws TreeSurveyException
	{
		if(StringUtils.isBlank(easting) || StringUtils.isBlank(northing))
		{
			return null;
		}
		if(StringUtils.isBlank(section) == true)
		{
			return create("POINT (" + easting + " " + northing + ")");
		}
		// Only the first character is used, and it is not checked against GRID_LETTERS here.
		int section10kGridNum = (int) section.toUpperCase().trim().charAt(0);
		Double x = Double.parseDouble(easting);
		Double y = Double.parseDouble(northing);
		// The char "I" isn't used - shift all the letters on one to compensate
		if(section10kGridNum > 'I')
		{
			section10kGridNum--;
		}
		// After skipping I, A becomes 0 and later letters count on in rows of five from the top
		// row; V becomes 20.
		section10kGridNum -= 'A';

	    // The column is the remainder by five and the row counts down from the top; the division
	    // is already integer. Example: T gives 18, so x10k is 300000 and y10k is 100000, matching
	    // T's place in GRID_LETTERS. Easting 12345 and northing 67890 then give the point 312345,
	    // 167890.
	    double x10k = (double) 100000 * (section10kGridNum%5);
	    double y10k = (double) 100000 * (4 - Math.floor(section10kGridNum/5));
		x += x10k;
		y += y10k;
		return create("POINT (" + x + " " + y + ")");
	}
}
