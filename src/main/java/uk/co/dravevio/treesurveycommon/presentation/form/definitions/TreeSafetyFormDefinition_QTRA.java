/*
 * Defines a tree safety survey form whose risk section uses a lookup table. The constructor
 * registers the form's fields and their option lists. Two static methods turn the five risk inputs
 * into a "1/N" style ratio and a colour band. calculateRisk reads the risk-factor strings from a
 * request and converts them to integer codes through the form's fields. It then forces
 * combinations the table does not cover, looks the value up in QTRA_TABLE, scales it for reduced
 * mass, rounds it up and formats it, and writes the result, colour and any error back into the
 * same request. calculateColour reads such a formatted string back into one of the QTRA_* band
 * names, using the same thresholds.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

/**
 * Field definitions live in the instance built by the constructor, while the risk lookup and
 * colour logic are static and take the form definition to use as a parameter.
 */
public class TreeSafetyFormDefinition_QTRA extends TreeSafetyFormDefinition {

	private static final long serialVersionUID = -5426526554737579413L;

	/**
	 * Label of the riskCategory field, where the formatted risk ratio is shown.
	 */
	protected static final String RISK_CATEGORY = "RoH";

	protected static final String RISK_VALUE_1 = "Target Range";

	/**
	 * Entries are "label=code" pairs separated by semicolons. Property(n) entries carry code 50+n
	 * (51 to 56), while Occupation, Human and Vehicle entries carry plain codes 1 to 6.
	 * calculateRisk recognises property by a code of 51 or more and subtracts 50 to reach the
	 * table row.
	 */
	protected static final String RISK_VALUE_1_VALUES = "Property(1) £2,000,000 - £200,000=51;Property(2) £200,000 - £20,000=52;Property(3) £20,000 - £2,000=53;Property(4) £2,000 - £200=54;Property(5) £200 - £20=55;Property(6) £20 - £2=56;Occupation(1) Constant - 2.5 hours/day=1;Occupation(2) 2.4 hours/day - 15 min/day=2;Occupation(3) 14 min/day - 2 min/day=3;Occupation(4) 1 min/day - 2 min/week=4;Occupation(5) 1 min/week - 1 min/month=5;Occupation(6) < 1 min/month - 0.5 min/year=6;Human(1) 720/hour - 73/hour=1;Human(2) 72/hour - 8/hour=2;Human(3) 7/hour - 2/hour=3;Human(4) 1/hour - 3/day=4;Human(5) 2/day - 2/week=5;Human(6) 1/week - 6/year=6;Vehicle(1) 24,000 - 2,500 @ 120kph (75mph)=1;Vehicle(1) 26,000 - 2,700 @ 110kph (68mph)=1;Vehicle(1) 28,000 - 2,900 @ 100kph (62mph)=1;Vehicle(1) 31,000 - 3,200 @ 90kph (56mph)=1;Vehicle(1) 32,000 - 3,300 @ 80kph (50mph)=1;Vehicle(1) 36,000 - 3,700 @ 70kph (43mph)=1;Vehicle(1) 42,000 - 4,300 @ 60kph (37mph)=1;Vehicle(1) 47,000 - 4,800 @ 50kph (32mph)=1;Vehicle(2) 2,400 - 250 @ 120kph (75mph)=2;Vehicle(2) 2,600 - 270 @ 110kph (68mph)=2;Vehicle(2) 2,800 - 290 @ 100kph (62mph)=2;Vehicle(2) 3,100 - 320 @ 90kph (56mph)=2;Vehicle(2) 3,200 - 330 @ 80kph (50mph)=2;Vehicle(2) 3,600 - 370 @ 70kph (43mph)=2;Vehicle(2) 4,200 - 430 @ 60kph (37mph)=2;Vehicle(2) 4,700 - 480 @ 50kph (32mph)=2;Vehicle(3) 240 - 25 @ 120kph (75mph)=3;Vehicle(3) 260 - 27 @ 110kph (68mph)=3;Vehicle(3) 280 - 29 @ 100kph (62mph)=3;Vehicle(3) 310 - 32 @ 90kph (56mph)=3;Vehicle(3) 320 - 33 @ 80kph (50mph)=3;Vehicle(3) 360 - 37 @ 70kph (43mph)=3;Vehicle(3) 420 - 43 @ 43kph (37mph)=3;Vehicle(3) 470 - 48 @ 50kph (32mph)=3;Vehicle(4) 24 - 3 @ 120kph (75mph)=4;Vehicle(4) 26 - 4 @ 110kph (68mph)=4;Vehicle(4) 28 - 4 @ 100kph (62mph)=4;Vehicle(4) 31 - 4 @ 90kph (56mph)=4;Vehicle(4) 32 - 4 @ 80kph (50mph)=4;Vehicle(4) 36 - 5 @ 70kph (43mph)=4;Vehicle(4) 42 - 5 @ 60kph (37mph)=4;Vehicle(4) 47 - 6 @ 50kph (32mph)=4;Vehicle(5) 2 - 1 @ 120kph (75mph)=5;Vehicle(5) 3 - 1 @ 110kph (68mph)=5;Vehicle(5) 3 - 1 @ 100kph (62mph)=5;Vehicle(5) 3 - 1 @ 90kph (56mph)=5;Vehicle(5) 3 - 1 @ 80kph (50mph)=5;Vehicle(5) 4 - 1 @ 70kph (43mph)=5;Vehicle(5) 4 - 1 @ 60kph (37mph)=5;Vehicle(5) 5 - 1 @ 50kph (32mph)=5;Vehicle(6) None=6 ;Vehicle(1) =1;Vehicle(2) =2;Vehicle(3) =3;Vehicle(4) =4;Vehicle(5) =5;Vehicle(6) None=6;";

	protected static final String RISK_VALUE_2 = "Multiple Targets";

	/**
	 * Target counts offered to the user. calculateRisk keeps a count above 1 only for target codes
	 * 1 and 51, and divides the rounded value by the count to pick the colour band.
	 */
	protected static final String RISK_VALUE_2_VALUES = "1;2;3;4;5;6;7;8;9;10;15;20;50;100";

	protected static final String RISK_VALUE_3 = "Size";

