/*
 * Builds the tree safety survey form for one estate and scores threats with a failure × target ×
 * impact product. The constructor registers each field through inherited addField helpers, passing
 * option lists as semicolon-separated strings in which "label=number" entries pair a label with a
 * number. The static calculateRisk method converts three chosen risk-factor labels to numbers
 * through the definition's fields and multiplies them. It rounds the product to one decimal place,
 * formats it into riskFactor4 and asks the riskCategory field for a matching label. The score, the
 * category and any error text are then written back onto the request object it was given.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.text.DecimalFormat;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

/**
 * A form definition that is set up entirely in its constructor; the only behaviour it adds is the
 * static risk calculation, which works on any TreeSafetyFormDefinition holding the four risk
 * fields it looks up.
 */
public class TreeSafetyFormDefinition_THREATS extends TreeSafetyFormDefinition {

	private static final long serialVersionUID = -5426526554737579413L;
	
	/**
	 * Options for the surveyor-chosen "Overall Residual Risk" field; the labels match those in
	 * RISK_CATEGORY_VALUES but carry no numbers, and calculateRisk never reads or writes this
	 * field.
	 */
	protected static final String RESIDUAL_RISK_VALUES = "7: Extreme;6: Serious;5: Significant;4: Moderate;3: Slight;2: Minimal;1: Insignificant;";

	protected static final String RISK_VALUE_1 = "Failure Score";
	/**
	 * Each number after '=' is the failure factor for its label; calculateRisk multiplies the
	 * value the field returns for the chosen label by the target and impact factors, so "None
	 * apparent=0" makes every score 0.
	 */
	protected static final String RISK_VALUE_1_VALUES = "Imminent/Immediate=50;Probable/Soon=8;Likely, forseeable=2;Potentially with time=0.8 ;None apparent=0;";
	
	protected static final String RISK_VALUE_2 = "Target Score";
	/**
	 * Target factors, the second multiplicand in calculateRisk; "None=0" also forces a zero score.
	 */
	protected static final String RISK_VALUE_2_VALUES = "Very High=40;High=25;Medium=20;Low=15;Very Low=7;None=0;";
	
	protected static final String RISK_VALUE_3 = "Impact Score";
	/**
	 * Impact factors, the third multiplicand; with no zero entry here, only the failure or target
	 * choice can zero the score.
	 */
	protected static final String RISK_VALUE_3_VALUES = "Severe=10;Moderate=6;Minor=4;Very minor=1;";
	
	protected static final String RISK_VALUE_4 = "Risk Score";
	/**
	 * No option list: riskFactor4 holds the score that calculateRisk formats and stores, not a
	 * surveyor choice.
	 */
	protected static final String RISK_VALUE_4_VALUES = null;
	
	protected static final String RISK_VALUE_5 = "Unused";
	/**
	 * riskFactor5 is registered with status H and is not read or written by calculateRisk.
	 */
	protected static final String RISK_VALUE_5_VALUES = null;
	
	protected static final String RISK_CATEGORY = "Threat Category";
	
	/**
	 * Public, so other code can read the same pairs; entries run from the highest number to the
	 * lowest, and the riskCategory field built from this string is what calculateRisk asks for a
	 * label matching the score.
	 */
	public static final String RISK_CATEGORY_VALUES = "" + 
		"7: Extreme=4000;" +
		"6: Serious=2000;" +
		"5: Significant=1000;" +
		"4: Moderate=330;" +
		"3: Slight=160;" +
		"2: Minimal=50;" +
		"1: Insignificant=0;" +
		// Define which risk category calculation should be used.
		"*THREATS* calculation;";
	
	protected static final String RECOMMENDATION1 = "Control Measures 1";
	/**
	 * Only "No action required." carries a number (99); the other entries are plain text, some
	 * with "XX" or "..." left for the surveyor to complete.
	 */
	protected static final String RECOMMENDATION1_VALUES = "" +
		"Add control measures...;" +
		"No action required.=99;" +
		"Crown lift to 3 m for pedestrian clearance.;" +
		"Crown lift to 5.2 m for highway clearance.;" +
		"Crown reduce by XX m.;" +
		"Crown reduce by XX %.;" +
		"Crown removal.;" +
		"Epicormic removal.;" +
		"Formative prune young tree.;" +
		"Fell tree.;" +
		"Further investigation of ;" +
		"Further investigation of decay at ;" +
		"Install support to ...;" +
		"Localise pruning of ;" +
		"Remove deadwood - less than 25 mm.;" +
		"Remove deadwood - greater than 25 mm.;" +
		"Remove limb ...;" +
		"Remove both crossing branches.;" +
		"Remove lower crossing branches.;" +
		"Rectify previous pruning stubs.;" +
		"Set lowest permanent branch.;" +
		"Sever ivy at base.;" +
		"Tree removal.;" +
		"Target Management - exclude ...;" +
		"Target Management - divert ...;" +
		"Target Management - relocate ...;";

