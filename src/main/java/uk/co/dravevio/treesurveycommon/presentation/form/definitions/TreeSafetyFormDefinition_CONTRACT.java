/*
 * Builds the field set of a tree-survey form for one estate. The inherited constructor runs first
 * with the estate. The constructor then adds each field in turn through the addField overloads and
 * the addCrownRadius and addTreeValuationHidden helpers inherited from TreeSafetyFormDefinition.
 * Each addField call pairs a field key such as "height" or "timescale2" with a long label, a short
 * label and usually a ';'-separated string of choices, where an entry may carry a value after '='.
 * The static strings hold the longer lists so that several fields can share them, and the three
 * numbered recommendation, timescale and workDone groups repeat identical timescale and work-done
 * lists.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

/**
 * Everything referenced here but not declared in this class comes from the parent: the addField
 * overloads, the helpers and the constants REFERENCE_INITIAL, REFERENCE2_VALUES,
 * TREE_STRUCTURE_INITIAL, AGE_CLASS_VALUES and YOU_CUSTOMISE_VALUES.
 */
public class TreeSafetyFormDefinition_CONTRACT extends TreeSafetyFormDefinition {

    /**
     * Java compares this fixed id when an instance is deserialized. Changing it makes copies
     * serialized under the old id fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = -1690558741121960775L;

    /**
     * DESCRIPTION_GRID is defined as this constant, so editing this string changes both labels
     * together.
     */
    protected static final String DESCRIPTION = "Description";
    protected static final String DESCRIPTION_GRID = DESCRIPTION;

    /**
     * Choice list for the description field, with entries split on ';'. The first entry is a
     * prompt line and the last is a placeholder that points to the website page. The closing ';'
     * ends the final entry. Because the whole concatenation is a compile-time constant, Java folds
     * it into one string and copies it into every class that reads it, so those classes need
     * recompiling after an edit.
     */
    protected static final String DESCRIPTION_VALUES
            = "Add description..."
            + ";Owned by client."
            + ";Owned by the estate."
            + ";Owned by neighbour."
            + ";Owned by local council."
            + ";Parkland tree."
            + ";Riverside tree."
            + ";Roadside tree."
            + ";Roadside tree near house no. "
            + ";Woodland tree."
            + ";Tree in fence line."
            + ";Tree in hedge."
            + ";[customise this list on website TreeSafety page];"
            ;

    
    /**
     * Long label for the first proposed-work field, and through RECOMMENDATION2 for the second one
     * as well.
     */
    protected static final String RECOMMENDATION1 = "Proposed Work";
    /**
     * Work list offered to both proposed-work fields. The "* Finally" entry is an ordinary
     * ';'-separated item placed before the site-tidying entries. This class does nothing special
     * with entries that start with "* "; how they are shown is up to the code that reads the list.
     * Entries such as "Pollard tree at ? metres above ground level." keep a literal '?' in their
     * text.
     */
    protected static final String RECOMMENDATION1_VALUES
            = "Add Work Items..."
            + ";No work recommended."
            + ";Crown Lift to 3 metres above ground level."
            + ";Crown Lift to 4 metres above ground level."
            + ";Crown Lift to 5 metres above ground level."
            + ";Crown Lift to 6 metres above ground level."
            + ";Crown Reduction of height and spread by 1 metre."
            + ";Crown Reduction of height and spread by 2 metres."
            + ";Crown Reduction of height and spread by 3 metres."
            + ";Crown Reduction of height and spread by 4 metres."
            + ";Crown Reduction of height and spread by 5 metres."
            + ";Crown Thinning to reduce density by 20%."
            + ";Crown Thinning to reduce density by 30%."
            + ";Fell to ground level."
            + ";Fell to ground level and Poison stump."
            + ";Further inspection required with suitable decay detection equipment."
            + ";Grind Stump to 18inches below ground level."
            + ";Grind Stump to 18inches below ground level and remove surface roots."
            + ";Pollard tree at ? metres above ground level."
            + ";Pollard to previous pollard points."
            + ";Prune selected branches to provide 2 metres clearance from building."
            + ";Prune selected branches to provide 3 metres clearance from building."
            + ";Prune selected branches to provide 4 metres clearance from building."
            + ";Prune selected branches to provide 5 metres clearance from building."
            + ";Reduce height of hedge to ? metres."
            + ";* Finally"
            + ";Remove all arisings, leaving site tidy."
            + ";Stack all arisings on site."
            + ";Stack wood on site in managable section."
            + ";[customise this list on website TreeSafety page];"
            ;
    /**
     * Both constants are aliases, so any edit to RECOMMENDATION1 or its values also changes the
     * second work group. To give that group its own list, assign a separate string here.
     */
    protected static final String RECOMMENDATION2 = RECOMMENDATION1;
    protected static final String RECOMMENDATION2_VALUES = RECOMMENDATION1_VALUES;
    /**
     * Equipment list split by four "* " entries: Full Teams, Vehicles, Equipment and Safety
     * Equipment. Some items, such as "Blowers: " and "Poison:", end in a colon, with or without a
     * following space. The list ends with the same website placeholder and closing ';' as the
     * other lists.
     */
    protected static final String RECOMMENDATION3 = "Equipment";
    protected static final String RECOMMENDATION3_VALUES
            = "Add Equipment..."
            + ";* Full Teams"
            + ";Team #1"
            + ";Team #2"
            + ";Team #3"
            + ";* Vehicles"
            + ";Tipper Truck"
            + ";Bucket Truck"
            + ";Chipper Small"
            + ";Chipper Large"
            + ";Stump Grinder Small"
            + ";Stump Grinder Large"
            + ";Trailor"
            + ";* Equipment"
            + ";Blowers: "
            + ";Brush Cutters: "
            + ";Chainsaw 15 inch:"
            + ";Chainsaw 20 inch:"
            + ";Chainsaw 28 inch:"
            + ";Chainsaw 36 inch:"
            + ";Hedge Cutters Long Pole"
            + ";Ladder, Long"
            + ";Ladder, Step"
            + ";Poison:"
            + ";Pole Saw"
            + ";Sack (cubic metre):"
            + ";* Safety Equipment"
            + ";Fire Equip."
            + ";First Aid Kit."
            + ";Road Signage, Cones."
            + ";[customise this list on website TreeSafety page];"
    ;

