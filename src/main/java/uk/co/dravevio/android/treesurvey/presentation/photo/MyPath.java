/*
 * Holds one stroke in source-image coordinates with its width, colour, type and erased flag; it is
 * Serializable and keeps its points as MyPointF so they serialize too.
 */
package uk.co.dravevio.android.treesurvey.presentation.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPath implements Serializable {

    public enum PathType {
        LINE,
        CURVE,
        ARROW
    }

    /**
     * Final, so it is cleared and refilled rather than replaced.
     */
    public final List<MyPointF> points = new ArrayList<>();
    public float strokeWidth;
    public int colour;
    public PathType pathType;
    public boolean erased = false;
    private static final long serialVersionUID = 502L;

    public MyPath(float strokeWidth, int colour) {
        this.strokeWidth = strokeWidth;
        this.colour = colour;
    }

    // make new MyPath optimising number of points for lines and arrows
    public MyPath(MyPath path) {
        // Point objects are shared with the source list, not copied, but the list itself is new,
        // so clearing the source afterwards leaves this one intact.
        this.strokeWidth = path.strokeWidth;
        this.colour = path.colour;
        this.pathType = path.pathType;
        // A line with 30 recorded points keeps only the first and last; curves keep all of theirs.
        if (((this.pathType == PathType.LINE) || (this.pathType == PathType.ARROW)) && (path.points.size() > 2)) {
            this.points.add(path.points.get(0));
            this.points.add(path.points.get(path.points.size() - 1));
        }
        else {
            this.points.addAll(path.points);
        }
    }

    /**
     * Straight-line distance between the first and last points, not the length along the stroke:
     * (0,0) to (3,4) gives 5. Fewer than two points give 0.
     */
    public float length() {
        if (this.points.size() > 1) {
            MyPointF start = this.points.get(0);
            MyPointF end = this.points.get(this.points.size()-1);
            return (float) Math.abs(Math.sqrt(Math.pow(start.y - end.y, 2) + Math.pow(start.x - end.x, 2)));
        }
        else {
            return 0;
        }
    }

}
