package uk.co.dravevio.treesurveycommon.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.ImmutableTriple;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

import uk.co.dravevio.treesurveycommon.database.beans.BS5837;
import uk.co.dravevio.treesurveycommon.database.enums.BS5837Category;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;

public class BS5837Utils {


    /**
     * Clamps the absolute value to 10..STEM_DIAM_MAX_MM, rounds it to the nearest 10 mm and
     * restores the sign. For example 47 gives 50, -3 gives -10 and 0 gives 10. Null passes through
     * unchanged.
     */
    public static Integer validateStemDiam(Integer stemDiam) {

        Integer stemDiamValidated = stemDiam;

        if ( stemDiam != null ) {

            boolean isNegative = stemDiam < 0;

            stemDiamValidated = Math.round(Math.min(Math.max(Math.abs(stemDiam), 10),BS5837.STEM_DIAM_MAX_MM) / 10f) *10;

            if ( isNegative ) {
                stemDiamValidated = -stemDiamValidated;
            }
        }

        return stemDiamValidated;
    }

    /**
     * The fraction is truncated before rounding, so 44.9 becomes 44 and then 40.
     */
    public static Double validateStemDiam(Double stemDiam) {

        Double stemDiamValidated = stemDiam;

        if (stemDiam != null) {

            stemDiamValidated = validateStemDiam(stemDiam.intValue()).doubleValue();
        }

        return stemDiamValidated;
    }

    public static Double validateHeights(Double height) {
        Double heightValidated = height;

        if ( height != null ) {

            boolean isNegative = height < 0;

            double d = Math.abs(height);

            if (Math.abs(d) > 10) { // test if over 10M
                heightValidated = Math.min(Math.round(d),BS5837.TREE_HEIGHT_MAX); // round to nearest metre:
            }
            else { // test to nearest 0.5M
                heightValidated = Math.round(d * 2d) / 2d;
            }

            if (isNegative) {
                heightValidated = -heightValidated;
            }
        }

        return heightValidated;
    }

    public static Double validateSpreadMetres(Double spread) {
        Double spreadValidated = spread;

        if (spread != null) {

            boolean isNegative = spread < 0;

            double d = Math.abs(spread);

            if (Math.abs(d) > 10) { // test if over 10M
                spreadValidated = Math.min(Math.ceil(d),BS5837.CROWN_RADIUS_MAX); // round up to next metre:
            }
            else { // round up to next 0.5M
                spreadValidated = Math.ceil(d * 2d) / 2d;
            }

            if (isNegative) {
                spreadValidated = -spreadValidated;
            }

        }

        return spreadValidated;
    }

    public static String getFullCategory(String category, boolean isArboriculture, boolean isLandscape, boolean isCompatibility) {

        BS5837Category cat = BS5837Category.getFromName(category, BS5837Category.NotRecorded);

        String s = cat.toString();

        if (cat == BS5837Category.U || cat == BS5837Category.NotRecorded) {
            // Can't have Category U with any sub-category
            return s;
        }

        boolean addedTerm = false;

        if ( isArboriculture ) {
            s += "1";
            addedTerm = true;
        }

        if ( isLandscape ) {
            s += (addedTerm)? "," : "";
            s += "2";
            addedTerm = true;
        }

        if ( isCompatibility ) {
            s += (addedTerm)? "," : "";
            s += "3";
        }

        return s;
    }


    public static double calcCrownRadius(Double north, Double east, Double south, Double west) {

        // Crown Radius - find mean of average crown radius values for N, E, S and W:

        double r = 0;

        double n = north != null ? Math.abs(north) : 0;
        double e = east != null ? Math.abs(east) : 0;
        double s = south != null ? Math.abs(south) : 0;
        double w = west != null ? Math.abs(west) : 0;

        double sum = n + e + s + w;

        r = Math.round((sum / 4) * 100) / 100d;

        return r;
    }

