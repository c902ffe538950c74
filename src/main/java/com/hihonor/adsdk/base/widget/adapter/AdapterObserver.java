package com.hihonor.adsdk.base.widget.adapter;

/**
 * Told when an adapter's data has changed.
 */
public interface AdapterObserver {
    void onChanged();
}
