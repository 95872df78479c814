/*
 * Holds one tree inspection as an editable form, built from an Inspection, a survey, an account
 * and an optional field definition, and written back to an Inspection through the update methods.
 * The constructors copy bean properties and then fill in survey, surveyor, date and location
 * details, so configSurvey must run before the geometry calls because it sets the epsg they use.
 * Each of up to three recommendation items lives in a RecommendationForm keyed 1 to 3, and the
 * numbered getters and setters route bean properties such as workNotes2 to that map. Validation
 * checks location, date, survey and work details, and the update methods copy values, geometry,
 * recommendations and sub-types back onto the Inspection.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.enums.WorkStatus;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.DateUtils;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.MyBeanUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;
import uk.co.dravevio.treesurveycommon.xstream.converter.EnumToLabelConverter;

/**
 * XStream reads and writes this class under the element name inspectionForm.
 */
@XStreamAlias("inspectionForm")
public class InspectionForm extends BaseForm
{
	private static final	long		serialVersionUID =	6926296097925837892L;
	
	/**
	 * These strings are bean property names and error keys: WORK_NOTES1 is passed to
	 * MyBeanUtils.setProperty, LOCATION_WKT and WORK_DONE1 label errors, and RECOMMENDATION1 is
	 * the template for the three recommendation field names.
	 */
	public static final String BNG_FORM = "bngForm";
	public static final String CAVAT_FORM = "cavatForm";
	public static final String INSPECTED_ON_BY = "inspectedOnBy";
	public static final String INSPECTION_DUE = "inspectionDue";
	public static final String LOCATION_WKT = "locationWKT";
	public static final String RECOMMENDATION1 = "recommendation1";
	public static final String RECOMMENDATION2 = "recommendation2";
	public static final String RECOMMENDATION3 = "recommendation3";
	public static final String SUBTYPE_FORM = "subTypeForm";
	public static final String TEMPO_FORM = "tempoForm";
	public static final String TIMESCALE1 = "timescale1";
	public static final String TIMESCALE2 = "timescale2";
	public static final String TIMESCALE3 = "timescale3";
	public static final String VIEW_DETAILS = "View Inspection Details";
	public static final String INSPECTION_FORM = "inspectionForm";
	public static final String WHEN_RECORDED_STRING = "whenRecordedString";
	public static final String WORK_DATE1 = "workDate1";
	public static final String WORK_DATE2 = "workDate2";
	public static final String WORK_DATE3 = "workDate3";
	public static final String WORK_DONE = "workDone";
	public static final String WORK_DONE1 = "workDone1";
	public static final String WORK_DONE2 = "workDone2";
	public static final String WORK_DONE3 = "workDone3";
	public static final String WORK_DUE1 = "workDue1";
	public static final String WORK_DUE2 = "workDue2";
	public static final String WORK_DUE3 = "workDue3";
	public static final String WORK_NOTES1 = "workNotes1";
	public static final String WORK_NOTES2 = "workNotes2";
	public static final String WORK_NOTES3 = "workNotes3";

	protected String		category;
	protected String		condition;
	protected Double		customNum1;
	protected Double		customNum2;
	protected Double		customNum3;
	protected String		customText1;
	protected String		customText2;
	protected String		customText3;
	protected String		formId;
	protected Double 		height;
	protected String 		imageFilename;
	protected Integer		inspectPeriod;
	protected Double		latitude;
	protected boolean		missing;
	protected boolean 		mostRecent;
	protected Double		length;	
	protected Double		longitude;
	protected UUID			siteId;
	protected String		siteName;
	protected UUID			surveyId;
	protected String		surveyName;
	/**
	 * XStream writes this field through EnumToLabelConverter instead of its default enum handling.
	 */
	@XStreamConverter(value=EnumToLabelConverter.class)
	protected SurveyStatus	surveyStatus;
	protected UUID			surveyorId;
	protected String		surveyorName;

	/**
	 * Starts at 0 until configSurvey sets it from the survey, or to 4326 when there is no survey;
	 * every geometry method looks up its GeometryUtil with this code.
	 */
	protected int			epsg				=0;

	protected String		locationDescription;
	protected String		locationWKT;
	protected boolean		highlight;

	protected Integer		numItems;

	protected Double 		width;
	
	protected TreeBngForm treeBngForm;
	public TreeCavatForm getTreeCavatForm()
	{
		return treeCavatForm;
	}


	public void setTreeCavatForm(TreeCavatForm treeCavatForm)
	{
		this.treeCavatForm = treeCavatForm;
	}

	protected TreeCavatForm treeCavatForm;
	protected TreeTempoForm treeTempoForm;
	/**
	 * Keyed by recommendation item number 1 to 3; getRecommendationForm adds a blank entry for a
	 * missing key, so the numbered accessors never see null.
	 */
	protected Map<Integer, RecommendationForm> recommendationForms =new HashMap<>();
	protected AssetSubTypeForm assetSubTypeForm;
	protected String whenRecordedString;
	
	protected String reference;

	protected UUID	inspectionId;
	protected UUID	assetId;

	/**
	 * Stays null unless isMultipleSubTypesAllowed returns true; validateMultipleSubTypes resets it
	 * to null otherwise.
	 */
	protected ArrayList<MultipleSubTypeForm> multipleSubTypeForms;

	/**
	 * Set only by the follow-up constructor, when the source inspection has a recommendation with
	 * outstanding work, to point back at that inspection and its survey.
	 */
	protected UUID workNeededInspectionId;
	protected UUID workNeededSurveyId;

