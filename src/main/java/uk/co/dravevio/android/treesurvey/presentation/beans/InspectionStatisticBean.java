/*
 * Carries, for one survey, the modified date and a count for its inspections, its photos and its
 * recommendations. The Cursor constructor reads seven columns in a fixed order, so the query that
 * feeds it must select them in exactly that order.
 */
package uk.co.dravevio.android.treesurvey.presentation.beans;

import android.database.Cursor;

import java.util.UUID;

import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * This bean holds the modified dates and counts of the inspections, photos and recommendations of a survey.
 */
public class InspectionStatisticBean
{
	private UUID surveyId;
	private Long modifiedDate;
	private int count;

	private Long photoModifiedDate;
	private int photoCount;

	private Long recommendationModifiedDate;
	private int recommendationCount;

	public InspectionStatisticBean()
	{
		super();
	}

	/**
	 * Fill the bean with the cursor data values
	 * @param cursor data to build from
	 */
	public InspectionStatisticBean(Cursor cursor)
	{
		int colIndex = -1;

		surveyId = StringUtils.toUUID(cursor.getString(++colIndex));

		modifiedDate = cursor.getLong(++colIndex);

		++colIndex;
		count = cursor.getInt(colIndex);

		photoModifiedDate = cursor.getLong(++colIndex);

		++colIndex;
		photoCount = cursor.getInt(colIndex);

		recommendationModifiedDate = cursor.getLong(++colIndex);

		++colIndex;
		recommendationCount = cursor.getInt(colIndex);
	}

	public UUID getSurveyId()
	{
		return surveyId;
	}

	public void setSurveyId(UUID surveyId)
	{
		this.surveyId = surveyId;
	}

	public Long getModifiedDate()
	{
		return modifiedDate;
	}

	public void setModifiedDate(Long modifiedDate)
	{
		this.modifiedDate = modifiedDate;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public Long getPhotoModifiedDate()
	{
		return photoModifiedDate;
	}

	public Long getRecommendationModifiedDate()
	{
		return recommendationModifiedDate;
	}

	public int getPhotoCount()
	{
		return photoCount;
	}

	public int getRecommendationCount()
	{
		return recommendationCount;
	}
}
