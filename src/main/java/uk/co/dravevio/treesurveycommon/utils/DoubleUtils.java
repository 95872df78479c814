package uk.co.dravevio.treesurveycommon.utils;

/**
 * A static class to sit alongside (and parallel to) IntegerUtils.
 */
public class DoubleUtils {

  private DoubleUtils() {
  }

  /**
   * Blank input returns blankOK. Double.parseDouble also accepts surrounding whitespace, "NaN",
   * "Infinity" and a trailing d or f.
   */
  public static boolean isNumber(String s, boolean blankOK) {
    if (blankOK && StringUtils.isBlank(s)) {
      return true;
    }
    if (!blankOK && StringUtils.isBlank(s)) {
      return false;
    }
    try {
      Double.parseDouble(s);
      return true;
    } catch (NumberFormatException nfe) {
      // No action...
    }
    return false;
  }

  /**
   * Returns null if the object is not a String or cannot be parsed.
   */
  public static Double parse(Object obj) {
    // Only Strings are parsed, so a Double or any other Number also returns null.
    Double value = null;
    try {
      if (obj == null) return null;
      if (obj instanceof String) {
        String str = (String) obj;
        value = Double.parseDouble(str);
      }
    } catch (NumberFormatException e) {
      // No action (leave as null).
    }
    return value;
  }

}
