/*
 * Builds the field layout of a BS5837 tree survey form. Each field gets a column name, two labels
 * and a semicolon-separated pick list, and sometimes an initial value, type, status and two
 * numbers; these are passed to the parent's addField overloads. The one-argument constructor lays
 * out the full default form in display order. The second constructor starts from an estate's
 * stored custom fields: it rebuilds the list from them when there are fewer than 42, inserting
 * fields the stored set lacks next to their neighbours, then tops up any fields still missing from
 * a freshly built default form. Both constructors also fill one static map from column names to
 * display aliases.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;

public class BS5837FormDefinition extends TreeFormDefinition
{
	private static final long serialVersionUID = 9092355771697164567L ;
	
	/**
	 * Static, so every instance shares it, and each constructor call puts the same fourteen
	 * entries again. Repeated puts overwrite a key with an identical value, so building several
	 * forms leaves the map unchanged after the first. This includes the default form that the
	 * second constructor builds internally.
	 */
	public static final Map<String,String> columNameToDisplayAlias = new HashMap<String,String>();	
	
	protected static final String REFERENCE_VALUES = "#group;";
	
	protected static final String SURVEY_NOTES1_NAME = "General Observations";
	
	/**
	 * Preset observations for surveyNotes1. Each entry ends with ';'; upper-case entries such as
	 * THREATS sit in the same flat list as ordinary choices.
	 */
	private static final String SURVEY_NOTES1_VALUES = "Add sample observation...;Good/Fair/Poor overall Physiological and Structural condition.;"
		+ "Low branches (3m) obstruct pedestrian access.;Low branches (5.2) obstruct vehicle access.;THREATS;Altered exposure.;Unstable root plate.;Root damage.;Root decay (fungi).;"
		+ "Stem/limb decay.;Inadequate stem.;Target cankers.;Exudates.;Stem hollow, decayed, cracked (inc. shear cracks).;Lapsed pollard.;Overweight, subsiding or lion-tailed limbs.;"
		+ "Bark congestion.;Reactive growth.;Inclusive bark.;Fractured limbs - storm damage.;Bark necrosis.;Dieback - poor foliage.;Dead wood.;Prolific ivy.;Other/None (specify);[customise this list on website BS5837 page];";


	/** Label for the lowest branch direction field. */
	protected static final String LOW_BRANCH_DIR = "Lowest Branch Dir";
	
	/** Spread/lowest branch directions. */
	protected static final String LOW_BRANCH_DIR_VALUES = CompassDirection.NAME_VALUES ;

	/** Initial lowest branch direction (none). */
	protected static final String LOW_BRANCH_DIR_INITIAL = null ;

	/**
	 * Ten choices from 1.0 to 10.0 metres. The same list serves both crownClearance and
	 * lowBranchHeight, so changing it changes both fields.
	 */
	protected static final String LOW_BRANCH_VALUES = "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0";
	
	protected static final String LIFE_EXPECTANCY_NAME = "Rem. Contrib.";
	
	protected static final String LIFE_EXPECTANCY_GRID = "Rem. Contrib.";

	/** Label for the retention category field. */
	protected static final String CONDITION = "Retention Category";
 
	/**  BS Survey category enumerations names .*/
	protected static final String CONDITION_VALUES = "A;B;C;U;NotRecorded;" ;

	/** Initial BS Survey category name value. */
	protected static final String CONDITION_INITIAL = "NotRecorded";

	/** Additional content in the final section of this form. */
	private static final String COMMENTS = "Add addition comment...;This tree will not have to be removed to facilitate a proposed future development.;This tree does merit retention due to ...;"
		+ "This tree will form the constraint to the XXXX side of the site.;The surfacing and levels in the RPA should not be altered as long as the tree is being retained.;The RPA includes ...;"
		+ "The RPA does not include ...;These trees will have to be removed to facilitate a proposed future development.;This tree does not merit retention due to ...;"
		+ "This tree does not form a constraint to the redevelopment of the site.;[customise this list on website BS5837 page];";
	
    /**
     * Pick list for recommendation1, labelled "Pre construction". recommendations2 and
     * recommendations3 feed the during-construction and post-construction fields in the same way.
     */
    private static final String recommendations1 = "Add standard recommendation...;No action required.;Crown lift to 3 metres for pedestrian access.;Crown lift to 5.2 metres for vehicle access.;"
    + "Crown reduction by XX%.;Dead wood (minor less than 25mm).;Dead wood (major greater than 25mm).;Epicormic removal.;Formative prune young tree.;Further investigation of ...;"
    + "Install support ...;Limb removal ...;Localised pruning for ...;Rectify previous pruning stubs.;Remove tree.;Root pruning...;Sever ivy at base.;";

    private static final String recommendations2 = "Add another recommendation...;No action required.;Protect trees with protective barriers - as shown on plans.;"
    + "Tree protection box to protect ...;Ground protection for pedestrian movement ...;Ground protection for pedestrian operated plant ...;"
    + "Ground protection for construction traffic ...;Manual Excavation for ...;[customise this list on website BS5837 page];";

    private static final String recommendations3 = "Add another recommendation...;No action required.;Landscaping around tree to ...;Mitigate soil compaction by ...;Improve drainage by ...;[customise this list on website BS5837 page];";

	/**
	 * Default layout, built with no stored fields. The order of the addField calls below is the
	 * order in which fields are added, and the second constructor relies on this form for any
	 * fields it still lacks.
	 */
	public BS5837FormDefinition(Estate estate)
	{
		// The parent constructor must run first, being the first statement; it receives the BS
		// survey type before any fields are added here.
		super(estate, SurveyType.BS) ;

		// Maps internal column names to the names shown to users, e.g. "condition" is shown as
		// "retentionCategory" and "numItems" as "numStems".
		columNameToDisplayAlias.put("subTypeForm", "species") ;
		columNameToDisplayAlias.put("locationWKT", "location") ;
		columNameToDisplayAlias.put("category", "variety") ;
		columNameToDisplayAlias.put("numItems", "numStems") ;
		columNameToDisplayAlias.put("width", "stemDiam") ;		
		columNameToDisplayAlias.put("condition", "retentionCategory") ;
		columNameToDisplayAlias.put("treeStructure", "structure");
		columNameToDisplayAlias.put("radiusNorth", "north");
		columNameToDisplayAlias.put("radiusEast", "east");
		columNameToDisplayAlias.put("radiusSouth", "south");
		columNameToDisplayAlias.put("radiusWest", "west");
		columNameToDisplayAlias.put("ageClass", "lifeStage");
		columNameToDisplayAlias.put("lowBranchHeight", "lowestBranchHeight");
		columNameToDisplayAlias.put("lowBranchDir", "lowestBranchDirection");
		
		// The long overload sets, in order, a field type, labels, values, an initial value, a
		// flag, a status and two trailing numbers. The shorter overloads used elsewhere pass only
		// some of these.
		addField("reference", EstateCustomFieldType.T, "Reference", "Ref.", REFERENCE_VALUES, null, false, EstateCustomFieldStatus.M, 1, 20) ;
		addField("reference2", "Other Reference", "Other Reference", REFERENCE2_VALUES, null) ;
		
		addField("subTypeForm", EstateCustomFieldType.F, "Species", "Species", null, null, false, EstateCustomFieldStatus.M, null, null) ;
		addField("category", "Variety", "Variety", "c.v.;Culinary Variety;Fasitigiata;Ornamental;Pendula;Purpurea;Variegata") ;
		// Unlike the plain lists, each entry here is a "Label=Code" pair, e.g. "Multi-Stemmed=M".
		// The initial value comes from the parent's TREE_STRUCTURE_INITIAL.
		addField("treeStructure", "Structure", "Structure", "Tree=T;Group=G;Coppiced=C;Hedge=H;Multi-Stemmed=M;Pollard=P;Shrubs=R;Small Tree=K;Stump=S;Woodland=W", TREE_STRUCTURE_INITIAL, true) ;		
		// Typed as B with exactly two choices, "Curved" and "Angular", and starts as "Angular".
		addField("curved", EstateCustomFieldType.B, "Draw as curved shape.", "Curved shape.", "Curved;Angular;", "Angular", false, EstateCustomFieldStatus.V, null, null) ;
		addField("locationWKT", EstateCustomFieldType.M, "Coordinates", "Coordinates", null, null, false, EstateCustomFieldStatus.M, 1, null) ;
		
		// Height uses a short overload. heightMax on the next line repeats the same 2 to 30 metre
		// list but sets type D and status V explicitly.
		addField("height", "Height (m)", "Height", "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0", null, null, null) ;
		addField("heightMax", EstateCustomFieldType.D, "Ultimate Height (m)", "Ult. Height (m)", "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0", null, false, EstateCustomFieldStatus.V, null,	null) ;
		// The pick list stops at 20, while the trailing numbers passed are 1 and 200.
		addField("numItems", "Num. Stems", "Num. Stems", "1;2;3;4;5;10;15;20",	null, 1, 200) ;	
		// Stem diameters in millimetres, from 100 to 1500 in steps of 100.
		addField("stemDiameters", "Stem diameter(s) (mm)", "Stem diameter(s) (mm)", "100;200;300;400;500;600;700;800;900;1000;1100;1200;1300;1400;1500;", null) ;

		addField("radiusNorth", "Radius North (m)", "North", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null) ;
		addField("radiusEast", "Radius East (m)", "East", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0",	null, null, null) ;
		addField("radiusSouth", "Radius South (m)", "South", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null) ;
		addField("radiusWest", "Radius West (m)", "West", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null) ;
		
		
		addField("crownClearance", "Crown Clearance (m)", "Crown Clearance (m)", LOW_BRANCH_VALUES, null, null, null) ;
		addField("lowBranchHeight", "Lowest Branch (m)", "Lowest Branch (m)", LOW_BRANCH_VALUES, null, null, null) ;
	
		// Choices come from CompassDirection.NAME_VALUES. The initial value is null, so no
		// direction is preselected.
		addField("lowBranchDir", LOW_BRANCH_DIR, LOW_BRANCH_DIR, LOW_BRANCH_DIR_VALUES, LOW_BRANCH_DIR_INITIAL) ;
   	
		addField("ageClass", "Life Stage", "Life Stage", AGE_CLASS_VALUES, AGE_CLASS_INITIAL) ;
		
		addField("surveyNotes1", SURVEY_NOTES1_NAME, SURVEY_NOTES1_NAME, SURVEY_NOTES1_VALUES) ;
		
		// The fungus list and the pests list on the next line are repeated word for word in the
		// second constructor. An edit to either list has to be made in both places to keep the two
		// forms alike.
		addField("surveyNotes2", "Fungus", "Fungus", "Add fungus...;Cerioporus squamosus (Dryad\u2019s saddle);Collybia fusibes (Spindle Shank);Daldinia concentrica (King Alfreds Cakes);Fistulina hepatica (Beefsteak Fungus);Flammulina velutipes (Velvet Shank);Fomes formentarius (Hoof Fungus);Fomitopsis betulina (Piptoporus betulinus);Ganoderma spp;Ganoderma adspersum (Southern Bracket);Ganoderma apalanatum (Artists fungus);Ganoderma australe (Southern Bracket);Ganoderma lucidum (Lacquered Bracket);Ganoderma pfeifferi (Beeswax Bracket);Ganoderma resinaceum;Grifola frondosa (Hen of the Woods);Heterobasidion annosum;Honey Fungus (Armillaria mellea);Inonotus spp;Inonotus cuticularis;Inonotus dryadeus (Oak Bracket);Inonotus hispidus (Shaggy Polypore);Inonotus obliquus;Kretzschmaria deusta (Brittle Cinder);Laetiporus sulphureus (Chicken of the Woods);Meripilus giganteus (Giant polypore);Oak Dieback;Perenniporia fraxinea;Phaeolus schweinitzii;Phellinus tuberculosus;Pholiota squarrosa (Shaggy Pholiota);Pleurotus ostreatus (Oyster Mushroom);Pseudoinonotus dryadeus (Eiffel Tower Bracket);Sparassis crispa (Cauliflower Fungus);") ;
		addField("surveyNotes3", "Pests and Diseases", "Pests and Diseases", "Add pests and diseases...;Anthracnose of London Plane (Apiognomonia veneta);Ash Dieback;Ash Dieback Infection Level 1:  0% to  25%;Ash Dieback Infection Level 2: 25% to  50%;Ash Dieback Infection Level 3: 50% to  75%;Ash Dieback Infection Level 4: 75% to 100%;Bacterial Canker;Bacterial Canker of Ash (Pseudomonas syringae spp);Bacterial Canker of Cherry (Pseudomonas syringae spp);Bacterial Canker of Horse Chestnut;Bacterial Canker of Poplar (Xanthomonas populi);Bacterial Wetwood/Slime flux;Beech Bark Disease (Cryptococcus fagisuga);Bleeding Canker/Phytophthora;Dutch Elm Disease (Ophiostoma novo-ulmi);Fireblight (Erwinia amylovora);Horse Chestnut Leaf Blotch (Guignardia aesculi);Horse Chestnut Leaf Miner (Cameraria ohridella);Leaf Spots/Blotches;Massaria (Splanchnonema platani);Oak Dieback;Oak Processionary moth;Phytophthora;Phytophthora of Alder (Phytophthora x cambivora);Pleurotus ostreatus (Oyster Mushroom);Powdery mildew;Red band needle blight;Sooty Bark Disease (Cryptostroma corticale);") ;
		
		// Each label stores a number of years, e.g. "20+ Years" stores 20 and "<10 years" stores
		// 9. The list's own ends, Dead=0 and Not Recorded=99, match the 0 and 99 passed after it.
		addField("lifeExpectancy", "Rem. Contrib.", "Rem. Contrib.", "Dead=0;<10 years=9;10+ Years=10;20+ Years=20;30+ Years=30;40+ Years=40;50+ Years=50;Not Recorded=99;", null, 0, 99) ;
		// CONDITION_VALUES lists the BS5837Category constant names in declaration order, and the
		// field starts as "NotRecorded". This field uses explicit status V and a trailing 50.
		addField("condition", CONDITION, CONDITION, CONDITION_VALUES, CONDITION_INITIAL, true,	EstateCustomFieldStatus.V, null, 50) ;
        // The three category fields each offer the single choice "Yes".
        addField("category1", "1 - Arboricultural", "1 - Arboricultural", "Yes;") ;
        addField("category2", "2 - Landscape", "2 - Landscape", "Yes;");
        addField("category3", "3 - Cultural", "3 - Cultural", "Yes;");
        addField("recommendation1", "Pre construction", "Pre construction", recommendations1) ;
        addField("recommendation2", "During construction", "During construction", recommendations2);
        addField("recommendation3", "Post construction", "Post construction", recommendations3);
        addField("comments", "Comments", "Comments", COMMENTS);
        
        addField("pCondition", "Physiological Condition", "Physiological Condition", "Good;Fair;Poor;Diseased;Dead;Not Recorded;");
        addField("sCondition", "Structural Condition", "Structural Condition", "Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;");
        addField("customText1", "Public Amenity Value", "Public Amenity Value", "High;Good;Moderate;Low;") ;
        addField("customText2", "Inspection Limitations", "Inspection Limitations", "None;Visibility;Access;Vines;Root collar buried;");
        addField("customText3", "Bat Habitat", "Bat Habitat", "None;Low;Medium;High;Confirmed;Unknown;");
        
        // Passing null gives these two numeric fields no pick list.
        addField("customNum1", "Distance1", "Distance1", null) ;
        addField("customNum2", "Distance2", "Distance2", null) ;   
        
        // YOU_CUSTOMISE_VALUES comes from the parent.
        addField("customNum3", "You customise", "You customise", YOU_CUSTOMISE_VALUES) ;
		
		// Uses the parent's REMOVED_INITIAL, with "Removed" as the only choice.
		addField("missing", "Remove from map", "Removed", "Removed;", REMOVED_INITIAL) ;

		/* Finally set the tree valuation to hidden. */
		addTreeValuationHidden() ;
	}


	/**
	 * Builds the form from an estate's stored fields instead of the defaults. The final field set
	 * depends on how many stored fields there are: the block below rebuilds from them, and the
	 * last step tops up the set from a default form.
	 */
	public BS5837FormDefinition(Estate estate, Collection<EstateCustomField> customFields)
	{
		super(estate, SurveyType.BS, customFields) ;

		columNameToDisplayAlias.put("subTypeForm", "species") ;
		columNameToDisplayAlias.put("locationWKT", "location") ;
		columNameToDisplayAlias.put("category", "variety") ;
		columNameToDisplayAlias.put("numItems", "numStems") ;
		columNameToDisplayAlias.put("width", "stemDiam") ;		
		columNameToDisplayAlias.put("condition", "retentionCategory") ;
		columNameToDisplayAlias.put("treeStructure", "structure");
		columNameToDisplayAlias.put("radiusNorth", "north");
		columNameToDisplayAlias.put("radiusEast", "east");
		columNameToDisplayAlias.put("radiusSouth", "south");
		columNameToDisplayAlias.put("radiusWest", "west");
		columNameToDisplayAlias.put("ageClass", "lifeStage");
		columNameToDisplayAlias.put("lowBranchHeight", "lowestBranchHeight");
		columNameToDisplayAlias.put("lowBranchDir", "lowestBranchDirection");
		
		// A null or empty collection skips the rebuild, leaving whatever the parent constructor
		// set up. A collection of 42 or more also skips it. For example, 30 stored fields clear
		// the list and are re-added one by one.
		if (customFields != null && !customFields.isEmpty() && customFields.size() < 42)
		{
			// If we have fewer than the expected number of fields
			// we assume we have some old fields and need to replace them
			// all.
			// Otherwise, we should leave them be, and users can edit
			// them directly.
			fields.clear() ;
			// A single Date is created before the loop, so every re-added field carries the same
			// modified timestamp.
			Date modifiedDate = new Date() ;
			for(EstateCustomField customField:customFields)
			{
				/* Make sure the modified date is now. */
				customField.setModifiedDate(modifiedDate) ;
				String columnName = customField.getColumnName() ;
				// The stored surveyNotes1 is kept, and surveyNotes2 and surveyNotes3 are added
				// straight after it with the default lists, so they follow it in order.
				if ("surveyNotes1".equals(columnName))
				{
					addField(customField) ;
					addField("surveyNotes2", "Fungus", "Fungus", "Add fungus...;Cerioporus squamosus (Dryad\u2019s saddle);Collybia fusibes (Spindle Shank);Daldinia concentrica (King Alfreds Cakes);Fistulina hepatica (Beefsteak Fungus);Flammulina velutipes (Velvet Shank);Fomes formentarius (Hoof Fungus);Fomitopsis betulina (Piptoporus betulinus);Ganoderma spp;Ganoderma adspersum (Southern Bracket);Ganoderma apalanatum (Artists fungus);Ganoderma australe (Southern Bracket);Ganoderma lucidum (Lacquered Bracket);Ganoderma pfeifferi (Beeswax Bracket);Ganoderma resinaceum;Grifola frondosa (Hen of the Woods);Heterobasidion annosum;Honey Fungus (Armillaria mellea);Inonotus spp;Inonotus cuticularis;Inonotus dryadeus (Oak Bracket);Inonotus hispidus (Shaggy Polypore);Inonotus obliquus;Kretzschmaria deusta (Brittle Cinder);Laetiporus sulphureus (Chicken of the Woods);Meripilus giganteus (Giant polypore);Oak Dieback;Perenniporia fraxinea;Phaeolus schweinitzii;Phellinus tuberculosus;Pholiota squarrosa (Shaggy Pholiota);Pleurotus ostreatus (Oyster Mushroom);Pseudoinonotus dryadeus (Eiffel Tower Bracket);Sparassis crispa (Cauliflower Fungus);") ;
					addField("surveyNotes3", "Pests and Diseases", "Pests and Diseases", "Add pests and diseases...;Anthracnose of London Plane (Apiognomonia veneta);Ash Dieback;Ash Dieback Infection Level 1:  0% to  25%;Ash Dieback Infection Level 2: 25% to  50%;Ash Dieback Infection Level 3: 50% to  75%;Ash Dieback Infection Level 4: 75% to 100%;Bacterial Canker;Bacterial Canker of Ash (Pseudomonas syringae spp);Bacterial Canker of Cherry (Pseudomonas syringae spp);Bacterial Canker of Horse Chestnut;Bacterial Canker of Poplar (Xanthomonas populi);Bacterial Wetwood/Slime flux;Beech Bark Disease (Cryptococcus fagisuga);Bleeding Canker/Phytophthora;Dutch Elm Disease (Ophiostoma novo-ulmi);Fireblight (Erwinia amylovora);Horse Chestnut Leaf Blotch (Guignardia aesculi);Horse Chestnut Leaf Miner (Cameraria ohridella);Leaf Spots/Blotches;Massaria (Splanchnonema platani);Oak Dieback;Oak Processionary moth;Phytophthora;Phytophthora of Alder (Phytophthora x cambivora);Pleurotus ostreatus (Oyster Mushroom);Powdery mildew;Red band needle blight;Sooty Bark Disease (Cryptostroma corticale);") ;
				}
				else if("customText1".equals(customField.getColumnName()))
				{
					// pCondition and sCondition are added before the stored customText1, with
					// status H and false, so they come ahead of it in the list.
					addField("pCondition", "Physiological Condition", "Physiological Condition", "Good;Fair;Poor;Diseased;Dead;Not Recorded;", false, EstateCustomFieldStatus.H);
			        addField("sCondition", "Structural Condition", "Structural Condition", "Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;", false, EstateCustomFieldStatus.H);
					addField(customField) ;
				}
				else
				{
					addField(customField) ;
				}
			}
		}
		
		// Re-checks the size after any rebuild. For example, 30 stored fields plus the four
		// inserted fields give 34, which is under 42, so the fields of a freshly built default
		// form are passed to addDefaults to supply the rest.
		if (fields.size() < 42)
		{		
			/* Add any missing default fields. */
			addDefaults(new BS5837FormDefinition(estate).getFields());
		}						
	}
	
	/**
	 * Adds no constraints of its own; it only runs the parent's constraints.
	 */
	@Override
	public void applyConstraints()
	{
		super.applyConstraints() ;
	}
	

}
