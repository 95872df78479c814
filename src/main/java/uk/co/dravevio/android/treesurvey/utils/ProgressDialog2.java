/*
 * Puts up a modal busy indicator: the constructor builds a horizontal row holding an indeterminate
 * spinner and the title text, wraps it in a non-cancelable AlertDialog and shows it at once.
 * show() is a shorthand for the constructor, and dismiss() closes the dialog and drops the
 * reference.
 */
package uk.co.dravevio.android.treesurvey.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog2 {
	private AlertDialog dialog = null;

	/*----------------------------------------------------------------------------
			CONSTRUCTOR
    ----------------------------------------------------------------------------*/

    public ProgressDialog2(final Context context, final String title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(30, 30, 30, 30);
        layout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        layout.setLayoutParams(layoutParams);

        ProgressBar progressBar= new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // Right padding, in pixels, leaves a gap of 30 between the spinner and the text.
        progressBar.setPadding(0, 0, 30, 0);
        progressBar.setLayoutParams(layoutParams);

        // A fresh params object for the text, so it does not share the instance already given to
        // the layout and the spinner.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        TextView tvText= new TextView(context);
        tvText.setText(title);
        tvText.setTextColor(Color.parseColor("#FFFFFF"));
        tvText.setTextSize(20f);
        tvText.setLayoutParams(layoutParams);

        layout.addView(progressBar);
        layout.addView(tvText);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses and outside taps do not close it.
        builder.setCancelable(false);
        builder.setTitle(null);
        builder.setView(layout);
        this.dialog = builder.create();
        dialog.show();

        // After show(), the window's width and height are set to wrap content, so the dialog fits
        // the row rather than the default dialog width.
        if(dialog.getWindow()!=null){
            WindowManager.LayoutParams layoutParam=new WindowManager.LayoutParams();
            layoutParam.copyFrom(dialog.getWindow().getAttributes());
            layoutParam.width=LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParam.height=LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParam);
        }
    }
 
    public static ProgressDialog2 show(final Context context, final String text) {
    	return new ProgressDialog2(context, text);
    }
 
    public void dismiss() {
    	// The null check makes repeated dismiss() calls no-ops.
    	if ( dialog != null ) {
        	dialog.dismiss();
        	dialog = null;
    	}
    }
}
