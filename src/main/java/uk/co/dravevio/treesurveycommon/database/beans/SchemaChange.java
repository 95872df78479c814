package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

/**
 * One row per applied schema script. equals and hashCode identify it by its release number only.
 */
@Entity
@Table(name = "schemachanges")
public class SchemaChange implements Serializable {

	/** Property name constant */
	public static final String POINT_RELEASE = "pointRelease";

	/** Property name constant */
	public static final String MINOR_RELEASE = "minorRelease";

	/** Property name constant */
	public static final String MAJOR_RELEASE = "majorRelease";

	/** Class name constant */
	public static final String TABLE_NAME = "SchemaChange";

	/** Generator name constant */
	public static final String TABLE_SEQUENCE = "SchemaChanges_id_seq";

	/** Serial version identifier */
	private static final long serialVersionUID = 8338058431250170352L;

	/**
	 * allocationSize 1 takes one sequence value per insert, so ids follow the sequence with no
	 * blocks reserved in memory.
	 */
	@Id
	@Column(name = "id", nullable = false, columnDefinition = "serial", unique = true)
	@SequenceGenerator(name = TABLE_SEQUENCE, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = TABLE_SEQUENCE)
	private Long schemaChangeId;

	/**
	 * Release parts are strings, so "1" and "01" are different releases. Major and minor hold up
	 * to 2 characters, point up to 4.
	 */
	@Column(name = "majorreleasenumber", length = 2, nullable = false)
	private String majorRelease;

	@Column(name = "minorreleasenumber", length = 2, nullable = false)
	private String minorRelease;

	@Column(name = "pointreleasenumber", length = 4, nullable = false)
	private String pointRelease;

	@Column(name = "scriptname", length = 50, nullable = false)
	private String scriptName;

	@Column(name = "dateapplied", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date dateApplied;

	/**
	 * Default class constructor
	 */
	public SchemaChange() {
		// dateApplied defaults to the moment the object is created.
		this.dateApplied = new Date();
	}

	public SchemaChange(String majorRelease, String minorRelease, String pointRelease) {
		this.dateApplied = new Date();
		this.majorRelease = majorRelease;
		this.minorRelease = minorRelease;
		this.pointRelease = pointRelease;
	}

	/**
	 * dateApplied ends as the argument passed, null included, because the later assignment wins.
	 */
	public SchemaChange(String majorRelease,
						String minorRelease,
						String pointRelease,
						String scriptName,
						Date dateApplied) {
		this.dateApplied = new Date();
		this.majorRelease = majorRelease;
		this.minorRelease = minorRelease;
		this.pointRelease = pointRelease;
		this.scriptName = scriptName;
		this.dateApplied = dateApplied;
	}

	/**
	 * Hashes the three release parts only, matching equals. Id, script name and date are left out.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (majorRelease == null ? 0 : majorRelease.hashCode());
		result = prime * result + (minorRelease == null ? 0 : minorRelease.hashCode());
		result = prime * result + (pointRelease == null ? 0 : pointRelease.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Two changes with the same major, minor and point release are equal even with different
		// ids or script names, so a Set keeps only one of them. A null part matches only null.
		boolean result = true;
		if (this != obj) {
			if (obj == null || !(obj instanceof SchemaChange)) {
				result = false;
			} else {
				SchemaChange other = (SchemaChange) obj;
				if (majorRelease == null) {
					if (other.getMajorRelease() != null) {
						result = false;
					}
				} else if (!majorRelease.equals(other.getMajorRelease())) {
					result = false;
				}
				if (minorRelease == null) {
					if (other.getMinorRelease() != null) {
						result = false;
					}
				} else if (!minorRelease.equals(other.getMinorRelease())) {
					result = false;
				}
				if (pointRelease == null) {
					if (other.getPointRelease() != null) {
						result = false;
					}
				} else if (!pointRelease.equals(other.getPointRelease())) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the value of the schemaChangeId field
	 *
	 * @return the value of the schemaChangeId field
	 */
	public Long getSchemaChangeId() {
		return schemaChangeId;
	}

	/**
	 * Sets the value of the schemaChangeId field
	 *
	 * @param schemaChangeId new value for the schemaChangeId field
	 */
	public void setSchemaChangeId(Long schemaChangeId) {
		this.schemaChangeId = schemaChangeId;
	}

	/**
	 * Returns the value of the majorRelease field
	 *
	 * @return the value of the majorRelease field
	 */
	public String getMajorRelease() {
		return majorRelease;
	}

	/**
	 * Sets the value of the majorRelease field
	 *
	 * @param majorRelease new value for the majorRelease field
	 */
	public void setMajorRelease(String majorRelease) {
		this.majorRelease = majorRelease;
	}

	/**
	 * Returns the value of the minorRelease field
	 *
	 * @return the value of the minorRelease field
	 */
	public String getMinorRelease() {
		return minorRelease;
	}

	/**
	 * Sets the value of the minorRelease field
	 *
	 * @param minorRelease new value for the minorRelease field
	 */
	public void setMinorRelease(String minorRelease) {
		this.minorRelease = minorRelease;
	}

	/**
	 * Returns the value of the pointRelease field
	 *
	 * @return the value of the pointRelease field
	 */
	public String getPointRelease() {
		return pointRelease;
	}

	/**
	 * Sets the value of the pointRelease field
	 *
	 * @param pointRelease new value for the pointRelease field
	 */
	public void setPointRelease(String pointRelease) {
		this.pointRelease = pointRelease;
	}

	/**
	 * Returns the value of the scriptName field
	 *
	 * @return the value of the scriptName field
	 */
	public String getScriptName() {
		return scriptName;
	}

	/**
	 * Sets the value of the scriptName field
	 *
	 * @param scriptName new value for the scriptName field
	 */
	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	/**
	 * Returns dateApplied
	 *
	 * @return the value of dateApplied
	 */
	public Date getDateApplied() {
		return this.dateApplied;
	}

	/**
	 * Sets the value of dateApplied
	 *
	 * @param dateApplied the dateApplied to set
	 */
	public void setDateApplied(Date dateApplied) {
		this.dateApplied = dateApplied;
	}

}
