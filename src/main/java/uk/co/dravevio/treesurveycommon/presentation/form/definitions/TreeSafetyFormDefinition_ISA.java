/*
 * Defines the ISA variant of the tree safety form. The constants hold pick lists as
 * semicolon-separated entries, each either a plain name or "Name=code". The constructor first lets
 * the parent set up for the estate, then registers every field through the inherited addField
 * overloads. The static calculateRisk takes the risk factor names chosen on a request and turns
 * them back into numbers through the form's riskFactor fields. It derives factor 3 as max(1, f1 +
 * f2 − 4) and looks up the rating from factor 3 × factor 4, writing both results and any error
 * back onto the same request. It relies on the form holding fields named riskFactor1 to
 * riskFactor4 and riskCategory, which this constructor adds.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.text.DecimalFormat;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

/**
 * Tree safety form definition for ISA.
 */
public class TreeSafetyFormDefinition_ISA extends TreeSafetyFormDefinition
{

	/** Seralization UID */
	private static final long serialVersionUID = -4744157808732763524L;
	
	/** 
	 * ISA
	 * Risk factor 1 values. 
	 */
	public static final String RISK_VALUE_1 = "Likelihood of Failure";
	/**
	 * Each entry is Name=score with scores 1 to 4. calculateRisk gets the chosen name back as its
	 * number through the riskFactor1 field, and a score of exactly 1 here makes it fill in missing
	 * factors 2 and 4.
	 */
	public static final String RISK_VALUE_1_VALUES = "Imminent=4;Probable=3;Possible=2;Improbable=1;";
	
	/** 
	 * ISA
	 * Risk factor 2 values. 
	 */
	public static final String RISK_VALUE_2 = "Likelihood of Impact";
	/**
	 * These scores are added to the factor 1 score, so the sum of the two runs from 2 to 8 with
	 * these lists.
	 */
	public static final String RISK_VALUE_2_VALUES = "High=4;Medium=3;Low=2;Very Low=1;";
	
	/** 
	 * ISA
	 * Risk factor 3 values. 
	 */
	public static final String RISK_VALUE_3 = "Failure x Impact";
	/**
	 * calculateRisk derives this factor rather than reading it from the request: max(1, f1 + f2 −
	 * 4), then matchRange against these entries picks the name. For example, Imminent(4) + High(4)
	 * gives 8 − 4 = 4, and Improbable(1) + Very Low(1) gives −2, raised to 1.
	 */
	public static final String RISK_VALUE_3_VALUES = "Very likely=4;Likely=3;Somewhat likely=2;Unlikely=1;";
	
	/** 
	 * ISA
	 * Risk factor 4 values. 
	 */
	public static final String RISK_VALUE_4 = "Consequences";
	/**
	 * This score multiplies the derived factor 3. With these lists both run 1 to 4, so the product
	 * looked up in RISK_CATEGORY_VALUES runs from 1 to 16.
	 */
	public static final String RISK_VALUE_4_VALUES = "Severe=4;Significant=3;Minor=2;Negligible=1;";
	
	/** ISA. Default static VALUE for risk factor 5. */
	public static final String RISK_VALUE_5 = "Unused";
	/**
	 * Null list: riskFactor5 is registered with no choices, a false flag and status H, and
	 * calculateRisk never reads it.
	 */
	public static final String RISK_VALUE_5_VALUES = null;
	
	/** ISA. Calculation to match risk ranges */
	public static final String RISK_CATEGORY = "Risk Rating";
	/**
	 * The numbers 16, 9, 6 and 1 lie within the 1 to 16 product range. For example, Probable(3) +
	 * Medium(3) gives factor 3 of 2, and 2 × Significant(3) = 6, the number on the Moderate entry.
	 */
	public static final String RISK_CATEGORY_VALUES = "Extreme=16;High=9;Moderate=6;Low=1;*ISA* calculated;";
	
	/** 
	 * ISA
	 * Residual risk values. 
	 */
	protected static final String RESIDUAL_RISK_VALUES = "Low;Moderate;High;Extreme;";

