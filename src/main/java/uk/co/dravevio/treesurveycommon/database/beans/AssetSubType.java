package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.persistence.UniqueConstraint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.hibernate.annotations.AttributeAccessor;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;
import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * The Class AssetSubType.
 */
@Entity
@Table(name = AssetSubType.TABLE_NAME, uniqueConstraints = { @UniqueConstraint(columnNames= { "SubTypeName", "FkAssetTypeID"}) })
public class AssetSubType implements IDatabaseObject<UUID>, Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -8886475896347192917L;

	/** The bundle. */
	@Transient
	private static final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();

	/**
     * The furniture not identified type id
     */
    public static final UUID FURNITURE_NOT_IDENTIFIED_ID = UUID.fromString("fee10000-5689-40eb-a6f4-d152e1df4f90");

    /**
	 * The not identified type for trees string.
	 */
	public static final String TREE_NOT_IDENTIFIED = "Not identified";

	/**
	 * The mixed species for trees string.
	 */
	public static final String TREE_MIXED_SPECIES = "Mixed Species";

	/**
	 * The symbol field for trees string.
	 */
	public static final String SYMBOL_FOR_TREE = "circle";

	/**
	 * The symbol field for furniture string.
	 */
	public static final String SYMBOL_FOR_FURNITURE = "square";

	/** The Constant TABLE_NAME. */
	public static final String TABLE_NAME = "AssetSubType";

	/** The Constant TABLE_LINK. */
	public static final String TABLE_LINK = "AssetSubTypeLink"; // $NON-NLS-1$

	/** The Constant NAME_NULLABLE. */
	@SuppressWarnings("PMD.FieldNamingConventions") public static final boolean NAME_NULLABLE = false;

	/** The Constant SCIENTIFIC_NAME_NULLABLE. */
	@SuppressWarnings("PMD.FieldNamingConventions") public static final boolean SCIENTIFIC_NAME_NULLABLE = true;

	/** The Constant ASSFR_P_ALL. */
	private static final String ASSFR_P_ALL = "assfr_pattern_all";

	/** The Constant ASSFR_P_SP_A_SCI. */
	private static final String ASSFR_P_SP_A_SCI = "assfr_pattern_species_and_scientific";

	/** The Constant ASSFR_P_SP_A_VAR. */
	private static final String ASSFR_P_SP_A_VAR = "assfr_pattern_species_and_variety";

	/** The Constant ASSET_SUBTYPE_ID. */
	public static final String ASSET_SUBTYPE_ID = "assetSubTypeId";

	/** The Constant ASSET_TYPE_ID. */
	public static final String ASSET_TYPE_ID = "assetTypeId";

	/** The Constant ASSET_TYPE. */
	public static final String ASSET_TYPE = "assetType";

	/** The Constant FK_ASSET_TYPE_ID. */
	public static final String FK_ASSET_TYPE_ID = "fkAssetTypeId"; // $NON-NLS-1$

	/** The Constant SUB_TYPE_NAME. */
	public static final String SUB_TYPE_NAME = "subTypeName";

	/** The Constant SCIENTIFIC_NAME. */
	public static final String SCIENTIFIC_NAME = "scientificName";

	/** The Constant DELETED. */
	public static final String DELETED = "deleted"; // $NON-NLS-1$

	/** The Constant OWN_FORM. */
	public static final String OWN_FORM = "ownForm"; // $NON-NLS-1$

	/** The Constant SYMBOL. */
	public static final String SYMBOL = "symbol";

	/** The Constant HEIGHT. */
	public static final String HEIGHT = "height";

	/** The Constant MODIFIED_DATE. */
	public static final String MODIFIED_DATE = "modifiedDate"; // $NON-NLS-1$

	public static final String SYNC_TIME = "syncTime"; // $NON-NLS-1$

	/** The Constant ALIASES. */
	public static final String ALIASES = "aliases"; // $NON-NLS-1$

	/** The Constant NAME_MAX_LENGTH. */
	@SuppressWarnings("PMD.FieldNamingConventions") public static final int NAME_MAX_LENGTH = 100;

	/** The Constant SYMBOL_MAX_LENGTH. */
	@SuppressWarnings("PMD.FieldNamingConventions") public static final int SYMBOL_MAX_LENGTH = 50;

