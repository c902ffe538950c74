package com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.motion.widget;

import android.view.View;

/**
 * View key frame
 */
public class ViewKeyFrame extends MotionKey {
    /**
     * Key value.
     *
     * @param position Position.
     * @param view View target.
     */
    public void setKeyValue(float position, View view) {
        throw new NullPointerException();
    }
}
