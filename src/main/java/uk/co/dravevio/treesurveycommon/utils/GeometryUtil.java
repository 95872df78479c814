/*
 * Builds JTS geometries in one projected coordinate system and converts them to and from
 * longitude/latitude using CTS coordinate operations. The first constructor call sets up the
 * shared static lat/long and spherical-mercator systems, and each instance then derives its own
 * pair of operations for its CRS, wrapped as coordinate filters. Parsing, validation and the
 * transform methods all use the instance's reader, factory and filters. When no CRS is set up for
 * an instance, the transform methods return or stamp geometries without changing coordinates.
 */
package uk.co.dravevio.treesurveycommon.utils;

import java.util.Set;

import org.cts.CRSFactory;
import org.cts.IllegalCoordinateException;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationException;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.CoordinateSequenceFilter;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.operation.buffer.BufferOp;
import org.locationtech.jts.operation.buffer.BufferParameters;

import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * Class for creating, validating and transforming geometries in a given coordinate reference system
 * 
 */
public class GeometryUtil {

	public static final int EPSG_NEW_ZEALAND_TM2000 = 2193;
	public static final int EPSG_AUSTRALIA_ZONES = 2834800;
	public static final int EPSG_AUSTRALIA_ZONE_48 = 28348;
	public static final int EPSG_AUSTRALIA_ZONE_55 = 28355;
	public static final int EPSG_AUSTRALIA_ZONE_58 = 28358;
	public static final int EPSG_GB_OS_6 = 2770006;
	public static final int EPSG_GB_OS_8 = 2770008;
	public static final int EPSG_GB_OS_10 = 2770010;
	public static final int EPSG_GB_OS = 27700;
	public static final int EPSG_DEFAULT = EPSG_GB_OS;
	public static final int EPSG_IRISH_OS_ITM = 2157;
	public static final int EPSG_IRISH_OS_OLD = 29902;
	
	public static final int EPSG_LONG_LAT = 4326;
	public static final int EPSG_SPHERICAL_MERCATOR = 3857;
	
	public static final String LETTERS = "Letters";
	public static final String ZONE = "Zone";
	public static final String EASTING = "Easting";
	public static final String NORTHING = "Northing";
	public static final String LONGITUDE = "Longitude";
	public static final String LATITUDE = "Latitude";

	/**
	 * Precision model scale for lat/long output: a scale of 1e8 keeps eight decimal places, so
	 * 0.123456789 is rounded to 0.12345679.
	 */
	static protected double LongLatPrecision = 100000000;

	static protected final GeometryFactory geometryFactoryLatLong = new GeometryFactory(
			new PrecisionModel(LongLatPrecision), EPSG_LONG_LAT);

	/**
	 * Shared by every instance and filled in only once, by the first constructor call; later
	 * instances reuse the factory and the lat/long and plan systems.
	 */
	static protected CRSFactory crsFactory = null;
	static protected CoordinateReferenceSystem crsLatLong = null;
	static protected CoordinateReferenceSystem crsPlan = null;
	/**
	 * Projects lat/long geometries onto spherical mercator; transformFromLongLat uses it only for
	 * points that isPlanLocation accepts.
	 */
	static protected CRSCoordinateSequenceFilter fromLatLongToPlan = null;
	
	protected Integer epsg;
	protected String epsgDescription;
	protected String prompt;
	protected String labelLetters;
	protected String labelX;
	protected String labelY;
	protected Double minX;
	protected Double minY;
	protected Double maxX;
	protected Double maxY;
	
	protected CoordinateReferenceSystem crs = null;
	/**
	 * Built in the constructor from this instance's CRS; a filter rewrites the coordinates of the
	 * geometry it is applied to in place.
	 */
	protected CRSCoordinateSequenceFilter toLatLong = null;
	protected CRSCoordinateSequenceFilter fromLatLong = null;
	protected GeometryFactory geometryFactory;
	protected WKTReader reader;

