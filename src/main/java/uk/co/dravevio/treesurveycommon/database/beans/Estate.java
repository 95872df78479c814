/*
 * Holds one estate as a JPA entity keyed by a UUID generated when the object is built, so
 * identity, equality and storage paths exist before the row is saved. Constructors fill it from an
 * Account, from loose contact fields or from another Estate; those taking an Account choose the
 * product code from account.getProductCode().isArb(). Storage paths are derived from the id, and
 * int and Long accessors let XStream exchange the Boolean and Date fields as numbers.
 */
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

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.hibernate.annotations.AttributeAccessor;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.database.enums.EstateProductCode;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * The persistent class for the Estate database table.
 */
@Entity
@Table(name = Estate.TABLE_NAME)
public class Estate implements IDatabaseObject<UUID>, Serializable {

    /* Models */
    public static final String ACCESS_LEVELS = "accessLevels";
    /**
     * Property and column names reused by the mapping annotations below; the two int constants are
     * the column lengths for estateName and osMapConfig.
     */
    public static final String ACCOUNT = "account";
    public static final String DELETED = "deleted";
    public static final String DOCUMENTS_BYTES = "documentsBytes";
    public static final String DOCUMENTS_FILES = "documentsFiles";
    public static final String ENABLED = "enabled";
    public static final String EPSG = "epsg";
    public static final String ESTATE = "estate";
    public static final String ESTATE_ID = "estateId";
    public static final String ESTATE_NAME = "estateName";
    public static final int ESTATE_NAME_MAX_LENGTH = 100;
    public static final String EXAMPLE_CLIENT_NAME = "Example client";
    public static final String FK_ACCOUNT_ID = "FkAccountID";
    public static final String FK_ESTATE_ID = "fkEstateId";
    public static final String FK_TREE_ASSET_TYPE_ID = "fkTreeAssetTypeId";
    public static final String MODIFIED_DATE = "modifiedDate";
    public static final String OS_MAP_CONFIG = "osMapConfig";
    public static final int OS_MAP_CONFIG_MAX_LENGTH = 200;
    public static final String PRODUCT_CODE = "productCode";
    public static final String RENEWAL_EMAIL_SENT = "renewalEmailSent";
    public static final String SITES = "sites";
    public static final String SYNC_TIME = "syncTime";
    public static final String TABLE_LINK = "EstateLink";
    public static final String TABLE_NAME = "Estate";
    public static final String TREE_ASSET_TYPE = "treeAssetType";
    public static final String TREE_ASSET_TYPE_ID = "treeAssetTypeId";

    private static final long serialVersionUID = 5829692150755786147L;

