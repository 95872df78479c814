/*
 * Binds a list of survey list items to the rows of a ListView. Each row is filled with the estate
 * name, site name, survey name and type, a status line and a coloured status icon. The adapter
 * keeps its own reference to the list it hands to ArrayAdapter, and row lookup, id collection and
 * rendering all index that list by position. Removal and clearing act on both the superclass and
 * that list.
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

/**
 * 
 * Intended to be a false-map between a ListView and a List of survey list items. Compatible with ArrayAdapter so can be used in
 * ListView.
 * 
 */
public class DownloadedSurveyAdapter extends ArrayAdapter<SurveyListItemBean> {

    /**
     * When false, rows hide both the client name text and its label instead of showing the estate
     * name.
     */
    private boolean showEstateName;

    /**
     * The same list given to the superclass constructor, read by position in getView and the
     * helper methods.
     */
    private List<SurveyListItemBean> surveys;

    private static final int viewId = R.layout.survey_in_list;

    public DownloadedSurveyAdapter(Context context, boolean showEstateName, List<SurveyListItemBean> surveys) {
        super(context, viewId, surveys);
        this.surveys = surveys;
        this.showEstateName = showEstateName;
    }

    /**
     * Position-based lookup, so a position outside the list throws from List.get.
     */
    public SurveyListItemBean getSelectedRow(int id) {
        return surveys.get(id);
    }

    /**
     * Survey ids are returned in list order, and an empty list yields an empty result.
     */
    public List<UUID> getAllSurveyIds() {
        final List<UUID> ids = new ArrayList<UUID>();
        for (final SurveyListItemBean surveyListItemBean : surveys) {
            ids.add(surveyListItemBean.getSurveyId());
        }
        return ids;
    }

    public void removeSelectedRow(Integer id) {
        // A null id, or one equal to or larger than the list size, leaves the adapter unchanged.
        if ((id != null) && (id < surveys.size())) {
            final SurveyListItemBean surveyId = surveys.get(id);
            remove(surveyId);
            surveys.remove(surveyId);
        }
    }

    @Override
    public void clear() {
        // The superclass is cleared first so the list view is notified, then the held list is
        // emptied.
        super.clear();
        surveys.clear();
    }

    @Override
    public View getView(int id, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if ((v == null)) {
            final LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated only when there is no view to recycle.
            v = vi.inflate(viewId, null);
        }

        // recycling an existing view is much faster than creating a new one.
        final SurveyListItemBean i = surveys.get(id);
        // A null item leaves the view as inflated or recycled, without filling it.
        if (i != null) {

            final TextView clientTxtVw = (TextView) v.findViewById(R.id.survey_details_tv_client_name);
            final TextView labelTxtVw = (TextView) v.findViewById(R.id.survey_details_label_client_name);
            
            if ((showEstateName) && (clientTxtVw != null)) {
                clientTxtVw.setText(i.getEstateName());
            }
            if (!showEstateName) {
                if (clientTxtVw != null) {
                    clientTxtVw.setVisibility(View.GONE);
                }
                if (labelTxtVw != null) {
                    labelTxtVw.setVisibility(View.GONE);
                }
            }
            final TextView siteTxtVw = (TextView) v.findViewById(R.id.survey_details_tv_site_name);
            if (siteTxtVw != null) {
                siteTxtVw.setText(i.getSiteName());
            }

            final TextView nameTxtVw = (TextView) v.findViewById(R.id.survey_details_tv_survey_name);

            if (nameTxtVw != null) {
                // Joins the survey name and the type label, so a name "North Field" with type
                // label "Full" shows "North Field (Full)".
                nameTxtVw.setText(i.getSurveyName() + " (" + i.getSurveyType().getLabel() + ")");
            }

            final TextView typeTxtVw = (TextView) v.findViewById(R.id.survey_details_tv_type);
            if (typeTxtVw != null) {
                // At most one prefix is added, chosen in priority order: pending sync, then
                // pending photo sync, then old data on a survey with status A. For example, an
                // item needing both syncs shows "Need sync, " followed by its status label.
                String status = "";
                if (i.isRequireSync()) {
                    status += "Need sync, ";
                } else if (i.isRequirePhotoSync()) {
                    status += "Need photo sync, ";
                } else if ((i.isOldSurveyData()) && (i.getSurveyStatus() == SurveyStatus.A)) {
                    status += "Old survey data, ";
                }
                status += i.getSurveyStatus().getLabel();
                typeTxtVw.setText(status);
            }

            final ImageView img = (ImageView) v.findViewById(R.id.image);
            if (img != null) {
                // Pending syncs take precedence over status, so an A survey needing sync shows
                // orange. Statuses A, N and W show green, and any other status shows the off icon.
                if (i.isRequireSync() || i.isRequirePhotoSync()) {
                    img.setImageResource(R.drawable.btn_radio_orange);
                } else if ((i.getSurveyStatus() == SurveyStatus.A) || (i.getSurveyStatus() == SurveyStatus.N) || (i.getSurveyStatus() == SurveyStatus.W) ) {
                    img.setImageResource(R.drawable.btn_radio_green);
                } else {
                    img.setImageResource(R.drawable.btn_radio_off);
                }
            }
        }

        // The view is returned even when the item was null.
        return v;

    }
}
