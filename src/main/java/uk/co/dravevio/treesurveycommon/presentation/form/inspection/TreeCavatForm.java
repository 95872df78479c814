/*
 * Holds the inputs of a tree's CAVAT valuation and works out a rounded value from them. The
 * constructors seed fields from survey defaults, an existing undeleted TreeCavat and the tree's
 * condition, stem diameters and life expectancy, then call calculateForm. updateForm can later
 * fill gaps from a TreeForm. calculateForm normalises the factors for the chosen type, turns the
 * diameter text into either a quick band or an equivalent single-stem diameter, and sets
 * cavatValue or cavatMessage. It rewrites inputs in place, so callers should read the normalised
 * fields back afterwards.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.Tree;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavat;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavatType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeCavatFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.MyBeanUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Form bean for a tree's CAVAT details.
 */
@XStreamAlias("TreeCavatForm")
public class TreeCavatForm extends InspectionPartForm {
	private static final long serialVersionUID = -4267000434831407413L;
	
	/**
	 * Set as cavatMessage when the mandatory inputs are missing or no usable diameter or band
	 * could be derived.
	 */
	public static final String ERROR_ENTER_ALL = "Please enter all values.";
	/**
	 * Prefix marking the diameter text as millimetres; calculateForm divides each parsed stem by
	 * 10 when the text starts with it.
	 */
	public static final String TOKEN_MILLI_METRES = "MM,";
	
	public static final String CAVAT_MESSAGE = "cavatMessage";
	
	/**
	 * These defaults only survive in constructors that do not assign the fields; the all-arguments
	 * constructor overwrites them, even with null.
	 */
	protected Integer cavatLocation = 100;
	protected Integer cavatStructural = 100;
	protected Integer cavatStructureQuality = 100;
	protected Integer cavatCrownCompleteness = 100;
	protected Integer cavatCrownQuality = 100;
	protected Integer cavatPositive = 0;
	protected Integer cavatNegative = 0;
	
	/**
	 * Both of these are seeded from the survey and default to 100 and
	 * TreeCavat.CAVAT_UNIT_VALUE_DEFAULT inside calculateForm when still null.
	 */
	protected Integer cavatCti;
	protected Double cavatUnitValue;

	// Form entries
	protected String cavatDiameters;
	
	protected Integer cavatFunctional;
	protected Integer cavatLifeExpectancy;
	
	/**
	 * When null at calculation time, calculateForm treats it as type G.
	 */
	private TreeCavatType cavatType;
	
	// Calculated value
	protected Double cavatValue;
	/**
	 * Null after a successful calculation; holds ERROR_ENTER_ALL when no value could be computed.
	 */
	protected String cavatMessage;

	
	/**
	 * Leaves every field at its declared default and runs no calculation.
	 */
	public TreeCavatForm() {
		;
	}
	
