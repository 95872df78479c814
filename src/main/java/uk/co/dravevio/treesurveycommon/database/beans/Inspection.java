package uk.co.dravevio.treesurveycommon.database.beans;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.UniqueConstraint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.hibernate.annotations.AttributeAccessor;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.PrecisionModel;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

/**
 * Persisted inspection of one asset within one survey. The unique constraint allows one row per
 * survey and asset pair. JOINED inheritance keeps subclass columns in their own tables joined on
 * inspectionId, so subclasses share this identity and the equals below.
 */
@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = {"FkSurveyID", "AssetID"}), name = "Inspection")
@Inheritance(strategy=InheritanceType.JOINED)
public class Inspection implements IDatabaseObject<UUID>, Serializable
{
	private static final long serialVersionUID = 1504098452345361866L;

	/**
	 * The table name in the database.
	 */
	public static final String TABLE_NAME = "Inspection";

	/**
	 * The inspection link table name.
	 */
	public static final String TABLE_LINK = "InspectionLink";
	
	/**
	 * The field name for the inspection id field.
	 */
	public static final String INSPECTION_ID = "inspectionId";

	/**
	 * The field name for the modified date field.
	 */
	public static final String MODIFIED_DATE = "modifiedDate";

	/**
	 * The field name for the deleted field.
	 */
	public static final String DELETED = "deleted";

	/**
	 * The field name for the sync time field.
	 */
	public static final String SYNC_TIME = "syncTime";

	/**
	 * The field name for the foreign key survey id field.
	 */
	public static final String FK_SURVEY_ID = "FkSurveyID";

	/**
	 * The field name for the survey relationship field.
	 */
	public static final String SURVEY = "survey";

	/**
	 * The field name for the survey id field.
	 */
	public static final String SURVEY_ID = "surveyId";

	/**
	 * The field name for the when recorded field.
	 */
	public static final String WHEN_RECORDED = "whenRecorded";

	/**
	 * The field name for the inspect period field.
	 */
	public static final String INSPECT_PERIOD = "inspectPeriod";

	/**
	 * The inspect period value used when it has not been recorded.
	 */
	public static final Integer INSPECT_PERIOD_NOT_RECORDED = 99;

	/**
	 * The field name for the reference field.
	 */
	public static final String REFERENCE = "reference";

	/**
	 * The field name for the asset id field.
	 */
	public static final String ASSET_ID = "assetId";

	/**
	 * The field name for the most recent indicator field.
	 */
	public static final String MOST_RECENT = "mostRecent";
	
	/**
	 * The field name for the surveyor relationship field.
	 */
	public static final String SURVEYOR = "surveyor";

	/**
	 * The field name for the surveyor id field.
	 */
	public static final String SURVEYOR_ID = "surveyorId";

	/**
	 * The field name for the deprecated number of stem field.
	 */
	@Deprecated
	public static final String NUM_STEMS = "numStems";
	
	/**
	 * The field name for the asset sub type id field.
	 */
	public static final String ASSET_SUBTYPE_ID = "assetSubTypeId";

	/**
	 * The field name for the height field.
	 */
	public static final String HEIGHT = "height";

	/**
	 * The field name for the length field.
	 */
	public static final String LENGTH = "length";

	/**
	 * The field name for the width field.
	 */
	public static final String WIDTH = "width";

	/**
	 * The field name for the number of items field.
	 */
	public static final String NUM_ITEMS = "numItems";

	/**
	 * The field name for the custom text 1 field.
	 */
	public static final String CUSTOM_TEXT_1 = "customText1";

	/**
	 * The field name for the custom text 2 field.
	 */
	public static final String CUSTOM_TEXT_2 = "customText2";

	/**
	 * The field name for the custom text 3 field.
	 */
	public static final String CUSTOM_TEXT_3 = "customText3";

	/**
	 * The field name for the custom number 1 field.
	 */
	public static final String CUSTOM_NUM_1 = "customNum1";

	/**
	 * The field name for the custom number 2 field.
	 */
	public static final String CUSTOM_NUM_2 = "customNum2";

	/**
	 * The field name for the custom number 3 field.
	 */
	public static final String CUSTOM_NUM_3 = "customNum3";

