/*
 * Maps one stored preference per account, category and option, with its value held in a text,
 * double or boolean column. The table's unique constraint on (fkAccountId, category, option) and
 * the equals and hashCode methods use the same three fields, so two instances for the same slot
 * compare equal whatever their value or id. Constructors choose which value column is filled. The
 * surrogate id comes from a dedicated sequence when Hibernate persists the row. The static
 * category helper turns a survey type into a category by matching enum names.
 */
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

/**
 * A per-account preference, identified by category and option, holding a
 * text, double or boolean value.
 */
@Entity
@Table(name = AccountPreference.TABLE_NAME, uniqueConstraints = @UniqueConstraint(columnNames = {
        AccountPreference.FK_ACCOUNT_ID,
        AccountPreference.CATEGORY,
        AccountPreference.OPTION
}))
public class AccountPreference implements IDatabaseObject<Long>, Serializable {

    private static final long serialVersionUID = 8338058431250170352L;

    // String constants double as property names and as the physical names passed to @Table,
    // @Column and @JoinColumn. Renaming one that appears in an annotation changes the schema
    // mapping as well as any query built from it.
    public static final String ACCOUNT = "account";
    public static final String ACCOUNT_ID = "accountId";
    public static final String ACCOUNT_PREFERENCE_ID = "accountPreferenceId";
    public static final String BOOLEAN_VALUE = "booleanValue";
    public static final String CATEGORY = "category";
    public static final String DOUBLE_VALUE = "doubleValue";
    public static final String FK_ACCOUNT_ID = "fkAccountId";
    public static final String MODIFIED_DATE = "modifiedDate";
    public static final String OPTION = "option";
    public static final String PRIMARY_KEY = ACCOUNT_PREFERENCE_ID;
    public static final String TABLE_NAME = "AccountPreference";
    // Evaluates to "AccountPreference_accountPreferenceId_seq", the generator name used by the id
    // field with allocationSize 1, so each insert draws one value.
    public static final String TABLE_SEQUENCE = TABLE_NAME + "_accountPreferenceId_seq";
    public static final String TEXT_VALUE = "textValue";

    // Used as the column length of textValue, so text longer than 5000 characters will not fit the
    // column.
    public static final int TEXT_VALUE_MAX_LENGTH = 5000;