	protected static final String RECOMMENDATION2 = "Control Measures 2";
	/**
	 * Same entries as RECOMMENDATION1_VALUES, held as a separate constant, so a change to one list
	 * does not reach the others.
	 */
	protected static final String RECOMMENDATION2_VALUES = "" +
		"Add control measures...;" +
		"No action required.=99;" +
		"Crown lift to 3 m for pedestrian clearance.;" +
		"Crown lift to 5.2 m for highway clearance.;" +
		"Crown reduce by XX m.;" +
		"Crown reduce by XX %.;" +
		"Crown removal.;" +
		"Epicormic removal.;" +
		"Formative prune young tree.;" +
		"Fell tree.;" +
		"Further investigation of ;" +
		"Further investigation of decay at ;" +
		"Install support to ...;" +
		"Localise pruning of ;" +
		"Remove deadwood - less than 25 mm.;" +
		"Remove deadwood - greater than 25 mm.;" +
		"Remove limb ...;" +
		"Remove both crossing branches.;" +
		"Remove lower crossing branches.;" +
		"Rectify previous pruning stubs.;" +
		"Set lowest permanent branch.;" +
		"Sever ivy at base.;" +
		"Tree removal.;" +
		"Target Management - exclude ...;" +
		"Target Management - divert ...;" +
		"Target Management - relocate ...;";
	
	protected static final String RECOMMENDATION3 = "Long term Recommendations";
	/**
	 * Same entries again for the third recommendation; keep the three lists in step by hand if
	 * they should stay identical.
	 */
	protected static final String RECOMMENDATION3_VALUES = "" +
		"Add control measures...;" +
		"No action required.=99;" +
		"Crown lift to 3 m for pedestrian clearance.;" +
		"Crown lift to 5.2 m for highway clearance.;" +
		"Crown reduce by XX m.;" +
		"Crown reduce by XX %.;" +
		"Crown removal.;" +
		"Epicormic removal.;" +
		"Formative prune young tree.;" +
		"Fell tree.;" +
		"Further investigation of ;" +
		"Further investigation of decay at ;" +
		"Install support to ...;" +
		"Localise pruning of ;" +
		"Remove deadwood - less than 25 mm.;" +
		"Remove deadwood - greater than 25 mm.;" +
		"Remove limb ...;" +
		"Remove both crossing branches.;" +
		"Remove lower crossing branches.;" +
		"Rectify previous pruning stubs.;" +
		"Set lowest permanent branch.;" +
		"Sever ivy at base.;" +
		"Tree removal.;" +
		"Target Management - exclude ...;" +
		"Target Management - divert ...;" +
		"Target Management - relocate ...;";
	
	protected static final String SURVEY_NOTES1_NAME = "Failure Indicators";
	/**
	 * Public text for the "Failure Indicators" list; entries beginning with "* " sit among the
	 * selectable options, and the last entry is plain text like the rest.
	 */
	public static final String SURVEY_NOTES1_VALUES = "" +
		"Add failure indicators...;" +
		"* Access;" +
		"Low branches (3m) obstruct pedestrian access.;" +
		"Low branches (5.2) obstruct vehicle access.;" +
		"* Failure indicators [THREATS June 2010];" +
		"Altered exposure.;" +
		"Unstable root plate.;" +
		"Root damage.;" +
		"Root decay (fungi).;" +
		"Stem/limb decay.;" +
		"Inadequate stem.;" +
		"Target cankers.;" +
		"Exudates.;" +
		"Stem hollow, decayed, cracked (inc. shear cracks).;" +
		"Lapsed pollard.;" +
		"Overweight, subsiding or lion-tailed limbs.;" +
		"Bark congestion.;" +
		"Reactive growth.;" +
		"Inclusive bark.;" +
		"Fractured limbs - storm damage.;" +
		"Bark necrosis.;" +
		"Dieback - poor foliage.;" +
		"Dead wood.;" +
		"Prolific ivy.;" +
		"Other/None (specify);" +
		"[customise this list on website TreeSafety page];"; 
	
