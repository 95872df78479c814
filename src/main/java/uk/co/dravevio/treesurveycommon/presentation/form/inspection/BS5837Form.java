/*
 * Holds and checks the data for a BS5837 tree inspection. It adds crown clearance, low branch,
 * stem diameter, mature height and root protection area (RPA) fields to the general tree form.
 * calculateForm first normalises the entered measurements. It then projects the tree into the
 * survey's coordinate system and builds an RPA message that compares the calculated RPA area with
 * any drawn RPA. validateField and validateForm add range checks. update copies the form into a
 * BS5837 bean, creating or clearing its RPA geometry. rpaModified is kept as text and read with
 * Boolean.parseBoolean, which reads null or any text other than "true" as false.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

import org.apache.commons.lang3.tuple.ImmutableTriple;
import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.BS5837;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.BS5837Category;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.BS5837Utils;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.MyBeanUtils;

@XStreamAlias("inspectionForm")
public class BS5837Form extends TreeForm
{

	private static final long serialVersionUID = -7151956858876792017L;

	private boolean category1;
	private boolean category2;
	private boolean category3;
	
	private String comments;
	private Double crownClearance;
	private CompassDirection lowBranchDir;
	private Double lowBranchHeight;
	private boolean estimates;
	private String stemDiameters;
	private String rpaMessage;
	private Double heightMax;
	private String heightMaxMessage;
	protected String rpaModified;

	public BS5837Form()
	{
		super();
	}
	public BS5837Form(BS5837 beanBs5837)
	{
		super(beanBs5837);
		// Marks the RPA as modified when the loaded bean already has an RPA geometry, so that
		// geometry is counted by calculateForm and kept by update.
		rpaModified = Boolean.toString(beanBs5837.getRpa() != null);
	}
	public BS5837Form(BS5837 beanBs5837, Account userAccount, Survey survey)
	{
		super(beanBs5837, userAccount, survey);
		rpaModified = Boolean.toString(beanBs5837.getRpa() != null);
	}
	public BS5837Form(BS5837 beanBs5837, Account userAccount, Survey survey, String treeNo, String recordedVersion)
	{
		super(beanBs5837, userAccount, survey, treeNo, recordedVersion);
		rpaModified = Boolean.toString(beanBs5837.getRpa() != null);
	}
	public BS5837Form(Account userAccount, Survey survey, InspectionFormDefinition formDef, String treeNo, AssetSubType assetSubType, String recordedVersion)
	{
		super(userAccount, survey, formDef, treeNo, assetSubType, recordedVersion);
		// A new inspection with no condition gets "NotRecorded". It also starts with rpaModified
		// "false", because no RPA exists yet.
		if (condition == null) {
			condition = "NotRecorded";
		}
		rpaModified = "false";
	}
	
	/**
	 * treeLocation and rpaLatLong are in long/lat. Spreads and heights are passed through the
	 * BS5837Utils validators before any calculation uses them. The method sets heightMaxMessage,
	 * may fill heightMax, rewrites numItems and stemDiameters, and sets rpaMessage.
	 */
	public void calculateForm(AssetSubType assetSubType, Geometry treeLocation, Geometry rpaLatLong)
	{
		radiusNorth = BS5837Utils.validateSpreadMetres(radiusNorth);
		radiusSouth = BS5837Utils.validateSpreadMetres(radiusSouth);
		radiusEast = BS5837Utils.validateSpreadMetres(radiusEast);
		radiusWest = BS5837Utils.validateSpreadMetres(radiusWest);
		height = BS5837Utils.validateHeights(height);
		crownClearance = BS5837Utils.validateHeights(crownClearance);
		lowBranchHeight = BS5837Utils.validateHeights(lowBranchHeight);
		if (assetSubType != null) {
			Double matureHeight = assetSubType.getHeight();
			String subTypeName = assetSubType.getSubTypeName();
			heightMaxMessage = matureHeight == null ? "Species not listed in NHBC Chapter 4.2 Building near trees." : "Mature height for " + subTypeName + " is " + matureHeight + "m. Source: NHBC Chapter 4.2, Building near trees.";
			// Takes the species' mature height only when no maximum height was entered, so a value
			// the user typed is kept.
			if (heightMax == null) {
				heightMax = matureHeight;
			}
		}
		// The triple holds the stem count, the stem diameter text and the parsed diameters. Both
		// fields are overwritten, so the form shows the values the calculation used.
		ImmutableTriple<Integer, String, List<Integer>> tripleCalc = BS5837Utils.calcStemDiameters(numItems, stemDiameters);  
		numItems = tripleCalc.getLeft();
		stemDiameters = tripleCalc.getMiddle();
		List<Integer> diameters = tripleCalc.getRight();
		// NotRecorded is passed as the default category for the condition text.
		BS5837Category treeCategory = BS5837Category.getFromName(condition, BS5837Category.NotRecorded);
		GeometryUtil geomUtil = null;
		// no projection is needed when the survey is already in long/lat (EPSG:4326)
		if (epsg > 0 && epsg != 4326) {
			geomUtil = GeometryUtilFactory.getUtils(epsg);
		}
		Geometry treeLoc = null;
		Geometry rpaGeom = null;
		// When epsg is zero, negative or 4326, geomUtil stays null. Both geometries then stay
		// null, and the calculations below get a null tree location.
		if (geomUtil != null) {
			try {
				// A passed long/lat location is projected. Otherwise the stored WKT is parsed with
				// create and no transform. If projection fails, the trace is printed and treeLoc
				// stays null instead of the calculation stopping.
				if (treeLocation != null) {
					treeLoc = geomUtil.transformFromLongLat(treeLocation);
				} else if (locationWKT != null) {
					treeLoc = geomUtil.create(locationWKT);
				}
			} catch (TreeSurveyException tse) {
				tse.printStackTrace();
			}
			// A drawn RPA is only measured when rpaModified reads as true. In every other case
			// rpaArea below is 0.
			if (rpaLatLong != null && Boolean.parseBoolean(rpaModified)) {
				rpaGeom = geomUtil.transformFromLongLat(rpaLatLong);
			}
		}
		double crownSpread = BS5837Utils.calcCrownRadius(radiusNorth, radiusSouth, radiusEast, radiusWest);
		int bS5837StemDiam = BS5837Utils.calcCombinedStemDiam(treeStructure, numItems, diameters);
		double calculatedRpaRadius = BS5837Utils.calcRpaRadius(treeCategory, treeLoc, bS5837StemDiam, AgeClass.V.equals(ageClass));
		Geometry calcRpaGeom = BS5837Utils.calcRpaGeometry(geomUtil, treeCategory, 
				treeLoc, crownSpread, calculatedRpaRadius);
		long rpaAreaCalculated = BS5837Utils.calcRpaArea(treeLoc, calcRpaGeom, treeStructure, calculatedRpaRadius);
		// The area is in the square units of the projected system, rounded to a whole number. For
		// example, 153.6 becomes 154.
		long rpaArea = rpaGeom != null ? Math.round(rpaGeom.getArea()) : 0;
		rpaMessage = BS5837Utils.calcRpaMessage(treeCategory, treeLoc, treeStructure, numItems, 
				bS5837StemDiam, calculatedRpaRadius, crownSpread, rpaAreaCalculated, rpaArea);
	}

	/**
	 * Columns listed in BS5837.ESTIMATED_FIELDS are checked twice: first against the custom
	 * field's min/max, then against 0 up to the listed maximum. The second check only runs when
	 * the first passes, so at most one error is added. Type F fields are validated with a null
	 * value. All other columns go to the superclass check, which adds its own errors.
	 */
	@Override
	public void validateField(List<Error> errors, EstateCustomField estateCustomField)
	{
		Error error = null;
		Object value = null;
		switch(estateCustomField.getFieldType()) {
			case F:
				value = null;
				break;
			default:
				value = MyBeanUtils.getProperty(this, estateCustomField.getColumnName());
				break;
		}
		Double estimatedMax = BS5837.ESTIMATED_FIELDS.get(estateCustomField.getColumnName());
		if (estimatedMax != null) {
			switch(estateCustomField.getFieldType()) {
				case D:
				case DI:
				case DE:
					boolean required = estateCustomField.isMandatory();
					error = super.validateDouble(!required, value, estateCustomField.getMinLength(), estateCustomField.getMaxLength(), estateCustomField.getColumnName(), true);
					if (error == null) {
						error = super.validateDouble(!required, value, 0D, estimatedMax, estateCustomField.getColumnName(), true);
					}
					break;
				case I:
				case IE:
					error = super.validateInteger(!estateCustomField.isMandatory(), value, estateCustomField.getMinLength(), estateCustomField.getMaxLength(), estateCustomField.getColumnName(), true);
					if (error == null) {
						// Unboxes and then truncates the maximum for an integer check; for
						// example, 30.9 becomes 30.
						error = super.validateInteger(!estateCustomField.isMandatory(), value, 0, (int)(double)estimatedMax, estateCustomField.getColumnName(), true);
					}
					break;
				default:
					break;
			}
		} else {
			super.validateField(errors, estateCustomField);
		}
		if (error != null) {
			errors.add(error);
		}
	}
	
	@Override
	public List<Error> validateForm(List<Error> errors, InspectionFormDefinition formDef)
	{
		// Heights are compared as absolute values. The checks only run when a height was recorded,
		// so with no height, clearance and low-branch values are never checked here.
		List<Error> result = super.validateForm(errors, formDef);
		Double absHeight = height != null ? Math.abs(height) : null;
		Double absHeightMax = heightMax != null ? Math.abs(heightMax) : null;
		if (absHeight != null) {
			if (crownClearance != null && Math.abs(crownClearance) > absHeight) {
				result.add(new Error("crownClearance", "Value is greater than recorded height."));
			}
			if (lowBranchHeight != null && Math.abs(lowBranchHeight) > absHeight) {
				result.add(new Error("lowBranchHeight", "Value is greater than recorded height."));
			}
		}
		return result;
	}
	
	/**
	 * After the superclass copy, the RPA is cleared unless the category allows an RPA and
	 * rpaModified is true. When both hold, an RPA already on the bean is kept. When the bean has
	 * no RPA and epsg is positive, one is built from the bean's projected location and turned back
	 * into long/lat. Projection errors propagate as TreeSurveyException.
	 */
	public void update(BS5837 bs5837) throws TreeSurveyException
	{
		super.update(bs5837);
		BS5837Category treeCategory = BS5837Category.getFromName(bs5837.getCondition(), BS5837Category.NotRecorded);
		if (treeCategory.canHaveRPA() && Boolean.parseBoolean(rpaModified)) {
			if (bs5837.getRpa() == null && epsg > 0) {
				GeometryUtil geomUtil = GeometryUtilFactory.getUtils(epsg);
				Geometry treeLoc = geomUtil.transformFromLongLat(bs5837.getLocation());
				Double crownSpread = BS5837Utils.calcCrownRadius(radiusNorth, radiusSouth, radiusEast, radiusWest);
				// Rewrites numItems and stemDiameters the same way calculateForm does, so the RPA
				// uses the normalised stem values.
				ImmutableTriple<Integer, String, List<Integer>> tripleCalc = BS5837Utils.calcStemDiameters(numItems, stemDiameters);  
				numItems = tripleCalc.getLeft();
				stemDiameters = tripleCalc.getMiddle();
				List<Integer> diameters = tripleCalc.getRight();
				bs5837.setRpa(geomUtil.transformToLongLat(BS5837Utils.calcRpaGeometry(geomUtil, treeCategory, treeLoc, 
						crownSpread, BS5837Utils.calcRpaRadius(treeCategory, treeLoc, BS5837Utils.calcCombinedStemDiam(treeStructure, numItems, diameters), AgeClass.V.equals(ageClass)))));
			}
		} else {
			bs5837.setRpa((Geometry)null);
		}
		// Fills the bean's maximum height from the species' mature height only when the bean has
		// none and the species lists one.
		if (bs5837.getHeightMax() == null && bs5837.getAssetSubType() != null && bs5837.getAssetSubType().getHeight() != null) {
			bs5837.setHeightMax(bs5837.getAssetSubType().getHeight());
		}
	}

	/**
	 * Stores the flag as "true" or "false", the same text the constructors use.
	 */
	public void setRpaModified(boolean rpaModified) {
		this.rpaModified = Boolean.toString(rpaModified);
	}
	
	/**
	 * The stem diameter is kept in the inherited width field as a Double. Reading it truncates, so
	 * 45.7 becomes 45.
	 */
	public Integer getStemDiam()
	{
		return width == null ? null : width.intValue();
	}
	
	public void setStemDiam(Integer stemDiam)
	{
		// Writing it widens the Integer to a Double; null stays null.
		width = stemDiam == null ? null : stemDiam.doubleValue();
	}

	public Double getRadiusNorth()
	{
		return radiusNorth;
	}
	
	public void setRadiusNorth(Double radiusNorth)
	{
		this.radiusNorth = radiusNorth;
	}

	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public Double getCrownClearance() {
		return crownClearance;
	}
	public void setCrownClearance(Double crownClearance) {
		this.crownClearance = crownClearance;
	}
	public Double getLowBranchHeight() {
		return lowBranchHeight;
	}
	public void setLowBranchHeight(Double lowBranchHeight) {
		this.lowBranchHeight = lowBranchHeight;
	}
	public CompassDirection getLowBranchDir() {
		return lowBranchDir;
	}
	public void setLowBranchDir(CompassDirection lowBranchDir) {
		this.lowBranchDir = lowBranchDir;
	}
	public boolean isEstimates() {
		return estimates;
	}
	public void setEstimates(boolean estimates) {
		this.estimates = estimates;
	}
	public String getStemDiameters()
	{
		return stemDiameters;
	}
	public void setStemDiameters(String stemDiameters)
	{
		this.stemDiameters = stemDiameters;
	}
	public boolean isCategory1()
	{
		return category1;
	}
	public void setCategory1(boolean category1)
	{
		this.category1 = category1;
	}
	public boolean isCategory2()
	{
		return category2;
	}
	public void setCategory2(boolean category2)
	{
		this.category2 = category2;
	}
	public boolean isCategory3()
	{
		return category3;
	}
	public void setCategory3(boolean category3)
	{
		this.category3 = category3;
	}
	public Double getHeightMax()
	{
		return heightMax;
	}
	public void setHeightMax(Double heightMax)
	{
		this.heightMax = heightMax;
	}
	public String getRpaMessage()
	{
		return rpaMessage;
	}
	public void setRpaMessage(String rpaMessage)
	{
		this.rpaMessage = rpaMessage;
	}
	public String getHeightMaxMessage()
	{
		return heightMaxMessage;
	}
	public void setHeightMaxMessage(String heightMaxMessage)
	{
		this.heightMaxMessage = heightMaxMessage;
	}
	public String getRpaModified()
	{
		return rpaModified;
	}
	/**
	 * Stores the text as given. update and calculateForm read it with Boolean.parseBoolean, so
	 * only "true" in any letter case counts as modified.
	 */
	public void setRpaModified(String rpaModified)
	{
		this.rpaModified = rpaModified;
	}

}
