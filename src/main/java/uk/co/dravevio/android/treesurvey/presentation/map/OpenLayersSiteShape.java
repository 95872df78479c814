/*
 * Builds a map feature from a stored site shape, or from values given directly, and serialises its
 * radius, colour, stroke width and z-index with a fixed SS survey type into JSON. The base class
 * receives the id and geometry in the constructors and completes the JSON through
 * toJSON(JSONObject).
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.SiteShape;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;

public class OpenLayersSiteShape extends OpenLayersFeatureBase {
	
	private int radius;
	private String colour;
	private int strokeWidth;
	private int zIndex;

	public OpenLayersSiteShape(SiteShape siteShape) {
		// The feature id is the string form of the site shape id, which must be non-null here.
		super(siteShape.getSiteShapeId().toString(), siteShape.getShape());
		this.radius = siteShape.getRadius();
		this.colour = siteShape.getColour();
		this.strokeWidth = siteShape.getStrokeWidth();
		this.zIndex = siteShape.getzIndex();
	}
	
	public OpenLayersSiteShape(String id, Geometry geometry, int radius, String colour, int strokeWidth, int zIndex, Site site) {
		super(id, geometry);
		this.radius = radius;
		this.colour = colour;
		// Stroke widths of 10 or more are capped at 10, so 14 becomes 10 and 7 stays 7.
		this.strokeWidth = (strokeWidth >= 10) ? 10 : strokeWidth;
		this.zIndex = zIndex;
	}
	
	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("radius", this.radius);
		json.put("surveytype", SurveyType.SS.toString());
		json.put("colour", this.colour);
		json.put("strokeWidth", this.strokeWidth);
		json.put("zIndex", this.zIndex);
		// The shape's own keys are set first, then the object goes to the base class's
		// toJSON(json), whose result is returned.
		return this.toJSON(json);
	}

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

	public int getzIndex() {
		return zIndex;
	}

	public void setzIndex(int zIndex) {
		this.zIndex = zIndex;
	}

}
