/*
 * Builds the field layout of a veteran-tree assessment form for one estate. The constructor first
 * hands the estate to the base definition, then registers the form's fields one addField call at a
 * time: identity and species, location, size, condition, risk, threats, three rounds of proposed
 * actions with timescales and work notes, and custom fields. Most choice lists are
 * semicolon-separated strings, several of them held in protected constants. Within a list, entries
 * starting '* ' carry group titles, and entries written 'label=value' attach a code to a label.
 * The closing tree-valuation call has to follow every mapped field.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

/**
 * Declares no methods of its own, so its behaviour lies wholly in the order and arguments of the
 * constructor's calls. Names such as HIGHLIGHT_INITIAL, AGE_CLASS_VALUES and addCrownRadius are
 * not declared here and so come from VeteranFormDefinition_BASE or its ancestors.
 */
public class VeteranFormDefinition_ASSESSMENT extends VeteranFormDefinition_BASE {

	/**
	 * Java serialization uses this value to check that a stored instance matches the class, so
	 * changing it makes previously serialized forms unreadable.
	 */
	private static final long serialVersionUID = 34543624546609474L;

	/**
	 * Shown as both label and grid label of the surveyNotes1 field.
	 */
	protected static final String SURVEY_NOTES1_NAME = "Survey Notes";
	/**
	 * Opens with a prompt entry and then five titled groups, from '* General' to '* Decaying
	 * wood'. The trailing ';' ends the last entry the same way as every other, a pattern the other
	 * lists in this class follow too.
	 */
	protected static final String SURVEY_NOTES1_VALUES =
		"Add veteran features and survey notes..." +
		";* General" +
		";Girth measured at 1.3 metres." +
		";Girth measured at n metres." +
		";* Standing/Fallen" +
		";Status: Standing" +
		";Status: Fallen" +
		";Status: Fragmented" +
		";Status: Remnant" +
		";* Epiphytes Present" +
		";Cuckoo tree" +
		";Ivy" +
		";Mistletoe" +
		";Moss" +
		";Lichen" +
		";Fern" +
		";No Epiphytes present" +
		";* Evidence of" +
		";Invertebrates" +
		";Bats" +
		";Fungi" +
		";* Decaying wood" +
		";Decaying wood in the Crown: < 10%." +
		";Decaying wood in the Crown: < 50%." +
		";Decaying wood in the Crown: > 50%." +
		";Decaying wood in the Crown: > 90%." +
		";Decaying wood on the ground." +
		";Visible hollowing in the crown." +
		";Visible holes in the crown." +
		";Water pockets in the crown." +
		";Hollowing trunk." +
		";Hollowing trunk with opening." +
		";Hollowing trunk with holes < 15cm." +
		";Hollowing trunk with holes > 15cm." +
		";";

	/**
	 * Serves as the label of the description field.
	 */
	protected static final String DESCRIPTION = "Location & Context";
	/**
	 * Unlike the note lists, this one has no prompt entry and starts directly with a group title.
	 * It holds four groups: Location & Ownership, Site Status, Access & Visibility and
	 * Landscape/Context. Entries such as 'Site Name: ' end in a colon and space rather than a full
	 * stop.
	 */
	protected static final String DESCRIPTION_VALUES =
			"* Location & Ownership;Site Name: ;Address: ;Post Code: ;Location on site: ;Owned by: ;Owned by the estate.;Owned by local council." +
			";* Site Status;Area of Outstanding Natural Beauty;Local Authority Conservation Area;Environmentally Sensitive Area;Heritage Coast;National Nature Reserve;National Park;Other Ancient Monument or historic site;Scheduled Ancient Monument;Special Landscape Area;Site of Special Scientific Interest;Tree Preservation Order;World Heritage Site;Other;No known site status" +
			";* Access & Visibility;Site is accessible to the public.;Site is not accessible to the public.;The tree is visible from a public place.;The tree is visible (but not prominent) from a public place.;The tree is not visible from a public place." +
			";* Landscape/Context;Arable Field;Ancient Track;Avenue;Old Buildings;Recent Development (within 20 years);Churchyard;Common Land;Deer Park;Footpath / bridleway;Garden, small (domestic);Grounds, large (ornamental);Heathland;Hedgerow;Highway;Moorland;Orchard;Parish Boundary;Parkland;Pondside;Pasture unimproved (low intensity grazing);High intensity grazing;Riverside;Urban Park;Urban Tree;Village Green;Woodland (internal);Woodland Edge" +
			";";

