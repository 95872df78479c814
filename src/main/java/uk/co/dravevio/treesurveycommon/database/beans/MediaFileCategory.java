/*
 * Media file categories, each holding a display label read from a resource bundle when the
 * constant is built. A static block, which runs after all constants exist, fills a
 * label-to-constant map, a label list in declaration order, and name/label pairs. Because of that
 * order, a label's index equals its constant's ordinal. Lookups go by enum name, by a
 * comma-separated list of names, or by label.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.presentation.bean.NameAndId;
import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public enum MediaFileCategory  {
    I("mediaFile_identification"),
    R("mediaFile_report"),
    S("mediaFile_survey"),
    W("mediaFile_work"),
    Z("mediaFile_archive");

    private static Map<String, MediaFileCategory> LABELS_TO_ENUMS = new LinkedHashMap<String, MediaFileCategory>();
    public static List<String> LABELS = new ArrayList<String>();
    /**
     * Each entry pairs the constant's enum name with its translated label, for example S with the
     * text from the "mediaFile_survey" key.
     */
    public static List<NameAndId> NAMES = new ArrayList<NameAndId>();

    static {
        for (MediaFileCategory category : MediaFileCategory.values()) {
            LABELS_TO_ENUMS.put(category.label, category);
            NAMES.add(new NameAndId(category.toString(), category.label));
            LABELS.add(category.label);
        }
    }

    /**
     * This instance field initializer runs before the constructor reads the label, and each
     * constant gets its own bundle object.
     */
    private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();

    private String label;

    private MediaFileCategory(final String labelKey) {
        this.label = this.bundle.getString(labelKey);
    }

    /**
     * Blank input gives null, not an empty list. Items are not trimmed, and unknown ones are
     * silently skipped: "I,R" gives [I, R], but "I, R" gives [I] because " R" matches no constant.
     * Repeated names are kept.
     */
    public static List<MediaFileCategory> getFromNames(final String names) {
        if (StringUtils.isBlank(names)) return null;
        final List<MediaFileCategory> mediaFileCategories = new ArrayList<MediaFileCategory>();
        for (String name : names.split(",")) {
            try {
                mediaFileCategories.add(valueOf(name));
            } catch (IllegalArgumentException e) {
                // Do nothing.
            }
        }
        return mediaFileCategories;
    }

    /**
     * The match is exact and case-sensitive; null or an unknown name returns the supplied default.
     */
    public static MediaFileCategory getFromName(final String name, MediaFileCategory defaultMediaFileCategory) {
        if ( name == null ) {
            return defaultMediaFileCategory;
        }
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return defaultMediaFileCategory;
        }
    }

    public static String[] getDisplayLabels() {
        return LABELS.toArray(new String[] {});
    }

    public static int getDisplayPosition(MediaFileCategory mediaFileCategory) {
        // Null maps to the last index, 4, which is Z's position in the label list.
        return mediaFileCategory == null ? LABELS.size() - 1 : mediaFileCategory.ordinal();
    }

    public static MediaFileCategory getCategory(String label) {
        // Reverse of getLabel; a label that no constant has gives null.
        return LABELS_TO_ENUMS.get(label);
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }
}
