/*
 * Builds the tree-safety survey form for one estate: the constructor registers every field in
 * turn, each with labels and a semicolon-separated list of preset entries, many written as
 * label=code pairs. Four risk-factor fields carry numeric codes, and the static calculateRisk
 * multiplies them. calculateRisk reads the risk fields from any given definition, converts the
 * request's strings for them to numbers, multiplies, formats, and writes the product, the matching
 * risk category and any error back onto the same request. Under RISK_MULT3 the product goes into
 * riskFactor4 instead of riskFactor5.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.text.DecimalFormat;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

/**
 * Form definition for the MULT4 method, which multiplies up to four risk factors.
 * For the RISK_MULT3 calculation riskFactor4 is ignored as input and receives the result;
 * otherwise the result is stored in riskFactor5.
 */
public class TreeSafetyFormDefinition_MULT4 extends TreeSafetyFormDefinition
{
	/**
	 * Used as the list for riskFactor5, which receives calculateRisk's product under every method
	 * except RISK_MULT3 rather than a chosen entry.
	 */
	protected static final String	RISK_VALUE_5_VALUES	= null;
	/**
	 * Fixed so that serialized definitions stay readable; changing it makes instances serialized
	 * earlier fail to deserialize.
	 */
	private static final long		serialVersionUID	= 3847593723257675017L;