    /**
     * Java requires the super(estate) call first, so whatever the parent builds from the estate
     * exists before the first addField call. After that, fields are added in the order written.
     */
    public TreeSafetyFormDefinition_CONTRACT(Estate estate) {
        super(estate);

        addField("highlight", "Highlight on map", "Highlighted",
                "Yes;No;", false, EstateCustomFieldStatus.H);
        // this.addField resolves to the same inherited method as the unqualified calls around it.
        // This typed overload takes type T, a null choice list, the parent's REFERENCE_INITIAL,
        // status M and the trailing numbers 1 and 20.
        this.addField("reference", EstateCustomFieldType.T, "Reference", "Ref.",
                null, REFERENCE_INITIAL, false, EstateCustomFieldStatus.M, 1, 20);
        // No list is written here; the choices come from the parent's REFERENCE2_VALUES. Status H
        // matches most of the optional fields below.
        addField("reference2", "Other Reference", "Other Reference",
                REFERENCE2_VALUES, false, EstateCustomFieldStatus.H);
        // Typed overload with type F and nulls for the choices, the initial value and both
        // trailing numbers. Status M matches reference and locationWKT.
        addField("subTypeForm", EstateCustomFieldType.F, "Species", "Species",
                null, null,
                false, EstateCustomFieldStatus.M, null, null);
        // Plain labels with no '=' values. Unlike most lists here, the string has no closing ';'
        // after "Variegata".
        addField("category", "Variety", "Variety",
                "c.v."
                + ";Culinary Variety"
                + ";Fasitigiata"
                + ";Ornamental"
                + ";Pendula"
                + ";Purpurea"
                + ";Variegata"
                , false, EstateCustomFieldStatus.H);
        // Four-argument overload with no status or flag. The literal "Description" is the same
        // text as the DESCRIPTION constant.
        addField("description", "Description", "Description",
                DESCRIPTION_VALUES);
        // Each label maps to a single-letter value after '='. The letters are distinct but not
        // always the label's initial: Stump takes S, so Shrubs uses R and Small Tree uses K. A new
        // entry needs a letter not yet in the list. TREE_STRUCTURE_INITIAL comes from the parent.
        addField("treeStructure", "Structure", "Structure",
                "Tree=T;"
                + "Group=G;"
                + "Coppiced=C;"
                + "Hedge=H;"
                + "Multi-Stemmed=M;"
                + "Pollard=P;"
                + "Shrubs=R;"
                + "Small Tree=K;"
                + "Stump=S;"
                + "Area=A;"
                + "Woodland=W;"
                , TREE_STRUCTURE_INITIAL, true);
        // Type B with exactly two choices. The initial value "Angular" is given as the label text
        // and matches the second entry.
        addField("curved", EstateCustomFieldType.B, "Draw as curved shape.", "Curved shape.",
                "Curved;Angular;", "Angular", false, EstateCustomFieldStatus.V, null, null);
        // Type M with no choice list, status M and a trailing 1 with no upper number.
        addField("locationWKT", EstateCustomFieldType.M, "Coordinates", "Coordinates",
                null, null, false, EstateCustomFieldStatus.M, 1, null);

        // Every suggested count, from 1 to 20, lies within the trailing numbers 1 and 200.
        addField("numItems", "Num. Stems", "Num. Stems", "1;2;3;4;5;10;15;20",
                null, 1, 200);
        // The upper number comes from TreeSafety2.TREE_HEIGHT_MAX through intValue(), which drops
        // any fractional part. For example, a maximum of 40.5 would be passed as 40. The
        // suggestions run from 2.0 to 30.0, in whole-metre steps up to 20.0 and then 25.0 and
        // 30.0.
        addField("height", EstateCustomFieldType.DE, "Height (m)", "Height",
                "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;"
                + "11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;"
                + "25.0;30.0"
                , null, false, EstateCustomFieldStatus.V, 0, TreeSafety2.TREE_HEIGHT_MAX.intValue());
        // Type DI takes TreeSafety2.STEM_DIAM_MAX directly as the upper number, unlike height. The
        // DBH suggestions go from 10 to 100 in steps of 10.
        addField("width", EstateCustomFieldType.DI, "DBH (cm)", "DBH (cm)",
                "10;20;30;40;50;"
                + "60;70;80;90;100;"
                , null, false, EstateCustomFieldStatus.V, 0, TreeSafety2.STEM_DIAM_MAX);
        addCrownRadius(EstateCustomFieldStatus.V, EstateCustomFieldStatus.H);
        // The parent's AGE_CLASS_VALUES supplies the life-stage choices, so this class holds no
        // copy to edit.
        addField("ageClass", "Life Stage", "Life Stage", AGE_CLASS_VALUES,
                false, EstateCustomFieldStatus.H);

        // 99 === Not Recorded     
        addField("lifeExpectancy", "Life Expectancy", "Life Expectancy",
                "Dead=0"
                + ";<10 years=9"
                + ";10+ Years=10"
                + ";20+ Years=20"
                + ";30+ Years=30"
                + ";40+ Years=40"
                + ";50+ Years=50"
                + ";Not Recorded=99;",
                null, false, EstateCustomFieldStatus.H, 0, 99);

        // The run from "Response growth: " to "Likelihood of failure - Imminent." appears three
        // times, once after each of "* Crown and Branches", "* Trunk" and "* Roots and Root
        // Collar". Editing one copy leaves the other two unchanged. Entries ending in ": " or "x
        // (cm)." leave text for the surveyor to complete.
        addField("surveyNotes1", "Survey Notes", "Survey Notes",
                "Add survey notes..."
                + ";Vigor: "
                + ";Foliage: "
                + ";Pests: "
                + ";* Load Factors"
                + ";Wind Exposure: Protected."
                + ";Wind Exposure: Partial."
                + ";Wind Exposure: Full."
                + ";Wind Exposure: Funnelling."
                + ";Crown Size: Small."
                + ";Crown Size: Medium."
                + ";Crown Size: Large."
                + ";Crown Density: Sparse."
                + ";Crown Density: Normal."
                + ";Crown Density: Dense."
                + ";Interior Branches: Few."
                + ";Interior Branches: Normal."
                + ";Interior Branches: Dense."
                + ";Vines/Mistletoe/Moss present."
                + ";* Crown and Branches"
                + ";Unbalanced crown."
                + ";Live crown ratio %"
                + ";Dead twigs/branches % overall"
                + ";Broken/Hangers: "
                + ";Over-extended branches present."
                + ";Pruning history - Crown cleaned."
                + ";Pruning history - Thinned."
                + ";Pruning history - Raised."
                + ";Pruning history - Reduced."
                + ";Pruning history - Topped."
                + ";Pruning history - Lion-tailed."
                + ";Pruning history - Flush cuts."
                + ";Pruning history - "
                + ";Cracks in branches: "
                + ";Lightning damage."
                + ";Codominant branches."
                + ";Included bark."
                + ";Weak attachments."
                + ";Cavity/Nest hole % circ."
                + ";Previous branch failures: "
                + ";Dead/Missing bark."
                + ";Cankers present."
                + ";Galls present."
                + ";Burls present."
                + ";Sapwood damage."
                + ";Sapwood decay."
                + ";Conks/Mushrooms: "
                + ";Heartwood decay: "
                + ";Response growth: "
                + ";Main concern(s): "
                + ";Part Size: "
                + ";Fall Distance: "
                + ";Load on defect - N/A."
                + ";Load on defect - Minor."
                + ";Load on defect - Moderate."
                + ";Load on defect - Significant."
                + ";Likelihood of failure - Improbable."
                + ";Likelihood of failure - Possible."
                + ";Likelihood of failure - Probable."
                + ";Likelihood of failure - Imminent."
                + ";* Trunk"
                + ";Dead/Missing bark."
                + ";Abnormal bark texture/color."
                + ";Codominant stems."
                + ";Included bark"
                + ";Cracks in main stem."
                + ";Sapwood damage."
                + ";Sapwood decay."
                + ";Cankers present."
                + ";Galls present."
                + ";Burls present."
                + ";Sap ooze."
                + ";Lightning damage."
                + ";Heartwood decay."
                + ";Conks/Mushrooms: "
                + ";Cavity/Nest hole %circ, depth: "
                + ";Poor taper."
                + ";Leaning trunk: x (degrees)."
                + ";Response growth: "
                + ";Condition(s) of concern: "
                + ";Part Size: "
                + ";Fall Distance: "
                + ";Load on defect - N/A."
                + ";Load on defect - Minor."
                + ";Load on defect - Moderate."
                + ";Load on defect - Significant."
                + ";Likelihood of failure - Improbable."
                + ";Likelihood of failure - Possible."
                + ";Likelihood of failure - Probable."
                + ";Likelihood of failure - Imminent."
                + ";* Roots and Root Collar"
                + ";Collar buried/Not visible, depth x (cm)."
                + ";Stem girdling."
                + ";Dead atructural support roots."
                + ";Decay present: "
                + ";Conks/Mushrooms: "
                + ";Ooze: "
                + ";Cavity x %cric."
                + ";Cracks:"
                + ";Cut/Damaged roots, x (m) from trunk."
                + ";Root plate lifting."
                + ";Soil weakness."
                + ";Response growth: "
                + ";Condition(s) of concern: "
                + ";Part Size: "
                + ";Fall Distance: "
                + ";Load on defect - N/A."
                + ";Load on defect - Minor."
                + ";Load on defect - Moderate."
                + ";Load on defect - Significant."
                + ";Likelihood of failure - Improbable."
                + ";Likelihood of failure - Possible."
                + ";Likelihood of failure - Probable."
                + ";Likelihood of failure - Imminent."
                + ";"
                , false, EstateCustomFieldStatus.H);
        addField("surveyNotes2", "Fungus", "Fungus",
                "Add fungus..."
                + ";Cerioporus squamosus (Dryad\u2019s saddle)"
                + ";Collybia fusibes (Spindle Shank)"
                + ";Daldinia concentrica (King Alfreds Cakes)"
                + ";Fistulina hepatica (Beefsteak Fungus)"
                + ";Flammulina velutipes (Velvet Shank)"
                + ";Fomes formentarius (Hoof Fungus)"
                + ";Fomitopsis betulina (Piptoporus betulinus)"
                + ";Ganoderma spp"
                + ";Ganoderma adspersum (Southern Bracket)"
                + ";Ganoderma apalanatum (Artists fungus)"
                + ";Ganoderma australe (Southern Bracket)"
                + ";Ganoderma lucidum (Lacquered Bracket)"
                + ";Ganoderma pfeifferi (Beeswax Bracket)"
                + ";Ganoderma resinaceum"
                + ";Grifola frondosa (Hen of the Woods)"
                + ";Heterobasidion annosum"
                + ";Honey Fungus (Armillaria mellea)"
                + ";Inonotus spp"
                + ";Inonotus cuticularis"
                + ";Inonotus dryadeus (Oak Bracket)"
                + ";Inonotus hispidus (Shaggy Polypore)"
                + ";Inonotus obliquus"
                + ";Kretzschmaria deusta (Brittle Cinder)"
                + ";Laetiporus sulphureus (Chicken of the Woods)"
                + ";Meripilus giganteus (Giant polypore)"
                + ";Oak Dieback"
                + ";Perenniporia fraxinea"
                + ";Phaeolus schweinitzii"
                + ";Phellinus tuberculosus"
                + ";Pholiota squarrosa (Shaggy Pholiota)"
                + ";Pleurotus ostreatus (Oyster Mushroom)"
                + ";Pseudoinonotus dryadeus (Eiffel Tower Bracket)"
                + ";Sparassis crispa (Cauliflower Fungus)"
                + ";"
                , false, EstateCustomFieldStatus.H);
        // The Ash Health Class entries 1 to 4 split remaining canopy into 25% bands, from 100%-75%
        // down to 25%-0%, after a bare "Ash Health Class" entry.
        addField("surveyNotes3", "Pests and Diseases", "Pests and Diseases",
                "Add pests and diseases..."
                + ";Anthracnose of London Plane (Apiognomonia veneta)"
                + ";Ash Health Class"
                + ";Ash Health Class 1 - 100%-75% remaining canopy"
                + ";Ash Health Class 2 - 75%-50% remaining canopy"
                + ";Ash Health Class 3 - 50%-25% remaining canopy"
                + ";Ash Health Class 4 - 25%-0% remaining canopy"
                + ";Bacterial Canker"
                + ";Bacterial Canker of Ash (Pseudomonas syringae spp)"
                + ";Bacterial Canker of Cherry (Pseudomonas syringae spp)"
                + ";Bacterial Canker of Horse Chestnut"
                + ";Bacterial Canker of Poplar (Xanthomonas populi)"
                + ";Bacterial Wetwood/Slime flux"
                + ";Beech Bark Disease (Cryptococcus fagisuga)"
                + ";Bleeding Canker/Phytophthora"
                + ";Dutch Elm Disease (Ophiostoma novo-ulmi)"
                + ";Fireblight (Erwinia amylovora)"
                + ";Horse Chestnut Leaf Blotch (Guignardia aesculi)"
                + ";Horse Chestnut Leaf Miner (Cameraria ohridella)"
                + ";Leaf Spots/Blotches"
                + ";Massaria (Splanchnonema platani)"
                + ";Oak Dieback"
                + ";Oak Processionary moth"
                + ";Phytophthora"
                + ";Phytophthora of Alder (Phytophthora x cambivora)"
                + ";Pleurotus ostreatus (Oyster Mushroom)"
                + ";Powdery mildew"
                + ";Red band needle blight"
                + ";Sooty Bark Disease (Cryptostroma corticale)"
                + ";"
                , false, EstateCustomFieldStatus.H);
        // Plain list with no '=' values. "Not Recorded" is the last real entry before the closing
        // ';', as in the two condition lists that follow.
        addField("pCondition", "Physiological Condition", "Physiological Condition",
                "Good"
                + ";Fair"
                + ";Poor"
                + ";Diseased"
                + ";Dead"
                + ";Not Recorded"
                + ";"
                , false, EstateCustomFieldStatus.H);
        // Shares Good, Fair, Poor and Not Recorded with the other condition fields. Its remaining
        // entries, Collapsing, Decaying and Physical Defect, are structural.
        addField("sCondition", "Structural Condition", "Structural Condition",
                "Good"
                + ";Fair"
                + ";Poor"
                + ";Collapsing"
                + ";Decaying"
                + ";Physical Defect"
                + ";Not Recorded"
                + ";"
                , false, EstateCustomFieldStatus.H);
        // Overall list, with Dead in the same place as in pCondition.
        addField("condition", "Overall Condition", "Overall Condition",
                "Good"
                + ";Fair"
                + ";Poor"
                + ";Dead"
                + ";Not Recorded"
                + ";"
                , false, EstateCustomFieldStatus.H);
        // riskFactor1 to riskFactor5 and riskCategory all get the same two-entry placeholder list,
        // so each one must be edited separately to give it real choices.
        addField("riskFactor1", "Risk Factor 1", "Risk Factor 1",
                "Use for risk assessment, ISA, THREATS, etc"
                + ";[customise survey on website TreeSafety page];", false, EstateCustomFieldStatus.H);
        addField("riskFactor2", "Risk Factor 2", "Risk Factor 2",
                "Use for risk assessment, ISA, THREATS, etc"
                + ";[customise survey on website TreeSafety page];", false, EstateCustomFieldStatus.H);
        addField("riskFactor3", "Risk Factor 3", "Risk Factor 3",
                "Use for risk assessment, ISA, THREATS, etc"
                + ";[customise survey on website TreeSafety page];", false, EstateCustomFieldStatus.H);
        addField("riskFactor4", "Risk Factor 4", "Risk Factor 4",
                "Use for risk assessment, ISA, THREATS, etc"
                + ";[customise survey on website TreeSafety page];", false, EstateCustomFieldStatus.H);
        addField("riskFactor5", "Risk Factor 5", "Risk Factor 5",
                "Use for risk assessment, ISA, THREATS, etc"
                + ";[customise survey on website TreeSafety page];", false, EstateCustomFieldStatus.H);
        addField("riskCategory", "Risk Category", "Risk Category",
                "Use for risk assessment, ISA, THREATS, etc"
                + ";[customise survey on website TreeSafety page];", false, EstateCustomFieldStatus.H);
        // 99 === not recorded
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
                , "1 Year", false, EstateCustomFieldStatus.H, 0, 99);

