/*
 * Stores one surveyed tree as a JPA entity whose row joins its Tree parent row by inspectionId. It
 * adds crown, height, stem and category fields and the derived root protection area values.
 * Constructors build it from raw survey values, copy another BS25, or convert BS12 and TreeSafety2
 * records, and most of them end in calculateValidateRPA. That method passes spreads and heights
 * through BS25Utils validators, fills heightMax from the subtype and projects the location. It
 * then derives rpaStemDiam, rpaRadius and rpaArea in that order, since each step feeds the next.
 * Static name lists and ESTIMATED_FIELDS give other code the field names and their caps.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.tuple.ImmutableTriple;
import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.BS25Category;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.utils.BS25Utils;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

/**
 * The BS25 row is keyed by inspectionId, which also joins it to the parent table row.
 */
@Entity
@PrimaryKeyJoinColumn(name = "inspectionId")
@Table(name = "BS25")
public class BS25 extends Tree
{
    public static final String       TABLE_NAME        = "bs25";
    
    /**
     * Property names as strings, matching the field names below, so code such as the form lists
     * can refer to fields by name.
     */
    public static final String       CATEGORY1         = "category1";
    public static final String       CATEGORY2         = "category2";
    public static final String       CATEGORY3         = "category3";
    public static final String       COMMENTS          = "comments";
    public static final String       CROWN_CLEARANCE   = "crownClearance";
    public static final String       HEIGHT_MAX        = "heightMax";
    public static final String       LOW_BRANCH_DIR    = "lowBranchDir";
    public static final String       LOW_BRANCH_HEIGHT = "lowBranchHeight";
    public static final String       RADIUS_NORTH_EAST = "radiusNorthEast";
    public static final String       RADIUS_NORTH_WEST = "radiusNorthWest";
    public static final String       RADIUS_SOUTH_EAST = "radiusSouthEast";
    public static final String       RADIUS_SOUTH_WEST = "radiusSouthWest";
    public static final String       RPA               = "rpa";
    public static final String       RPA_AREA          = "rpaArea";
    public static final String       RPA_RADIUS        = "rpaRadius";
    public static final String       RPA_STEM_DIAM     = "rpaStemDiam";
    public static final String       STEM_DIAMETERS    = "stemDiameters";
    /** Reference prefix marking an unnamed tree. */
    public static final String       UNNAMED_TREE      = "#";
    /**
     * Also used as the column length of stemDiameters, so the column holds at most 200 characters.
     */
    public static final int          STEM_DIAMETERS_MAX = 200;
    /**
     * Same value as the literal length on the comments column below; the two must be changed
     * together.
     */
    public static final int          COMMENTS_MAX       = 5000;
    
    private static final long serialVersionUID = -8975896225715089774L;
    
    /**
     * Maps the names of fields whose values may be estimates to an upper limit taken from the
     * inherited tree maxima; crown clearance and low branch height share the tree height cap.
     */
    public static final Map<String, Double> ESTIMATED_FIELDS = new HashMap<>();
    
    static
    {
        ESTIMATED_FIELDS.put("height", TREE_HEIGHT_MAX);
        ESTIMATED_FIELDS.put("radiusNorth", CROWN_RADIUS_MAX);
        ESTIMATED_FIELDS.put("radiusSouth", CROWN_RADIUS_MAX);
        ESTIMATED_FIELDS.put("radiusEast",  CROWN_RADIUS_MAX);
        ESTIMATED_FIELDS.put("radiusWest",  CROWN_RADIUS_MAX);        
        ESTIMATED_FIELDS.put(CROWN_CLEARANCE, TREE_HEIGHT_MAX);
        ESTIMATED_FIELDS.put(LOW_BRANCH_HEIGHT,     TREE_HEIGHT_MAX);
    }

    /**
     * Derived by calculateValidateRPA; stays zero until that method runs.
     */
    @Column(nullable=false)
    private int rpaStemDiam = 0;

    @Column(nullable=false)
    private double rpaRadius = 0;
    
    @Column(nullable=false)
    private int rpaArea = 0;

    /**
     * Three independent flags; each also has an int getter and setter that map true and false to 1
     * and 0.
     */
    @Column(nullable=false)
    protected boolean category1 = false;

    @Column(nullable=false)
    protected boolean category2 = false;