    /**
     * Returns the stem count, the normalised diameter string (null if no value was accepted) and
     * the positive diameters. For example "120 80#" gives (2, "120,80#", [120, 80]).
     */
    public static ImmutableTriple<Integer, String, List<Integer>> calcStemDiameters(Integer stems, String stemDiameters) {

        String stemsDiametersUpdated = null;
        List<Integer> stemsDiamList = new ArrayList<>();

        if ( ! StringUtils.isBlank(stemDiameters) ) {

            // Dots and spaces are treated as separators as well as commas, so "35.5" yields two
            // values, 35 and 5.
            String[] stems2 = stemDiameters.replace('.',',').replace(' ',',').split(",");

            for (String s : stems2) {

                // Fix input error - look for '#' (used to indicate Hazel stool):

                boolean isHazelCoppice = false;

                // Either a trailing '#' or a minus sign marks a Hazel stool. The value is stored
                // as its absolute size, and the marker is written back as a trailing '#'.
                if (s.endsWith("#")) {
                    s = s.substring(0, s.length() - 1);
                    isHazelCoppice = true;
                }

                // Parse any input number as int:

                Integer sValue = NumberUtils.parse(s);

                // Validate value: set min/max and round to nearest 10mm:

                if ( sValue != null ) {

                    // Negative sign indicates Hazel coppice stool:
                    if ( sValue < 0 ) {
                        isHazelCoppice = true;
                    }

                    sValue = Math.round(Math.min(Math.max(Math.abs(sValue), 10), BS5837.STEM_DIAM_MAX_MM) / 10f) * 10;
                }

                if ( sValue != null && sValue != 0 ) {

                    if ( stemsDiamList.size() == 0 ) {
                        stemsDiametersUpdated = "";
                    } else {
                        // The string starts as null and is set to "" only for the first accepted
                        // value. Appending to it before that would produce a leading "null".
                        stemsDiametersUpdated += ",";
                    }

                    stemsDiametersUpdated += sValue;
                    stemsDiamList.add(sValue);

                    if (isHazelCoppice) {
                        stemsDiametersUpdated += "#";
                    }
                }
            }
        }


        // Set actual number of stems based on user input or number of stem diameters entered

        if ( stemsDiamList.size() > 1 ) {
            stems = stemsDiamList.size();
        } else {
            stems = (stems == null || stems <= 1)? 1 : stems;
        }

        return ImmutableTriple.of(stems, stemsDiametersUpdated, stemsDiamList);
    }

    /**
     * stemDiamList must not be null. When it has exactly one entry, stems must not be null,
     * because it is unboxed in the comparisons.
     */
    public static int calcCombinedStemDiam(TreeStructure structure, Integer stems, List<Integer> stemDiamList) {
        // Combined Stem Diam
        // Formula if Tree is a single stem (Stems field = 1):
        //   stem diam of that stem (Stem Diameters field)
        // Formula if tree is multi-stem (No. of Stems = 2+) but stem diameters cannot be separated:
        //   = SquareRoot(Sum of squares of entered stem diameters x Stems field value)
        // Formula if tree is multi-stem and stem diameters can be separated:
        //   = SquareRoot(Sum of squares)
        // None: Combined Stem Diam = 0

        Integer combinedSemiDiam=0;

        Double sum = 0d;

        if ( structure != null && structure.isPolygon() ) {
            // For areas and groups, stem diameter value is taken as a simple average value:
            for (Integer aStemDiam : stemDiamList) {
                sum += Math.abs(aStemDiam);
            }

            if (stemDiamList.size() == 0 || sum == 0) {
                combinedSemiDiam = 0;
            } else {
                // For areas and groups, stem diameter is the avg stem diam, not combined!
                combinedSemiDiam = (int) (sum / stemDiamList.size());
            }
        } else {
            for (Integer aStemDiam : stemDiamList) {
                sum += Math.pow(Math.abs(aStemDiam), 2);
            }

            if (stemDiamList.size() == 0) {
                combinedSemiDiam = 0;
            } else if (stems == 1 && stemDiamList.size() == 1) {
                combinedSemiDiam = Math.abs(stemDiamList.get(0));
            } else if (stems> 1 && stemDiamList.size() == 1) {
                // One diameter is entered for several stems, so its square is scaled by the count.
                // For example 300 mm with 3 stems gives sqrt(270000), about 519.6, which rounds to
                // 520.
                combinedSemiDiam = (int) Math.round(Math.sqrt(sum * stems));
            } else {
                // Separate diameters are combined as the root of the sum of squares. For example
                // 300 and 400 give 500.
                combinedSemiDiam = (int) Math.round(Math.sqrt(sum));
            }
        }

        return combinedSemiDiam;
    }

