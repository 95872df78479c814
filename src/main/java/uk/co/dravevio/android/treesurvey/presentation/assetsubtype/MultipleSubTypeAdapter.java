package uk.co.dravevio.android.treesurvey.presentation.assetsubtype;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MultipleSubTypeForm;

/**
 * Lists the sub types of one inspection, largest count first, and highlights the one that was
 * last opened, restoring normal colours on every other row.
 */
public class MultipleSubTypeAdapter extends ArrayAdapter<MultipleSubTypeForm> {

    private static final int viewId = R.layout.multiplesubtype_in_list;
    private MultipleSubTypeForm prevSelectedItem;
    private View preSelectedView;
    private ColorStateList defaultColours;

    public MultipleSubTypeAdapter(Context context) {
        super(context, viewId, new ArrayList<MultipleSubTypeForm>());
        prevSelectedItem = null;
        preSelectedView = null;
        // Kept so unselected rows, and the row being deselected, get back the selector colours
        // after being painted black.
        defaultColours = context.getResources().getColorStateList(R.color.list_colour_selector);
    }

    @Override
    public void clear() {
        // Emptying the list also drops the highlight, so a stale row view is never repainted
        // later.
        super.clear();
        clearPreSelectedItem();
    }

    public void clearPreSelectedItem() {
        prevSelectedItem = null;
        if (preSelectedView != null) {
            preSelectedView.setBackgroundResource(R.drawable.list_item_selector);
            ((TextView) preSelectedView.findViewById(R.id.inspection_tv_subtypename)).setTextColor(defaultColours);
            ((TextView) preSelectedView.findViewById(R.id.inspection_tv_reference)).setTextColor(defaultColours);
            ((TextView) preSelectedView.findViewById(R.id.inspection_tv_status)).setTextColor(defaultColours);
            preSelectedView.invalidate();
            preSelectedView = null;
        }
    }

    /**
     * Each item is told which name to show first, then the list is sorted: items with a count
     * first, larger counts earlier, then by that name.
     */
    public void loadInspections(List<MultipleSubTypeForm> items, MultipleSubTypeForm newSelectedItem, AssetSubTypeSortOrder sortOrder) {
        for (MultipleSubTypeForm item : items) {
            item.setCommonNameFirst(sortOrder);
        }
        Collections.sort(items);
        // clear() resets the selection, so the new one has to be set after it, not before.
        clear();
        prevSelectedItem = newSelectedItem;
        addAll(items);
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
        MultipleSubTypeForm item = (position < getCount() ? getItem(position) : null);
        // The list holds the same objects that the screen remembers, so identity picks the row.
        boolean isSelected = (prevSelectedItem != null && prevSelectedItem == item);
        int selectedColor = parent.getResources().getColor(R.color.black);

        if (isSelected) {
            // Remembered so clearPreSelectedItem can repaint this row directly without rebinding
            // the list.
            preSelectedView = view;
            view.setBackgroundResource(R.color.list_selected);
        } else {
            // Recycled views may still carry the selected background, so every row is reset
            // explicitly.
            view.setBackgroundResource(R.drawable.list_item_selector);
        }

        if (item == null) {
            return (view);
        }

        // The sub type text is HTML, with the second name in italics
        setText(view, R.id.inspection_tv_subtypename, Html.fromHtml(item.getSubTypeForm()), isSelected, selectedColor);
        setText(view, R.id.inspection_tv_reference, item.getNumItems() != null ? item.getNumItems().toString() : "", isSelected, selectedColor);
        setText(view, R.id.inspection_tv_status, item.getVariety(), isSelected, selectedColor);

        return (view);
    }

    private void setText(View view, int textViewId, CharSequence text, boolean isSelected, int selectedColor) {
        TextView textView = (TextView) view.findViewById(textViewId);
        if (textView != null) {
            textView.setText(text);
            if (isSelected) {
                textView.setTextColor(selectedColor);
            } else {
                textView.setTextColor(defaultColours);
            }
        }
    }
}