	protected String inspectedOnBy;

	public InspectionForm()
	{
		super();
	}

	/**
	 * Builds a blank form for a new inspection: today's date, three empty recommendation items,
	 * and default values from the definition's fields.
	 */
	public InspectionForm(Account account, Survey survey, InspectionFormDefinition definition, String formId, AssetSubType assetSubType, String boundaryGeometry )
	{
		super();
		if (assetSubType != null)
		{
			assetSubTypeForm = new AssetSubTypeForm(assetSubType);
		}
		configAccount(account);		
		configSurvey(survey);
		whenRecordedString = DateUtils.formatDate(DateUtils.DateFormat.DDMONYYYY, new Date());
		recommendationForms.put(1, new RecommendationForm(1, null, null));
		recommendationForms.put(2, new RecommendationForm(2, null, null));
		recommendationForms.put(3, new RecommendationForm(3, null, null));

		if (definition != null)
		{
			for (EstateCustomField field :definition.getFields().values())
			{
			    // Initial values for the work done columns go to the matching workNotes property,
			    // because the workDone property reads and writes the form's work button, not its
			    // notes.
			    if (WORK_DONE1.equals(field.getColumnName()))
			    {
			        MyBeanUtils.setProperty(this, WORK_NOTES1, field.getInitialValue());
			    }
			    else if (WORK_DONE2.equals(field.getColumnName()))
			    {
			        MyBeanUtils.setProperty(this, WORK_NOTES2, field.getInitialValue());
			    }
			    else if (WORK_DONE3.equals(field.getColumnName()))
			    {
			        MyBeanUtils.setProperty(this, WORK_NOTES3, field.getInitialValue());
			    }
			    else
			    {
			        // For any other field, the column name is used directly as the bean property
			        // name on this form.
			        Object value = field.getInitialValueAsObject();
			        MyBeanUtils.setProperty(this, field.getColumnName(), value);
			    }
			}
		}
		
		// The formId argument becomes the reference; the formId field itself is not set here.
		reference = formId;
		// Runs after configSurvey so the survey's epsg is in place; a null boundary gives the
		// default point from the GeometryUtil for that epsg.
		setGeometry(boundaryGeometry);
	}

	/**
	 * Builds a form showing an existing inspection, with its id, asset, sub-types, surveyor and
	 * non-deleted recommendations.
	 */
	public InspectionForm(Inspection inspection)
	{
		super();
		MyBeanUtils.copySimpleProperties(this, inspection );

		inspectionId =inspection.getInspectionId();
		assetId =inspection.getAssetId();

		if (inspection.getAssetSubType() != null)
		{
			assetSubTypeForm = new AssetSubTypeForm(inspection.getAssetSubType());
		}
		
		// isMultipleSubTypesAllowed returns false in this class, so this branch runs only where
		// that method is overridden.
		if (isMultipleSubTypesAllowed() && inspection.getMultipleSubTypes() != null)
		{
			multipleSubTypeForms = new ArrayList<>();
			for (MultipleSubType mst : inspection.getMultipleSubTypes())
			{
				if (!mst.isDeleted())
				{
					multipleSubTypeForms.add(new MultipleSubTypeForm(mst));
				}
			}

			Collections.sort(multipleSubTypeForms);
		}
		// Makes the sub-type list agree with isMultipleSubTypesAllowed: null when it is false,
		// otherwise at least one entry and a matching summary sub-type.
		validateMultipleSubTypes();
		
		whenRecordedString =DateUtils.formatDate(DateUtils.DateFormat.DDMONYYYY, inspection.getWhenRecorded());
		// configAccount must come before configInspectedOnBy, which needs surveyorName;
		// configSurvey must come before setGeometry, which uses epsg.
		configSurvey(inspection.getSurvey());
		configAccount(inspection.getSurveyor());
		configInspectedOnBy(inspection.getWhenRecorded(), false);
		setGeometry(inspection.getLocation(), epsg);
		// The map starts empty here; each non-deleted recommendation fills its item number, and a
		// later duplicate number replaces an earlier one.
		if (inspection.getRecommendations() != null)
		{
			for (Recommendation recommendation : inspection.getRecommendations())
			{
				if (!recommendation.isDeleted())
				{
					recommendationForms.put(recommendation.getItemNumber(), new RecommendationForm(recommendation));
				}
			}
		}
	}
	
	/**
	 * Builds a follow-up form from an inspection in an earlier survey, for the given survey and
	 * surveyor, dated today and carrying over only unfinished recommendations.
	 */
	public InspectionForm(Inspection inspection, Account account, Survey survey)
	{
		this(inspection);
		// Runs before configAccount replaces the surveyor, so the text still names the earlier
		// inspection's surveyor and date, marked as from a previous survey.
		configInspectedOnBy(inspection.getWhenRecorded(), true);
		configSurvey(survey);
		// Cleared before the loop so every carried-over recommendation form gets a null inspection
		// id and is saved as a new record.
		inspectionId =null; 
		configAccount(account);
		whenRecordedString = DateUtils.formatDate(DateUtils.DateFormat.DDMONYYYY, new Date());
		recommendationForms.clear();
		if (inspection.getRecommendations() != null)
		{
			for (Recommendation recommendation : inspection.getRecommendations())
			{
				// Carried over only when not deleted, with no work date and with recommendation
				// text; for example a recommendation with a recorded work date is dropped.
				if (!recommendation.isDeleted() && recommendation.getWorkDate() == null &&recommendation.getRecommendation() != null)
				{
					RecommendationForm form = new RecommendationForm(recommendation);
					form.setInspectionId(inspectionId);
					recommendationForms.put(recommendation.getItemNumber(), form);
				}
				// This status check runs for every recommendation, deleted ones included; any
				// status other than none or completed records the source inspection and survey
				// ids.
				WorkStatus workStatus =recommendation.getWorkStatus(null);
				if (workStatus != WorkStatus.none && workStatus != WorkStatus.completed)
				{
					workNeededInspectionId =inspection.getInspectionId();
					workNeededSurveyId =inspection.getSurvey().getSurveyId();
				}
			}
		}
	}
	