    /**
     * category is only dereferenced once combinedStemDiam is positive. A LineString is treated as
     * a single stem and receives a radius.
     */
    public static double calcRpaRadius(BS5837Category category, Geometry geometry, int combinedStemDiam, boolean isSpecialCaseHedge) {
        double rpaRadius;

        if (combinedStemDiam <= 0) {
            // If no stem diam entered then there is no RPA radius:
            rpaRadius = 0d;
        } else if ( ! category.canHaveRPA() ) {
            // No RPA for Category 'U':
            rpaRadius = 0d;
        } else if ( geometry == null || geometry instanceof Polygon ) {
            // No auto RPA value for polygons:
            rpaRadius = 0d;
        } else {

            // Auto generate RPA radius:
            double x = 12d;
            // If hedge, multiplication factor becomes 15 not the default 12:
            if ( isSpecialCaseHedge  ) {
                x = 15d;
            }

            // Calculate rpaRadius, with maximum value of 15:
            rpaRadius = Math.min(15d, (x * (double) combinedStemDiam/1000d));

            // Round value to nearest .x decimal place:
            rpaRadius = Math.round(rpaRadius * 10d) / 10d;
        }

        return rpaRadius;
    }


    /**
     * Returns null when an argument is missing, when the category has no RPA, or when a line or
     * point has no usable radius.
     */
    public static Geometry calcRpaGeometry(GeometryUtil geometryUtil, BS5837Category category, Geometry representativeGeometry, Double crownRadius, double rpaRadius) {
        // Calculate area and buffer:

        Geometry rpaBufferGeom=null;

        if (geometryUtil == null || category == null || representativeGeometry == null ) {
            // Do nothing
        } else if ( ! category.canHaveRPA() ) {
            // No RPA for Category 'U'
        } else if (  representativeGeometry instanceof Polygon ) {
            // Group or Area - make RPA 1m larger than group or area:
            rpaBufferGeom = geometryUtil.createBuffer(representativeGeometry, 1d);
        } else if ( representativeGeometry instanceof LineString && rpaRadius > 0d ) {

            // Hedge or line: Buffer needs not include avg crown radius, if it exists:
            rpaBufferGeom = geometryUtil.createBuffer(representativeGeometry, rpaRadius);
        } else if ( representativeGeometry instanceof LineString && crownRadius!= null && crownRadius > 0d ) {
            // If hedge and no rpaRadius set, use crown radius as hedge RPA radius:
            crownRadius += 1d; // Add 1m
            rpaBufferGeom = geometryUtil.createBuffer(representativeGeometry, crownRadius);
        } else if ( representativeGeometry instanceof Point && rpaRadius > 0d ) {
            rpaBufferGeom = geometryUtil.createPolygon(representativeGeometry, rpaRadius);
        }

        return rpaBufferGeom;
    }

    /**
     * structure must not be null when geometry is null.
     */
    public static long calcRpaArea(Geometry geometry, Geometry rpaBufferGeometry, TreeStructure structure, double rpaRadius) {
        // RPA Area:

        long rpaArea=0;
        if ( geometry == null ) {
            if ( structure.isPolygon() ) {
                rpaArea = 0; // No area from the average crown radius for groups and areas
            } else {
                rpaArea = calcRpaArea(rpaRadius);
            }
        } else if (geometry instanceof Point) {
            rpaArea = calcRpaArea(rpaRadius);
        } else if ( rpaBufferGeometry != null ) {
            rpaArea = Math.round(rpaBufferGeometry.getArea());
        }

        return rpaArea;
    }


    /**
     * The cap matches the 15 m radius limit: π × 15² = 706.86, which rounds to 707.
     */
    public static long calcRpaArea(double rpaRadius) {
        return Math.min(707, Math.round(Math.pow(rpaRadius, 2D) * Math.PI));
    }

    /**
     * A positive rpaArea passed in is returned as is. A null geometry falls through to the circle
     * formula.
     */
    public static long calcRpaArea(BS5837Category category, Geometry geometry, long rpaArea, double rpaRadius) {
        long rpaAreaCalc=0;
        if ( ! category.canHaveRPA() ) {
            // No RPA for Category 'U'
        } else if ( rpaArea > 0) {
            rpaAreaCalc = rpaArea;
        } else if ( geometry instanceof Polygon ) {
            rpaAreaCalc = Math.round(geometry.getArea());
        } else if ( geometry instanceof LineString ) {
            if ( rpaRadius > 0 ) {
                // RPA Area = Hedge Radius x 2m x Hedge Length
                rpaAreaCalc = Math.round(rpaRadius * 2d * geometry.getLength());
            }
        } else {
            rpaAreaCalc = Math.min(707, Math.round(Math.pow(rpaRadius, 2D) * Math.PI));
        }

        return rpaAreaCalc;
    }


