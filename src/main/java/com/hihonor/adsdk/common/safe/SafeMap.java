package com.hihonor.adsdk.common.safe;

import com.hihonor.adsdk.common.log.AdLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe map where a null key or value is ignored (logged) instead of throwing.
 */
public class SafeMap<K, V> extends ConcurrentHashMap<K, V> {
    private static final String TAG = "SafeMap";

    @Override
    public V get(Object key) {
        return key == null ? null : super.get(key);
    }

    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            AdLog.w(TAG, "put fail, cause by null key or value.");
            return null;
        }
        return super.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return key == null ? null : super.remove(key);
    }
}
