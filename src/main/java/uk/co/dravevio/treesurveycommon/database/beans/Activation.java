/*
 * Records that a capability was activated for an account, an estate or both, with an integer value
 * and a validity window from activatedDate to expiryDate. The UUID key is generated in memory when
 * the object is created, so it is known before the row is saved. The short constructor starts the
 * window now and ends it one calendar year later. The setExpiry methods recompute expiryDate from
 * the stored activatedDate. The date strings are formatted through DateUtils with its DDMONYYYY
 * format.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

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
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.hibernate.annotations.AttributeAccessor;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.database.enums.Capability;
import uk.co.dravevio.treesurveycommon.utils.DateUtils;

/**
 * Activation entity.
 */
@Entity
@Table(name = Activation.TABLE_NAME)
public class Activation implements IDatabaseObject<UUID>, Serializable {

    private static final long serialVersionUID = 1683312467046562059L;
    /**
     * These constants follow the Java field names, not the column names in the annotations. For
     * example, ACTIVATION_ID is "activationId" while the column is "ActivationID".
     */
    public static final String ACCOUNT = "account";
    public static final String ACTIVATED_DATE = "activatedDate";
    public static final String ACTIVATION_ID = "activationId";
    public static final String CAPABILITY = "capability";
    public static final String ESTATE = "estate";
    public static final String EXPIRY_DATE = "expiryDate";
    public static final String TABLE_LINK = "ActivationLink";
    public static final String TABLE_NAME = "Activation";
    public static final String VALUE = "value";

    /** The primary key. */
    @Column(name = "ActivationID", nullable = false, unique = true)
    @Id
    @AttributeAccessor("property")
    private UUID activationId = UUID.randomUUID();

    @Column(length = 23, name = "ModifiedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private java.util.Date modifiedDate = new Date();

    /**
     * Both this and expiryDate default to the construction time, so a default-built activation has
     * a zero-length window until the dates are set.
     */
    @Column(name = "ActivatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private java.util.Date activatedDate = new Date();

    /** The time at which the activation should no longer be allowed. */
    @Column(name = "ExpiryDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private java.util.Date expiryDate = new Date();

    /**
     * Account and estate are both nullable and lazily loaded, so an activation can belong to
     * either or both.
     */
    @JoinColumn(name = "FkAccountID", nullable = true)
    @ManyToOne(fetch = FetchType.LAZY)
    private Account account;

    @JoinColumn(name = "fkEstateId", nullable = true)
    @ManyToOne(fetch = FetchType.LAZY)
    private Estate estate;

    /** The capability being activated */
    @Column(name = "Capability", nullable = false)
    @Enumerated(EnumType.STRING)
    private Capability capability;

    /**
     * The column is named activationvalue, not value, so column-level SQL must use that name.
     */
    @Column(name = "activationvalue", nullable = false)
    private Integer value;

    /**
     * Leaves both dates at the construction time and every reference null. The key is still a
     * fresh random UUID.
     */
    public Activation() {}

    /**
     * Takes the current time in the default time zone as activatedDate, then adds one calendar
     * year on the same Calendar for expiryDate. Hour and minute stay the same, and a leap day
     * rolls to the last day of February.
     */
    public Activation(Account account, Estate estate, Capability capability, Integer value) {
        this.account = account;
        this.estate = estate;
        this.capability = capability;
        Calendar cal = Calendar.getInstance();
        activatedDate = cal.getTime();
        cal.add(Calendar.YEAR, 1);
        expiryDate = cal.getTime();
        this.value = value;
    }

    /**
     * Takes both dates as given, with no check that expiry comes after activation.
     */
    public Activation(Account account, Estate estate, Capability capability, Date activatedDate, Date expiryDate, Integer value) {
        this.account = account;
        this.estate = estate;
        this.capability = capability;
        this.activatedDate = activatedDate;
        this.expiryDate = expiryDate;
        this.value = value;
    }

    /**
     * Counts 30 days from activatedDate, not from now. For example, day 10 of a 31-day month
     * becomes day 9 of the next month. activatedDate must be non-null, since Calendar.setTime
     * rejects null.
     */
    public void setExpiry30Days() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(activatedDate);
        cal.add(Calendar.DAY_OF_YEAR, 30);
        expiryDate = cal.getTime();
    }

    /**
     * Same as the 30-day variant, but adds one calendar year to activatedDate.
     */
    public void setExpiry1Year() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(activatedDate);
        cal.add(Calendar.YEAR, 1);
        expiryDate = cal.getTime();
    }

    @Override
    public UUID getId() {
        return activationId;
    }

    @Override
    public void setId(final UUID id) {
        this.activationId = id;
    }

    @Override
    public java.util.Date getModifiedDate() {
        return modifiedDate;
    }

    @Override
    public void setModifiedDate(final java.util.Date modDate) {
        this.modifiedDate = modDate;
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

    public Capability getCapability() {
        return capability;
    }

    public void setCapability(Capability capability) {
        this.capability = capability;
    }

    public Date getActivatedDate() {
        return activatedDate;
    }

    public String getActivatedDateString() {
        return DateUtils.formatDate(DateUtils.DateFormat.DDMONYYYY, activatedDate);
    }

    public void setActivatedDate(Date activatedDate) {
        this.activatedDate = activatedDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public String getExpiryDateString() {
        return DateUtils.formatDate(DateUtils.DateFormat.DDMONYYYY, expiryDate);
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * @return the value
     */
    public Integer getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    /**
     * @return the activationId
     */
    public UUID getActivationId() {
        return activationId;
    }

    /**
     * @param activationId the activationId to set
     */
    public void setActivationId(UUID activationId) {
        this.activationId = activationId;
    }

}
