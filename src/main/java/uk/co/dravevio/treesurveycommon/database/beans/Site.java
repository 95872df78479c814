package uk.co.dravevio.treesurveycommon.database.beans;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import jakarta.persistence.Column;
import jakarta.persistence.Embedded;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.hibernate.annotations.AttributeAccessor;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;

/**
 * Class Site contains all the fields required to define a record which
 * represents a single site.
 *
 */
@Entity
@Table(name = Site.TABLE_NAME)
public class Site implements IDatabaseObject<UUID>, Serializable {

	/** Table name to use (mapping) */
	public static final String TABLE_NAME = "Site";

	/** Site table name as a constant */
	public static final String TABLE_LINK = "SiteLink";

	/** ID column name (mapping) */
	public static final String SITE_ID = "siteId";

	/** Estate ID column name (mapping) */
	public static final String ESTATE_ID = "estateId";

	/** Estate column name (mapping) */
	public static final String ESTATE = "estate";

	/** Map base column name (mapping) */
	public static final String MAP_BASE = "mapBase";

	/** Map layer column name (mapping) */
	public static final String MAPLAYER = "mapLayer";

	/** Map layer ID column name (mapping) */
	public static final String MAPLAYER_ID = "mapLayerId";

	/** Site name column name (mapping) */
	public static final String SITE_NAME = "siteName";

	/** Site name max length column override constant */
	public static final int SITE_NAME_MAX_LENGTH = 100;

	/** Site description column override constant */
	public static final String DESCRIPTION = "description";

	/** Site description max length column override constant */
	public static final int DESCRIPTION_MAX_LENGTH = 500;

	/** Site address column name (mapping) */
	public static final String ADDRESS = "address";

	/** Site contact column name (mapping) */
	public static final String CONTACT = "contact";

	/** Site modified column name (mapping) */
	public static final String MODIFIED_DATE = "modifiedDate";

	/** Site delete column name (mapping) */
	public static final String DELETED = "deleted";

	/** Site sync time column name (mapping) */
	public static final String SYNC_TIME = "syncTime";

	/** Site risk zone (mapping) */
	public static final String RISK_ZONE = "riskZone";

	/** Site surveys (mapping) */
	public static final String SURVEYS = "surveys";

	/** Site inspection period (mapping) */
	public static final String INSPECT_PERIOD = "inspectPeriod";

	/** Foreign key join column for estate ID (mapping) */
	public static final String FK_ESTATE_ID = "FkEstateID";

	/** Foreign key join column for map layer ID (mapping) */
	public static final String FK_MAPLAYER_ID = "FkMapLayerId";

	/** Serial version identifier */
	private static final long serialVersionUID = -7549302165579749608L;

	/*
	 * Hibernate accesses the ID through its getSiteId/setSiteId methods.
	 */
	@Id
	@Column(name = SITE_ID, nullable = false, unique = true)
	@AttributeAccessor("property")
	protected UUID siteId = UUID.randomUUID();

	/**
	 * Embedded values start non-null so callers can set their fields straight away.
	 */
	@Embedded
	private Address address = new Address();

