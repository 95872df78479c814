/*
 * Defines the tree survey form for one estate by registering its fields in the constructor:
 * identity, species, size, condition, notes, three risk factors, recommendations with timescales
 * and work done, and custom values. Most fields get a label, a short label and a
 * semicolon-separated choice list, where an entry may carry a stored value after '='. The static
 * calculateRisk reads three risk-factor selections from a request and turns them into numbers
 * through the form's own fields. It adds them into a hazard rating, looks up the matching
 * category, and writes rating, category and any error back onto that same request. The two parts
 * connect only through the keys "riskFactor1" to "riskFactor3" and "riskCategory", so those keys
 * and their value lists must stay as the constructor registers them.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.text.DecimalFormat;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

/**
 * All setup happens in the constructor through the inherited addField overloads and helpers. The
 * class declares no instance fields of its own, so the registered fields live in state held by
 * TreeSafetyFormDefinition.
 */
public class TreeSafetyFormDefinition_MATHENY extends TreeSafetyFormDefinition {

    /**
     * Fixes the serialized-form version for this class; changing it makes instances serialized
     * under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 3847593723257675017L;

    /**
     * Choice list for the riskCategory field; calculateRisk passes its summed rating to that
     * field's getDisplayStringForResult. The names are paired with 11, 8, 5 and 0, and the last
     * entry has no '=' part. With the factor lists below, each factor contributes 1 to 4, so a
     * full sum runs from 3 to 12. This list is public, unlike the other lists here, so code
     * outside the class can read it.
     */
    public static final String RISK_CATEGORY_VALUES = "Severe=11;High=8;Medium=5;Low=0;*MATHENY*  calculation;";

    /**
     * Used as both the label and the short label of recommendation1.
     */
    protected static final String RECOMMENDATION1 = "Mitigation Actions 1";

    /**
     * Used as both the label and the short label of recommendation2.
     */
    protected static final String RECOMMENDATION2 = "Mitigation Actions 2";

    /**
     * Used as both the label and the short label of recommendation3.
     */
    protected static final String RECOMMENDATION3 = "Long term Recommendations";

    /**
     * Choices for recommendation1. Only "No action required." carries a stored value (99), which
     * is the same code that "No Action" uses in the timescale lists. This list is a separate
     * constant from RECOMMENDATION2_VALUES and RECOMMENDATION3_VALUES even though all three hold
     * the same entries. Editing one leaves the other two unchanged, so a change meant for every
     * recommendation field has to be made three times.
     */
    protected static final String RECOMMENDATION1_VALUES = // Semi-colon
                                                           // separated
    "Add control measures...;" //$NON-NLS-1$
            + "No action required.=99;" //$NON-NLS-1$
            + "Crown lift to 3 m for pedestrian clearance.;" //$NON-NLS-1$
            + "Crown lift to 5.2 m for highway clearance.;" //$NON-NLS-1$
            + "Crown reduce by XX m.;" //$NON-NLS-1$
            + "Crown reduce by XX %.;" //$NON-NLS-1$
            + "Crown removal.;" //$NON-NLS-1$
            + "Epicormic removal.;" //$NON-NLS-1$
            + "Formative prune young tree.;" //$NON-NLS-1$
            + "Fell tree.;" //$NON-NLS-1$
            + "Further investigation of ;" //$NON-NLS-1$
            + "Further investigation of decay at ;" //$NON-NLS-1$
            + "Install support to ...;" //$NON-NLS-1$
            + "Localise pruning of ;" //$NON-NLS-1$
            + "Remove deadwood - less than 25 mm.;" //$NON-NLS-1$
            + "Remove deadwood - greater than 25 mm.;" //$NON-NLS-1$
            + "Remove limb ...;" //$NON-NLS-1$
            + "Remove both crossing branches.;" //$NON-NLS-1$
            + "Remove lower crossing branches.;" //$NON-NLS-1$
            + "Rectify previous pruning stubs.;" //$NON-NLS-1$
            + "Set lowest permanent branch.;" //$NON-NLS-1$
            + "Sever ivy at base.;" //$NON-NLS-1$
            + "Tree removal.;" //$NON-NLS-1$
            + "Target Management - exclude ...;" //$NON-NLS-1$
            + "Target Management - divert ...;" //$NON-NLS-1$
            + "Target Management - relocate ...;" //$NON-NLS-1$
            + "Residual Risk will become: Low;" //$NON-NLS-1$
            + "Residual Risk will become: Moderate;" //$NON-NLS-1$
            + "Residual Risk will become: High;" //$NON-NLS-1$
            + "Residual Risk will become: Extreme;" //$NON-NLS-1$
    ;