        // Same six-argument overload as recommendation3, but passed true where recommendation3
        // passes false. The second argument is RECOMMENDATION1, which is "Proposed Work" again.
        addField("recommendation1", RECOMMENDATION1, "Proposed Work", RECOMMENDATION1_VALUES,
                null, true);
        // Each value is a count of months: Urgent=0, 1 Year=12 and 3 Years=36. No Action=99 sits
        // above every month code. The trailing 0 and 99 span the coded range, so an added "5
        // Years=60" would fall inside it.
        addField("timescale1", "Timescale", "Timescale",
                "Urgent=0"
                + ";1 Month=1"
                + ";3 Months=3"
                + ";6 Months=6"
                + ";1 Year=12"
                + ";2 Years=24"
                + ";3 Years=36"
                + ";No Action=99;"
                , null, false, EstateCustomFieldStatus.H, 0, 99);
        // Type F list where only "All works completed." carries a value (=ALL). The other entries
        // have no '=' part.
        addField("workDone1", EstateCustomFieldType.F, "Work Done", "Work Done",
                "Add work notes..."
                + ";All works completed.=ALL"
                + ";All works completed - except ..."
                + ";No works completed."
                + ";No works completed - prevented by bad weather."
                + ";No works completed - prevented by people raising objections."
                + ";[customise this list on website TreeSafety page];",
                 null, false, EstateCustomFieldStatus.H, null, null);
        // Unlike recommendation1, this uses the overload with status H and no initial value. The
        // labels and choices come from the RECOMMENDATION2 aliases.
        addField("recommendation2", RECOMMENDATION2, "Proposed Work", RECOMMENDATION2_VALUES,
                false, EstateCustomFieldStatus.H);
        // Identical to timescale1's list and range; a change to one timescale list has to be
        // repeated in all three.
        addField("timescale2", "Timescale", "Timescale",
                "Urgent=0"
                + ";1 Month=1"
                + ";3 Months=3"
                + ";6 Months=6"
                + ";1 Year=12"
                + ";2 Years=24"
                + ";3 Years=36"
                + ";No Action=99;"
                , null, false, EstateCustomFieldStatus.H, 0, 99);
        // Same list as workDone1, kept as a separate literal.
        addField("workDone2", EstateCustomFieldType.F, "Work Done", "Work Done",
                "Add work notes..."
                + ";All works completed.=ALL"
                + ";All works completed - except ..."
                + ";No works completed."
                + ";No works completed - prevented by bad weather."
                + ";No works completed - prevented by people raising objections."
                + ";[customise this list on website TreeSafety page];",
                 null, false, EstateCustomFieldStatus.H, null, null);
        // Third group reuses the shape of the first, but with the equipment label and list and
        // false as the last argument.
        addField("recommendation3", RECOMMENDATION3, "Equipment", RECOMMENDATION3_VALUES,
                null, false);
        // Copy of the timescale list for the equipment group, using the same 0 to 99 range.
        addField("timescale3", "Timescale", "Timescale",
                "Urgent=0"
                + ";1 Month=1"
                + ";3 Months=3"
                + ";6 Months=6"
                + ";1 Year=12"
                + ";2 Years=24"
                + ";3 Years=36"
                + ";No Action=99;"
                , null, false, EstateCustomFieldStatus.H, 0, 99);
        // Third copy of the work-done list.
        addField("workDone3", EstateCustomFieldType.F, "Work Done", "Work Done",
                "Add work notes..."
                + ";All works completed.=ALL"
                + ";All works completed - except ..."
                + ";No works completed."
                + ";No works completed - prevented by bad weather."
                + ";No works completed - prevented by people raising objections."
                + ";[customise this list on website TreeSafety page];",
                 null, false, EstateCustomFieldStatus.H, null, null);
        // customText1 to customText3 are generic keys given their meaning only by the labels and
        // choices set here.
        addField("customText1", "Public Amenity Value", "Public Amenity Value",
                "High;"
                + "Good;"
                + "Moderate;"
                + "Low;"
                , false, EstateCustomFieldStatus.H);
        // Same four-level scale as customText1, given as a separate literal.
        addField("customText2", "Wildlife Value", "Wildlife Value",
                "High;"
                + "Good;"
                + "Moderate;"
                + "Low;"
                , false, EstateCustomFieldStatus.H);
        // Five limitation choices, each ending in ';'.
        addField("customText3", "Inspection Limitations", "Inspection Limitations",
                "None;"
                + "Visibility;"
                + "Access;"
                + "Vines;"
                + "Root collar buried;"
                , false, EstateCustomFieldStatus.H);
        // Four-argument overload with no status. The suggested distances go from 5.0 to 30.0 in
        // steps of 5.0.
        addField("customNum1", "Distance to main target", "Distance to main target",
                "5.0;"
                + "10.0;"
                + "15.0;"
                + "20.0;"
                + "25.0;"
                + "30.0;"
        );
        addField("customNum2", "Budget \u00a3 (est.)", "Budget \u00a3 (est.)",
                "150.0;"
                + "250.0;"
                + "500.0;"
                + "750.0;"
                + "1000.0"
        );
        // Choices come from the parent's YOU_CUSTOMISE_VALUES, and "You customise" is used as both
        // the long and short label.
        addField("customNum3", "You customise", "You customise",
                YOU_CUSTOMISE_VALUES
        );
        // Single-choice list, so the only value offered is "Removed".
        addField("missing", "Remove from map", "Removed",
                "Removed;", false, EstateCustomFieldStatus.H);
        addField("highlight", "Highlight on map", "Highlighted",
                "Yes;No;", false, EstateCustomFieldStatus.H);
        // Called after every addField call, so the valuation fields it adds come after all the
        // fields above in the order of addition.
        addTreeValuationHidden();
    }
}
