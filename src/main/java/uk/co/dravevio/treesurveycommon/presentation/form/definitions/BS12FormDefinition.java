/*
 * Builds the form definition for the BS12 survey type. The one-argument constructor registers a
 * fixed default set of tree fields, each with its pick-list values, and stores the resulting field
 * count in the static numDefaultFields. The two-argument constructor rebuilds the list from stored
 * estate fields, then tops it up from a freshly built default definition when the list falls
 * short. Both constructors fill the static columNameToDisplayAlias map with identical
 * column-to-alias pairs. The stored-field path needs numDefaultFields to be set, and it constructs
 * a default instance itself while that count is still zero.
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

/**
 * Adds no behaviour of its own beyond the constructors. Every field and pick list is set up there
 * through the inherited addField overloads.
 */
public class BS12FormDefinition extends TreeFormDefinition {

    /**
     * Changing this value stops previously serialized instances of this class from deserializing,
     * as is standard for Java serialization.
     */
    private static final long serialVersionUID = 9092355771697164567L;

    /**
     * Pick lists throughout the class are single strings with entries separated by ';'. Each list
     * opens with an "Add ..." entry, and several end with the bracketed pointer to the BS5837:2012
     * page as an ordinary entry.
     */
    private static final String COMMENTS = "Add addition comment...;"
            + "This tree will not have to be removed to facilitate a proposed future development."
            + ";This tree does merit retention due to ...;This tree will form the constraint to the XXXX side of the site."
            + ";The surfacing and levels in the RPA should not be altered as long as the tree is being retained."
            + ";The RPA includes ...;The RPA does not include ..."
            + ";These trees will have to be removed to facilitate a proposed future development."
            + ";This tree does not merit retention due to ..."
            + ";This tree does not form a constraint to the redevelopment of the site.;"
            + "[customise this list on website BS5837:2012 page];";

    /**
     * The recommendation1 field uses this list. Unlike recommendations2 and recommendations3, it
     * has no closing bracketed pointer entry.
     */
    private static final String recommendations1 = "Add standard recommendation...;" + "No action required.;Crown lift to 3 metres for pedestrian access.;Crown lift to 5.2 metres for vehicle access.;Crown reduction by XX%."
            + ";Dead wood (minor less than 25mm).;Dead wood (major greater than 25mm)."
            + ";Epicormic removal.;Formative prune young tree.;Further investigation of ..."
            + ";Install support ...;Limb removal ...;Localised pruning for ..."

            + ";Rectify previous pruning stubs.;Remove tree.;Root pruning...;Sever ivy at base.;";
    private static final String recommendations2 = "Add another recommendation...;" + "No action required.;Protect trees with protective barriers - as shown on plans.;Tree protection box to protect ..."

            + ";Ground protection for pedestrian movement ...;Ground protection for pedestrian operated plant ..."
            + ";Ground protection for construction traffic ...;Manual Excavation for ...;"
            + "[customise this list on website BS5837:2012 page];";
    private static final String recommendations3 = "Add another recommendation...;" + "No action required.;Landscaping around tree to ..."
            + ";Mitigate soil compaction by ..." + ";Improve drainage by ...;"
            + "[customise this list on website BS5837:2012 page];";

    /**
     * The value list for surveyNotes1. It contains the entry "THREATS", which sits among the
     * observations as a plain item.
     */
    private static final String SURVEY_NOTES1_VALUES = "Add sample observation...;" + "Good/Fair/Poor overall Physiological and Structural condition."

            + ";Low branches (3m) obstruct pedestrian access.;Low branches (5.2) obstruct vehicle access.;THREATS;Altered exposure.;Unstable root plate.;Root damage."
            + ";Root decay (fungi).;Stem/limb decay.;Inadequate stem.;Target cankers.;Exudates."
            + ";Stem hollow, decayed, cracked (inc. shear cracks).;Lapsed pollard."
            + ";Overweight, subsiding or lion-tailed limbs.;Bark congestion."
            + ";Reactive growth.;Inclusive bark.;Fractured limbs - storm damage."
            + ";Bark necrosis.;Dieback - poor foliage.;Dead wood.;Prolific ivy.;Other/None (specify);"
            + "[customise this list on website BS5837:2012 page];";

