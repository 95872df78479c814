/*
 * Normalises survey measurements (stem diameters in mm, heights and crown spreads in metres) and
 * derives RPA figures from them. Raw stem-diameter text goes through parseStemDiameters into
 * calcRpaStemDiam, whose combined diameter feeds calcRpaRadius. That radius, or a modified radius,
 * then drives calcRpaGeometry and calcRpaArea, and the two calcRpaMessage overloads turn the
 * resulting numbers into display text. Geometry type selects the rule: Polygon for groups,
 * LineString for hedges, and Point (or, in some methods, any other type) for single trees. All
 * methods are static and share no state.
 */
package uk.co.dravevio.treesurveycommon.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.ImmutableTriple;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.BS25Category;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;

public class BS25Utils extends InspectionUtils {

   /**
    * Clamps the magnitude to 10..STEM_DIAM_MAX_MM and rounds it to the nearest 10 mm, keeping the
    * sign; null passes through. For example 347 gives 350, 3 gives 10 and -345 gives -350, because
    * 34.5 rounds up to 35.
    */
   public static Integer validateStemDiam(Integer i) {
      if (i != null) {
         // If negative, remember and convert to positive.
         boolean isNegative = i < 0;
         int value = Math.abs(i);

         // Enforce strict min and max trunk diameter values (in mm)...
         value = Math.max(value, 10);
         value = Math.min(value, BS25.STEM_DIAM_MAX_MM);

         // Round to the nearest ten...
         value = Math.round(value / 10f) * 10;
         i = (isNegative ? -value : value);
      }
      return i;
   }

   /**
    * intValue truncates before validating, so 347.9 is treated as 347 and gives 350.0.
    */
   public static Double validateStemDiam(Double d) {
      return (d != null ? Double.valueOf(validateStemDiam(d.intValue()).doubleValue()) : d);
   }

   /**
    * Values above 10 m round to whole metres and are capped at TREE_HEIGHT_MAX; values up to and
    * including 10 round to the nearest half metre. The sign is kept and null passes through. For
    * example 12.4 gives 12.0, and 7.3 gives 7.5 because 14.6 rounds to 15, which halves to 7.5.
    */
   public static Double validateHeights(Double d) {
      if (d != null) {
         // If negative, remember and convert to positive.
         boolean isNegative = d < 0;
         double value = Math.abs(d);
         if (value > 10) {
            // Round to 0 dp for values greater than 10...
            value = Math.round(value);
            // Enforce strict max tree height value...
            value = Math.min(value, BS25.TREE_HEIGHT_MAX);
         } else {
            // Round to 1/2 m for values less than 10...
            value = Math.round(value * 2) / 2.0;
         }
         d = (isNegative ? -value : value);
      }
      return d;
   }

   /**
    * Same shape as validateHeights, but it always rounds up, so a spread is never understated. For
    * example 10.2 gives 11.0 (capped at CROWN_RADIUS_MAX), and 3.1 gives 3.5 because 6.2 ceils to
    * 7.
    */
   public static Double validateSpreadMetres(Double d) {
      if (d != null) {
         // If negative, remember and convert to positive.
         boolean isNegative = d < 0;
         double value = Math.abs(d);
         if (value > 10) {
            // Round up to 0 dp for values greater than 10...
            value = Math.ceil(value);
            // Enforce strict max crown radius value...
            value = Math.min(value, BS25.CROWN_RADIUS_MAX);
         } else {
            // Round up to 1/2 m for values less than 10...
            value = Math.ceil(value * 2) / 2.0;
         }
         d = (isNegative ? -value : value);
      }
      return d;
   }

   /**
    * U and NotRecorded get no sub-category suffix. Otherwise the set flags are appended as digits,
    * with commas only between them. For example "B" with flags true, false, true gives "B1,3". An
    * unrecognised name falls back to the NotRecorded default passed to getFromName.
    */
   public static String getFullCategory(String category, boolean category1, boolean category2, boolean category3) {
      BS25Category cat = BS25Category.getFromName(category, BS25Category.NotRecorded);
      if (cat == BS25Category.U || cat == BS25Category.NotRecorded) {
         return cat.toString();
      } else {
         String s = cat.toString();
         boolean comma = false;
         if (category1) {
            s += "1";
            comma = true;
         }
         if (category2) {
            if (comma) {
               s += ",";
            }
            s += "2";
            comma = true;
         }
         if (category3) {
            if (comma) {
               s += ",";
            }
            s += "3";
            comma = true;
         }

         return s;
      }
   }

