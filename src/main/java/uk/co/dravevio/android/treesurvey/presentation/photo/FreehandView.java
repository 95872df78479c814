/*
 * Lets the user draw straight lines, smoothed freehand curves and arrows over a zoomable image,
 * erase them with a swipe, and burn them into a JPEG copy of the source file. Touches go through
 * onTouchEvent, which builds the in-progress stroke in currentPath in image (source) coordinates
 * and, on release, copies it into paths when it is long enough. Events it does not consume fall
 * through to the base view for panning and zooming. onDraw and save share the three draw methods:
 * on screen they convert source points to view pixels, and on the full bitmap they use them as
 * they are. The mode field picks which gesture branch runs, and setMode keeps currentPath's type
 * in step with it.
 */
package uk.co.dravevio.android.treesurvey.presentation.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.dravevio.android.surveylibrary.R;

@SuppressWarnings("SameParameterValue")
public class FreehandView extends SubsamplingScaleImageView implements View.OnTouchListener {

    /**
     * Set once a stroke has recorded its first point and cleared on release; while true,
     * onTouchEvent keeps handling events itself even though currentPath is no longer empty.
     */
    private boolean drawing = false;
    /**
     * Brush width in screen pixels, set in dp by setBrushSize; at touch-down it is divided by the
     * zoom scale so strokes keep their width relative to the image.
     */
    private float brushSize = 10;
    private PaintMode mode = PaintMode.PAN;
    /**
     * One reusable in-progress stroke; finished strokes are copied out of it, so its points list
     * is cleared rather than the object replaced.
     */
    private final MyPath currentPath = new MyPath(brushSize, Color.BLACK);
    /**
     * Finished strokes in source-image coordinates; erased ones stay in the list with their flag
     * set. Not final because setPaths swaps in a whole list.
     */
    private ArrayList<MyPath> paths = new ArrayList<>();
    /**
     * View-pixel positions of the touch-down and of the last recorded point; null means the
     * current gesture must neither draw nor erase.
     */
    private PointF vStart, vPrevious;
    private float minStrokeLength;

    public FreehandView(Context context) {
        this(context, null);
    }

    public FreehandView(Context context, AttributeSet attr) {
        super(context, attr);
        initialise();
    }

    private void initialise() {

        // The listener's onTouch returns false, so events still reach onTouchEvent.
        setOnTouchListener(this);

        // minimum movement in view pixels before a new point is captured
        final float density = getResources().getDisplayMetrics().densityDpi;

        // The cast truncates before multiplying, giving whole steps of 60 dpi times 5: 480 dpi
        // gives 8 * 5 = 40 pixels, and 420 dpi gives 7 * 5 = 35.
        minStrokeLength = (int) (density / 60.0f) * 5;

    }