    /**
     * Choices for recommendation2, with the same entries and the same single "=99" code as the
     * first list, but held as its own constant.
     */
    protected static final String RECOMMENDATION2_VALUES = // Semi-colon
                                                           // separated
    "Add control measures...;" //$NON-NLS-1$
            + "No action required.=99;" //$NON-NLS-1$
            + "Crown lift to 3 m for pedestrian clearance.;" //$NON-NLS-1$
            + "Crown lift to 5.2 m for highway clearance.;" //$NON-NLS-1$
            + "Crown reduce by XX m.;" //$NON-NLS-1$
            + "Crown reduce by XX %.;" //$NON-NLS-1$
            + "Crown removal.;" //$NON-NLS-1$
            + "Epicormic removal.;" //$NON-NLS-1$
            + "Formative prune young tree.;" //$NON-NLS-1$
            + "Fell tree.;" //$NON-NLS-1$
            + "Further investigation of ;" //$NON-NLS-1$
            + "Further investigation of decay at ;" //$NON-NLS-1$
            + "Install support to ...;" //$NON-NLS-1$
            + "Localise pruning of ;" //$NON-NLS-1$
            + "Remove deadwood - less than 25 mm.;" //$NON-NLS-1$
            + "Remove deadwood - greater than 25 mm.;" //$NON-NLS-1$
            + "Remove limb ...;" //$NON-NLS-1$
            + "Remove both crossing branches.;" //$NON-NLS-1$
            + "Remove lower crossing branches.;" //$NON-NLS-1$
            + "Rectify previous pruning stubs.;" //$NON-NLS-1$
            + "Set lowest permanent branch.;" //$NON-NLS-1$
            + "Sever ivy at base.;" //$NON-NLS-1$
            + "Tree removal.;" //$NON-NLS-1$
            + "Target Management - exclude ...;" //$NON-NLS-1$
            + "Target Management - divert ...;" //$NON-NLS-1$
            + "Target Management - relocate ...;" //$NON-NLS-1$
            + "Residual Risk will become: Low;" //$NON-NLS-1$
            + "Residual Risk will become: Moderate;" //$NON-NLS-1$
            + "Residual Risk will become: High;" //$NON-NLS-1$
            + "Residual Risk will become: Extreme;" //$NON-NLS-1$
    ;

    /**
     * Choices for recommendation3. The entries match the other two recommendation lists, and this
     * list too can be edited on its own.
     */
    protected static final String RECOMMENDATION3_VALUES = // Semi-colon
                                                           // separated
    "Add control measures...;" //$NON-NLS-1$
            + "No action required.=99;" //$NON-NLS-1$
            + "Crown lift to 3 m for pedestrian clearance.;" //$NON-NLS-1$
            + "Crown lift to 5.2 m for highway clearance.;" //$NON-NLS-1$
            + "Crown reduce by XX m.;" //$NON-NLS-1$
            + "Crown reduce by XX %.;" //$NON-NLS-1$
            + "Crown removal.;" //$NON-NLS-1$
            + "Epicormic removal.;" //$NON-NLS-1$
            + "Formative prune young tree.;" //$NON-NLS-1$
            + "Fell tree.;" //$NON-NLS-1$
            + "Further investigation of ;" //$NON-NLS-1$
            + "Further investigation of decay at ;" //$NON-NLS-1$
            + "Install support to ...;" //$NON-NLS-1$
            + "Localise pruning of ;" //$NON-NLS-1$
            + "Remove deadwood - less than 25 mm.;" //$NON-NLS-1$
            + "Remove deadwood - greater than 25 mm.;" //$NON-NLS-1$
            + "Remove limb ...;" //$NON-NLS-1$
            + "Remove both crossing branches.;" //$NON-NLS-1$
            + "Remove lower crossing branches.;" //$NON-NLS-1$
            + "Rectify previous pruning stubs.;" //$NON-NLS-1$
            + "Set lowest permanent branch.;" //$NON-NLS-1$
            + "Sever ivy at base.;" //$NON-NLS-1$
            + "Tree removal.;" //$NON-NLS-1$
            + "Target Management - exclude ...;" //$NON-NLS-1$
            + "Target Management - divert ...;" //$NON-NLS-1$
            + "Target Management - relocate ...;" //$NON-NLS-1$
            + "Residual Risk will become: Low;" //$NON-NLS-1$
            + "Residual Risk will become: Moderate;" //$NON-NLS-1$
            + "Residual Risk will become: High;" //$NON-NLS-1$
            + "Residual Risk will become: Extreme;" //$NON-NLS-1$
    ;

