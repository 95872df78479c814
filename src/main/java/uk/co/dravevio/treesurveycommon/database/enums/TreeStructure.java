package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

/**
 * Enumeration of the tree structure types. Holds the values that map between the names of the fields and the
 * enumerations, along with displayable labels for the GUIs.
 */
@SuppressWarnings("ALL")
public enum TreeStructure {

    /**
     * The constructor arguments are resource bundle keys, and label holds the looked-up text.
     * getFromName parses with valueOf, so renaming a constant stops existing names from matching,
     * while changing a key only changes the display.
     */
    A("tree_structure_area"), C("tree_structure_coppiced"), G("tree_structure_group"),
    H("tree_structure_hedge"), M("tree_structure_multi"), P("tree_structure_pollard"), R("tree_structure_shrubs"), K("tree_structure_small_tree"),
    S("tree_structure_stump"), T("tree_structure_tree"), W("tree_structure_woodland");

    //
    // These maps are used to allow the tree structure names and labels to be mapped to the enums.
    //
    public static Map<String, TreeStructure> NAMES_TO_ENUMS = new LinkedHashMap<>();
    private static Map<String, TreeStructure> LABELS_TO_ENUMS = new LinkedHashMap<>();

    //
    // This list holds the displayable labels, in the order they appear on the GUI.
    //
    public static List<String> LABELS = new ArrayList<>();		// Labels

    /*
     * Keep a complete list of the enums in the order they appear in the GUIs.
     */
    private static List<TreeStructure> VALUES = new ArrayList<>();

    /**
     * The label to enum value mapping, as "label=name;" entries. No getter or setter, use this directly.
     */
    public static String NAME_VALUES = "";

    /**
     * All the names from the enums.
     */
    public static List<String> NAMES = new ArrayList<>();

    /**
     * Go through the enums and initialise the static data.
     */
    static {
        // Always add the "T" at the start
        VALUES.add(TreeStructure.T);
        // T goes first in VALUES and LABELS, then the others in declaration order: T, A, C, G, H,
        // M, P, R, K, S, W. The maps and NAMES keep plain declaration order.
        LABELS.add(TreeStructure.T.label);
        for(final TreeStructure c : TreeStructure.values()) {
            NAMES_TO_ENUMS.put(c.name(), c);
            // If two keys resolve to the same text, the later constant wins in this map.
            LABELS_TO_ENUMS.put(c.label, c);
            // toString is not overridden, so each entry is the label, "=", the constant name and
            // ";".
            NAME_VALUES += c.label + "=" + c.toString() + ";";
            NAMES.add(c.name());
            if(c != TreeStructure.T) {
                VALUES.add(c);
                LABELS.add(c.label);
            }
        }
    }

    /**
     * For database names, get the enum value from the name.
     */
    public static TreeStructure getFromName(final String name, final TreeStructure defaultValue) {
        // This check is needed because Enum.valueOf throws NullPointerException on null, which the
        // catch below does not handle.
        if (name == null) {
            return defaultValue;
        }
        try {
            // The match is case sensitive, so "t" gives the default.
            return TreeStructure.valueOf(name);
        }
        catch (final IllegalArgumentException ex) {
            return defaultValue;
        }
    }

    /**
     * For the GUI constructors, get the enum value from the label.
     * @param displayLabel the label to get the value for. This is the label that's displayed on the GUI.
     * @param defaultValue the return value if the label is not found
     * @return the value matching the label if found, otherwise the defaultValue.
     */
    public static TreeStructure getEnumValue(final String displayLabel, final TreeStructure defaultValue) {
        // This needs an exact text match. A null label also gives the default, because
        // LinkedHashMap accepts a null key lookup.
        TreeStructure c = TreeStructure.LABELS_TO_ENUMS.get(displayLabel);
        if(c == null) {
            c = defaultValue;
        }
        return c;
    }

    //
    // For the GUI combo box
    //

    /**
     * For the GUI, get the display label from the enum.
     * @param c the enum to get the value for.
     * @return the label for the GUI.
     */
    public static String getDisplayLabel(final TreeStructure c) {
        if(c == null) {
            // A null value displays as T.
            return TreeStructure.T.label;
        }
        return c.label;
    }

    /*
     * Get the display values for the combobox.
     *
     * @return the full set of values.
     */
    public static List<TreeStructure> getDisplayValues() {
        return TreeStructure.VALUES;
    }

    /**
     * For the GUI combo box, get the display position which for this class is the order of the display values.
     * @param c the enum to check against the displayableLabels.
     * @return the index in the combo box of the value against the value saved for the enum. null defaults to the last
     * value.
     */
    public static int getDisplayPosition(final TreeStructure c) {
        if(c == null) {
            return TreeStructure.LABELS.size() - 1;
        }
        return TreeStructure.VALUES.indexOf(c);
    }

    /**
     * Identify which of the tree structure types are group or hedge types, the entries where the GroupHedge table
     * (group or hedge) object is used to store information against this tree structure type, or these are the
     * types that hold polygons or multiple trees in the same structure.
     *
     * @return true if the tree structure is for a way or area, false if it's a tree or single object.
     */
    public boolean isGroupHedge() {
        return (this == TreeStructure.G) || (this == TreeStructure.H) || (this == TreeStructure.R) || (this == TreeStructure.W) || (this == TreeStructure.A);
    }

    /**
     * Identify if this tree structure type represents multiple trees/shrubs or line/polygons.
     *
     * @return true if this represents many trees/shrubs.
     */
    public boolean isMultipleSubType() {
        return (this == TreeStructure.G) || (this == TreeStructure.H) || (this == TreeStructure.R) || (this == TreeStructure.W) || (this == TreeStructure.A);
    }

    /**
     * Extract the tree structure from the Well Known Text representing the basis for the tree or collection of trees.
     * Can handle any WKT string though it is only designed for Point, Polygon, and LineString.
     *
     * @param wkt the Well Known Text representing the tree data.
     * @return the tree structure that matches up to the WKT.
     */
    public static TreeStructure getTreeStructureForWKT(final String wkt) {
        // These are case-sensitive substring tests in this order. MULTIPOLYGON gives G, LINESTRING
        // or MULTILINESTRING gives H, and a collection holding both a polygon and a line gives G.
        // POINT or anything else gives T.
        if(wkt == null) {
            return T;
        } else if(wkt.contains("POLYGON")) {
            return G;
        } else if(wkt.contains("LINE")) {
            return H;
        }
        return T;
    }

    /**
     * Used for the name of the value that's used on the GUI. This name is NOT generally used to represent the values
     * saved in the database, the enum names are used for there, so changing this does not do anything to what's saved
     * in the database.
     */
    private String label;

    /**
     * Instance initialisers run before the constructor body, so the bundle is ready when the label
     * is looked up.
     */
    private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();
    TreeStructure(final String label) {
        this.label = bundle.getString(label);
    }

    /**
     * In a handful of places the label for the tree structure is required, so that's what this method does.
     *
     * @return the label assigned to this object.
     */
    public String getLabel() {
        return label;
    }
}		// END ENUM
