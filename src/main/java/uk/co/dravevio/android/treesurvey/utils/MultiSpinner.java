package uk.co.dravevio.android.treesurvey.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravevio.android.surveylibrary.R;

/**
 * MultiSpinner - A spinner select class that allows multiple selections. An array of all 
 * the selected items is returned via the MultiSpinnerListener
 *  
 */
public class MultiSpinner extends Spinner implements
        DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {
 
	// Handle incoming records
	protected List<SpinnerItem> allItems;
	/**
	 * Both the dialog title and the only entry shown by the closed spinner.
	 */
	protected String title;
	protected MultiSpinnerListener listener;

    // Searching
    protected EditText etSearch;
    protected ListView listView;

    
	/*----------------------------------------------------------------------------
			CONSTRUCTERS
     ----------------------------------------------------------------------------*/
	
	public MultiSpinner(Context context) {
		super(context);
	}

	public MultiSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Initilaisation of the multi spinner.
	 */
	public void setItems(List<String> items, String defaultSelection
	, MultiSpinnerListener _listener) {
		// The listener must not be null if the parent onCancel is used, since that method calls it
		// without a check.
		title = defaultSelection;
		listener = _listener;
		
		// reset all the items so they are selectable
		allItems = new ArrayList<SpinnerItem>();
		// Null strings become empty items; see SpinnerItem.
		for (String s : items ) allItems.add(new SpinnerItem(s));
		// Clears any search left over from a previous dialog.
		if ( etSearch != null ) etSearch.setText("");
		
		// create an empty adapter so we can get the onClick event to fire
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getContext(), android.R.layout.simple_spinner_item,
					new String[] { defaultSelection });
		// The adapter holds only the title, so the closed spinner shows it and a tap still reaches
		// performClick.
		setAdapter(adapter);
	}

    /**
     * Returns the display text of all displayed spinner items
     */
    private CharSequence[] getDisplayItems() {
        List<CharSequence> displayList = new ArrayList<CharSequence>();
        // Dialog positions are indexes into this filtered list, not into allItems.
        for (SpinnerItem item : allItems) if ( item.display ) displayList.add(item.displayText);
        return displayList.toArray(new CharSequence[displayList.size()]);
    }

    /**
     * Returns the display text of all displayed spinner items as strings
     */
    private String[] getDisplayStrings() {
        List<String> displayList = new ArrayList<String>();
        for (SpinnerItem item : allItems) if ( item.display ) displayList.add(item.displayText);
        return displayList.toArray(new String[displayList.size()]);
    }


    /**
     * Reset the display flag and clear the selection for all spinner items
     */
    protected void resetDisplayItems() {
        for (SpinnerItem item : allItems) {
            item.display = true;
            item.selected = false;
        }
    }


    @Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which counts displayed items only, so hidden items are skipped while counting. With A,
		// B, C and B hidden, which = 1 selects C.
		int idx = 0;
        for (SpinnerItem item : allItems) {
            if ( !item.display ) continue;

            if (which == idx) {
                item.selected = isChecked;
                break;
            } else {
                idx++;
            }
        }
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
		// gather all the selected items and call the listener
		List<String> selectedItems = new ArrayList<String>();
        // Selected items are reported in their original list order.
        for (SpinnerItem item : allItems) {
            if (item.selected) selectedItems.add(item.displayText);
        }
        // Also reached from the OK button, which cancels the dialog, and from back or an outside
        // touch. Every way of closing reports the current selection.
        listener.onItemsSelected(this, selectedItems);
	}

    /**
     * Any change to the search clears every selection. An empty search shows all items again;
     * otherwise only items whose lower-case text contains the lower-case search stay shown.
     */
    protected void onSearchChange(String search) {
        if ( search == null || search.length() == 0) {
            resetDisplayItems();
            return;
        }

        // scan through all items and flag if we have not found it
        String lookFor = search.toLowerCase();
        for(SpinnerItem item : allItems ) {
            item.selected = false;
            item.display = item.asLowercase.contains(lookFor);
        }
    }
    

    @Override
    public boolean performClick() {
        // Each opening starts with every item shown and nothing ticked.
        this.resetDisplayItems();
        // This is the previous dialog's field, if any. Its watcher acts only while it has focus,
        // so clearing it does not refilter.
        if ( etSearch != null ) etSearch.setText("");

        // Create the custom view for the dialog
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate (R.layout.multi_spinner_search, null);
        final TextView tvSearch = (TextView) dialogView.findViewById (R.id.spinner_tv_search);
        etSearch = (EditText) dialogView.findViewById(R.id.spinner_et_search);

        // Ensure we don't have focus set on the seach text view
        tvSearch.setFocusable (true);
        tvSearch.setFocusableInTouchMode (true);
        // Focus goes to the label so the search field is not focused when the dialog opens.
        tvSearch.requestFocus ();

        // If the search text has changed then update the spinner display
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only typing by the user, while the field has focus, rebuilds the list.
                if (etSearch.hasFocus()) {
                    onSearchChange(s.toString());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            getContext(),
                            android.R.layout.select_dialog_multichoice,
                            getDisplayStrings()
                    );
                    // A fresh adapter shows only the matching items, all unticked, which agrees
                    // with onSearchChange having cleared the selections. listView is assigned
                    // after show, before any typing can happen.
                    listView.setAdapter(adapter);

                }
            }
        });

        // Create the alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setView(dialogView);
        // A null checked array opens with every box clear, matching the reset above.
        builder.setMultiChoiceItems(this.getDisplayItems(), null, this);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK just cancels, so onCancel is the only place selections are reported.
                        dialog.cancel();
                    }
                });
        builder.setOnCancelListener(this);

        AlertDialog dialog = builder.create();
        dialog.show();
        listView = dialog.getListView();


        /* move the search view above the list */
        ViewParent firstParent = dialogView.getParent();
        ViewParent secondParent = firstParent.getParent();
        ViewParent thirdParent = secondParent.getParent();

        if ( dialogView != null ) {
            if (  thirdParent instanceof LinearLayout ) {
                LinearLayout linearLayout = (LinearLayout) thirdParent;
                if ( linearLayout.getChildCount() == 4 ) {
                    View view0 = linearLayout.getChildAt(0);
                    View view1 = linearLayout.getChildAt(1);
                    View view2 = linearLayout.getChildAt(2);
                    View view3 = linearLayout.getChildAt(3);

                    linearLayout.removeAllViews();
                    linearLayout.addView(view0);
                    linearLayout.addView(view2);
                    linearLayout.addView(view1);
                    linearLayout.addView(view3);

                }
            }
        }

        return true;
    }

 
	/*----------------------------------------------------------------------------
			LISTENER
     ----------------------------------------------------------------------------*/
	
	public interface MultiSpinnerListener {
		public void onItemsSelected(MultiSpinner spinner, List<String> selectedItems);
	}
	
	
	/*----------------------------------------------------------------------------
			INNER CLASSES
     ----------------------------------------------------------------------------*/

    /**
     * SpinnerItem associates the display text with its lower case form, its display and
     * selection flags and an optional data object
     */
    protected class SpinnerItem {
        /**
         * asLowercase is cached for searching. data is an optional payload; the subclass stores a
         * timescale in it.
         */
        String displayText;
        String asLowercase;
        boolean display;
        boolean selected;
        Object data;

        public SpinnerItem(final String _displayText) { this(_displayText, null); }

        public SpinnerItem(final String _displayText, final Object _data) {
            // Null text is stored as "", so searching and reporting never see null.
            this.displayText = ( _displayText == null ? "" : _displayText );
            this.asLowercase = this.displayText.toLowerCase();
            this.display = true;
            this.selected = false;
            this.data = _data;
        }
    }

}
