/*
 * Defines the basic tree safety survey form for an estate: the constructor hands the estate to the
 * parent definition, then registers each survey field in turn through the inherited addField
 * overloads. Each call gives a field key, a long and a short label, and a preset list of choices.
 * A choice list is a single string of entries separated by semicolons, and some entries end in '='
 * and a stored code, such as 'No action required.=99' or '1 Year=12'. The longer overloads also
 * pass a field type, an initial choice, a boolean flag, a field status and a pair of integer
 * limits.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

/**
 * Holds no state of its own beyond two list constants; all field registration goes through methods
 * and initial-value constants inherited from TreeSafetyFormDefinition.
 */
public class TreeSafetyFormDefinition_BASIC extends TreeSafetyFormDefinition {

	/**
	 * Recommendation choices for recommendation1, kept as a constant that subclasses and
	 * same-package code can reach; only 'No action required.' carries a code (99), and the other
	 * entries have no '=' part.
	 */
	protected static final String RECOMMENDATION1_VALUES = 
	"Add recommendations...;No action required.=99;Further arboricultural "
	+ "investigation required.;Felling or tree surgery required.;"
	+ "Prune branches to 3 m for pedestrian access.;Prune branches to 5.2 m for vehicle access."
	+ ";Remove hanging branches.;Restrict access to target zone by ...;"
	+ "[customise this list on website TreeSafety page];"; 
	
	
	/**
	 * Public survey note choices; entries starting with '* ' (Crown, Branches, Trunk, Roots &
	 * base) name the part of the tree that the entries after them describe, up to the next '* '
	 * entry.
	 */
	public static final String SURVEY_NOTES1_VALUES = 
	"Add survey notes...;"
	+ "* Crown;"
	+ "Crown in poor condition.;"
	+ "Unbalanced crown.;"
	+ "* Branches;"
   + "Cavities in branch.;"
   + "Damaged branch(es).;"
   + "Dead branch(es).;"
   + "Fungal bodies on branch(es).;"
   + "Hanging branch(es).;"
   + "Low branches (3m) obstruct pedestrian access.;"
   + "Low branches (5.2m) obstruct vehicle access.;"
   + "Prolific ivy on branches.;"
   + "Split branch(es).;"
   + "Swellings on branch(es).;"
   + "Weak Fork in branch.;"
	+ "* Trunk;"
   + "Cavities in trunk.;"	
   + "Codominant stems.;"
   + "Damaged trunk.;"	
   + "Fungal bodies on trunk.;"
   + "Leaning trunk.;"
   + "Prolific ivy on trunk.;"
   + "Split trunk.;"
   + "Swellings on trunk.;"
   + "Weak fork on main trunk.;"
   + "* Roots & base;"
   + "Cracked soil around base.;"
   + "Damaged roots.;"
   + "Exposed roots.;"
   + "Fungal bodies on roots.;"
   + "Lifting root base - ground heave.;"
	+ "[customise this list on website TreeSafety page];"; 
			
	/**
	 * Java serialization compares this value when an instance of this class is deserialized, so
	 * changing it makes previously serialized forms fail to load.
	 */
	private static final long serialVersionUID = -1690558741121960775L;

