/*
 * JPA entity recording one preference setting for an estate and an account, identified by a
 * category and an option. The unique key and equals/hashCode use the same four fields, so the
 * stored value never affects equality. The value sits in one of three nullable columns, text,
 * double or boolean, and the typed constructors fill one and leave the others null. The nested
 * enums list the allowed categories and options, both stored by name. category(SurveyType) maps a
 * survey type to the category of the same name.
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
 * To record estate preference selections per {@link Account }
 */
@Entity
@Table(name = "EstatePreference", uniqueConstraints = { @UniqueConstraint(columnNames = { EstatePreference.FK_ESTATE_ID, EstatePreference.FK_ACCOUNT_ID, EstatePreference.CATEGORY, EstatePreference.OPTION }) })
public class EstatePreference implements IDatabaseObject<Long>, Serializable {

	/**
	 * Constant references to EstatePreference column names, these values would normally be used within
	 * <code>AttributeOverrides</code> or JPQL queries
	 */
	public static final String		ESTATE_PREFERENCE_ID	            = "estatePreferenceId";
	// Column and property names used in the mapping annotations and the unique constraint; ACCOUNT
	// and ESTATE match field names rather than columns.
	public static final String		FK_ESTATE_ID			            = "fkEstateId";
	public static final String		FK_ACCOUNT_ID			            = "fkAccountId";
	public static final String		MODIFIED_DATE			            = "modifiedDate";
	public static final String		ACCOUNT_ID             	            = "accountId";
	public static final String		ACCOUNT				                = "account";

	public static final String		ESTATE_ID				            = "estateId";
	public static final String		ESTATE					            = "estate";

	public static final String		CATEGORY	                        = "category";
	public static final String		OPTION			                    = "option";
	public static final String		TEXT_VALUE				            = "textValue";
	public static final String		DOUBLE_VALUE			            = "doubleValue";
	public static final String		BOOLEAN_VALUE			            = "booleanValue";

	// Holds the same text as EstateColourMap.CSS_YELLOW.
	public static final String	    DEFAULT_RPA_COLOUR                  = "Yellow";   
	
	public static final String		TABLE_NAME				            = "EstatePreference";
	// Written out in full, but it follows the pattern EstateColourMap builds: table name, primary
	// key name and "_seq".
	public static final String		TABLE_SEQUENCE			            = "EstatePreference_estatePreferenceId_seq";
	public static final String		PRIMARY_KEY				            = "estatePreferenceId";

	private static final long	serialVersionUID			= 8338058431250170352L;

	// Sequence-generated with one value per insert, and null until persisted. Property access
	// means Hibernate uses getEstatePreferenceId and setEstatePreferenceId for it.
	@Id
	@GeneratedValue(generator = TABLE_SEQUENCE, strategy = GenerationType.AUTO)
	@SequenceGenerator(name = TABLE_SEQUENCE, allocationSize = 1)
	@Column(name = PRIMARY_KEY, unique = true, nullable = false, columnDefinition = "serial")
	@AttributeAccessor(value = "property")
	private Long estatePreferenceId;

