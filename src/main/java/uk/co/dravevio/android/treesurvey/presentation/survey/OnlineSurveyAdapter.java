/*
 * Binds a list of survey items to rows of the survey_in_list layout and offers helpers over that
 * same list. The list given to the constructor is kept in surveys and is also passed to
 * ArrayAdapter, so row lookups, removal and clearing all work on that one list object. getView
 * fills each row from the item at its position. getActiveSurveyIds picks the ids that the
 * download-all menu item sends.
 */
package uk.co.dravevio.android.treesurvey.presentation.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyListItemBean;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;

public class OnlineSurveyAdapter extends ArrayAdapter<SurveyListItemBean>
{

    /**
     * One layout id serves both the ArrayAdapter constructor and the inflation in getView, so both
     * use the same row design.
     */
    private static final int viewId = R.layout.survey_in_list;

    private List<SurveyListItemBean> surveys;

    /**
     * When false, getView hides the estate name and its label in each row it binds. The screen
     * passes true only when the logged-in account has multiple clients.
     */
    private boolean showEstateName = false;

    public OnlineSurveyAdapter(Context context, boolean showEstateName, List<SurveyListItemBean> surveys)
    {
        super(context, viewId, surveys);
        this.surveys = surveys;
        this.showEstateName = showEstateName;
    }

    /**
     * Returns the {@link SurveyListItemBean} Row items selected by a position.
     */
    public SurveyListItemBean getSelectedRow(int position)
    {
        // Reads straight from the list with no range check, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return surveys.get(position);
    }

    public List<UUID> getActiveSurveyIds()
    {
        // The result keeps list order. An empty list, or one where every item is filtered out,
        // gives an empty result, which the download-all item reports as nothing to download.
        List<UUID> returnedSurveys = new ArrayList<UUID>();

        for (SurveyListItemBean surveyListItem : surveys)
        {
            // Only active surveys that are not of type XX
            if ((surveyListItem.getSurveyStatus() == SurveyStatus.A || surveyListItem.getSurveyStatus()
                    == SurveyStatus.W) &&
                    surveyListItem.getSurveyType() != SurveyType.XX)
            {
                returnedSurveys.add(surveyListItem.getSurveyId());
            }
        }

        return returnedSurveys;
    }

    public void removeSelectedRow(Integer selectedRow)
    {
        // A null or too-large index is ignored, so calling this with no selection does nothing.
        if (selectedRow != null && selectedRow < surveys.size())
        {
            SurveyListItemBean selected = surveys.get(selectedRow);
            // Removes through ArrayAdapter first, then through the surveys field, which is the
            // list handed to the constructor.
            remove(selected);
            surveys.remove(selected);
        }
    }

    @Override
    public void clear()
    {
        // Clears through ArrayAdapter and then through the surveys field, so the adapter and the
        // field end up empty together.
        super.clear();
        surveys.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // Assign to the view we are converting to a local variable
        View v = convertView;

        // Inflate a new view if necessary
        if (v == null)
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is a recycled row when non-null, so only a missing one is inflated. The
            // child views looked up below may not exist in the layout, which is why each one is
            // null-checked.
            v = inflater.inflate(viewId, null);
        }

        // Binds the underlying data to the view

        SurveyListItemBean bean = surveys.get(position);

        if (bean != null)
        {
            TextView estateNameView = (TextView) v.findViewById(R.id.survey_details_tv_client_name);
            TextView estateNameLblView = (TextView) v.findViewById(R.id.survey_details_label_client_name);

            if (showEstateName)
            {
                if (estateNameView != null)
                {
                    // Only sets the text. Visibility is changed only in the else branch.
                    estateNameView.setText(bean.getEstateName());
                }
            }
            else
            {
                if (estateNameView != null)
                {
                    // The value and its label are hidden together so no empty caption is left in
                    // the row.
                    estateNameView.setVisibility(View.GONE);
                }
                if (estateNameLblView != null)
                {
                    estateNameLblView.setVisibility(View.GONE);
                }
            }

            TextView siteNameView = (TextView) v.findViewById(R.id.survey_details_tv_site_name);
            if (siteNameView != null)
            {
                siteNameView.setText(bean.getSiteName());
            }

            TextView surveyNameView = (TextView) v.findViewById(R.id.survey_details_tv_survey_name);
            if (surveyNameView != null)
            {
                // For example, a survey named North Field whose type label is Full shows as "North
                // Field (Full)".
                surveyNameView.setText(bean.getSurveyName() + " (" + bean.getSurveyType().getLabel() + ")");
            }

            TextView surveyStatusView = (TextView) v.findViewById(R.id.survey_details_tv_type);
            if (surveyStatusView != null)
            {
                // Status U shows "Authorised to create". Every other status, including A and W,
                // shows "Ready to download".
                surveyStatusView.setText(bean.getSurveyStatus() == SurveyStatus.U ? "Authorised to create"
                        : "Ready to download");

            }

            ImageView iv = (ImageView) v.findViewById(R.id.image);

            if (iv != null)
            {
                // Every bound row gets the same green radio image, whatever the survey's status.
                iv.setImageResource(R.drawable.btn_radio_green);
            }
        }

        return v;
    }
}