///////////////////////////////////FIELDS/////////////////////////////////////////////

	/** The asset sub type id. */
	@Id
	@AttributeAccessor(value = "property")
	@Column(name = ASSET_SUBTYPE_ID, unique = true, nullable = false)
	private UUID assetSubTypeId;

	/** The asset type. */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = FK_ASSET_TYPE_ID, nullable = false)
	private AssetType assetType;

	/** The sub type name. */
	@Column(name = SUB_TYPE_NAME, length = NAME_MAX_LENGTH, nullable = NAME_NULLABLE)
	private String subTypeName;

	/** The scientific name. */
	@Column(name = SCIENTIFIC_NAME, length = NAME_MAX_LENGTH, nullable = SCIENTIFIC_NAME_NULLABLE)
	private String scientificName;

	/** The height. */
    @Column(name = HEIGHT, nullable = true)
	private Double height;

	/**
	 * The inspections that have this asset sub type associated to them.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "assetSubType")
    private List<Inspection> inspections = new ArrayList<>(0);

	/** The multiple sub types. */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "multipleSubTypeKey.assetSubType")
	private List<MultipleSubType> multipleSubTypes = new ArrayList<>(0);

	/** The symbol (flash-cards) for which UI element to show in on the client. */
	@Column(name = SYMBOL, length = SYMBOL_MAX_LENGTH, nullable = false)
	protected String symbol = SYMBOL_FOR_TREE;

	/** The own form (flash-cards) if it's asset type. */
	@Column(name = OWN_FORM, nullable = false)
	private boolean ownForm = false;

	/**
	 * Flag indicating whether asset sub type is 'deleted'.
	 */
	@Column(name = DELETED, nullable = false)
	protected boolean deleted = false;

	/** The modified date. */
	@Column(name = MODIFIED_DATE, nullable = false, length = 23)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date modifiedDate;

	/** The flash cards aliases. */
	@Column(name = "alias", nullable = false)
	@ElementCollection(fetch = FetchType.LAZY)
	@JoinTable(name = "AssetSubTypeAlias", joinColumns = @JoinColumn(name = "fkAssetSubTypeId"))
	private Set<String> aliases = new HashSet<>();

    // syncTime and modifiedDate are both set to the same Date instance here, so on a new object
    // the two start equal. Calling setTime on one changes the other until either field is
    // reassigned through its setter. The copy constructor and the setters replace these
    // references.
    @Column(name = SYNC_TIME, nullable = false)
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date syncTime = this.modifiedDate = new Date();

///////////////////////////////////CONSTRUCTOR/////////////////////////////////////////////


	/**
	 * Instantiates a new asset sub type.
	 */
	public AssetSubType() {
		super();
	}

	/**
	 * Instantiates a new asset sub type.
	 *
	 * @param typeId the type id
	 */
	public AssetSubType(UUID typeId) {
		super();
		// Only the id is set. Any other field keeps its initialiser default, for example symbol
		// "circle" and deleted false.
		this.assetSubTypeId = typeId;
	}

	/**
	 * Instantiates a new asset sub type.
	 *
	 * @param id the id as a string
	 * @param type the type
	 * @param subTypeName the sub type name
	 * @param scientificName the scientific name
	 */
	public AssetSubType(String id, AssetType type,
			String subTypeName, String scientificName) {
		// UUID.fromString throws IllegalArgumentException for a malformed id and
		// NullPointerException for null.
		this(UUID.fromString(id), type, subTypeName, scientificName);
	}

	/**
	 * Instantiates a new asset sub type.
	 *
	 * @param id the id
	 * @param type the type
	 * @param subTypeName the sub type name
	 * @param scientificName the scientific name
	 */
	public AssetSubType(UUID id, AssetType type,
			String subTypeName, String scientificName) {
		super();
		this.assetSubTypeId = id;
		this.assetType = type;
		this.subTypeName = subTypeName;
		this.scientificName = scientificName;
	}

	// Copies only the scalar columns. The inspections, multiple sub types and aliases collections
	// are not copied and start empty. assetType is the same object as in the source, so both
	// copies point at one AssetType.
	public AssetSubType(AssetSubType assetSubType) {
		super();
		this.assetSubTypeId = assetSubType.getAssetSubTypeId();
		this.assetType = assetSubType.getAssetType();
		this.subTypeName = assetSubType.getSubTypeName();
		this.scientificName = assetSubType.getScientificName();
		this.height = assetSubType.getHeight();
		this.symbol = assetSubType.symbol;
		this.ownForm = assetSubType.ownForm;
		this.deleted = assetSubType.deleted;
		this.modifiedDate = assetSubType.modifiedDate;
        this.syncTime = assetSubType.syncTime;
	}

	// Gets a random id and the given type. The name is null, but the SUB_TYPE_NAME column is not
	// nullable, so set it before persisting. The symbol keeps the tree default.
	public AssetSubType(AssetType assetType) {
		super();
		this.assetSubTypeId = UUID.randomUUID();
		this.assetType = assetType;
	}

	// An explicit symbol replaces the SYMBOL_FOR_TREE default. Pass SYMBOL_FOR_FURNITURE for
	// furniture sub types.
	public AssetSubType(AssetType assetType, String subTypeName, String scientificName, String symbol) {
		super();
		this.assetSubTypeId = UUID.randomUUID();
		this.assetType = assetType;
		this.subTypeName = subTypeName;
		this.scientificName = scientificName;
		this.symbol = symbol;
	}

	// deleted is set after delegation because the delegated constructor leaves it false.
	public AssetSubType(AssetType assetType, String subTypeName, String scientificName, boolean deleted) {
		this(UUID.randomUUID(), assetType, subTypeName, scientificName);
		this.deleted = deleted;
	}

	/**
	 * Instantiates a new asset sub type.
	 *
	 * @param assetType the type
	 * @param subTypeName the sub type name
	 * @param scientificName the scientific name
	 */
	public AssetSubType(AssetType assetType,
			String subTypeName, String scientificName) {
		this(UUID.randomUUID(), assetType, subTypeName, scientificName);
	}

