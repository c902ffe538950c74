/*
 * Changes a view's layout parameters in place. Each method logs the call and returns early, with
 * an error or warning log, when the view, the consumer or the params are missing. Otherwise it
 * mutates the existing params and writes them back with setLayoutParams so the view lays itself
 * out again.
 */
package com.hihonor.adsdk.common.util;

import android.view.View;
import android.view.ViewGroup;
import java.util.function.Consumer;
import com.hihonor.adsdk.common.log.AdLog;

/**
 * View util.
 */
public final class ViewLayoutUtils {

    private static final String TAG = "ViewUtils";

    /**
     * Update layout params.
     *
     * @param view view
     * @param consumer Consumer
     */
    public static void updateLayoutParams(
            View view, Consumer<ViewGroup.LayoutParams> consumer) {
        AdLog.info(TAG, "Call update layout params.");
        // Null inputs are logged and ignored rather than thrown.
        if (view == null || consumer == null) {
            AdLog.error(TAG, "Target view or consumer is null!");
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // No params are created here, so a view without them is left unchanged.
        if (params == null) {
            AdLog.warn(TAG, "Layout parameters are null! Unable to update layout params.");
            return;
        }
        consumer.accept(params);
        // Writing the mutated object back is what makes the view pick up the change; mutating the
        // params alone would not trigger a new layout.
        view.setLayoutParams(params);
    }

    /**
     * Update margin.
     *
     * @param view view
     * @param consumer consumer
     */
    public static void updateMarginParams(
            View view, Consumer<ViewGroup.MarginLayoutParams> consumer) {
        AdLog.info(TAG, "Call update margin.");
        if (view == null || consumer == null) {
            AdLog.error(TAG, "Target view or consumer is null!");
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // instanceof is also false for null params, so this one check covers both the missing case
        // and the wrong-type case, such as a view whose parent supplies plain LayoutParams.
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            AdLog.warn(
                    TAG, "Layout parameters are not of type MarginLayoutParams! Unable to update margin.");
            return;
        }
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        consumer.accept(marginParams);
        view.setLayoutParams(marginParams);
    }

    /**
     * Set view height.
     *
     * @param view view
     * @param height height
     */
    public static void setHeight(View view, int height) {
        AdLog.info(TAG, "Call set view height = " + height + "px.");
        if (view == null) {
            AdLog.error(TAG, "Target view is null!");
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            AdLog.warn(TAG, "Layout parameters are null! Unable to set height.");
            return;
        }
        // Height is in pixels; the constants MATCH_PARENT (-1) and WRAP_CONTENT (-2) may also be
        // passed.
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Set view width.
     *
     * @param view view
     * @param width width
     */
    public static void setWidth(View view, int width) {
        AdLog.info(TAG, "Call set view width = " + width + "px.");
        if (view == null) {
            AdLog.error(TAG, "Target view is null!");
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            AdLog.warn(TAG, "Layout parameters are null! Unable to set width.");
            return;
        }
        // This is the same in-place update as setHeight, applied to width.
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }
}
