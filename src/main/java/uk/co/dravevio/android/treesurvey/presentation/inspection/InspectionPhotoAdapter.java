/*
 * Shows inspection media files in a RecyclerView, one row per MediaFileForm in the list the
 * adapter is given. Each row holds a down-sampled image, a "P" sequence label with date and size,
 * an editable caption and a category spinner. Caption and category edits are written straight into
 * the bound form and reported to the InspectionPhoto activity through updateMediaFile. Tapping the
 * image or long-pressing a row records that form as the selected one and opens the view's context
 * menu.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFileCategory;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MediaFileForm;
import uk.co.dravevio.treesurveycommon.utils.NumberUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class InspectionPhotoAdapter extends RecyclerView.Adapter<InspectionPhotoAdapter.MyViewHolder> {
    private InspectionPhoto activity; // needed to call back to when the mediaFile is updated.
    private List<MediaFileForm> mediaFileForms;
    private boolean canTakePhotos;
    /**
     * Set by the click and long-click listeners in onBindViewHolder and read back through
     * getSelectedMediaFileForm; it stays null until a row is tapped.
     */
    private MediaFileForm selectedMediaFileForm; // This is the mediaFile that was last tapped

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private InspectionPhoto activity;
        private boolean canTakePhotos;
        /**
         * Form currently bound to this holder; it is reassigned on each bind, and the listeners
         * below read it when an event fires rather than capturing it, so a recycled row edits the
         * form it now shows.
         */
        private MediaFileForm mediaFileForm;
        private ImageView imageView;
        private TextView tvMessage;
        private EditText etCaption;
        private Spinner category;
        private int maxImageWidth; // bitmap width

        public MyViewHolder(View view, InspectionPhoto activity, boolean canTakePhotos) {
            super(view);
            this.activity = activity;
            this.canTakePhotos = canTakePhotos;
            mediaFileForm = null;
            imageView = (ImageView) view.findViewById(R.id.photo_image_view);
            tvMessage = (TextView) view.findViewById(R.id.photo_message);
            etCaption = (EditText) view.findViewById(R.id.photo_caption);
            category = (Spinner) view.findViewById(R.id.photo_category_spinner);

            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            // With a 1080 px wide display this gives 972, the row is at least that wide, and in
            // landscape maxImageWidth halves to 486.
            int displayWidth = size.x * 9 / 10; // 9/10 of the screen width
            view.setMinimumWidth(displayWidth);
            maxImageWidth = activity.isPortrait() ? displayWidth : displayWidth / 2; // half as wide in landscape
            imageView.setMaxWidth(maxImageWidth);
            etCaption.setMaxWidth(maxImageWidth);
            tvMessage.setWidth(200);

            category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Ignores events that arrive before the holder has been bound to a form.
                    if (mediaFileForm == null) {
                        return;
                    }
                    MediaFileCategory oldCategory = mediaFileForm.getCategory();
                    MediaFileCategory newCategory = MediaFileCategory.getCategory((String)adapterView.getItemAtPosition(position));
                    // The spinner also fires when onBindViewHolder calls setSelection; comparing
                    // with the form's current category keeps that from being reported as an
                    // update, and a label that maps to no category is ignored.
                    if (oldCategory != newCategory && newCategory != null) {
                        mediaFileForm.setCategory(newCategory);
                        activity.updateMediaFile(mediaFileForm);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            etCaption.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mediaFileForm == null) {
                        return;
                    }
                    String oldCaption = mediaFileForm.getCaption();
                    String newCaption = s.toString();
                    // onBindViewHolder's setText also triggers this watcher; an unchanged caption,
                    // or a null caption met with blank text, is not treated as an edit, so only
                    // real edits reach updateMediaFile.
                    if ((oldCaption != null && !oldCaption.equals(newCaption)) || (oldCaption == null && !StringUtils.isBlank(newCaption))) {
                        mediaFileForm.setCaption(s.toString());
                        activity.updateMediaFile(mediaFileForm);
                    }
                }
            });
        }
    }

    public InspectionPhotoAdapter(InspectionPhoto activity, List<MediaFileForm> mediaFileForms, boolean canTakePhotos) {
        this.activity = activity;
        this.canTakePhotos = canTakePhotos;
        this.mediaFileForms = mediaFileForms;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_photo_item, parent, false);
        return new MyViewHolder(photoView, activity, canTakePhotos);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            MediaFileForm mediaFileForm = mediaFileForms.get(position);
            // Must be set before setText and setSelection below, so the listeners compare against
            // this row's own form.
            holder.mediaFileForm = mediaFileForm;
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectedMediaFileForm = mediaFileForm;
                    Logger.logMessage(Logger.LogLevel.INFO, this, "Tapped on mediaFile P" + selectedMediaFileForm.getSequence());
                    v.showContextMenu();
                    return true;
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedMediaFileForm = mediaFileForm;
                    Logger.logMessage(Logger.LogLevel.INFO, this, "Tapped on mediaFile P" + selectedMediaFileForm.getSequence());
                    v.showContextMenu();
                }
            });
            // For sequence 7 the first line reads "P007" followed by the created date; the second
            // line is the file size, converted with intValue, in readable form.
            String message = String.format("P%03d, %s\n%s",
                    mediaFileForm.getSequence(),
                    mediaFileForm.getCreatedDateString(),
                    NumberUtils.readableFileSize(mediaFileForm.getFileSize().intValue()));
            holder.tvMessage.setText(message);
            holder.etCaption.setText(mediaFileForm.getCaption());
            holder.etCaption.setEnabled(mediaFileForm.isEditable());
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, MediaFileCategory.getDisplayLabels());
            spinnerAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
            holder.category.setAdapter(spinnerAdapter);
            holder.category.setPrompt(activity.getString(R.string.select_one));
            holder.category.setSelection(MediaFileCategory.getDisplayPosition(mediaFileForm.getCategory()));
            holder.category.setEnabled(mediaFileForm.isEditableFields());

            String fileName = mediaFileForm.getImageFilename();
            // The target is square, at least maxImageWidth on each side and larger if the view is
            // already laid out bigger; the 200 px fallback only applies when a side still comes
            // out as 0.
            int w = Math.max(holder.maxImageWidth, holder.imageView.getWidth());
            int h = Math.max(holder.maxImageWidth, holder.imageView.getHeight());
            if (w == 0 || h == 0) {
                w = 200;
                h = 200;
            }
            // Sub-sampling is needed to avoid running out of memory:
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First decode with inJustDecodeBounds=true to check dimensions
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass reads only the image size into outWidth and
            // outHeight, not the pixels.
            BitmapFactory.decodeFile(fileName, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;
            // The sample factor is the larger whole-number ratio: a 4000 by 3000 image with a 972
            // px target gives max(4, 3) = 4; an image smaller than the target gives 0, which
            // BitmapFactory treats like 1.
            int inSampleSize = Math.max(actualWidth/w, actualHeight/h);
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
            holder.imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            Logger.logMessage(Logger.LogLevel.ERROR, "onBindViewHolder", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return mediaFileForms.size();
    }

    public List<MediaFileForm> getMediaFileForms() {
        return mediaFileForms;
    }

    /**
     * Replaces the list reference only and does not notify the RecyclerView, so callers must
     * signal the change for rows to redraw.
     */
    public void setMediaFileForms(List<MediaFileForm> mediaFileForms) {
        this.mediaFileForms = mediaFileForms;
    }

    public MediaFileForm getSelectedMediaFileForm() {
        return selectedMediaFileForm;
    }

    public void setSelectedMediaFileForm(MediaFileForm selectedMediaFileForm) {
        this.selectedMediaFileForm = selectedMediaFileForm;
    }
}