    @Column(nullable=false)
    protected boolean category3 = false;
    
    /**
     * Filled from the asset subtype height by calculateValidateRPA, but only while it is still
     * null.
     */
    @Column(nullable = true)
    private Double heightMax;

    @Column(nullable = true)
    private Double crownClearance;

    @Column(nullable = true)
    private Double lowBranchHeight;
    
    /**
     * Stored as the enum constant name in a column two characters wide.
     */
    @Column(name="lowBranchDir", nullable = true, length=2)
    @Enumerated(EnumType.STRING)
    private CompassDirection lowBranchDir;
    
    @Column(nullable = true, length=STEM_DIAMETERS_MAX)
    private String stemDiameters;

    @Column(length=5000, nullable = true)
    private String comments;
    
    /**
     * Set only through the two setRpa overloads and the copy constructor; calculateValidateRPA
     * never touches it.
     */
    @Column(nullable = true)
    private Geometry rpa;

    /**
     * Diagonal spreads are copied and exposed, but the RPA calculation averages only the four
     * cardinal radii.
     */
    protected Double radiusNorthEast;

    protected Double radiusNorthWest;

    protected Double radiusSouthEast;
    
    protected Double radiusSouthWest;

    /**
     * Field names in form order, inherited ones included; the list is fixed size because it comes
     * from Arrays.asList.
     */
    public static final List<String> fieldNamesForForm;
    
    /**
     * Also holds mostRecent, deleted and modifiedDate, appended once to this shared list, so it
     * does not grow as BS25 objects are created.
     */
    public static final List<String> fieldNamesForJUNIT;
    
    static {
        fieldNamesForForm = Arrays.asList( // Preserves order
                                "reference", 
                                "assetId",
                                "category",
                                "inspectPeriod", 
                                "condition", 
                                "height",
                                "length",
                                "numItems",
                                "customText1",
                                "customText2",
                                "customText3",
                                "customNum1",
                                "customNum2",
                                "customNum3",
                                "missing",
                                "highlight",
                                "reference2",
                                "pCondition",
                                "sCondition",
                                "ageClass",
                                "lifeExpectancy",
                                "treeStructure",
                                "curved",
                                "radiusNorth",
                                "radiusSouth",
                                "radiusEast",
                                "radiusWest",
                                "surveyNotes1",
                                "surveyNotes2",
                                "surveyNotes3",
                                RADIUS_NORTH_EAST,
                                RADIUS_NORTH_WEST,
                                RADIUS_SOUTH_EAST,
                                RADIUS_SOUTH_WEST,
                                HEIGHT_MAX,
                                CROWN_CLEARANCE, 
                                LOW_BRANCH_HEIGHT, 
                                LOW_BRANCH_DIR, 
                                STEM_DIAMETERS, 
                                CATEGORY1, 
                                CATEGORY2, 
                                CATEGORY3, 
                                COMMENTS,
                                RPA_STEM_DIAM,
                                RPA_RADIUS,
                                RPA_AREA
                        );
        
        // Separate copy, so the appended names never reach the fixed-size form list.
        fieldNamesForJUNIT = new ArrayList<>(fieldNamesForForm);
        fieldNamesForJUNIT.addAll(Arrays.asList("mostRecent", "deleted", "modifiedDate"));
    }

    /**
     * No-argument constructor as JPA needs; the derived RPA values stay at zero.
     */
    public BS25()
    {
        super();
    }
    
    /**
     * Sets only the key; no RPA values are derived.
     */
    public BS25(UUID inspectionId)
    {
        super();
        this.inspectionId = inspectionId;
    }
    
