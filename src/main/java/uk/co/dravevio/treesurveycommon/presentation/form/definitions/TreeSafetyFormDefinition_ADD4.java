/*
 * Defines the tree safety survey form for an estate and supplies the additive risk calculation
 * that its factor fields feed. The constructor registers the fields in order through the inherited
 * add helpers. Each call passes a key, labels, a semicolon-separated pick list, and in some cases
 * a default and numeric bounds. The keys it uses for the four risk factors and the risk category
 * are the ones the static calculateRisk later looks up. calculateRisk holds no state of its own:
 * it converts the four factor strings of a request bean through a definition's fields, adds them,
 * and writes the formatted total, the category and any error back into that same bean.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.text.DecimalFormat;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

public class TreeSafetyFormDefinition_ADD4 extends TreeSafetyFormDefinition {

    //For Serializable.
    private static final long serialVersionUID = 3847593723257675017L;

    //The "*ADD4*  calculation;" entry marks the calculation method and stays at the end of the list.
    public static final String RISK_CATEGORY_VALUES = "Severe(12)=12;Ten And Above(10)=10;Eight and Above(8)=8;Six and Above(6)=6;Lowest=1;Requires professional consultant to configure the;risk factor values. See website for details.;" +
                                                      "*ADD4*  calculation;";

    /**
     * Label for the hazard rating field, riskFactor5. For every method except RISK_ADD3,
     * calculateRisk writes the summed total into this field.
     */
    protected static final String RISK_VALUE_5 = "Hazard Rating";

    /**
     * Null rather than a list, so riskFactor5 is registered with no choices of its own; what it
     * shows is the formatted total set through setRiskFactor5.
     */
    protected static final String RISK_VALUE_5_VALUES = null;

    protected static final String RECOMMENDATION3 = "Long term Recommendations";
	/**
	 * Entries are separated by ';'. An entry written as text=value, such as 'No action
	 * required.=99', pairs display text with a value, while plain entries such as 'Crown reduce by
	 * XX m.' have none. This list matches the two mitigation lists word for word, but each is a
	 * separate constant, so an edit here does not reach the others.
	 */
	protected static final String RECOMMENDATION3_VALUES = "Add control measures...;No action required.=99;" +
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
	                                                       "Remove deadwood - less than 25 mm.;"+
	                                                       "Remove deadwood - greater than 25 mm.;" +
	                                                       "Remove limb ...;" +
	                                                       "Remove both crossing branches.;" +
	                                                       "Remove lower crossing branches.;" +
	                                                       "Rectify previous pruning stubs.;" +
	                                                       "Set lowest permanent branch.;" +
	                                                       "Sever ivy at base.;" +
	                                                       "Tree removal.;" +
                                                           "Target Management - exclude ...;"+
                                                           "Target Management - divert ...;"+
                                                           "Target Management - relocate ...;"+
			                                               "Residual Risk will become: Low;"+
	                                                       "Residual Risk will become: Moderate;"+
	                                                       "Residual Risk will become: High;"+
	                                                       "Residual Risk will become: Extreme;";


    /**
     * Label for recommendation1, the first of three recommendation slots. In the constructor each
     * slot is followed by its own timescale field and work done field.
     */
    protected static final String RECOMMENDATION1 = "Mitigation Actions 1";
	protected static final String RECOMMENDATION1_VALUES = "Add control measures...;No action required.=99;" +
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
                                                           "Target Management - exclude ...;"+
                                                           "Target Management - divert ...;"+
                                                           "Target Management - relocate ...;"+
	                                                       "Residual Risk will become: Low;"+
                                                           "Residual Risk will become: Moderate;"+
                                                           "Residual Risk will become: High;"+
	                                                       "Residual Risk will become: Extreme;";
	
	/**
	 * Label for the second mitigation slot, recommendation2, which the constructor pairs with
	 * timescale2 and workDone2.
	 */
	protected static final String RECOMMENDATION2 = "Mitigation Actions 2";
	protected static final String RECOMMENDATION2_VALUES = "Add control measures...;No action required.=99;" +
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
                                                           "Target Management - exclude ...;"+
                                                           "Target Management - divert ...;"+
                                                           "Target Management - relocate ...;"+
                                                           "Residual Risk will become: Low;"+
                                                           "Residual Risk will become: Moderate;"+
                                                           "Residual Risk will become: High;"+
                                                           "Residual Risk will become: Extreme;";
	/**
	 * Factors 1 to 3 each score 1 to 4 and factor 4 scores 0 or 1, so a sum with all four chosen
	 * runs from 3 to 13. For example, Severe(4) + 450-900mm(3) + Frequent use(3) + High(1) = 11.
	 */
	protected static final String RISK_VALUE_1 = "Failure Potential";
	/**
	 * The consultant notice is split over two entries because ';' ends an entry. Unlike the scored
	 * entries, neither half has a value after '='.
	 */
	protected static final String RISK_VALUE_1_VALUES = "Severe(4)=4;High(3)=3;Medium(2)=2;Low(1)=1;Requires professional consultant to configure the;risk factor values. See website for details.;";

	protected static final String RISK_VALUE_2 = "Size of Part";
	/**
	 * Each band shows its score twice, in brackets in the label and after '='. Only the part after
	 * '=' matches what the other lists use as a value, so the two should be kept equal when a band
	 * is edited.
	 */
	protected static final String RISK_VALUE_2_VALUES = "Greater than 900mm(4)=4;450-900mm(3)=3;150-450mm(2)=2;less than 150mm(1)=1;Requires professional consultant to configure the;risk factor values. See website for details.;";

	protected static final String RISK_VALUE_3 = "Target Rating";
	/**
	 * Scores how often the target is used, from Constant use at 4 down to Occasional use at 1.
	 */
	protected static final String RISK_VALUE_3_VALUES = "Constant use(4)=4;Frequent use(3)=3;Intermittent use(2)=2;Occasional use(1)=1;Requires professional consultant to configure the;risk factor values. See website for details.;";

	protected static final String RISK_VALUE_4 = "Extra Factor";
	/**
	 * Only two scored choices here. Not Applicable=0 leaves the sum unchanged, and under RISK_ADD3
	 * this factor is left out of the sum and its field receives the total instead.
	 */
	protected static final String RISK_VALUE_4_VALUES = "High(1)=1;Not Applicable(0)=0;Requires professional consultant to configure the;risk factor values. See website for details.;";

    /**
     * Label for the riskCategory field, which uses RISK_CATEGORY_VALUES as its pick list.
     * calculateRisk asks this field for the display string that matches a summed total.
     */
    protected static final String RISK_CATEGORY = "Hazard Category";

    /**
     * Builds the whole field list once, after the superclass constructor has run with the estate.
     * The first argument of each call is the key that calculateRisk later passes to get, so
     * renaming riskFactor1 to riskFactor4 or riskCategory here would break the calculation.
     */
    public TreeSafetyFormDefinition_ADD4(Estate estate) {
        super(estate);

        // Text field for the reference, seeded with REFERENCE_INITIAL, with the bounds 1 and 20
        // passed as the last two arguments.
        addField("reference", EstateCustomFieldType.T, "Reference", "Ref.", null, REFERENCE_INITIAL, false, EstateCustomFieldStatus.M, 1, 20);
        addField("reference2", "Other Reference", "Other Reference", REFERENCE2_VALUES);
        addField("subTypeForm", EstateCustomFieldType.F, "Species", "Species", null, null, false, EstateCustomFieldStatus.M, null, null);
        addField("category", "Variety", "Variety", "c.v.;Culinary Variety;Fasitigiata;Ornamental;Pendula;Purpurea;Variegata");
        addField("description", "Description & Targets", "Description", "Add description & targets...;Owned by the estate.;Owned by neighbour.;Owned by local council.;Parkland tree.;Riverside tree.;Roadside tree.;Roadside tree near house no. ;Woodland tree.;Tree in fence line.;Tree in hedge.;Target # - building;Target # - car park.;Target # - dwelling.;Target # - footpath.;Target # - overhead wires.;Target # - playground.;Target # - road.;Target # - street lights.;[customise this list on website TreeSafety page];");
        // Each structure name maps to a short code after '=', for example Tree=T and Woodland=W.
        // TREE_STRUCTURE_INITIAL is its starting value.
        addField("treeStructure", "Structure", "Structure", "Tree=T;Group=G;Coppiced=C;Hedge=H;Multi-Stemmed=M;Pollard=P;Shrubs=R;Small Tree=K;Stump=S;Area=A;Woodland=W;", TREE_STRUCTURE_INITIAL, true);
        // Field of type B whose two options are Curved and Angular, starting as Angular.
        addField("curved", EstateCustomFieldType.B, "Draw as curved shape.","Curved shape.", "Curved;Angular;", "Angular", false, EstateCustomFieldStatus.V, null, null);
        // Coordinates field of type M, given a lower bound of 1 and no upper bound.
        addField("locationWKT", EstateCustomFieldType.M, "Coordinates", "Coordinates", null, null, false, EstateCustomFieldStatus.M, 1, null);
        // The pick list stops at 20, but the bounds passed run from 1 to 200.
        addField("numItems", "Num. Stems", "Num. Stems", "1;2;3;4;5;10;15;20", null, 1, 200);
        // Height in metres with a lower bound of 0. The upper bound is TreeSafety2.TREE_HEIGHT_MAX
        // narrowed with intValue, so any fraction in that maximum is dropped.
        addField("height", EstateCustomFieldType.DE, "Height (m)", "Height", "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0", null, false, EstateCustomFieldStatus.V, 0, TreeSafety2.TREE_HEIGHT_MAX.intValue());
        // The width key holds the stem diameter in cm, labelled DBH, and is bounded from 0 to
        // TreeSafety2.STEM_DIAM_MAX.
        addField("width", EstateCustomFieldType.DI, "DBH (cm)", "DBH (cm)", "10;20;30;40;50;60;70;80;90;100;", null, false, EstateCustomFieldStatus.V, 0, TreeSafety2.STEM_DIAM_MAX);
        addCrownRadius(EstateCustomFieldStatus.V, EstateCustomFieldStatus.H);
        addField("highlight", "Highlight on map", "Highlighted", "Yes;No;", HIGHLIGHT_INITIAL);
        addField("ageClass", "Life Stage", "Life Stage", AGE_CLASS_VALUES, AGE_CLASS_INITIAL);
        // Values run from Dead=0 to Not Recorded=99, matching the 0 to 99 bounds. '<10 years' is
        // given 9, one below the 10+ band.
        addField("lifeExpectancy", "Life Expectancy", "Life Expectancy", "Dead=0;<10 years=9;10+ Years=10;20+ Years=20;30+ Years=30;40+ Years=40;50+ Years=50;Not Recorded=99;", null, 0, 99);
        // The notes are grouped in sections, each opened by an entry starting with '*': Load
        // Factors, Crown and Branches, Trunk, and Roots and Root Collar. The load and
        // likelihood-of-failure entries repeat in each part-specific section.
        addField("surveyNotes1", "Survey Notes", "Survey Notes", "Add survey notes...;Vigor: ;Foliage: ;Pests: ;* Load Factors;Wind Exposure: Protected.;Wind Exposure: Partial.;Wind Exposure: Full.;Wind Exposure: Funnelling.;Crown Size: Small.;Crown Size: Medium.;Crown Size: Large.;Crown Density: Sparse.;Crown Density: Normal.;Crown Density: Dense.;Interior Branches: Few.;Interior Branches: Normal.;Interior Branches: Dense.;Vines/Mistletoe/Moss present.;* Crown and Branches;Unbalanced crown.;Live crown ratio %;Dead twigs/branches % overall;Broken/Hangers: ;Over-extended branches present.;Pruning history - Crown cleaned.;Pruning history - Thinned.;Pruning history - Raised.;Pruning history - Reduced.;Pruning history - Topped.;Pruning history - Lion-tailed.;Pruning history - Flush cuts.;Pruning history - ;Cracks in branches: ;Lightning damage.;Codominant branches.;Included bark.;Weak attachments.;Cavity/Nest hole % circ.;Previous branch failures: ;Dead/Missing bark.;Cankers present.;Galls present.;Burls present.;Sapwood damage.;Sapwood decay.;Conks/Mushrooms: ;Heartwood decay: ;Response growth: ;Main concern(s): ;Part Size: ;Fall Distance: ;Load on defect - N/A.;Load on defect - Minor.;Load on defect - Moderate.;Load on defect - Significant.;Likelihood of failure - Improbable.;Likelihood of failure - Possible.;Likelihood of failure - Probable.;Likelihood of failure - Imminent.;* Trunk;Dead/Missing bark.;Abnormal bark texture/color.;Codominant stems.;Included bark;Cracks in main stem.;Sapwood damage.;Sapwood decay.;Cankers present.;Galls present.;Burls present.;Sap ooze.;Lightning damage.;Heartwood decay.;Conks/Mushrooms: ;Cavity/Nest hole %circ, depth: ;Poor taper.;Leaning trunk: x (degrees).;Response growth: ;Condition(s) of concern: ;Part Size: ;Fall Distance: ;Load on defect - N/A.;Load on defect - Minor.;Load on defect - Moderate.;Load on defect - Significant.;Likelihood of failure - Improbable.;Likelihood of failure - Possible.;Likelihood of failure - Probable.;Likelihood of failure - Imminent.;* Roots and Root Collar;Collar buried/Not visible, depth x (cm).;Stem girdling.;Dead atructural support roots.;Decay present: ;Conks/Mushrooms: ;Ooze: ;Cavity x %cric.;Cracks:;Cut/Damaged roots, x (m) from trunk.;Root plate lifting.;Soil weakness.;Response growth: ;Condition(s) of concern: ;Part Size: ;Fall Distance: ;Load on defect - N/A.;Load on defect - Minor.;Load on defect - Moderate.;Load on defect - Significant.;Likelihood of failure - Improbable.;Likelihood of failure - Possible.;Likelihood of failure - Probable.;Likelihood of failure - Imminent.;");
        addField("surveyNotes2", "Fungus", "Fungus", "Add fungus...;Cerioporus squamosus (Dryad\u2019s saddle);Collybia fusibes (Spindle Shank);Daldinia concentrica (King Alfreds Cakes);Fistulina hepatica (Beefsteak Fungus);Flammulina velutipes (Velvet Shank);Fomes formentarius (Hoof Fungus);Fomitopsis betulina (Piptoporus betulinus);Ganoderma spp;Ganoderma adspersum (Southern Bracket);Ganoderma apalanatum (Artists fungus);Ganoderma australe (Southern Bracket);Ganoderma lucidum (Lacquered Bracket);Ganoderma pfeifferi (Beeswax Bracket);Ganoderma resinaceum;Grifola frondosa (Hen of the Woods);Heterobasidion annosum;Honey Fungus (Armillaria mellea);Inonotus spp;Inonotus cuticularis;Inonotus dryadeus (Oak Bracket);Inonotus hispidus (Shaggy Polypore);Inonotus obliquus;Kretzschmaria deusta (Brittle Cinder);Laetiporus sulphureus (Chicken of the Woods);Meripilus giganteus (Giant polypore);Oak Dieback;Perenniporia fraxinea;Phaeolus schweinitzii;Phellinus tuberculosus;Pholiota squarrosa (Shaggy Pholiota);Pleurotus ostreatus (Oyster Mushroom);Pseudoinonotus dryadeus (Eiffel Tower Bracket);Sparassis crispa (Cauliflower Fungus);");
        addField("surveyNotes3", "Pests and Diseases", "Pests and Diseases", "Add pests and diseases...;Anthracnose of London Plane (Apiognomonia veneta);Ash Health Class;Ash Health Class 1 - 100%-75% remaining canopy;Ash Health Class 2 - 75%-50% remaining canopy;Ash Health Class 3 - 50%-25% remaining canopy;Ash Health Class 4 - 25%-0% remaining canopy;Bacterial Canker;Bacterial Canker of Ash (Pseudomonas syringae spp);Bacterial Canker of Cherry (Pseudomonas syringae spp);Bacterial Canker of Horse Chestnut;Bacterial Canker of Poplar (Xanthomonas populi);Bacterial Wetwood/Slime flux;Beech Bark Disease (Cryptococcus fagisuga);Bleeding Canker/Phytophthora;Dutch Elm Disease (Ophiostoma novo-ulmi);Fireblight (Erwinia amylovora);Horse Chestnut Leaf Blotch (Guignardia aesculi);Horse Chestnut Leaf Miner (Cameraria ohridella);Leaf Spots/Blotches;Massaria (Splanchnonema platani);Oak Dieback;Oak Processionary moth;Phytophthora;Phytophthora of Alder (Phytophthora x cambivora);Pleurotus ostreatus (Oyster Mushroom);Powdery mildew;Red band needle blight;Sooty Bark Disease (Cryptostroma corticale);");
        addField("pCondition", "Physiological Condition", "Physiological Condition", "Good;Fair;Poor;Diseased;Dead;Not Recorded;");
        addField("sCondition", "Structural Condition", "Structural Condition", "Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;");
        addField("condition", "Overall Condition", "Overall Condition", "Good;Fair;Poor;Dead;Not Recorded;");
        // The four scored factors are registered alike, with status V. calculateRisk uses a factor
        // only when its field reports isVisible, so hiding any of these fields drops it from the
        // sum.
        addField("riskFactor1", RISK_VALUE_1, RISK_VALUE_1, RISK_VALUE_1_VALUES, true, EstateCustomFieldStatus.V);
        addField("riskFactor2", RISK_VALUE_2, RISK_VALUE_2, RISK_VALUE_2_VALUES, true, EstateCustomFieldStatus.V);
        addField("riskFactor3", RISK_VALUE_3, RISK_VALUE_3, RISK_VALUE_3_VALUES, true, EstateCustomFieldStatus.V);
        addField("riskFactor4", RISK_VALUE_4, RISK_VALUE_4, RISK_VALUE_4_VALUES, true, EstateCustomFieldStatus.V);
        // riskFactor5 differs from the scored factors: it has no pick list, a false flag and
        // status R, because its value is the computed total.
        addField("riskFactor5", RISK_VALUE_5, RISK_VALUE_5, RISK_VALUE_5_VALUES, false, EstateCustomFieldStatus.R);
        // riskCategory also has status R; calculateRisk sets its value through setRiskCategory
        // from the category field's lookup.
        addField("riskCategory", RISK_CATEGORY, RISK_CATEGORY, RISK_CATEGORY_VALUES, true, EstateCustomFieldStatus.R);
        // Values are months, from 6 Months=6 to 7 Years=84, with Not Recorded=99 at the top of the
        // 0 to 99 bounds. The default is given as the display text '1 Year', not the value 12.
        addField("inspectPeriod", "Inspect Period", "Inspect Period", "6 Months=6;1 Year=12;18 Months=18;2 Years=24;3 Years=36;4 Years=48;5 Years=60;6 Years=72;7 Years=84;Not Recorded=99;", "1 Year", 0, 99);
        // The three timescale fields share the label 'Timescale' and the same value list. They
        // differ only in their defaults: '1 Year' for the first two slots and '3 Years' for the
        // third.
        addField("recommendation1", RECOMMENDATION1, RECOMMENDATION1, RECOMMENDATION1_VALUES);
        // Urgent=0 and No Action=99 sit at the two ends of the 0 to 99 bounds.
        addField("timescale1", "Timescale", "Timescale",  "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", "1 Year", 0, 99);
        // Free text field of type F. 'All works completed.' is the only entry with a value after
        // '=' (ALL).
        addField("workDone1", EstateCustomFieldType.F, "Work Done", "Work Done", "Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website TreeSafety page];", null, false, EstateCustomFieldStatus.V, null, null);
        addField("recommendation2", RECOMMENDATION2, RECOMMENDATION2, RECOMMENDATION2_VALUES);
        addField("timescale2", "Timescale", "Timescale",  "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", "1 Year", 0, 99);
        addField("workDone2", EstateCustomFieldType.F, "Work Done", "Work Done", "Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website TreeSafety page];", null, false, EstateCustomFieldStatus.V, null, null);
        addField("recommendation3", RECOMMENDATION3, RECOMMENDATION3, RECOMMENDATION3_VALUES);
        addField("timescale3", "Timescale", "Timescale",  "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;", "3 Years", 0, 99);
        addField("workDone3", EstateCustomFieldType.F, "Work Done", "Work Done", "Add work notes...;All works completed.=ALL;All works completed - except ...;No works completed.;No works completed - prevented by bad weather.;No works completed - prevented by people raising objections.;[customise this list on website TreeSafety page];", null, false, EstateCustomFieldStatus.V, null, null);
        // The customText and customNum fields below reuse generic keys under survey-specific
        // labels.
        addField("customText1", "Public Amenity Value", "Public Amenity Value", "High;Good;Moderate;Low;");
        addField("customText2", "Wildlife Value", "Wildlife Value", "High;Good;Moderate;Low;");
        addField("customText3", "Inspection Limitations", "Inspection Limitations", "None;Visibility;Access;Vines;Root collar buried;");
        addField("customNum1", "Distance to main target", "Distance to main target", "5.0;10.0;15.0;20.0;25.0;30.0;");
        // The £ sign is a literal non-ASCII character, so this source must be compiled with the
        // encoding it was saved in for the label to come out as written.
        addField("customNum2", "Budget £ (est.)", "Budget £ (est.)", "150.0;250.0;500.0;750.0;1000.0");
        addField("customNum3", "You customise", "You customise", YOU_CUSTOMISE_VALUES);
        // The missing key is labelled as removal from the map and starts at REMOVED_INITIAL.
        addField("missing", "Remove from map", "Removed", "Removed;", REMOVED_INITIAL);
        
        // Called after all the visible fields, so anything it adds follows them.
        addTreeValuationHidden();
    }

    /**Recalculates the hazard rating and category from the risk factors held in the bean.
     * The factors are summed; with RISK_ADD3 the sum is stored in riskFactor4 and factor 4
     * is ignored, otherwise the sum is stored in riskFactor5.
     *
     * @param definition The TreeSafetyFormDefinition that the values are to be calculated according to.
     * @param bean       The bean with the values for the factors given in the form.
     * @param method     The calculation method that is to be used.
     * @return The same bean with the risk value, category and error set.
     */
    public static TreeSafety2RiskCalculationRequest calculateRisk(TreeSafetyFormDefinition definition,
                                                                  TreeSafety2RiskCalculationRequest bean, RiskCalculationMethod method){

        // Fields come from the definition passed in, not from this class, so conversions and
        // category lists follow whichever definition the caller supplies. Each of the five is used
        // below without a null check, so that definition must hold fields under all five keys.
        EstateCustomField riskFactor1Field = definition.get("riskFactor1");
        EstateCustomField riskFactor2Field = definition.get("riskFactor2");
        EstateCustomField riskFactor3Field = definition.get("riskFactor3");
        EstateCustomField riskFactor4Field = definition.get("riskFactor4");
        EstateCustomField riskCategoryField = definition.get("riskCategory");

        //Need a formatter to turn the Double into a string.
        DecimalFormat formatter = new DecimalFormat();

        //No decimal separator for whole numbers, and keep up to 20 fraction digits.
        formatter.setDecimalSeparatorAlwaysShown(false);
        // A plain DecimalFormat uses the default locale's symbols. With up to 20 fraction digits
        // and no forced separator, a sum of 11.0 prints as '11' and 10.5 as '10.5', where the
        // separator character follows that locale.
        formatter.setMaximumFractionDigits(20);

        //Get as doubles.
        Double riskFactor1 = riskFactor1Field.getDoubleFromDisplayString(bean.getRiskFactor1());
        Double riskFactor2 = riskFactor2Field.getDoubleFromDisplayString(bean.getRiskFactor2());
        Double riskFactor3 = riskFactor3Field.getDoubleFromDisplayString(bean.getRiskFactor3());
        // All four factors are converted before any visibility check. The checks that follow then
        // throw away values from hidden fields, so a hidden field's stored string never reaches
        // the sum.
        Double riskFactor4 = riskFactor4Field.getDoubleFromDisplayString(bean.getRiskFactor4());

        //Factor values are only used in the calculation if their fields are visible.
        if(!riskFactor1Field.isVisible()){
            // A hidden factor becomes null, so it counts as missing. It is replaced by 0.0 only
            // after the all-null guard below.
            riskFactor1 = null;
        }
        if(!riskFactor2Field.isVisible()){
            riskFactor2 = null;
        }
        if(!riskFactor3Field.isVisible()){
            riskFactor3 = null;
        }
        if(!riskFactor4Field.isVisible()){
            riskFactor4 = null;
        }

        //If we are calculating using the ADD3 method then Factor4 is not used.
        if(method == RiskCalculationMethod.RISK_ADD3){
            // This runs after the visibility checks, so under RISK_ADD3 factor 4 is left out even
            // when its field is visible. Its slot in the bean is later overwritten with the total.
            riskFactor4 = null;
        }

        // All three outputs start null and stay null when no factor is usable. The setters at the
        // end then clear any earlier total, category and error on the bean instead of leaving old
        // values behind.
        String riskFactorStr = null;
        String riskError = null;
        String riskCategoryStr = null;

        //Calculate the risk unless all of the factors are null.
        if(riskFactor1 == null && riskFactor2 == null && riskFactor3 == null && riskFactor4 == null){
            //Do nothing
        }
        else{
            //Missing factors count as 0.0.
            if(riskFactor1 == null){
                // Worked case: factor 1 = 4, factor 2 hidden, factor 3 = 2 and factor 4 null give
                // 4 + 0 + 2 + 0 = 6. Because of this step, the addition below never unboxes a null
                // Double.
                riskFactor1 = 0.0;
            }
            if(riskFactor2 == null){
                riskFactor2 = 0.0;
            }
            if(riskFactor3 == null){
                riskFactor3 = 0.0;
            }
            if(riskFactor4 == null){
                riskFactor4 = 0.0;
            }

            //Sum the factors.
            Double residualRisk = riskFactor1 + riskFactor2 + riskFactor3 + riskFactor4;

            //Get the display string format.
            riskFactorStr = formatter.format(residualRisk);

            //Get risk category. Use the RiskCategory field to find the value in the list.
            riskCategoryStr = riskCategoryField.getDisplayStringForResult(residualRisk);

            // The lookup receives the raw sum. If the category field returns no display string for
            // it, the total is still stored but riskError is set. A sum of 0 can reach here, for
            // example when factor 4 is Not Applicable(0) and the other three convert to null.
            if(riskCategoryStr == null){
                riskError = "No riskCategory for result.";
            }
        }

        // Under RISK_ADD3 the total goes into riskFactor4, the same factor this method left out of
        // the sum, so the caller's factor 4 string is replaced. Every other method writes to
        // riskFactor5, the hazard rating.
        if(method == RiskCalculationMethod.RISK_ADD3){
            bean.setRiskFactor4(riskFactorStr);
        }
        else{
            bean.setRiskFactor5(riskFactorStr);
        }
        // Category and error are written for every method and every outcome, even when they are
        // null.
        bean.setRiskCategory(riskCategoryStr);
        bean.setRiskError(riskError);

        // The instance passed in is changed in place and returned, so the caller's reference and
        // the return value are the same object.
        return bean;
    }
}
