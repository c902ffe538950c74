package com.veltefen.messagesdk.support;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ExpiringCache {

    private static final Map<String, CacheEntry> cache = new HashMap<>();
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    private static class CacheEntry {
        private Future future;
        private Object value;

        public CacheEntry(Object value, Future future) {
            this.value = value;
            this.future = future;
        }

        public Future getFuture() {
            return future;
        }

        public Object getValue() {
            return value;
        }
    }

    /**
     * Put an entry into the cache, replacing any existing entry for the key. If the duration is
     * positive, the entry is removed after that many milliseconds; otherwise it never expires.
     *
     * @param key The entry's key
     * @param value The entry's value
     * @param duration How many milliseconds into the future the entry should be expired
     */
    public static synchronized void put(final String key, Object value, long duration) {

        // If entry already exists remove and cancel future
        remove(key);

        // Entries with a non-positive duration never expire
        if (duration > 0) {
            final CacheEntry entry = new CacheEntry(value, null);
            Future future = scheduler.schedule(new Runnable() {
                public void run() {
                    synchronized (ExpiringCache.class) {
                        if (cache.get(key) == entry) {
                            cache.remove(key);
                        }
                    }
                }
            }, duration, TimeUnit.MILLISECONDS);

            entry.future = future;
            cache.put(key, entry);
        } else {
            cache.put(key, new CacheEntry(value, null));
        }
    }

    /**
     * Remove an entry from the cache and cancel its pending expiration.
     *
     * @param key The entry's key
     * @return Object The removed entry's value, or null if there was no entry
     */
    public static synchronized Object remove(String key) {
        CacheEntry cacheEntry = cache.remove(key);
        if (cacheEntry == null) {
            return null;
        }
        Future future = cacheEntry.getFuture();
        if (future != null) {
            cacheEntry.getFuture().cancel(true);
        }
        return cacheEntry.getValue();
    }
}
