/*
 * Persists the item count and optional variety recorded for one asset subtype within one
 * inspection, identified by a composite key of the two. The constructors build the key from the
 * inspection and subtype, the copy constructor duplicates it, and updateFromSync overwrites only
 * the counted data while the key stays put. Inspection and subtype access goes through the key, so
 * each getter returns null and each setter does nothing while no key is set. Equality and hashing
 * rest on the key alone, so two rows that differ only in variety or count are equal.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@Entity
@Table(name=MultipleSubType.TABLE_NAME)
public class MultipleSubType extends InspectionPart {

	// Private Attributes:
	private static final long serialVersionUID = 6344363462531877L;
	/**
	 * Composite primary key of inspection and asset subtype; the row has no separate id, which is
	 * why getId returns null and setId ignores its argument.
	 */
	@EmbeddedId
	private MultipleSubTypeKey multipleSubTypeKey;
		public static final String MULTIPLE_SUBTYPE_KEY = "multipleSubTypeKey";
		
	@Column(name="variety", length=VARIETY_MAX, nullable=true)
	protected String variety;
		public static final String VARIETY = "variety";
		public static final int VARIETY_MAX = 50;
		
	@Column(name="numItems", nullable=true)
	protected Integer numItems;
		public static final String NUM_ITEMS = "numItems";

	// Non-Persistent Public Attributes:
	public static final String TABLE_NAME = "MultipleSubType";
	public static final String TABLE_LINK = TABLE_NAME + "Link";
	/**
	 * Property names compared by tests; deleted and modifiedDate are not declared here but are
	 * inherited state, as Recommendation also assigns them without declaring them.
	 */
	public static final List<String> fieldNamesForJUNIT = Arrays.asList(
			NUM_ITEMS, VARIETY, "deleted", "modifiedDate");
	/**
	 * The form shows only the two editable values, not the deletion or modification bookkeeping.
	 */
	public static final List<String> fieldNamesForForm = Arrays.asList(
			NUM_ITEMS, VARIETY);
	
	// Constructors:
	public MultipleSubType() {
	}
	
	/**
	 * Starts with no variety and stamps modifiedDate with the current time.
	 */
	public MultipleSubType(Inspection inspection, AssetSubType assetSubType, Integer numItems) {
		this(inspection, assetSubType, null, numItems, new Date());
	}

	public MultipleSubType(Inspection inspection, AssetSubType assetSubType, String variety, Integer numItems, Date modifiedDate) {
		super(modifiedDate);
		
		// Both references end up in the key, and the key's equals and hashCode call methods on
		// each, so both need to be non-null before the row is compared or hashed.
		this.multipleSubTypeKey = new MultipleSubTypeKey(inspection, assetSubType);
		this.variety = variety;
		this.numItems = numItems;
	}
	
	public MultipleSubType(MultipleSubType multipleSubType) {
		super(multipleSubType);
		
		// The key is copied, so setInspection or setAssetSubType on the copy leaves the original's
		// key as it was.
		this.multipleSubTypeKey = (multipleSubType.multipleSubTypeKey == null) ? null : new MultipleSubTypeKey(multipleSubType.multipleSubTypeKey);
		this.variety = multipleSubType.variety;
		this.numItems = multipleSubType.numItems;
	}
	
	// Overrides for Object:
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MultipleSubType other = (MultipleSubType) obj;
		if (multipleSubTypeKey == null) {
			if (other.multipleSubTypeKey != null)
				return false;
		} else if (!multipleSubTypeKey.equals(other.multipleSubTypeKey))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the key feeds the hash, matching equals; a null key gives 31, otherwise the result
		// is 31 plus the key's hash.
		result = prime * result + ((multipleSubTypeKey == null) ? 0 : multipleSubTypeKey.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return this.getClass().getName() + " [reference=" + this.getInspection().getReference() + ", inspectionId=" + this.getInspection().getInspectionId() + "]";
	}

	// Other Public Methods:
	public void updateFromSync(MultipleSubType multiSync) {
		// The superclass applies its own sync state first, then variety and count are taken from
		// the synced row; the key is left unchanged, so the row keeps its inspection and subtype.
		super.updateFromSync(multiSync);
		
		this.variety = multiSync.variety;
		this.numItems = multiSync.numItems;
	}

	// Getters & Setters:
	@Override
	public Inspection getInspection() {
		return ((multipleSubTypeKey == null) ? null : multipleSubTypeKey.getInspection());
	}

	@Override
	public UUID getInspectionId() {
		return ((multipleSubTypeKey == null || multipleSubTypeKey.getInspection() == null) ?
				null : multipleSubTypeKey.getInspection().getInspectionId());
	}

	@Override
	public void setInspection(Inspection inspection) {
		// With no key the call has no effect; unlike Recommendation.setInspection, it does not
		// create one.
		if (multipleSubTypeKey != null) {
			multipleSubTypeKey.setInspection(inspection);
		}
	}

	public AssetSubType getAssetSubType() {
		return ((multipleSubTypeKey == null) ? null : multipleSubTypeKey.getAssetSubType());
	}

	public UUID getAssetSubTypeId() {
		return ((multipleSubTypeKey == null || multipleSubTypeKey.getAssetSubType() == null) ?
				null : multipleSubTypeKey.getAssetSubType().getAssetSubTypeId());
	}

	public void setAssetSubType(AssetSubType assetSubType) {
		if (multipleSubTypeKey != null) {
			multipleSubTypeKey.setAssetSubType(assetSubType);
		}
	}

	public Integer getNumItems() {
		return numItems;
	}

	public void setNumItems(Integer numItems) {
		this.numItems = numItems;
	}
	
	public MultipleSubTypeKey getMultipleSubTypeKey() {
		return multipleSubTypeKey;
	}

	public void setMultipleSubTypeKey(MultipleSubTypeKey multipleSubTypeKey) {
		this.multipleSubTypeKey = multipleSubTypeKey;
	}

	public String getVariety() {
		return variety;
	}

	public void setVariety(String variety) {
		this.variety = variety;
	}
	
	// Unsupported Methods:
	@Override
	public UUID getId() {
		return null;
	}
	
	@Override
	public void setId(UUID id) {}

}
