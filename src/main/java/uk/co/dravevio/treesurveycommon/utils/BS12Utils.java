/*
 * Normalises tree-survey measurements and works out the root protection area (RPA) from them. The
 * validate methods take the absolute value, clamp or round it, then restore the sign. The RPA
 * steps are meant to run in order: calcRpaStemDiam parses the stem diameter text and combines the
 * values according to the geometry type, calcRpaRadius turns the combined diameter into a radius,
 * calcRpaGeometry and calcRpaArea build a buffered shape or a circle area, and the calcRpaMessage
 * overloads format the results. Polygons, LineStrings and other geometries, in practice points,
 * each follow their own rules at every step.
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

import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.BS12Category;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;

public class BS12Utils extends InspectionUtils {

  /**
   * Null passes through unchanged. Otherwise the absolute value is clamped to between 10 and
   * BS12.STEM_DIAM_MAX_MM, rounded to the nearest 10 and given back its sign. For example, -237
   * becomes 237, then 240, then -240, and 4 becomes 10.
   */
  public static Integer validateStemDiam(Integer stemDiamMm) {
    if (stemDiamMm != null) {
      boolean wasNegative = (stemDiamMm < 0 ? true : false);
      Integer roundedStemDiam = Math.abs(stemDiamMm);
      roundedStemDiam = Math.max(roundedStemDiam, 10);
      roundedStemDiam = Math.min(roundedStemDiam, BS12.STEM_DIAM_MAX_MM);
      // Math.round on a float returns an int and rounds halves up, so 25 gives 30 and 24 gives 20.
      roundedStemDiam = Math.round(roundedStemDiam.floatValue() / 10) * 10;
      stemDiamMm = (wasNegative ? -roundedStemDiam : roundedStemDiam);
    }
    return stemDiamMm;
  }
  

  public static Double validateStemDiam(Double stemDiamMm) {
    if (stemDiamMm != null) {
      // intValue drops the fraction before rounding, so 14.9 becomes 14 and then 10, while 15.0
      // becomes 20.
      return Double.valueOf(validateStemDiam(Integer.valueOf(stemDiamMm.intValue())).doubleValue());
    } else {
      return stemDiamMm;
    }
  }
  

  /**
   * Above 10 m the value is rounded to a whole metre and capped at BS12.TREE_HEIGHT_MAX. At or
   * below 10 m it is rounded to the nearest half metre, with no cap. For example, 12.4 gives 12.0,
   * 3.3 gives round(6.6) / 2 = 3.5, and -3.2 gives -3.0.
   */
  public static Double validateHeights(Double height) {
    if (height != null) {
      boolean wasNegative = (height < 0 ? true : false);
      Double roundedHeight = Math.abs(height);
      if (roundedHeight > 10.0) {
        roundedHeight = (double) Math.round(roundedHeight.doubleValue());
        roundedHeight = Math.min(roundedHeight, BS12.TREE_HEIGHT_MAX);
      } else {
        roundedHeight = Math.round(roundedHeight * 2) / 2.0;  // Round to 1/2 metre
      }
      height = (wasNegative ? -roundedHeight : roundedHeight);
    }
    return height;
  }
  

  /**
   * Spreads are rounded up, not to the nearest value. Above 10 m the value goes to the next whole
   * metre, capped at BS12.CROWN_RADIUS_MAX, so 10.2 gives 11.0. At or below 10 m it goes to the
   * next half metre, so 3.1 gives ceil(6.2) / 2 = 3.5. Exactly 10.0 takes the half-metre branch
   * and stays 10.0.
   */
  public static Double validateSpreadMetres(Double spreadMetres) {
    if (spreadMetres != null) {
      boolean wasNegative = (spreadMetres < 0 ? true : false);
      Double roundedHeight = Math.abs(spreadMetres);
      if (roundedHeight > 10.0) {
        roundedHeight = Math.ceil(roundedHeight.doubleValue());  // Round to next integer
        roundedHeight = Math.min(roundedHeight, BS12.CROWN_RADIUS_MAX);
      } else {
        roundedHeight = Math.ceil(roundedHeight * 2) / 2.0;  // Round to next 1/2 metre
      }
      spreadMetres = (wasNegative ? -roundedHeight : roundedHeight);
    }
    return spreadMetres;
  }


  /**
   * NotRecorded is passed as the fallback when the name does not resolve. Categories U and
   * NotRecorded come back as their bare text, with no condition numbers.
   */
  public static String getFullCategory(String category, boolean branchConditionSet, boolean rootConditionSet, boolean growthPotentialSet) {
    BS12Category bs12Category = BS12Category.getFromName(category, BS12Category.NotRecorded);
    if (bs12Category == BS12Category.U || bs12Category == BS12Category.NotRecorded) {
      return bs12Category.toString();
    }

    String concatCategory = bs12Category.toString();

    // The numbers are appended in the fixed order 1, 2, 3, with commas only between them. For
    // example, branch and growth set gives the category text plus "1,3", and root alone gives "2".
    if (branchConditionSet) {
      concatCategory += "1";
    }
    if (rootConditionSet) {
      concatCategory += (branchConditionSet ? "," : "") + "2";
    }
    if (growthPotentialSet) {
      concatCategory += (branchConditionSet || rootConditionSet ? "," : "") + "3";
    }
     
    return concatCategory;
  }


  /**
   * A null spread counts as 0 but is still divided by 4. For example, N=2, E=null, S=4, W=null
   * gives 6 / 4 = 1.5. The result is rounded to 2 dp.
   */
  public static double calcCrownRadius(Double northSpreadM, Double eastSpreadM, Double southSpreadM, Double westSpreadM) {
    double measureNorth = (northSpreadM != null ? Math.abs(northSpreadM) : 0.0);
    double measureEast = (eastSpreadM != null ? Math.abs(eastSpreadM) : 0.0);
    double measureSouth = (southSpreadM != null ? Math.abs(southSpreadM) : 0.0);
    double measureWest = (westSpreadM != null ? Math.abs(westSpreadM) : 0.0);
    return Math.round(((measureNorth + measureEast + measureSouth + measureWest) / 4.0) * 100) / 100.0;
  }


  /**
   * Dots and spaces are turned into commas before splitting, so "300.250" yields two stems. Tokens
   * that NumberUtils.parse cannot read are dropped. Blank input returns a null string and an empty
   * list.
   */
  public static ImmutablePair<String, List<Integer>> parseStemDiameters(String stemDiametersMm) {
    String validatedStemDiameters = null;
    List<Integer> stemDiameterList = new ArrayList<>();
    
    if (!StringUtils.isBlank(stemDiametersMm)) {
      String diameters[] = stemDiametersMm.replace('.', ',').replace(' ', ',').split(",");
      for (String d : diameters) {
        // A trailing '#' marks a presumed-dead stem and is stripped so the number can be parsed.
        boolean presumedDead = d.endsWith("#");
        if (presumedDead) {
          d = d.substring(0, d.length() - 1);
        }
        Integer stemDiameter = NumberUtils.parse(d);
        if (stemDiameter != null) {
          boolean wasNegative = (stemDiameter < 0 ? true : false);
          Integer roundedDiameter = Math.abs(stemDiameter);
          roundedDiameter = Math.max(roundedDiameter, 10);
          roundedDiameter = Math.min(roundedDiameter, BS12.STEM_DIAM_MAX_MM);
          // The list keeps only positive, rounded values. Death shows only as '#' in the string,
          // and a negative entry marks the stem as dead as well.
          stemDiameter = Math.round(roundedDiameter.floatValue() / 10) * 10;
          presumedDead = (wasNegative ? true : presumedDead);
        }
        if (stemDiameter != null && stemDiameter != 0) {
          // The string starts from "" on the first accepted value, because it is still null at
          // that point. For example, "-300 250" gives "300#, 250" and the list [300, 250].
          validatedStemDiameters = (stemDiameterList.size() == 0 ? "" : validatedStemDiameters + ", ") + stemDiameter;
          validatedStemDiameters = (presumedDead ? validatedStemDiameters + "#" : validatedStemDiameters);
          stemDiameterList.add(stemDiameter);
        }
      }
    }
    return ImmutablePair.of(validatedStemDiameters, stemDiameterList);    
  }
  

  /**
   * Returns the adjusted stem count, the validated diameter string and the combined diameter in
   * mm. With null geometry the combined diameter stays 0 and the stem count is returned unchanged.
   */
  public static ImmutableTriple<Integer, String, Integer> calcRpaStemDiam(Geometry baseObject, Integer stemCount, String stemDiameters) {

    // Parse the stem diameter field; if for example there's two negative numbers (i.e. dead stems) we must get the abs() correct
    ImmutablePair<String, List<Integer>> parsedStemDiams = parseStemDiameters(stemDiameters);
    String validatedStemDiameters = parsedStemDiams.left;
    List<Integer> stemDiameterList = parsedStemDiams.right;

    int combinedStemDiamMm = 0;
    
    if (baseObject != null) {

      if (baseObject instanceof Polygon || baseObject instanceof LineString) {
        // RPA is calculated from the canopy and not the stem diameter; the stem diameters are still averaged
        double sum = 0;
        for (Integer sd : stemDiameterList) {
          sum += Math.abs(sd);
        }
        if (stemDiameterList.size() != 0 && sum != 0) {
          // The cast truncates the mean. For example, 300, 250 and 250 give 266.
          combinedStemDiamMm = (int)(sum / stemDiameterList.size());
        }
      } else {
        // Points: stem diameters are combined through the sum of their squares
        if (stemDiameterList.size() > 1) {
          // When several diameters are listed, their number replaces the stem count that was
          // entered.
          stemCount = stemDiameterList.size();
        } else {
          // With one or no diameter, a recorded count above 1 is kept so it can act as a
          // multiplier, and null or lower counts become 1.
          if (stemCount == null || stemCount <= 1) {
            stemCount = 1;
          }
        }
        Double areaAccumulator = 0.0;
  
        for (Integer sd : stemDiameterList) {
          areaAccumulator += Math.pow(Math.abs(sd), 2);
        }

        if (stemDiameterList.size() != 0) {
          if (stemCount == 1 && stemDiameterList.size() == 1) {  // One stem recorded with single number of area calculation
            combinedStemDiamMm = (int)Math.abs(stemDiameterList.get(0));
          } else if (stemCount > 1 && stemDiameterList.size() == 1) {  // Many stems recorded with single number of area calculation
            // This is the case where one diameter stands for every stem, so it is counted
            // stemCount times. For example, 200 mm with 3 stems gives sqrt(40000 * 3) ≈ 346.
            combinedStemDiamMm = (int)Math.round(Math.sqrt(areaAccumulator * stemCount));
          } else {  // Many stems recorded with combined calculation or field staff not using single number of area calculation
            // This branch combines all listed diameters as the square root of their summed
            // squares. For example, 300 and 400 give 500.
            combinedStemDiamMm = (int)Math.round(Math.sqrt(areaAccumulator));
          }
        }
      }
    }

    return ImmutableTriple.of(stemCount, validatedStemDiameters, combinedStemDiamMm);    
  }


  /**
   * Only non-polygon geometry gets a radius, namely the diameter in mm times 12/1000, capped at 15
   * m, or times 15/1000 uncapped for age class V or A. For example, 500 mm gives 6.0 m, and 1500
   * mm gives 15.0 m capped or 22.5 m for V and A.
   */
  public static double calcRpaRadius(Geometry baseObject, int combinedStemDiamMm, AgeClass ageClass) {
    
    if (combinedStemDiamMm <= 0) {
      return 0;
    }
    if (baseObject != null && !(baseObject instanceof Polygon)) { // Points and Line Strings
      // AgeClass.V.equals(null) is false, so a null age class takes the capped rule.
      if (AgeClass.V.equals(ageClass) || AgeClass.A.equals(ageClass)) {
        return Math.round(combinedStemDiamMm * 15.0 / 1000.0 * 10) / 10.0;  // Round to 1 dp.
      }
      return Math.round(Math.min(15.0, combinedStemDiamMm * 12.0 / 1000.0) * 10) / 10.0;  // Capped at 15m, round to 1 dp.
    }
    return 0; // Groups (RPA determined by the base object geometry) or no geometry
  }


  /**
   * Returns null when geomUtil or baseObject is null, or when no branch matches, such as a point
   * or line with zero radii.
   */
  public static Geometry calcRpaGeometry(GeometryUtil geomUtil, Geometry baseObject, double crownRadius, double rpaRadius) {

    Geometry rpaGeometry = null;
    
    if (geomUtil != null && baseObject != null) {
      if (baseObject instanceof Polygon) {
        // Groups
        rpaGeometry = geomUtil.createBuffer(baseObject, 1.0);
      } else if (baseObject instanceof LineString && rpaRadius > 0) {
        // Hedge with an RPA radius
        rpaGeometry = geomUtil.createBuffer(baseObject, rpaRadius);
      } else if (baseObject instanceof LineString && crownRadius > 0) {
        // Hedge with only a crown radius - RPA is crown radius (rounded to 1 dp.) with a 1m buffer
        rpaGeometry = geomUtil.createBuffer(baseObject, Math.round(crownRadius * 10) / 10.0 + 1.0);
      } else if (baseObject instanceof Point && rpaRadius > 0) {
        // Trees and trunks
        rpaGeometry = geomUtil.createPolygon(baseObject, rpaRadius);
      }
    }

    return rpaGeometry;   
  }


  /**
   * treeStructure is read only when baseObject is null, and there group or hedge structures get 0.
   * Points and a null geometry with another structure use πr². Other geometries use the rounded
   * area of calcRpaGeometry, or 0 when it returns null.
   */
  public static int calcRpaArea(GeometryUtil geomUtil, Geometry baseObject, TreeStructure treeStructure, double crownRadius, double rpaRadius) {
    int area = 0;

    if (baseObject == null) {
      if (treeStructure.isGroupHedge()) {
        area = 0;
      } else {
        area = calcRpaArea(rpaRadius);      
      }
    } else if (baseObject instanceof Point) {
      // Trees and trunks: area of a circle with the RPA radius
      area = calcRpaArea(rpaRadius);
    } else {
      Geometry rpaGeometry = calcRpaGeometry(geomUtil, baseObject, crownRadius, rpaRadius);
      if (rpaGeometry != null) {
        area = (int)Math.round(rpaGeometry.getArea());
      }
    }    
    return area;
  }


  /**
   * For example, a radius of 6.0 gives π * 36 ≈ 113.1, which rounds to 113, and a radius of 0
   * gives 0.
   */
  public static int calcRpaArea(double rpaRadius) {
    // Area = πr²
    return (int)Math.round(Math.PI * Math.pow(rpaRadius, 2));
  }
  
  
  /**
   * Null arguments count as 0. A positive modified area is shown in place of the computed one. "No
   * RPA." remains when there is no geometry or both areas are 0.
   */
  public static String calcRpaMessage(Geometry baseObject, Double rpaRadius, Integer rpaArea, Integer modifiedRpaArea) {
    
    rpaRadius = (rpaRadius == null ? 0 : rpaRadius);
    rpaArea = (rpaArea == null ? 0 : rpaArea);
    modifiedRpaArea = (modifiedRpaArea == null ? 0 : modifiedRpaArea);
    
    String rpaMessage = "No RPA.";
    
    if (baseObject != null && (rpaArea != 0 || modifiedRpaArea != 0)) {
      if (baseObject instanceof Polygon) {
        rpaMessage = (modifiedRpaArea > 0 ? "Area: " + modifiedRpaArea + " sq m." : "Area: " + rpaArea + " sq m.");            
      } else if (baseObject instanceof LineString) {
        // For lines the radius part appears only when it is positive, since a hedge can have an
        // area from its crown alone.
        String rpaRadiusMsg = (rpaRadius > 0 ? "Radius: " + rpaRadius + "m.\n" : "");
        rpaMessage = (modifiedRpaArea > 0 ? rpaRadiusMsg + "Area: " + modifiedRpaArea + " sq m." : rpaRadiusMsg + "Area: " + rpaArea + " sq m.");
      } else {
        // For points the radius is always shown and the text ends with a newline. For example,
        // radius 6.0 and area 113 give "Radius: 6.0m.\nArea: 113 sq m.\n".
        rpaMessage = (modifiedRpaArea > 0 ? "Radius: " + rpaRadius + "m.\nArea: " + modifiedRpaArea + " sq m.\n" : "Radius: " + rpaRadius + "m.\nArea: " + rpaArea + " sq m.\n");
      }
    }    
    return rpaMessage;
  }

  public static String calcRpaMessage(Geometry baseObject, TreeStructure treeStructure, Integer stemCount, 
                                      Integer combinedStemDiamMm, Double rpaRadius, Double avgCrownRadius,
                                      Integer rpaArea, Integer modifiedRpaArea) {
    
    combinedStemDiamMm = (combinedStemDiamMm == null ? 0 : combinedStemDiamMm);
    rpaRadius = (rpaRadius == null ? 0 : rpaRadius);
    // The average crown radius is rounded to 1 dp before it is shown, and 1 is added to it in the
    // hedge text.
    avgCrownRadius = (avgCrownRadius == null ? 0 : Math.round(avgCrownRadius * 10) / 10.0);
    rpaArea = (rpaArea == null ? 0 : rpaArea);
    modifiedRpaArea = (modifiedRpaArea == null ? 0 : modifiedRpaArea);
    
    String summary = "";
    
    if (baseObject == null) {
      summary = "Not enough information!";
    } else if (baseObject instanceof LineString && rpaRadius > 0) {
      // Hedge with an RPA radius
      String tooSmall = (modifiedRpaArea > 0 && modifiedRpaArea < rpaArea ? "*** TOO SMALL *** : " : "");
      summary += tooSmall + "Hedge RPA Radius: " + rpaRadius + "m. ";
      if (rpaArea > 0) {
        summary += "RPA Area: " + rpaArea + " sq m (along hedge line). ";
      }
      if (modifiedRpaArea > 0) {
        summary += "Modified RPA Area: " + modifiedRpaArea + " sq m. ";
      }
    } else if (baseObject instanceof LineString) {
      // Hedge without an RPA radius - RPA is crown radius (average of north/south/east/west), with a 1m buffer 
      if (modifiedRpaArea > 0) {
        summary += "Modified RPA Area: " + modifiedRpaArea + " sq m. ";
      } else if (rpaArea > 0) {
        summary += (avgCrownRadius > 0 ? "Hedge RPA Radius: " + (avgCrownRadius+1) + "m (avg. crown radius + a 1m). " : "") + "RPA Area: " + rpaArea + " sq m (canopy + a 1m buffer).";
      } else {
        summary += "No RPA - no stem diameter or crown radius entered.";
      }
    } else if (baseObject instanceof Polygon) {
      // Groups
      if (modifiedRpaArea > 0) {
        summary += "Modified RPA Area: " + modifiedRpaArea + " sq m. ";
      } else if (rpaArea > 0) {
        summary += "RPA Area: " + rpaArea + " sq m (canopy + a 1m buffer). ";
      } else {
        summary = "RPA Area = canopy + a 1m buffer. ";
      }
      summary += "Stem diameters are ignored for groups.";
    } else {
      // Trees and trunks, RPA worked out from the stem diameter
      String tooSmall = (modifiedRpaArea > 0 && modifiedRpaArea < rpaArea ? "*** TOO SMALL *** : " : "");
      if (rpaRadius == 0) {
        summary = "No RPA - no stem diameter entered.";
      } else {
        summary += tooSmall + "RPA Radius: " + rpaRadius + "m. ";
        // stemCount is unboxed here, so it must be non-null whenever the radius is non-zero.
        if (stemCount > 1) {
          summary += "(combined Stem Diam: " + combinedStemDiamMm + "mm) ";
        }
        if (rpaArea > 0) {
          summary += "RPA Area: " + rpaArea + " sq m. ";
        }
        if (modifiedRpaArea > 0) {
          summary += "Modified RPA Area: " + modifiedRpaArea + " sq m.";
        }
        // When both areas are 0, this message replaces everything built above, including the
        // radius text.
        if (rpaArea == 0 && modifiedRpaArea == 0) {
          summary = "No RPA - stem diameter too small.";
        }
      }
    }    
    return summary;
  }

}