	/**
	 * Configure this object from the given tree or survey.
	 * 
	 * @param survey The survey for this tree.
	 * @param tree The tree or null.
	 */
	public TreeCavatForm(Survey survey, Tree tree, TreeCavatType defaultCavatType, boolean isCrossTree) {
		// Survey defaults are applied first so that values copied from an existing TreeCavat can
		// override them.
		super.configInspection(survey, tree);
		
		// Override with survey defaults
		if (survey!=null) {
			cavatCti = survey.getCavatCti();
			cavatUnitValue = survey.getCavatUnitValue();
		}
		
		// Copy details from existing bean
		if (tree!=null) {
			// Existing bean for this tree?
			if (tree.getTreeCavat()!=null && !tree.getTreeCavat().isDeleted()) {
				// Only runs for a bean that is not marked deleted, so a deleted valuation is
				// rebuilt from the tree instead.
				MyBeanUtils.copySimpleProperties(this,tree.getTreeCavat());
			}
				
			// The current condition is tried before the value from getpCondition;
			// alignQuickFunctional returns null when neither contains a known word.
			if (cavatFunctional==null) {
				cavatFunctional = alignQuickFunctional(tree.getCondition());
				if (cavatFunctional==null) {
					cavatFunctional = alignQuickFunctional(tree.getpCondition());
				}
			}
			// BS12 and BS25 diameters always get the millimetre prefix, while TreeSafety2
			// diameters only get it for a cross tree, so the latter are otherwise read as already
			// in the smaller unit.
			if (cavatDiameters==null) {
				if (tree instanceof BS12) {
					if (((BS12)tree).getStemDiameters()!=null)
						cavatDiameters = TOKEN_MILLI_METRES + ((BS12)tree).getStemDiameters();
				}
				else if (tree instanceof BS25) {
					if (((BS25)tree).getStemDiameters()!=null)
						cavatDiameters = TOKEN_MILLI_METRES + ((BS25)tree).getStemDiameters();
				}
				else if (tree instanceof TreeSafety2) {
					if (((TreeSafety2)tree).getStemDiam()!=null)
						cavatDiameters = (isCrossTree ? TOKEN_MILLI_METRES : "") + ((TreeSafety2)tree).getStemDiam().toString();
				}
			}
			// The tree's life expectancy is snapped down to a band, for example 30 becomes 20, and
			// dropped when it is 99 or more.
			if (cavatLifeExpectancy==null) {
				cavatLifeExpectancy = alignLifeExpectancy(tree.getLifeExpectancy());
			}
		}
		
		// No existing type?
		if (this.cavatType==null) {
			// Only used when nothing set the type earlier; if this is also null, calculateForm
			// falls back to type G.
			this.cavatType = defaultCavatType;
		}
		
		// Calculate
		calculateForm();
	}
	
	/**
	 * Sets only the type, keeps the field defaults and does not calculate.
	 */
	public TreeCavatForm(TreeCavatType cavatType) {
		this.cavatType = cavatType;
	}
	
	/**
	 * Assigns every argument as given, nulls included, and does not call calculateForm.
	 */
	public TreeCavatForm(TreeCavatType cavatType, Double cavatUnitValue, Integer cavatCti, String cavatDiameters,
			Integer cavatLocation, Integer cavatStructural, Integer cavatStructureQuality,
			Integer cavatCrownCompleteness, Integer cavatFunctional, Integer cavatCrownQuality, Integer cavatPositive,
			Integer cavatNegative, Integer cavatLifeExpectancy, Double cavatValue, String cavatMessage) {
		this.cavatType = cavatType;
		this.cavatUnitValue = cavatUnitValue;
		this.cavatCti = cavatCti;
		this.cavatDiameters = cavatDiameters;
		this.cavatLocation = cavatLocation;
		this.cavatStructural = cavatStructural;
		this.cavatStructureQuality = cavatStructureQuality;
		this.cavatCrownCompleteness = cavatCrownCompleteness;
		this.cavatFunctional = cavatFunctional;
		this.cavatCrownQuality = cavatCrownQuality;
		this.cavatPositive = cavatPositive;
		this.cavatNegative = cavatNegative;
		this.cavatLifeExpectancy = cavatLifeExpectancy;
		this.cavatValue = cavatValue;
		this.cavatMessage = cavatMessage;
	}
	
	public TreeCavatForm(TreeCavat cavat, boolean isCrossTree) {
		// Passes no default type, so the type comes only from the copied bean or else becomes G
		// during calculation.
		this(cavat.getInspection().getSurvey(), (Tree)cavat.getInspection(), null, isCrossTree);
	}
	
	public TreeCavatForm(Survey survey, Tree tree, TreeCavatType defaultCavatType) {
		// Not a cross tree, so TreeSafety2 diameters are taken without the millimetre prefix.
		this(survey, tree, defaultCavatType, false);
	}
	
	// Quick CAVAT values
	public TreeCavatForm(Double cavatUnitValue, Integer cavatCti, String cavatDiameters, Integer cavatFunctional,
			Integer cavatLifeExpectancy, Double cavatValue, String cavatMessage) {
		// Only the inputs used by type Q are passed; the other factors are set to null.
		this(TreeCavatType.Q, cavatUnitValue, cavatCti, cavatDiameters, null, null, null, null, cavatFunctional,
				null, null, null, cavatLifeExpectancy, cavatValue, cavatMessage);
	}
	