	public TreeSafetyFormDefinition_MULT4(Estate estate)
	{
		super(estate);

		addField("highlight", "Highlight on map", "Highlighted", "Yes;No;", HIGHLIGHT_INITIAL);
		// In this longer overload the last two numbers, here 1 and 20, sit where other fields pass
		// the range that encloses their numeric codes.
		addField("reference", EstateCustomFieldType.T, "Reference", "Ref.", null, REFERENCE_INITIAL, false,
				EstateCustomFieldStatus.M, 1, 20);
		addField("reference2", "Other Reference", "Other Reference", REFERENCE2_VALUES);
		addField("subTypeForm", EstateCustomFieldType.F, "Species", "Species", null, null, false, EstateCustomFieldStatus.M, null, null);
		addField("category", "Variety", "Variety", "c.v.;Culinary Variety;Fasitigiata;Ornamental;"
				+ "Pendula;Purpurea;Variegata");

		addField("description", "Description & Targets", "Description", "Add description & targets..." + ";Owned by the estate."
				+ ";Owned by neighbour." + ";Owned by local council." + ";Parkland tree." + ";Riverside tree."
				+ ";Roadside tree." + ";Roadside tree near house no. "
				+ ";Woodland tree." + ";Tree in fence line." + ";Tree in hedge." + ";Target # - building" + ";Target # - car park."
				+ ";Target # - dwelling." + ";Target # - footpath." + ";Target # - overhead wires." + ";Target # - playground."
				+ ";Target # - road." + ";Target # - street lights." + ";[customise this list on website TreeSafety page];");

		// Each letter code is distinct (T, G, C, H, M, P, R, K, S, A, W), so any stored code maps
		// back to exactly one label; a new entry needs an unused letter.
		addField("treeStructure", "Structure", "Structure", "Tree=T;Group=G;Coppiced=C;Hedge=H;Multi-Stemmed=M;"
				+ "Pollard=P;Shrubs=R;Small Tree=K;Stump=S;Area=A;" + "Woodland=W;", TREE_STRUCTURE_INITIAL, true);

		// The initial value "Angular" is spelled exactly as one of the two entries.
		addField("curved", EstateCustomFieldType.B, "Draw as curved shape.", "Curved shape.", "Curved;Angular;", "Angular",
				false, EstateCustomFieldStatus.V, null, null);

		addField("locationWKT", EstateCustomFieldType.M, "Coordinates", "Coordinates", null, null, false, EstateCustomFieldStatus.M,
				1, null);

		// Bounds 1 and 200 enclose every preset count from 1 to 20, so larger counts such as 50
		// can still fall inside them.
		addField("numItems", "Num. Stems", "Num. Stems", "1;2;3;4;5;10;15;20", null, 1, 200);

		// intValue drops any fraction of the height maximum, so the upper bound passed here is a
		// whole number of metres.
		addField("height", EstateCustomFieldType.DE, "Height (m)", "Height", "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0"
				+ ";17.0;18.0;19.0;20.0;25.0;30.0", null, false, EstateCustomFieldStatus.V, 0, TreeSafety2.TREE_HEIGHT_MAX.intValue());

		addField("width", EstateCustomFieldType.DI, "DBH (cm)", "DBH (cm)", "10;20;30;40;50;60;70;80;90;100;", null, false, EstateCustomFieldStatus.V,
				0, TreeSafety2.STEM_DIAM_MAX);

		addCrownRadius(EstateCustomFieldStatus.V, EstateCustomFieldStatus.H);

		addField("ageClass", "Life Stage", "Life Stage", AGE_CLASS_VALUES, AGE_CLASS_INITIAL);

		// "<10 years" is coded 9 so it sorts below "10+ Years", and "Not Recorded" takes 99, the
		// upper bound, above every real expectancy.
		addField("lifeExpectancy", "Life Expectancy", "Life Expectancy", "Dead=0;<10 years=9;10+ Years=10;20+ Years=20;"
				+ "30+ Years=30;40+ Years=40;50+ Years=50;Not Recorded=99;", null, 0, 99);

		// Entries split only at semicolons, not at string joins, so "Response " + "growth: ;"
		// forms one entry; entries starting with "* " name the Load Factors, Crown and Branches,
		// Trunk and Roots sections that follow them.
		addField("surveyNotes1", "Survey Notes", "Survey Notes", "Add survey notes...;Vigor: ;Foliage: ;Pests: ;" + "* Load Factors;"
				+ "Wind Exposure: Protected.;Wind Exposure: Partial.;Wind Exposure: Full.;Wind Exposure: Funnelling.;"
				+ "Crown Size: Small.;Crown Size: Medium.;Crown Size: Large.;"
				+ "Crown Density: Sparse.;Crown Density: Normal.;Crown Density: Dense.;"
				+ "Interior Branches: Few.;Interior Branches: Normal.;Interior Branches: Dense.;"
				+ "Vines/Mistletoe/Moss present.;" + "* Crown and Branches;"
				+ "Unbalanced crown.;Live crown ratio %;Dead twigs/branches % overall;Broken/Hangers: "
				+ ";Over-extended branches present.;Pruning history - Crown cleaned.;"
				+ "Pruning history - Thinned.;Pruning history - Raised.;Pruning history - Reduced.;Pruning history - Topped.;"
				+ "Pruning history - Lion-tailed.;Pruning history - Flush cuts.;Pruning history - ;"
				+ "Cracks in branches: ;Lightning damage.;Codominant branches.;Included bark.;"
				+ "Weak attachments.;Cavity/Nest hole % circ.;Previous branch failures: ;"
				+ "Dead/Missing bark.;Cankers present.;Galls present.;Burls present.;Sapwood damage.;Sapwood decay.;"
				+ "Conks/Mushrooms: ;Heartwood decay: ;"
				+ "Response growth: ;Main concern(s): ;Part Size: ;Fall Distance: ;Load on defect - N/A.;"
				+ "Load on defect - Minor.;Load on defect - Moderate.;Load on defect - Significant.;"
				+ "Likelihood of failure - Improbable.;Likelihood of failure - Possible.;"
				+ "Likelihood of failure - Probable.;Likelihood of failure - Imminent." + ";* Trunk;Dead/Missing bark.;"
				+ "Abnormal bark texture/color.;Codominant stems.;Included bark;Cracks in main stem.;"
				+ "Sapwood damage.;Sapwood decay.;Cankers present.;Galls present.;Burls present.;"
				+ "Sap ooze.;Lightning damage.;Heartwood decay.;"
				+ "Conks/Mushrooms: ;Cavity/Nest hole %circ, depth: ;"
				+ "Poor taper.;Leaning trunk: x (degrees)." + ";Response growth: ;Condition(s) of concern: ;Part Size: ;"
				+ "Fall Distance: ;Load on defect - N/A.;Load on defect - Minor.;Load on defect - Moderate.;"
				+ "Load on defect - Significant.;Likelihood of failure - Improbable.;Likelihood of failure - Possible.;"
				+ "Likelihood of failure - Probable.;Likelihood of failure - Imminent." + ";* Roots and Root Collar;"
				+ "Collar buried/Not visible, depth x (cm).;Stem girdling.;Dead atructural support roots.;"
				+ "Decay present: ;Conks/Mushrooms: ;Ooze: ;Cavity x %cric.;Cracks:;"
				+ "Cut/Damaged roots, x (m) from trunk.;Root plate lifting.;Soil weakness.;Response " + "growth: ;"
				+ "Condition(s) of concern: ;Part Size: ;Fall Distance: ;Load on defect - N/A.;Load on defect - Minor.;"
				+ "Load on defect - Moderate.;Load on defect - Significant.;Likelihood of failure - Improbable.;"
				+ "Likelihood of failure - Possible.;Likelihood of failure - Probable.;"
				+ "Likelihood of failure - Imminent." + ";");

		final String fungusList = "Add fungus...;"

		+ "Cerioporus squamosus (Dryad\u2019s saddle);" + "Collybia fusibes (Spindle Shank);" + "Daldinia concentrica (King Alfreds Cakes);"

		+ "Fistulina hepatica (Beefsteak Fungus);"
		+ "Flammulina velutipes (Velvet Shank);" + "Fomes formentarius (Hoof Fungus);" + "Fomitopsis betulina (Piptoporus betulinus);"
		+ "Ganoderma spp;" + "Ganoderma adspersum (Southern Bracket);" + "Ganoderma apalanatum (Artists fungus);"
		+ "Ganoderma australe (Southern Bracket);" + "Ganoderma lucidum (Lacquered Bracket);" + "Ganoderma pfeifferi (Beeswax Bracket);"
		+ "Ganoderma resinaceum;"

		+ "Grifola frondosa (Hen of the Woods);" + "Heterobasidion annosum;"
		+ "Honey Fungus (Armillaria mellea);" + "Inonotus spp;" + "Inonotus cuticularis;"
		+ "Inonotus dryadeus (Oak Bracket);" + "Inonotus hispidus (Shaggy Polypore);" + "Inonotus obliquus;"
		+ "Kretzschmaria deusta (Brittle Cinder);" + "Laetiporus sulphureus (Chicken of the Woods);"
		+ "Meripilus giganteus (Giant polypore);" + "Oak Dieback;" + "Perenniporia fraxinea;" + "Phaeolus schweinitzii;"
		+ "Phellinus tuberculosus;" + "Pholiota squarrosa (Shaggy Pholiota);" + "Pleurotus ostreatus (Oyster Mushroom);"
		+ "Pseudoinonotus dryadeus (Eiffel Tower Bracket);" + "Sparassis crispa (Cauliflower Fungus);"

		+ "";

		addField("surveyNotes2", "Fungus", "Fungus", fungusList);

		// "Oak Dieback" and "Pleurotus ostreatus (Oyster Mushroom)" appear both here and in the
		// fungus list.
		addField("surveyNotes3", "Pests and Diseases", "Pests and Diseases", "Add pests and diseases...;"
				+ "Anthracnose of London Plane (Apiognomonia veneta);"
				+ "Ash Health Class;" + "Ash Health Class 1 - 100%-75% remaining canopy;"
				+ "Ash Health Class 2 - 75%-50% remaining canopy;" + "Ash Health Class 3 - 50%-25% remaining canopy;"
				+ "Ash Health Class 4 - 25%-0% remaining canopy;" + "Bacterial Canker;" + "Bacterial Canker of Ash (Pseudomonas syringae spp);"
				+ "Bacterial Canker of Cherry (Pseudomonas syringae spp);" + "Bacterial Canker of Horse Chestnut;"
				+ "Bacterial Canker of Poplar (Xanthomonas populi);" + "Bacterial Wetwood/Slime flux;"
				+ "Beech Bark Disease (Cryptococcus fagisuga);" + "Bleeding Canker/Phytophthora;"
				+ "Dutch Elm Disease (Ophiostoma novo-ulmi);" + "Fireblight (Erwinia amylovora);"
				+ "Horse Chestnut Leaf Blotch (Guignardia aesculi);" + "Horse Chestnut Leaf Miner (Cameraria ohridella);"
				+ "Leaf Spots/Blotches;" + "Massaria (Splanchnonema platani);" + "Oak Dieback;" + "Oak Processionary moth;"
				+ "Phytophthora;" + "Phytophthora of Alder (Phytophthora x cambivora);" + "Pleurotus ostreatus (Oyster Mushroom);"
				+ "Powdery mildew;" + "Red band needle blight;" + "Sooty Bark Disease (Cryptostroma corticale);" + "");

		// No entry carries an =code, so only the labels themselves are listed.
		addField("pCondition", "Physiological Condition", "Physiological Condition", "Good;" + "Fair;" + "Poor;" + "Diseased;"
				+ "Dead;" + "Not Recorded;");

		addField("sCondition", "Structural Condition", "Structural Condition", "Good;" + "Fair;" + "Poor;" + "Collapsing;"
				+ "Decaying;" + "Physical Defect;" + "Not Recorded;");

		addField("condition", "Overall Condition", "Overall Condition", "Good;" + "Fair;" + "Poor;" + "Dead;" + "Not Recorded;");

		// The list constants are declared further down, but as static fields they are set when the
		// class loads, before any constructor runs.
		addField("riskFactor1", "Traffic Risk", "Traffic Risk", RISK_VALUE_1_VALUES, true, EstateCustomFieldStatus.V);

		addField("riskFactor2", "Size Range", "Size Range", RISK_VALUE_2_VALUES, true, EstateCustomFieldStatus.V);

		addField("riskFactor3", "Prob. Range", "Prob. Range", RISK_VALUE_3_VALUES, true, EstateCustomFieldStatus.V);

		addField("riskFactor4", "Extra Factor", "Extra Factor", RISK_VALUE_4_VALUES, true, EstateCustomFieldStatus.V);

		addField("riskFactor5", "Probability Score", "Probability Score", RISK_VALUE_5_VALUES, false, EstateCustomFieldStatus.R);

		addField("riskCategory", "Risk Category", "Risk Category", RISK_CATEGORY_VALUES, true, EstateCustomFieldStatus.R);

		// Codes are months (6 for 6 Months, 84 for 7 Years), and the initial "1 Year" is a label
		// that matches the entry coded 12.
		addField("inspectPeriod", "Inspect Period", "Inspect Period", "6 Months=6;1 Year=12;18 Months=18;2 Years=24;3 Years=36;4 Years=48;5 Years=60;6 Years=72;"
				+ "7 Years=84;Not Recorded=99;", "1 Year", 0, 99);

		addField("recommendation1", "Mitigation Actions 1", "Mitigation Actions 1",
				RECOMMENDATION1_VALUES);

		// Urgent is coded 0 and No Action 99, which is the same 99 that "No action required."
		// carries in the mitigation lists.
		addField("timescale1", "Timescale", "Timescale", "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;"
				+ "No Action=99;", "1 Year", 0, 99);

		// "ALL" is a text code, unlike the numeric codes on the other lists.
		addField("workDone1", EstateCustomFieldType.F, "Work Done", "Work Done", "Add work notes...;All works completed.=ALL;"
				+ "All works completed - except ...;" + "No works completed.;No works completed - prevented by bad weather.;"
				+ "No works completed - prevented by people raising objections.;" + "[customise this list on website TreeSafety page];", null,
				false, EstateCustomFieldStatus.V, null, null);

		addField("recommendation2", "Mitigation Actions 2", "Mitigation Actions 2",
				RECOMMENDATION2_VALUES);

		addField("timescale2", "Timescale", "Timescale", "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", "1 Year", 0, 99);

		addField("workDone2", EstateCustomFieldType.F, "Work Done", "Work Done", "Add work notes...;All works completed.=ALL;"
				+ "All works completed - except ...;" + "No works completed.;No works completed - prevented by bad weather.;"
				+ "No works completed - prevented by people raising objections.;" + "[customise this list on website TreeSafety page];", null,
				false, EstateCustomFieldStatus.V, null, null);

		addField("recommendation3", "Long term Recommendations", "Long term Recommendations",
				RECOMMENDATION3_VALUES);

		// This timescale starts at "3 Years" (code 36), where the other two start at "1 Year".
		addField("timescale3", "Timescale", "Timescale", "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", "3 Years", 0, 99);

		addField("workDone3", EstateCustomFieldType.F, "Work Done", "Work Done", "Add work notes...;All works completed.=ALL;"
				+ "All works completed - except ...;" + "No works completed.;No works completed - prevented by bad weather.;"
				+ "No works completed - prevented by people raising objections.;" + "[customise this list on website TreeSafety page];", null,
				false, EstateCustomFieldStatus.V, null, null);

		addField("customText1", "Public Amenity Value", "Public Amenity Value", "High;Good;Moderate;Low;");

		addField("customText2", "Wildlife Value", "Wildlife Value", "High;Good;Moderate;Low;");

		addField("customText3", "Inspection Limitations", "Inspection Limitations", "None;Visibility;Access;"
				+ "Vines;Root collar buried;");

		addField("customNum1", "Distance to main target", "Distance to main target", "5.0;10.0;15.0;20.0;25.0;30.0;");

		// The label holds a non-ASCII pound sign, so it only survives if the source is compiled
		// with the encoding it was saved in.
		addField("customNum2", "Budget £ (est.)", "Budget £ (est.)", "150.0;250.0;500.0;750.0;1000.0");


		addField("customNum3", "You customise", "You customise", YOU_CUSTOMISE_VALUES);

		addField("missing", "Remove from map", "Removed", "Removed;", REMOVED_INITIAL);

		addTreeValuationHidden();
	}

