/*
 * Builds the multi-line species label for a tree safety record from the common name, quantity,
 * variety and scientific name.
 */
package uk.co.dravevio.treesurveycommon.utils;

public class TreeSafety2Utils extends InspectionUtils {
    
    private static final String COMMON_SCIENTIFIC = "{0}\n({1})";
    private static final String COMMON_VARIETY = "{0}\n'{1}'";
    private static final String COMMON_VARIETY_SCIENTIFIC = "{0}\n'{1}'\n({2})";
    
    public static String getSpecies(String commonName, String scientificName, String variety, Integer quantity) {
        String species = StringUtils.isBlank(commonName) ? StringUtils.EMPTY : commonName;
        
        // A quantity of 1 or null is left out, so ("Oak", "Quercus robur", null, 3) gives "Oak
        // x3\n(Quercus robur)".
        if (quantity != null && quantity != 1) {
            species += " x" + quantity;
        }
        // This newline is always added, even when the common name is blank.
        species += "\n";
        
        if (!StringUtils.isBlank(variety)) {
            species += "'" + variety + "'\n";
        }
        
        if (!StringUtils.isBlank(scientificName)) {
            species += "(" + scientificName + ")";
        }
        
        return species;
    }
}