	/**
	 * Size codes 1 to 4, plus code 5 for Property. The Size(1) label contains two spaces, which
	 * calculateRisk reproduces when it receives the single-space form.
	 */
	protected static final String RISK_VALUE_3_VALUES = "Size(1)  > 450mm dia.=1;Size(2) 450mm - 260mm dia.=2;Size(3) 250mm - 110mm dia.=3;Size(4) 100mm - 25mm dia.=4;Property=5";

	protected static final String RISK_VALUE_4 = "Reduce Mass to";

	/**
	 * Mass codes 25, 50 and 100. calculateRisk accepts only these three and multiplies the table
	 * value by 100 divided by the code.
	 */
	protected static final String RISK_VALUE_4_VALUES = "100%=100;50%=50;25%=25;";

	protected static final String RISK_VALUE_5 = "PoF";

	/**
	 * PoF codes 1 to 7, used as the third index into QTRA_TABLE.
	 */
	protected static final String RISK_VALUE_5_VALUES = "PoF(1) 1/1 - 1/10=1;PoF(2) 1/10 - 1/100=2;PoF(3) 1/100 - 1/1K=3;PoF(4) 1/1K - 1/10K=4;PoF(5) 1/10K - 1/100K=5;PoF(6) 1/100K - 1/1M=6;PoF(7) 1/1M - 1/10M=7;";

	/**
	 * Option list for the "Overall Residual Risk" field registered as customText2.
	 */
	protected static final String RESIDUAL_RISK_VALUES = "Low;Moderate;High;Extreme;";
	
	protected static final String RECOMMENDATION1 = "Control Measures 1";

	protected static final String RECOMMENDATION2 = "Control Measures 2";

	protected static final String RECOMMENDATION3 = "Long term Recommendations";

	/**
	 * The three recommendation lists are separate constants with the same text. Editing one
	 * changes only the field built from it.
	 */
	protected static final String RECOMMENDATION1_VALUES = "Add control measures...;No action required.=99;Crown lift to 3 m for pedestrian clearance.;Crown lift to 5.2 m for highway clearance.;" +
			"Crown reduce by XX m.;Crown reduce by XX %.;Crown removal.;Epicormic removal.;Formative prune young tree.;Fell tree.;Further investigation of ;Further investigation of decay at ;Install support to ...;" +
			"Localise pruning of ;Remove deadwood - less than 25 mm.;Remove deadwood - greater than 25 mm.;Remove limb ...;Remove both crossing branches.;Remove lower crossing branches.;Rectify previous pruning stubs.;" +
			"Set lowest permanent branch.;Sever ivy at base.;Tree removal.;Target Management - exclude ...;Target Management - divert ...;Target Management - relocate ...;[customise this list on website TreeSafety page]";
	
	protected static final String RECOMMENDATION2_VALUES = "Add control measures...;No action required.=99;Crown lift to 3 m for pedestrian clearance.;Crown lift to 5.2 m for highway clearance.;" +
			"Crown reduce by XX m.;Crown reduce by XX %.;Crown removal.;Epicormic removal.;Formative prune young tree.;Fell tree.;Further investigation of ;Further investigation of decay at ;Install support to ...;" +
			"Localise pruning of ;Remove deadwood - less than 25 mm.;Remove deadwood - greater than 25 mm.;Remove limb ...;Remove both crossing branches.;Remove lower crossing branches.;Rectify previous pruning stubs.;" +
			"Set lowest permanent branch.;Sever ivy at base.;Tree removal.;Target Management - exclude ...;Target Management - divert ...;Target Management - relocate ...;[customise this list on website TreeSafety page]";
	
	protected static final String RECOMMENDATION3_VALUES = "Add control measures...;No action required.=99;Crown lift to 3 m for pedestrian clearance.;Crown lift to 5.2 m for highway clearance.;" +
			"Crown reduce by XX m.;Crown reduce by XX %.;Crown removal.;Epicormic removal.;Formative prune young tree.;Fell tree.;Further investigation of ;Further investigation of decay at ;Install support to ...;" +
			"Localise pruning of ;Remove deadwood - less than 25 mm.;Remove deadwood - greater than 25 mm.;Remove limb ...;Remove both crossing branches.;Remove lower crossing branches.;Rectify previous pruning stubs.;" +
			"Set lowest permanent branch.;Sever ivy at base.;Tree removal.;Target Management - exclude ...;Target Management - divert ...;Target Management - relocate ...;[customise this list on website TreeSafety page]";


	/**
	 * Default option list for the riskCategory field. It does not contain "CAPPED", so
	 * calculateRisk caps results only when that field's user values contain the word, in any
	 * letter case.
	 */
	public static final String RISK_CATEGORY_VALUES = "*QTRA*  calculation;";

	/**
	 * Error text set when any of the five risk codes is missing after the rules in calculateRisk
	 * are applied.
	 */
	public static final String RISK_FILL_ALL = "Fill in all QTRA fields.";

	/**
	 * First table dimension, matching target codes 1 to 6. calculateRisk checks the range with the
	 * literal bounds 6, 5 and 7 rather than with these constants, so a change here needs the
	 * matching change there.
	 */
	public static final int TARGET_MAX = 6;

	protected static final String SURVEY_NOTES1_NAME = "Failure Indicators";
	
	public static final String SURVEY_NOTES1_VALUES = "Add failure indicators...;* Access;Low branches (3m) obstruct pedestrian access.;Low branches (5.2) obstruct vehicle access.;" +
"* Failure indicators [THREATS June 2010];Altered exposure.;Unstable root plate.;Root damage.;Root decay (fungi).;Stem/limb decay.;Inadequate stem.;Target cankers.;Exudates.;" +
							"Stem hollow, decayed, cracked (inc. shear cracks).;Lapsed pollard.;Overweight, subsiding or lion-tailed limbs.;Bark congestion.;" +
							"Reactive growth.;Inclusive bark.;Fractured limbs - storm damage.;Bark necrosis.;Dieback - poor foliage.;Dead wood.;Prolific ivy.;" +
							"Other/None (specify);[customise this list on website TreeSafety page];";

	public static final int SIZE_MAX = 5;

	public static final int POF_MAX = 7;

	/**
	 * Colours that calculateRisk sets on the request. Red covers a per-target value up to 1,000,
	 * orange up to 10,000, yellow up to 1,000,000, and green covers anything larger.
	 */
	public static final String RISK_COLOUR_RED = "#FA6060";

