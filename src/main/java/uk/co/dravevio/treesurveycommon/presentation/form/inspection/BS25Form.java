/*
 * Backs the inspection form for a BS25 tree record, carrying crown spreads, heights, stem
 * diameters and root protection area (RPA) values between the BS25 bean and the screen. The bean
 * constructors copy the record through TreeForm and set rpaModified from whether the bean already
 * holds an RPA geometry. calculateForm first adjusts measurements through BS25Utils and projects
 * the location. It then derives stem diameter, RPA radius, area and a summary message in a fixed
 * order. validateField and validateForm add range and height checks, and update writes back,
 * dropping or generating the RPA polygon according to rpaModified.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

import org.apache.commons.lang3.tuple.ImmutableTriple;
import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.BS25Utils;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.MyBeanUtils;

@XStreamAlias("inspectionForm")
public class BS25Form extends TreeForm
{
    private static final long serialVersionUID = -7151956858876792017L;
    private boolean estimates;
    private boolean category1;
    private boolean category2;
    private boolean category3;
    private String comments;
    private Double crownClearance;
    private Double heightMax;
    private Double lowBranchHeight;
    private CompassDirection lowBranchDir;
    private Integer rpaArea;
    private Double rpaRadius;
    private Integer rpaStemDiam;
    /**
     * Set by calculateForm from the subtype's mature height, or a fixed text when the species has
     * none.
     */
    private String heightMaxMessage;
    private String rpaMessage;
    protected Double radiusNorthEast;
    protected Double radiusNorthWest;
    protected Double radiusSouthEast;
    protected Double radiusSouthWest;
    private String stemDiameters;
    /**
     * Kept as the text "true" or "false" rather than a boolean, and every read goes through
     * Boolean.parseBoolean. Null or any other text therefore counts as false, which makes
     * calculateForm ignore a drawn RPA and update clear the stored one.
     */
    protected String rpaModified;

    public BS25Form() {
        super();
    }

    public BS25Form(BS25 bs25) {
        super(bs25);
        // An RPA geometry already on the bean marks the RPA as modified, so update keeps it
        // instead of clearing it.
        this.rpaModified = Boolean.toString(bs25.getRpa() != null);
    }

    public BS25Form(BS25 bs25, Account account, Survey survey) {
        super(bs25, account, survey);
        this.rpaModified = Boolean.toString(bs25.getRpa() != null);
    }

    public BS25Form(BS25 bs25, Account account, Survey survey, String databaseType, String locationWKT) {
        super(bs25, account, survey, databaseType, locationWKT);
        this.rpaModified = Boolean.toString(bs25.getRpa() != null);
    }

    /**
     * Builds a blank form for a new record, defaulting condition to "NotRecorded" only when the
     * superclass left it unset.
     */
    public BS25Form(Account account, Survey survey, InspectionFormDefinition formDef, String databaseType, AssetSubType subType, String locationWKT) {
        super(account, survey, formDef, databaseType, subType, locationWKT);
        if (this.condition == null) {
            this.condition = "NotRecorded";
        }
        // New records start without a custom RPA, so any rpa passed to calculateForm is ignored
        // until setRpaModified(true) is called.
        this.rpaModified = "false";
    }

    /**
     * Recomputes the derived values from the current fields: subType supplies the mature height,
     * geometryLongLat the position in long/lat, and rpa a drawn RPA polygon in long/lat. The
     * measurements are passed through BS25Utils first, so the later calculations work on the
     * adjusted values.
     */
    public void calculateForm(AssetSubType subType, Geometry geometryLongLat, Geometry rpa) {
        this.radiusNorth = BS25Utils.validateSpreadMetres(this.radiusNorth);
        this.radiusSouth = BS25Utils.validateSpreadMetres(this.radiusSouth);
        this.radiusEast = BS25Utils.validateSpreadMetres(this.radiusEast);
        this.radiusWest = BS25Utils.validateSpreadMetres(this.radiusWest);
        this.height = BS25Utils.validateHeights(this.height);
        this.crownClearance = BS25Utils.validateHeights(this.crownClearance);
        this.lowBranchHeight = BS25Utils.validateHeights(this.lowBranchHeight);

        // With no subType, heightMaxMessage and heightMax are left as they were.
        if (subType != null) {
            Double mature = subType.getHeight();
            String speciesName = subType.getSubTypeName();
            this.heightMaxMessage = (mature == null ?
                    "Species not listed in NHBC Chapter 4.2 Building near trees." :
                                "Mature height for " + speciesName + " is " + mature + "m. Source: NHBC Chapter 4.2, Building near trees.");

            // A heightMax already entered is kept. Only an empty one takes the species' mature
            // height, which may itself be null.
            if (this.heightMax == null) {
                this.heightMax = mature;
            }
        }

        // Long/lat (4326) or unset projections fall back to web mercator (3857).
        GeometryUtil utils = epsg <= 0 || epsg == 4326 ?
                GeometryUtilFactory.getUtils(3857) :
                    GeometryUtilFactory.getUtils(epsg);

        // location stays null when no utils were found, when neither a geometry nor WKT is
        // present, or when parsing throws, and the BS25Utils calls below then receive that null.
        Geometry location = null;

        if (utils != null) {
            try {
                // The passed long/lat geometry takes precedence over locationWKT, which is handed
                // straight to utils.create without a long/lat transform.
                if (geometryLongLat != null) {
                     location = utils.transformFromLongLat(geometryLongLat);
                } else if (locationWKT != null) {
                     location = utils.create(this.locationWKT);
                } else {
                     location = null;
                }
            } catch (TreeSurveyException e) {
                e.printStackTrace();
                location = null;
            }

            // A drawn RPA is used only when rpaModified parses as true. Otherwise it is dropped,
            // so rpaM2 below becomes 0.
            if (rpa != null && Boolean.parseBoolean(rpaModified)) {
                rpa = utils.transformFromLongLat(rpa);
            } else {
                rpa = null;
            }
        } else {
            rpa = null;
        }

        // Order matters: the triple yields rpaStemDiam for the RPA radius, and that radius plus
        // the crown radius from the four spreads feed the area, all before the message is built.
        // The triple may also rewrite numItems and stemDiameters.
        ImmutableTriple<Integer, String, Integer> triple = BS25Utils.calcRpaStemDiam(location, this.numItems, this.stemDiameters);
        this.numItems = triple.left;
        this.stemDiameters = triple.middle;
        this.rpaStemDiam = triple.right;
        this.rpaRadius = BS25Utils.calcRpaRadius(location, this.rpaStemDiam, this.ageClass);
        double crownRadius = BS25Utils.calcCrownRadius(this.radiusNorth, this.radiusSouth, this.radiusEast, this.radiusWest);
        this.rpaArea = BS25Utils.calcRpaArea(utils, location, treeStructure, crownRadius, this.rpaRadius);

        // Area of the drawn RPA in the projection's units, rounded to a whole number; for example,
        // 78.54 becomes 79 and a null rpa gives 0.
        int rpaM2 = rpa == null ? 0 : (int) Math.round(rpa.getArea());

        this.rpaMessage = BS25Utils.calcRpaMessage(location, treeStructure, this.numItems, this.rpaStemDiam, this.rpaRadius, Double.valueOf(crownRadius), this.rpaArea, rpaM2);
    }

    /**
     * Fields listed in BS25.ESTIMATED_FIELDS get two checks: first the definition's min and max,
     * then, only if that passes, the range 0 up to the mapped maximum. Other fields go to the
     * superclass check, which adds its own errors.
     */
    @Override
    public void validateField( List<Error> errors, EstateCustomField field) {
        Object value = null;
        Error error = null;
        switch (field.getFieldType()) {
        // File fields are not read from the bean, so value stays null.
        case F:
            // File field, ignore these!
            value = null;
            break;
        default:
            value = MyBeanUtils.getProperty(this, field.getColumnName());
            break;
        }

        Double estimatedMax = BS25.ESTIMATED_FIELDS.get(field.getColumnName());

        if (estimatedMax != null) {
            switch (field.getFieldType()) {
            case D:
            case DI:
            case DE:
                error = super.validateDouble(!field.isMandatory(), value, field.getMinLength(), field.getMaxLength(), field.getColumnName(), true);

                if (error == null) {
                    error = super.validateDouble(!field.isMandatory(), value, Double.valueOf(0), estimatedMax, field.getColumnName(), true);
                }
                break;
            case I:
            case IE:
                error = super.validateInteger(!field.isMandatory(), value, field.getMinLength(), field.getMaxLength(), field.getColumnName(), true);

                if (error == null) {
                    // The mapped maximum is truncated to an int, so for example 12.9 allows values
                    // up to 12.
                    error = super.validateInteger(!field.isMandatory(), value, Integer.valueOf(0), estimatedMax.intValue(), field.getColumnName(), true);
                }
                // Estimated fields of any other type add no error here and also skip the
                // superclass check.
                break;
            }

        } else {
            // Validate as normal.
            super.validateField(errors, field);
        }

        if (error != null) {
            errors.add(error);
        }
    }

    /**
     * Adds cross-field checks after the superclass validation: crown clearance and lowest branch
     * height may not exceed the recorded height, all compared as absolute values. For example,
     * height -10 with crownClearance 11 adds an error, and with no height neither check runs.
     */
    @Override
    public List<Error> validateForm(List<Error> errors, InspectionFormDefinition formDef) {
    	List<Error> errorList = super.validateForm(errors, formDef);

        Double height = this.height == null ? null : Math.abs(this.height.doubleValue());
        Double heightMax = this.heightMax == null ? null : Double.valueOf(Math.abs(this.heightMax.doubleValue()));

        if (height != null) {

            if (this.crownClearance != null && Math.abs(this.crownClearance.doubleValue()) > height.doubleValue()) {
                errorList.add(new Error("crownClearance", "Value is greater than recorded height."));
            }

            if (this.lowBranchHeight != null && Math.abs(this.lowBranchHeight.doubleValue()) > height.doubleValue()) {
                errorList.add(new Error("lowBranchHeight", "Value is greater than recorded height."));
            }
        }

        return errorList;
    }

    /**
     * Copies the form into the bean through the superclass, then settles the RPA. If it is not
     * modified, the RPA is cleared. If it is modified, there is no stored polygon and a projection
     * is known, one is built from the location, crown radius and rpaRadius in projected units and
     * stored back in long/lat. A modified RPA already on the bean is left as it is.
     */
    public void update(BS25 bs25) throws TreeSurveyException {
        super.update(bs25);

        if (!Boolean.parseBoolean(this.rpaModified)) {
            bs25.setRpa((Geometry) null);
        } else if (bs25.getRpa() == null && epsg > 0) {
            // 4326 is swapped for 3857 in the same way as calculateForm, so the polygon is built
            // in the projection that method uses for its area.
            GeometryUtil utils = GeometryUtilFactory.getUtils(epsg == 4326 ? 3857 : epsg);
            Geometry geom = utils.transformFromLongLat(bs25.getLocation());
            Double crownRadius = BS25Utils.calcCrownRadius(this.radiusNorth, this.radiusSouth, this.radiusEast, this.radiusWest);
            Geometry rpa = BS25Utils.calcRpaGeometry(utils, geom, crownRadius.doubleValue(), this.rpaRadius.doubleValue());
            bs25.setRpa(utils.transformToLongLat(rpa));
        }

        // Falls back to the species' mature height only when the bean has no heightMax, matching
        // calculateForm.
        if (bs25.getHeightMax() == null && bs25.getAssetSubType() != null && bs25.getAssetSubType().getHeight() != null) {
            bs25.setHeightMax(bs25.getAssetSubType().getHeight());
        }
    }

    /**
     * Boolean overload that stores the text "true" or "false", so both setters feed the same
     * string field.
     */
    public void setRpaModified(boolean modified) {
        this.rpaModified = Boolean.toString(modified);
    }

    /**
     * Stem diameter lives in the inherited width field; reading truncates toward zero, so 45.7
     * gives 45 and a null width gives null.
     */
    public Integer getStemDiam() {
        return this.width == null ? null : Integer.valueOf(this.width.intValue());
    }

    /**
     * Stores the whole number as a Double in width, so getStemDiam returns the same value
     * afterwards.
     */
    public void setStemDiam(Integer stemDiam) {
        this.width = stemDiam == null ? null : Double.valueOf(stemDiam.intValue());
    }

    /**
     * Exposes the inherited radiusNorth field directly, the same field that calculateForm adjusts.
     */
    @Override
    public Double getRadiusNorth() {
        return radiusNorth;
    }

    @Override
    public void setRadiusNorth(Double radiusNorth) {
        this.radiusNorth = radiusNorth;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Double getCrownClearance() {
        return crownClearance;
    }

    public void setCrownClearance(Double crownClearance) {
        this.crownClearance = crownClearance;
    }

    public Double getLowBranchHeight() {
        return lowBranchHeight;
    }

    public void setLowBranchHeight(Double lowBranchHeight) {
        this.lowBranchHeight = lowBranchHeight;
    }

    public CompassDirection getLowBranchDir() {
        return lowBranchDir;
    }

    public void setLowBranchDir(CompassDirection lowBranchDir) {
        this.lowBranchDir = lowBranchDir;
    }

    public boolean isEstimates() {
        return estimates;
    }

    public void setEstimates(boolean estimates) {
        this.estimates = estimates;
    }

    public String getStemDiameters() {
        return stemDiameters;
    }

    public void setStemDiameters(String stemDiameters) {
        this.stemDiameters = stemDiameters;
    }

    public boolean isCategory1() {
        return category1;
    }

    public void setCategory1(boolean category1) {
        this.category1 = category1;
    }

    public boolean isCategory2() {
        return category2;
    }

    public void setCategory2(boolean category2) {
        this.category2 = category2;
    }

    public boolean isCategory3() {
        return category3;
    }

    public void setCategory3(boolean category3) {
        this.category3 = category3;
    }

    public Double getHeightMax() {
        return heightMax;
    }

    public void setHeightMax(Double heightMax) {
        this.heightMax = heightMax;
    }

    public String getRpaMessage() {
        return rpaMessage;
    }

    public void setRpaMessage(String rpaMessage) {
        this.rpaMessage = rpaMessage;
    }

    public String getHeightMaxMessage() {
        return heightMaxMessage;
    }

    public void setHeightMaxMessage(String heightMaxMessage) {
        this.heightMaxMessage = heightMaxMessage;
    }

    public String getRpaModified() {
        return rpaModified;
    }

    /**
     * Takes the text as given: "TRUE" still parses as true, while "yes" or null count as false.
     */
    public void setRpaModified(String rpaModified) {
        this.rpaModified = rpaModified;
    }

    public Double getRadiusNorthEast() {
        return radiusNorthEast;
    }

    public void setRadiusNorthEast(Double radiusNorthEast) {
        this.radiusNorthEast = radiusNorthEast;
    }

    public Double getRadiusNorthWest() {
        return radiusNorthWest;
    }

    public void setRadiusNorthWest(Double radiusNorthWest) {
        this.radiusNorthWest = radiusNorthWest;
    }

    public Double getRadiusSouthEast() {
        return radiusSouthEast;
    }

    public void setRadiusSouthEast(Double radiusSouthEast) {
        this.radiusSouthEast = radiusSouthEast;
    }

    public Double getRadiusSouthWest() {
        return radiusSouthWest;
    }

    public void setRadiusSouthWest(Double radiusSouthWest) {
        this.radiusSouthWest = radiusSouthWest;
    }

    public Double getRpaRadius() {
        return rpaRadius;
    }

    public void setRpaRadius(Double rpaRadius) {
        this.rpaRadius = rpaRadius;
    }

    public Integer getRpaArea() {
        return rpaArea;
    }

    public void setRpaArea(Integer rpaArea) {
        this.rpaArea = rpaArea;
    }

    public Integer getRpaStemDiam() {
        return rpaStemDiam;
    }

    public void setRpaStemDiam(Integer rpaStemDiam) {
        this.rpaStemDiam = rpaStemDiam;
    }
}
