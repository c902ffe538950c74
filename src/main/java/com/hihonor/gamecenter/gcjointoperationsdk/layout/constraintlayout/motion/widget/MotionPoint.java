/*
 * Holds one view's position, size and optional rotation at a point in time of a motion and turns
 * interpolated values back into a laid-out view. Interpolated values arrive as arrays parallel to
 * an array of attribute indices. Indices 1 to 4 are x, y, width and height, and 5 is a
 * path-rotation angle, matching ATTRIBUTE_NAMES. computeCoordinates yields only the view's center
 * and its velocity, while applyToView also sets rotation, bounds and layout. When spline is set, x
 * and y are read as polar coordinates around the point spline.getCenter returns for the time.
 */
package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.widget;

import android.view.View;

import com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.utils.Easing;

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Position and size of a view at one point of a motion.
 */
class MotionPoint implements Comparable<MotionPoint> {
    float time;

    Easing easing;

    float alpha;

    @Override
    public int compareTo(MotionPoint o) {
        // Orders points by time only; points at the same time compare equal.
        return Float.compare(time, o.time);
    }

    int mode = 0;
    float x;
    float y;
    float width;
    float height;
    /**
     * NaN marks rotation and pivot as not given.
     */
    float rotation = Float.NaN;
    float pivotX = Float.NaN;
    float pivotY = Float.NaN;
    static String[] ATTRIBUTE_NAMES = {
                            "position",
                            "x",
                            "y",
                            "width",
                            "height",
                            "pathRotate"
    };

    int arcMode;

    /**
     * Both arcMode and interpolationType start as MotionKey.UNSET, which is -1.
     */
    int interpolationType = arcMode = MotionKey.UNSET;

    MotionController spline = null;

    LinkedHashMap<String, com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.widget.ConstraintAttribute>
            customValues = new LinkedHashMap<>();

    int customCount = 0;

    /**
     * Scratch arrays indexed by attribute index; applyToView grows them when an index passes their
     * length.
     */
    double[] values = new double[18];

    double[] deltas = new double[18];

    public MotionPoint() {
    }

    void computeCoordinates(double timePoint, int[] interpolateData, double[] interpolateValue, float[] point,
                                    double[] pointDerivatives, float[] velocity) {
        // Each value starts from this point's own field and is overwritten only for indices
        // present in interpolateData; velocities default to zero.
        float characterX = x;
        float characterY = y;
        float velocityX = 0;
        float velocityY = 0;
        float characterWidth = width;
        float characterHeight = height;
        float velocityWidth = 0;
        float velocityHeight = 0;
        for (int i = 0; i < interpolateData.length; i++) {
            float value = (float) interpolateValue[i];
            float interpolateDerivative = (float) pointDerivatives[i];
            switch (interpolateData[i]) {
                case 1:
                    velocityX = interpolateDerivative;
                    characterX = value;
                    break;
                case 2:
                    velocityY = interpolateDerivative;
                    characterY = value;
                    break;
                case 3:
                    velocityWidth = interpolateDerivative;
                    characterWidth = value;
                    break;
                case 4:
                    velocityHeight = interpolateDerivative;
                    characterHeight = value;
                    break;
                default:
                    break;
            }
        }
        // The center moves at the edge speed plus half the size speed, since center x is x + width
        // / 2.
        float resultVelocityX = velocityX + (velocityWidth / 2);
        float resultVelocityY = velocityY + (velocityHeight / 2);
        if (spline != null) {
            float[] pos = new float[2];
            float[] v = new float[2];
            spline.getCenter(timePoint, pos, v);
            double pointX = pos[0];
            float pointY = pos[1];
            float velocityPointX = v[0];
            float velocityPointY = v[1];
            // x and y act as radius and angle around the spline's center
            double xl = characterX;
            double y1 = characterY;
            // With radius 10 and angle 0 the center sits straight above the spline center: pointX
            // is unchanged, while pointY decreases by 10 and then by half the height, which gives
            // the top edge.
            pointX = pointX + (xl * Math.sin(y1));
            pointY = (float) (pointY - (xl * Math.cos(y1)) - (characterHeight / 2));
            velocityPointX = (float) (velocityPointX + (velocityX * Math.sin(y1)) + (Math.cos(y1) * xl * velocityY));
            velocityPointY = (float) (velocityPointY - (velocityX * Math.cos(y1)) + (xl * Math.sin(y1) * velocityY));
            resultVelocityX = velocityPointX;
            resultVelocityY = velocityPointY;
            characterY = pointY;
            characterX = (float) (pointX - (characterWidth / 2));
        }
        // Without a spline, x 0 and width 100 give a center x of 50.
        point[0] = characterX + (characterWidth / 2) + 0;
        point[1] = characterY + (characterHeight / 2) + 0;
        velocity[0] = resultVelocityX;
        velocity[1] = resultVelocityY;
    }