	// Formula CAVAT values
	public TreeCavatForm(Double cavatUnitValue, Integer cavatCti, String cavatDiameters, Integer cavatLocation,
			Integer cavatStructural, Integer cavatFunctional, Integer cavatPositive, Integer cavatNegative,
			Integer cavatLifeExpectancy, Double cavatValue, String cavatMessage) {
		// Structure quality, crown completeness and crown quality are passed as null, since type F
		// does not use them.
		this(TreeCavatType.F, cavatUnitValue, cavatCti, cavatDiameters, cavatLocation, cavatStructural, null, null,
				cavatFunctional, null, cavatPositive, cavatNegative, cavatLifeExpectancy, cavatValue, cavatMessage);
	}
	
	/**
	 * Fill in missing diameters and life expectancy from the given tree form.
	 * 
	 * @param treeForm The tree form or null.
	 */
	public void updateForm(TreeForm treeForm, boolean isCrossTree) {
		// The superclass update runs even when treeForm is null.
		super.updateForm(treeForm);
		
		// Only fields that are still null are filled below; existing entries are never
		// overwritten, and nothing is recalculated here.
		if (treeForm==null) return;
		
		// Diameters
		if (cavatDiameters==null) {
			// The same prefix rule as the tree-based constructor applies: BS12 and BS25 are always
			// millimetres, while TreeSafety2 is only millimetres for a cross tree.
			if (treeForm instanceof BS12Form) {
				if (((BS12Form)treeForm).getStemDiameters()!=null)
					cavatDiameters = TOKEN_MILLI_METRES + ((BS12Form)treeForm).getStemDiameters();
			}
			else if (treeForm instanceof BS25Form) {
				if (((BS25Form)treeForm).getStemDiameters()!=null)
					cavatDiameters = TOKEN_MILLI_METRES + ((BS25Form)treeForm).getStemDiameters();
			}
			else if (treeForm instanceof TreeSafety2Form) {
				if (((TreeSafety2Form)treeForm).getStemDiam()!=null)
					cavatDiameters = (isCrossTree ? TOKEN_MILLI_METRES : "") + ((TreeSafety2Form)treeForm).getStemDiam().toString();
			}
		}
		
		// Copy from the tree form
		if (cavatLifeExpectancy==null) {
			// Uses the same banding as the constructor; 99 or more gives null.
			cavatLifeExpectancy = alignLifeExpectancy(treeForm.getLifeExpectancy());
		}
	}
	
	/**
	 * Type N counts as worth saving with no inputs at all; any other type needs both diameters and
	 * life expectancy.
	 */
	public boolean isWorthSaving() {
		return cavatType==TreeCavatType.N || (cavatType!=null && cavatDiameters!=null &&
			cavatLifeExpectancy!=null);
	}
	
	/**
	 * Clears the entries and the result, but keeps the type, unit value, CTI and message.
	 */
	public void clearUserData() {
		cavatDiameters = null;
		cavatLocation = null;
		cavatStructural = null;
		cavatStructureQuality = null;
		cavatCrownCompleteness = null;
		cavatFunctional = null;
		cavatCrownQuality = null;
		cavatPositive = null;
		cavatNegative = null;
		cavatLifeExpectancy = null;
		cavatValue = null;
	}
	
	/**
	 * Structure quality, crown completeness and crown quality are left out of this text.
	 */
	public String toString() {
		return "TreeCavatForm [cavatType=" + cavatType + ", unitValue=" + cavatUnitValue + ", cti=" + cavatCti +
			", stemDiameters=" + cavatDiameters + ", location=" + cavatLocation + 
			", structural=" + cavatStructural + ", functional=" + cavatFunctional +
			", positive=" + cavatPositive + ", negative=" + cavatNegative + 
			", lifeExpectancy=" + cavatLifeExpectancy + ", value=" + cavatValue + ", cavatMessage=" + cavatMessage + "]";
	}
	