	/**
	 * The field name for the latitude field.
	 */
	public static final String LATITUDE = "latitude";

	/**
	 * The field name for the longitude field.
	 */
	public static final String LONGITUDE = "longitude";

	/**
	 * The field name for the condition field.
	 */
	public static final String CONDITION = "condition";

	/**
	 * Condition value for good.
	 */
	public static final String CONDITION_GOOD = "Good";

	/**
	 * Condition value for fair.
	 */
	public static final String CONDITION_FAIR = "Fair";

	/**
	 * Condition value for poor.
	 */
	public static final String CONDITION_POOR = "Poor";

	/**
	 * Condition value for dead.
	 */
	public static final String CONDITION_DEAD = "Dead";

	/**
	 * Condition value for not recorded.
	 */
	public static final String NOTRECORDED = "NotRecorded";

	/**
	 * Not recorded constant for when the condition has not been recorded.
	 */
	public static final String NOT_RECORDED = "Not Recorded";

	/**
	 * The field name for the category field.
	 */
	public static final String CATEGORY = "category";

	/**
	 * The field name for the recommendations collection.
	 */
	public static final String RECOMMENDATIONS = "recommendations";

	/**
	 * The field name for the media files collection.
	 */
	public static final String MEDIA_FILES = "mediaFiles";

	/**
	 * The field name for the assets sub type relationship field.
	 */
	public static final String ASSET_SUBTYPE = "assetSubType";

	/**
	 * The field name for the location field.
	 */
	public static final String LOCATION = "location";

	/**
	 * The field name for the missing indicator field.
	 */
	public static final String MISSING = "missing";

	/**
	 * The field name for the multiple sub type collection.
	 */
	public static final String MULTIPLE_SUBTYPES = "multipleSubTypes";

	/**
	 * The field name for the highlight field.
	 */
	public static final String HIGHLIGHT = "highlight";

	//Constraints
	public static final int CATEGORY_MAX = 50;
	public static final int CONDITION_MAX = 50;
	public static final int CUSTOM_TEXT_MAX = 50;
	public static final int REFERENCE_MAX = 20;

	// Fields
	@Id
	@AttributeAccessor("property")
	@Column(name = INSPECTION_ID, nullable = false, unique = true)
	protected UUID inspectionId;