	/** 
	 * ISA
	 * The recommendations control measures values.
	 */
	protected static final String RECOMMENDATION1 = "Mitigation Actions 1";
	/**
	 * Only "No action required." carries a code (99), the same number the timescale lists use for
	 * "No Action". Entries ending in "..." or a trailing space are phrases meant to be finished by
	 * hand. The list ends with the four phrases also held alone in RECOMMENDATION1_RESIDUAL.
	 */
	protected static final String RECOMMENDATION1_VALUES = "Add control measures...;No action required.=99;Crown lift to 3 m for pedestrian clearance.;Crown lift to 5.2 m for highway clearance.;Crown reduce by XX m.;Crown reduce by XX %.;Crown removal.;Epicormic removal.;Formative prune young tree.;Fell tree.;Further investigation of ;Further investigation of decay at ;Install support to ...;Localise pruning of ;Remove deadwood - less than 25 mm.;Remove deadwood - greater than 25 mm.;Remove limb ...;Remove both crossing branches.;Remove lower crossing branches.;Rectify previous pruning stubs.;Set lowest permanent branch.;Sever ivy at base.;Tree removal.;Target Management - exclude ...;Target Management - divert ...;Target Management - relocate ...;Residual Risk will become: Low;Residual Risk will become: Moderate;Residual Risk will become: High;Residual Risk will become: Extreme;";		
	/**
	 * The four residual-risk phrases in Low to Extreme order, the same order as
	 * RESIDUAL_RISK_VALUES and the customText2 choices.
	 */
	protected static final String RECOMMENDATION1_RESIDUAL = "Residual Risk will become: Low;Residual Risk will become: Moderate;Residual Risk will become: High;Residual Risk will become: Extreme;";			
	
	protected static final String RECOMMENDATION2 = "Mitigation Actions 2";
	/**
	 * Same text as RECOMMENDATION1_VALUES, so if the lists are meant to stay alike, an edit to one
	 * has to be copied to the other two.
	 */
	protected static final String RECOMMENDATION2_VALUES = "Add control measures...;No action required.=99;Crown lift to 3 m for pedestrian clearance.;Crown lift to 5.2 m for highway clearance.;Crown reduce by XX m.;Crown reduce by XX %.;Crown removal.;Epicormic removal.;Formative prune young tree.;Fell tree.;Further investigation of ;Further investigation of decay at ;Install support to ...;Localise pruning of ;Remove deadwood - less than 25 mm.;Remove deadwood - greater than 25 mm.;Remove limb ...;Remove both crossing branches.;Remove lower crossing branches.;Rectify previous pruning stubs.;Set lowest permanent branch.;Sever ivy at base.;Tree removal.;Target Management - exclude ...;Target Management - divert ...;Target Management - relocate ...;Residual Risk will become: Low;Residual Risk will become: Moderate;Residual Risk will become: High;Residual Risk will become: Extreme;";		
	
	protected static final String RECOMMENDATION3 = "Long term Recommendations";
	/**
	 * Same text as the other two recommendation lists. The timescale registered with this field
	 * defaults to "3 Years" rather than "1 Year".
	 */
	protected static final String RECOMMENDATION3_VALUES = "Add control measures...;No action required.=99;Crown lift to 3 m for pedestrian clearance.;Crown lift to 5.2 m for highway clearance.;Crown reduce by XX m.;Crown reduce by XX %.;Crown removal.;Epicormic removal.;Formative prune young tree.;Fell tree.;Further investigation of ;Further investigation of decay at ;Install support to ...;Localise pruning of ;Remove deadwood - less than 25 mm.;Remove deadwood - greater than 25 mm.;Remove limb ...;Remove both crossing branches.;Remove lower crossing branches.;Rectify previous pruning stubs.;Set lowest permanent branch.;Sever ivy at base.;Tree removal.;Target Management - exclude ...;Target Management - divert ...;Target Management - relocate ...;Residual Risk will become: Low;Residual Risk will become: Moderate;Residual Risk will become: High;Residual Risk will become: Extreme;";		
	