	/**
	 * Performs no checks and always returns a new empty list.
	 */
	public List<Error> validateForm() {
		return new ArrayList<Error>();
	}
	
	/**
	 * Adds nothing of its own to the superclass validation.
	 */
	public List<Error> validateForm(List<Error> list, TreeCavatFormDefinition definition) {
		return super.validateForm(list, definition);
	}
	
	/**
	 * The order of steps matters: reset the result, fill defaults, clamp or band the factors per
	 * type, parse the diameters, then calculate. For type G, functional is rounded up into bands
	 * of 20, 40, 60, 80 or 100 (70 becomes 80), and structural into bands of 25, 50, 75 or 100 (60
	 * becomes 75).
	 */
	public void calculateForm() {
		// Reset form calculation
		cavatValue = null;
		cavatMessage = null;
		
		// Type N has no calculation, so both the value and the message stay null.
		if (cavatType==TreeCavatType.N) return;
		
		// Defaults are written back into the fields, so they remain visible to callers after the
		// call.
		if (cavatUnitValue==null)
			cavatUnitValue = TreeCavat.CAVAT_UNIT_VALUE_DEFAULT;
		if (cavatType==null)
			cavatType = TreeCavatType.G;
		if (cavatCti==null)
			cavatCti = 100;
		
		// De-quantise all the factors (to percentages)
		if (cavatType == TreeCavatType.G) {
			// Location
			if (cavatLocation==null || cavatLocation > 100)
				cavatLocation = 100;
			
			// Functional
			if (cavatFunctional==null || cavatFunctional > 80)
				cavatFunctional = 100;
			else if (cavatFunctional > 60)
				cavatFunctional = 80;
			else if (cavatFunctional > 40)
				cavatFunctional = 60;
			else if (cavatFunctional > 20)
				cavatFunctional = 40;
			else if (cavatFunctional > 1)
				cavatFunctional = 20;
			else
				cavatFunctional = 0;
			
			// Crown quality
			if (cavatCrownQuality==null || cavatCrownQuality > 100)
				cavatCrownQuality = 100;
			
			// Structural
			if (cavatStructural==null || cavatStructural > 75)
				cavatStructural = 100;
			else if (cavatStructural > 50)
				cavatStructural = 75;
			else if (cavatStructural > 25)
				cavatStructural = 50;
			else
				cavatStructural = 25;
			
			// Structure quality and crown completeness
			if (cavatStructureQuality==null || cavatStructureQuality > 100)
				cavatStructureQuality = 100;
			// Unlike the other factors here, crown completeness also rejects negative values and
			// resets them to 100.
			if (cavatCrownCompleteness==null || cavatCrownCompleteness < 0 || cavatCrownCompleteness > 100)
				cavatCrownCompleteness = 100;
			
			// Positive/Negative
			if (cavatPositive==null || cavatPositive > 60)
				cavatPositive = 0;
			// Negative must lie between -60 and 0, and positive must be 60 or less; an
			// out-of-range value is reset to 0 rather than clamped.
			if (cavatNegative==null || cavatNegative > 0 || cavatNegative < -60)
				cavatNegative = 0;
		}
		else if (cavatType == TreeCavatType.F) {
			// Location
			if (cavatLocation==null || cavatLocation > 100)
				cavatLocation = 100;
			
			// Functional
			if (cavatFunctional==null || cavatFunctional > 100)
				cavatFunctional = 100;
			
			// Structural
			if (cavatStructural==null || cavatStructural > 100)
				cavatStructural = 100;
			
			// Positive/Negative
			if (cavatPositive==null || cavatPositive > 100)
				cavatPositive = 0;
			// Type F only resets values above 100; it applies no lower bound.
			if (cavatNegative==null || cavatNegative > 100)
				cavatNegative = 0;
			
			// Cleared so that factors unused by type F are not stored with the result.
			cavatStructureQuality = null;
			cavatCrownQuality = null;
		}
		else if (cavatType == TreeCavatType.Q) {
			// Functional
			if (cavatFunctional==null || cavatFunctional > 100)
				cavatFunctional = 100;
			
			// Type Q uses only functional, CTI, unit value, band and life expectancy, so the other
			// factors are cleared.
			cavatLocation = null;
			cavatStructural = null;
			cavatStructureQuality = null;
			cavatCrownQuality = null;
			cavatPositive = null;
			cavatNegative = null;
		}
		
		// areaMetres ends up as the diameter of a single stem with the same total cross-section as
		// all the stems, and quickIndex as a row of QUICK_BANDS, whose rows hold an Integer bound,
		// a String label and a Double multiplier.
		Double areaMetres = null;
		Integer quickIndex = null;
		// Lookup a band
		if (!StringUtils.isBlank(cavatDiameters)) {
			if (cavatType == TreeCavatType.Q) {
				for (int i=0; i<TreeCavatFormDefinition.QUICK_BANDS.length; i++) {
					// A diameter entry that already equals a band label, ignoring case, picks that
					// band directly and skips parsing.
					if (cavatDiameters.compareToIgnoreCase((String)TreeCavatFormDefinition.QUICK_BANDS[i][1])==0) {
						quickIndex = i;
						break;
					}
				}
			}
			
			// Parse the individual stem diameters
			if (quickIndex==null) {
		        // The prefix is tested before the separators are replaced, because the replacing
		        // changes no letters but does alter the text after them.
		        boolean metric = cavatDiameters.startsWith(TOKEN_MILLI_METRES);
				// Each listed separator becomes a comma. For example, "MM,450; 300" becomes
				// "MM,450,,300" and splits into "MM", "450", "" and "300".
				String diams = cavatDiameters.replace(';',',');
				diams = diams.replace('.',',');
				diams = diams.replace('-',',');
				diams = diams.replace('+',',');
				diams = diams.replace('#',',');
				diams = diams.replace(' ',',');
				String[] numbers = diams.split(",");
		        int count = 0;
				// The entry is rebuilt from the parsed stems without the prefix, so a later
				// recalculation reads the already-divided numbers and does not divide them again.
				cavatDiameters = "";
				double totalArea = 0.0;
				for (String string : numbers) {
					try {
						// Blank pieces count as 0 and are skipped, and pieces that are not
						// numbers, such as "MM", are dropped by the catch.
						Integer n = StringUtils.isBlank(string) ? 0 : Integer.parseInt(string);
						if (n!=0) {
							++count;
						}
						else {
							continue;
						}
						
						if (count>1)
							cavatDiameters += ", ";
						
						// Integer division, so 455 mm becomes 45.
						if (metric)
							n = n / 10;
						// Cap each stem
						n = Math.min(n,TreeSafety2.STEM_DIAM_MAX_CM);
						cavatDiameters += n;
						
						// Diameter of a single stem with the total area of all stems
						double r = n/2.0;
						// Continuing the example, stems of 45 and 30 give a total area of π ×
						// 731.25, which is π × (22.5² + 15²).
						totalArea += r*r*Math.PI;
						// This gives sqrt(731.25) × 2 ≈ 54.08 after the last stem, and it is
						// recomputed as each stem is added.
						areaMetres = Math.sqrt(totalArea/Math.PI) * 2.0;
					}
					catch (NumberFormatException e) {
						;
					}
				}
				// No usable stems leaves the diameters null, which triggers the mandatory-input
				// message below.
				if (cavatDiameters.length()==0)
					cavatDiameters = null;
			}
		}
		
		// Diameters, life expectancy and functional value are mandatory
		if (!StringUtils.isBlank(cavatDiameters) && cavatLifeExpectancy!=null &&
			cavatFunctional!=null) {

			// No diameter and no band?
			if (areaMetres==null && quickIndex==null) {
				// This is reached when the text was non-blank but neither matched a band nor
				// yielded a stem.
				cavatMessage = ERROR_ENTER_ALL;
				return;
			}

			// Grade
			if (cavatType == TreeCavatType.G) {
				// As an example for type F with diameter 54.08, unit value 10, all factors at 100,
				// positive and negative at 0, and life expectancy 30 (factor 80): π × 27.04² × 10
				// × 0.8 ≈ 18378.
				double r = areaMetres/2.0;
				cavatValue = cavatUnitValue * r * r * Math.PI;
				cavatValue = cavatValue * cavatCti / 100.0;
				cavatValue = cavatValue * cavatLocation / 100.0;
				cavatValue = cavatValue * (cavatPositive+100+cavatNegative) / 100.0;
				// Forty percent of the value is weighted by structural and structure quality, and
				// sixty percent by crown completeness, functional and crown quality.
				cavatValue = cavatValue * 0.4 * cavatStructural / 100.0 * cavatStructureQuality / 100.0
					+ cavatValue * 0.6 * cavatCrownCompleteness / 100.0 * cavatFunctional / 100.0 * cavatCrownQuality / 100.0;
				cavatValue = cavatValue * getLifeExpectancyFactor() / 100.0;
				// All three calculated types round to a whole number.
				cavatValue = (double)Math.round(cavatValue);
			}
			// Formula
			else if (cavatType == TreeCavatType.F) {
				double r = areaMetres/2.0;
				cavatValue = cavatUnitValue * r * r * Math.PI;
				cavatValue = cavatValue * cavatCti / 100.0;
				cavatValue = cavatValue * cavatLocation / 100.0;
				cavatValue = cavatValue * cavatStructural / 100.0;
				cavatValue = cavatValue * cavatFunctional / 100.0;
				cavatValue = cavatValue * (cavatPositive+100+cavatNegative) / 100.0;
				cavatValue = cavatValue * getLifeExpectancyFactor() / 100.0;
				cavatValue = (double)Math.round(cavatValue);
			}
			// Quick
			else if (cavatType == TreeCavatType.Q) {
				// With no label match, the band is chosen from the computed diameter.
				if (quickIndex==null) {
					// Compute band
					for (int i=0; i<TreeCavatFormDefinition.QUICK_BANDS.length; i++) {
						Integer n = (Integer)TreeCavatFormDefinition.QUICK_BANDS[i][0];
						// Bands are scanned in order, and the first bound greater than the
						// diameter wins.
						if (areaMetres < n) {
							quickIndex = i;
							// The diameter text is replaced by the band label, so later
							// recalculations match the label directly.
							cavatDiameters = (String)TreeCavatFormDefinition.QUICK_BANDS[i][1];
							break;
						}
					}
				}
				// The band's multiplier replaces the area term that types G and F use.
				cavatValue = cavatUnitValue * (Double)TreeCavatFormDefinition.QUICK_BANDS[quickIndex][2];
				cavatValue = cavatValue * cavatCti / 100.0;
				cavatValue = cavatValue * cavatFunctional / 100.0;
				cavatValue = cavatValue * getLifeExpectancyFactor() / 100.0;
				cavatValue = (double)Math.round(cavatValue);
			}
			else {
				// Other type
				cavatValue = null;
			}
		}
		else {
			// Mandatory inputs are missing; cavatValue stays null from the reset.
			cavatMessage = ERROR_ENTER_ALL;
		}
	}
	
