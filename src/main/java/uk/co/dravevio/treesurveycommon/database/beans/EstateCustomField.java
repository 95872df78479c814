/*
 * Describes one configurable survey field belonging to an estate, optionally narrowed to an asset
 * type, asset subtype and survey type, and stored as a JPA entity. Besides its display settings it
 * keeps userValues, a semicolon-separated list of name=value pairs, and converts between stored
 * values and the names shown to users according to fieldType. The pairs are parsed lazily into the
 * transient nameAndValues cache by parseAsNameAndValues, which most lookup methods call first;
 * setUserValues clears that cache so the next lookup reparses. The visible, readOnly and mandatory
 * flags together encode one EstateCustomFieldStatus through getStatus and setStatus. Transient
 * widget ids let a form remember which controls were built for the field.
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
import jakarta.persistence.Transient;
import jakarta.persistence.UniqueConstraint;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.annotations.AttributeAccessor;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.BngCondition;
import uk.co.dravevio.treesurveycommon.database.enums.BngHabitatType;
import uk.co.dravevio.treesurveycommon.database.enums.BngTreeSize;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;
import uk.co.dravevio.treesurveycommon.database.enums.ShapeStructure;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.NameAndValue;
import uk.co.dravevio.treesurveycommon.utils.NumberUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/** Persistent class for the estateCustomfield database table. */
@Entity
@Table (name = "estateCustomfield", uniqueConstraints = @UniqueConstraint(columnNames = {"fkestateId", "fkAssetTypeId", "fkAssetSubTypeId", "surveyType", "columnName"}))
public class EstateCustomField implements IDatabaseObject<Long>, Serializable
{
	private static final long serialVersionUID = -7645309593292174348L;

	// String constants holding the names of this entity's properties and columns, plus its table,
	// key and sequence names.
	public static final String MANDATORY 	= 	"mandatory";
	public static final String VISIBLE 		= 	"visible";
	public static final String READ_ONLY 	= 	"readOnly";
	public static final String SEQUENCE 		= 	"sequence";
	public static final String GRID_LABEL 		= 	"gridLabel";
	public static final String FORCE_SELECTION 		= 	"forceSelection";
	public static final String STATUS 		= 	"status";
	public static final String COLUMN_NAME 	= 	"columnName";
	public static final String USER_LABEL 	= 	"userLabel";
	public static final String USER_VALUES 	= 	"userValues";
	public static final String ASSET_TYPE 	= 	"assetType";
	public static final String ASSET_SUBTYPE 	= 	"assetSubType";
	public static final String INITIAL_VALUE 	= 	"initialValue";
	public static final String FIELD_TYPE 	= 	"fieldType";
	public static final String MODIFIED_DATE = 	"modifiedDate";
	public static final String SURVEY_TYPE 	= 	"surveyType";
	public static final String ESTATE 		= 	"estate";
	public static final String FIELD_ID 	= 	"fieldId";
	public static final String FK_ESTATE_ID 	= 	"fkEstateId";
	public static final String MIN_LENGTH 	= 	"minLength";
	public static final String MAX_LENGTH 	= 	"maxLength";
	public static final String ASSET_TYPE_ID 	= 	"assetTypeId";
	public static final String FKASSET_TYPE_ID 	= 	"fkAssetTypeId";
	public static final String FKASSET_SUBTYPE_ID 	= 	"fkAssetSubTypeId";
	public static final String ESTATE_ID 	= 	"estateId";
	public static final String ASSET_SUBTYPE_ID 	= 	"assetSubTypeId";
	public static final String TABLE_NAME 	= 	"estateCustomfield";
	public static final String PRIMARY_KEY 	= 	"fieldId";
	public static final String TABLE_SEQUENCE = "estate_customfield_fieldid_seq";

	
	//	restrictions
	public static final int USER_VALUES_MAX = 10000;
	// These limits also size the columns below: COLUMN_NAME_MAX for columnName, USER_LABEL_MAX for
	// both userLabel and gridLabel, INITIAL_VALUE_MAX for initialValue, and USER_VALUES_MAX for
	// userValues.
	public static final int COLUMN_NAME_MAX = 50;
	public static final int USER_LABEL_MAX = 50;
	public static final int INITIAL_VALUE_MAX = 50;

	//	default values
	@Column(name = "sequence", nullable = false)
	protected int sequence = 0;

	// Defaults to the moment of construction; the copy constructor overwrites it with the source's
	// date, and setModifiedDateAsLong can set it to null.
	@Column(name = "modifiedDate", nullable = false, length = 23)
	@Temporal(TemporalType.TIMESTAMP)
	protected Date modifiedDate = new Date();

	//	view ids, not persisted
	@Transient private int layoutId = 0;
	// Widget ids kept only in memory; each apply...Ids method sets the ids for one kind of control
	// and sets the others to zero, so zero marks an id that is not in use.
	@Transient private int labelViewId = 0;
	@Transient private int editViewId = 0;
	@Transient private int textViewId = 0;
	@Transient private int spinnerViewId = 0;
	@Transient private int checkBoxViewId = 0;
	@Transient private int buttonId = 0;

	//	transient not going to the DB
	@Transient
	protected List<NameAndValue> nameAndValues = null;
	
	//	many-to-one association to Estate
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn (name = "fkEstateId", nullable = false)
	protected Estate estate;

	//	many-to-one association to AssetType
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn (name = "fkAssetTypeId", nullable = true)
	private AssetType assetType;

	//	many-to-one association to AssetSubType
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn (name = "fkAssetSubTypeId", nullable = true)
	private AssetSubType assetSubType;

