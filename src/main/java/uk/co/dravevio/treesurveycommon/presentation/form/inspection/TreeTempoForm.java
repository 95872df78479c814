/*
 * Holds the TEMPO criteria scores for one tree inspection and derives a total score, a message and
 * a decision label from them. When built from a survey and tree, it first copies any saved,
 * non-deleted TreeTempo values. It then fills missing condition and life-expectancy scores from
 * the tree's own condition text and years, and finally runs calculateForm. updateForm fills the
 * same gaps from a TreeForm. validateForm reports a missing decision when the definition makes the
 * criteria mandatory.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.Tree;
import uk.co.dravevio.treesurveycommon.database.beans.TreeTempo;
import uk.co.dravevio.treesurveycommon.database.beans.TreeTempoType;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeTempoFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.MyBeanUtils;

/**
 * XStream serialises this class under this element name.
 */
@XStreamAlias("TreeTempoForm")
public class TreeTempoForm extends InspectionPartForm 
{
	private static final long serialVersionUID = -1226722612637948860L;
	
	public static final String TEMPO_MESSAGE = "tempoMessage";
	public static final String TEMPO_TYPE = "tempoType";
    public static final String ERROR_TEMPO_FILL_ALL = "Fill in all TEMPO criteria.";
    public static final String ERROR_TEMPO_CATEGORY_NONE = "No decision category for result.";
    public static final String ERROR_TEMPO_LESS_THAN_7 = "Sum of initial ciriteria is < 7.";
    public static final String ERROR_TEMPO_LESS_THAN_10 = "Sum of initial ciriteria + 'Other factors' is < 10.";
    public static final String ERROR_TEMPO_NO_ZERO = "One of initial ciriteria has score of 0.";
	
    /**
     * The two-argument and eight-argument constructors start this at V1; the default constructor
     * leaves it null until it is set.
     */
    protected TreeTempoType tempoType;
    
	/**
	 * Criterion scores, where null means not answered. In calculateForm, visibility, factors and
	 * threat level count only by their last decimal digit.
	 */
	protected Integer tempoCondition;
	protected Integer tempoLifeExpectancy;
	protected Integer tempoVisibility;
	protected Integer tempoFactors;
	protected Integer tempoThreatLevel;
	/**
	 * Derived by calculateForm; calling a setter on a criterion does not recompute it.
	 */
	protected Integer tempoScore;
	protected String tempoDecision;
	protected String tempoMessage;

	public TreeTempoForm() 
	{
	}
	
	public TreeTempoForm(TreeTempo tempo)
	{
		// The tempo's inspection must be a Tree, or this cast throws ClassCastException.
		this(tempo.getInspection().getSurvey(), (Tree) tempo.getInspection());
	}
	
	public TreeTempoForm(Survey survey, Tree tree) 
	{	
		// configure the base class
		configInspection(survey, tree);
		
		tempoType = TreeTempoType.V1;
		
		// convert tree to form
		if (tree != null)
		{
			// Saved values are copied first so that they win over the values derived from the tree
			// below; a deleted tempo is ignored, so the tree text is used instead.
			if (tree.getTreeTempo() != null && !tree.getTreeTempo().isDeleted())
				MyBeanUtils.copySimpleProperties(this, tree.getTreeTempo());
			
			String condition;
			String pCondition;
			Integer lifeExpectancy;
			if (tree instanceof Tree)
			{
				condition = ((Tree)tree).getCondition();
				pCondition = ((Tree)tree).getpCondition();
				lifeExpectancy = ((Tree)tree).getLifeExpectancy();
			}
			else
			{
				condition = null;
				lifeExpectancy = null;
				pCondition = null;
			}
				
			if (tempoCondition == null)
				tempoCondition = alignCondition(condition);
			
			// When the condition text matches nothing, the pCondition text is tried; for example,
			// condition "unknown" with pCondition "Fair" gives 3.
			if (tempoCondition == null)
				tempoCondition = alignCondition(pCondition);
			
			if (tempoLifeExpectancy == null)
				tempoLifeExpectancy = alignLifeExpectancy(lifeExpectancy);
		}
		
		// This also runs when tree is null, giving a null score and the fill-all message.
		calculateForm();
	}
	