    /**
     * Label of riskFactor1, whose selection calculateRisk uses as the first addend of the hazard
     * rating.
     */
    protected static final String RISK_VALUE_1 = "Failure Potential";

    /**
     * Label of riskFactor2, the second addend in calculateRisk.
     */
    protected static final String RISK_VALUE_2 = "Size of Part";

    /**
     * Label of riskFactor3, the third addend in calculateRisk.
     */
    protected static final String RISK_VALUE_3 = "Target Rating";

    /**
     * Label of riskFactor4. calculateRisk fills this field with the formatted sum of the three
     * factors instead of taking a user selection.
     */
    protected static final String RISK_VALUE_4 = "Hazard Rating";
    /**
     * Null because riskFactor4 offers no choices; its value comes only from setRiskFactor4 in
     * calculateRisk.
     */
    protected static final String RISK_VALUE_4_VALUES = null;

    /**
     * Label of riskFactor5, which calculateRisk never reads or writes.
     */
    protected static final String RISK_VALUE_5 = "Unused";
    /**
     * Null, so riskFactor5 is registered with no choice list.
     */
    protected static final String RISK_VALUE_5_VALUES = null;

    /**
     * Label of the riskCategory field that calculateRisk fills from RISK_CATEGORY_VALUES.
     */
    protected static final String RISK_CATEGORY = "Hazard Category";

    /**
     * Each entry is label=value, with the value repeated in brackets inside the label.
     * calculateRisk adds the converted number, so selecting "Severe(4)" contributes 4. When
     * editing an entry, keep the bracketed figure and the '=' value equal so the label shows what
     * is added.
     */
    protected static final String RISK_VALUE_1_VALUES = // Semi-colon separated
    "Severe(4)=4;" //$NON-NLS-1$
            + "High(3)=3;" //$NON-NLS-1$
            + "Medium(2)=2;" //$NON-NLS-1$
            + "Low(1)=1;" //$NON-NLS-1$
    ;

    /**
     * Part-size bands scored from 1 for the smallest to 4 for the largest. For example,
     * "450-900mm(3)" adds 3 to the hazard rating.
     */
    protected static final String RISK_VALUE_2_VALUES = // Semi-colon separated
    "Greater than 900mm(4)=4;" //$NON-NLS-1$
            + "450-900mm(3)=3;" //$NON-NLS-1$
            + "150-450mm(2)=2;" //$NON-NLS-1$
            + "less than 150mm(1)=1;" //$NON-NLS-1$
    ;

    /**
     * Target use frequency scored from 1 (occasional) to 4 (constant). "Frequent use(3)" adds 3 to
     * the hazard rating.
     */
    protected static final String RISK_VALUE_3_VALUES = // Semi-colon separated
    "Constant use(4)=4;" //$NON-NLS-1$
            + "Frequent use(3)=3;" //$NON-NLS-1$
            + "Intermittent use(2)=2;" //$NON-NLS-1$
            + "Occasional use(1)=1;" //$NON-NLS-1$
    ;

