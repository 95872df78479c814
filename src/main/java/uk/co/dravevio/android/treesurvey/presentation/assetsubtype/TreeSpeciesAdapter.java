/*
 * Adapts a list of AssetSubTypeForm items to rows of the list_item layout, showing each as
 * getDisplayName for the sort order fixed at construction. The same list is given to ArrayAdapter
 * and also kept in items, and rows are looked up by position in items.
 */
package uk.co.dravevio.android.treesurvey.presentation.assetsubtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;

/**
 * List adapter showing tree species by their display name in the given sort
 * order.
 */
public class TreeSpeciesAdapter extends ArrayAdapter<AssetSubTypeForm> {

	private List<AssetSubTypeForm> items;
	private AssetSubTypeSortOrder sortOrder;
	private Context ctx;

	public TreeSpeciesAdapter(Context context, List<AssetSubTypeForm> items, AssetSubTypeSortOrder sortOrder) {
		super(context, R.layout.list_item, items);
		this.items = items;
		this.sortOrder = sortOrder;
		this.ctx = context;
	}
	
	public AssetSubTypeForm getSelectedRow(int location) {
		return this.items.get(location);
	}
	
	/**
	 * Looks up the entry by position and then removes it by object, both through the adapter and
	 * from items.
	 */
	public void removeSelectedRow(int location) {
		AssetSubTypeForm form = this.items.get(location);
		remove(form);
		this.items.remove(form);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused, and list_item is inflated only when none is given.
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.list_item, null);
		}
		AssetSubTypeForm form = items.get(position);
		if (form != null) {
			TextView text = (TextView) view.findViewById(R.id.list_item_text);
			if (text != null) {
				text.setText(form.getDisplayName(sortOrder));
			}
		}
		return view;
	}
}
