package uk.co.dravevio.treesurveycommon.database.beans;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import jakarta.persistence.Column;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.OneToMany;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.utils.BS12Utils;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

/**
 * Tree data model.
 * 
 */
@MappedSuperclass
public class Tree extends Inspection implements Serializable {

	/**
	 * As a mapped superclass, these columns belong to each subclass entity's table.
	 */
	private static final long serialVersionUID = 833823243324870352L;
	
	public static final String REFERENCE2 = "reference2";
	public static final String P_CONDITION = "pCondition";
	public static final String S_CONDITION = "sCondition";
	public static final String AGE_CLASS = "ageClass";
	public static final String TREE_STRUCTURE = "treeStructure";
	public static final String CURVED = "curved";
	public static final String CROWN_RADIUS = "crownRadius";
	public static final String LIFE_EXPECTANCY = "lifeExpectancy";
	public static final String RADIUS_NORTH = "radiusNorth";
	public static final String RADIUS_SOUTH = "radiusSouth";
	public static final String RADIUS_EAST = "radiusEast";
	public static final String RADIUS_WEST = "radiusWest";
	public static final String SURVEY_NOTES1 = "surveyNotes1";
	public static final String SURVEY_NOTES2 = "surveyNotes2";
	public static final String SURVEY_NOTES3 = "surveyNotes3";

	public static final String TREE_CAVATS = "treeCavats";
	public static final String TREE_TEMPOS = "treeTempos";
	public static final String TREE_BNGS = "treeBngs";

	public static final String TREE_CAVAT = "treeCavat";
	public static final String TREE_TEMPO = "treeTempo";
	public static final String TREE_BNG = "treeBng";

	public static final String CONDITION_DECAYING = "Decaying";
	public static final String CONDITION_DISEASED = "Diseased";
	public static final String CONDITION_COLLAPSING = "Collapsing";
	public static final String CONDITION_DEFECT = "Physical Defect";
	public static final Double TREE_HEIGHT_MAX = 150.0;
	public static final Double TREE_HEIGHT_MIN = 0.0;
	public static final Integer STEM_DIAM_MAX = 10000;
	public static final Integer STEM_DIAM_MAX_MM = 10000;
	public static final Integer STEM_DIAM_MAX_CM = 1000;
	public static final Integer LIFE_EXPECTANCY_NOT_RECORDED = 99;
	public static final Double CROWN_RADIUS_MAX = 99.0;
	
	/**
	 * One length limit shared by all three survey notes columns.
	 */
	public static final int SURVEY_NOTES_MAX = 5000;

	@Column(nullable = false)
	@Enumerated(EnumType.STRING)
	protected TreeStructure treeStructure = TreeStructure.T;

	@Column(nullable = false)
	protected boolean curved = false;

