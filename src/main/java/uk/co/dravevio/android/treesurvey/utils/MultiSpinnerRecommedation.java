package uk.co.dravevio.android.treesurvey.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;

/**
 * MultiSpinnerRecommedation - A spinner select class that allows multiple selections. An array of all 
 * the selected items is returned via the MultiSpinnerListener, along with the timescale field
 * and the lowest timescale of the selected items.
 *  
 */
public class MultiSpinnerRecommedation extends MultiSpinner implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

	// Listener
	protected MultiSpinnerRecommedation.MultiSpinnerListener listener;
	/**
	 * Declared here with its own listener type; it hides the parent's listener field, and onCancel
	 * below uses this one.
	 */
	protected EstateCustomField timescaleField;


	/*----------------------------------------------------------------------------
			CONSTRUCTERS
     ----------------------------------------------------------------------------*/
	
	public MultiSpinnerRecommedation(Context context) {
		super(context);
	}

	public MultiSpinnerRecommedation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiSpinnerRecommedation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Initialisation of the multi spinner - this is based on the EstateCustomField which has all
     * the list, colours and action flags required to create this spinner.
     */
    public void setItems(EstateCustomField recommendationField, EstateCustomField _timescaleField
            , MultiSpinnerRecommedation.MultiSpinnerListener _listener) {

        // The 1st custom value is used as the display string
        List<String> userValuesAsStrings = (recommendationField.getUserValuesAsNames());
        // The first user value is the title and the rest are the items. With fewer than two values
        // the items from any earlier call are kept.
        if ( userValuesAsStrings.size() > 1 )
            super.setItems(userValuesAsStrings.subList(1, userValuesAsStrings.size()), userValuesAsStrings.get(0), null);

        // We need to add the recommendation listener so we return more than just recommendation
        this.listener = _listener;
        this.timescaleField = _timescaleField;
        // Without a timescale field no item gets data, and lowestTimeScale is always reported as
        // null.
        if ( _timescaleField == null ) return;

        // Get the timescales values and assign this to the data object to all the items
        List<Integer> userValuesAsInts = recommendationField.getUserValuesAsInteger(null);
        if ( userValuesAsInts == null || userValuesAsInts .size() <= 1 ) return;

        List<Integer> timescales = userValuesAsInts.subList(1, userValuesAsInts.size());
        int idx = 0;

        // Assign the timescales to the items in order
        for (SpinnerItem item : allItems ) {
            // If there are fewer timescales than items, the remaining items keep null data.
            if ( idx >= timescales.size() ) break;
            item.data = timescales.get(idx++);
        }
    }


	@Override
	public void onCancel(DialogInterface dialog) {
		
		// gather all the selected items and call the listener
		List<String> selectedItems = new ArrayList<String>();
        // Stays null when no selected item carries an Integer.
        Integer lowestTimeScale = null;
        for (SpinnerItem item : allItems) {
            if (item.selected) {
                selectedItems.add(item.displayText);
                if ( item.data != null && item.data instanceof Integer ) {
                    Integer timescale = ((Integer)item.data);
                    // Selecting items with timescales 6 and 1 reports 1.
                    lowestTimeScale = (lowestTimeScale == null )
                            ? timescale
                            : Math.min(lowestTimeScale,timescale);
                }
            }
        }
        // The listener passed to setItems must not be null.
        listener.onItemsSelected(this, selectedItems, timescaleField, lowestTimeScale);
	}

	public interface MultiSpinnerListener {
        public void onItemsSelected(MultiSpinnerRecommedation spinner, List<String> selectedItems,
                EstateCustomField timescaleField, Integer lowestTimeScale);
	}
}
