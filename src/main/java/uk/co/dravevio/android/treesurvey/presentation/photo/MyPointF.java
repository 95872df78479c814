/*
 * Lets stroke points serialize: PointF itself is not Serializable, so x and y are written and read
 * by hand.
 */
package uk.co.dravevio.android.treesurvey.presentation.photo;

import android.graphics.PointF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MyPointF extends PointF implements Serializable {

    private static final long serialVersionUID = 501L;

    public MyPointF(float sZeroX, float sZeroY) {
        super(sZeroX, sZeroY);
    }

    /**
     * Writes x then y, the order in which readObject reads them back.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeFloat(x);
        out.writeFloat(y);
    }

    /**
     * Must read in the same order writeObject wrote: x first, then y.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        x = in.readFloat();
        y = in.readFloat();
    }

}
