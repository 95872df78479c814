/*
 * Extends the tree form with height, clearance and RPA fields. calculateForm passes entered
 * measures through BS12Utils validators, fills heightMax from the sub type, projects the location
 * into a metric system and derives the RPA stem diameter, radius, area and message. validateField
 * adds upper limits for columns in BS12.ESTIMATED_FIELDS, and validateForm checks clearances
 * against height. update copies the form onto a BS12 bean and, depending on rpaModified, clears or
 * builds the stored RPA geometry.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

import org.apache.commons.lang3.tuple.ImmutableTriple;
import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.BS12Utils;
import uk.co.dravevio.treesurveycommon.utils.BS25Utils;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.MyBeanUtils;

@XStreamAlias("inspectionForm")
public class BS12Form extends TreeForm {

	private static final long serialVersionUID = -7151956858876792017L;

	private boolean category1;

	private boolean category2;

	private boolean category3;

	private String comments;

	private Double crownClearance;

	private boolean estimates;

	private Double heightMax;

	private String heightMaxMessage;

	private CompassDirection lowBranchDir;

	private Double lowBranchHeight;

	private Integer rpaArea;

	private String rpaMessage;

	private Double rpaRadius;

	private Integer rpaStemDiam;

	private String stemDiameters;

	/**
	 * Held as text. calculateForm and update parse it with Boolean.parseBoolean, so null or
	 * anything but "true" (any case) counts as false.
	 */
	protected String rpaModified;

	/**
	 * Bean constructors set rpaModified to true exactly when the bean already stores an RPA
	 * geometry, so bs12 must be non-null.
	 */
	public BS12Form(BS12 bs12) {
		super(bs12);
		this.rpaModified = Boolean.toString(bs12.getRpa() != null);
	}

	public BS12Form(BS12 bs12, Account account, Survey survey) {
		super(bs12, account, survey);
		this.rpaModified = Boolean.toString(bs12.getRpa() != null);
	}

	public BS12Form(BS12 bs12, Account account, Survey survey, String user, String treeRadio) {
		super(bs12, account, survey, user, treeRadio);
		this.rpaModified = Boolean.toString(bs12.getRpa() != null);
	}

	/**
	 * A new form starts with rpaModified "false", so update saves no RPA geometry unless the flag
	 * is set later.
	 */
	public BS12Form(Account account, Survey survey, InspectionFormDefinition defn, String templateName,
			AssetSubType ast, String treeRadio) {
		super(account, survey, defn, templateName, ast, treeRadio);
		if (this.condition == null) this.condition = "NotRecorded";
		this.rpaModified = "false";
	}

	/**
	 * Overwrites the derived fields in place, so read rpaStemDiam, rpaRadius, rpaArea and
	 * rpaMessage only after it runs. Without locationUnsnapped, the stored locationWKT is used.
	 */
	public void calculateForm(AssetSubType ast, Geometry locationUnsnapped, Geometry rpaUnsnapped) {
		// Validate.
		this.radiusNorth = BS12Utils.validateSpreadMetres(this.radiusNorth);
		this.radiusSouth = BS12Utils.validateSpreadMetres(this.radiusSouth);
		this.radiusEast = BS12Utils.validateSpreadMetres(this.radiusEast);
		this.radiusWest = BS12Utils.validateSpreadMetres(this.radiusWest);
		this.height = BS12Utils.validateHeights(this.height);
		this.crownClearance = BS12Utils.validateHeights(this.crownClearance);
		this.lowBranchHeight = BS12Utils.validateHeights(this.lowBranchHeight);

		// Max Height.
		if (ast != null) {
			Double astHeight = ast.getHeight();
			String astName = ast.getSubTypeName();
			this.heightMaxMessage = (astHeight == null) ? "Species not listed in NHBC Chapter 4.2 Building near trees." :
				"Mature height for " + astName + " is " + astHeight + "m. Source: NHBC Chapter 4.2, Building near trees.";
			// An entered heightMax is kept; the sub type height only fills a null one.
			if (this.heightMax == null) this.heightMax = astHeight;
		}

		// Use a projected coordinate system to calculate metric values.
		Geometry location = null;
		Geometry rpa = null;
		// An epsg of 0 or less, or 4326 (long/lat), falls back to 3857. Any other positive code is
		// used as given.
		GeometryUtil utils = (this.epsg > 0) && (this.epsg != 4326) ?
				GeometryUtilFactory.getUtils(this.epsg) :
					GeometryUtilFactory.getUtils(3857);
		if (utils != null) {
			try {
				if (locationUnsnapped != null) {
					location = utils.transformFromLongLat(locationUnsnapped);
				} else if (locationWKT != null) {
					location = utils.create(locationWKT);
				}
			} catch (TreeSurveyException e) {
				e.printStackTrace();
			}
			// The drawn RPA is projected only when marked modified; otherwise rpa stays null and
			// its area below counts as 0.
			if ((rpaUnsnapped != null) && Boolean.parseBoolean(this.rpaModified)) {
				rpa = utils.transformFromLongLat(rpaUnsnapped);
			}
		}

		// Stem diameters.
		ImmutableTriple<Integer, String, Integer> triple =
				BS12Utils.calcRpaStemDiam(location, this.numItems, this.stemDiameters);
		// The triple replaces the entered item count and diameter text as well, so both may differ
		// after calculation.
		this.numItems = triple.left;
		this.stemDiameters = triple.middle;
		this.rpaStemDiam = triple.right;

		this.rpaRadius = BS12Utils.calcRpaRadius(location, this.rpaStemDiam, this.ageClass);

		double crownRadius = BS25Utils
				.calcCrownRadius(this.radiusNorth, this.radiusSouth, this.radiusEast,
						this.radiusWest);
		Double rpaDiam = this.rpaRadius;
		this.rpaArea = BS12Utils.calcRpaArea(utils, location, this.treeStructure, crownRadius, rpaDiam.doubleValue());

		// Rounded to a whole number, so 78.54 becomes 79.
		int rpaAreaUnsnapped = (rpa != null) ? (int)Math.round(rpa.getArea()) : 0;
		this.rpaMessage = BS12Utils.calcRpaMessage(location, this.treeStructure, this.numItems, this.rpaStemDiam,
				this.rpaRadius, crownRadius, this.rpaArea, rpaAreaUnsnapped);
	}

	@Override
	public void validateField(List<Error> errors, EstateCustomField field) {
		// Type F fields read no property, which leaves property null.
		Error error = null;
		Object property = null;
		switch (field.getFieldType()) {
		case F:
			break;
		default:
			property = MyBeanUtils.getProperty(this, field.getColumnName());
			break;
		}

		// Some fields have an upper limit for their values.
		Double max = BS12.ESTIMATED_FIELDS.get(field.getColumnName());
		// Listed columns get two checks in turn: the field's own min/max, then 0 to the listed
		// maximum. Only the first failure is added. Listed columns of other types are not checked.
		// Unlisted columns go to the parent, which adds its own errors.
		if (max != null) {
			switch (field.getFieldType()) {
			case D:
			case DI:
			case DE:
				boolean nullable = !field.isMandatory();
				error = super.validateDouble(nullable, property, field.getMinLength(), field.getMaxLength(),
						field.getColumnName(), true);
				if (error == null) {
					error = super.validateDouble(nullable, property, 0d, max, field.getColumnName(), true);
				}
				break;
			case I:
			case IE:
				error = super.validateInteger(!field.isMandatory(), property, field.getMinLength(), field.getMaxLength(),
						field.getColumnName(), true);
				if (error == null) {
					// The maximum is truncated for integers, so 12.9 becomes 12.
					error = super.validateInteger(!field.isMandatory(), property, 0, max.intValue(),
							field.getColumnName(), true);
				}
				break;
			default:
				break;
			}
		} else super.validateField(errors, field);
		if (error != null) errors.add(error);
	}

	@Override
	public List<Error> validateForm(List<Error> errors, InspectionFormDefinition defn) {
		List<Error> result = super.validateForm(errors, defn);

		// Compared as absolute values: a height of -10 with crownClearance 12 still flags
		// crownClearance. Both checks are skipped when height is null.
		Double height = (this.height != null) ? Math.abs(this.height.doubleValue()) : null;
		Double heightMax = (this.heightMax != null) ? Math.abs(this.heightMax.doubleValue()) : null;
		if (height != null) {
			if ((this.crownClearance != null) && (Math.abs(this.crownClearance.doubleValue()) > height.doubleValue())) {
				result.add(new Error("crownClearance", "Value is greater than recorded height."));
			}
			if ((this.lowBranchHeight != null) && (Math.abs(this.lowBranchHeight.doubleValue()) > height.doubleValue())) {
				result.add(new Error("lowBranchHeight", "Value is greater than recorded height."));
			}
		}

		return result;
	}

	/**
	 * If the form is not marked modified, the RPA is cleared. If it is modified and has no stored
	 * geometry, one is built around the bean's location from the crown radius and rpaRadius, then
	 * converted back to long/lat. An existing geometry is kept. Unlike calculateForm, an epsg of 0
	 * or less skips the build, and rpaRadius must already be set.
	 */
	public void update(BS12 bs12) throws TreeSurveyException {
		super.update(bs12);
		if (!Boolean.parseBoolean(this.rpaModified)) {
			bs12.setRpa((Geometry)null);
		} else if (bs12.getRpa() == null) {
			final int epsg = super.epsg;
			if (epsg > 0) {
				GeometryUtil utils = GeometryUtilFactory.getUtils((epsg != 4326) ? epsg : 3857);
				Geometry location = utils.transformFromLongLat(bs12.getLocation());
				location = BS12Utils.calcRpaGeometry(utils, location,
						BS12Utils.calcCrownRadius(this.radiusNorth, this.radiusSouth, this.radiusEast, this.radiusWest),
						this.rpaRadius.doubleValue());
				bs12.setRpa(utils.transformToLongLat(location));
			}
		}
		// Runs after the parent copy, so it only fills a heightMax the form left empty.
		if ((bs12.getHeightMax() == null) && (bs12.getAssetSubType() != null) && (bs12.getAssetSubType().getHeight() != null)) {
			bs12.setHeightMax(bs12.getAssetSubType().getHeight());
		}
	}

	public BS12Form() {
		super();
	}

	/**
	 * @param rpaModified the rpaModified to set
	 */
	public void setRpaModified(boolean rpaModified) {
		this.rpaModified = Boolean.toString(rpaModified);
	}

	/**
	 * Drops the fraction of width, so 45.7 gives 45 and a round trip through setStemDiam loses it.
	 */
	public Integer getStemDiam() {
		return (this.width == null) ? null : Integer.valueOf(this.width.intValue());
	}

	public void setStemDiam(Integer stemDiam) {
		this.width = (stemDiam == null) ? null : Double.valueOf(stemDiam.intValue());
	}

	@Override
	public Double getRadiusNorth() {
		return this.radiusNorth;
	}

	@Override
	public void setRadiusNorth(Double radiusNorth) {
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

	public String getStemDiameters() {
		return stemDiameters;
	}

	public void setStemDiameters(String stemDiameters) {
		this.stemDiameters = stemDiameters;
	}

	public boolean isCategory1() {
		return category1;
	}

	public void setCategory1(boolean category1) {
		this.category1 = category1;
	}

	public boolean isCategory2() {
		return category2;
	}

	public void setCategory2(boolean category2) {
		this.category2 = category2;
	}

	public boolean isCategory3() {
		return category3;
	}

	public void setCategory3(boolean category3) {
		this.category3 = category3;
	}

	public Double getHeightMax() {
		return heightMax;
	}

	public void setHeightMax(Double heightMax) {
		this.heightMax = heightMax;
	}

	public String getRpaMessage() {
		return rpaMessage;
	}

	public void setRpaMessage(String rpaMessage) {
		this.rpaMessage = rpaMessage;
	}

	public String getHeightMaxMessage() {
		return heightMaxMessage;
	}

	public void setHeightMaxMessage(String heightMaxMessage) {
		this.heightMaxMessage = heightMaxMessage;
	}

	public String getRpaModified() {
		return rpaModified;
	}

	public void setRpaModified(String rpaModified) {
		this.rpaModified = rpaModified;
	}

	public Double getRpaRadius() {
		return rpaRadius;
	}

	public void setRpaRadius(Double rpaRadius) {
		this.rpaRadius = rpaRadius;
	}

	public Integer getRpaArea() {
		return rpaArea;
	}

	public void setRpaArea(Integer rpaArea) {
		this.rpaArea = rpaArea;
	}

	public Integer getRpaStemDiam() {
		return rpaStemDiam;
	}

	public void setRpaStemDiam(Integer rpaStemDiam) {
		this.rpaStemDiam = rpaStemDiam;
	}

}
