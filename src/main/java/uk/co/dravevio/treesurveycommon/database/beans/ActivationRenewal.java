/*
 * Read-only view of a renewal candidate, pairing an account and/or estate with a capability, an
 * expiry date and a login name. Hibernate's @Immutable means changes made through the setters are
 * never written back. Rows are keyed by a String id, since the underlying table has no real
 * primary key. Account and estate load eagerly with each row. Equality depends only on account and
 * estate.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.annotations.Immutable;

import uk.co.dravevio.treesurveycommon.database.enums.Capability;

/**
 * Gives XStream the element name "activationRenewal" when this object is written to or read from
 * XML.
 */
@XStreamAlias("activationRenewal")
@Entity
@Immutable
@Table(name = ActivationRenewal.TABLE_NAME)
public class ActivationRenewal implements java.io.Serializable {

    private static final long serialVersionUID = 8364736457454L;
    public static final String ACCOUNT = "account";
    public static final String CAPABILITY = "capability";
    public static final String ESTATE = "estate";
    public static final String EXPIRY_DATE = "expiryDate";
    public static final String LOGIN_NAME = "loginName";
    public static final String TABLE_NAME = "ActivationRenewal";

    /**
     * Loaded eagerly, so each renewal read also fetches its account, and later its estate, in the
     * same load.
     */
    @JoinColumn(name = "fkAccountId", nullable = true)
    @ManyToOne(fetch = FetchType.EAGER)
    private Account account;

    /** The capability being activated */
    @Column(name = "capability", nullable = false)
    @Enumerated(EnumType.STRING)
    private Capability capability;

    @JoinColumn(name = "fkEstateId", nullable = true)
    @ManyToOne(fetch = FetchType.EAGER)
    private Estate estate;

    /** The primary key. This table is a synthetic object there is no PK */
    @Id
    private String id;

    /**
     * The time at which the activation should no longer be allowed.
     */
    @Column(name = "expiryDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private java.util.Date expiryDate = new Date();

    /**
     * Declared unique, so no two renewal rows share a login name.
     */
    @Column(length = 100, name = "loginName", nullable = false, unique = true)
    private String loginName;


    /**
     * Hashes account and estate only, matching equals. Renewals that differ only in capability,
     * expiry, id or login name hash the same.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((account == null) ? 0 : account.hashCode());
        result = prime * result + ((estate == null) ? 0 : estate.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Uses instanceof, so a subclass instance with the same account and estate also compares
        // equal.
        if (!(obj instanceof ActivationRenewal)) return false;
        ActivationRenewal other = (ActivationRenewal) obj;
        if (account == null) {
            if (other.account != null) return false;
        } else if (!account.equals(other.account)) return false;
        if (estate == null) {
            if (other.estate != null) return false;
        } else if (!estate.equals(other.estate)) return false;
        return true;
    }

    @Override
    public String toString() {
        // Prints only the id, so the account and estate are not read or printed.
        return "ActivationRenewal [" + id + "]";
    }

    public Capability getCapability() {
        return capability;
    }

    public void setCapability(Capability capability) {
        this.capability = capability;
    }

    public java.util.Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(java.util.Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Estate getEstate() {
        return estate;
    }

    public void setEstate(Estate estate) {
        this.estate = estate;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the loginName
     */
    public String getLoginName() {
        return loginName;
    }

    /**
     * @param loginName the loginName to set
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

}
