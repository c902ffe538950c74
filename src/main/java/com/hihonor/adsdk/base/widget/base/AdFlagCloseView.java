package com.hihonor.adsdk.base.widget.base;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The ad's "ad" flag with its close button.
 */
public class AdFlagCloseView extends LinearLayout {
    public AdFlagCloseView(Context context) {
        super(context);
    }
}
