package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.UniqueConstraint;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.annotations.AttributeAccessor;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.database.enums.EstateAccessEmail;

/*
 * The persistent class for the EstateAccess database table.
 */
@Entity
@Table(name = EstateAccess.TABLE_NAME,
        uniqueConstraints = @UniqueConstraint(columnNames = {EstateAccess.FK_ESTATE_ID, EstateAccess.FK_ACCOUNT_ID}))
public class EstateAccess implements IDatabaseObject<Long>, Serializable {

    /* Models */
    public static final String ACCESS_LEVEL = "accessLevel";
    public static final String ACCOUNT = "account";
    public static final String ACCOUNT_ID = "accountId";
    public static final String EMAIL = "email";
    public static final String ESTATE = "estate";
    public static final String ESTATE_ACCESS_ID = "estateAccessId";
    public static final String ESTATE_ID = "estateId";
    public static final String FK_ACCOUNT_ID = "fkAccountId";
    public static final String FK_ESTATE_ID = "fkEstateId";
    public static final String MODIFIED_DATE = "modifiedDate";
    public static final String PRIMARY_KEY = "estateAccessId";
    public static final String TABLE_NAME = "EstateAccess";
    // Resolves to "EstateAccess_estateAccessId_seq".
    public static final String TABLE_SEQUENCE = TABLE_NAME + "_" + ESTATE_ACCESS_ID + "_seq";

    private static final long serialVersionUID = 8338058431250170352L;

    // allocationSize 1 makes Hibernate fetch one sequence value per insert instead of a pooled
    // block.
    @Column(columnDefinition = "serial", name = EstateAccess.ESTATE_ACCESS_ID, unique = true, nullable = false)
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = EstateAccess.TABLE_SEQUENCE)
    @SequenceGenerator(name = EstateAccess.TABLE_SEQUENCE, allocationSize = 1)
    @AttributeAccessor("property")
    private Long estateAccessId;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = EstateAccess.MODIFIED_DATE, length = 23, nullable = false)
    protected Date modifiedDate = new Date();

    // bi-directional many-to-one association to Estate
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = EstateAccess.FK_ESTATE_ID, nullable = false)
    private Estate estate;

    // bi-directional many-to-one association to Account
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = EstateAccess.FK_ACCOUNT_ID, nullable = false)
    private Account account;

    // access level
    @Enumerated(EnumType.STRING)
    private EstateAccessLevel accessLevel;

    // Stored as the constant name in a 2-character column, so every EstateAccessEmail name, such
    // as TO, must be at most 2 characters.
    @Column(name = EstateAccess.EMAIL, length = 2, nullable = false)
    @Enumerated(EnumType.STRING)
    private EstateAccessEmail email;

    public EstateAccess() {
        /* no-op */
    }

    public EstateAccess(final Estate estate, final Account account, final EstateAccessLevel accessLevel, final EstateAccessEmail email) {
        super();
        this.estate = estate;
        this.account = account;
        this.accessLevel = accessLevel;
        this.email = email;
    }

    // Defaults email to TO.
    public EstateAccess(final Estate estate, final Account account, final EstateAccessLevel accessLevel) {
        this(estate, account, accessLevel, EstateAccessEmail.TO);
    }

    // Built from the estate and account alone, as equals is, so entries that differ only in
    // access level hash alike. Changing estate or account on an entry held in a hash set makes it
    // unreachable there.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = (prime * result) + ((estate == null) ? 0 : estate.hashCode());
        result = (prime * result) + ((account == null) ? 0 : account.hashCode());
        return result;
    }

    // Identity is the estate and account pair, matching the unique constraint on (fkEstateId,
    // fkAccountId). Getters are used on the other side so lazy proxies give their values.
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof EstateAccess)) {
            return false;
        }
        final EstateAccess other = (EstateAccess) obj;
        if (account == null) {
            if (other.getAccount() != null) {
                return false;
            }
        } else if (!account.equals(other.getAccount())) {
            return false;
        }
        if (estate == null) {
            return other.getEstate() == null;
        } else {
            return estate.equals(other.getEstate());
        }
    }

    @Override
    public String toString() {
        // estate, account and the account's person must be non-null. This reads lazy associations,
        // so it may need an open session.
        return "EstateAccess [Estate=" + this.estate.getEstateName() + "account=" + this.account.getPerson().getFullName()
                + "access=" + this.accessLevel;
    }

    // Always null, and setId ignores its argument; the key is only reachable through
    // getEstateAccessId.
    @Override
    public Long getId() {
        return null;
    }

    @Override
    public void setId(final Long id) {
        // no-op
    }

    /**
     * Used by XStream to marshal a Date as a Long.
     *
     * @return The modifiedDate value as a Long.
     */
    public Long getModifiedDateAsLong() {
        return (this.modifiedDate == null) ? null : this.modifiedDate.getTime();
    }

    /**
     * Used by XStream to unmarshal a Long as a Date.
     *
     * @param modifiedDate The Long value of the modifiedDate field.
     */
    public void setModifiedDateAsLong(final Long modifiedDate) {
        // Null and 0 both become a null date.
        this.modifiedDate = (modifiedDate == null || modifiedDate == 0l) ? null : new Date(modifiedDate);
    }

    /**
     * @return A unique generated value for this primary key.
     */
    public Long getEstateAccessId() {
        return estateAccessId;
    }

    /**
     * @param estateAccessId A new primary key value for this instance.
     */
    public void setEstateAccessId(final Long estateAccessId) {
        this.estateAccessId = estateAccessId;
    }

    /**
     * @return This instance's parent Estate.
     */
    public Estate getEstate() {
        return estate;
    }

    /**
     * @param estate A new parent Estate for this instance.
     */
    public void setEstate(final Estate estate) {
        this.estate = estate;
    }

    /**
     * @return This instance's parent Account.
     */
    public Account getAccount() {
        return account;
    }

    /**
     * @param account A new parent Account for this instance.
     */
    public void setAccount(final Account account) {
        this.account = account;
    }

    /**
     * @return The access level of the bundled Account for the bundled Estate.
     */
    public EstateAccessLevel getAccessLevel() {
        return accessLevel;
    }

    /**
     * @param accessLevel A new access level for the bundled Account for the bundled Estate.
     */
    public void setAccessLevel(final EstateAccessLevel accessLevel) {
        this.accessLevel = accessLevel;
    }

    /**
     * @return The date of the last modification to this instance.
     */
    @Override
    public Date getModifiedDate() {
        return modifiedDate;
    }

    /**
     * @param modifiedDate A new date of last modification for this instance.
     */
    @Override
    public void setModifiedDate(final Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * @return The access email of this instance.
     */
    public EstateAccessEmail getEmail() {
        return email;
    }

    /**
     * @param email A new access email for this instance.
     */
    public void setEmail(final EstateAccessEmail email) {
        this.email = email;
    }

}
