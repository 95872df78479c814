/*
 * Defines the product codes an estate or client account can hold, in two families: the twelve ES_
 * codes and the thirteen CL_ codes. Per-constant switches derive the family, whether the product
 * can be invoiced, its item count and a display product name. A static block runs once at class
 * load and fills LABELS, NAMES and NAME_VALUES from values() in declaration order, so position i
 * in each list matches ordinal i. getFromName turns a stored name back into a constant, falling
 * back to a caller-supplied default.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

import java.util.ArrayList;
import java.util.List;

public enum EstateProductCode {

    /**
     * The trial is the only ES_ code whose item count (50) does not match its numeric suffix, and
     * it is one of two codes that cannot be invoiced.
     */
    ES_FREE_TRIAL,

    ES_150,
    ES_250,
    ES_500,
    ES_1000,
    ES_2500,
    ES_5000,
    ES_10000,
    ES_20000,
    ES_50000,
    ES_100000,
    ES_CUSTOM,

    /**
     * CL_DEFAULT and CL_ACCESS carry no size, so getNumberOfItems returns null for them.
     */
    CL_DEFAULT,
    CL_ACCESS,

    CL_BS_500,
    CL_BS_1000,

    CL_TS_500,
    CL_TS_1000,
    CL_TS_2500,
    CL_TS_5000,
    CL_TS_10000,
    CL_TS_20000,
    CL_TS_50000,
    CL_TS_100000,

    CL_CUSTOM;


    /**
     * No toString override exists here, so each LABELS entry equals its NAMES entry.
     */
    public static List<String> LABELS = new ArrayList<>();
    public static String NAME_VALUES = "";
    public static List<String> NAMES = new ArrayList<>();

    static {
        for (EstateProductCode ts : EstateProductCode.values()){
            LABELS.add(ts.toString());
            // Appends a "name=label;" pair for each constant, giving
            // "ES_FREE_TRIAL=ES_FREE_TRIAL;ES_150=ES_150;..." with a trailing semicolon after the
            // last pair.
            NAME_VALUES += ts.name() + "=" +  ts.toString() + ";";
            NAMES.add(ts.name());
        }
    }

    /**
     * Each constant falls in exactly one of isEstate or isArbClient, so for every code one returns
     * true and the other false.
     */
    public boolean isEstate() {
        switch(this) {
            case ES_FREE_TRIAL:
            case ES_150:
            case ES_250:
            case ES_500:
            case ES_1000:
            case ES_2500:
            case ES_5000:
            case ES_10000:
            case ES_20000:
            case ES_50000:
            case ES_100000:
            case ES_CUSTOM:
                return true;
            default:
                return  false;
        }
    }

    public boolean isArbClient() {
        switch(this) {
            case CL_DEFAULT:
            case CL_ACCESS:
            case CL_BS_500:
            case CL_BS_1000:
            case CL_TS_500:
            case CL_TS_1000:
            case CL_TS_2500:
            case CL_TS_5000:
            case CL_TS_10000:
            case CL_TS_20000:
            case CL_TS_50000:
            case CL_TS_100000:
            case CL_CUSTOM:
                return true;
            default:
                return  false;
        }
    }

    /**
     * Only ES_FREE_TRIAL and CL_DEFAULT return false; every other code, including the custom ones,
     * can be invoiced.
     */
    public boolean canInvoice() {
        switch(this) {
            case ES_FREE_TRIAL:
            case CL_DEFAULT:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns a boxed Integer because ES_CUSTOM, CL_DEFAULT, CL_ACCESS and CL_CUSTOM yield null;
     * unboxing the result for those codes into an int throws NullPointerException. Example:
     * CL_TS_2500 gives 2500.
     */
    public Integer getNumberOfItems() {
        switch (this) {
            case ES_FREE_TRIAL:
                return 50;
            case ES_150:
                return 150;
            case ES_250:
                return 250;
            case ES_500:
                return 500;
            case ES_1000:
                return 1000;
            case ES_2500:
                return 2500;
            case ES_5000:
                return 5000;
            case ES_10000:
                return 10000;
            case ES_20000:
                return 20000;
            case ES_50000:
                return 50000;
            case ES_100000:
                return 100000;

            case CL_BS_500:
                return 500;
            case CL_BS_1000:
                return 1000;
            case CL_TS_500:
                return 500;
            case CL_TS_1000:
                return 1000;
            case CL_TS_2500:
                return 2500;
            case CL_TS_5000:
                return 5000;
            case CL_TS_10000:
                return 10000;
            case CL_TS_20000:
                return 20000;
            case CL_TS_50000:
                return 50000;
            case CL_TS_100000:
                return 100000;

            default:
                return null;

        }
    }

    public static String[] getDisplayLabels() {
        // Builds a new array on each call, in declaration order.
        return (String[]) LABELS.toArray(new String[0]);
    }

    /**
     * valueOf is case-sensitive and matches constant names only, so "es_150", an unknown name or
     * null all produce defaultTS rather than an exception.
     */
    public static EstateProductCode getFromName(String s, EstateProductCode defaultTS) {

        if (s == null) {
            return defaultTS;
        } else {
            try {
                return valueOf(s);
            } catch (IllegalArgumentException e) {
                return defaultTS;
            }
        }
    }

    public static String getProductName(EstateProductCode code) {
        // A null code yields "Unknown" instead of throwing from the switch.
        if (code == null) {return "Unknown";}
        switch(code) {
            case ES_FREE_TRIAL:
                return "Estate Management Free Trial";
            case ES_500:
            case ES_1000:
            case ES_2500:
            case ES_5000:
            case ES_10000:
            case ES_20000:
            case ES_50000:
            case ES_100000:
            case ES_CUSTOM:
            case ES_150:
            case ES_250:
                return "Estate Management";

            // CL_DEFAULT and CL_CUSTOM share the name "Client Estate", so a name cannot be mapped
            // back to a single code.
            case CL_DEFAULT:
                return "Client Estate";
            case CL_ACCESS:
                return "Client Access";

            case CL_BS_500:
            case CL_BS_1000:
                return "Large BS5837 Client";

            case CL_TS_500:
            case CL_TS_1000:
            case CL_TS_2500:
            case CL_TS_5000:
            case CL_TS_10000:
            case CL_TS_20000:
            case CL_TS_50000:
            case CL_TS_100000:
                return "Large Tree Safety Client";

            case CL_CUSTOM:
                return "Client Estate";

            default:
                return "Unknown";
        }
    }
}
