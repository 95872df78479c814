/*
 * Builds the specialist veteran-tree survey form by passing the estate to the base definition and
 * then registering each form field in a fixed sequence, one addField call per field, plus the
 * addCrownRadius and addTreeValuationHidden helper calls. Long pick-lists are held in static
 * string constants. Each is a run of semicolon-separated entries, some written as a label and a
 * stored code joined by an equals sign. The three proposed-action lists share one constant, and
 * the upper limits for height and girth come from TreeSafety2. The class declares no instance
 * fields, so whatever these calls build is held by its superclasses.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

/**
 * addField, addCrownRadius, addTreeValuationHidden and constants such as AGE_CLASS_VALUES,
 * HIGHLIGHT_INITIAL and REMOVED_INITIAL are not declared here, so they come from
 * VeteranFormDefinition_BASE or its own ancestors.
 */
public class VeteranFormDefinition_SPECIALIST extends VeteranFormDefinition_BASE
{
	
	/**
	 * If instances of this definition are serialized, keeping this value unchanged lets data
	 * written earlier still be read back. Changing it makes Java reject those streams as
	 * incompatible.
	 */
	private static final long serialVersionUID = 343483496609474L;

	
	/**
	 * This is the full label for the description field, and DESCRIPTION_GRID is its short label.
	 * Both hold the same text. Static constants are hidden, not overridden, so a subclass
	 * declaring the same names would not change what this constructor passes.
	 */
	protected static final String DESCRIPTION = "Location & Context";
	protected static final String DESCRIPTION_GRID = "Location & Context";
	/**
	 * This is the pick-list for the description field, with sections such as location, landscape,
	 * site status and access. Some entries end in a colon and a space, like "Site Name: ", while
	 * others are complete sentences. The whole list is one concatenated string, so a missing
	 * semicolon between two pieces would merge them into a single entry.
	 */
	protected static final String DESCRIPTION_VALUES = 
				"* Location & Ownership" +
				";Site Name: " +
				";Address: " +
				";Post Code: " +
				";Location on site: " +
				";Owned by: " +
				";Owned by the estate." +
				";Owned by local council." +

				";* Landscape/Context" +
				";Arable Field" +
				";Ancient Track" +
				";Avenue" +
				";Old Buildings" +
				";Recent Development (within 20 years)" +

				";Churchyard" +
				";Common Land" +
				";Deer Park" +
				";Footpath / bridleway" +
				";Garden, small (domestic)" +
				";Grounds, large (ornamental)" +
				";Heathland" +
				";Hedgerow" +
				";Highway" +
				";Moorland" +

				";Orchard" +
				";Parish Boundary" +
				";Parkland" +
				";Pondside" +
				";Pasture unimproved (low intensity grazing)" +
				";High intensity grazing" +
				";Riverside" +
				";Urban Park" +
				";Urban Tree" +
				";Village Green" +
				";Woodland (internal)" +
				";Woodland Edge" +

				";* Site Status" +
				";Area of Outstanding Natural Beauty" +
				";Local Authority Conservation Area" +
				";Environmentally Sensitive Area" +
				";Heritage Coast" +
				";National Nature Reserve" +
				";National Park" +
				";Other Ancient Monument or historic site" +
				";Scheduled Ancient Monument" +
				";Special Landscape Area" +
				";Site of Special Scientific Interest" +
				";Tree Preservation Order" +
				";World Heritage Site" +
				";Other" +
				";No known site status" +

				";* Access & Visibility" +
				";Site is accessible to the public." +
				";Site is not accessible to the public." +
				";The tree is visible from a public place." +
				";The tree is visible (but not prominent) from a public place." +
				";The tree is not visible from a public place." +