	/**
	 * The annotation silences deprecation warnings for calls inside this constructor only.
	 */
	@SuppressWarnings("deprecation")
	public TreeSafetyFormDefinition_THREATS(Estate estate) {
		// The superclass constructor runs first, as Java requires, before any field is added here.
		super(estate);
		
		addField("highlight", "Highlight on map", "Highlighted", "Yes;No;", HIGHLIGHT_INITIAL);
		addField("reference", EstateCustomFieldType.T, "Reference", "Ref.", null, REFERENCE_INITIAL, false, EstateCustomFieldStatus.M, 1, 20);
		addField("reference2", "Other Reference", "Other Reference", REFERENCE2_VALUES);
		addField("subTypeForm", EstateCustomFieldType.F, "Species", "Species", null, null, false, EstateCustomFieldStatus.M, null, null);
		addField("category", "Variety", "Variety", "c.v.;Culinary Variety;Fasitigiata;Ornamental;Pendula;Purpurea;Variegata");
		addField("description", "Description & Targets", "Description", "Add description & targets...;Owned by the estate.;Owned by neighbour.;Owned by local council.;Parkland tree.;Riverside tree.;Roadside tree.;Roadside tree near house no. ;Woodland tree.;Tree in fence line.;Tree in hedge.;Target # - building;Target # - car park.;Target # - dwelling.;Target # - footpath.;Target # - overhead wires.;Target # - playground.;Target # - road.;Target # - street lights.;[customise this list on website TreeSafety page];");
		addField("treeStructure", "Structure", "Structure", "Tree=T;Group=G;Coppiced=C;Hedge=H;Multi-Stemmed=M;Pollard=P;Shrubs=R;Small Tree=K;Stump=S;Area=A;Woodland=W;", TREE_STRUCTURE_INITIAL, true);
		addField("curved", EstateCustomFieldType.B, "Draw as curved shape.", "Curved shape.", "Curved;Angular;", "Angular", false, EstateCustomFieldStatus.V, null, null);
		addField("locationWKT", EstateCustomFieldType.M, "Coordinates", "Coordinates", null, null, false, EstateCustomFieldStatus.M, 1, null);
		addField("numItems", "Num. Stems", "Num. Stems", "1;2;3;4;5;10;15;20", null, 1, 200);
		// The height maximum comes from TreeSafety2.TREE_HEIGHT_MAX through intValue(), while the
		// width line passes STEM_DIAM_MAX as it is.
		addField("height", EstateCustomFieldType.DE, "Height (m)", "Height", "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0", null, false, EstateCustomFieldStatus.V, 0, TreeSafety2.TREE_HEIGHT_MAX.intValue() );
		addField("width", EstateCustomFieldType.DI, "DBH (cm)", "DBH (cm)", "10;20;30;40;50;60;70;80;90;100;", null, false, EstateCustomFieldStatus.V, 0, TreeSafety2.STEM_DIAM_MAX);
		// Adds crown radius fields through the inherited helper, passing the two statuses V and H.
		addCrownRadius(EstateCustomFieldStatus.V, EstateCustomFieldStatus.H);
		
		addField("ageClass", "Life Stage", "Life Stage", AGE_CLASS_VALUES, AGE_CLASS_INITIAL);
		// The numbers are years; the bounds 0 and 99 take in both "Dead=0" and the "Not
		// Recorded=99" marker.
		addField("lifeExpectancy", "Life Expectancy", "Life Expectancy", "Dead=0;<10 years=9;10+ Years=10;20+ Years=20;30+ Years=30;40+ Years=40;50+ Years=50;Not Recorded=99;", null, 0, 99);
		addField("surveyNotes1", SURVEY_NOTES1_NAME, SURVEY_NOTES1_NAME, SURVEY_NOTES1_VALUES);
		addField("surveyNotes2", "Fungus", "Fungus", "Add fungus...;Cerioporus squamosus (Dryad’s saddle);Collybia fusibes (Spindle Shank);Daldinia concentrica (King Alfreds Cakes);Fistulina hepatica (Beefsteak Fungus);Flammulina velutipes (Velvet Shank);Fomes formentarius (Hoof Fungus);Fomitopsis betulina (Piptoporus betulinus);Ganoderma spp;Ganoderma adspersum (Southern Bracket);Ganoderma apalanatum (Artists fungus);Ganoderma australe (Southern Bracket);Ganoderma lucidum (Lacquered Bracket);Ganoderma pfeifferi (Beeswax Bracket);Ganoderma resinaceum;Grifola frondosa (Hen of the Woods);Heterobasidion annosum;Honey Fungus (Armillaria mellea);Inonotus spp;Inonotus cuticularis;Inonotus dryadeus (Oak Bracket);Inonotus hispidus (Shaggy Polypore);Inonotus obliquus;Kretzschmaria deusta (Brittle Cinder);Laetiporus sulphureus (Chicken of the Woods);Meripilus giganteus (Giant polypore);Oak Dieback;Perenniporia fraxinea;Phaeolus schweinitzii;Phellinus tuberculosus;Pholiota squarrosa (Shaggy Pholiota);Pleurotus ostreatus (Oyster Mushroom);Pseudoinonotus dryadeus (Eiffel Tower Bracket);Sparassis crispa (Cauliflower Fungus);");
		addField("surveyNotes3", "Pests and Diseases", "Pests and Diseases", "" +
			"Add pests and diseases...;"+
			"Anthracnose of London Plane (Apiognomonia veneta);"+
			"Ash Health Class;"+
			"Ash Health Class 1 - 100%-75% remaining canopy;"+
			"Ash Health Class 2 - 75%-50% remaining canopy;"+
			"Ash Health Class 3 - 50%-25% remaining canopy;"+
			"Ash Health Class 4 - 25%-0% remaining canopy;"+
			"Bacterial Canker;"+
			"Bacterial Canker of Ash (Pseudomonas syringae spp);"+
			"Bacterial Canker of Cherry (Pseudomonas syringae spp);"+
			"Bacterial Canker of Horse Chestnut;"+
			"Bacterial Canker of Poplar (Xanthomonas populi);"+
			"Bacterial Wetwood/Slime flux;"+
			"Beech Bark Disease (Cryptococcus fagisuga);"+
			"Bleeding Canker/Phytophthora;"+
			"Dutch Elm Disease (Ophiostoma novo-ulmi);"+
			"Fireblight (Erwinia amylovora);"+
			"Horse Chestnut Leaf Blotch (Guignardia aesculi);"+
			"Horse Chestnut Leaf Miner (Cameraria ohridella);"+
			"Leaf Spots/Blotches;"+
			"Massaria (Splanchnonema platani);"+
			"Oak Dieback;"+
			"Oak Processionary moth;"+
			"Phytophthora;"+
			"Phytophthora of Alder (Phytophthora x cambivora);"+
			"Pleurotus ostreatus (Oyster Mushroom);"+
			"Powdery mildew;"+
			"Red band needle blight;"+
			"Sooty Bark Disease (Cryptostroma corticale);"+
			"");
		
		addField("pCondition", "Physiological Condition", "Physiological Condition", "Good;Fair;Poor;Diseased;Dead;Not Recorded;");
		addField("sCondition", "Structural Condition", "Structural Condition", "Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;");
		addField("condition", "Overall Condition", "Overall Condition", "Good;Fair;Poor;Dead;Not Recorded;");
		
		// The first three factors use status V; their keys are the ones calculateRisk fetches with
		// definition.get, so renaming any of them breaks the calculation.
		addField("riskFactor1", RISK_VALUE_1, RISK_VALUE_1, RISK_VALUE_1_VALUES, true, EstateCustomFieldStatus.V);
		addField("riskFactor2", RISK_VALUE_2, RISK_VALUE_2, RISK_VALUE_2_VALUES, true, EstateCustomFieldStatus.V);
		addField("riskFactor3", RISK_VALUE_3, RISK_VALUE_3, RISK_VALUE_3_VALUES, true, EstateCustomFieldStatus.V);
		// riskFactor4 takes status R and has no option list; calculateRisk writes the formatted
		// score into this slot on the request.
		addField("riskFactor4", RISK_VALUE_4, RISK_VALUE_4, RISK_VALUE_4_VALUES, false, EstateCustomFieldStatus.R);
		addField("riskFactor5", RISK_VALUE_5, RISK_VALUE_5, RISK_VALUE_5_VALUES, false, EstateCustomFieldStatus.H);
		// Built from RISK_CATEGORY_VALUES; calculateRisk calls getDisplayStringForResult on this
		// field to turn a score into a category label.
		addField("riskCategory", RISK_CATEGORY, RISK_CATEGORY, RISK_CATEGORY_VALUES, true, EstateCustomFieldStatus.R);
		
		// Values are months; the default is the label "1 Year" (12), and the bounds 0 and 99
		// include "Not Recorded=99".
		addField("inspectPeriod", "Inspect Period", "Inspect Period", 
				"6 Months=6;" +
				"1 Year=12;" +
				"18 Months=18;" +
				"2 Years=24;" +
				"3 Years=36;" +
				"4 Years=48;" +
				"5 Years=60;" +
				"6 Years=72;" +
				"7 Years=84;" +
				"Not Recorded=99;", "1 Year", 0, 99);
		
		addField("recommendation1", RECOMMENDATION1, RECOMMENDATION1, RECOMMENDATION1_VALUES);
		// Timescale numbers are months, from "Urgent=0" up to the "No Action=99" marker, with "1
		// Year" as the initial label.
		addField("timescale1", "Timescale", "Timescale", 
				"Urgent=0;" +
				"1 Month=1;" +
				"3 Months=3;" +
				"6 Months=6;" +
				"1 Year=12;" +
				"2 Years=24;" +
				"3 Years=36;" +
				"No Action=99;", "1 Year", 0, 99);
		// "All works completed.=ALL" is the only entry with a value after '=', and that value is
		// text, not a number.
		addField("workDone1", EstateCustomFieldType.F, "Work Done", "Work Done", 
				"Add work notes...;"+
				"All works completed.=ALL;" +
				"All works completed - except ...;" +
				"No works completed.;"+
				"No works completed - prevented by bad weather.;"+
				"No works completed - prevented by people raising objections.;"+
				"[customise this list on website TreeSafety page];", null, false, EstateCustomFieldStatus.V, null, null);

		addField("recommendation2", RECOMMENDATION2, RECOMMENDATION2, RECOMMENDATION2_VALUES);
		addField("timescale2", "Timescale", "Timescale", 
				"Urgent=0;" +
				"1 Month=1;" +
				"3 Months=3;" +
				"6 Months=6;" +
				"1 Year=12;" +
				"2 Years=24;" +
				"3 Years=36;" +
				"No Action=99;", "1 Year", 0, 99);
		addField("workDone2", EstateCustomFieldType.F, "Work Done", "Work Done", 
				"Add work notes...;"+
				"All works completed.=ALL;" +
				"All works completed - except ...;" +
				"No works completed.;"+
				"No works completed - prevented by bad weather.;"+
				"No works completed - prevented by people raising objections.;"+
				"[customise this list on website TreeSafety page];", null, false, EstateCustomFieldStatus.V, null, null);

		addField("recommendation3", RECOMMENDATION3, RECOMMENDATION3, RECOMMENDATION3_VALUES);
		// Unlike the first two timescales, this one starts at "3 Years", matching the long-term
		// nature of the third recommendation.
		addField("timescale3", "Timescale", "Timescale", 
				"Urgent=0;" +
				"1 Month=1;" +
				"3 Months=3;" +
				"6 Months=6;" +
				"1 Year=12;" +
				"2 Years=24;" +
				"3 Years=36;" +
				"No Action=99;", "3 Years", 0, 99);
		addField("workDone3", EstateCustomFieldType.F, "Work Done", "Work Done", 
				"Add work notes...;"+
				"All works completed.=ALL;" +
				"All works completed - except ...;" +
				"No works completed.;"+
				"No works completed - prevented by bad weather.;"+
				"No works completed - prevented by people raising objections.;"+
				"[customise this list on website TreeSafety page];", null, false, EstateCustomFieldStatus.V, null, null);
		
		addField("customText1", "Public Amenity Value", "Public Amenity Value", "High;Good;Moderate;Low;");
		// The residual risk is chosen by hand from RESIDUAL_RISK_VALUES and is separate from the
		// computed riskCategory.
		addField("customText2", "Overall Residual Risk", "Overall Residual Risk", RESIDUAL_RISK_VALUES);
		addField("customText3", "Inspection Limitations", "Inspection Limitations", "None;Visibility;Access;Vines;Root collar buried;");
		addField("customNum1", "Distance to main target", "Distance to main target", "5.0;10.0;15.0;20.0;25.0;30.0;");
		addField("customNum2", "Budget £ (est.)", "Budget £ (est.)", "150.0;250.0;500.0;750.0;1000.0");
		addField("customNum3", "You customise", "You customise", YOU_CUSTOMISE_VALUES);
		
		// A single-option "Removed" field whose initial value comes from the inherited
		// REMOVED_INITIAL.
		addField("missing", "Remove from map", "Removed", "Removed;", REMOVED_INITIAL);
		
		// Valuation fields are added last through the inherited helper.
		addTreeValuationHidden();
	}