	/**
	 * Copies an inspection into a form for a new record: asset and inspection ids and the
	 * inspected-by text are cleared, the reference becomes formId, and the location becomes the
	 * boundary geometry or the default point.
	 */
	public InspectionForm(Inspection inspection, Account account, Survey survey, String formId, String boundaryGeometry)
	{
		this(inspection);
		configSurvey(survey);
		assetId =null; 
		inspectionId =null; 
		configAccount(account);
		whenRecordedString = DateUtils.formatDate(DateUtils.DateFormat.DDMONYYYY, new Date());
		inspectedOnBy =null;
		reference =formId;
		setGeometry(boundaryGeometry);
	}
	
	/**
	 * A null account, or an account with no person, leaves the surveyor name null, and
	 * configInspectedOnBy then produces null.
	 */
	public void configAccount(Account account )
	{
		if (account != null)
		{
			surveyorId =account.getAccountId();
			surveyorName =(account.getPerson() != null) ? account.getPerson().getFullName() :null;
		} 
		else
		{
			surveyorId =null;
			surveyorName =null;
		}
	}
	
	/**
	 * Produces "Inspected: <surveyor>, <date>" and adds " (in a previous survey)" when the flag is
	 * set; it is null when the surveyor name or date is missing.
	 */
	private void configInspectedOnBy(Date when, boolean inPreviousSurvey )
	{
		if (surveyorName != null && when != null)
		{
			String dateString =DateUtils.formatDate(DateUtils.DateFormat.DDMONYYHHMM, when);
			// When the time formatted in DDMONYYHHMM contains "00:00", such as a date recorded at
			// midnight, the shorter DDMONYY date-only format is used.
			String dateShort =dateString.contains("00:00") ? DateUtils.formatDate(DateUtils.DateFormat.DDMONYY, when) :dateString;
			inspectedOnBy =String.format("Inspected: %s, %s%s", surveyorName,  dateShort, ((inPreviousSurvey) ?" (in a previous survey)" :"")); 
		} else inspectedOnBy =null;
	}
	
	/**
	 * Copies the survey's ids, name, status and epsg; surveyName appends the site name in
	 * brackets, so a survey "North" at site "Park" gives "North (Park)".
	 */
	public void configSurvey(Survey survey )
	{
		if (survey != null)
		{
			// When the survey has no site, siteId and siteName keep their earlier values, and
			// surveyName uses that earlier siteName.
			if (survey.getSite() != null)
			{
				siteId =survey.getSite().getSiteId();
				siteName = survey.getSite().getSiteName();
			}
			surveyId =survey.getSurveyId();
			surveyName = survey.getSurveyName() +" (" +siteName +")";
			surveyStatus =survey.getSurveyStatus();
			epsg =survey.getEpsg();
		} else
		{
			surveyId =null;
			surveyName =null;
			surveyStatus =null;
			siteId =null;
			siteName =null;
			// With no survey, WGS84 longitude and latitude (EPSG 4326) becomes the coordinate
			// system for the geometry methods.
			epsg =4326;
		}
	}
	
	/**
	 * For each recommendation field that the definition shows as visible, adds a form built from
	 * the inspection when that item has none; existing items are left as they are. The definition
	 * must not be null.
	 */
	public void configInspectionParts(Survey survey, Inspection inspection, InspectionFormDefinition definition)
	{
		for (int i =1; i <=3; i++)
		{
			// Builds the field name by replacing the digit, so i = 2 gives "recommendation2".
			EstateCustomField field =definition.get(RECOMMENDATION1.replace("1", "" +i));
			if (field != null && field.isVisible())
			{
				if (!recommendationForms.containsKey(i))
				{
					recommendationForms.put(i, new RecommendationForm(inspection, i));
				}
			}
		}
	}
	
	/**
	 * Summary texts for the sub-type, CAVAT, TEMPO and BNG buttons, with "Not Recorded" when the
	 * form or its value is missing.
	 */
	public String getSubTypeForm()
	{
		if (assetSubTypeForm != null)
		{
			return assetSubTypeForm.getSubTypeButtonText();
		}
		return "Not Recorded";
	}
	
	public String getCavatForm()
	{
		if (treeCavatForm != null && treeCavatForm.getCavatValue() != null)
		{
			// The value has a pound sign in front and its fraction dropped by intValue, so 1234.9
			// shows as "£1234".
			return "\u00A3" + treeCavatForm.getCavatValue().intValue();
		}
		return "Not Recorded";
	}
	public String getTempoForm()
	{
		if (treeTempoForm != null && treeTempoForm.getTempoDecision() != null)
		{
			return treeTempoForm.getTempoDecision();
		}
		return "Not Recorded";
	}
	public String getBngForm()
	{
		if (treeBngForm != null && treeBngForm.getBngCondition() != null)
		{
			return treeBngForm.getBngCondition().getLabel();
		}
		return "Not Recorded";
	}
	