	public static final String RISK_COLOUR_ORANGE = "#FFAC47";
	
	public static final String RISK_COLOUR_YELLOW = "#FFFC68";

	public static final String RISK_COLOUR_GREEN = "#62F4C3";

	/**
	 * Indexed as [target-1][size-1][pof-1]. Any cell the static block does not set stays null, and
	 * calculateRisk reports a null cell as invalid risk factors.
	 */
	public static Long[][][] QTRA_TABLE = new Long[TARGET_MAX][SIZE_MAX][POF_MAX];
	
	/**
	 * Band names returned by calculateColour. The blank name is used only for a null input.
	 */
	public static final String QTRA_BLANK = "QTRA-blank";
	
	public static final String QTRA_GREEN = "QTRA-green";
	
	public static final String QTRA_YELLOW = "QTRA-yellow";
	
	public static final String QTRA_ORANGE = "QTRA-orange";
	
	public static final String QTRA_RED = "QTRA-red";
	
	static {
		// Each call fills one cell, and the calls are listed in ascending order of value rather
		// than by coordinate. For example, initQtraTable(1, 5, 1, 3L) stores 3 in
		// QTRA_TABLE[0][4][0]. If a coordinate were repeated, the later call would overwrite the
		// earlier one.
		initQtraTable(1, 5, 1, 3L);
		initQtraTable(1, 1, 1, 4L);
		initQtraTable(1, 2, 1, 10L);
		initQtraTable(1, 5, 2, 30L);
		initQtraTable(2, 5, 1, 30L);
		initQtraTable(1, 1, 2, 40L);
		initQtraTable(2, 1, 1, 40L);
		initQtraTable(1, 3, 1, 50L);
		initQtraTable(1, 2, 2, 100L);
		initQtraTable(2, 2, 1, 100L);
		initQtraTable(1, 5, 3, 300L);
		initQtraTable(2, 5, 2, 300L);
		initQtraTable(3, 5, 1, 300L);
		initQtraTable(1, 1, 3, 400L);
		initQtraTable(2, 1, 2, 400L);
		initQtraTable(3, 1, 1, 400L);
		initQtraTable(1, 3, 2, 500L);
		initQtraTable(1, 4, 1, 500L);
		initQtraTable(2, 3, 1, 500L);
		initQtraTable(1, 2, 3, 1000L);
		initQtraTable(2, 2, 2, 1000L);
		initQtraTable(3, 2, 1, 1000L);
		initQtraTable(1, 5, 4, 3000L);
		initQtraTable(2, 5, 3, 3000L);
		initQtraTable(3, 5, 2, 3000L);
		initQtraTable(4, 5, 1, 3000L);
		initQtraTable(1, 1, 4, 4000L);
		initQtraTable(2, 1, 3, 4000L);
		initQtraTable(3, 1, 2, 4000L);
		initQtraTable(4, 1, 1, 4000L);
		initQtraTable(1, 3, 3, 5000L);
		initQtraTable(1, 4, 2, 5000L);
		initQtraTable(2, 3, 2, 5000L);
		initQtraTable(2, 4, 1, 5000L);
		initQtraTable(3, 3, 1, 5000L);
		initQtraTable(1, 2, 4, 10000L);
		initQtraTable(2, 2, 3, 10000L);
		initQtraTable(3, 2, 2, 10000L);
		initQtraTable(4, 2, 1, 10000L);
		initQtraTable(1, 5, 5, 30000L);
		initQtraTable(2, 5, 4, 30000L);
		initQtraTable(3, 5, 3, 30000L);
		initQtraTable(4, 5, 2, 30000L);
		initQtraTable(5, 5, 1, 30000L);
		initQtraTable(1, 1, 5, 40000L);
		initQtraTable(2, 1, 4, 40000L);
		initQtraTable(3, 1, 3, 40000L);
		initQtraTable(4, 1, 2, 40000L);
		initQtraTable(5, 1, 1, 40000L);
		initQtraTable(1, 3, 4, 50000L);
		initQtraTable(1, 4, 3, 50000L);
		initQtraTable(2, 3, 3, 50000L);
		initQtraTable(2, 4, 2, 50000L);
		initQtraTable(3, 3, 2, 50000L);
		initQtraTable(3, 4, 1, 50000L);
		initQtraTable(4, 3, 1, 50000L);
		initQtraTable(1, 2, 5, 100000L);
		initQtraTable(2, 2, 4, 100000L);
		initQtraTable(3, 2, 3, 100000L);
		initQtraTable(4, 2, 2, 100000L);
		initQtraTable(5, 2, 1, 100000L);
		initQtraTable(1, 5, 6, 300000L);
		initQtraTable(2, 5, 5, 300000L);
		initQtraTable(3, 5, 4, 300000L);
		initQtraTable(4, 5, 3, 300000L);
		initQtraTable(5, 5, 2, 300000L);
		initQtraTable(6, 5, 1, 300000L);
		initQtraTable(1, 1, 6, 400000L);
		initQtraTable(2, 1, 5, 400000L);
		initQtraTable(3, 1, 4, 400000L);
		initQtraTable(4, 1, 3, 400000L);
		initQtraTable(5, 1, 2, 400000L);
		initQtraTable(6, 1, 1, 400000L);
		initQtraTable(1, 3, 5, 500000L);
		initQtraTable(1, 4, 4, 500000L);
		initQtraTable(2, 3, 4, 500000L);
		initQtraTable(2, 4, 3, 500000L);
		initQtraTable(3, 3, 3, 500000L);
		initQtraTable(3, 4, 2, 500000L);
		initQtraTable(4, 3, 2, 500000L);
		initQtraTable(4, 4, 1, 500000L);
		initQtraTable(5, 3, 1, 500000L);
		initQtraTable(1, 2, 6, 1000000L);
		initQtraTable(2, 2, 5, 1000000L);
		initQtraTable(3, 2, 4, 1000000L);
		initQtraTable(4, 2, 3, 1000000L);
		initQtraTable(5, 2, 2, 1000000L);
		initQtraTable(6, 2, 1, 1000000L);
		initQtraTable(2, 5, 6, 3000000L);
		initQtraTable(3, 5, 5, 3000000L);
		initQtraTable(4, 5, 4, 3000000L);
		initQtraTable(5, 5, 3, 3000000L);
		initQtraTable(6, 5, 2, 3000000L);
		initQtraTable(2, 1, 6, 4000000L);
		initQtraTable(3, 1, 5, 4000000L);
		initQtraTable(4, 1, 4, 4000000L);
		initQtraTable(5, 1, 3, 4000000L);
		initQtraTable(6, 1, 2, 4000000L);
		initQtraTable(1, 5, 7, 4000000L);
		initQtraTable(1, 1, 7, 5000000L);
		initQtraTable(1, 3, 6, 5000000L);
		initQtraTable(1, 4, 5, 5000000L);
		initQtraTable(2, 3, 5, 5000000L);
		initQtraTable(2, 4, 4, 5000000L);
		initQtraTable(3, 3, 4, 5000000L);
		initQtraTable(3, 4, 3, 5000000L);
		initQtraTable(4, 3, 3, 5000000L);
		initQtraTable(4, 4, 2, 5000000L);
		initQtraTable(5, 3, 2, 5000000L);
		initQtraTable(5, 4, 1, 5000000L);
		initQtraTable(6, 3, 1, 5000000L);
		initQtraTable(1, 2, 7, 10000000L);
		initQtraTable(2, 2, 6, 10000000L);
		initQtraTable(3, 2, 5, 10000000L);
		initQtraTable(4, 2, 4, 10000000L);
		initQtraTable(5, 2, 3, 10000000L);
		initQtraTable(6, 2, 2, 10000000L);
		initQtraTable(3, 5, 6, 30000000L);
		initQtraTable(4, 5, 5, 30000000L);
		initQtraTable(5, 5, 4, 30000000L);
		initQtraTable(6, 5, 3, 30000000L);
		initQtraTable(3, 1, 6, 40000000L);
		initQtraTable(4, 1, 5, 40000000L);
		initQtraTable(5, 1, 4, 40000000L);
		initQtraTable(6, 1, 3, 40000000L);
		initQtraTable(2, 5, 7, 40000000L);
		initQtraTable(1, 4, 6, 50000000L);
		initQtraTable(2, 1, 7, 50000000L);
		initQtraTable(2, 3, 6, 50000000L);
		initQtraTable(2, 4, 5, 50000000L);
		initQtraTable(3, 3, 5, 50000000L);
		initQtraTable(3, 4, 4, 50000000L);
		initQtraTable(4, 3, 4, 50000000L);
		initQtraTable(4, 4, 3, 50000000L);
		initQtraTable(5, 3, 3, 50000000L);
		initQtraTable(5, 4, 2, 50000000L);
		initQtraTable(6, 3, 2, 50000000L);
		initQtraTable(6, 4, 1, 50000000L);
		initQtraTable(1, 3, 7, 60000000L);
		initQtraTable(2, 2, 7, 100000000L);
		initQtraTable(3, 2, 6, 100000000L);
		initQtraTable(4, 2, 5, 100000000L);
		initQtraTable(5, 2, 4, 100000000L);
		initQtraTable(6, 2, 3, 100000000L);
		initQtraTable(4, 5, 6, 300000000L);
		initQtraTable(5, 5, 5, 300000000L);
		initQtraTable(6, 5, 4, 300000000L);
		initQtraTable(4, 1, 6, 400000000L);
		initQtraTable(5, 1, 5, 400000000L);
		initQtraTable(6, 1, 4, 400000000L);
		initQtraTable(3, 5, 7, 400000000L);
		initQtraTable(2, 4, 6, 500000000L);
		initQtraTable(3, 1, 7, 500000000L);
		initQtraTable(3, 3, 6, 500000000L);
		initQtraTable(3, 4, 5, 500000000L);
		initQtraTable(4, 3, 5, 500000000L);
		initQtraTable(4, 4, 4, 500000000L);
		initQtraTable(5, 3, 4, 500000000L);
		initQtraTable(5, 4, 3, 500000000L);
		initQtraTable(6, 3, 3, 500000000L);
		initQtraTable(6, 4, 2, 500000000L);
		initQtraTable(1, 4, 7, 600000000L);
		initQtraTable(2, 3, 7, 600000000L);
		initQtraTable(3, 2, 7, 1000000000L);
		initQtraTable(4, 2, 6, 1000000000L);
		initQtraTable(5, 2, 5, 1000000000L);
		initQtraTable(6, 2, 4, 1000000000L);
		initQtraTable(5, 5, 6, 3000000000L);
		initQtraTable(6, 5, 5, 3000000000L);
		initQtraTable(5, 1, 6, 4000000000L);
		initQtraTable(6, 1, 5, 4000000000L);
		initQtraTable(4, 5, 7, 4000000000L);
		initQtraTable(3, 4, 6, 5000000000L);
		initQtraTable(4, 1, 7, 5000000000L);
		initQtraTable(4, 3, 6, 5000000000L);
		initQtraTable(4, 4, 5, 5000000000L);
		initQtraTable(5, 3, 5, 5000000000L);
		initQtraTable(5, 4, 4, 5000000000L);
		initQtraTable(6, 3, 4, 5000000000L);
		initQtraTable(6, 4, 3, 5000000000L);
		initQtraTable(2, 4, 7, 6000000000L);
		initQtraTable(3, 3, 7, 6000000000L);
		initQtraTable(4, 2, 7, 10000000000L);
		initQtraTable(5, 2, 6, 10000000000L);
		initQtraTable(6, 2, 5, 10000000000L);
		initQtraTable(6, 5, 6, 30000000000L);
		initQtraTable(6, 1, 6, 40000000000L);
		initQtraTable(5, 5, 7, 40000000000L);
		initQtraTable(4, 4, 6, 50000000000L);
		initQtraTable(5, 1, 7, 50000000000L);
		initQtraTable(5, 3, 6, 50000000000L);
		initQtraTable(5, 4, 5, 50000000000L);
		initQtraTable(6, 3, 5, 50000000000L);
		initQtraTable(6, 4, 4, 50000000000L);
		initQtraTable(3, 4, 7, 60000000000L);
		initQtraTable(4, 3, 7, 60000000000L);
		initQtraTable(5, 2, 7, 100000000000L);
		initQtraTable(6, 2, 6, 100000000000L);
		initQtraTable(6, 5, 7, 400000000000L);
		initQtraTable(5, 4, 6, 500000000000L);
		initQtraTable(6, 1, 7, 500000000000L);
		initQtraTable(6, 3, 6, 500000000000L);
		initQtraTable(6, 4, 5, 500000000000L);
		initQtraTable(4, 4, 7, 600000000000L);
		initQtraTable(5, 3, 7, 600000000000L);
		initQtraTable(6, 2, 7, 1000000000000L);
		initQtraTable(6, 4, 6, 5000000000000L);
		initQtraTable(5, 4, 7, 6000000000000L);
		initQtraTable(6, 3, 7, 6000000000000L);
		// This is the largest entry. Scaled by the maximum factor of 4 for 25% mass it gives
		// 240000000000000, which still fits in a long.
		initQtraTable(6, 4, 7, 60000000000000L);

	}