    /**
     * Builds a new tree from raw survey values and derives its RPA values at the end, so the
     * survey passed in must reach getSurvey() for the EPSG lookup.
     */
    public BS25(AssetSubType subType, 
            String reference, 
            String condition, 
            Geometry location, 
            Survey survey,
            Account account,
            BS25Category category,
            Integer age,
            Double diameter,
            String pCondition, 
            String sCondition,
            String customText1, 
            String customText2,
            String customText3, 
            Double customNum1,
            Double customNum2,
            Double customNum3,
            String reference2, 
            Double radiusNorth, 
            Double radiusSouth, 
            Double radiusEast,
            Double radiusWest, 
            Double crownClearance, 
            Double lowBranchHeight, 
            CompassDirection lowBranchDir,
            AgeClass ageClass, 
            Integer lifeExpectancy,
            TreeStructure treeStructure,
            Integer numItems,
            String stemDiameters,
            boolean category1,
            boolean category2,
            boolean category3,
            String surveyNotes1,
            String comments)
    {        
        // The category goes to the parent as its enum name, or null when none is given.
        super(subType, reference, condition, location, survey, account, category == null ? null : category.name(), age, diameter, null, 
                null, numItems, customText1, customText2, customText3, customNum1, customNum2, customNum3);
        
        // Uses the height the parent constructor set. Example: height 12.3 gives floor(18.45) =
        // 18.0; a negative height is made positive first. A null height leaves heightMax for
        // calculateValidateRPA to fill.
        if (this.height != null) this.heightMax = Math.floor(Math.abs(this.height) * 1.5);
        this.reference2 = reference2;
        this.pCondition = pCondition;
        this.sCondition = sCondition;
        this.ageClass = ageClass;
        this.lifeExpectancy = lifeExpectancy;
        this.treeStructure = treeStructure;
        this.radiusNorth = radiusNorth;
        this.radiusSouth = radiusSouth;
        this.radiusEast = radiusEast;
        this.radiusWest = radiusWest;
        this.surveyNotes1 = surveyNotes1;
        this.surveyNotes2 = surveyNotes1;
        this.surveyNotes3= surveyNotes1;

        this.crownClearance = crownClearance;
        this.lowBranchHeight = lowBranchHeight;
        this.lowBranchDir = lowBranchDir;
        this.stemDiameters = stemDiameters;
        this.category1 = category1;
        this.category2 = category2;
        this.category3 = category3;
        this.comments = comments;
        // Runs last so the validators and derivations see every field set above.
        calculateValidateRPA();
    }
    
    /**
     * Plain field copy, derived RPA values included, with no recalculation; rpa refers to the same
     * Geometry object as in from.
     */
    public BS25(BS25 from)
    {
        super(from);
        
        radiusNorthEast = from.radiusNorthEast;
        radiusNorthWest = from.radiusNorthWest;
        radiusSouthEast = from.radiusSouthEast;
        radiusSouthWest = from.radiusSouthWest;
        
        heightMax = from.heightMax;
        crownClearance = from.crownClearance;
        lowBranchHeight = from.lowBranchHeight;
        lowBranchDir = from.lowBranchDir;
        stemDiameters = from.stemDiameters;
        rpaStemDiam = from.rpaStemDiam;
        rpaRadius = from.rpaRadius;
        rpaArea = from.rpaArea;
        rpa = from.rpa;        
        category1 = from.category1;
        category2 = from.category2;
        category3 = from.category3;
        comments = from.comments;
    }
    
    /**
     * Copies a tree into another survey and account, then recomputes the RPA values from the
     * copied inputs instead of copying them; the rpa geometry is not copied here.
     */
    public BS25(BS25 from, Survey survey, Account account, BS25Category category)
    {
        super(from, survey, account, category == null ? null : category.name());
        
        reference2 = from.reference2;
        pCondition = from.pCondition;
        sCondition = from.sCondition;
        ageClass = from.ageClass;
        lifeExpectancy = from.lifeExpectancy;
        treeStructure = from.treeStructure;
        curved = from.curved;
        radiusNorth = from.radiusNorth;
        radiusSouth = from.radiusSouth;
        radiusEast = from.radiusEast;
        radiusWest = from.radiusWest;
        radiusNorthEast = from.radiusNorthEast;
        radiusNorthWest = from.radiusNorthWest;
        radiusSouthEast = from.radiusSouthEast;
        radiusSouthWest = from.radiusSouthWest;
        surveyNotes1 = from.surveyNotes1;
        surveyNotes2 = from.surveyNotes2;
        surveyNotes3 = from.surveyNotes3;
        
        heightMax = from.heightMax;
        crownClearance = from.crownClearance;
        lowBranchHeight = from.lowBranchHeight;
        lowBranchDir = from.lowBranchDir;
        stemDiameters = from.stemDiameters;
        category1 = from.category1;
        category2 = from.category2;
        category3 = from.category3;
        comments = from.comments;
        calculateValidateRPA();
    }
    
