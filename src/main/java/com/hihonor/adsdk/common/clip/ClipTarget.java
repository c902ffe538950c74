package com.hihonor.adsdk.common.clip;

import android.view.View;

/**
 * The view a clip shape is cut from, with its mesh.
 */
public interface ClipTarget {
    View getView();

    int[] getIndices();

    float[] getVertices();

    int[] getColors();

    int getShapeType();
}