			";";
	
	
	/**
	 * This constant is passed as both label arguments of the recommendation1 field, so the form
	 * and grid headings are identical.
	 */
	protected static final String RECOMMENDATION1 = "Proposed Actions 1";
	/**
	 * The first entry is a prompt. "No action required." carries the stored code 99, the same
	 * number the timescale lists give to "No Action". Every other entry has no explicit code. Some
	 * entries end mid-phrase, like "Localise pruning of ", so they read as the start of a sentence
	 * rather than a finished one.
	 */
	protected static final String RECOMMENDATION1_VALUES = 
			"Add proposed actions...;No action required.=99" +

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
	 * This is the label for the second proposed-action field. It differs from the first only in
	 * its number.
	 */
	protected static final String RECOMMENDATION2 = "Proposed Actions 2";
	/**
	 * This is the same string object as RECOMMENDATION1_VALUES. Editing the first list therefore
	 * changes all three proposed-action pickers. A separate literal is needed here if the lists
	 * are ever meant to differ.
	 */
	protected static final String RECOMMENDATION2_VALUES = RECOMMENDATION1_VALUES;

	/**
	 * This is the label for the third proposed-action field. Its values are shared with the first
	 * list in the same way as RECOMMENDATION2_VALUES.
	 */
	protected static final String RECOMMENDATION3 = "Proposed Actions 3";
	protected static final String RECOMMENDATION3_VALUES = RECOMMENDATION1_VALUES;
	
	
	/**
	 * This label is passed as the form label of surveyNotes1. The grid label there is written out
	 * as a separate literal with the same text.
	 */
	protected static final String SURVEY_NOTES1_NAME = "Survey Notes";
	/**
	 * This is the survey-notes pick-list. Headings such as "Rot (enter number sites)" sit above
	 * entries prefixed "1x", where the number is meant to be edited. Sections marked "delete as
	 * appropriate" list Base, Trunk and Crown in one entry. The string starts with a prompt entry,
	 * like the other notes lists, and ends with a trailing semicolon.
	 */
	protected static final String SURVEY_NOTES1_VALUES = 
			"Add veteran features and survey notes..." +
			
			";* General" +
			";Girth measurement height: 1.3 metres." +
			";Girth measurement height: n metres." +
			";Bole height: n metres." +
			
			";* Standing/Fallen" +
			";More or less upright trunk." +
			";Leaning at a strong angle though apparently firmly rooted." +
			";Leaning with a loosened rootplate." +
			";Collapsed, supported by an adjacent tree." +
			";Collapsed, trunk propped clear of ground." +
			";Collapsed, trunk lying on ground (rootplate partially attached)." +
			";Collapsed, trunk lying on ground (rootplate entirely detached)." +
			";Fractured, collapsed trunk still attached to parent tree." +
			";Fractured, main crown still attached to parent tree." +
			";Fractured, collapsed and separated, rootplate attached to ground." +
			
			";* Canopy Live Growth" +
			";Mostly Full Canopy, over 50% of canopy outline." +
			";Partial Canopy, 25%-50% of crown outline." +
			";Residual Canopy, less than 25% of crown outline." +
			";Crown is dead. The trunk has some live growth." +
			";Entire Tree Dead. No live growth." +

			";* Crown Loss" +
			";Full Crown Outline, shed less than 25% of its peak crown." +
			";Nearly Full Crown Outline, shed 25%-50% of peak crown." +
			";Partial Crown Outline, shed 50%-75% of peak crown." +
			";Remnant Crown Outline, shed over 75% of peak crown." +

			";* Epicormic Growth (delete as appropriate)" +
			";Epicormic Growth at: Base, Trunk, Crown." +
			";No Epicormic Growth present." +

			";* Bark Condition (delete as appropriate)" +
			";Areas of dead bark present on: Base, Trunk, Crown." +
			";Areas of loosely attached bark present on: Base, Trunk, Crown." +
			";Areas of missing on: Base, Trunk, Crown." +
			";Areas of flaking bark on: Base, Trunk, Crown." +

			";No signs of dead, loose, missing or flaking bark." +

