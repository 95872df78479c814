/*
 * Extends the tree form with risk factors, a risk category, a description and a single crown
 * radius. The constructors that wrap an existing TreeSafety2 take the crown radius from its
 * calcCrownRadius; the new-asset constructor leaves it null. validateForm runs the TreeForm
 * checks, floors the stem width, and, when the definition shows a "crownRadius" field, copies the
 * crown radius into all four directional radii. The update methods pass the TreeSafety2 straight
 * to the TreeForm versions.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;

/**
 * XStream reads and writes this class under the element name "inspectionForm".
 */
@XStreamAlias("inspectionForm")
public class TreeSafety2Form extends TreeForm {

	private static final long serialVersionUID = 8834830076931792321L;

	private String riskFactor1;
	private String riskFactor2;
	private String riskFactor3;
	private String riskFactor4;
    private String riskFactor5;
	private String riskCategory;
	private String description;
	/**
	 * A single radius that validation mirrors into radiusNorth, radiusSouth, radiusEast and
	 * radiusWest.
	 */
	protected Double crownRadius;
	
	public TreeSafety2Form() {}

    public TreeSafety2Form(TreeSafety2 treeSafety2) {
        super(treeSafety2);
        // calculate the crown radius
        this.crownRadius = treeSafety2.calcCrownRadius();
    }
    
    public TreeSafety2Form(TreeSafety2 treeSafety2, Account account, Survey survey) {
        super(treeSafety2, account, survey);
        // calculate the crown radius
        this.crownRadius = treeSafety2.calcCrownRadius();
    }
    
    public TreeSafety2Form(TreeSafety2 treeSafety2, Account account, Survey survey, 
            String usrRef, String locationWKT) {
        super(treeSafety2, account, survey, usrRef, locationWKT);
        // calculate the crown radius
        this.crownRadius = treeSafety2.calcCrownRadius();
    }
    
    /**
     * crownRadius is not set here, so it stays null unless setCrownRadius is called; if the field
     * is visible, validation then sets all four radii to null.
     */
    public TreeSafety2Form(Account account, Survey survey, InspectionFormDefinition definition, 
            String userRef, AssetSubType assetSubType, String locationWKT) {
        super(account, survey, definition, userRef, assetSubType, locationWKT);
    }

    @Override
    public List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> validateForm(List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> list,
            InspectionFormDefinition definition) {
        // Flooring happens after the TreeForm validation has run, so 23.7 is stored as 23.0, and a
        // null width stays null.
        List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> errs = super.validateForm(list, definition);
        
        // round the stem diameter down to a whole number
        this.width = this.width == null ? null : Double.valueOf(Math.floor(this.width.doubleValue()));
        
        // sync the crown radius
        if (definition != null) {
            // With no definition, or the field missing or hidden, the four radii keep their own
            // values.
            EstateCustomField crownRadius = definition.get("crownRadius");
            
            if (crownRadius != null && crownRadius.isVisible()) {
                // For example, a crown radius of 4.5 sets all four radii to 4.5.
                this.radiusNorth = this.crownRadius;
                this.radiusSouth = this.crownRadius;
                this.radiusEast = this.crownRadius;
                this.radiusWest = this.crownRadius;
            }
        }
        
        return errs;
    }
    
	/**
	 * Delegates to TreeForm.update, so the tree's structure is still recalculated.
	 */
	public void update(TreeSafety2 tree) throws TreeSurveyException {
		super.update(tree);
	}
    
    public void updateWorkDone (TreeSafety2 tree, Account account) {
        super.updateWorkDone(tree, account);
    }
	
	/**
	 * Reads the inherited width field, which validateForm floors to a whole number.
	 */
	public Double getStemDiam() {
		return this.width;
	}
	
	/**
	 * Writes the same inherited width that getStemDiam returns.
	 */
	public void setSetDiam(Double width) {
		this.width = width;
	}

	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getRiskFactor1() {
		return riskFactor1;
	}

	public void setRiskFactor1(String riskFactor1) {
		this.riskFactor1 = riskFactor1;
	}

	public String getRiskFactor2() {
		return riskFactor2;
	}

	public void setRiskFactor2(String riskFactor2) {
		this.riskFactor2 = riskFactor2;
	}

	public String getRiskFactor3() {
		return riskFactor3;
	}

	public void setRiskFactor3(String riskFactor3) {
		this.riskFactor3 = riskFactor3;
	}

	public String getRiskFactor4() {
		return riskFactor4;
	}

	public void setRiskFactor4(String riskFactor4) {
		this.riskFactor4 = riskFactor4;
	}

	public String getRiskCategory() {
		return riskCategory;
	}

	public void setRiskCategory(String riskCategory) {
		this.riskCategory = riskCategory;
	}
	
	public String getRiskFactor5() {
        return riskFactor5;
    }

    public void setRiskFactor5(String riskFactor5) {
        this.riskFactor5 = riskFactor5;
    }
	
	public Double getCrownRadius() {
        return crownRadius;
    }

    public void setCrownRadius(Double crownRadius) {
        this.crownRadius = crownRadius;
    }

}
