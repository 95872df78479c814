/*
 * JPA entity that ties one text value of a named survey column, for one estate and survey type, to
 * a display text, an optional numeric value, an icon colour, a text colour and a sort sequence.
 * The database unique key and equals/hashCode rest on the same four fields: estate, survey type,
 * column name and text value. The id, colours, sequence and display text therefore play no part in
 * equality. The shorter constructors chain to the full one with sequence 1, reusing the text value
 * as display text and parsing it for the numeric value. One copy constructor keeps the id; the
 * other clears it and swaps the estate, so that copy is saved as a new row.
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
import uk.co.dravevio.treesurveycommon.utils.NumberUtils;

/**
 * Maps a value of a survey column for an {@link Estate} to a display text, an icon colour and a text colour.
 */
@Entity
@Table(name = "EstateColourMap", uniqueConstraints = {@UniqueConstraint(columnNames = {EstateColourMap.FK_ESTATE_ID, EstateColourMap.SURVEY_TYPE, EstateColourMap.COLUMN_NAME, EstateColourMap.TEXT_VALUE})})
public class EstateColourMap implements IDatabaseObject<Long>, Serializable {

	/**
	 * Constant references to {@link EstateColourMap} column names
	 */
	public static final String ESTATE_COLOUR_MAP_ID = "estateColourMapId";
	// Column and property names shared by the mapping annotations and the unique constraint;
	// ESTATE matches the name of the estate field rather than a column.
	public static final String FK_ESTATE_ID         = "fkEstateId";
	public static final String ESTATE               = "estate";
	public static final String SURVEY_TYPE          = "surveyType";
	public static final String COLUMN_NAME          = "columnName";
	public static final String SEQUENCE             = "sequence";
	public static final String MODIFIED_DATE        = "modifiedDate";

	public static final String ESTATE_ID     = "estateId";
	public static final String OTHERWISE_VALUE = "~ Other";
	public static final String OTHERWISE_LABEL = "~ Other";
	public static final String NUM_VALUE     = "numValue";

	
	public static final String TABLE_NAME           = "EstateColourMap";
	// Built from the other constants, giving "EstateColourMap_estateColourMapId_seq", which serves
	// as the generator name on the id.
	public static final String TABLE_SEQUENCE       = TABLE_NAME + "_" + ESTATE_COLOUR_MAP_ID + "_seq";
	public static final String PRIMARY_KEY          = ESTATE_COLOUR_MAP_ID;
	public static final String TEXT_VALUE   = "textValue";
	public static final String DISPLAY_TEXT = "displayText";
	public static final String ICON_COLOUR  = "iconColour";
	public static final String TEXT_COLOUR  = "textColour";

	// Caps both the iconColour and textColour columns; each CSS_ colour name below fits well
	// within it.
	public static final int COLOUR_MAX_LENGTH    = 20;


	public static final String CSS_RED    = "Red";
	public static final String CSS_GREEN  = "Green";
	public static final String CSS_BLUE   = "Blue";
	public static final String CSS_YELLOW = "Yellow";
	public static final String CSS_ORANGE = "Orange";
	public static final String CSS_BLACK  = "Black";
	public static final String CSS_SILVER = "Silver";
	public static final String CSS_GREY   = "Grey";
	public static final String CSS_WHITE  = "White";
	
	public static final String WORK_DUE       = "workDue"; 
	public static final String WORK_DUE_LABEL = "Work Due"; 
	
	private static final long	   serialVersionUID	      = 8338058431250170352L;

	// Filled from a sequence generator that allocates one value per insert (allocationSize 1), and
	// null until the row is persisted. Property access means Hibernate reads and writes the id
	// through getEstateColourMapId and setEstateColourMapId rather than the field.
	@Id
	@GeneratedValue(generator = TABLE_SEQUENCE, strategy = GenerationType.AUTO)
	@SequenceGenerator(name = TABLE_SEQUENCE, allocationSize = 1)
	@Column(name = PRIMARY_KEY, unique = true, nullable = false, columnDefinition = "serial")
	@AttributeAccessor(value = "property")
	private Long estateColourMapId;