    /**
     * Converts a BS12 tree; fresh random inspectionId and assetId make it a new record, and survey
     * is set before calculateValidateRPA reads its EPSG.
     */
    public BS25(Survey survey, BS12 tree)
    {
        
        // The parent copy constructor supplies the shared tree fields.
        super(tree);
        
        this.survey = survey;
        
        this.inspectionId = UUID.randomUUID();
        this.assetId = UUID.randomUUID();
        
        calculateValidateRPA();
    }
    
    public BS25(Survey survey, TreeSafety2 tree)
    {
        super(tree);
        
        // Carries the description over as comments and the stem diameter as a one-entry string
        // scaled by ten, e.g. 45 becomes "450"; a null diameter leaves stemDiameters unset.
        this.comments = tree.getDescription();
        Integer stemDiam = tree.getStemDiam();
        if (stemDiam != null)
        {
            this.setStemDiameters(stemDiam.intValue() * 10 + "");
        }
        
        this.survey = survey;
        
        this.inspectionId = UUID.randomUUID();
        this.assetId = UUID.randomUUID();
        
        calculateValidateRPA();
    }
    
    /**
     * True when the reference starts with #, e.g. "#3"; a null reference counts as named.
     */
    public boolean isUnNamedTree()
    {
        return BS25.isUnNamedTree(this.reference);
    }
    
    public static boolean isUnNamedTree(String reference)
    {
        return reference != null && reference.startsWith(BS25.UNNAMED_TREE);
    }
    
    /**
     * Precondition: getSurvey() must return a survey, otherwise the EPSG lookup throws a
     * NullPointerException.
     */
    public void calculateValidateRPA()
    {
        // Validation runs first because the crown radius average and the RPA values below use
        // these results.
        this.radiusNorth = BS25Utils.validateSpreadMetres(radiusNorth);
        this.radiusSouth = BS25Utils.validateSpreadMetres(radiusSouth);
        this.radiusEast = BS25Utils.validateSpreadMetres(radiusEast);
        this.radiusWest = BS25Utils.validateSpreadMetres(radiusWest);
        // Height, crown clearance and low branch height go through the height validator rather
        // than the spread one.
        this.height = BS25Utils.validateHeights(height);
        this.crownClearance = BS25Utils.validateHeights(crownClearance);
        this.lowBranchHeight = BS25Utils.validateHeights(lowBranchHeight);
        
        // A heightMax already set by a constructor or the setter is never replaced here.
        if (this.heightMax == null && this.assetSubType != null)
        {
            this.heightMax = this.assetSubType.getHeight();
        }
        
        // Project the location into the survey's EPSG, or EPSG:3857 when none or WGS84 is set.
        Integer epsg = this.getSurvey().getEpsg();
        // If the factory returns null, the projected geometry below is null and the BS25Utils
        // calls receive null.
        GeometryUtil geo = epsg == null || epsg <= 0 || epsg == 4326 ? 
                GeometryUtilFactory.getUtils(3857) : GeometryUtilFactory.getUtils(epsg);
        
        Geometry projected4326 = geo != null ? geo.transformFromLongLat(this.location) : null;
        // The triple carries the item count, the stem diameter string and the RPA stem diameter;
        // all three replace the current fields, so numItems and stemDiameters may change here.
        ImmutableTriple<Integer, String, Integer> triple1 =  BS25Utils.calcRpaStemDiam(projected4326, this.numItems, this.stemDiameters);
        this.numItems = triple1.left;
        this.stemDiameters = triple1.middle;
        this.rpaStemDiam = triple1.right;
        // Uses the rpaStemDiam just assigned, so it must follow the triple assignment.
        this.rpaRadius = BS25Utils.calcRpaRadius(projected4326, this.rpaStemDiam, this.ageClass);
        // Average of the four cardinal radii after validation; the diagonal radii play no part.
        double avgRadius = BS25Utils.calcCrownRadius(radiusNorth, radiusSouth, radiusEast, radiusWest);
        // Needs the projection util, the projected geometry, the crown average and the RPA radius,
        // so it runs last.
        this.rpaArea = BS25Utils.calcRpaArea(geo, projected4326, this.treeStructure, avgRadius, this.rpaRadius);
    }
    
    public void setRpa(String wkt)
    {
        // Parses well-known text through the factory; null clears the geometry.
        this.rpa = wkt == null ? null : GeometryUtilFactory.create(wkt);
    }
    
