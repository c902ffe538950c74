package com.hihonor.adsdk.common.clip;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

public abstract class OutlineClip implements ClipShape {
    protected static final float DEFAULT_SCALE = 2.0f;

    protected static final int DEFAULT_SIZE = 50;

    private ClipTarget target;

    private Outline outline = new Outline();

    private RectF bounds = new RectF();

    private float radius;

    public OutlineClip(ClipTarget target) {
        this.target = target;
        // Fills outline from the view's outline provider. Before API 24, radius stays 0 and bounds
        // stay empty until setSize or setRadius is called.
        target.getView().getOutlineProvider().getOutline(target.getView(), outline);
        // Outline radius and rect are only readable from API 24 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            radius = outline.getRadius();
            Rect r = new Rect();
            outline.getRect(r);
            // Only right and bottom are set, so bounds keep the outline's size but sit at the
            // origin. An outline rect of (10, 10, 110, 60) gives bounds (0, 0, 100, 50).
            bounds.right = r.width();
            bounds.bottom = r.height();
        }
    }

    /**
     * Set the size of the clip bounds.
     *
     * @param width the width
     * @param height the height
     */
    @Override
    public void setSize(float width, float height) {
        // left and top stay 0, so width and height equal right and bottom.
        bounds.right = width;
        bounds.bottom = height;
    }

    /**
     * Get the target's indices.
     *
     * @return the indices
     */
    public int[] getIndices() {
        return target.getIndices();
    }

    /**
     * Get the target's vertices.
     *
     * @return the vertices
     */
    public float[] getVertices() {
        return target.getVertices();
    }

    /**
     * Get the target's colors.
     *
     * @return the colors
     */
    public int[] getColors() {
        return target.getColors();
    }

    /**
     * Get round corner radius.
     *
     * @return the radius
     */
    public float getRadius() {
        return radius;
    }

    /**
     * Gets bounds.
     *
     * @return the bounds
     */
    public RectF getBounds() {
        // Returns the live RectF, so a caller that changes it changes this clip's bounds.
        return bounds;
    }

    /**
     * Get the target's shape type.
     *
     * @return the shape type
     */
    public int getShapeType() {
        return target.getShapeType();
    }

    /**
     * Set shape radius.
     *
     * @param radius the radius
     */
    @Override
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
