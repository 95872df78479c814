/*
 * Holds one numbered recommendation item of an inspection as editable form values, and converts
 * between that form and a stored Recommendation bean. The constructors fill the form from a stored
 * bean (formatting dates, the worker's name and a completion sentence), create an empty slot for a
 * new item, or take raw values. validateForm turns the workDone checkbox into workDateString and
 * refreshes the button text before applying a mandatory-notes rule. update and updateWorkDone
 * write the form back to a Recommendation, creating one and adding it to the inspection's list
 * when none exists. Both write-back methods use the same date rule: a form date on the same day as
 * the stored work date keeps the stored time, and today's date with no stored work date takes the
 * current time.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.database.enums.WorkStatus;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BaseFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.DateUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * XStream serialises instances under the element name RecommendationForm.
 */
@XStreamAlias("RecommendationForm")
public class RecommendationForm extends InspectionPartForm
{
	private static final long                serialVersionUID = 5230145224470869306L;

	/**
	 * Key looked up in the custom form definition during validation.
	 */
	public static final String               WORK_DONE                  = "workDone";
	public static final String               WORK_DONE_BY               = "workDoneBy";

	public static final String               WORK_DUE_LABEL             = "Work Due";
	/**
	 * Text stored as the recommendation when updateWorkDone records work against an item that has
	 * no recommendation text.
	 */
	public static final String               WORK_RECOMMENDATION        = "No actions specified, but work carried out.";

	/**
	 * Date-only format for workDateString and workDue; update and updateWorkDone parse
	 * workDateString back with it, so parsed dates fall at midnight.
	 */
	public static final DateUtils.DateFormat WORK_DATE_FORMAT           = DateUtils.DateFormat.DDMONYYYY;

	private UUID                             assetSubTypeId;
	private Integer                          itemNumber;
	private String                           recommendation;
	private Integer                          timescale;
	private String                           workNotes;
	private String                           workByString;
	/**
	 * Null means no completion date; this string, not workDone, is what update and updateWorkDone
	 * parse.
	 */
	private String                           workDateString;
	private String                           workDue;
	/**
	 * Text for the work button: the completion date when one is set, otherwise a WorkStatus label,
	 * or "Not Recorded".
	 */
	private String                           workButton;
	/**
	 * Checkbox value; null leaves workDateString untouched in validation and in both write-back
	 * methods.
	 */
	private Boolean                          workDone;
	/**
	 * Completion sentence, filled only by the constructor that takes a stored Recommendation.
	 */
	private String                           workDoneBy;
	private String                           reference2;

	/**
	 * Constructor
	 */
	public RecommendationForm() { super(); }

	/**
	 * The recommendation must not be null; the inspection is configured only when both it and its
	 * survey are present.
	 */
	public RecommendationForm(Recommendation recommendation)
	{
		super();
		if ((recommendation.getInspection() != null) && (recommendation.getInspection().getSurvey() != null))
			configInspection(recommendation.getInspection().getSurvey(), recommendation.getInspection());

		this.itemNumber = recommendation.getItemNumber();
		this.recommendation = recommendation.getRecommendation();
		this.timescale = recommendation.getTimescale();
		this.workNotes = recommendation.getWorkNotes();
		this.workDateString = DateUtils.formatDate(WORK_DATE_FORMAT, recommendation.getWorkDate());

		Date dtDue = recommendation.getRecommendationDue();
		if (dtDue != null)
			this.workDue = DateUtils.formatDate(WORK_DATE_FORMAT, dtDue);

		// Must follow the workDateString assignment, because the button shows that date in
		// preference to the status label.
		formatButtontext (recommendation);

		this.workByString = ((recommendation.getWorkBy() == null) || (recommendation.getWorkBy().getPerson() == null) ?
			null : recommendation.getWorkBy().getPerson().getFullName());

		// The checkbox is derived from whether a work date is stored.
		this.workDone = recommendation.getWorkDate() != null;

		if ((recommendation.getWorkDate() != null) && (this.workByString != null))
		{
			String sWorkDate = DateUtils.formatDate(DateUtils.DateFormat.DDMONYYHHMM, recommendation.getWorkDate());
			// When the formatted time reads 00:00, as for a date stored at midnight, the date-only
			// format is shown instead.
			if (sWorkDate.contains("00:00"))
				sWorkDate = DateUtils.formatDate(WORK_DATE_FORMAT, recommendation.getWorkDate());

			// Built only when both a work date and the worker's name are known, e.g. "Work
			// Completed by 'A Name' on 03 Mar 2021."
			this.workDoneBy =  "Work Completed by '" + this.workByString + "' on "
				+ sWorkDate + ".";
		}

		// reference2 is taken only from TreeSafety2 inspections and otherwise stays null.
		if (recommendation.getInspection() instanceof TreeSafety2)
			this.reference2 = ((TreeSafety2) recommendation.getInspection()).getReference2();
	}

