package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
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

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;

/**
 * Type names are unique across the whole table, both through this constraint and through unique =
 * true on the column. A type linked to an estate cannot reuse another estate's type name.
 */
@Entity
@Table(name = AssetType.TABLE_NAME, uniqueConstraints = {
@UniqueConstraint(columnNames = { "AssetTypeName" }) })
public class AssetType implements IDatabaseObject<UUID>, Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1695824603608511464L;
	public static final String ASSET_TYPE_ESTATE_TREES = "Estate Tree Species";
	/** The Constant TABLE_NAME. */
	public static final String TABLE_NAME = "AssetType";     //$NON-NLS-1$

	/** The Constant TABLE_LINK. */
	public static final String TABLE_LINK = "AssetTypeLink"; //$NON-NLS-1$

	/** The Constant NAME_NULLABLE. */
	@SuppressWarnings("PMD.FieldNamingConventions")
    public static final boolean NAME_NULLABLE = false;

	/** The asset type id for trees for UK, Australia, NZ, Sweden and Furniture **/
	public static final UUID ASSET_TYPE_UK_TREE_ID = UUID.fromString("63e3c773-5689-40eb-a6f4-d152e1df4f90");
    // These ids are constants, unlike the random ids the constructors generate. Changing one
    // detaches it from rows saved under the old value.
    public static final UUID ASSET_TYPE_AUS_TREE_ID = UUID.fromString("1a7e728f-6ca8-4f70-8c23-ce8b658e977e");
    public static final UUID ASSET_TYPE_NZ_TREE_ID = UUID.fromString("7bd386c1-0e55-442c-91c1-43ee35e701e8");
	public static final UUID ASSET_TYPE_SWEDISH_TREE_ID = UUID.fromString("35361361-a1dd-452c-8a2d-138c348eb906");
    public static final UUID ASSET_TYPE_FURNITURE_ID = UUID.fromString("fee3c773-5689-40eb-a6f4-d152e1df4f90");

	/** The Constant ASSET_TYPE_ID. */
	public static final String ASSET_TYPE_ID = "assetTypeId";

	/** The Constant ESTATE_ID. */
	public static final String ESTATE_ID = "estateId";

	/** The Constant ESTATE. */
	public static final String ESTATE = "estate";

	/** The Constant ASSET_FAMILY. */
	public static final String ASSET_FAMILY = "assetFamily";

	/** The Constant FK_ESTATE_ID. */
	public static final String FK_ESTATE_ID = "fkEstateId"; // $NON-NLS-1$

	/** The Constant OWN_FORM. */
	public static final String OWN_FORM = "ownForm";

	/** The Constant DELETED. */
	public static final String DELETED = "deleted"; // $NON-NLS-1$

	/** The Constant ASSET_TYPE_NAME. */
	public static final String ASSET_TYPE_NAME = "assetTypeName";

	/**
	 * The Constant MODIFIED_DATE.
	 */
	public static final String MODIFIED_DATE = "modifiedDate"; //$NON-NLS-1$

	public static final String SYNC_TIME = "syncTime"; // $NON-NLS-1$

	/**
	 * NAME_MAX_LENGTH
	 */
	public static final int NAME_MAX_LENGTH = 50;