    /**
     * Handle touch and pass on to super class if we have no drawings and the gesture is to pan/zoom. To decide
     * which we determine at the first touch event whether it should be to pan/zoom or draw something.
     *
     * @param event the touch event triggered by the user
     * @return <code>true</code> if the gesture was handled else <code>false</code>
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // we capture events only if the current path is empty or we are currently drawing
        if (currentPath.points.isEmpty() || drawing) {

            PointF vCurrent, sCurrent, sStart;

            int pointerCount = event.getPointerCount();

            switch (mode) {
                case CURVE:
                case LINE:
                case ARROW: {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // A stroke starts only when the action index is 0; otherwise the
                            // anchors are cleared, so later moves go to the base view.
                            if (event.getActionIndex() == 0) {
                                vStart = new PointF(event.getX(), event.getY());
                                vPrevious = new PointF(event.getX(), event.getY());
                                // Stored in source units: at scale 2 a 10 pixel brush becomes 5,
                                // and the draw methods multiply it back by the current scale when
                                // rendering.
                                currentPath.strokeWidth = brushSize / getScale();
                            }
                            else {
                                vStart = null;
                                vPrevious = null;
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_POINTER_UP:

                            // save path if it has more than one point and it is longer than 1 stroke width
                            if ((currentPath.points.size() > 1) && (currentPath.length() > (currentPath.strokeWidth * 1.0f))) {

                                // Example: with strokeWidth 5, a 12 unit arrow passes the outer
                                // check (12 > 5) but fails 12 > 15 here and is dropped, while a 12
                                // unit line is kept.
                                switch (mode) {
                                    // curves and lines may only consist of 2 points so accept these as valid drawings
                                    case CURVE:
                                    case LINE:
                                        // A copy is stored because currentPath is cleared below;
                                        // the copy constructor also cuts lines and arrows down to
                                        // their two end points.
                                        paths.add(new MyPath(currentPath));
                                        break;
                                    // arrows must be longer than their arrowhead otherwise it all looks a mess
                                    case ARROW:
                                        if (currentPath.length() > currentPath.strokeWidth * 3.0f)
                                            paths.add(new MyPath(currentPath));
                                        break;

                                }
                            }
                            // Runs even when nothing was saved, so a dropped stroke also
                            // disappears from the screen.
                            invalidate();
                            drawing = false;
                            currentPath.points.clear();
                            vPrevious = null;
                            vStart = null;
                            break;

                        case MotionEvent.ACTION_MOVE:

                            // Moves with several pointers skip this block and reach the base view,
                            // so pinch zoom still works.
                            if ((pointerCount == 1) && (vStart != null) && (vPrevious != null)) {

                                sCurrent = viewToSourceCoord(event.getX(), event.getY());
                                if (sCurrent != null) {

                                    MyPointF sZero = null;

                                    vCurrent = new PointF(event.getX(), event.getY());
                                    MyPointF artPoint = new MyPointF(sCurrent.x, sCurrent.y);

                                    // sZero is rebuilt on every move but only used as the first
                                    // stored point, so the stroke begins where the finger went
                                    // down rather than where it first passed the threshold.
                                    if (vStart != null)
                                        sZero = new MyPointF(viewToSourceCoord(vStart).x, viewToSourceCoord(vStart).y);

                                    // decide how often a point is captured. If distance is less than minStrokeLength we skip
                                    if (Math.abs(event.getX() - vPrevious.x) >= minStrokeLength || Math.abs(event.getY() - vPrevious.y) >= minStrokeLength) {

                                        if (currentPath.points.isEmpty()) {
                                            // if this is the first point in the gesture add start position before adding current point
                                            currentPath.points.add(sZero);
                                        }
                                        // Example: with minStrokeLength 40 and vPrevious.x at 100,
                                        // a move to x 130 is skipped and vPrevious stays put, so a
                                        // later move to x 141 is recorded; small jitters add no
                                        // points.
                                        currentPath.points.add(artPoint);
                                        vPrevious = vCurrent;
                                        drawing = true;
                                    }

                                }
                                invalidate();
                                // Consumed, so a one-finger drag draws instead of panning.
                                return true;
                            }
                            else if (pointerCount == 1)
                                return true;

                            // Reached only with more than one pointer, which then goes to the base
                            // view; a single pointer without anchors was consumed above, so it
                            // cannot pan in a drawing mode.
                            break;
                    }
                }
                break;

                case ERASE: {

                    switch (event.getActionMasked()) {

                        case MotionEvent.ACTION_DOWN:
                            // Erasing starts only when some visible path exists; otherwise the
                            // anchors are cleared and the drag pans the image.
                            if ((event.getActionIndex() == 0) && hasChanged()) {
                                vStart = new PointF(event.getX(), event.getY());
                                vPrevious = new PointF(event.getX(), event.getY());
                            }
                            else {
                                vStart = null;
                                vPrevious = null;
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:

                            if ((pointerCount == 1) && (vStart != null) && (vPrevious != null)) {

                                // The swipe step runs from the last move position to this one,
                                // both converted to source coordinates so they compare directly
                                // with stored points.
                                sStart = viewToSourceCoord(vPrevious.x, vPrevious.y);
                                sCurrent = viewToSourceCoord(event.getX(), event.getY());

                                if ((sStart != null) && (sCurrent != null)) {

                                    // erase every path crossed by the movement since the previous point
                                    for (MyPath path : paths) {
                                        // Each pair of consecutive points is a segment; the first
                                        // one crossed marks the whole path erased, and the break
                                        // skips its remaining segments.
                                        if (!path.erased) {
                                            PointF prevPt = null;
                                            for (PointF pt : path.points) {
                                                if (prevPt != null) {

                                                    if (intersects(sStart.x, sStart.y, sCurrent.x, sCurrent.y, prevPt.x, prevPt.y, pt.x, pt.y)) {
                                                        // Marked, not removed: drawing, save and hasChanged
                                                        // skip the path, but it stays in getPaths.
                                                        path.erased = true;
                                                        invalidate();
                                                        break;
                                                    }

                                                }
                                                prevPt = pt;
                                            }
                                        }
                                    }

                                }

                                // Updated on every move, hit or not, so the next test covers only
                                // the newest step of the swipe.
                                vPrevious.x = event.getX();
                                vPrevious.y = event.getY();
                                return true;
                            }
                            break;
                    }
                }
            }
            // allow image to be panned
            return super.onTouchEvent(event);
        }
        else {
            return super.onTouchEvent(event);
        }

    }


    @Override
    protected void onDraw(Canvas canvas) {

        // The base image is drawn first so strokes appear on top of it.
        super.onDraw(canvas);

        // don't draw anything if not ready
        if (!isReady())
            return;

        // draw all paths, erased paths are omitted
        if (paths != null && !paths.isEmpty()) {

            // Saved paths go first and the in-progress stroke is drawn over them; paths that are
            // erased or have fewer than two points are skipped inside the draw methods.
            for (MyPath path : paths) {

                if (path.pathType == MyPath.PathType.LINE)
                    drawLine(path, canvas, true);
                else if (path.pathType == MyPath.PathType.ARROW)
                    drawArrow(path, canvas, true);
                else
                    drawCurve(path, canvas, true);

            }

        }

        // draw any temporary path representing the current state of the path to be drawn
        if (currentPath.pathType == MyPath.PathType.LINE)
            drawLine(currentPath, canvas, true);
        else if (currentPath.pathType == MyPath.PathType.ARROW)
            drawArrow(currentPath, canvas, true);
        else
            drawCurve(currentPath, canvas, true);


    }

    /**
     * Uses only the first and last points. With scale true it maps source points to view pixels
     * and multiplies the width by the zoom; otherwise it uses source values unchanged, for drawing
     * onto the full-size bitmap.
     */
    private void drawLine(MyPath drawing, Canvas canvas, boolean scale) {

        // Fewer than two points make no segment, so an empty in-progress path draws nothing.
        if ((drawing.points == null) || (drawing.points.size() < 2) || drawing.erased)
            return;

        Paint paint = new Paint();
        Path path = new Path();
        final PointF start = new PointF();
        final PointF current = new PointF();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setColor(drawing.colour);

        final int lastPoint = drawing.points.size() - 1;
        if (scale) {
            paint.setStrokeWidth(drawing.strokeWidth * getScale());
            sourceToViewCoord(drawing.points.get(0).x, drawing.points.get(0).y, start);
            sourceToViewCoord(drawing.points.get(lastPoint).x, drawing.points.get(lastPoint).y, current);
        }
        else {
            paint.setStrokeWidth(drawing.strokeWidth);
            start.set(drawing.points.get(0));
            current.set(drawing.points.get(lastPoint));
        }

        path.moveTo(start.x, start.y);
        path.lineTo(current.x, current.y);
        canvas.drawPath(path, paint);

    }

