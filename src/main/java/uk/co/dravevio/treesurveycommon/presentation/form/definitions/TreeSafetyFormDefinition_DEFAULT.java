/*
 * Builds the default tree safety survey form for one estate. The constructor hands the estate to
 * the parent definition, then registers each default field in source order through inherited
 * addField overloads and two inherited helpers. Most fields get an option string joined with
 * semicolons, some entries written as label=code, plus an optional initial value and numeric
 * limits. Once the last field is in, the size of the inherited fields collection is copied into
 * the static numDefaultFields, so later code can tell where estate-specific custom fields begin.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

/**
 * Default TreeSafety2 Form Definition
 * A form definition outlines the fields available for the database object,
 * and populates fields with values i.e. drop down combo lists, etc.
 */
public class TreeSafetyFormDefinition_DEFAULT extends TreeSafetyFormDefinition {
	
	/**
	 * Java serialization checks this value when an instance is read back; changing it makes
	 * previously serialized forms fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 5136613706436609474L;
	
	/**
	 * Static, so a single value is shared by every instance. Each constructor run overwrites it
	 * with fields.size() as its last step, so it reflects the most recent construction. It stays 0
	 * until a first instance has been built.
	 */
	public static int numDefaultFields;

	/**
	 * Calls run strictly in source order, and the existing notes pin highlight and the two
	 * reference fields to the first three positions. New defaults therefore belong after them, and
	 * any added or removed call changes the count stored at the end.
	 */
	public TreeSafetyFormDefinition_DEFAULT(Estate estate) {

		// Java requires the super call first. It runs before any addField below, so the inherited
		// fields collection that the calls fill and that is counted at the end belongs to the
		// parent and is ready by then.
		super(estate);

		// Form definition for default template

		addField("highlight", "Highlight on map", "Highlighted", "Yes" + ";" + "No" + ";", HIGHLIGHT_INITIAL);  // Note: ID top
		// Uses the long overload: type T, long and short labels, no option list, initial
		// REFERENCE_INITIAL, a false flag, status M and the Integer limits 1 and 20.
		addField("reference", EstateCustomFieldType.T, "Reference", "Ref.", null, REFERENCE_INITIAL, false, EstateCustomFieldStatus.M, new Integer(1), new Integer(20)); // Note: ID second
		// Options come from the inherited REFERENCE2_VALUES constant rather than an inline string,
		// and no initial value is passed.
		addField("reference2", "Other Reference", "Other Reference", REFERENCE2_VALUES); // Note: ID third
		// Type F with a null option list, null initial value and null limits, so only the type and
		// status M are set for this entry.
		addField("subTypeForm", EstateCustomFieldType.F, "Species", "Species", null, null, false, EstateCustomFieldStatus.M, null, null);
		// "Culinary" and " Variety" are joined into one entry, Culinary Variety, because no
		// semicolon sits between them. Unlike most lists here, the last entry has no trailing
		// semicolon.
		addField("category", "Variety", "Variety", "c.v." + ";" + "Culinary" + " Variety" + ";" + "Fasitigiata" + ";" + "Ornamental" + ";" + "Pendula" + ";" + "Purpurea" + ";" + "Variegata");

		// Several entries end in a trailing space or "#" so the surveyor can complete them.
		// "Target # - building;" carries its semicolon inside the literal and still separates from
		// the next entry. The bracketed final entry points users to the website for changing the
		// list.
		addField("description", "Description & Targets", "Description", "Add description & targets..." + ";" + "Owned by the estate." + ";" + "Owned by neighbour." + ";" + "Owned by local council." + ";" + "Parkland tree." + ";" + "Riverside tree." + ";" + "Roadside tree." + ";" + "Roadside tree near house no. " + ";" + "Woodland tree." + ";" + "Tree in fence line." + ";" + "Tree in hedge." + ";" + "Target # - building;" + "Target # - car park." + ";" + "Target # - dwelling." + ";" + "Target # - footpath." + ";" + "Target # - overhead wires." + ";" + "Target # - playground." + ";" + "Target # - road." + ";" + "Target # - street lights." + ";[customise this list on website TreeSafety page];");
		// Each entry pairs a label with a one-letter code, for example Tree=T or Woodland=W. The
		// initial value comes from TREE_STRUCTURE_INITIAL, and this overload takes a sixth,
		// boolean argument set to true.
		addField("treeStructure", "Structure", "Structure", "Tree=T" + ";" + "Group=G" + ";" + "Coppiced=C" + ";" + "Hedge=H" + ";" + "Multi-Stemmed=M" + ";" + "Pollard=P" + ";" + "Shrubs=R" + ";" + "Small Tree=K" + ";" + "Stump=S" + ";" + "Area=A" + ";" + "Woodland=W" + ";", TREE_STRUCTURE_INITIAL, true);
		// Type B with exactly two options. The initial "Angular" is one of them, and the status is
		// V.
		addField("curved", EstateCustomFieldType.B, "Draw as curved shape.", "Curved shape.", "Curved;Angular;", "Angular", false, EstateCustomFieldStatus.V, null, null);
		// Type M with status M, a lower limit of 1 and no upper limit.
		addField("locationWKT", EstateCustomFieldType.M, "Coordinates", "Coordinates", null, null, false, EstateCustomFieldStatus.M, new Integer(1), null); // Coordinates
		// The suggested counts stop at 20, while the Integer limits passed are 1 and 200, so the
		// list covers only part of the allowed range.
		addField("numItems", "Num. Stems", "Num. Stems", "1;2;3;4;5;10;15;20", null, Integer.valueOf(1), Integer.valueOf(200));

		// The upper limit is built with TREE_HEIGHT_MAX.intValue(), which turns that Number into
		// an int and drops any fraction. The lower limit is 0.
		addField("height", EstateCustomFieldType.DE, "Height (m)", "Height", "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0", null, false, EstateCustomFieldStatus.V, Integer.valueOf(0), Integer.valueOf(TreeSafety2.TREE_HEIGHT_MAX.intValue()));
		// STEM_DIAM_MAX is passed as is, unlike the height limit above, which goes through
		// intValue(). The suggested diameters run from 10 to 100 in steps of 10.
		addField("width", EstateCustomFieldType.DI, "DBH (cm)", "DBH (cm)", "10;20;30;40;50;60;70;80;90;100;", null, false, EstateCustomFieldStatus.V, Integer.valueOf(0), TreeSafety2.STEM_DIAM_MAX);
		// Crown radius fields are added by an inherited helper of TreeSafetyFormDefinition, given
		// statuses V and H.
		addCrownRadius(EstateCustomFieldStatus.V, EstateCustomFieldStatus.H);
		
		// Both the option list and the initial value are inherited constants, AGE_CLASS_VALUES and
		// AGE_CLASS_INITIAL.
		addField("ageClass", "Life Stage", "Life Stage", AGE_CLASS_VALUES, AGE_CLASS_INITIAL);
		// The codes run from Dead=0 through <10 years=9 and 10+ Years=10 up to Not Recorded=99.
		// The final code, 99, equals the upper limit, so every code lies within the 0 to 99 limits
		// passed.
		addField("lifeExpectancy", "Life Expectancy", "Life Expectancy", "Dead=0" + ";" + "<10 years=9" + ";" + "10+ Years=10" + ";" + "20+ Years=20" + ";" + "30+ Years=30" + ";" + "40+ Years=40" + ";" + "50+ Years=50" + ";" + "Not Recorded=99;", null, Integer.valueOf(0), Integer.valueOf(99));

		// Survey Notes
		addField("surveyNotes1", "Survey Notes", "Survey Notes", "Add survey notes..." + ";" + "Vigor: " + ";" + "Foliage: " + ";" + "Pests: " + ";" +
			"* Load Factors;" +
			"Wind Exposure: Protected." + ";" +
			"Wind Exposure: Partial." + ";" +
			"Wind Exposure: Full." + ";" +
			"Wind Exposure: Funnelling." + ";" +
			"Crown Size: Small." + ";" +
			"Crown Size: Medium." + ";" +
			"Crown Size: Large." + ";" +
			"Crown Density: Sparse." + ";" +
			"Crown Density: Normal." + ";" +
			"Crown Density: Dense." + ";" +
			"Interior Branches: Few." + ";" +
			"Interior Branches: Normal." + ";" +
			"Interior Branches: Dense." + ";" +
			"Vines/Mistletoe/Moss present." + ";" +
			"* Crown and Branches;" +
			"Unbalanced crown." + ";" +
			"Live crown ratio %" + ";" +
			"Dead twigs/branches % overall" + ";" +
			"Broken/Hangers: " + ";" +
			"Over-extended branches present." + ";" +
			"Pruning history - Crown cleaned." + ";" +
			"Pruning history - Thinned." + ";" +
			"Pruning history - Raised." + ";" +
			"Pruning history - Reduced." + ";" +
			"Pruning history - Topped." + ";" +
			"Pruning history - Lion-tailed." + ";" +
			"Pruning history - Flush cuts." + ";" +
			"Pruning history - " + ";" +
			"Cracks in branches: " + ";" +
			"Lightning damage." + ";" +
			"Codominant branches." + ";" +
			"Included bark." + ";" +
			"Weak attachments." + ";" +
			"Cavity/Nest hole % circ." + ";" +
			"Previous branch failures: " + ";" +
			"Dead/Missing bark." + ";" +
			"Cankers present." + ";" +
			"Galls present." + ";" +
			"Burls present." + ";" +
			"Sapwood damage." + ";" +
			"Sapwood decay." + ";" +
			"Conks/Mushrooms: " + ";" +
			"Heartwood decay: " + ";" +
			"Response growth: " + ";" +
			"Main concern(s): " + ";" +
			"Part Size: " + ";" +
			"Fall Distance: " + ";" +
			"Load on defect - N/A." + ";" +
			"Load on defect - Minor." + ";" +
			"Load on defect - Moderate." + ";" +
			"Load on defect - Significant." + ";" +
			"Likelihood of failure - Improbable." + ";" +
			"Likelihood of failure - Possible." + ";" +
			"Likelihood of failure - Probable." + ";" +
			"Likelihood of failure - Imminent." + ";" +
			"* Trunk;" +
			"Dead/Missing bark." + ";" +
			"Abnormal bark texture/color." + ";" +
			"Codominant stems." + ";" +
			"Included bark" + ";" +
			"Cracks in main stem." + ";" +
			"Sapwood damage." + ";" +
			"Sapwood decay." + ";" +
			"Cankers present." + ";" +
			"Galls present." + ";" +
			"Burls present." + ";" +
			"Sap ooze." + ";" + 
			"Lightning damage." + ";" +
			"Heartwood decay." + ";" +
			"Conks/Mushrooms: " + ";" +
			"Cavity/Nest hole %circ, depth: " + ";" +
			"Poor taper." + ";" +
			"Leaning trunk: x (degrees)." + ";" +
			"Response growth: " + ";" +
			"Condition(s) of concern: " + ";" +
			"Part Size: " + ";" +
			"Fall Distance: " + ";" +
			"Load on defect - N/A." + ";" +
			"Load on defect - Minor." + ";" +
			"Load on defect - Moderate." + ";" +
			"Load on defect - Significant." + ";" +
			"Likelihood of failure - Improbable." + ";" +
			"Likelihood of failure - Possible." + ";" +
			"Likelihood of failure - Probable." + ";" +
			"Likelihood of failure - Imminent." + ";" +
			"* Roots and Root Collar;" +
			"Collar buried/Not visible, depth x (cm)." + ";" +
			"Stem girdling." + ";" +
			"Dead atructural support roots." + ";" +
			"Decay present: " + ";" +
			"Conks/Mushrooms: " + ";" +
			"Ooze: " + ";" +
			"Cavity x %cric." + ";" +
			"Cracks:" + ";" +
			"Cut/Damaged roots, x (m) from trunk." + ";" +
			"Root plate lifting." + ";" +
			"Soil weakness." + ";" +
			"Response growth: " + ";" +
			"Condition(s) of concern: " + ";" +
			"Part Size: " + ";" +
			"Fall Distance: " + ";" +
			"Load on defect - N/A." + ";" +
			"Load on defect - Minor." + ";" +
			"Load on defect - Moderate." + ";" +
			"Load on defect - Significant." + ";" +
			"Likelihood of failure - Improbable." + ";" +
			"Likelihood of failure - Possible." + ";" +
			"Likelihood of failure - Probable." + ";" +
			"Likelihood of failure - Imminent." + ";");

		// Fungus
		addField("surveyNotes2", "Fungus", "Fungus", "Add fungus..." + ";"
			+ "Cerioporus squamosus (Dryad’s saddle)" + ";"
			+ "Collybia fusibes (Spindle Shank)" + ";"
			+ "Daldinia concentrica (King Alfreds Cakes)" + ";"
			+ "Fistulina hepatica (Beefsteak Fungus)" + ";"
			+ "Flammulina velutipes (Velvet Shank)" + ";"
			+ "Fomes formentarius (Hoof Fungus)" + ";"
			+ "Fomitopsis betulina (Piptoporus betulinus)" + ";"
			+ "Ganoderma spp" + ";"
			+ "Ganoderma adspersum (Southern Bracket)" + ";"
			+ "Ganoderma apalanatum (Artists fungus)" + ";"
			+ "Ganoderma australe (Southern Bracket)" + ";"
			+ "Ganoderma lucidum (Lacquered Bracket)" + ";"
			+ "Ganoderma pfeifferi (Beeswax Bracket)" + ";"
			+ "Ganoderma resinaceum" + ";"
			+ "Grifola frondosa (Hen of the Woods)" + ";"
			+ "Heterobasidion annosum" + ";"
			+ "Honey Fungus (Armillaria mellea)" + ";"
			+ "Inonotus spp" + ";"
			+ "Inonotus cuticularis" + ";"
			+ "Inonotus dryadeus (Oak Bracket)" + ";"
			+ "Inonotus hispidus (Shaggy Polypore)" + ";"
			+ "Inonotus obliquus" + ";"
			+ "Kretzschmaria deusta (Brittle Cinder)" + ";"
			+ "Laetiporus sulphureus (Chicken of the Woods)" + ";"
			+ "Meripilus giganteus (Giant polypore)" + ";"
			+ "Oak Dieback" + ";"
			+ "Perenniporia fraxinea" + ";"
			+ "Phaeolus schweinitzii" + ";" 
			+ "Phellinus tuberculosus" + ";" 
			+ "Pholiota squarrosa (Shaggy Pholiota)" + ";"
			+ "Pleurotus ostreatus (Oyster Mushroom)" + ";"
			+ "Pseudoinonotus dryadeus (Eiffel Tower Bracket)" + ";"
			+ "Sparassis crispa (Cauliflower Fungus)" + ";"
		);

		// Pests and Diseases
		addField("surveyNotes3", "Pests and Diseases", "Pests and Diseases", "Add pests and diseases..." + ";"
			+ "Anthracnose of London Plane (Apiognomonia veneta)" + ";"
			+ "Ash Health Class" + ";"
			+ "Ash Health Class 1 - 100%-75% remaining canopy" + ";"
			+ "Ash Health Class 2 - 75%-50% remaining canopy" + ";"
			+ "Ash Health Class 3 - 50%-25% remaining canopy" + ";"
			+ "Ash Health Class 4 - 25%-0% remaining canopy" + ";"
			+ "Bacterial Canker" + ";"
			+ "Bacterial Canker of Ash (Pseudomonas syringae spp)" + ";"
			+ "Bacterial Canker of Cherry (Pseudomonas syringae spp)" + ";"
			+ "Bacterial Canker of Horse Chestnut" + ";"
			+ "Bacterial Canker of Poplar (Xanthomonas populi)" + ";"
			+ "Bacterial Wetwood/Slime flux" + ";"
			+ "Beech Bark Disease (Cryptococcus fagisuga)" + ";"
			+ "Bleeding Canker/Phytophthora" + ";"
			+ "Dutch Elm Disease (Ophiostoma novo-ulmi)" + ";"
			+ "Fireblight (Erwinia amylovora)" + ";"
			+ "Horse Chestnut Leaf Blotch (Guignardia aesculi)" + ";"
			+ "Horse Chestnut Leaf Miner (Cameraria ohridella)" + ";"
			+ "Leaf Spots/Blotches" + ";"
			+ "Massaria (Splanchnonema platani)" + ";"
			+ "Oak Dieback" + ";"
			+ "Oak Processionary moth" + ";"
			+ "Phytophthora" + ";"
			+ "Phytophthora of Alder (Phytophthora x cambivora)" + ";"
			+ "Pleurotus ostreatus (Oyster Mushroom)" + ";"
			+ "Powdery mildew" + ";"
			+ "Red band needle blight" + ";" 
			+ "Sooty Bark Disease (Cryptostroma corticale)" + ";"
		);

		// The following 3 categories are score/combo drop down menus
		addField("pCondition", "Physiological Condition", "Physiological Condition", "Good" + ";" + "Fair" + ";" + "Poor" + ";" + "Diseased" + ";" + "Dead" + ";" + "Not Recorded" + ";");
		// Shares Good, Fair, Poor and Not Recorded with the physiological list, but has
		// Collapsing, Decaying and Physical Defect in place of Diseased and Dead.
		addField("sCondition", "Structural Condition", "Structural Condition", "Good" + ";" + "Fair" + ";" + "Poor" + ";" + "Collapsing" + ";" + "Decaying" + ";" + "Physical Defect" + ";" + "Not Recorded" + ";");
		// The five entries each end with a semicolon.
		addField("condition", "Overall Condition", "Overall Condition", "Good" + ";" + "Fair" + ";" + "Poor" + ";" + "Dead" + ";" + "Not Recorded" + ";");

		// The option list has two entries: a hint and a bracketed pointer to the website. The
		// identical string is passed for riskFactor2 to riskFactor5 and riskCategory below.
		addField("riskFactor1", "Risk Factor 1", "Risk Factor 1", "Use for risk assessment, ISA, THREATS, etc" + ";" + "[customise survey on website TreeSafety page];");
		addField("riskFactor2", "Risk Factor 2", "Risk Factor 2", "Use for risk assessment, ISA, THREATS, etc" + ";" + "[customise survey on website TreeSafety page];");
		addField("riskFactor3", "Risk Factor 3", "Risk Factor 3", "Use for risk assessment, ISA, THREATS, etc" + ";" + "[customise survey on website TreeSafety page];");
		// Same placeholder list as riskFactor1, with no initial value.
		addField("riskFactor4", "Risk Factor 4", "Risk Factor 4", "Use for risk assessment, ISA, THREATS, etc" + ";" + "[customise survey on website TreeSafety page];");
		addField("riskFactor5", "Risk Factor 5", "Risk Factor 5", "Use for risk assessment, ISA, THREATS, etc" + ";" + "[customise survey on website TreeSafety page];");
		// riskCategory gets the same placeholder list as the five risk factors.
		addField("riskCategory", "Risk Category", "Risk Category", "Use for risk assessment, ISA, THREATS, etc" + ";" + "[customise survey on website TreeSafety page];");
		// The codes are in months, for example 18 Months=18 and 7 Years=84, with Not Recorded=99
		// at the top of the 0 to 99 limits. The initial "1 Year" is given as the label, not the
		// code 12.
		addField("inspectPeriod", "Inspect Period", "Inspect Period", "6 Months=6" + ";" + "1 Year=12" + ";" + "18 Months=18" + ";" + "2 Years=24" + ";" + "3 Years=36" + ";" + "4 Years=48" + ";" + "5 Years=60" + ";" + "6 Years=72" + ";" + "7 Years=84" + ";" + "Not Recorded=99;", "1 Year", Integer.valueOf(0), Integer.valueOf(99));
		
		// repeat for 3 Recommendation and TimeScale pairs
		addField("recommendation1", "Recommendations 1", "Recommendations 1", "Add control measures..." + ";" + "No action required.=99" + ";" + "Crown lift to 3 m for pedestrian clearance." + ";" + "Crown lift to 5.2 m for highway clearance." + ";" +  "Crown reduce by XX m." + ";" +  "Crown reduce by XX %." + ";" +  "Crown removal." + ";" +  "Epicormic removal." + ";" +  "Formative prune young tree." + ";" +  "Fell tree." + ";" +  "Further investigation of " + ";" +  "Further investigation of decay at " + ";" +  "Install support to ..." + ";" +  "Localise pruning of " + ";" + "Remove deadwood - less than 25 mm." + ";" +  "Remove deadwood - greater than 25 mm." + ";" +  "Remove limb ..." + ";" + "Remove both crossing branches." + ";" + "Remove lower crossing branches." + ";" +  "Rectify previous pruning stubs." + ";" +  "Set lowest permanent branch." + ";" +  "Sever ivy at base." + ";" +  "Tree removal." + ";" +  "Target Management - exclude ..." + ";" + "Target Management - divert ..." + ";" +  "Target Management - relocate ..." + ";" ); 
		// Urgent=0 is the lowest code and No Action=99 the highest. The 99 matches the code on "No
		// action required.=99" in the recommendation list. The initial value is again passed as
		// the label "1 Year".
		addField("timescale1", "Timescale", "Timescale", "Urgent=0" + ";" + "1 Month=1" + ";" + "3 Months=3" + ";" + "6 Months=6" + ";" + "1 Year=12" + ";" + "2 Years=24" + ";" + "3 Years=36" + ";" + "No Action=99;", "1 Year", Integer.valueOf(0), Integer.valueOf(99));

		// Type F with status V and no limits. "All works completed.=ALL" is the only entry
		// carrying a code, and the list ends with the bracketed website pointer.
		addField("workDone1", EstateCustomFieldType.F, "Work Done", "Work Done", "Add work notes..." + ";" + "All works completed.=ALL" + ";" + "All works completed - except ..." + ";" + "No works completed.;" + "No works completed - prevented by bad weather.;" + "No works completed - prevented by people raising objections." + ";[customise this list on website TreeSafety page];", null, false, EstateCustomFieldStatus.V, null, null);
		// Uses the same option string as recommendation1, which begins the first recommendation,
		// timescale and work-done group.
		addField("recommendation2", "Recommendations 2", "Recommendations 2", "Add control measures..." + ";" + "No action required.=99" + ";" + "Crown lift to 3 m for pedestrian clearance." + ";" + "Crown lift to 5.2 m for highway clearance." + ";" +  "Crown reduce by XX m." + ";" +  "Crown reduce by XX %." + ";" +  "Crown removal." + ";" +  "Epicormic removal." + ";" +  "Formative prune young tree." + ";" +  "Fell tree." + ";" +  "Further investigation of " + ";" +  "Further investigation of decay at " + ";" +  "Install support to ..." + ";" +  "Localise pruning of " + ";" + "Remove deadwood - less than 25 mm." + ";" +  "Remove deadwood - greater than 25 mm." + ";" +  "Remove limb ..." + ";" + "Remove both crossing branches." + ";" + "Remove lower crossing branches." + ";" +  "Rectify previous pruning stubs." + ";" +  "Set lowest permanent branch." + ";" +  "Sever ivy at base." + ";" +  "Tree removal." + ";" +  "Target Management - exclude ..." + ";" + "Target Management - divert ..." + ";" +  "Target Management - relocate ..." + ";" ); 
		// Identical to timescale1, including the initial "1 Year".
		addField("timescale2", "Timescale", "Timescale", "Urgent=0" + ";" + "1 Month=1" + ";" + "3 Months=3" + ";" + "6 Months=6" + ";" + "1 Year=12" + ";" + "2 Years=24" + ";" + "3 Years=36" + ";" + "No Action=99;", "1 Year", Integer.valueOf(0), Integer.valueOf(99));

		// Identical to workDone1 and closes the second group.
		addField("workDone2", EstateCustomFieldType.F, "Work Done", "Work Done", "Add work notes..." + ";" + "All works completed.=ALL" + ";" + "All works completed - except ..." + ";" + "No works completed.;" + "No works completed - prevented by bad weather.;" + "No works completed - prevented by people raising objections." + ";[customise this list on website TreeSafety page];", null, false, EstateCustomFieldStatus.V, null, null);
		// Same option list as the first two recommendations, but labelled as long term.
		addField("recommendation3", "Long term Recommendations", "Long term Recommendations", "Add control measures..." + ";" + "No action required.=99" + ";" + "Crown lift to 3 m for pedestrian clearance." + ";" + "Crown lift to 5.2 m for highway clearance." + ";" +  "Crown reduce by XX m." + ";" +  "Crown reduce by XX %." + ";" +  "Crown removal." + ";" +  "Epicormic removal." + ";" +  "Formative prune young tree." + ";" +  "Fell tree." + ";" +  "Further investigation of " + ";" +  "Further investigation of decay at " + ";" +  "Install support to ..." + ";" +  "Localise pruning of " + ";" + "Remove deadwood - less than 25 mm." + ";" +  "Remove deadwood - greater than 25 mm." + ";" +  "Remove limb ..." + ";" + "Remove both crossing branches." + ";" + "Remove lower crossing branches." + ";" +  "Rectify previous pruning stubs." + ";" +  "Set lowest permanent branch." + ";" +  "Sever ivy at base." + ";" +  "Tree removal." + ";" +  "Target Management - exclude ..." + ";" + "Target Management - divert ..." + ";" +  "Target Management - relocate ..." + ";" ); 
		// The only timescale whose initial value is "3 Years" (code 36) rather than "1 Year", in
		// line with the long-term label on recommendation3.
		addField("timescale3", "Timescale", "Timescale", "Urgent=0" + ";" + "1 Month=1" + ";" + "3 Months=3" + ";" + "6 Months=6" + ";" + "1 Year=12" + ";" + "2 Years=24" + ";" + "3 Years=36" + ";" + "No Action=99;", "3 Years", Integer.valueOf(0), Integer.valueOf(99));
		// Closes the third group with the same work-done options as the first two.
		addField("workDone3", EstateCustomFieldType.F, "Work Done", "Work Done", "Add work notes..." + ";" + "All works completed.=ALL" + ";" + "All works completed - except ..." + ";" + "No works completed.;" + "No works completed - prevented by bad weather.;" + "No works completed - prevented by people raising objections." + ";[customise this list on website TreeSafety page];", null, false, EstateCustomFieldStatus.V, null, null);

		// Four grades, each ending with a semicolon. The same grades are reused for customText2.
		addField("customText1", "Public Amenity Value", "Public Amenity Value", "High" + ";" + "Good" + ";" + "Moderate" + ";" + "Low" + ";");
		addField("customText2", "Wildlife Value", "Wildlife Value", "High" + ";" + "Good" + ";" + "Moderate" + ";" + "Low" + ";");
		// Five inspection limitations, starting with None.
		addField("customText3", "Inspection Limitations", "Inspection Limitations", "None" + ";" + "Visibility" + ";" + "Access" + ";" + "Vines" + ";" + "Root collar buried" + ";");
		// The options are decimal strings from 5.0 to 30.0 in steps of 5.
		addField("customNum1", "Distance to main target", "Distance to main target", "5.0" + ";" + "10.0" + ";" + "15.0" + ";" + "20.0" + ";" + "25.0" + ";" + "30.0" + ";");
		// Estimates run from 150.0 to 1000.0. The last entry has no trailing semicolon.
		addField("customNum2", "Budget £ (est.)", "Budget £ (est.)", "150.0" + ";" + "250.0" + ";" + "500.0" + ";"+ "750.0" + ";" + "1000.0");
		// The option list is the inherited YOU_CUSTOMISE_VALUES constant.
		addField("customNum3", "You customise", "You customise", YOU_CUSTOMISE_VALUES);

		// REMOVED STATUS:
		addField("missing", "Remove from map", "Removed", "Removed" + ";", REMOVED_INITIAL);
		
		// Called after every other field and just before the count, so whatever this inherited
		// helper adds to fields is included in numDefaultFields.
		addTreeValuationHidden();

		// set up these values to know where new custom fields start
		numDefaultFields = fields.size();
	}

}
