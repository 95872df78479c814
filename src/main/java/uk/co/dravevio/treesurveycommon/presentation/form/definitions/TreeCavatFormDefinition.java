/*
 * Defines the fields of a tree valuation form by registering each one, in order, through the
 * inherited addField, with its label, grid heading, option list, flags and status. The first
 * constructor picks one layout from a TreeCavatType: four shared fields, then thirteen valuation
 * fields whose labels, lists and statuses depend on the type. The second constructor registers
 * every layout at once, with F- and Q-suffixed copies of some fields, under a single
 * caller-supplied status. Option lists are held as ';'-terminated strings in the constants, and
 * the quick diameter list is built from QUICK_BANDS when the class loads. The static getCavatType
 * overloads map a field's initial value, or a string, back to a TreeCavatType by testing
 * substrings.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavatType;

/**
 * Both constructors pass null for both superclass arguments and build the form only through
 * addField calls, so moving a call changes where that field is registered.
 */
public class TreeCavatFormDefinition extends InspectionPartFormDefinition
{

	private static final long	serialVersionUID				= 5136613706436609474L;

	/**
	 * Display labels: the _G, _F and _Q suffixes mark variants used by the matching layout, and
	 * unsuffixed labels are shared by several layouts.
	 */
	protected static final String CTI_NAME								= "Comm. Tree Index";

	protected static final String LOCATION_NAME							= "Location";

	protected static final String STRUCTURAL_NAME						= "Structural";

	protected static final String FUNCTIONAL_NAME_F						= "Functional Crown";

	protected static final String FUNCTIONAL_NAME_Q						= "Functional";

	protected static final String CROWN_COMPLETENESS_NAME				= "Crown Completeness";

	protected static final String POSITIVE_NAME							= "Positive Attributes";

	protected static final String NEGATIVE_NAME							= "Negative Attributes";

	protected static final String STRUCTURE_QUALITY_NAME				= "Structure Quality";

	protected static final String CROWN_QUALITY_NAME					= "Crown & Canopy Quality";

	protected static final String LIFE_EXPECTANCY_NAME					= "Life Expectancy";

	protected static final String VALUE_NAME							= "CAVAT Value \u00A3";

	protected static final String STEM_DIAMETERS_NAME_F					= "Trunk Diameter(s) (cm)";

	protected static final String STEM_DIAMETERS_NAME_Q					= "Trunk Diameter (cm)";

	protected static final String CAVAT_TYPE_NAME						= "CAVAT Type";

	protected static final String UNIT_VALUE_NAME						= "Unit Value \u00A3";

	/**
	 * Passed as the sixth addField argument of the scored fields: positive and negative take
	 * PERCENT_0, and every other scored field takes PERCENT_100.
	 */
	protected static final String PERCENT_100							= "100";

	protected static final String PERCENT_0								= "0";

	protected static final String CANOPY_COMPLETENESS_NAME 				= "Canopy Completeness";

	protected static final String STRUCTURAL_NAME_G						= "Structure Completeness";

	/**
	 * Only the G layout and the all-layouts constructor use this label for cavatLocation; the F, Q
	 * and fallback layouts use LOCATION_NAME.
	 */
	protected static final String LOCATION_NAME_G 						= "Visibility";

	/**
	 * The grid headings alias the field labels, so renaming a label also renames its grid heading.
	 */
	protected static final String CTI_GRID								= CTI_NAME;

	protected static final String UNIT_VALUE_GRID						= UNIT_VALUE_NAME;

	protected static final String VALUE_GRID							= VALUE_NAME;

	protected static final String STEM_DIAMETERS_GRID_F					= STEM_DIAMETERS_NAME_F;

	protected static final String STEM_DIAMETERS_GRID_Q					= STEM_DIAMETERS_NAME_Q;

	protected static final String CAVAT_TYPE_GRID						= CAVAT_TYPE_NAME;

	/**
	 * Each option list is a run of ';'-terminated entries, either a bare value such as "90;" or a
	 * "label=value;" pair such as "Good=75;".
	 */
	protected static final String CROWN_COMPLETENESS_VALUES				= "100;90;80;70;60;50;40;30;20;10;";

	protected static final String STRUCTURAL_VALUES						= "100;90;80;70;60;50;40;30;20;10;";

	protected static final String POSITIVE_VALUES						= "0;10;20;30;40;50;60;";

