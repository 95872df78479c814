/*
 * Check box that holds one of three TreeBng.BngCriteria states instead of a boolean, starting at X
 * and advancing X → Y → N → X each time the checked flag changes, with a drawable for each state.
 * All constructors call init(), and setState() sets a value directly and redraws.
 */
package uk.co.dravevio.android.treesurvey.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.treesurveycommon.database.beans.TreeBng;

public class BngCheckBox extends CheckBox {
	// The state of the check box
	private TreeBng.BngCriteria state;
	
	
	/*----------------------------------------------------------------------------
			CONSTRUCTORS
     ----------------------------------------------------------------------------*/
	
	public BngCheckBox(Context context) {
        super(context);
        init();
	}

	public BngCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
	}

	public BngCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
	}
	
	
	/*----------------------------------------------------------------------------
			INITILLIZATION
     ----------------------------------------------------------------------------*/
	
	private void init() {
		this.state = TreeBng.BngCriteria.X;
		updateBtn();
		// The listener ignores isChecked: each change of the checked flag, whether from a tap or
		// from a setChecked call that changes it, advances the state one step, e.g. two taps
		// starting from X give N.
		setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	// Toggle the state
            	switch(state) {
            		case Y		: state = TreeBng.BngCriteria.N; break;
            		case N		: state = TreeBng.BngCriteria.X; break;
            		default		: state = TreeBng.BngCriteria.Y; break;
            	}
            	updateBtn();

            }
        });
	}

	
	/**
	 * updates the buttons based on the current state
	 */
	private void updateBtn() {
		int imageResource = R.drawable.bng_not_recorded;
		// Y and N get their own drawables; X and any other value show bng_not_recorded.
		switch(state) {
    		case Y		: imageResource = R.drawable.bng_yes; break;
    		case N		: imageResource = R.drawable.bng_no; break;
    		default		: imageResource = R.drawable.bng_not_recorded; break;
    	}
		setButtonDrawable(imageResource);
	}
	
	
	/*----------------------------------------------------------------------------
			PUBLIC ACCESS TO VALUE
	 ----------------------------------------------------------------------------*/
	
	public TreeBng.BngCriteria getState() {
		return state;
	}
	
	/**
	 * Does not touch the checked flag, so the next tap still advances from the value set here.
	 */
	public void setState(TreeBng.BngCriteria _state) {
		state = _state;
		updateBtn();
	}
}
