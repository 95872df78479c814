/*
 * Builds the field layout for the tree safety survey type and decides how its risk score is worked
 * out. The constructors defer to the parent. Given a user field list of 1 to 48 entries, the
 * second one rebuilds the fields from it, splicing in extra note, condition and compass-radius
 * fields, then hands a TreeSafetyFormDefinition_DEFAULT to addDefaults when the count is short.
 * getRiskCalculationMethod reads marker strings out of the riskCategory field's values.
 * calculateRisk uses that answer to pick a helper class, and applyConstraints uses it to set which
 * risk factor fields are forced, cleared or hidden. The per-field applyConstraints keeps the four
 * compass radius fields in step and sets the opposite crown layout to status H.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.beans.Tree;

public class TreeSafetyFormDefinition extends TreeFormDefinition {
	private static final long serialVersionUID = 3255319628816609029L;
	
	/**
	 * Static, so every instance built by either constructor writes into this one shared map; put
	 * replaces the value under an existing key, so repeated construction leaves the same twelve
	 * column-to-alias pairs rather than growing it.
	 */
	public static final Map<String, String> columNameToDisplayAlias =
			new HashMap<String, String>();
	
	/**
	 * Leaves the field list as the parent constructor builds it for survey type TS; only the
	 * shared alias map is filled here.
	 */
	public TreeSafetyFormDefinition(Estate estate) {
		super(estate, SurveyType.TS);
		// Keys are column names and values the display aliases, e.g. the width column maps to dbh
		// and ageClass to lifeStage.
		columNameToDisplayAlias.put("subTypeForm", "species");
		columNameToDisplayAlias.put("locationWKT", "location");
		columNameToDisplayAlias.put("category", "variety");
		columNameToDisplayAlias.put("numItems", "numStems");
		columNameToDisplayAlias.put("width", "dbh");
		columNameToDisplayAlias.put("radiusNorth", "north");
		columNameToDisplayAlias.put("radiusEast", "east");
		columNameToDisplayAlias.put("radiusSouth", "south");
		columNameToDisplayAlias.put("radiusWest", "west");
		columNameToDisplayAlias.put("missing", "removed");
		columNameToDisplayAlias.put("treeStructure", "structure");
		columNameToDisplayAlias.put("ageClass", "lifeStage");
	}
	
	/**
	 * Same alias setup as the one-argument constructor, then an optional rebuild of the field list
	 * from userFields, followed by the default check.
	 */
	public TreeSafetyFormDefinition(Estate estate, Collection<EstateCustomField> userFields) {
		super(estate, SurveyType.TS, userFields);
		columNameToDisplayAlias.put("subTypeForm", "species");
		columNameToDisplayAlias.put("locationWKT", "location");
		columNameToDisplayAlias.put("category", "variety");
		columNameToDisplayAlias.put("numItems", "numStems");
		columNameToDisplayAlias.put("width", "dbh");
		columNameToDisplayAlias.put("radiusNorth", "north");
		columNameToDisplayAlias.put("radiusEast", "east");
		columNameToDisplayAlias.put("radiusSouth", "south");
		columNameToDisplayAlias.put("radiusWest", "west");
		columNameToDisplayAlias.put("missing", "removed");
		columNameToDisplayAlias.put("treeStructure", "structure");
		columNameToDisplayAlias.put("ageClass", "lifeStage");
		
		// The rebuild runs only for 1 to 48 user fields; null, empty or 49 and more entries leave
		// fields as the parent constructor produced them. Clearing first means the order of
		// userFields decides the final field order, with the extra fields placed next to the user
		// field that triggers them.
		if (userFields != null && ! userFields.isEmpty() && userFields.size() < 49) {
			fields.clear();
			
			// One Date object is shared, so every user field in this pass gets the same modified
			// stamp.
			Date now = new Date();
			for (EstateCustomField field : userFields) {
				field.setModifiedDate(now);
				// A surveyNotes1 column is added and then directly followed by two extra note
				// fields with fixed pick lists, surveyNotes2 and surveyNotes3.
				if ("surveyNotes1".equals(field.getColumnName())) {
					addField(field);
					
					// Fixed semicolon-separated list: the first entry is a prompt line, each later
					// entry one fungus name, and the string ends with a trailing separator.
					addField(
							"surveyNotes2",
							"Fungus",
							"Fungus",
							"Add fungus...;" +
							"Cerioporus squamosus (Dryad’s saddle);" +
							"Collybia fusibes (Spindle Shank);" +
							"Daldinia concentrica (King Alfreds Cakes);" +
							"Fistulina hepatica (Beefsteak Fungus);" +
							"Flammulina velutipes (Velvet Shank);" +
							"Fomes formentarius (Hoof Fungus);" +
							"Fomitopsis betulina (Piptoporus betulinus);" +
							"Ganoderma spp;" +
							"Ganoderma adspersum (Southern Bracket);" +
							"Ganoderma apalanatum (Artists fungus);" +
							"Ganoderma australe (Southern Bracket);" +
							"Ganoderma lucidum (Lacquered Bracket);" +
							"Ganoderma pfeifferi (Beeswax Bracket);" +
							"Ganoderma resinaceum;" +
							"Grifola frondosa (Hen of the Woods);" +
							"Heterobasidion annosum;" +
							"Honey Fungus (Armillaria mellea);" +
							"Inonotus spp;" +
							"Inonotus cuticularis;" +
							"Inonotus dryadeus (Oak Bracket);" +
							"Inonotus hispidus (Shaggy Polypore);" +
							"Inonotus obliquus;" +
							"Kretzschmaria deusta (Brittle Cinder);" +
							"Laetiporus sulphureus (Chicken of the Woods);" +
							"Meripilus giganteus (Giant polypore);" +
							"Oak Dieback;" +
							"Perenniporia fraxinea;" +
							"Phaeolus schweinitzii;" +
							"Phellinus tuberculosus;" +
							"Pholiota squarrosa (Shaggy Pholiota);" +
							"Pleurotus ostreatus (Oyster Mushroom);" +
							"Pseudoinonotus dryadeus (Eiffel Tower Bracket);" +
							"Sparassis crispa (Cauliflower Fungus);"
					);
					
					// Same layout as the fungus list: prompt entry first, then one pest or disease
					// per entry.
					addField(
							"surveyNotes3",
							"Pests and Diseases",
							"Pests and Diseases",
							"Add pests and diseases...;" +
							"Anthracnose of London Plane (Apiognomonia veneta);" +
							"Ash Health Class;" +
							"Ash Health Class 1 - 100%-75% remaining canopy;" +
							"Ash Health Class 2 - 75%-50% remaining canopy;" +
							"Ash Health Class 3 - 50%-25% remaining canopy;" +
							"Ash Health Class 4 - 25%-0% remaining canopy;" +
							"Bacterial Canker;" +
							"Bacterial Canker of Ash (Pseudomonas syringae spp);" +
							"Bacterial Canker of Cherry (Pseudomonas syringae spp);" +
							"Bacterial Canker of Horse Chestnut;" +
							"Bacterial Canker of Poplar (Xanthomonas populi);" +
							"Bacterial Wetwood/Slime flux;" +
							"Beech Bark Disease (Cryptococcus fagisuga);" +
							"Bleeding Canker/Phytophthora;" +
							"Dutch Elm Disease (Ophiostoma novo-ulmi);" +
							"Fireblight (Erwinia amylovora);" +
							"Horse Chestnut Leaf Blotch (Guignardia aesculi);" +
							"Horse Chestnut Leaf Miner (Cameraria ohridella);" +
							"Leaf Spots/Blotches;" +
							"Massaria (Splanchnonema platani);" +
							"Oak Dieback;" +
							"Oak Processionary moth;" +
							"Phytophthora;" +
							"Phytophthora of Alder (Phytophthora x cambivora);" +
							"Pleurotus ostreatus (Oyster Mushroom);" +
							"Powdery mildew;" +
							"Red band needle blight;" +
							"Sooty Bark Disease (Cryptostroma corticale);"
					);
				} else if ("condition".equals(field.getColumnName())) {
					// A condition column is preceded by the physiological and structural condition
					// fields, both given status H, and the user's own condition field is added
					// after them.
					addField(
							"pCondition",
							"Physiological Condition",
							"Physiological Condition",
							"Good;Fair;Poor;Diseased;Dead;Not Recorded;",
							false,
							EstateCustomFieldStatus.H);
					addField(
							"sCondition",
							"Structural Condition",
							"Structural Condition",
							"Good;Fair;Poor;Collapsing;Decaying;Physical Defect;Not Recorded;",
							false,
							EstateCustomFieldStatus.H);
					addField(field);
				} else if ("crownRadius".equals(field.getColumnName())) {
					// The user's crownRadius is added first, then the four compass radius fields,
					// each with status H and the same 1.0 to 10.0 pick list; within this loop they
					// come in only alongside crownRadius.
					addField(field);
					addField("radiusNorth", "Radius North (m)", "North",
							"1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0",
							false,
							EstateCustomFieldStatus.H);
					addField("radiusEast", "Radius East (m)", "East",
							"1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0",
							false,
							EstateCustomFieldStatus.H);
					addField("radiusSouth", "Radius South (m)", "South",
							"1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0",
							false,
							EstateCustomFieldStatus.H);
					addField("radiusWest", "Radius West (m)", "West",
							"1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0",
							false,
							EstateCustomFieldStatus.H);
				} else {
					// Any other column is added unchanged apart from the shared modified date.
					addField(field);
				}
			}
		}
		
		// A numDefaultFields of 0 makes addDefaults run on every construction; otherwise it runs
		// only when fewer fields exist than that count. Example: with numDefaultFields at 40, a
		// list of 35 fields gets the defaults and a list of 40 or more does not.
		if (TreeSafetyFormDefinition_DEFAULT.numDefaultFields == 0 ||
				fields.size() < TreeSafetyFormDefinition_DEFAULT.numDefaultFields) {
			addDefaults(new TreeSafetyFormDefinition_DEFAULT(estate));
		}
	}
	
	/**
	 * Adds the single crown radius field and the four compass radius fields in one go, so a caller
	 * picks which layout is active by passing different statuses for crownRadiusStatus and
	 * radiusStatus.
	 */
	protected void addCrownRadius(
			EstateCustomFieldStatus crownRadiusStatus,
			EstateCustomFieldStatus radiusStatus) {
		// All five use type DE, the same 1.0 to 10.0 list, and 0 and Tree.CROWN_RADIUS_MAX as the
		// final two arguments; intValue would drop any fractional part of that maximum.
		addField("crownRadius", EstateCustomFieldType.DE,
				"Crown Radius (m)", "Crown Radius", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0",
				null,
				false, crownRadiusStatus, 0, Integer.valueOf(Tree.CROWN_RADIUS_MAX.intValue()));
		addField("radiusNorth", EstateCustomFieldType.DE,
				"Radius North (m)", "North", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0",
				null,
				false, radiusStatus, 0, Integer.valueOf(Tree.CROWN_RADIUS_MAX.intValue()));
		addField("radiusEast", EstateCustomFieldType.DE,
				"Radius East (m)", "East", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0",
				null,
				false, radiusStatus, 0, Integer.valueOf(Tree.CROWN_RADIUS_MAX.intValue()));
		addField("radiusSouth", EstateCustomFieldType.DE,
				"Radius South (m)", "South", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0",
				null,
				false, radiusStatus, 0, Integer.valueOf(Tree.CROWN_RADIUS_MAX.intValue()));
		addField("radiusWest", EstateCustomFieldType.DE,
				"Radius West (m)", "West", "1.0;2.0;3.0;4.0;5.0;6.0;7.0;8.0;9.0;10.0",
				null,
				false, radiusStatus, 0, Integer.valueOf(Tree.CROWN_RADIUS_MAX.intValue()));
	}

	/**
	 * True when the width field has a user label containing "mm" in any letter case, e.g. "DBH
	 * (mm)" or "dbh MM"; a missing field or a null label gives false.
	 */
	public boolean isDbhInMilliMetres() {
		EstateCustomField widthField = get("width");
		if (widthField != null &&
				widthField.getUserLabel() != null) {
			return StringUtils.containsIgnoreCase(widthField.getUserLabel(), "mm");
		}
		return false;
	}
	
	/**
	 * Returns 1000 when the width label names millimetres and 100 otherwise, so a missing width
	 * field or label also yields 100.
	 */
	public int dbhToMetres() {
		return isDbhInMilliMetres() ? 1000 : 100;
	}
	
	public static final int RISK_DECIMAL_PLACES = 20;
	/**
	 * The semicolon splits the disclaimer into two list entries.
	 */
	public static final String RISK_DISCLAIMER = "Requires professional consultant to configure the;risk factor values. See website for details.;";
	public static final String RISK_CATEGORY_NONE = "No riskCategory for result.";
	public static final String RISK_INVALID = "Invalid risk factors entered.";
	
	/**
	 * Marker tokens that getRiskCalculationMethod searches for inside riskCategory values; each
	 * one maps to the RiskCalculationMethod constant of the same name.
	 */
	public static final String RISK_MULT3 = "*MULT3*";
	public static final String RISK_ADD3 = "*ADD3*";
	public static final String RISK_MULT4 = "*MULT4*";
	public static final String RISK_ADD4 = "*ADD4*";
	public static final String RISK_ISA = "*ISA*";
	public static final String RISK_THREATS = "*THREATS*";
	public static final String RISK_QTRA = "*QTRA*";
	public static final String RISK_MATHENY = "*MATHENY*";
	/**
	 * Constant names match the marker fields above, but the lookup goes by string content in
	 * getRiskCalculationMethod, not by enum name.
	 */
	public static enum RiskCalculationMethod {
		RISK_ISA,
		RISK_THREATS,
		RISK_MATHENY,
		RISK_ADD3,
		RISK_MULT3,
		RISK_ADD4,
		RISK_MULT4,
		RISK_QTRA
	}
	
	/**
	 * Resolves the method from the form's riskCategory values and hands the request, with this
	 * form, to the matching helper class. An exception thrown anywhere in the body is caught, and
	 * its message is written as the risk error on the same request, which is then returned.
	 */
	public TreeSafety2RiskCalculationRequest calculateRisk(
			TreeSafety2RiskCalculationRequest request) {
		try {
			RiskCalculationMethod riskCalculationMethod = getRiskCalculationMethod();
			// A form whose riskCategory carries no marker gets the request back untouched, with no
			// risk error set.
			if (riskCalculationMethod == null) {
				return request;
			}
			
			if (RiskCalculationMethod.RISK_QTRA == riskCalculationMethod) {
				return TreeSafetyFormDefinition_QTRA.calculateRisk(this, request);
			}else if (RiskCalculationMethod.RISK_MULT3 == riskCalculationMethod ||
					RiskCalculationMethod.RISK_MULT4 == riskCalculationMethod) {
				// MULT3 and MULT4 share one helper, which receives the method to tell them apart;
				// ADD3 and ADD4 share another in the same way.
				return TreeSafetyFormDefinition_MULT4.calculateRisk(this, request, riskCalculationMethod);
			}else if (RiskCalculationMethod.RISK_ADD3 == riskCalculationMethod ||
					RiskCalculationMethod.RISK_ADD4 == riskCalculationMethod) {
				return TreeSafetyFormDefinition_ADD4.calculateRisk(this, request, riskCalculationMethod);
			}else if (RiskCalculationMethod.RISK_MATHENY == riskCalculationMethod) {
				return TreeSafetyFormDefinition_MATHENY.calculateRisk(this, request);
			}else if (RiskCalculationMethod.RISK_THREATS == riskCalculationMethod) {
				return TreeSafetyFormDefinition_THREATS.calculateRisk(this, request);
			}else if (RiskCalculationMethod.RISK_ISA == riskCalculationMethod) {
				return TreeSafetyFormDefinition_ISA.calculateRisk(this, request);
			}
			
			return request;
		} catch (Exception e) {
			request.setRiskError("ERROR in calculation:" + e.getMessage());
			return request;
		}
	}
	

	/**
	 * Static fallback with the same parameters as the helpers' calculateRisk. It ignores form,
	 * marks a non-null request with "No calculation performed.", and returns a null request as
	 * null.
	 */
	public static TreeSafety2RiskCalculationRequest calculateRisk(
			TreeSafetyFormDefinition form,
			TreeSafety2RiskCalculationRequest request) {
		if (request != null) {
			request.setRiskError("No calculation performed.");
		}
		return request;
	}
	

	/**
	 * Returns null when riskCategory is absent, not visible, or has a null value list; an empty
	 * list or one without markers also yields null.
	 */
	public RiskCalculationMethod getRiskCalculationMethod() {
		EstateCustomField riskCategoryField = get("riskCategory");
		if (riskCategoryField == null || ! riskCategoryField.isVisible()) {
			return null;
		}
		List<String> riskCategories = riskCategoryField.getUserValuesAsList();
		if (riskCategories == null) {
			return null;
		}
		// Values are scanned in order and the first one containing any marker decides. Within one
		// value the markers are tested in the order MULT3, ADD3, MULT4, ADD4, ISA, THREATS, QTRA,
		// MATHENY. Example: values "Low" and "High *ADD4* *MULT3*" skip the first and give
		// RISK_MULT3, because MULT3 is tested before ADD4 on the same string.
		for (String riskCategory : riskCategories) {
			if (riskCategory.contains(RISK_MULT3)) {
				return RiskCalculationMethod.RISK_MULT3;
			}
			else if (riskCategory.contains(RISK_ADD3)) {
				return RiskCalculationMethod.RISK_ADD3;
			}
			else if (riskCategory.contains(RISK_MULT4)) {
				return RiskCalculationMethod.RISK_MULT4;
			}
			else if (riskCategory.contains(RISK_ADD4)) {
				return RiskCalculationMethod.RISK_ADD4;
			}
			else if (riskCategory.contains(RISK_ISA)) {
				return RiskCalculationMethod.RISK_ISA;
			}
			else if (riskCategory.contains(RISK_THREATS)) {
				return RiskCalculationMethod.RISK_THREATS;
			}
			else if (riskCategory.contains(RISK_QTRA)) {
				return RiskCalculationMethod.RISK_QTRA;
			}
			else if (riskCategory.contains(RISK_MATHENY)) {
				return RiskCalculationMethod.RISK_MATHENY;
			}
		}
		return null;
	}

	
	/**
	 * Runs the parent's per-field constraints first, even for a null field, and only then returns
	 * on null.
	 */
	@Override
	public void applyConstraints(EstateCustomField field) {
		super.applyConstraints(field);
		if (field == null) 
			return;
		
		// Editing one compass radius copies its settings onto the other three, so after this call
		// all four share status, values, force-selection, length limits and modified date.
		if ("radiusNorth".equals(field.getColumnName()) ||
				"radiusEast".equals(field.getColumnName()) ||
				"radiusSouth".equals(field.getColumnName()) ||
				"radiusWest".equals(field.getColumnName())) {
			alignRadiusFields(field, get("radiusNorth"));
			alignRadiusFields(field, get("radiusEast"));
			alignRadiusFields(field, get("radiusSouth"));
			alignRadiusFields(field, get("radiusWest"));
			// A visible radius field sets crownRadius to status H; updateStatus ignores a null
			// field.
			if (field.isVisible()) {
				updateStatus(get("crownRadius"), EstateCustomFieldStatus.H);
			}
		} else if ("crownRadius".equals(field.getColumnName())) {
			// The reverse case: a visible crownRadius sets all four compass radius fields to
			// status H.
			if (field.isVisible()) {
				updateStatus(get("radiusNorth"), EstateCustomFieldStatus.H);
				updateStatus(get("radiusEast"), EstateCustomFieldStatus.H);
				updateStatus(get("radiusSouth"), EstateCustomFieldStatus.H);
				updateStatus(get("radiusWest"), EstateCustomFieldStatus.H);
			}
		}
	}
	
	/**
	 * Does nothing for a null field or status; otherwise stamps a fresh modified date along with
	 * the new status.
	 */
	private void updateStatus(EstateCustomField field, EstateCustomFieldStatus status) {
		if (field != null && status != null) {
			field.setStatus(status);
			field.setModifiedDate(new Date());
		}
	}
	
	/**
	 * Skipped when either side is null or both are the same object, which happens for the edited
	 * field itself in the four calls above. Copying the source's modified date, rather than taking
	 * a new one, keeps the four stamps equal.
	 */
	private void alignRadiusFields(EstateCustomField source,
			EstateCustomField target) {
		if (source != null && target != null && source != target) {
			target.setStatus(source.getStatus());
			target.setUserValues(source.getUserValues());
			target.setForceSelection(source.isForceSelection());
			target.setMaxLength(source.getMaxLength());
			target.setMinLength(source.getMinLength());
			target.setModifiedDate(source.getModifiedDate());
		}
	}
	
	/**
	 * After the parent's constraints, adjusts the risk factor fields to the number of factors the
	 * resolved method uses; nothing changes when no method is found. Each get result below is used
	 * directly, so riskFactor1 to riskFactor5 and riskCategory must exist once a marker is
	 * present.
	 */
	@Override
	public void applyConstraints() {
		super.applyConstraints();
		
		RiskCalculationMethod riskCalculationMethod = getRiskCalculationMethod();
		if (riskCalculationMethod == null) {
			return;
		}
		
		// Three-factor methods force factors 1 to 3, clear factor 4's user values and make factor
		// 5 invisible. MULT4 and ADD4 force 1 to 4 and clear factor 5's values. ISA forces 1 to 4
		// and hides factor 5. QTRA forces all five and is the only method that turns force
		// selection off for riskCategory.
		if (riskCalculationMethod == RiskCalculationMethod.RISK_THREATS ||
				riskCalculationMethod == RiskCalculationMethod.RISK_MATHENY ||
				riskCalculationMethod == RiskCalculationMethod.RISK_MULT3 ||
				riskCalculationMethod == RiskCalculationMethod.RISK_ADD3) {
			get("riskFactor1").setForceSelection(true);
			get("riskFactor2").setForceSelection(true);
			get("riskFactor3").setForceSelection(true);
			get("riskFactor4").setUserValues(null);
			get("riskFactor5").setVisible(false);
			get("riskCategory").setForceSelection(true);
		} else if (riskCalculationMethod == RiskCalculationMethod.RISK_MULT4 ||
				riskCalculationMethod == RiskCalculationMethod.RISK_ADD4) {
			get("riskFactor1").setForceSelection(true);
			get("riskFactor2").setForceSelection(true);
			get("riskFactor3").setForceSelection(true);
			get("riskFactor4").setForceSelection(true);
			get("riskFactor5").setUserValues(null);
			get("riskCategory").setForceSelection(true);
		} else if (riskCalculationMethod == RiskCalculationMethod.RISK_ISA) {
			get("riskFactor1").setForceSelection(true);
			get("riskFactor2").setForceSelection(true);
			get("riskFactor4").setForceSelection(true);
			get("riskFactor5").setVisible(false);
			get("riskFactor3").setForceSelection(true);
			get("riskCategory").setForceSelection(true);
		} else if (riskCalculationMethod == RiskCalculationMethod.RISK_QTRA) {
			get("riskFactor1").setForceSelection(true);
			get("riskFactor2").setForceSelection(true);
			get("riskFactor3").setForceSelection(true);
			get("riskFactor4").setForceSelection(true);
			get("riskFactor5").setForceSelection(true);
			get("riskCategory").setForceSelection(false);
		}
	}
	

	/**
	 * Pairs recommendation1, recommendation2 and recommendation3 with timescale1, timescale2 and
	 * timescale3. A null field gives null, and for any other column get is called with a null
	 * name.
	 */
	@Override
	public EstateCustomField getLinkedField(EstateCustomField field) {
		if (field == null) return null;
		String linkedColumnName = null;
		String columnName = field.getColumnName();
		if ("recommendation1".equals(columnName)) {
			linkedColumnName = "timescale1";
		} else if ("recommendation2".equals(columnName)) {
			linkedColumnName = "timescale2";
		} else if ("recommendation3".equals(columnName)) {
			linkedColumnName = "timescale3";
		}
		return get(linkedColumnName);
	}


	public static final String TEMPLATE_BASIC = "BASIC";
	public static final String TEMPLATE_VETERAN = "VETERAN";
	public static final String TEMPLATE_SPECIALIST = "SPECIALIST";
	public static final String TEMPLATE_HELLIWELL = "HELLIWELL";
	public static final String TEMPLATE_CAVAT = "CAVAT";
	public static final String TEMPLATE_CONTRACT = "CONTRACT";
	public static final String TEMPLATE_ISA = "ISA";
	public static final String TEMPLATE_THREATS= "THREATS";
	public static final String TEMPLATE_QTRA = "QTRA";
	public static final String TEMPLATE_TEMPO = "TEMPO";
	public static final String TEMPLATE_MATHENY = "MATHENY";
	public static final String TEMPLATE_MULT4 = "MULT4";
	public static final String TEMPLATE_ADD4 = "ADD4";
	
	/**
	 * Closing entry appended to editable lists such as DESCRIPTION_VALUES and WORK_VALUES.
	 */
	protected static final String CUSTOMIZE_THIS_LIST = "[customise this list on website TreeSafety page];";
	/**
	 * Entries take the form label=value; for the month and year entries the value is the span in
	 * months, e.g. "3 Months=3" and "2 Years=24".
	 */
	protected static final String TIMESCALE_VALUES = "Urgent=0;1 Month=1;3 Months=3;6 Months=6;1 Year=12;2 Years=24;3 Years=36;No Action=99;";

	protected static final String TIMESCALE = "Timescale";

	/**
	 * All three timescale labels are the same text; only the initial selections differ: 1 Year for
	 * the first two and 3 Years for the third.
	 */
	protected static final String TIMESCALE1 = "Timescale";
	protected static final String TIMESCALE1_INITIAL = "1 Year";
	protected static final String TIMESCALE2 = "Timescale";
	protected static final String TIMESCALE2_INITIAL = "1 Year";
	protected static final String TIMESCALE3 = "Timescale";
	protected static final String TIMESCALE3_INITIAL = "3 Years";

	/**
	 * Same label=value form as TIMESCALE_VALUES, with month counts running from 6 up to 84, as in
	 * "7 Years=84".
	 */
	public static final String INSPECT_PERIOD_VALUES = "6 Months=6;1 Year=12;18 Months=18;2 Years=24;3 Years=36;"+"4 Years=48;5 Years=60;6 Years=72;7 Years=84;"+"Not Recorded=99;";
	protected static final String INSPECT_PERIOD_NAME = "Inspect Period";
	protected static final String INSPECT_PERIOD_INITIAL = "1 Year";

	public static final String RISK_CATEGORY = "Risk Category";
	/**
	 * These placeholder values contain none of the star-wrapped markers: "ISA" appears, but not
	 * "*ISA*". A riskCategory holding only them would therefore make getRiskCalculationMethod
	 * return null.
	 */
	public static final String RISK_CATEGORY_VALUES = "Use for risk assessment, ISA, THREATS, etc;[customise survey on website TreeSafety page];";
	
	public static final String RISK_VALUE_1 = "Risk Factor 1";
	/**
	 * All five risk factor placeholders repeat the risk category placeholder text word for word.
	 */
	public static final String RISK_VALUE_1_VALUES = "Use for risk assessment, ISA, THREATS, etc;[customise survey on website TreeSafety page];";
	public static final String RISK_VALUE_2 = "Risk Factor 2";
	public static final String RISK_VALUE_2_VALUES = "Use for risk assessment, ISA, THREATS, etc;[customise survey on website TreeSafety page];";
	public static final String RISK_VALUE_3 = "Risk Factor 3";
	public static final String RISK_VALUE_3_VALUES = "Use for risk assessment, ISA, THREATS, etc;[customise survey on website TreeSafety page];";
	public static final String RISK_VALUE_4 = "Risk Factor 4";
	public static final String RISK_VALUE_4_VALUES = "Use for risk assessment, ISA, THREATS, etc;[customise survey on website TreeSafety page];";
	public static final String RISK_VALUE_5 = "Risk Factor 5";
	public static final String RISK_VALUE_5_VALUES = "Use for risk assessment, ISA, THREATS, etc;[customise survey on website TreeSafety page];";
	
	protected static final String SURVEY_NOTES1_NAME = "Survey Notes";
	/**
	 * Semicolon-separated note snippets, grouped under entries that begin with "* " (Load Factors,
	 * Crown and Branches, Trunk, Roots and Root Collar). Several snippets recur in more than one
	 * group, so the list holds duplicate entries.
	 */
	public static final String SURVEY_NOTES1_VALUES =
			"Add survey notes...;" +
			"Vigor: ;" +
			"Foliage: ;" +
			"Pests: ;" +
			"* Load Factors;" +
			"Wind Exposure: Protected.;" +
			"Wind Exposure: Partial.;" +
			"Wind Exposure: Full.;" +
			"Wind Exposure: Funnelling.;" +
			"Crown Size: Small.;" +
			"Crown Size: Medium.;" +
			"Crown Size: Large.;" +
			"Crown Density: Sparse.;" +
			"Crown Density: Normal.;" +
			"Crown Density: Dense.;" +
			"Interior Branches: Few.;" +
			"Interior Branches: Normal.;" +
			"Interior Branches: Dense.;" +
			"Vines/Mistletoe/Moss present.;" +
			"* Crown and Branches;" +
			"Unbalanced crown.;" +
			"Live crown ratio %;" +
			"Dead twigs/branches % overall;" +
			"Broken/Hangers: ;" +
			"Over-extended branches present.;" +
			"Pruning history - Crown cleaned.;" +
			"Pruning history - Thinned.;" +
			"Pruning history - Raised.;" +
			"Pruning history - Reduced.;" +
			"Pruning history - Topped.;" +
			"Pruning history - Lion-tailed.;" +
			"Pruning history - Flush cuts.;" +
			"Pruning history - ;" +
			"Cracks in branches: ;" +
			"Lightning damage.;" +
			"Codominant branches.;" +
			"Included bark.;" +
			"Weak attachments.;" +
			"Cavity/Nest hole % circ.;" +
			"Previous branch failures: ;" +
			"Dead/Missing bark.;" +
			"Cankers present.;" +
			"Galls present.;" +
			"Burls present.;" +
			"Sapwood damage.;" +
			"Sapwood decay.;" +
			"Conks/Mushrooms: ;" +
			"Heartwood decay: ;" +
			"Response growth: ;" +
			"Main concern(s): ;" +
			"Part Size: ;" +
			"Fall Distance: ;" +
			"Load on defect - N/A.;" +
			"Load on defect - Minor.;" +
			"Load on defect - Moderate.;" +
			"Load on defect - Significant.;" +
			"Likelihood of failure - Improbable.;" +
			"Likelihood of failure - Possible.;" +
			"Likelihood of failure - Probable.;" +
			"Likelihood of failure - Imminent.;" +
			"* Trunk;" +
			"Dead/Missing bark.;" +
			"Abnormal bark texture/color.;" +
			"Codominant stems.;" +
			"Included bark;" +
			"Cracks in main stem.;" +
			"Sapwood damage.;" +
			"Sapwood decay.;" +
			"Cankers present.;" +
			"Galls present.;" +
			"Burls present.;" +
			"Sap ooze.;" +
			"Lightning damage.;" +
			"Heartwood decay.;" +
			"Conks/Mushrooms: ;" +
			"Cavity/Nest hole %circ, depth: ;" +
			"Poor taper.;" +
			"Leaning trunk: x (degrees).;" +
			"Response growth: ;" +
			"Condition(s) of concern: ;" +
			"Part Size: ;" +
			"Fall Distance: ;" +
			"Load on defect - N/A.;" +
			"Load on defect - Minor.;" +
			"Load on defect - Moderate.;" +
			"Load on defect - Significant.;" +
			"Likelihood of failure - Improbable.;" +
			"Likelihood of failure - Possible.;" +
			"Likelihood of failure - Probable.;" +
			"Likelihood of failure - Imminent.;" +
			"* Roots and Root Collar;" +
			"Collar buried/Not visible, depth x (cm).;" +
			"Stem girdling.;" +
			"Dead atructural support roots.;" +
			"Decay present: ;" +
			"Conks/Mushrooms: ;" +
			"Ooze: ;" +
			"Cavity x %cric.;" +
			"Cracks:;" +
			"Cut/Damaged roots, x (m) from trunk.;" +
			"Root plate lifting.;" +
			"Soil weakness.;" +
			"Response growth: ;" +
			"Condition(s) of concern: ;" +
			"Part Size: ;" +
			"Fall Distance: ;" +
			"Load on defect - N/A.;" +
			"Load on defect - Minor.;" +
			"Load on defect - Moderate.;" +
			"Load on defect - Significant.;" +
			"Likelihood of failure - Improbable.;" +
			"Likelihood of failure - Possible.;" +
			"Likelihood of failure - Probable.;" +
			"Likelihood of failure - Imminent.;";
	protected static final String DESCRIPTION = "Description & Targets";
	protected static final String DESCRIPTION_GRID = "Description";
	protected static final String DESCRIPTION_VALUES_BASIC = 
			"Owned by the estate.;" +
			"Owned by neighbour.;" +
			"Owned by local council.;" +
			"Parkland tree.;" +
			"Riverside tree.;" +
			"Roadside tree.;" +
			"Roadside tree near house no. ;"+
			"Woodland tree.;" +
			"Tree in fence line.;" +
			"Tree in hedge.;";
	
	protected static final String DESCRIPTION_VALUES_TARGETS =
			"Target # - building;" +
			"Target # - car park.;" +
			"Target # - dwelling.;" +
			"Target # - footpath.;" +
			"Target # - overhead wires.;" +
			"Target # - playground.;" +
			"Target # - road.;" +
			"Target # - street lights.;" +
			"";
	
	/**
	 * Concatenated once at class load: a prompt entry, the ownership and location entries, the
	 * target entries, then the customise marker. Each part already ends in ';', so the joins need
	 * no extra separator.
	 */
	protected static final String DESCRIPTION_VALUES =
			"Add description & targets...;" +
			DESCRIPTION_VALUES_BASIC +
			DESCRIPTION_VALUES_TARGETS +
			CUSTOMIZE_THIS_LIST +
			"";
	
	protected static final String RECOMMENDATION1 = "Recommendations 1";
	/**
	 * Prompt entry first; only "No action required." carries an =value suffix.
	 */
	protected static final String RECOMMENDATION1_VALUES =
			"Add control measures...;" +
			"No action required.=99;" +
			"Crown lift to 3 m for pedestrian clearance.;" +
			"Crown lift to 5.2 m for highway clearance.;" +
			"Crown reduce by XX m.;" +
			"Crown reduce by XX %.;" +
			"Crown removal.;" +
			"Epicormic removal.;" +
			"Formative prune young tree.;" +
			"Fell tree.;" +
			"Further investigation of ;" +
			"Further investigation of decay at ;" +
			"Install support to ...;" +
			"Localise pruning of ;" +
			"Remove deadwood - less than 25 mm.;" +
			"Remove deadwood - greater than 25 mm.;" +
			"Remove limb ...;" +
			"Remove both crossing branches.;" +
			"Remove lower crossing branches.;" +
			"Rectify previous pruning stubs.;" +
			"Set lowest permanent branch.;" +
			"Sever ivy at base.;" +
			"Tree removal.;" +
			"Target Management - exclude ...;" +
			"Target Management - divert ...;" +
			"Target Management - relocate ...;" +
			"";
	protected static final String RECOMMENDATION2 = "Recommendations 2";
	/**
	 * RECOMMENDATION2_VALUES and RECOMMENDATION3_VALUES reuse this exact string, so editing the
	 * first list changes all three.
	 */
	protected static final String RECOMMENDATION2_VALUES = RECOMMENDATION1_VALUES;

	protected static final String RECOMMENDATION3 = "Long term Recommendations";
	protected static final String RECOMMENDATION3_VALUES = RECOMMENDATION1_VALUES;
	
	public static final String WORK_NAME = "Work Done";
	/**
	 * "All works completed." is the only entry with a value suffix, =ALL, and the list ends with
	 * the customise marker.
	 */
	public static final String WORK_VALUES =
			"Add work notes...;" +
			"All works completed.=ALL;" +
			"All works completed - except ...;" +
			"No works completed.;" +
			"No works completed - prevented by bad weather.;" +
			"No works completed - prevented by people raising objections.;" +
			CUSTOMIZE_THIS_LIST +
			"";
}
