/*
 * Defines the form for BS25 tree surveys: a fixed list of fields, each with a column name, a form
 * label, a grid header and a semicolon-separated list of offered values, added through the
 * inherited addField overloads. The single-argument constructor builds these defaults, appends the
 * hidden valuation fields and records their total in a static counter. The constructor that takes
 * stored custom fields lets the parent load them. If the stored set is smaller than the defaults,
 * it builds a separate default definition and passes it to addDefaults. Both constructors write
 * the same entries into one static map from column names to display aliases, so all instances
 * share that map.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;

/**
 * Form definition for BS25 surveys on top of the tree form base; it supplies the field and value
 * lists and otherwise keeps the parent's behaviour.
 */
public class BS25FormDefinition extends TreeFormDefinition
{
	
	/**
	 * Fixed serialization version for this form; changing it makes instances serialized before the
	 * change fail to deserialize.
	 */
	private static final long serialVersionUID						= 20957234237164567L;

	/**
	 * Offered values for the "reference" field; unlike the other lists it holds one entry
	 * beginning with '#'.
	 */
	protected static final String REFERENCE_VALUES					= "#group;";

	/**
	 * Form labels for the four diagonal crown radii; each diagonal field pairs one of these with
	 * the shorter matching _GRID constant, which becomes its grid header.
	 */
	protected static final String RADIUS_NORTH_EAST_NAME			= "Radius North East (m)";
	protected static final String RADIUS_NORTH_WEST_NAME			= "Radius North West (m)";

	protected static final String RADIUS_SOUTH_EAST_NAME			= "Radius South East (m)";
	protected static final String RADIUS_SOUTH_WEST_NAME			= "Radius South West (m)";
	
	protected static final String RADIUS_NORTH_EAST_GRID			= "North East"; // used in Grid header
	protected static final String RADIUS_NORTH_WEST_GRID			= "North West"; // used in Grid header

	protected static final String RADIUS_SOUTH_EAST_GRID			= "South East"; // used in Grid header
	protected static final String RADIUS_SOUTH_WEST_GRID			= "South West"; // used in Grid header
	
	protected static final String LOW_BRANCH_DIR					= "Lowest Branch Dir";
	protected static final String LOW_BRANCH_VALUES					= "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0";
	/**
	 * Reuses the direction names from CompassDirection, so the offered directions follow that
	 * enum; the initial value passed with them is null.
	 */
	protected static final String LOW_BRANCH_DIR_VALUES					= CompassDirection.NAME_VALUES;
	protected static final String LOW_BRANCH_DIR_INITIAL					= null;

	protected static final String LIFE_EXPECTANCY_NAME				= "Rem. Contrib.";
	protected static final String LIFE_EXPECTANCY_GRID				= "Rem. Contrib.";

	protected static final String CONDITION							= "Retention Category";
	protected static final String CONDITION_INITIAL					= "NotRecorded";
	/**
	 * Built from CONDITION_INITIAL, so the initial value is always one of the offered entries; the
	 * result is "A;B;C;U;NotRecorded;".
	 */
	protected static final String CONDITION_VALUES					= "A;B;C;U;"+CONDITION_INITIAL+";";

	/**
	 * Canned phrases for the comments field, each ending in ';'. The first entry is a prompt,
	 * entries with "..." or "XXXX" hold placeholders to fill in, and the last says where the list
	 * can be customised.
	 */
	private static final String COMMENTS							=
			"Add addition comment...;"+
			"This tree will not have to be removed to facilitate a proposed future development.;"+
			"This tree does merit retention due to ...;"+
			"This tree will form the constraint to the XXXX side of the site.;"+
			"The surfacing and levels in the RPA should not be altered as long as the tree is being retained.;"+
			"The RPA includes ...;"+
			"The RPA does not include ...;"+
			"These trees will have to be removed to facilitate a proposed future development.;"+
			"This tree does not merit retention due to ...;"+
			"This tree does not form a constraint to the redevelopment of the site.;"+
			"[customise this list on website BS5837:2025 page];";
	/**
	 * Pre-construction recommendations for "recommendation1"; recommendations2 and
	 * recommendations3 feed the during- and post-construction fields. In each ';'-terminated list
	 * the first entry is a prompt rather than a recommendation.
	 */
	private static final String recommendations1	=
		"Add standard recommendation...;" +
		"No action required.;" +
		"Crown lift to 3 metres for pedestrian access.;" +
		"Crown lift to 5.2 metres for vehicle access.;" +
		"Crown reduction by XX%.;" +
		"Dead wood (minor less than 25mm).;" +
		"Dead wood (major greater than 25mm).;" +
		"Epicormic removal.;" +
		"Formative prune young tree.;" +
		"Further investigation of ...;" +
		"Install support ...;" +
		"Limb removal ...;" +
		"Localised pruning for ...;" +
		"Rectify previous pruning stubs.;" +
		"Remove tree.;" +
		"Root pruning...;" +
		"Sever ivy at base.;";
		
