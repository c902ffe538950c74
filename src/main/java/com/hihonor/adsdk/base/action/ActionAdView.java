package com.hihonor.adsdk.base.action;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An ad view whose clicks start the ad's action.
 */
public class ActionAdView extends FrameLayout {
    public ActionAdView(Context context) {
        super(context);
    }

    /**
     * Told which area of the ad was clicked.
     */
    public interface OnActionListener {
        void onAction(View view, int clickAreaType);
    }
}
