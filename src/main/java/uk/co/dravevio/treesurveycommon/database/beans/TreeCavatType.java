package uk.co.dravevio.treesurveycommon.database.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

/**
 * The CAVAT valuation methodologies, with the type 'None' for trees not valued.
 *
 */
public enum TreeCavatType
{
  /**
   * Declaration order sets ordinals, and getDisplayPosition returns them. Reordering these
   * constants changes every display position.
   */
  G("treeCavatType_full23"),
  F("treeCavatType_full18"),
  Q("treeCavatType_quick"),
  N("treeCavatType_none");

  /**
   * Field initialisers run before the constructor body, so the bundle is ready when the label is
   * looked up.
   */
  private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();
  public static Map<String, TreeCavatType> NAMES_TO_ENUMS = new LinkedHashMap<String, TreeCavatType>();
  private static Map<String, TreeCavatType> LABELS_TO_ENUMS = new LinkedHashMap<String, TreeCavatType>();
  private static List<String> LABELS = new ArrayList<String>();
  public static List<String> NAMES = new ArrayList<String>();
  /**
   * Runs after all constants are built, so every label is set. If two labels are equal, LABELS
   * keeps both and LABELS_TO_ENUMS keeps the later constant.
   */
  static
  {
    for (TreeCavatType enumType : values())
    {
      NAMES_TO_ENUMS.put(enumType.name(), enumType);
      LABELS_TO_ENUMS.put(enumType.label, enumType);
      LABELS.add(enumType.label);
      NAMES.add(enumType.name());
    }
  }

  private String label;
  TreeCavatType(final String labelKey)
  {
    this.label = bundle.getString(labelKey);
  }


  /**
   * Returns defValue for null or an unknown name. valueOf is case-sensitive.
   */
  public static TreeCavatType getFromName(String name, TreeCavatType defValue)
  {
    if(name == null)
    {
      return defValue;
    }
    try
    {
      return TreeCavatType.valueOf(name);
    }
    catch(IllegalArgumentException ex)
    {
      return defValue;
    }
  }
  
  
  public String getLabel()
  {
    return label;
  }


  /**
   * Looks up by display label, not by enum name. An unknown label gives null.
   */
  public static TreeCavatType getEnumValue(String name)
  {
    return LABELS_TO_ENUMS.get(name);
  }


  /**
   * Null falls back to G's label.
   */
  public static String getDisplayLabel(TreeCavatType enumValue)
  {
    if (enumValue == null)
      return G.label;
    return enumValue.label;
  }


  /**
   * Used by UI pages for drop down lists where enum has to be derived from label at controller.
   */
  public static String[] getDisplayLabels()
  {
    return LABELS.toArray(new String[] {});
  }


  /**
   * Used by UI pages for drop down lists where label has to be derived from stored enum name at controller.
   */
  public static int getDisplayPosition(TreeCavatType enumValue)
  {
    // Null maps to the last position, N at index 3. Ordinal matches the LABELS index because both
    // follow declaration order.
    if (enumValue == null)
      return LABELS.size() - 1;
    return enumValue.ordinal();
  }
};
