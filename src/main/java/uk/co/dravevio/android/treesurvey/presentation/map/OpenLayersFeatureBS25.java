/*
 * Builds a map feature whose category is a BS25Category, carrying RPA measurements and an RPA
 * geometry alongside the base feature. The constructor sends the category text to the superclass,
 * keeps the measurements, chooses the RPA geometry and then derives fill and text colours from the
 * category. toJSON writes these fields, with the RPA converted to JSON geometry, into the
 * superclass's properties object. Unlike the fill colour, none of the fields it writes are set
 * anywhere other than the constructor.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;

import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.BS25Category;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

public class OpenLayersFeatureBS25 extends OpenLayersFeature
{
    /*
     * The RPA counts as modified when one is passed in; otherwise the geometry is used.
     */
    public OpenLayersFeatureBS25(String id, Geometry geom, String description, boolean highlight,
                                 String jobReference, SurveyType surveytype, BS25Category category,
                                 String currentuser, Boolean surveyed, Integer rpastemdiam,
                                 boolean curved, Double radiusnorth, Double radiuseast,
                                 Double radiussouth, Double radiuswest, Double rparadius,
                                 Integer rpaarea, Geometry rpa, Integer gissegmentcount)
    {

        // When category is null, the NotRecorded name is passed instead so the superclass gets a
        // category string; both size arguments are null here.
        super(id, geom, description, highlight, jobReference, surveytype,
                category == null ? BS25Category.NotRecorded.toString() : category.toString(), currentuser, surveyed, null, null);

        this.curved = curved;
        this.rpaStemDiam = rpastemdiam;
        this.radiusNorth = radiusnorth;
        this.radiusEast = radiuseast;
        this.radiusSouth = radiussouth;
        this.radiusWest = radiuswest;
        this.rpaRadius = rparadius;
        this.rpaArea = rpaarea;
        // This is decided from the argument before the field is overwritten, so it stays true only
        // for a caller-supplied RPA.
        this.rpaModified = (rpa != null);
        this.rpa = (rpa != null) ? rpa : geom;

        // Without a supplied RPA, a polygon geometry is buffered to form the default RPA
        if(!rpaModified && geom instanceof Polygon) {
            // A point or line geometry is never buffered and stays as the RPA unchanged.
            this.rpa = GeometryUtilFactory.createBuffer(geom, 1d, gissegmentcount);
        }

        setKeyColour(category);
        this.setTextColour(getTextColour(category));
    }

    protected static String getColourByKey(BS25Category category)
    {
        // Switching on a null enum would throw, so null is handled first and gets black.
        if(category == null) return getFeatureDefaultColour();

        switch(category) {
            case A: return "#00FF00";
            case B: return "#2D5BFF";
            case C: return "#A0A0A0";
            case U: return "#FF0000";

            // NotRecorded and any other unlisted value land here; for example, A maps to "#00FF00"
            // and this branch maps to black.
            default:
                return getFeatureDefaultColour();
        }
    }

    protected static String getTextColour(BS25Category category)
    {
        if(category == null) return getTextDefaultColour();

        switch(category) {
            case A:
            case B:
            case C:
            case U:
                return "black";
        }
        // For example, NotRecorded gives red text, while A, B, C and U all give black.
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

    public void setKeyColour(BS25Category category)
    {
        // A highlighted feature uses HIGHLIGHT_COLOUR whatever its category, but its text colour
        // is still set from the category.
        if(this.isHighlight())
            this.setColour(HIGHLIGHT_COLOUR);
        else
            this.setColour(getColourByKey(category));
    }

    @Override
    public JSONObject toJSON() throws JSONException
    {
        // The superclass output must contain a "properties" object, or getJSONObject throws
        // JSONException.
        JSONObject ret = super.toJSON();
        JSONObject p = ret.getJSONObject("properties");
        p.put("curved", curved);
        p.put("rpastemdiam", rpaStemDiam);
        p.put("radiusnorth", radiusNorth);
        p.put("radiuseast", radiusEast);
        p.put("radiussouth", radiusSouth);
        p.put("radiuswest", radiusWest);
        p.put("rparadius", rpaRadius);
        p.put("rpaarea", rpaArea);
        p.put("rpamodified", rpaModified);
        // A null RPA, possible only when geom was also null, makes the geometry writer return
        // null.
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
    private boolean rpaModified;
    private Geometry rpa;
}