	private static final String recommendations2	= "Add another recommendation...;No action required.;Protect trees with protective barriers - as shown on plans.;Tree protection box to protect ...;Ground protection for pedestrian movement ...;Ground protection for pedestrian operated plant ...;Ground protection for construction traffic ...;Manual Excavation for ...;[customise this list on website BS5837:2025 page];";
	private static final String recommendations3	= "Add another recommendation...;No action required.;Landscaping around tree to ...;Mitigate soil compaction by ...;Improve drainage by ...;[customise this list on website BS5837:2025 page];";

	protected static final String SURVEY_NOTES1_NAME = "General Observations";
	/**
	 * Observation phrases for "surveyNotes1"; "THREATS" is stored as an ordinary entry between the
	 * condition notes and the threat entries, since a flat ';' list has no separate place for
	 * headings.
	 */
	private static final String SURVEY_NOTES1_VALUES	=
			"Add sample observation...;"+
			"Good/Fair/Poor overall Physiological and Structural condition.;" +
			"Low branches (3m) obstruct pedestrian access.;" +
			"Low branches (5.2) obstruct vehicle access.;"+
			"THREATS;Altered exposure.;Unstable root plate.;Root damage.;Root decay (fungi).;Stem/limb decay.;Inadequate stem.;Target cankers.;Exudates.;"+
			"Stem hollow, decayed, cracked (inc. shear cracks).;Lapsed pollard.;Overweight, subsiding or lion-tailed limbs.;" +
			"Bark congestion.;Reactive growth.;Inclusive bark.;Fractured limbs - storm damage.;Bark necrosis.;Dieback - poor foliage.;Dead wood.;Prolific ivy.;"+
			"Other/None (specify);"+
			"[customise this list on website BS5837:2025 page];";

	/**
	 * Number of fields the default constructor produces, hidden valuation fields included. It is
	 * static and starts at 0, so it stays 0 until a default definition is first built; each
	 * default construction overwrites it, and the custom-fields constructor reads it to decide
	 * whether to add defaults.
	 */
	public static int numDefaultFields = 0;
	
	/**
	 * Static alias map shared by every instance and filled by both constructors; repeated puts
	 * store the same values, so after the first construction the map's contents no longer change.
	 */
	public static final Map<String,String> columNameToDisplayAlias = new HashMap<String, String>();
	
