/*
 * Stores one tree record of the BS12 kind as a JPA entity that extends Tree, with its own columns
 * in table BS12 joined on inspectionId. Besides plain accessors, it derives rpaStemDiam, rpaRadius
 * and rpaArea in calculateValidateRPA. The field-taking constructor, the constructor that copies
 * into a new survey, and the constructors that build from BS25 or TreeSafety2 all call it last,
 * after their inputs are set. That method reads the survey's EPSG code, so survey must be assigned
 * before it runs. The plain copy constructor copies the derived values instead of recomputing
 * them, and the static name lists and estimate map are shared by all instances.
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
import uk.co.dravevio.treesurveycommon.database.enums.BS12Category;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.utils.BS12Utils;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

@Entity
@PrimaryKeyJoinColumn(name = "inspectionId")
@Table(name = "BS12")
public class BS12 extends Tree {


	private static final long serialVersionUID = -8975896212715089774L;

	/**
	 * Prefix that marks a reference as unnamed; isUnNamedTree tests for it with startsWith.
	 */
	public static final String UNNAMED_TREE = "#";
	
	public static final String TABLE_NAME = "bs12";
	
	/**
	 * Property names as strings, matching the fields below, so the name lists and the estimate map
	 * can refer to them without typing the names twice.
	 */
	public static final String 
		COMMENTS = "comments", 
		CATEGORY1 = "category1", 
		CATEGORY2 = "category2", 
		CATEGORY3 = "category3",	
		RPA = "rpa",
		RPA_STEM_DIAM = "rpaStemDiam",
		RPA_RADIUS = "rpaRadius",	
		STEM_DIAMETERS = "stemDiameters",
		CROWN_CLEARANCE = "crownClearance",
		LOW_BRANCH_DIR = "lowBranchDir",
		LOW_BRANCH_HEIGHT = "lowBranchHeight",
		RPA_AREA = "rpaArea",
		HEIGHT_MAX = "heightMax";

	public static final int COMMENTS_MAX = 5000;
	public static final int STEM_DIAMETERS_MAX = 200;
	
	/**
	 * Maps each field that may hold an estimated value to its upper limit, taken from the
	 * inherited TREE_HEIGHT_MAX and CROWN_RADIUS_MAX; it is a mutable HashMap filled once in the
	 * static block below.
	 */
	public static final Map<String,Double> ESTIMATED_FIELDS = new HashMap<>();
	
	static {
		ESTIMATED_FIELDS.put("height", TREE_HEIGHT_MAX);
		ESTIMATED_FIELDS.put("radiusNorth", CROWN_RADIUS_MAX);
		ESTIMATED_FIELDS.put("radiusSouth", CROWN_RADIUS_MAX);
		ESTIMATED_FIELDS.put("radiusEast", CROWN_RADIUS_MAX);
		ESTIMATED_FIELDS.put("radiusWest", CROWN_RADIUS_MAX);
		ESTIMATED_FIELDS.put(CROWN_CLEARANCE, TREE_HEIGHT_MAX);
		ESTIMATED_FIELDS.put(LOW_BRANCH_HEIGHT, TREE_HEIGHT_MAX);
	}
	
	/**
	 * Sum of stem diameters used for the RPA, written by calculateValidateRPA from the third value
	 * returned by calcRpaStemDiam.
	 */
	@Column(nullable = false)
	private int rpaStemDiam = 0;

	@Column(nullable = false)
	private double rpaRadius = 0;
	
	/**
	 * Stored as booleans; the int-based setters and AsInt getters further down map them to and
	 * from 1 and 0.
	 */
	@Column(nullable = false)
	protected boolean category1 = false, category2 = false, category3 = false;

	@Column(nullable = true)
	private Double heightMax, crownClearance, lowBranchHeight;
	
	/**
	 * Stored as the enum constant's name, so every CompassDirection name has to fit in two
	 * characters.
	 */
	@Column(nullable = true, length = 2, name = "lowBranchDir")
	@Enumerated(EnumType.STRING)
	private CompassDirection lowBranchDir;
	
	
	@Column(nullable = true, length = STEM_DIAMETERS_MAX)
	private String stemDiameters;

	@Column(nullable = true, length = COMMENTS_MAX)
	private String comments;
	
	/**
	 * Derived by calculateValidateRPA; the no-argument and inspectionId constructors leave it null
	 * until that method runs or setRpaArea is called.
	 */
	@Column(nullable = false)
	private Integer rpaArea;

	@Column(nullable = true)
	private Geometry rpa;
	
	/**
	 * Ordered property names for a form; the JUNIT list holds the same names plus mostRecent,
	 * deleted and modifiedDate.
	 */
	public final static List<String> fieldNamesForForm;
	
	public final static List<String> fieldNamesForJUNIT;
			
	static {	
		
		fieldNamesForForm = Arrays.asList("reference", "assetId", "category", "inspectPeriod", "condition", "height", "length", "numItems", "customText1", "customText2", "customText3", "customNum1", "customNum2", "customNum3",
	    "missing", "highlight", "reference2", "pCondition", "sCondition", "ageClass", "lifeExpectancy", "treeStructure", "curved", 
	    "radiusNorth", "radiusSouth", "radiusEast", "radiusWest", "surveyNotes1", "surveyNotes2", "surveyNotes3", 
	    HEIGHT_MAX, "crownClearance", "lowBranchHeight", "lowBranchDir", "stemDiameters", 
	    CATEGORY1, CATEGORY2, CATEGORY3, COMMENTS,"rpaStemDiam", "rpaRadius", "rpaArea");
		
		// Arrays.asList returns a fixed-size list, so a copy is taken here. Without it the
		// addAll below would throw.
		fieldNamesForJUNIT = new ArrayList<>(fieldNamesForForm);
		fieldNamesForJUNIT.addAll(Arrays.asList("mostRecent", "deleted", "modifiedDate"));
		
	}
	
	public BS12() {
	}

	/**
	 * Sets only the id; the derived RPA values keep their field defaults.
	 */
	public BS12(UUID inspectionId) {
		this.inspectionId = inspectionId;
	}
 	
	/**
	 * Builds a new record from raw survey values, passing category to Tree as its enum name, or
	 * null when category is null, then fills the BS12 fields and derives the RPA values.
	 */
	public BS12(AssetSubType assetSubType, String reference, String assetId, Geometry geom, Survey survey, Account account, 
			BS12Category category, Integer inspectionPeriod, Double height, String pCondition, String sCondition, 
			String customText1, String customText2, String customText3, Double customNum1, Double customNum2, Double customNum3, 
			String reference2, Double radiusNorth, Double radiusSouth, Double radiusEast, Double radiusWest, Double crownClearance, Double lowBranchHeight, CompassDirection lowBranchDir,
			AgeClass ageClass, Integer lifeExpectancy, TreeStructure treeStructure, Integer treeCount, String stemDiameters, 
			boolean category1, boolean category2, boolean category3, String surveyNotes1,
			String comments) {	
		super(assetSubType, reference, assetId, geom, survey, account, category==null ? null : category.name(), inspectionPeriod, 
				height, null, null, treeCount, customText1, customText2, customText3, customNum1, customNum2, customNum3);
		
		// heightMax is one and a half times the absolute height, rounded down: a height of 7.3
		// gives 10.95, stored as 10.0. A null height leaves heightMax null, so
		// calculateValidateRPA may later take it from the asset sub type.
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
		this.surveyNotes3 = surveyNotes1;
		
		this.crownClearance = crownClearance;
		this.lowBranchHeight = lowBranchHeight;
		this.lowBranchDir = lowBranchDir;
		this.stemDiameters = stemDiameters;
		
		this.category1 = category1; this.category2 = category2; this.category3 = category3;
		
		this.comments = comments;		
		// Runs last because it reads location, numItems, stemDiameters, the four radii, the
		// heights, ageClass and treeStructure, which must all be set by then.
		calculateValidateRPA();
	}

	/**
	 * Copies the BS12 fields as they are, including the derived rpaStemDiam, rpaRadius and
	 * rpaArea, without recomputing them; rpa refers to the same Geometry object as in rhs.
	 */
	public BS12(BS12 rhs) {
		super(rhs);
		
		this.heightMax = rhs.heightMax;		
		this.crownClearance = rhs.crownClearance;
		this.lowBranchHeight = rhs.lowBranchHeight;
		this.lowBranchDir = rhs.lowBranchDir;
		this.stemDiameters = rhs.stemDiameters;	
		this.rpaStemDiam = rhs.rpaStemDiam;
		this.rpaRadius = rhs.rpaRadius;
		this.rpaArea = rhs.rpaArea;
		this.rpa = rhs.rpa;
		this.category1 = rhs.category1; 
		this.category2 = rhs.category2; 
		this.category3 = rhs.category3;
		this.comments = rhs.comments;
	}
	
	/**
	 * Copies rhs into a new survey and account with a new category, then recomputes the RPA values
	 * from the copied measurements instead of copying them; rpa itself is not copied.
	 */
	public BS12(BS12 rhs, Survey survey, Account account, BS12Category category) {
		super(rhs, survey, account, category==null ? null : category.name());
		
		this.reference2 = rhs.reference2;
		
		this.pCondition = rhs.pCondition;
		this.sCondition = rhs.sCondition;
		
		this.ageClass = rhs.ageClass;
		this.lifeExpectancy = rhs.lifeExpectancy;
		this.treeStructure = rhs.treeStructure;
		this.curved = rhs.curved;
		
		this.radiusNorth = rhs.radiusNorth;		
		this.radiusSouth = rhs.radiusSouth;		
		this.radiusEast = rhs.radiusEast;		
		this.radiusWest = rhs.radiusWest;
		
		this.surveyNotes1 = rhs.surveyNotes1;
		this.surveyNotes2 = rhs.surveyNotes2;
		this.surveyNotes3 = rhs.surveyNotes3;
		
		this.heightMax = rhs.heightMax;
		this.crownClearance = rhs.crownClearance;
		this.lowBranchHeight = rhs.lowBranchHeight;
		this.lowBranchDir = rhs.lowBranchDir;
		this.stemDiameters = rhs.stemDiameters;
		
		this.category1 = rhs.category1; this.category2 = rhs.category2; this.category3 = rhs.category3;
		
		this.comments = rhs.comments;		
		calculateValidateRPA();
	}
	
	// Create from BS25
	public BS12(Survey survey, BS25 rhs) {
		super(rhs);
		
		// Set before calculateValidateRPA, which reads this survey's EPSG code.
		this.survey = survey;
		
		// These do not use the BS25 ones:
		this.inspectionId = UUID.randomUUID();
		this.assetId = UUID.randomUUID();
		
		calculateValidateRPA();
	}
	
	public BS12(Survey survey, TreeSafety2 ts) {
		super(ts);		
		
		this.comments = ts.getDescription();
		Integer sd = ts.getStemDiam();
		// The stem diameter is multiplied by ten and stored as text, so 35 becomes "350"; a null
		// value leaves stemDiameters unchanged.
		if (sd!=null) this.setStemDiameters(""+(sd*10));
		
		this.survey = survey;		
		this.inspectionId = UUID.randomUUID();
		this.assetId = UUID.randomUUID();
		
		calculateValidateRPA();
	}
	
	public boolean isUnNamedTree() {		
    	return isUnNamedTree(reference);
	}
    
    /**
     * A null reference gives false; "#12" gives true and "12#" gives false.
     */
    public static boolean isUnNamedTree(String reference) {		
    	return (reference!=null) ? reference.startsWith(UNNAMED_TREE) : false;
	}
    
    /**
     * Normalises the measurements and derives the RPA values in place. The order matters: radii
     * and heights are validated before the crown radius is built from them, calcRpaStemDiam may
     * rewrite numItems and stemDiameters before its sum feeds calcRpaRadius, and that radius then
     * feeds calcRpaArea. getSurvey() must not return null, since getEpsg is called on it directly.
     */
    public void calculateValidateRPA() {
    	// Validate the parameters...
    	radiusNorth = BS12Utils.validateSpreadMetres(radiusNorth);
    	radiusSouth = BS12Utils.validateSpreadMetres(radiusSouth);
    	radiusEast = BS12Utils.validateSpreadMetres(radiusEast);
    	radiusWest = BS12Utils.validateSpreadMetres(radiusWest);
		   
    	height = BS12Utils.validateHeights(height);
    	crownClearance = BS12Utils.validateHeights(crownClearance);
    	lowBranchHeight = BS12Utils.validateHeights(lowBranchHeight);
    	
    	// Default heightMax from the asset sub type
    	if (heightMax==null && assetSubType!=null) {
    		// Applies only while heightMax is still null, so a value already set by a constructor
    		// or a setter is kept.
    		heightMax = assetSubType.getHeight();
    	}
    	
    	// Create the correct projection geometry utility
    	Integer epsg = getSurvey().getEpsg();
    	GeometryUtil gu;
    	// Null, zero, negative codes and 4326 all fall back to 3857; any other positive code, for
    	// example 27700, is used as given.
    	if (epsg!=null && epsg > 0 && epsg!=4326) {
    		// Use the survey's projection
    		gu = GeometryUtilFactory.getUtils(epsg);
    	} else {
    		// Fall back to 3857:
    		gu = GeometryUtilFactory.getUtils(3857);
    	}
    	// If the factory gives no utility, locProj is null and that null is passed on to each
    	// BS12Utils call below.
    	Geometry locProj = gu!=null ? gu.transformFromLongLat(location) : null;
    			  		
        // Calculate the stem diameters & sum
    	ImmutableTriple<Integer, String, Integer> result = BS12Utils.calcRpaStemDiam(locProj, numItems, stemDiameters);
    	
    	// Writes back all three parts of the result, so numItems and stemDiameters may change as a
    	// side effect of this method.
    	this.numItems = result.getLeft();    	
    	this.stemDiameters = result.getMiddle();
    	this.rpaStemDiam = result.getRight();
    	
    	// Calculate the radius    
    	rpaRadius = BS12Utils.calcRpaRadius(locProj, rpaStemDiam, ageClass);  
    	
    	// Calculate the final area
    	double crownRadius = BS12Utils.calcCrownRadius(radiusNorth, radiusSouth, radiusEast, radiusWest);
		// Uses the same utility gu as the projection above, so the area is measured in the same
		// projection as locProj.
		rpaArea = BS12Utils.calcRpaArea(gu, locProj, treeStructure, crownRadius, rpaRadius);
    }
    
    /**
     * Parses the WKT text through GeometryUtilFactory, and a null argument clears rpa; it
     * overloads the Geometry setter further down.
     */
    public void setRpa(String wktGeom) {
    	this.rpa = wktGeom==null ? null : GeometryUtilFactory.create(wktGeom);
    }

	@Override
	public String toString() {
		// Includes survey, so the survey's own toString is called as well.
		return "BS12 [assetId=" + assetId + ", reference=" + reference + ", survey=" + survey + "]";
	}
	
	/**
	 * In the int setters only 1 means true; any other value, such as 2 or -1, sets the flag to
	 * false.
	 */
	public int getCategory1AsInt() {
		return this.category1 ? 1 : 0;
	}
	public void setCategory1(int val) {
		this.category1 = val==1 ? true : false;
	}
	public int getCategory2AsInt() {
		return this.category2 ? 1 : 0;
	}
	public void setCategory2(int val) {
		this.category2 = val==1 ? true : false;
	}
	public int getCategory3AsInt() {
		return this.category3 ? 1 : 0;
	}
	public void setCategory3(int val) {
		this.category3 = val==1 ? true : false;
	}

	public Double getCrownClearance() {
		return crownClearance;
	}

	/**
	 * These setters do not call calculateValidateRPA, so after a measurement changes the derived
	 * RPA fields keep their old values until that method is called again.
	 */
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

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Double getHeightMax() {
		return heightMax;
	}

	public void setHeightMax(Double heightMax) {
		this.heightMax = heightMax;
	}	
		
	public Geometry getRpa() {
		return rpa;
	}

	public void setRpa(Geometry rpa) {
		this.rpa = rpa;
	}

	public double getRpaRadius() {
		return rpaRadius;
	}

	/**
	 * Overwrites a derived value; the next call to calculateValidateRPA replaces it with a
	 * recomputed one.
	 */
	public void setRpaRadius(double rpaRadius) {
		this.rpaRadius = rpaRadius;
	}	

	public Integer getRpaArea() {
		return rpaArea;
	}

	public void setRpaArea(Integer rpaArea) {
		this.rpaArea = rpaArea;
	}

	public int getRpaStemDiam() {
		return rpaStemDiam;
	}

	public void setRpaStemDiam(int rpaStemDiam) {
		this.rpaStemDiam = rpaStemDiam;
	}
}