	public GeometryUtil(final Integer epsg, final String crs, final double precision, final String epsgDescription, final String prompt, final String labelLetters, final String labelX, final String labelY, final Double minX, final Double minY, final Double maxX, final Double maxY) {
		if (crsFactory == null) {
			// Any failure here is printed and swallowed, so construction carries on with whatever
			// static state was set before the error.
			try {
				crsFactory = new CRSFactory();
				crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());
				crsLatLong = crsFactory.getCRS("EPSG:" + String.valueOf(EPSG_LONG_LAT));
				crsPlan = crsFactory.getCRS("EPSG:" + String.valueOf(EPSG_SPHERICAL_MERCATOR));
				Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crsLatLong, (GeodeticCRS) crsPlan);
				if (ops.isEmpty()) {
					throw new Exception("Cannot create Plan CRS");
				}
				// Only the first operation that the set yields is kept.
				for (CoordinateOperation op : ops) {
					fromLatLongToPlan = new CRSCoordinateSequenceFilter(op);
					break;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		this.epsg = epsg;
		this.epsgDescription = epsgDescription;
		this.prompt = prompt;
		this.labelLetters = labelLetters;
		this.labelX = labelX;
		this.labelY = labelY;
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		// With no CRS string, crs, the filters, geometryFactory and reader all stay null.
		if (crs != null) {
			try {
				this.crs = crsFactory.getCRS(crs);
				Set<CoordinateOperation> ops = CoordinateOperationFactory
						.createCoordinateOperations((GeodeticCRS) this.crs,
								(GeodeticCRS) crsLatLong);
				if (ops.isEmpty()) {
					throw new Exception("Cannot create CRS");
				}
				for (CoordinateOperation op : ops) {
					toLatLong = new CRSCoordinateSequenceFilter(op);
					break;
				}
				
				ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crsLatLong,
								(GeodeticCRS) this.crs);
				if (ops.isEmpty()) {
					throw new Exception("Cannot create CRS");
				}
				for (CoordinateOperation op : ops) {
					fromLatLong = new CRSCoordinateSequenceFilter(op);
					break;
				}
				geometryFactory = new GeometryFactory(new PrecisionModel(precision), this.epsg);
				reader = new WKTReader(geometryFactory);
			} catch (Exception e) {
				this.crs = null;
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * True when either axis has no lower bound or a negative one: minX=0 with minY=null gives
	 * true, while minX=0 with minY=0 gives false.
	 */
	public boolean isAllowNegative() {
		return (minX == null || minX < 0) || (minY == null || minY < 0);
	}
	
	

	/**
	 * Parses through the instance reader, so coordinates snap to its precision model; any parse or
	 * other error is rethrown as TreeSurveyException carrying the original message.
	 */
	public Geometry create(String wkt) throws TreeSurveyException {
		try {
			Geometry geom = reader.read(wkt);
			geom.setSRID(epsg);
			return geom;
		} catch (Exception e) {
			throw new TreeSurveyException(e.getMessage());
		}
	}

	public Geometry createLongLatPoint() {
		return null;
	}

	public Geometry createPoint(Coordinate coord) {
		try {
			Geometry geom = geometryFactory.createPoint(coord);
			geom.setSRID(epsg);
			return geom;
		} catch (Exception e) {
			return null;
		}
	}

	public Geometry createLineString(Coordinate[] c) {
		try {
			Geometry geom = geometryFactory.createLineString(c);
			geom.setSRID(epsg);
			return geom;
		} catch (Exception e) {
			return null;
		}
	}

	public Geometry createPolygon(Coordinate[] c) {
		try {
			LinearRing r = geometryFactory.createLinearRing(c);
			Geometry geom = geometryFactory.createPolygon(r, null);			
			geom.setSRID(epsg);
			return geom;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Buffers with 8 segments per quarter circle, round end caps, and mitred joins with a mitre
	 * limit of 5, then drops any interior rings so only the outer outline remains.
	 */
	public Geometry createBuffer(Geometry t, Double r) {
		if (t != null && r != null) {
		BufferParameters p = new BufferParameters(8, BufferParameters.CAP_ROUND, BufferParameters.JOIN_MITRE, 5);
		Geometry buffer = new BufferOp(t, p).getResultGeometry(r);
		// Drop any holes, keeping only the outer boundary
		if (buffer instanceof Polygon) {
			Polygon poly = (Polygon)buffer;
			if (poly.getNumInteriorRing() > 0) {
				buffer = ((Polygon)buffer).getFactory().createPolygon(
						poly.getExteriorRing());
			}
		}
		return buffer;
		} else {
			return null;
		}
	}

	/**
	 * Builds an octagon around the centroid whose corners are cut at half the radius. For centroid
	 * (100,200) and r=10 the vertices are (90,205), (95,210), (105,210), (110,205), (110,195),
	 * (105,190), (95,190), (90,195), and the ring is closed by repeating (90,205).
	 */
	public Geometry createPolygon(Geometry t, Double r) {
		if (t != null && r != null) {
			double r2 = r / 2.0;
			double x = t.getCentroid().getX();
			double y = t.getCentroid().getY();
			Coordinate[] c = new Coordinate[9];
			c[0] = new Coordinate(x - r, y + r2);
			c[1] = new Coordinate(x - r2, y + r);
			c[2] = new Coordinate(x + r2, y + r);
			c[3] = new Coordinate(x + r, y + r2);
			c[4] = new Coordinate(x + r, y - r2);
			c[5] = new Coordinate(x + r2, y - r);
			c[6] = new Coordinate(x - r2, y - r);
			c[7] = new Coordinate(x - r, y - r2);
			// The ninth coordinate repeats the first because a linear ring must be closed;
			// createPolygon returns null if the ring cannot be built.
			c[8] = new Coordinate(x - r, y + r2);
			return createPolygon(c);
		} else {
			return null;
		}
	}

	/**
	 * Only the zoneless form is handled: easting and northing become WKT such as "POINT (450000
	 * 120000)", and a non-blank zone or a blank value gives null.
	 */
	public Geometry create(String zone, String easting, String northing) throws TreeSurveyException {
		Geometry geom = null;
		if (!StringUtils.isBlank(easting) && !StringUtils.isBlank(northing)
				&& StringUtils.isBlank(zone)) {
			String wkt = "POINT ("+easting+" "+northing+")";
			geom = create(wkt);
		}
		return geom;
	}

	public String toText(Geometry g) {
		if (g == null) {
			return null;
		}
		return g.toText();
	}

	public String describePoint(Geometry g, Integer epsg) {
		return describePoint(g,epsg,false);
	}

	public String describePoint(Geometry g, Integer epsg, boolean format) {
		return null;
	}

	public String[] describePointInParts(Geometry g, Integer epsg) {
		return null;
	}

	public String describeGeometry(Geometry g, Integer epsg, boolean html) {
		final String separator = html ? "<br/>" : "\n";
		String shape = describePoint(g, epsg, false);
		if (g != null && this.epsg != EPSG_LONG_LAT) {
			// Rounded to two decimal places, for example 12.3456 becomes 12.35.
			Double area = Math.round(g.getArea() * 100.0) / 100.0;
			Double length = Math.round(g.getLength() * 100.0) / 100.0;
			if (area > 0) {
				shape += separator + "Area: " + area + " sq m";
			}
			if (length > 0) {
				shape += separator
						+ (g.getGeometryType() == "Polygon" ? "Boundary" : "Length")
						+ ": " + length + " m";
			}
		}
		return shape;
	}

	/**
	 * Works on a clone, so the caller's geometry keeps its coordinates, and returns null on any
	 * failure.
	 */
	public Geometry transformFromLongLat(Geometry geom) {
		if (geom == null) {
			return null;
		}
		try {
			Geometry g = null;
			if (crs == null || crs == crsLatLong) {
				g = geom;
			} else {
				g = (Geometry) geom.clone();
				// A lat/long geometry whose first coordinate lies within 4 degrees of the origin
				// is projected to spherical mercator instead of this instance's CRS.
				if (GeometryUtil.isPlanLocation(geom)) {
					g.apply(fromLatLongToPlan);
					g.setSRID(EPSG_SPHERICAL_MERCATOR);					
				} else {
					g.apply(fromLatLong);
					g.setSRID(epsg);
				}
			}
			// Copying through the instance factory applies its precision model, and the SRID
			// chosen above is then set again on the copy.
			Geometry result = geometryFactory == null ? g : geometryFactory.createGeometry(g);
			result.setSRID(g.getSRID());
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null when the reference is valid, otherwise a message; any non-blank letters are
	 * rejected because only plain x and y values are accepted here.
	 */
	public String validateGridRef(String letters, String x, String y)
		{
		String error = null;
		if (!StringUtils.isBlank(x) && !StringUtils.isBlank(y)) {
			if (StringUtils.isBlank(letters)) {
				error = validateGeometry("POINT (" + x + " " + y + ")");
			} else {
				error = "Invalid letters - Must enter a valid co-ordinate.";
			}
		} else {
			error = "Invalid - Must enter a valid co-ordinate.";
		}
		return error;
	}

	/**
	 * Returns null for a valid geometry, otherwise the first problem found, checked in the order:
	 * blank text, X below minimum, X above maximum, Y below minimum, Y above maximum, then failure
	 * to convert.
	 */
	public String validateGeometry(String wkt) {
		String error = null;
		try {
			if (StringUtils.isBlank(wkt)) {
				error = "Required";
			} else {
				Geometry g = reader.read(wkt);
				if (g == null) {
					error = "Error - Must specify a valid geometry.";
				} else {
					Double x = g.getCentroid().getX();
					Double y = g.getCentroid().getY();
					// A NaN centroid jumps to the catch, so it is reported with the same
					// conversion message as a parse error.
					if (x.isNaN() || y.isNaN()) {
						throw new Exception();
					}
					if (minX != null && x < minX) {
						error = String.format("Invalid - the %1s value should be between %2s and %3s", labelX, minX, maxX);
					} else if (maxX != null && x > maxX) {
						error = String.format("Invalid - the %1s value should be between %2s and %3s", labelX, minX, maxX);
					} else if (minY != null && y < minY) {
						error = String.format("Invalid - the %1s value should be between %2s and %3s", labelY, minY, maxY);
					} else if (maxY != null && y > maxY) {
						error = String.format("Invalid - the %1s value should be between %2s and %3s", labelY, minY, maxY);
					} else {
						// Check that the geometry can be converted
						if (crs != crsLatLong) {
							// Converts the locally parsed copy only to prove the transformation
							// succeeds; the caller never sees the result.
							g.apply(toLatLong);
						}
					}
				}
			}
		} catch (Exception e) {
			error = "Error - Must specify a valid geometry - could not convert to "
					+ epsgDescription;
		}
		return error;
	}

	public Geometry transformToLongLat(String wkt) throws TreeSurveyException {
		return transformToLongLat(create(wkt));
	}

	public Geometry transformToLongLat(String zone, String easting, String northing) throws TreeSurveyException {
		return transformToLongLat(create(zone, easting, northing));
	}

	/**
	 * The input is first copied into this instance's factory, so the in-place transform works on
	 * that copy, and the result is copied again into the lat/long factory to round it to eight
	 * decimals.
	 */
	public Geometry transformToLongLat(Geometry geom) throws TreeSurveyException {
		if (geom == null) {
			return null;
		}
		Geometry g = geometryFactory == null ? geom : geometryFactory.createGeometry(geom);
		if (crs == null || crs == crsLatLong) {
			return g;
		}
		if (g != null) {
			g.apply(toLatLong);
			g = geometryFactoryLatLong.createGeometry(g);
		}
		return g;
	}

	/**
	 * Changes the caller's geometry in place and stamps it with this instance's EPSG code even
	 * when no conversion is applied; transformation errors come back as RuntimeException.
	 */
	public void transformFromLongLatDirect(Geometry geom) {
		try {
			if (geom != null && crs != null && crs != crsLatLong) {
				geom.apply(fromLatLong);
				geom.setSRID(epsg);
			} else if (geom != null) {
				geom.setSRID(epsg);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Also changes the caller's geometry in place, always ending with the lat/long SRID when a
	 * geometry is given.
	 */
	public void transformToLongLatDirect(Geometry geom) throws TreeSurveyException {
		if (crs != null && crs != crsLatLong && geom != null) {
			geom.apply(toLatLong);
			geom.setSRID(EPSG_LONG_LAT);
		} else if (geom != null) {
			geom.setSRID(EPSG_LONG_LAT);
		}
	}

	/**
	 * Moves geom so its centroid lands on g2's centroid, for example from (10,10) to (15,7) gives
	 * a delta of (5,-3); when the SRIDs differ it returns with geom unchanged.
	 */
	public static void translate(final Geometry geom, Geometry g2) {
		if (geom.getSRID() != g2.getSRID()) {
			return;
		}
		final double deltaX = g2.getCentroid().getX() - geom.getCentroid().getX();
		final double deltaY = g2.getCentroid().getY()
				- geom.getCentroid().getY();
		geom.apply(new CoordinateSequenceFilter() {
			// Reporting a change makes JTS recompute cached values such as the envelope after the
			// shift.
			public boolean isGeometryChanged() {
				return true;
			}

			// Never stopping early means every coordinate is visited.
			public boolean isDone() {
				return false;
			}

			public void filter(CoordinateSequence coords, int i) {
				coords.setOrdinate(i, 0, coords.getX(i) + deltaX);
				coords.setOrdinate(i, 1, coords.getY(i) + deltaY);
			}
		});
	}

	/**
	 * Looks only at the first coordinate, and only for geometries tagged with the lat/long SRID;
	 * anything else gives false.
	 */
	public static boolean isPlanLocation(Geometry g) {
		if (g != null && g.getSRID() == EPSG_LONG_LAT) {
			Double x = g.getCoordinate().x;
			Double y = g.getCoordinate().y;
			return y > -4 && y < 4 && x > -4 && x < 4;
		}
		return false;
	}
	
	public Integer getEpsg() {
		return epsg;
	}

	/**
	 * Changes only the SRID stamped on geometries made by this class, not the CRS or filters used
	 * for transformation.
	 */
	public void setEpsg(Integer epsg) {
		this.epsg = epsg;
	}

	public GeometryFactory getGeometryFactory() {
		return geometryFactory;
	}

	public void setGeometryFactory(GeometryFactory geometryFactory) {
		this.geometryFactory = geometryFactory;
	}

	public WKTReader getReader() {
		return reader;
	}

	public void setReader(WKTReader reader) {
		this.reader = reader;
	}

	/**
	 * Wraps one CTS operation as a JTS filter, so applying it to a geometry transforms each
	 * coordinate in place.
	 */
	final public class CRSCoordinateSequenceFilter implements
			CoordinateSequenceFilter {
		private final CoordinateOperation op_;

		public CRSCoordinateSequenceFilter(
				final CoordinateOperation coordinateOperation) {
			this.op_ = coordinateOperation;
		}

		@Override
		public void filter(CoordinateSequence coords, int i) {
			double[] resultPoint;
			try {
				// Height is passed as 0.0 and only the returned x and y are written back, so any z
				// value of the sequence is left as it was.
				resultPoint = op_.transform(new double[] { coords.getX(i),
						coords.getY(i), 0.0 });
			} catch (IllegalCoordinateException e) {
				// Both CTS exception types are rethrown unchecked, with the failing coordinate in
				// the message, because the filter method cannot declare checked exceptions.
				throw new RuntimeException("Cannot transform the coordinate: "
						+ coords.getCoordinate(i), e);
			} catch (CoordinateOperationException e) {
				throw new RuntimeException("Cannot transform the coordinate: "
						+ coords.getCoordinate(i), e);
			}
			coords.setOrdinate(i, 0, resultPoint[0]);
			coords.setOrdinate(i, 1, resultPoint[1]);
		}

		@Override
		public boolean isDone() {
			return false;
		}

		@Override
		public boolean isGeometryChanged() {
			return true;
		}
	}

	public String getEpsgDescription() {
		return epsgDescription;
	}

	public String getPrompt() {
		return prompt;
	}

	public String getLabelLetters() {
		return labelLetters;
	}

	public String getLabelX() {
		return labelX;
	}

	public String getLabelY() {
		return labelY;
	}

}