	/**
	 * Calculates the risk score as the product of the three risk factors and looks up the matching threat category.
	 * @param definition Form definition providing the risk factor and risk category fields.
	 * @param riskCalculation Request holding the entered risk factors; receives the results.
	 * @return the updated request
	 */
	public static TreeSafety2RiskCalculationRequest calculateRisk(TreeSafetyFormDefinition definition, TreeSafety2RiskCalculationRequest riskCalculation) {

		// All four lookups rely on the definition holding fields under exactly the keys registered
		// in the constructor.
		EstateCustomField riskFactor1Field = definition.get("riskFactor1");
		EstateCustomField riskFactor2Field = definition.get("riskFactor2");
		EstateCustomField riskFactor3Field = definition.get("riskFactor3");
		EstateCustomField riskCategoryField = definition.get("riskCategory");

		// Everything starts as null, so a missing factor leaves all three outputs null.
		String riskFactor4 = null;
		String riskCategory = null;
		Double riskScore = null;
		String riskError = null;

		// The default DecimalFormat pattern uses locale grouping; raising the fraction limit to 20
		// lets a one-decimal score print in full, and whole scores print with no separator, e.g.
		// 1200.0 as "1,200" in a UK locale.
		DecimalFormat formatter = new DecimalFormat();
		formatter.setDecimalSeparatorAlwaysShown(false);
		formatter.setMaximumFractionDigits(20);

		// Each factor is turned back into a number by its own field from the label the request
		// holds; a null for any of them sends control to the else branch.
		Double riskFactor1Value = riskFactor1Field.getDoubleFromDisplayString(riskCalculation.getRiskFactor1());
		Double riskFactor2Value = riskFactor2Field.getDoubleFromDisplayString(riskCalculation.getRiskFactor2());
		Double riskFactor3Value = riskFactor3Field.getDoubleFromDisplayString(riskCalculation.getRiskFactor3());

		// The non-short-circuit & evaluates all three null tests, which gives the same result as
		// && here since none of them has side effects.
		if (riskFactor1Value != null 
			& riskFactor2Value != null 
			& riskFactor3Value != null) {
				
			// Worked example: Probable/Soon (8) × High (25) × Moderate (6) = 1200.0.
			riskScore = riskFactor1Value * riskFactor2Value * riskFactor3Value;
			
			// Round the score to one decimal place.
			riskScore = new Double( Math.round( riskScore * 10 ) / 10.0 );
			
			// The rounded score is stored as display text, not as a number.
			riskFactor4 = formatter.format(riskScore);
			// The lookup gets the already rounded score, so the category always matches the value
			// shown in riskFactor4.
			riskCategory = riskCategoryField.getDisplayStringForResult(riskScore);
			
			// When no category matches, the score is still kept in riskFactor4 and only the error
			// text marks the problem.
			if (riskCategory == null) {
				riskError = "No riskCategory for result.";
			} 
		}
		else {
			// Sets the outputs to null again, so an incomplete entry reports no score, no category
			// and no error.
			riskFactor4 = null;
			riskCategory = null;
			riskError = null;
		}
		
		// All three setters run on every call, replacing whatever the request held from an earlier
		// calculation; the three input factors are left as they are.
		riskCalculation.setRiskFactor4(riskFactor4);
    riskCalculation.setRiskCategory(riskCategory);
    riskCalculation.setRiskError(riskError);

		// Returns the same request object that was passed in, now updated, rather than a new one.
		return riskCalculation;
	}

}