	/**
	 * Passed as the grid label next to DESCRIPTION when the description field is registered. The
	 * two hold the same text, so changing only one makes that field's label and grid label differ.
	 */
	protected static final String DESCRIPTION_GRID = "Location & Context";

	/**
	 * Used as both label and grid label of recommendation1.
	 */
	protected static final String RECOMMENDATION1 = "Threats";
	/**
	 * 'No apparent threats.' sits before the first group title, so it stands outside the Roots,
	 * Trunk, Crown and Tree groups.
	 */
	protected static final String RECOMMENDATION1_VALUES =
		"Add threats..." +
		";No apparent threats." +
		";* Roots" +
		";Digging/ ditching/ ploughing" +
		";Compaction" +
		";Fertilisers" +
		";Pesticides" +
		";Other run-off" +
		";* Trunk" +
		";Animal damage" +
		";Machinery damage" +
		";Vandalism" +
		";Evidence of change" +
		";* Crown" +
		";Competition from non-native trees." +
		";Competition from native trees." +
		";Dieback" +
		";Disease" +
		";* Tree" +
		";Future development expected." +
		";Future change in land use expected." +
		";Other veteran trees within n metres." +
		";No veteran trees within area." +
		";";

	/**
	 * Used as both label and grid label of recommendation2.
	 */
	protected static final String RECOMMENDATION2 = "Proposed Actions 1";
	/**
	 * 'No action required.=99' is the only entry in this list that carries a code; every other
	 * entry is a plain label or a group title.
	 */
	protected static final String RECOMMENDATION2_VALUES =
		"Add proposed actions..." +
		";No action required.=99" +
		";* Crown management by pruning" +
		";Climbing plants - sever at base." +
		";Climbing plants ..." +
		";Crown lift to 3 metres for pedestrian clearance." +
		";Crown lift to 5.2 metres for vehicle clearance." +
		";Crown lift to X metres." +
		";Crown reduce by XX m." +
		";Crown reduce by XX %." +
		";Crown reduction by pollarding." +
		";Crown reduction by retrenchment pruning." +
		";Crown removal." +
		";Epicormic removal." +
		";Localise pruning of " +
		";Remove deadwood - less than 25 mm." +
		";Remove deadwood - greater than 25 mm." +
		";Remove limb ..." +
		";Remove both crossing branches." +
		";Remove lower crossing branches." +
		";Remove inappropriate objects at " +
		";Rectify previous pruning stubs." +
		";* Wounds and other injuries to trees" +
		";Treatment of bark wounds by " +
		";Treatment of wounds by " +
		";Exudations ..." +
		";Cankers ..." +
		";Root wounds ..." +
		";* Decay, cavities and water pockets" +
		";Management of cavities and water pockets by " +
		";Control access to cavities by " +
		";Veteranisation to accelerate habitat development." +
		";* Management of weak structures" +
		";Flexible restraint of " +
		";Rigid bracing of " +
		";Propping of " +
		";Guying unstable tree by " +
		";Encouragement of ground support for branches " +
		";* Tree roots and their environment" +
		";Mulching." +
		";Aeration/decompaction of soil." +
		";Removal/replacement of soil." +
		";Irrigation/drainage ... " +
		";Nutrient deficiency ... " +
		";* Tree felling and stump management" +
		";Fell tree." +
		";Retain X metre stump." +
		";Tree stump to be removed/destroyed " +
		";* Fallen trees" +
		";Re-erection, with propping or guying. " +
		";Phoenix regeneration." +
		";Retention for saproxylic habitat." +
		";* Target Management" +
		";Target Management - exclude ..." +
		";Target Management - divert ..." +
		";Target Management - relocate ..." +
		";* Completion of work" +
		";Disposal of arisings by " +
		";Follow-up work ..." +
		";Further investigation of " +
		";";