	public void update(TreeCavat treeCavat) {
		super.update(treeCavat);
	}

	
	/**
	 * Rounds down to the nearest band start: 0, 1, 5, 10, 20, 40 or 80. Null, and 99 or more, give
	 * null.
	 */
	private Integer alignLifeExpectancy(Integer n) {
		if (n!=null && n<99) {
			if (n >= 80)
				n = 80;
			else if (n >= 40)
				n = 40;
			else if (n >= 20)
				n = 20;
			else if (n >= 10)
				n = 10;
			else if (n >= 5)
				n = 5;
			else if (n >= 1)
				n = 1;
			else
				n = 0;
		}
		else {
			n = null;
		}
		return n;
	}
	
	/**
	 * Maps a free-text condition to a functional percentage by a case-insensitive substring
	 * search.
	 */
	private Integer alignQuickFunctional(String s) {
		if (s==null) return null;
		s = s.toLowerCase();
		final String[] conditions = {
			"Good",
			"Fair",
			"Poor",
			"Dead",
		};
		final Integer[] values = { 
			100,75,50,0,
		};
		// The first match in list order wins, so "Fair to poor" gives 75 and "Poor/dead" gives 50.
		for (int i=0; i<conditions.length; i++) {
			if (s.indexOf(conditions[i].toLowerCase())>=0)
				return values[i];
		}
		return null;
	}
	