	/**
	 * Converts the 1-based codes to 0-based indices. A code of 0 or above a dimension's size would
	 * throw ArrayIndexOutOfBoundsException while the class is being initialised.
	 */
	private static void initQtraTable(int target, int size, int pof, long value) {
		QTRA_TABLE[target - 1][size - 1][pof - 1] = Long.valueOf(value);
	}

	/**
	 * formDef must define fields "riskFactor1" to "riskFactor5" and "riskCategory", because their
	 * lookups are dereferenced without a null check. The given request is filled in and returned;
	 * no new object is made.
	 */
	public static TreeSafety2RiskCalculationRequest calculateRisk(TreeSafetyFormDefinition formDef, TreeSafety2RiskCalculationRequest request) {
		/* Get original user input */
		String riskFactor1 = request.getRiskFactor1();
		// Raw display strings as the user chose them. Only factors 2, 3 and 4 are written back
		// after correction; factors 1 and 5 are left as submitted.
		String riskFactor2 = request.getRiskFactor2();
		String riskFactor3 = request.getRiskFactor3();
		String riskFactor4 = request.getRiskFactor4();
		String riskFactor5 = request.getRiskFactor5();
		/*
		 * A "Size(1)" value submitted with a single space is mapped to the
		 * field's display string, which has two spaces
		 */
		if ("Size(1) > 450mm dia.".equals(riskFactor3)) {
			riskFactor3 = "Size(1)  > 450mm dia.";
		}

		EstateCustomField field1 = formDef.get("riskFactor1"); // Target Range
		EstateCustomField field2 = formDef.get("riskFactor2"); // Multiple
																// Targets
		EstateCustomField field3 = formDef.get("riskFactor3"); // Size
		EstateCustomField field4 = formDef.get("riskFactor4"); // Reduce Mass to
		EstateCustomField field5 = formDef.get("riskFactor5"); // PoF

		// Are RoH values capped at 1M?
		boolean capped = formDef.get("riskCategory").getUserValues().toUpperCase().contains("CAPPED");
		/* This stops extremely small numbers appearing in exponential format */
		DecimalFormat df = new DecimalFormat();
		df.setDecimalSeparatorAlwaysShown(false);
		df.setMaximumFractionDigits(20);

		// error message, i.e. null = no error
		String riskError = null;

		// risk factor values
		Integer riskFactorValue1 = field1.getIntegerFromDisplayString(riskFactor1);
		// Each display string is converted to its numeric code through the field's option list. A
		// null code is treated below as an unfilled field.
		Integer riskFactorValue2 = field2.getIntegerFromDisplayString(riskFactor2);
		Integer riskFactorValue3 = field3.getIntegerFromDisplayString(riskFactor3);
		Integer riskFactorValue4 = field4.getIntegerFromDisplayString(riskFactor4);
		Integer riskFactorValue5 = field5.getIntegerFromDisplayString(riskFactor5);

		// rationalised risk factor strings written back to the request
		String riskFactorString2 = riskFactor2;
		// These start as the user's strings and are replaced only where a rule forces a different
		// value, so the form then shows the value actually used.
		String riskFactorString3 = riskFactor3;
		String riskFactorString4 = riskFactor4;

		/*
		 * Only target range 1 and Property(1) allow multiple targets
		 */
		if (riskFactorValue1 != null) {
			// Example: Human(2), code 2, with 10 targets has its target count forced to 1 and its
			// string forced to "1". Occupation(1) or Property(1), codes 1 and 51, keep the count
			// as chosen.
			if ((riskFactorValue1 != 1) && (riskFactorValue1 != 51)) {
				riskFactorValue2 = 1;
				riskFactorString2 = "1";
			}

			// Non-property targets cannot use the property size
			if (((riskFactorValue1 < 10) && (riskFactorValue3 != null)) && (riskFactorValue3 == 5)) {
				// A non-property target (code below 10) with Size "Property" (code 5) has its size
				// cleared. Later checks then reject the input with RISK_FILL_ALL rather than
				// reading the property column.
				riskFactorValue3 = null;
				riskFactorString3 = null;
			}

			// Property codes 51 to 56 force size 5 and mass 100. After these rules the code is
			// reduced by 50, so Property(3), code 53, reads table row 3.
			if ((riskFactorValue1 >= 51) && (riskFactorValue1 <= 56)) {
				/* Property range sets size to property */
				if ((riskFactorValue3 == null) || (riskFactorValue3 != 5)) {
					// The written-back string is the size field's display text for code 5,
					// replacing whatever size the user picked.
					riskFactorValue3 = 5;
					riskFactorString3 = field3.getValueAsDisplayString(riskFactorValue3);
				}
				// if property set reduce mass value to 100% for calcs
				if ((riskFactorValue4 == null) || (riskFactorValue4 != 100)) {
					// Property targets always use the full table value, so a chosen 50% or 25% is
					// overridden.
					riskFactorValue4 = 100;
					riskFactorString4 = field4.getValueAsDisplayString(riskFactorValue4);
				}
				// offset the range value to match lookup table
				riskFactorValue1 = (riskFactorValue1 - 50);
			}

			// Reduced mass only applies to Size(4) and property
			if ((riskFactorValue3 == null) || (riskFactorValue3 < 4)) {
				// set reduce mass value to 100% for calcs
				riskFactorValue4 = 100;
				// Sizes 1 to 3, or a cleared size, take mass 100. For example, Size(2) with 50% is
				// reset to 100%, and the table value is used unscaled.
				riskFactorString4 = field4.getValueAsDisplayString(riskFactorValue4);
			}
		}

		// Risk values OK?
		String riskCategory = null;
		// These stay null unless a table value is found, so on any error the request receives a
		// null category and a null colour.
		String riskCategoryColour = null;
		Long value = null;
		// The lookup runs only when all five codes are present after the rules above. Otherwise
		// the request receives RISK_FILL_ALL.
		if ((((((riskFactorValue1 != null) && (riskFactorValue2 != null)) && (riskFactorValue3 != null))
				&& (riskFactorValue5 != null)) && (riskFactorValue4 != null))) {
			// QTRA table values OK?
			if (((((riskFactorValue1 >= 1) && (riskFactorValue1 <= 6)) && (riskFactorValue2 >= 1))
					&& (riskFactorValue3 >= 1)) && ((((riskFactorValue3 <= 5) && (riskFactorValue5 >= 1)) && (riskFactorValue5 <= 7)) 
							&& ((riskFactorValue4 == 25) || (riskFactorValue4 == 50) || (riskFactorValue4 == 100)))) {
				// get table value
				value = QTRA_TABLE[riskFactorValue1 - 1][riskFactorValue3 - 1][riskFactorValue5 - 1];
				// Example: Occupation(2), Size(3) and PoF(4) read QTRA_TABLE[1][2][3], which is
				// 500000. Mass scaling uses integer division: 100/25 gives 4 and 100/50 gives 2.
				// So 500000 at 50% becomes 1000000.
				if (value != null) {
					/* Take into account reduced mass */
					/* e.g. 50% reduced mass is half the risk */
					value = value * (100 / riskFactorValue4);

					/* Round up to one significant figure */
					Long ro = value;
					// ro keeps the scaled value when it already has one significant figure. The
					// steps below compute a rounded-up value otherwise.
					Long temp = value;
					int l = 0;
					// Counts the decimal digits of the value. For example, 120 gives l = 3.
					while (temp >= 1) {
						l++;
						temp /= 10;
					}
					// sig is the place value of the leading digit. For l = 3 it is 100; table
					// values are at least 3, so l is at least 1.
					long sig = (long) Math.pow(10, l - 1);
					// Integer division keeps only the leading digit, so 120 / 100 gives 1.
					Long temp2 = value / sig;

					// A value with more than one significant figure is rounded up, never down. For
					// example, 30 × 4 = 120 becomes (1 + 1) × 100 = 200. An exact value such as
					// 6000 stays unchanged.
					if (value != temp2 * sig) {
						ro = ((temp2 + 1) * sig);
					}
					/* Format large values */
					String roh = ro.toString();
					// The "<" prefix is set only in the capped case, where the denominator is also
					// replaced by "1M".
					String greaterThan = "";
					// Capping applies only where the value per target is above 1,000,000, the green
					// band, so a capped result is green as calculateColour takes it; exactly
					// 1000000 per target is not capped. The result reads "<1/1M" or "<1(3T)/1M".
					if (capped && (ro / riskFactorValue2 > 1000000L)) {
						roh = "1M";
						greaterThan = "<";
					} else {
						// Suffixes are tested from the longest run of zeros down, so 4000000000
						// becomes "4B" rather than "4000M". Likewise 1000000 becomes "1M", 5000
						// becomes "5K", and 200 is left as it is.
						if (roh.endsWith("000000000")) {
							roh = roh.substring(0, roh.length() - 9) + "B";
						} else if (roh.endsWith("000000")) {
							roh = roh.substring(0, roh.length() - 6) + "M";
						} else if (roh.endsWith("000")) {
							roh = roh.substring(0, roh.length() - 3) + "K";
						}
					}
					// One target gives forms such as "1/5K". Several targets give "1(3T)/5K", the
					// shape that calculateColour parses.
					if (riskFactorValue2 == 1) {
						riskCategory = greaterThan + "1/" + roh;
					} else {
						/* Multiple targets */
						riskCategory = greaterThan + "1(" + riskFactorValue2 + "T)/" + roh;
					}
					// Integer division by the target count. For example, a rounded 5000 with 3
					// targets gives 1666, which falls in the orange band.
					Long perTarget = ro / riskFactorValue2;
					// Bands are upper-inclusive: exactly 1000 is red, exactly 10000 is orange and
					// exactly 1000000 is yellow.
					if (perTarget <= 1000L) {
						riskCategoryColour = RISK_COLOUR_RED;
					} else {
						if (perTarget <= 10000L) {
							riskCategoryColour = RISK_COLOUR_ORANGE;
						} else {
							if (perTarget <= 1000000L) {
								riskCategoryColour = RISK_COLOUR_YELLOW;
							} else {
								riskCategoryColour = RISK_COLOUR_GREEN;
							}
						}
					}
				} else {
					// A combination whose table cell was never filled gets the same message as
					// out-of-range codes.
					riskError = "Invalid risk factors entered.";
				}
			} else {
				// Reached when a code lies outside its table range, or when mass is not 25, 50 or
				// 100.
				riskError = "Invalid risk factors entered.";
			}
		} else {
			// Reached when any code is null, including a size cleared by the non-property rule
			// above.
			riskError = RISK_FILL_ALL;
		}

		// Written back even when there is an error, so forced corrections reach the form.
		// riskFactor3 may be set to null here.
		request.setRiskFactor2(riskFactorString2);
		request.setRiskFactor3(riskFactorString3);
		request.setRiskFactor4(riskFactorString4);
		request.setRiskCategory(riskCategory);
		request.setRiskError(riskError);
		request.setRiskCategoryColour(riskCategoryColour);

		return request;
	}

