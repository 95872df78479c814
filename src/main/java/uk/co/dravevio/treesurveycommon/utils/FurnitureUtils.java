/*
 * Builds display strings for furniture records: a description with an optional quoted, labelled
 * inscription, a condition falling back to "Missing" or "Not Recorded", and a subtype name with
 * its quoted category on a new line.
 */
package uk.co.dravevio.treesurveycommon.utils;

public class FurnitureUtils extends InspectionUtils {

   /**
    * The inscription follows a blank line only when a description is shown. For example "Bench",
    * "In memory" and the label "Inscription" give "Bench", a blank line, then Inscription: "In
    * memory".
    */
   public static String getDescriptionInscription(String description, boolean displayDesc, String inscription, boolean displayInsc, String inscriptionString) {
      if (!displayDesc) {
         description = "";
      }
      if (displayInsc && !StringUtils.isBlank(inscription)) {
         description = (description == null ? "" : description) + (StringUtils.isBlank(description) ? "" : "\n\n");
         description = description + inscriptionString + ": \"" + inscription + "\"";
      }
      return description;
   }

   public static String getConditionOrMissing(String currentCond, boolean missing) {
      return (missing ? "Missing" : currentCond == null ? "Not Recorded" : currentCond);
   }

   public static String getSubTypeNameAndCategory(String subTypeName, String category, boolean displayCategory) {
      return (!StringUtils.isBlank(subTypeName) && !StringUtils.isBlank(category) && displayCategory
            ? subTypeName + "\n'" + category + "'"
            : subTypeName);
   }
   
}
