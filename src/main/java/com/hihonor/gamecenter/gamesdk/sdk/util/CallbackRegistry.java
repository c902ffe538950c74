package com.hihonor.gamecenter.gamesdk.sdk.util;

import java.util.concurrent.ConcurrentHashMap;

import authorize.AuthorizeListener;

/**
 * Keeps callbacks bound to keys.
 */
public class CallbackRegistry {
    /**
     * ConcurrentHashMap rejects null keys and values, so put, get and remove throw
     * NullPointerException on a null key.
     */
    private final ConcurrentHashMap<Object, AuthorizeListener> bindings = new ConcurrentHashMap<Object, AuthorizeListener>();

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
    public AuthorizeListener remove(Object key) {
        return bindings.remove(key);
    }

    /**
     * Put callback.
     *
     * @param key callback key.
     * @param listener callback.
     * @return previous callback.
     */
    public AuthorizeListener put(Object key, AuthorizeListener listener) {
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
    public AuthorizeListener get(Object key) {
        return bindings.get(key);
    }
}