    /**
     * Each quadratic segment uses the previous point as control and ends at the midpoint to the
     * next. Example: (0,0), (10,0), (20,10) give quadTo to (5,0) and then quadTo via (10,0) to
     * (15,5), so the curve stops at the midpoint of the last two points.
     */
    private void drawCurve(MyPath drawing, Canvas canvas, boolean scale) {

        if ((drawing.points == null) || (drawing.points.size() < 2) || drawing.erased)
            return;

        Paint paint = new Paint();
        Path path = new Path();
        PointF prev = new PointF();
        PointF current = new PointF();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setColor(drawing.colour);

        if (scale) {
            paint.setStrokeWidth(drawing.strokeWidth * getScale());
            sourceToViewCoord(drawing.points.get(0).x, drawing.points.get(0).y, prev);
        }
        else {
            paint.setStrokeWidth(drawing.strokeWidth);
            prev.set(drawing.points.get(0));
        }

        path.moveTo(prev.x, prev.y);

        // quadratic Bezier curve smoothing through the midpoints of consecutive points

        for (int i = 1; i < drawing.points.size(); i++) {

            if (scale)
                sourceToViewCoord(drawing.points.get(i).x, drawing.points.get(i).y, current);
            else
                current = drawing.points.get(i);

            float xc = (current.x + prev.x) / 2;
            float yc = (current.y + prev.y) / 2;
            path.quadTo(prev.x, prev.y, xc, yc);
            // Copied by value, so in the unscaled branch the stored point itself is never changed.
            prev.set(current);
        }

        canvas.drawPath(path, paint);

    }