    // Starts at construction time. No constructor assigns it, the copy constructor included, so it
    // changes only through setModifiedDate.
    @Column(length = 23, name = MODIFIED_DATE, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    protected Date modifiedDate = new Date();

    @JoinColumn(name = FK_ACCOUNT_ID, nullable = false)
    @ManyToOne(fetch = FetchType.LAZY)
    private Account account;

    @Column(length = 20, name = CATEGORY, nullable = false)
    @Enumerated(EnumType.STRING)
    private AccountPreferenceCategory category;

    @Column(length = 20, name = OPTION, nullable = false)
    @Enumerated(EnumType.STRING)
    private AccountPreferenceOption option;

    // All three value columns are nullable. The single-value constructors fill exactly one of them
    // and leave the other two null.
    @Column(length = TEXT_VALUE_MAX_LENGTH, name = TEXT_VALUE, nullable = true)
    protected String textValue;

    @Column(name = DOUBLE_VALUE, nullable = true)
    protected Double doubleValue;

    @Column(name = BOOLEAN_VALUE, nullable = true)
    protected Boolean booleanValue;

    /** The primary key. Surrogate key, allocated from TABLE_SEQUENCE */
    @Column(columnDefinition = "serial", name = ACCOUNT_PREFERENCE_ID, nullable = false, unique = true)
    @GeneratedValue(generator = TABLE_SEQUENCE, strategy = GenerationType.AUTO)
    @Id
    @SequenceGenerator(allocationSize = 1, name = TABLE_SEQUENCE)
    @AttributeAccessor("property")
    private Long accountPreferenceId;

    /**
     * Default constructor
     */
    public AccountPreference() {}

    // Stores every field as given, with no check that only one value is set. The three shorter
    // constructors delegate here, passing null for the unused values.
    public AccountPreference(final Account account, final AccountPreferenceCategory category, final AccountPreferenceOption option, String textValue, Double doubleValue, Boolean booleanValue) {
        this.account = account;
        this.category = category;
        this.option = option;
        this.textValue = textValue;
        this.doubleValue = doubleValue;
        this.booleanValue = booleanValue;
    }

    /**
     * Shallow Copy Constructor
     *
     * @param toCopy
     */
    public AccountPreference(final AccountPreference toCopy) {
        // Copies the id too, so the copy maps to the same row. The account reference is shared,
        // not cloned. modifiedDate is not copied, so the copy gets the current time from the field
        // initializer.
        this.accountPreferenceId = toCopy.accountPreferenceId;

        this.account = toCopy.account;
        this.category = toCopy.category;
        this.option = toCopy.option;

        this.textValue = toCopy.textValue;
        this.doubleValue = toCopy.doubleValue;
        this.booleanValue = toCopy.booleanValue;
    }

    // A bare null as the fourth argument matches the String, Double and Boolean overloads equally
    // and will not compile, so cast it to pick one.
    public AccountPreference(final Account account, final AccountPreferenceCategory category, final AccountPreferenceOption option, String textValue) {
        this(account, category, option, textValue, null, null);
    }

    public AccountPreference(final Account account, final AccountPreferenceCategory category, final AccountPreferenceOption option, Double doubleValue) {
        this(account, category, option, null, doubleValue, null);
    }

    public AccountPreference(final Account account, final AccountPreferenceCategory category, final AccountPreferenceOption option, Boolean booleanValue) {
        this(account, category, option, null, null, booleanValue);
    }

    // Looks up the category whose constant name equals the survey type's name. A null survey type
    // gives null. A survey type with no category of the same name makes valueOf throw
    // IllegalArgumentException.
    public static AccountPreferenceCategory category(final SurveyType surveyType) {
        return surveyType == null ? null : AccountPreferenceCategory.valueOf(surveyType.name());
    }


    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines account, category and option with the usual 31 multiplier, null counting as 0.
        // Values, id and date are left out to match equals.
        result = prime * result + ((account == null) ? 0 : account.hashCode());
        result = prime * result + ((category == null) ? 0 : category.hashCode());
        result = prime * result + ((option == null) ? 0 : option.hashCode());

        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Requires the exact same runtime class, then compares account with its equals, category
        // by identity (enums are singletons), and option with equals.
        if (this == obj) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        AccountPreference other = (AccountPreference) obj;
        if (account == null) {
            if (other.account != null) return false;
        } else if (!account.equals(other.account)) return false;
        if (category != other.category) return false;
        if (option == null) {
            if (other.option != null) return false;
        } else if (!option.equals(other.option)) return false;

        return true;
    }

    @Override
    public Long getId() {
        return accountPreferenceId;
    }

    @Override
    public void setId(Long accountPreferenceId) {
        this.accountPreferenceId = accountPreferenceId;
    }

    /**
     * @return the accountPreferenceId
     */
    public Long getAccountPreferenceId() {
        return accountPreferenceId;
    }

    /**
     * @param accountPreferenceId the accountPreferenceId to set
     */
    public void setAccountPreferenceId(Long accountPreferenceId) {
        this.accountPreferenceId = accountPreferenceId;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public AccountPreferenceCategory getCategory() {
        return category;
    }

    public void setCategory(AccountPreferenceCategory category) {
        this.category = category;
    }

    public AccountPreferenceOption getOption() {
        return option;
    }

    public void setOption(AccountPreferenceOption option) {
        this.option = option;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public Double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(Double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    /** @return the modifiedDate */
    @Override
    public java.util.Date getModifiedDate() {
        return modifiedDate;
    }

    /** @param modifiedDate the modifiedDate to set */
    @Override
    public void setModifiedDate(java.util.Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    // Stored by constant name in a 20-character column, so renaming or removing a constant stops
    // existing rows from loading.
    public enum AccountPreferenceCategory {
        ADMIN
    }

    public enum AccountPreferenceOption {
        loginMessage,
        loginEnabled
    }

}
