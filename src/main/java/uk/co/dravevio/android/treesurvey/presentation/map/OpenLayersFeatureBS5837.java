/*
 * Wraps a map feature with tree survey data for a BS5837 survey and serialises it to JSON. Either
 * constructor fills the tree fields; the copy constructor reuses another feature's data with a new
 * geometry. The main constructor also works out the rpa geometry. toJSON takes the superclass
 * output and adds these fields to its "properties" object.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;

import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.BS5837Category;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

public class OpenLayersFeatureBS5837 extends OpenLayersFeature
{
	private boolean curved;
    private int stemDiam;
    private Double radiusNorth;
    private Double radiusEast;
    private Double radiusSouth;
    private Double radiusWest;
    private Double rpaRadius;
    private Long rpaArea;
    private boolean rpaModified;
    /**
     * Holds the caller's geometry when one was supplied; otherwise the feature geometry, or a 1.0
     * buffer around it when that geometry is a Polygon.
     */
    private Geometry rpa;

    /**
     * Copy data over from another object and use a new geometry
     * @param original The object to copy the data from
     * @param geometry The new geometry
     */
    public OpenLayersFeatureBS5837(OpenLayersFeatureBS5837 original, Geometry geometry)
    {
    	super(original, geometry);
    	this.curved = original.curved;
        this.stemDiam = original.stemDiam;
        this.radiusNorth = original.radiusNorth;
        this.radiusEast = original.radiusEast;
        this.radiusSouth = original.radiusSouth;
        this.radiusWest = original.radiusWest;
        this.rpaRadius = original.rpaRadius;
        this.rpaArea = original.rpaArea;
        this.rpaModified = original.rpaModified;
        // The rpa reference is carried over unchanged, so it still matches the original geometry
        // and is not rebuilt from the new one.
        this.rpa = original.rpa;
    }

    public OpenLayersFeatureBS5837(String id, Geometry geometry, String name, String item, SurveyType surveyType, BS5837Category BS5837Category, String comment, Boolean gpsTrack, int stemDiam, boolean curved, Double radiusNorth, Double radiusEast, Double radiusSouth, Double radiusWest, Double rpaRadius, Long rpaArea, Geometry rpa, Integer bufferQuadrantSegments)
    {
        // A null category is sent to the superclass as the NotRecorded string.
        super(id, geometry, name, item, surveyType, BS5837Category==null?BS5837Category.NotRecorded.toString():BS5837Category.toString(), comment, gpsTrack, null, null);
        this.curved = curved;
        this.stemDiam = stemDiam;
        this.radiusNorth = radiusNorth;
        this.radiusEast = radiusEast;
        this.radiusSouth = radiusSouth;
        this.radiusWest = radiusWest;
        this.rpaRadius = rpaRadius;
        this.rpaArea = rpaArea;
        // True only when the caller passed an rpa; the buffer step below depends on it being set
        // first.
        this.rpaModified = rpa!=null;
        this.rpa = rpa!=null?rpa:geometry;
        if (!rpaModified && geometry instanceof Polygon)
        {
        	// A polygon with no rpa supplied gets a buffer of distance 1.0. For example, a Point
        	// with a null rpa keeps the point itself as its rpa.
        	this.rpa = GeometryUtilFactory.createBuffer(geometry,Double.valueOf(1.0),bufferQuadrantSegments);
        }
    }

    public JSONObject toJSON()
    throws JSONException
	{
		JSONObject obj = super.toJSON();
		// The superclass JSON must hold a "properties" object; if it does not, getJSONObject
		// throws JSONException.
		JSONObject prop = obj.getJSONObject("properties");

		prop.put("curved", this.curved);
        prop.put("stemdiam", this.stemDiam);
        // In org.json, putting a null value removes the key, so radii that were never set are left
        // out of the output.
        prop.put("radiusnorth",this.radiusNorth);
        prop.put("radiuseast",this.radiusEast);
        prop.put("radiussouth",this.radiusSouth);
        prop.put("radiuswest",this.radiusWest);
        prop.put("rparadius",this.rpaRadius);
        prop.put("rpaarea", this.rpaArea);
        prop.put("rpamodified", this.rpaModified);
        prop.put("rpa", toJSON(this.rpa));
        return obj;
	}
}
