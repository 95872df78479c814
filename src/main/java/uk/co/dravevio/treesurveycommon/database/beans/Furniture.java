/*
 * JPA entity for a furniture inspection that extends Inspection and adds a shape structure and
 * three long text fields. Its constructors set the structure explicitly, derive it from the
 * geometry type, copy another Furniture, or build from a generic Inspection. updateStructure later
 * makes the inherited location geometry match the structure, rebuilding it at the old centroid
 * when the types differ. The static name lists list the fields used by the form and by tests.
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
import java.util.List;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

import uk.co.dravevio.treesurveycommon.database.enums.ShapeStructure;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

/**
 * The Furniture row shares its inspectionId key with the parent Inspection row.
 */
@Entity
@PrimaryKeyJoinColumn(name="inspectionId")
@Table(name = "Furniture")
public class Furniture extends Inspection {

	private static final long serialVersionUID = 1555598452345361866L;
	
	public static final String TABLE_NAME = "Furniture";
	/**
	 * Evaluates to "FurnitureLink".
	 */
	public static final String TABLE_LINK = TABLE_NAME + "Link";

	// Field names shown on the form
	public static final List<String> fieldNamesForForm = Arrays.asList(
		"reference",
		"assetId",
		"category",
        "inspectPeriod",
		"mostRecent",
        "condition",
		"height",
		"length",
		"width",
        "customText1",
		"customText2",
		"customText3",
        "customNum1",
		"customNum2",
		"customNum3",
        "missing",
		"highlight",
        "assetDescription",
		"inscription",
        "surveyNotes"
	);
	/**
	 * Copied into an ArrayList because the list from Arrays.asList is fixed-size and addAll on it
	 * would throw UnsupportedOperationException.
	 */
	public static final List<String> fieldNamesForJUNIT = new ArrayList<String>(fieldNamesForForm);

	static {
		// The form list already has 20 names, so this list holds 23, with "mostRecent" appearing
		// twice.
		fieldNamesForJUNIT.addAll(Arrays.asList("mostRecent", "deleted", "modifiedDate"));
	}

	public static final int DESCRIPTION_MAX = 5000;
	public static final String DESCRIPTION = "description";

	public static final int INSCRIPTION_MAX = 5000;
	public static final String INSCRIPTION = "inscription";

	public static final int SURVEY_NOTES_MAX = 5000;
	public static final String SURVEY_NOTES = "surveyNotes";

	public static final String ASSET_DESCRIPTION = "assetDescription";
	public static final String STRUCTURE = "structure";

	/**
	 * Stored as the enum constant's name; the D default means even a no-argument instance has a
	 * value for this non-null column.
	 */
	@Column(name = STRUCTURE, nullable = false)
	@Enumerated(EnumType.STRING)
	private ShapeStructure structure = ShapeStructure.D;

	/**
	 * The column is named assetDescription but takes its length from DESCRIPTION_MAX.
	 */
	@Column(name = ASSET_DESCRIPTION, length = DESCRIPTION_MAX, nullable = true)
	private String assetDescription;

	@Column(name = INSCRIPTION, length = INSCRIPTION_MAX, nullable = true)
	private String inscription;

	@Column(name = SURVEY_NOTES, length = SURVEY_NOTES_MAX, nullable = true)
	private String surveyNotes;

	public Furniture() {
		super(); // requires an empty constructor
	}

	public Furniture(UUID inspectionId) {
		super();
		this.inspectionId = inspectionId;
	}

	/**
	 * The structure is stored as given and is not checked against the geometry; updateStructure
	 * can align the two afterwards.
	 */
	public Furniture(AssetSubType type, String reference, String assetId, Geometry geometry, Survey survey,
			Account account, String category, Integer inspectPeriod, 
			Double height, Double length, Double width, Integer condition, 
			String customText1, String customText2, String customText3, 
			Double customNum1, Double customNum2, Double customNum3,
			String assetDescription, String inscription, String surveyNotes, ShapeStructure structure) {

        super(type, reference, assetId, geometry, survey, account, category, inspectPeriod, 
        		height, length, width, condition, 
        		customText1, customText2, customText3, 
        		customNum1, customNum2, customNum3);

        this.structure = structure;
		this.assetDescription = assetDescription;
		this.inscription = inscription;
		this.surveyNotes = surveyNotes;
	}