///////////////////////////////////FIELDS/////////////////////////////////////////////

	/** The asset type id. */
	@Id
	@AttributeAccessor(value = "property")
	@Column(name = ASSET_TYPE_ID, nullable = false, unique = true)
	private UUID assetTypeId;

	/** The estate. */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = FK_ESTATE_ID, nullable = true)
	private Estate estate;

	/**
	 * The asset type name.
	 */
	@Column(name = ASSET_TYPE_NAME, length = NAME_MAX_LENGTH, nullable = NAME_NULLABLE, unique = true)
	private String assetTypeName;

	/**
	 * The asset family enum
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = ASSET_FAMILY, nullable = false)
	private AssetFamily assetFamily = AssetFamily.F;

	/**
	 * The own form
	 */
	@Column(name = AssetType.OWN_FORM, nullable = false)
	private boolean ownForm = false;

	/** The asset sub types. */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "assetType")
	private List<AssetSubType> assetSubTypes = new ArrayList<>(0);

	/**
	 * Flag indicating whether asset type is "deleted".
	 */
	@Column(name = DELETED, nullable = false)
	private boolean deleted = false;

	/** The modified date. */
	@Column(name = MODIFIED_DATE, nullable = false, length = 23)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date modifiedDate;

	// syncTime and modifiedDate share one Date instance at construction. Mutating it in place
	// through one field changes the other until a setter or the copy constructor replaces a
	// reference.
	@Column(name = SYNC_TIME, nullable = false)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date syncTime = this.modifiedDate = new Date();