    /**
     * Builds the form for the given estate: the estate goes to the superclass first, then each
     * field is added in turn with its key as the first argument. calculateRisk finds its four
     * fields by key, so renaming "riskFactor1", "riskFactor2", "riskFactor3" or "riskCategory"
     * here would break its lookups.
     */
    public TreeSafetyFormDefinition_MATHENY(Estate estate) {
        super(estate);

        // Yes/No choice whose starting value is the inherited HIGHLIGHT_INITIAL constant.
        addField("highlight",
                "Highlight on map",
                "Highlighted",
                "Yes;No;", //$NON-NLS-1$
                HIGHLIGHT_INITIAL);

        // Uses the long overload, which also takes a field type, a boolean, a status and two
        // closing numbers. The reference has no choice list, starts from REFERENCE_INITIAL, and
        // gets the closing numbers 1 and 20.
        addField("reference", EstateCustomFieldType.T, "Reference", "Ref.", null, //$NON-NLS-1$
                REFERENCE_INITIAL, false, EstateCustomFieldStatus.M, 1, 20);

        // Its choices come from the inherited REFERENCE2_VALUES list, with no initial value given.
        addField("reference2",
                "Other Reference",
                "Other Reference",
                REFERENCE2_VALUES);

        // Species is registered with no choice list, no initial value and null for both closing
        // numbers.
        addField("subTypeForm",
                EstateCustomFieldType.F,
                "Species",
                "Species",
                null,
                null,
                false,
                EstateCustomFieldStatus.M,
                null,
                null);

        // Plain variety names with no '=' codes and no initial value.
        addField("category",
                "Variety",
                "Variety",
                "c.v.;Culinary Variety;Fasitigiata;Ornamental;Pendula;Purpurea;Variegata");

        // Pick list of description and target phrases. None of the entries carries an '=' code.
        addField(
                "description",
                "Description & Targets",
                "Description",
                "Add description & targets...;Owned by the estate.;Owned by neighbour.;Owned by local council.;Parkland tree.;Riverside tree.;Roadside tree.;Roadside tree near house no. ;Woodland tree.;Tree in fence line.;Tree in hedge.;Target # - building;Target # - car park.;Target # - dwelling.;Target # - footpath.;Target # - overhead wires.;Target # - playground.;Target # - road.;Target # - street lights.;[customise this list on website TreeSafety page];");

        // Each structure label carries a one-letter code after '='. The codes do not always match
        // the label's first letter: Shrubs=R, Small Tree=K, and S goes to Stump. The initial value
        // comes from TREE_STRUCTURE_INITIAL.
        addField("treeStructure",
                "Structure",
                "Structure",
                "Tree=T;Group=G;Coppiced=C;Hedge=H;Multi-Stemmed=M;Pollard=P;Shrubs=R;Small Tree=K;Stump=S;Area=A;Woodland=W;",
                TREE_STRUCTURE_INITIAL,
                true);

        // Two choices with "Angular" as the starting value. The initial is written as the label
        // text of an entry, not as a code.
        addField("curved",
                EstateCustomFieldType.B,
                "Draw as curved shape.",
                "Curved shape.",
                "Curved;Angular;",
                "Angular",
                false,
                EstateCustomFieldStatus.V,
                null,
                null);

        // Coordinates have no choice list or initial value; the closing numbers are 1 and null.
        addField("locationWKT",
                EstateCustomFieldType.M,
                "Coordinates",
                "Coordinates",
                null,
                null,
                false,
                EstateCustomFieldStatus.M,
                1,
                null);

        // The stem-count choices stop at 20, while the closing numbers passed are 1 and 200.
        addField("numItems",
                "Num. Stems",
                "Num. Stems",
                "1;2;3;4;5;10;15;20",
                null,
                1,
                200);

        // Heights are offered as decimal metres from 2.0 to 30.0. The upper closing number is
        // TreeSafety2.TREE_HEIGHT_MAX converted with intValue(), so any fractional part of that
        // constant is dropped.
        addField(
                "height",
                EstateCustomFieldType.DE,
                "Height (m)",
                "Height",
                "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0",
                null,
                false,
                EstateCustomFieldStatus.V,
                0,
                TreeSafety2.TREE_HEIGHT_MAX.intValue());
        // DBH choices are whole centimetres from 10 to 100. The closing numbers are 0 and
        // TreeSafety2.STEM_DIAM_MAX, which is passed without conversion.
        addField("width",
                EstateCustomFieldType.DI,
                "DBH (cm)",
                "DBH (cm)",
                "10;20;30;40;50;60;70;80;90;100;",
                null,
                false,
                EstateCustomFieldStatus.V,
                0,
                TreeSafety2.STEM_DIAM_MAX);
        // Crown radius fields are added by the inherited helper, which receives two statuses.
        addCrownRadius(EstateCustomFieldStatus.V, EstateCustomFieldStatus.H);

        // Both the choices and the starting value come from inherited constants.
        addField("ageClass",
                "Life Stage",
                "Life Stage",
                AGE_CLASS_VALUES,
                AGE_CLASS_INITIAL);

        // Stored values are years. "<10 years" is stored as 9 so that it sits below "10+
        // Years"=10. Dead=0 and Not Recorded=99 equal the closing numbers 0 and 99.
        addField("lifeExpectancy",
                "Life Expectancy",
                "Life Expectancy",
                "Dead=0;<10 years=9;10+ Years=10;20+ Years=20;30+ Years=30;40+ Years=40;50+ Years=50;Not Recorded=99;",
                null,
                0,
                99);

        // Survey Notes 1
        // --------------------
        addField(
                "surveyNotes1",
                "Survey Notes",
                "Survey Notes",
                "Add survey notes...;"
                        + "Vigor: ;"
                        + "Foliage: ;"
                        + "Pests: ;"
                        + "* Load Factors;"
                        + "Wind Exposure: Protected.;"
                        + "Wind Exposure: Partial.;"
                        + "Wind Exposure: Full.;"
                        + "Wind Exposure: Funnelling.;"
                        + "Crown Size: Small.;"
                        + "Crown Size: Medium.;"
                        + "Crown Size: Large.;"
                        + "Crown Density: Sparse.;"
                        + "Crown Density: Normal.;"
                        + "Crown Density: Dense.;"
                        + "Interior Branches: Few.;"
                        + "Interior Branches: Normal.;"
                        + "Interior Branches: Dense.;"
                        + "Vines/Mistletoe/Moss present.;"
                        + "* Crown and Branches;"
                        + "Unbalanced crown.;"
                        + "Live crown ratio %;"
                        + "Dead twigs/branches % overall;"
                        + "Broken/Hangers: ;"
                        + "Over-extended branches present.;"
                        + "Pruning history - Crown cleaned.;"
                        + "Pruning history - Thinned.;"
                        + "Pruning history - Raised.;"
                        + "Pruning history - Reduced.;"
                        + "Pruning history - Topped.;"
                        + "Pruning history - Lion-tailed.;"
                        + "Pruning history - Flush cuts.;"
                        + "Pruning history - ;"
                        + "Cracks in branches: ;"
                        + "Lightning damage.;"
                        + "Codominant branches.;"
                        + "Included bark.;"
                        + "Weak attachments.;"
                        + "Cavity/Nest hole % circ.;"
                        + "Previous branch failures: ;"
                        + "Dead/Missing bark.;"
                        + "Cankers present.;"
                        + "Galls present.;"
                        + "Burls present.;"
                        + "Sapwood damage.;"
                        + "Sapwood decay.;"
                        + "Conks/Mushrooms: ;"
                        + "Heartwood decay: ;"
                        + "Response growth: ;"
                        + "Main concern(s): ;"
                        + "Part Size: ;"
                        + "Fall Distance: ;"
                        + "Load on defect - N/A.;"
                        + "Load on defect - Minor.;"
                        + "Load on defect - Moderate.;"
                        + "Load on defect - Significant.;"
                        + "Likelihood of failure - Improbable.;"
                        + "Likelihood of failure - Possible.;"
                        + "Likelihood of failure - Probable.;"
                        + "Likelihood of failure - Imminent.;"
                        + "* Trunk;"
                        + "Dead/Missing bark.;"
                        + "Abnormal bark texture/color.;"
                        + "Codominant stems.;"
                        + "Included bark;"
                        + "Cracks in main stem.;"
                        + "Sapwood damage.;"
                        + "Sapwood decay.;"
                        + "Cankers present.;"
                        + "Galls present.;"
                        + "Burls present.;"
                        + "Sap ooze.;"
                        + "Lightning damage.;"
                        + "Heartwood decay.;"
                        + "Conks/Mushrooms: ;"
                        + "Cavity/Nest hole %circ, depth: ;"
                        + "Poor taper.;"
                        + "Leaning trunk: x (degrees).;"
                        + "Response growth: ;"
                        + "Condition(s) of concern: ;"
                        + "Part Size: ;"
                        + "Fall Distance: ;"
                        + "Load on defect - N/A.;"
                        + "Load on defect - Minor.;"
                        + "Load on defect - Moderate.;"
                        + "Load on defect - Significant.;"
                        + "Likelihood of failure - Improbable.;"
                        + "Likelihood of failure - Possible.;"
                        + "Likelihood of failure - Probable.;"
                        + "Likelihood of failure - Imminent.;"
                        + "* Roots and Root Collar;"
                        + "Collar buried/Not visible, depth x (cm).;"
                        + "Stem girdling.;"
                        + "Dead atructural support roots.;"
                        + "Decay present: ;"
                        + "Conks/Mushrooms: ;"
                        + "Ooze: ;" + "Cavity x %cric.;" + "Cracks:;"
                        + "Cut/Damaged roots, x (m) from trunk.;"
                        + "Root plate lifting.;" + "Soil weakness.;"
                        + "Response growth: ;"
                        + "Condition(s) of concern: ;"
                        + "Part Size: ;" + "Fall Distance: ;"
                        + "Load on defect - N/A.;"
                        + "Load on defect - Minor.;"
                        + "Load on defect - Moderate.;"
                        + "Load on defect - Significant.;"
                        + "Likelihood of failure - Improbable.;"
                        + "Likelihood of failure - Possible.;"
                        + "Likelihood of failure - Probable.;"
                        + "Likelihood of failure - Imminent.;");

        // Survey Notes 2
        // --------------------
        addField(
                "surveyNotes2",
                "Fungus",
                "Fungus",
                "Add fungus...;"
                        + "Cerioporus squamosus (Dryad’s saddle);"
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

        // Survey Notes 3
        // --------------------
        addField(
                "surveyNotes3",
                "Pests and Diseases",
                "Pests and Diseases",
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

        // Plain labels with no codes. This field is independent of the structural and overall
        // condition fields.
        addField(
                "pCondition",
                "Physiological Condition",
                "Physiological Condition",
                "Good;" + "Fair;" + "Poor;" + "Diseased;" + "Dead;"
                        + "Not Recorded;");

        // Structural condition choices with no codes.
        addField(
                "sCondition",
                "Structural Condition",
                "Structural Condition",
                "Good;" + "Fair;" + "Poor;" + "Collapsing;" + "Decaying;"
                        + "Physical Defect;" + "Not Recorded;");

        // Overall condition is a separate selection; nothing in this class derives it from the two
        // condition fields above.
        addField(
                "condition",
                "Overall Condition",
                "Overall Condition",
                "Good;" + "Fair;" + "Poor;" + "Dead;" + "Not Recorded;");

        // Risk values
        // -----------------------
        addField("riskFactor1",
                RISK_VALUE_1,
                RISK_VALUE_1,
                RISK_VALUE_1_VALUES,
                true,
                EstateCustomFieldStatus.V);

        // Registered like riskFactor1, with true and status V. calculateRisk needs a selection
        // here before it can produce a rating.
        addField("riskFactor2",
                RISK_VALUE_2,
                RISK_VALUE_2,
                RISK_VALUE_2_VALUES,
                true,
                EstateCustomFieldStatus.V);

        // Third factor, registered the same way; without a selection here calculateRisk clears its
        // outputs.
        addField("riskFactor3",
                RISK_VALUE_3,
                RISK_VALUE_3,
                RISK_VALUE_3_VALUES,
                true,
                EstateCustomFieldStatus.V);

        // No choices, false, and status R, the same status as riskCategory. Both fields are the
        // ones calculateRisk writes.
        addField("riskFactor4",
                RISK_VALUE_4,
                RISK_VALUE_4,
                RISK_VALUE_4_VALUES,
                false,
                EstateCustomFieldStatus.R);

        // No choices, false and status H. The risk calculation leaves this field untouched.
        addField("riskFactor5",
                RISK_VALUE_5,
                RISK_VALUE_5,
                RISK_VALUE_5_VALUES,
                false,
                EstateCustomFieldStatus.H);

        // Uses the public category list whose numbers calculateRisk compares its summed rating
        // against through getDisplayStringForResult.
        addField("riskCategory",
                RISK_CATEGORY,
                RISK_CATEGORY,
                RISK_CATEGORY_VALUES,
                true,
                EstateCustomFieldStatus.R);

        // Stored values are months (6 to 84), with 99 for Not Recorded. The initial "1 Year" is
        // given as a label, and its stored value is 12.
        addField("inspectPeriod",
                "Inspect Period",
                "Inspect Period",
                "6 Months=6;1 Year=12;18 Months=18;2 Years=24;3 Years=36;4 Years=48;5 Years=60;6 Years=72;7 Years=84;Not Recorded=99;",
                "1 Year",
                0,
                99);
        // Uses the four-argument overload with its own copy of the recommendation list.
        addField("recommendation1",
                RECOMMENDATION1,
                RECOMMENDATION1,
                RECOMMENDATION1_VALUES);
        // Stored values are months, from Urgent=0 to No Action=99, and the closing 0 and 99 equal
        // the smallest and largest codes. The starting value is "1 Year".
        addField("timescale1",
                "Timescale",
                "Timescale",
                "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;",
                "1 Year",
                0,
                99);
        // Only "All works completed." carries a code (ALL); the other entries are plain text
        // picks.
        addField("workDone1",
                EstateCustomFieldType.F,
                "Work Done",
                "Work Done",
                "Add work notes...;"
                        + "All works completed.=ALL;"
                        + "All works completed - except ...;"
                        + "No works completed.;"
                        + "No works completed - prevented by bad weather.;"
                        + "No works completed - prevented by people raising objections.;"
                        + "[customise this list on website TreeSafety page];",
                null,
                false,
                EstateCustomFieldStatus.V,
                null,
                null);

        // Second recommendation, paired with the timescale2 and workDone2 fields that follow it.
        addField("recommendation2",
                RECOMMENDATION2,
                RECOMMENDATION2,
                RECOMMENDATION2_VALUES);
        // Same month codes and starting value as timescale1.
        addField("timescale2",
                "Timescale",
                "Timescale",
                "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;",
                "1 Year",
                0,
                99);
        // Same entries and ALL code as workDone1, but defined as a separate literal.
        addField("workDone2",
                EstateCustomFieldType.F,
                "Work Done",
                "Work Done",
                "Add work notes...;"
                        + "All works completed.=ALL;"
                        + "All works completed - except ...;"
                        + "No works completed.;"
                        + "No works completed - prevented by bad weather.;"
                        + "No works completed - prevented by people raising objections.;"
                        + "[customise this list on website TreeSafety page];",
                null,
                false,
                EstateCustomFieldStatus.V,
                null,
                null);

        // Third recommendation, labelled as long-term, paired with timescale3 and workDone3.
        addField("recommendation3",
                RECOMMENDATION3,
                RECOMMENDATION3,
                RECOMMENDATION3_VALUES);
        // Uses the same codes as the other timescales but starts at "3 Years" (36) instead of "1
        // Year".
        addField("timescale3",
                "Timescale",
                "Timescale",
                "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;",
                "3 Years",
                0,
                99);
        // Same work-done choices as the other two recommendation groups.
        addField("workDone3",
                EstateCustomFieldType.F,
                "Work Done",
                "Work Done",
                "Add work notes...;"
                        + "All works completed.=ALL;"
                        + "All works completed - except ...;"
                        + "No works completed.;"
                        + "No works completed - prevented by bad weather.;"
                        + "No works completed - prevented by people raising objections.;"
                        + "[customise this list on website TreeSafety page];",
                null,
                false,
                EstateCustomFieldStatus.V,
                null,
                null);

        // Four-level scale with no codes. The same labels are used for the wildlife value field.
        addField("customText1",
                "Public Amenity Value",
                "Public Amenity Value",
                "High;" + "Good;" + "Moderate;" + "Low;");

        // Same four labels as the public amenity value field.
        addField("customText2",
                "Wildlife Value",
                "Wildlife Value",
                "High;" + "Good;" + "Moderate;" + "Low;");

        // Plain limitation labels with no codes or initial value.
        addField(
                "customText3",
                "Inspection Limitations",
                "Inspection Limitations",
                "None;"
                        + "Visibility;"
                        + "Access;"
                        + "Vines;"
                        + "Root collar buried;");

        // Decimal distance choices from 5.0 to 30.0; the list gives no unit.
        addField("customNum1",
                "Distance to main target",
                "Distance to main target",
                "5.0;10.0;15.0;20.0;25.0;30.0;");

        // Decimal budget estimates. The final entry has no trailing ';', unlike the distance list.
        addField("customNum2",
                "Budget £ (est.)",
                "Budget £ (est.)",
                "150.0;250.0;500.0;750.0;1000.0");

        // Its choices come from the inherited YOU_CUSTOMISE_VALUES list.
        addField("customNum3",
                "You customise",
                "You customise",
                YOU_CUSTOMISE_VALUES);

        // Single choice "Removed", with its starting value from the inherited REMOVED_INITIAL
        // constant.
        addField("missing",
                "Remove from map",
                "Removed",
                "Removed;",
                REMOVED_INITIAL);

        // Adds the tree valuation fields through the inherited helper, after every other field.
        addTreeValuationHidden();
    }

    /**
     * Calculates the hazard rating as the sum of the three risk factors and
     * looks up the matching hazard category.
     */
    public static TreeSafety2RiskCalculationRequest calculateRisk(
            TreeSafetyFormDefinition tsDef,
            TreeSafety2RiskCalculationRequest calcRequest
    ) {
        // The fields are fetched by key from tsDef, which may be any TreeSafetyFormDefinition and
        // not just this subclass. Each result is dereferenced below without a null check, so tsDef
        // must define all four keys.
        EstateCustomField riskFactor1 = tsDef.get("riskFactor1"); // Failure Potential
        EstateCustomField riskFactor2 = tsDef.get("riskFactor2"); // Size of Part
        EstateCustomField riskFactor3 = tsDef.get("riskFactor3"); // Target Rating
        EstateCustomField riskCategory = tsDef.get("riskCategory");
        // These outputs start as null, and each branch below assigns all three before they are
        // written to the request.
        String calcValue2 = null, error = null;
        String result = null;

        // A whole-number sum such as 10.0 formats as "10", with up to 20 fraction digits kept
        // otherwise. A new DecimalFormat uses the default locale's symbols, so the decimal
        // separator follows that locale.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setDecimalSeparatorAlwaysShown(false);
        decimalFormat.setMaximumFractionDigits(20);

        // Each display string from the request is converted by its own field. For example,
        // "Severe(4)" on riskFactor1 should give 4 through its '=' value. A null return is treated
        // as no usable selection.
        Double riskValueDouble1 = riskFactor1.getDoubleFromDisplayString(calcRequest
                .getRiskFactor1());
        Double riskValueDouble2 = riskFactor2.getDoubleFromDisplayString(calcRequest
                .getRiskFactor2());
        Double riskValueDouble3 = riskFactor3.getDoubleFromDisplayString(calcRequest
                .getRiskFactor3());

        // The rating is computed only when all three numbers exist. Example: Severe(4),
        // 450-900mm(3) and Frequent use(3) sum to 10.0, which formats as "10".
        if (riskValueDouble1 != null && riskValueDouble2 != null
            && riskValueDouble3 != null) {
            // All factors selected; risk hazard rating can be calculated
            Double calcValueDouble2 = riskValueDouble1 + riskValueDouble2
                                      + riskValueDouble3;
            // This formatted text becomes the Hazard Rating written to riskFactor4.
            calcValue2 = decimalFormat.format(calcValueDouble2);
            // The unformatted Double is passed to riskCategory, which returns the matching display
            // name from RISK_CATEGORY_VALUES, or null.
            result =
                    riskCategory.getDisplayStringForResult(calcValueDouble2);
            // When no category matches, the error is set but calcValue2 is kept, so the rating is
            // still written while the category stays null.
            if (result == null)
                error = "No riskCategory for result."; //$NON-NLS-1$
        } else {
            // Not all factors are selected
            calcValue2 = null;
            // The outputs are reset explicitly, so a request reused after an earlier full
            // selection gets null rating, category and error instead of stale values.
            result = null;
            error = null;
        }

        // All three setters run on every call, so earlier values on calcRequest are always
        // overwritten. The same object is modified and returned.
        calcRequest.setRiskFactor4(calcValue2);
        calcRequest.setRiskCategory(result);
        calcRequest.setRiskError(error);
        return calcRequest;
    }
}
