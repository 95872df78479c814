/*
 * Holds the option lists, labels and initial values for the tree survey form, on top of the
 * inspection form definition it extends. Most option lists are semicolon-separated strings, some
 * written as label=code pairs such as "Dead=0" or "Tree=T". *_NAME constants hold form labels and
 * *_GRID constants a second, often shorter, label. Both constructors only pass their arguments up
 * to InspectionFormDefinition. addTreeValuationHidden adds three hidden valuation fields whose
 * options and initial values are the TREE_* constants at the end, including the BNG notes list
 * that TreeBngFormDefinition splits on its ENHANCEMENTS token.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.util.Collection;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.BngHabitatType;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.utils.ReferenceMethod;

public class TreeFormDefinition extends InspectionFormDefinition {

    private static final long serialVersionUID = 346345697164567L;

    /**
     * name() yields the enum constant's name as text, so the initial value is stored as a string,
     * not as the enum.
     */
    protected static final String REFERENCE_INITIAL = ReferenceMethod.STANDARD.name(); // Default to using the standard reference as the initial value.
    protected static final String REFERENCE_VALUES = null; // Reference is not one from a choice.

    protected static final String REFERENCE2_NAME = "Other Reference";
    protected static final String REFERENCE2_VALUES = null; // Other reference is not one from a choice.

    protected static final String DISTANCE_TARGET_NAME = "Distance to main target";
    /**
     * Decimal strings from 5.0 to 30.0 in steps of 5.0.
     */
    protected static final String DISTANCE_TARGET_VALUES = "5.0;10.0;15.0;20.0;25.0;30.0;";

    protected static final String LIFE_EXPECTANCY_NAME = "Life Expectancy";
    /**
     * Each label maps to a number: "Dead" to 0, "<10 years" to 9, "10+ Years" to 10, and so on up
     * to 50. "Not Recorded" uses 99, above every real band.
     */
    protected static final String LIFE_EXPECTANCY_VALUES = "Dead=0;<10 years=9;10+ Years=10;20+ Years=20;30+ Years=30;40+ Years=40;50+ Years=50;Not Recorded=99;";
    protected static final String LIFE_EXPECTANCY_INITIAL = null;

    protected static final String REMOVED_NAME = "Remove from map";
    protected static final String REMOVED_VALUES = "Removed;";
    protected static final String REMOVED_INITIAL = null;

    protected static final String HIGHLIGHT_NAME = "Highlight on map";
    protected static final String HIGHLIGHT_VALUES = "Yes;No;";
    protected static final String HIGHLIGHT_INITIAL = null;

    protected static final String AGE_CLASS_NAME = "Life Stage";
    /**
     * The life-stage options come from the AgeClass enum rather than a literal list here.
     */
    protected static final String AGE_CLASS_VALUES = AgeClass.NAME_VALUES;
    protected static final String AGE_CLASS_INITIAL = null;

    protected static final String RESIDUAL_RISK_NAME = "Overall Residual Risk";

    protected static final String TREE_STRUCTURE_NAME = "Structure";
    /**
     * Each label is paired with a one-letter code, and the letter is not always the label's
     * initial, for example "Shrubs=R" and "Small Tree=K".
     */
    protected static final String TREE_STRUCTURE_VALUES = "Tree=T;Group=G;Coppiced=C;Hedge=H;Multi-Stemmed=M;Pollard=P;Shrubs=R;Small Tree=K;Stump=S;Area=A;Woodland=W;";
    /**
     * The default comes from the TreeStructure enum's label rather than being typed here.
     */
    protected static final String TREE_STRUCTURE_INITIAL = TreeStructure.T.getLabel();

    protected static final String CONDITION_NAME = "Overall Condition";
    /**
     * Overall, structural and physiological condition share Good, Fair, Poor and Not Recorded, but
     * each adds its own entries, such as "Collapsing" only for structural and "Diseased" only for
     * physiological.
     */
    protected static final String CONDITION_VALUES = "Good;Fair;Poor;Dead;Not Recorded;";
    protected static final String CONDITION_GRID = "Condition";

    protected static final String S_CONDITION_NAME = "Structural Condition";
    protected static final String S_CONDITION_VALUES = "Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;";
    protected static final String S_CONDITION_GRID = "Structural Condition";

    protected static final String P_CONDITION_NAME = "Physiological Condition";
    protected static final String P_CONDITION_VALUES = "Good;Fair;Poor;Diseased;Dead;Not Recorded;";
    protected static final String P_CONDITION_GRID = "Physiological Condition";


    protected static final String BAT_HABITAT_NAME = "Bat Habitat";
    protected static final String BAT_HABITAT_VALUES = "None;Low;Medium;High;Confirmed;Unknown;";

    protected static final String BUDGET_NAME = "Budget £ (est.)";
    /**
     * Amounts to match the pound sign in the label, running from 150.0 to 1000.0.
     */
    protected static final String BUDGET_VALUES = "150.0;250.0;500.0;750.0;1000.0";

    protected static final String AMENITY_NAME = "Public Amenity Value";
    protected static final String AMENITY_VALUES = "High;Good;Moderate;Low;";

    protected static final String WILDLIFE_NAME = "Wildlife Value";
    protected static final String WILDLIFE_VALUES = "High;Good;Moderate;Low;";

    protected static final String LIMITATIONS_NAME = "Inspection Limitations";
    protected static final String LIMITATIONS_VALUES = "None;Visibility;Access;Vines;Root collar buried;";


    protected static final String SPECIES = "Species";


    protected static final String CROWN_RADIUS_NAME = "Crown Radius (m)";
    protected static final String CROWN_RADIUS_VALUES = "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0";
    protected static final String CROWN_RADIUS_GRID = "Crown Radius";

    protected static final String RADIUS_NORTH_NAME = "Radius North (m)";
    protected static final String RADIUS_SOUTH_NAME = "Radius South (m)";
    protected static final String RADIUS_EAST_NAME = "Radius East (m)";
    protected static final String RADIUS_WEST_NAME = "Radius West (m)";
    /**
     * Shared by all four compass radii, the same 1.0 to 10.0 steps as the crown radius list.
     */
    protected static final String RADIUS_VALUES = "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0";
    protected static final String RADIUS_NORTH_GRID = "North";
    protected static final String RADIUS_SOUTH_GRID = "South";
    protected static final String RADIUS_EAST_GRID = "East";
    protected static final String RADIUS_WEST_GRID = "West";

    protected static final String HEIGHT_NAME = "Height (m)";
    protected static final String HEIGHT_MAX = "Ultimate Height (m)";
    /**
     * Whole metres from 2.0 to 20.0, then only 25.0 and 30.0. HEIGHT_MAX is a second label with no
     * list of its own here.
     */
    protected static final String HEIGHT_VALUES = "2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0;11.0;12.0;13.0;14.0;15.0;16.0;17.0;18.0;19.0;20.0;25.0;30.0";
    protected static final String HEIGHT_GRID = "Height";

    protected static final String DBH_NAME = "DBH (cm)";
    protected static final String DBH_VALUES = "10;20;30;40;50;60;70;80;90;100;";
    protected static final String DBH_GRID = "DBH (cm)";

    protected static final String STEM_DIAM = "Stem Diam (mm)";
    /**
     * The same fifteen sizes in two units: 100 mm pairs with 10 cm, up to 1500 mm with 150 cm.
     * Pick the list that matches the unit shown, since STEM_DIAM's label names millimetres.
     */
    protected static final String STEM_DIAM_VALUES_MM = "100;200;300;400;500;600;700;800;900;1000;1100;1200;1300;1400;1500;";
    protected static final String STEM_DIAM_VALUES_CM = "10;20;30;40;50;60;70;80;90;100;110;120;130;140;150;";

    protected static final String VARIETY_NAME = "Variety";
    protected static final String VARIETY_VALUES = "c.v.;Culinary Variety;Fasitigiata;Ornamental;Pendula;Purpurea;Variegata";

    protected static final String NUM_STEMS_NAME = "Num. Stems";
    protected static final String NUM_STEMS_VALUES = "1;2;3;4;5;10;15;20";
    protected static final String NUM_STEMS_GRID = "Num. Stems";


    protected static final String SURVEY_NOTES2_NAME = "Fungus";
    /**
     * Opens with an "Add fungus..." entry before the names. Entries contain spaces, brackets and a
     * curly apostrophe but no semicolons, which separate the options.
     */
    protected static final String SURVEY_NOTES2_VALUES = "Add fungus...;Cerioporus squamosus (Dryad’s saddle);Collybia fusibes (Spindle Shank);Daldinia concentrica (King Alfreds Cakes);Fistulina hepatica (Beefsteak Fungus);Flammulina velutipes (Velvet Shank);Fomes formentarius (Hoof Fungus);Fomitopsis betulina (Piptoporus betulinus);Ganoderma spp;Ganoderma adspersum (Southern Bracket);Ganoderma apalanatum (Artists fungus);Ganoderma australe (Southern Bracket);Ganoderma lucidum (Lacquered Bracket);Ganoderma pfeifferi (Beeswax Bracket);Ganoderma resinaceum;Grifola frondosa (Hen of the Woods);Heterobasidion annosum;Honey Fungus (Armillaria mellea);Inonotus spp;Inonotus cuticularis;Inonotus dryadeus (Oak Bracket);Inonotus hispidus (Shaggy Polypore);Inonotus obliquus;Kretzschmaria deusta (Brittle Cinder);Laetiporus sulphureus (Chicken of the Woods);Meripilus giganteus (Giant polypore);Oak Dieback;Perenniporia fraxinea;Phaeolus schweinitzii;Phellinus tuberculosus;Pholiota squarrosa (Shaggy Pholiota);Pleurotus ostreatus (Oyster Mushroom);Pseudoinonotus dryadeus (Eiffel Tower Bracket);Sparassis crispa (Cauliflower Fungus);";

    protected static final String SURVEY_NOTES3_NAME = "Pests and Diseases";
    /**
     * Like the fungus list, this opens with an "Add ..." entry, and "Oak Dieback" and the oyster
     * mushroom entry appear in both lists.
     */
    protected static final String SURVEY_NOTES3_VALUES = "Add pests and diseases...;Anthracnose of London Plane (Apiognomonia veneta);Ash Health Class;Ash Health Class 1 - 100%-75% remaining canopy;Ash Health Class 2 - 75%-50% remaining canopy;Ash Health Class 3 - 50%-25% remaining canopy;Ash Health Class 4 - 25%-0% remaining canopy;Bacterial Canker;Bacterial Canker of Ash (Pseudomonas syringae spp);Bacterial Canker of Cherry (Pseudomonas syringae spp);Bacterial Canker of Horse Chestnut;Bacterial Canker of Poplar (Xanthomonas populi);Bacterial Wetwood/Slime flux;Beech Bark Disease (Cryptococcus fagisuga);Bleeding Canker/Phytophthora;Dutch Elm Disease (Ophiostoma novo-ulmi);Fireblight (Erwinia amylovora);Horse Chestnut Leaf Blotch (Guignardia aesculi);Horse Chestnut Leaf Miner (Cameraria ohridella);Leaf Spots/Blotches;Massaria (Splanchnonema platani);Oak Dieback;Oak Processionary moth;Phytophthora;Phytophthora of Alder (Phytophthora x cambivora);Pleurotus ostreatus (Oyster Mushroom);Powdery mildew;Red band needle blight;Sooty Bark Disease (Cryptostroma corticale);";

    protected static final String CURVED_NAME = "Draw as curved shape.";
    protected static final String CURVED_VALUES = "Curved;Angular;";
    /**
     * The initial value is the second of the two options, so shapes start out angular.
     */
    protected static final String CURVED_INITIAL = "Angular";
    protected static final String CURVED_GRID = "Curved shape.";

    protected static final String YOU_CUSTOMISE_NAME = "You customise";
    protected static final String YOU_CUSTOMISE_VALUES = null;

    /**
     * Passes both arguments straight to the parent; no tree fields are added here.
     */
    public TreeFormDefinition(Estate estate, SurveyType surveyType) {
        super(estate, surveyType);
    }

    /**
     * Forwards defaultCustomFields, with null for the parent's two middle arguments.
     */
    public TreeFormDefinition(Estate estate, SurveyType surveyType, Collection<EstateCustomField> defaultCustomFields) {
        super(estate, surveyType, null, null, defaultCustomFields);
    }

    /**
     * Adds the CAVAT, TEMPO and BNG fields in that order, each as type F with status H. It reads
     * constants declared below it, which works because static finals are set before any instance
     * method runs. CAVAT starts at "Quick", TEMPO at null and BNG at the habitat default.
     */
    protected void addTreeValuationHidden() {
        addField("cavatForm", EstateCustomFieldType.F, TREE_CAVAT_FORM, TREE_CAVAT_GRID, TREE_CAVAT_VALUES, TREE_CAVAT_INITIAL_QUICK, false, EstateCustomFieldStatus.H, null, null);
        addField("tempoForm", EstateCustomFieldType.F, TREE_TEMPO_FORM, TREE_TEMPO_GRID, TREE_TEMPO_VALUES, TREE_TEMPO_INITIAL, false, EstateCustomFieldStatus.H, null, null);
        addField("bngForm", EstateCustomFieldType.F, TREE_BNG_FORM, TREE_BNG_GRID, TREE_BNG_VALUES, TREE_BNG_INITIAL, false, EstateCustomFieldStatus.H, null, null);
    }

    protected static final String TREE_CAVAT_FORM = "CAVAT Value";
    protected static final String TREE_CAVAT_GRID = "CAVAT Value";
    protected static final String TREE_CAVAT_INITIAL_FULL = "Full (2023)";
    protected static final String TREE_CAVAT_INITIAL_QUICK = "Quick";
    protected static final String TREE_CAVAT_INITIAL_NONE = "None";
    /**
     * Concatenation gives "Full (2023);Full (2018);Quick;None;", so the 2023 full option comes
     * first and "Quick", the initial value used above, is third.
     */
    protected static final String TREE_CAVAT_VALUES = TREE_CAVAT_INITIAL_FULL + ";Full (2018);Quick;None;";

    protected static final String TREE_TEMPO_FORM = "TEMPO Decision";
    protected static final String TREE_TEMPO_GRID = "TEMPO Decision";
    protected static final String TREE_TEMPO_VALUES = null;
    protected static final String TREE_TEMPO_INITIAL = null;

    protected static final String TREE_BNG_FORM = "BNG Condition";
    protected static final String TREE_BNG_GRID = "BNG Condition";
    /**
     * Two option groups joined by "ENHANCEMENTS;", the same text as
     * TreeBngFormDefinition.ENHANCEMENTS_TOKEN. Criteria-note options come before it and
     * enhancement options after, each group opening with its own "Add ..." entry.
     */
    protected static final String TREE_BNG_VALUES = "Add criteria notes...;common BNG notes;common BNG notes;[contact Northwind Support Team with example BNG notes];ENHANCEMENTS;Add suggested enhancements...;common BNG enhancements;common BNG enhancements;[contact Northwind Support Team with example BNG enhancements];";
    /**
     * The same habitat type that TreeBngFormDefinition.getHabitatType returns for null or
     * non-rural values.
     */
    protected static final String TREE_BNG_INITIAL = BngHabitatType.UrbanTree.toString();

}