    /**
     * The display label of the "condition" column. Both the name and the grid label of that field
     * use this same text.
     */
    protected static final String CONDITION = "Retention Category";

    /**
     * This initial value must stay one of the entries in CONDITION_VALUES, and it is the last of
     * the five.
     */
    protected static final String CONDITION_INITIAL = "NotRecorded";

    protected static final String CONDITION_VALUES = "A;B;C;U;NotRecorded;";

    /**
     * LIFE_EXPECTANCY_GRID reuses this text, so the grid heading and the field name of
     * lifeExpectancy read the same.
     */
    protected static final String LIFE_EXPECTANCY_NAME = "Rem. Contrib.";
    protected static final String LIFE_EXPECTANCY_GRID = LIFE_EXPECTANCY_NAME;

    protected static final String SURVEY_NOTES1_NAME = "General Observations";

    /**
     * Shared by every instance. The one-argument constructor overwrites it at its end, and the
     * two-argument constructor compares against it. A value of 0 means no default definition has
     * finished building yet.
     */
    public static int numDefaultFields;

    /**
     * No initial direction is preselected for lowBranchDir.
     */
    protected static final String LOW_BRANCH_DIR_INITIAL = null;
    /**
     * The direction choices come from CompassDirection rather than a literal list.
     */
    protected static final String LOW_BRANCH_DIR_VALUES = CompassDirection.NAME_VALUES;
    protected static final String LOW_BRANCH_VALUES = "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0";

    protected static final String LOW_BRANCH_DIR = "Lowest Branch Dir";

    protected static final String REFERENCE_VALUES = "#group;";
    /**
     * A single static map shared by all instances. Each constructor puts the same keys with the
     * same values, so building any number of definitions leaves its contents unchanged.
     */
    public static final Map<String, String> columNameToDisplayAlias = new HashMap<String, String>();