	/**
	 * Builds the default BS25 field set in the order of the addField calls below. The short
	 * overloads take column name, label, grid header and values, with an optional initial value
	 * and two trailing numbers; the longest also take a field type, a boolean and a status.
	 */
	public BS25FormDefinition(Estate estate)
	{
		// The parent receives the estate and survey type BS25 before any field is added; `fields`,
		// read at the end, is the inherited collection these calls fill.
		super(estate, SurveyType.BS25);
		
		// Maps stored column names to the names shown to users, e.g. "condition" is shown as
		// "retentionCategory" and "ageClass" as "lifeStage".
		columNameToDisplayAlias.put("subTypeForm", "species");
		columNameToDisplayAlias.put("locationWKT", "location");
		columNameToDisplayAlias.put("category", "variety");
		columNameToDisplayAlias.put("numItems", "numStems");
		columNameToDisplayAlias.put("width", "stemDiam");
		columNameToDisplayAlias.put("condition", "retentionCategory");
		columNameToDisplayAlias.put("treeStructure", "structure");
		columNameToDisplayAlias.put("radiusNorth", "north");
		columNameToDisplayAlias.put("radiusEast", "east");
		columNameToDisplayAlias.put("radiusSouth", "south");
		columNameToDisplayAlias.put("radiusWest", "west");
		columNameToDisplayAlias.put("ageClass", "lifeStage");
		columNameToDisplayAlias.put("lowBranchHeight", "lowestBranchHeight");
		columNameToDisplayAlias.put("lowBranchDir", "lowestBranchDirection");
		
		addField("highlight"							 , "Highlight on map"						, "Highlighted"											, "Yes;No;", HIGHLIGHT_INITIAL);
		// Uses the long overload with type T, status M and trailing numbers 1 and 20; subTypeForm
		// and locationWKT also use status M, while curved, heightMax and condition use V.
		addField("reference"							, EstateCustomFieldType.T				, "Reference"											, "Ref.", REFERENCE_VALUES				, REFERENCE_INITIAL, false, EstateCustomFieldStatus.M, 1, 20);
		addField("reference2"							, "Other Reference"						, "Other Reference"										, REFERENCE2_VALUES, null);
		addField("subTypeForm"							, EstateCustomFieldType.F				, "Species"												, "Species", null, null, false, EstateCustomFieldStatus.M, null, null);
		addField("category"								, "Variety"								, "Variety"												, "c.v.;Culinary Variety;Fasitigiata;Ornamental;Pendula;Purpurea;Variegata");
		// Each value pairs a label with a one-letter code as "Label=code", e.g. "Multi-Stemmed=M"
		// and "Shrubs=R"; this call also passes true after the initial value.
		addField("treeStructure"						, "Structure"							, "Structure"											, "Tree=T;Group=G;Coppiced=C;Hedge=H;Multi-Stemmed=M;Pollard=P;Shrubs=R;Small Tree=K;Stump=S;Area=A;Woodland=W;", TREE_STRUCTURE_INITIAL, true);
		addField("curved"								, EstateCustomFieldType.B				, "Draw as curved shape."								, "Curved shape."	, "Curved;Angular;"									, "Angular", false, EstateCustomFieldStatus.V, null, null);
		addField("locationWKT"						, EstateCustomFieldType.M				, "Coordinates"											, "Coordinates", null, null, false, EstateCustomFieldStatus.M, 1, null);
		addField("height"								, "Height (m)" 							, "Height"												, "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0", null, null, null);
		addField("heightMax"							, EstateCustomFieldType.D			, "Ultimate Height (m)"							, "Ult. Height (m)", "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0", null, false, EstateCustomFieldStatus.V, null, null);
		addField("numItems"								, "Num. Stems"							, "Num. Stems"											, "1;2;3;4;5;10;15;20", null, 1, 200);
		addField("stemDiameters"					, "Stem diameter(s) (mm)"	, "Stem diameter(s) (mm)"			, "100;200;300;400;500;600;700;800;900;1000;1100;1200;1300;1400;1500;", null);
		addField("radiusNorth"							, "Radius North (m)"						, "North"												, "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);
		addField("radiusEast"							, "Radius East (m)"						, "East"													, "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);
		addField("radiusSouth"							, "Radius South (m)"						, "South"												, "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);
		addField("radiusWest"							, "Radius West (m)"						, "West"													, "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);

		addField("radiusNorthEast"				, RADIUS_NORTH_EAST_NAME			, RADIUS_NORTH_EAST_GRID					, "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);
		addField("radiusNorthWest"				, RADIUS_NORTH_WEST_NAME			, RADIUS_NORTH_WEST_GRID					, "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);

		addField("radiusSouthEast"				, RADIUS_SOUTH_EAST_NAME			, RADIUS_SOUTH_EAST_GRID					, "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);
		addField("radiusSouthWest"				, RADIUS_SOUTH_WEST_NAME			, RADIUS_SOUTH_WEST_GRID					, "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);

		addField("crownClearance"					, "Crown Clearance (m)"					, "Crown Clearance (m)"							, "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);
		addField("lowBranchHeight"				, "Lowest Branch (m)"						, "Lowest Branch (m)"							, "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);
		addField("lowBranchDir"						, "Lowest Branch Dir"						, "Lowest Branch Dir"										, LOW_BRANCH_DIR_VALUES, LOW_BRANCH_DIR_INITIAL);
		addField("ageClass"								, "Life Stage"								, "Life Stage"													, AGE_CLASS_VALUES, AGE_CLASS_INITIAL);		
		addField("surveyNotes1"						, SURVEY_NOTES1_NAME						, SURVEY_NOTES1_NAME										, SURVEY_NOTES1_VALUES);
		// The fungus and pests-and-diseases lists each start with an "Add ..." prompt entry,
		// followed by the names offered for selection.
		addField("surveyNotes2"						, "Fungus"						, "Fungus"	, "Add fungus...;Cerioporus squamosus (Dryad’s saddle);Collybia fusibes (Spindle Shank);Daldinia concentrica (King Alfreds Cakes);Fistulina hepatica (Beefsteak Fungus);Flammulina velutipes (Velvet Shank);Fomes formentarius (Hoof Fungus);Fomitopsis betulina (Piptoporus betulinus);Ganoderma spp;Ganoderma adspersum (Southern Bracket);Ganoderma apalanatum (Artists fungus);Ganoderma australe (Southern Bracket);Ganoderma lucidum (Lacquered Bracket);Ganoderma pfeifferi (Beeswax Bracket);Ganoderma resinaceum;Grifola frondosa (Hen of the Woods);Heterobasidion annosum;Honey Fungus (Armillaria mellea);Inonotus spp;Inonotus cuticularis;Inonotus dryadeus (Oak Bracket);Inonotus hispidus (Shaggy Polypore);Inonotus obliquus;Kretzschmaria deusta (Brittle Cinder);Laetiporus sulphureus (Chicken of the Woods);Meripilus giganteus (Giant polypore);Oak Dieback;Perenniporia fraxinea;Phaeolus schweinitzii;Phellinus tuberculosus;Pholiota squarrosa (Shaggy Pholiota);Pleurotus ostreatus (Oyster Mushroom);Pseudoinonotus dryadeus (Eiffel Tower Bracket);Sparassis crispa (Cauliflower Fungus);");
		addField("surveyNotes3"						, "Pests and Diseases"						, "Pests and Diseases"										, "Add pests and diseases...;"
		+"Anthracnose of London Plane (Apiognomonia veneta);"
		+"Ash Health Class;"
		+"Ash Health Class 1 - 100%-75% remaining canopy;"
		+"Ash Health Class 2 - 75%-50% remaining canopy;"
		+"Ash Health Class 3 - 50%-25% remaining canopy;"
		+"Ash Health Class 4 - 25%-0% remaining canopy;"
		+"Bacterial Canker;"
		+"Bacterial Canker of Ash (Pseudomonas syringae spp);"
		+"Bacterial Canker of Cherry (Pseudomonas syringae spp);"
		+"Bacterial Canker of Horse Chestnut;"
		+"Bacterial Canker of Poplar (Xanthomonas populi);"
		+"Bacterial Wetwood/Slime flux;"
		+"Beech Bark Disease (Cryptococcus fagisuga);"
		+"Bleeding Canker/Phytophthora;"
		+"Dutch Elm Disease (Ophiostoma novo-ulmi);"
		+"Fireblight (Erwinia amylovora);"
		+"Horse Chestnut Leaf Blotch (Guignardia aesculi);"
		+"Horse Chestnut Leaf Miner (Cameraria ohridella);"
		+"Leaf Spots/Blotches;"
		+"Massaria (Splanchnonema platani);"
		+"Oak Dieback;"
		+"Oak Processionary moth;"
		+"Phytophthora;"
		+"Phytophthora of Alder (Phytophthora x cambivora);"
		+"Pleurotus ostreatus (Oyster Mushroom);"
		+"Powdery mildew;"
		+"Red band needle blight;"
		+"Sooty Bark Disease (Cryptostroma corticale);");
		
		// Choices map labels to year counts, e.g. "<10 years=9" and "50+ Years=50"; the trailing
		// numbers 0 and 99 equal the lowest code (Dead=0) and the highest (Not Recorded=99).
		addField("lifeExpectancy"					, "Rem. Contrib."								, "Rem. Contrib."												, "Dead=0;<10 years=9;10+ Years=10;20+ Years=20;30+ Years=30;40+ Years=40;50+ Years=50;Not Recorded=99;", null, 0, 99);
		// Starts at "NotRecorded", which CONDITION_VALUES always contains because it is built from
		// the same constant.
		addField("condition"							, "Retention Category"						, "Retention Category"										, CONDITION_VALUES, CONDITION_INITIAL, true, EstateCustomFieldStatus.V, null, 50);
		addField("recommendation1"				, "Pre construction"								, "Pre construction"											, recommendations1);
		addField("recommendation2"				, "During construction"							, "During construction"											, recommendations2);
		addField("recommendation3"				, "Post construction"				, "Post construction"											, recommendations3);
		addField("comments"							, "Comments"						, "Comments"											, COMMENTS);
		addField("pCondition"					, "Physiological Condition"							, "Physiological Condition"											, "Good;Fair;Poor;Diseased;Dead;Not Recorded;");
		addField("sCondition"					, "Structural Condition"							, "Structural Condition"											, "Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;");
		// Generic custom columns are given BS25-specific labels here; customNum1 and customNum2
		// are added with null values.
		addField("customText1"					, "Public Amenity Value"							, "Public Amenity Value"											, "High;Good;Moderate;Low;");
		addField("customText2"					, "Inspection Limitations"							, "Inspection Limitations"											, "None;Visibility;Access;Vines;Root collar buried;");
		addField("customText3"					, "Bat Habitat"							, "Bat Habitat"											, "None;Low;Medium;High;Confirmed;Unknown;");
		addField("customNum1"					, "Distance1"							, "Distance1"											, null);
		addField("customNum2"					, "Distance2"							, "Distance2"											, null);
		addField("customNum3"					, "You customise"							, "You customise"											, YOU_CUSTOMISE_VALUES);
		// "missing" is the last visible field and offers the single value "Removed".
		addField("missing"								 , "Remove from map"					, "Removed"															, "Removed;", REMOVED_INITIAL);

		// Hidden valuation fields come after the visible ones, so they are included in
		// numDefaultFields.
		addTreeValuationHidden();
		
		// Taken after every add, so the counter holds the full default count the other constructor
		// compares against.
		numDefaultFields = fields.size();
		
		
	}
	
	/**
	 * Builds the form from the estate's stored custom fields, which the parent loads. If no
	 * default definition has been built yet (counter 0) or fewer fields were loaded than the
	 * default count, a full default definition is built, which also sets the counter, and passed
	 * to addDefaults. Only counts are compared: with 40 defaults, 38 stored fields trigger the
	 * merge but 40 do not, whatever their names.
	 */
	public BS25FormDefinition(Estate estate, Collection<EstateCustomField> customFields)
	{
		// The stored fields are loaded here, before the size check below reads `fields`.
		super(estate, SurveyType.BS25, customFields);
		
		// Same alias entries as the default constructor, put again so this path has them even when
		// no default definition is built.
		columNameToDisplayAlias.put("subTypeForm", "species");
		columNameToDisplayAlias.put("locationWKT", "location");
		columNameToDisplayAlias.put("category", "variety");
		columNameToDisplayAlias.put("numItems", "numStems");
		columNameToDisplayAlias.put("width", "stemDiam");
		columNameToDisplayAlias.put("condition", "retentionCategory");
		columNameToDisplayAlias.put("treeStructure", "structure");
		columNameToDisplayAlias.put("radiusNorth", "north");
		columNameToDisplayAlias.put("radiusEast", "east");
		columNameToDisplayAlias.put("radiusSouth", "south");
		columNameToDisplayAlias.put("radiusWest", "west");
		columNameToDisplayAlias.put("ageClass", "lifeStage");
		columNameToDisplayAlias.put("lowBranchHeight", "lowestBranchHeight");
		columNameToDisplayAlias.put("lowBranchDir", "lowestBranchDirection");
		
		// fill in any default fields missing from the stored custom fields
		if (numDefaultFields == 0 || fields.size() < numDefaultFields)
			addDefaults(new BS25FormDefinition(estate));
	}

	/**
	 * Adds no constraints of its own, so BS25 forms get exactly the parent's constraints.
	 */
	@Override
	public void applyConstraints()
	{
		super.applyConstraints();
	}

}
