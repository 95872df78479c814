/*
 * Builds a map feature whose category is a BS12Category, adding RPA measurements and an RPA
 * geometry to the base feature. The constructor passes the category up as text, stores the
 * measurements, picks the RPA geometry, then sets fill and text colours from the category. toJSON
 * adds these values, including the fill colour and the converted RPA geometry, to the properties
 * object the superclass produces.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;

import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.BS12Category;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

public class OpenLayersFeatureBS12 extends OpenLayersFeature
{
    /*
     * The RPA counts as modified when one is passed in; otherwise the geometry is used.
     */
    public OpenLayersFeatureBS12(String id, Geometry geom, String description, boolean highlight,
                                 String jobReference, SurveyType surveytype, BS12Category category,
                                 String currentuser, Boolean surveyed, Integer rpastemdiam,
                                 boolean curved, Double radiusnorth, Double radiuseast,
                                 Double radiussouth, Double radiuswest, Double rparadius,
                                 Integer rpaarea, Geometry rpa, Integer gissegmentcount)
    {

        // A null category is sent up as the NotRecorded name, so the superclass always gets a
        // category string. The two trailing size arguments are null for this feature type.
        super(id, geom, description, highlight, jobReference, surveytype,
                category == null ? BS12Category.NotRecorded.toString() : category.toString(), currentuser, surveyed, null, null);

        this.curved = curved;
        this.rpaStemDiam = rpastemdiam;
        this.radiusNorth = radiusnorth;
        this.radiusEast = radiuseast;
        this.radiusSouth = radiussouth;
        this.radiusWest = radiuswest;
        this.rpaRadius = rparadius;
        this.rpaArea = rpaarea;
        // This reads the parameter, not the field, so it records whether the caller supplied an
        // RPA even after the field is replaced below.
        this.rpaModified = (rpa != null);
        this.rpa = (rpa != null) ? rpa : geom;

        // Without a supplied RPA, a polygon geometry is buffered to form the default RPA
        if(!rpaModified && geom instanceof Polygon) {
            // This replaces the geometry fallback set just above. Other geometries, such as a
            // point, keep the feature geometry itself as the RPA, and a supplied RPA is never
            // buffered.
            this.rpa = GeometryUtilFactory.createBuffer(geom, 1d, gissegmentcount);
        }

        // Highlighting changes only the fill colour; the text colour still follows the category.
        setKeyColour(category);
        this.setTextColour(getTextColour(category));
    }

    protected static String getColourByKey(BS12Category category)
    {
        // The null check has to come before the switch, because switching on a null enum throws a
        // NullPointerException.
        if(category == null) return getFeatureDefaultColour();

        switch(category) {
            case A: return "#00FF00";
            case B: return "#2D5BFF";
            case C: return "#A0A0A0";
            case U: return "#FF0000";

            // Reached by any category outside A, B, C and U, such as NotRecorded, which gives
            // black; category B, for example, gives "#2D5BFF".
            default:
                return getFeatureDefaultColour();
        }
    }

    protected static String getTextColour(BS12Category category)
    {
        if(category == null) return getTextDefaultColour();

        switch(category) {
            case A:
            case B:
            case C:
            case U:
                return "black";
        }
        // Categories outside A, B, C and U end up here, so a NotRecorded feature shows red text on
        // a black fill.
        return getTextDefaultColour();
    }

    protected static String getFeatureDefaultColour()
    {
        return "black";
    }

    protected static String getTextDefaultColour()
    {
        return "red";
    }

    public void setKeyColour(BS12Category category)
    {
        if(this.isHighlight())
            this.setColour(HIGHLIGHT_COLOUR);
        else
            this.setColour(getColourByKey(category));
    }

    @Override
    public JSONObject toJSON() throws JSONException
    {
        // getJSONObject throws JSONException if the superclass output has no "properties" object.
        // The keys below are added to that object in place.
        JSONObject ret = super.toJSON();
        JSONObject p = ret.getJSONObject("properties");
        p.put("curved", curved);
        p.put("colour", this.getColour());
        p.put("rpastemdiam", rpaStemDiam);
        p.put("radiusnorth", radiusNorth);
        p.put("radiuseast", radiusEast);
        p.put("radiussouth", radiusSouth);
        p.put("radiuswest", radiusWest);
        p.put("rparadius", rpaRadius);
        p.put("rpaarea", rpaArea);
        p.put("rpamodified", rpaModified);
        // The RPA goes through the toJSON(Geometry) overload, so a buffered polygon is written as
        // a Polygon and a point RPA stays a Point.
        p.put("rpa", this.toJSON(this.rpa));
        return ret;
    }

    private boolean curved;
    private Integer rpaStemDiam;
    private Double radiusNorth;
    private Double radiusEast;
    private Double radiusSouth;
    private Double radiusWest;
    private Double rpaRadius;
    private Integer rpaArea;
    /**
     * True only when the constructor received a non-null RPA.
     */
    private boolean rpaModified;
    private Geometry rpa;
}
