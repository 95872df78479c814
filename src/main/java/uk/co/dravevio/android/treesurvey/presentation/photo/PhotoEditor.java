/*
 * Shows a photo in a zoomable FreehandView and lets the user draw markups on it in pan, line,
 * curve, arrow or erase mode, then save them back. onCreate reads the filename and editable flag
 * from the launching intent, loads the image, wires the tool buttons and calls updateButtons.
 * updateButtons redraws the tool highlights and pushes brush size, colour and mode into the view;
 * tool presses, colour picks and brush picks set a field and then call it. Instance state carries
 * brush, colour button, mode, drawn paths and view position across recreation. The save item, the
 * up button and back all go through saveAndFinish, which writes a file only when the photo is
 * editable and has changed.
 */
package uk.co.dravevio.android.treesurvey.presentation.photo;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.photo.FreehandView.PaintMode;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.ProgressDialog2;
import uk.co.dravevio.android.treesurvey.utils.StorageUtil;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class PhotoEditor extends TSActivity implements View.OnClickListener
{
    private UUID inspectionId;
    private UUID mediaFileId;
    private String localMediaFilename;
    /**
     * Read from the "editable" extra and false when absent; when false, the non-pan tool buttons
     * are disabled, the menu loses save, remove-markups and cancel, and saveAndFinish always
     * returns RESULT_CANCELED.
     */
    private boolean isImageEditable;

    private FreehandView scaledImageView;
    private ProgressDialog2 progressDialog;

    /**
     * Id of the selected colour button, whose tag holds the colour string given to the view; it is
     * restored from instance state, and updateButtons falls back to paint_colour_1 when the id
     * isn't found in the layout.
     */
    private int currPaintBtnId = R.id.paint_colour_1;
    /**
     * Null until the first updateButtons call, so onSaveInstanceState and the brush dialog, which
     * read it, rely on onCreate having run updateButtons.
     */
    private ImageButton currPaintBtn;

    /**
     * Brush widths passed to FreehandView.setBrushSize, picked from the brush dialog; medium is
     * the starting size.
     */
    private static final float smallBrush = 15;
    private static final float mediumBrush = 30;
    private static final float largeBrush = 45;
    private float currBrushSize = mediumBrush;

    private ImageButton settingsBtn;
    private ImageButton panBtn;
    private ImageButton lineBtn;
    private ImageButton curveBtn;
    private ImageButton arrowBtn;
    private ImageButton eraseBtn;

    /**
     * Starts in PAN so the photo opens for navigation rather than drawing; updateButtons pushes it
     * to the view.
     */
    private PaintMode currMode = PaintMode.PAN;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so any theme it sets is in effect when the layout is
        // inflated.
        applySelectedTheme();

        setContentView(R.layout.photo_editor);

        ActionBar ab = this.getActionBar();
        // The up arrow is handled in onOptionsItemSelected, where it saves and finishes rather
        // than simply going back.
        ab.setDisplayHomeAsUpEnabled(true);

        // Get the intent that started this activity and the data passed through
        Intent intent = getIntent();

        String inspectionIdStr = intent.getStringExtra("inspectionId");
        inspectionId = StringUtils.toUUID(inspectionIdStr);

        String imageIdStr = intent.getStringExtra("mediaFileId");
        mediaFileId = StringUtils.toUUID(imageIdStr);

        // Used as the image URI both here and in reloadImage, and as the source when saving.
        localMediaFilename = intent.getStringExtra("filename");
        isImageEditable = intent.getBooleanExtra("editable", false);

        ImageViewState startingPosition = null;

        // On recreation the zoom and centre saved under "scaledImageView" by onSaveInstanceState
        // are handed to setImage so the photo reopens where it was; on first launch null leaves
        // the view's default position.
        if( savedInstanceState != null && savedInstanceState.containsKey("scaledImageView") )
        {
            startingPosition =
                (ImageViewState) savedInstanceState.getSerializable("scaledImageView");
        }

        scaledImageView = (FreehandView) findViewById(R.id.scaleImageView);
        scaledImageView.setImage(ImageSource.uri(localMediaFilename), startingPosition);

        panBtn = (ImageButton) findViewById(R.id.pan_btn);
        panBtn.setOnClickListener(this);

        lineBtn = (ImageButton) findViewById(R.id.line_btn);
        lineBtn.setOnClickListener(this);

        curveBtn = (ImageButton) findViewById(R.id.curve_btn);
        curveBtn.setOnClickListener(this);

        arrowBtn = (ImageButton) findViewById(R.id.arrow_btn);
        arrowBtn.setOnClickListener(this);

        eraseBtn = (ImageButton) findViewById(R.id.erase_btn);
        eraseBtn.setOnClickListener(this);

        settingsBtn = (ImageButton) findViewById(R.id.settings_btn);
        settingsBtn.setOnClickListener(this);

        // Also applies brush, colour and mode to the view and, for a read-only photo, shows the
        // not-editable toast.
        updateButtons();

        // Read-only: every ImageButton child of photo_buttons except pan is disabled so only
        // panning remains; children that are not ImageButtons are left as they are.
        if( !isImageEditable )
        {
            ViewGroup vg = (ViewGroup) findViewById(R.id.photo_buttons);

            for( int i = 0; i < vg.getChildCount(); i++ )
            {
                View v = vg.getChildAt(i);

                if( v instanceof ImageButton && !v.equals(panBtn) )
                {
                    v.setEnabled(false);
                }
            }
        }
    }

    /**
     * Single place that syncs the UI and view with currMode, currPaintBtnId and currBrushSize:
     * un-highlights the old colour button, resolves the new one, paints the tool buttons for the
     * mode, then pushes size, colour and mode into the view.
     */
    private void updateButtons()
    {
        // set un-selected
        if( currPaintBtn != null )
        {
            currPaintBtn
                .setImageDrawable(getResources().getDrawable(R.drawable.paint_not_selected));
        }

        currPaintBtn = (ImageButton) findViewById(currPaintBtnId);

        // Handles an id that no longer matches a view, such as a stale value restored from
        // instance state.
        if( currPaintBtn == null )
        {
            currPaintBtnId = R.id.paint_colour_1;
            currPaintBtn = (ImageButton) findViewById(currPaintBtnId);
        }

        // White background marks the active tool; dark grey marks the rest.
        final int white = Color.parseColor("#FFFFFFFF");
        final int darkGrey = Color.parseColor("#FF404040");

        // PAN and ERASE show the colour button as not selected since they don't draw; LINE, CURVE
        // and ARROW show it selected. The erase button only changes background, never its image.
        switch( currMode ) {
            // Set buttons appropriately

            case PAN:
                panBtn.setImageDrawable(getResources().getDrawable(R.drawable.photo_pan_active));
                panBtn.setBackgroundColor(white);

                lineBtn.setImageDrawable(getResources().getDrawable(R.drawable.photo_line_inactive));
                lineBtn.setBackgroundColor(darkGrey);

                curveBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.photo_curve_inactive));
                curveBtn.setBackgroundColor(darkGrey);

                arrowBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.photo_arrow_inactive));
                arrowBtn.setBackgroundColor(darkGrey);

                currPaintBtn.setImageDrawable(getResources().getDrawable(R.drawable.paint_not_selected));

                eraseBtn.setBackgroundColor(darkGrey);

                break;

            case LINE:
                panBtn.setImageDrawable(getResources().getDrawable(R.drawable.photo_pan_inactive));
                panBtn.setBackgroundColor(darkGrey);

                lineBtn.setImageDrawable(getResources().getDrawable(R.drawable.photo_line_active));
                lineBtn.setBackgroundColor(white);

                curveBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.photo_curve_inactive));
                curveBtn.setBackgroundColor(darkGrey);

                arrowBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.photo_arrow_inactive));
                arrowBtn.setBackgroundColor(darkGrey);

                currPaintBtn.setImageDrawable(getResources().getDrawable(R.drawable.paint_selected));

                eraseBtn.setBackgroundColor(darkGrey);

                break;

            case CURVE:
                panBtn.setImageDrawable(getResources().getDrawable(R.drawable.photo_pan_inactive));
                panBtn.setBackgroundColor(darkGrey);

                lineBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.photo_line_inactive));
                lineBtn.setBackgroundColor(darkGrey);

                curveBtn.setImageDrawable(getResources().getDrawable(R.drawable.photo_curve_active));
                curveBtn.setBackgroundColor(white);

                arrowBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.photo_arrow_inactive));
                arrowBtn.setBackgroundColor(darkGrey);

                currPaintBtn.setImageDrawable(getResources().getDrawable(R.drawable.paint_selected));

                eraseBtn.setBackgroundColor(darkGrey);

                break;

            case ARROW:
                panBtn.setImageDrawable(getResources().getDrawable(R.drawable.photo_pan_inactive));
                panBtn.setBackgroundColor(darkGrey);

                lineBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.photo_line_inactive));
                lineBtn.setBackgroundColor(darkGrey);

                curveBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.photo_curve_inactive));
                curveBtn.setBackgroundColor(darkGrey);

                arrowBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.photo_arrow_active));
                arrowBtn.setBackgroundColor(white);

                currPaintBtn.setImageDrawable(getResources().getDrawable(R.drawable.paint_selected));

                eraseBtn.setBackgroundColor(darkGrey);

                break;

            case ERASE:
                panBtn.setImageDrawable(getResources().getDrawable(R.drawable.photo_pan_inactive));
                panBtn.setBackgroundColor(darkGrey);

                lineBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.photo_line_inactive));
                lineBtn.setBackgroundColor(darkGrey);

                curveBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.photo_curve_inactive));
                curveBtn.setBackgroundColor(darkGrey);

                arrowBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.photo_arrow_inactive));
                arrowBtn.setBackgroundColor(darkGrey);

                currPaintBtn
                    .setImageDrawable(getResources().getDrawable(R.drawable.paint_not_selected));

                eraseBtn.setBackgroundColor(white);

                break;
        }

        // update state of scaledImageView
        scaledImageView.setBrushSize(currBrushSize);
        // The tag must be a colour string that Color.parseColor accepts, since onClick parses the
        // same tag to tint the brush dialog.
        scaledImageView.setColor(currPaintBtn.getTag().toString());
        scaledImageView.setMode(currMode);

        // Shown on every call, so in read-only mode each press of the pan button repeats the
        // warning; the duration 1 is the value of Toast.LENGTH_LONG.
        if( !isImageEditable )
        {
            Toast
                .makeText(getApplicationContext(), R.string.photo_warning_photo_not_editable,
                0x00000001).show();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Editable: save (in the action bar if room), remove markups (calls the view's reset) and
        // cancel. Read-only: one item whose click does nothing, standing as a notice.
        if( isImageEditable )
        {
            MenuItem menuItem = menu.add(getResources().getString(R.string.save));
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menuItem.setIcon(R.drawable.ic_action_save);

            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem)
                {
                    saveAndFinish();
                    return true;
                }
            });

            menuItem = menu.add(R.string.photo_remove_markups);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem)
                {
                    if( scaledImageView != null )
                    {
                        scaledImageView.reset();
                    }

                    return true;
                }
            });

            // Cancel finishes with RESULT_CANCELED and writes nothing, whatever has been drawn.
            menuItem = menu.add(getResources().getString(R.string.cancel));
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem)
                {
                    setResult(RESULT_CANCELED, null);
                    finish();
                    return true;
                }
            });
        }
        else
        {
            MenuItem menuItem = menu.add(R.string.photo_error_not_editable);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem)
                {
                    return true;
                }
            });
        }

        // Settings and help are added in both the editable and read-only cases.
        MenuItem menuItem = menu.add(getResources().getString(R.string.settings));
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                goToScreen(SettingsMenu.class);
                return true;
            }
        });

        menuItem = menu.add(getResources().getString(R.string.help));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setIcon(R.drawable.ic_action_help);

        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                Intent intent = new Intent(getBaseContext(), HelpPage.class);
                // The help page receives a string resource id, not text, under "helpId".
                intent.putExtra("helpId", R.string.photo_edit_help);
                startActivity(intent);
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // the action bar "up" button saves and closes the editor
        if( item.getItemId() != android.R.id.home )
        {
            // Items added in onCreateOptionsMenu are handled by their own listeners; this only
            // intercepts the home (up) button.
            return super.onOptionsItemSelected(item);
        }

        saveAndFinish();
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Keys must match onRestoreInstanceState, except "scaledImageView", which onCreate reads
        // so the position is ready before the image loads.
        outState.putFloat("currBrushSize", currBrushSize);
        // Stores the id of the resolved button rather than currPaintBtnId, so a fallback made in
        // updateButtons is what gets saved.
        outState.putInt("currPaintBtnId", currPaintBtn.getId());
        outState.putSerializable("currMode", currMode);
        // Drawn paths go into the Bundle, so the list returned by getPaths must be Serializable.
        outState.putSerializable("paths", scaledImageView.getPaths());
        outState.putSerializable("scaledImageView", scaledImageView.getState());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Called after onCreate, so scaledImageView and the buttons already exist when these
        // values are applied.
        currBrushSize = savedInstanceState.getFloat("currBrushSize");
        currPaintBtnId = savedInstanceState.getInt("currPaintBtnId");

        currMode = (PaintMode) savedInstanceState.getSerializable("currMode");
        // Cast to a raw ArrayList because the Bundle returns only a Serializable.
        scaledImageView.setPaths((ArrayList) savedInstanceState.getSerializable("paths"));

        // Reapplies the restored size, colour button and mode to the buttons and the view.
        updateButtons();

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Records the tapped colour button. PAN and ERASE switch to LINE so the colour can be drawn
     * with at once, while CURVE and ARROW keep their mode and only change colour; e.g. in ERASE a
     * colour tap gives LINE, in ARROW it stays ARROW.
     */
    public void paintClicked(View view)
    {
        currPaintBtnId = view.getId();
        if( currMode != PaintMode.CURVE && currMode != PaintMode.ARROW )
        {
            currMode = PaintMode.LINE;
        }
        updateButtons();
    }

    @Override
    public void onClick(View v)
    {
        // Opens a brush size dialog whose three buttons are tinted with the current colour;
        // picking one sets currBrushSize, dismisses the dialog and calls updateButtons.
        if( v.getId() == R.id.settings_btn )
        {
            final Dialog brushDialog = new Dialog(this);
            brushDialog.setTitle("Select Brush Size");
            brushDialog.setContentView(R.layout.brush_chooser);
            ImageButton smallBtn = (ImageButton) brushDialog.findViewById(R.id.small_brush);
            smallBtn.setBackgroundColor(Color.parseColor(currPaintBtn.getTag().toString()));
            smallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    currBrushSize = smallBrush;
                    brushDialog.dismiss();
                    updateButtons();
                }
            });

            ImageButton mediumBtn = (ImageButton) brushDialog.findViewById(R.id.medium_brush);
            mediumBtn.setBackgroundColor(Color.parseColor(currPaintBtn.getTag().toString()));
            mediumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    currBrushSize = mediumBrush;
                    brushDialog.dismiss();
                    updateButtons();
                }
            });

            ImageButton largeBtn = (ImageButton) brushDialog.findViewById(R.id.large_brush);
            largeBtn.setBackgroundColor(Color.parseColor(currPaintBtn.getTag().toString()));
            largeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    currBrushSize = largeBrush;
                    brushDialog.dismiss();
                    updateButtons();
                }
            });

            brushDialog.show();
            // Switches to a drawing mode as paintClicked does, but the buttons and view only pick
            // this up on the next updateButtons call, such as when a size is picked.
            if( currMode != PaintMode.CURVE && currMode != PaintMode.ARROW )
            {
                currMode = PaintMode.LINE;
            }
        }
        else if( v.getId() == R.id.pan_btn )
        {
            // Each tool button sets its mode and calls updateButtons at once so the highlight and
            // the view's mode change together.
            currMode = PaintMode.PAN;
            updateButtons();
        }
        else if( v.getId() == R.id.line_btn )
        {
            currMode = PaintMode.LINE;
            updateButtons();
        }
        else if( v.getId() == R.id.curve_btn )
        {
            currMode = PaintMode.CURVE;
            updateButtons();
        }
        else if( v.getId() == R.id.arrow_btn )
        {
            currMode = PaintMode.ARROW;
            updateButtons();
        }
        else if( v.getId() == R.id.erase_btn )
        {
            currMode = PaintMode.ERASE;
            updateButtons();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // The dialog is dismissed when the activity stops and the field cleared so a later stop
        // does not dismiss it again.
        if( progressDialog != null )
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void backButtonAction()
    {
        // Back saves like the up button and the save item, instead of discarding edits.
        saveAndFinish();
    }

    /**
     * Writes only when the photo is editable and the view reports a change: the markups are saved
     * against the original file into the storage file "savephoto.jpg". A null message means
     * success and finishes with RESULT_OK; a non-null message is appended to the error text and
     * the editor stays open. All other cases finish with RESULT_CANCELED.
     */
    protected void saveAndFinish()
    {
        if( isImageEditable && scaledImageView.hasChanged() )
        {
            File newFile = StorageUtil.getStorageFile(this, "savephoto.jpg");
            String msg = scaledImageView.save(localMediaFilename, newFile);

            if( msg != null )
            {
                showErrorDialog(this, getString(R.string.photo_save_error) + msg);
            }
            else
            {
                setResult(RESULT_OK, null);
                finish();
            }
        }
        else
        {
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }

    public void reloadImage()
    {
        if( scaledImageView != null )
        {
            // Loads the image again from the same filename with no saved position, then resets the
            // view.
            scaledImageView.setImage(ImageSource.uri(localMediaFilename));
            scaledImageView.reset();
        }
    }
}
