/*
 * Builds a map feature with a text category and a single radius, which goes to the superclass as
 * its second size. It also keeps four directional radii and a curved flag. The fill colour is
 * HIGHLIGHT_COLOUR when highlighted; otherwise it is green only when surveyed is true, and orange
 * otherwise. toJSON appends the directional radii and the curved flag to the superclass's
 * properties object.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;

public class OpenLayersFeatureTreeSafety extends OpenLayersFeature
{
    public OpenLayersFeatureTreeSafety(String id, Geometry geom, String description, boolean highlight, String jobReference, SurveyType surveytype,
                                       String category, String currentuser, Boolean surveyed, Double radiusnorth,
                                       Double radiuseast, Double radiussouth, Double radiuswest, Double radius, boolean curved)
    {

        // The first size slot is null, and radius fills the second.
        super(id, geom, description, highlight, jobReference, surveytype, category, currentuser, surveyed, null, radius);

        this.curved = curved;
        this.radiusNorth = radiusnorth;
        this.radiusEast = radiuseast;
        this.radiusSouth = radiussouth;
        this.radiusWest = radiuswest;

        // A null surveyed value falls through to orange, the same as false.
        if(this.isHighlight()) this.setColour(HIGHLIGHT_COLOUR);
        else if(this.isSurveyed() != null && this.isSurveyed()) {
            this.setColour("green");
        } else this.setColour("orange");

        this.textColour = TEXT_COLOUR;
    }

    @Override
    public JSONObject toJSON() throws JSONException
    {
        JSONObject ret = super.toJSON();
        // getJSONObject throws JSONException if the superclass output lacks "properties"; the keys
        // below are added to that object in place.
        JSONObject p = ret.getJSONObject("properties");
        p.put("curved", curved);
        p.put("radiusnorth", radiusNorth);
        p.put("radiuseast", radiusEast);
        p.put("radiussouth", radiusSouth);
        p.put("radiuswest", radiusWest);
        return ret;
    }

    private boolean curved;
    private Double radiusNorth;
    private Double radiusEast;
    private Double radiusSouth;
    private Double radiusWest;
}