			";* Bark Fluxes/ Sap runs (enter number)" +
			";1x Dry bark fluxes apparent." +
			";1x Wet bark fluxes apparent." +
			";1x Sticky bark fluxes apparent." +
			";1x Bubbly bark fluxes apparent." +
			";1x bark fluxes apparent." +
			";No bark fluxes apparent." +

			";* Split Limbs (enter number)" +
			";1x Split limbs - Hazard Beam" +
			";1x Split limbs - supported on ground" +

			";* Tears / Scars/ Lightning strikes (enter number)" +
			";1x Tears with exposed woody tissue wounds." +
			";1x Scars with exposed tissue." +
			";1x Lightning strikes." +
			";No Tears or Scars present." +

			";* Live stubs" +
			";1x Live stubs greater than 15cm." +

			";* Hollowing" +
			";Hollowing at base of trunk." +
			";Hollowing at middle section of trunk." +
			";Hollowing at top section of trunk." +
			";Mature crown hollowing." +

			";Apparently solid trunk." +
			";Hollow trunk with entire circumference." +
			";Partially solid trunk." +
			";Remnant trunk with up to 30% of outer circumference missing." +
			";Remnant trunk with more than 30% of outer circumference missing." +

			";* Holes & Water pockets (enter number)" +
			";1x Holes about the trunk." +
			";1x Holes in the crown." +
			";No Holes visible." +

			";1x Water pockets." +
			";No water pockets visible." +

			";* Rot (enter number sites)" +
			";1x sites of White rot." +
			";1x sites of Red/Brown rot." +
			";1x sites of Black rot." +
			";1x sites of Dry Cubical rot." +
			";1x sites of Dry Fibrous rot." +
			";1x sites of Moist Fibrous rot." +
			";1x sites of Soft/Moist rot." +
			";1x sites of Wet/Disintegrating rot." +
			";1x sites of rot." +
			";No sites of rot." +

			";* Deadwood (enter number of units)" +
			";1x Deadwood units attached to the tree." +
			";1x Deadwood units fallen near the tree." +

			";* Fungi (enter number of types)" +
			";1x Bracket fungi on the tree." +
			";1x Skin-like Covering fungi on the tree." +
			";1x Cap and Stalk fungi on the tree." +
			";1x Slime fungi on the tree." +

			";1x Bracket fungi on the fallen wood" +
			";1x Skin-like Covering fungi on the fallen wood." +
			";1x Cap and Stalk fungi on the fallen wood." +
			";1x Slime fungi on the fallen wood." +

			";1x Bracket fungi on the Ground Under Crown" +
			";1x Skin-like Covering fungi on the Ground Under Crown." +
			";1x Cap and Stalk fungi on the Ground Under Crown" +
			";1x Slime fungi on the Ground Under Crown." +

			";1x Other fungi visible." +
			";No fungi visible." +

			";* Epiphytes Present (enter number species)" +
			";Cuckoo tree" +
			";Ivy" +
			";Mistletoe" +
			";1x Moss" +
			";1x Lichen" +
			";1x Polypody/Fern" +
			";No Epiphytes present" +

			";* Evidence of" +
			";Invertebrates" +
			";Bats" +
			";Fungi" +

			";* Invertebrates" +
			";Invertebrates found at rot site ..." +
			";Invertebrates found in Deadwood." +
			";Invertebrates found in Bark." +
			";Invertebrates found in Fungi." +
			";Invertebrates found in ..." +
			";No Invertebrates identified." +

			";* Birds and Mammals" +
			";Opening adapted with mud or twigs." +
			";Opening with smoothed lower lip." +
			";Bark streaks with blackish staining leading down from aperture or fissure." +
			";Chiselling of wood and bark." +
			";Droppings, pellets or other distinctive debris." +
			";Other nests or occupancy sites about the crown." +
			";Other significant signs of bird and mammalian activity." +
			";No signs of birds or mammals observed." +