	/**
	 * Converts life expectancy to a percentage multiplier: 80 or more gives 100, 40 gives 95, 20
	 * gives 80, 10 gives 55, 5 gives 30 and 1 gives 10.
	 */
	private int getLifeExpectancyFactor() {
		int factor = 0;
		if (cavatLifeExpectancy!=null && cavatLifeExpectancy<99) {
			if (cavatLifeExpectancy >= 80)
				factor = 100;
			else if (cavatLifeExpectancy >= 40)
				factor = 95;
			else if (cavatLifeExpectancy >= 20)
				factor = 80;
			else if (cavatLifeExpectancy >= 10)
				factor = 55;
			else if (cavatLifeExpectancy >= 5)
				factor = 30;
			else if (cavatLifeExpectancy >= 1)
				factor = 10;
		}// else unknown
		// Null, below 1, or 99 and over all give 0, which makes every calculated value 0.
		return factor;
	}

	
	public TreeCavatType getCavatType() {
		return cavatType;
	}

	public void setCavatType(TreeCavatType cavatType) {
		this.cavatType = cavatType;
	}

	public Double getCavatUnitValue() {
		return cavatUnitValue;
	}

	public void setCavatUnitValue(Double baseValue) {
		this.cavatUnitValue = baseValue;
	}

	public Integer getCavatCti() {
		return cavatCti;
	}