	/**
	 * Used as both label and grid label of recommendation3.
	 */
	protected static final String RECOMMENDATION3 = "Proposed Actions 2";
	/**
	 * Holds the same entries as RECOMMENDATION2_VALUES but as a separate copy, so an edit meant
	 * for both action lists has to be made in both places.
	 */
	protected static final String RECOMMENDATION3_VALUES =
		"Add proposed actions..." +
				";No action required.=99" +
				";* Crown management by pruning" +
				";Climbing plants - sever at base." +
				";Climbing plants ..." +
				";Crown lift to 3 metres for pedestrian clearance." +
				";Crown lift to 5.2 metres for vehicle clearance." +
				";Crown lift to X metres." +
				";Crown reduce by XX m." +
				";Crown reduce by XX %." +
				";Crown reduction by pollarding." +
				";Crown reduction by retrenchment pruning." +
				";Crown removal." +
				";Epicormic removal." +
				";Localise pruning of " +
				";Remove deadwood - less than 25 mm." +
				";Remove deadwood - greater than 25 mm." +
				";Remove limb ..." +
				";Remove both crossing branches." +
				";Remove lower crossing branches." +
				";Remove inappropriate objects at " +
				";Rectify previous pruning stubs." +
				";* Wounds and other injuries to trees" +
				";Treatment of bark wounds by " +
				";Treatment of wounds by " +
				";Exudations ..." +
				";Cankers ..." +
				";Root wounds ..." +
				";* Decay, cavities and water pockets" +
				";Management of cavities and water pockets by " +
				";Control access to cavities by " +
				";Veteranisation to accelerate habitat development." +
				";* Management of weak structures" +
				";Flexible restraint of " +
				";Rigid bracing of " +
				";Propping of " +
				";Guying unstable tree by " +
				";Encouragement of ground support for branches " +
				";* Tree roots and their environment" +
				";Mulching." +
				";Aeration/decompaction of soil." +
				";Removal/replacement of soil." +
				";Irrigation/drainage ... " +
				";Nutrient deficiency ... " +
				";* Tree felling and stump management" +
				";Fell tree." +
				";Retain X metre stump." +
				";Tree stump to be removed/destroyed " +
				";* Fallen trees" +
				";Re-erection, with propping or guying. " +
				";Phoenix regeneration." +
				";Retention for saproxylic habitat." +
				";* Target Management" +
				";Target Management - exclude ..." +
				";Target Management - divert ..." +
				";Target Management - relocate ..." +
				";* Completion of work" +
				";Disposal of arisings by " +
				";Follow-up work ..." +
				";Further investigation of " +
				";";
	/**
	 * The estate goes to the superclass constructor, which Java requires before anything else. The
	 * addField calls that follow then run in source order, and the valuation call relies on that
	 * order being kept.
	 */
	public VeteranFormDefinition_ASSESSMENT(final Estate estate) {
		super(estate);
		
		// The Yes/No list takes its starting value from the inherited HIGHLIGHT_INITIAL constant.
		addField("highlight", "Highlight on map", "Highlighted", "Yes;No;", HIGHLIGHT_INITIAL);
		
		// Registered with the explicit type T and status M. The trailing 1, 20 pair sits where the
		// lifeExpectancy and inspectPeriod calls pass 0, 99.
		addField("reference", EstateCustomFieldType.T, "Tree Identifier", "Tree Id", null, null, false, EstateCustomFieldStatus.M, 1, 20);
		addField("reference2", "Local/Historic Name", "Local Name", null, null, false, EstateCustomFieldStatus.V);
		// Passes no choice list, so the type F alone sets how species is entered.
		addField("subTypeForm", EstateCustomFieldType.F, "Species", "Species", null, null, false, EstateCustomFieldStatus.M, null, null);

		// Sixteen plain labels with no '=' codes, covering pollard, coppice and stump forms.
		// Status M.
		addField("category", "Tree Form", "Tree Form",
			"Bundle Planting" +
			";Coppard" +
			";Coppice" +
			";Maiden Tree" +
			";Multi-Stemmed" +
			";Phoenix Regeneration" +
			";Lapsed Pollard" +
			";Managed Pollard" +
			";Natural Pollard" +
			";Re-Pollard" +
			";Tiered Lapsed Pollard" +
			";Shredded Tree" +
			";Stored Stem" +
			";Felled Stump (< 1m height)" +
			";Shattered Stump (< 4m height)" +
			";Shattered Stump (> 4m height)" +
			";",
			null, false, EstateCustomFieldStatus.M);
		// Reuses the class constants, so any edit to the Location & Context list happens in the
		// constant, not here.
		addField("description", DESCRIPTION, DESCRIPTION_GRID, DESCRIPTION_VALUES, false, EstateCustomFieldStatus.M);
		// Each structure label carries a one-letter code, for example 'Pollard=P' and 'Shrubs=R'.
		// The starting value comes from the inherited TREE_STRUCTURE_INITIAL.
		addField("treeStructure", "Structure", "Structure",
				"Tree=T" +
				";Group=G" +
				";Coppiced=C" +
				";Hedge=H" +
				";Multi-Stemmed=M" +
				";Pollard=P" +
				";Shrubs=R" +
				";Small Tree=K" +
				";Stump=S" +
				";Area=A" +
				";Woodland=W" +
				";",
				TREE_STRUCTURE_INITIAL, true);
		// The initial value 'Angular' is written exactly as the second option, so renaming an
		// option here also means updating that argument.
		addField("curved", EstateCustomFieldType.B, "Draw as curved shape.", "Curved shape.", "Curved;Angular;", "Angular", false, EstateCustomFieldStatus.V, null, null);
		addField("locationWKT", EstateCustomFieldType.M, "Coordinates", "Coordinates", null, null, false, EstateCustomFieldStatus.M, 1, null); //Map field only.
		// The list offers 1 to 20 trunks, while the trailing 1, 200 pair reaches further, up to
		// 200.
		addField("numItems", "Num. Trunks", "Num. Trunks", "1;2;3;4;5;6;7;8;9;10;15;20", null, 1, 200);
		// The list runs from 2.0 to 30.0. The upper bound comes from TreeSafety2.TREE_HEIGHT_MAX,
		// turned into an int with intValue so it fits this argument.
		addField("height", EstateCustomFieldType.DE, "Height (m)", "Height",
				"2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;" +
				"11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;" +
				"25.0;30.0", null, false, EstateCustomFieldStatus.V, 0, TreeSafety2.TREE_HEIGHT_MAX.intValue());
		// Stored under the name width but shown as Girth in cm, with options 10 to 100. The upper
		// bound comes from TreeSafety2.STEM_DIAM_MAX.
		addField("width", EstateCustomFieldType.DI, "Girth(cm)", "Girth(cm)", "10;20;30;40;50;60;70;80;90;100;", null, false, EstateCustomFieldStatus.M, 0, TreeSafety2.STEM_DIAM_MAX);
		addCrownRadius(EstateCustomFieldStatus.H, EstateCustomFieldStatus.V);
		// Both the options and the starting value come from inherited constants.
		addField("ageClass", "Life Stage", "Life Stage", AGE_CLASS_VALUES, AGE_CLASS_INITIAL);

		// The codes run from Dead=0 to Not Recorded=99, and the final 0, 99 pair spans exactly
		// that range. A new option coded above 99 would fall outside it.
		addField("lifeExpectancy", "Life Expectancy", "Life Expectancy", "Dead=0;<10 years=9;10+ Years=10;20+ Years=20;30+ Years=30;40+ Years=40;50+ Years=50;Not Recorded=99;", null, 0, 99);
	
		// Uses status M, while the fungus and pests lists that follow use V.
		addField("surveyNotes1", SURVEY_NOTES1_NAME, "Survey Notes", SURVEY_NOTES1_VALUES, null, false, EstateCustomFieldStatus.M);
		
		// Starts with an 'Add fungus...' prompt entry and has no group titles.
		addField("surveyNotes2", "Fungus", "Fungus",
			"Add fungus..." +
			";Cerioporus squamosus (Dryad’s saddle)" +
			";Collybia fusibes (Spindle Shank)" +
			";Daldinia concentrica (King Alfreds Cakes)" +
			";Fistulina hepatica (Beefsteak Fungus)" +
			";Flammulina velutipes (Velvet Shank)" +
			";Fomes formentarius (Hoof Fungus)" +
			";Fomitopsis betulina (Piptoporus betulinus)" +
			";Ganoderma spp" +
			";Ganoderma adspersum (Southern Bracket)" +
			";Ganoderma apalanatum (Artists fungus)" +
			";Ganoderma australe (Southern Bracket)" +
			";Ganoderma lucidum (Lacquered Bracket)" +
			";Ganoderma pfeifferi (Beeswax Bracket)" +
			";Ganoderma resinaceum" +
			";Grifola frondosa (Hen of the Woods)" +
			";Heterobasidion annosum" +
			";Honey Fungus (Armillaria mellea)" +
			";Inonotus spp" +
			";Inonotus cuticularis" +
			";Inonotus dryadeus (Oak Bracket)" +
			";Inonotus hispidus (Shaggy Polypore)" +
			";Inonotus obliquus" +
			";Kretzschmaria deusta (Brittle Cinder)" +
			";Laetiporus sulphureus (Chicken of the Woods)" +
			";Meripilus giganteus (Giant polypore)" +
			";Oak Dieback" +
			";Perenniporia fraxinea" +
			";Phaeolus schweinitzii" +
			";Phellinus tuberculosus" +
			";Pholiota squarrosa (Shaggy Pholiota)" +
			";Pleurotus ostreatus (Oyster Mushroom)" +
			";Pseudoinonotus dryadeus (Eiffel Tower Bracket)" +
			";Sparassis crispa (Cauliflower Fungus)" +
			";" , null, false, EstateCustomFieldStatus.V);
		// The Ash Health Class 1 to 4 entries sit directly under a plain 'Ash Health Class' entry
		// rather than under a '* ' group title.
		addField("surveyNotes3", "Pests and Diseases", "Pests and Diseases",
			"Add pests and diseases..." +
			";Anthracnose of London Plane (Apiognomonia veneta)" +
			";Ash Health Class" +
			";Ash Health Class 1 - 100%-75% remaining canopy" +
			";Ash Health Class 2 - 75%-50% remaining canopy" +
			";Ash Health Class 3 - 50%-25% remaining canopy" +
			";Ash Health Class 4 - 25%-0% remaining canopy" +
			";Bacterial Canker" +
			";Bacterial Canker of Ash (Pseudomonas syringae spp)" +
			";Bacterial Canker of Cherry (Pseudomonas syringae spp)" +
			";Bacterial Canker of Horse Chestnut" +
			";Bacterial Canker of Poplar (Xanthomonas populi)" +
			";Bacterial Wetwood/Slime flux" +
			";Beech Bark Disease (Cryptococcus fagisuga)" +
			";Bleeding Canker/Phytophthora" +
			";Dutch Elm Disease (Ophiostoma novo-ulmi)" +
			";Fireblight (Erwinia amylovora)" +
			";Horse Chestnut Leaf Blotch (Guignardia aesculi)" +
			";Horse Chestnut Leaf Miner (Cameraria ohridella)" +
			";Leaf Spots/Blotches" +
			";Massaria (Splanchnonema platani)" +
			";Oak Dieback" +
			";Oak Processionary moth" +
			";Phytophthora" +
			";Phytophthora of Alder (Phytophthora x cambivora)" +
			";Pleurotus ostreatus (Oyster Mushroom)" +
			";Powdery mildew" +
			";Red band needle blight" +
			";Sooty Bark Disease (Cryptostroma corticale)" +
			";" , null, false, EstateCustomFieldStatus.V);
		// Six plain options ending in 'Not Recorded', status M.
		addField("pCondition", "Physiological Condition", "Physiological Condition", "Good;Fair;Poor;Diseased;Dead;Not Recorded;", null, false, EstateCustomFieldStatus.M);	
		addField("sCondition", "Structural Condition", "Structural Condition", "Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;", null, false, EstateCustomFieldStatus.V);
		// Uses the shortest form of addField, with no initial value or status.
		addField("condition", "Status", "Status", "Alive;Dead;Unsure;Not Recorded;");
		
		// Each of the first four risk factors has four options coded 4 down to 1, passes true and
		// uses status H.
		addField("riskFactor1", "Likelihood of Failure", "Likelihood of Failure", "Imminent=4;Probable=3;Possible=2;Improbable=1;", true, EstateCustomFieldStatus.H);
		addField("riskFactor2", "Likelihood of Impact", "Likelihood of Impact", "High=4;Medium=3;Low=2;Very Low=1;", true, EstateCustomFieldStatus.H);
		addField("riskFactor3", "Failure x Impact", "Failure x Impact", "Very likely=4;Likely=3;Somewhat likely=2;Unlikely=1;", true, EstateCustomFieldStatus.H);
		addField("riskFactor4", "Consequences", "Consequences", "Severe=4;Significant=3;Minor=2;Negligible=1;", true, EstateCustomFieldStatus.H);
		// Unlike the four factors above, this one passes false and takes its options from the
		// inherited RISK_VALUE_5_VALUES.
		addField("riskFactor5", "Unused", "Unused", RISK_VALUE_5_VALUES, false, EstateCustomFieldStatus.H);
		// The last entry, '*ISA* calculated', carries no code, unlike the four rated entries
		// before it.
		addField("riskCategory", "Risk Rating", "Risk Rating", "Extreme=16;High=9;Moderate=6;Low=1;*ISA* calculated;", true, EstateCustomFieldStatus.H);
		// Codes are months, for example '7 Years=84' is 7 × 12. The initial '1 Year' matches the
		// label of '1 Year=12'.
		addField("inspectPeriod", "Inspect Period", "Inspect Period", "6 Months=6;1 Year=12;18 Months=18;2 Years=24;3 Years=36;4 Years=48;5 Years=60;6 Years=72;7 Years=84;Not Recorded=99;", "1 Year", 0, 99);

		// Registered with status M and with nulls in the two trailing positions.
		addField("recommendation1", RECOMMENDATION1, RECOMMENDATION1, RECOMMENDATION1_VALUES, null, false, EstateCustomFieldStatus.M, null, null);
		// Only this timescale passes the type IE and status H explicitly; timescale2 and
		// timescale3 use the shorter form with the same options.
		addField("timescale1", EstateCustomFieldType.IE, "Timescale", "Timescale", "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", "1 Year", false, EstateCustomFieldStatus.H, 0, 99);
		// 'All works completed.=ALL' is the only coded entry. This first work-notes field uses
		// status H, while the two later ones use V.
		addField("workDone1", EstateCustomFieldType.F, "Work Done", "Work Done",
				"Add work notes..." +
				";All works completed.=ALL" +
				";All works completed - except ..." +
				";No works completed." +
				";No works completed - prevented by bad weather." +
				";No works completed - prevented by people raising objections." +
				";[customise this list on website TreeSafety page]" +
				";", null, false, EstateCustomFieldStatus.H, null, null);

		// Uses the four-argument form, so no initial value or status is given here.
		addField("recommendation2", RECOMMENDATION2, RECOMMENDATION2, RECOMMENDATION2_VALUES);
		addField("timescale2", "Timescale", "Timescale", "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", "1 Year", 0, 99);
		addField("workDone2", EstateCustomFieldType.F, "Work Done", "Work Done",
			"Add work notes..." +
			";All works completed.=ALL" +
			";All works completed - except ..." +
			";No works completed." +
			";No works completed - prevented by bad weather." +
			";No works completed - prevented by people raising objections." +
			";[customise this list on website TreeSafety page]" +
			";", null, false, EstateCustomFieldStatus.V, null, null);

		addField("recommendation3", RECOMMENDATION3, RECOMMENDATION3, RECOMMENDATION3_VALUES);
		// Same options as the other two timescales, but starts at '3 Years' instead of '1 Year'.
		addField("timescale3", "Timescale", "Timescale", "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", "3 Years", 0, 99);
		addField("workDone3", EstateCustomFieldType.F, "Work Done", "Work Done",
			"Add work notes..." +
			";All works completed.=ALL" +
			";All works completed - except ..." +
			";No works completed." +
			";No works completed - prevented by bad weather." +
			";No works completed - prevented by people raising objections." +
			";[customise this list on website TreeSafety page]" +
			";", null, false, EstateCustomFieldStatus.V, null, null);
		
		// The three text fields each offer a short fixed list. Threat status uses M and the other
		// two use V.
		addField("customText1", "Threat status", "Threat status", "Critical;Threatened;Secure;", null, false, EstateCustomFieldStatus.M);
		addField("customText2", "Change in status", "Change in status", "Recovering;No change;Declining;", null, false, EstateCustomFieldStatus.V);
		addField("customText3", "Inspection Limitations", "Inspection Limitations", "None;Visibility;Access;Vines;Root collar buried;", null, false, EstateCustomFieldStatus.V);
		
		// The numeric custom fields all use status H, and customNum3 takes its options from the
		// inherited YOU_CUSTOMISE_VALUES.
		addField("customNum1", "Distance to nearest tree (m)", "Distance to nearest tree (m)", "5.0;10.0;15.0;20.0;25.0;30.0;", null, false, EstateCustomFieldStatus.H);
		addField("customNum2", "Budget £ (est.)", "Budget £ (est.)", "150.0;250.0;500.0;750.0;1000.0", null, false, EstateCustomFieldStatus.H);
		addField("customNum3", "You customise", "You customise", YOU_CUSTOMISE_VALUES, null, false, EstateCustomFieldStatus.H);
		
		// The single 'Removed' option starts from the inherited REMOVED_INITIAL.
		addField("missing", "Remove from map", "Removed", "Removed;", REMOVED_INITIAL);
		
		addTreeValuationHidden(); // *** * ** THIS MUST ALWAYS BE AFTER THE LAST MAPPED FIELD *** * **
	}
	
}
