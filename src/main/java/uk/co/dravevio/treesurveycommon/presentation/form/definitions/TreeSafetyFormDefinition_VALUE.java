/*
 * Builds a tree-safety form definition by handing the estate to TreeSafetyFormDefinition and then
 * calling addField once per field, in a single pass through the constructor. Each call gives a
 * field key, sometimes a field type, a form label, a grid label and a semicolon-separated option
 * list. Longer calls also give an initial value, a boolean flag, a status and a trailing pair of
 * numbers or nulls. The static strings hold labels and option lists and are protected so
 * subclasses can reuse them. Apart from the estate passed to the superclass, only the cavatForm
 * argument changes the outcome, through the statuses of the three valuation fields registered
 * last.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

public class TreeSafetyFormDefinition_VALUE extends TreeSafetyFormDefinition {

	/**
	 * The fixed UID keeps Java serialization of this class compatible across recompiles for as
	 * long as the value is left unchanged.
	 */
	private static final long serialVersionUID = -1690558741121960775L;

	/**
	 * Points at the ISA definition's list, so any edit there changes this form's fifth risk list
	 * as well.
	 */
	protected static final String RISK_VALUE_5_VALUES = TreeSafetyFormDefinition_ISA.RISK_VALUE_5_VALUES;
	
	protected static final String DESCRIPTION = "Location";
	protected static final String DESCRIPTION_GRID = DESCRIPTION;
	
	/**
	 * Concatenated into one semicolon-separated list whose trailing ";" closes the last entry. The
	 * first entry ("Add location info...") and the bracketed last entry are instruction text
	 * rather than locations.
	 */
	protected static final String DESCRIPTION_VALUES =
	"Add location info...;Owned by the estate.;Owned by neighbour.;Owned by local council.;Parkland tree.;Riverside tree.;" +
	"Roadside tree.;Roadside tree near house no. ;Woodland tree.;Tree in fence line.;Tree in hedge.;" +
	"[customise this list on website TreeSafety page];" ;

	protected static final String RISK_CATEGORY = "Risk Rating";
	/**
	 * Four entries pair a label with a number after "=", running 16, 9, 6, 1 from most to least
	 * severe. The "*ISA* calculated" entry carries no number.
	 */
	protected static final String RISK_CATEGORY_VALUES = "Extreme=16;High=9;Moderate=6;Low=1;*ISA* calculated;";

	protected static final String RISK_VALUE_1 = "Likelihood of Failure";
	/**
	 * This list and the three that follow all use the same scale: four labels coded 4 down to 1,
	 * highest first.
	 */
	protected static final String RISK_VALUE_1_VALUES = "Imminent=4;Probable=3;Possible=2;Improbable=1;";

	protected static final String RISK_VALUE_2 = "Likelihood of Impact";
	protected static final String RISK_VALUE_2_VALUES = "High=4;Medium=3;Low=2;Very Low=1;";

	protected static final String RISK_VALUE_3 = "Failure x Impact";
	protected static final String RISK_VALUE_3_VALUES = "Very likely=4;Likely=3;Somewhat likely=2;Unlikely=1;" ;

	protected static final String RISK_VALUE_4 = "Consequences";
	protected static final String RISK_VALUE_4_VALUES = "Severe=4;Significant=3;Minor=2;Negligible=1;";

	protected static final String RISK_VALUE_5 = "Unused";
		
	/**
	 * Java requires super(estate) to run before any addField call. cavatForm is only compared with
	 * "equals" on string literals, so a null argument is accepted and takes the default branch
	 * below.
	 */
	public TreeSafetyFormDefinition_VALUE(Estate estate, String cavatForm) {	
		super(estate);

		this.addField		("highlight"			,"Highlight on map"					,"Highlighted"					 	,"Yes;No;"														, false	,EstateCustomFieldStatus.H);
		// REFERENCE_INITIAL, REFERENCE2_VALUES and the other upper-case names used below but not
		// declared in this class have no imports, so they resolve to members inherited through
		// TreeSafetyFormDefinition.
		this.addField		("reference"			, EstateCustomFieldType.T
															,"Reference"					,"Ref."							, null		, REFERENCE_INITIAL				, false, EstateCustomFieldStatus.M	, 1	, 20 );
		this.addField       ("reference2"           		 ,"Other Reference"					,"Other Reference"				, REFERENCE2_VALUES												, false, EstateCustomFieldStatus.H);
		// Passes null for both the option list and the initial value, and nulls for the trailing
		// pair, so nothing but the key, type, labels, flag and status is supplied.
		this.addField		("subTypeForm"			, EstateCustomFieldType.F
															,"Species"						,"Species"						, null		, null							, false, EstateCustomFieldStatus.M	, null,null );
		this.addField       ("category"		            ,"Variety"							,"Variety"						,"c.v.;Culinary Variety;Fasitigiata;Ornamental;Pendula;Purpurea;Variegata"			, false, EstateCustomFieldStatus.H);
		this.addField		("description"		    ,DESCRIPTION						,DESCRIPTION	 			    ,DESCRIPTION_VALUES);
		// Each option maps a label to a one-letter code, for example "Stump=S". This is the only
		// call in the constructor that passes true for its boolean argument.
		this.addField		("treeStructure"		     ,"Structure"							,"Structure" ,"Tree=T;Group=G;Coppiced=C;Hedge=H;Multi-Stemmed=M;Pollard=P;Shrubs=R;Small Tree=K;Stump=S;Area=A;Woodland=W;"                 , TREE_STRUCTURE_INITIAL  , true);
		// The initial value "Angular" is written exactly as the second option, so renaming that
		// option also means changing this initial value.
		this.addField		("curved"            ,EstateCustomFieldType.B               ,"Draw as curved shape."     ,"Curved shape."     , "Curved;Angular;"  , "Angular", false,EstateCustomFieldStatus.V, null, null );
		this.addField	    ("locationWKT"         ,EstateCustomFieldType.M		        ,"Coordinates"         ,"Coordinates"         ,null       , null       , false,EstateCustomFieldStatus.M, 1, null   );


		// The listed options stop at 20, well inside the trailing pair 1 and 200 passed for this
		// field.
		this.addField		("numItems"				,"Num. Stems"						,"Num. Stems"					,"1;2;3;4;5;10;15;20", null , false, EstateCustomFieldStatus.H, 1, 200);
		// TREE_HEIGHT_MAX is a wrapper object, so intValue() is needed to pass it as an int here.
		// The width call below passes STEM_DIAM_MAX directly.
		this.addField		("height"				,EstateCustomFieldType.DE			,"Height (m)"					,"Height"       		,"2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0"		, null, false, EstateCustomFieldStatus.H, 0, TreeSafety2.TREE_HEIGHT_MAX.intValue());
		this.addField		("width"				,EstateCustomFieldType.DI			,"DBH (cm)"				        ,"DBH (cm)"			        ,"10;20;30;40;50;60;70;80;90;100;" , null, false, EstateCustomFieldStatus.H, 0, TreeSafety2.STEM_DIAM_MAX);
		// The inherited helper receives two statuses instead of the addField call used for every
		// other field.
		this.addCrownRadius(EstateCustomFieldStatus.H, EstateCustomFieldStatus.V);

		this.addField       ("ageClass"             ,"Life Stage"				,"Life Stage"               , AGE_CLASS_VALUES, false, EstateCustomFieldStatus.H);

        // The codes count years, so "<10 years" is coded 9. The trailing pair 0 and 99 covers the
        // lowest code (Dead=0) and the highest (Not Recorded=99).
        this.addField		("lifeExpectancy"		,"Life Expectancy"              ,"Life Expectancy"	,"Dead=0;<10 years=9;10+ Years=10;20+ Years=20;30+ Years=30;40+ Years=40;50+ Years=50;Not Recorded=99;" , null, false, EstateCustomFieldStatus.H, 0, 99);
		// Entries starting with "* " split the notes into load factors, crown and branches, trunk,
		// and roots groups. Texts such as "Response growth: " and the load and likelihood lines
		// recur under each group, so identical entries appear several times in the list.
		this.addField		("surveyNotes1"         		,"Survey Notes"								,"Survey Notes" ,"Add survey notes...;Vigor: ;Foliage: ;Pests: ;* Load Factors;Wind Exposure: Protected.;Wind Exposure: Partial.;Wind Exposure: Full.;Wind Exposure: Funnelling.;Crown Size: Small.;Crown Size: Medium.;Crown Size: Large.;Crown Density: Sparse.;Crown Density: Normal.;Crown Density: Dense.;Interior Branches: Few.;Interior Branches: Normal.;Interior Branches: Dense.;Vines/Mistletoe/Moss present.;* Crown and Branches;Unbalanced crown.;Live crown ratio %;Dead twigs/branches % overall;Broken/Hangers: ;Over-extended branches present.;Pruning history - Crown cleaned.;Pruning history - Thinned.;Pruning history - Raised.;Pruning history - Reduced.;Pruning history - Topped.;Pruning history - Lion-tailed.;Pruning history - Flush cuts.;Pruning history - ;Cracks in branches: ;Lightning damage.;Codominant branches.;Included bark.;Weak attachments.;Cavity/Nest hole % circ.;Previous branch failures: ;Dead/Missing bark.;Cankers present.;Galls present.;Burls present.;Sapwood damage.;Sapwood decay.;Conks/Mushrooms: ;Heartwood decay: ;Response growth: ;Main concern(s): ;Part Size: ;Fall Distance: ;Load on defect - N/A.;Load on defect - Minor.;Load on defect - Moderate.;Load on defect - Significant.;Likelihood of failure - Improbable.;Likelihood of failure - Possible.;Likelihood of failure - Probable.;Likelihood of failure - Imminent.;* Trunk;Dead/Missing bark.;Abnormal bark texture/color.;Codominant stems.;Included bark;Cracks in main stem.;Sapwood damage.;Sapwood decay.;Cankers present.;Galls present.;Burls present.;Sap ooze.;Lightning damage.;Heartwood decay.;Conks/Mushrooms: ;Cavity/Nest hole %circ, depth: ;Poor taper.;Leaning trunk: x (degrees).;Response growth: ;Condition(s) of concern: ;Part Size: ;Fall Distance: ;Load on defect - N/A.;Load on defect - Minor.;Load on defect - Moderate.;Load on defect - Significant.;Likelihood of failure - Improbable.;Likelihood of failure - Possible.;Likelihood of failure - Probable.;Likelihood of failure - Imminent.;* Roots and Root Collar;Collar buried/Not visible, depth x (cm).;Stem girdling.;Dead atructural support roots.;Decay present: ;Conks/Mushrooms: ;Ooze: ;Cavity x %cric.;Cracks:;Cut/Damaged roots, x (m) from trunk.;Root plate lifting.;Soil weakness.;Response growth: ;Condition(s) of concern: ;Part Size: ;Fall Distance: ;Load on defect - N/A.;Load on defect - Minor.;Load on defect - Moderate.;Load on defect - Significant.;Likelihood of failure - Improbable.;Likelihood of failure - Possible.;Likelihood of failure - Probable.;Likelihood of failure - Imminent.;");
		// "Oak Dieback" and the oyster mushroom entry appear in both this fungus list and the
		// pests-and-diseases list on the next line.
		this.addField		("surveyNotes2"         		,"Fungus"									,"Fungus"		,"Add fungus...;Cerioporus squamosus (Dryad’s saddle);Collybia fusibes (Spindle Shank);Daldinia concentrica (King Alfreds Cakes);Fistulina hepatica (Beefsteak Fungus);Flammulina velutipes (Velvet Shank);Fomes formentarius (Hoof Fungus);Fomitopsis betulina (Piptoporus betulinus);Ganoderma spp;Ganoderma adspersum (Southern Bracket);Ganoderma apalanatum (Artists fungus);Ganoderma australe (Southern Bracket);Ganoderma lucidum (Lacquered Bracket);Ganoderma pfeifferi (Beeswax Bracket);Ganoderma resinaceum;Grifola frondosa (Hen of the Woods);Heterobasidion annosum;Honey Fungus (Armillaria mellea);Inonotus spp;Inonotus cuticularis;Inonotus dryadeus (Oak Bracket);Inonotus hispidus (Shaggy Polypore);Inonotus obliquus;Kretzschmaria deusta (Brittle Cinder);Laetiporus sulphureus (Chicken of the Woods);Meripilus giganteus (Giant polypore);Oak Dieback;Perenniporia fraxinea;Phaeolus schweinitzii;Phellinus tuberculosus;Pholiota squarrosa (Shaggy Pholiota);Pleurotus ostreatus (Oyster Mushroom);Pseudoinonotus dryadeus (Eiffel Tower Bracket);Sparassis crispa (Cauliflower Fungus);");
		this.addField		("surveyNotes3"         ,"Pests and Diseases"             ,"Pests and Diseases"	,"Add pests and diseases...;Anthracnose of London Plane (Apiognomonia veneta);Ash Health Class;Ash Health Class 1 - 100%-75% remaining canopy;Ash Health Class 2 - 75%-50% remaining canopy;Ash Health Class 3 - 50%-25% remaining canopy;Ash Health Class 4 - 25%-0% remaining canopy;Bacterial Canker;Bacterial Canker of Ash (Pseudomonas syringae spp);Bacterial Canker of Cherry (Pseudomonas syringae spp);Bacterial Canker of Horse Chestnut;Bacterial Canker of Poplar (Xanthomonas populi);Bacterial Wetwood/Slime flux;Beech Bark Disease (Cryptococcus fagisuga);Bleeding Canker/Phytophthora;Dutch Elm Disease (Ophiostoma novo-ulmi);Fireblight (Erwinia amylovora);Horse Chestnut Leaf Blotch (Guignardia aesculi);Horse Chestnut Leaf Miner (Cameraria ohridella);Leaf Spots/Blotches;Massaria (Splanchnonema platani);Oak Dieback;Oak Processionary moth;Phytophthora;Phytophthora of Alder (Phytophthora x cambivora);Pleurotus ostreatus (Oyster Mushroom);Powdery mildew;Red band needle blight;Sooty Bark Disease (Cryptostroma corticale);");

		// Each of the three condition lists ends with "Not Recorded". Only the overall list below
		// leaves out the structural failure options.
		this.addField		("pCondition"		,"Physiological Condition"		,"Physiological Condition"	,"Good;Fair;Poor;Diseased;Dead;Not Recorded;" , false, EstateCustomFieldStatus.H);
		this.addField		("sCondition"		,"Structural Condition"		,"Structural Condition"	,"Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;" , false, EstateCustomFieldStatus.H);
		this.addField		("condition"		,"Overall Condition"		,"Overall Condition"	,"Good;Fair;Poor;Dead;Not Recorded;" , false, EstateCustomFieldStatus.H);
		
		// The five risk factors pass null as their option list, and each uses its RISK_VALUE_n
		// constant for both the form label and the grid label. Editing a constant therefore
		// relabels the field in both places.
		this.addField		("riskFactor1"		,RISK_VALUE_1		,RISK_VALUE_1 , null , false, EstateCustomFieldStatus.H);
		this.addField		("riskFactor2"		,RISK_VALUE_2		,RISK_VALUE_2 , null , false, EstateCustomFieldStatus.H);
		this.addField		("riskFactor3"		,RISK_VALUE_3		,RISK_VALUE_3 , null , false, EstateCustomFieldStatus.H);
		this.addField		("riskFactor4"		,RISK_VALUE_4		,RISK_VALUE_4 , null , false, EstateCustomFieldStatus.H);
		this.addField		("riskFactor5"      ,RISK_VALUE_5      ,RISK_VALUE_5 , null , false, EstateCustomFieldStatus.H);
		// Takes its form and grid label from RISK_CATEGORY and passes a null option list, like the
		// risk factor fields.
		this.addField		("riskCategory"		,RISK_CATEGORY		,RISK_CATEGORY, null , false, EstateCustomFieldStatus.H);
		
		// The initial value is the label text "1 Year", not its code 12. The pair 0 and 99
		// encloses every code, from 6 up to 84, plus 99.
		this.addField		("inspectPeriod"	,"Inspect Period"	,"Inspect Period"		,"6 Months=6;1 Year=12;18 Months=18;2 Years=24;3 Years=36;4 Years=48;5 Years=60;6 Years=72;7 Years=84;Not Recorded=99;" , "1 Year", false, EstateCustomFieldStatus.H, 0, 99);
				
		// Only "No action required." carries a code, 99, which is the same number used for "No
		// Action" in the timescale list that follows.
		this.addField		("recommendation1"      ,"Recommendations 1"	,"Recommendations 1", "Add control measures...;No action required.=99;Crown lift to 3 m for pedestrian clearance.;Crown lift to 5.2 m for highway clearance.;Crown reduce by XX m.;Crown reduce by XX %.;Crown removal.;Epicormic removal.;Formative prune young tree.;Fell tree.;Further investigation of ;Further investigation of decay at ;Install support to ...;Localise pruning of ;Remove deadwood - less than 25 mm.;Remove deadwood - greater than 25 mm.;Remove limb ...;Remove both crossing branches.;Remove lower crossing branches.;Rectify previous pruning stubs.;Set lowest permanent branch.;Sever ivy at base.;Tree removal.;Target Management - exclude ...;Target Management - divert ...;Target Management - relocate ...;" , false, EstateCustomFieldStatus.H);
		// Codes are months, from Urgent=0 through 3 Years=36, and the trailing pair 0 and 99
		// covers them along with No Action=99.
		this.addField		("timescale1"      ,"Timescale"	,"Timescale"    ,"Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", null , false, EstateCustomFieldStatus.H, 0, 99);
		// Only "All works completed." carries a code, and it is the text "ALL" rather than a
		// number.
		this.addField		("workDone1"			,EstateCustomFieldType.F							,"Work Done"	,"Work Done"	,"Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website TreeSafety page];", null , false, EstateCustomFieldStatus.H, null, null);

		// The recommendation, timescale and work-done lists of this set and the next repeat the
		// first set's literals verbatim, so an edit to one set must be copied to the other two.
		this.addField		("recommendation2"      ,"Recommendations 2"	,"Recommendations 2", "Add control measures...;No action required.=99;Crown lift to 3 m for pedestrian clearance.;Crown lift to 5.2 m for highway clearance.;Crown reduce by XX m.;Crown reduce by XX %.;Crown removal.;Epicormic removal.;Formative prune young tree.;Fell tree.;Further investigation of ;Further investigation of decay at ;Install support to ...;Localise pruning of ;Remove deadwood - less than 25 mm.;Remove deadwood - greater than 25 mm.;Remove limb ...;Remove both crossing branches.;Remove lower crossing branches.;Rectify previous pruning stubs.;Set lowest permanent branch.;Sever ivy at base.;Tree removal.;Target Management - exclude ...;Target Management - divert ...;Target Management - relocate ...;" , false, EstateCustomFieldStatus.H);
		this.addField		("timescale2"      ,"Timescale"	,"Timescale"    ,"Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", null , false, EstateCustomFieldStatus.H, 0, 99);
		this.addField		("workDone2"			,EstateCustomFieldType.F							,"Work Done"	,"Work Done"	,"Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website TreeSafety page];", null , false, EstateCustomFieldStatus.H, null, null);

		this.addField		("recommendation3"      ,"Long term Recommendations"	,"Long term Recommendations", "Add control measures...;No action required.=99;Crown lift to 3 m for pedestrian clearance.;Crown lift to 5.2 m for highway clearance.;Crown reduce by XX m.;Crown reduce by XX %.;Crown removal.;Epicormic removal.;Formative prune young tree.;Fell tree.;Further investigation of ;Further investigation of decay at ;Install support to ...;Localise pruning of ;Remove deadwood - less than 25 mm.;Remove deadwood - greater than 25 mm.;Remove limb ...;Remove both crossing branches.;Remove lower crossing branches.;Rectify previous pruning stubs.;Set lowest permanent branch.;Sever ivy at base.;Tree removal.;Target Management - exclude ...;Target Management - divert ...;Target Management - relocate ...;" , false, EstateCustomFieldStatus.H);
		this.addField		("timescale3"      ,"Timescale"	,"Timescale"    ,"Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", null , false, EstateCustomFieldStatus.H, 0, 99);
		this.addField		("workDone3"			,EstateCustomFieldType.F							,"Work Done"	,"Work Done"	,"Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website TreeSafety page];", null , false, EstateCustomFieldStatus.H, null, null);

        // Uses the four-argument overload, which supplies no flag, status or trailing pair, like
        // the description field.
        this.addField		("customText1",		"Public Amenity Value"	,"Public Amenity Value", "High;Good;Moderate;Low;");
        this.addField		("customText2",		"Wildlife Value"	    ,"Wildlife Value", "High;Good;Moderate;Low;" );
        this.addField		("customText3",		"Inspection Limitations" ,"Inspection Limitations", "None;Visibility;Access;Vines;Root collar buried;" );

		// Both numeric custom fields offer decimal-written options and pass false and a status but
		// no trailing pair.
		this.addField		("customNum1",		"Distance to main target"	,"Distance to main target"	,"5.0;10.0;15.0;20.0;25.0;30.0;" 				, false, EstateCustomFieldStatus.H);
		this.addField		("customNum2",		"Budget £ (est.)"		    ,"Budget £ (est.)"		    ,"150.0;250.0;500.0;750.0;1000.0"				, false, EstateCustomFieldStatus.H);
        this.addField       ("customNum3",  "You customise"             ,"You customise"                ,YOU_CUSTOMISE_VALUES                           , false, EstateCustomFieldStatus.H);

		// Offers the single option "Removed;".
		this.addField		("missing"				,"Remove from map"					,"Removed"						,"Removed;"														, false, EstateCustomFieldStatus.H);
		
		// The chosen valuation form becomes mandatory; the other forms stay visible or hidden
		EstateCustomFieldStatus statusCavatForm = EstateCustomFieldStatus.V;
		EstateCustomFieldStatus statusTempoForm = EstateCustomFieldStatus.V;
		EstateCustomFieldStatus statusBngForm   = EstateCustomFieldStatus.V;
		// "CAVAT" gives cavat M, tempo H, bng V, and "TEMPO" gives cavat V, tempo M, bng V. Null
		// or any other string, including "cavat" in lower case because the match is
		// case-sensitive, leaves all three at V. As a result, bngForm ends up V in every case.
		if ("CAVAT".equals(cavatForm)) {
			statusCavatForm = EstateCustomFieldStatus.M;
			statusTempoForm = EstateCustomFieldStatus.H;
			statusBngForm   = EstateCustomFieldStatus.V;
		} else if ("TEMPO".equals(cavatForm)) {
			statusCavatForm = EstateCustomFieldStatus.V;
			statusTempoForm = EstateCustomFieldStatus.M;
			statusBngForm   = EstateCustomFieldStatus.V;
		}
		// The initial value "Full (2023)" matches the first option exactly and must be kept in
		// step with it.
		this.addField		("cavatForm"		, EstateCustomFieldType.F
				,"CAVAT Value"					,"CAVAT Value"					 , "Full (2023);Full (2018);Quick;None;"		,"Full (2023)"						, false	, statusCavatForm	,null,null);
		// TREE_TEMPO_VALUES and TREE_TEMPO_INITIAL are inherited, so the options offered for this
		// field are set in the superclass hierarchy.
		this.addField		("tempoForm"		, EstateCustomFieldType.F			,"TEMPO Decision"				,"TEMPO Decision"				 , TREE_TEMPO_VALUES		, TREE_TEMPO_INITIAL				, false	, statusTempoForm	,null,null);
		// The upper-case ENHANCEMENTS entry divides the list into a criteria-notes part and a
		// suggested-enhancements part, each beginning with its own instruction text.
		this.addField		("bngForm"		    , EstateCustomFieldType.F			,"BNG Condition"				,"BNG Condition"				 , "Add criteria notes...;common BNG notes;common BNG notes;[contact Acme Support Team with example BNG notes];ENHANCEMENTS;Add suggested enhancements...;common BNG enhancements;common BNG enhancements;[contact Acme Support Team with example BNG enhancements];"		    , TREE_BNG_INITIAL				    , false	, statusBngForm    	,null,null);

	}
	
}