			";* Management History:" +
			";Pollarding" +
			";Other arboricultural work" +
			";Weed control (within crown spread)" +
			";Management of competitive tree growth" +
			";Protective fencing (effective)" +
			";Protective fencing (ineffective)" +
			";Controlled public access" +
			";Planting: for veteran continuity" +
			";Planting: potentially competitive" +
			";Other" +
			";No known management" +

			";* Major Damage:" +
			";Excessive browsing from stock/pests." +
			";Inappropriate tree surgery." +
			";Vandalism." +
			";Plant/machinery (impact/abrasion)." +
			";Lightning." +
			";Fire damage." +
			";Storm." +
			";Compaction." +
			";Ploughing/ditching/trenching." +
			";Chemical toxicity: herbicide or fertiliser application." +
			";Chemical toxicity: identifiable pollution." +
			";Virulent disease: arising from identified pathogen." +
			";Other MAJOR damage." +
			";No major damage." +

			";* Shade" +
			";Tree is Unshaded at present." +
			";Tree in Light Shade. Shaded on one or two sides but not from above." +
			";Tree in Close Shade. Shaded on three or four sides, but not from above." +
			";Tree in Heavy Shade. Shaded from above and one or two sides." +
			";Tree in Extensive Shade. Shaded from above and all aspects." +

			";";
	

