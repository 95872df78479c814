/*
 * Lists habitat types, each tied to the BngSheet it belongs to and to a fixed display label. The
 * static initializer builds NAME_VALUES as label=name pairs and NAMES in declaration order.
 * getFromName restores a constant from its stored name, getSheet groups types by sheet, and
 * isHedgeWithoutTrees picks out the hedge types without trees.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.List;

public enum BngHabitatType {
    UrbanTree                       (BngSheet.Tree, "Individual Urban tree"),
    RuralTree                       (BngSheet.Tree, "Individual Rural tree"),
    Hedge                           (BngSheet.Hedge, "Native hedgerow"),
    HedgeWithBankDitch              (BngSheet.Hedge, "Native hedgerow - with bank or ditch"),
    HedgeWithTrees                  (BngSheet.Hedge, "Native hedgerow with trees"),
    HedgeWithTreesBankDitch         (BngSheet.Hedge, "Native hedgerow with trees - with bank or ditch"),
    RichHedge                       (BngSheet.Hedge, "Species-rich native hedgerow"),
    RichHedgeWithBankDitch          (BngSheet.Hedge, "Species-rich native hedgerow - with bank or ditch"),
    RichHedgeWithTrees              (BngSheet.Hedge, "Species-rich native hedgerow with trees"),
    RichHedgeWithTreesBankDitch     (BngSheet.Hedge, "Species-rich native hedgerow with trees - with bank or ditch"),
    LineOfTrees                     (BngSheet.LineOfTrees, "Line of trees"),
    LineOfTreesWithBankDitch        (BngSheet.LineOfTrees, "Line of trees - with bank or ditch"),
    EcoLineOfTrees                  (BngSheet.LineOfTrees, "Ecologically valuable line of trees"),
    EcoLineOfTreesWithBankDitch     (BngSheet.LineOfTrees, "Ecologically valuable line of trees - with bank or ditch"),
    LowlandBeechYewWoodland         (BngSheet.Woodland, "Woodland- Lowland beech and yew woodland"),
    LowlandMixedDeciduousWoodland   (BngSheet.Woodland, "Woodland - Lowland mixed deciduous woodland"),
    NativePineWoodland              (BngSheet.Woodland, "Woodland - Native pine woodlands"),
    OtherConiferousWoodland         (BngSheet.Woodland, "Woodland - Other coniferous woodland"),
    OtherScotsPineWoodland          (BngSheet.Woodland, "Woodland - Other Scots pine woodland"),
    OtherBroadleavedWoodland        (BngSheet.Woodland, "Woodland - Other broadleaved woodland"),
    OtherMixedWoodland              (BngSheet.Woodland, "Woodland - Other mixed woodland"),
    UplandBirchwoods                (BngSheet.Woodland, "Woodland - Upland birchwoods"),
    UplandAshwoods                  (BngSheet.Woodland, "Woodland - Upland mixed ashwoods"),
    UplandOakwood                   (BngSheet.Woodland, "Woodland - Upland oakwood"),
    WetWoodland                     (BngSheet.Woodland, "Woodland - Wet woodland"),
    WoodPasture                     (BngSheet.WoodPasture, "Wood-pasture and parkland"),
    BlackthornScrub                 (BngSheet.Scrub, "Heathland/shrub - Blackthorn scrub"),
    GorseScrub                      (BngSheet.Scrub, "Heathland/shrub - Gorse scrub"),
    HawthornScrub                   (BngSheet.Scrub, "Heathland/shrub - Hawthorn scrub"),
    HazelScrub                      (BngSheet.Scrub, "Heathland/shrub - Hazel scrub"),
    MixedScrub                      (BngSheet.Scrub, "Heathland/shrub - Mixed scrub"),
    DunesWithSeaBuckthorn           (BngSheet.Scrub, "Heathland/shrub - Dunes with sea buckthorn (H2160)"),
    WillowScrub                     (BngSheet.Scrub, "Heathland/shrub - Willow scrub"),
    TraditionalOrchard              (BngSheet.Orchard, "Traditional orchard - Grassland"),
    NotApplicable                   (BngSheet.NotApplicable, "Not Applicable");
    
    /**
     * Reads e.g. "Individual Urban tree=UrbanTree;Individual Rural tree=RuralTree;..."; no label
     * contains '=' or ';', which keeps the pair boundaries unambiguous.
     */
    public static String NAME_VALUES = "";
    public static List<String> NAMES = new ArrayList();

    static {
       // Runs after every constant has been constructed, so me.label is already set. The block
       // comes after NAME_VALUES and NAMES in the source, so both are already initialized when it
       // appends to them.
       for (BngHabitatType me : BngHabitatType.values()) {
           NAME_VALUES += me.label + "=" + me.toString() + ";";
           NAMES.add(me.name());
       }
    }
    
    /**
     * Appears before the fields it assigns, which Java allows because those fields have no
     * initializers whose order would matter.
     */
    BngHabitatType(final BngSheet sheet, final String label) {
        this.sheet = sheet;
        this.label = label;
    }

    private BngSheet sheet;
    private String label;
    
    /**
     * Matches the constant name, such as "HedgeWithTrees", not the label; a label, null or any
     * other spelling returns defaultVal.
     */
    public static BngHabitatType getFromName(String s, BngHabitatType defaultVal) {
        if (s == null) {
            return defaultVal;
        } else {
            try {
                return BngHabitatType.valueOf(s);
            } catch (IllegalArgumentException ex) {
                return defaultVal;
            }
        }
    }
    
    /**
     * True only for Hedge, HedgeWithBankDitch, RichHedge and RichHedgeWithBankDitch; the four
     * WithTrees hedge types and every type on another sheet give false.
     */
    public boolean isHedgeWithoutTrees() {
        if (this.sheet == BngSheet.Hedge) {
            return (this==Hedge
                 || this==HedgeWithBankDitch
                 || this==RichHedge
                 || this==RichHedgeWithBankDitch);
        }
        return false;
    }
    
    /**
     * Groups the 35 types as Tree 2, Hedge 8, LineOfTrees 4, Woodland 11 and Scrub 7, plus one
     * each for WoodPasture, Orchard and NotApplicable.
     */
    public BngSheet getSheet() {
        return this.sheet;
    }
    
    public String getLabel() {
        return this.label;
    }
}
