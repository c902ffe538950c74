/*
 * Keeps response listeners grouped by request URL and fans a result out to them. register fetches
 * the lazily created shared instance and stores the listener under its URL, or under the catch-all
 * key when the URL is null; notifyResult then hands the registry's own map to dispatchResult.
 * Registration and dispatch both lock the same synchronized map, so another thread cannot add a
 * listener while a dispatch is running.
 */
package app.dispatch;

import app.request.StringHolder;
import app.util.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallbackRegistry {

    public static CallbackRegistry instance;

    public final Map callbacks = Collections.synchronizedMap(new HashMap());
    public volatile boolean dispatching = false;

    public static synchronized CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    public static void register(ResponseListener callback, String requestUrl) {
        CallbackRegistry mgr = getInstance();
        mgr.addCallback(callback, requestUrl == null ? "callback-for-all-response" : requestUrl);
    }

    public final void addCallback(ResponseListener callback, String requestUrl) {
        synchronized (this.callbacks) {
            // Each URL maps to a HashSet, so registering the same listener twice for one URL keeps
            // a single entry.
            Set<ResponseListener> callbackSet = (Set) callbacks.get(requestUrl);
            if (callbackSet == null) {
                callbackSet = new HashSet();
                callbackSet.add(callback);
                this.callbacks.put(requestUrl, callbackSet);
            } else {
                callbackSet.add(callback);
            }
        }
    }

    public void notifyResult(StringHolder response, boolean success) {
        dispatchResult(this.callbacks, response, success);
    }

    public final void dispatchResult(Map callbackMap, StringHolder response, boolean success) {
        synchronized (callbackMap) {
            Set<ResponseListener> callbackSet;
            this.dispatching = false;
            try {
                // Only the catch-all set is read here; listeners stored under a specific URL are
                // not invoked by this method.
                callbackSet = (Set) callbackMap.get("callback-for-all-response");
                // Copy so callbacks can be invoked without touching the registered set
                List<ResponseListener> callbacks = new ArrayList();
                if (null != callbackSet) {
                    callbacks.addAll(callbackSet);
                }
                for (ResponseListener callback : callbacks) {
                    // A throwing listener is logged at debug level and the loop moves on, so later
                    // listeners still receive the result.
                    try {
                        if (success) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response);
                        }
                    } catch (Exception e) {
                        Logger2.logDebug(e);
                    }
                }
            } catch (Exception e2) {
                Logger2.logWarn(e2);
            }
            this.dispatching = true;
        }
    }
}