    @Override
    public String toString()
    {
        // Includes the survey through its own toString.
        return "BS25 [assetId=" + assetId + ", reference=" + reference + ", survey=" + survey + "]";
    }
    
    /**
     * Gives 1 for true and 0 for false, for code that handles the flag as a number.
     */
    public int getCategory1AsInt()
    {
        return this.category1 ? 1 : 0; 
    }
    
    /**
     * Only exactly 1 sets the flag; 0, 2 or -1 all clear it.
     */
    public void setCategory1(int category1)
    {
        this.category1 = category1 == 1;
    }

    public int getCategory2AsInt()
    {
        return category2 ? 1 : 0; 
    }
    
    public void setCategory2(int category2)
    {
        this.category2 = category2 == 1;
    }
    
    public int getCategory3AsInt()
    {
        return this.category3 ? 1 : 0; 
    }
    
    public void setCategory3(int category3)
    {
        this.category3 = category3 == 1;
    }
    
    public Double getCrownClearance()
    {
        return crownClearance;
    }

    public void setCrownClearance(Double crownClearance)
    {
        this.crownClearance = crownClearance;
    }

    public Double getLowBranchHeight()
    {
        return lowBranchHeight;
    }

    public void setLowBranchHeight(Double lowBranchHeight)
    {
        this.lowBranchHeight = lowBranchHeight;
    }

    public CompassDirection getLowBranchDir()
    {
        return lowBranchDir;
    }

    public void setLowBranchDir(CompassDirection lowBranchDir)
    {
        this.lowBranchDir = lowBranchDir;
    }
    
    public String getStemDiameters()
    {
        return stemDiameters;
    }

    /**
     * Not parsed here; calculateValidateRPA reads it and may rewrite it.
     */
    public void setStemDiameters(String stemDiameters)
    {
        this.stemDiameters = stemDiameters;
    }

    public boolean isCategory1()
    {
        return category1;
    }

    public void setCategory1(boolean category1)
    {
        this.category1 = category1;
    }

    public boolean isCategory2()
    {
        return category2;
    }

    public void setCategory2(boolean category2)
    {
        this.category2 = category2;
    }

    public boolean isCategory3()
    {
        return category3;
    }

    public void setCategory3(boolean category3)
    {
        this.category3 = category3;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public Double getHeightMax()
    {
        return heightMax;
    }

    /**
     * A non-null value set here survives later calls to calculateValidateRPA.
     */
    public void setHeightMax(Double heightMax)
    {
        this.heightMax = heightMax;
    }
    
    public Geometry getRpa()
    {
        return rpa;
    }

    public void setRpa(Geometry rpa)
    {
        this.rpa = rpa;
    }

    public Double getRadiusNorthEast()
    {
        return radiusNorthEast;
    }

    public void setRadiusNorthEast(Double radiusNorthEast)
    {
        this.radiusNorthEast = radiusNorthEast;
    }

    public Double getRadiusNorthWest()
    {
        return radiusNorthWest;
    }

    public void setRadiusNorthWest(Double radiusNorthWest)
    {
        this.radiusNorthWest = radiusNorthWest;
    }

    public Double getRadiusSouthEast()
    {
        return radiusSouthEast;
    }

    public void setRadiusSouthEast(Double radiusSouthEast)
    {
        this.radiusSouthEast = radiusSouthEast;
    }

    public Double getRadiusSouthWest()
    {
        return radiusSouthWest;
    }

    public void setRadiusSouthWest(Double radiusSouthWest)
    {
        this.radiusSouthWest = radiusSouthWest;
    }

    public double getRpaRadius()
    {
        return rpaRadius;
    }

    /**
     * Overwritten the next time calculateValidateRPA runs, as are rpaArea and rpaStemDiam.
     */
    public void setRpaRadius(double rpaRadius)
    {
        this.rpaRadius = rpaRadius;
    }

    public int getRpaArea()
    {
        return rpaArea;
    }

    public void setRpaArea(int rpaArea)
    {
        this.rpaArea = rpaArea;
    }

    public int getRpaStemDiam()
    {
        return rpaStemDiam;
    }

    public void setRpaStemDiam(int rpaStemDiam)
    {
        this.rpaStemDiam = rpaStemDiam;
    }
}