   /**
    * Averages the absolute values of the four radii and rounds to 2 dp. A null counts as 0 but is
    * still divided by 4, so 2, 3, 4 and null give 2.25.
    */
   public static double calcCrownRadius(Double north, Double south, Double east, Double west) {
      double n = (north != null ? Math.abs(north) : 0);
      double s = (south != null ? Math.abs(south) : 0);
      double e = (east != null ? Math.abs(east) : 0);
      double w = (west != null ? Math.abs(west) : 0);
      return (Math.round(((n + s + e + w) / 4) * 100.0)) / 100.0;
   }

   /**
    * Returns a display string and a list of the accepted values. Dots, spaces and commas all act
    * as separators. Each value is clamped to 10..STEM_DIAM_MAX_MM and rounded to 10 mm. For
    * example "450 300#" gives the string "450, 300#" and the list [450, 300]. Blank input gives a
    * null string and an empty list.
    */
   public static ImmutablePair<String, List<Integer>> parseStemDiameters(String s) {
      List<Integer> list = new ArrayList<Integer>();
      String stemDiams = null;
      if (!StringUtils.isBlank(s)) {
         String[] v = s.replace('.', ',').replace(' ', ',').split(",");
         for (String s1 : v) {
            // If diameter ends in a '#', remove it and add it on at the end.
            boolean hash = false;
            if (s1.endsWith("#")) {
               hash = true;
               s1 = s1.substring(0, s1.length() - 1);
            }

            Integer i = NumberUtils.parse(s1);

            // A negative entry is treated like a '#' marker: "-200" is listed as 200 and shown as
            // "200#".
            if (i != null) {
               if (i < 0) {
                  hash = true;
               }
               i = Math.abs(i); // Convert negative to positive.

               // Enforce min and max, then round to the nearest 10mm...
               i = Math.min(Math.max(i, 10), BS25.STEM_DIAM_MAX_MM);
               i = Math.round(i / 10f) * 10;
            }

            if (i != null && i != 0) {
               // The first accepted value starts from "" rather than from the null initial string.
               stemDiams = (list.size() == 0 ? "" : stemDiams + ", ");
               stemDiams += i;
               if (hash) {
                  stemDiams += "#";
               }
               list.add(i);
            }
         }
      }
      return ImmutablePair.of(stemDiams, list);
   }

   /**
    * Returns the stem count, the display string, and a combined diameter in mm. With no geometry
    * the combined value is 0 and stemCount is returned as given, which may be null.
    */
   public static ImmutableTriple<Integer, String, Integer> calcRpaStemDiam(Geometry g, Integer stemCount, String s) {
      ImmutablePair<String, List<Integer>> pair = parseStemDiameters(s);
      String stemDiam = pair.left;
      List<Integer> list = pair.right;
      int combined = 0;
      if (g != null) {
         if (g instanceof Polygon || g instanceof LineString) {
            // For groups or hedges (i.e. average the stem diams)...
            double sumDiam = 0;
            for (int j : list) {
               sumDiam += Math.abs(j);
            }
            // Integer mean for groups and hedges, e.g. [300, 400] gives 350.
            combined = (list.size() != 0 && sumDiam != 0 ? (int) (sumDiam / list.size()) : 0);
         } else {
            // For individual trees (i.e. count the stem-diams as multiple stems)...
            if (list.size() > 1) {
               // More than one listed diameter overrides the supplied stemCount. A null or
               // non-positive count with zero or one diameter becomes 1.
               stemCount = list.size();
            } else if (stemCount == null || stemCount <= 1) {
               stemCount = 1;
            }

            double sumDiam = 0;
            for (int j : list) {
               sumDiam += Math.pow(Math.abs(j), 2.0);
            }

            if (list.size() == 0) {
               combined = 0;
            } else if (stemCount == 1 && list.size() == 1) {
               // One stem with one diameter uses that diameter unchanged.
               combined = Math.abs(list.get(0));
            } else if (stemCount > 1 && list.size() == 1) {
               // One diameter repeated for several stems: sqrt(d^2 * count), e.g. 300 mm over 3
               // stems gives sqrt(270000), which rounds to 520.
               combined = (int) Math.round(Math.sqrt(sumDiam * stemCount));
            } else {
               // Several diameters combine as the root of the sum of squares, e.g. [300, 400]
               // gives 500.
               combined = (int) Math.round(Math.sqrt(sumDiam));
            }
         }
      }

      return ImmutableTriple.of(stemCount, stemDiam, combined);
   }