    /**
     * interpolatedValues and velocities run parallel to indices, and offsets, when not null, must
     * be at least as long as values. When a spline is used, velocities receives the center
     * velocity in its first two slots.
     */
    void applyToView(float timePoint, View view, int[] indices, double[] interpolatedValues, double[] velocities,
                             double[] offsets, boolean forceMeasure) {
        float nanVal = Float.NaN;

        float characterX = x;
        float characterY = y;
        float velocityX = 0;
        float velocityY = 0;
        float characterWidth = width;
        float characterHeight = height;
        float velocityWidth = 0;
        float velocityHeight = 0;
        // Only the last index is checked, so indices are expected in ascending order.
        if ((indices.length != 0) && (this.values.length <= indices[indices.length - 1])) {
            int newLength = (indices[indices.length - 1] + 1);
            this.values = new double[newLength];
            this.deltas = new double[newLength];
        }
        // Every value slot is reset to NaN so that only indices given in this call count as
        // interpolated.
        Arrays.fill(this.values, Double.NaN);
        for (int i = 0; i < indices.length; i++) {
            this.values[indices[i]] = interpolatedValues[i];
            this.deltas[indices[i]] = velocities[i];
        }
        for (int i = 0; i < this.values.length; i++) {
            // A slot is applied when it has a value or a nonzero offset, and the result is value
            // plus offset: x 40 with offset 5 gives 45, and an offset alone is used as the value.
            if (!Double.isNaN(this.values[i]) || ((offsets != null) && (offsets[i] != 0.0d))) {
                double value = (offsets == null) ? 0.0d : offsets[i];
                if (!Double.isNaN(this.values[i])) {
                    value = this.values[i] + value;
                }
                float floatValue = (float) value;
                float delta = (float) this.deltas[i];
                switch (i) {
                    case 1:
                        velocityX = delta;
                        characterX = floatValue;
                        break;
                    case 2:
                        velocityY = delta;
                        characterY = floatValue;
                        break;
                    case 3:
                        velocityWidth = delta;
                        characterWidth = floatValue;
                        break;
                    case 4:
                        velocityHeight = delta;
                        characterHeight = floatValue;
                        break;
                    case 5:
                        // Index 5 carries the path rotation in degrees; NaN leaves the view's
                        // rotation unchanged.
                        nanVal = floatValue;
                        break;
                    default:
                        break;
                }
            }
        }
        if (spline != null) {
            float[] pos = new float[2];
            float[] v = new float[2];
            spline.getCenter(timePoint, pos, v);
            double pointX = pos[0];
            float pointY = pos[1];
            float velocityPointX = v[0];
            float velocityPointY = v[1];
            double xl = characterX;
            double y1 = characterY;
            pointX = pointX + (xl * Math.sin(y1));
            pointY = (float) (pointY - (Math.cos(y1) * xl) - (characterHeight / 2));
            velocityPointX = (float) (velocityPointX + (velocityX * Math.sin(y1)) + (Math.cos(y1) * xl * velocityY));
            velocityPointY = (float) (velocityPointY - (velocityX * Math.cos(y1)) + (xl * Math.sin(y1) * velocityY));
            characterY = pointY;
            characterX = (float) (pointX - (characterWidth / 2));
            if (velocities.length >= 2) {
                velocities[0] = velocityPointX;
                velocities[1] = velocityPointY;
            }
            // The view turns to face its direction of travel plus the given angle, so a velocity
            // of (0, 1) adds 90 degrees.
            if (!Float.isNaN(nanVal)) {
                view.setRotation((float) (nanVal + Math.toDegrees(Math.atan2(velocityPointY, velocityPointX))));
            }
        }
        else {
            if (!Float.isNaN(nanVal)) {
                // Without a spline the direction comes from the center's velocity, as in
                // computeCoordinates.
                float rot = (float) (0 + (nanVal + Math.toDegrees(Math.atan2(velocityY + (velocityHeight / 2), (velocityX + (velocityWidth / 2))))));
                view.setRotation(rot);
            }
        }
        // Views that take float bounds get them directly and skip measure and layout.
        if (view instanceof LayoutBounds) {
            ((LayoutBounds) view).setBounds(characterX, characterY, characterX + characterWidth, characterY + characterHeight);
            return;
        }
        // Edges are rounded separately, so x 10.4 and width 20.3 give left 10, right 31 and width
        // 21.
        int left = (int) (characterX + 0.5f);
        int top = (int) (characterY + 0.5f);
        int right = (int) (characterX + 0.5f + characterWidth);
        int bottom = (int) (characterY + 0.5f + characterHeight);
        int newWidth = right - left;
        int newHeight = bottom - top;
        // The view is measured again only on a size change or when forced; measure runs before
        // layout so the view gets the new exact size.
        if (((newWidth != view.getMeasuredWidth()) || (newHeight != view.getMeasuredHeight())) || forceMeasure) {
            int exactly = View.MeasureSpec.EXACTLY;
            view.measure(View.MeasureSpec.makeMeasureSpec(newWidth, exactly), View.MeasureSpec.makeMeasureSpec(newHeight, exactly));
        }
        view.layout(left, top, right, bottom);
    }
}