	/**
	 * Works from the stored ratio string alone, so no table lookup or form definition is needed.
	 * Because it uses the same thresholds as calculateRisk, a string produced there maps to the
	 * band of the colour it was given.
	 */
	public static String calculateColour(String rohString) {
		if (rohString == null) {
			return QTRA_BLANK;
		}
		// A capped result such as "<1/1M" or "<1(3T)/1M" is always green, which matches
		// calculateRisk, since capping applies only above 1,000,000 per target.
		if (rohString.startsWith("<1") && rohString.endsWith("/1M")) {
			return QTRA_GREEN;
		}
		// Strings not in the ratio form are returned unchanged, so the caller gets the input back
		// instead of a band name.
		if (!rohString.startsWith("1/") && !rohString.startsWith("1(")) {
			return rohString;
		}
		// Reverses the suffix formatting. For example, "1(3T)/5K" becomes "1(3T)/5000" and "1/60B"
		// becomes "1/60000000000". The letter T is not touched.
		String expanded = rohString.replace("B", "000000000");
		expanded = expanded.replace("M", "000000");
		expanded = expanded.replace("K", "000");
		Long newVal = 0L;
		Pattern pattern;
		Matcher m;
		int t;
		Long v;
		// Multiple-target form: group 1 is the target count and group 2 is the expanded
		// denominator.
		pattern = Pattern.compile("^1\\(([0-9]*)T\\)/([0-9]*)$", Pattern.DOTALL);
		m = pattern.matcher(expanded);
		if (m.find()) {
			t = Integer.parseInt(m.group(1));
			v = Long.parseLong(m.group(2));
		} else {
			// Single-target form, in which the count is taken as 1.
			pattern = Pattern.compile("^1/([0-9]*)$", Pattern.DOTALL);
			m = pattern.matcher(expanded);
			if (m.find()) {
				t = 1;
				v = Long.parseLong(m.group(1));
			} else {
				// Text that begins like a ratio but matches neither pattern is also returned
				// unchanged.
				return rohString;
			}
		}
		// Integer division, as in calculateRisk. For example, 5000 / 3 gives 1666, which is
		// orange.
		newVal = v / t;
		if (newVal <= 1000L) {
			return QTRA_RED;
		}
		if (newVal <= 10000) {
			return QTRA_ORANGE;
		}
		if (newVal <= 1000000) {
			return QTRA_YELLOW;
		}
		return QTRA_GREEN;
	}