    public BS12FormDefinition(final Estate estate) {

        // Builds the default field set for an estate, with no stored fields to start from.
        super(estate, SurveyType.BS12);

        // These puts repeat the ones in the two-argument constructor. Adding or changing an alias
        // means editing both blocks.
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

        // The addField calls below run in sequence and together make up the default set that
        // numDefaultFields counts.
        addField("highlight", "Highlight on map", "Highlighted", "Yes;No;", HIGHLIGHT_INITIAL);
        // Reference is the one field here given explicit trailing numbers 1 and 20 with status M.
        addField("reference", EstateCustomFieldType.T, "Reference", "Ref.", REFERENCE_VALUES, REFERENCE_INITIAL, false,
                EstateCustomFieldStatus.M, 1, 20);
        addField("reference2", "Other Reference", "Other Reference", REFERENCE2_VALUES, null);
        addField("subTypeForm", EstateCustomFieldType.F, "Species", "Species", null, null, false,
                EstateCustomFieldStatus.M, null, null);
        addField("category", "Variety", "Variety",
                "c.v.;Culinary Variety;Fasitigiata;Ornamental;Pendula;Purpurea;Variegata");
        // Each entry in this list pairs a label with a letter using "=", for example "Tree=T".
        addField("treeStructure", "Structure", "Structure",
                "Tree=T;Group=G;Coppiced=C;Hedge=H;Multi-Stemmed=M;Pollard=P;Shrubs=R;Small Tree=K;Stump=S;Area=A;Woodland=W;",
                TREE_STRUCTURE_INITIAL, true);

        // Its initial value "Angular" is one of its two listed entries, "Curved" and "Angular".
        addField("curved", EstateCustomFieldType.B, "Draw as curved shape.", "Curved shape.", "Curved;Angular;", "Angular",
                false, EstateCustomFieldStatus.V, null, null);
        addField("locationWKT", EstateCustomFieldType.M, "Coordinates", "Coordinates", null, null, false,
                EstateCustomFieldStatus.M, 1, null);
        addField("height", "Height (m)", "Height",
                "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0",
                null, null, null);
        // Held in a local only for this single call. Any other column name placed here would
        // create a different field.
        String columnName = "heightMax";
        addField(columnName, EstateCustomFieldType.D, "Ultimate Height (m)", "Ult. Height (m)",
                "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0",
                null, false, EstateCustomFieldStatus.V, null, null);

        // The trailing 1 and 200 bracket the listed choices, which run from 1 to 20.
        addField("numItems", "Num. Stems", "Num. Stems", "1;2;3;4;5;10;15;20", null, 1, 200);
        addField("stemDiameters", "Stem diameter(s) (mm)", "Stem diameter(s) (mm)",
                "100;200;300;400;500;600;700;800;900;1000;1100;1200;1300;1400;1500;", null);
        addField("radiusNorth", "Radius North (m)", "North", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null,
                null);
        addField("radiusEast", "Radius East (m)", "East", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);
        addField("radiusSouth", "Radius South (m)", "South", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null,
                null);
        addField("radiusWest", "Radius West (m)", "West", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);
        addField("crownClearance", "Crown Clearance (m)", "Crown Clearance (m)",
                "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0", null, null, null);
        addField("lowBranchHeight", "Lowest Branch (m)", "Lowest Branch (m)", LOW_BRANCH_VALUES, null, null, null);
        addField("lowBranchDir", LOW_BRANCH_DIR, LOW_BRANCH_DIR, LOW_BRANCH_DIR_VALUES, LOW_BRANCH_DIR_INITIAL);
        addField("ageClass", "Life Stage", "Life Stage", AGE_CLASS_VALUES, AGE_CLASS_INITIAL);

        addField("surveyNotes1", SURVEY_NOTES1_NAME, SURVEY_NOTES1_NAME, SURVEY_NOTES1_VALUES);
        addField("surveyNotes2", "Fungus", "Fungus",
                "Add fungus...;" + "Cerioporus squamosus (Dryad\u2019s saddle);Collybia fusibes (Spindle Shank);Daldinia concentrica (King Alfreds Cakes);Fistulina hepatica (Beefsteak Fungus);Flammulina velutipes (Velvet Shank);Fomes formentarius (Hoof Fungus);Fomitopsis betulina (Piptoporus betulinus);Ganoderma spp;Ganoderma adspersum (Southern Bracket);Ganoderma apalanatum (Artists fungus);Ganoderma australe (Southern Bracket);Ganoderma lucidum (Lacquered Bracket);Ganoderma pfeifferi (Beeswax Bracket);Ganoderma resinaceum;Grifola frondosa (Hen of the Woods);Heterobasidion annosum;Honey Fungus (Armillaria mellea);Inonotus spp;Inonotus cuticularis;Inonotus dryadeus (Oak Bracket);Inonotus hispidus (Shaggy Polypore);Inonotus obliquus;Kretzschmaria deusta (Brittle Cinder);Laetiporus sulphureus (Chicken of the Woods);Meripilus giganteus (Giant polypore);Oak Dieback;Perenniporia fraxinea;Phaeolus schweinitzii;Phellinus tuberculosus;Pholiota squarrosa (Shaggy Pholiota);Pleurotus ostreatus (Oyster Mushroom);Pseudoinonotus dryadeus (Eiffel Tower Bracket);Sparassis crispa (Cauliflower Fungus);");
        addField("surveyNotes3", "Pests and Diseases", "Pests and Diseases",
                "Add pests and diseases...;" + "Anthracnose of London Plane (Apiognomonia veneta);Ash Health Class;Ash Health Class 1 - 100%-75% remaining canopy;Ash Health Class 2 - 75%-50% remaining canopy;Ash Health Class 3 - 50%-25% remaining canopy;Ash Health Class 4 - 25%-0% remaining canopy;Bacterial Canker;Bacterial Canker of Ash (Pseudomonas syringae spp);Bacterial Canker of Cherry (Pseudomonas syringae spp);Bacterial Canker of Horse Chestnut;Bacterial Canker of Poplar (Xanthomonas populi);Bacterial Wetwood/Slime flux;Beech Bark Disease (Cryptococcus fagisuga);Bleeding Canker/Phytophthora;Dutch Elm Disease (Ophiostoma novo-ulmi);Fireblight (Erwinia amylovora);Horse Chestnut Leaf Blotch (Guignardia aesculi);Horse Chestnut Leaf Miner (Cameraria ohridella);Leaf Spots/Blotches;Massaria (Splanchnonema platani);Oak Dieback;Oak Processionary moth;Phytophthora;Phytophthora of Alder (Phytophthora x cambivora);Pleurotus ostreatus (Oyster Mushroom);Powdery mildew;Red band needle blight;Sooty Bark Disease (Cryptostroma corticale);");

        // Each entry pairs a label with a number. The trailing 0 and 99 equal the smallest value
        // ("Dead=0") and the largest ("Not Recorded=99").
        addField("lifeExpectancy", LIFE_EXPECTANCY_GRID, LIFE_EXPECTANCY_NAME,
                "Dead=0;<10 years=9;10+ Years=10;20+ Years=20;30+ Years=30;40+ Years=40;50+ Years=50;Not Recorded=99;",
                null, 0, 99);

        // The retention category field, with CONDITION_INITIAL as its starting value.
        addField("condition", CONDITION, CONDITION, CONDITION_VALUES, CONDITION_INITIAL, true,
                EstateCustomFieldStatus.V, null, 50);

        // Each of the three category flags offers only the single value "Yes".
        addField("category1", "1 - Arboricultural", "1 - Arboricultural", "Yes;");
        addField("category2", "2 - Landscape", "2 - Landscape", "Yes;");
        addField("category3", "3 - Cultural", "3 - Cultural", "Yes;");

        addField("recommendation1", "Pre construction", "Pre construction", recommendations1);
        addField("recommendation2", "During construction", "During construction", recommendations2);
        addField("recommendation3", "Post construction", "Post construction", recommendations3);

        addField("comments", "Comments", "Comments", COMMENTS);

        addField("pCondition", "Physiological Condition", "Physiological Condition",
                "Good;Fair;Poor;Diseased;Dead;Not Recorded;");
        addField("sCondition", "Structural Condition", "Structural Condition",
                "Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;");
        addField("customText1", "Public Amenity Value", "Public Amenity Value", "High;Good;Moderate;Low;");
        addField("customText2", "Inspection Limitations", "Inspection Limitations",
                "None;Visibility;Access;Vines;Root collar buried;");
        addField("customText3", "Bat Habitat", "Bat Habitat", "None;Low;Medium;High;Confirmed;Unknown;");
        // customNum1 and customNum2 are given no value list at all.
        addField("customNum1", "Distance1", "Distance1", null);
        addField("customNum2", "Distance2", "Distance2", null);
        addField("customNum3", "You customise", "You customise", YOU_CUSTOMISE_VALUES);
        addField("missing", "Remove from map", "Removed", "Removed;", REMOVED_INITIAL);

        // The count is taken after addTreeValuationHidden, so whatever that call adds is included.
        // The constructor makes 41 addField calls before it.
        addTreeValuationHidden();
        // The two-argument constructor reads this count to decide whether a stored field list
        // needs topping up.
        numDefaultFields = this.fields.size();
    }

