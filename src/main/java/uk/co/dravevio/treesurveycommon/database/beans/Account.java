/*
 * Maps one user account to the Account table through JPA and to an "account" element for XStream,
 * with its address and person details embedded as columns of the same row. Field initializers run
 * before any constructor body, so every new instance already has a random UUID key and creation,
 * modified and sync timestamps when its constructor starts. The two creating constructors rely on
 * that to build the stored mobile token from the id and the modified time, and
 * checkMobileAuthToken later compares a client's token with it. Identity for equals and hashCode
 * is the lower-cased login name alone, not the key. Storage paths for per-account files are also
 * derived from the key.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.persistence.UniqueConstraint;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.hibernate.annotations.AttributeAccessor;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.database.enums.AuthProvider;
import uk.co.dravevio.treesurveycommon.database.enums.SpringRole;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * The unique constraint on LoginName matches the unique loginName column below, so two rows can
 * never share a login, which fits equals treating login name as identity.
 */
@Entity
@Table(
    name = Account.TABLE_NAME,
    uniqueConstraints = { @UniqueConstraint(columnNames={"LoginName"})
})
@XStreamAlias(value="account")
public class Account implements IDatabaseObject<UUID>, Serializable {

    private static final long serialVersionUID = 8338058431250170352L;

    // Property-name strings for this entity, each equal to the Java field name it labels, paired
    // with length limits; ACC_NUMBER_LENGTH, COMPANY_NAME_MAX_LENGTH, MOBILE_AUTH_TOKEN_LENGTH,
    // QTRA_REGISTRATION_MAX_LENGTH, WEBSITE_MAX_LENGTH and ACC_EMAILS_LENGTH repeat the lengths
    // written in the column mappings, so change both together.
    public static final String ACCOUNT_HOLDER = "accountHolder";

    public static final String ACCOUNT_ID = "accountId";

    public static final String ACC_EMAILS = "accEmails";

    public static final int  ACC_EMAILS_LENGTH = 500;

    public static final String ACC_NUMBER = "accNumber";

    public static final int  ACC_NUMBER_LENGTH = 50;

    public static final String ACTIVATIONS = "activations";

    public static String ADDRESS = "address";

    public static final String COMPANY_NAME = "companyName";

    public static final int  COMPANY_NAME_MAX_LENGTH = 100;

    public static final String CREATED_DATE = "createdDate";

    public static final String DELETED = "deleted";

    public static final String ENABLED = "enabled";

    public static final String EPSG = "epsg";

    public static final String ESTATE = "estate";

    public static final String ESTATE_ID = "estateId";

    public static final String FK_ACCOUNT_HOLDER_ID = "FkAccountHolderId";

    public static final String FK_ACCOUNT_ID = "fkAccountId";

    public static final String FK_ESTATE_ID = "fkEstateId";

    public static final String FK_TEMPLATE_ESTATE_ID = "fkTemplateEstateId";

    public static final String FK_TREE_ASSET_TYPE_ID = "fkTreeAssetTypeId";

    public static final String LAST_MOBILE_ACCESS = "lastMobileAccess";

    public static final String LAST_MOBILE_VERSION = "lastMobileVersion";

    public static final String LAST_OAUTH_LOGIN = "lastOAuthLogin";

    public static final String LAST_OAUTH_PROVIDER = "lastOAuthProvider";

    // Used directly as the length of the lastOAuthProvider column, so it caps how long a stored
    // provider enum name may be.
    public static final int LAST_OAUTH_PROVIDER_LENGTH = 10;

    public static final String LAST_WEB_LOGIN = "lastWebLogin";

    public static final String LOGIN_NAME = "loginName";

    public static final String MAP_SHOP_ID = "mapShopId";

    public static final String MOBILE_AUTH_TOKEN = "mobileAuthToken";

    public static final int MOBILE_AUTH_TOKEN_LENGTH = 200;

    public static final String MODIFIED_DATE = "modifiedDate";

    public static final String NO_PASSWORD = "$no$passward$provided";