	public TreeSafetyFormDefinition_BASIC(Estate e) {
		
		// Java requires the parent constructor to run first, so the parent definition is set up
		// with the estate before any field below is added.
		super(e);

		// HIGHLIGHT_INITIAL and the other *_INITIAL and *_VALUES constants used below are
		// inherited from the parent definition.
		addField("highlight", "Highlight on map", "Highlighted", 
				"Yes;No;", HIGHLIGHT_INITIAL);
		
		// This ten-argument overload passes the field type and the field status explicitly, with 1
		// and 20 as the final pair of integer limits.
		addField("reference", EstateCustomFieldType.T, "Reference", "Ref.", 
				null, REFERENCE_INITIAL,
				false, EstateCustomFieldStatus.M, 1, 20);
		
		addField("reference2", "Other Reference", "Other Reference", 
				REFERENCE2_VALUES);
		
		// The values and initial value are both null here, so no preset choices are supplied for
		// this field.
		addField("subTypeForm", EstateCustomFieldType.F, "Species", "Species", 
				null, null,
				false, EstateCustomFieldStatus.M, null, null);
		
		// This list has no trailing semicolon, so its last entry is 'Variegata'.
		addField("category", "Variety", "Variety", 
				"c.v.;Culinary Variety;Fasitigiata;"
				+ "Ornamental;Pendula;Purpurea;Variegata");

		// The '#' in the target entries is literal text in the choice; nothing in this class
		// replaces it.
		addField("description", "Description & Targets", "Description", 
				"Add description & targets...;"
                + "Owned by the estate.;"
                + "Owned by neighbour.;"
                + "Owned by local council.;"
                + "Parkland tree.;"
                + "Riverside tree.;"
                + "Roadside tree.;"
                + "Roadside tree near house no. ;"
                + "Woodland tree.;"
                + "Tree in fence line.;"
                + "Tree in hedge.;"
                + "Target # - building;"
                + "Target # - car park.;"
                + "Target # - dwelling.;"
                + "Target # - footpath.;"
                + "Target # - overhead wires.;"
                + "Target # - playground.;"
                + "Target # - road.;"
                + "Target # - street lights.;"
				+ "[customise this list on website TreeSafety page];");

		// Each structure choice stores a one-letter code, e.g. 'Multi-Stemmed=M' keeps M; the
		// trailing true selects the overload that takes a boolean after the initial value.
		addField("treeStructure", "Structure", "Structure", 
				"Tree=T;Group=G;Coppiced=C;Hedge=H;Multi-Stemmed=M;Pollard=P;"
				+ "Shrubs=R;Small Tree=K;Stump=S;Area=A;Woodland=W;", TREE_STRUCTURE_INITIAL
				, true);
		
		// The preset list 'Curved;Angular;' has two entries, and the initial value 'Angular'
		// matches the second entry's label.
		addField("curved", EstateCustomFieldType.B, "Draw as curved shape.", 
				"Curved shape.", "Curved;Angular;", "Angular"
				, false, EstateCustomFieldStatus.V, null, null);
		
		// Passes 1 as the lower limit and null as the upper limit.
		addField("locationWKT", EstateCustomFieldType.M, "Coordinates", 
				"Coordinates",
				null, null, false, EstateCustomFieldStatus.M, 1, null);
		
		// Uses the overload with an initial value (null here) followed by two integer limits, 1
		// and 200; every preset stem count from 1 to 20 lies within them.
		addField("numItems", "Num. Stems", "Num. Stems",  
				"1;2;3;4;5;10;15;20"
				, null, 1, 200);
		
		// TREE_HEIGHT_MAX is unboxed with intValue() because the limit parameters take integers,
		// while STEM_DIAM_MAX on the DBH field is passed as it is.
		addField("height", EstateCustomFieldType.DE, "Height (m)", "Height", 
				"2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;"
				+ "16.0;17.0;18.0;19.0;20.0;25.0;30.0"
				, null, false, EstateCustomFieldStatus.V, 0
				, TreeSafety2.TREE_HEIGHT_MAX.intValue());
		
		// The DBH presets step by 10 cm from 10 to 100, with 0 and STEM_DIAM_MAX as the limits.
		addField("width", EstateCustomFieldType.DI, "DBH (cm)", "DBH (cm)", 
				"10;20;30;40;50;60;70;80;90;100;"
				, null, false, EstateCustomFieldStatus.V, 0, TreeSafety2.STEM_DIAM_MAX);
		
		// Crown radius fields are added through a parent helper that takes two statuses rather
		// than through addField.
		addCrownRadius(EstateCustomFieldStatus.V, EstateCustomFieldStatus.H);

		addField("ageClass", "Life Stage", "Life Stage", 
				AGE_CLASS_VALUES, AGE_CLASS_INITIAL);
		
		// Codes run from Dead=0 to Not Recorded=99, the same 0 and 99 passed as the final two
		// arguments; '<10 years' is stored as 9 so that it sorts below '10+ Years'=10.
		addField("lifeExpectancy", "Life Expectancy", "Life Expectancy", 
				 "Dead=0;<10 years=9;10+ Years=10;20+ Years=20;30+ Years=30;"
				 + "40+ Years=40;50+ Years=50;Not Recorded=99;"
				 , null, 0, 99);
		
		// Reuses the public SURVEY_NOTES1_VALUES constant defined above.
		addField("surveyNotes1", "Survey Notes", "Survey Notes"
				, SURVEY_NOTES1_VALUES);
		
		addField("surveyNotes2", "Fungus", "Fungus",  
				"Add fungus...;"
				+ "Cerioporus squamosus (Dryad\u2019s saddle);"
				+ "Collybia fusibes (Spindle Shank);"
				+ "Daldinia concentrica (King Alfreds Cakes);"
				+ "Fistulina hepatica (Beefsteak Fungus);"
				+ "Flammulina velutipes (Velvet Shank);"
				+ "Fomes formentarius (Hoof Fungus);"
				+ "Fomitopsis betulina (Piptoporus betulinus);"
				+ "Ganoderma spp;"
				+ "Ganoderma adspersum (Southern Bracket);"
				+ "Ganoderma apalanatum (Artists fungus);"
				+ "Ganoderma australe (Southern Bracket);"
				+ "Ganoderma lucidum (Lacquered Bracket);"
				+ "Ganoderma pfeifferi (Beeswax Bracket);"
				+ "Ganoderma resinaceum;"
				+ "Grifola frondosa (Hen of the Woods);"
				+ "Heterobasidion annosum;"
				+ "Honey Fungus (Armillaria mellea);"
				+ "Inonotus spp;"
				+ "Inonotus cuticularis;"
				+ "Inonotus dryadeus (Oak Bracket);"
				+ "Inonotus hispidus (Shaggy Polypore);"
				+ "Inonotus obliquus;"
				+ "Kretzschmaria deusta (Brittle Cinder);"
				+ "Laetiporus sulphureus (Chicken of the Woods);"
				+ "Meripilus giganteus (Giant polypore);"
				+ "Oak Dieback;"
				+ "Perenniporia fraxinea;"
				+ "Phaeolus schweinitzii;"
				+ "Phellinus tuberculosus;"
				+ "Pholiota squarrosa (Shaggy Pholiota);"
				+ "Pleurotus ostreatus (Oyster Mushroom);"
				+ "Pseudoinonotus dryadeus (Eiffel Tower Bracket);"
				+ "Sparassis crispa (Cauliflower Fungus);");
		
		// None of these entries carries an '=' code, so each choice is its label text alone.
		addField("surveyNotes3", "Pests and Diseases", "Pests and Diseases",  
				"Add pests and diseases...;"
          	+ "Anthracnose of London Plane (Apiognomonia veneta);"
					+ "Ash Health Class;"
					+ "Ash Health Class 1 - 100%-75% remaining canopy;"
					+ "Ash Health Class 2 - 75%-50% remaining canopy;"
					+ "Ash Health Class 3 - 50%-25% remaining canopy;"
					+ "Ash Health Class 4 - 25%-0% remaining canopy;"
					+ "Bacterial Canker;"
					+ "Bacterial Canker of Ash (Pseudomonas syringae spp);"
					+ "Bacterial Canker of Cherry (Pseudomonas syringae spp);"
					+ "Bacterial Canker of Horse Chestnut;"
					+ "Bacterial Canker of Poplar (Xanthomonas populi);"
					+ "Bacterial Wetwood/Slime flux;"
					+ "Beech Bark Disease (Cryptococcus fagisuga);"
					+ "Bleeding Canker/Phytophthora;"
					+ "Dutch Elm Disease (Ophiostoma novo-ulmi);"
					+ "Fireblight (Erwinia amylovora);"
					+ "Horse Chestnut Leaf Blotch (Guignardia aesculi);"
					+ "Horse Chestnut Leaf Miner (Cameraria ohridella);"
					+ "Leaf Spots/Blotches;"
					+ "Massaria (Splanchnonema platani);"
					+ "Oak Dieback;"					
					+ "Oak Processionary moth;"
					+ "Phytophthora;"
					+ "Phytophthora of Alder (Phytophthora x cambivora);"
					+ "Pleurotus ostreatus (Oyster Mushroom);"
			    + "Powdery mildew;"
					+ "Red band needle blight;"
					+ "Sooty Bark Disease (Cryptostroma corticale);"); 
		
		// The three condition fields that follow all use four-argument calls, with no initial
		// value, flag or status.
		addField("pCondition",
				"Physiological Condition", "Physiological Condition",
				"Good;Fair;Poor;Diseased;Dead;Not Recorded;");
		
		addField("sCondition",
				"Structural Condition", "Structural Condition",
				"Good;Fair;Poor;"
				+ "Collapsing;"
				+ "Decaying;"
				+ "Physical Defect;Not Recorded;");
		
		addField("condition", "Overall Condition",
				"Overall Condition",
				"Good;Fair;Poor;Dead;Not Recorded;");
		
		// Risk Factors 1 to 5 and Risk Category share the same placeholder list and pass false
		// with status H.
		addField("riskFactor1", "Risk Factor 1", "Risk Factor 1",
				 "Use for risk assessment, ISA, THREATS, etc;" 
				 + "[customise survey on website TreeSafety page];"
				 , false, EstateCustomFieldStatus.H);
		
		addField("riskFactor2", "Risk Factor 2", "Risk Factor 2", 
				 "Use for risk assessment, ISA, THREATS, etc;"
				 + "[customise survey on website TreeSafety page];"
				 , false, EstateCustomFieldStatus.H);
		
		addField("riskFactor3", "Risk Factor 3", "Risk Factor 3",
				 "Use for risk assessment, ISA, THREATS, etc;"
				 + "[customise survey on website TreeSafety page];"
				 , false, EstateCustomFieldStatus.H);
		
		addField("riskFactor4", "Risk Factor 4", "Risk Factor 4",
				 "Use for risk assessment, ISA, THREATS, etc;"
				 + "[customise survey on website TreeSafety page];"
				 , false, EstateCustomFieldStatus.H);
		
		addField("riskFactor5", "Risk Factor 5", "Risk Factor 5",
				 "Use for risk assessment, ISA, THREATS, etc;"
				 + "[customise survey on website TreeSafety page];",
				false, EstateCustomFieldStatus.H);
		
		addField("riskCategory", "Risk Category", "Risk Category",
				 "Use for risk assessment, ISA, THREATS, etc;"
				 + "[customise survey on website TreeSafety page];"
				 , false, EstateCustomFieldStatus.H);
		
		// Codes are months: '18 Months=18', '2 Years=24', '7 Years=84' (7 × 12); Not Recorded=99
		// sits at the upper limit. The initial value '1 Year' is given as an entry label, and that
		// entry's code is 12.
		addField("inspectPeriod", "Inspect Period", "Inspect Period",
				 "6 Months=6;"
				 + "1 Year=12;"
				 + "18 Months=18;"
				 + "2 Years=24;"
				 + "3 Years=36;"
				 + "4 Years=48;"
				 + "5 Years=60;"
				 + "6 Years=72;"
				 + "7 Years=84;"
				 + "Not Recorded=99;"
				 , "1 Year", 0, 99);

		// Uses the shared RECOMMENDATION1_VALUES constant, so edits to that constant change this
		// field's choices.
		addField("recommendation1", "Recommendations 1",
				 "Recommendations 1",
				 RECOMMENDATION1_VALUES);
		
		// Timescale codes are months as well, with Urgent=0 and No Action=99 at the two ends of
		// the 0 to 99 limits; '1 Year' is the initial choice (code 12).
		addField("timescale1", "Timescale", "Timescale", 
				 "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;"
				+ "3 Years=36;No Action=99;"
				 , "1 Year", 0, 99);
		
		// The 'All works completed.' entry stores the text code ALL instead of a number; workDone1
		// passes status V, while workDone2 and workDone3 pass H.
		addField("workDone1", EstateCustomFieldType.F, "Work Done", "Work Done", 
				 "Add work notes...;"
				+"All works completed.=ALL;"
				+"All works completed - except ...;"
				+"No works completed.;"
				+"No works completed - prevented by bad weather.;"
				+"No works completed - prevented by people raising objections.;"
				+"[customise this list on website TreeSafety page];"
				, null, false, EstateCustomFieldStatus.V, null, null);
		
		// The same entries are written out again for recommendation3, so an edit to one list does
		// not carry over to the other.
		addField("recommendation2", "Recommendations 2", 
				 "Recommendations 2",
				 "Add control measures...;No action required.=99;"
				+ "Crown lift to 3 m for pedestrian clearance.;"
				+ "Crown lift to 5.2 m for highway clearance.;"
				+ "Crown reduce by XX m.;Crown reduce by XX %.;Crown removal.;"
				+ "Epicormic removal.;Formative prune young tree.;Fell tree.;"
				+ "Further investigation of ;Further investigation of decay at ;"
				+ "Install support to ...;Localise pruning of ;"
				+ "Remove deadwood - less than 25 mm.;Remove deadwood - greater than 25 mm.;"
				+ "Remove limb ...;Remove both crossing branches.;Remove lower crossing branches.;"
				+ "Rectify previous pruning stubs.;Set lowest permanent branch.;"
				+ "Sever ivy at base.;Tree removal.;"
				+ "Target Management - exclude ...;Target Management - divert ...;"
				+ "Target Management - relocate ...;", false, EstateCustomFieldStatus.H);
		
		// Same codes as timescale1, with '1 Year' as the initial choice.
		addField("timescale2", "Timescale", "Timescale", 
				 "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;"
				+ "2 Years=24;3 Years=36;No Action=99;"
				, "1 Year", 0, 99);
		
		// Same choice list as workDone1, differing only in the status argument.
		addField("workDone2", EstateCustomFieldType.F, "Work Done", "Work Done", 
				 "Add work notes...;"
				+"All works completed.=ALL;"
				+"All works completed - except ...;"
				+"No works completed.;"
				+"No works completed - prevented by bad weather.;"
				+"No works completed - prevented by people raising objections.;"
				+"[customise this list on website TreeSafety page];", 
				null, false, EstateCustomFieldStatus.H, null, null);
		
		// Long-term recommendations use the recommendation2 entries and pass the same false and
		// status H.
		addField("recommendation3", "Long term Recommendations", 
				 "Long term Recommendations",
				 "Add control measures...;No action required.=99;"
				+ "Crown lift to 3 m for pedestrian clearance.;"
				+ "Crown lift to 5.2 m for highway clearance.;"
				+ "Crown reduce by XX m.;Crown reduce by XX %.;Crown removal.;"
				+ "Epicormic removal.;Formative prune young tree.;Fell tree.;"
				+ "Further investigation of ;Further investigation of decay at ;"
				+ "Install support to ...;Localise pruning of ;"
				+ "Remove deadwood - less than 25 mm.;Remove deadwood - greater than 25 mm.;"
				+ "Remove limb ...;Remove both crossing branches.;Remove lower crossing branches.;"
				+ "Rectify previous pruning stubs.;Set lowest permanent branch.;"
				+ "Sever ivy at base.;Tree removal.;"
				+ "Target Management - exclude ...;Target Management - divert ...;"
				+ "Target Management - relocate ...;", false, EstateCustomFieldStatus.H);
		
		// The only timescale whose initial choice is '3 Years' (code 36) rather than '1 Year'.
		addField("timescale3", "Timescale", "Timescale", 
				 "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;"
				 + "2 Years=24;3 Years=36;No Action=99;", 
				 "3 Years", 0, 99);
		
		// Same choice list as workDone1 and workDone2, with status H.
		addField("workDone3", EstateCustomFieldType.F, "Work Done", "Work Done", 
				 "Add work notes...;"
				+"All works completed.=ALL;"
				+"All works completed - except ...;"
				+"No works completed.;"
				+"No works completed - prevented by bad weather.;"
				+"No works completed - prevented by people raising objections.;"			
				+"[customise this list on website TreeSafety page];", 
				null, false, EstateCustomFieldStatus.H, null, null);

		// The amenity and wildlife fields share the four-level High/Good/Moderate/Low list.
		addField("customText1", "Public Amenity Value", "Public Amenity Value",
				"High;Good;Moderate;Low;"
				);
		
		addField("customText2", "Wildlife Value", "Wildlife Value",
				"High;Good;Moderate;Low;"
				);
		
		addField("customText3", "Inspection Limitations",
				"Inspection Limitations",
				"None;"
				+ "Visibility;"
				+ "Access;"
				+ "Vines;"
				+ "Root collar buried;"
				);
		
		// Distance presets are written as decimals, from 5.0 to 30.0 in steps of 5.
		addField("customNum1", "Distance to main target",
				"Distance to main target",
				"5.0;"
				+ "10.0;"
				+ "15.0;"
				+ "20.0;"
				+ "25.0;"
				+ "30.0;"
				);
		
		// Budget presets are also decimals, 150.0 to 1000.0; this list has no trailing semicolon.
		addField("customNum2", "Budget £ (est.)", "Budget £ (est.)",
				"150.0;"
				+ "250.0;"
				+ "500.0;"
				+ "750.0;"
				+ "1000.0"
				);
		
		// The choices come from the inherited YOU_CUSTOMISE_VALUES constant.
		addField("customNum3", "You customise", "You customise",
				YOU_CUSTOMISE_VALUES
				);
		
		// The single choice 'Removed;' is paired with the inherited REMOVED_INITIAL value.
		addField("missing", "Remove from map", "Removed", 
				"Removed;", REMOVED_INITIAL);
		
		// Called after every addField call, so the fields it adds come after all the fields above.
		addTreeValuationHidden();
	
	}

}