	/**
	 * Builds a point from longitude and latitude, or falls back to the epsg's default point when
	 * either is null, then passes it to setGeometry with the current epsg.
	 */
	public void setGeometry( Double longitude, Double latitude)
	{
		Geometry geom  =null;
		if (longitude != null && latitude != null)
		{ 
			geom  =GeometryUtilFactory.createPoint(longitude, latitude);
		} else
		{
			GeometryUtil utils =GeometryUtilFactory.getUtils(epsg);
			if (utils != null)
			{
				geom =utils.createLongLatPoint();
			}
		}
		setGeometry(geom, epsg);
	}
	
	/**
	 * The WKT is passed on as longitude and latitude, because setGeometry transforms its input
	 * from long/lat into the survey projection; a null string gives the default point.
	 */
	public void setGeometry(String wktString)
	{
		Geometry geom =null;
		if (wktString != null)
		{
			geom  =GeometryUtilFactory.create(wktString);
		} else
		{
			GeometryUtil utils =GeometryUtilFactory.getUtils(epsg);
			if (utils != null)
			{
				geom =utils.createLongLatPoint();
			}
		}
		setGeometry(geom, epsg);
	}
		
	/**
	 * When the geometry or the GeometryUtil for this epsg is missing, nothing changes and the old
	 * location fields stay. Otherwise longitude and latitude come from the input's centroid, so a
	 * polygon gives its centre, while locationWKT and locationDescription are in the epsg
	 * projection.
	 */
	public void setGeometry( Geometry inputGeom, Integer epsg)
	{
		GeometryUtil utils =GeometryUtilFactory.getUtils(epsg);
		if (inputGeom != null && utils != null)
		{
			longitude =inputGeom.getCentroid().getX();
			latitude =inputGeom.getCentroid().getY();
			Geometry locGeom  =utils.transformFromLongLat(inputGeom);
			locationWKT = utils.toText(locGeom);
			locationDescription =utils.describeGeometry(locGeom, null, true);
		}
	}
	
	/**
	 * Parses the day-only DDMONYYYY text, so the result carries no time of day; update relies on
	 * this when it decides whether to keep the stored time.
	 */
	public Date getWhenRecordedAsDate()
	{
		return DateUtils.parseDate(DateUtils.DateFormat.DDMONYYYY, whenRecordedString);
	}

	public void setWhenRecordedString( Date whenRecorded)
	{
		whenRecordedString =DateUtils.formatDate(DateUtils.DateFormat.DDMONYYYY, whenRecorded);
	}
	
	/**
	 * Returns false here, which turns off every multiple sub-type branch in this class.
	 */
	public boolean isMultipleSubTypesAllowed()
	{
		return false;
	}
	
	@Override
	public List<Error> validateForm()
	{
		// Passes a null list and a null definition to the full validation.
		return validateForm(null, null);
	}
	
	/**
	 * When multiple sub-types are allowed, creates a first entry from the single sub-type,
	 * category and numItems if the list is empty. It copies a lone entry into assetSubTypeForm, or
	 * shows "Mixed Species" when there are several.
	 */
	public void validateMultipleSubTypes()
	{
		if (!isMultipleSubTypesAllowed())
		{
			multipleSubTypeForms = null;
		}
		else
		{
			if (multipleSubTypeForms == null)
			{
				multipleSubTypeForms = new ArrayList<>();
			}
			if (multipleSubTypeForms.isEmpty())
			{
				multipleSubTypeForms.add(new MultipleSubTypeForm(assetSubTypeForm, category, numItems));
			}
	
			// The lone entry replaces the summary only when one was already set; a null
			// assetSubTypeForm stays null.
			if (multipleSubTypeForms.size() == 1 && assetSubTypeForm != null)
			{
				assetSubTypeForm = new AssetSubTypeForm(multipleSubTypeForms.get(0));
			}
			else if (multipleSubTypeForms.size() > 1)
			{
				if (assetSubTypeForm != null && !"Mixed Species".equals(assetSubTypeForm.getSubTypeName()))
				{
					assetSubTypeForm = new AssetSubTypeForm(null, "Mixed Species", "Mixed Species");
				}
			}
	
			// This local shadows the field. Forms with 3, null and 2 items give 5; a total of 0
			// leaves the numItems field unchanged.
			Integer numItems =0;
			for (MultipleSubTypeForm mst : multipleSubTypeForms)
			{
				if (mst.getNumItems() != null)
				{
					numItems += mst.getNumItems();
				}
			}
			
			if (numItems > 0)
			{
				this.numItems =numItems;
			}
		}
	}
	
	public List<Error> validateForm(List<Error> errors, InspectionFormDefinition definition)
	{
		// The list returned by the base class is used and returned from here on.
		errors =super.validateForm(errors, definition);

		if (locationWKT != null)
		{
			// The WKT is checked in the current epsg projection, the same one update uses to read
			// it back.
			String message =GeometryUtilFactory.getUtils(epsg).validateGeometry(locationWKT);
			if (message != null)
			{
				errors.add(new Error(LOCATION_WKT, message));
			}
		}
		
		// Runs during validation, so validating can rewrite multipleSubTypeForms, assetSubTypeForm
		// and numItems.
		validateMultipleSubTypes();
		
		Error[] fieldErrors =new Error[]
		{
			super.validateObject(false, surveyId, "surveyId"),
			super.validateDate2(false, whenRecordedString, WHEN_RECORDED_STRING)
		};
		// Adds the base validators' results for surveyId and the recorded date to the list.
		handleValidation(errors, fieldErrors);

		validateWorkDone(errors, definition);		
		
		return errors;
	}
	