    public static final String PASSWORD = "password";

    public static final int PASSWORD_MAX_LENGTH = 100;

    public static final int PASSWORD_MIN_LENGTH = 6;

    public static String PERSON = "person";

    public static final String PRODUCT_CODE = "productCode";

    public static final String PUSH_MOBILE_AUTH_TOKEN = "pushMobileAuthToken";

    public static final String QTRA_REGISTRATION = "qtraRegistration";

    public static final int QTRA_REGISTRATION_MAX_LENGTH = 50;

    public static final String RENEWAL_EMAIL_SENT = "renewalEmailSent";

    public static final String SPRING_ROLES = "springRoles";

    public static final String SURVEYS = "surveys";

    public static final String SYNC_TIME = "syncTime";

    public static final String TABLE_LINK = "AccountLink";

    public static final String TABLE_NAME = "Account";

    public static final String TEMPLATE_ESTATE = "templateEstate";

    public static final String TEMPLATE_ESTATE_ID = "templateEstateId";

    public static final String TREE_ASSET_TYPE = "treeAssetType";

    public static final String TREE_ASSET_TYPE_ID = "treeAssetTypeId";

    public static final String VERIFIED = "verified";

    public static final String WEBSITE = "website";

    public static final int WEBSITE_MAX_LENGTH = 50;

    // JPA needs a no-argument constructor; it keeps every field default: a random accountId,
    // modifiedDate and syncTime set to construction time, createdDate now, enabled and verified
    // true, deleted false.
    public Account() { }

    public Account(String loginName, String password, String firstName, String lastName,
            String companyName, String addressLine1, String addressLine2, String addressLine3,
            String city, String postcode, String phone, String mobile, AccountProductCode productMode) {
        // Goes through the setter so the login is lower-cased, or nulled when blank, before equals
        // and hashCode ever see it.
        this.setLoginName(loginName);
        // The password is stored exactly as passed; nothing here encodes it.
        this.password = password;
        this.companyName = companyName;
        // City is handed to Address before addressLine3, so that argument order must match the
        // Address constructor.
        this.address = new Address(addressLine1, addressLine2, city, addressLine3, postcode);
        // The login name is also handed to Person as its fifth argument.
        this.person = new Person(firstName, lastName, phone, mobile, loginName);
        this.productCode = productMode;
        // accountId and modifiedDate are already set by their initializers, so the token is the
        // 36-character UUID text followed by the decimal millisecond count of the construction
        // time.
        this.mobileAuthToken = this.accountId.toString()  + getModifiedDateAsLong();
    }

    public Account(String loginName, String password, String companyName, Person person,
            Address address, AccountProductCode productMode) {
        this.setLoginName(loginName);
        this.password = password;
        this.companyName = companyName;
        // Address and Person are built through their copy constructors, so this account does not
        // hold the caller's objects.
        this.address = new Address(address);
        this.person = new Person(person);
        this.productCode = productMode;
        this.mobileAuthToken = this.accountId.toString()  + getModifiedDateAsLong();
    }

    // The random UUID from the field initializer is overwritten here; every other field keeps its
    // default.
    public Account(UUID accountId) {
        super();
        this.accountId = accountId;
    }