	public Furniture(AssetSubType type, String reference, String assetId, Geometry geometry, Survey survey,
				Account account, String category, Integer inspectPeriod, 
				String assetDescription, String inscription, String surveyNotes) {

		super(type, reference, assetId, geometry, survey, account, category, inspectPeriod);
		// Polygon gives P and LineString gives L; a null geometry, a Point or any other type gives
		// D. A MultiPolygon is not a JTS Polygon subclass, so it gets D.
		if (geometry == null) {
			this.structure = ShapeStructure.D;
		} else {
			if (geometry instanceof Polygon) {
				this.structure = ShapeStructure.P;
			} else if (geometry instanceof LineString) {
				this.structure = ShapeStructure.L;
			} else {
				this.structure = ShapeStructure.D;
			}
		}
		this.assetDescription = assetDescription;
		this.inscription = inscription;
		this.surveyNotes = surveyNotes;
	}

	public Furniture(Furniture copy) {
		super(copy);
		this.structure = copy.structure;
		this.assetDescription = copy.assetDescription;
		this.inscription = copy.inscription;
		this.surveyNotes = copy.surveyNotes;
	}

	/**
	 * The structure keeps its D default, and the three text fields declared here stay null.
	 */
	public Furniture(Inspection inspection, Survey survey, Account account, String reference) {
		super(inspection, survey, account, reference);
	}

	/**
	 * Needs a non-null location, or getCentroid throws. Example: with structure P and a Point at
	 * (10, 20), the location becomes createPolygon(10, 20). A geometry that already has the right
	 * type is left unchanged.
	 */
	public void updateStructure() {
		// Both centroid values are read before the switch because the location may be replaced
		// inside it.
		Double centerY = location.getCentroid().getY();
		Double centerX = location.getCentroid().getX();

		switch (this.structure) {
			case L:
				if (!(this.location instanceof LineString)) {
					this.location = GeometryUtilFactory.createLineString(centerX, centerY);
				}
				break;
			case P:
				if (!(this.location instanceof Polygon)) {
					this.location = GeometryUtilFactory.createPolygon(centerX, centerY);
				}
				break;
			// Handles D and any other ShapeStructure value, so each of them maps to a Point.
			default:
				if (!(this.location instanceof Point)) {
					this.location = GeometryUtilFactory.createPoint(centerX, centerY);
				}
				break;

		}
	}

	@Override
	public String toString() {
		// Concatenating survey calls its own toString.
		return "Furniture [assetId=" + assetId + ", reference=" + reference + ", survey=" + survey + "]";
	}

	/**
	 * getDescription and setDescription are aliases that read and write the same assetDescription
	 * field.
	 */
	public String getDescription() {
		return this.assetDescription;
	}

	public void setDescription(String description) {
		this.assetDescription = description;
	}

	public String getAssetDescription() {
		return this.assetDescription;
	}

	public void setAssetDescription(String assetDescription) {
		this.assetDescription = assetDescription;
	}

	public String getInscription() {
		return inscription;
	}

	public void setInscription(String inscription) {
		this.inscription = inscription;
	}

	public String getSurveyNotes() {
		return surveyNotes;
	}

	public void setSurveyNotes(String surveyNotes) {
		this.surveyNotes = surveyNotes;
	}

	public ShapeStructure getStructure() {
		return structure;
	}

	/**
	 * Changes only the enum; the location keeps its old geometry until updateStructure is called.
	 */
	public void setStructure(ShapeStructure structure) {
		this.structure = structure;
	}

}
