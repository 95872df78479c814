/*
 * Lists the three geometry kinds (dot, line, polygon) and gives each a display label read from a
 * resource bundle through a message key. Each constant builds its own bundle and looks up its key
 * when the class loads. Once the constants exist, a static block indexes them by name and by
 * resolved label and lists labels in ordinal order. Lookups by name, lookups by label, label
 * display and list position all read these shared tables.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

public enum ShapeStructure {

    D("shape_structure_dot"),
    L("shape_structure_line"),
    P("shape_structure_polygon"),

    ;

    public static Map<String, ShapeStructure> NAMES_TO_ENUMS = new LinkedHashMap<>();
    private static Map<String, ShapeStructure> LABELS_TO_ENUMS = new LinkedHashMap<>();
    public static List<String> LABELS = new ArrayList<>();
    public static String NAME_VALUES = "";
    public static List<String> NAMES = new ArrayList<>();

    static {
        for (ShapeStructure type : ShapeStructure.values()){
            NAMES_TO_ENUMS.put(type.name(), type);
            // Keys the map on resolved text, not the message key; if two keys resolved to the same
            // text, the later constant would replace the earlier one.
            LABELS_TO_ENUMS.put(type.label, type);
            LABELS.add(type.label);
            // The pair order is the reverse of EstateProductCode: the label comes first, then the
            // name, e.g. "<dot label>=D;".
            NAME_VALUES += type.label + "=" +  type.toString() + ";";
            NAMES.add(type.name());
        }
    }

    /**
     * Field initialisers run before the constructor body, so the bundle is set by the time the
     * constructor uses it.
     */
    private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();
    private String label;

    ShapeStructure(final String label) {
        this.label = bundle.getString(label);
    }

    /**
     * Retrieve the enum value for a given name, or the given default if there is none
     */
    public static ShapeStructure getFromName(String s, ShapeStructure defaultShapeStructure) {

        if (s == null) {
            return defaultShapeStructure;
        } else {
            try {
                return valueOf(s);
            } catch (IllegalArgumentException e) {
                return defaultShapeStructure;
            }
        }
    }

    public static ShapeStructure getEnumValue(String label) {
        // Exact, case-sensitive match on the resolved label text; returns null when nothing
        // matches.
        return LABELS_TO_ENUMS.get(label);
    }

    /**
     * Retrieve the display Label for an enum value
     */
    public static String getDisplayLabel(ShapeStructure shapeStructure) {
        // Null falls back to the dot label.
        if (shapeStructure == null) { return D.label; }
        return shapeStructure.label;
    }

    /**
     * Get the index position in the label array for an enum
     */
    public static int getDisplayPosition(ShapeStructure shapeStructure) {
        // LABELS is filled in ordinal order, so the ordinal doubles as the list index; null gives
        // 3 - 1 = 2, the polygon slot, unlike getDisplayLabel, which falls back to the dot.
        if (shapeStructure == null) {return LABELS.size() -1;}
        return shapeStructure.ordinal();
    }

    public String getLabel() {
        return this.label;
    }
}