	// Stored as the enum constant's name in a column two characters wide.
	@Enumerated (EnumType.STRING)
	@Column (name = "surveyType", nullable = false, length = 2)
	protected SurveyType surveyType;

	// Chooses the conversion branch in getValueOrDisplayValue and getValueFromDisplayString; it
	// must be set before either is called, because both switch on it and a switch on null throws.
	@Enumerated(EnumType.STRING)
	protected EstateCustomFieldType fieldType;

	// Together with estate, asset type, asset subtype and survey type this forms the unique key;
	// getEnumFromDisplayString also reads it to decide which enum to parse.
	@Column(name = "columnName", length = COLUMN_NAME_MAX, nullable = false)
	protected String columnName;

	@Column(name = "userLabel", length = USER_LABEL_MAX, nullable = false)
	protected String userLabel;

	@Column(name = "gridLabel", length = USER_LABEL_MAX, nullable = false)
	protected String gridLabel; //	grid label

	// Entries are name=value pairs separated by semicolons, such as "Young=1;Mature=2"; in
	// parseAsNameAndValue an entry without a value uses its name as the value too.
	@Column(name = "userValues", length = USER_VALUES_MAX, nullable = true)
	protected String userValues;

	// Held in display form; getInitialValueAsObject converts it to a typed value through
	// getValueFromDisplayString.
	@Column(name = "initialValue", length = INITIAL_VALUE_MAX, nullable = true)
	protected String initialValue;

	@Column (name = "forceSelection", nullable = false)
	protected boolean forceSelection;

	@Column (name = "minLength", nullable = true)
	protected Integer minLength;

	@Column (name = "maxLength", nullable = true)
	protected Integer maxLength;

	// visible, readOnly and mandatory are read and written together by getStatus and setStatus.
	@Column (name = "visible", nullable = false)
	protected boolean visible;

	@Column (name = "readOnly", nullable = false)
	protected boolean readOnly;

	@Column (name = "mandatory", nullable = false)
	protected boolean mandatory;

	// Keys are drawn from the named sequence one at a time because allocationSize is 1, and
	// property access makes Hibernate reach this attribute through getFieldId and setFieldId.
	@Id
	@SequenceGenerator (name = TABLE_SEQUENCE, allocationSize = 1)
	@GeneratedValue (strategy = GenerationType.AUTO, generator = TABLE_SEQUENCE)
	@Column (name = "fieldId", columnDefinition = "serial", nullable = false, unique = true)
	@AttributeAccessor(value = "property")
	protected Long fieldId;


	/**	default constructor */
	public EstateCustomField()
	{}