    /**
     * Fills one polygon: an equilateral head whose tip is the last point, and a wedge-shaped shaft
     * running from the middle half of the head's base back to the first point. The head sides, and
     * so its base, are twice the stroke width, so the shaft starts one stroke width wide.
     */
    private void drawArrow(MyPath drawing, Canvas canvas, boolean scale) {

        if ((drawing.points == null) || (drawing.points.size() < 2) || drawing.erased)
            return;

        Paint paint = new Paint();
        Path path = new Path();
        PointF start = new PointF();
        PointF end = new PointF();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        // A thin fixed outline; the arrow's thickness comes from the filled shape, not the stroke
        // width.
        paint.setStrokeWidth(2);
        paint.setColor(drawing.colour);

        final int lastPoint = drawing.points.size() - 1;
        if (scale) {
            sourceToViewCoord(drawing.points.get(0).x, drawing.points.get(0).y, start);
            sourceToViewCoord(drawing.points.get(lastPoint).x, drawing.points.get(lastPoint).y, end);
        }
        else {
            start = drawing.points.get(0);
            end = drawing.points.get(lastPoint);
        }

        float scaleFactor = scale ? getScale() : 1.0f;
        final float ARROW_HEAD_LENGTH = drawing.strokeWidth * 2.0f * scaleFactor;
        // Full head angle; each head side sits 30 degrees off the reversed shaft direction.
        final float ARROW_HEAD_ANGLE = 60.0f * (float) Math.PI / 180.0f;
        final float arrowAngle = (float) Math.atan2((end.y - start.y), (end.x - start.x));

        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(end.x, end.y);
        // First head corner: one head length back from the tip at the shaft angle minus 30
        // degrees.
        path.lineTo((float) (end.x - ARROW_HEAD_LENGTH * Math.cos(arrowAngle - ARROW_HEAD_ANGLE / 2.0)), (float) (end.y - ARROW_HEAD_LENGTH * Math.sin(arrowAngle - ARROW_HEAD_ANGLE / 2.0)));

        // Work out the points for the tail of the arrow
        final double projectedTailAngle = arrowAngle - Math.toRadians(90.0f);
        // Tail offsets are measured from that corner along the shaft angle minus 90 degrees, which
        // is the direction of the head's base.
        final float tailLength = ARROW_HEAD_LENGTH / 4.0f;

        path.lineTo((float) (end.x - ARROW_HEAD_LENGTH * Math.cos(arrowAngle - ARROW_HEAD_ANGLE / 2.0) + tailLength * Math.cos(projectedTailAngle)),
                (float) (end.y - ARROW_HEAD_LENGTH * Math.sin(arrowAngle - ARROW_HEAD_ANGLE / 2.0) + tailLength * Math.sin(projectedTailAngle)));
        // The shaft narrows to a single point at the start.
        path.lineTo(start.x, start.y);
        path.lineTo((float) (end.x - (ARROW_HEAD_LENGTH) * Math.cos(arrowAngle - ARROW_HEAD_ANGLE / 2.0) + ARROW_HEAD_LENGTH * 3.0f / 4.0f * Math.cos(projectedTailAngle)),
                (float) (end.y - (ARROW_HEAD_LENGTH) * Math.sin(arrowAngle - ARROW_HEAD_ANGLE / 2.0) + ARROW_HEAD_LENGTH * 3.0f / 4.0f * Math.sin(projectedTailAngle)));
        // A full head length along the base lands on the second head corner, because an
        // equilateral head's base is as long as its sides.
        path.lineTo((float) (end.x - (ARROW_HEAD_LENGTH) * Math.cos(arrowAngle - ARROW_HEAD_ANGLE / 2.0) + ARROW_HEAD_LENGTH * Math.cos(projectedTailAngle)),
                (float) (end.y - (ARROW_HEAD_LENGTH) * Math.sin(arrowAngle - ARROW_HEAD_ANGLE / 2.0) + ARROW_HEAD_LENGTH * Math.sin(projectedTailAngle)));
        path.close();
        canvas.drawPath(path, paint);

    }