	/**
	 * Mirrors POSITIVE_VALUES with the sign flipped: 0 down to -60 in steps of 10.
	 */
	protected static final String NEGATIVE_VALUES						= "0;-10;-20;-30;-40;-50;-60;";

	protected static final String STRUCTURE_QUALITY_VALUES				= "Excellent=100;Good=75;Fair=50;Poor=25;";

	/**
	 * Crown quality shares the Excellent/Good/Fair/Poor scale of 100/75/50/25 with structure
	 * quality.
	 */
	protected static final String CROWN_QUALITY_VALUES					= STRUCTURE_QUALITY_VALUES;

	/**
	 * Each label maps to a number, for example "20-40 Years" to 20, "< 5 Years" to 1 and "Dead" to
	 * 0.
	 */
	protected static final String LIFE_EXPECTANCY_VALUES				= "80+ Years=80;40-80 Years=40;20-40 Years=20;10-20 Years=10;5-10 Years=5;< 5 Years=1;Dead=0";
	/**
	 * Percentage bands map to their upper step, for example "41-60%" to 60 and "0%" to 0; only the
	 * G layout and the all-layouts constructor use this list.
	 */
	protected static final String CANOPY_COMPLETENESS_VALUES			= ">80%=100;61-80%=80;41-60%=60;21-40%=40;1-20%=20;0%=0;";

	/**
	 * Four bands map to 100, 75, 50 and 25. The G layout uses them for cavatStructural, where the
	 * F and Q layouts use the bare STRUCTURAL_VALUES.
	 */
	protected static final String STRUCTURAL_VALUES_G					= ">75%=100;51-75%=75;26-50%=50;1-25%=25;"; 

	protected static final String LOCATION_VALUES						= "100;75;50;25;" ;

	/**
	 * The F functional field reuses the crown completeness steps, 100 down to 10.
	 */
	protected static final String FUNCTIONAL_VALUES_F					= CROWN_COMPLETENESS_VALUES;

	/**
	 * Unlike the F list, the Q functional list steps by 25 and includes 0.
	 */
	protected static final String FUNCTIONAL_VALUES_Q					= "100;75;50;25;0;";

	protected static final String STEM_DIAMETERS_VALUES_F				= "10;20;30;40;50;60;70;80;90;100;";

	protected static final String CAVAT_TYPE_VALUES_OLD					= "Full CAVAT=F;Quick CAVAT=Q;No Cavat=N;";

	/**
	 * getCavatType tells the two Full entries apart only by the "23" or "18" in their labels.
	 */
	protected static final String CAVAT_TYPE_VALUES						= "Full CAVAT (2023)=G;Full CAVAT (2018)=F;Quick CAVAT=Q;No Cavat=N;";

	/**
	 * Holds the property names of the diameters and life-expectancy fields, as they are passed to
	 * addField in both constructors.
	 */
	public static final String[] NOT_AUTO_FILLED				= {"cavatDiameters", "cavatLifeExpectancy" };

	// {upper diameter bound, label, value}, in ascending order of bound
	public static Object[][]	QUICK_BANDS						= new Object[][] {
		{6, "<6", 17.62},
		{9, "6 - <9", 45.88},
		{12, "9 - <12", 88.26},
		{15, "12 - <15", 144.79},
		{20, "15 - <20", 245.28},
		{25, "20 - <25", 402.32},
		{30, "25 - <30", 598.63},
		{40, "30 - <40", 981.43},
		{50, "40 - <50", 1609.67},
		{60, "50 - <60", 2394.99},
		{70, "60 - <70", 3337.39},
		{85, "70 - <85", 4760.81},
		{100, "85 - <100", 6763.46},
		{115, "100 - <115", 9119.53},
		{130, "115 - <130", 11829.04},
		{Integer.MAX_VALUE, ">130", 14893.11},
	};
	/**
	 * The unit value, CTI and value fields pass these null constants as their option list.
	 */
	protected static final String UNIT_VALUE_VALUES						= null;

	protected static final String CTI_VALUES							= null;

	/**
	 * This field is not final because the static block below assigns it. It is built once when the
	 * class loads, so later edits to QUICK_BANDS elements do not change it.
	 */
	protected static String STEM_DIAMETERS_VALUES_Q;

