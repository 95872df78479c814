/*
 * Composite primary key for the SurveySurveyor entity, pairing one surveyor Account with one
 * Survey. Equality and hash code come from both referenced entities, so both must be set before
 * the key is compared or put in a hashed collection.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Embeddable;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import java.io.Serializable;

/**
 * Embedded ID class for the SurveySurveyor.
 */
@Embeddable
public class SurveySurveyorKey implements Serializable {
	private static final long serialVersionUID = 12353536567767565L;

	public static final String SURVEYOR = "surveyor";
	public static final String SURVEY = "survey";

	// The FK_ constants hold the foreign key column names.
	public static final String SURVEYOR_ID = "surveyorId";
	public static final String SURVEY_ID = "surveyId";
	public static final String FK_SURVEYOR_ID = "fkSurveyorId";
	public static final String FK_SURVEY_ID = "fkSurveyId";

	/**
	 * Each association is fetched lazily and mapped to a non-null foreign key column named by the
	 * FK_ constants.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = FK_SURVEYOR_ID, nullable = false)
	private Account surveyor;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = FK_SURVEY_ID, nullable = false)
	private Survey survey;

	/**
	 * Default no argument constructor.
	 */
	public SurveySurveyorKey() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param surveyor The surveyor.
	 * @param survey The survey.
	 */
	public SurveySurveyorKey(Account surveyor, Survey survey) {
		this.surveyor = surveyor;
		this.survey = survey;
	}

	/**
	 * Copy constructor.
	 * 
	 * @param other The SurveySurveyorKey to copy.
	 */
	public SurveySurveyorKey(SurveySurveyorKey other) {
		// Shares the same Account and Survey references as the source key rather than copying
		// them.
		this.surveyor = other.surveyor;
		this.survey = other.survey;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Requires the exact same runtime class, so an instance of a subclass never equals this
		// key.
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		SurveySurveyorKey castOther = (SurveySurveyorKey)obj;

		return surveyor.equals(castOther.surveyor) && survey.equals(castOther.survey);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so calling a setter on a key already held in a hash
		// set or map changes its hash.
		return surveyor.hashCode() * 31 + survey.hashCode();
	}

	public Account getSurveyor() {
		return surveyor;
	}

	public void setSurveyor(Account surveyor) {
		this.surveyor = surveyor;
	}

	public Survey getSurvey() {
		return survey;
	}

	public void setSurvey(Survey survey) {
		this.survey = survey;
	}
}