	/** 
	 * ISA.
	 * Description values. 
	 */
	protected static final String DESCRIPTION = "Description & Targets";
	/**
	 * Built by concatenation, so every piece must end in ';'. Dropping one would merge two entries
	 * into a single choice.
	 */
	protected static final String DESCRIPTION_VALUES =
		"Add description & targets...;" +
		"Owned by the estate.;" +
		"Owned by neighbour.;" +
		"Owned by local council.;" + 
		"Parkland tree.;" +
		"Riverside tree.;" +
		"Roadside tree.;" +
		"Roadside tree near house no. ;" +
		"Woodland tree.;" +
		"Tree in fence line.;" +
		"Tree in hedge.;" +		
		"Target # - building;" +
	    "Target # - car park.;" +
		"Target # - dwelling.;" +
		"Target # - footpath.;" +		
		"Target # - overhead wires.;" +
		"Target # - playground.;" +
		"Target # - road.;" +
		"Target # - street lights.;" +		
		"- Within drip line.;" +
	    "- Within 1x tree height.;" +
		"- Within 1.5x tree height.;" +
		"- Occupancy - Rare(1).;" +
		"- Occupancy - Occasionally(2).;" +
		"- Occupancy - Frequent(3).;" +
		"- Occupancy - Constant(4).;" +
		"- Could possibly move the target.;" +
		"- Not practical to move the target.;" +
		"- Could possibly restrict access to the target zone.;" +
		"- Not Practical to restrict access to the target zone.;";			
		

		/** 
		 * ISA. Survey notes 1 values, grouped by load factors,
		 * crown and branches, trunk and roots.
		 */
		protected static final String SURVEY_NOTES1_VALUES = 
			"Add survey notes...;" +
			"Vigor: ;" +
			"Foliage: ;" +
			"Pests: ;" +
			"* Load Factors;" +
			"Wind Exposure: Protected.;" +
			"Wind Exposure: Partial.;" +
			"Wind Exposure: Full.;" +
			"Wind Exposure: Funnelling.;" +
			"Crown Size: Small.;" +
			"Crown Size: Medium.;" +
			"Crown Size: Large.;" +
			"Crown Density: Sparse.;" +
			"Crown Density: Normal.;" +
			"Crown Density: Dense.;" +
			"Interior Branches: Few.;" +
			"Interior Branches: Normal.;" +
			"Interior Branches: Dense.;" +
			"Vines/Mistletoe/Moss present.;" +

			"* Crown and Branches;" +
			"Unbalanced crown.;" +
			"Live crown ratio %;" +
			"Dead twigs/branches % overall;" +
			"Broken/Hangers: ;" +
			"Over-extended branches present.;" +
			"Pruning history - Crown cleaned.;" +
			"Pruning history - Thinned.;" +
			"Pruning history - Raised.;" +
			"Pruning history - Reduced.;" +
			"Pruning history - Topped.;" +
			"Pruning history - Lion-tailed.;" +
			"Pruning history - Flush cuts.;" +
			"Pruning history - ;" +
			"Cracks in branches: ;" +
			"Lightning damage.;" +
			"Codominant branches.;" +
			"Included bark.;" +
			"Weak attachments.;" +
			"Cavity/Nest hole % circ.;" +
			"Previous branch failures: ;" +
			"Dead/Missing bark.;" +
			"Cankers present.;" +
			"Galls present.;" +
			"Burls present.;" +
			"Sapwood damage.;" +
			"Sapwood decay.;" +
			"Conks/Mushrooms: ;" +
			"Heartwood decay: ;" +
			"Response growth: ;" +
			"Main concern(s): ;" +
			"Part Size: ;" +
			"Fall Distance: ;" +
			"Load on defect - N/A.;" +
			"Load on defect - Minor.;" +
			"Load on defect - Moderate.;" +
			"Load on defect - Significant.;" +
			"Likelihood of failure - Improbable.;" +
			"Likelihood of failure - Possible.;" +
			"Likelihood of failure - Probable.;" +
			"Likelihood of failure - Imminent.;" +
			
