package uk.co.dravevio.treesurveycommon.utils;

import org.locationtech.jts.geom.Geometry;

/**
 * There isn't much error checking here, so code shouldn't rely on exceptions thrown from here - it may return nulls instead.
 * Synthetic Grid area where measurement is based on a map or plan rather than GPS co-ordinates.
 * EPSG 3857 is the mercator projection, generally applied to digital maps.
 *
 */
public class GeometryUtil_PLAN extends GeometryUtil
{
	public static final Integer EPSG = 3857;
	public static final String AUTHORITY = "EPSG:" + EPSG;
	public static final String NAME = "Plan x,y (No GPS)";
	public static final String PROMPT = "Enter an X/Y co-ordinate.";
	public static final String PLAN_X = "X";
	public static final String PLAN_Y = "Y";

	public GeometryUtil_PLAN()
	{
		// Coordinates are plain X/Y within plus or minus 10,000,000 on each axis.
		super(EPSG, AUTHORITY, 1000d, NAME, PROMPT, null, PLAN_X, PLAN_Y, -10000000d, -10000000d, 10000000d, 10000000d);
	}

	public Geometry createLongLatPoint()
	{
		return GeometryUtilFactory.createPoint(0.0008983152841195, 0.0008983152840867);
	}

	public String describePoint(Geometry geometry, Integer precision, boolean italic)
	{
		if(geometry == null)
		{
			return null;
		}

		Double x = geometry.getCentroid().getX();
		Double y = geometry.getCentroid().getY();

		// Labels come from getLabelX and getLabelY, set to "X" and "Y" by the constructor.
		// Precision is ignored.
		return getLabelX() + ": " + Double.toString(x) + (italic == true ? "<br/>" : " ") + getLabelY() + ": " + Double.toString(y);
	}

	/**
	 * There is no limit check, so any non-null geometry gives parts. result[0] is always null.
	 */
	public String[] describePointInParts(Geometry geometry, Integer precision)
	{
		if(geometry == null)
		{
			return null;
		}
		String[] result = new String[3];
		result[0] = null;
		result[1] = Double.toString(geometry.getCentroid().getCoordinate().x);
		result[2] = Double.toString(geometry.getCentroid().getCoordinate().y);
		return result;
	}
}