	// Builds the "label=value;" list from the quick bands
	static
	{
		// This block must stay below QUICK_BANDS, because Java rejects reading a static field by
		// simple name before its declaration. The first band adds "<6=17.62;", the fifth adds "15
		// - <20=245.28;", and the last adds ">130=14893.11;". The bound column, band[0], is not
		// used in the string.
		String values = "";
		// The loop follows the array order, so the entries come out in ascending order of bound.
		for (Object[] band : QUICK_BANDS)
			values += band[1] + "=" + band[2] + ";";
		STEM_DIAMETERS_VALUES_Q = values;
	}

	protected static final String VALUE_VALUES							= null;

	/**
	 * After the four shared fields, every branch registers the same thirteen property names. The
	 * branches differ in labels, option lists, the seventh argument, statuses and order: the G
	 * branch places positive and negative straight after location.
	 */
	public TreeCavatFormDefinition(final TreeCavatType treeCavatType, boolean mandatory)
	{
		super(null, null);
		TreeCavatType type = treeCavatType;
		// A null type is handled as N and so ends in the fallback branch.
		if (type == null)
			type = TreeCavatType.N;
		if (type == TreeCavatType.N)
			mandatory = false;
		// Reference, species and the type selector come first in every layout. Reference and
		// species take R, and the selector takes M whatever mandatory is.
		this.addField("reference", EstateCustomFieldType.T, "Reference", "Reference", null, null, false, EstateCustomFieldStatus.R, null, null);
		this.addField("subTypeName", EstateCustomFieldType.T, "Species", "Species", null, null, false, EstateCustomFieldStatus.R, null, null);
		this.addField("cavatType", EstateCustomFieldType.E, CAVAT_TYPE_NAME, CAVAT_TYPE_NAME, CAVAT_TYPE_VALUES, null, true, EstateCustomFieldStatus.M, null, null);
		// Added before the branch, so the message always follows the type selector.
		this.addField("cavatMessage", null, EstateCustomFieldStatus.R);
		// The G branch uses the G labels and banded lists for location, structural and functional.
		// It is the only branch in which structure quality, crown completeness and crown quality
		// take the per-call status instead of H.
		if (type == TreeCavatType.G)
		{
			this.addField("cavatUnitValue", EstateCustomFieldType.D, UNIT_VALUE_NAME, UNIT_VALUE_GRID, UNIT_VALUE_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
			this.addField("cavatCti", EstateCustomFieldType.I, CTI_NAME, CTI_GRID, CTI_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
			// Status is M when mandatory is true, otherwise V. In the G, F and Q branches, unit
			// value, CTI and value keep R whatever this status is.
			EstateCustomFieldStatus status = mandatory ? EstateCustomFieldStatus.M : EstateCustomFieldStatus.V;
			// Uses the list of 10 to 100 and false in the seventh argument; only the Q branch
			// passes true here, with the quick band list.
			this.addField("cavatDiameters", EstateCustomFieldType.T, STEM_DIAMETERS_NAME_F, STEM_DIAMETERS_GRID_F, STEM_DIAMETERS_VALUES_F, null, false, status, null, Integer.valueOf(100));
			this.addField("cavatLocation", EstateCustomFieldType.I, LOCATION_NAME_G, LOCATION_NAME_G, LOCATION_VALUES, PERCENT_100, true, status, null, null);
			this.addField("cavatPositive", EstateCustomFieldType.I, POSITIVE_NAME, POSITIVE_NAME, POSITIVE_VALUES, PERCENT_0, true, status, null, null);
			this.addField("cavatNegative", EstateCustomFieldType.I, NEGATIVE_NAME, NEGATIVE_NAME, NEGATIVE_VALUES, PERCENT_0, true, status, null, null);
			this.addField("cavatStructural", EstateCustomFieldType.IE, STRUCTURAL_NAME_G, STRUCTURAL_NAME_G, STRUCTURAL_VALUES_G, PERCENT_100, true, status, null, null);
			this.addField("cavatStructureQuality", EstateCustomFieldType.IE, STRUCTURE_QUALITY_NAME, STRUCTURE_QUALITY_NAME, STRUCTURE_QUALITY_VALUES, PERCENT_100, true, status, null, null);
			// Crown completeness passes false as the seventh argument and 0 as the ninth in every
			// branch and in both constructors.
			this.addField("cavatCrownCompleteness", EstateCustomFieldType.IE, CROWN_COMPLETENESS_NAME, CROWN_COMPLETENESS_NAME, CROWN_COMPLETENESS_VALUES, PERCENT_100, false, status, 0, null);
			this.addField("cavatFunctional", EstateCustomFieldType.IE, CANOPY_COMPLETENESS_NAME, CANOPY_COMPLETENESS_NAME, CANOPY_COMPLETENESS_VALUES, PERCENT_100, true, status, null, null);
			this.addField("cavatCrownQuality", EstateCustomFieldType.IE, CROWN_QUALITY_NAME, CROWN_QUALITY_NAME, CROWN_QUALITY_VALUES, PERCENT_100, true, status, null, null);
			this.addField("cavatLifeExpectancy", EstateCustomFieldType.IE, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_VALUES, PERCENT_100, true, status, null, null);
			this.addField("cavatValue", EstateCustomFieldType.D, VALUE_NAME, VALUE_GRID, VALUE_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
		}
		else if (type == TreeCavatType.F)
		{
			// The F branch keeps the unsuffixed labels and gives H to structure quality, crown
			// completeness and crown quality. Only diameters, location, structural, functional,
			// positive, negative and life expectancy take the per-call status.
			this.addField("cavatUnitValue", EstateCustomFieldType.D, UNIT_VALUE_NAME, UNIT_VALUE_GRID, UNIT_VALUE_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
			this.addField("cavatCti", EstateCustomFieldType.I, CTI_NAME, CTI_GRID, CTI_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
			EstateCustomFieldStatus status = mandatory ? EstateCustomFieldStatus.M : EstateCustomFieldStatus.V;
			this.addField("cavatDiameters", EstateCustomFieldType.T, STEM_DIAMETERS_NAME_F, STEM_DIAMETERS_GRID_F, STEM_DIAMETERS_VALUES_F, null, false, status, null, Integer.valueOf(100));
			this.addField("cavatLocation", EstateCustomFieldType.I, LOCATION_NAME, LOCATION_NAME, LOCATION_VALUES, PERCENT_100, true, status, null, null);
			this.addField("cavatStructural", EstateCustomFieldType.I, STRUCTURAL_NAME, STRUCTURAL_NAME, STRUCTURAL_VALUES, PERCENT_100, true, status, null, null);
			this.addField("cavatStructureQuality", EstateCustomFieldType.IE, STRUCTURE_QUALITY_NAME, STRUCTURE_QUALITY_NAME, STRUCTURE_QUALITY_VALUES, PERCENT_100, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatCrownCompleteness", EstateCustomFieldType.IE, CROWN_COMPLETENESS_NAME, CROWN_COMPLETENESS_NAME, CROWN_COMPLETENESS_VALUES, PERCENT_100, false, EstateCustomFieldStatus.H, 0, null);
			this.addField("cavatFunctional", EstateCustomFieldType.I, FUNCTIONAL_NAME_F, FUNCTIONAL_NAME_F, FUNCTIONAL_VALUES_F, PERCENT_100, true, status, null, null);
			this.addField("cavatCrownQuality", EstateCustomFieldType.IE, CROWN_QUALITY_NAME, CROWN_QUALITY_NAME, CROWN_QUALITY_VALUES, PERCENT_100, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatPositive", EstateCustomFieldType.I, POSITIVE_NAME, POSITIVE_NAME, POSITIVE_VALUES, PERCENT_0, true, status, null, null);
			this.addField("cavatNegative", EstateCustomFieldType.I, NEGATIVE_NAME, NEGATIVE_NAME, NEGATIVE_VALUES, PERCENT_0, true, status, null, null);
			this.addField("cavatLifeExpectancy", EstateCustomFieldType.IE, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_VALUES, PERCENT_100, true, status, null, null);
			this.addField("cavatValue", EstateCustomFieldType.D, VALUE_NAME, VALUE_GRID, VALUE_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
		}			
		else if (type == TreeCavatType.Q)
		{
			// The Q branch gives the per-call status only to diameters, functional and life
			// expectancy, and every other valuation field gets H.
			this.addField("cavatUnitValue", EstateCustomFieldType.D, UNIT_VALUE_NAME, UNIT_VALUE_GRID, UNIT_VALUE_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
			this.addField("cavatCti", EstateCustomFieldType.I, CTI_NAME, CTI_GRID, CTI_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
			EstateCustomFieldStatus status = mandatory ? EstateCustomFieldStatus.M : EstateCustomFieldStatus.V;
			// Offers the band labels built from QUICK_BANDS, for example "20 - <25=402.32", and is
			// the only diameters field that passes true as the seventh argument.
			this.addField("cavatDiameters", EstateCustomFieldType.T, STEM_DIAMETERS_NAME_Q, STEM_DIAMETERS_GRID_Q, STEM_DIAMETERS_VALUES_Q, null, true, status, null, Integer.valueOf(100));
			this.addField("cavatLocation", EstateCustomFieldType.I, LOCATION_NAME, LOCATION_NAME, LOCATION_VALUES, PERCENT_100, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatStructural", EstateCustomFieldType.I, STRUCTURAL_NAME, STRUCTURAL_NAME, STRUCTURAL_VALUES, PERCENT_100, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatStructureQuality", EstateCustomFieldType.IE, STRUCTURE_QUALITY_NAME, STRUCTURE_QUALITY_NAME, STRUCTURE_QUALITY_VALUES, PERCENT_100, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatCrownCompleteness", EstateCustomFieldType.IE, CROWN_COMPLETENESS_NAME, CROWN_COMPLETENESS_NAME, CROWN_COMPLETENESS_VALUES, PERCENT_100, false, EstateCustomFieldStatus.H, 0, null);
			this.addField("cavatFunctional", EstateCustomFieldType.I, FUNCTIONAL_NAME_Q, FUNCTIONAL_NAME_Q, FUNCTIONAL_VALUES_Q, PERCENT_100, true, status, null, null);
			this.addField("cavatCrownQuality", EstateCustomFieldType.IE, CROWN_QUALITY_NAME, CROWN_QUALITY_NAME, CROWN_QUALITY_VALUES, PERCENT_100, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatPositive", EstateCustomFieldType.I, POSITIVE_NAME, POSITIVE_NAME, POSITIVE_VALUES, PERCENT_0, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatNegative", EstateCustomFieldType.I, NEGATIVE_NAME, NEGATIVE_NAME, NEGATIVE_VALUES, PERCENT_0, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatLifeExpectancy", EstateCustomFieldType.IE, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_VALUES, PERCENT_100, true, status, null, null);
			this.addField("cavatValue", EstateCustomFieldType.D, VALUE_NAME, VALUE_GRID, VALUE_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
		}			
		else
		{
			// This is the fallback for N and any other type. Every valuation field here takes H,
			// including unit value, CTI and value, so mandatory has no effect.
			this.addField("cavatUnitValue", EstateCustomFieldType.D, UNIT_VALUE_NAME, UNIT_VALUE_GRID, UNIT_VALUE_VALUES, null, false, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatCti", EstateCustomFieldType.I, CTI_NAME, CTI_GRID, CTI_VALUES, null, false, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatDiameters", EstateCustomFieldType.T, STEM_DIAMETERS_NAME_F, STEM_DIAMETERS_GRID_F, STEM_DIAMETERS_VALUES_F, null, false, EstateCustomFieldStatus.H, null, Integer.valueOf(100));
			this.addField("cavatLocation", EstateCustomFieldType.I, LOCATION_NAME, LOCATION_NAME, LOCATION_VALUES, PERCENT_100, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatStructural", EstateCustomFieldType.I, STRUCTURAL_NAME, STRUCTURAL_NAME, STRUCTURAL_VALUES, PERCENT_100, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatStructureQuality", EstateCustomFieldType.IE, STRUCTURE_QUALITY_NAME, STRUCTURE_QUALITY_NAME, STRUCTURE_QUALITY_VALUES, PERCENT_100, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatCrownCompleteness", EstateCustomFieldType.IE, CROWN_COMPLETENESS_NAME, CROWN_COMPLETENESS_NAME, CROWN_COMPLETENESS_VALUES, PERCENT_100, false, EstateCustomFieldStatus.H, 0, null);
			this.addField("cavatFunctional", EstateCustomFieldType.I, FUNCTIONAL_NAME_F, FUNCTIONAL_NAME_F, FUNCTIONAL_VALUES_F, PERCENT_100, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatCrownQuality", EstateCustomFieldType.IE, CROWN_QUALITY_NAME, CROWN_QUALITY_NAME, CROWN_QUALITY_VALUES, PERCENT_100, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatPositive", EstateCustomFieldType.I, POSITIVE_NAME, POSITIVE_NAME, POSITIVE_VALUES, PERCENT_0, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatNegative", EstateCustomFieldType.I, NEGATIVE_NAME, NEGATIVE_NAME, NEGATIVE_VALUES, PERCENT_0, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatLifeExpectancy", EstateCustomFieldType.IE, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_VALUES, PERCENT_100, true, EstateCustomFieldStatus.H, null, null);
			this.addField("cavatValue", EstateCustomFieldType.D, VALUE_NAME, VALUE_GRID, VALUE_VALUES, null, false, EstateCustomFieldStatus.H, null, null);
		}
	}

	/**
	 * Registers all layouts in one form. The unsuffixed fields follow the G layout, then F- and
	 * Q-suffixed copies follow with the F and Q lists. No reference or species field is added.
	 */
	public TreeCavatFormDefinition(final EstateCustomFieldStatus status)
	{
		super(null, null);
		EstateCustomFieldStatus mainStatus = status;
		// The type selector is M unless status is R or H; for example, V becomes M and H stays H.
		if (mainStatus != EstateCustomFieldStatus.R && status != EstateCustomFieldStatus.H)
			mainStatus = EstateCustomFieldStatus.M;
		this.addField("cavatType", EstateCustomFieldType.E, CAVAT_TYPE_NAME, CAVAT_TYPE_NAME, CAVAT_TYPE_VALUES, null, true, mainStatus, null, null);
		// Unit value, CTI and value take R whatever status is passed.
		this.addField("cavatUnitValue", EstateCustomFieldType.D, UNIT_VALUE_NAME, UNIT_VALUE_GRID, UNIT_VALUE_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
		this.addField("cavatCti", EstateCustomFieldType.I, CTI_NAME, CTI_GRID, CTI_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
		// The other valuation fields take status unchanged, so a null status reaches addField as
		// is.
		this.addField("cavatDiameters", EstateCustomFieldType.T, STEM_DIAMETERS_NAME_F, STEM_DIAMETERS_GRID_F, STEM_DIAMETERS_VALUES_F, null, false, status, null, Integer.valueOf(100));
		this.addField("cavatLocation", EstateCustomFieldType.I, LOCATION_NAME_G, LOCATION_NAME_G, LOCATION_VALUES, PERCENT_100, true, status, null, null);
		this.addField("cavatPositive", EstateCustomFieldType.I, POSITIVE_NAME, POSITIVE_NAME, POSITIVE_VALUES, PERCENT_0, true, status, null, null);
		this.addField("cavatNegative", EstateCustomFieldType.I, NEGATIVE_NAME, NEGATIVE_NAME, NEGATIVE_VALUES, PERCENT_0, true, status, null, null);
		this.addField("cavatStructural", EstateCustomFieldType.IE, STRUCTURAL_NAME_G, STRUCTURAL_NAME_G, STRUCTURAL_VALUES_G, PERCENT_100, true, status, null, null);
		this.addField("cavatStructureQuality", EstateCustomFieldType.IE, STRUCTURE_QUALITY_NAME, STRUCTURE_QUALITY_NAME, STRUCTURE_QUALITY_VALUES, PERCENT_100, true, status, null, null);
		this.addField("cavatCrownCompleteness", EstateCustomFieldType.IE, CROWN_COMPLETENESS_NAME, CROWN_COMPLETENESS_NAME, CROWN_COMPLETENESS_VALUES, PERCENT_100, false, status, 0, null);
		this.addField("cavatFunctional", EstateCustomFieldType.IE, CANOPY_COMPLETENESS_NAME, CANOPY_COMPLETENESS_NAME, CANOPY_COMPLETENESS_VALUES, PERCENT_100, true, status, null, null);
		this.addField("cavatCrownQuality", EstateCustomFieldType.IE, CROWN_QUALITY_NAME, CROWN_QUALITY_NAME, CROWN_QUALITY_VALUES, PERCENT_100, true, status, null, null);
		this.addField("cavatLifeExpectancy", EstateCustomFieldType.IE, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_VALUES, PERCENT_100, true, status, null, null);
		// The unsuffixed message takes R, while the F and Q messages below take V.
		this.addField("cavatMessage", null, EstateCustomFieldStatus.R);
		// The F copies cover exactly the fields to which the F branch of the other constructor
		// gives the per-call status.
		this.addField("cavatDiametersF", EstateCustomFieldType.T, STEM_DIAMETERS_NAME_F, STEM_DIAMETERS_GRID_F, STEM_DIAMETERS_VALUES_F, null, false, status, null, Integer.valueOf(100));
		this.addField("cavatLocationF", EstateCustomFieldType.I, LOCATION_NAME, LOCATION_NAME, LOCATION_VALUES, PERCENT_100, true, status, null, null);
		this.addField("cavatStructuralF", EstateCustomFieldType.I, STRUCTURAL_NAME, STRUCTURAL_NAME, STRUCTURAL_VALUES, PERCENT_100, true, status, null, null);
		// Passes false as the seventh argument, whereas the F branch of the type constructor
		// passes true for cavatFunctional.
		this.addField("cavatFunctionalF", EstateCustomFieldType.I, FUNCTIONAL_NAME_F, FUNCTIONAL_NAME_F, FUNCTIONAL_VALUES_F, PERCENT_100, false, status, null, null);
		this.addField("cavatPositiveF", EstateCustomFieldType.I, POSITIVE_NAME, POSITIVE_NAME, POSITIVE_VALUES, PERCENT_0, true, status, null, null);
		this.addField("cavatNegativeF", EstateCustomFieldType.I, NEGATIVE_NAME, NEGATIVE_NAME, NEGATIVE_VALUES, PERCENT_0, true, status, null, null);
		this.addField("cavatLifeExpectancyF", EstateCustomFieldType.IE, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_VALUES, PERCENT_100, true, status, null, null);
		this.addField("cavatMessageF", null, EstateCustomFieldStatus.V);
		// The Q copies cover exactly the three fields to which the Q branch gives the per-call
		// status: diameters, functional and life expectancy.
		this.addField("cavatDiametersQ", EstateCustomFieldType.T, STEM_DIAMETERS_NAME_Q, STEM_DIAMETERS_GRID_Q, STEM_DIAMETERS_VALUES_Q, null, false, status, null, Integer.valueOf(100));
		// Passes false as the seventh argument, whereas the Q branch of the type constructor
		// passes true for cavatFunctional.
		this.addField("cavatFunctionalQ", EstateCustomFieldType.I, FUNCTIONAL_NAME_Q, FUNCTIONAL_NAME_Q, FUNCTIONAL_VALUES_Q, PERCENT_100, false, status, null, null);
		this.addField("cavatLifeExpectancyQ", EstateCustomFieldType.IE, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_NAME, LIFE_EXPECTANCY_VALUES, PERCENT_100, true, status, null, null);
		this.addField("cavatMessageQ", null, EstateCustomFieldStatus.V);
		// The value field is registered last in this layout, after all the suffixed copies.
		this.addField("cavatValue", EstateCustomFieldType.D, VALUE_NAME, VALUE_GRID, VALUE_VALUES, null, false, EstateCustomFieldStatus.R, null, null);
	}

	/**
	 * A null field gives N. Otherwise the field's initial value goes to the String overload, which
	 * also returns N when that value is null.
	 */
	public static TreeCavatType getCavatType(final EstateCustomField cavatTypeField)
	{
		if (cavatTypeField == null)
			return TreeCavatType.N;
		return getCavatType(cavatTypeField.getInitialValue());
	}

	/**
	 * Matching ignores case because the input is upper-cased, and the tests run in order. For
	 * example, "Full CAVAT (2023)" hits "23" and gives G, "Quick CAVAT" gives Q, and "No Cavat"
	 * matches nothing and gives N.
	 */
	public static TreeCavatType getCavatType(final String cavatType)
	{
		if (cavatType == null)
			return TreeCavatType.N;
		String type = cavatType.toUpperCase();
		// This test must come before the "F" test, because "FULL CAVAT (2018)" also contains F and
		// would otherwise give G.
		if (type.contains("18"))
			return TreeCavatType.F;
		if (type.contains("23") || type.contains("F"))
			return TreeCavatType.G;
		if (type.contains("Q"))
			return TreeCavatType.Q;
		// Any input matching none of the tests, including an empty string, gives N.
		return TreeCavatType.N;
	}

}