			"* Trunk;" +
			"Dead/Missing bark.;" +
			"Abnormal bark texture/color.;" +
			"Codominant stems.;" +
			"Included bark;" +
			"Cracks in main stem.;" +
			"Sapwood damage.;" +
			"Sapwood decay.;" +
			"Cankers present.;" +
			"Galls present.;" +
			"Burls present.;" +
			"Sap ooze.;" +
			"Lightning damage.;" +
			"Heartwood decay.;" +
			"Conks/Mushrooms: ;" +
			"Cavity/Nest hole %circ, depth: ;" +
			"Poor taper.;" +
			"Leaning trunk: x (degrees).;" +
			"Response growth: ;" +
			"Condition(s) of concern: ;" +
			"Part Size: ;" +
			"Fall Distance: ;" +
			"Load on defect - N/A.;" +
			"Load on defect - Minor.;" +
			"Load on defect - Moderate.;" +
			"Load on defect - Significant.;" +
			"Likelihood of failure - Improbable.;" +
			"Likelihood of failure - Possible.;" +
			"Likelihood of failure - Probable.;" +
			"Likelihood of failure - Imminent.;" +
			
			"* Roots and Root Collar;" +
			"Collar buried/Not visible, depth x (cm).;" +
			"Stem girdling.;" +
			"Dead atructural support roots.;" +
			"Decay present: ;" +
			"Conks/Mushrooms: ;" +
			"Ooze: ;" +
			"Cavity x %cric.;" +
			"Cracks:;" +
			"Cut/Damaged roots, x (m) from trunk.;" +
			"Root plate lifting.;" +
			"Soil weakness.;" +
			"Response growth: ;" +
			"Condition(s) of concern: ;" +
			"Part Size: ;" +
			"Fall Distance: ;" +
			"Load on defect - N/A.;" +
			"Load on defect - Minor.;" +
			"Load on defect - Moderate.;" +
			"Load on defect - Significant.;" +
			"Likelihood of failure - Improbable.;" +
			"Likelihood of failure - Possible.;" +
			"Likelihood of failure - Probable.;" +
			"Likelihood of failure - Imminent.;";
		

