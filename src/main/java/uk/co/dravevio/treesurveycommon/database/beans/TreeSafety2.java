/*
 * Maps a tree safety inspection record onto the TreeSafety2 table, which joins to the parent Tree
 * row through inspectionId, and adds a long description, five short risk-factor texts and a risk
 * category. The stem diameter has no column of its own: getStemDiam and setStemDiam convert it to
 * and from the inherited Double width field. The constructors build a record in several ways: from
 * raw values, from a BS12 or BS25 record, as a copy, or as a copy placed under another survey,
 * account and reference. The static name lists give the order of fields on the form and in tests.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;

@Entity
@PrimaryKeyJoinColumn(name = "inspectionId")
@Table(name = "TreeSafety2")
public class TreeSafety2 extends Tree {

    private static final long   serialVersionUID  = -7975896212715089774L;

    static public final String  TABLE_LINK        = "TreeSafety2Link";
    static public final String  TABLE_NAME        = "TreeSafety2";
    /**
     * The stem diameter is kept in the inherited width column, so this form field name points at
     * width rather than at a separate column.
     */
    static public final String  STEM_DIAM         = "width";
    static public final String  RISK_CATEGORY     = "riskCategory";
    static public final String  DESCRIPTION       = "description";

    static public final String  RISK_FACTOR_1     = "riskFactor1";
    static public final String  RISK_FACTOR_2     = "riskFactor2";
    static public final String  RISK_FACTOR_3     = "riskFactor3";
    static public final String  RISK_FACTOR_4     = "riskFactor4";
    static public final String  RISK_FACTOR_5     = "riskFactor5";
    /**
     * Matches the length of 50 given to each risk factor and risk category column below.
     */
    static public final Integer RISK_TEXT_MAX     = 50;
    static public final int     DESCRIPTION_MAX   = 5000;

    /**
     * The order of this list is the order of the form fields. Arrays.asList returns a fixed-size
     * list, so nothing can be added to it later.
     */
    static public final List<String> fieldNamesForForm  = Arrays.asList("reference", "assetId", "category", "inspectPeriod",
            "condition", "height", "length", STEM_DIAM, "numItems", "customText1", "customText2", "customText3", "customNum1",
            "customNum2", "customNum3", "missing", "highlight", "reference2", "pCondition", "sCondition", "ageClass",
            "lifeExpectancy", "treeStructure", "curved", "radiusNorth", "radiusSouth", "radiusEast", "radiusWest",
            "surveyNotes1", "surveyNotes2", "surveyNotes3", DESCRIPTION, RISK_FACTOR_1, RISK_FACTOR_2, RISK_FACTOR_3,
            RISK_FACTOR_4, RISK_FACTOR_5, RISK_CATEGORY);
    /**
     * Copied into an ArrayList because the fixed-size list above would throw
     * UnsupportedOperationException on addAll.
     */
    static public final List<String> fieldNamesForJUNIT = new ArrayList<String>(fieldNamesForForm);

    static {
        // Runs after both list fields are set, because static initialisers run in source order.
        // The test list is the form list followed by these three bookkeeping fields.
        fieldNamesForJUNIT.addAll(Arrays.asList("mostRecent", "deleted", "modifiedDate"));
    }

    /**
     * Holds up to DESCRIPTION_MAX (5000) characters. The BS12 and BS25 constructors fill it from
     * the source record's comments.
     */
    @Column(name = DESCRIPTION, length = DESCRIPTION_MAX, nullable = true)
    protected String            description;

    @Column(name = RISK_FACTOR_1, length = 50, nullable = true)
    protected String            riskFactor1;

    @Column(name = RISK_FACTOR_2, length = 50, nullable = true)
    protected String            riskFactor2;

    @Column(name = RISK_FACTOR_3, length = 50, nullable = true)
    protected String            riskFactor3;

    @Column(name = RISK_FACTOR_4, length = 50, nullable = true)
    protected String            riskFactor4;

    @Column(name = RISK_FACTOR_5, length = 50, nullable = true)
    protected String            riskFactor5;

    @Column(name = RISK_CATEGORY, length = 50, nullable = true)
    protected String            riskCategory;

    public TreeSafety2() {
        super();
    }

    /**
     * Use for testing
     * 
     * @param inspectionId
     */
    public TreeSafety2(UUID inspectionId) {
        super();
        // Sets only the id, so an instance can be compared or looked up in tests without a full
        // record.
        this.inspectionId = inspectionId;
    }

    public TreeSafety2(AssetSubType type, String reference, String connectionType, Geometry geometry, Survey survey, Account account,
            String condition, Integer height, Double length, Double diameter, Double width, String customText1, String customText2,
            String customText3, Double customNum1, Double customNum2, Double customNum3, String reference2, AgeClass ageClass,
            Integer lifeExpectancy, TreeStructure treeStructure, Integer numItems, String description, String parts, String riskFactor1,
            String riskFactor2, String riskFactor3, String riskFactor4, String riskFactor5, String riskCategory) {
        // diameter is not passed to the superclass; null goes in that position, and diameter fills
        // the four radius fields below.
        super(type, reference, connectionType, geometry, survey, account, condition, height, length, null, width, numItems, customText1,
                customText2, customText3, customNum1, customNum2, customNum3);

        this.reference2      = reference2;
        // The single condition value fills both pCondition and sCondition.
        this.pCondition      = condition;
        this.sCondition      = condition;
        this.ageClass        = ageClass;
        this.lifeExpectancy  = lifeExpectancy;
        this.treeStructure   = treeStructure;

        // All four radii receive the same value, so the crown is recorded as even on every side.
        this.radiusNorth     = diameter;
        this.radiusSouth     = diameter;
        this.radiusEast      = diameter;
        this.radiusWest      = diameter;

        // The same parts text is copied into all three survey note fields.
        this.surveyNotes1    = parts;
        this.surveyNotes2    = parts;
        this.surveyNotes3    = parts;

        this.description     = description;
        this.riskFactor1     = riskFactor1;
        this.riskFactor2     = riskFactor2;
        this.riskFactor3     = riskFactor3;
        this.riskFactor4     = riskFactor4;
        this.riskFactor5     = riskFactor5;
        this.riskCategory    = riskCategory;
    }

    /**
     * Clone description, stemDiam
     * Set survey, inspectionId, assetId
     */
    public TreeSafety2(Survey survey, BS12 bs12) {
        // Copies the shared tree data through the superclass first, then adds the description and
        // stem diameter and gives the record a new identity.
        super(bs12);
        this.description = bs12.getComments();
        Integer rpaStemDiam = bs12.getRpaStemDiam();
        if (rpaStemDiam != null) {
            // rpaStemDiam is divided by 10 with integer division, so 257 becomes a stem diameter
            // of 25. A null, zero or negative value clears width instead.
            if (rpaStemDiam > 0)
                setStemDiam(rpaStemDiam / 10);
            else
                setStemDiam(null);
        } else
            setStemDiam(null);

        this.survey      = survey;

        // New random ids make the result a new asset and inspection rather than a second row for
        // the source record. The survey passed in replaces any survey set by the superclass.
        this.inspectionId = UUID.randomUUID();
        this.assetId = UUID.randomUUID();
    }

    /**
     * Clone description, stemDiam
     * Set survey, inspectionId, assetId
     */
    public TreeSafety2(Survey survey, BS25 bs25) {
        super(bs25);
        this.description = bs25.getComments();
        Integer rpaStemDiam = bs25.getRpaStemDiam();
        // Uses the same conversion as the BS12 constructor: 257 becomes 25, and zero or below sets
        // the stem diameter to null.
        if (rpaStemDiam > 0)
            setStemDiam(rpaStemDiam / 10);
        else
            setStemDiam(null);

        this.survey      = survey;

        this.inspectionId = UUID.randomUUID();
        this.assetId = UUID.randomUUID();
    }

    public TreeSafety2(TreeSafety2 safety) {
        // Only this class's seven fields are copied here. Every other field comes from the Tree
        // copy constructor, and the ids are not regenerated.
        super(safety);
        this.description  = safety.description;
        this.riskFactor1  = safety.riskFactor1;
        this.riskFactor2  = safety.riskFactor2;
        this.riskFactor3  = safety.riskFactor3;
        this.riskFactor4  = safety.riskFactor4;
        this.riskFactor5  = safety.riskFactor5;
        this.riskCategory = safety.riskCategory;
    }

    public TreeSafety2(TreeSafety2 subClone, Survey survey,
            Account account, String reference) {
        // Copies every tree and safety field one by one after the superclass has applied the new
        // survey, account and reference.
        super(subClone, survey, account, reference);
        this.reference2      = subClone.reference2;
        this.pCondition      = subClone.pCondition;
        this.sCondition      = subClone.sCondition;
        this.ageClass        = subClone.ageClass;
        this.lifeExpectancy  = subClone.lifeExpectancy;
        this.treeStructure   = subClone.treeStructure;
        this.curved          = subClone.curved;
        this.radiusNorth     = subClone.radiusNorth;
        this.radiusSouth     = subClone.radiusSouth;
        this.radiusEast      = subClone.radiusEast;
        this.radiusWest      = subClone.radiusWest;
        this.surveyNotes1    = subClone.surveyNotes1;
        this.surveyNotes2    = subClone.surveyNotes2;
        this.surveyNotes3    = subClone.surveyNotes3;
        this.description     = subClone.description;
        this.riskFactor1     = subClone.riskFactor1;
        this.riskFactor2     = subClone.riskFactor2;
        this.riskFactor3     = subClone.riskFactor3;
        this.riskFactor4     = subClone.riskFactor4;
        this.riskFactor5     = subClone.riskFactor5;
        this.riskCategory    = subClone.riskCategory;
    }

    @Override
    public String toString() {
        // Shows only the asset id, reference and survey, so two records with the same values print
        // the same text.
        return TreeSafety2.class.getSimpleName() + " [assetId=" + assetId + ", reference=" + reference + ", survey=" + survey + "]";
    }

    public Integer getStemDiam() {
        // intValue truncates toward zero, so a stored width of 25.7 is read back as 25.
        return width == null ? null : width.intValue();
    }

    public void setStemDiam(Integer diameter) {
        // Null clears width. Otherwise the integer is widened to a Double, so 25 is stored as
        // 25.0.
        this.width = diameter == null ? null : diameter.doubleValue();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRiskFactor1() {
        return riskFactor1;
    }

    public void setRiskFactor1(String riskFactor1) {
        this.riskFactor1 = riskFactor1;
    }

    public String getRiskFactor2() {
        return riskFactor2;
    }

    public void setRiskFactor2(String riskFactor2) {
        this.riskFactor2 = riskFactor2;
    }

    public String getRiskFactor3() {
        return riskFactor3;
    }

    public void setRiskFactor3(String riskFactor3) {
        this.riskFactor3 = riskFactor3;
    }

    public String getRiskFactor4() {
        return riskFactor4;
    }

    public void setRiskFactor4(String riskFactor4) {
        this.riskFactor4 = riskFactor4;
    }

    public String getRiskCategory() {
        return riskCategory;
    }

    public void setRiskCategory(String riskCategory) {
        this.riskCategory = riskCategory;
    }

    public String getRiskFactor5() {
        return riskFactor5;
    }

    public void setRiskFactor5(String riskFactor5) {
        this.riskFactor5 = riskFactor5;
    }
}