   /**
    * The radius is 12 times the diameter in mm divided by 1000, capped at 15 m. V and A age
    * classes use 15 times and have no cap. The result is rounded to 1 dp. For example 500 mm gives
    * 6.0 m, or 7.5 m for A; 1400 mm gives 15.0 rather than 16.8. Groups, null geometry and
    * non-positive diameters give 0.
    */
   public static double calcRpaRadius(Geometry g, int stemDiamForRpa, AgeClass ageClass) {
      if (stemDiamForRpa <= 0) {
         return 0;
      }
      double rpaRadius = 0;
      if (g == null || g instanceof Polygon) { // For Groups and none...
         rpaRadius = 0;
      } else if (g instanceof LineString) { // For Hedges...
         rpaRadius = (AgeClass.V.equals(ageClass) || AgeClass.A.equals(ageClass)
               ? Math.round((stemDiamForRpa * 15 / 1000.0) * 10)
               : Math.round((Math.min(15.0, (stemDiamForRpa * 12 / 1000.0))) * 10));
         rpaRadius = rpaRadius / 10.0;
      } else { // For Trees...
         rpaRadius = (AgeClass.V.equals(ageClass) || AgeClass.A.equals(ageClass)
               ? Math.round((stemDiamForRpa * 15 / 1000.0) * 10)
               : Math.round((Math.min(15.0, (stemDiamForRpa * 12 / 1000.0))) * 10));
         rpaRadius = rpaRadius / 10.0;
      }

      return rpaRadius;
   }

   /**
    * Returns null when spatialUtil or g is null, or when no branch matches, such as a Point with
    * no modified radius or a hedge with both radii at 0. A modified radius takes precedence over
    * the RPA radius for hedges. The 1 m margin applies only to groups and to unmodified hedges.
    */
   public static Geometry calcRpaGeometry(GeometryUtil spatialUtil, Geometry g, double rpaRadius, double modifiedRadius) {
      Geometry rpaG = null;
      if (spatialUtil != null && g != null) {
         if (g instanceof Polygon) {
            rpaG = spatialUtil.createBuffer(g, 1d); // Always add 1m to group geometry...
         } else if (g instanceof LineString && modifiedRadius > 0) {
            rpaG = spatialUtil.createBuffer(g, modifiedRadius);
         } else if (g instanceof LineString && rpaRadius > 0) {
            rpaG = spatialUtil.createBuffer(g, Math.round(10.0 * rpaRadius) / 10.0 + 1); // Always add 1m...
         } else if (g instanceof Point && modifiedRadius > 0) {
            rpaG = spatialUtil.createPolygon(g, modifiedRadius);
         }
      }
      return rpaG;
   }

   /**
    * Trees take their area only from modifiedRadius; rpaRadius is used only through the hedge
    * buffer. When g is null, treeStructure must be non-null because it is dereferenced.
    */
   public static int calcRpaArea(GeometryUtil spatialUtil, Geometry g, TreeStructure treeStructure, double rpaRadius, double modifiedRadius) {
      int rpaArea = 0;
      if (g == null) {
         rpaArea = treeStructure.isGroupHedge() ? 0 : calcRpaArea(modifiedRadius); // No area for groups or hedges
                                                                                   // without geometry.
      } else if (g instanceof Point) { // For trees...
         rpaArea = calcRpaArea(modifiedRadius);
      } else { // For groups or hedges...
         Geometry buffer = calcRpaGeometry(spatialUtil, g, rpaRadius, modifiedRadius);
         rpaArea = (buffer != null ? (int) Math.round(buffer.getArea()) : 0);
      }
      return rpaArea;
   }

   /**
    * Circle area rounded to whole square metres, e.g. a radius of 6.0 gives 113.
    */
   public static int calcRpaArea(double radius) {
      return (int) Math.round(Math.PI * Math.pow(radius, 2));
   }

