/*
 * Defines five access levels, each pairing a label translated by TreeSurveyResourceBundle with a
 * SpringRole, and builds lookup tables once the constants exist. Levels are found by constant name
 * with a fallback, or by translated label.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.database.enums.SpringRole;
import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

/**
 * Access levels an account can hold on an estate, each with a label and a Spring role.
 */
public enum EstateAccessLevel {
    A ("access_admin", SpringRole.ACCESS_LEVEL_ADMIN),
    M ("access_manager", SpringRole.ACCESS_LEVEL_MANAGER),
    S ("access_surveyor", SpringRole.ACCESS_LEVEL_SURVEYOR),
    V ("access_viewer", SpringRole.ACCESS_LEVEL_VIEWER),
    /**
     * Z has no role, so ACCESS_LEVEL_TO_ROLE maps it to null.
     */
    Z ("access_none", null);

    private static final Map<String, EstateAccessLevel> LABELS_TO_ENUMS = new LinkedHashMap<>();

    public static final Map<EstateAccessLevel, SpringRole> ACCESS_LEVEL_TO_ROLE = new LinkedHashMap<>();

    private static final List<String> LABELS = new ArrayList<>();

    static {
        // Runs after every constant is built, so labels are already translated; two levels with
        // the same translation would leave only the later in LABELS_TO_ENUMS, while LABELS keeps
        // both.
        for (final EstateAccessLevel accessLevel : EstateAccessLevel.values()) {
            EstateAccessLevel.LABELS_TO_ENUMS.put(accessLevel.getLabel(), accessLevel);
            EstateAccessLevel.LABELS.add(accessLevel.getLabel());
            EstateAccessLevel.ACCESS_LEVEL_TO_ROLE.put(accessLevel, accessLevel.springRole);
        }
    }

    private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();

    private String label;
    private SpringRole springRole;

    EstateAccessLevel(final String label, final SpringRole role) {
        this.label = this.bundle.getString(label);
        this.springRole = role;
    }

    /**
     * valueOf matches names exactly, so "a" or "admin" returns defaultValue, as does null.
     */
    public static EstateAccessLevel getFromName(final String name, final EstateAccessLevel defaultValue) {
        if (name == null) {
            return defaultValue;
        }
        try {
            return EstateAccessLevel.valueOf(name);
        } catch (final IllegalArgumentException ignored) {
            return defaultValue;
        }
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Takes the translated label, not the bundle key; unknown labels give null.
     */
    public static EstateAccessLevel getAccessLevel(final String label) {
        return LABELS_TO_ENUMS.get(label);
    }

}