	/**
	 * The three recommendation lists hold identical text but are separate constants, so an edit to
	 * one leaves the other two unchanged; "XX" and "..." mark spots for the surveyor to finish.
	 */
	protected static final String RECOMMENDATION1_VALUES = "Add control measures...;"
			+ "No action required.=99;"
			+ "Crown lift to 3 m for pedestrian clearance.;" + "Crown lift to 5.2 m for highway clearance.;"
			+ "Crown reduce by XX m.;" + "Crown reduce by XX %.;" + "Crown removal.;" + "Epicormic removal.;"
			+ "Formative prune young tree.;" + "Fell tree.;" + "Further investigation of ;"
			+ "Further investigation of decay at ;" + "Install support to ...;" + "Localise pruning of ;"
			+ "Remove deadwood - less than 25 mm.;" + "Remove deadwood - greater than 25 mm.;" + "Remove limb ...;"
			+ "Remove both crossing branches.;" + "Remove lower crossing branches.;"
			+ "Rectify previous pruning stubs.;" + "Set lowest permanent branch.;" + "Sever ivy at base.;"
			+ "Tree removal.;" + "Target Management - exclude ...;" + "Target Management - divert ...;"
			+ "Target Management - relocate ...;" + "Residual Risk will become: Low;"
			+ "Residual Risk will become: Moderate;" + "Residual Risk will become: High;"
			+ "Residual Risk will become: Extreme;";

