/*
 * Holds the display attributes of one asset on the OpenLayers map and serialises them to JSON. The
 * fill colour is normally derived rather than set directly. setWorkStatus keeps the
 * highest-priority work status seen so far, then picks the colour, and highlighting overrides
 * everything. toJSON writes these attributes and passes the object to the base class, which
 * received the id and geometry from the constructor.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.WorkStatus;

public class OpenLayersFeature extends OpenLayersFeatureBase {

    protected Boolean surveyed;
    private SurveyType surveyType;
    private String reference;
    private String condition;
    protected String symbol;
    private String assetSubTypeName;
    protected String colour;

    protected String textColour;
    private Double length;
    private Double width;
    protected boolean highlight;
    /**
     * Fixed colour used whenever highlight is true, whatever the work status.
     */
    protected String HIGHLIGHT_COLOUR = "yellow";
    protected String TEXT_COLOUR = "black";
    /**
     * Highest-priority status passed to setWorkStatus so far; null until the first call.
     */
    private WorkStatus workStatus = null;


    /**
     * colour and textColour are not set here, so they stay null until setWorkStatus or their
     * setters run.
     */
    public OpenLayersFeature(String id, Geometry geometry, String reference, boolean highlight, String assetSubTypeName, SurveyType surveyType, String condition, String symbol, Boolean surveyed, Double length, Double width) {
        super(id, geometry);
        this.reference = reference;
        this.highlight = highlight;
        this.assetSubTypeName = assetSubTypeName;
        this.surveyType = surveyType;
        this.condition = condition;
        this.symbol = symbol;
        this.surveyed = surveyed;
        this.length = length;
        this.width = width;
    }

    public void setWorkStatus(WorkStatus workStatus) {
        // With priorities 3 then 1, the second call keeps the status with priority 3; an equal
        // priority does not replace the stored status either.
        if ( (this.workStatus == null) || (workStatus.getPriority() > this.workStatus.getPriority()) ) {
            this.workStatus = workStatus;
        }
        // The colour is recomputed on every call, even when the status is unchanged. Highlight
        // wins, then the colour of WorkStatus.none when no status is stored, then the stored
        // status.
        if (highlight) {
            colour = HIGHLIGHT_COLOUR;
        }
        else if (this.workStatus == null) {
            this.colour = WorkStatus.none.getColour();
        }
        else {
            this.colour = this.workStatus.getColour();
        }
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        // org.json's put drops a key whose value is null, so fields that are still unset, such as
        // colour before setWorkStatus, are left out.
        JSONObject result = new JSONObject();
        result.put("reference",this.reference);
        result.put("assetSubTypeName",this.assetSubTypeName);
        result.put("surveytype",this.surveyType);
        result.put("condition",this.condition);
        result.put("symbol", this.symbol);
        result.put("issurveyed",this.surveyed);
        result.put("colour",this.colour);
        result.put("textColour",this.textColour);
        result.put("length",this.length);
        result.put("width",this.width);
        // The base-class overload finishes the object and receives these attributes already filled
        // in.
        return toJSON(result);
    }

    public Boolean isSurveyed() {
        return surveyed;
    }

    public void setSurveyed(Boolean surveyed) {
        this.surveyed = surveyed;
    }

    public SurveyType getSurveyType() {
        return surveyType;
    }

    public void setSurveyType(SurveyType surveyType) {
        this.surveyType = surveyType;
    }

    public String getReference() {
        return reference;
    }
    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCondition() {
        return condition;
    }
    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getSymbol() {
        return symbol;
    }
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getAssetSubTypeName() {
        return assetSubTypeName;
    }
    public void setAssetSubTypeName(String assetSubTypeName) {
        this.assetSubTypeName = assetSubTypeName;
    }

    public String getColour() {
        return colour;
    }
    /**
     * A later setWorkStatus call overwrites this value.
     */
    public void setColour(String colour) {
        this.colour = colour;
    }

    public Double getLength() {
        return length;
    }
    public void setLength(Double length) {
        this.length = length;
    }

    public Double getWidth() {
        return width;
    }
    public void setWidth(Double width) {
        this.width = width;
    }

    public boolean isHighlight() {
        return highlight;
    }
    /**
     * Changing highlight does not recolour the feature; the colour changes on the next
     * setWorkStatus call.
     */
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public String getTextColour() {
        return textColour;
    }
    public void setTextColour(String textColour) {
        this.textColour = textColour;
    }
}