///////////////////////////////////METHODS/////////////////////////////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on the id, so do not change the id while the object is in a
		// HashSet or HashMap. Every instance with a null id hashes to 31 (31 * 1 + 0).
		result = prime * result + ((this.assetSubTypeId == null) ? 0 : this.assetSubTypeId.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof rather than getClass, so Hibernate proxy subclasses of this entity still
		// compare equal.
		if (obj == null || !(obj instanceof AssetSubType)) {
			return false;
		}
		final AssetSubType other = (AssetSubType) obj;
		// Equality uses the id alone. Two unsaved instances with null ids count as equal even if
		// their names differ. The other side's id is read through the getter so that a lazy proxy
		// returns its real id.
		if (this.assetSubTypeId == null) {
			if (other.getAssetSubTypeId() != null) {
				return false;
			}
		} else if (!this.assetSubTypeId.equals(other.getAssetSubTypeId())) {
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Null fields are left out. A trailing ", " stays before the closing bracket, for example
		// "AssetSubType [assetSubTypeId=..., subTypeName=Oak, ]".
		final StringBuilder sb = new StringBuilder();
		sb.append("AssetSubType ["); //$NON-NLS-1$
		if (this.assetSubTypeId != null) {
			sb.append("assetSubTypeId=").append(this.assetSubTypeId).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (this.subTypeName != null) {
			sb.append("subTypeName=").append(this.subTypeName).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (this.scientificName != null) {
			sb.append("scientificName=").append(this.scientificName).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		sb.append("]"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Gets the species for display.
	 *
	 *
	 * @param varietyLabel variety label
	 * @return the species for display
	 */
	public String getSpeciesForDisplay(String varietyLabel) {
		// Chooses one of three bundle patterns. All three values non-blank uses the "all" pattern,
		// even when name and scientific name are equal. For example, name "Oak", scientific
		// "Quercus robur" and a blank variety use the species-and-scientific pattern.
		if (StringUtils.isBlank(this.subTypeName) || StringUtils.isBlank(varietyLabel)
				|| StringUtils.isBlank(this.scientificName)) {
			// Reached when at least one of name, variety or scientific name is blank.
			if (StringUtils.isBlank(this.subTypeName) || StringUtils.isBlank(this.scientificName)
					|| this.subTypeName.equals(this.scientificName)) {
				// Reached when the scientific name is blank or equals the name, so only the
				// variety can be added.
				if (StringUtils.isBlank(this.subTypeName) || StringUtils.isBlank(varietyLabel)) {
					// A blank name is returned as it is, which may be null or whitespace. No
					// pattern is applied.
					return this.subTypeName;
				} else {
					return bundle.getString(ASSFR_P_SP_A_VAR, this.subTypeName, varietyLabel);
				}
			} else {
				return bundle.getString(ASSFR_P_SP_A_SCI, this.subTypeName, this.scientificName);
			}
		} else {
			return bundle.getString(ASSFR_P_ALL, this.subTypeName, varietyLabel, this.scientificName);
		}
	}

	/**
	 * Gets the display name.
	 *
	 * @param order the order
	 * @return the display name
	 */
	public String getDisplayName(final AssetSubTypeSortOrder order) {
		// A null order behaves like any order other than B and gives the common name.
		if (order == null) {
			return this.subTypeName;
		} else {
			switch (order) {
			case B:
				// Only a null scientific name falls back to the common name. An empty or blank
				// scientific name is returned as it is.
				return this.scientificName == null ? this.subTypeName : this.scientificName;
			default:
				return this.subTypeName;
			}
		}
	}

	/**
	 * Gets the own form as int.
	 *
	 * @return own form as int
	 */
	public int getOwnFormAsInt() {
		return this.ownForm ? 1 : 0;
	}

	/**
	 * Sets the own form as int.
	 *
	 * @param ownForm the new own form as int
	 */
	public void setOwnFormAsInt(int ownForm) {
		// Only 1 maps to true. Any other value, including 2 or -1, gives false.
		this.ownForm = ownForm == 1;
	}

	/**
	 * Gets the deleted as int.
	 *
	 * @return deleted as int
	 */
	public int getDeletedAsInt() {
		return this.deleted ? 1 : 0;
	}

	/**
	 * Sets the deleted as int.
	 *
	 * @param deleted the new deleted as int
	 */
	public void setDeletedAsInt(int deleted) {
		// Only 1 marks the sub type deleted. Every other int clears the flag.
		this.deleted = deleted == 1;
	}

	/**
	 * Gets the modified date as long.
	 *
	 * @return modified date as long
	 */
	public Long getModifiedDateAsLong() {
		// Returns null rather than 0 when no date is set. Unboxing the result without a check can
		// throw.
		return (this.modifiedDate == null) ? null : this.modifiedDate.getTime();
	}

	/**
	 * Sets the modified date as long.
	 *
	 * @param modifiedDate the new modified date as long
	 */
	public void setModifiedDateAsLong(Long modifiedDate) {
		// Both null and 0 clear the date. A timestamp of exactly the epoch cannot be stored
		// through this setter.
		this.modifiedDate = (modifiedDate == null || modifiedDate == 0) ? null : new Date(modifiedDate);
	}

	/////////////////////////////////// SETTERS & GETTER /////////////////////////////////////////////

	/**
	 * Gets the asset sub type id.
	 *
	 *
	 * @return the asset sub type id
	 */
	public UUID getAssetSubTypeId() {
		return this.assetSubTypeId;
	}

	/**
	 * Sets the asset sub type id.
	 *
	 *
	 * @param assetSubTypeId the new asset sub type id
	 */
	public void setAssetSubTypeId(UUID assetSubTypeId) {
		this.assetSubTypeId = assetSubTypeId;
	}

	/**
	 * Gets the asset type.
	 *
	 *
	 * @return the asset type
	 */
	public AssetType getAssetType() {
		return this.assetType;
	}

	/**
	 * Sets the asset type.
	 *
	 *
	 * @param assetType the new asset type
	 */
	public void setAssetType(AssetType assetType) {
		this.assetType = assetType;
	}

	@Override
	public UUID getId() {
		return this.assetSubTypeId;
	}

	@Override
	public void setId(UUID id) {
		this.assetSubTypeId = id;
	}

	@Override
	public Date getModifiedDate() {
		return this.modifiedDate;
	}

	@Override
	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * Gets the sub type name.
	 *
	 *
	 * @return the sub type name
	 */
	public String getSubTypeName() {
		return this.subTypeName;
	}

	/**
	 * Sets the sub type name.
	 *
	 *
	 * @param subTypeName the new sub type name
	 */
	public void setSubTypeName(String subTypeName) {
		this.subTypeName = subTypeName;
	}

	/**
	 * Gets the scientific name.
	 *
	 *
	 * @return the scientific name
	 */
	public String getScientificName() {
		return this.scientificName;
	}

	/**
	 * Sets the scientific name.
	 *
	 *
	 * @param scientificName the new scientific name
	 */
	public void setScientificName(String scientificName) {
		this.scientificName = scientificName;
	}

	/**
	 * Gets the height.
	 *
	 *
	 * @return the height
	 */
	public Double getHeight() {
		return this.height;
	}

	/**
	 * Sets the height.
	 *
	 *
	 * @param height the new height
	 */
	public void setHeight(Double height) {
		this.height = height;
	}

	/**
	 * Gets the inspections.
	 *
	 *
	 * @return the inspections
	 */
	public List<Inspection> getInspections() {
		return this.inspections;
	}

	/**
	 * Sets the inspections.
	 *
	 *
	 * @param inspections the new inspections
	 */
	public void setInspections(List<Inspection> inspections) {
		this.inspections = inspections;
	}

	/**
	 * Gets the symbol.
	 *
	 * @return the symbol
	 */
	public String getSymbol() {
		return this.symbol;
	}

	/**
	 * Sets the symbol.
	 *
	 * @param symbol the new symbol
	 */
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * Checks if is deleted.
	 *
	 *
	 * @return true, if is deleted
	 */
	public boolean isDeleted() {
		return this.deleted;
	}

	/**
	 * Sets the deleted.
	 *
	 *
	 * @param deleted the new deleted
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isOwnForm() {
		return this.ownForm;
	}

	public void setOwnForm(boolean ownForm) {
		this.ownForm = ownForm;
	}

	public Date getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(Date syncTime) {
		this.syncTime = syncTime;
	}

	public Set<String> getAliases() {
		return aliases;
	}

	public void setAliases(Set<String> aliases) {
		this.aliases = aliases;
	}

}// END CLASS