	public void setCavatCti(Integer cti) {
		this.cavatCti = cti;
	}

	public String getCavatDiameters() {
		return cavatDiameters;
	}

	public void setCavatDiameters(String diameters) {
		this.cavatDiameters = diameters;
	}

	public Integer getCavatLocation() {
		return cavatLocation;
	}

	public void setCavatLocation(Integer location) {
		this.cavatLocation = location;
	}

	public Integer getCavatStructural() {
		return cavatStructural;
	}

	public void setCavatStructural(Integer structural) {
		this.cavatStructural = structural;
	}

	public Integer getCavatFunctional() {
		return cavatFunctional;
	}

	public void setCavatFunctional(Integer functional) {
		this.cavatFunctional = functional;
	}

	public Integer getCavatPositive() {
		return cavatPositive;
	}

	public void setCavatPositive(Integer positive) {
		this.cavatPositive = positive;
	}

	public Integer getCavatNegative() {
		return cavatNegative;
	}

	public void setCavatNegative(Integer negative) {
		this.cavatNegative = negative;
	}

	public Integer getCavatLifeExpectancy() {
		return cavatLifeExpectancy;
	}

	public void setCavatLifeExpectancy(Integer lifeExpectancy) {
		this.cavatLifeExpectancy = lifeExpectancy;
	}

	public Double getCavatValue() {
		return cavatValue;
	}

	public void setCavatValue(Double cavatValue) {
		this.cavatValue = cavatValue;
	}

	public String getCavatMessage() {
		return cavatMessage;
	}

	public void setCavatMessage(String cavatMessage) {
		this.cavatMessage = cavatMessage;
	}

	public Integer getCavatStructureQuality() {
		return cavatStructureQuality;
	}


	public void setCavatStructureQuality(Integer cavatStructureQuality) {
		this.cavatStructureQuality = cavatStructureQuality;
	}


	public Integer getCavatCrownQuality() {
		return cavatCrownQuality;
	}


	public void setCavatCrownQuality(Integer cavatCrownQuality) {
		this.cavatCrownQuality = cavatCrownQuality;
	}


	public Integer getCavatCrownCompleteness() {
		return cavatCrownCompleteness;
	}

	public void setCavatCrownCompleteness(Integer cavatCrownCompleteness) {
		this.cavatCrownCompleteness = cavatCrownCompleteness;
	}
	
	
}