	protected static final String RECOMMENDATION2_VALUES = "Add control measures...;"
			+ "No action required.=99;"
			+ "Crown lift to 3 m for pedestrian clearance.;" + "Crown lift to 5.2 m for highway clearance.;"
			+ "Crown reduce by XX m.;" + "Crown reduce by XX %.;" + "Crown removal.;" + "Epicormic removal.;"
			+ "Formative prune young tree.;" + "Fell tree.;" + "Further investigation of ;"
			+ "Further investigation of decay at ;" + "Install support to ...;" + "Localise pruning of ;"
			+ "Remove deadwood - less than 25 mm.;" + "Remove deadwood - greater than 25 mm.;" + "Remove limb ...;"
			+ "Remove both crossing branches.;" + "Remove lower crossing branches.;"
			+ "Rectify previous pruning stubs.;" + "Set lowest permanent branch.;" + "Sever ivy at base.;"
			+ "Tree removal.;" + "Target Management - exclude ...;" + "Target Management - divert ...;"
			+ "Target Management - relocate ...;" + "Residual Risk will become: Low;"
			+ "Residual Risk will become: Moderate;" + "Residual Risk will become: High;"
			+ "Residual Risk will become: Extreme;";

	protected static final String RECOMMENDATION3_VALUES = "Add control measures...;"
			+ "No action required.=99;"
			+ "Crown lift to 3 m for pedestrian clearance.;" + "Crown lift to 5.2 m for highway clearance.;"
			+ "Crown reduce by XX m.;" + "Crown reduce by XX %.;" + "Crown removal.;" + "Epicormic removal.;"
			+ "Formative prune young tree.;" + "Fell tree.;" + "Further investigation of ;"
			+ "Further investigation of decay at ;" + "Install support to ...;" + "Localise pruning of ;"
			+ "Remove deadwood - less than 25 mm.;" + "Remove deadwood - greater than 25 mm.;" + "Remove limb ...;"
			+ "Remove both crossing branches.;" + "Remove lower crossing branches.;"
			+ "Rectify previous pruning stubs.;" + "Set lowest permanent branch.;" + "Sever ivy at base.;"
			+ "Tree removal.;" + "Target Management - exclude ...;" + "Target Management - divert ...;"
			+ "Target Management - relocate ...;" + "Residual Risk will become: Low;"
			+ "Residual Risk will become: Moderate;" + "Residual Risk will become: High;"
			+ "Residual Risk will become: Extreme;";

