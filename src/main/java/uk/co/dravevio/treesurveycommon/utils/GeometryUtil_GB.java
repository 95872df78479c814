package uk.co.dravevio.treesurveycommon.utils;

import java.text.DecimalFormat;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * British National Grid references: two letters naming a 100 km square, then the easting and
 * northing inside that square, e.g. "NN 16650 71250". The letters are computed from the
 * coordinates, see gridLetters.
 */
public class GeometryUtil_GB extends GeometryUtil
{

	public static final Integer EPSG = 27700;
	public static final String AUTHORITY = "EPSG:27700";
	public static final String NAME = "UK Ordnance Survey, EPSG:27700";
	public static final String PROMPT = "Enter the two grid letters with a 5 digit easting and northing, or no letters with the full easting and northing in metres.";

	/**
	 * The 25 letters (no "I") in a 5 by 5 block, read row by row from the north-west corner: A-E
	 * is the northern row and V-Z the southern one.
	 */
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTUVWXYZ";

	private static final double SQUARE = 100000d;


	public GeometryUtil_GB()
	{
		// Limits 0,0 to 700000,1300000 are the extent of the national grid.
		super(EPSG, AUTHORITY, 100d, NAME, PROMPT, "Letters", "Easting", "Northing", 0d, 0d, 700000d, 1300000d);
	}

	public Geometry createLongLatPoint()
	{
		return GeometryUtilFactory.createPoint(-2d, 54d);
	}

	public String describePoint(Geometry geometry, Integer precision, boolean italic)
	{
		String[] parts = describePointInParts(geometry, precision);
		if(parts == null || parts.length < 3)
		{
			return "Not on the OS grid";
		}
		else
		{
			return parts[0] + " " + parts[1] + " " + parts[2];
		}
	}

	/**
	 * Gives the letters, easting and northing. With no precision the offsets keep two decimals,
	 * e.g. "TG", "51409.90", "13177.27". Precision 5, 4 and 3 (or less) give 10, 8 and 6 figure
	 * references, which are cut short rather than rounded, since a reference names the square the
	 * point lies in: "TG", "514", "131".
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

		double gridX = x - Math.floor(x/SQUARE)*SQUARE;
		double gridY = y - Math.floor(y/SQUARE)*SQUARE;

		String[] result = new String[3];
		result[0] = gridLetters(x, y);
		if(precision == null)
		{
			DecimalFormat formatter = new DecimalFormat("00000.00");
			result[1] = formatter.format(gridX);
			result[2] = formatter.format(gridY);
		}
		else
		{
			int digits = Math.max(3, Math.min(5, precision));
			double divideBy = Math.pow(10, 5 - digits);
			DecimalFormat df = new DecimalFormat("00000".substring(0, digits));
			result[1] = df.format(Math.floor(gridX/divideBy));
			result[2] = df.format(Math.floor(gridY/divideBy));
		}
		return result;
	}

	/**
	 * The first letter names the 500 km square, counted so that the grid's origin lies in "S".
	 * The second names the 100 km square inside it. For example 651409,313177 is 6 squares east
	 * and 3 north: the 500 km square one east of S is "T", and inside it the square 1 east and 3
	 * north is "G", so "TG".
	 */
	private static String gridLetters(double x, double y)
	{
		int east = (int) Math.floor(x/SQUARE);
		int north = (int) Math.floor(y/SQUARE);
		int first = (3 - north/5)*5 + (2 + east/5);
		int second = (4 - north%5)*5 + east%5;
		return "" + LETTERS.charAt(first) + LETTERS.charAt(second);
	}

	/**
	 * The south-west corner of the 100 km square the letters name, the reverse of gridLetters.
	 * Null unless the letters are two valid letters naming a square inside the grid's limits.
	 */
	private double[] squareOrigin(String section)
	{
		section = section.toUpperCase().trim();
		if(section.length() != 2)
		{
			return null;
		}
		int first = LETTERS.indexOf(section.charAt(0));
		int second = LETTERS.indexOf(section.charAt(1));
		if(first < 0 || second < 0)
		{
			return null;
		}
		double x = ((first%5 - 2)*5 + second%5)*SQUARE;
		double y = ((3 - first/5)*5 + (4 - second/5))*SQUARE;
		if(x < minX || x >= maxX || y < minY || y >= maxY)
		{
			return null;
		}
		return new double[] {x, y};
	}

	/**
	 * Returns a message for the first problem found; otherwise returns whatever validateGeometry
	 * gives for the full coordinates.
	 */
	public String validateGridRef(String section, String easting, String northing)
	{
		if(StringUtils.isBlank(easting) || StringUtils.isBlank(northing))
		{
			return "Invalid - Must enter a valid grid reference.";
		}
		// Allow use of no letters
		if(StringUtils.isBlank(section))
		{
			// Without letters, the easting and northing are full grid coordinates, not offsets
			// inside a square.
			return validateGeometry("POINT (" + easting + " " + northing + ")");
		}
		double[] origin = squareOrigin(section);
		if(origin == null)
		{
			return "Invalid letters - Must enter a valid grid reference.";
		}

		// Offsets inside the square are up to 5 digits with 2 decimals.
		Double gridX = NumberUtils.parseDouble(easting);
		Double gridY = NumberUtils.parseDouble(northing);
		if(gridX == null || gridX < 0 || gridX > 99999.99)
		{
			return String.format("Invalid - the %1s value should be between %2s and %3s", labelX, 0, 99999.99);
		}
		if(gridY == null || gridY < 0 || gridY > 99999.99)
		{
			return String.format("Invalid - the %1s value should be between %2s and %3s", labelY, 0, 99999.99);
		}
		return validateGeometry("POINT (" + (origin[0] + gridX) + " " + (origin[1] + gridY) + ")");
	}

	/**
	 * Returns null when easting or northing is blank. Without letters they are the full
	 * coordinates; with letters they are the offsets inside the lettered square.
	 */
	public Geometry create(String section, String easting, String northing) throws TreeSurveyException
	{
		if(StringUtils.isBlank(easting) || StringUtils.isBlank(northing))
		{
			return null;
		}
		if(StringUtils.isBlank(section))
		{
			return create("POINT (" + easting + " " + northing + ")");
		}
		double[] origin = squareOrigin(section);
		if(origin == null)
		{
			throw new TreeSurveyException("Invalid letters - Must enter a valid grid reference.");
		}
		double x = origin[0] + Double.parseDouble(easting);
		double y = origin[1] + Double.parseDouble(northing);
		return create("POINT (" + x + " " + y + ")");
	}
}