	/**
	 * Empty slot for a new item; the inspection may be null, and the button starts at the "none"
	 * status label.
	 */
	public RecommendationForm(Inspection inspection, int itemNumber)
	{
		super();
		configInspection(inspection == null ? null : inspection.getSurvey(), inspection);

		this.itemNumber      = itemNumber;
		this.recommendation  = null;
		this.timescale       = null;
		this.workNotes       = null;
		this.workDateString  = null;
		this.workDue         = null;
		this.workButton      = WorkStatus.none.getLabel();
		this.workByString    = null;
		this.workDone        = Boolean.FALSE;
		this.workDoneBy      = null;
	}

	public RecommendationForm(Integer itemNumber, String recommendation, Integer timescale)
		{ this(itemNumber, recommendation, timescale, null, null, null); }

	/**
	 * Neither configures an inspection nor sets workButton or workDone, so those stay null until
	 * validateForm or the setters fill them.
	 */
	public RecommendationForm(Integer itemNumber, String recommendation, Integer timescale,
							  String workNotes, String workByString, String workDateString)

	{
		super();
		this.itemNumber 	 = itemNumber;
		this.recommendation  = recommendation;
		this.timescale       = timescale;
		this.workNotes       = workNotes;
		this.workByString    = workByString;
		this.workDateString  = workDateString;
	}

