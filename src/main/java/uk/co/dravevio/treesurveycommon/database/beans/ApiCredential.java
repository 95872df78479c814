/*
 * An API token credential owned by one account, optionally scoped to one estate, carrying a set of
 * Spring roles. The roles live in the ApiCredentialRole table, keyed by FkApiCredentialId and
 * loaded eagerly with the account and estate. Tokens are unique both by column and by table
 * constraint, and generateTokenValue produces random candidates. Each call to tokenUsed records
 * the time and bumps the request count. The enabled and deleted flags plus modifiedDate carry the
 * credential's status, and modifiedDate can also be read or set as epoch milliseconds.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.UniqueConstraint;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.hibernate.annotations.AttributeAccessor;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.database.enums.SpringRole;
import uk.co.dravevio.treesurveycommon.database.enums.SpringRoles;

@XStreamAlias("apiCredential")
@Entity
@Table(name = ApiCredential.TABLE_NAME, uniqueConstraints = @UniqueConstraint(columnNames = { ApiCredential.TOKEN }))
public class ApiCredential implements IDatabaseObject<Long>, Serializable {

    private static final long serialVersionUID = 64554234234657448L;

    /** Characters a generated token is made of */
    private static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public static final String ACCOUNT = "account";
    public static final String API_CREDENTIAL_ID = "apiCredentialId";
    public static final String DELETED = "deleted";
    public static final String ENABLED = "enabled";
    public static final String ESTATE = "estate";
    public static final String ESTATE_ID = "estateId";

    // FK_ACCOUNT_ID, FK_API_CREDENTIAL_ID and FK_ESTATE_ID are physical column names used in join
    // annotations, so their case matters to the mapping.
    public static final String FK_ACCOUNT_ID = "FkAccountID";
    public static final String FK_API_CREDENTIAL_ID = "FkApiCredentialId";
    public static final String FK_ESTATE_ID = "fkEstateId";
    public static final String LAST_USAGE = "lastUsage";
    public static final String MODIFIED_DATE = "modifiedDate";
    public static final String NUM_REQUESTS = "numRequests";
    public static final String PRIMARY_KEY = API_CREDENTIAL_ID;
    public static final String SPRING_ROLES = "springRoles";
    public static final String TABLE_NAME = "ApiCredential";
    // The id generator is named "hibernate_sequence" with allocationSize 1, so each insert takes
    // one value from that sequence.
    public static final String TABLE_SEQUENCE = "hibernate_sequence";

    public static final String TOKEN = "token";
    // Generated tokens are 20 characters, within the 16 to 50 range. The token column is sized to
    // TOKEN_MAX_LENGTH.
    public static final int TOKEN_DEFAULT_LENGTH = 20;
    public static final int TOKEN_MAX_LENGTH = 50;
    public static final int TOKEN_MIN_LENGTH = 16;

    /** The primary key. Uses "hibernate_sequence" to allocate */
    @Column(columnDefinition = "serial", name = API_CREDENTIAL_ID, nullable = false, unique = true)
    @GeneratedValue(generator = TABLE_SEQUENCE, strategy = GenerationType.AUTO)
    @Id
    @SequenceGenerator(allocationSize = 1, name = TABLE_SEQUENCE)
    @AttributeAccessor("property")
    protected Long apiCredentialId;

    @Column(length = 23, name = LAST_USAGE, nullable = true)
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastUsage;

    // A primitive int, so it starts at 0 and can never be null.
    @Column(name = NUM_REQUESTS, nullable = false)
    private int numRequests;

    // Each role is a row in ApiCredentialRole, stored by enum name in the springRole column, and
    // the set is fetched whenever the credential loads.
    @Column(name = "springRole", nullable = false)
    @ElementCollection(fetch = FetchType.EAGER, targetClass = SpringRole.class)
    @Enumerated(EnumType.STRING)
    @JoinTable(name = "ApiCredentialRole", joinColumns = @JoinColumn(name = FK_API_CREDENTIAL_ID))
    private Set<SpringRole> springRoles = new HashSet<>();

    /** Is this credential enabled. Means the user can use it */
    @Column(name = ENABLED, nullable = false)
    private Boolean enabled = true;

    @Column(name = DELETED, nullable = false)
    private Boolean deleted = false;

    @Column(length = 23, name = MODIFIED_DATE, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date modifiedDate = new Date();

    @JoinColumn(name = FK_ACCOUNT_ID, nullable = false)
    @ManyToOne(fetch = FetchType.EAGER)
    private Account account;

    // Optional. If this is an estate specific role, this is the estate.
    @JoinColumn(name = FK_ESTATE_ID, nullable = true)
    @ManyToOne(fetch = FetchType.EAGER)
    private Estate estate;

    /** The token value presented by API clients */
    @Column(length = TOKEN_MAX_LENGTH, name = TOKEN, nullable = false, unique = true)
    private String token;

    // The other constructors chain here via this(). Every new credential therefore starts with
    // deleted false, a fresh modifiedDate, enabled true and an empty role set, unless a later
    // assignment replaces them.
    public ApiCredential() {
        this.deleted = false;
        this.modifiedDate = new Date();
    }

    // Replaces the default empty role set with the given SpringRoles object, which must be a Set
    // of SpringRole to be assigned here. The token is stored as given, not generated.
    public ApiCredential(Account account, Estate estate, SpringRoles springRoles, String tokenValue, Boolean enabled) {
        this();
        this.account = account;
        this.estate = estate;
        this.springRoles = springRoles;
        this.token = tokenValue;
        this.enabled = enabled;
    }

    // Same as the full constructor, with enabled set to true.
    public ApiCredential(Account account, Estate estate, SpringRoles springRoles, String tokenValue) {
        this(account, estate, springRoles, tokenValue, true);
    }

    // Picks each of 20 characters uniformly from the 62-character alphabet using SecureRandom,
    // giving 62^20 possible tokens. Uniqueness is not checked here, so a collision would be caught
    // only by the database's unique constraint on token.
    public static String generateTokenValue() {
        SecureRandom secureRandom = new SecureRandom();
        StringBuilder sb = new StringBuilder(TOKEN_DEFAULT_LENGTH);
        for (int i = 0; i < TOKEN_DEFAULT_LENGTH; i++) {
            sb.append(AB.charAt(secureRandom.nextInt(AB.length())));
        }
        return sb.toString();
    }

    /**
     * The token has been used
     */
    public void tokenUsed() {
        // Sets lastUsage to the current time and adds one to numRequests. Nothing is persisted
        // until the entity is saved.
        lastUsage = new Date();
        numRequests++;
    }

    @Override
    public Long getId() {
        return apiCredentialId;
    }

    @Override
    public void setId(final Long id) {
        this.apiCredentialId = id;
    }

    public Long getModifiedDateAsLong() {
        // Converts to epoch milliseconds, passing null through.
        return modifiedDate == null ? null : modifiedDate.getTime();
    }

    public void setModifiedDateAsLong(final Long modDate) {
        // Both null and 0 become a null date, so a date at exactly epoch 0 does not survive the
        // round trip through getModifiedDateAsLong. For example, 1000 becomes a Date one second
        // after the epoch.
        this.modifiedDate = (modDate == null || modDate == 0) ? null : new Date(modDate);
    }

    /**
     * @return the apiCredentialId
     */
    public Long getApiCredentialId() {
        return apiCredentialId;
    }

    /**
     * @param apiCredentialId the apiCredentialId to set
     */
    public void setApiCredentialId(Long apiCredentialId) {
        this.apiCredentialId = apiCredentialId;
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

    public Set<SpringRole> getSpringRoles() {
        return springRoles;
    }

    public void setSpringRoles(Set<SpringRole> springRoles) {
        this.springRoles = springRoles;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /** @return the modifiedDate */
    @Override
    public Date getModifiedDate() {
        return modifiedDate;
    }

    /** @param modifiedDate the modifiedDate to set */
    @Override
    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /** @return the lastUsage */
    public Date getLastUsage() {
        return lastUsage;
    }

    /** @param lastUsage the lastUsage to set */
    public void setLastUsage(Date lastUsage) {
        this.lastUsage = lastUsage;
    }

    /** @return the numRequests */
    public int getNumRequests() {
        return numRequests;
    }

    /** @param numRequests the numRequests to set */
    public void setNumRequests(int numRequests) {
        this.numRequests = numRequests;
    }

}
