package com.hihonor.gamecenter.gamesdk.sdk.util;

import java.util.concurrent.ConcurrentHashMap;

import s67gc8.s_c_gcgchn;

/**
 * Keeps callbacks bound to keys.
 */
public class CallbackRegistry {
    /**
     * ConcurrentHashMap rejects null keys and values, so put, get and remove throw
     * NullPointerException on a null key.
     */
    private final ConcurrentHashMap<Object, s_c_gcgchn> bindings = new ConcurrentHashMap<Object, s_c_gcgchn>();

    private static volatile CallbackRegistry instance;

    private CallbackRegistry() {
    }

    /**
     * Get instance.
     *
     * @return CallbackRegistry.
     */
    public static CallbackRegistry getInstance() {
        // Double-checked locking. The volatile field makes other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Remove callback.
     *
     * @param key callback key.
     * @return removed callback.
     */
    public s_c_gcgchn remove(Object key) {
        return bindings.remove(key);
    }

    /**
     * Put callback.
     *
     * @param key callback key.
     * @param listener callback.
     * @return previous callback.
     */
    public s_c_gcgchn put(Object key, s_c_gcgchn listener) {
        // Replaces any callback already bound to the key and returns it, or null if there was
        // none.
        return bindings.put(key, listener);
    }

    /**
     * Get callback.
     *
     * @param key callback key.
     * @return callback.
     */
    public s_c_gcgchn get(Object key) {
        return bindings.get(key);
    }
}
