/*
 * Map layer kinds, each holding a display label that is looked up in a resource bundle when the
 * constant is built. The static block runs after every constant exists. It indexes the constants
 * by name and by label and lists the labels in declaration order, so a label's list index equals
 * its constant's ordinal. Callers look constants up either by enum name or by displayed label.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

public enum MapLayerType  {
    A("mapLayerType_arcgis"),
    K("mapLayerType_kml"),
    I("mapLayerType_image"),
    W("mapLayerType_world"),
    P("mapLayerType_pdf"),
    C("mapLayerType_cad"),
    O("mapLayerType_osPremium"),
    S("mapLayerType_shapefile"),
    G("mapLayerType_geoserver"),
    R("mapLayerType_remoteWMS"),
    X("not_recorded");


    public static Map<String, MapLayerType> NAMES_TO_ENUMS = new LinkedHashMap<String, MapLayerType>();
    private static Map<String, MapLayerType> LABELS_TO_ENUMS = new LinkedHashMap<String, MapLayerType>();
    private static List<String> LABELS = new ArrayList<String>();

    static {
        for (MapLayerType layerType : MapLayerType.values()) {
            NAMES_TO_ENUMS.put(layerType.name(), layerType);
            LABELS_TO_ENUMS.put(layerType.label, layerType);
            LABELS.add(layerType.label);
        }
    }

    /**
     * This instance field initializer runs before the constructor body reads from the bundle, and
     * each constant gets its own bundle object.
     */
    private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();

    private String label;

    private MapLayerType(final String labelKey) {
        this.label = this.bundle.getString(labelKey);
    }

    /**
     * The name must match a constant exactly, case included: "K" gives K, while "k", an unknown
     * name or null gives the supplied default.
     */
    public static MapLayerType getFromName(final String name, MapLayerType defaultMapLayerType) {
        if ( name == null ) {
            return defaultMapLayerType;
        }
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return defaultMapLayerType;
        }
    }

    /**
     * Gives null for a label that no constant has; if two keys resolve to the same text, the later
     * constant's put overwrites the earlier one.
     */
    public static MapLayerType getEnumValue(final String label) {
        return LABELS_TO_ENUMS.get(label);
    }

    public static String getDisplayLabel(MapLayerType mapLayerType) {
        return mapLayerType == null ? X.label : mapLayerType.label;
    }

    public static String[] getDisplayLabels() {
        return LABELS.toArray(new String[] {});
    }

    /**
     * Null maps to the last index, 10, which is X's ordinal and the same entry that
     * getDisplayLabel shows for null.
     */
    public static int getDisplayPosition(MapLayerType mapLayerType) {
        return mapLayerType == null ? LABELS.size() - 1 : mapLayerType.ordinal();
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

}
