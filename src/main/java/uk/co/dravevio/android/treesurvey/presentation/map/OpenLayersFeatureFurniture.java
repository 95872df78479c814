/*
 * Builds a map feature with a free-text category that passes two size values to the superclass,
 * and sets its fill colour from highlight first and then survey state.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;

public class OpenLayersFeatureFurniture extends OpenLayersFeature
{
    public OpenLayersFeatureFurniture(String id, Geometry geom, String description, boolean highlight,
                                      String jobReference, SurveyType surveytype, String category,
                                      String currentuser, Boolean surveyed, Double sizea, Double sizeb)
    {

        super(id, geom, description, highlight, jobReference, surveytype, category, currentuser, surveyed, sizea, sizeb);

        /*
         * Only one style for all types of furniture.
         */
        if(this.highlight) this.colour = HIGHLIGHT_COLOUR;
        else this.colour = (this.surveyed != null && this.surveyed) ? "green" : "orange";

        // The text colour is the same fixed TEXT_COLOUR whatever the highlight or survey state. A
        // null surveyed value counts as not surveyed, giving orange.
        this.textColour = TEXT_COLOUR;
    }

    @Override
    public JSONObject toJSON() throws JSONException
    {
        // No properties are added beyond what the superclass writes.
        JSONObject ret = super.toJSON();
        ret.getJSONObject("properties");
        return ret;
    }
}
