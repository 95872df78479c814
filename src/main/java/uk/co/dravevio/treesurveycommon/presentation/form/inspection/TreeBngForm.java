/*
 * Holds one tree's BNG habitat type, its criteria answers and the score, condition, assessment and
 * message derived from them. The survey/tree constructor copies any stored, non-deleted TreeBng
 * values and derives a tree size from the tree's stem diameter. It then picks a default habitat
 * type if none is set and calls calculateForm. calculateForm fits the criteria string to the
 * habitat's sheet, scores each answer and maps the score to a condition with sheet-specific
 * thresholds. updateForm refreshes the tree size from an edited tree form, while isWorthSaving,
 * clearUserData and validateForm read or reset the same fields before saving.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.Tree;
import uk.co.dravevio.treesurveycommon.database.beans.TreeBng;
import uk.co.dravevio.treesurveycommon.database.beans.TreeBng.BngCriteria;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.database.enums.BngCondition;
import uk.co.dravevio.treesurveycommon.database.enums.BngHabitatType;
import uk.co.dravevio.treesurveycommon.database.enums.BngSheet;
import uk.co.dravevio.treesurveycommon.database.enums.BngTreeSize;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeBngFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.MyBeanUtils;

@XStreamAlias(value = "treeBngForm")
public class TreeBngForm extends InspectionPartForm {

	private static final long serialVersionUID = -42608975696513L;
	public static final String ERROR_ENTER_ALL = "Please answer all criteria questions.";
	public static final String BNG_SHEET = "bngSheet";
	public static final String BNG_ASSESSMENT = "bngAssessment";
	public static final String BNG_MESSAGE = "bngMessage";

	private BngHabitatType bngHabitatType;
	private BngSheet bngSheet;
	/**
	 * One character per criterion, in sheet order: Y/N on yes/no sheets, G/M/P on graded sheets.
	 * Any other character counts as unanswered (X) when scored.
	 */
	private String bngCriteria;
	private BngCondition bngCondition;
	/**
	 * Derived by calculateForm; the constructors other than the survey/tree ones store it
	 * unchecked.
	 */
	private Integer bngScore;
	protected String bngMessage;
	protected String bngAssessment;
	
	private String bngNotes1;
	private String bngNotes2;
	private BngTreeSize bngTreeSize;
	/**
	 * Read by alignTreeSize as millimetres, which is why cm values are multiplied by 10 before
	 * use.
	 */
	private Integer bngStemDiam;

	/* ----------------------------------------------------------------------- */

	public TreeBngForm() {
		super();
	}

	// Convenience general constructor
	public TreeBngForm(BngHabitatType bngHabitatType, String criteria, BngSheet bngSheet, BngCondition bngCondition, int score, String message) {
		// Stores the values as given without calling calculateForm, so the score, condition and
		// message are not checked against the criteria.
		super();
		this.bngHabitatType = bngHabitatType;
		this.bngCriteria = criteria;
		this.bngSheet = bngSheet;
		this.bngCondition = bngCondition;
		this.bngScore = score;
		this.bngMessage = message;
	}

	// Convenience simple-case constructor
	public TreeBngForm(final BngHabitatType bngHabitatType) {
		super();
		this.bngHabitatType = bngHabitatType;
	}

	// Convenience constructor
	public TreeBngForm(final TreeBng treeBng, final boolean isTreeSafety) {
		// Passes a null habitat type so a stored or default type is chosen; the inspection must be
		// a Tree or the cast fails.
		this(treeBng.getInspection().getSurvey(), (Tree) treeBng.getInspection(), null,
				((Tree) treeBng.getInspection()).getTreeStructure(), isTreeSafety);
	}

	public TreeBngForm(final Survey survey, final Tree tree, BngHabitatType bngHabitatType, TreeStructure treeStructure,
			final boolean isTreeSafety) {
		
		super();
			
		this.configInspection(survey, tree);
		
		if ( tree != null) {
			// populate with stored values
			final TreeBng bngOld = tree.getTreeBng();
			if ((bngOld != null) && !bngOld.isDeleted()) {
				// When the copy supplies a habitat type, the default selection below is skipped.
				MyBeanUtils.copySimpleProperties(this, bngOld);
			}
			// The tree's own structure replaces the argument whenever a tree is given.
			treeStructure = tree.getTreeStructure();
			if ( tree instanceof BS12) {
				this.bngStemDiam = ((BS12)tree).getRpaStemDiam();
				this.bngTreeSize = alignTreeSize( this.bngStemDiam);
			} else if (tree instanceof BS25) {
				this.bngStemDiam = ((BS25)tree).getRpaStemDiam();
				this.bngTreeSize = alignTreeSize( this.bngStemDiam);
			} else if (tree instanceof TreeSafety2) {
				TreeSafety2 t = ((TreeSafety2)tree);
				// With no diameter the size is X (unknown) and calculateForm has no diameter to
				// realign from.
				if ( t.getStemDiam() == null) {
					this.bngStemDiam = null;
					this.bngTreeSize = BngTreeSize.X;
				} else {
					if ( isTreeSafety) {
						this.bngStemDiam = t.getStemDiam();
						this.bngTreeSize = alignTreeSize( this.bngStemDiam);
					} else {
						// Outside tree-safety use the value is treated as cm; for example 35
						// becomes 350 mm, which alignTreeSize maps to C.
						this.bngStemDiam = t.getStemDiam()*10; // cm->mm
						this.bngTreeSize = alignTreeSize( this.bngStemDiam);
					}
				}
			}
		} 
		
		// The habitat argument is used only when the structure is neither H nor a group hedge. If
		// treeStructure is null the argument is ignored and UrbanTree is used.
		if ( this.bngHabitatType == null) {

			// Use recorded info to choose a default bngHabitatType
			if (treeStructure != null) {

				if (treeStructure == TreeStructure.H) {
					this.bngHabitatType = BngHabitatType.Hedge;
				} else if (treeStructure.isGroupHedge()) {
					this.bngHabitatType = BngHabitatType.OtherMixedWoodland;
				} else {
					// use passed in
					this.bngHabitatType = bngHabitatType;
				}
			}

			if (this.bngHabitatType == null) {
				// fallback - return default
				this.bngHabitatType = BngHabitatType.UrbanTree;
			}
		}

		// Setting the sheet to match the habitat here means calculateForm's sheet-change check
		// keeps the copied criteria.
		this.bngSheet = this.bngHabitatType.getSheet();

		this.calculateForm();
	}

	/* ----------------------------------------------------------------------- */

	public void updateForm(final TreeForm form, final boolean isTreeSafety) {

		super.updateForm(form);
		if (form == null) {
			return;
		}
		
		// Clearing the diameter stops calculateForm from realigning the size from a stale value,
		// so the size set from the edited form below is kept.
		this.bngStemDiam = null;
		
		if ( form instanceof BS12Form) {
			this.bngTreeSize = alignTreeSize( ((BS12Form)form).getRpaStemDiam());
		} else if (form instanceof BS25Form) {
			this.bngTreeSize = alignTreeSize( ((BS25Form)form).getRpaStemDiam());
		} else if (form instanceof TreeSafety2Form) {
			TreeSafety2Form t = (TreeSafety2Form)form;
			if ( t.getStemDiam() == null) {
				this.bngTreeSize = BngTreeSize.X;
			} else {
				if (isTreeSafety) {
					this.bngTreeSize = alignTreeSize( t.getStemDiam());
				} else {
					// Same cm-to-mm conversion as the constructor: 20 cm becomes 200 mm, giving
					// size B.
					this.bngTreeSize = alignTreeSize( t.getStemDiam() * 10); // cm->mm
				}
			}
		}
	}

	/* ----------------------------------------------------------------------- */

	@Override
	public boolean isWorthSaving() {

		// Without a habitat type or criteria string nothing is saved, even if notes are present.
		if ((this.bngHabitatType == null) || (this.bngCriteria == null)) {
			return false;
		}
		if ((this.bngNotes1 != null) || (this.bngNotes2 != null)) {
			return true;
		}
		if (this.bngHabitatType == BngHabitatType.NotApplicable) {
			return true;
		}
		// True if at least one real answer is present; an empty string or one made only of other
		// characters returns false.
		return StringUtils.containsAny(this.bngCriteria, "Y", "N", "G", "M", "P");
	}

	/* ----------------------------------------------------------------------- */

	@Override
	public void clearUserData() {
		if (this.bngHabitatType == null) {
			this.bngHabitatType = BngHabitatType.NotApplicable;
		}
		this.bngSheet = bngHabitatType.getSheet(); // Don't rearrange calls; bngsheet must be set
		this.bngTreeSize = BngTreeSize.X;
		// The derived fields below are reset directly rather than by calling calculateForm.
		this.bngCriteria = StringUtils.EMPTY;
		this.bngNotes1 = null;
		this.bngNotes2 = null;
		this.bngScore = 0;
		this.bngCondition = BngCondition.X;
		this.bngAssessment = null;
		this.bngMessage = null;
	}

	/* ----------------------------------------------------------------------- */

	public List<Error> validateForm(final List<Error> errorsIn, final TreeBngFormDefinition formDefinition) {

		final List<Error> errors = super.validateForm(errorsIn, formDefinition);

		// A null size would otherwise be saved; X marks it as unknown.
		if (this.bngTreeSize == null) {
			this.bngTreeSize = BngTreeSize.X;
		}

		// Relies on calculateForm having run, since condition X means not enough criteria were
		// answered. The error is attached to the habitat type field.
		if (formDefinition.get("bngCriteria").isMandatory() && (this.bngCondition == BngCondition.X)) {
			errors.add(new Error("bngHabitatType", "BNG is mandatory - answer all criteria."));
		}

		return errors;
	}

	/* ----------------------------------------------------------------------- */
	@Override
	public List<Error> validateForm() {

		// Returns a new empty list; the BNG checks are in the overload that takes a form
		// definition.
		final List<Error> errors = new ArrayList<>();

		return errors;
	}

	/* ----------------------------------------------------------------------- */

	public void calculateForm() {
		// NotApplicable gives the method a sheet to work with when no type is set.
		if (this.bngHabitatType == null) {
			this.bngHabitatType = BngHabitatType.NotApplicable;
		}

		if (this.bngSheet != this.bngHabitatType.getSheet()) {
			// Positions in the string mean different questions on another sheet, so old answers
			// are discarded.
			this.bngCriteria = null; // force reset
		}

		this.bngSheet = this.bngHabitatType.getSheet();
		
		int maxPossibleScore = bngSheet.getMaxScore(); // might be over-ridden later

		// Tree size is only relevant for the Tree sheet
		if (this.bngSheet != BngSheet.Tree) {
			// Non-Tree sheets always get size Y, whatever diameter is recorded.
			this.bngTreeSize = BngTreeSize.Y;
		} else if ( this.bngStemDiam != null) {
			this.bngTreeSize = alignTreeSize( this.bngStemDiam);
		} else if ( this.bngTreeSize == null) {
			this.bngTreeSize = BngTreeSize.X;
		}
		
		// Derived values are reset on every run so that repeated calls do not add to the previous
		// score.
		this.bngScore = 0;
		this.bngCondition = BngCondition.X;
		this.bngMessage = null;

		int numCriteria = this.bngSheet.getNumCriteria();
		
		if ( bngHabitatType.isHedgeWithoutTrees()) {
			// Hedges without trees have two fewer criteria
			numCriteria = bngSheet.getNumCriteria()-2;
		}

		if (this.bngCriteria == null) {
			this.bngCriteria = StringUtils.EMPTY;
		} else if (this.bngCriteria.length() > numCriteria) {
			// Longer strings are cut to the sheet length. Shorter ones are kept, leaving the
			// remaining array entries null, and null is never Y, G, M or P.
			this.bngCriteria = this.bngCriteria.substring(0, numCriteria);
		}

		final BngCriteria bngCriteria[] = new BngCriteria[numCriteria];
		boolean yesNoCriteria = this.bngSheet.isYesNoCriteria();
		char bngCriteriaChar;
		// Counts every answered criterion, including N, which adds nothing to the score; P/X
		// conditions use it to tell a partial answer from none.
		int numMet = 0;

		// Score each answered criterion; answers not valid for the sheet count as X
		for (int i = 0; i < this.bngCriteria.length(); i++) {
			bngCriteriaChar = this.bngCriteria.charAt(i);
			switch (bngCriteriaChar) {
			case 'Y':
				if (yesNoCriteria) {
					bngCriteria[i] = BngCriteria.Y;
					numMet++;
					this.bngScore++;
				} else {
					// Y only allowed for yes/no criteria
					bngCriteria[i] = BngCriteria.X;
				}
				break;
			case 'M':
				if (yesNoCriteria) {
					bngCriteria[i] = BngCriteria.X;
				} else {
					bngCriteria[i] = BngCriteria.M;
					numMet++;
					this.bngScore += 2;
				}
				break;
			case 'N':
				if (yesNoCriteria) {
					bngCriteria[i] = BngCriteria.N;
					numMet++;
				} else {
					// N only allowed for yes/no criteria
					bngCriteria[i] = BngCriteria.X;
				}
				break;
			case 'P':
				if (yesNoCriteria) {
					bngCriteria[i] = BngCriteria.X;
				} else {
					bngCriteria[i] = BngCriteria.P;
					numMet++;
					this.bngScore++;
				}
				break;
			case 'G':
				if (yesNoCriteria) {
					bngCriteria[i] = BngCriteria.X;
				} else {
					bngCriteria[i] = BngCriteria.G;
					numMet++;
					this.bngScore += 3;
				}
				break;
			default:
				bngCriteria[i] = BngCriteria.X;
				break;
			}
		}

		// Each sheet maps score (and, for some sheets, specific answers) to G/M/P. X remains only
		// when no criterion was answered.
		switch (this.bngSheet) {
		case Tree:
			if (this.bngScore >= 5) {
				this.bngCondition = BngCondition.G;
			} else if (this.bngScore >= 3) {
				this.bngCondition = BngCondition.M;
			} else if (numMet > 0) {
				this.bngCondition = BngCondition.P;
			} else {
				this.bngCondition = BngCondition.X;
			}
			break;

		case Hedge:
			// Count criteria pairs where neither criterion is met
			int numUnmatched = 0;
			// Criteria are read as consecutive pairs; a pair is unmatched when neither answer is
			// Y. For example, "YNNNYY" has pairs (Y,N), (N,N) and (Y,Y), so one pair is unmatched.
			for (int i = 0; i < numCriteria; i=i+2) {
				if ((bngCriteria[i] != BngCriteria.Y) && (bngCriteria[i+1] != BngCriteria.Y)) {
					numUnmatched++;
				}
			}

			if ( bngHabitatType.isHedgeWithoutTrees()) {
				if ((this.bngScore >= 6) && (numUnmatched == 0)) {
					this.bngCondition = BngCondition.G;
				} else if ((this.bngScore >= 4) && ((numUnmatched == 0) || (numUnmatched == 1))) {
					this.bngCondition = BngCondition.M;
				} else if (numMet > 0) {
					this.bngCondition = BngCondition.P;
				} else {
					this.bngCondition = BngCondition.X;
				}
				// Overrides the sheet's maximum for the reduced criteria set; the with-trees rules
				// keep the sheet maximum.
				maxPossibleScore = 8;
			} else {
				// using with trees rules
				if ((this.bngScore >= 8) && (numUnmatched == 0)) {
					this.bngCondition = BngCondition.G;
				} else if ((this.bngScore >= 5) && ((numUnmatched == 0) || (numUnmatched == 1))) {
					this.bngCondition = BngCondition.M;
				} else if (numMet > 0) {
					this.bngCondition = BngCondition.P;
				} else {
					this.bngCondition = BngCondition.X;
				}
			}

			break;

		case LineOfTrees:
			if (this.bngScore >= 5) {
				this.bngCondition = BngCondition.G;
			} else if (this.bngScore >= 3) {
				this.bngCondition = BngCondition.M;
			} else if (numMet > 0) {
				this.bngCondition = BngCondition.P;
			} else {
				this.bngCondition = BngCondition.X;
			}
			break;

		case Orchard:
			// First two criteria must both be 'Y' for good condition
			if ((this.bngScore >= 6) && (bngCriteria[0] == BngCriteria.Y) && (bngCriteria[1] == BngCriteria.Y)) {
				this.bngCondition = BngCondition.G;
			} else if (this.bngScore >= 4) {
				this.bngCondition = BngCondition.M;
			} else if (numMet > 0) {
				this.bngCondition = BngCondition.P;
			} else {
				this.bngCondition = BngCondition.X;
			}
			break;

		case Scrub:
			if (this.bngScore >= 5) {
				this.bngCondition = BngCondition.G;
			} else if (this.bngScore >= 3) {
				this.bngCondition = BngCondition.M;
			} else if (numMet > 0) {
				this.bngCondition = BngCondition.P;
			} else {
				this.bngCondition = BngCondition.X;
			}
			break;

		case WoodPasture:
			// Criterion 0 must be Y for G, so a score of 8 with criterion 0 not met gives M.
			if ((this.bngScore >= 7) && (bngCriteria[0] == BngCriteria.Y)) {
				this.bngCondition = BngCondition.G;
			} else if (this.bngScore >= 5) {
				this.bngCondition = BngCondition.M;
			} else if (numMet > 0) {
				this.bngCondition = BngCondition.P;
			} else {
				this.bngCondition = BngCondition.X;
			}
			break;

		case Woodland:
			// Woodland uses much higher thresholds than the other sheets: 33 or more gives G and
			// 26 to 32 gives M.
			if (this.bngScore >= 33) {
				this.bngCondition = BngCondition.G;
			} else if (this.bngScore >= 26) {
				this.bngCondition = BngCondition.M;
			} else if (numMet > 0) {
				this.bngCondition = BngCondition.P;
			} else {
				this.bngCondition = BngCondition.X;
			}
			break;

		default:
			// unknown sheet - set condition as unknown
			this.bngCondition = BngCondition.Y;
			this.bngCriteria = StringUtils.EMPTY; // don't save data entered for invalid type
			break;

		}
		
		if (this.bngHabitatType == BngHabitatType.NotApplicable) {
			// NotApplicable shows only the label and never sets the message.
			this.bngAssessment = this.bngCondition.getLabel();
		} else if (this.bngCondition == BngCondition.X) {
			// unknown value still visible until all criteria selected
			this.bngAssessment = this.bngCondition.getLabel();
			this.bngMessage = ERROR_ENTER_ALL;
		} else {
			this.bngMessage = null;
			
			if ( bngHabitatType.getSheet().isYesNoCriteria()) {
				// For example, yes/no with-trees hedge answers scoring 9 on a sheet whose maximum
				// is 10 give the G label followed by " - Passed 9 (out of 10) criteria."
				this.bngAssessment = this.bngCondition.getLabel() +" - Passed "+ this.bngScore +" (out of "+ maxPossibleScore +") criteria.";
			} else {
				this.bngAssessment = this.bngCondition.getLabel() +" - Scored "+ this.bngScore +" out of "+ maxPossibleScore +".";
			}
		}
	}

	
	public void update(final TreeBng treeBng) {
		// Only the parent's copy runs; no BNG-specific fields are copied here.
		super.update(treeBng);
	}

	private BngTreeSize alignTreeSize(Double stemDiam) {
		if ( stemDiam == null) {
			return alignTreeSize( (Integer)null);
		}
		// intValue truncates, so 74.9 becomes 74 and gives size A.
		return alignTreeSize( stemDiam.intValue());
	}
	
	private BngTreeSize alignTreeSize(Integer stemDiam) {
		
		// Zero is treated the same as missing.
		if (stemDiam == null || stemDiam == 0) {
			return BngTreeSize.X;
		}
		
		// Bands use mm: above 900 is E, 601–900 is D, 301–600 is C, 75–300 is B, and below 75
		// (including negatives) is A. 300 gives B and 301 gives C.
		if ( stemDiam > 900) {
			return BngTreeSize.E;
		} else if ( stemDiam > 600) {
			return BngTreeSize.D;
		} else if ( stemDiam > 300) {
			return BngTreeSize.C;
		} else if ( stemDiam >= 75){
			return BngTreeSize.B;
		} else {
			return BngTreeSize.A;
		}
	}
	
	@Override
	public String toString() {
		// Sheet, score, size and notes are left out of this text.
		return "treeBngForm [bngHabitatType=" + bngHabitatType + ", bngCriteria=" + bngCriteria + ", bngCondition=" + bngCondition
				+ ", bngMessage=" + bngMessage + "]";
	}

	public BngHabitatType getBngHabitatType() {
		return this.bngHabitatType;
	}

	public void setBngHabitatType(final BngHabitatType bngHabitatType) {
		this.bngHabitatType = bngHabitatType;
	}

	public BngSheet getBngSheet() {
		return this.bngSheet;
	}

	public void setBngSheet(final BngSheet bngSheet) {
		// calculateForm compares this with the habitat's sheet, so a mismatching value clears the
		// criteria on the next calculation.
		this.bngSheet = bngSheet;
	}
	
	public BngTreeSize getBngTreeSize() {
		return this.bngTreeSize;
	}
	
	public void setBngTreeSize(final BngTreeSize bngTreeSize) {
		this.bngTreeSize = bngTreeSize;
	}
	
	public String getBngCriteria() {
		return this.bngCriteria;
	}

	public void setBngCriteria(final String bngCriteria) {
		this.bngCriteria = bngCriteria;
	}

	public String getBngNotes1() {
		return this.bngNotes1;
	}

	public void setBngNotes1(final String bngNotes1) {
		this.bngNotes1 = bngNotes1;
	}

	public String getBngNotes2() {
		return this.bngNotes2;
	}

	public void setBngNotes2(final String bngNotes2) {
		this.bngNotes2 = bngNotes2;
	}

	public Integer getBngScore() {
		return this.bngScore;
	}

	public void setBngScore(final Integer bngScore) {
		// Overwritten the next time calculateForm runs.
		this.bngScore = bngScore;
	}

	public BngCondition getBngCondition() {
		return this.bngCondition;
	}

	public void setBngCondition(final BngCondition bngCondition) {
		this.bngCondition = bngCondition;
	}

	public String getBngMessage() {
		return this.bngMessage;
	}

	public void setBngMessage(final String bngMessage) {
		this.bngMessage = bngMessage;
	}

	public String getBngAssessment() {
		return this.bngAssessment;
	}

	public void setBngAssessment(final String bngassessment) {
		this.bngAssessment = bngassessment;
	}
	
	public Integer getBngStemDiam() {
		return bngStemDiam;
	}

	public void setBngStemDiam(Integer bngStemDiam) {
		// A non-null value causes the next calculateForm to recompute the tree size on the Tree
		// sheet.
		this.bngStemDiam = bngStemDiam;
	}

}