	/**
	 * super(estate) runs first. Each addField call then registers one field under its key. The
	 * keys "riskFactor1" to "riskFactor5" and "riskCategory" are the ones calculateRisk fetches.
	 */
	public TreeSafetyFormDefinition_QTRA(Estate estate) {
		super(estate);
		addField("reference", EstateCustomFieldType.T, "Reference", "Ref.", null, REFERENCE_INITIAL, false,
				EstateCustomFieldStatus.M, 1, 20);
		addField("reference2", "Other Reference", "Other Reference", REFERENCE2_VALUES);
		addField("subTypeForm", EstateCustomFieldType.F, "Species", "Species", null, null, false,
				EstateCustomFieldStatus.M, null, null);

		addField("category", "Variety", "Variety", "c.v.;Culinary Variety;Fasitigiata;Ornamental;Pendula;Purpurea;Variegata");
		addField("description", "Description & Targets", "Description",
				"Add description & targets...;Owned by the estate.;Owned by neighbour.;Owned by local council.;Parkland tree.;Riverside tree.;Roadside tree.;Roadside tree near house no. ;Woodland tree.;Tree in fence line.;Tree in hedge.;Target # - building;Target # - car park.;Target # - dwelling.;Target # - footpath.;Target # - overhead wires.;Target # - playground.;Target # - road.;Target # - street lights.;[customise this list on website TreeSafety page];");
		addField("treeStructure", "Structure", "Structure",
				"Tree=T;Group=G;Coppiced=C;Hedge=H;Multi-Stemmed=M;Pollard=P;Shrubs=R;Small Tree=K;Stump=S;Area=A;Woodland=W;",
				TREE_STRUCTURE_INITIAL, true);
		addField("curved", EstateCustomFieldType.B, "Draw as curved shape.", "Curved shape.", "Curved;Angular;", "Angular",
				false, EstateCustomFieldStatus.V, null, null);
		addField("locationWKT", EstateCustomFieldType.M, "Coordinates", "Coordinates", null, null, false,
				EstateCustomFieldStatus.M, 1, null);

		addField("numItems", "Num. Stems", "Num. Stems", "1;2;3;4;5;10;15;20", null, 1, 200);
		addField("height", EstateCustomFieldType.DE, "Height (m)", "Height",
				"2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0", null, false,
				EstateCustomFieldStatus.V, 0, TreeSafety2.TREE_HEIGHT_MAX.intValue());
		addField("width", EstateCustomFieldType.DI, "DBH (cm)", "DBH (cm)", "10;20;30;40;50;60;70;80;90;100;", null, false,
				EstateCustomFieldStatus.V, 0, TreeSafety2.STEM_DIAM_MAX);
		addCrownRadius(EstateCustomFieldStatus.V, EstateCustomFieldStatus.H);
		addField("ageClass", "Life Stage", "Life Stage", AGE_CLASS_VALUES, AGE_CLASS_INITIAL);
		
		addField("lifeExpectancy", "Life Expectancy", "Life Expectancy",
				"Dead=0;<10 years=9;10+ Years=10;20+ Years=20;30+ Years=30;40+ Years=40;50+ Years=50;Not Recorded=99;", null, 0, 99);

		addField("surveyNotes1", SURVEY_NOTES1_NAME, SURVEY_NOTES1_NAME, SURVEY_NOTES1_VALUES);
		addField("surveyNotes2", "Fungus", "Fungus",
				"Add fungus...;Cerioporus squamosus (Dryad\u2019s saddle);Collybia fusibes (Spindle Shank);Daldinia concentrica (King Alfreds Cakes);Fistulina hepatica (Beefsteak Fungus);Flammulina velutipes (Velvet Shank);Fomes formentarius (Hoof Fungus);Fomitopsis betulina (Piptoporus betulinus);Ganoderma spp;Ganoderma adspersum (Southern Bracket);Ganoderma apalanatum (Artists fungus);Ganoderma australe (Southern Bracket);Ganoderma lucidum (Lacquered Bracket);Ganoderma pfeifferi (Beeswax Bracket);Ganoderma resinaceum;Grifola frondosa (Hen of the Woods);Heterobasidion annosum;Honey Fungus (Armillaria mellea);Inonotus spp;Inonotus cuticularis;Inonotus dryadeus (Oak Bracket);Inonotus hispidus (Shaggy Polypore);Inonotus obliquus;Kretzschmaria deusta (Brittle Cinder);Laetiporus sulphureus (Chicken of the Woods);Meripilus giganteus (Giant polypore);Oak Dieback;Perenniporia fraxinea;Phaeolus schweinitzii;Phellinus tuberculosus;Pholiota squarrosa (Shaggy Pholiota);Pleurotus ostreatus (Oyster Mushroom);Pseudoinonotus dryadeus (Eiffel Tower Bracket);Sparassis crispa (Cauliflower Fungus);");
		addField("surveyNotes3", "Pests and Diseases", "Pests and Diseases",
				"Add pests and diseases...;Anthracnose of London Plane (Apiognomonia veneta);Ash Health Class;Ash Health Class 1 - 100%-75% remaining canopy;Ash Health Class 2 - 75%-50% remaining canopy;Ash Health Class 3 - 50%-25% remaining canopy;Ash Health Class 4 - 25%-0% remaining canopy;Bacterial Canker;Bacterial Canker of Ash (Pseudomonas syringae spp);Bacterial Canker of Cherry (Pseudomonas syringae spp);Bacterial Canker of Horse Chestnut;Bacterial Canker of Poplar (Xanthomonas populi);Bacterial Wetwood/Slime flux;Beech Bark Disease (Cryptococcus fagisuga);Bleeding Canker/Phytophthora;Dutch Elm Disease (Ophiostoma novo-ulmi);Fireblight (Erwinia amylovora);Horse Chestnut Leaf Blotch (Guignardia aesculi);Horse Chestnut Leaf Miner (Cameraria ohridella);Leaf Spots/Blotches;Massaria (Splanchnonema platani);Oak Dieback;Oak Processionary moth;Phytophthora;Phytophthora of Alder (Phytophthora x cambivora);Pleurotus ostreatus (Oyster Mushroom);Powdery mildew;Red band needle blight;Sooty Bark Disease (Cryptostroma corticale);");
		addField("pCondition", "Physiological Condition", "Physiological Condition", "Good;Fair;Poor;Diseased;Dead;Not Recorded;");
		addField("sCondition", "Structural Condition", "Structural Condition",
				"Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;");
		addField("condition", "Overall Condition", "Overall Condition", "Good;Fair;Poor;Dead;Not Recorded;");
		// The codes in RISK_VALUE_1_VALUES decide the property handling, the target-count rule and
		// the table row in calculateRisk.
		addField("riskFactor1", RISK_VALUE_1, RISK_VALUE_1, RISK_VALUE_1_VALUES, true, EstateCustomFieldStatus.V);
		// The target count defaults to "1", which is also the value calculateRisk forces for
		// targets other than codes 1 and 51.
		addField("riskFactor2", RISK_VALUE_2, RISK_VALUE_2, RISK_VALUE_2_VALUES, "1", false, EstateCustomFieldStatus.V);
		addField(
				"riskFactor3",
				RISK_VALUE_3,
				RISK_VALUE_3,
				RISK_VALUE_3_VALUES, true, EstateCustomFieldStatus.V);
		// The mass defaults to "100%", code 100, which leaves the table value unscaled.
		addField(
				"riskFactor4",
				RISK_VALUE_4,
				RISK_VALUE_4,
				RISK_VALUE_4_VALUES, "100%", true, EstateCustomFieldStatus.V);
		addField("riskFactor5", RISK_VALUE_5, RISK_VALUE_5, RISK_VALUE_5_VALUES, true, EstateCustomFieldStatus.V);
		// Holds the computed ratio. Its user values are also searched for "CAPPED" to switch
		// capping on in calculateRisk.
		addField("riskCategory", RISK_CATEGORY, RISK_CATEGORY, RISK_CATEGORY_VALUES, false, EstateCustomFieldStatus.R); 
		
		
		addField("inspectPeriod", "Inspect Period", "Inspect Period",
				"6 Months=6;1 Year=12;18 Months=18;2 Years=24;3 Years=36;4 Years=48;5 Years=60;6 Years=72;7 Years=84;Not Recorded=99;",
				"1 Year",0, 99);
		
		// Each of the three recommendation groups is a recommendation list, a timescale and a
		// work-done field. Only the third timescale defaults to "3 Years"; the first two default
		// to "1 Year".
		addField("recommendation1",RECOMMENDATION1, RECOMMENDATION1,RECOMMENDATION1_VALUES);
		addField("timescale1", "Timescale", "Timescale", "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;",
				"1 Year", 0,99);
		addField("workDone1", EstateCustomFieldType.F, "Work Done", "Work Done",
				"Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website TreeSafety page];",
				null, false, EstateCustomFieldStatus.V, null, null);
		addField("recommendation2",RECOMMENDATION2, RECOMMENDATION2,RECOMMENDATION2_VALUES);
		addField("timescale2", "Timescale", "Timescale", "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;",
				"1 Year", 0,99);
		addField("workDone2", EstateCustomFieldType.F, "Work Done", "Work Done",
				"Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website TreeSafety page];",
				null, false, EstateCustomFieldStatus.V, null, null);
		addField("recommendation3",RECOMMENDATION3, RECOMMENDATION3,RECOMMENDATION3_VALUES);
		addField("timescale3", "Timescale", "Timescale", "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;",
				"3 Years", 0,99);
		addField("workDone3", EstateCustomFieldType.F, "Work Done", "Work Done",
				"Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website TreeSafety page];",
				null, false, EstateCustomFieldStatus.V, null, null);
		addField("customText1","Public Amenity Value","Public Amenity Value","High;Good;Moderate;Low;");
		// The residual risk field is filled from RESIDUAL_RISK_VALUES, separately from the
		// computed risk ratio.
		addField("customText2","Overall Residual Risk","Overall Residual Risk",RESIDUAL_RISK_VALUES);
		addField("customText3", "Inspection Limitations", "Inspection Limitations",
				"None;Visibility;Access;Vines;Root collar buried;");
		addField("customNum1","Distance to main target","Distance to main target", "5.0;10.0;15.0;20.0;25.0;30.0;");
		addField("customNum2","Budget £ (est.)","Budget £ (est.)", "150.0;250.0;500.0;750.0;1000.0");
		addField("customNum3","You customise","You customise",YOU_CUSTOMISE_VALUES);
		addField("missing", "Remove from map", "Removed", "Removed;", REMOVED_INITIAL);
		addField("highlight", "Highlight on map", "Highlighted", "Yes;No;", HIGHLIGHT_INITIAL);
		addTreeValuationHidden();
	}

}