		/**
		 * Builds the ISA form fields for the given estate.
		 */
		public  TreeSafetyFormDefinition_ISA(Estate estate)
		{
			// The parent constructor must run first; the addField and addCrownRadius helpers and
			// constants such as HIGHLIGHT_INITIAL, REFERENCE2_VALUES and AGE_CLASS_VALUES all come
			// from it.
			super(estate);
			
			// Reference and risk score fields
			this.addField("highlight", "Highlight on map", "Highlighted", "Yes;No;", HIGHLIGHT_INITIAL);
	
			// Text for map but not initials
			this.addField("reference", EstateCustomFieldType.T, "Reference", "Ref.", null, REFERENCE_INITIAL, false, EstateCustomFieldStatus.M, 1, 20);
			// The four-argument overload takes the field name, the label, the short label and the
			// choice list.
			this.addField("reference2", "Other Reference", "Other Reference", REFERENCE2_VALUES);			

			// Domain
			this.addField("subTypeForm", EstateCustomFieldType.F, "Species", "Species", null, null, false, EstateCustomFieldStatus.M, null, null);	
			// Plain names with no codes, so the stored value is the name itself.
			this.addField("category", "Variety", "Variety", "c.v.;Culinary Variety;Fasitigiata;Ornamental;Pendula;Purpurea;Variegata");			

			// Description
			this.addField("description", DESCRIPTION, "Description", DESCRIPTION_VALUES);
			
			// Describes the structure of the tree
			this.addField("treeStructure", "Structure", "Structure", "Tree=T;Group=G;Coppiced=C;Hedge=H;Multi-Stemmed=M;Pollard=P;Shrubs=R;Small Tree=K;Stump=S;Area=A;Woodland=W;", TREE_STRUCTURE_INITIAL, true);
			
			// Coverage map
			this.addField("curved", EstateCustomFieldType.B, "Draw as curved shape.", "Curved shape.", "Curved;Angular;", "Angular", false, EstateCustomFieldStatus.V, null, null);
			// Coordinates use the long overload with type M, status M and a lower bound of 1 and
			// no upper bound.
			this.addField("locationWKT", EstateCustomFieldType.M, "Coordinates", "Coordinates", null, null, false, EstateCustomFieldStatus.M, 1, null);

	        // Tree dimensions
			this.addField("numItems", "Num. Stems", "Num. Stems", "1;2;3;4;5;10;15;20", null, 1, 200);
			// The upper bound is passed as an Integer built with intValue(), so any fractional
			// part of TREE_HEIGHT_MAX is dropped from the bound.
			this.addField("height", EstateCustomFieldType.DE, "Height (m)", "Height", "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0", null, false, EstateCustomFieldStatus.V, 0, Integer.valueOf(TreeSafety2.TREE_HEIGHT_MAX.intValue()));
			// Unlike height, the stem diameter maximum is passed straight through, with 0 as the
			// lower bound.
			this.addField("width", EstateCustomFieldType.DI, "DBH (cm)", "DBH (cm)", "10;20;30;40;50;60;70;80;90;100;", null, false, EstateCustomFieldStatus.V, 0, TreeSafety2.STEM_DIAM_MAX);
			// The crown radius field or fields are added by the parent helper, which takes the two
			// statuses given here.
			this.addCrownRadius(EstateCustomFieldStatus.V, EstateCustomFieldStatus.H);

			// Age class
			this.addField("ageClass", "Life Stage", "Life Stage", AGE_CLASS_VALUES, AGE_CLASS_INITIAL);
			
	        // Management recommendations
			this.addField("lifeExpectancy", "Life Expectancy", "Life Expectancy", "Dead=0;<10 years=9;10+ Years=10;20+ Years=20;30+ Years=30;40+ Years=40;50+ Years=50;Not Recorded=99;", null, 0, 99);
			// Survey notes
			this.addField("surveyNotes1", "Survey Notes", "Survey Notes", SURVEY_NOTES1_VALUES);
			// Like the other lists here, the first entry "Add fungus..." is a prompt, followed by
			// plain names with no codes.
			this.addField("surveyNotes2", "Fungus", "Fungus",
				"Add fungus...;" +
				"Cerioporus squamosus (Dryad’s saddle);" +
				"Collybia fusibes (Spindle Shank);" +
				"Daldinia concentrica (King Alfreds Cakes);" +
				"Fistulina hepatica (Beefsteak Fungus);" +
				"Flammulina velutipes (Velvet Shank);" +
				"Fomes formentarius (Hoof Fungus);" +
				"Fomitopsis betulina (Piptoporus betulinus);" +
				"Ganoderma spp;" +
				"Ganoderma adspersum (Southern Bracket);" +
				"Ganoderma apalanatum (Artists fungus);" +
				"Ganoderma australe (Southern Bracket);" +
				"Ganoderma lucidum (Lacquered Bracket);" +
				"Ganoderma pfeifferi (Beeswax Bracket);" +
				"Ganoderma resinaceum;" +
				"Grifola frondosa (Hen of the Woods);" +
				"Heterobasidion annosum;" +
				"Honey Fungus (Armillaria mellea);" +
				"Inonotus spp;" +
				"Inonotus cuticularis;" +
				"Inonotus dryadeus (Oak Bracket);" +
				"Inonotus hispidus (Shaggy Polypore);" +
				"Inonotus obliquus;" +
				"Kretzschmaria deusta (Brittle Cinder);" +
				"Laetiporus sulphureus (Chicken of the Woods);" +
				"Meripilus giganteus (Giant polypore);" +
				"Oak Dieback;" +
				"Perenniporia fraxinea;" +
				"Phaeolus schweinitzii;" +
				"Phellinus tuberculosus;" +
				"Pholiota squarrosa (Shaggy Pholiota);" +
				"Pleurotus ostreatus (Oyster Mushroom);" +
				"Pseudoinonotus dryadeus (Eiffel Tower Bracket);" +
				"Sparassis crispa (Cauliflower Fungus);");			
			// Some names here, such as Oak Dieback and the oyster mushroom, also appear in the
			// fungus list, so the same text can be stored in either field.
			this.addField("surveyNotes3", "Pests and Diseases", "Pests and Diseases",
				"Add pests and diseases...;" +
				"Anthracnose of London Plane (Apiognomonia veneta);" +
				"Ash Health Class;" +
				"Ash Health Class 1 - 100%-75% remaining canopy;" +
				"Ash Health Class 2 - 75%-50% remaining canopy;" +
				"Ash Health Class 3 - 50%-25% remaining canopy;" +
				"Ash Health Class 4 - 25%-0% remaining canopy;" +
				"Bacterial Canker;" +
				"Bacterial Canker of Ash (Pseudomonas syringae spp);" +
				"Bacterial Canker of Cherry (Pseudomonas syringae spp);" +
				"Bacterial Canker of Horse Chestnut;" +
				"Bacterial Canker of Poplar (Xanthomonas populi);" +
				"Bacterial Wetwood/Slime flux;" +
				"Beech Bark Disease (Cryptococcus fagisuga);" +
				"Bleeding Canker/Phytophthora;" +
				"Dutch Elm Disease (Ophiostoma novo-ulmi);" +
				"Fireblight (Erwinia amylovora);" +
				"Horse Chestnut Leaf Blotch (Guignardia aesculi);" +
				"Horse Chestnut Leaf Miner (Cameraria ohridella);" +
				"Leaf Spots/Blotches;" +
				"Massaria (Splanchnonema platani);" +
				"Oak Dieback;" +
				"Oak Processionary moth;" +
				"Phytophthora;" +
				"Phytophthora of Alder (Phytophthora x cambivora);" +
				"Pleurotus ostreatus (Oyster Mushroom);" +
				"Powdery mildew;" +
				"Red band needle blight;" +
				"Sooty Bark Disease (Cryptostroma corticale);");
			
			// The three condition fields take plain names only, so no numeric range applies to
			// them.
			this.addField("pCondition", "Physiological Condition", "Physiological Condition", "Good;Fair;Poor;Diseased;Dead;Not Recorded;");
			this.addField("sCondition", "Structural Condition", "Structural Condition", "Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;");
			this.addField("condition", "Overall Condition", "Overall Condition", "Good;Fair;Poor;Dead;Not Recorded;");
	
			// Risk scores
			this.addField("riskFactor1", RISK_VALUE_1, "Likelihood of Failure", RISK_VALUE_1_VALUES, true, EstateCustomFieldStatus.V);
			// This overload adds a boolean flag and a status. riskFactor1, 2 and 4 use status V
			// because their values come from the user.
			this.addField("riskFactor2", RISK_VALUE_2, "Likelihood of Impact", RISK_VALUE_2_VALUES, true, EstateCustomFieldStatus.V);
			// Factor 3 takes status R; calculateRisk writes its name, so any change to the value
			// list also changes which names matchRange can return.
			this.addField("riskFactor3", RISK_VALUE_3, "Failure x Impact", RISK_VALUE_3_VALUES, true, EstateCustomFieldStatus.R);
			// Consequences is the multiplier for the rating product computed in calculateRisk.
			this.addField("riskFactor4", RISK_VALUE_4, "Consequences", RISK_VALUE_4_VALUES, true, EstateCustomFieldStatus.V);
			// riskFactor5 is the only risk field registered with a null list, a false flag and
			// status H.
			this.addField("riskFactor5", RISK_VALUE_5, "Unused", RISK_VALUE_5_VALUES, false, EstateCustomFieldStatus.H);
						
			// ISA. Risk category.
			this.addField("riskCategory", RISK_CATEGORY, "Risk Rating", RISK_CATEGORY_VALUES, true, EstateCustomFieldStatus.R);
			
			// Inspection period.
			this.addField("inspectPeriod", "Inspect Period", "Inspect Period", "6 Months=6;1 Year=12;18 Months=18;2 Years=24;3 Years=36;4 Years=48;5 Years=60;6 Years=72;7 Years=84;Not Recorded=99;", "1 Year", 0, 99);	

			// First set of recommendations 
			this.addField("recommendation1", RECOMMENDATION1, "Mitigation Actions 1", RECOMMENDATION1_VALUES);
			// Codes are months (Urgent=0, 1 Year=12), kept within the bounds 0 to 99 so that No
			// Action=99 sits at the top. The default is given by display name, "1 Year", not by
			// its code.
			this.addField("timescale1", "Timescale", "Timescale", "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", "1 Year", 0, 99);
			// "All works completed." is the only coded entry, with code ALL. The other entries are
			// stored as their text.
			this.addField("workDone1", EstateCustomFieldType.F, "Work Done", "Work Done", "Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website TreeSafety page];", null, false, EstateCustomFieldStatus.V, null, null);
			
			// Second set of recommendations
			this.addField("recommendation2", RECOMMENDATION2, "Mitigation Actions 2", RECOMMENDATION2_VALUES);
			// Same months list and "1 Year" default as timescale1.
			this.addField("timescale2", "Timescale", "Timescale", "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", "1 Year", 0, 99);
			// Same work notes list as workDone1.
			this.addField("workDone2", EstateCustomFieldType.F, "Work Done", "Work Done", "Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website TreeSafety page];", null, false, EstateCustomFieldStatus.V, null, null);

			// Third set of recommendations
			this.addField("recommendation3", RECOMMENDATION3, "Long term Recommendations", RECOMMENDATION3_VALUES);
			// Same months list as the other timescales, but the default is "3 Years" (code 36).
			this.addField("timescale3", "Timescale", "Timescale", "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", "3 Years", 0, 99);
			// Same work notes list as workDone1 and workDone2.
			this.addField("workDone3", EstateCustomFieldType.F, "Work Done", "Work Done", "Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website TreeSafety page];", null, false, EstateCustomFieldStatus.V, null, null);
			
			// Custom set of information about the tree
			this.addField("customText1", "Public Amenity Value", "Public Amenity Value", "High;Good;Moderate;Low;");
			// The names match RESIDUAL_RISK_VALUES entry for entry, in the same Low to Extreme
			// order.
			this.addField("customText2", "Overall Residual Risk", "Overall Residual Risk", "Low;Moderate;High;Extreme;");
			this.addField("customText3", "Inspection Limitations", "Inspection Limitations", "None;Visibility;Access;Vines;Root collar buried;");
			// Numeric choices are written as decimals, such as "5.0", as in the height list.
			this.addField("customNum1", "Distance to main target", "Distance to main target", "5.0;10.0;15.0;20.0;25.0;30.0;");
			this.addField("customNum2", "Budget £ (est.)", "Budget £ (est.)", "150.0;250.0;500.0;750.0;1000.0");
			// YOU_CUSTOMISE_VALUES comes from the parent.
			this.addField("customNum3", "You customise", "You customise", YOU_CUSTOMISE_VALUES);			
			
			// Field for hiding trees from view
			this.addField("missing", "Remove from map", "Removed", "Removed;", REMOVED_INITIAL);
			
			// Fields for tree valuation
			this.addTreeValuationHidden();
		}
		
		
		/**
		 * This method calculates the risk category from the three risk factors present.
		 * @param form	 Tree safety form containing set of risk factor and risk category fields
		 * @param risk	 Request containing set of risk factor values
		 * @return Request with risk factor 3 and risk category values updated.
		 */
		public static TreeSafety2RiskCalculationRequest calculateRisk (TreeSafetyFormDefinition form, TreeSafety2RiskCalculationRequest risk)
		{
			// ISA
			EstateCustomField riskFactor1Field = form.get("riskFactor1");			
			// Fields are fetched by the names the constructor registers. Each field carries the
			// name-to-number mapping that the decoding below depends on.
			EstateCustomField riskFactor2Field = form.get("riskFactor2");
			EstateCustomField riskFactor3Field = form.get("riskFactor3");
			EstateCustomField riskFactor4Field = form.get("riskFactor4");
			EstateCustomField riskCategoryField = form.get("riskCategory");					
			
			DecimalFormat decimalFormat = new DecimalFormat();
		    decimalFormat.setDecimalSeparatorAlwaysShown(false);
		    decimalFormat.setMaximumFractionDigits(20);
	    				
			// Decode the incoming risk factors.
			// The strings from the user values are the name of the number.
			// The field defines the mapping from the name to the value.
			Double riskFactor1Double = riskFactor1Field.getDoubleFromDisplayString(risk.getRiskFactor1());
			// Decodes a name to its number by the field's own list; for example, "High" on
			// riskFactor2 gives 4.0 by RISK_VALUE_2_VALUES.
			Double riskFactor2Double = riskFactor2Field.getDoubleFromDisplayString(risk.getRiskFactor2());
			Double riskFactor4Double = riskFactor4Field.getDoubleFromDisplayString(risk.getRiskFactor4());
			
			// Both start null so that they stay null when factor 1 or 2 cannot be decoded.
			Double riskFactor3Double = null;
			String riskFactor3 = null;
			
			Double risk1tmp = 1.0;
								
			// A likelihood of failure of 1 defaults the missing factors to 1.
			if ((riskFactor1Double != null) && (riskFactor1Double == 1)){
				// With factor 1 at 1, factor 3 is always max(1, 1 + f2 − 4) = 1, because f2 is at
				// most 4 on these lists. Filling a missing factor 2 therefore only lets the
				// calculation run, and a missing factor 4 becomes 1, so the product is 1.
				if (riskFactor2Double == null) {
					riskFactor2Double = risk1tmp;
				} 
				if (riskFactor4Double == null) {
					riskFactor4Double = risk1tmp;
				}
			}

			// Auto-calculate the new value for risk factor 3 by adding the first 2 and taking away 4 (minimum 1).
			// Then look up the matching range.
			
			// ISA
			String riskCategory = null;
			// Holds the last failure. Both lookups set the same message, so a range miss is still
			// reported when the rating is found.
			String riskError = null;		
			
			// Unless factor 1 is 1, a missing factor 1 or 2 skips all computation, and the three
			// outputs are set to null below.
			if (riskFactor1Double != null && riskFactor2Double != null)
			{			
				// The sum of two scores from 1 to 4, so 2 to 8 with these lists.
				double riskFactor3Raw = riskFactor1Double + riskFactor2Double;
			    
			    // Subtracting 4 and raising to at least 1 maps the sums 2 to 8 onto 1 to 4. For
			    // example, Possible(2) + Medium(3) gives 5 − 4 = 1, and Probable(3) + High(4)
			    // gives 3.
			    riskFactor3Double = Math.max (1, riskFactor3Raw - 4);
				// Look up the risk factor 3 range
				Integer riskRangeIndex = riskFactor3Field.matchRange(riskFactor3Double);
				
				// A null index leaves the factor 3 name null, but the rating below is still
				// computed from the number.
				if (riskRangeIndex != null){
					// The index selects from the names in list order, matching the order of
					// RISK_VALUE_3_VALUES.
					riskFactor3 = riskFactor3Field.getUserValuesAsNames().get(riskRangeIndex);
				} else {
					riskError = "No riskCategory for result.";
				}
				
				// ISA. Calculation for risk factor
				if (riskFactor4Double != null){
					// For example, factor 3 of 3 × Severe(4) = 12, which lies between the High=9
					// and Extreme=16 entries.
					riskCategory = riskCategoryField.getDisplayStringForResult(riskFactor3Double * riskFactor4Double);
					
					// A missing factor 4 leaves the rating null without setting any error.
					if (riskCategory == null) {
						riskError = "No riskCategory for result.";
					}
				}
			}
			
			// The setters always run, so earlier values on the request are replaced, with null
			// when nothing was computed.
			risk.setRiskFactor3(riskFactor3);
		    risk.setRiskCategory(riskCategory);
		    risk.setRiskError(riskError);		     
		    
		    // Returns the same request object passed in, now updated.
		    return risk;
		    
		}
}