	/**
	 * Limits each item's work notes to 5000 characters, then applies the per-item required check;
	 * definition.get is called directly, so the definition must not be null.
	 */
	public List<Error> validateWorkDone(List<Error> errors, InspectionFormDefinition definition)
	{
		Error[] fieldErrors =new Error[]
		{
			super.validateString(true, getRecommendationForm(1).getWorkNotes(), 0, 5000, WORK_DONE1),
			super.validateString(true, getRecommendationForm(2).getWorkNotes(), 0, 5000, WORK_DONE2),
			super.validateString(true, getRecommendationForm(3).getWorkNotes(), 0, 5000, WORK_DONE3)
		};
		
		handleValidation(errors, fieldErrors); 
		validateWorkDone(errors, definition.get(WORK_DONE1), getRecommendationForm(1));
		validateWorkDone(errors, definition.get(WORK_DONE2), getRecommendationForm(2));
		validateWorkDone(errors, definition.get(WORK_DONE3), getRecommendationForm(3));
		
		return errors;
	}

	/**
	 * Adds "Required." under the field's column name when the field is mandatory, the item has a
	 * recommendation whose timescale is not no-action-required, and neither a work date nor work
	 * notes were entered.
	 */
	private void validateWorkDone(List<Error> errors, EstateCustomField field, RecommendationForm form)
	{
		if (field != null && field.isMandatory() && !StringUtils.isBlank(form.getRecommendation()) && form.getTimescale() != Recommendation.TIMESCALE_NO_ACTION_REQUIRED &&
			StringUtils.isBlank(form.getWorkDateString()) && StringUtils.isBlank(form.getWorkNotes()))
		{
			errors.add(new Error(field.getColumnName(), "Required."));
		}
	}
	
	public void update(Inspection inspection) throws TreeSurveyException
	{
		// Read before copySimpleProperties so the stored timestamp is still available for the
		// same-day comparison below.
		Date oldDate =inspection.getWhenRecorded();
		Date newDate =getWhenRecordedAsDate();
		MyBeanUtils.copySimpleProperties(inspection, this);
		
		// Keep the recorded time unless the day has changed
		if (!DateUtils.isSameDay(newDate, oldDate))
		{
			// A record with no stored date that is dated today gets the current time; any other
			// change of day takes the parsed date at the start of that day. Same-day edits keep
			// the stored time, so 10:15 on 3 March stays 10:15.
			if (oldDate == null && DateUtils.isSameDay(newDate, new Date()))
			{
				oldDate =new Date();
			}
			else
			{
				oldDate =newDate;
			}
		}
		inspection.setWhenRecorded(oldDate);

		// locationWKT is in the epsg projection and is transformed back to long/lat for storage,
		// so epsg must match the projection the WKT was written in.
		GeometryUtil utils =GeometryUtilFactory.getUtils(epsg);
		Geometry locationGeom =utils.transformToLongLat(locationWKT);
		inspection.setLocation(locationGeom);
		// Every update marks the inspection as not deleted and stamps its modified date.
		inspection.setDeleted(false);
		inspection.setModifiedDate(new Date());
	}
	
	/**
	 * Never returns null: it recreates the map if setRecommendationForms put null in it, and adds
	 * a blank form for a missing item number.
	 */
	public RecommendationForm getRecommendationForm(int itemNumber)
	{
		if (recommendationForms == null)
		{
			recommendationForms =new HashMap<>();
		}

		RecommendationForm form =recommendationForms.get(itemNumber);
		if (form == null)
		{
			form =new RecommendationForm(itemNumber, null, null);
			recommendationForms.put(itemNumber, form);
		}
		return form;
	}
	
	/**
	 * Pairs each item's form with the inspection's recommendation of the same number; numbers
	 * outside 1 to 3 are ignored, a later duplicate wins, and a missing one is passed as null.
	 * getRecommendations must not be null.
	 */
	public void updateRecommendation(Inspection inspection, Account surveyor)
	{
		Recommendation r1 =null;
		Recommendation r2 =null;
		Recommendation r3 =null;
		for (Recommendation recommendation : inspection.getRecommendations())
		{
			switch (recommendation.getItemNumber())
			{
			case 1:
				r1 =recommendation;
				break;
			case 2:
				r2 =recommendation;
				break;
			case 3:
				r3 =recommendation;
			}
		}

		if (recommendationForms != null)
		{
			RecommendationForm form =recommendationForms.get(1);
			if (form != null) 
			{
				form.update(inspection, r1, surveyor);
			}
			form =recommendationForms.get(2);
			if (form != null)
			{
				form.update(inspection, r2, surveyor);
			}
			form =recommendationForms.get(3);
			if (form != null)
			{ 
				form.update(inspection, r3, surveyor);
			}
		}
	}
		
