/*
 * Classifies the eighteen account product codes as estate codes or ARB_ codes, and answers
 * permission-style questions about each one through switch predicates that fall back to false. A
 * static initializer fills LABELS, NAMES and NAME_VALUES from values() once the constants exist,
 * so all three follow declaration order. getFromName turns a stored name back into a constant.
 * getProductName gives a fixed English name, and getProductShortName looks up a short name through
 * the resource bundle held by each constant. Every predicate lists its constants explicitly, so a
 * new constant answers false everywhere until it is added to the relevant cases.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

public enum AccountProductCode {
    ESTATE_MANAGER, PATH_MANAGER, ESTATE_USER, ESTATE_VIEWER, ARB_STD_TS, ARB_STD_BS, ARB_STD_FS, ARB_STD_ALL,
      ARB_PREM_TS, ARB_PREM_BS, ARB_PREM_FS, ARB_PREM_ALL, ARB_PREM_CONSULTANT, ARB_PREM_SURVEYOR, ARB_CLIENT_USER,
      ARB_CLIENT_VIEWER, ARB_FREE_TRIAL, ARB_STUDENT;
    
    /**
     * Each constant builds and holds its own bundle; only getProductShortName reads it, and it
     * looks the short name up again on every call.
     */
    private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();
    
    /**
     * Filled with toString(), which for this enum is the constant name, so LABELS and NAMES hold
     * the same strings in the same order.
     */
    public static List<String> LABELS = new ArrayList();
    /**
     * Built as name=toString pairs, each closed by a semicolon, e.g.
     * "ESTATE_MANAGER=ESTATE_MANAGER;PATH_MANAGER=PATH_MANAGER;..." ending in
     * "ARB_STUDENT=ARB_STUDENT;".
     */
    public static String NAME_VALUES = "";
    public static List<String> NAMES = new ArrayList();
    
    
    static {
       for (AccountProductCode me : AccountProductCode.values()) {
          LABELS.add(me.toString());
          NAME_VALUES += me.name() + "=" + me.toString() + ";";
          NAMES.add(me.name());
       }
    }

    /**
     * True for the four non-ARB_ constants; for every current constant exactly one of isEstate and
     * isArb is true.
     */
    public boolean isEstate() {
        switch (this) {
            case ESTATE_MANAGER:
            case PATH_MANAGER:
            case ESTATE_USER:
            case ESTATE_VIEWER:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * True for all fourteen ARB_ constants, including the client, trial and student codes; a new
     * ARB_ constant left out here would count as neither estate nor ARB.
     */
    public boolean isArb() {
        switch (this) {
            case ARB_CLIENT_USER:
            case ARB_CLIENT_VIEWER:
            case ARB_FREE_TRIAL:
            case ARB_PREM_ALL:
            case ARB_PREM_BS:
            case ARB_PREM_CONSULTANT:
            case ARB_PREM_FS:
            case ARB_PREM_SURVEYOR:
            case ARB_PREM_TS:
            case ARB_STUDENT:
            case ARB_STD_ALL:
            case ARB_STD_BS:
            case ARB_STD_FS:
            case ARB_STD_TS:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Covers the six ARB_PREM_ constants; ARB_FREE_TRIAL and ARB_STUDENT are neither premium nor
     * standard.
     */
    public boolean isArbPremium() {
        switch (this) {
            case ARB_PREM_TS:
            case ARB_PREM_BS:
            case ARB_PREM_FS:
            case ARB_PREM_ALL:
            case ARB_PREM_CONSULTANT:
            case ARB_PREM_SURVEYOR:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Only the four ARB_STD_ constants.
     */
    public boolean isArbStandard() {
        switch (this) {
            case ARB_STD_TS:
            case ARB_STD_BS:
            case ARB_STD_FS:
            case ARB_STD_ALL:
                return true;
            default:
                return false;
        }
    }

    public boolean isArbStudent() {
        return (this == AccountProductCode.ARB_STUDENT);
    }

    public boolean isArbFreeTrial() {
        return (this == AccountProductCode.ARB_FREE_TRIAL);
    }

    /**
     * True for the TS and ALL codes of both standard and premium, for the consultant and surveyor
     * codes, and for free trial and student; the FS and BS-only codes, client codes and estate
     * codes give false.
     */
    public boolean isArbTreeSafety() {
        switch (this) {
            case ARB_STD_TS:
            case ARB_STD_ALL:
            case ARB_PREM_TS:
            case ARB_PREM_ALL:
            case ARB_PREM_CONSULTANT:
            case ARB_PREM_SURVEYOR:
                return true;
            case ARB_FREE_TRIAL:
            case ARB_STUDENT:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Mirrors isArbTreeSafety with BS in place of TS, so ARB_PREM_ALL is true in both while
     * ARB_STD_FS is false in both.
     */
    public boolean isArbBS5837() {
        switch (this) {
            case ARB_STD_BS:
            case ARB_STD_ALL:
            case ARB_PREM_BS:
            case ARB_PREM_ALL:
            case ARB_PREM_CONSULTANT:
            case ARB_PREM_SURVEYOR:
                return true;
            case ARB_FREE_TRIAL:
            case ARB_STUDENT:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * True for the ten ARB_STD_ and ARB_PREM_ codes; trial, student, client and estate codes give
     * false.
     */
    public boolean canInvoice() {
        switch (this) {
            case ARB_STD_FS:
            case ARB_STD_ALL:
            case ARB_STD_TS:
            case ARB_STD_BS:
            case ARB_PREM_FS:
            case ARB_PREM_TS:
            case ARB_PREM_BS:
            case ARB_PREM_ALL:
            case ARB_PREM_CONSULTANT:
            case ARB_PREM_SURVEYOR:
                return true;
            default:
                return false;
        }
    }

    /**
     * The same ten codes as canInvoice, plus ARB_FREE_TRIAL and ARB_STUDENT.
     */
    public boolean hasAccountCapability() {
        switch (this) {
            case ARB_STD_FS:
            case ARB_STD_ALL:
            case ARB_STD_TS:
            case ARB_STD_BS:
            case ARB_PREM_FS:
            case ARB_PREM_TS:
            case ARB_PREM_BS:
            case ARB_PREM_ALL:
            case ARB_PREM_CONSULTANT:
            case ARB_PREM_SURVEYOR:
            case ARB_FREE_TRIAL:
            case ARB_STUDENT:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Both manager codes, the eight ARB_STD_/ARB_PREM_ TS, BS, FS and ALL codes, free trial and
     * student; ARB_PREM_CONSULTANT and ARB_PREM_SURVEYOR are left out, as are users, viewers and
     * client codes.
     */
    public boolean canOwnEstate() {
        switch (this) {
            case PATH_MANAGER:
            case ESTATE_MANAGER:
            case ARB_STD_FS:
            case ARB_STD_TS:
            case ARB_STD_BS:
            case ARB_STD_ALL:
            case ARB_PREM_FS:
            case ARB_PREM_TS:
            case ARB_PREM_BS:
            case ARB_PREM_ALL:
            case ARB_FREE_TRIAL:
            case ARB_STUDENT:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Narrower than canOwnEstate: only the eight TS, BS, FS and ALL codes plus free trial, so
     * ARB_STUDENT and both manager codes may own an estate but not delete it.
     */
    public boolean canDeleteOwnEstate() {
        switch (this) {
            case ARB_STD_FS:
            case ARB_STD_TS:
            case ARB_STD_BS:
            case ARB_STD_ALL:
            case ARB_PREM_FS:
            case ARB_PREM_TS:
            case ARB_PREM_BS:
            case ARB_PREM_ALL:
            case ARB_FREE_TRIAL:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Same set as canInvoice: every ARB_STD_ and ARB_PREM_ code, including consultant and
     * surveyor.
     */
    public boolean canAddFromClientTemplate() {
        switch (this) {
            case ARB_STD_FS:
            case ARB_STD_TS:
            case ARB_STD_BS:
            case ARB_STD_ALL:
            case ARB_PREM_FS:
            case ARB_PREM_TS:
            case ARB_PREM_BS:
            case ARB_PREM_ALL:
            case ARB_PREM_CONSULTANT:
            case ARB_PREM_SURVEYOR:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * The canInvoice set plus ARB_FREE_TRIAL; ARB_STUDENT gives false here even though
     * hasAccountCapability is true for it.
     */
    public boolean hasMultipleClients() {
        switch (this) {
            case ARB_STD_FS:
            case ARB_STD_TS:
            case ARB_STD_BS:
            case ARB_STD_ALL:
            case ARB_PREM_FS:
            case ARB_PREM_TS:
            case ARB_PREM_BS:
            case ARB_PREM_ALL:
            case ARB_PREM_CONSULTANT:
            case ARB_PREM_SURVEYOR:
            case ARB_FREE_TRIAL:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Both manager codes and the eight TS, BS, FS and ALL codes; consultant, surveyor, trial and
     * student give false even though hasAccountCapability is true for them.
     */
    public boolean canBeAccountHolder() {
        switch (this) {
            case PATH_MANAGER:
            case ESTATE_MANAGER:
            case ARB_STD_FS:
            case ARB_STD_TS:
            case ARB_STD_BS:
            case ARB_STD_ALL:
            case ARB_PREM_FS:
            case ARB_PREM_TS:
            case ARB_PREM_BS:
            case ARB_PREM_ALL:
                return true;
            default:
                return false;
        }
    }

    public static String[] getDisplayLabels() {
        // toArray with a zero-length array returns a newly sized array, so editing the result
        // leaves LABELS untouched.
        return LABELS.toArray(new String[0]);
    }
    
    /**
     * Exact, case-sensitive match on the constant name through valueOf. Null is caught before
     * valueOf, which would throw on it. An empty or unknown string such as "estate_manager"
     * returns defaultVal.
     */
    public static AccountProductCode getFromName(String s, AccountProductCode defaultVal) {
        if (s == null) {
            return defaultVal;
        } else {
            try {
                return AccountProductCode.valueOf(s);
            } catch (IllegalArgumentException ex) {
                return defaultVal;
            }
        }
    }
    
    /**
     * Being static, it accepts null and returns "Unknown" for it; each constant otherwise maps to
     * a fixed English string that does not come from the resource bundle.
     */
    public static String getProductName(AccountProductCode s) {
        if (s == null) {
            return "Unknown";
        }
        else {
            switch (s) {
                case ARB_CLIENT_USER:    return "Arb Client Access";
                case ARB_CLIENT_VIEWER:  return "Arb Client Viewer";
                case ARB_FREE_TRIAL:     return "Free Trial";
                case ARB_PREM_ALL:       return "Premium BS5837 and TreeSafety";
                case ARB_PREM_BS:        return "Premium BS5837";
                case ARB_PREM_CONSULTANT:return "Premium Consultant";
                case ARB_PREM_FS:        return "Premium Furniture";
                case ARB_PREM_SURVEYOR:  return "Premium Surveyor";
                case ARB_PREM_TS:        return "Premium TreeSafety";
                case ARB_STUDENT:        return "Student BS5837 and TreeSafety";
                case ARB_STD_ALL:        return "Standard BS5837 and TreeSafety";
                case ARB_STD_BS:         return "Standard BS5837";
                case ARB_STD_FS:         return "Standard Furniture";
                case ARB_STD_TS:         return "Standard TreeSafety";
                case ESTATE_MANAGER:     return "Estate Manager";
                // PATH_MANAGER shares ESTATE_MANAGER's name, so this string cannot tell the two
                // apart.
                case PATH_MANAGER:       return "Estate Manager";
                case ESTATE_USER:        return "Estate User";
                case ESTATE_VIEWER:      return "Estate Viewer";
                // Every current constant has its own case, so this branch answers only for
                // constants added later without one.
                default:                 return "Unknown";
            }
        }
    }

    /**
     * Resolves one of six bundle keys: both user codes share account_user, both viewer codes share
     * account_viewer, both manager codes share account_estate_manager, and surveyor and student
     * each have their own key.
     */
    public String getProductShortName() {
        switch (this) {
            case ARB_CLIENT_USER:
                return bundle.getString("account_user");
            case ARB_CLIENT_VIEWER:
            case ESTATE_VIEWER:
                return bundle.getString("account_viewer");
            case ESTATE_USER:
                return bundle.getString("account_user");
            case ARB_PREM_SURVEYOR:
                return bundle.getString("account_surveyor");
            case ARB_STUDENT:
                return bundle.getString("account_student");
            case ESTATE_MANAGER:
            case PATH_MANAGER:
                return bundle.getString("account_estate_manager");
            // Reached by the four ARB_STD_ codes, ARB_PREM_TS/BS/FS/ALL, ARB_PREM_CONSULTANT and
            // ARB_FREE_TRIAL, all of which get the consultant name.
            default:
                return bundle.getString("account_consultant");
        }
    }
}