	public TreeTempoForm(Integer tempoCondition, Integer tempoLifeExpectancy, Integer tempoVisibility, Integer tempoFactors, Integer tempoThreatLevel, Integer tempoScore, String tempoDecision, String tempoMessage)
	{
		// Values are stored as given, with no base configuration and no recalculation, so the
		// score, decision and message may not match the criteria.
		this.tempoType = TreeTempoType.V1;
		this.tempoCondition = tempoCondition;
		this.tempoLifeExpectancy = tempoLifeExpectancy;
		this.tempoVisibility = tempoVisibility;
		this.tempoFactors = tempoFactors;
		this.tempoThreatLevel = tempoThreatLevel;
		this.tempoScore = tempoScore;
		this.tempoDecision = tempoDecision;
		this.tempoMessage = tempoMessage;	
	}
	
	@Override
	public String toString() {
		return "TreeTempoForm [tempoCondition=" + tempoCondition
				+ ", tempoLifeExpectancy=" + tempoLifeExpectancy
				+ ", tempoVisibility=" + tempoVisibility + ", tempofactors="
				+ tempoFactors + ", tempoThreatLevel=" + tempoThreatLevel
				+ ", tempoScore=" + tempoScore + "]";
	}

	public void updateForm(TreeForm form)
	{
		// The base update runs even for a null form. After that, only criteria that are still null
		// are filled, and the score is not recalculated here.
		super.updateForm(form);
		if (form == null) return;
		
		if (tempoCondition == null)
			tempoCondition = alignCondition(form.getCondition());
		
		if (tempoCondition == null)
			tempoCondition = alignCondition(form.getpCondition());
		
		if (tempoLifeExpectancy == null)
			tempoLifeExpectancy = alignLifeExpectancy(form.getLifeExpectancy());
	}
	
	@Override
	public boolean isWorthSaving() 
	{
		// Life expectancy is left out, so a form whose only answer is a life expectancy filled
		// from tree data is not worth saving.
		return tempoCondition != null || tempoVisibility != null || tempoFactors != null ||
			tempoThreatLevel != null;
	}
	
	@Override
	public void clearUserData()
	{
		// tempoMessage and tempoType are kept.
		tempoCondition = null;
		tempoLifeExpectancy = null;
		tempoVisibility = null;
		tempoFactors = null;
		tempoThreatLevel  = null;
		tempoScore = null;
		tempoDecision = null;
	}
	
	
	private Integer alignLifeExpectancy(Integer lifeExpectancy)
	{
		// Maps years to a score: 40 or more gives 4, 20-39 gives 2, 10-19 gives 1 and below 10
		// gives 0. Null, or 99 and above, gives null; for example, 25 gives 2.
		if (lifeExpectancy != null && lifeExpectancy < 99)
			return lifeExpectancy >= 40 ? 4: 
				lifeExpectancy >= 20 ? 2: 
				lifeExpectancy >= 10 ? 1: 0;
		else
			return null;
	}
	
	private Integer alignCondition(String condition)
	{
		if (condition == null) return null;
		// Matching is a case-insensitive substring search in the order good, fair, poor or
		// disease, then dead, and the first match wins; for example, "Fair to good" gives 5 and
		// "Dead, diseased" gives 1.
		condition = condition.toLowerCase();
		
		if (condition.indexOf("good") >= 0)
			return 5;
		if (condition.indexOf("fair") >= 0)
			return 3;
		if (condition.indexOf("poor") >= 0 ||
			condition.indexOf("disease") >= 0)
			return 1;
		if (condition.indexOf("dead") >= 0)
			return 0;
		
		return null;
	}

	@Override
	public List<Error> validateForm()
	{
		// Returns a new empty list; the checks live in the overload that takes a definition.
		return new ArrayList<Error>();
	}
	
	public List<Error> validateForm(List<Error> errors, TreeTempoFormDefinition definition)
    {
    	errors = super.validateForm(errors, definition);
    	
    	// The second if is nested under this one, so the error is added only when tempoCondition
    	// is mandatory and there is no decision.
    	if (definition.get("tempoCondition").isMandatory())
    	if (tempoDecision == null)
    		errors.add(new Error("tempoDecision", "TEMPO is mandatory - answer all criteria."));
    	
    	return errors;
    }
	
