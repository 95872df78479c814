package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.OneToOne;

import java.util.Date;
import java.util.UUID;

/**
 * Class InspectionPart2 - intermediate class from which various parts are inherited.
 */
@MappedSuperclass
public abstract class InspectionPart2 extends InspectionPart {

    /**
     * Property name for queries on the inspection id; it matches the join column name used below.
     */
    public static final String INSPECTION_ID = "inspectionId";
    public static final String INSPECTION = "inspection";

    /**
     * The generated serial version UID.
     */
    private static final long serialVersionUID = 3621570477598284161L;

    /**
     * The inspection this part applies to.
     */
    @Id
    @OneToOne(fetch=FetchType.EAGER)
    @JoinColumn(name="inspectionId", nullable=false)
    protected Inspection inspection;

    /**
     * Instantiates a new inspection part2.
     */
    public InspectionPart2() {
    }

    /**
     * Sets the created date to the current time.
     */
    public InspectionPart2(final Inspection inspection) {
        this(inspection, new Date());
    }

    public InspectionPart2(final Inspection inspection, final Date createdDate) {
        super(createdDate);
        this.inspection = inspection;
    }

    /**
     * Constructor for the basic object. Copies all the properties of the given object.
     *
     * @param other the other
     */
    public InspectionPart2(final InspectionPart2 other) {
        // The base class copies its own state, and the inspection link is shared, not cloned.
        super(other);
        this.inspection = other.inspection;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes only the inspection, which matches equals. A part with no inspection hashes to
        // 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((inspection == null) ? 0 : inspection.hashCode());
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
        if (obj == null) {
            return false;
        }
        // Exact class match: two different part subclasses on the same inspection share an id but
        // are never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final InspectionPart2 other = (InspectionPart2) obj;
        if (inspection == null) {
            if (other.inspection != null) {
                return false;
            }
        } else if (!inspection.equals(other.inspection)) {
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see uk.co.dravevio.treesurveycommon.database.beans.InspectionPart#toString()
     */
    @Override
    public String toString() {
        // Expects the inspection to be set, since it reads the reference and id from it.
        return getClass().getSimpleName() + " [reference=" + inspection.getReference() + ", inspectionId=" + inspection.getInspectionId() + "]";
    }

    /* (non-Javadoc)
     * @see uk.co.dravevio.treesurveycommon.database.beans.InspectionPart#getInspectionId()
     */
    @Override
    public UUID getInspectionId() {
        // The inspection is the primary key here, so the part's id is always the inspection's id,
        // or null while none is set.
        return inspection == null ? null : inspection.getInspectionId();
    }

    /**
     * The id comes from the linked inspection, so setting it has no effect. Use setInspection to
     * change it.
     */
    @Override
    public void setId(UUID id) {
        // Not required, Inspection ID is ID here
    }

    @Override
    public UUID getId() {
        return inspection == null ? null : inspection.getInspectionId();
    }

    /**
     * @return the inspection
     */
    @Override
    public Inspection getInspection() {
        return inspection;
    }

    /**
     * @param inspection the inspection to set
     */
    @Override
    public void setInspection(Inspection inspection) {
        this.inspection = inspection;
    }

    /**
     * Only the base class fields are merged, so the inspection link is never changed by a sync.
     */
    public void updateFromSync(InspectionPart2 part2) {
        super.updateFromSync(part2);
    }

    /**
     * @return the inspection as a tree, or null if it is not a tree
     */
    public Tree getTree() {
        // Null for any inspection that is not a Tree, including a null inspection.
        return this.inspection instanceof Tree ? (Tree) this.inspection : null;
    }
}