    // Copies identity, credentials, settings and the token; address and person are rebuilt, while
    // springRoles, estate and treeAssetType are the same objects as in the source. Fields not
    // assigned here, such as lastWebLogin, lastMobileAccess, templateEstate, accountHolder and the
    // collections, keep this instance's initializer values.
    public Account(Account account) {
        this.accountId = account.accountId;
        this.loginName = account.loginName;
        this.password = account.password;
        this.companyName = account.companyName;
        this.address = new Address(account.address);
        this.person = new Person(account.person);
        this.epsg = account.epsg;
        this.treeAssetType = account.treeAssetType;
        this.springRoles = account.springRoles;
        this.mobileAuthToken = account.mobileAuthToken;
        this.productCode = account.productCode;
        this.estate = account.estate;
        this.renewalEmailSent = account.renewalEmailSent;
        this.verified = account.verified;
        this.enabled = account.enabled;
        this.deleted = account.deleted;
        // Assigned after the initializers ran, so the copy takes the source's timestamps instead
        // of its own construction time.
        this.createdDate = account.createdDate;
        this.modifiedDate = account.modifiedDate;
        this.syncTime = account.syncTime;
        this.lastOAuthProvider = account.lastOAuthProvider;
        this.lastOAuthLogin = account.lastOAuthLogin;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only loginName, matching equals; a null login hashes to 31.
        result = prime * result + ((this.loginName == null) ? 0 : this.loginName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // instanceof rather than a class comparison, so subclasses of Account compare by login
        // too.
        if (!(obj instanceof Account))
            return false;
        Account other = (Account) obj;
        // Two accounts with the same lower-cased login are equal even with different accountIds,
        // and two accounts with null logins are equal to each other.
        if (this.loginName == null) {
            // The other side is read through getLoginName rather than its field, so a lazy
            // Hibernate proxy is initialised and compared by its loaded value.
            if (other.getLoginName() != null) {
                return false;
            }
        }
        else if (!this.loginName.equals(other.getLoginName())) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Account [");
        builder.append(this.loginName != null ? "email=" + this.loginName + ", " : "");
        builder.append(this.accountId != null ? "accountId=" + this.accountId + ", " : "");
        builder.append(this.modifiedDate != null ? "modifiedDate=" + this.modifiedDate : "");
        builder.append("]");
        return builder.toString();
    }

    // Places the file in a "reports" subfolder of this account's storage folder.
    public String getReportsFile(String filename) {
        return this.getStoragePath("reports" + File.separator + filename);
    }

    // Builds separator-led paths from accountId, so it needs a non-null id. With "/" as separator,
    // id 3f2a... and filename "x.pdf" give "/accounts/3f/3f2a.../x.pdf"; a null filename leaves
    // the path ending in the separator.
    public String getStoragePath(String filename) {
        StringBuilder path = new StringBuilder();
        path.append(File.separator);
        path.append("accounts");
        path.append(File.separator);
        // The first two characters of the UUID text form an extra folder level, spreading account
        // folders across subfolders instead of one flat folder.
        path.append(this.accountId.toString().substring(0, 2));
        path.append(File.separator);
        path.append(this.accountId);
        path.append(File.separator);
        path.append((filename == null) ? "" : filename);
        return path.toString();
    }

    public void setLoginName(String loginName) {
        if (StringUtils.isBlank(loginName)) {
            this.loginName = null;
        }
        else {
            this.loginName = loginName.toLowerCase();
        }
    }

    // Concatenates the id with Date.toString() of modifiedDate and lastMobileAccess, skipping
    // either that is null; a null accountId appends the text "null". This differs from the
    // constructors' token, which uses the millisecond count.
    public String getMobileAuthTokenSeed() {
        StringBuilder seed = new StringBuilder();
        seed.append(this.accountId);
        seed.append((this.modifiedDate != null) ? this.modifiedDate.toString() : "");
        seed.append((this.lastMobileAccess != null) ? this.lastMobileAccess.toString() : "");
        return seed.toString();
    }

    // A missing token is refused, whatever version the client gives
    public boolean checkMobileAuthToken(Integer version, String mobileAuthToken) {
        // The version argument does not affect the result; only the token text is compared.
        if (mobileAuthToken == null) return false;
        // MessageDigest.isEqual compares the UTF-8 bytes in time that does not depend on where
        // they first differ; different lengths give false.
        return MessageDigest.isEqual(this.mobileAuthToken.getBytes(StandardCharsets.UTF_8),
                mobileAuthToken.getBytes(StandardCharsets.UTF_8));
    }

    // Alias for accountId; getSurveyorId, getId and getAccountId all return the same field.
    public UUID getSurveyorId() {
        return this.accountId;
    }

    public void setSurveyorId(UUID accountId) {
        this.accountId = accountId;
    }

    // Returns null, not zero, when no modified date is set.
    public Long getModifiedDateAsLong() {
        return (this.modifiedDate == null)? null : this.modifiedDate.getTime();
    }

    public void setModifiedDateAsLong(Long modifiedDate) {
        // Both null and 0 clear the date, so 0L gives null rather than a date at the epoch.
        this.modifiedDate = ((modifiedDate == null) || (modifiedDate == 0)) ? null : new Date(modifiedDate);
    }

    public boolean isEducational() {
      // Checks the stored login, which the setter has already lower-cased.
      return isEducational(this.loginName);
    }

    public static boolean isEducational(String loginName) {
      return loginName != null && (loginName.contains(".ac.") || loginName.contains(".edu."));
    }

    public void addAuthProviderLogin(AuthProvider authProvider) {
      // A null provider changes nothing; otherwise provider and login time are set together so
      // they always describe the same login.
      if (authProvider != null) {
        this.lastOAuthProvider = authProvider;
        this.lastOAuthLogin = new Date();
      }
    }

    public List<SurveySurveyor> getSurveys() {
        return surveys;
    }

    public void setSurveys(List<SurveySurveyor> surveys) {
        this.surveys = surveys;
    }

    /**
     * ID aka accountId
     */
    @Override
    public UUID getId() {
      // Satisfies IDatabaseObject with accountId as the key.
      return this.accountId;
    }

    @Override
    public void setId(UUID accountId) {
      this.accountId = accountId;
    }

    // Property access makes Hibernate read and write the key through getAccountId and setAccountId
    // instead of the field.
    @Id
    @Column(name="AccountID", unique=true, nullable=false)
    @AttributeAccessor("property")
    private UUID accountId = UUID.randomUUID();

    public UUID getAccountId() {
        return this.accountId;
    }

    public void setAccountId(UUID accountId) {
        this.accountId = accountId;
    }

    @Column(name="mapShopId", nullable=true)
    private UUID mapShopId;

    public UUID getMapShopId() {
      return this.mapShopId;
    }

    public void setMapShopId(UUID mapShopId) {
      this.mapShopId = mapShopId;
    }

    // Declared without an initializer; it is given its construction-time value by the syncTime
    // initializer further down.
    @Column(name="modifiedDate", nullable=false, length=23)
    @Temporal(TemporalType.TIMESTAMP)
    private Date modifiedDate;

    @Override
    public Date getModifiedDate() {
      return this.modifiedDate;
    }

    @Override
    public void setModifiedDate(Date modifiedDate) {
      this.modifiedDate = modifiedDate;
    }

    @Column(name="password", nullable=false, length=100)
    private String password;

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Column(name="companyName", nullable=false, length=100)
    private String companyName;

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    // Roles live in their own AccountRole table, one row per role keyed by fkAccountId and stored
    // as the enum name, loaded only when first read.
    @ElementCollection(fetch=FetchType.LAZY)
    @JoinTable(
        name="AccountRole",
        joinColumns = @JoinColumn(name=Account.FK_ACCOUNT_ID)
    )
    @Column(name="springRole", nullable=false)
    @Enumerated(EnumType.STRING)
    private Set<SpringRole> springRoles = new HashSet<SpringRole>();

    public void setSpringRoles(Set<SpringRole> springRoles) {
        this.springRoles = springRoles;
    }

    public Set<SpringRole> getSpringRoles() {
        return this.springRoles;
    }

    // New accounts start enabled and, below, not deleted; both columns are non-null.
    @Column(name="enabled", nullable=false)
    private Boolean enabled = true;

    public Boolean getEnabled() {
        return this.enabled;
    }

    public Boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @Column(name="deleted", nullable=false)
    private Boolean deleted = false;

    public Boolean isDeleted() {
        return this.deleted;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    // Optional, but any non-null value must be unique across accounts.
    @Column(name="website", nullable=true, length=50, unique=true)
    private String website;

    public String getWebsite() {
        return this.website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    // Embedded, so address columns are stored in the Account row; the default instance means a new
    // account never starts with a null address.
    @Embedded
    private Address address = new Address();

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    // There is no plain field setter here; all writes go through setLoginName, which normalises
    // the value.
    @Column(name="loginName", nullable=false, unique=true, length=100)
    private String loginName;

    public String getLoginName() {
        return this.loginName;
    }

    // Embedded like address, with a default instance so it starts non-null.
    @Embedded
    private Person person = new Person();

    public Person getPerson() {
        return this.person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    @Column(name="lastWebLogin", nullable=true, length=23)
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastWebLogin;

    public Date getLastWebLogin() {
        return this.lastWebLogin;
    }

    public void setLastWebLogin(Date lastWebLogin) {
        this.lastWebLogin = lastWebLogin;
    }

    @Column(name="lastMobileAccess", nullable=true, length=23)
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastMobileAccess;

    public Date getLastMobileAccess() {
        return this.lastMobileAccess;
    }

    public void setLastMobileAccess(Date lastMobileAccess) {
        this.lastMobileAccess = lastMobileAccess;
    }

    @Column(name="lastMobileVersion", nullable=true, length=10)
    private String lastMobileVersion;

    public String getLastMobileVersion() {
        return this.lastMobileVersion;
    }

    public void setLastMobileVersion(String lastMobileVersion) {
        this.lastMobileVersion = lastMobileVersion;
    }

    @Column(name="epsg", nullable=false)
    private Integer epsg = 27700;

    public Integer getEpsg() {
        return epsg;
    }

    public void setEpsg(Integer epsg) {
        this.epsg = epsg;
    }

    @Column(name="mobileManufacturer", nullable=true, length=20)
    private String mobileManufacturer;

    public String getMobileManufacturer() {
        return this.mobileManufacturer;
    }

    public void setMobileManufacturer(String mobileManufacturer) {
        this.mobileManufacturer = mobileManufacturer;
    }

    @Column(name="mobileModel", nullable=true, length=20)
    private String mobileModel;

    public String getMobileModel() {
        return this.mobileModel;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    @Column(name="mobileSystemVersion", nullable=true, length=20)
    private String mobileSystemVersion;

    public String getMobileSystemVersion() {
        return this.mobileSystemVersion;
    }

    public void setMobileSystemVersion(String mobileSystemVersion) {
        this.mobileSystemVersion = mobileSystemVersion;
    }

    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name=Account.FK_ESTATE_ID, nullable=true)
    private Estate estate;

    public Estate getEstate() {
      return this.estate;
    }

    public void setEstate(Estate estate) {
      this.estate = estate;
    }

    // The join column is declared non-null, so an account needs an asset type before it is saved.
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name=Account.FK_TREE_ASSET_TYPE_ID, nullable=false)
    private AssetType treeAssetType;

    public AssetType getTreeAssetType() {
        return this.treeAssetType;
    }

    public void setTreeAssetType(AssetType treeAssetType) {
        this.treeAssetType = treeAssetType;
    }

    // Inverse side mapped by Activation.account; changing this list alone writes nothing, and
    // XStream leaves it out of XML output.
    @XStreamOmitField
    @OneToMany(fetch=FetchType.LAZY, mappedBy="account")
    private List<Activation> activations = new ArrayList<Activation>(0);

    public List<Activation> getActivations() {
      return this.activations;
    }

    public void setActivations(List<Activation> activations) {
      this.activations = activations;
    }

    // Inverse side mapped by surveySurveyorKey.surveyor in SurveySurveyor; also left out of XML.
    @XStreamOmitField
    @OneToMany(fetch=FetchType.LAZY, mappedBy="surveySurveyorKey.surveyor")
    private List<SurveySurveyor> surveys = new ArrayList<SurveySurveyor>(0);

    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name=Account.FK_TEMPLATE_ESTATE_ID, nullable=true)
    private Estate templateEstate;

    public Estate getTemplateEstate() {
      return this.templateEstate;
    }

    public void setTemplateEstate(Estate templateEstate) {
      this.templateEstate = templateEstate;
    }

    @Column(name="syncTime", nullable=false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date syncTime = modifiedDate = new Date();

    public Date getSyncTime() {
      return this.syncTime;
    }

    public void setSyncTime(Date syncTime) {
      this.syncTime = syncTime;
    }

    @Column(name="productCode", nullable=false)
    @Enumerated(EnumType.STRING)
    private AccountProductCode productCode;

    public AccountProductCode getProductCode() {
      return this.productCode;
    }

    public void setProductCode(AccountProductCode productCode) {
      this.productCode = productCode;
    }

    @Column(name="qtraRegistration", nullable=true, length=50)
    private String qtraRegistration;

    public String getQtraRegistration() {
        return this.qtraRegistration;
    }

    public void setQtraRegistration(String qtraRegistration) {
        this.qtraRegistration = qtraRegistration;
    }

    // Stored as the enum name, limited to LAST_OAUTH_PROVIDER_LENGTH characters.
    @Column(name="lastOAuthProvider", nullable=true, length=LAST_OAUTH_PROVIDER_LENGTH)
    @Enumerated(EnumType.STRING)
    private AuthProvider lastOAuthProvider;

    public AuthProvider getLastOAuthProvider() {
      return this.lastOAuthProvider;
    }

    public void setLastOAuthProvider(AuthProvider lastOAuthProvider) {
      this.lastOAuthProvider = lastOAuthProvider;
    }

    @Column(name="lastOAuthLogin", nullable=true, length=23)
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastOAuthLogin;

    public Date getLastOAuthLogin() {
        return this.lastOAuthLogin;
    }

    public void setLastOAuthLogin(Date lastOAuthLogin) {
        this.lastOAuthLogin = lastOAuthLogin;
    }

    // Non-null column: the creating constructors fill it, but the no-argument and id-only
    // constructors leave it null, so set it before saving such an instance.
    @Column(name="mobileAuthToken", nullable=false, length=200)
    private String mobileAuthToken;

    public String getMobileAuthToken() {
        return this.mobileAuthToken;
    }

    public void setMobileAuthToken(String mobileAuthToken) {
        this.mobileAuthToken = mobileAuthToken;
    }

    // Transient, so this value is never written to or read from the database.
    @Transient
    private String pushMobileAuthToken;

    public String getPushMobileAuthToken() {
        return this.pushMobileAuthToken;
    }

    public void setPushMobileAuthToken(String pushMobileAuthToken) {
        this.pushMobileAuthToken = pushMobileAuthToken;
    }

    // Gets its own Date at construction, separate from the one shared by modifiedDate and
    // syncTime.
    @Column(name="createdDate", nullable=false, length=23)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate = new Date();

    public Date getCreatedDate() {
      return this.createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    // Self-reference to another Account, loaded lazily, and optional.
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="FkAccountHolderId", nullable=true)
    private Account accountHolder;

    public Account getAccountHolder() {
      return this.accountHolder;
    }

    public void setAccountHolder(Account accountHolder) {
      this.accountHolder = accountHolder;
    }

    @Column(name="accNumber", nullable=true, length=50)
    private String accNumber;

    public String getAccNumber() {
        return this.accNumber;
    }

    public void setAccNumber(String accNumber) {
        this.accNumber = accNumber;
    }

    @Column(name="accEmails", nullable=true, length=500)
    private String accEmails;

    public String getAccEmails() {
        return this.accEmails;
    }

    public void setAccEmails(String accEmails) {
        this.accEmails = accEmails;
    }

    // New accounts start verified unless this is set to false.
    @Column(name="verified", nullable=false)
    private Boolean verified = true;

    public Boolean getVerified() {
        return this.verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

  // Optional timestamp; null means no renewal email has been recorded.
  @Column(name="renewalEmailSent", nullable=true)
  @Temporal(TemporalType.TIMESTAMP)
  private Date renewalEmailSent;

  public Date getRenewalEmailSent() {
    return this.renewalEmailSent;
  }

  public void setRenewalEmailSent(Date renewalEmailSent) {
    this.renewalEmailSent = renewalEmailSent;
  }

}