	/**
	 * Same pairing as updateRecommendation, for work-done details. It also copies the missing and
	 * highlight flags, stamping the modified date only when a flag actually changes.
	 */
	public void updateWorkDone(Inspection inspection, Account surveyor)
	{
		Recommendation r1 =null;
		Recommendation r2 =null;
		Recommendation r3 =null;
		for (Recommendation recommendation : inspection.getRecommendations())
		{
			switch (recommendation.getItemNumber())
			{
			case 1:
				r1 =recommendation;
				break;
			case 2:
				r2 =recommendation;
				break;
			case 3:
				r3 =recommendation;
			}
		}

		if (recommendationForms != null)
		{
			RecommendationForm form =recommendationForms.get(1);
			if (form != null)
			{
				form.updateWorkDone(inspection, r1, surveyor);
			}
			form =recommendationForms.get(2);
			if (form != null)
			{
				form.updateWorkDone(inspection, r2, surveyor);
			}
			form =recommendationForms.get(3);
			if (form != null)
			{
				form.updateWorkDone(inspection, r3, surveyor);
			}
		}
		
		if (missing != inspection.isMissing())
		{ 
			inspection.setMissing( missing );
			inspection.setModifiedDate( new Date() );
		}
		if (highlight != inspection.isHighlight())
		{ 
			inspection.setHighlight( highlight );
			inspection.setModifiedDate( new Date() );
		}
	}
	
	/**
	 * Matches forms to the inspection's sub-types by asset sub-type id: matches are updated, and
	 * unmatched forms create new rows, using the map's AssetSubType or a bare one holding only the
	 * id. Then every non-deleted sub-type with no matching form is marked deleted, which means all
	 * of them when multipleSubTypeForms is null.
	 */
	public void updateMultipleSubTypes(Inspection inspection, Map<UUID, AssetSubType> subTypesMap)
	{
		if (inspection != null)
		{
			if (multipleSubTypeForms != null && !multipleSubTypeForms.isEmpty())
			{
				Integer totalItems =0;
				for (MultipleSubTypeForm form : multipleSubTypeForms)
				{
					boolean formExists =false;
					for (MultipleSubType subType : inspection.getMultipleSubTypes())
					{
						if (Objects.equals(form.getAssetSubTypeId(), subType.getAssetSubTypeId()))
						{
							form.update(subType);
							formExists = true;
							break;
						}
					}
					
					if (!formExists)
					{
						AssetSubType assetSubType =null;
						if (subTypesMap != null)
						{
							assetSubType =subTypesMap.get(form.getAssetSubTypeId());
						}
						if (assetSubType == null)
						{
							assetSubType =new AssetSubType(form.getAssetSubTypeId());
						}
						form.create(inspection, assetSubType);
					}
					if (form.getNumItems() != null)
					{
						totalItems += form.getNumItems();
					}
				}
			}

			for (MultipleSubType subType : inspection.getMultipleSubTypes())
			{
				boolean formExists =false;
				if (multipleSubTypeForms != null)
				{
					for (MultipleSubTypeForm form : multipleSubTypeForms)
					{
						if (Objects.equals(form.getAssetSubTypeId(), subType.getAssetSubTypeId()))
						{
							formExists =true;
							break;
						}
					}
				}
				
				if (!formExists && !subType.isDeleted())
				{
					subType.setDeleted(true);
					subType.setModifiedDate( new Date() );
				}
			}
		}
	}
	
	/**
	 * The numbered properties below (recommendation, timescale, workNotes, workByString, workDone,
	 * workDateString, workDue) each read or write the matching field on item 1, 2 or 3, so bean
	 * tools can reach the items by plain property names.
	 */
	public String getRecommendation1()
	{
		return getRecommendationForm(1).getRecommendation();
	}

	public void setRecommendation1( String recommendation1 )
	{
		getRecommendationForm(1).setRecommendation(recommendation1);
	}

	public String getRecommendation2()
	{
		return getRecommendationForm(2).getRecommendation();
	}
	
	public void setRecommendation2( String recommendation2)
	{
		getRecommendationForm(2).setRecommendation(recommendation2);
	}
	
	public String getRecommendation3()
	{
		return getRecommendationForm(3).getRecommendation();
	}
	
	public void setRecommendation3( String recommendation3)
	{
		getRecommendationForm(3).setRecommendation(recommendation3);
	}
	
	public Integer getTimescale1()
	{
		return getRecommendationForm(1).getTimescale();
	}
	
	public void setTimescale1(Integer timescale1)
	{
		getRecommendationForm(1).setTimescale(timescale1);
	}
	
	public Integer getTimescale2()
	{
		return getRecommendationForm(2).getTimescale();
	}
	
	public void setTimescale2(Integer timescale2)
	{
		getRecommendationForm(2).setTimescale(timescale2);
	}
	
	public Integer getTimescale3()
	{
		return getRecommendationForm(3).getTimescale();
	}
	
	public void setTimescale3(Integer timescale3)
	{
		getRecommendationForm(3).setTimescale(timescale3);
	}
	
	public String getWorkNotes1()
	{
		return getRecommendationForm(1).getWorkNotes();
	}
	
	public void setWorkNotes1(String workNotes1)
	{
		getRecommendationForm(1).setWorkNotes(workNotes1);
	}
	
	public String getWorkNotes2()
	{
		return getRecommendationForm(2).getWorkNotes();
	}
	
	public void setWorkNotes2(String workNotes2)
	{
		getRecommendationForm(2).setWorkNotes(workNotes2);
	}
	
	public String getWorkNotes3()
	{
		return getRecommendationForm(3).getWorkNotes();
	}
	
	public void setWorkNotes3(String workNotes3)
	{
		getRecommendationForm(3).setWorkNotes(workNotes3);
	}
	