	/**
	 * Every field is added inside this constructor, so each new instance builds its full field set
	 * from the given estate. Nothing here reads the estate directly; it is only handed to the base
	 * constructor.
	 */
	public VeteranFormDefinition_SPECIALIST( Estate estate )
	{
		// Java requires this call to come first, so the base definition is set up with the estate
		// before any addField call runs. The braces that follow only open a block and introduce no
		// variables.
		super( estate);
		
		{
			// Map markers
			
			addField( "highlight",
					"Highlight on map",
					"Highlighted",
					"Yes;No;",
					HIGHLIGHT_INITIAL );

			// This is the tree identifier. It uses the long overload with an explicit type T and
			// mandatory status M, and passes the numbers 1 and 20 in its trailing slots. It has no
			// pick-list and no default.
			addField( "reference",
					EstateCustomFieldType.T,
					"Tree Identifier",
					"Tree Id",
					null, null, false, 
					EstateCustomFieldStatus.M,
					1,
					20 );
			
			// This is the shorter overload without a type. The local name has no values or default
			// and status V.
			addField( "reference2",
					"Local/Historic Name",
					"Local Name",
					null,
					null, false,
					EstateCustomFieldStatus.V );

			// Species is given type F and status M. Both trailing numeric slots are passed as null
			// rather than numbers.
			addField( "subTypeForm", EstateCustomFieldType.F,
					"Species",
					"Species",
					null, null, false,
					EstateCustomFieldStatus.M,
					null, null );
	
			// This is the tree-form pick-list, with no codes. The final concatenated empty string
			// leaves the list ending in a semicolon after the last entry.
			addField( "category",
					"Tree Form",
					"Tree Form",
					"Bundle Planting;" +
					"Coppard;" +
					"Coppice;" +
					"Maiden Tree;" +
					"Multi-Stemmed;" +
					"Phoenix Regeneration;" +
					"Lapsed Pollard;" +
					"Managed Pollard;" +
					"Natural Pollard;" +
					"Re-Pollard;" +
					"Tiered Lapsed Pollard;" +
					"Shredded Tree;" +
					"Stored Stem;" +
					"Felled Stump (< 1m height);" +
					"Shattered Stump (< 4m height);" +
					"Shattered Stump (> 4m height);" +
					"",
					null, false,
					EstateCustomFieldStatus.M );

			// The description field reuses the constants declared above for both labels and its
			// values, with mandatory status.
			addField( "description",
						DESCRIPTION,
						DESCRIPTION_GRID,
						DESCRIPTION_VALUES,
						false, EstateCustomFieldStatus.M);

				// Each structure label maps to a one-letter stored code. The codes are all
				// distinct, T, G, C, H, M, P, R, K, S, A and W, so every stored value identifies
				// one label. TREE_STRUCTURE_INITIAL supplies the default.
				addField( "treeStructure",
						"Structure",
						"Structure",
							"Tree=T;" +
							"Group=G;" +
							"Coppiced=C;" +
							"Hedge=H;" +
							"Multi-Stemmed=M;" +
							"Pollard=P;" +
							"Shrubs=R;" +
							"Small Tree=K;" +
							"Stump=S;" +
							"Area=A;" +
							"Woodland=W;",
						TREE_STRUCTURE_INITIAL,
						true );	
	
			// Type B with two labels and no codes. The default "Angular" is given as label text
			// and matches the second entry exactly.
			addField( "curved",
					EstateCustomFieldType.B,
					"Draw as curved shape.",
					"Curved shape.",
					"Curved;" +
					"Angular;",
					"Angular", false, 
					EstateCustomFieldStatus.V,
					null, null );

			// Coordinates use type M with mandatory status, and 1 in the first numeric slot with
			// null in the second. No value list is given.
			addField( "locationWKT",
					EstateCustomFieldType.M,
						"Coordinates",
						"Coordinates",
						null, null, false,
						EstateCustomFieldStatus.M,
						1,
						null );
	
			// The list offers 1 to 10, then 15 and 20, while the trailing numbers passed are 1 and
			// 200. Unlike most lists here, the string has no semicolon after its last entry.
			addField( "numItems",
					"Num. Trunks",
					"Num. Trunks",
					"1;" +
					"2;" +
					"3;"  +	
					"4;" +
					"5;"  +	
					"6;"  +	
					"7;"  +	
					"8;" +	
					"9;" +
					"10;"  +	
					"15;"  +
					"20",
					null,
					1,
					200);

				// Height is decimal type DE. Its choices run from 2.0 to 20.0 in steps of 1, then
				// 25.0 and 30.0. The trailing numbers are 0 and TREE_HEIGHT_MAX, which needs
				// intValue() because it is not a plain int.
				addField( "height",
						EstateCustomFieldType.DE,
						"Height (m)",
						"Height",
						"2.0;"  +
						"3.0;"  +
						"4.0;"  +
						"5.0;"  +
						"6.0;"  +
						"7.0;"  +
						"8.0;"  +
						"9.0;"  +
						"10.0;"  +
						"11.0;"  +
						"12.0;"  +
						"13.0;"  +
						"14.0;"  +
						"15.0;"  +
						"16.0;"  +
						"17.0;"  +
						"18.0;"  +
						"19.0;"  +
						"20.0;"  +
						"25.0;"  +
						"30.0",
						null, false,
						EstateCustomFieldStatus.V,
						0,
						TreeSafety2.TREE_HEIGHT_MAX.intValue() );	

				// Girth is integer type DI with choices 10 to 100 in steps of 10. Its trailing
				// numbers are 0 and STEM_DIAM_MAX, passed directly, unlike the height limit.
				// Status is mandatory, whereas height is V.
				addField( "width",
						EstateCustomFieldType.DI,
						"Girth(cm)",
						"Girth(cm)",
						"10;"  +
						"20;"  +
						"30;"  +
						"40;"  +
						"50;"  +
						"60;"  +
						"70;"  +
						"80;"  +
						"90;"  +
						"100;",
						null, false,
						EstateCustomFieldStatus.M,						
						0,
						TreeSafety2.STEM_DIAM_MAX );

			// The crown-radius fields come from a base helper rather than addField. The two
			// statuses are passed in the order H and then V.
			addCrownRadius( EstateCustomFieldStatus.H, EstateCustomFieldStatus.V );
	
			// The life-stage values and default are both taken from base constants, so this form
			// shares them with any other definition that uses AGE_CLASS_VALUES.
			addField( "ageClass",
					"Life Stage",
					"Life Stage",
					AGE_CLASS_VALUES,
					AGE_CLASS_INITIAL );

			// Each label maps to a whole-year code, with Dead as 0 and Not Recorded as 99. The
			// trailing 0 and 99 bracket every code in the list. For example, "<10 years" stores 9,
			// which sits just below the 10 for "10+ Years".
			addField( "lifeExpectancy",
					"Life Expectancy",
					"Life Expectancy",
							"Dead=0;" +
							"<10 years=9;" +
							"10+ Years=10;" +
							"20+ Years=20;" +
							"30+ Years=30;" +
							"40+ Years=40;" +
							"50+ Years=50;" +
							"Not Recorded=99;",
							null,
							0, 99 );

			// The survey notes field takes its form label from SURVEY_NOTES1_NAME and its values
			// from the long list above, and is mandatory.
			addField( "surveyNotes1",
					SURVEY_NOTES1_NAME,
					"Survey Notes",
						SURVEY_NOTES1_VALUES,
						null, false,
						EstateCustomFieldStatus.M);
	
			// This is the fungus pick-list. The first entry is an "Add fungus..." prompt and no
			// entry has a code. The ’ in "Dryad’s saddle" is a non-ASCII character, so the source
			// file's encoding must be kept when editing.
			addField( "surveyNotes2",
					"Fungus",
					"Fungus",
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
							"Sparassis crispa (Cauliflower Fungus);",
						null, false,
						EstateCustomFieldStatus.V);
	
			// This is the pests and diseases list, opening with an "Add pests and diseases..."
			// prompt. The closing empty-string concatenation leaves a trailing semicolon, as in
			// the tree-form list.
			addField( "surveyNotes3",
					"Pests and Diseases",
					"Pests and Diseases",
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
							"Sooty Bark Disease (Cryptostroma corticale);" +
							
							"",
					null, false,
					EstateCustomFieldStatus.V);

				// Physiological condition has six plain labels, no default and mandatory status.
				addField( "pCondition",
						"Physiological Condition",
						"Physiological Condition",
						"Good;" +
						"Fair;" +
						"Poor;" +
						"Diseased;" +
						"Dead;" +
						"Not Recorded;",
						null, false,
						EstateCustomFieldStatus.M);
				

				// Structural condition follows the same pattern as physiological condition, but
				// with its own labels and status V.
				addField( "sCondition",
						"Structural Condition",
						"Structural Condition",
						"Good;" +
						"Fair;" +
						"Poor;" +
						"Collapsing;" +
						"Decaying;" +
						"Physical Defect;" +
						"Not Recorded;",
						null, false, EstateCustomFieldStatus.V);
	
			// This call passes only a name, two labels and a value list, relying on the overload
			// with the fewest arguments in this file.
			addField( "condition",
					"Status",
					"Status",
					"Alive;Dead;Unsure;Not Recorded;" );

			// Each likelihood of failure label maps to a code from 4 down to 1, so a higher number
			// means a more likely failure. The next three risk factors use the same 4-to-1 scale.
			addField( "riskFactor1",
					"Likelihood of Failure",
					"Likelihood of Failure",
			 			"Imminent=4;" +
						"Probable=3;" +
						"Possible=2;" +
						"Improbable=1;",
						true, EstateCustomFieldStatus.H );

			// Impact is coded High=4 down to Very Low=1, with the same trailing true argument and
			// H status as the other risk factors.
			addField( "riskFactor2",
					"Likelihood of Impact",
					"Likelihood of Impact",
						"High=4;" +
						"Medium=3;" +
						"Low=2;" +
						"Very Low=1;",
						true, EstateCustomFieldStatus.H );

			// This factor's labels run from Very likely=4 to Unlikely=1 on the same four-step
			// scale.
			addField( "riskFactor3",
					"Failure x Impact",
					"Failure x Impact",
						"Very likely=4;" +
						"Likely=3;" +
						"Somewhat likely=2;" +
						"Unlikely=1;",
						true, EstateCustomFieldStatus.H );

			// Consequences are coded Severe=4 to Negligible=1.
			addField( "riskFactor4",
					"Consequences",
					"Consequences",
						"Severe=4;" +
						"Significant=3;" +
						"Minor=2;" +
						"Negligible=1;",
						true, EstateCustomFieldStatus.H );

			// This risk factor takes its values from the base constant RISK_VALUE_5_VALUES.
			addField( "riskFactor5",
					"Unused",
					"Unused",
						RISK_VALUE_5_VALUES,
						false, EstateCustomFieldStatus.H );

			// The rating codes are 16, 9, 6 and 1, not a contiguous run. The last entry has no
			// code at all.
			addField("riskCategory",
					"Risk Rating",
					"Risk Rating",
							"Extreme=16;" +
							"High=9;" +
							"Moderate=6;" +
							"Low=1;" +
							"*ISA* calculated;",
							true, EstateCustomFieldStatus.H );

			// Periods are stored in months, for example "18 Months" stores 18 and "7 Years" stores
			// 84, with 99 for Not Recorded. The default "1 Year" is given as label text rather
			// than its code 12.
			addField( "inspectPeriod",
					"Inspect Period",
					"Inspect Period",
							"6 Months=6;" +
							"1 Year=12;" +
							"18 Months=18;" +
							"2 Years=24;" +
							"3 Years=36;" +
							"4 Years=48;" +
							"5 Years=60;" +
							"6 Years=72;" +
							"7 Years=84;" +
							"Not Recorded=99;",
							"1 Year",
							0, 99 );

			// The first proposed-action field uses the shorter four-argument overload, with no
			// default.
			addField( "recommendation1",
					RECOMMENDATION1,
					RECOMMENDATION1,
						RECOMMENDATION1_VALUES );

				// Unlike timescale2 and timescale3, this call passes the type IE, the false flag
				// and status V explicitly. The codes are months, with Urgent as 0 and No Action as
				// 99. The default is the label "1 Year", not the code 12.
				addField( "timescale1", EstateCustomFieldType.IE,
					"Timescale",
					"Timescale",
					"Urgent=0;" +
					"1 Month=1;" +
					"3 Months=3;" +
					"6 Months=6;" +
					"1 Year=12;" +
					"2 Years=24;" +
					"3 Years=36;" +
					"No Action=99;",
					"1 Year",
					false, EstateCustomFieldStatus.V,
					0, 99 );

			// Only "All works completed." carries a stored code, ALL. The remaining entries are
			// plain text. The same list is repeated literally for workDone2 and workDone3, so each
			// copy must be edited on its own.
			addField( "workDone1", EstateCustomFieldType.F,
					"Work Done",
					"Work Done",
					"Add work notes...;" +
					"All works completed.=ALL;" +
					"All works completed - except ...;" +
					"No works completed.;" +
					"No works completed - prevented by bad weather.;" +
					"No works completed - prevented by people raising objections.;" +
					"[customise this list on website TreeSafety page];",
					null, false, EstateCustomFieldStatus.V, null, null);

			// The second proposed action draws on the same shared values as the first.
			addField( "recommendation2",
					RECOMMENDATION2,
					RECOMMENDATION2,
						RECOMMENDATION2_VALUES );

			// This has the same labels and month codes as timescale1, passed through the overload
			// without a type or status, and also defaults to "1 Year".
			addField( "timescale2",
					"Timescale",
					"Timescale",
							"Urgent=0;" +
							"1 Month=1;" +
							"3 Months=3;" +
							"6 Months=6;" +
							"1 Year=12;" +
							"2 Years=24;" +
							"3 Years=36;" +
							"No Action=99;",
							"1 Year",
							0, 99 );

			// This is a literal copy of the workDone1 list, kept in step by hand.
			addField( "workDone2", EstateCustomFieldType.F,
					"Work Done",
					"Work Done",
					"Add work notes...;" +
					"All works completed.=ALL;" +
					"All works completed - except ...;" +
					"No works completed.;" +
					"No works completed - prevented by bad weather.;" +
					"No works completed - prevented by people raising objections.;" +
					"[customise this list on website TreeSafety page];",
					null, false, EstateCustomFieldStatus.V, null, null );

			// The third proposed action again uses the shared RECOMMENDATION1_VALUES list through
			// its own alias.
			addField( "recommendation3",
					RECOMMENDATION3,
					RECOMMENDATION3,
						RECOMMENDATION3_VALUES );

			// The same month codes again, but the default is "3 Years", stored as 36, instead of
			// "1 Year".
			addField( "timescale3",
					"Timescale",
					"Timescale",
							"Urgent=0;" +
							"1 Month=1;" +
							"3 Months=3;" +
							"6 Months=6;" +
							"1 Year=12;" +
							"2 Years=24;" +
							"3 Years=36;" +
							"No Action=99;",
							"3 Years",
							0, 99 );

			// This is the third hand-kept copy of the work-done list, with type F, status V and
			// null numeric slots.
			addField( "workDone3", EstateCustomFieldType.F,
					"Work Done",
					"Work Done",
					"Add work notes...;" +
					"All works completed.=ALL;" +
					"All works completed - except ...;" +
					"No works completed.;" +
					"No works completed - prevented by bad weather.;" +
					"No works completed - prevented by people raising objections.;" +
					"[customise this list on website TreeSafety page];",
					null, false, EstateCustomFieldStatus.V, null, null );
	
			// Threat status is a plain three-entry list with status H.
			addField("customText1",
					"Threat status",
					"Threat status",
					"Critical;Threatened;Secure;",
					null, false,
					EstateCustomFieldStatus.H );
		
	
			// Change in status has three plain entries: Recovering, No change and Declining.
			addField( "customText2",
					"Change in status",
					"Change in status",
					"Recovering;No change;Declining;",
					null, false,
					EstateCustomFieldStatus.H );


			// Inspection limitations is the only one of the three custom text fields given status
			// V rather than H.
			addField("customText3",
					"Inspection Limitations",
					"Inspection Limitations",
					"None;Visibility;Access;Vines;Root collar buried;",
					null, false,
					EstateCustomFieldStatus.V );

			// The distance choices are decimals from 5.0 to 30.0 in steps of 5, and the list ends
			// with a semicolon.
			addField( "customNum1",
					"Distance to nearest tree (m)",
					"Distance to nearest tree (m)",
						"5.0;10.0;15.0;20.0;25.0;30.0;",
						null, false,
						EstateCustomFieldStatus.H );
		
			// The budget choices are decimal amounts, and the list has no semicolon after its last
			// value, 1000.0.
			addField( "customNum2",
					"Budget £ (est.)",
					"Budget £ (est.)",
							"150.0;250.0;500.0;750.0;1000.0",
							null, false,
							EstateCustomFieldStatus.H );
			

			// This field's choices come from the base constant YOU_CUSTOMISE_VALUES.
			addField("customNum3",
					"You customise",
					"You customise",
					YOU_CUSTOMISE_VALUES,
					null, false, EstateCustomFieldStatus.H );

			// This has a single "Removed" choice, with its default taken from REMOVED_INITIAL in
			// the base.
			addField( "missing",
					"Remove from map",
					"Removed",
					"Removed;",
					REMOVED_INITIAL );
						
			// This runs last, after every addField call, and adds the hidden tree valuation fields
			// through a base helper.
			addTreeValuationHidden();
		}
	}
}