	/**
	 * The child's inspection field owns each of these relations, so the single-entry setters call
	 * setInspection on the child. XStream leaves these lists out.
	 */
	@XStreamOmitField
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "inspection")
	private List<TreeCavat> treeCavats = new ArrayList<TreeCavat>(0);

	@XStreamOmitField
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "inspection")
	private List<TreeTempo> treeTempos = new ArrayList<TreeTempo>(0);

	@XStreamOmitField
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "inspection")
	private List<TreeBng> treeBngs = new ArrayList<TreeBng>(0);

	@Column(length = 20, nullable = true)
	protected String reference2;

	@Column(length = 50, nullable = true)
	protected String pCondition;

	@Column(length = 50, nullable = true)
	protected String sCondition;

	@Column(nullable = true)
	@Enumerated(EnumType.STRING)
	protected AgeClass ageClass;

	@Column(nullable = true)
	protected Integer lifeExpectancy;
	
	@Column(nullable = true)
	protected Double radiusNorth;

	@Column(nullable = true)
	protected Double radiusSouth;

	@Column(nullable = true)
	protected Double radiusEast;

	@Column(nullable = true)
	protected Double radiusWest;
	
	@Column(length = SURVEY_NOTES_MAX, nullable = true)
	protected String surveyNotes1;

	@Column(length = SURVEY_NOTES_MAX, nullable = true)
	protected String surveyNotes2;

	@Column(length = SURVEY_NOTES_MAX, nullable = true)
	protected String surveyNotes3;
	
	/**
	 * Default constructor
	 */
	public Tree() {
		super();
	}

	/**
	 * Constructor creates a tree. The tree height is rounded down before
	 * being passed on to the inspection.
	 */
	public Tree(	AssetSubType assetSubType,
					String reference,
					String reference2,
					Geometry location,
					Survey survey,
					Account surveyor,
					String speciesLatin,
					Integer lifeExpectancy,
					Double gridRefEasting,
					Double gridRefNorthing,
					Double treeHeight,
					Integer stemDiameter,
					String pCondition,
					String sCondition,
					String notes,
					Double radiusNorth,
					Double radiusSouth,
					Double radiusEast) {

		// Floors the height, so 12.7 becomes 12.0 and -0.5 becomes -1.0.
		super(assetSubType, reference, reference2, location, survey, surveyor, speciesLatin,
				lifeExpectancy, gridRefEasting, gridRefNorthing,
				treeHeight == null ? null : Double.valueOf(Math.floor(treeHeight.doubleValue())),
				stemDiameter, pCondition, sCondition, notes,
				radiusNorth, radiusSouth, radiusEast);
	}
	
	/**
	 * Creates a tree based on an existing inspection.
	 * 
	 * @param other The inspection to copy
	 * @param survey Survey that the tree belongs to
	 * @param surveyor Surveyor of the tree
	 * @param reference Tree reference
	 */
	public Tree(final Inspection other, final Survey survey, final Account surveyor, final String reference) {	
		// Copies only inspection data. Tree fields keep their defaults, for example treeStructure
		// T and curved false.
		super(other, survey, surveyor, reference);
	}

	/**
	 * Constructor supports initialisation from a copy of an existing tree.
	 * 
	 * @param other The tree to copy
	 */
	public Tree(final Tree other) {	
		// The Cavat, Tempo and BNG lists are not copied, so the new tree starts with empty ones.
		super(other);
		reference2 = other.reference2;
		pCondition = other.pCondition;
		sCondition = other.sCondition;
		ageClass = other.ageClass;
		lifeExpectancy = other.lifeExpectancy;
		treeStructure = other.treeStructure;
		curved = other.curved;
		radiusNorth = other.radiusNorth;
		radiusSouth = other.radiusSouth;
		radiusEast = other.radiusEast;
		radiusWest = other.radiusWest;
		
		surveyNotes1 = other.surveyNotes1;
		surveyNotes2 = other.surveyNotes2;
		surveyNotes3 = other.surveyNotes3;
	}

	@Override
	public String toString() {
		return "Tree [inspectionId=" + super.inspectionId + "]";
	}
	
	/**
	 * Calculates the crown radius based on the different radius values.
	 * 
	 * @return Crown spread value or {@code null} if no radius is set
	 */
	public Double calcCrownRadius() {
		// If all radii are null then return null
		if ((radiusNorth == null) && (radiusSouth == null) && (radiusEast == null) && (radiusWest == null)) {
			// Returns null only when all four radii are missing. Partly set radii go to BS12Utils
			// as they are.
			return null;
		}
		return BS12Utils.calcCrownRadius(radiusNorth, radiusSouth, radiusEast, radiusWest);
	}
	
	/**
	 * Method is intended to be called after updating the tree structure via the structure property.
	 * For a group or hedge, a location that is not already a polygon or line string is replaced
	 * by a line string (hedge) or polygon (other groups) at the old centroid. For any other
	 * structure, a location that is not a point is replaced by a point at the old centroid.
	 */
	public void updateStructure() {
		/* Update location based on structural state of the tree */
		Double geomCentroidY;
		// location must be non-null. The centroid is read before any replacement so that the new
		// geometry sits where the old one did.
		Double geomCentroidX;

		// Get the centroid before changing the structure
		geomCentroidY = location.getCentroid().getY();
		geomCentroidX = location.getCentroid().getX();

		if (treeStructure == null) {
			// A missing structure is stored as T before the geometry check.
			treeStructure = TreeStructure.T;
		}
		
		// Only the geometry type is checked. An existing polygon stays even for H, and a line
		// string stays for other groups.
		if (treeStructure.isGroupHedge()) {

			// If not a polygon or linestring, then convert to one!
			if (!((location instanceof Polygon) || (location instanceof LineString))) {
				if (treeStructure == TreeStructure.H) {
					this.location = GeometryUtilFactory.createLineString(geomCentroidX, geomCentroidY);
				} else {
					this.location = GeometryUtilFactory.createPolygon(geomCentroidX, geomCentroidY);
				}
			}
		} else {
			
			if (!(location instanceof Point)) {
				// A replacement geometry is built from the centroid alone, so the old outline is
				// lost.
				this.location = GeometryUtilFactory.createPoint(geomCentroidX, geomCentroidY);
			}
		}
	}

	/**
	 * Gets the {@code TreeCavat} associated with the tree.
	 * 
	 * @return The associated Cavat score.
	 */
	public TreeCavat getTreeCavat() {
		// Only the first entry is used. A null or empty list gives null, and any further entries
		// are ignored.
		return (treeCavats == null || treeCavats.size() < 1) ? null : treeCavats.get(0);
	}

	/**
	 * Sets the Cavat condition for the tree.
	 * 
	 * @param treeCavat The Cavat condition to set for the tree.
	 */
	public void setTreeCavat(final TreeCavat treeCavat) {
		// Replaces the whole list rather than adding to it. Earlier entries drop out of the list,
		// but their inspection link is not cleared here. Null sets the list to null, not to an
		// empty list.
		if (treeCavat != null) {
			this.treeCavats = new ArrayList<>();
			treeCavat.setInspection(this);
			this.treeCavats.add(treeCavat);
		} else {
			this.treeCavats = null;
		}
	}

	/**
	 * Gets the {@code TreeTempo} associated with the tree.
	 * 
	 * @return The associated Tempo score.
	 */
	public TreeTempo getTreeTempo() {
		return (treeTempos == null || treeTempos.size() < 1) ? null : treeTempos.get(0);
	}

	/**
	 * Sets the Tempo condition for the tree.
	 * 
	 * @param treeTempo The Tempo condition to set for the tree.
	 */
	public void setTreeTempo(final TreeTempo treeTempo) {
		// Same replace-or-null rule as setTreeCavat.
		if (treeTempo != null) {
			this.treeTempos = new ArrayList<>();
			treeTempo.setInspection(this);
			this.treeTempos.add(treeTempo);
		} else {
			this.treeTempos = null;
		}
	}

	/**
	 * Gets the {@code TreeBng} associated with the tree.
	 * 
	 * @return The associated BNG ecology entry.
	 */
	public TreeBng getTreeBng() {
		return (treeBngs == null || treeBngs.size() < 1) ? null : treeBngs.get(0);
	}

	/**
	 * Sets the BNG entry for the tree.
	 * 
	 * @param treeBng The BNG entry for the tree.
	 */
	public void setTreeBng(final TreeBng treeBng) {
		// Same replace-or-null rule as setTreeCavat.
		if (treeBng != null) {
			this.treeBngs = new ArrayList<>();
			treeBng.setInspection(this);
			this.treeBngs.add(treeBng);
		} else {
			this.treeBngs = null;
		}
	}

	/** 
	 * Helper method returning curved as an int. 
	 * 
	 * @return 1 if set to true, 0 if set to false 
	 */
	public int getCurvedAsInt() {
		return curved ? 1 : 0;
	}

	/** 
	 * Helper method settings curved as an int.
	 * 1 corresponds to true, 0 is false. 
	 * 
	 * @param value The value to set curved to.
	 */
	public void setCurved(int value) {
		// Only 1 sets curved; any other int clears it. Passing a boolean calls the other overload.
		this.curved = value == 1;
	}

	/**
	 * Gets the second (non-unique) reference.
	 * 
	 * @return The second (non-unique) reference
	 */
	public String getReference2() {
		return reference2;
	}

	/**
	 * Sets the second (non-unique) reference.
	 * 
	 * @param reference2 The second (non-unique) reference to set.
	 */
	public void setReference2(String reference2) {
		this.reference2 = reference2;
	}

	public String getpCondition() {
		return pCondition;
	}

	public void setpCondition(String pCondition) {
		this.pCondition = pCondition;
	}

	public String getsCondition() {
		return sCondition;
	}

	public void setsCondition(String sCondition) {
		this.sCondition = sCondition;
	}

	public AgeClass getAgeClass() {
		return ageClass;
	}

	public void setAgeClass(AgeClass ageClass) {
		this.ageClass = ageClass;
	}

	public Integer getLifeExpectancy() {
		return lifeExpectancy;
	}

	public void setLifeExpectancy(Integer lifeExpectancy) {
		this.lifeExpectancy = lifeExpectancy;
	}

	public TreeStructure getTreeStructure() {
		return treeStructure;
	}

	public void setTreeStructure(TreeStructure treeStructure) {
		this.treeStructure = treeStructure;
	}

	public boolean isCurved() {
		return curved;
	}

	public void setCurved(boolean curved) {
		this.curved = curved;
	}

	public Double getRadiusNorth() {
		return radiusNorth;
	}

	public void setRadiusNorth(Double radiusNorth) {
		this.radiusNorth = radiusNorth;
	}

	public Double getRadiusSouth() {
		return radiusSouth;
	}

	public void setRadiusSouth(Double radiusSouth) {
		this.radiusSouth = radiusSouth;
	}

	public Double getRadiusEast() {
		return radiusEast;
	}

	public void setRadiusEast(Double radiusEast) {
		this.radiusEast = radiusEast;
	}

	public Double getRadiusWest() {
		return radiusWest;
	}

	public void setRadiusWest(Double radiusWest) {
		this.radiusWest = radiusWest;
	}

	public String getSurveyNotes1() {
		return surveyNotes1;
	}

	public void setSurveyNotes1(String surveyNotes1) {
		this.surveyNotes1 = surveyNotes1;
	}

	public String getSurveyNotes2() {
		return surveyNotes2;
	}

	public void setSurveyNotes2(String surveyNotes2) {
		this.surveyNotes2 = surveyNotes2;
	}

	public String getSurveyNotes3() {
		return surveyNotes3;
	}

	public void setSurveyNotes3(String surveyNotes3) {
		this.surveyNotes3 = surveyNotes3;
	}

	/**
	 * Returns null after setTreeCavat(null).
	 */
	public List<TreeCavat> getTreeCavats() {
		return treeCavats;
	}

	public void setTreeCavats(List<TreeCavat> treeCavats) {
		this.treeCavats = treeCavats;
	}

	public List<TreeTempo> getTreeTempos() {
		return treeTempos;
	}

	public void setTreeTempos(List<TreeTempo> treeTempos) {
		this.treeTempos = treeTempos;
	}

	public List<TreeBng> getTreeBngs() {
		return treeBngs;
	}

	public void setTreeBngs(List<TreeBng> treeBngs) {
		this.treeBngs = treeBngs;
	}
}