    /**
     * Builds the definition from an estate's stored fields. Stored fields are replaced, augmented
     * or supplemented with defaults depending on how many there are.
     */
    public BS12FormDefinition(Estate estate, Collection<EstateCustomField> fields) {

        // The superclass receives the same collection first. If the replacement branch below is
        // skipped, the list it leaves behind is kept as is.
        super(estate, SurveyType.BS12, fields);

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

        // Replacement happens only for a non-null, non-empty collection with fewer than 42
        // entries. A null, empty or larger collection skips this block and goes straight to the
        // defaults check.
        if ((fields != null) && !fields.isEmpty() && (fields.size() < 42)) {
            this.fields.clear();
            // One Date is created before the loop, so every supplied field gets an identical
            // modified timestamp.
            Date modifiedDate = new Date();
            // The new order follows the iteration order of the supplied collection, with extra
            // fields inserted next to two marker columns.
            for (EstateCustomField field : fields) {
                field.setModifiedDate(modifiedDate);
                // When surveyNotes1 is seen, it is added first, and then surveyNotes2 and
                // surveyNotes3 are built from the same literal lists as in the one-argument
                // constructor. Those two therefore always follow it.
                if ("surveyNotes1".equals(field.getColumnName())) {
                    addField(field);
                    String name = "surveyNotes2";
                    addField(name, "Fungus", "Fungus",
                            "Add fungus...;" + "Cerioporus squamosus (Dryad\u2019s saddle);Collybia fusibes (Spindle Shank);Daldinia concentrica (King Alfreds Cakes);Fistulina hepatica (Beefsteak Fungus);Flammulina velutipes (Velvet Shank);Fomes formentarius (Hoof Fungus);Fomitopsis betulina (Piptoporus betulinus);Ganoderma spp;Ganoderma adspersum (Southern Bracket);Ganoderma apalanatum (Artists fungus);Ganoderma australe (Southern Bracket);Ganoderma lucidum (Lacquered Bracket);Ganoderma pfeifferi (Beeswax Bracket);Ganoderma resinaceum;Grifola frondosa (Hen of the Woods);Heterobasidion annosum;Honey Fungus (Armillaria mellea);Inonotus spp;Inonotus cuticularis;Inonotus dryadeus (Oak Bracket);Inonotus hispidus (Shaggy Polypore);Inonotus obliquus;Kretzschmaria deusta (Brittle Cinder);Laetiporus sulphureus (Chicken of the Woods);Meripilus giganteus (Giant polypore);Oak Dieback;Perenniporia fraxinea;Phaeolus schweinitzii;Phellinus tuberculosus;Pholiota squarrosa (Shaggy Pholiota);Pleurotus ostreatus (Oyster Mushroom);Pseudoinonotus dryadeus (Eiffel Tower Bracket);Sparassis crispa (Cauliflower Fungus);");

                    name = "surveyNotes3";
                    addField(name, "Pests and Diseases", "Pests and Diseases",
                            "Add pests and diseases...;" + "Anthracnose of London Plane (Apiognomonia veneta);Ash Health Class;Ash Health Class 1 - 100%-75% remaining canopy;Ash Health Class 2 - 75%-50% remaining canopy;Ash Health Class 3 - 50%-25% remaining canopy;Ash Health Class 4 - 25%-0% remaining canopy;Bacterial Canker;Bacterial Canker of Ash (Pseudomonas syringae spp);Bacterial Canker of Cherry (Pseudomonas syringae spp);Bacterial Canker of Horse Chestnut;Bacterial Canker of Poplar (Xanthomonas populi);Bacterial Wetwood/Slime flux;Beech Bark Disease (Cryptococcus fagisuga);Bleeding Canker/Phytophthora;Dutch Elm Disease (Ophiostoma novo-ulmi);Fireblight (Erwinia amylovora);Horse Chestnut Leaf Blotch (Guignardia aesculi);Horse Chestnut Leaf Miner (Cameraria ohridella);Leaf Spots/Blotches;Massaria (Splanchnonema platani);Oak Dieback;Oak Processionary moth;Phytophthora;Phytophthora of Alder (Phytophthora x cambivora);Pleurotus ostreatus (Oyster Mushroom);Powdery mildew;Red band needle blight;Sooty Bark Disease (Cryptostroma corticale);");

                } else if ("customText1".equals(field.getColumnName())) {
                    // Reached for customText1. pCondition and sCondition are added with false and
                    // status H, which differs from the one-argument constructor, and both land
                    // ahead of customText1.
                    addField("pCondition", "Physiological Condition", "Physiological Condition",
                            "Good;Fair;Poor;Diseased;Dead;Not Recorded;", false, EstateCustomFieldStatus.H);
                    addField("sCondition", "Structural Condition", "Structural Condition",
                            "Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;", false, EstateCustomFieldStatus.H);
                    addField(field);
                } else {
                    // Any other supplied field is added unchanged apart from its timestamp.
                    addField(field);
                }
            }
        }
        // Example: the supplied fields reference, surveyNotes1 and customText1 become reference,
        // surveyNotes1, surveyNotes2, surveyNotes3, pCondition, sCondition and customText1. That
        // is 7 fields, which is below the default count, so the defaults branch runs.
        if ((numDefaultFields == 0) || (this.fields.size() < numDefaultFields)) {
            // The argument is built before addDefaults is called. Its constructor therefore sets
            // numDefaultFields and refills the alias map first, even when the count was still
            // zero.
            addDefaults(new BS12FormDefinition(estate));
        }
    }

    /**
     * Adds nothing to the superclass constraints. Any BS12-specific constraint would go after the
     * super call.
     */
    @Override
    public void applyConstraints() {

        super.applyConstraints();

    }
}