	// Both owner links are lazy and not nullable, so estate and account must be set before saving.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = FK_ESTATE_ID, nullable = false)
	private Estate estate;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = FK_ACCOUNT_ID, nullable = false)
	private Account account;

	// Category and option are stored as constant names in 20-character columns. Every name in the
	// nested enums fits; the longest have 16 characters, such as mapSnapTolerance. Renaming a
	// constant leaves older rows holding a name that no longer maps.
	@Enumerated(EnumType.STRING)
	@Column(name = CATEGORY, length = 20, nullable = false)
	private EstatePreferenceCategory category;
	
	@Enumerated(EnumType.STRING)
	@Column(name = OPTION, length = 20, nullable = false)
	private EstatePreferenceOption option;

	// The typed constructors fill only one of the three value columns; text values must fit in 50
	// characters.
	@Column(name = TEXT_VALUE, length = 50, nullable = true)
	protected String textValue;

	@Column(name = DOUBLE_VALUE, nullable = true)
	protected Double doubleValue;

	@Column(name = BOOLEAN_VALUE, nullable = true)
	protected Boolean booleanValue;

	// Set when the object is created. The copy constructor does not copy it, so a copy carries its
	// own creation time, and no setter here updates it.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = MODIFIED_DATE, length = 23, nullable = false)
	protected Date modifiedDate = new Date();

	public EstatePreference() {
		super();
	}

	/**
	 * All fields constructor
	 * 
	 * @param estate
	 * @param account
	 * @param category
	 * @param option
	 * @param textValue
	 * @param doubleValue
	 * @param booleanValue
	 */
	public EstatePreference(Estate estate, Account account, EstatePreferenceCategory category, EstatePreferenceOption option, String textValue, Double doubleValue, Boolean booleanValue) {
		// Delegates to the no-argument constructor, then sets every field except the id, so the
		// result is unsaved.
		this();
		
		this.estate = estate;
		this.account = account;
		this.category = category;
		this.option = option;
		this.textValue = textValue;
		this.doubleValue = doubleValue;
		this.booleanValue = booleanValue;
	}

	/**
	 * Copy constructor
	 * 
	 * @param estatePreference
	 */
	public EstatePreference(EstatePreference estatePreference) {
		// Keeps the source's id, so the copy stands for the same row; estate and account are
		// shared references.
		this();
		this.estatePreferenceId = estatePreference.estatePreferenceId;

		this.estate = estatePreference.estate;
		this.account = estatePreference.account;

		this.category = estatePreference.category;
		this.option = estatePreference.option;
		this.textValue = estatePreference.textValue;
		this.doubleValue = estatePreference.doubleValue;
		this.booleanValue = estatePreference.booleanValue;
	}

	/**
	 * String constructor
	 * 
	 * @param estate
	 * @param account
	 * @param category
	 * @param option
	 * @param textValue
	 */
	public EstatePreference(Estate estate, Account account, EstatePreferenceCategory category, EstatePreferenceOption option, String textValue) {
		// A bare null as the value argument does not compile, because the String, Double and
		// Boolean overloads all match it; cast the null to pick one.
		this(estate, account, category, option, textValue, null, null);
	}

	/**
	 * Double constructor
	 * 
	 * @param estate
	 * @param account
	 * @param category
	 * @param option
	 * @param doubleValue
	 */
	public EstatePreference(Estate estate, Account account, EstatePreferenceCategory category, EstatePreferenceOption option, Double doubleValue) {
		this(estate, account, category, option, null, doubleValue, null);
	}

	/**
	 * Boolean constructor
	 * 
	 * @param estate
	 * @param account
	 * @param category
	 * @param option
	 * @param booleanValue
	 */
	public EstatePreference(Estate estate, Account account, EstatePreferenceCategory category, EstatePreferenceOption option, Boolean booleanValue) {
		this(estate, account, category, option, null, null, booleanValue);
	}

	// Maps by constant name, so a survey type named TS gives category TS. Null yields null, and a
	// name with no matching category makes valueOf throw IllegalArgumentException.
	public static EstatePreferenceCategory category(SurveyType surveyType) {
		return surveyType == null ? null : EstatePreferenceCategory.valueOf(surveyType.name()); 
	}

	// Hashes the same four fields that equals compares, each null adding 0. The value columns and
	// modifiedDate are left out, so updating a value keeps the hash unchanged.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((account == null) ? 0 : account.hashCode());
		result = prime * result + ((category == null) ? 0 : category.hashCode());
		result = prime * result + ((estate == null) ? 0 : estate.hashCode());
		result = prime * result + ((option == null) ? 0 : option.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		EstatePreference other = (EstatePreference) obj;
		if (account == null) {
			if (other.account != null) {
				return false;
			}
		} else if (!account.equals(other.account)) {
			return false;
		}
		// Category is compared by reference and option through equals; for enum constants both
		// give the same result.
		if (category != other.category) {
			return false;
		}
		if (estate == null) {
			if (other.estate != null) {
				return false;
			}
		} else if (!estate.equals(other.estate)) {
			return false;
		}
		if (option == null) {
			if (other.option != null) {
				return false;
			}
		} else if (!option.equals(other.option)) {
			return false;
		}
		
		return true;
	}

	/**
	 * @see uk.co.dravevio.treesurveycommon.database.IDatabaseObject#getId()
	 */
	@Override
	public Long getId() {
		// getId and setId share the field with getEstatePreferenceId and setEstatePreferenceId.
		return this.estatePreferenceId;
	}

	/**
	 * @see uk.co.dravevio.treesurveycommon.database.IDatabaseObject#setId(java.lang.Object)
	 */
	@Override
	public void setId(Long estatePreferenceId) {
		this.estatePreferenceId = estatePreferenceId;
	}

	/**
	 * @return the estatePreferenceId
	 */
	public Long getEstatePreferenceId() {
		return estatePreferenceId;
	}

	/**
	 * @param estatePreferenceId
	 *            the estatePreferenceId to set
	 */
	public void setEstatePreferenceId(Long estatePreferenceId) {
		this.estatePreferenceId = estatePreferenceId;
	}

	/**
	 * @return the estate
	 */
	public Estate getEstate() {
		return estate;
	}

	/**
	 * @param estate
	 *            the estate to set
	 */
	public void setEstate(Estate estate) {
		this.estate = estate;
	}

	/**
	 * @return the account
	 */
	public Account getAccount() {
		return account;
	}

	/**
	 * @param account
	 *            the account to set
	 */
	public void setAccount(Account account) {
		this.account = account;
	}

	/**
	 * @return the category
	 */
	public EstatePreferenceCategory getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(EstatePreferenceCategory category) {
		this.category = category;
	}

	/**
	 * @return the option
	 */
	public EstatePreferenceOption getOption() {
		return option;
	}

	/**
	 * @param option
	 *            the option to set
	 */
	public void setOption(EstatePreferenceOption option) {
		this.option = option;
	}

	/**
	 * @return the textValue
	 */
	public String getTextValue() {
		return textValue;
	}

	/**
	 * @param textValue
	 *            the textValue to set
	 */
	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	/**
	 * @return the doubleValue
	 */
	public Double getDoubleValue() {
		return doubleValue;
	}

	/**
	 * @param doubleValue
	 *            the doubleValue to set
	 */
	public void setDoubleValue(Double doubleValue) {
		this.doubleValue = doubleValue;
	}

	/**
	 * @return the booleanValue
	 */
	public Boolean getBooleanValue() {
		return booleanValue;
	}

	/**
	 * @param booleanValue
	 *            the booleanValue to set
	 */
	public void setBooleanValue(Boolean booleanValue) {
		this.booleanValue = booleanValue;
	}

	/**
	 * @return the modifiedDate
	 */
	@Override
	public Date getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * @param modifiedDate
	 *            the modifiedDate to set
	 */
	@Override
	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	// Five general categories, followed by five whose names must match SurveyType constants for
	// category() to find them.
	public static enum EstatePreferenceCategory {
		ACCESS,
		SITE,
		SURVEY,
		MAP,
		PRINT,
		// Specific survey print options, named as the survey types
		BS12,
		BS25,
		TS,
		FS,
		SS
	}
	
	// Option names are stored verbatim in the option column; nothing here ties an option to one of
	// the three value columns.
	public static enum EstatePreferenceOption {
		numGridRows,
		reportIdx,
		reportHistIdx,
		siteId,
		colour,
		zIndex,
		mapLayers,
		baseLayerId,
		mapSurveyTypes,
		mapSnapTolerance,
		mapHitTolerance,
		mapMeasure,
		printHeader,
		printPageSize,
		printOrientation,
		panelPos,
		pageSize,
		orientation,
		fixed,
		scale,
		dpi,
		margin,
		mapOptions,
		colourColumnName,
		labelAlign,
		labelHeight,
		iconSize,
		iconSolid,
		strokeWidth,
		showLayer,
		showAllLayers,
		showRpa,
		rpaColour,
		qtraTargetValue,
		dbhToMetres,
		dxfWidth,
		dxfRadius,
		dxfTextHeight,
		dxfTextTemplate
	}

}
