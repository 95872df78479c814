package uk.co.dravevio.android.treesurvey.presentation.photo;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * Gives MyPath a point type that declares Serializable.
 */
public class MyPointF extends PointF implements Serializable {

    private static final long serialVersionUID = 501L;

    public MyPointF(float sZeroX, float sZeroY) {
        super(sZeroX, sZeroY);
    }

}