	// Lazily loaded owning estate. The join column is not nullable, so the row cannot be saved
	// without an estate. equals and hashCode call into this object.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = FK_ESTATE_ID, nullable = false)
	private Estate estate;

	// Stored as the enum constant's name in a two-character column, so each SurveyType name
	// written here must be at most two characters long.
	@Enumerated(EnumType.STRING)
	@Column(name = SURVEY_TYPE, length = 2, nullable = false)
	protected SurveyType surveyType;

	@Column(name = COLUMN_NAME, length = 50, nullable = false)
	protected String columnName;

	// Defaults to 1, the same value every shorter constructor passes in.
	@Column(name = SEQUENCE, nullable = false)
	protected int sequence = 1;

	@Column(name = DISPLAY_TEXT, length = 50, nullable = false)
	protected String displayText;

	@Column(name = TEXT_VALUE, length = 50, nullable = false)
	protected String textValue;
	
	// Nullable numeric form of textValue; the shorter constructors fill it by parsing textValue.
	@Column(name = NUM_VALUE, length = 50, nullable = true)
	protected Double numValue;
	
	// Both colour columns are not nullable, so the four-argument constructor, which leaves them
	// null, needs them set before the row is saved.
	@Column(name = ICON_COLOUR, length = COLOUR_MAX_LENGTH, nullable = false)
	protected String iconColour;

	@Column(name = TEXT_COLOUR, length = COLOUR_MAX_LENGTH, nullable = false)
	protected String textColour;

	// Set to the creation time, and the full constructor resets it. The copy constructor carries
	// over the source's Date object, and no setter here updates it.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = MODIFIED_DATE, length = 23, nullable = false)
	protected Date modifiedDate = new Date();

	// No-argument constructor for JPA; every field except sequence and modifiedDate starts null.
	public EstateColourMap() {
		super();
	}
	
	// Fills every field except the id, so the result is a new, unsaved entity.
	public EstateColourMap(Estate estate, SurveyType surveyType, String columnName, int sequence, String displayText, String textValue, Double numValue, String iconColour, String textColour) {
		super();
		this.estate = estate;
		this.surveyType = surveyType;
		this.columnName = columnName;
		this.sequence = sequence;
		
		this.displayText = displayText;
		this.textValue = textValue;
		this.numValue  = numValue;
		this.iconColour = iconColour;
		this.textColour = textColour;
		
		this.modifiedDate = new Date(); 
	}

	// Keeps the source's id, so the copy stands for the same row; estate and modifiedDate are
	// shared references, not new objects.
	public EstateColourMap(EstateColourMap estateColourMap) {
		// Copy constructor
		super();
		this.estateColourMapId = estateColourMap.estateColourMapId;
		
		this.estate = estateColourMap.estate;
		this.surveyType = estateColourMap.surveyType;
		this.columnName = estateColourMap.columnName;
		this.sequence = estateColourMap.sequence;
		
		this.displayText = estateColourMap.displayText;
		this.textValue = estateColourMap.textValue;
		this.numValue = estateColourMap.numValue;
		this.iconColour = estateColourMap.iconColour;
		this.textColour = estateColourMap.textColour;
		
		this.modifiedDate = estateColourMap.modifiedDate;
	}

	/**
	 * Constructor with sequence 1, the display text and numeric value taken from textValue
	 * @param estate
	 * @param surveyType
	 * @param columnName
	 * @param textValue
	 */
	public EstateColourMap(Estate estate, SurveyType surveyType, String columnName, String textValue) {
		// Example: textValue "12" gives sequence 1, displayText "12", textValue "12" and numValue
		// from NumberUtils.parseDouble("12"), with both colours null.
		this(estate, surveyType, columnName, 1, textValue, textValue, NumberUtils.parseDouble(textValue), null, null);
	}

	/**
	 * Constructor with sequence 1, the display text and numeric value taken from textValue
	 * @param estate
	 * @param surveyType
	 * @param columnName
	 * @param textValue
	 * @param iconColour
	 * @param textColour
	 */
	public EstateColourMap(Estate estate, SurveyType surveyType, String columnName, String textValue, String iconColour, String textColour) {
		// Same as the four-argument form, but the colours are supplied, so the result can meet the
		// non-null colour columns.
		this(estate, surveyType, columnName, 1, textValue, textValue, NumberUtils.parseDouble(textValue), iconColour, textColour);
	}
	
