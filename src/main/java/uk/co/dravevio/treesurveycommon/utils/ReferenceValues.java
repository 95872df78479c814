package uk.co.dravevio.treesurveycommon.utils;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;

/**
 * The previous references of a survey, from which the next reference is suggested. prevReference
 * is the last reference of any kind; prevT, prevG, prevH, prevA and prevW are the last ones of
 * each structure's own sequence (see ReferenceMethod.STRUCTURE_PREFIX).
 */
public class ReferenceValues implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Up to three leading letters, then the number, as InspectionDAO.findLargestReference reads
     * them. Anything after the number is dropped from the suggestion.
     */
    private static final Pattern REFERENCE = Pattern.compile("^([A-Za-z]{0,3})(\\d+)");

    private static final String[] STRUCTURE_LETTERS = {"T", "G", "H", "A", "W"};

    private ReferenceMethod method;
    private String prevReference;
    private String prevT;
    private String prevG;
    private String prevH;
    private String prevA;
    private String prevW;

    /**
     * Suggests the reference for a new asset of the given structure. initialValue is the reference
     * field's initial value: when it names a ReferenceMethod, that method is used and kept in
     * method; otherwise the kept method is used, or STANDARD when there is none.
     *
     * @return the suggestion, or null when the previous reference has no number to count on from.
     */
    public String suggestReference(String initialValue, TreeStructure ts) {
        method = resolveMethod(initialValue);
        String letter = (method == ReferenceMethod.STRUCTURE_PREFIX) ? structureLetter(ts) : null;
        if (letter == null) {
            return (prevReference == null) ? "1" : nextReference(prevReference);
        }
        return nextInSequence(letter);
    }

    /**
     * Called when the structure of a new asset changes. With per-structure references, a reference
     * that is still blank or still one of the structure suggestions is replaced by the suggestion
     * for the new structure. Any other reference, and every reference under STANDARD, is returned
     * unchanged.
     */
    public String updateReferenceSuggestion(String initialValue, String currentReference, TreeStructure ts) {
        if (resolveMethod(initialValue) != ReferenceMethod.STRUCTURE_PREFIX) {
            return currentReference;
        }
        boolean isSuggestion = StringUtils.isBlank(currentReference);
        for (String letter : STRUCTURE_LETTERS) {
            isSuggestion = isSuggestion || currentReference.equals(nextInSequence(letter));
        }
        return isSuggestion ? suggestReference(initialValue, ts) : currentReference;
    }

    /**
     * Records the reference of a newly saved asset. A reference without a number is not recorded,
     * as nothing could be counted on from it. It also becomes the previous reference of the
     * structure's sequence when it starts with the structure's letter.
     */
    public void storeNewReference(TreeStructure ts, String reference) {
        if (reference == null || !REFERENCE.matcher(reference).find()) {
            return;
        }
        prevReference = reference;
        String letter = structureLetter(ts);
        if (letter != null && reference.regionMatches(true, 0, letter, 0, 1)) {
            setPrev(letter, reference);
        }
    }

    private ReferenceMethod resolveMethod(String initialValue) {
        return ReferenceMethod.getFromName(initialValue, (method == null) ? ReferenceMethod.STANDARD : method);
    }

    private String nextInSequence(String letter) {
        String prev = getPrev(letter);
        return (prev == null) ? letter + "1" : nextReference(prev);
    }

    /**
     * The structure whose sequence a structure uses: groups, hedges, areas and woodlands have
     * their own, shrubs count with groups and every single-tree structure counts with trees. No
     * structure (e.g. furniture) has no sequence.
     */
    private static String structureLetter(TreeStructure ts) {
        if (ts == null) {
            return null;
        }
        switch (ts) {
            case G:
            case R:
                return "G";
            case H:
                return "H";
            case A:
                return "A";
            case W:
                return "W";
            default:
                return "T";
        }
    }

    /**
     * The reference after the given one, keeping its letters and the width of its number: "T12"
     * gives "T13" and "007" gives "008". Null when the reference has no number.
     */
    private static String nextReference(String reference) {
        Matcher matcher = REFERENCE.matcher(reference);
        if (!matcher.find()) {
            return null;
        }
        String digits = matcher.group(2);
        String next = new BigInteger(digits).add(BigInteger.ONE).toString();
        while (next.length() < digits.length()) {
            next = "0" + next;
        }
        return matcher.group(1) + next;
    }

    private String getPrev(String letter) {
        switch (letter) {
            case "G":
                return prevG;
            case "H":
                return prevH;
            case "A":
                return prevA;
            case "W":
                return prevW;
            default:
                return prevT;
        }
    }

    private void setPrev(String letter, String reference) {
        switch (letter) {
            case "G":
                prevG = reference;
                break;
            case "H":
                prevH = reference;
                break;
            case "A":
                prevA = reference;
                break;
            case "W":
                prevW = reference;
                break;
            default:
                prevT = reference;
        }
    }

    public ReferenceMethod getMethod() {
        return method;
    }

    public void setMethod(ReferenceMethod method) {
        this.method = method;
    }

    public String getPrevReference() {
        return prevReference;
    }

    public void setPrevReference(String prevReference) {
        this.prevReference = prevReference;
    }

    public String getPrevT() {
        return prevT;
    }

    public void setPrevT(String prevT) {
        this.prevT = prevT;
    }

    public String getPrevG() {
        return prevG;
    }

    public void setPrevG(String prevG) {
        this.prevG = prevG;
    }

    public String getPrevH() {
        return prevH;
    }

    public void setPrevH(String prevH) {
        this.prevH = prevH;
    }

    public String getPrevA() {
        return prevA;
    }

    public void setPrevA(String prevA) {
        this.prevA = prevA;
    }

    public String getPrevW() {
        return prevW;
    }

    public void setPrevW(String prevW) {
        this.prevW = prevW;
    }
}