	// Lazy, so toString, which prints survey, can trigger loading it. FK_SURVEY_ID is also the
	// column named in the unique constraint, so renaming it here must be matched there.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = FK_SURVEY_ID, nullable = false)
	protected Survey survey;

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "FkSurveyorID")
	protected Account surveyor;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "whenRecorded", length = 23)
	protected Date whenRecorded;

	@Column
	protected Integer inspectPeriod;

	// REFERENCE_MAX bounds this column; neither the constructors nor setReference check the
	// length.
	@Column(length = REFERENCE_MAX, nullable = false)
	protected String reference;

	@Column(nullable = false)
	protected UUID assetId;

	@Column(nullable = false)
	protected boolean mostRecent = false;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FkAssetSubTypeID", nullable = true)
	protected AssetSubType assetSubType;

	@Column(length = CATEGORY_MAX, nullable = true)
	protected String category;

	@Column(columnDefinition="Geometry")
	protected Geometry location;

	@Column(nullable = false)
	protected boolean missing = false;

	@Column(nullable = false)
	protected boolean highlight = false;

	@Column(nullable = false)
	protected boolean deleted = false;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false, length = 23)
	protected Date modifiedDate = new Date();

	// Initialised from modifiedDate, so both fields refer to the same Date instance until one is
	// reassigned. This declaration must stay below modifiedDate, because Java rejects a forward
	// reference in a field initialiser.
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date syncTime = modifiedDate;
	
	@Column(length=CONDITION_MAX, nullable=true)
	protected String condition;

	@Column
	protected Double height;

	@Column
	protected Double length;

	@Column
	protected Double width;

	@Column(nullable = true)
	protected Integer numItems;

	@Column(length = CUSTOM_TEXT_MAX, nullable = true)
	protected String customText1;

	@Column(length = CUSTOM_TEXT_MAX, nullable = true)
	protected String customText2;

	@Column(length = CUSTOM_TEXT_MAX, nullable = true)
	protected String customText3;

	@Column
	protected Double customNum1;

	@Column
	protected Double customNum2;

	@Column
	protected Double customNum3;

	// Omitted from XStream output, so serialised inspections carry no recommendations, media files
	// or sub types. mappedBy makes the child's inspection the owning side, so only the link set on
	// the child is persisted.
	@XStreamOmitField
	@OneToMany(fetch=FetchType.LAZY, mappedBy="recommendationKey.inspection")
	public List<Recommendation> recommendations = new ArrayList<Recommendation>(0);

	@XStreamOmitField
	@OneToMany(fetch=FetchType.LAZY, mappedBy="inspection")
	public List<MediaFile> mediaFiles = new ArrayList<MediaFile>(0);

	@XStreamOmitField
	@OneToMany(fetch=FetchType.LAZY,mappedBy="multipleSubTypeKey.inspection")
	public List<MultipleSubType> multipleSubTypes = new ArrayList<MultipleSubType>(0);

	/**
	 * Empty constructor to use when creating from database result.
	 */
	public Inspection() {
	}

	public Inspection(UUID inspectionId) {
		this.inspectionId = inspectionId;
	}

	// Creates the first inspection of a new asset, with a fresh assetId and inspectionId. survey
	// must not be null. whenRecorded is the survey's planned start date, or now when that is
	// unset, and modifiedDate and syncTime take that same instance.
	public Inspection(AssetSubType assetSubType, String reference, String category, Geometry location,
			Survey survey, Account surveyor, String condition, Integer inspectPeriod)
	{
		Date whenRecorded = survey.getPlannedStartDate();
		if (whenRecorded == null)
		{
			whenRecorded = new Date();
		}

		//Fields from argument
		this.inspectionId = UUID.randomUUID();
		this.survey = survey;
		this.surveyor = surveyor;
		this.whenRecorded = whenRecorded;
		this.inspectPeriod = inspectPeriod;
		this.reference = reference;
		this.assetId = UUID.randomUUID();
		this.assetSubType = assetSubType;
		this.category = category;
		this.location = location;
		this.condition = condition;
		this.modifiedDate = whenRecorded;
		this.syncTime = this.modifiedDate;

		// Default fields
		this.mostRecent = true;
		this.deleted = false;
	}

	// Same as the shorter constructor, plus dimensions and custom values, any of which may be
	// null.
	public Inspection(AssetSubType assetSubType, String reference, String category, Geometry location,
			Survey survey, Account surveyor, String condition, Integer inspectPeriod, Double height,
			Double length, Double width, Integer numItems, String customText1,
			String customText2, String customText3, Double customNum1, Double customNum2,
			Double customNum3)
	{
		Date whenRecorded = survey.getPlannedStartDate();
		if (whenRecorded == null)
		{
			whenRecorded = new Date();
		}

		//Fields from argument
		this.inspectionId = UUID.randomUUID();
		this.survey = survey;
		this.surveyor = surveyor;
		this.whenRecorded = whenRecorded;
		this.inspectPeriod = inspectPeriod;
		this.reference = reference;
		this.assetId = UUID.randomUUID();
		this.assetSubType = assetSubType;
		this.category = category;
		this.location = location;
		this.condition = condition;
		this.height = height;
		this.length = length;
		this.width = width;
		this.numItems = numItems;
		this.customText1 = customText1;
		this.customText2 = customText2;
		this.customText3 = customText3;
		this.customNum1 = customNum1;
		this.customNum2 = customNum2;
		this.customNum3 = customNum3;
		this.modifiedDate = whenRecorded;
		this.syncTime = whenRecorded;

		// Default fields
		this.mostRecent = true;
		this.deleted = false;
	}

	/**
	 * Copy constructor.
	 * @param legacyInspection to copy data from.
	 */
	public Inspection(Inspection legacyInspection)
	{
		this.inspectionId = legacyInspection.inspectionId;
		this.survey = legacyInspection.survey;
		this.surveyor = legacyInspection.surveyor;
		this.whenRecorded = legacyInspection.whenRecorded;
		this.inspectPeriod = legacyInspection.inspectPeriod;
		this.reference = legacyInspection.reference;
		this.assetId = legacyInspection.assetId;
		this.assetSubType = legacyInspection.assetSubType;
		this.category = legacyInspection.category;
		this.location = legacyInspection.location;
		this.mostRecent = legacyInspection.mostRecent;
		this.condition = legacyInspection.condition;
		this.height = legacyInspection.height;
		this.length = legacyInspection.length;
		this.width = legacyInspection.width;
		this.numItems = legacyInspection.numItems;
		this.customText1 = legacyInspection.customText1;
		this.customText2 = legacyInspection.customText2;
		this.customText3 = legacyInspection.customText3;
		this.customNum1 = legacyInspection.customNum1;
		this.customNum2 = legacyInspection.customNum2;
		this.customNum3 = legacyInspection.customNum3;
		this.missing = legacyInspection.missing;
		this.highlight = legacyInspection.highlight;
		this.deleted = legacyInspection.deleted;
		this.modifiedDate = legacyInspection.modifiedDate;
		this.syncTime = legacyInspection.syncTime;
	}

	// Re-inspection of an existing asset. It keeps assetId, reference, measurements, location,
	// missing and highlight from the source but gets a new inspectionId. mostRecent starts false,
	// so the caller decides which inspection of the asset is flagged. survey must not be null.
	public Inspection(Inspection legacyInspection, Survey survey, Account surveyor, String condition)
	{
		// This call must come first; the assignments after it override the copied values.
		this(legacyInspection);
		Date whenRecorded = survey.getPlannedStartDate();
		if (whenRecorded == null)
		{
			whenRecorded = new Date();
		}

		//Fields from argument
		this.inspectionId = UUID.randomUUID();
		this.survey = survey;
		this.surveyor = surveyor;
		this.condition = condition;

		// Default fields
		this.deleted = false;
		this.mostRecent = false;
		this.modifiedDate = whenRecorded;
		this.syncTime = whenRecorded;
		this.whenRecorded = whenRecorded;
	}


	@Override
	public String toString() {
		return "GenInspection [assetId=" + assetId + ", referenceNumber=" + reference + ", survey=" + survey + "]";
	}

	// Alias for whenRecorded under another property name.
	public Date getInspected()
	{
		return whenRecorded;
	}

	public void setInspected(Date inspected)
	{
		this.whenRecorded = inspected;
	}

	public Long getWhenRecordedAsLong()
	{
		return whenRecorded == null ? null : whenRecorded.getTime();
	}

	// Null and 0 both clear the date, so the epoch instant itself cannot be stored this way. For
	// example, 1000L gives a Date one second after the epoch.
	public void setWhenRecordedAsLong(Long whenRecorded)
	{
		this.whenRecorded= whenRecorded == null || whenRecorded == 0 ? null : new Date(whenRecorded);
	}

	public Long getModifiedDateAsLong()
	{
		return modifiedDate == null ? null : modifiedDate.getTime();
	}

	// Same rule as setWhenRecordedAsLong: null or 0 becomes null.
	public void setModifiedDateAsLong(Long modifiedDate)
	{
		this.modifiedDate = modifiedDate == null || modifiedDate == 0 ? null : new Date(modifiedDate);
	}

	public int getMostRecentAsInt()
	{
		return mostRecent ? 1 : 0;
	}

	// Only 1 maps to true; 0, 2 or -1 all give false. The other AsInt setters follow the same
	// rule.
	public void setMostRecentAsInt(int mostRecent)
	{ 
		this.mostRecent = mostRecent == 1;
	}

	public int getMissingAsInt()
	{
		return missing ? 1 : 0;
	}

	public void setMissingAsInt(int missing)
	{
		this.missing = missing == 1;
	}
	
	public int getHighlightAsInt()
	{
		return highlight ? 1 : 0;
	}

	public void setHighlightAsInt(int highlightAsInt)
	{
		this.highlight = highlightAsInt == 1;
	}


	public int getDeletedAsInt()
	{
		return deleted ? 1 : 0;
	}

	public void setDeletedAsInt(int deleted)
	{
		this.deleted = deleted == 1;
	}
	
	/**
	 * Method to allow adding a recommendation to the list of recommendations for this inspection.
	 * @param recommendation to add.
	 */
	public void addRecommendation(Recommendation recommendation)
	{
		// Null is ignored, and the list is recreated if a setter left it null. The back-reference
		// is set because the recommendation side owns the mapping. Duplicates are not checked.
		if (null != recommendation)
		{
			if (recommendations == null)
			{
				recommendations = new ArrayList<Recommendation>();
			}

			recommendation.setInspection(this);
			recommendations.add(recommendation);
		}
	}

	// Same rules as addRecommendation: null is ignored, a null list is recreated, the owning
	// back-reference is set, and duplicates are appended.
	public void addMultipleSubType(MultipleSubType multipleSubType)
	{
		if (null != multipleSubType)
		{
			if(multipleSubTypes == null)
			{
				multipleSubTypes = new ArrayList<MultipleSubType>();
			}
			multipleSubType.setInspection(this);
			multipleSubTypes.add(multipleSubType);
		}
	}
	
	// The centroid's x is read as longitude and its y as latitude. For a point this is the point
	// itself; for a line from (0,0) to (2,2) it is (1,1). Returns null when there is no location.
	public Double getLongitudeOfCentroid()
	{
		Double val = null;
		if(location != null)
		{
			val = location.getCentroid().getCoordinate().x;
		}
		return val;
	}

	public Double getLatitudeOfCentroid()
	{
		Double val = null;
		if(location != null)
		{
			val = location.getCentroid().getCoordinate().y;
		}
		return val;
	}

	// val must not be null, because it is unboxed into a Coordinate. With no location, a point
	// (val, 0) with SRID 4326 is created, so latitude reads 0 until setLatitudeAsDouble runs; the
	// two setters may be called in either order. Otherwise only the first coordinate is changed,
	// on a copy of the Geometry, so other holders of the previous instance keep their location.
	public void setLongitudeAsDouble(Double val)
	{
		if(location == null)
		{																// Create this point in CRS 4326
			location = new GeometryFactory(new PrecisionModel(), 4326).createPoint(new Coordinate(val, 0));
		}
		else
		{
			location = location.copy();
			location.getCoordinate().x = val;
			location.geometryChanged();
		}
	}

	// Mirror of setLongitudeAsDouble. It creates (0, val) when there is no location, and otherwise
	// changes y of the first coordinate on a copy of the Geometry.
	public void setLatitudeAsDouble(Double val)
	{
		if(location == null)
		{																// Create this point in CRS 4326
			location = new GeometryFactory(new PrecisionModel(), 4326).createPoint(new Coordinate(0, val));
		}
		else
		{
			location = location.copy();
			location.getCoordinate().y = val;
			location.geometryChanged();
		}
	}

	/**
	 * Set the location from a string.
	 * @param location string to parse into a geometry.
	 */
	public void setLocation(String location)
	{
		this.location = GeometryUtilFactory.create(location);
	}
	
	// Identity rests on inspectionId alone, matching equals. Changing the id while the object sits
	// in a hash set or map loses it there. With a null id the hash is 31.
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((inspectionId == null) ? 0 : inspectionId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// instanceof rather than a class check, so a subclass instance equals an Inspection with
		// the same id. Two instances with null ids compare equal.
		if (!(obj instanceof Inspection))
		{
			return false;
		}
		Inspection other = (Inspection) obj;
		if (inspectionId == null)
		{
			if (other.getInspectionId() != null)
			{
				return false;
			}
		}
		else if (!inspectionId.equals(other.getInspectionId()))
		{
			return false;
		}
		return true;
	}
	
	/*
	 * Getters and setters below.
	 */

	@Override
	public UUID getId()
	{
		return inspectionId;
	}
	
	@Override
	public void setId(UUID id)
	{
		this.inspectionId = id;
	}

	public UUID getInspectionId()
	{
		return inspectionId;
	}

	public void setInspectionId(UUID inspectionId)
	{
		this.inspectionId = inspectionId;
	}

	public Survey getSurvey()
	{
		return survey;
	}

	public void setSurvey(Survey survey)
	{
		this.survey = survey;
	}

	public Account getSurveyor()
	{
		return surveyor;
	}

	public void setSurveyor(Account surveyor)
	{
		this.surveyor = surveyor;
	}

	public Date getWhenRecorded()
	{
		return whenRecorded;
	}

	public void setWhenRecorded(Date whenRecorded)
	{
		this.whenRecorded = whenRecorded;
	}

	public Integer getInspectPeriod()
	{
		return inspectPeriod;
	}

	public void setInspectPeriod(Integer inspectPeriod)
	{
		this.inspectPeriod = inspectPeriod;
	}

	public String getReference()
	{
		return reference;
	}

	public void setReference(String reference)
	{
		this.reference = reference;
	}

	public UUID getAssetId()
	{
		return assetId;
	}

	public void setAssetId(UUID assetId)
	{
		this.assetId = assetId;
	}

	public AssetSubType getAssetSubType()
	{
		return assetSubType;
	}

	public void setAssetSubType(AssetSubType assetSubType)
	{
		this.assetSubType = assetSubType;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public boolean isMostRecent()
	{
		return mostRecent;
	}

	public void setMostRecent(boolean mostRecent)
	{
		this.mostRecent = mostRecent;
	}

	public String getCondition()
	{
		return condition;
	}

	public void setCondition(String condition)
	{
		this.condition = condition;
	}

	public Double getHeight()
	{
		return height;
	}

	public void setHeight(Double height)
	{
		this.height = height;
	}

	public Double getLength()
	{
		return length;
	}

	public void setLength(Double length)
	{
		this.length = length;
	}

	public Double getWidth()
	{
		return width;
	}

	public void setWidth(Double width)
	{
		this.width = width;
	}

	public String getCustomText1()
	{
		return customText1;
	}

	public void setCustomText1(String customText1)
	{
		this.customText1 = customText1;
	}

	public String getCustomText2()
	{
		return customText2;
	}

	public void setCustomText2(String customText2)
	{
		this.customText2 = customText2;
	}

	public String getCustomText3()
	{
		return customText3;
	}

	public void setCustomText3(String customText3)
	{
		this.customText3 = customText3;
	}

	public Double getCustomNum1()
	{
		return customNum1;
	}

	public void setCustomNum1(Double customNum1)
	{
		this.customNum1 = customNum1;
	}

	public Double getCustomNum2()
	{
		return customNum2;
	}

	public void setCustomNum2(Double customNum2)
	{
		this.customNum2 = customNum2;
	}

	public Double getCustomNum3()
	{
		return customNum3;
	}

	public void setCustomNum3(Double customNum3)
	{
		this.customNum3 = customNum3;
	}

	public boolean isMissing()
	{
		return missing;
	}

	public void setMissing(boolean missing)
	{
		this.missing = missing;
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}

	@Override
	public Date getModifiedDate()
	{
		return modifiedDate;
	}

	@Override
	public void setModifiedDate(Date modifiedDate)
	{
		this.modifiedDate = modifiedDate;
	}

	public List<Recommendation> getRecommendations()
	{
		return recommendations;
	}

	public void setRecommendations(List<Recommendation> recommendations)
	{
		this.recommendations = recommendations;
	}

	public Geometry getLocation()
	{
		return location;
	}

	public void setLocation(Geometry location)
	{
		this.location = location;
	}

	public Integer getNumItems()
	{
		return numItems;
	}

	public void setNumItems(Integer numItems)
	{
		this.numItems = numItems;
	}

	public Date getSyncTime()
	{
		return syncTime;
	}

	public void setSyncTime(Date syncTime)
	{
		this.syncTime = syncTime;
	}

	public List<MultipleSubType> getMultipleSubTypes()
	{
		return multipleSubTypes;
	}

	public void setMultipleSubTypes(List<MultipleSubType> multipleSubTypes)
	{
		this.multipleSubTypes = multipleSubTypes;
	}

	public List<MediaFile> getMediaFiles()
	{
		return mediaFiles;
	}

	public void setMediaFiles(List<MediaFile> mediaFiles)
	{
		this.mediaFiles = mediaFiles;
	}

	public boolean isHighlight()
	{
		return highlight;
	}

	public void setHighlight(boolean highlight)
	{
		this.highlight = highlight;
	}
}