   /**
    * Null arguments count as 0. With no geometry, or with both areas at 0, the result is "No
    * RPA.". A positive modified area is shown in preference to the RPA area. The radius line is
    * shown for trees always, and for hedges only when it is positive.
    */
   public static String calcRpaMessage(Geometry g, Double rpaRadius, Integer rpaArea, Integer modifiedArea) {
      rpaRadius = (rpaRadius == null ? 0 : rpaRadius);
      rpaArea = (rpaArea == null ? 0 : rpaArea);
      modifiedArea = (modifiedArea == null ? 0 : modifiedArea);
      String message = "No RPA.";
      if (g != null && (rpaArea != 0 || modifiedArea != 0)) {
         if (g instanceof Polygon) {
            message = (modifiedArea > 0
                  ? "Area: " + modifiedArea + " sq m."
                  : "Area: " + rpaArea + " sq m.");
         } else if (g instanceof LineString) {
            message = (rpaRadius > 0 ? "Radius: " + rpaRadius + "m.\n" : "");
            message = (modifiedArea > 0
                  ? message + "Area: " + modifiedArea + " sq m."
                  : message + "Area: " + rpaArea + " sq m.");
         } else {
            message = (modifiedArea > 0
                  ? "Radius: " + rpaRadius + "m.\nArea: " + modifiedArea + " sq m.\n"
                  : "Radius: " + rpaRadius + "m.\nArea: " + rpaArea + " sq m.\n");
         }
      }
      return message;
   }

   /**
    * Builds a longer explanatory line. The crown radius is rounded to 1 dp before use. The "***
    * TOO SMALL ***" prefix marks a positive modified area that is smaller than the RPA area. In
    * the tree branch stemCount is unboxed, so it must be non-null there.
    */
   public static String calcRpaMessage(Geometry g, TreeStructure structure, Integer stemCount, Integer combinedStemDiam, Double rpaRadius, Double avgCrownRadius, Integer rpaArea,
         Integer modifiedRpaArea) {
      String info = "";
      combinedStemDiam = (combinedStemDiam == null ? 0 : combinedStemDiam);
      rpaRadius = (rpaRadius == null ? 0 : rpaRadius);
      avgCrownRadius = (avgCrownRadius == null ? 0.0 : Math.round(10.0 * avgCrownRadius) / 10.0);
      rpaArea = (rpaArea == null ? 0 : rpaArea);
      modifiedRpaArea = (modifiedRpaArea == null ? 0 : modifiedRpaArea);
      if (g == null) {
         info = "Not enough information!";
      } else if (g instanceof LineString) { // For Hedges...
         if (rpaRadius > 0) {
            info = (modifiedRpaArea > 0 && modifiedRpaArea < rpaArea ? "*** TOO SMALL *** : " : "");
            info += "Hedge RPA Radius: " + rpaRadius + "m. ";
            if (rpaArea > 0) {
               info += "RPA Area: " + rpaArea + " sq m (along hedge line). ";
            }
            if (modifiedRpaArea > 0) {
               info += "Modified RPA Area: " + modifiedRpaArea + " sq m. ";
            }
         } else if (modifiedRpaArea > 0) {
            info = "Modified RPA Area: " + modifiedRpaArea + " sq m. ";
         } else if (rpaArea > 0) {
            if (avgCrownRadius > 0) {
               // Hedges without a stem-based radius report the crown radius plus the 1 m buffer,
               // e.g. 3.4 is shown as 4.4m.
               info += "Hedge RPA Radius: " + (avgCrownRadius + 1.0) + "m (avg. crown radius + a 1m)" + ". ";
            }
            info += "RPA Area: " + rpaArea + " sq m (canopy + a 1m buffer)" + ".";
         } else {
            info = "No RPA - no stem diameter or crown radius entered.";
         }
      } else if (g instanceof Polygon) { // For Groups...
         if (modifiedRpaArea > 0) {
            info += "Modified RPA Area: " + modifiedRpaArea + " sq m. ";
         } else if (rpaArea > 0) {
            info += "RPA Area: " + rpaArea + " sq m (canopy + a 1m buffer)" + ". ";
         } else {
            info = "RPA Area = canopy + a 1m buffer. ";
         }
         info += "Stem diameters are ignored for groups.";
      } else { // For trees...
         info += (modifiedRpaArea > 0 && modifiedRpaArea < rpaArea ? "*** TOO SMALL *** : " : "");
         // These assignments replace everything built so far, including any TOO SMALL prefix.
         if (rpaRadius == 0) {
            info = "No RPA - no stem diameter entered.";
         } else {
            info += "RPA Radius: " + rpaRadius + "m. ";
            if (stemCount > 1) {
               info += "(combined Stem Diam: " + combinedStemDiam + "mm) ";
            }
            if (rpaArea > 0) {
               info += "RPA Area: " + rpaArea + " sq m. ";
            }
            if (modifiedRpaArea > 0) {
               info += "Modified RPA Area: " + modifiedRpaArea + " sq m.";
            }
            if (rpaArea == 0 && modifiedRpaArea == 0) {
               info = "No RPA - stem diameter too small.";
            }
         }
      }
      return info;
   }
}