	/**
	 * Thresholds fall from 0.0001 to 0.0 in steps of ten, and the product in calculateRisk is
	 * passed to this field to find a label; the consultant notice is split by its semicolon into
	 * two entries without codes.
	 */
	public static final String	RISK_CATEGORY_VALUES	= "Severe (1 in 10,000)=0.0001;" + "High (1 in 100,000)=0.00001;" + "Moderate (1 in a million)=0.000001;"
			+ "Low (1 in 10 million)=0.0000001;" + "Below 1 in 10 million=0.0; " + "Requires professional consultant to configure the;risk factor values. See website for details.;"
			+ "*MULT4* calculation;";

	/**
	 * Codes fall from 1 for constant traffic to 0.00001 for a few weekly visits, so this factor
	 * alone can scale the product down by up to five orders of magnitude.
	 */
	protected static final String	RISK_VALUE_1_VALUES	= "M or A road - constant=1;lots/hour=0.05;some/hour=0.015;"
			+ "some/daily=0.0015;some/weekly=0.0001;few/weekly=0.00001;" + "Requires professional consultant to configure the;risk factor values. See website for details.;";

	/**
	 * Larger diameter bands carry larger codes, from 0.0001 for 10-25mm up to 1 for 450+ mm.
	 */
	protected static final String	RISK_VALUE_2_VALUES	= "450+ mm diam=1;260-450mm diam=0.5;"
			+ "110-250mm diam=0.1;" + "25-100mm diam=0.01;" + "10-25mm diam=0.0001;" + "Requires professional consultant to configure the;risk factor values. See website for details.;";

