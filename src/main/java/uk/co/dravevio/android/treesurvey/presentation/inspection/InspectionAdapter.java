/*
 * Fills the rows of an inspection list, where each row shows a reference, a subtype name, a status
 * text, a coloured status icon and an optional photo thumbnail decoded from a file. The adapter
 * remembers one selected reference. loadInspections replaces the contents and sets that reference,
 * and getView then paints a matching row with the selected background and black text. getView also
 * keeps that row's view so clearPreSelectedInspection can restore its default look later. clear
 * drops the selection as well as the items.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.treesurveycommon.database.enums.WorkStatus;

public class InspectionAdapter extends ArrayAdapter<InspectionListBean>{

    private static final int viewId = R.layout.inspection_in_list;
    /**
     * Reference of the selected inspection, compared with each item's reference in getView; null
     * means no row is drawn as selected.
     */
    private String prevSelectedReference;
    /**
     * Row view most recently painted as selected, held so its look can be reset directly without
     * waiting for the list to redraw.
     */
    private View preSelectedView;
    /**
     * Colour state list used for unselected text, and to restore text colours when a selection is
     * dropped.
     */
    private ColorStateList defaultColours;

    public InspectionAdapter(Context context) {
        super(context,viewId,new ArrayList<InspectionListBean>());
        prevSelectedReference=null;
        preSelectedView=null;
        defaultColours=context.getResources().getColorStateList(R.color.list_colour_selector);
    }

    @Override
    public void clear(){
        super.clear();
        // Clearing items also forgets the selection, so anyone setting a new selection must do it
        // after calling clear.
        clearPreSelectedInspection();
    }
    
    public void clearPreSelectedInspection(){
        prevSelectedReference=null;
        if (preSelectedView != null) {
            // Applies the same background and text colours that getView gives an unselected row.
            preSelectedView.setBackgroundResource(R.drawable.list_item_selector);
            ((TextView) preSelectedView.findViewById(R.id.inspection_tv_reference)).setTextColor(defaultColours);
            ((TextView) preSelectedView.findViewById(R.id.inspection_tv_subtypename)).setTextColor(defaultColours);
            ((TextView) preSelectedView.findViewById(R.id.inspection_tv_status)).setTextColor(defaultColours);
            preSelectedView.invalidate();
            preSelectedView=null;
        }
    }
    
    public void loadInspections(List<InspectionListBean> insps,InspectionListBean newSelectedInspection) {
        clear();
        // Set only after clear(), because clear() nulls this reference.
        prevSelectedReference = newSelectedInspection!=null ? newSelectedInspection.getReference() : null;
        addAll(insps);
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(viewId, null);
        } else {
            view = convertView;
        }
        // Positions at or beyond the current count give a null item, which is drawn as a bare
        // background.
        InspectionListBean item = (position < getCount() ? getItem(position) : null);
        boolean isSelected=(prevSelectedReference != null && prevSelectedReference.equals(item.getReference())); 
        int selectedColor=parent.getResources().getColor(R.color.black);

        // For example, with reference "T12" selected, only rows whose item reference equals "T12"
        // get the selected background and become preSelectedView.
        if (isSelected) {
            preSelectedView = view;
            view.setBackgroundResource(R.color.list_selected);
        }else{
            view.setBackgroundResource(R.drawable.list_item_selector);
        }

        if (item == null) {
            return(view);
        }

        // Stays 0 if the layout has no reference TextView, which makes the photo size limit 0.
        float textHeight=0;

        TextView textView=(TextView) view.findViewById(R.id.inspection_tv_reference);
        if (textView != null){
            textView.setText(item.getReference());
            if (isSelected) {
                textView.setTextColor(selectedColor);
            }else{
                textView.setTextColor(defaultColours);
            }
            // Text size in pixels, used by addPhotoImage to scale the thumbnail to the text.
            textHeight=textView.getTextSize();
            
        }
        
        textView=(TextView) view.findViewById(R.id.inspection_tv_subtypename);
        if (textView != null){
            textView.setText(item.getAssetSubTypeName());
            if (isSelected) {
                textView.setTextColor(selectedColor);
            }else{
                textView.setTextColor(defaultColours);
            }
        }

        TextView statusView=(TextView) view.findViewById(R.id.inspection_tv_status);
        WorkStatus status = item.getWorkStatus();
        if (statusView != null){
            // A work status label takes precedence; otherwise a surveyed item shows its condition
            // and an unsurveyed one shows a fixed message.
            statusView.setText(status!=null ? status.getLabel() :
                (item.isSurveyed() ? item.getCondition() : "Not surveyed."));
            if (isSelected) {
                statusView.setTextColor(selectedColor);
            }else{
                statusView.setTextColor(defaultColours);
            }
        }
        
        ImageView image=(ImageView) view.findViewById(R.id.image);
        if(image != null){
            int resId;

            // Sooner statuses give red and later ones yellow, and any other status gives green;
            // with no status, surveyed items are green and unsurveyed items orange.
            if(status!=null){
                switch(status){
                case requiredSooner:
                case startedSooner:
                    resId=R.drawable.btn_radio_red;
                    break;
                case requiredLater:
                case startedLater:
                    resId=R.drawable.btn_radio_yellow;
                    break;
                default:
                    resId=R.drawable.btn_radio_green;
                    break;
                }
            }else if(item.isSurveyed()){
                resId=R.drawable.btn_radio_green;
            }else{
                resId=R.drawable.btn_radio_orange;
            }
            image.setImageResource(resId);
        }
        
        addPhotoImage(view,R.id.photo_image_view,textHeight,item.getImageFilename());
            
        return(view);
    }
    
    private void addPhotoImage(View view,int resId,float textHeight,String photoFilePath) {

        ImageView imageView=(resId!=0 ? (ImageView)view.findViewById(resId) : null);
        if(imageView != null){
            // The thumbnail is capped at four text heights, for example 30px text gives a 120px
            // limit in each direction.
            int maxDim=(int)(textHeight*4f);
            imageView.setMaxHeight(maxDim);
            imageView.setMaxWidth(maxDim);
            
            if (photoFilePath == null) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                
                // The decode target is at least maxDim, or the view's current size if it has
                // already been laid out larger.
                int yHeight = Math.max(maxDim, imageView.getHeight());
                int xWidth = Math.max(maxDim, imageView.getWidth());
                // Read only the image bounds to work out the sample size
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With this flag set, the first decode only fills outWidth and outHeight and
                // allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoFilePath, options);
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                // Integer ratio of photo size to target size; for example, a 4000x3000 photo with
                // a 120x120 target gives max(33, 25) = 33. The decoder treats values below 1 as 1.
                int inSampleSize = Math.max((outWidth / xWidth),(outHeight / yHeight));

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                options.inSampleSize = inSampleSize;
                
                // The second decode reads the file again, downsampled by inSampleSize to limit
                // memory use.
                imageView.setImageBitmap(BitmapFactory.decodeFile(photoFilePath,options));
            }
        }
    }
}
