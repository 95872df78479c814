/*
 * Maps one site shape row to a JPA entity that ties a geometry to a site, together with drawing
 * settings (radius, filter flag, z-index, stroke width, colour) and soft-delete and timestamp
 * fields. Every constructor except the copy constructor starts from the no-argument defaults and
 * then sets the site and geometry. The geometry comes either from a string passed through
 * GeometryUtilFactory or from a ready Geometry. Identity rests on the UUID alone, so equals and
 * hashCode stay stable while other fields change.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import org.hibernate.annotations.AttributeAccessor;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

@Entity
@Table(name = SiteShape.TABLE_NAME)
public class SiteShape implements IDatabaseObject<UUID>, Serializable{

	private static final long serialVersionUID = 5339971531992150704L;

	public static final int STROKE_WIDTH_MAX = 99;
	
	public static final int Z_INDEX_MAX = 99;

	public static final int COLOUR_MAX_LENGTH = 20;
	
	public static final String TABLE_NAME = "SiteShape";
	
	public static final String TABLE_LINK = "SiteShapeLink";
	
	public static final String SITE_SHAPE_ID = "siteShapeId";
	
	public static final String DELETED = "deleted";
	
	public static final String Z_INDEX = "zIndex";
	
	public static final String STROKE_WIDTH = "strokeWidth";
	
	public static final String COLOUR = "colour";
	
	public static final String FILTER = "filter";
	
	public static final String SHAPE = "shape";

	public static final String FK_SITE_ID = "fkSiteId";

	public static final String SITE = "site";

	public static final String MODIFIED_DATE = "modifiedDate";

	public static final String SYNC_TIME = "syncTime";
	
	public static final String RADIUS = "radius";

	/**
	 * The property accessor makes Hibernate read and write the id through getSiteShapeId and
	 * setSiteShapeId, so those two methods must stay plain getter and setter.
	 */
	@Column(name=SITE_SHAPE_ID, unique=true, nullable = false)
	@Id
	@AttributeAccessor(value = "property")
	private UUID siteShapeId;

	@Column(name=RADIUS, nullable=false)
	private int radius;
	
	@Column(name=FILTER, nullable=false)
	private boolean filter;
	
	@Column(name=Z_INDEX, nullable=false)
	private int zIndex;
	
	@Column(name=STROKE_WIDTH, nullable=false)
	private int strokeWidth;
	
	@Column(name=COLOUR, nullable=false, length=COLOUR_MAX_LENGTH)
	private String colour;
	
	@Column(name=DELETED, nullable=false)
	private boolean deleted;
	
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name=MODIFIED_DATE, nullable=false, length=23)
	private Date modifiedDate;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name=SYNC_TIME, nullable=false)
	private Date syncTime;

	/**
	 * Loaded lazily, so this may be an unloaded proxy until first touched.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name=FK_SITE_ID, nullable=false)
	private Site site;
	
	@Column(name=SHAPE, nullable=false, columnDefinition="Geometry")
	private Geometry shape;
	
	/**
	 * Gives each new shape a random id and these defaults: radius 9, z-index 10, stroke width 5,
	 * colour Red, not filtered, not deleted. syncTime points to the very same Date object as
	 * modifiedDate.
	 */
	public SiteShape(){
		siteShapeId = UUID.randomUUID();
		radius = 9;
		filter = false;
		zIndex = 10;
		strokeWidth = 5;
		colour = "Red";
		deleted = false;
		modifiedDate = new Date();
		syncTime = modifiedDate;
	}
	
	public SiteShape(UUID id){
		// The defaults run first and only the random id is then replaced.
		this();
		siteShapeId = id;
	}
	
	public SiteShape(Site site, String shape, boolean filter){
		this();
		this.site = site;
		this.filter = filter;
		// The string becomes a Geometry through setShape(String), so the stored shape is whatever
		// GeometryUtilFactory.create returns for it.
		setShape(shape);
	}
	
	public SiteShape(Site site, String shape, boolean filter, int radius){
		this();
		this.site = site;
		this.filter = filter;
		this.radius = radius;
		setShape(shape);
	}
	
	public SiteShape(Site site, Geometry shape){
		this();
		this.site = site;
		this.shape = shape;
	}
	
	/**
	 * for copying SiteShape objects
	 * @param siteShape
	 */
	public SiteShape(SiteShape siteShape){
		// Does not call this(), so no fresh id or defaults are made. The same id makes the copy
		// equal the original, and the site, geometry and Date objects are shared by reference.
		this.siteShapeId = siteShape.siteShapeId;
		this.site = siteShape.site;
		this.shape = siteShape.shape;
		this.radius = siteShape.radius;
		this.deleted = siteShape.deleted;
		this.modifiedDate = siteShape.modifiedDate;
		this.syncTime = siteShape.syncTime;
		this.filter = siteShape.filter;
		this.zIndex = siteShape.zIndex;
		this.strokeWidth = siteShape.strokeWidth;
		this.colour = siteShape.colour;
	}

	public void setShape(String shapeWkt){
		shape = GeometryUtilFactory.create(shapeWkt);
	}

	/**
	 * Computes the centroid on every call and returns its x ordinate, or null when no shape is
	 * set, which is why the result is boxed.
	 */
	public Double getLongitudeOfCentroid(){
		if(shape == null){
			return null;
		}
		Coordinate coord = shape.getCentroid().getCoordinate();
		return coord.x;
	}

	public Double getLatitudeOfCentroid(){
		if(shape == null){
			return null;
		}
		Coordinate coord = shape.getCentroid().getCoordinate();
		return coord.y;
	}

	@Override
	public int hashCode(){
		// Only the id feeds the hash: 31 for a null id, otherwise 31 plus the UUID hash, matching
		// equals.
		final int prime = 31;
		int result = 1;
		result = (prime * result)+ ((siteShapeId == null) ? 0 : siteShapeId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj){
		if (this == obj){ 
			return true;
		}
		if (obj == null || !(obj instanceof SiteShape)){
			return false;
		}
		SiteShape site = (SiteShape) obj;
		// Two shapes with null ids count as equal; otherwise the ids must match, whatever the
		// geometry or colour.
		if (siteShapeId == null){
			if (site.getSiteShapeId() != null){
				return false;
			}
		}
		else if (!siteShapeId.equals(site.getSiteShapeId())){
			return false;
		}
		return true;
	}

	@Override
	public String toString(){
		// A shape with no site yet is shown with siteId=null.
		return "SiteShape [siteId=" + (site == null ? null : site.getSiteId())+ "]";
	}

	public Long getModifiedDateAsLong(){
		if (modifiedDate == null){
			return null;
		}
		return modifiedDate.getTime();
	}

	public void setModifiedDateAsLong(final Long modifiedDate){
		// Zero is treated like null and clears the date; any other value, such as 1000, becomes a
		// Date one second after the epoch.
		if (modifiedDate == null || modifiedDate == 0L){
			this.modifiedDate = null;
		}
		else{
			this.modifiedDate = new Date(modifiedDate);
		}
	}

	public int getDeletedAsInt() {
		return deleted ? 1 : 0;
	}

	public void setDeletedAsInt(final int deleted) {
		// Only exactly 1 marks the shape deleted; 0, 2 or -1 all give false.
		this.deleted = (deleted == 1);
	}
	
	@Override
	public UUID getId(){
		return siteShapeId;
	}

	@Override
	public void setId(UUID id){
		siteShapeId = id;
	}

	public UUID getSiteShapeId(){
		return siteShapeId;
	}

	public void setSiteShapeId(UUID siteShapeId){
		this.siteShapeId = siteShapeId;
	}

	public Site getSite(){
		return site;
	}

	public void setSite(Site site){
		this.site = site;
	}

	public Geometry getShape(){
		return shape;
	}

	public void setShape(Geometry shape){
		this.shape = shape;
	}

	@Override
	public Date getModifiedDate(){
		return modifiedDate;
	}

	@Override
	public void setModifiedDate(Date modifiedDate){
		this.modifiedDate = modifiedDate;
	}

	public boolean isDeleted(){
		return deleted;
	}

	public void setDeleted(boolean deleted){
		this.deleted = deleted;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public Date getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(Date syncTime) {
		this.syncTime = syncTime;
	}

	public boolean isFilter() {
		return filter;
	}

	public void setFilter(boolean filter) {
		this.filter = filter;
	}

	public int getzIndex() {
		return zIndex;
	}

	public void setzIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

}