    public void calculateForm() 
    {
        // reset old values
        tempoScore = null;
        // Results are cleared first so that old values do not survive the paths that set only the
        // message.
        tempoDecision = null;
        tempoMessage = null;

        // first check for shortcuts
        if (tempoCondition != null && tempoCondition == 0)
        {
            tempoScore = 0;
            tempoMessage = ERROR_TEMPO_NO_ZERO;
        }
        else if (tempoLifeExpectancy != null && tempoLifeExpectancy == 0)
        {
        	tempoScore = 0;
        	tempoMessage = ERROR_TEMPO_NO_ZERO;
        }
        else if (tempoVisibility != null && tempoVisibility == 0)
        {
        	tempoScore = 0;
        	tempoMessage = ERROR_TEMPO_NO_ZERO;
        }
        
        // if less than 7
        else if (tempoCondition != null &&
        	tempoLifeExpectancy != null &&
        	tempoVisibility != null)
        {
            // Each stage adds one criterion and stops at the first sum below its threshold. For
            // example, condition 3, life 4 and visibility 12 give 3+4+2=9, which is not under 7;
            // factors 1 gives 10, which is not under 10; threat 3 then gives a final score of 13.
            if (tempoCondition + tempoLifeExpectancy + (tempoVisibility % 10) < 7)
            {
                tempoScore = tempoCondition + tempoLifeExpectancy + (tempoVisibility % 10);
                tempoMessage = ERROR_TEMPO_LESS_THAN_7;
            }
            else if (tempoCondition != null &&
               		 tempoLifeExpectancy != null &&
               		 tempoVisibility != null &&
               		 tempoFactors != null)
            {
                if (tempoCondition + tempoLifeExpectancy + (tempoVisibility % 10) + (tempoFactors % 10) < 10)
                {
                    tempoScore = tempoCondition + tempoLifeExpectancy + (tempoVisibility % 10) + (tempoFactors % 10);
                    tempoMessage = ERROR_TEMPO_LESS_THAN_10;
                }
                else if (tempoCondition != null &&
                  		 tempoLifeExpectancy != null &&
                  		 tempoVisibility != null &&
                  		 tempoFactors != null &&
                  		 tempoThreatLevel != null)
                {
                    tempoScore = tempoCondition + tempoLifeExpectancy + (tempoVisibility % 10) + (tempoFactors % 10) + (tempoThreatLevel % 10);
                    tempoMessage = null;
                }
                else
                {
                	// The score stays null here because only the threat level is missing.
                	tempoMessage = ERROR_TEMPO_FILL_ALL;
                }
            }
            else
            {
            	tempoMessage = ERROR_TEMPO_FILL_ALL;
            }
        }
        else
        {
        	tempoMessage = ERROR_TEMPO_FILL_ALL;
        }
        
        // EstateCustomField looks up the decision from this label=value list using tempoScore,
        // which is null when criteria are missing.
        tempoDecision = EstateCustomField.getDisplayStringForResult(
        		"Definitely merits TPO(16+)=16;"+
        				   "TPO defensible(12-15)=12;"+
        				   "Does not merit TPO(7-11)=7;"+
        				   "TPO indefensible(1-6)=1;"+
        				   "Do not apply TPO(any 0)=0;", tempoScore);
    }
    
	public void update(TreeTempo tempo) 
	{
		// Only the base update runs; this class adds nothing to it.
		super.update(tempo);
	}
	
	public Integer getTempoCondition() {
		return tempoCondition;
	}

	public void setTempoCondition(Integer tempoCondition) {
		this.tempoCondition = tempoCondition;
	}

	public Integer getTempoLifeExpectancy() {
		return tempoLifeExpectancy;
	}

	public void setTempoLifeExpectancy(Integer tempoLifeExpectancy) {
		this.tempoLifeExpectancy = tempoLifeExpectancy;
	}

	public Integer getTempoVisibility() {
		return tempoVisibility;
	}

	public void setTempoVisibility(Integer tempoVisibility) {
		this.tempoVisibility = tempoVisibility;
	}

	public Integer getTempoFactors() {
		return tempoFactors;
	}

	public void setTempoFactors(Integer tempofactors) {
		this.tempoFactors = tempofactors;
	}

	public Integer getTempoThreatLevel() {
		return tempoThreatLevel;
	}

	public void setTempoThreatLevel(Integer tempoThreatLevel) {
		this.tempoThreatLevel = tempoThreatLevel;
	}

	public Integer getTempoScore() {
		return tempoScore;
	}

	public void setTempoScore(Integer tempoScore) {
		this.tempoScore = tempoScore;
	}


	public String getTempoMessage() {
		return tempoMessage;
	}


	public void setTempoMessage(String tempoMessage) {
		this.tempoMessage = tempoMessage;
	}


	public String getTempoDecision() 
	{
		return tempoDecision;
	}


	public void setTempoDecision(String tempoDecision) 
	{
		this.tempoDecision = tempoDecision;
	}

	public TreeTempoType getTempoType() {
		return tempoType;
	}

	public void setTempoType(TreeTempoType tempoType) {
		this.tempoType = tempoType;
	}	
}