	protected static final String	RISK_VALUE_3_VALUES	= "Extremely High=1;Very High 1/10=0.1;"
			+ "High 1/100=0.01;Moderate 1/1,000=0.001;" + "Low 1/10,000=0.0001;" + "Requires professional consultant to configure the;risk factor values. See website for details.;";

	/**
	 * "High" doubles the product, while "Not Applicable" is 1.0, the same neutral value
	 * calculateRisk gives a missing factor.
	 */
	protected static final String	RISK_VALUE_4_VALUES	= "High=2.0;Not Applicable=1.0;" + "Requires professional consultant to configure the;risk factor values. See website for details.;";

	/**
	 * These strings equal the long labels given in the constructor, but the constructor passes
	 * literals, so changing a constant here does not relabel a field.
	 */
	protected static final String		RISK_CATEGORY		= "Risk Category";

	protected static final String		RISK_VALUE_1		= "Traffic Risk";

	protected static final String		RISK_VALUE_2		= "Size Range";

	protected static final String		RISK_VALUE_3		= "Prob. Range";

	protected static final String	RISK_VALUE_4		= "Extra Factor";

	protected static final String		RISK_VALUE_5		= "Probability Score";

	protected static final String		RECOMMENDATION1		= "Mitigation Actions 1";

	protected static final String		RECOMMENDATION2		= "Mitigation Actions 2";
	protected static final String		RECOMMENDATION3		= "Long term Recommendations";