    /**
     * A manual area, when positive, is reported in preference to the automatic one. A LineString
     * with zero radius omits the radius line.
     */
    public static String calcRpaMessage(BS5837Category category, Geometry geometry, double rpaRadius, long rpaAreaAuto, long rpaAreaManual) {
        String msg = "No RPA.";
        if ( category == BS5837Category.U ) {
            msg = "No RPA due to Retention Category of U.";
        } else if ( geometry != null && (rpaAreaAuto != 0 || rpaAreaManual != 0) ) {
            // Report area in M2 if not a point feature:
            if ( geometry instanceof Polygon ) {
                msg = (rpaAreaManual > 0) ? "Area: "+ rpaAreaManual + " sq m." : "Area: "+ rpaAreaAuto + " sq m.";
            } else if (geometry instanceof LineString ) {
                msg = (rpaRadius > 0) ? "Radius: "+ rpaRadius + "m.\n" : "";
                msg += (rpaAreaManual > 0) ? "Area: "+ rpaAreaManual + " sq m." : "Area: "+ rpaAreaAuto + " sq m.";
            } else {
                msg = (rpaAreaManual > 0) ? "Radius: "+ rpaRadius + "m.\nArea: "+ rpaAreaManual + " sq m.\n" : "Radius: "+ rpaRadius + "m.\nArea: "+ rpaAreaAuto + " sq m.\n";
            }
        }

        return msg;
    }

    public static String calcRpaMessage(BS5837Category category, Geometry geometry, TreeStructure structure, int stems, int combinedStemDiam, double rpaRadius, double crownRadius, long rpaAreaAuto, long rpaAreaManual) {
        String msg;

        if ( category == BS5837Category.U ) {
            msg = "No RPA due to Retention Category of U.";

        } else if ( geometry == null ) {
            msg = "Not enough information!";

        } else if ( geometry instanceof LineString && rpaRadius > 0d ) {
            // The prefix flags a modified area smaller than the automatic one.
            msg = (rpaAreaManual > 0 && rpaAreaManual < rpaAreaAuto) ? "*** TOO SMALL *** : " : "";
            msg += "Hedge RPA Radius: " + rpaRadius + "m. ";

            if (rpaAreaAuto > 0) {
                msg += "RPA Area: " + rpaAreaAuto + " sq m (along hedge line). ";
            }

            if (rpaAreaManual > 0) {
                msg += "Modified RPA Area: " + rpaAreaManual + " sq m. ";
            }

        } else if ( geometry instanceof LineString ) {
            if ( rpaAreaManual > 0) {
                msg = "Modified RPA Area: " + rpaAreaManual + " sq m. ";
            } else if (rpaAreaAuto > 0) {
                msg = "";
                if ( crownRadius > 0 ) {
                    // The +1 matches the 1 m added to the crown radius when the hedge buffer is
                    // built in calcRpaGeometry.
                    msg += "Hedge RPA Radius: " + (crownRadius + 1) + "m (avg. crown radius + a 1m). ";
                }

                msg += "RPA Area: " + rpaAreaAuto + " sq m (canopy + a 1m buffer).";
            } else {
                msg = "No RPA - no stem diameter or crown radius entered.";
            }

        } else if (geometry instanceof Polygon) {
            msg = (rpaAreaManual > 0) ? "Modified RPA Area: "+ rpaAreaManual + " sq m. " : (rpaAreaAuto > 0) ? "RPA Area: " + rpaAreaAuto + " sq m (canopy + a 1m buffer). " : "RPA Area = canopy + a 1m buffer. ";
            msg += "Stem diameters are ignored for groups.";
            // If group, buffer around group (+1m) = RPA, don't calc area for avg crown radius

        } else {
            msg = (rpaAreaManual > 0 && rpaAreaManual < rpaAreaAuto) ? "*** TOO SMALL *** : " : "";

            if ( rpaRadius == 0d ) {
                // This replaces the message outright, dropping any "TOO SMALL" prefix.
                msg = "No RPA - no stem diameter entered.";
            } else {
                msg += "RPA Radius: " + rpaRadius + "m. ";

                if (stems > 1) {
                    msg += "(combined Stem Diam: " + combinedStemDiam + "mm) ";
                }

                if (rpaAreaAuto > 0) {
                    msg += "RPA Area: " + rpaAreaAuto + " sq m. ";
                }

                if (rpaAreaManual > 0) {
                    msg += "Modified RPA Area: " + rpaAreaManual + " sq m.";
                }

                if (rpaAreaAuto == 0 && rpaAreaManual == 0) {
                    // This replaces everything built above when neither area is set.
                    msg = "No RPA - stem diameter too small.";
                }
            }
        }

        return msg;
    }

}