	public String getWorkByString1()
	{
		return getRecommendationForm(1).getWorkByString();
	}
	
	public void setWorkByString1(String workBy1)
	{
		getRecommendationForm(1).setWorkByString(workBy1);
	}
	
	public String getWorkByString2()
	{
		return getRecommendationForm(2).getWorkByString();
	}
	
	public void setWorkByString2(String workBy2)
	{
		getRecommendationForm(2).setWorkByString(workBy2);
	}
	
	public String getWorkByString3()
	{
		return getRecommendationForm(3).getWorkByString();
	}
	
	public void setWorkByString3(String workBy3)
	{
		getRecommendationForm(3).setWorkByString(workBy3);
	}
	
	/**
	 * workDoneN maps to the item's work button, not to its work notes.
	 */
	public String getWorkDone1()
	{
		return getRecommendationForm(1).getWorkButton();
	}
	
	public void setWorkDone1(String workDone1)
	{
		getRecommendationForm(1).setWorkButton(workDone1);
	}
	
	public String getWorkDone2()
	{
		return getRecommendationForm(2).getWorkButton();
	}
	
	public void setWorkDone2(String workDone2)
	{
		getRecommendationForm(2).setWorkButton(workDone2);
	}
	
	public String getWorkDone3()
	{
		return getRecommendationForm(3).getWorkButton();
	}
	
	public void setWorkDone3(String workDone3)
	{
		getRecommendationForm(3).setWorkButton(workDone3);
	}
	
	public String getWorkDateString1()
	{
		return getRecommendationForm(1).getWorkDateString();
	}
	
	public void setWorkDateString1(String workDateString1)
	{
		getRecommendationForm(1).setWorkDateString(workDateString1);
	}
	
	public String getWorkDateString2()
	{
		return getRecommendationForm(2).getWorkDateString();
	}
	
	public void setWorkDateString2(String workDateString2)
	{
		getRecommendationForm(2).setWorkDateString(workDateString2);
	}
	
	public String getWorkDateString3()
	{
		return getRecommendationForm(3).getWorkDateString();
	}
	
	public void setWorkDateString3(String workDateString3)
	{
		getRecommendationForm(3).setWorkDateString(workDateString3);
	}

	public String getWorkDue1()
	{
		return getRecommendationForm(1).getWorkDue();
	}
	
	public void setWorkDue1(String workDue1)
	{
		getRecommendationForm(1).setWorkDue(workDue1);
	}
	
	public String getWorkDue2()
	{
		return getRecommendationForm(2).getWorkDue();
	}
	
	public void setWorkDue2(String workDue2)
	{
		getRecommendationForm(2).setWorkDue( workDue2 );
	}
	
	public String getWorkDue3()
	{
		return getRecommendationForm(3).getWorkDue();
	}
	
	public void setWorkDue3(String workDue3)
	{
		getRecommendationForm(3).setWorkDue( workDue3 );
	}

	public UUID getInspectionId()
	{
		return inspectionId;
	}
	
	
	public void setInspectionId( UUID inspectionId)
	{
		this.inspectionId =inspectionId;
	}

	public UUID getSurveyId()
	{
		return surveyId;
	}


	public void setSurveyId( UUID surveyId) 
	{
		this.surveyId = surveyId;
	}
	
	

	public UUID getSiteId()
	{
		return siteId;
	}
	
	public void setSiteId(UUID siteId)
	{
		this.siteId =siteId;
	}

	
	
	public UUID getAssetId()
	{
		return assetId;
	}

	public void setAssetId(UUID assetId)
	{
		this.assetId = assetId;
	}

	
	
	public String getReference()
	{
		return reference;
	}

	public void setReference(String reference)
	{
		this.reference = reference;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}
	
	public Integer getInspectPeriod()
	{
		return inspectPeriod;
	}

	public void setInspectPeriod(Integer inspectPeriod)
	{
		this.inspectPeriod = inspectPeriod;
	}

	public String getCondition()
	{
		return condition;
	}

	public void setCondition(String condition)
	{
		this.condition = condition;
	}

	public Double getHeight()
	{
		return height;
	}

	public void setHeight(Double height)
	{
		this.height = height;
	}

	public Double getLength()
	{
		return length;
	}

	public void setLength(Double length)
	{
		this.length = length;
	}

	public Double getWidth()
	{
		return width;
	}

	public void setWidth(Double width)
	{
		this.width = width;
	}

	

	public String getCustomText1()
	{
		return customText1;
	}

	public void setCustomText1(String customText1)
	{
		this.customText1 = customText1;
	}

	public String getCustomText2()
	{
		return customText2;
	}

	public void setCustomText2(String customText2)
	{
		this.customText2 = customText2;
	}

	public String getCustomText3()
	{
		return customText3;
	}

	public void setCustomText3(String customText3)
	{
		this.customText3 = customText3;
	}

	

	public Double getCustomNum1()
	{
		return customNum1;
	}

	public void setCustomNum1(Double customNum1)
	{
		this.customNum1 = customNum1;
	}

	public Double getCustomNum2()
	{
		return customNum2;
	}

	public void setCustomNum2(Double customNum2)
	{
		this.customNum2 = customNum2;
	}

	public Double getCustomNum3()
	{
		return customNum3;
	}

	public void setCustomNum3(Double customNum3)
	{
		this.customNum3 = customNum3;
	}

	

	public boolean isMissing()
	{
		return missing;
	}

	public void setMissing(boolean missing)
	{
		this.missing = missing;
	}