    /**
     * Decodes the original file as a mutable bitmap, draws each saved path onto it unscaled
     * (points are already in source pixels) and writes a JPEG at quality 85. Returns null on
     * success or when there are no paths, in which case no file is written; otherwise it returns a
     * message.
     */
    public String save(String pathToInput, File fileOutput) {


        if (!isReady())
            return "Image Not ready";

        if ((paths != null) && !paths.isEmpty()) {

            Bitmap bitmap;
            FileOutputStream fOut = null;

            try {

                if (!(new File(pathToInput).exists()))
                    return getContext().getString(R.string.photo_error_file_not_found);

                // need a mutable bitmap for the canvas to be rendered onto
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;

                bitmap = BitmapFactory.decodeFile(pathToInput, options);
                Canvas canvas = new Canvas(bitmap);

                if ((paths != null) && !paths.isEmpty()) {

                    for (MyPath path : paths) {

                        if (path.pathType == MyPath.PathType.LINE)
                            drawLine(path, canvas, false);
                        else if (path.pathType == MyPath.PathType.ARROW)
                            drawArrow(path, canvas, false);
                        else
                            drawCurve(path, canvas, false);

                    }

                }

                fOut = new FileOutputStream(fileOutput);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);

            }
            catch (Exception e) {
                e.printStackTrace();
                return (e.getMessage());
            }
            finally {

                // The stream is closed even after a failure; a close error is only logged and does
                // not change the result.
                if (fOut != null)
                    try {
                        fOut.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }

            }

        }

        return null;

    }

    /**
     * Only strings starting with '#' are parsed, and Color.parseColor throws
     * IllegalArgumentException if the rest is malformed. Saved paths keep their own colour; the
     * new one applies to strokes copied from currentPath from now on.
     */
    public void setColor(String color) {

        if (color.startsWith("#"))
            currentPath.colour = Color.parseColor(color);

    }

    public void setBrushSize(float float_size) {

        // Converts dp to screen pixels; the value takes effect at the next touch-down.
        brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, float_size, getResources().getDisplayMetrics());

    }

    /**
     * Clears any in-progress points. PAN and ERASE fall to the LINE type, which only affects
     * drawing currentPath, and that is empty here.
     */
    public void setMode(PaintMode mode) {

        this.mode = mode;
        currentPath.points.clear();
        switch (mode) {
            case ARROW:
                currentPath.pathType = MyPath.PathType.ARROW;
                break;
            case CURVE:
                currentPath.pathType = MyPath.PathType.CURVE;
                break;
            default:
                currentPath.pathType = MyPath.PathType.LINE;
        }

    }

    /**
     * Drops every stroke, erased or not, and redraws.
     */
    public void reset() {

        paths.clear();
        currentPath.points.clear();
        invalidate();

    }

    public boolean hasChanged() {
        // there are changes only if there is at least one path that hasn't been erased and it has points
        for (MyPath path : paths) {
            // Also gates erasing at touch-down.
            if (!path.erased && !path.points.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, so changes the caller makes show up in the view.
     */
    public ArrayList<MyPath> getPaths() {
        return paths;
    }

    /**
     * Null is ignored; the given list is kept itself, not copied, and no redraw is requested here.
     */
    public void setPaths(ArrayList<MyPath> paths) {
        if (paths != null)
            this.paths = paths;
    }

    /**
     * Solves P1 + ua(P2 - P1) = P3 + ub(P4 - P3); both parameters must lie in [0,1], endpoints
     * included. c is the cross product of the directions, zero for parallel or collinear segments,
     * which count as not crossing even when they overlap. Example: (0,0)-(2,2) against (0,2)-(2,0)
     * gives c = -8 and ua = ub = 0.5, so true.
     */
    boolean intersects(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {

        // segment intersection using the parametric form of both segments

        float ua, ub;
        float x21 = x2 - x1;
        float y21 = y2 - y1;
        float x43 = x4 - x3;
        float y43 = y4 - y3;
        float c = x21 * y43 - y21 * x43;

        if (c == 0) {
            // No intersection
            return false;
        }

        float x31 = x3 - x1;
        float y31 = y3 - y1;

        ua = (y43 * x31 - x43 * y31) / c;

        if (ua < 0 || ua > 1)
            // out of range
            return false;

        ub = (x31 * y21 - y31 * x21) / c;

        if (ub < 0 || ub > 1)
            // out of range
            return false;

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so Android then calls onTouchEvent.
        return false;
    }

    /**
     * onTouchEvent has no case for PAN, so in that mode every event goes to the base view.
     */
    public enum PaintMode {
        PAN, LINE, CURVE, ARROW, ERASE
    }

}