	/**
	 * Multiplies the visible risk factors of the request and looks up the matching risk category.
	 * Missing factors count as 1; hidden factors are treated as 1.
	 * 
	 * @param definition
	 * @param request
	 * @param riskCalculationMethod
	 *            RISK_MULT3 ignores riskFactor4 as input and stores the result in riskFactor4;
	 *            any other method stores the result in riskFactor5.
	 *            
	 * @return Same object as request, updated with new calculation values.
	 */
	public static TreeSafety2RiskCalculationRequest calculateRisk(
			TreeSafetyFormDefinition definition, TreeSafety2RiskCalculationRequest request, RiskCalculationMethod riskCalculationMethod)
	{
		// The definition may be any TreeSafetyFormDefinition, so it must hold these five keys, the
		// same ones this class's constructor registers.
		EstateCustomField riskFactor1Field = definition.get("riskFactor1");
		EstateCustomField riskFactor2Field = definition.get("riskFactor2");
		EstateCustomField riskFactor3Field = definition.get("riskFactor3");
		EstateCustomField riskFactor4Field = definition.get("riskFactor4");
		EstateCustomField riskCategoryField = definition.get("riskCategory");

		// DecimalFormat never switches to exponent notation and here allows 20 fraction digits, so
		// 0.0000001 prints in full instead of as 1.0E-7; the separators follow the default locale.
		DecimalFormat df = new DecimalFormat();
		df.setDecimalSeparatorAlwaysShown(false);
		df.setMaximumFractionDigits(20);

		String result = null;

		// Each field converts the request's string through its own definition, and any null it
		// returns is treated as a missing factor below.
		Double riskFactor1 = riskFactor1Field.getDoubleFromDisplayString(request.getRiskFactor1());
		Double riskFactor2 = riskFactor2Field.getDoubleFromDisplayString(request.getRiskFactor2());
		Double riskFactor3 = riskFactor3Field.getDoubleFromDisplayString(request.getRiskFactor3());
		Double riskFactor4 = riskFactor4Field.getDoubleFromDisplayString(request.getRiskFactor4());

		// Hidden factors are ignored, even if the request carries a value for them. They become
		// null, so they count as missing, and are replaced by 1 only after the all-null check
		// below, so they cannot change the product.
		if (riskFactor1Field.isVisible() == false)
		{
			riskFactor1 = null;
		}
		if (riskFactor2Field.isVisible() == false)
		{
			riskFactor2 = null;
		}
		if (riskFactor3Field.isVisible() == false)
		{
			riskFactor3 = null;
		}
		if (riskFactor4Field.isVisible() == false)
		{
			riskFactor4 = null;
		}
		
		// Under MULT3 riskFactor4 is ignored whether its field is visible or not.
		if (riskCalculationMethod == RiskCalculationMethod.RISK_MULT3) 
		{
			// Ignoring riskFactor4 for the MULT3 calculation.
			// The result is stored in riskFactor4 instead.
			riskFactor4 = null;
		}

		// Both start as null so that, when no factor is present, the setters below clear the
		// category and error left on the request.
		String errorDescription = null;
		String riskCategory = null;
				
		// Under RISK_MULT3 riskFactor4 is already null here, so this branch depends only on
		// factors 1 to 3, and the null result is then written into riskFactor4.
		if (riskFactor1 == null && riskFactor2 == null && riskFactor3 == null && riskFactor4 == null)
		{
			// Do nothing.
		}
		else
		{
			// 1 leaves the product unchanged: with only factors 1 and 3 set to 0.05 and 0.01, the
			// product is 0.05 × 1 × 0.01 × 1 = 0.0005.
			if (riskFactor1 == null) 
			{
				riskFactor1 = 1.; 
			}
			if (riskFactor2 == null) 
			{
				riskFactor2 = 1.; 
			}
			if (riskFactor3 == null) 
			{
				riskFactor3 = 1.; 
			}
			if (riskFactor4 == null) 
			{
				riskFactor4 = 1.;
			}
			
			// With codes 0.05, 0.5, 0.01 and 2.0, the product is about 0.0005; under RISK_MULT3
			// factor 4 becomes 1, giving about 0.00025.
			double resultDouble = riskFactor1 * riskFactor2 * riskFactor3 * riskFactor4;
			result = df.format(resultDouble);
			// The category is looked up from the unrounded double, not the formatted string, so
			// formatting cannot change which category is chosen.
			riskCategory = riskCategoryField.getDisplayStringForResult(resultDouble);
			// The product is still written when no category matches; only the error text marks the
			// failed lookup.
			if (riskCategory == null)
			{
				errorDescription = "No riskCategory for result.";
			}
		}
		// Only one target is written, so under RISK_MULT3 riskFactor5 keeps its old value, and
		// otherwise riskFactor4 keeps the input it held.
		if (riskCalculationMethod == TreeSafetyFormDefinition.RiskCalculationMethod.RISK_MULT3)
		{
			request.setRiskFactor4(result);
		} else
		{
			request.setRiskFactor5(result);
		}
		// Category and error are written on every call, even as null, so values left by an earlier
		// calculation on this request are replaced.
		request.setRiskCategory(riskCategory);
		request.setRiskError(errorDescription);
		return request;
	}
}