	public boolean isMostRecent()
	{
		return mostRecent;
	}

	public void setMostRecent(boolean mostRecent)
	{
		this.mostRecent = mostRecent;
	}

	

	public UUID getSurveyorId()
	{
		return surveyorId;
	}

	public void setSurveyorId(UUID surveyorId)
	{
		this.surveyorId = surveyorId;
	}

	
	public String getSurveyorName()
	{
		return surveyorName;
	}

	public void setSurveyorName( String surveyorName )
	{
		this.surveyorName = surveyorName;
	}

	public String getSurveyName()
	{
		return surveyName;
	}

	public void setSurveyName(String surveyName)
	{
		this.surveyName = surveyName;
	}

	public SurveyStatus getSurveyStatus()
	{
		return surveyStatus;
	}

	public void setSurveyStatus(SurveyStatus surveyStatus)
	{
		this.surveyStatus = surveyStatus;
	}

	public String getSiteName()
	{
		return siteName;
	}

	public void setSiteName(String siteName)
	{
		this.siteName = siteName;
	}

	/**
	 * Changing epsg does not reproject locationWKT, but update and validateForm then read the
	 * existing WKT using the new code.
	 */
	public int getEpsg()
	{
		return epsg;
	}

	public void setEpsg(int epsg)
	{
		this.epsg = epsg;
	}

	public String getLocationDescription()
	{
		return locationDescription;
	}

	public void setLocationDescription(String locationDescription)
	{
		this.locationDescription = locationDescription;
	}

	public String getLocationWKT()
	{
		return locationWKT;
	}

	/**
	 * The WKT is expected in the epsg projection; setting it here does not refresh longitude,
	 * latitude or locationDescription.
	 */
	public void setLocationWKT(String locationWKT)
	{
		this.locationWKT = locationWKT;
	}

	public Integer getNumItems()
	{
		return numItems;
	}

	public void setNumItems(Integer numItems)
	{
		this.numItems = numItems;
	}

	public String getImageFilename()
	{
		return imageFilename;
	}

	public void setImageFilename(String imageFilename)
	{
		this.imageFilename = imageFilename;
	}

	

	public TreeTempoForm getTreeTempoForm()
	{
		return treeTempoForm;
	}

	public void setTreeTempoForm(TreeTempoForm treeTempoForm)
	{
		this.treeTempoForm = treeTempoForm;
	}

	

	public String getInspectedOnBy()
	{
		return inspectedOnBy;
	}

	public void setInspectedOnBy(String inspectedOnBy)
	{
		this.inspectedOnBy = inspectedOnBy;
	}

	/**
	 * Returns the live map, so changes made by the caller affect this form directly.
	 */
	public Map<Integer, RecommendationForm> getRecommendationForms()
	{
		return recommendationForms;
	}

	public void setRecommendationForms(Map<Integer, RecommendationForm> recommendationForms)
	{
		this.recommendationForms = recommendationForms;
	}

	public ArrayList<MultipleSubTypeForm> getMultipleSubTypeForms()
	{
		return multipleSubTypeForms;
	}

	public void setMultipleSubTypeForms(ArrayList<MultipleSubTypeForm> multipleSubTypeForms)
	{
		this.multipleSubTypeForms = multipleSubTypeForms;
	}

	
	
	public AssetSubTypeForm getAssetSubTypeForm()
	{
		return assetSubTypeForm;
	}

	public void setAssetSubTypeForm(AssetSubTypeForm assetSubTypeForm)
	{
		this.assetSubTypeForm = assetSubTypeForm;
	}

	public String getWhenRecordedString()
	{
		return whenRecordedString;
	}

	/**
	 * The text must be in DDMONYYYY format for getWhenRecordedAsDate and update to parse it.
	 */
	public void setWhenRecordedString(String whenRecordedString)
	{
		this.whenRecordedString = whenRecordedString;
	}

	public String getFormId()
	{
		return formId;
	}

	public void setFormId(String formId)
	{
		this.formId = formId;
	}

	public Double getLongitude()
	{
		return longitude;
	}

	/**
	 * Setting longitude or latitude alone leaves locationWKT unchanged; only the setGeometry
	 * methods keep all the location fields in step.
	 */
	public void setLongitude(Double longitude)
	{
		this.longitude = longitude;
	}

	public Double getLatitude()
	{
		return latitude;
	}
	
	public void setLatitude(Double latitude)
	{
		this.latitude =latitude;
	}

	public UUID getWorkNeededInspectionId()
	{
		return workNeededInspectionId;
	}
	
	
	public void setWorkNeededInspectionId( UUID workNeededInspectionId)
	{
		this.workNeededInspectionId =workNeededInspectionId;
	}

	
	public UUID getWorkNeededSurveyId()
	{
		return workNeededSurveyId;
	}
	
	
	public void setWorkNeededSurveyId( UUID workNeededSurveyId)
	{
		this.workNeededSurveyId =workNeededSurveyId;
	}
	
	public boolean isHighlight()
	{
		return highlight;
	}

	public void setHighlight(boolean highlight)
	{
		this.highlight = highlight;
	}

	public TreeBngForm getTreeBngForm()
	{
		return treeBngForm;
	}
	public void setTreeBngForm(TreeBngForm treeBngForm)
	{
		this.treeBngForm = treeBngForm;
	}
	/**
	 * Always returns null.
	 */
	public String getInspectionForm()
	{
		return null;
	}
}
