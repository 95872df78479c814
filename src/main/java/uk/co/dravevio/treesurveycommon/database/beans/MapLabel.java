/*
 * JPA entity for a map label: a UUID key and an optional X/Y position stored as nullable floats.
 * The ID is the only field used for identity: it alone drives getId/setId, equals and hashCode.
 * The entity maps no modified date, so that part of IDatabaseObject is a no-op.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;

/**
 * The Class MapLabel.
 */
@Table(name = MapLabel.TABLE_NAME)
@Entity
public class MapLabel implements IDatabaseObject<UUID>, Serializable {

    /** The Constant TABLE_NAME. */
    public static final String TABLE_NAME = "MapLabel";
    public static final String MAP_LABEL_ID = "mapLabelId";
    public static final String LABEL_X = "labelX";
    public static final String LABEL_Y = "labelY";

    /** The generated serial version UID. */
    private static final long serialVersionUID = -7549302165579749608L;

    /** The map label unique identifier. */
    @Column(name=MAP_LABEL_ID, nullable=false, unique=true)
    @Id
    private UUID mapLabelId;

    /**
     * Nullable, so a label can be stored without a position; callers get null rather than 0 for a
     * missing coordinate.
     */
    @Column(name = LABEL_X, nullable=true)
    protected Float labelX;

    @Column(name = LABEL_Y, nullable=true)
    protected Float labelY;

    /**
     * No-argument constructor for JPA; it leaves the ID and both coordinates null.
     */
    public MapLabel() {

    }

    /**
     * Constructor
     */
    public MapLabel(UUID mapLabelId, Float labelX, Float labelY) {
        this.mapLabelId = mapLabelId;
        this.labelX = labelX;
        this.labelY = labelY;
    }

    @Override
    public UUID getId() {
        return mapLabelId;
    }

    @Override
    public void setId(UUID id) {
        this.mapLabelId = id;
    }


    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the ID feeds the hash, which keeps it consistent with equals; a label with a null
        // ID hashes to 31 (31 * 1 + 0).
        result = prime * result + ((mapLabelId == null) ? 0 : mapLabelId.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof rather than comparing classes, so a subclass instance with the same ID
        // is equal to this one.
        if ( (obj == null) || ! (obj instanceof MapLabel) ) {
            return false;
        }
        final MapLabel other = (MapLabel) obj;
        // Two labels whose IDs are both null count as equal, so in a hash set such labels occupy
        // one entry.
        if (mapLabelId == null) {
            if (other.mapLabelId != null) {
                return false;
            }
        } else if (!mapLabelId.equals(other.mapLabelId)) {
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "MapLabel [" + mapLabelId + "]";
    }

    /** The map label unique identifier. */
    public UUID getMapLabelId() {
        return mapLabelId;
    }

    /** The map label unique identifier. */
    public void setMapLabelId(final UUID mapLabelId) {
        this.mapLabelId = mapLabelId;
    }

    public Float getLabelX() {
        return labelX;
    }

    public void setLabelX(Float labelX) {
        this.labelX = labelX;
    }

    public Float getLabelY() {
        return labelY;
    }

    public void setLabelY(Float labelY) {
        this.labelY = labelY;
    }


    @Override
    public Date getModifiedDate() {
        // Returns null because no modified date is mapped; the matching setter discards its
        // argument.
        return null;
    }

    @Override
    public void setModifiedDate(Date modifiedDate) {
        // Not required, table has no modified date
    }
}