	@Embedded
	private Person contact = new Person();

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = FK_MAPLAYER_ID, nullable = true)
	private MapLayer mapLayer;

	@Column(name = MAP_BASE, nullable = false)
	private boolean mapBase = true;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = FK_ESTATE_ID, nullable = false)
	private Estate estate;

	@Column(name = SITE_NAME, nullable = false, length = SITE_NAME_MAX_LENGTH)
	protected String siteName;

	@Column(name = DESCRIPTION, nullable = true, length = DESCRIPTION_MAX_LENGTH)
	private String description;

	@Column(name = RISK_ZONE, nullable = true)
	@Enumerated(EnumType.STRING)
	private RiskZone riskZone;

	@Column(name = INSPECT_PERIOD)
	protected Integer inspectPeriod;

	/**
	 * Left out of XStream output. The list is mapped by SiteShape.site and loaded lazily.
	 */
	@XStreamOmitField
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "site")
	private List<SiteShape> siteShapes = new ArrayList<SiteShape>(0);

	@XStreamOmitField
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "site")
	private List<Survey> surveys = new ArrayList<Survey>(0);

	@Column(name = DELETED, nullable = false)
	private boolean deleted = false;

	@Column(name = MODIFIED_DATE, nullable = false, length = 23)
	@Temporal(TemporalType.TIMESTAMP)
	private Date modifiedDate = new Date();

	/**
	 * This must stay below modifiedDate. Field initialisers run in textual order, and above it
	 * modifiedDate would still be null. Both fields start as the same Date object.
	 */
	@Column(name = SYNC_TIME, nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date syncTime = modifiedDate;

	/**
	 * Default class no-arg constructor
	 */
	public Site() {
		super();
	}

	/**
	 * Constructor with site ID only
	 * 
	 * @param siteId
	 */
	public Site(final UUID siteId) {
		super();
		// This replaces the random ID, and a null argument leaves the site with no ID.
		this.siteId = siteId;
	}

	/**
	 * Constructs a new instance of the class with the required data
	 * 
	 * @param estate
	 * @param name
	 * @param contactName
	 * @param contactTel
	 * @param contactAdd
	 * @param riskZone
	 * @param inspectPeriod
	 */
	public Site(final Estate estate,
				final String name,
				final String contactName,
				final String contactTel,
				final String contactAdd,
				final RiskZone riskZone,
				final Integer inspectPeriod) {
		super();
		this.estate = estate;
		this.siteName = name;
		// A null name gives a null description; "Oak" gives "Description for Oak".
		this.description = name != null ? "Description for " + name : null;
		// One contact value fills both name parts and both phone numbers. One address value fills
		// every address field.
		this.contact.setForename(contactName);
		this.contact.setSurname(contactName);
		this.contact.setTelephone1(contactTel);
		this.contact.setTelephone2(contactTel);
		this.contact.setEmail(null);
		this.address.setAddress1(contactAdd);
		this.address.setAddress2(contactAdd);
		this.address.setCity(contactAdd);
		this.address.setPostcode(contactAdd);
		this.address.setState(contactAdd);
		this.riskZone = riskZone;
		this.inspectPeriod = inspectPeriod;
		this.modifiedDate = new Date();
		// syncTime shares the modifiedDate instance.
		this.syncTime = this.modifiedDate;
		this.deleted = false;
	}

	/**
	 * Constructs a new instance of the class with the required data
	 * 
	 * @param estate
	 * @param name
	 * @param description
	 * @param riskZone
	 * @param inspectPeriod
	 */
	public Site(final Estate estate, final String name, final String description,
			final RiskZone riskZone, final Integer inspectPeriod) {
		super();
		this.estate = estate;
		this.siteName = name;
		this.description = description;
		this.riskZone = riskZone;
		this.inspectPeriod = inspectPeriod;
		this.modifiedDate = new Date();
		this.syncTime = this.modifiedDate;
		this.deleted = false;
	}

	/**
	 * Construct a new instance of the class as a copy of another site
	 * 
	 * @param site
	 */
	public Site(final Site site) {
		// Contact, address and surveys are shared with the source, not copied, so a change through
		// one site shows in the other. mapBase and siteShapes are not taken over: the copy has
		// mapBase true and an empty shape list.
		super();
		this.siteId = site.siteId;
		this.estate = site.estate;
		this.mapLayer = site.mapLayer;
		this.siteName = site.siteName;
		this.description = site.description;
		this.contact = site.contact;
		this.address = site.address;
		this.riskZone = site.riskZone;
		this.inspectPeriod = site.inspectPeriod;
		this.surveys = site.surveys;
		this.deleted = site.deleted;
		this.modifiedDate = site.modifiedDate;
		this.syncTime = site.syncTime;
	}

	public Site(Estate estate,
				String sitename,
				String contactname,
				String contacttel1,
				String contactadd1,
				RiskZone riskZone) {
		// Delegates with a null inspection period.
		this(estate, sitename, contactname, contacttel1, contactadd1, riskZone, null);
	}

	/**
	 * The estate's EPSG code comes first, and a non-geographic map layer overrides it with its
	 * projection. Null or 0 falls back to 4326 (WGS 84). Example: estate 27700 with a non-geo
	 * layer of projection 3857 gives 3857; no estate and no layer gives 4326.
	 */
	public Integer getEpsg() {
		Integer result = estate == null ? null : estate.getEpsg();
		if (mapLayer != null && !mapLayer.isGeoMap()) {
			result = mapLayer.getProjection();
		}
		if (result == null || result == 0) {
			result = 4326;
		}
		return result;
	}

	/**
	 * A site with no map layer counts as geographic.
	 */
	public boolean isGeoMap() {
		return mapLayer == null ? true : mapLayer.isGeoMap();
	}

	/**
	 * Only siteId is hashed, matching equals, so sites with the same ID are equal whatever their
	 * other fields hold.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (siteId == null ? 0 : siteId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// instanceof plus the getter lets a Hibernate proxy, a subclass whose ID is reached
		// through getters, equal the loaded entity. Two sites with null IDs are equal.
		if (obj == null || !(obj instanceof Site)) return false;
		Site other = (Site) obj;
		if (siteId == null) {
			if (other.getSiteId() != null) return false;
		} else if (!siteId.equals(other.getSiteId())) return false;
		return true;
	}

	@Override
	public String toString() {
		// Null parts are left out: a null ID and name "Oak" give "Site [siteName=Oak]"; both null
		// give "Site []".
		final StringBuilder sb = new StringBuilder("Site [");
		sb.append(siteId == null ? "" : "siteId=" + siteId + ", ");
		sb.append(siteName == null ? "" : "siteName=" + siteName);
		sb.append("]");
		return sb.toString();
	}

	public Long getModifiedDateAsLong() {
		return modifiedDate == null ? null : modifiedDate.getTime();
	}

	/**
	 * Null and 0 both clear the date, so epoch time 0 cannot be stored through this setter.
	 */
	public void setModifiedDateAsLong(final Long modifiedDate) {
		this.modifiedDate = modifiedDate == null || 0 == modifiedDate ? null
				: new Date(modifiedDate);
	}

	public int getDeletedAsInt() {
		return this.deleted ? 1 : 0;
	}

	/**
	 * Only exactly 1 marks the site deleted. Any other value, such as 2 or -1, clears the flag.
	 */
	public void setDeletedAsInt(final int deleted) {
		this.deleted = deleted == 1;
	}

	@Override
	public UUID getId() {
		return siteId;
	}

	@Override
	public void setId(final UUID id) {
		// Goes through setSiteId, the same accessor Hibernate uses for the ID.
		setSiteId(id);
	}

	@Override
	public Date getModifiedDate() {
		return modifiedDate;
	}

	@Override
	public void setModifiedDate(final Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * Returns the value of the siteId field
	 * 
	 * @return the value of the siteId field
	 */
	public UUID getSiteId() {
		return siteId;
	}

	/**
	 * Sets the value of the siteId field
	 * 
	 * @param siteId new value for the siteId field
	 */
	public void setSiteId(final UUID siteId) {
		this.siteId = siteId;
	}

	/**
	 * Returns the value of the estate field
	 * 
	 * @return the value of the estate field
	 */
	public Estate getEstate() {
		return estate;
	}

	/**
	 * Sets the value of the estate field
	 * 
	 * @param estate new value for the estate field
	 */
	public void setEstate(final Estate estate) {
		this.estate = estate;
	}

	/**
	 * Returns the value of the surveys field
	 * 
	 * @return the value of the surveys field
	 */
	public List<Survey> getSurveys() {
		return this.surveys;
	}

	/**
	 * Sets the value of the surveys field
	 * 
	 * @param surveys new value for the surveys field
	 */
	public void setSurveys(final List<Survey> surveys) {
		this.surveys = surveys;
	}

	/**
	 * Returns the value of the siteName field
	 * 
	 * @return the value of the siteName field
	 */
	public String getSiteName() {
		return siteName;
	}

	/**
	 * Sets the value of the siteName field
	 * 
	 * @param siteName new value for the siteName field
	 */
	public void setSiteName(final String siteName) {
		this.siteName = siteName;
	}

	/**
	 * Returns the value of the riskZone field
	 * 
	 * @return the value of the riskZone field
	 */
	public RiskZone getRiskZone() {
		return riskZone;
	}

	/**
	 * Sets the value of the riskZone field
	 * 
	 * @param riskZone new value for the riskZone field
	 */
	public void setRiskZone(RiskZone riskZone) {
		this.riskZone = riskZone;
	}

	/**
	 * Returns the value of the description field
	 * 
	 * @return the value of the description field
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description field
	 * 
	 * @param description new value for the description field
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * Returns the value of the address field
	 * 
	 * @return the value of the address field
	 */
	public Address getAddress() {
		return address;
	}

	/**
	 * Sets the value of the address field
	 * 
	 * @param address new value for the address field
	 */
	public void setAddress(final Address address) {
		this.address = address;
	}

	/**
	 * Returns the value of the contact field
	 * 
	 * @return the value of the contact field
	 */
	public Person getContact() {
		return contact;
	}

	/**
	 * Sets the value of the contact field
	 * 
	 * @param contact new value for the contact field
	 */
	public void setContact(final Person contact) {
		this.contact = contact;
	}

	/**
	 * Returns the value of the mapLayer field
	 * 
	 * @return the value of the mapLayer field
	 */
	public MapLayer getMapLayer() {
		return mapLayer;
	}

	/**
	 * Sets the value of the mapLayer field
	 * 
	 * @param mapLayer new value for the mapLayer field
	 */
	public void setMapLayer(final MapLayer mapLayer) {
		this.mapLayer = mapLayer;
	}

	/**
	 * Returns the value of the inspectPeriod field
	 * 
	 * @return the value of the inspectPeriod field
	 */
	public Integer getInspectPeriod() {
		return inspectPeriod;
	}

	/**
	 * Sets the value of the inspectPeriod field
	 * 
	 * @param inspectPeriod new value for the inspectPeriod field
	 */
	public void setInspectPeriod(Integer inspectPeriod) {
		this.inspectPeriod = inspectPeriod;
	}

	/**
	 * Returns the value of the siteShapes field
	 * 
	 * @return the value of the siteShapes field
	 */
	public List<SiteShape> getSiteShapes() {
		return this.siteShapes;
	}

	/**
	 * Sets the value of the siteShapes field
	 * 
	 * @param siteShapes new value for the siteShapes field
	 */
	public void setSiteShapes(final List<SiteShape> siteShapes) {
		this.siteShapes = siteShapes;
	}

	/**
	 * Returns the value of the deleted field
	 * 
	 * @return the value of the deleted field
	 */
	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * Sets the value of the deleted field
	 * 
	 * @param deleted new value for the deleted field
	 */
	public void setDeleted(final boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * Returns the value of the syncTime field
	 * 
	 * @return the value of the syncTime field
	 */
	public Date getSyncTime() {
		return syncTime;
	}

	/**
	 * Sets the value of the syncTime field
	 * 
	 * @param syncTime new value for the syncTime field
	 */
	public void setSyncTime(final Date syncTime) {
		this.syncTime = syncTime;
	}

	/**
	 * Returns the value of the mapBase field
	 * 
	 * @return the value of the mapBase field
	 */
	public boolean isMapBase() {
		return mapBase;
	}

	/**
	 * Sets the value of the mapBase field
	 * 
	 * @param mapBase new value for the mapBase field
	 */
	public void setMapBase(final boolean mapBase) {
		this.mapBase = mapBase;
	}
}