	/**	constructor */
	public EstateCustomField(
			Estate estate,
			AssetType assetType,
			AssetSubType assetSubType,
			SurveyType surveyType,
			EstateCustomFieldType fieldType,
			String columnName,
			int sequence,
			String userLabel,
			String gridLabel,
			String userValues,
			String initialValue,
			boolean forceSelection,
			EstateCustomFieldStatus aStatus,
			Integer minLength,
			Integer maxLength)
	{
		// Unlike the next constructor, this one takes a status rather than three flags; aStatus
		// must not be null, since setStatus switches on it.
		super ();
		this.estate = estate;
		this.assetType = assetType;
		this.assetSubType = assetSubType;
		this.surveyType = surveyType;
		this.fieldType = fieldType;
		this.columnName = columnName;
		this.sequence = sequence;
		this.userLabel = userLabel;
		this.gridLabel = gridLabel;
		this.userValues = userValues;
		this.initialValue = initialValue;
		this.forceSelection = forceSelection;
		setStatus(aStatus);
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

	/**	constructor */
	public EstateCustomField(
			Estate estate,
			AssetType assetType,
			AssetSubType assetSubType,
			SurveyType surveyType,
			EstateCustomFieldType fieldType,
			String columnName,
			int sequence,
			String userLabel,
			String gridLabel,
			String userValues,
			String initialValue,
			boolean forceSelection,
			boolean visible,
			boolean readOnly,
			boolean mandatory,
			Integer minLength,
			Integer maxLength)
	{
		// Setting the flags directly allows combinations setStatus never produces, such as both
		// mandatory and readOnly; getStatus reports M for that pair because it checks mandatory
		// first.
		super ();
		this.estate = estate;
		this.assetType = assetType;
		this.assetSubType = assetSubType;
		this.surveyType = surveyType;
		this.fieldType = fieldType;
		this.columnName = columnName;
		this.sequence = sequence;
		this.userLabel = userLabel;
		this.gridLabel = gridLabel;
		this.userValues = userValues;
		this.initialValue = initialValue;
		this.forceSelection = forceSelection;
		this.visible = visible;
		this.readOnly = readOnly;
		this.mandatory = mandatory;
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

	/**	copy constructor */
	public EstateCustomField(EstateCustomField field)
	{
		// The id and the estate and asset references are copied as references. The nameAndValues
		// cache and view ids are not copied, so the copy parses userValues again the first time it
		// needs them.
		this.fieldId = field.fieldId;
		this.estate = field.estate;
		this.assetType = field.assetType;
		this.assetSubType = field.assetSubType;
		this.surveyType = field.surveyType;
		this.fieldType = field.fieldType;
		this.columnName = field.columnName;
		this.sequence = field.sequence;
		this.userLabel = field.userLabel;
		this.gridLabel = field.gridLabel;
		this.userValues = field.userValues;
		this.initialValue = field.initialValue;
		this.modifiedDate = field.modifiedDate;
		this.forceSelection = field.forceSelection;
		this.mandatory = field.mandatory;
		this.visible = field.visible;
		this.maxLength = field.maxLength;
		this.minLength = field.minLength;
		this.readOnly = field.readOnly;
	}

	//	constructor for defining internal custom fields
	public EstateCustomField(
			EstateCustomFieldType fieldType,
			String columnName,
			String userLabel,
			EstateCustomFieldStatus aStatus)
	{
		// A field with no estate, asset type or survey type, fixed at sequence 1 with no values,
		// limits or initial value.
		this.estate = null;
		this.assetType = null;
		this.assetSubType = null;
		this.surveyType = null;
		this.fieldType = fieldType;
		this.columnName = columnName;
		this.sequence = 1;
		this.userLabel = userLabel;
		this.gridLabel = null;
		this.userValues = null;
		this.initialValue = null;
		this.forceSelection = false;
		setStatus(aStatus);
		this.minLength = null;
		this.maxLength = null;
	}

	//	constructor for defining custom fields for an estate
	public EstateCustomField(
			Estate estate, 
			SurveyType surveyType, 
			String columnName, 
			String userLabel, 
			String gridLabel, 
			String userValues)
	{
		// Defaults to text type T, sequence 0 and status V, with no asset type, asset subtype,
		// initial value or length limits.
		this(estate, null, null, surveyType, EstateCustomFieldType.T, columnName, 0, userLabel, gridLabel, userValues, null, false, EstateCustomFieldStatus.V, null, null);
	}

	//	constructor for defining custom fields for a given assettype
	public EstateCustomField(
			Estate estate, 
			AssetType assetType,
			AssetSubType assetSubType,
			SurveyType surveyType,
			String columnName,
			String userLabel,
			String gridLabel,
			String userValues,
			Date modifiedDate)
	{
		this(estate, assetType, assetSubType, surveyType, EstateCustomFieldType.T, columnName, 0, userLabel, gridLabel, userValues, null, false, EstateCustomFieldStatus.V, null, null);
		// A null date falls back to the current time, so the not-null column always gets a value.
		this.modifiedDate = modifiedDate == null ? new Date() : modifiedDate;
	}

	//	constructor for defining custom fields taking an estate custom field field as a template
	public EstateCustomField(
			Estate estate, 
			EstateCustomField field)
	{
		this(field);
		// Clearing the id makes the copy persist as a new row under the given estate instead of
		// replacing the template's row.
		this.fieldId = null;
		this.estate = estate;
	}

	public EstateCustomFieldStatus getStatus()
	{
		// Flags are checked in a fixed priority: mandatory first, then hidden, then read-only,
		// else visible. For example, visible=false with mandatory=true gives M, not H.
		EstateCustomFieldStatus status;
		
		if (mandatory)
		{
			status = EstateCustomFieldStatus.M;
		}
		else if (!visible)
		{
			status = EstateCustomFieldStatus.H;
		}
		else if (readOnly)
		{
			status = EstateCustomFieldStatus.R;
		}
		else
		{
			status = EstateCustomFieldStatus.V;  //	Visible
		}

		return status;
	}

	public void setStatus(EstateCustomFieldStatus aStatus)
	{
		switch (aStatus)
		{
		// H, and any other constant without its own case, clears all three flags.
		default: //	Not Visible
			this.visible = false;
			this.mandatory = false;
			this.readOnly = false;
			break;

		case R: //	Readonly
			this.visible = true;
			this.mandatory = false;
			this.readOnly = true;
			break;

		case V: //	Visible
			this.visible = true;
			this.mandatory = false;
			this.readOnly = false;
			break;

		case M: //	Mandatory
			this.visible = true;
			this.mandatory = true;
			this.readOnly = false;
			break;
		}
	}

	//	semi-colon separated
	public List<String> getUserValuesAsList()
	{
		// Splits only on semicolons, so each entry keeps its '=' part: "A=1;B=2" gives "A=1" and
		// "B=2". Returns null if the split throws.
		List<String> asList;
		
		try
		{
			asList = StringUtils.getStringsFromStringList(this.userValues, false, ";");
		}
		catch(TreeSurveyException e)
		{
			asList = null;
		}
		
		return asList;
	}

	//	Named returned from system are stored with semi-colons and user name always first (for any value type)
	public List<NameAndValue> getUserValuesAsNameAndValue()
	{
		// Returns the cached list itself, so a caller that changes it also changes the results of
		// every later lookup on this field.
		parseAsNameAndValues();
		return this.nameAndValues;
	}

	//	Named returned from system are stored with semi-colons and  user name always first (for any value type)
	public List<NameAndValue> getUserValuesAsNameAndValue2()
	{
		// Unlike parseAsNameAndValue, an entry without a value keeps a null value instead of
		// reusing its name, and the result is a new list that is not cached. For example,
		// "Other;A=1" gives (Other, null) and (A, 1).
		List<NameAndValue> rc = null;
		
		try
		{
			List<NameAndValue> nvList = new ArrayList<NameAndValue>();
			
			//	split by semi-colon
			List<String> splitBySC = StringUtils.getStringsFromStringList(this.userValues, false, ";");

			if (splitBySC != null && !splitBySC.isEmpty())
			{
				//	format key value pair
				for (String keyValue : splitBySC)
				{
					//	split by equals sign
					List<String> splitByEq = StringUtils.getStringsFromStringList(keyValue, false, "=");

					if (splitByEq != null && splitByEq.size() >= 1)
					{
						String text = !StringUtils.isBlank(splitByEq.get(0)) ? splitByEq.get(0).trim() : null;
						String value = splitByEq != null && splitByEq.size() >= 2 && !StringUtils.isBlank(splitByEq.get(1)) ? splitByEq.get(1).trim() : null;

						if (text != null)
						{
							nvList.add(new NameAndValue(text, value));	
						}
					}
				}
				
				if (!nvList.isEmpty())
				{
					rc = nvList;
				}
			}
		}
		catch(TreeSurveyException e)
		{
			rc = null;
		}
		
		return rc;
	}
	
	//	Named returned from system are stored with semi-colons and  user name always first
	public List<String> getUserValuesAsNames()
	{
		// Names come out in the order they appear in userValues; the result is null when no pairs
		// were parsed.
		parseAsNameAndValues();
		
		List<String> list = null;
		
		if (this.nameAndValues != null)
		{
			list = new ArrayList<String>();
			
			for (NameAndValue nviter : this.nameAndValues)
			{
				list.add(nviter.getName());
			}
		}
		
		return list;
	}

	//	Named returned from system are stored with semi-colons and  user name always first
	public List<String> getUserValuesAsValues()
	{
		parseAsNameAndValues();
		
		List<String> list = null;
		
		if (this.nameAndValues != null)
		{
			list = new ArrayList<String>();
			
			for (NameAndValue nviter : this.nameAndValues)
			{
				list.add(nviter.getValue());
			}
		}
		
		return list;
	}

	//	Named returned from system are stored with semi-colons and  user name always first
	public List<Double> getUserValuesAsDouble(Double defaultValue)
	{
		// A value that fails to parse is replaced by defaultValue rather than dropped, so
		// positions stay aligned with getUserValuesAsNames; getDisplayStringForResult(Double)
		// depends on that alignment.
		parseAsNameAndValues();
		
		List<Double> list = null;
		
		if (this.nameAndValues != null)
		{
			list = new ArrayList<Double>();
			
			for (NameAndValue nviter : this.nameAndValues)
			{
				try
				{
					//	parse the number in from the string
					double value = Double.parseDouble(nviter.getValue());
					list.add(value);

				}
				catch(NumberFormatException e)
				{
					//	use the default value instead
					list.add(defaultValue);
				}
			}

			if (list.isEmpty())
			{
				list = null;
			}
		}
		
		return list;
	}
	
	//	Named returned from system are stored with semi-colons and  user name always first
	public List<Integer> getUserValuesAsInteger(Integer defaultValue)
	{
		// Same approach as getUserValuesAsDouble, using Integer.parseInt; a value such as "2.5" is
		// replaced by defaultValue.
		parseAsNameAndValues();
		
		List<Integer> list = null;
		
		if (this.nameAndValues != null)
		{
			list = new ArrayList<Integer>();
			
			for (NameAndValue nviter : this.nameAndValues)
			{
				try
				{
					//	parse the number in from the string
					int value = Integer.parseInt(nviter.getValue());
					list.add(value);

				}
				catch(NumberFormatException e)
				{
					//	use the default value instead
					list.add(defaultValue);
				}
			}

			if (list.isEmpty())
			{
				list = null;
			}
		}
		
		return list;
	}
	
	//	convert object to the underlying database value converted to a string
	public String getValueAsDisplayString(Object value)
	{
		// Maps the stored value to its display form, then turns it into a string; null stays null
		// and a String is returned as it is.
		Object oValue = getValueOrDisplayValue(value);
		
		String sValue = oValue == null ? null : oValue instanceof String ? (String) oValue : oValue.toString();
		
		return sValue;
	}

	//	convert object to the underlying database value converted to a string
	public String getValueAsDisplayString(Object value, DecimalFormat df)
	{
		Object oValue = getValueOrDisplayValue(value);
		
		// Only Double results are passed to df, such as a DE name "2.5" parsed to 2.5; every other
		// type uses toString.
		String sValue = oValue == null ? null : oValue instanceof String ? (String) oValue : oValue instanceof Double && df != null ? df.format((Double)oValue) : oValue.toString();
		
		return sValue;
	}

	//	convert object to the underlying database value
	public Object getValueOrDisplayValue(Object value)
	{
		//	does this string-based value store a more appropriate value behind it
		String svalue = null;
		// Performs a reverse lookup from a stored value to its display name. With
		// "Young=1;Mature=2", the value 2 becomes "Mature"; a value with no matching pair is
		// returned unchanged.
		Object rc = null;
		
		if (value == null)
		{
			rc = null;
		}
		else
		{
			switch (this.fieldType)
			{
			//	enumeration fields carry name and value pairing
			case E:
			case T:
			case M:
				parseAsNameAndValues();
				if (this.nameAndValues != null)
				{
					svalue = value.toString();
					for (NameAndValue nviter : this.nameAndValues)
					{
						// The match is on exact strings, so Integer 2 matches "2" but Double 2.0
						// becomes "2.0" and does not; the DI case converts first for this reason.
						if (nviter.getValue().equals(svalue))
						{
							rc = nviter.getName();
							break;
						}
					}
				}
				
				if (rc == null)
				{
					rc = value;
				}
				break;

			//	double-enumeration fields carry double-name and double value pairing
			case DE:
					parseAsNameAndValues();
					if (this.nameAndValues != null)
					{
						svalue = value.toString();

						for (NameAndValue nviter : this.nameAndValues)
						{
							if (nviter.getValue().equals(svalue))
							{
								String asdouble = nviter.getName();
								// A DE name is returned as a Double when it parses, so "1.5=3"
								// with value 3 gives 1.5; a name that is not numeric is returned
								// as a string.
								Double dvalue = NumberUtils.parse(asdouble, (Double)null);

								rc = dvalue == null ? asdouble : dvalue;
								break;
							}
						}
					}
					
					if (rc == null)
					{
						rc = value;
					}
				break;

			//	take the value as an integer, then look it up as an integer-enumeration
			case DI:
				// DI turns Double 3.0 into Integer 3 and the string "3.0" into "3". With no break,
				// it then falls through to the IE lookup below.
				if (value instanceof Double)
				{
					value = ((Double)value).intValue();
				}
				else if (value instanceof String)
				{
					value = ((String)value).replace(".0", "");
				}
			case IE:
				//	integer-enumeration fields carry integer-name and integer value pairing
				parseAsNameAndValues();
				if (this.nameAndValues != null)
				{
					svalue = value.toString();

					for (NameAndValue nviter : this.nameAndValues)
					{
						if (nviter.getValue().equals(svalue))
						{
							// An IE name is returned as an Integer when it parses, otherwise as
							// the name string.
							Integer ivalue = NumberUtils.parse(nviter.getName(), (Integer)null);

							rc = ivalue == null ? nviter.getName() : ivalue;
							break;
						}
					}
				}
				
				if (rc == null)
				{
					rc = value;
				}
				break;
	
			case B:
				rc = null;
				
				//	boolean fields carry name and value pairing, but value is expected to be a boolean
				parseAsNameAndValues();
				// Boolean true or the string "true" selects the first pair's name, or "Yes" when
				// there are no pairs; anything else selects the second pair's name, or null. With
				// "Y=1;N=0", true gives "Y" and false gives "N".
				if (value instanceof Boolean && (Boolean) value || value instanceof String && value.equals("true"))
				{
					rc = this.nameAndValues == null || this.nameAndValues.size() < 1 ? "Yes" : this.nameAndValues.get(0).getName();
				}
				else
				{
					rc = this.nameAndValues == null || this.nameAndValues.size() < 2 ? null : this.nameAndValues.get(1).getName();
				}
				break;
				
			//	all other field types just store the value directly
			case I:
			case D:
			default:
				rc = value;
				break;
			}
		}
		
		return rc;
	}

	private String getValueFromName(String name)
	{
		// Looks up a stored value by display name, ignoring case: "young" finds "Young=1" and
		// returns "1". It returns null for a null name, when there are no pairs, or when nothing
		// matches.
		String rc = null;
		
		if (name == null)
		{
			rc = null;
		}
		else
		{
			parseAsNameAndValues();
			if (this.nameAndValues == null)
			{
				rc = null;
			}
			else
			{
				rc = null;
				for (NameAndValue nviter : this.nameAndValues)
				{
					if (nviter.getName().equalsIgnoreCase(name))
					{
						rc = nviter.getValue();
						break;
					}
				}
			}
		}
		
		return rc;
	}

	//	Named returned from system are stored with the value, not the name field
	//	We need to parse the value and convert for the user value range
	public static String getDisplayStringForResult(String userValues, Integer persistableValue)
	{
		// Returns the name of the first pair whose value is at or below persistableValue, so pairs
		// must be listed from the highest threshold down. With "High=70;Medium=40;Low=0", 55 skips
		// 70, meets 40 and gives "Medium". A value that is not an integer makes Integer.parseInt
		// throw NumberFormatException to the caller.
		if (persistableValue == null)
		{
			return null;
		}
		
		if (userValues == null)
		{
			// With no value list, the number is shown as it is.
			return persistableValue.toString();
		}

			String rc = null;

			// Returns null when no threshold is met or when nothing was parsed.
			List<NameAndValue> nvList = parseAsNameAndValue(userValues, ";");
			if (nvList != null)
			{
				for (NameAndValue nviter : nvList)
				{
					if (persistableValue >= Integer.parseInt(nviter.getValue()))
					{
						rc = nviter.getName();
						break;
					}
				}
			}

			return rc;
	}

	//	convert object to the underlying database value converted to a string
	public static String getValueAsDisplayString(String userValues, Object value)
	{
		// Static counterpart of the E/T/M lookup that works without a field type or cache: it
		// returns the name whose value equals value.toString(), or value.toString() itself when
		// nothing matches.
		String rc = null;
		
		if (value == null)
		{
			rc = null;
		}
		else if (userValues == null)
		{
			rc = value.toString();
		}
		else
		{
			String strValue = value.toString();
			List<NameAndValue> nvList = parseAsNameAndValue(userValues, ";");

			rc = strValue;
			if (nvList != null)
			{
				for (NameAndValue nviter : nvList)
				{
					if (nviter.getValue().equals(strValue))
					{
						rc = nviter.getName();
						break;
					}
				}
			}
		}
		
		return rc;
	}

	//	convert string value printed to list to a double value
	public Double getDoubleFromDisplayString(String value)
	{
		// Treats the text as a name first, then as a number. With "Young=1", "Young" gives 1.0;
		// "2.5", which is not a name, gives 2.5; text that is neither gives null.
		String stringRc = null;
		Double rc = null;
		
		//	first assume the string is a name
		try
		{
			stringRc = getValueFromName(value);
			if (stringRc != null)
			{
				rc = Double.parseDouble(stringRc);
			}
			else if (value != null)
			{
				//	then is it a value?
				rc = Double.parseDouble(value);
			}
		}
		catch(java.lang.NumberFormatException e)
		{
			rc = null;
		}
		
		return rc;
	}

	//	convert string value printed to list to a integer value
	public Integer getIntegerFromDisplayString(String value)
	{
		// Same order as getDoubleFromDisplayString, but "2.5" fails Integer.parseInt and gives
		// null.
		String stringRc = null;
		Integer rc = null;
		
		//	first assume the string is a name
		try
		{
			stringRc = getValueFromName(value);
			if (stringRc != null)
			{
				rc = Integer.parseInt(stringRc);
			}
			else if (value != null)
			{
				//	then is it a value?
				rc = Integer.parseInt(value);
			}
		}
		catch(java.lang.NumberFormatException e)
		{
			rc = null;
		}
		
		return rc;
	}

	//	convert string value printed to list to an Enumeration value
	public Object getEnumFromDisplayString(String value)
	{
		// The text is first mapped from a name to its value, then passed to valueOf for the enum
		// tied to columnName. valueOf needs the exact constant name, case included. An unknown
		// constant is caught and gives null, as does a column not listed below.
		String stringRc = null;
		Object rc = null;
		
		//	first assume the string is a name
		try
		{
			stringRc = getValueFromName(value);
			if (stringRc == null)
			{
				stringRc = value;
			}

			if (stringRc != null)
			{
				if (this.columnName.equals("ageClass"))
				{
					rc = AgeClass.valueOf(stringRc);
				}
				else if (this.columnName.equals("treeStructure"))
				{
					rc = TreeStructure.valueOf(stringRc);
				}
				else if (this.columnName.equals("structure"))
				{
					rc = ShapeStructure.valueOf(stringRc);
				}
				else if (this.columnName.equals("lowBranchDir"))
				{
					rc = CompassDirection.valueOf(stringRc);
				}
				else if (this.columnName.equals("cavatType"))
				{
					rc = TreeCavatType.valueOf(stringRc);
				}
				else if (this.columnName.equals("surveyStatus"))
				{
					rc = SurveyStatus.valueOf(stringRc);
				}
				else if (this.columnName.equals("bngHabitatType"))
				{
					rc = BngHabitatType.valueOf(stringRc);
				}
				else if (this.columnName.equals("bngTreeSize"))
				{
					rc = BngTreeSize.valueOf(stringRc);
				}
				else if (this.columnName.equals("bngCondition"))
				{
					rc = BngCondition.valueOf(stringRc);
				}
				else
				{
					rc = null;
				}
			}
		}
		catch(IllegalArgumentException e)
		{
			rc = null;
		}

		return rc;
	}
	
	//	convert string value printed to list to a boolean value
	public Object getBooleanFromDisplayString(String value)
	{
		// null and "false" give false and "true" gives true; any other text is true only when it
		// equals the first pair's name exactly. With "Y=1;N=0", "Y" gives true and "N" gives
		// false.
		Object rc = null;
		
		try
		{
			if (value == null || value.equals("false"))
			{
				rc = false;
			}
			else  if (value.equals("true"))
			{
				rc = true;
			}
			else
			{
				parseAsNameAndValues();
				if (this.nameAndValues != null && this.nameAndValues.size() >= 1)
				{
					rc = value.equals(this.nameAndValues.get(0).getName()) ? true : false;
				}
				else
				{
					//	default to false if can't establish
					rc = false;
				}
			}
		}
		catch(IllegalArgumentException e)
		{
			rc = false;
		}
		
		return rc;
	}
	
	//	convert string value printed to list to a database value
	public Object getValueFromDisplayString(String value)
	{
		// Converts typed or displayed text back into a stored value, the inverse of
		// getValueOrDisplayValue.
		Object rc = null;
		
		if (value == null)
		{
			rc = null;
		}
		else
		{
			try
			{
				//	this allows users to manually enter values.  Fields data type are string.
				switch (this.fieldType)
				{
				//	integer fields
				case I:
					// Integer text is parsed as a double and then truncated toward zero, so "7.9"
					// gives 7 and "-7.9" gives -7.
					Double dvalue = Double.parseDouble(value);
					rc = dvalue == null ? null : dvalue.intValue();
					break;
					
				//	decimal fields
				case D:
					rc = Double.parseDouble(value);
					break;

				//	string fields
				case T:
				case M:
					rc = value;
					break;

				//	enumeration fields.  This may be a system indeterminate enumeration such as Tree structure		
					
				case E:
					// E text is resolved through getEnumFromDisplayString, which chooses the enum
					// by columnName.
					rc = getEnumFromDisplayString(value);
					break;
					
				case IE:
					//	integer-enumeration fields carry integer-name and integer value pairing
					rc = getIntegerFromDisplayString(value);
					break;

			    //	double-enumeration fields carry double-name and double value pairing
				case DE:
						rc = getDoubleFromDisplayString(value);
					break;
		
				case B:
					rc = getBooleanFromDisplayString(value);
					break;
					
				case DI:
					// DI produces a Double, not an Integer: "3" gives 3.0.
					rc = getDoubleFromDisplayString(value);
				}
			}
			catch(NumberFormatException e)
			{
				rc = null;
			}
		}
		
		return rc;
	}

	public Object getInitialValueAsObject()
	{
		// A null initialValue gives null.
		return getValueFromDisplayString(this.initialValue);
	}
	
	public void parseAsNameAndValues()
	{
		// The list is parsed once and reused until setUserValues clears it. When userValues yields
		// no pairs the cache stays null, so every call parses again.
		if (this.nameAndValues == null)
		{
			this.nameAndValues = parseAsNameAndValue(userValues, ";");
		}
	}

	//	Named returned from system are stored with the value, not the name field
	//	We need to parse the value and convert for the user value range
	public static List<NameAndValue> parseAsNameAndValue(String userValues, String delimiter)
	{
		// "A=1;B" gives (A, 1) and (B, B). An entry whose name is blank is skipped, and a failed
		// split makes the whole result null.
		List<NameAndValue> rc = null;
		
		try
		{
			List<NameAndValue> nvList = new ArrayList<NameAndValue>();
			
			//	split by the delimiter
			List<String> splitBySC = StringUtils.getStringsFromStringList(userValues, false, delimiter);

			if (splitBySC != null && !splitBySC.isEmpty())
			{
				//	format key value pair
				for (String keyValue : splitBySC)
				{
					//	split by equals sign
					List<String> splitByEq = StringUtils.getStringsFromStringList(keyValue, false, "=");

					if (splitByEq != null && splitByEq.size() >= 1)
					{
						String text = !StringUtils.isBlank(splitByEq.get(0)) ? splitByEq.get(0).trim() : null;
						// When the value part is missing or blank, the name is used as the value.
						String value = splitByEq != null && splitByEq.size() >= 2 && !StringUtils.isBlank(splitByEq.get(1)) ? splitByEq.get(1).trim() : text != null ? text : null;

						if (text != null && value != null)
						{
							nvList.add(new NameAndValue(text, value));	
						}
					}
				}
				
				// Returns null rather than an empty list, so callers only need a null check.
				if (!nvList.isEmpty())
				{
					rc = nvList;
				}
			}
		}
		catch(TreeSurveyException e)
		{
			rc = null;
		}
		
		return rc;
	}

	//	Named returned from system are stored with the value, not the name field
	//	We need to parse the value and convert for the user value range
	public String getDisplayStringForResult(Double persistableValue)
	{
		// Names and thresholds both come from the same cache, so their sizes match. A value that
		// is not numeric becomes threshold 0, which any non-negative input meets. Using the order
		// of the static version, "High=70;Medium=40;Low=0" with 55.0 gives "Medium".
		List<String> rvs = getUserValuesAsNames();
		List<Double> bvs = getUserValuesAsDouble(0d);

		String rc = null;

		if (persistableValue != null && bvs != null && rvs != null && !bvs.isEmpty() && rvs.size() == bvs.size())
		{
			Integer idx = 0;
			for (Double iter : bvs)
			{
				if (persistableValue >= iter)
				{
					rc = rvs.get(idx);
					break;
				}

				idx++;
			}
		}

		return rc;
	}

	//	Named returned from system are stored with the value, not the name field
	//	We need to parse the value and convert for the user value range
	public Integer matchRange(Double persistableValue)
	{
		// Returns the position of the first threshold at or below the input. With
		// "High=70;Medium=40;Low=0", 55.0 gives 1, 80.0 gives 0 and -5.0 gives null.
		List<Double> bvs = getUserValuesAsDouble(0d);

		Integer rc = null;

		if (persistableValue != null && bvs != null && !bvs.isEmpty())
		{
			Integer idx = 0;
			for (Double iter : bvs)
			{
				if (persistableValue >= iter)
				{
					rc = idx;
					break;
				}
				
				idx++;
			}
		}

		return rc;
	}

	public void applyViewIds(int layoutId, int labelViewId, int editViewId, int spinnerViewId)
	{
		// Binds the layout, label, edit and spinner ids and sets the text, button and checkbox ids
		// to zero.
		this.layoutId = layoutId;
		this.labelViewId = labelViewId;
		this.editViewId = editViewId;
		this.textViewId = 0;
		this.spinnerViewId = spinnerViewId;
		this.buttonId = 0;
		this.checkBoxViewId = 0;
	}

	public void applyTextViewIds(int layoutId, int labelViewId, int textViewId)
	{
		// Binds the layout, label and text ids and sets the edit, spinner, button and checkbox ids
		// to zero.
		this.layoutId = layoutId;
		this.labelViewId = labelViewId;
		this.editViewId = 0;
		this.textViewId = textViewId;
		this.spinnerViewId = 0;
		this.buttonId = 0;
		this.checkBoxViewId = 0;
	}

	public void applyButtonIds(int layoutId, int labelViewId, int buttonId)
	{
		// Binds the layout, label and button ids and sets the other view ids to zero.
		this.layoutId = layoutId;
		this.labelViewId = labelViewId;
		this.editViewId = 0;
		this.textViewId = 0;
		this.spinnerViewId = 0;
		this.buttonId = buttonId;
		this.checkBoxViewId = 0;
	}

	public void applyCheckboxIds(int layoutId, int checkBoxViewId)
	{
		// Binds only the layout and checkbox ids; unlike the other apply methods, it also sets the
		// label id to zero.
		this.layoutId = layoutId;
		this.labelViewId = 0;
		this.editViewId = 0;
		this.textViewId = 0;
		this.spinnerViewId = 0;
		this.buttonId = 0;
		this.checkBoxViewId = checkBoxViewId;
	}

	@Override
	/**	get the primary key for this object */
	public Long getId()
	{
		return fieldId;
	}

	@Override
	/**	set the primary key for this object */
	public void setId(Long id)
	{
		this.fieldId = id;
	}

	public Long getModifiedDateAsLong()
	{
		// Gives the date as epoch milliseconds, or null when no date is set.
		return this.modifiedDate == null ? null : this.modifiedDate.getTime();
	}

	public void setModifiedDateAsLong(Long aLong)
	{
		// Both null and 0 clear the date rather than setting it to the epoch.
		if (aLong == null || aLong == 0)
		{
			modifiedDate = null;
		}
		else
		{
			this.modifiedDate = new Date(aLong);
		}
	}
	
	//	integer value of the boolean for database persistance
	public int getVisibleAsInt()
	{
		// Encodes the flag as 1 for true and 0 for false.
		return this.visible ? 1 : 0;
	}

	public void setVisible(int value)
	{
		// Only exactly 1 counts as true; 2 or -1 both give false.
		this.visible = value==1;
	}

	//	integer value of the boolean for database persistance
	public int getForceSelectionAsInt()
	{
		return this.forceSelection ? 1 : 0;
	}

	public void setForceSelection(int value)
	{
		// Only exactly 1 counts as true.
		this.forceSelection = value==1;
	}

	//	integer value of the boolean for database persistance
	public int getMandatoryAsInt()
	{
		return this.mandatory ? 1 : 0;
	}

	public void setMandatory(int value)
	{
		// Only exactly 1 counts as true.
		this.mandatory = value==1;
	}

	//	integer value of the boolean for database persistance
	public int getReadOnlyAsInt()
	{
		return this.readOnly ? 1 : 0;
	}

	public void setReadOnly(int value)
	{
		// Only exactly 1 counts as true.
		this.readOnly = value==1;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getUserLabel() {
		return userLabel;
	}

	public void setUserLabel(String userLabel) {
		this.userLabel = userLabel;
	}

	public Long getFieldId() {
		return fieldId;
	}

	public void setFieldId(Long fieldId) {
		this.fieldId = fieldId;
	}

	public SurveyType getSurveyType() {
		return surveyType;
	}

	public void setSurveyType(SurveyType surveyType) {
		this.surveyType = surveyType;
	}

	public Estate getEstate() {
		return estate;
	}

	public void setEstate(Estate estate) {
		this.estate = estate;
	}

	public String getUserValues() {
		return userValues;
	}

	public void setUserValues(String userValues)
	{
		this.userValues = userValues;
		// Clearing the cache makes the next lookup parse the new text. The constructors write
		// userValues directly, which works only because the cache starts out null.
		this.nameAndValues = null;
	}

	@Override
	public Date getModifiedDate() {
		return modifiedDate;
	}

	@Override
	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}

	public boolean isForceSelection() {
		return forceSelection;
	}

	public void setForceSelection(boolean forceSelection) {
		this.forceSelection = forceSelection;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public AssetType getAssetType() {
		return assetType;
	}

	public void setAssetType(AssetType assetType) {
		this.assetType = assetType;
	}

	public AssetSubType getAssetSubType() {
		return assetSubType;
	}

	public void setAssetSubType(AssetSubType assetSubType) {
		this.assetSubType = assetSubType;
	}

	public String getInitialValue() {
		return initialValue;
	}

	public void setInitialValue(String initialValue) {
		this.initialValue = initialValue;
	}

	public EstateCustomFieldType getFieldType() {
		return fieldType;
	}

	public void setFieldType(EstateCustomFieldType fieldType) {
		this.fieldType = fieldType;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public Integer getMinLength() {
		return minLength;
	}

	public void setMinLength(Integer minLength) {
		this.minLength = minLength;
	}

	public int getLabelViewId()
	{
		return labelViewId;
	}

	public int getEditViewId()
	{
		return editViewId;
	}

	public int getTextViewId()
	{
		return textViewId;
	}

	public int getSpinnerViewId()
	{
		return spinnerViewId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getCheckBoxViewId()
	{
		return checkBoxViewId;
	}

	public void setCheckBoxViewId(int checkBoxViewId)
	{
		this.checkBoxViewId = checkBoxViewId;
	}

	public int getButtonId()
	{
		return buttonId;
	}

	public void setButtonId(int buttonId)
	{
		this.buttonId = buttonId;
	}

	public String getGridLabel() {
		return gridLabel;
	}

	public void setGridLabel(String gridLabel) {
		this.gridLabel = gridLabel;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		String code = null;
		
		// The hash uses only the estate's string form and the survey type, so fields that differ
		// only in column name or asset type share a hash. When either is null, code is null and
		// the result is 31 * 1 + 0 = 31.
		if (estate != null && surveyType != null)
		{
			code = estate + ":" + surveyType.toString();
		}
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
	    // Equality compares the same five parts as the table's unique constraint and ignores the
	    // id, labels, values and flags.
	    if (this == obj)
	      return true;
	    if (obj == null || !(obj instanceof EstateCustomField))
	      return false;
	    
	    EstateCustomField other = (EstateCustomField) obj;
	    
	    if (estate == null)
	    {
	      if (other.getEstate() != null)
	        return false;
	    }
	    else if (!estate.equals(other.getEstate()))
	      return false;

	    if (assetType == null)
	    {
	      if (other.getAssetType() != null)
	        return false;
	    }
	    else if (!assetType.equals(other.getAssetType()))
	      return false;

	    if (assetSubType == null)
	    {
	      if (other.getAssetSubType() != null)
	        return false;
	    }
	    else if (!assetSubType.equals(other.getAssetSubType()))
	      return false;

	    if (surveyType == null)
	    {
	      if (other.getSurveyType() != null)
	        return false;
	    }
	    else if (!surveyType.equals(other.getSurveyType()))
	      return false;

	    if (columnName == null)
	    {
	      if (other.getColumnName() != null)
	        return false;
	    }
	    else if (!columnName.equals(other.getColumnName()))
	      return false;

	    return true;
	}

	@Override
	public String toString()
	{
		StringBuilder output = new StringBuilder();
		
		output.append("EstateCustomFields [");
		output.append(estate != null ? "estate=" + estate.getEstateName() : ""); 
		// ", " is added only when the last character is not '[', so missing parts leave no stray
		// comma; with no estate the output starts "EstateCustomFields [surveyType=".
		output.append(surveyType != null ? (output.charAt(output.length() - 1) == '[' ? "" : ", ") + "surveyType=" + surveyType : ""); 
		output.append(columnName != null ? (output.charAt(output.length() - 1) == '[' ? "" : ", ") + "columnName=" + columnName : ""); 
		output.append(userLabel != null ? (output.charAt(output.length() - 1) == '[' ? "" : ", ") + "userLabel=" + userLabel : ""); 
		output.append("]");
		
		return output.toString();
	}

}
