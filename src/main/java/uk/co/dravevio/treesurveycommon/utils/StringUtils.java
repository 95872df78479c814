/*
 * Static string helpers on top of commons-lang3 StringUtils, whose methods callers also reach
 * through this class. They clean text for grids, JSON, XML and file names, fill numbered {n}
 * placeholders, split delimited lists into trimmed tokens and parse UUIDs. Several of them return
 * null or an empty result for blank input instead of throwing.
 */
package uk.co.dravevio.treesurveycommon.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
    
    public static final String EMPTY = "";
    public static final String NEW_LINE = "\n";
    public static final String SPACE = " ";
    /**
     * A tab with one space on each side; TimerUtil puts it between a log message and the elapsed
     * time.
     */
    public static final String TAB = " \t ";
    public static final String COLON = ":";
    public static final String SEMICOLON = ";";
    public static final String COMMA = ",";
    public static final String EQUALS = "=";
    public static final String DOT = ".";
    public static final String NULL_STRING = "null";
    public static final String NULL = "**NULL**";
    
    /**
     * This is used for displaying values in Grids.
     * It limits the number of characters to specified width and also removes
     * the new line characters from the string.
     * 
     * @param stringToAbbreviate
     * @param upperLimit
     * @return 
     */
    public static String abbreviateForGrid(String stringToAbbreviate, int upperLimit) {
        if (stringToAbbreviate == null) {
            return null;
        }
        
        // commons-lang3 cuts strings longer than upperLimit to upperLimit-3 characters plus "...",
        // so "Hello world" at 8 gives "Hello..."; an upperLimit below 4 makes it throw.
        String abbreviatedString = StringUtils.abbreviate(stringToAbbreviate, upperLimit);
        
        // Each CR or LF becomes exactly one space, so the length limit set by abbreviate still
        // holds.
        return abbreviatedString.replace("\r", " ").replace("\n", " ");
    }
    
    public static String removeInvalidJSONChars(String string) {
        
        if (string == null) {
            return string;
        }
        
        // These four characters are removed outright rather than escaped: <b>"x"</b> becomes bx/b.
        String sani = string.replace("<", "");
        sani = sani.replace(">", "");
        sani = sani.replace("'", "");
        sani = sani.replace("\"", "");
        
        return sani;
    }
    
    public static String removeInvalidXmlChars(String string) {
        // Keeps tab, LF, CR and the XML 1.0 character ranges, so lone surrogates, U+FFFE and
        // U+FFFF are removed; the input must be non-null.
        return string.replaceAll("[^\\x09\\x0A\\x0D\\x20-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]", "");
    }
    
    public static String toFilename(String string) {
        return string.replaceAll("[\\\\/:*?\"<>|\\t;\\#]", "");
    }
    
    /**
     * Substitute the '{0}...{x}' with the values.
     * The first value corresponds to {0}.
     * 
     * @param str
     * @param vals
     * @return 
     */
    public static String substituteValues(String str, Object... vals) {
        // With no values the result is null even for a non-null str, not str unchanged.
        if (vals == null || vals.length == 0) {
            return null;
        }
        
        for (int x = 0; x < vals.length; x++) {
            String s = "{" + x + "}";
            Object obj = vals[x];
            
            // Every occurrence is replaced and a null value becomes empty: "{0}/{1}/{0}" with
            // ("a", null) gives "a//a".
            str = str.replace(s, (obj == null ? "" : obj.toString()));
        }
        
        return str;
    }
    
    public static List<String> getStringsFromStringList(String stringList, boolean required) throws TreeSurveyException {
        return getStringsFromStringList(stringList, required, COMMA);
    }
    
    public static List<String> getStringsFromStringList(String stringList, boolean required, String delimiter) throws TreeSurveyException {
        
        // Blank input throws when required and otherwise returns null rather than an empty list.
        if (StringUtils.isBlank(stringList)) {
            if (required) {
                throw new TreeSurveyException("String of ids cannot be null!");
            } else {
                return null;
            }
        }
        
        StringTokenizer tokens = new StringTokenizer(stringList);
        
        List<String> tokenList = new ArrayList<String>();
        
        while (tokens.hasMoreTokens()) {
            // nextToken(delimiter) replaces the tokenizer's default whitespace delimiters before
            // the first token is taken, so only the given delimiter splits: "a, b ,c" gives [a, b,
            // c].
            String token = tokens.nextToken(delimiter).trim();
            
            if (token != null) {
                tokenList.add(token);
            }
        }
        
        return tokenList;
    }
    
    /**
     * Checks length only, so any 36-character string passes.
     */
    public static boolean isUuid(String uuid) {
        return uuid != null && uuid.length() == 36;
    }
    
    public static UUID toUUID(String uuid) {
        
        // A 36-character string that is not in UUID form makes UUID.fromString throw
        // IllegalArgumentException.
        if (StringUtils.isBlank(uuid) || uuid.length() != 36) {
            return null;
        }
        
        return UUID.fromString(uuid);
    }
    
    public static List<UUID> toUUIDs(String uuids) {
        List<UUID> resultList = new ArrayList<UUID>();
        
        if (StringUtils.isBlank(uuids)) {
            //nothing to do
        } else {
            // Parts are not trimmed, so in "id1, id2" the second part has 37 characters and toUUID
            // drops it.
            String[] ids = uuids.split(",");
            
            for (String id : ids) {
                UUID uuid = toUUID(id);
                
                if (uuid != null) {
                    resultList.add(uuid);
                }
            }
        }
        
        return resultList;
    }
}
