/*
 * Holds the tree-specific fields of an inspection form, on top of InspectionForm, and attaches
 * optional CAVAT, tempo and BNG sub-forms. Each sub-form is added only when the matching custom
 * field in the form definition is present and visible. configInspectionParts builds the sub-forms
 * from the survey and the inspection. validateForm runs the base checks, pushes this form's
 * current values into each sub-form, recalculates it and validates it into the same error list.
 * update and updateWorkDone write back to the Tree bean, but a structure change is kept only when
 * it stays on the same side of the group/hedge line.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import java.util.Date;
import java.util.List;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.Tree;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeBngFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeCavatFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeTempoFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class TreeForm extends InspectionForm {
    
	private static final long serialVersionUID = 88234634543651L;
	
	protected String 	reference2;
	protected String 	pCondition;
	protected String 	sCondition;
	protected AgeClass  ageClass;
	protected Integer 	lifeExpectancy;
	/**
	 * Set from the geometry in the new-asset constructor, filled in during validation if still
	 * null, and read by isMultipleSubTypesAllowed and the BNG sub-form.
	 */
	protected TreeStructure treeStructure;
    protected boolean   curved;
	protected Double 	radiusNorth;
	protected Double 	radiusSouth;
	protected Double 	radiusEast;
	protected Double 	radiusWest;
	protected String 	surveyNotes1;
	protected String 	surveyNotes2;
	protected String 	surveyNotes3;

    public TreeForm() {
		super();
	}
	
	public TreeForm(Tree tree) {
		super(tree);
	}
	
    public TreeForm(Tree tree, Account account, Survey survey) {
		super(tree, account, survey);
	}
    
    public TreeForm(Tree tree, Account account, Survey survey, String userRef, String locationWKT) {
		super(tree, account, survey, userRef, locationWKT);
	}
      
    /**
     * New-asset constructor: the superclass runs first, so numItems and reference are defaulted
     * only when it left them unset, and the structure is fixed before validateMultipleSubTypes
     * reads it.
     */
    public TreeForm(Account account, Survey survey, InspectionFormDefinition definition, String userRef,
			AssetSubType assetSubType, String locationWKT) {
		super(account, survey, definition, userRef, assetSubType, locationWKT);

        // default to a single tree; polygons are groups and lines are hedges
		this.treeStructure = TreeStructure.T;

        if (locationWKT != null) {
			// POLYGON is tested before LINE, so "MULTIPOLYGON(...)" gives G, "LINESTRING(...)" or
			// "MULTILINESTRING(...)" gives H, and "POINT(...)" keeps T.
			this.treeStructure = (locationWKT
					.contains("POLYGON") ? TreeStructure.G
					: (locationWKT.contains("LINE") ? TreeStructure.H
							: TreeStructure.T));
		}

		// defaults
		if (this.numItems == null) {
			// Only an unset count is replaced, so a value the superclass set is kept.
			this.numItems = 1;
		}
        // default reference if none was allocated
		if (StringUtils.isBlank(reference)) {
			// A blank reference, such as null or empty, becomes "T001"; a non-blank one is kept.
			reference = "T001";
		}
        
        // finally, check if this can be a group/hedge
		validateMultipleSubTypes();
    }

    /**
     * Each sub-form is rebuilt or cleared on every call, so a sub-form from an earlier definition
     * does not survive a later one that hides it. The inspection is cast to Tree, so any visible
     * sub-form field needs a Tree inspection.
     */
    @Override
	public void configInspectionParts(Survey survey, Inspection inspection, InspectionFormDefinition definition) {
		super.configInspectionParts(survey, inspection, definition);

		// check if tree cavat feature is available
		EstateCustomField treeCavatCF = definition.get("cavatForm");
		// Here, any definition that is not a tree safety definition gives true.
		boolean useMilliMetres = !(definition instanceof TreeSafetyFormDefinition)
				|| ((TreeSafetyFormDefinition) definition).isDbhInMilliMetres();

		// Assigning null in the else branch makes validateForm skip the CAVAT checks.
		if (treeCavatCF != null && treeCavatCF.isVisible()) {
			this.treeCavatForm = new TreeCavatForm(survey, (Tree) inspection,
					TreeCavatFormDefinition.getCavatType(treeCavatCF), useMilliMetres);
		} else {
			this.treeCavatForm = null;
		}

		// check if tempo form is available
		EstateCustomField tempoCF = definition.get("tempoForm");

		if (tempoCF != null && tempoCF.isVisible()) {
			// Only the tempo form is calculated at creation; the CAVAT and BNG forms are first
			// calculated in validateForm.
			this.treeTempoForm = new TreeTempoForm(
					survey,
					(Tree) inspection);

			// finally create up-to-date calculation
			this.treeTempoForm.calculateForm();
		} else {
			this.treeTempoForm = null;
		}

		// check if tree bng feature is available
		EstateCustomField bngCF = definition.get("bngForm");

		if (bngCF != null && bngCF.isVisible()) {
			// The current treeStructure is passed in, so the structure must be set before this
			// call, as the new-asset constructor does.
			this.treeBngForm = new TreeBngForm(survey, (Tree) inspection,
					TreeBngFormDefinition.getHabitatType(bngCF), treeStructure, useMilliMetres);
		} else {
			this.treeBngForm = null;
		}
	}
    
    @Override
	public boolean isMultipleSubTypesAllowed() {

		// A missing structure means no multiple sub-types; otherwise the structure decides.
		return treeStructure == null ? Boolean.FALSE : treeStructure
				.isMultipleSubType();
	}
    
    /**
     * Sub-form errors are appended after the base errors. Each sub-form's definition is rebuilt
     * from the custom field that created it, so the definition passed here must still contain
     * "cavatForm", "tempoForm" or "bngForm" for every sub-form that exists. The DBH unit is worked
     * out in the same way as in configInspectionParts, and the two must agree.
     */
    @Override
	public List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> validateForm(
			List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> list,
			InspectionFormDefinition definition) {

		// The base validation runs first, so its errors lead the list and any values it sets are
		// in place before the sub-forms re-sync.
		List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> errs = super
				.validateForm(list, definition);

		// ensure that treeStructure is always set
		if (treeStructure == null) {
			// Here the structure comes from TreeStructure.getTreeStructureForWKT, not from the
			// substring checks in the constructor.
			treeStructure = TreeStructure.getTreeStructureForWKT(locationWKT);
		}

		// check if dbh is in millimetres (default when not a tree safety definition)
		boolean useMilliMetres = (definition instanceof TreeSafetyFormDefinition)
				? ((TreeSafetyFormDefinition) definition)
						.isDbhInMilliMetres()
				: true;
		// validate cavat form
		if (this.treeCavatForm != null) {

			// re-sync shared values
			this.treeCavatForm.updateForm(this, useMilliMetres);

			// re-generate to ensure calculations are done!
			this.treeCavatForm.calculateForm();

			// ensure form status is replicated in definition
			TreeCavatFormDefinition treeCavatFormDefinition = new TreeCavatFormDefinition(
					this.treeCavatForm.getCavatType(), definition
							.get("cavatForm")
							.isMandatory());

			// validate and return errors
			this.treeCavatForm.validateForm(errs, treeCavatFormDefinition);
		}

		// validate tempo form
		if (this.treeTempoForm != null) {

			// re-sync shared values
			this.treeTempoForm.updateForm(this);

			// re-generate to ensure calculations are done!
			this.treeTempoForm.calculateForm();

			// ensure form status is replicated in definition
			TreeTempoFormDefinition treeTempoFormDefinition = new TreeTempoFormDefinition(
					definition
							.get("tempoForm")
							.getStatus());

			// validate and return errors
			this.treeTempoForm.validateForm(errs, treeTempoFormDefinition);
		}

		// validate bng form
		if (this.treeBngForm != null) {

			// re-sync shared values
			this.treeBngForm.updateForm(this, useMilliMetres);

			// re-generate to ensure calculations are done!
			this.treeBngForm.calculateForm();

			// Both the status and the user values of the BNG field go into its definition; the
			// CAVAT definition uses only its mandatory flag, and the tempo definition only its
			// status.
			EstateCustomField bngCF = definition
					.get("bngForm");

			// ensure form status is replicated in definition
			TreeBngFormDefinition treeBngFormDefinition = new TreeBngFormDefinition(
					bngCF.getStatus(), bngCF.getUserValues());

			// validate and return errors
			this.treeBngForm.validateForm(errs, treeBngFormDefinition);
		}

		// Returns the list from the superclass, with the sub-form results added.
		return errs;
	}
	
	/**
	 * The structure is recalculated only after super.update has written the form values to the
	 * tree.
	 */
	public void update(Tree tree) throws TreeSurveyException {
	    super.update(tree);
	    // re-calculate the tree structure
        tree.updateStructure();
	}
	
	/**
	 * A change is applied only when both the form and the stored structure are non-null, they
	 * differ, and isGroupHedge gives the same answer for both. A change across that line leaves
	 * the stored structure and the modified date as they were.
	 */
	public void updateWorkDone(Tree tree, Account account) {
	    super.updateWorkDone(tree, account);
	    
	    TreeStructure storedStructure = tree.getTreeStructure();

        // check if the form structure value was changed and the stored value isn't null!
        if (this.treeStructure != null && storedStructure != null
                && this.treeStructure != storedStructure) {
            // both must be groups/hedges or both must not be
            if ((this.treeStructure.isGroupHedge() && storedStructure.isGroupHedge())
                    || (!this.treeStructure.isGroupHedge() 
                            && !storedStructure.isGroupHedge())) {
                tree.setTreeStructure(treeStructure);
                // The modified date is stamped only when the structure is actually replaced.
                tree.setModifiedDate(new Date());
            }
        }
	}

	// Getters and setters

	public String getReference2() {
		return reference2;
	}

	public void setReference2(String reference2) {
		this.reference2 = reference2;
	}

	public String getpCondition() {
		return pCondition;
	}

	public void setpCondition(String pCondition) {
		this.pCondition = pCondition;
	}

	public String getsCondition() {
		return sCondition;
	}

	public void setsCondition(String sCondition) {
		this.sCondition = sCondition;
	}

	public AgeClass getAgeClass() {
		return ageClass;
	}

	public void setAgeClass(AgeClass ageClass) {
		this.ageClass = ageClass;
	}

	public Integer getLifeExpectancy() {
		return lifeExpectancy;
	}

	public void setLifeExpectancy(Integer lifeExpectancy) {
		this.lifeExpectancy = lifeExpectancy;
	}

	public TreeStructure getTreeStructure() {
		return treeStructure;
	}

	/**
	 * Changing this after configInspectionParts does not reach an existing BNG sub-form until
	 * validateForm re-syncs it.
	 */
	public void setTreeStructure(TreeStructure treeStructure) {
		this.treeStructure = treeStructure;
	}
	
	public boolean isCurved() {
        return curved;
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    /**
     * In TreeSafety2Form, validation can overwrite all four radii with the single crown radius.
     */
    public Double getRadiusNorth() {
		return radiusNorth;
	}

	public void setRadiusNorth(Double radiusNorth) {
		this.radiusNorth = radiusNorth;
	}

	public Double getRadiusSouth() {
		return radiusSouth;
	}

	public void setRadiusSouth(Double radiusSouth) {
		this.radiusSouth = radiusSouth;
	}

	public Double getRadiusEast() {
		return radiusEast;
	}

	public void setRadiusEast(Double radiusEast) {
		this.radiusEast = radiusEast;
	}

	public Double getRadiusWest() {
		return radiusWest;
	}

	public void setRadiusWest(Double radiusWest) {
		this.radiusWest = radiusWest;
	}

	public String getSurveyNotes1() {
		return surveyNotes1;
	}

	public void setSurveyNotes1(String surveyNotes1) {
		this.surveyNotes1 = surveyNotes1;
	}

	public String getSurveyNotes2() {
		return surveyNotes2;
	}

	public void setSurveyNotes2(String surveyNotes2) {
		this.surveyNotes2 = surveyNotes2;
	}

	public String getSurveyNotes3() {
		return surveyNotes3;
	}

	public void setSurveyNotes3(String surveyNotes3) {
		this.surveyNotes3 = surveyNotes3;
	}
}