	/**
	 * copy constructor with an inserted Estate
	 * @param estate
	 * @param estateColourMap
	 */
	public EstateColourMap(Estate estate, EstateColourMap estateColourMap) {
		// Copies every field, then clears the id so persisting inserts a new row. It also sets the
		// new estate, which changes this copy's equality key.
		this(estateColourMap);
		this.estateColourMapId = null;
		
		this.estate = estate;
	}


	/**
	 * @return the columnName
	 */
	public String getColumnName() {
		return columnName;
	}

	// Combines the four equality fields with the usual multiplier of 31, a null field adding 0.
	// With all four null the result runs 1, 31, 961, 29791, 923521.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((columnName == null) ? 0 : columnName.hashCode());
		result = prime * result + ((estate == null) ? 0 : estate.hashCode());
		result = prime * result + ((surveyType == null) ? 0 : surveyType.hashCode());
		result = prime * result + ((textValue == null) ? 0 : textValue.hashCode());
		return result;
	}

	// Equal only when the runtime classes match exactly and columnName, estate, surveyType and
	// textValue all match, with a null matching only a null. A subclass instance never equals a
	// plain instance.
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
		EstateColourMap other = (EstateColourMap) obj;
		if (columnName == null) {
			if (other.columnName != null) {
				return false;
			}
		} else if (!columnName.equals(other.columnName)) {
			return false;
		}
		if (estate == null) {
			if (other.estate != null) {
				return false;
			}
		} else if (!estate.equals(other.estate)) {
			return false;
		}
		// Enum constants are singletons, so comparing references is enough, and two nulls count as
		// equal.
		if (surveyType != other.surveyType) {
			return false;
		}
		if (textValue == null) {
			if (other.textValue != null) {
				return false;
			}
		} else if (!textValue.equals(other.textValue)) {
			return false;
		}
		return true;
	}

	/**
	 * @see uk.co.dravevio.treesurveycommon.database.IDatabaseObject#getId()
	 */
	@Override
	public Long getId() {
		// getId and setId read and write the same field as getEstateColourMapId and
		// setEstateColourMapId.
		return this.estateColourMapId;
	}

	/**
	 * @see uk.co.dravevio.treesurveycommon.database.IDatabaseObject#setId(java.lang.Object)
	 */
	@Override
	public void setId(Long estateColourMapId) {
		this.estateColourMapId = estateColourMapId;
	}

	/**
	 * @return the estateColourMapId
	 */
	public Long getEstateColourMapId() {
		return estateColourMapId;
	}

	/**
	 * @param estateColourMapId
	 *            the estateColourMapId to set
	 */
	public void setEstateColourMapId(Long estateColourMapId) {
		this.estateColourMapId = estateColourMapId;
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
	 * @return the surveyType
	 */
	public SurveyType getSurveyType() {
		return surveyType;
	}

	/**
	 * @param surveyType
	 *            the surveyType to set
	 */
	public void setSurveyType(SurveyType surveyType) {
		this.surveyType = surveyType;
	}

	/**
	 * @param columnName
	 *            the columnName to set
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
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

	/**
	 * @return the iconColour
	 */
	public String getIconColour() {
		return iconColour;
	}

	/**
	 * @param iconColour the iconColour to set
	 */
	public void setIconColour(String iconColour) {
		this.iconColour = iconColour;
	}

	/**
	 * @return the textColour
	 */
	public String getTextColour() {
		return textColour;
	}

	/**
	 * @param textColour the textColour to set
	 */
	public void setTextColour(String textColour) {
		this.textColour = textColour;
	}

	/**
	 * @return the sequence
	 */
	public int getSequence() {
		return sequence;
	}

	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * @return the displayText
	 */
	public String getDisplayText() {
		return displayText;
	}

	/**
	 * @param displayText the displayText to set
	 */
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}
	
	/**
	 * @return the numValue
	 */
	public Double getNumValue() {
		return numValue;
	}

	/**
	 * @param numValue the numValue to set
	 */
	public void setNumValue(Double numValue) {
		this.numValue = numValue;
	}


}