///////////////////////////////////CONSTRUCTOR/////////////////////////////////////////////

	/**
	 * Instantiates a new asset type.
	 */
	public AssetType() {
		super();
	}

	/**
	 * Instantiates a new asset type.
	 *
	 *
	 * @param assetTypeName the asset type name
	 * @param assetFamily the asset family
	 */
	public AssetType(String assetTypeName, AssetFamily assetFamily) {
		// A random id is generated for every call. A null estate leaves the type not tied to any
		// estate, which the nullable join column allows.
		super();
		this.assetTypeId = UUID.randomUUID();
		this.assetTypeName = assetTypeName;
		this.assetFamily = assetFamily;
		this.estate = null;
	}

	/**
	 * Instantiates a new asset type.
	 *
	 *
	 * @param assetTypeId the asset type id
	 */
	public AssetType(UUID assetTypeId) {
		super();
		this.assetTypeId = assetTypeId;
	}

	/**
	 * Instantiates a new asset type.
	 *
	 *
	 * @param assetTypeId the asset type id
	 * @param assetTypeName the asset type name
	 * @param assetFamily the Asset Family
	 */
	public AssetType(UUID assetTypeId,
			String assetTypeName,
			AssetFamily assetFamily) {
		super();
		this.assetTypeId = assetTypeId;
		this.assetTypeName = assetTypeName;
		this.assetFamily = assetFamily;
		this.estate = null;
	}

	// Copies the scalar columns and shares the same Estate object. The assetSubTypes list is not
	// copied and starts empty.
	public AssetType(AssetType assetType) {
		super();
		this.assetTypeId = assetType.assetTypeId;
		this.assetFamily = assetType.assetFamily;
		this.assetTypeName = assetType.assetTypeName;
		this.estate = assetType.estate;
		this.deleted = assetType.deleted;
		this.ownForm = assetType.ownForm;
		this.modifiedDate = assetType.modifiedDate;
        this.syncTime = assetType.syncTime;

	}

	// The name is left null even though the column is not nullable, so set it before persisting.
	// assetFamily keeps its default F.
	public AssetType(Estate estate) {
		super();
		this.assetTypeId = UUID.randomUUID();
		this.estate = estate;
	}

	/**
	 * Instantiates a new asset type.
	 *
	 *
	 * @param estate the estate
	 * @param assetTypeName the asset type name
	 * @param assetFamily the asset family
	 */
	public AssetType(Estate estate, String assetTypeName,
			AssetFamily assetFamily) {
		// Same as the name and family constructor, except the type is tied to the given estate.
		super();
		this.assetTypeId = UUID.randomUUID();
		this.assetTypeName = assetTypeName;
		this.assetFamily = assetFamily;
		this.estate = estate;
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
		// The hash depends only on the id. Keep the id stable while the object is held in a
		// hash-based collection. A null id gives 31.
		result = prime * result + ((this.assetTypeId == null) ? 0 : this.assetTypeId.hashCode());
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
		// instanceof accepts Hibernate proxy subclasses of AssetType.
		if (obj == null || !(obj instanceof AssetType)) {
			return false;
		}
		final AssetType other = (AssetType) obj;
		// Compares ids only, read from the other object through the getter so lazy proxies return
		// their real id. Two instances with null ids are equal.
		if (this.assetTypeId == null) {
			if (other.getAssetTypeId() != null) {
				return false;
			}
		} else if (!this.assetTypeId.equals(other.getAssetTypeId())) {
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
		// The name comes before the id, and null fields are skipped. For example "AssetType
		// [assetTypeName=Estate Tree Species, assetTypeId=..., ]", with the trailing ", " kept.
		final StringBuilder sb = new StringBuilder();
		sb.append("AssetType [");     //$NON-NLS-1$
		if (this.assetTypeName != null) {
			sb.append("assetTypeName=").append(this.assetTypeName).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (this.assetTypeId != null) {
			sb.append("assetTypeId=").append(this.assetTypeId).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		sb.append("]"); //$NON-NLS-1$
		return sb.toString();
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
		// Only 1 sets own form. Any other int clears it.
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
		// Only 1 marks the type deleted. Any other value clears the flag.
		this.deleted = deleted == 1;
	}

	/**
	 * Gets the modified date as long.
	 *
	 * @return modified date as long
	 */
	public Long getModifiedDateAsLong() {
		return (this.modifiedDate == null) ? null : this.modifiedDate.getTime();
	}

	/**
	 * Sets the modified date as long.
	 *
	 * @param modifiedDate the new modified date as long
	 */
	public void setModifiedDateAsLong(Long modifiedDate) {
		// null and 0 both clear the date, so the epoch instant cannot be set through this method.
		this.modifiedDate = (modifiedDate == null || modifiedDate == 0) ? null : new Date(modifiedDate);
	}

	/////////////////////////////////// SETTERS & GETTER /////////////////////////////////////////////

	/**
	 * Gets the asset type id.
	 *
	 *
	 * @return the asset type id
	 */
	public UUID getAssetTypeId() {
		return this.assetTypeId;
	}

	/**
	 * Sets the asset type id.
	 *
	 *
	 * @param assetTypeId the new asset type id
	 */
	public void setAssetTypeId(UUID assetTypeId) {
		this.assetTypeId = assetTypeId;
	}

	/**
	 * Gets the asset type name.
	 *
	 * @return the assetTypeName
	 */
	public String getAssetTypeName() {
		return this.assetTypeName;
	}

	/**
	 * Sets the asset type name.
	 *
	 * @param assetTypeName the assetTypeName to set
	 */
	public void setAssetTypeName(String assetTypeName) {
		this.assetTypeName = assetTypeName;
	}

	/**
	 * Gets the asset sub types.
	 *
	 *
	 * @return the asset sub types
	 */
	public List<AssetSubType> getAssetSubTypes() {
		return this.assetSubTypes;
	}

	/**
	 * Sets the asset sub types.
	 *
	 *
	 * @param assetSubTypes the new asset sub types
	 */
	public void setAssetSubTypes(List<AssetSubType> assetSubTypes) {
		this.assetSubTypes = assetSubTypes;
	}

	@Override
	public UUID getId() {
		return this.assetTypeId;
	}

	@Override
	public void setId(UUID id) {
		this.assetTypeId = id;
	}

	@Override
	public Date getModifiedDate() {
		return this.modifiedDate;
	}

	@Override
	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public AssetFamily getAssetFamily() {
		return this.assetFamily;
	}

	public void setAssetFamily(AssetFamily assetFamily) {
		this.assetFamily = assetFamily;
	}

	/**
	 * Gets the estate.
	 *
	 *
	 * @return the estate
	 */
	public Estate getEstate() {
		return this.estate;
	}

	/**
	 * Sets the estate.
	 *
	 *
	 * @param estate the estate to set
	 */
	public void setEstate(Estate estate) {
		this.estate = estate;
	}

	public boolean isDeleted() {
		return this.deleted;
	}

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
}
