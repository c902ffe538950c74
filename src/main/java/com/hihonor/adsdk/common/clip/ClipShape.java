package com.hihonor.adsdk.common.clip;

/**
 * A clip shape whose size and corner radius can be set.
 */
public interface ClipShape {
    void setSize(float width, float height);

    void setRadius(float radius);
}