	/**
	 * With a stored bean, the status comes from its getWorkStatus; without one, it follows this
	 * order: blank text or a no-action timescale gives none, a date gives completed, notes give
	 * startedSooner, otherwise requiredSooner. For example, text "Fell", another timescale, no
	 * date and notes "booked" give the startedSooner label.
	 */
	private void formatButtontext (Recommendation recommendation)
	{
		WorkStatus workStatus = null;
		if (recommendation != null)
			workStatus = recommendation.getWorkStatus(null);
		else if ((StringUtils.isBlank(this.recommendation)) || (timescale == Recommendation.TIMESCALE_NO_ACTION_REQUIRED))
			workStatus = WorkStatus.none;
		else if (this.workDateString != null)
			workStatus = WorkStatus.completed;
		else if (!StringUtils.isBlank(this.workNotes))
			workStatus = WorkStatus.startedSooner;
		else
			workStatus = WorkStatus.requiredSooner;

		// "Not Recorded" can only appear when the stored bean returns no status.
		if (workStatus == null)
			this.workButton = "Not Recorded";
		else if (this.workDateString != null)
			this.workButton = this.workDateString;
		else
			this.workButton = workStatus.getLabel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isWorthSaving()
		{ return !StringUtils.isBlank(recommendation); }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clearUserData()
	{
		// Blank text makes isWorthSaving false, and update then marks any stored recommendation as
		// deleted.
		recommendation = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return "RecommendationForm [reference=" + this.reference + ", itemNumber=" + this.itemNumber
			+ ", timescale=" + this.timescale + "]";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void configInspection (Survey survey, Inspection inspection)
	{
		// The superclass is configured first, then the sub-type id is recorded; it is null when
		// there is no inspection or sub-type.
		super.configInspection (survey, inspection);
		if ((inspection != null) && (inspection.getAssetSubType() != null))
			assetSubTypeId = inspection.getAssetSubType().getAssetSubTypeId();
		else
			assetSubTypeId = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateForm (InspectionForm form)
	{
		super.updateForm (form);
		// reference2 follows the parent TreeSafety2Form and is cleared for any other parent form.
		if ((form != null) && (form instanceof TreeSafety2Form))
			reference2 = ((TreeSafety2Form) form).getReference2();
		else
			reference2 = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Error> validateForm()
		{ return new ArrayList<Error>(); }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Error> validateForm (List<Error> errors, BaseFormDefinition custom)
	{
		// The custom definition must not be null, since it is read below.
		List<Error> returnErrors = super.validateForm (errors, custom);

	    // A ticked box with no date gets today's date; an unticked box clears both the date and
	    // the worker name.
	    if (workDone != null)
	    {
	    	if (workDone && (workDateString == null))
	    		workDateString = DateUtils.formatDate(WORK_DATE_FORMAT, new Date());
	    	else if (!workDone)
	    	{
	    		workDateString = null;
	    		workByString = null;
	    	}
	    }
	    // Passing null makes the button text derive from the form fields just normalised.
	    formatButtontext(null);

		// If this field has been deleted, then skip validation
		EstateCustomField workDoneItem = custom.get(WORK_DONE);
		EstateCustomField workNotesItem = custom.get("workNotes");
		// The rule applies only when both custom fields exist in the definition.
		if ((workDoneItem != null) && (workNotesItem != null))
		{
			// An error is raised when the work-done field is mandatory, the recommendation needs
			// action, the work is not done and no notes are given; it is reported against the
			// notes column.
			if (workDoneItem.isMandatory() && !StringUtils.isBlank(recommendation)
			 && (timescale != Recommendation.TIMESCALE_NO_ACTION_REQUIRED) && !Boolean.TRUE.equals(workDone)
			 && StringUtils.isBlank (workNotes))
			{
				returnErrors.add (new uk.co.dravevio.treesurveycommon.presentation.bean.Error (workNotesItem.getColumnName(), RESOURCE_BUNDLE.getString("required")));
			}
	    }
		return returnErrors;
	}

	/**
	 * Returns the stored recommendation after changes, a new one, or null when none existed and
	 * the text is blank; inspection must be non-null to create one.
	 */
	public Recommendation update(Inspection inspection, Recommendation currentRecommendation, Account currentUser)
	{
		// Same checkbox handling as validation, except that workByString is kept.
		if (workDone != null)
	    {
	    	if (workDone && (workDateString == null))
	    		workDateString = DateUtils.formatDate(WORK_DATE_FORMAT, new Date());
	    	else if (!workDone)
	    		workDateString = null;
	    }

		Date workDate = DateUtils.parseDate(WORK_DATE_FORMAT, workDateString);
		if (workDate != null)
		{
			Date now = new Date();
			// Example: stored 3 Mar 14:20 with form date 3 Mar keeps 14:20; form date today with
			// nothing stored becomes the current time; form date on any other day stays at
			// midnight.
			if (((currentRecommendation != null) && (currentRecommendation.getWorkDate() != null))
			  || !DateUtils.isSameDay (workDate, now))
			{
				if ((currentRecommendation != null) && DateUtils.isSameDay (workDate, currentRecommendation.getWorkDate()))
					workDate = currentRecommendation.getWorkDate();
			}
			else
				// Work done today with no earlier record keeps the current time
				workDate = now;
		}

		if (currentRecommendation == null)
		{
			if (!StringUtils.isBlank(recommendation))
			{
				// The worker is recorded only when a date exists; the creation date is taken from
				// the inspection's modified date.
				currentRecommendation = new Recommendation(inspection, this.itemNumber, this.recommendation, this.timescale,
					this.workNotes, (workDate == null ? null : currentUser), workDate, inspection.getModifiedDate());
				inspection.getRecommendations().add(currentRecommendation);
			}
		}
		else
		{
			if (!StringUtils.isBlank(recommendation))
			{
				currentRecommendation.setRecommendation(this.recommendation);
				currentRecommendation.setTimescale(this.timescale);
				currentRecommendation.setWorkNotes(this.workNotes);
				currentRecommendation.setWorkDate(workDate);
				// An existing worker is kept; the current user is set only when none is recorded.
				if ((currentRecommendation.getWorkDate() != null) && (currentRecommendation.getWorkBy() == null))
					currentRecommendation.setWorkBy(currentUser);
				currentRecommendation.setDeleted(false);
				currentRecommendation.setModifiedDate(new Date());
			}
			else
			{
				// Blank text soft-deletes the item, clearing the work fields but leaving the
				// stored recommendation text.
				currentRecommendation.setTimescale(null);
				currentRecommendation.setWorkNotes(null);
				currentRecommendation.setWorkBy(null);
				currentRecommendation.setWorkDate(null);
				currentRecommendation.setDeleted(true);
				currentRecommendation.setModifiedDate(new Date());
			}
		}
		return currentRecommendation;
	}

	/**
	 * Stores work done against this item
	 *
	 * @param inspection
	 * @param currentRecommendation
	 * @param currentUser
	 * @return Recommendation
	 */
	public Recommendation updateWorkDone(Inspection inspection, Recommendation currentRecommendation, Account currentUser)
	{
		// Convert from checkbox boolean to string
		if (workDone != null)
	    {
	    	if (workDone && (workDateString == null))
	    		workDateString = DateUtils.formatDate(WORK_DATE_FORMAT, new Date());
	    	else if (!workDone)
	    		workDateString = null;
	    }

		Date workDate = DateUtils.parseDate(WORK_DATE_FORMAT, workDateString);
		if (workDate != null)
		{
			Date now = new Date();
			if (((currentRecommendation != null) && (currentRecommendation.getWorkDate() != null))
			  || !DateUtils.isSameDay (workDate, now))
			{
				if ((currentRecommendation != null) && DateUtils.isSameDay (workDate, currentRecommendation.getWorkDate()))
					workDate = currentRecommendation.getWorkDate();
			}
			else
				// Work done today with no earlier record keeps the current time
				workDate = now;
		}

		// If no recommendation exists for the item, then create one now with the work done recorded against it
		if (currentRecommendation == null)
		{
			// A no-action placeholder is created only when a date or notes are given; its modified
			// date is now.
			if ((workDate != null) || !StringUtils.isBlank (workNotes))
			{
				currentRecommendation = new Recommendation(inspection, this.itemNumber,	WORK_RECOMMENDATION,
						Recommendation.TIMESCALE_NO_ACTION_REQUIRED,	workNotes, (workDate == null ? null
								: currentUser), workDate, new Date ());
				inspection.getRecommendations().add(currentRecommendation);
			}
		}
		else
		{
			// changeWorkBy is true when the notes differ; changeWorkDate is true when the resolved
			// date differs from the stored one.
			boolean changeWorkBy    = !Objects.equals (workNotes, currentRecommendation.getWorkNotes());
			boolean changeWorkDate  = !Objects.equals (workDate, currentRecommendation.getWorkDate());

			// Update existing recommendation if in progress against it
			if (!StringUtils.isBlank (currentRecommendation.getRecommendation()))
			{
				// Writes only on a change, so an unchanged resubmission keeps the worker and
				// modified date; on a change, the worker becomes the current user whenever a date
				// is set.
				if (changeWorkDate || changeWorkBy)
				{
					currentRecommendation.setWorkNotes (workNotes);
					currentRecommendation.setWorkDate (workDate);
					currentRecommendation.setWorkBy(workDate == null ? null : currentUser);
					currentRecommendation.setDeleted(false);
					currentRecommendation.setModifiedDate(new Date());
				}
			}
			// Otherwise convert existing recommendation to work done
			else if ((workDate != null) || !StringUtils.isBlank (workNotes))
			{
				// A stored record with blank text is rewritten as work-only, taking the
				// placeholder text and the no-action timescale.
				currentRecommendation.setRecommendation	(WORK_RECOMMENDATION);
				currentRecommendation.setTimescale (Recommendation.TIMESCALE_NO_ACTION_REQUIRED);
				currentRecommendation.setWorkNotes (workNotes);
				currentRecommendation.setWorkDate (workDate);
				currentRecommendation.setWorkBy(workDate == null ? null : currentUser);
				currentRecommendation.setDeleted(false);
				currentRecommendation.setModifiedDate(new Date());
			}
		}
		return currentRecommendation;
	}

	// getters and setters
	public String getSubTypeForm()                      { return this.subTypeName; }
	public Integer getItemNumber()                      { return itemNumber; }
	public void setItemNumber(Integer itemNumber)       { this.itemNumber = itemNumber; }
	public String getRecommendation()                   { return recommendation; }
	public void setRecommendation(String recommendation){ this.recommendation = recommendation; }
	public Integer getTimescale()                       { return timescale; }
	public void setTimescale(Integer timescale)         { this.timescale = timescale; }
	public String getWorkNotes()                        { return workNotes; }
	public void setWorkNotes(String workNotes)          { this.workNotes = workNotes; }
	public String getWorkByString()                     { return workByString; }
	public void setWorkByString (String workByString)   { this.workByString = workByString; }
	public String getWorkDateString()                   { return workDateString; }
	public void setWorkDateString (String value)        { this.workDateString = value; }
	/**
	 * May be null for forms built from raw values.
	 */
	public Boolean getWorkDone()                        { return this.workDone; }
	public void setWorkDone(Boolean workDone)           { this.workDone = workDone; }
	public String getWorkDoneBy()                       { return this.workDoneBy; }
	public void setWorkDoneBy(String workDoneBy)        { this.workDoneBy = workDoneBy; }
	public UUID getAssetSubTypeId()                     { return assetSubTypeId; }
	public void setAssetSubTypeId (UUID value)          { this.assetSubTypeId = value; }
	public String getWorkButton()                       { return this.workButton; }
	public void setWorkButton(String value)             { this.workButton = value; }
	public String getWorkDue()                          { return this.workDue; }
	public void setWorkDue(String value)                { this.workDue = value; }
	public String getReference2()                       { return this.reference2; }
	public void setReference2(String reference2)        { this.reference2 = reference2; }
}
