/*
 * Embeddable composite identifier that pairs an inspection reference with an item number. Equality
 * and hashing both use the two parts together.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import java.io.Serializable;

@Embeddable
public class RecommendationKey implements Serializable {

	/** Inspection ID column name constant */
	public static final String INSPECTION_ID = "inspectionId";

	/** Item number column name constant */
	public static final String ITEM_NUMBER = "itemNumber";

	public static final String INSPECTION = "inspection";

	/** Serial version identifier */
	private static final long serialVersionUID = 8688474567843767565L;

	/**
	 * Eager fetching loads the inspection whenever the key is loaded. Its join column name matches
	 * INSPECTION_ID.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "inspectionId", nullable = false)
	private Inspection inspection;

	@Column(name = "itemNumber", nullable = false)
	private Integer itemNumber;

	/**
	 * Default class constructor
	 */
	public RecommendationKey() {
	}

	public RecommendationKey(Inspection inspection, Integer itemNumber) {
		super();
		this.inspection = inspection;
		this.itemNumber = itemNumber;
	}

	/**
	 * Copies field references only, so the copy shares the same Inspection object as the source.
	 */
	public RecommendationKey(RecommendationKey key) {
		this.inspection = key.inspection;
		this.itemNumber = key.itemNumber;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		RecommendationKey that = (RecommendationKey) obj;
		// Both fields must be set before comparing. The no-arg constructor leaves them null, and
		// that would throw here.
		if (!inspection.equals(that.inspection)) return false;
		return itemNumber.equals(that.itemNumber);
	}

	@Override
	public int hashCode() {
		// Combines both parts so that keys for the same inspection still spread apart. For
		// example, an inspection hash of 2 and item 5 give 31*2+5 = 67.
		return 31 * inspection.hashCode() + itemNumber.hashCode();
	}

	public Inspection getInspection() {
		return inspection;
	}

	public void setInspection(Inspection inspection) {
		this.inspection = inspection;
	}

	public Integer getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(Integer itemNumber) {
		this.itemNumber = itemNumber;
	}

}
