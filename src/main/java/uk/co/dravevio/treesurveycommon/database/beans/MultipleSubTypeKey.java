/*
 * Composite key linking a row to one inspection and one asset subtype, each loaded eagerly through
 * a non-null foreign key column. Equality and hashing combine both references, so the pair
 * identifies a row.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Embeddable;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import java.io.Serializable;

@Embeddable
public class MultipleSubTypeKey implements Serializable {
	
	// Private Attributes:
	private static final long serialVersionUID = 868399739523767565L;
	@JoinColumn(name="inspectionId", nullable=false)
	@ManyToOne(fetch=FetchType.EAGER)
	private Inspection inspection;
		public static final String INSPECTION = "inspection";		
		public static final String INSPECTION_ID = "inspectionId";

	@JoinColumn(name="assetSubTypeId", nullable=false)
	@ManyToOne(fetch=FetchType.EAGER)
	private AssetSubType assetSubType;
		public static final String ASSET_SUBTYPE = "assetSubType";		
		public static final String ASSET_SUBTYPE_ID = "assetSubTypeId";

	// Constructors:
	public MultipleSubTypeKey() {
	}
	
	public MultipleSubTypeKey(Inspection inspection, AssetSubType assetSubType) {
		this.inspection = inspection;
		this.assetSubType = assetSubType;
	}

	/**
	 * Makes a new key holding the same Inspection and AssetSubType references, so replacing a
	 * reference through one key's setters does not change the other key.
	 */
	public MultipleSubTypeKey(MultipleSubTypeKey multipleSubTypeKey) {
		this.inspection = multipleSubTypeKey.inspection;
		this.assetSubType = multipleSubTypeKey.assetSubType;
	}
	
	// Overrides for Object:	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		MultipleSubTypeKey other = (MultipleSubTypeKey) obj;
		// Compares using the referenced objects' own equals; both references must be set, because
		// each is dereferenced here and in hashCode.
		if (!inspection.equals(other.inspection))
			return false;
		if (!assetSubType.equals(other.assetSubType))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the two hashes as 31 times the inspection hash plus the subtype hash, using the
		// same two fields that equals compares.
		int result = inspection.hashCode();
		result = 31 * result + assetSubType.hashCode();
		return result;
	}

	// Getters & Setters:
	public AssetSubType getAssetSubType() {
		return assetSubType;
	}

	public void setAssetSubType(AssetSubType assetSubType) {
		this.assetSubType = assetSubType;
	}

	public Inspection getInspection() {
		return inspection;
	}

	public void setInspection(Inspection inspection) {
		this.inspection = inspection;
	}
}