    /**
     * Optional and at most 200 characters in the column; setOsMapConfig does not check the length.
     */
    @Column(length = Estate.OS_MAP_CONFIG_MAX_LENGTH, name = Estate.OS_MAP_CONFIG, nullable = true)
    private String osMapConfig;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = Estate.RENEWAL_EMAIL_SENT, nullable = true)
    private Date renewalEmailSent;

    /**
     * Each instance gets a random UUID as it is built, so equals, hashCode and the paths work at
     * once; the id-taking and copy constructors overwrite it after this initializer runs. Property
     * access makes Hibernate go through getEstateId and setEstateId.
     */
    @Id
    @AttributeAccessor("property")
    @Column(name = Estate.ESTATE_ID, unique = true, nullable = false)
    private UUID estateId = UUID.randomUUID();

    /**
     * Starts as an empty Address so a fresh estate never holds null here, though setAddress
     * accepts null.
     */
    @Embedded
    private Address address = new Address();

    @Embedded
    private Person person = new Person();


    /**
     * Defaults to 27700; the Account and 14-argument constructors replace it, the 8-argument one
     * keeps it.
     */
    @Column(name = Estate.EPSG, nullable = false)
    private Integer epsg = 27700;

    @Column(name = Estate.DOCUMENTS_FILES, nullable = false)
    private int documentsFiles = 0;

    /**
     * Held as an int, so the byte total tops out at 2147483647; the setter takes any int
     * unchecked.
     */
    @Column(name = Estate.DOCUMENTS_BYTES, nullable = false)
    private int documentsBytes = 0;

    /**
     * Boxed, so setEnabled(null) is accepted, but getEnabledAsInt would then throw a
     * NullPointerException while unboxing.
     */
    @Column(name = Estate.ENABLED, nullable = false)
    private Boolean enabled = true;

    @Column(name = Estate.DELETED, nullable = false)
    private Boolean deleted = false;

    /**
     * Has no initializer of its own: the syncTime initializer after it assigns one new Date to
     * both fields, so on a fresh estate both are the same Date object and setTime through one
     * changes the other.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(length = 23, name = Estate.MODIFIED_DATE, nullable = false)
    private Date modifiedDate;

    // starts out equal to modifiedDate
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = Estate.SYNC_TIME, nullable = false)
    private Date syncTime = modifiedDate = new Date();

    //bi-directional many-to-one association to Site
    @XStreamOmitField
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "estate")
    private List<Site> sites = new ArrayList<>(0);

    //bi-directional many-to-one association to EstateAccess
    @XStreamOmitField
    @OneToMany(fetch = FetchType.LAZY, mappedBy = EstateAccess.ESTATE)
    private List<EstateAccess> accessLevels = new ArrayList<>(0);

    //bi-directional many-to-one association to Account
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = Estate.FK_ACCOUNT_ID, nullable = false)
    private Account account;

    //Estate Name
    @Column(length = Estate.ESTATE_NAME_MAX_LENGTH, name = Estate.ESTATE_NAME, nullable = false)
    private String estateName;

    /**
     * Required column, yet the 8-argument constructor leaves it null; the Account, 14-argument and
     * copy constructors and setTreeAssetType set it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = Estate.FK_TREE_ASSET_TYPE_ID, nullable = false)
    private AssetType treeAssetType;

    /**
     * Stored as the constant's name; the Account, 8- and 14-argument constructors derive it, the
     * copy constructor copies it, and the other two leave it null.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = Estate.PRODUCT_CODE, nullable = false)
    private EstateProductCode productCode;

    /**
     * Keeps every field initializer: random id, empty Address and Person, epsg 27700, enabled
     * true, deleted false, one current Date in both date fields.
     */
    public Estate() {
        /* no-op */
    }

    /**
     * The random id is created first and then replaced by the given one, which may be null; equals
     * and hashCode handle a null id.
     */
    public Estate(final UUID estateId) {
        super();
        this.estateId = estateId;
    }

    /**
     * Creates an Estate from the details of the given Account.
     */
    public Estate(final Account account) {
        super();
        this.account = account;
        // Falls back to EXAMPLE_CLIENT_NAME when StringUtils.isBlank reports the company name;
        // otherwise it is used as given, with no cut to ESTATE_NAME_MAX_LENGTH.
        this.estateName = StringUtils.isBlank(account.getCompanyName())
                ? Estate.EXAMPLE_CLIENT_NAME
                : account.getCompanyName();
        // Builds new Address and Person objects from the account's instead of sharing its
        // references.
        this.address = new Address(account.getAddress());
        this.person = new Person(account.getPerson());
        this.epsg = account.getEpsg();
        this.treeAssetType = account.getTreeAssetType();
        // isArb() true gives CL_DEFAULT and false gives ES_FREE_TRIAL; account and its product
        // code must be non-null, as both are dereferenced.
        this.productCode = account.getProductCode().isArb() ? EstateProductCode.CL_DEFAULT : EstateProductCode.ES_FREE_TRIAL;
    }

    public Estate(final Account account,
                  final String estateName,
                  final String addressLine,
                  final String postcode,
                  final String personName,
                  final String email,
                  final String phone,
                  final String mobile) {
        super();
        this.account = account;
        this.estateName = estateName;
        // The single line fills all four Address line slots, so "1 High St" with postcode "AB1
        // 2CD" becomes four copies of "1 High St" plus the postcode.
        this.address = new Address(addressLine, addressLine, addressLine, addressLine, postcode);
        // personName fills both of the first two Person arguments, which the 14-argument
        // constructor passes as surname then forename.
        this.person = new Person(personName, personName, phone, mobile, email);
        this.productCode = account.getProductCode().isArb() ? EstateProductCode.CL_DEFAULT : EstateProductCode.ES_FREE_TRIAL;
    }

    public Estate(final Account account,
                  final String estateName,
                  final String addressLine1,
                  final String addressLine2,
                  final String addressLine3,
                  final String addressLine4,
                  final String postCode,
                  final String personMobilePhone,
                  final String personForename,
                  final String personSurname,
                  final String personEmail,
                  final String personPhone,
                  final Integer epsg,
                  final AssetType treeAssetType) {
        super();
        this.account = account;
        this.estateName = estateName;
        this.address = new Address(
                addressLine1,
                addressLine2,
                addressLine3,
                addressLine4,
                postCode);
        // Person takes surname, forename, phone, mobile, email, unlike this constructor's
        // parameter order, so personMobilePhone goes fourth.
        this.person = new Person(
                personSurname,
                personForename,
                personPhone,
                personMobilePhone,
                personEmail);
        this.epsg = epsg;
        this.treeAssetType = treeAssetType;
        this.productCode = account.getProductCode().isArb() ? EstateProductCode.CL_DEFAULT : EstateProductCode.ES_FREE_TRIAL;
    }

    /**
     * Shares account and treeAssetType with the source and builds new Address and Person objects;
     * sites, accessLevels, osMapConfig and renewalEmailSent keep their initial empty lists and
     * nulls. Sharing estateId makes the copy equal to the source.
     */
    public Estate(final Estate estate) {
        this.account = estate.account;
        this.estateId = estate.estateId;//UUID Type is Immutable
        this.estateName = estate.estateName;
        this.productCode = estate.productCode;
        this.address = (estate.address != null) ? new Address(estate.address) : new Address();
        this.person = (estate.person != null) ? new Person(estate.person) : new Person();
        this.epsg = estate.epsg; //Integer Type is Immutable
        this.treeAssetType = estate.treeAssetType;
        this.documentsBytes = estate.documentsBytes;
        this.documentsFiles = estate.documentsFiles;
        this.enabled = estate.enabled; //Boolean Type is Immutable
        this.deleted = estate.deleted; //Boolean Type is Immutable
        this.modifiedDate = estate.modifiedDate; //Date instance is shared, not copied
        this.syncTime = estate.syncTime; //Date instance is shared, not copied
    }


    /**
     * The folder already ends in a separator: on a '/' system, id
     * 3fa85f64-5717-4562-b3fc-2c963f66afa6 and "plan.pdf" give
     * /estates/3f/3fa85f64-5717-4562-b3fc-2c963f66afa6/reports/plan.pdf.
     */
    public String getReportsFile(final String fileName) {
        return getReportsFolder() + fileName;
    }

    public String getReportsFolder() {
        return getStoragePath("reports" + File.separator);
    }

    /**
     * Buckets estates by the first two characters of the id text, then the full id, with the
     * platform separator; a null subPath leaves a trailing separator, and a null estateId throws a
     * NullPointerException.
     */
    public String getStoragePath(final String subPath) {
        return File.separator
                + "estates"
                + File.separator
                + estateId.toString().substring(0, 2)
                + File.separator
                + estateId
                + File.separator
                + (subPath == null ? "" : subPath);
    }

    /**
     * Uses '/' on every platform and, unlike getStoragePath, has no estates prefix or trailing
     * slash: the id above gives /3f/3fa85f64-5717-4562-b3fc-2c963f66afa6.
     */
    public static String getServerFolder(final UUID estateId) {
        return "/" + estateId.toString().substring(0, 2) + "/" + estateId;
    }

    @Override
    public int hashCode() {
        // Uses only estateId, matching equals; a null id hashes to 31, and changing the id of an
        // estate held in a hash set or map makes it unreachable there.
        return 31 + ((estateId == null) ? 0 : estateId.hashCode());
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // instanceof lets subclasses of Estate compare equal, and the other side's id is read
        // through getEstateId rather than its field.
        if (!(obj instanceof Estate)) {
            return false;
        }
        final Estate other = (Estate) obj;
        if (this.estateId == null) {
            return other.getEstateId() == null;
        } else {
            return this.estateId.equals(other.getEstateId());
        }
    }

    @Override
    public String toString() {
        // Null parts are left out, so an estate with null id and date named Oak Park prints Estate
        // [estateName=Oak Park, ].
        return "Estate ["
                + ((this.estateId != null) ? "estateId=" + this.estateId + ", " : "")
                + ((this.estateName != null) ? "estateName=" + this.estateName + ", " : "")
                + ((this.modifiedDate != null) ? "modifiedDate=" + this.modifiedDate : "")
                + "]";
    }

    /**
     * Indicates whether this estate belongs to an educational account.
     *
     * @return TRUE if the owning account is educational; otherwise false
     */
    public boolean isEducational() {
        if (this.account != null) {
            return this.account.isEducational();
        }
        return false;
    }
    
    

    /**
     * Used by XStream to marshal a Boolean as an Integer.
     *
     * @return The enabled value as an Integer.
     */
    public int getEnabledAsInt() {
        // A null enabled throws a NullPointerException when unboxed.
        return this.enabled ? 1 : 0;
    }

    /**
     * Used by XStream to unmarshal an Integer as a Boolean.
     *
     * @param enabled The Integer value of the enabled field.
     */
    public void setEnabledAsInt(final int enabled) {
        // Only exactly 1 maps to true; 0, 2 or -1 all give false.
        this.enabled = enabled == 1;
    }

    /**
     * Used by XStream to marshal a Boolean as an Integer.
     *
     * @return The deleted value as an Integer.
     */
    public int getDeletedAsInt() {
        return this.deleted ? 1 : 0;
    }

    /**
     * Used by XStream to unmarshal an Integer as a Boolean.
     *
     * @param deleted The Integer value of the deleted field.
     */
    public void setDeletedAsInt(final int deleted) {
        this.deleted = (deleted == 1);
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
        // Both null and 0 clear the date, so a Date at the epoch instant does not survive a round
        // trip through getModifiedDateAsLong and back.
        this.modifiedDate = (modifiedDate == null || modifiedDate == 0l) ? null : new Date(modifiedDate);
    }

    public UUID getEstateId() {
        return estateId;
    }

    public void setEstateId(final UUID estateId) {
        // Changes the value equals, hashCode and every storage path are built from.
        this.estateId = estateId;
    }

    public List<Site> getSites() {
        return sites;
    }

    public void setSites(final List<Site> sites) {
        // Replaces the list reference; the association is mapped by Site's estate, so the Site
        // objects decide the stored link, not this list.
        this.sites = sites;
    }

    @Override
    public UUID getId() {
        return estateId;
    }

    @Override
    public void setId(final UUID id) {
        setEstateId(id);
    }

    @Override
    public Date getModifiedDate() {
        return modifiedDate;
    }

    @Override
    public void setModifiedDate(final Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(final String estateName) {
        this.estateName = estateName;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(final Boolean deleted) {
        this.deleted = deleted;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(final Address address) {
        this.address = address;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(final Person person) {
        this.person = person;
    }

    public Integer getEpsg() {
        return epsg;
    }

    public void setEpsg(final Integer epsg) {
        this.epsg = epsg;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(final Account account) {
        this.account = account;
    }

    public AssetType getTreeAssetType() {
        return treeAssetType;
    }

    public void setTreeAssetType(final AssetType treeAssetType) {
        this.treeAssetType = treeAssetType;
    }

    public Date getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(final Date syncTime) {
        this.syncTime = syncTime;
    }

    public EstateProductCode getProductCode() {
        return productCode;
    }

    public void setProductCode(final EstateProductCode productCode) {
        this.productCode = productCode;
    }

    public int getDocumentsFiles() {
        return documentsFiles;
    }

    public void setDocumentsFiles(final int documentsFiles) {
        this.documentsFiles = documentsFiles;
    }

    public int getDocumentsBytes() {
        return documentsBytes;
    }

    public void setDocumentsBytes(final int documentsBytes) {
        this.documentsBytes = documentsBytes;
    }

    public String getOsMapConfig() {
        return osMapConfig;
    }

    public void setOsMapConfig(final String osMapConfig) {
        this.osMapConfig = osMapConfig;
    }

    public Date getRenewalEmailSent() {
        return renewalEmailSent;
    }

    public void setRenewalEmailSent(final Date renewalEmailSent) {
        this.renewalEmailSent = renewalEmailSent;
    }
}
